/*
 * Walks the booking wizard through time slots, circles and schools, classes and then pupils. At
 * each step it checks the screen title, the list rows and the choice stored in the shared
 * preferences. A tap on a row finishes the current screen and opens the next one. The back button
 * reopens the previous step until it reaches MINSTEP, where the screen closes without opening
 * another. A second test adds an office to the downloaded data, so the wizard starts one step
 * earlier on the office list. Rows are compared as text made by flattening each row view.
 */
package com.daltaria.ecivis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.daltaria.ecivis.entity.CircoloScuola;
import com.daltaria.ecivis.entity.Classe;
import com.daltaria.ecivis.entity.Fascia;
import com.daltaria.ecivis.entity.Ufficio;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PrenotazioneTest extends ProvaApp {

	@Test
	public void sceltaPassoPassoEIndietroFinoAMinstep() throws Exception {
		Activity p = prenota();
		SharedPreferences prefs = Ecivis.getPrefs(p);
		assertEquals("Prenotazione pasti - Fasce orarie", titolo(p));
		// Each row's TextViews are joined with " / " by testo, for example slot description and
		// state.
		assertEquals(Arrays.asList("Primo turno 12:00 / Aperta", "Secondo turno 13:00 / Aperta"), righe(p));
		// Choosing position 1 stores the second slot, F2, under the FASCIA key before the next
		// screen appears.
		p = avanti(p, 1);
		assertEquals("F2", ((Fascia) Ecivis.getPreference(prefs, Ecivis.FASCIA, Fascia.class)).getIdfascia());
		assertEquals("Prenotazione pasti - Circoli e scuole", titolo(p));
		assertEquals(Arrays.asList("Secondo circolo didattico / Scuola dell'infanzia Il Girasole / Infanzia"), righe(p));
		p = avanti(p, 0);
		assertEquals(Integer.valueOf(201), ((CircoloScuola) Ecivis.getPreference(prefs, Ecivis.CIRCOLOSCUOLA, CircoloScuola.class)).getIdscuola());
		assertEquals("Prenotazione pasti - Classi", titolo(p));
		assertEquals(Arrays.asList("Sezione A / 2 totali - 2 presenti - 2 attivi / Tempo normale / NON MODIFICATA",
				"Sezione B / 3 totali - 2 presenti - 2 attivi / Tempo normale / NON MODIFICATA"), righe(p));
		p = avanti(p, 1);
		assertEquals(Integer.valueOf(2012), ((Classe) Ecivis.getPreference(prefs, Ecivis.CLASSE, Classe.class)).getIdclasse());
		assertEquals("Prenotazione pasti - Alunni", titolo(p));
		assertEquals(Arrays.asList("Moretti / Chiara", "Ricci / Tommaso", "Romano / Alice"), righe(p));
		// indietro un passo alla volta fino alle fasce (MINSTEP), poi la schermata si chiude
		p = indietro(p);
		assertEquals("CLASSE", Ecivis.getPreference(prefs, Ecivis.STEP));
		assertEquals(2, righe(p).size());
		// Two more back steps pass through the schools to the slots, which are the MINSTEP in this
		// setup.
		p = indietro(indietro(p));
		assertEquals("FASCIA", Ecivis.getPreference(prefs, Ecivis.STEP));
		assertEquals("Prenotazione pasti - Fasce orarie", titolo(p));
		// Back on the first step finishes without starting anything, so indietro returns null.
		assertNull(indietro(p));
		assertTrue(p.isFinishing());
	}

	@Test
	public void dueUfficiPartonoDalPrimoPassoEIndietroChiude() throws Exception {
		// secondo ufficio con la sola prima fascia: l'unica connessione resta preselezionata
		File file = new File(dati, "anagrafica.json");
		// The whole data file is parsed so an office can be appended and written back before login
		// downloads it.
		JsonObject connessione = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), "UTF-8")).getAsJsonObject();
		// deepCopy keeps the edits to the new office off the first one.
		JsonObject ufficio = connessione.getAsJsonArray("uffici").get(0).getAsJsonObject().deepCopy();
		ufficio.addProperty("idufficio", "REF02");
		ufficio.addProperty("descrufficio", "Ufficio nidi");
		// Removing the second slot leaves REF02 with only the first turn.
		ufficio.getAsJsonArray("fasce").remove(1);
		connessione.getAsJsonArray("uffici").add(ufficio);
		scriviDati(file, connessione.toString());
		Activity p = prenota();
		SharedPreferences prefs = Ecivis.getPrefs(p);
		// With two offices both STEP and MINSTEP are UFFICIO, so the office list is the first
		// screen and back from it closes.
		assertEquals("UFFICIO", Ecivis.getPreference(prefs, Ecivis.STEP));
		assertEquals("UFFICIO", Ecivis.getPreference(prefs, Ecivis.MINSTEP));
		assertEquals("Prenotazione pasti - Servizi", titolo(p));
		assertEquals(Arrays.asList("Ufficio refezione", "Ufficio nidi"), righe(p));
		p = avanti(p, 1);
		assertEquals("REF02", ((Ufficio) Ecivis.getPreference(prefs, Ecivis.UFFICIO, Ufficio.class)).getIdufficio());
		assertEquals("Prenotazione pasti - Fasce orarie", titolo(p));
		assertEquals(Arrays.asList("Primo turno 12:00 / Aperta"), righe(p));
		p = indietro(p);
		assertEquals("Prenotazione pasti - Servizi", titolo(p));
		assertNull(indietro(p));
		assertTrue(p.isFinishing());
	}

	/** Login, scaricamento e PRENOTA: la prima schermata della prenotazione. */
	private Activity prenota() throws Exception {
		Activity main = principale("0");
		tocca(main, R.id.list_menu, 0);
		main = segui(main);
		tocca(main, R.id.list_menu, 0);
		return segui(main);
	}

	private static Activity avanti(Activity a, int pos) throws Exception {
		tocca(a, R.id.list_dati, pos);
		// Every forward tap must finish the current screen, so each step is its own activity.
		assertTrue(a.isFinishing());
		return segui(a);
	}

	/** Il passo precedente, o null se la schermata si e' chiusa senza aprirne un'altra. */
	private static Activity indietro(Activity a) throws Exception {
		a.findViewById(R.id.button_back).performClick();
		aspetta();
		assertTrue(a.isFinishing());
		// peekNextStartedActivity leaves the intent in place, so segui can still follow it.
		return shadowOf(a).peekNextStartedActivity() == null ? null : segui(a);
	}

	private static String titolo(Activity a) {
		return ((TextView) a.findViewById(R.id.text_titolo)).getText().toString();
	}

	private static List<String> righe(Activity a) {
		ListView lista = (ListView) a.findViewById(R.id.list_dati);
		List<String> righe = new ArrayList<>();
		// getView with a null recycled view inflates every item, not only the rows that are on
		// screen.
		for (int i = 0; i < lista.getAdapter().getCount(); i++) righe.add(testo(lista.getAdapter().getView(i, null, lista)));
		return righe;
	}

	/**
	 * Depth first: a TextView gives its text, a ViewGroup joins its children's texts with " / ",
	 * and any other view gives an empty string.
	 */
	private static String testo(View v) {
		if (v instanceof TextView) return ((TextView) v).getText().toString();
		String testo = "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			testo += (testo.isEmpty() ? "" : " / ") + testo(((ViewGroup) v).getChildAt(i));
		return testo;
	}
}
