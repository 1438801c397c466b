/*
 * Exercises SCARICA from the main screen against the test server. On success the day's tree goes
 * into SQLite, the navigation preferences and download date are set, and MainActivity restarts
 * with the full menu. Each failure path (incomplete data, a write that breaks midway, a reply with
 * success false, no server) must show a toast, keep the same activity and leave every day table
 * and preference empty.
 */
package com.daltaria.ecivis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.daltaria.ecivis.entity.Connessione;
import com.daltaria.ecivis.entity.Ufficio;
import com.daltaria.ecivis.entity.Utente;
import com.daltaria.ecivis.logic.DatiManager;
import com.daltaria.ecivis.logic.UtenteManager;
import com.daltaria.parser.DateParser;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ScaricaTest extends ProvaApp {


	@Test
	public void scaricaSalvaLaGiornataERiparte() throws Exception {
		// Mode "2" goes into impostazioni.json, which the server's config route reads during
		// login.
		Activity main = principale("2");
		tocca(main, R.id.list_menu, 0);
		// A successful download finishes the current screen; segui opens the MainActivity it
		// started.
		assertTrue(main.isFinishing());
		Activity nuova = segui(main);
		assertTrue(nuova instanceof MainActivity);
		assertEquals("[PRENOTA, RIEPILOGO, SALVA]", menu(nuova));
		// l'albero del server: 1 connessione, 1 ufficio, 2 fasce, 2 scuole, 4 classi, 11 alunni, 4 articoli, 3 alternativi
		assertEquals(Arrays.asList(1L, 1L, 2L, 2L, 4L, 11L, 4L, 3L), conteggi(GIORNATA));
		SQLiteDatabase db = new DatiManager(nuova).getReadableDatabase();
		// totali della 1A calcolati dal server, articolo di 5004 preso dal suo articoloori
		assertEquals("3-2-2", DatabaseUtils.stringForQuery(db, "select totalunni||'-'||totpresenti||'-'||totattivi from classe where idclasse=1011", null));
		// The server fills a missing articolo from articoloori.
		assertEquals("PV01", DatabaseUtils.stringForQuery(db, "select articolo from alunno where persona=5004", null));
		db.close();
		// preselezionati i livelli con un solo elemento: connessione e ufficio, non la fascia (2)
		SharedPreferences prefs = Ecivis.getPrefs(nuova);
		// With two fasce the user must choose, so both the current step and the minimum step stop
		// at FASCIA.
		assertEquals("FASCIA", Ecivis.getPreference(prefs, Ecivis.STEP));
		assertEquals("FASCIA", Ecivis.getPreference(prefs, Ecivis.MINSTEP));
		assertEquals(Integer.valueOf(7), ((Connessione) Ecivis.getPreference(prefs, Ecivis.CONNESSIONE, Connessione.class)).getIdtabletconnessione());
		assertEquals("REF01", ((Ufficio) Ecivis.getPreference(prefs, Ecivis.UFFICIO, Ufficio.class)).getIdufficio());
		assertNull(Ecivis.getPreference(prefs, Ecivis.FASCIA));
		assertEquals("7", Ecivis.getPreference(prefs, Ecivis.IDCOMUNICAZIONE));
		// data di scaricamento nelle preferenze e in SQLite
		String scaricato = ((Utente) Ecivis.getPreference(prefs, Ecivis.UTENTE, Utente.class)).getData_download();
		// Only the yyyyMMdd prefix is checked; the stored value may go on with more characters.
		assertTrue(scaricato.startsWith(DateParser.dateToString(new Date(), "yyyyMMdd")));
		assertEquals(scaricato, new UtenteManager(nuova).getUtente().getData_download());
	}

	@Test
	public void datiIncompletiOScrittiMaleORifiutatiNonLascianoNulla() throws Exception {
		// A per-test copy in the temporary folder, so rewriting it leaves stubs/data untouched.
		File file = new File(dati, "anagrafica.json");
		String anagrafica = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		// nessun alunno in nessuna classe: manca un livello
		scriviDati(file, anagrafica.replaceAll("\"alunni\": \\[[^\\]]*\\]", "\"alunni\": []"));
		Activity main = principale("2");
		tocca(main, R.id.list_menu, 0);
		assertEquals("ERRORE: DATI NON COMPLETI", ShadowToast.getTextOfLatestToast());
		nienteScaricato(main);
		// un alunno senza data di nascita: la scrittura fallisce a meta'
		scriviDati(file, anagrafica.replace("\"nasdata\": \"30/05/2016\", ", ""));
		// The same activity is reused, because a failed download does not finish it.
		tocca(main, R.id.list_menu, 0);
		assertEquals("ERRORE: SCRITTURA DEI DATI FALLITA", ShadowToast.getTextOfLatestToast());
		nienteScaricato(main);
		// il server rifiuta un giorno che non sa leggere (success false)
		scriviDati(file, anagrafica);
		SharedPreferences prefs = Ecivis.getPrefs(main);
		Utente utente = (Utente) Ecivis.getPreference(prefs, Ecivis.UTENTE, Utente.class);
		// With an empty booking date the server gets no day it can parse, so it answers success
		// false.
		utente.setData_prenotazione("");
		Ecivis.addPreference(prefs, Ecivis.UTENTE, utente);
		tocca(main, R.id.list_menu, 0);
		assertEquals("ERRORE: DATI SCARICATI NON VALIDI", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		assertNull(shadowOf(main).getNextStartedActivity());
		// il server non risponde
		ShadowToast.reset();
		server.ferma();
		tocca(main, R.id.list_menu, 0);
		assertEquals("ERRORE: DATI SCARICATI NON VALIDI", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}

	/**
	 * Shared check that a failed download left nothing behind. It expects all eight GIORNATA
	 * tables empty, no step, minimum step or communication id, no download date, and a menu with
	 * SCARICA only.
	 */
	private static void nienteScaricato(Activity main) {
		assertFalse(main.isFinishing());
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(Arrays.asList(0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L), conteggi(GIORNATA));
		SharedPreferences prefs = Ecivis.getPrefs(main);
		assertNull(Ecivis.getPreference(prefs, Ecivis.STEP));
		assertNull(Ecivis.getPreference(prefs, Ecivis.MINSTEP));
		assertNull(Ecivis.getPreference(prefs, Ecivis.IDCOMUNICAZIONE));
		assertNull(((Utente) Ecivis.getPreference(prefs, Ecivis.UTENTE, Utente.class)).getData_download());
		assertEquals("[SCARICA]", menu(main));
	}

}
