/*
 * Tests the launch path through the splash screen and the server-address settings of the login
 * screen. A saved user whose last access lies just inside seven days is sent to MainActivity,
 * while a missing user or one just past seven days leads to LoginActivity, and the expired user is
 * removed. ultimoAccesso rewrites the saved access time relative to now, so each test can sit one
 * hour on either side of that limit. The settings test checks that cancelling keeps HTTPManager's
 * base URL, while confirming stores the trimmed address that a later login then uses.
 */
package com.daltaria.ecivis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.daltaria.ecivis.entity.Utente;
import com.daltaria.ecivis.logic.UtenteManager;
import com.daltaria.http.HTTPManager;
import com.daltaria.parser.DateParser;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.ServerPrenotazioni;

public class AvvioTest extends ProvaApp {

	/**
	 * Builds a fresh SplashActivity on each call, so it reads whatever user state the test stored
	 * just before.
	 */
	private static Activity splash() throws Exception {
		return avvia(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
	}

	/** Ultimo accesso dell'utente salvato: 7 giorni piu' le ore date fa. */
	private static void ultimoAccesso(int ore) {
		UtenteManager utenteManager = new UtenteManager(RuntimeEnvironment.getApplication());
		Utente utente = utenteManager.getUtente();
		// Going 7 days back and then ore hours back means ore = -1 gives 7 days minus one hour
		// ago, and ore = 1 gives 7 days plus one hour ago.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, -7);
		cal.add(Calendar.HOUR_OF_DAY, -ore);
		utente.setData_accesso(DateParser.dateToString(cal.getTime(), "yyyyMMddHHmmss"));
		// Saving through UtenteManager is what the next splash reads; changing the object alone
		// would not reach it.
		utenteManager.saveUtente(utente);
	}

	@Test
	public void utenteValidoApreLaPrincipale() throws Exception {
		// Logging in first leaves a saved user whose access time can then be moved.
		principale("0");
		ultimoAccesso(-1);
		Activity splash = splash();
		assertEquals(splash.getString(R.string.utente_trovato), testo(splash, R.id.text));
		// The splash finishes itself after showing its message, and segui then yields the activity
		// it started.
		assertTrue(splash.isFinishing());
		Activity main = segui(splash);
		assertTrue(main instanceof MainActivity);
		assertEquals("mrossi", testo(main, R.id.text_username));
	}

	@Test
	public void senzaUtenteOScadutoApreIlLogin() throws Exception {
		// In a new test environment no user has been saved yet, so the splash reports
		// utente_non_trovato.
		Activity splash = splash();
		assertEquals(splash.getString(R.string.utente_non_trovato), testo(splash, R.id.text));
		assertTrue(segui(splash) instanceof LoginActivity);
		// ultimo accesso di 7 giorni e un'ora fa: l'utente viene cancellato
		principale("0");
		ultimoAccesso(1);
		splash = splash();
		assertEquals(splash.getString(R.string.utente_non_trovato), testo(splash, R.id.text));
		assertTrue(segui(splash) instanceof LoginActivity);
		// An expired user is removed from both the UtenteManager store and the UTENTE preference,
		// not merely skipped.
		assertNull(new UtenteManager(splash).getUtente());
		assertNull(Ecivis.getPreference(Ecivis.getPrefs(splash), Ecivis.UTENTE));
	}

	/**
	 * Each click opens a new dialog, and getLatestDialog returns that newest one.
	 */
	private static Dialog impostazioni(Activity login) {
		login.findViewById(R.id.button_impostazioni).performClick();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void impostazioniCambiaIndirizzoDelServer() throws Exception {
		String vecchio = "http://127.0.0.1:" + server.getPorta();
		Activity login = avviaApp();
		// Annulla: resta l'indirizzo di prima
		Dialog dialog = impostazioni(login);
		EditText url = (EditText) dialog.findViewById(R.id.edit_url);
		assertEquals(vecchio, url.getText().toString());
		// An address typed and then cancelled must not reach HTTPManager.
		url.setText("http://altro.example");
		dialog.findViewById(R.id.button_annulla).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(vecchio, HTTPManager.getBaseUrl());
		// Conferma: l'indirizzo senza spazi di un altro server, usato anche al prossimo avvio
		ServerPrenotazioni primo = server;
		server = ServerPrenotazioni.avvia(0, dati);
		primo.ferma();
		String nuovo = "http://127.0.0.1:" + server.getPorta();
		dialog = impostazioni(login);
		((EditText) dialog.findViewById(R.id.edit_url)).setText("  " + nuovo + " \n");
		dialog.findViewById(R.id.button_conferma).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(nuovo, HTTPManager.getBaseUrl());
		assertTrue(segui(accedi("mrossi", "mensa2024")) instanceof MainActivity);
	}
}
