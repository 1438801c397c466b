package com.daltaria.ecivis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Riepilogo dei pasti. Dati scaricati (anagrafica): presenti 5001, 5002 (1A, PN01), 5004
 * (2A, PV01), 5005, 5006 (2A, PN01) nella scuola 101; 6001, 6002 (Sezione A), 6003, 6005 (Sezione
 * B) con PN01 nella scuola 201; 5003 e 6004 non prenotabili e assenti.
 */
public class RiepilogoTest extends ProvaApp {

	/** RIEPILOGO dal menu: la schermata con la finestra dei raggruppamenti aperta. */
	private static Activity riepilogo(Activity main) throws Exception {
		tocca(main, R.id.list_menu, 1);
		return segui(main);
	}

	/** Tocco dei raggruppamenti nelle posizioni date (0 scuola, 1 classe, 2 turno, 3 fascia). */
	private static void cambia(Dialog dialog, int... posizioni) {
		for (int pos : posizioni) riga(dialog.findViewById(R.id.list_dimensioni), pos).performClick();
	}

	/** Le righe della lista del riepilogo: i campi visibili separati da " / ". */
	private static List<String> lista(Activity riepilogo) {
		ListView lista = (ListView) riepilogo.findViewById(R.id.list_dati);
		List<String> righe = new ArrayList<>();
		for (int pos = 0; pos < lista.getAdapter().getCount(); pos++) {
			View riga = riga(lista, pos);
			String testo = "";
			for (int id : new int[] {R.id.text_circoloscuola, R.id.text_classe, R.id.text_articolo, R.id.text_qta}) {
				TextView campo = (TextView) riga.findViewById(id);
				if (campo.getVisibility() == View.VISIBLE) testo += (testo.isEmpty() ? "" : " / ") + campo.getText().toString().replace('\n', ' ');
			}
			righe.add(testo);
		}
		return righe;
	}

	@Test
	public void riepilogoPerScuolaEArticolo() throws Exception {
		Activity riepilogo = riepilogo(scarica("0"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Riepilogo prenotazioni - Raggruppamenti", ((TextView) dialog.findViewById(R.id.text_titolo)).getText().toString());
		assertEquals(4, ((ListView) dialog.findViewById(R.id.list_dimensioni)).getAdapter().getCount());

		dialog.findViewById(R.id.button_conferma).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(new TreeSet<>(Arrays.asList(
				"Primo circolo didattico Scuola primaria G. Rodari / Pasto normale / 4",
				"Primo circolo didattico Scuola primaria G. Rodari / Pasto vegetariano / 1",
				"Secondo circolo didattico Scuola dell'infanzia Il Girasole / Pasto normale / 4")),
				new TreeSet<>(lista(riepilogo)));
	}

	@Test
	public void raggruppamentiCambiatiEAnnulla() throws Exception {
		Activity main = scarica("0");
		// scuola tolta e classe aggiunta: una riga per classe e articolo
		Activity riepilogo = riepilogo(main);
		Dialog dialog = ShadowDialog.getLatestDialog();
		cambia(dialog, 0, 1);
		dialog.findViewById(R.id.button_conferma).performClick();
		assertEquals(new TreeSet<>(Arrays.asList("1A / Pasto normale / 2", "2A / Pasto normale / 2", "2A / Pasto vegetariano / 1",
				"Sezione A / Pasto normale / 2", "Sezione B / Pasto normale / 2")), new TreeSet<>(lista(riepilogo)));

		// nessun raggruppamento: un totale per articolo
		riepilogo = riepilogo(main);
		dialog = ShadowDialog.getLatestDialog();
		cambia(dialog, 0);
		dialog.findViewById(R.id.button_conferma).performClick();
		assertEquals(new TreeSet<>(Arrays.asList("Pasto normale / 8", "Pasto vegetariano / 1")), new TreeSet<>(lista(riepilogo)));

		// Annulla chiude la finestra e la schermata
		riepilogo = riepilogo(main);
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.button_annulla).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(riepilogo.isFinishing());
		assertNull(((ListView) riepilogo.findViewById(R.id.list_dati)).getAdapter());
	}
}
