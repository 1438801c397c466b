/*
 * List click handler for the first step. It stores the tapped Connessione in preferences under
 * CONNESSIONE, advances STEP to UFFICIO, and then passes the click to ListaListener.onItemClick.
 */
package com.daltaria.ecivis.listener;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.daltaria.ecivis.Ecivis;
import com.daltaria.ecivis.adapter.ConnessioneAdapter;
import com.daltaria.ecivis.entity.Connessione;

public class ConnessioneListener extends ListaListener {

	public ConnessioneListener(Activity activity) {
		super(activity);
	}

	public void onItemClick(AdapterView<?> list, View view, int pos, long id) {
		ConnessioneAdapter connessioneAdapter = (ConnessioneAdapter) list.getAdapter();
		Connessione connessione = (Connessione) connessioneAdapter.getItem(pos);

		SharedPreferences prefs = Ecivis.getPrefs(activity);
		// Both values are stored before the base method runs, so it sees the new step.
		Ecivis.addPreference(prefs, "CONNESSIONE", connessione);
		Ecivis.addPreference(prefs, "STEP", "UFFICIO");

		// richiamo il metodo base
		super.onItemClick(list, view, pos, id);
	}

}
