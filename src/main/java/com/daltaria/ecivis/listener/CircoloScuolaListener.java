/*
 * List click handler for the circolo/scuola step. It stores the tapped CircoloScuola in
 * preferences under CIRCOLOSCUOLA, advances STEP to CLASSE, and then passes the click to
 * ListaListener.onItemClick.
 */
package com.daltaria.ecivis.listener;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.daltaria.ecivis.Ecivis;
import com.daltaria.ecivis.adapter.CircoloScuolaAdapter;
import com.daltaria.ecivis.entity.CircoloScuola;

public class CircoloScuolaListener extends ListaListener {

	public CircoloScuolaListener(Activity activity) {
		super(activity);
	}

	public void onItemClick(AdapterView<?> list, View view, int pos, long id) {
		CircoloScuolaAdapter circoloscuolaAdapter = (CircoloScuolaAdapter) list.getAdapter();
		CircoloScuola circoloscuola = (CircoloScuola) circoloscuolaAdapter.getItem(pos);

		SharedPreferences prefs = Ecivis.getPrefs(activity);
		// Both preferences are written before the base method is called, so the new selection and
		// step are already stored when it runs.
		Ecivis.addPreference(prefs, "CIRCOLOSCUOLA", circoloscuola);
		Ecivis.addPreference(prefs, "STEP", "CLASSE");

		// richiamo il metodo base
		super.onItemClick(list, view, pos, id);
	}

}
