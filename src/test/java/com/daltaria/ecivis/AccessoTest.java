package com.daltaria.ecivis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daltaria.ecivis.entity.Utente;
import com.daltaria.ecivis.logic.UtenteManager;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class AccessoTest extends ProvaApp {

	@Test
	public void loginPortaAllaSchermataPrincipale() throws Exception {
		Activity main = principale("2");
		assertTrue(main instanceof MainActivity);
		assertEquals("mrossi", ((TextView) main.findViewById(R.id.text_username)).getText().toString());
		assertEquals("Mario Rossi", ((TextView) main.findViewById(R.id.text_nome_cognome)).getText().toString());
		Utente utente = new UtenteManager(main).getUtente();
		assertEquals(Integer.valueOf(1), utente.getIdutente());
		assertEquals("2", Ecivis.getPreference(Ecivis.getPrefs(main), Ecivis.PASTOBIANCO));
	}

	@Test
	public void passwordErrataMostraIlMessaggioDelServer() throws Exception {
		Activity login = accedi("mrossi", "sbagliata");
		assertEquals("", testo(login, R.id.edit_password));
		assertEquals(View.VISIBLE, login.findViewById(R.id.text_info).getVisibility());
		assertEquals("Nome utente o password non validi", testo(login, R.id.text_info));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(new UtenteManager(login).getUtente());
	}

	@Test
	public void serverIrraggiungibileRiapreIlLogin() throws Exception {
		server.ferma();
		Activity login = accedi("mrossi", "mensa2024");
		assertTrue(login.isFinishing());
		Activity nuovo = segui(login);
		assertTrue(nuovo instanceof LoginActivity);
		// le credenziali restano proposte
		assertEquals("mensa2024", testo(nuovo, R.id.edit_password));
		assertNull(new UtenteManager(login).getUtente());
		// una pagina HTML al posto del server: come se non rispondesse
		paginaHtml();
		nuovo.findViewById(R.id.button_accedi).performClick();
		aspetta();
		assertTrue(nuovo.isFinishing());
		assertTrue(segui(nuovo) instanceof LoginActivity);
	}

	@Test
	public void serverCheCadeDopoIlLoginRiapreIlLogin() throws Exception {
		List<Runnable> coda = new ArrayList<>();
		Activity login = accediInCoda(coda);
		esegui(coda);
		server.ferma();
		// getUser e getConfig senza risposta
		esegui(coda);
		esegui(coda);
		assertTrue(login.isFinishing());
		assertTrue(segui(login) instanceof LoginActivity);
		assertNull(new UtenteManager(login).getUtente());
		assertNull(Ecivis.getPreference(Ecivis.getPrefs(login), Ecivis.PASTOBIANCO));
	}

	@Test
	public void serverCheCadeDopoLUtenteLasciaIlLogin() throws Exception {
		List<Runnable> coda = new ArrayList<>();
		Activity login = accediInCoda(coda);
		esegui(coda);
		esegui(coda);
		server.ferma();
		// getConfig e il controllo della versione senza risposta
		esegui(coda);
		esegui(coda);
		assertTrue(coda.isEmpty());
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals("mrossi", new UtenteManager(login).getUtente().getUsername());
	}

	/** Accesso di mrossi con le richieste in coda: ciascuna parte quando il test la esegue. */
	private static Activity accediInCoda(List<Runnable> coda) throws Exception {
		Activity login = avviaApp();
		ShadowPausedAsyncTask.overrideExecutor(coda::add);
		((EditText) login.findViewById(R.id.edit_username)).setText("mrossi");
		((EditText) login.findViewById(R.id.edit_password)).setText("mensa2024");
		login.findViewById(R.id.button_accedi).performClick();
		return login;
	}

	private static void esegui(List<Runnable> coda) {
		coda.remove(0).run();
		aspetta();
	}

	@Test
	public void nuovaVersioneProponeIlDownload() throws Exception {
		scriviDati(new File(dati, "impostazioni.json"), "{\"pastobianco\":\"0\",\"versione\":\"2.1.0\"}");
		// Annulla chiude soltanto
		Activity login = accedi("mrossi", "mensa2024");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Aggiornamento versione", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		aspetta();
		assertFalse(dialog.isShowing());
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
		// nuovo accesso, Conferma apre l'indirizzo del pacchetto sul server
		login.findViewById(R.id.button_accedi).performClick();
		aspetta();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		aspetta();
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		String url = "http://127.0.0.1:" + server.getPorta() + "/eLib/metadata/utilnofilter/getEcivisMobileApk";
		assertEquals(url, intent.getDataString());
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		assertEquals("application/vnd.android.package-archive", conn.getContentType());
		assertArrayEquals(Files.readAllBytes(new File(dati, "pacchetto.apk").toPath()), conn.getInputStream().readAllBytes());
	}
}
