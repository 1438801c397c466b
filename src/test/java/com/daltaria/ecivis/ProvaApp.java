package com.daltaria.ecivis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.daltaria.ecivis.entity.Articolo;
import com.daltaria.ecivis.entity.Vocemenu;
import com.daltaria.http.HTTPManager;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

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
	private HttpServer pagina;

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
		if (pagina != null) pagina.stop(0);
	}

	/** L'app puntata su un server che a ogni richiesta risponde con una pagina HTML, come il portale di una rete wifi. */
	protected void paginaHtml() throws Exception {
		pagina = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		pagina.createContext("/", ex -> {
			byte[] html = "<html><body>Accedi alla rete</body></html>".getBytes("UTF-8");
			ex.sendResponseHeaders(200, html.length);
			ex.getResponseBody().write(html);
			ex.close();
		});
		pagina.start();
		HTTPManager.setBaseUrl("http://127.0.0.1:" + pagina.getAddress().getPort());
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
		// la lista di Robolectric e' una pila: la prima restituita e' l'ultima aperta
		for (Intent prossimo; (prossimo = shadowOf(activity).getNextStartedActivity()) != null;) if (intent == null) intent = prossimo;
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

	protected static String testo(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Le azioni del menu della schermata principale, come "[SCARICA]". */
	protected static String menu(Activity main) {
		Adapter menu = ((ListView) main.findViewById(R.id.list_menu)).getAdapter();
		List<String> azioni = new ArrayList<>();
		for (int pos = 0; pos < menu.getCount(); pos++) azioni.add(((Vocemenu) menu.getItem(pos)).getAzione());
		return azioni.toString();
	}

	/** Login con la modalita' data e SCARICA: la schermata principale con i dati della giornata. */
	protected Activity scarica(String pastobianco) throws Exception {
		Activity main = principale(pastobianco);
		tocca(main, R.id.list_menu, 0);
		return segui(main);
	}

	/** PRENOTA dalla schermata principale fino agli alunni: fascia, scuola e classe per posizione. */
	protected static Activity alunni(Activity main, int fascia, int scuola, int classe) throws Exception {
		tocca(main, R.id.list_menu, 0);
		Activity activity = segui(main);
		for (int pos : new int[] {fascia, scuola, classe}) {
			tocca(activity, R.id.list_dati, pos);
			activity = segui(activity);
		}
		return activity;
	}

	/** La riga in posizione pos come la disegna l'adapter della lista (per i click sulla riga). */
	protected static View riga(View lista, int pos) {
		return ((AdapterView<?>) lista).getAdapter().getView(pos, null, (AdapterView<?>) lista);
	}

	/** Scelta dell'articolo nello spinner della riga di un alunno, come la consegna il sistema. */
	protected static void scegliArticolo(View riga, String idarticolo) {
		Spinner spinner = (Spinner) riga.findViewById(R.id.spinner_articolo);
		for (int pos = 0; pos < spinner.getAdapter().getCount(); pos++)
			if (((Articolo) spinner.getAdapter().getItem(pos)).getIdarticolo().equals(idarticolo))
				spinner.getOnItemSelectedListener().onItemSelected(spinner, null, pos, pos);
	}

	/** Le righe di una query sul database dell'app, ciascuna con i valori separati da spazi. */
	protected static List<String> righe(String query) {
		List<String> righe = new ArrayList<>();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("ecivissolutionDB").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery(query, null)) {
			while (c.moveToNext()) {
				String riga = c.getString(0);
				for (int i = 1; i < c.getColumnCount(); i++) riga += " " + c.getString(i);
				righe.add(riga);
			}
		} finally {
			db.close();
		}
		return righe;
	}

	/** Le tabelle dei dati della giornata. */
	protected static final String[] GIORNATA = {"connessione", "ufficio", "fascia", "circoloscuola", "classe", "alunno", "articolo", "articoloalternativo"};

	/** Il numero di righe di ciascuna tabella del database dell'app. */
	protected static List<Long> conteggi(String... tabelle) {
		List<Long> conteggi = new ArrayList<>();
		for (String tabella : tabelle) conteggi.add(Long.valueOf(righe("select count(*) from " + tabella).get(0)));
		return conteggi;
	}
}
