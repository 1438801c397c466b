/*
 * Checks what saving a class from the student list writes: the changed students and class totals
 * in the app's SQLite database, and the message kept in preferences. It also checks the return to
 * the class list. Each test logs in, downloads the day and walks PRENOTA to a class through the
 * ProvaApp helpers. It then presses Save and drains the main looper so the save task's result is
 * handled before the assertions.
 */
package com.daltaria.ecivis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;

/** Salvataggio di una classe dalla lista degli alunni (SalvaListener). */
public class SalvaTest extends ProvaApp {

	@Test
	public void salvaClasseScriveGliAlunniCambiati() throws Exception {
		// classe 1A: 5001 e 5002 presenti, 5003 non prenotabile; 5001 diventa assente
		Activity alunni = alunni(scarica("0"), 0, 0, 0);
		// A click on the first row turns 5001 absent.
		riga(alunni.findViewById(R.id.list_dati), 0).performClick();
		alunni.findViewById(R.id.button_salva).performClick();
		// Tasks run at once on the overridden executor; idling the main looper delivers their
		// onPostExecute.
		aspetta();

		// Only the toggled student is flagged. Values come back as text, so the flags read "false"
		// and "true", and the stored save time is 14 characters long.
		assertEquals(Arrays.asList("5001 false true 14"),
				righe("select persona, presente, modificato, length(data_salvataggio) from alunno where modificato='true'"));
		// Class 1011 is 1A. Its present count falls from 2 to 1 and the class is marked modified.
		assertEquals(Arrays.asList("1 1"), righe("select modificata, totpresenti from classe where idclasse=1011"));
		String messaggio = "PRENOTAZIONI CLASSE 1A SALVATE CON SUCCESSO";
		assertEquals(messaggio, Ecivis.getPreference(Ecivis.getPrefs(alunni), Ecivis.MESSAGGIO));
		assertTrue(alunni.isFinishing());

		// di nuovo la lista delle classi, con il messaggio e la classe modificata
		Activity classi = segui(alunni);
		assertEquals("CLASSE", Ecivis.getPreference(Ecivis.getPrefs(classi), Ecivis.STEP));
		assertEquals("Prenotazione pasti - Classi", testo(classi, R.id.text_titolo));
		assertEquals(messaggio, testo(classi, R.id.text_messaggio));
		ListView lista = (ListView) classi.findViewById(R.id.list_dati);
		assertEquals("MODIFICATA", ((TextView) riga(lista, 0).findViewById(R.id.text_modificata)).getText().toString());
		// 3 students, 2 of them bookable because 5003 is not, and 1 still present after 5001 was
		// removed.
		assertEquals("3 totali - 1 presenti - 2 attivi", ((TextView) riga(lista, 0).findViewById(R.id.text_alunni)).getText().toString());
	}

	@Test
	public void presentiSenzaPastiInsegnanteENessunaVariazione() throws Exception {
		// modalita' 4: 5001 resta presente ma con l'articolo PI01 (categoria PI), che non conta
		Activity alunni = alunni(scarica("4"), 0, 0, 0);
		// Calls the spinner's listener directly, as the system would on a selection.
		scegliArticolo(riga(alunni.findViewById(R.id.list_dati), 0), "PI01");
		alunni.findViewById(R.id.button_salva).performClick();
		aspetta();
		assertEquals(Arrays.asList("5001 true PI01 true"), righe("select persona, presente, articolo, modificato from alunno where modificato='true'"));
		// 5001 is still present, but PI01 is of category PI, so only 5002 counts toward
		// totpresenti.
		assertEquals(Arrays.asList("1 1"), righe("select modificata, totpresenti from classe where idclasse=1011"));

		// classe 2A salvata senza cambiare nulla: solo il messaggio e il ritorno alle classi
		Activity classi = segui(alunni);
		// Position 1 in the class list is 2A, class 1012.
		tocca(classi, R.id.list_dati, 1);
		alunni = segui(classi);
		alunni.findViewById(R.id.button_salva).performClick();
		aspetta();
		String messaggio = "NESSUNA VARIAZIONE PER LA CLASSE 2A";
		assertEquals(messaggio, testo(alunni, R.id.text_messaggio));
		// Nothing is written: modificata stays 0 and the three present students are unchanged.
		assertEquals(Arrays.asList("0 3"), righe("select modificata, totpresenti from classe where idclasse=1012"));
		// The earlier save of 5001 is still the only flagged student.
		assertEquals(1, righe("select persona from alunno where modificato='true'").size());
		classi = segui(alunni);
		assertEquals("Prenotazione pasti - Classi", testo(classi, R.id.text_titolo));
		assertEquals(messaggio, testo(classi, R.id.text_messaggio));
	}
}
