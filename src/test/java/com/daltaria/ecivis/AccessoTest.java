package com.daltaria.ecivis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.daltaria.ecivis.entity.Utente;
import com.daltaria.ecivis.logic.UtenteManager;

import org.junit.Test;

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
}
