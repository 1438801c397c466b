/*
 * List click handler for the fascia step. It stores the tapped Fascia in preferences under FASCIA,
 * advances STEP to CIRCOLOSCUOLA, and then passes the click to ListaListener.onItemClick.
 */
package com.daltaria.ecivis.listener;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.daltaria.ecivis.Ecivis;
import com.daltaria.ecivis.adapter.FasciaAdapter;
import com.daltaria.ecivis.entity.Fascia;

public class FasciaListener extends ListaListener {

	public FasciaListener(Activity activity) {
		super(activity);
	}

	public void onItemClick(AdapterView<?> list, View view, int pos, long id) {
		FasciaAdapter fasciaAdapter = (FasciaAdapter) list.getAdapter();
		Fascia fascia = (Fascia) fasciaAdapter.getItem(pos);

		SharedPreferences prefs = Ecivis.getPrefs(activity);
		// Both values are stored before the base method runs, so it sees the new step.
		Ecivis.addPreference(prefs, "FASCIA", fascia);
		Ecivis.addPreference(prefs, "STEP", "CIRCOLOSCUOLA");

		// richiamo il metodo base
		super.onItemClick(list, view, pos, id);
	}

}
