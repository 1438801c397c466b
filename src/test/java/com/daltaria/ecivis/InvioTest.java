package com.daltaria.ecivis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.daltaria.ecivis.entity.Utente;
import com.daltaria.http.HTTPManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

import stub.ServerPrenotazioni;

/** Invio delle prenotazioni (SALVA) e rapporto dei pasti sul server. */
public class InvioTest extends ProvaApp {

	private final String giorno = new SimpleDateFormat("yyyyMMdd").format(new Date());

	/** Classe 1A in modalita' 2 e SALVA: 5001 assente, 5002 con il pasto vegetariano. */
	private Activity salvaClasse1A() throws Exception {
		Activity main = scarica("2");
		Activity alunni = alunni(main, 0, 0, 0);
		View lista = alunni.findViewById(R.id.list_dati);
		riga(lista, 0).performClick();
		scegliArticolo(riga(lista, 1), "PV01");
		alunni.findViewById(R.id.button_salva).performClick();
		aspetta();
		segui(alunni);
		return main;
	}

	private String leggi(String nome) throws Exception {
		File file = new File(dati, nome);
		return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : null;
	}

	@Test
	public void salvaInviaLePrenotazioniEIlRapporto() throws Exception {
		Activity main = salvaClasse1A();
		tocca(main, R.id.list_menu, 2);

		// il server ha le scelte cambiate e il rapporto per scuola che ne tiene conto
		JsonObject giornata = JsonParser.parseString(leggi("prenotazioni.json")).getAsJsonObject().getAsJsonObject(giorno);
		assertEquals(2, giornata.size());
		assertEquals("false", giornata.getAsJsonObject("5001").get("presente").getAsString());
		assertEquals("PV01", giornata.getAsJsonObject("5002").get("articolo").getAsString());
		String rapporto = leggi("uscita/report-" + giorno + "-101.txt");
		assertTrue(rapporto, rapporto.contains("\nPN01\tPasto normale\t2\nPV01\tPasto vegetariano\t2\nTotale\t\t4\n"));
		assertTrue(leggi("uscita/report-" + giorno + "-201.txt").contains("\nPN01\tPasto normale\t4\nTotale\t\t4\n"));

		// dati locali azzerati e schermata principale di nuovo a SCARICA
		assertEquals("[]", righe("select persona from alunno").toString());
		assertTrue(main.isFinishing());
		main = segui(main);
		assertEquals("PRENOTAZIONI SALVATE", testo(main, R.id.text_messaggio));
		assertEquals("[SCARICA]", menu(main));
		assertNull(((Utente) Ecivis.getPreference(Ecivis.getPrefs(main), Ecivis.UTENTE, Utente.class)).getData_download());
	}

	@Test
	public void rifiutiDelServerEServerIrraggiungibile() throws Exception {
		Activity main = salvaClasse1A();
		String anagrafica = leggi("anagrafica.json");

		// connessione sconosciuta al server: rifiuto con il suo codice (non 20), si resta qui
		scriviDati(new File(dati, "anagrafica.json"), anagrafica.replace("\"idtabletconnessione\": 7", "\"idtabletconnessione\": 8"));
		tocca(main, R.id.list_menu, 2);
		assertEquals("ERRORE SALVATAGGIO PRENOTAZIONI. RIPROVARE", testo(main, R.id.text_messaggio));
		assertEquals("ERRORE SALVATAGGIO PRENOTAZIONI. RIPROVARE", Ecivis.getPreference(Ecivis.getPrefs(main), Ecivis.MESSAGGIO));
		assertNull(leggi("prenotazioni.json"));

		// prenotazioni accettate ma rapporto rifiutato (connessione cambiata)
		scriviDati(new File(dati, "anagrafica.json"), anagrafica.replace("\"idconnessione\": 1", "\"idconnessione\": 2"));
		tocca(main, R.id.list_menu, 2);
		assertEquals("ERRORE GENERAZIONE PDF", testo(main, R.id.text_messaggio));
		assertTrue(leggi("prenotazioni.json").contains("\"5001\""));
		assertFalse(new File(dati, "uscita").exists());

		// server fermo
		scriviDati(new File(dati, "anagrafica.json"), anagrafica);
		int porta = server.getPorta();
		server.ferma();
		tocca(main, R.id.list_menu, 2);
		assertEquals("IMPOSSIBILE COMUNICARE CON IL SERVER", testo(main, R.id.text_messaggio));
		assertFalse(main.isFinishing());
		assertEquals(11, righe("select persona from alunno").size());

		// una pagina HTML al posto del server: salvataggio da riprovare, si resta qui
		paginaHtml();
		tocca(main, R.id.list_menu, 2);
		assertEquals("ERRORE SALVATAGGIO PRENOTAZIONI. RIPROVARE", testo(main, R.id.text_messaggio));
		assertFalse(main.isFinishing());

		// server ripartito: la chiave dell'utente non vale piu' (codice 20), di nuovo il login
		server = ServerPrenotazioni.avvia(porta, dati);
		HTTPManager.setBaseUrl("http://127.0.0.1:" + porta);
		tocca(main, R.id.list_menu, 2);
		assertTrue(main.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
