/*
 * Tests the main screen: the user's name, the booking date, the message label and the menu. The
 * date is green when it is today and red with a days-difference label otherwise. The menu offers
 * only the download item until the day's data is downloaded, and three items afterwards. The help
 * button must copy the bundled manual PDF to external files and open it with an ACTION_VIEW
 * intent, or show a toast when no reader exists. The exit dialog either leaves preferences, the
 * user and the day's tables unchanged, or clears them and returns to login.
 */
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
import android.net.Uri;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daltaria.ecivis.entity.Utente;
import com.daltaria.ecivis.logic.UtenteManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PrincipaleTest extends ProvaApp {

	/**
	 * The Italian locale makes the MMMM month name match the one the screen shows.
	 */
	private static String giorno(Calendar cal, String formato) {
		return new SimpleDateFormat(formato, Locale.ITALIAN).format(cal.getTime());
	}

	/** Titoli delle voci del menu come compaiono sullo schermo. */
	private static List<String> titoliMenu(Activity main) {
		ListView lista = (ListView) main.findViewById(R.id.list_menu);
		ListAdapter adapter = lista.getAdapter();
		List<String> titoli = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			titoli.add(((TextView) adapter.getView(i, null, lista).findViewById(R.id.text_titolo)).getText().toString());
		return titoli;
	}

	@Test
	public void principaleMostraUtenteDataMessaggioEMenu() throws Exception {
		Activity main = principale("0");
		Calendar oggi = Calendar.getInstance();
		assertEquals("Mario Rossi", testo(main, R.id.text_nome_cognome));
		TextView data = (TextView) main.findViewById(R.id.text_data_prenotazione);
		assertEquals(giorno(oggi, "dd MMMM yyyy"), data.getText().toString());
		assertEquals(main.getResources().getColor(R.color.verde_scuro), data.getCurrentTextColor());
		assertEquals(View.GONE, main.findViewById(R.id.label_data_differenza).getVisibility());
		// Logging in sets the saved booking date to today in yyyyMMdd form, which explains the
		// green colour and the hidden difference label.
		assertEquals(giorno(oggi, "yyyyMMdd"), new UtenteManager(main).getUtente().getData_prenotazione());
		assertEquals(View.GONE, main.findViewById(R.id.label_messaggio).getVisibility());
		// Before the download only one item is offered.
		assertEquals(List.of("SCARICA DATI GIORNATA"), titoliMenu(main));
		// dopo lo scaricamento, con un messaggio
		tocca(main, R.id.list_menu, 0);
		main = segui(main);
		assertEquals(List.of("PRENOTAZIONE PASTI", "RIEPILOGO PRENOTAZIONI", "SALVATAGGIO PRENOTAZIONI"), titoliMenu(main));
		Ecivis.addPreference(Ecivis.getPrefs(main), Ecivis.MESSAGGIO, "PRENOTAZIONI SALVATE");
		// A new MainActivity is started so the stored MESSAGGIO is shown in its label.
		main = avvia(new Intent(main, MainActivity.class));
		assertEquals(View.VISIBLE, main.findViewById(R.id.label_messaggio).getVisibility());
		assertEquals("PRENOTAZIONI SALVATE", testo(main, R.id.text_messaggio));
	}

	@Test
	public void altraDataInRossoConLaDifferenza() throws Exception {
		Activity main = principale("0");
		int[] giorni = {-3, -1, 1, 2};
		// The labels pair with the offsets: -3 gives "3 giorni indietro" and 1 gives "1 giorno
		// avanti", with the singular only for a single day.
		String[] differenze = {"3 giorni indietro", "1 giorno indietro", "1 giorno avanti", "2 giorni avanti"};
		for (int i = 0; i < giorni.length; i++) {
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.DAY_OF_MONTH, giorni[i]);
			// la data di prenotazione salvata come la salva l'app (database e preferenza UTENTE)
			UtenteManager utenteManager = new UtenteManager(main);
			Utente utente = utenteManager.getUtente();
			utente.setData_prenotazione(giorno(cal, "yyyyMMdd"));
			utenteManager.saveUtente(utente);
			Ecivis.addPreference(Ecivis.getPrefs(main), Ecivis.UTENTE, utente);
			// Relaunching from the start makes the main screen read the changed date.
			main = avviaApp();
			TextView data = (TextView) main.findViewById(R.id.text_data_prenotazione);
			assertEquals(giorno(cal, "dd MMMM yyyy"), data.getText().toString());
			assertEquals(main.getResources().getColor(R.color.rosso_scuro), data.getCurrentTextColor());
			assertEquals(View.VISIBLE, main.findViewById(R.id.label_data_differenza).getVisibility());
			assertEquals(differenze[i], testo(main, R.id.label_data_differenza));
		}
	}

	@Test
	public void aiutoApreIlManualePdf() throws Exception {
		Activity main = principale("0");
		main.findViewById(R.id.button_aiuto).performClick();
		File pdf = new File(main.getExternalFilesDir(null), "manuale.pdf");
		// The copy in external files must match the asset byte for byte.
		assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/manuale.pdf")), Files.readAllBytes(pdf.toPath()));
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("application/pdf", intent.getType());
		assertEquals(Uri.fromFile(pdf), intent.getData());
		// nessun lettore di PDF installato
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		main.findViewById(R.id.button_aiuto).performClick();
		// No intent is recorded; the failure is shown as a toast instead.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("Nessuna applicazione installata per leggere i PDF", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void esciCancellaUtenteEDatiDellaGiornata() throws Exception {
		Activity main = scarica("0");
		List<Long> giornata = conteggi(GIORNATA);
		// Every table of the day must have rows, so that clearing them later can be seen.
		assertFalse(giornata.contains(0L));
		// The preferences are copied now because getAll is compared again after Annulla.
		Map<String, ?> preferenze = new HashMap<String, Object>(Ecivis.getPrefs(main).getAll());
		// Annulla: tutto resta com'era
		main.findViewById(R.id.button_esci).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Esci", shadowOf(dialog).getTitle().toString());
		// The negative button is Annulla, which must close the dialog and change nothing.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		aspetta();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(preferenze, Ecivis.getPrefs(main).getAll());
		// Exactly one utente row survives the cancel.
		assertEquals(List.of(1L), conteggi("utente"));
		assertEquals(giornata, conteggi(GIORNATA));
		// Conferma: utente e dati cancellati, si torna all'accesso
		main.findViewById(R.id.button_esci).performClick();
		// The positive button confirms the exit.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		aspetta();
		assertTrue(main.isFinishing());
		assertTrue(segui(main) instanceof LoginActivity);
		assertEquals(List.of(0L), conteggi("utente"));
		// After confirming, the utente table and every table in GIORNATA count zero rows, and the
		// UTENTE preference is gone.
		assertEquals(Collections.nCopies(GIORNATA.length, 0L), conteggi(GIORNATA));
		assertNull(Ecivis.getPreference(Ecivis.getPrefs(main), Ecivis.UTENTE));
	}
}
