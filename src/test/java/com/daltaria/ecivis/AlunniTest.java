package com.daltaria.ecivis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.daltaria.ecivis.entity.Alunno;
import com.daltaria.ecivis.entity.Articolo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class AlunniTest extends ProvaApp {

	@Test
	public void toccoEPulsantiTuttiCambianoSoloIPrenotabili() throws Exception {
		// 1A: Bianchi e Colombo presenti, Esposito non prenotabile (assente)
		Activity p = classe("0", 0);
		View presenti = p.findViewById(R.id.button_presenti), assenti = p.findViewById(R.id.button_assenti);
		assertEquals(View.VISIBLE, presenti.getVisibility());
		assertEquals(View.GONE, assenti.getVisibility());
		riga(p, 0).performClick();
		presenza(p, 0, "false", R.drawable.assente, R.drawable.alunno_assente);
		presenti.performClick();
		presenza(p, 0, "true", R.drawable.presente, R.drawable.alunno_presente);
		assertEquals("false", alunno(p, 2).getPresente());
		assertEquals(View.GONE, presenti.getVisibility());
		assertEquals(View.VISIBLE, assenti.getVisibility());
		assenti.performClick();
		presenza(p, 0, "false", R.drawable.assente, R.drawable.alunno_assente);
		presenza(p, 1, "false", R.drawable.assente, R.drawable.alunno_assente);
		assertEquals(View.VISIBLE, presenti.getVisibility());
		assertEquals(View.GONE, assenti.getVisibility());
		riga(p, 1).performClick();
		presenza(p, 1, "true", R.drawable.presente, R.drawable.alunno_presente);
	}

	@Test
	public void pastoBiancoPassaAdArticolopbEIndietro() throws Exception {
		// 2A: Ferrari ha il pasto vegetariano PV01, in bianco PB01
		Activity p = classe("1", 1);
		ToggleButton bianco = (ToggleButton) riga(p, 0).findViewById(R.id.toggle_bianco);
		assertTrue(bianco.isEnabled());
		bianco.performClick();
		assertTrue(bianco.isChecked());
		assertEquals("true", alunno(p, 0).getBianco());
		assertEquals("PB01", alunno(p, 0).getArticolo());
		bianco.performClick();
		assertFalse(bianco.isChecked());
		assertEquals("false", alunno(p, 0).getBianco());
		assertEquals("PV01", alunno(p, 0).getArticolo());
	}

	@Test
	public void articoloSceltoNelloSpinner() throws Exception {
		// 2A: Ferrari parte dal suo PV01, sceglie il pasto in bianco tra tutti gli articoli
		Activity p = classe("2", 1);
		Spinner spinner = spinner(p, 0);
		assertEquals(Arrays.asList("PN01", "PV01", "PB01", "PI01"), articoli(spinner));
		assertEquals(1, spinner.getSelectedItemPosition());
		assertTrue(spinner.isEnabled());
		spinner.setSelection(2);
		assertEquals("PB01", alunno(p, 0).getArticolo());
	}

	@Test
	public void dietaBloccaLArticolo() throws Exception {
		// 1A: Colombo e' a dieta, Bianchi no
		Activity p = classe("4", 0);
		assertTrue(spinner(p, 0).isEnabled());
		assertFalse(spinner(p, 1).isEnabled());
		assertEquals("PN01", ((Articolo) spinner(p, 1).getSelectedItem()).getIdarticolo());
		// assente e di nuovo presente: resta bloccato
		riga(p, 1).performClick();
		riga(p, 1).performClick();
		assertEquals("true", alunno(p, 1).getPresente());
		assertFalse(spinner(p, 1).isEnabled());
		// e con Tutti presenti
		p.findViewById(R.id.button_presenti).performClick();
		assertFalse(spinner(p, 1).isEnabled());
		// la riga di Bianchi, che sceglie il vegetariano, riciclata per Colombo: Bianchi tiene la sua scelta
		scegliArticolo(riga(p, 0), "PV01");
		ListView lista = (ListView) p.findViewById(R.id.list_dati);
		lista.getAdapter().getView(1, riga(p, 0), lista);
		aspetta();
		assertEquals("PV01", alunno(p, 0).getArticolo());
		// e per Esposito, non prenotabile: spinner bloccato
		assertFalse(lista.getAdapter().getView(2, riga(p, 0), lista).findViewById(R.id.spinner_articolo).isEnabled());
	}

	@Test
	public void biancoBloccatoSullaRigaRiciclataPerUnNonPrenotabile() throws Exception {
		// 1A: la riga di Bianchi, presente, ridisegnata per Esposito
		Activity p = classe("1", 0);
		ListView lista = (ListView) p.findViewById(R.id.list_dati);
		View riga = lista.getAdapter().getView(2, riga(p, 0), lista);
		assertFalse(((ToggleButton) riga.findViewById(R.id.toggle_bianco)).isEnabled());
	}

	@Test
	public void righeRiciclateTraPrenotabiliENo() throws Exception {
		// 1A: la riga di Esposito ridisegnata per Bianchi mostra la presenza, e di nuovo per Esposito blocca lo spinner
		Activity p = classe("5", 0);
		ListView lista = (ListView) p.findViewById(R.id.list_dati);
		View riga = lista.getAdapter().getView(0, lista.getAdapter().getView(2, null, lista), lista);
		assertEquals(View.VISIBLE, riga.findViewById(R.id.image_presenteassente).getVisibility());
		assertFalse(lista.getAdapter().getView(2, riga, lista).findViewById(R.id.spinner_articolo).isEnabled());
	}

	@Test
	public void tuttiAssentiEPresentiSullaListaScorsa() throws Exception {
		// 1A con altri 30 alunni prima di Esposito, non prenotabile, e la lista scorsa fino in fondo
		File file = new File(dati, "anagrafica.json");
		String altri = "";
		for (int i = 6000; i < 6030; i++)
			altri += "{\"persona\": " + i + ", \"badge\": \"B" + i + "\", \"cognome\": \"Alunno\", \"nome\": \"" + i + "\", \"nasdata\": \"01/01/2017\", \"articoloori\": \"PN01\", \"prenotabile\": \"true\", \"dieta\": \"false\", \"tscuola\": \"PRI\"}, ";
		scriviDati(file, new String(Files.readAllBytes(file.toPath()), "UTF-8").replace("{\"persona\": 5003,", altri + "{\"persona\": 5003,"));
		Activity p = classe("0", 0);
		ListView lista = (ListView) p.findViewById(R.id.list_dati);
		lista.setSelection(32);
		aspetta();
		assertTrue(lista.getFirstVisiblePosition() > 2);
		p.findViewById(R.id.button_assenti).performClick();
		righeVisibili(lista, R.drawable.assente);
		p.findViewById(R.id.button_presenti).performClick();
		righeVisibili(lista, R.drawable.presente);
	}

	@Test
	public void soloArticoloDellAlunnoEAlternativi() throws Exception {
		// 2A (primaria): PV01 -> PN01 per ogni scuola, PN01 -> PV01 per la primaria (non PB01, infanzia)
		Activity p = classe("5", 1);
		assertEquals(Arrays.asList("PV01", "PN01"), articoli(spinner(p, 0)));
		assertEquals(Arrays.asList("PN01", "PV01"), articoli(spinner(p, 1)));
		spinner(p, 0).setSelection(1);
		assertEquals("PN01", alunno(p, 0).getArticolo());
	}

	/** Login nella modalita' data, scaricamento, PRENOTA, prima fascia e sua scuola, la classe in posizione pos. */
	private Activity classe(String modalita, int pos) throws Exception {
		Activity p = principale(modalita);
		tocca(p, R.id.list_menu, 0);
		p = segui(p);
		tocca(p, R.id.list_menu, 0);
		p = segui(p);
		for (int scelta : new int[] {0, 0, pos}) {
			tocca(p, R.id.list_dati, scelta);
			p = segui(p);
		}
		shadowOf((ListView) p.findViewById(R.id.list_dati)).populateItems();
		return p;
	}

	private static View riga(Activity p, int pos) {
		return ((ListView) p.findViewById(R.id.list_dati)).getChildAt(pos);
	}

	private static Alunno alunno(Activity p, int pos) {
		return (Alunno) ((ListView) p.findViewById(R.id.list_dati)).getAdapter().getItem(pos);
	}

	private static Spinner spinner(Activity p, int pos) {
		return (Spinner) riga(p, pos).findViewById(R.id.spinner_articolo);
	}

	private static List<String> articoli(Spinner spinner) {
		List<String> articoli = new ArrayList<>();
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) articoli.add(((Articolo) spinner.getAdapter().getItem(i)).getIdarticolo());
		return articoli;
	}

	/** Le righe visibili mostrano i loro alunni: l'icona data per i prenotabili, nessuno sfondo per gli altri. */
	private static void righeVisibili(ListView lista, int icona) {
		for (int j = 0; j < lista.getChildCount(); j++) {
			View riga = lista.getChildAt(j);
			if (((Alunno) lista.getItemAtPosition(lista.getFirstVisiblePosition() + j)).getPrenotabile().equals("true"))
				assertEquals(icona, shadowOf(((ImageView) riga.findViewById(R.id.image_presenteassente)).getDrawable()).getCreatedFromResId());
			else
				assertNull(riga.getBackground());
		}
	}

	/** Presenza dell'alunno, icona e sfondo della sua riga. */
	private static void presenza(Activity p, int pos, String presente, int icona, int sfondo) {
		View riga = riga(p, pos);
		assertEquals(presente, alunno(p, pos).getPresente());
		assertEquals(icona, shadowOf(((ImageView) riga.findViewById(R.id.image_presenteassente)).getDrawable()).getCreatedFromResId());
		assertEquals(sfondo, shadowOf(riga.getBackground()).getCreatedFromResId());
	}
}
