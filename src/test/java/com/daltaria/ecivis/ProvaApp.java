package com.daltaria.ecivis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.daltaria.http.HTTPManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stub.ServerPrenotazioni;

/**
 * Base dei test: il server sostitutivo su una copia dei dati di stubs/data, l'app puntata su di
 * esso con l'impostazione che salva ImpostazioniDialog, e i passi dell'utente.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ProvaApp {

	@Rule
	public TemporaryFolder cartella = new TemporaryFolder();
	protected File dati;
	protected ServerPrenotazioni server;

	@Before
	public void avviaServer() throws Exception {
		// i task girano subito, i loro onPostExecute con il looper principale
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		HTTPManager.ECIVIS_USERKEY = null;
		dati = cartella.newFolder("dati");
		for (File file : new File("stubs/data").listFiles())
			if (file.isFile() && !file.getName().equals("prenotazioni.json"))
				Files.copy(file.toPath(), new File(dati, file.getName()).toPath());
		server = ServerPrenotazioni.avvia(0, dati);
		RuntimeEnvironment.getApplication().getSharedPreferences("HTTPManager", 0).edit()
				.putString("BASE_URL", "http://127.0.0.1:" + server.getPorta()).commit();
	}

	@After
	public void fermaServer() {
		server.ferma();
	}

	protected static void aspetta() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Avvia l'activity dell'intent come farebbe il sistema e lascia finire i suoi task. */
	protected static Activity avvia(Intent intent) throws Exception {
		Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		aspetta();
		return activity;
	}

	/** L'activity che l'activity data ha aperto per ultima. */
	protected static Activity segui(Activity activity) throws Exception {
		Intent intent = null;
		for (Intent prossimo; (prossimo = shadowOf(activity).getNextStartedActivity()) != null;) intent = prossimo;
		return avvia(intent);
	}

	/** Avvio dell'app dalla splash. */
	protected static Activity avviaApp() throws Exception {
		return segui(avvia(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)));
	}

	protected static void scriviDati(File file, String testo) throws Exception {
		Files.write(file.toPath(), testo.getBytes("UTF-8"));
	}

	/** Login dalla schermata di accesso; restituisce la schermata di accesso dopo la risposta. */
	protected static Activity accedi(String username, String password) throws Exception {
		Activity login = avviaApp();
		((EditText) login.findViewById(R.id.edit_username)).setText(username);
		((EditText) login.findViewById(R.id.edit_password)).setText(password);
		login.findViewById(R.id.button_accedi).performClick();
		aspetta();
		return login;
	}

	/** Login riuscito fino alla schermata principale, con la modalita' di prenotazione data. */
	protected Activity principale(String pastobianco) throws Exception {
		scriviDati(new File(dati, "impostazioni.json"), "{\"pastobianco\":\"" + pastobianco + "\",\"versione\":\"2.0.9\"}");
		return segui(accedi("mrossi", "mensa2024"));
	}

	/** Tocco della voce del menu (o della lista) in posizione pos. */
	protected static void tocca(Activity activity, int idLista, int pos) {
		ListView lista = (ListView) activity.findViewById(idLista);
		shadowOf(lista).populateItems();
		lista.performItemClick(lista.getAdapter().getView(pos, null, lista), pos, pos);
		aspetta();
	}
}
