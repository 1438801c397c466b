/*
 * Drives the utilities dialog of the main screen: sending logs, choosing another booking date,
 * resetting the day and checking for updates. Each action starts from button_utilita and is
 * confirmed on the latest alert. Its effects are then read back from the message line, the
 * preferences, the app's database and the test server's output folder.
 */
package com.daltaria.ecivis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.daltaria.calendar.CalendarView;
import com.daltaria.ecivis.entity.Utente;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Finestra delle utilita' della schermata principale. */
public class UtilitaTest extends ProvaApp {

	/** Apre le utilita' della schermata principale e tocca il pulsante dato. */
	private static void utilita(Activity main, int pulsante) {
		// Opens the utilities dialog; the requested button is then looked up in whichever dialog
		// is newest.
		main.findViewById(R.id.button_utilita).performClick();
		ShadowDialog.getLatestDialog().findViewById(pulsante).performClick();
		aspetta();
	}

	/** Conferma dell'ultimo avviso aperto. */
	private static void conferma() {
		// Expects the action to have just opened a confirmation alert; after OK the looper is
		// drained so the action's task completes.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		aspetta();
	}

	private static Utente utente(Activity activity) {
		// Re-read from preferences on each call, so it reflects the latest save.
		return (Utente) Ecivis.getPreference(Ecivis.getPrefs(activity), Ecivis.UTENTE, Utente.class);
	}

	@Test
	public void inviaLog() throws Exception {
		// Login only, since sending logs needs no downloaded day.
		Activity main = principale("0");
		utilita(main, R.id.button_log);
		conferma();
		assertEquals("LOG INVIATI AL SERVER CON SUCCESSO", testo(main, R.id.text_messaggio));
		// The server stores each received archive as log-n.zip in <dati>/uscita, using the
		// smallest free n, so the first is log-1.zip. It keeps the file only if it reads as a zip.
		File zip = new File(dati, "uscita/log-1.zip");
		try (ZipFile archivio = new ZipFile(zip)) {
			assertTrue(archivio.entries().nextElement().getName().startsWith("log-"));
		}

		// server fermo: il messaggio d'errore e nessun altro archivio
		server.ferma();
		utilita(main, R.id.button_log);
		conferma();
		assertEquals("IMPOSSIBILE COMUNICARE CON IL SERVER", testo(main, R.id.text_messaggio));
		// Still one archive: the failed attempt created nothing.
		assertEquals("[log-1.zip]", Arrays.toString(new File(dati, "uscita").list()));
		// una pagina HTML al posto del server
		paginaHtml();
		utilita(main, R.id.button_log);
		conferma();
		// A 200 reply carrying HTML instead of JSON gets its own failure message, distinct from
		// the unreachable server.
		assertEquals("INVIO DEI LOG AL SERVER FALLITO", testo(main, R.id.text_messaggio));
	}

	@Test
	public void cambiaDataDiPrenotazione() throws Exception {
		Activity main = scarica("0");
		String oggi = utente(main).getData_prenotazione();

		// Conferma senza scegliere un giorno: e' gia' la data dell'utente, la finestra si chiude e basta
		utilita(main, R.id.button_calendario);
		Dialog calendario = ShadowDialog.getLatestDialog();
		calendario.findViewById(R.id.button_conferma).performClick();
		assertFalse(calendario.isShowing());
		// Confirming opened no warning, so the latest dialog is still the calendar.
		assertSame(calendario, ShadowDialog.getLatestDialog());
		// All 11 students remain, so nothing was reset.
		assertEquals(11, righe("select persona from alunno").size());

		// tocco di un altro giorno del mese nella griglia, Conferma e conferma dell'avviso
		utilita(main, R.id.button_calendario);
		calendario = ShadowDialog.getLatestDialog();
		CalendarView vista = (CalendarView) calendario.findViewById(R.id.calendar_data_prenotazione);
		// The day grid is the third child of the CalendarView.
		GridView griglia = (GridView) vista.getChildAt(2);
		// Picks day 1, or day 2 when today is the 1st, so the choice always differs from today's
		// day of month.
		int giorno = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1;
		int pos = 0;
		while (griglia.getAdapter().getItem(pos) == null || ((CalendarView.Day) griglia.getAdapter().getItem(pos)).getDay() != giorno) pos++;
		griglia.performItemClick(riga(griglia, pos), pos, pos);
		calendario.findViewById(R.id.button_conferma).performClick();
		conferma();

		// Keeps year and month from the yyyyMMdd date and sets the day with two digits; for
		// example, day 1 gives "01".
		String data = oggi.substring(0, 6) + String.format("%02d", giorno);
		assertEquals(data, utente(main).getData_prenotazione());
		// A SQL NULL comes back from getString as null and is concatenated as "null", which shows
		// the download date was cleared.
		assertEquals(Arrays.asList(data + " null"), righe("select data_prenotazione, data_download from utente"));
		assertEquals(0, righe("select persona from alunno").size());
		assertTrue(main.isFinishing());
		main = segui(main);
		TextView text_data = (TextView) main.findViewById(R.id.text_data_prenotazione);
		// The dark red date and the visible difference label mark a booking date that differs from
		// today.
		assertEquals(main.getResources().getColor(R.color.rosso_scuro), text_data.getCurrentTextColor());
		assertEquals(View.VISIBLE, main.findViewById(R.id.label_data_differenza).getVisibility());
		assertEquals("[SCARICA]", menu(main));
	}

	@Test
	public void azzeraGiornata() throws Exception {
		Activity main = scarica("0");
		String data = utente(main).getData_prenotazione();
		utilita(main, R.id.button_reset);
		conferma();
		assertNull(utente(main).getData_download());
		assertEquals(data, utente(main).getData_prenotazione());
		// The reset takes navigation back to its first step, CONNESSIONE.
		assertEquals("CONNESSIONE", Ecivis.getPreference(Ecivis.getPrefs(main), Ecivis.STEP));
		assertEquals(0, righe("select persona from alunno").size());
		assertTrue(main.isFinishing());
		assertEquals("[SCARICA]", menu(segui(main)));
	}

	@Test
	public void controllaAggiornamenti() throws Exception {
		Activity main = principale("0");
		// This is written after login, so the version route now reports 2.1.0 instead of the 2.0.9
		// set by principale. The server reads the file on every request.
		scriviDati(new File(dati, "impostazioni.json"), "{\"pastobianco\":\"0\",\"versione\":\"2.1.0\"}");
		utilita(main, R.id.button_check_aggiorna);
		AlertDialog avviso = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(avviso.isShowing());
		assertEquals("Aggiornamento versione", shadowOf(avviso).getTitle().toString());
	}
}
