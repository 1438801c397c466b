/*
 * Records the tapped office in the UFFICIO preference and moves STEP to FASCIA before handing the
 * click to ListaListener, so the parent's handling already sees the updated preferences.
 */
package com.daltaria.ecivis.listener;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.daltaria.ecivis.Ecivis;
import com.daltaria.ecivis.adapter.UfficioAdapter;
import com.daltaria.ecivis.entity.Ufficio;

public class UfficioListener extends ListaListener {

	public UfficioListener(Activity activity) {
		super (activity);
	}
	
	@Override
	public void onItemClick(AdapterView<?> list, View view, int pos, long id) {
		
		// The list must be backed by a UfficioAdapter for this cast to hold.
		UfficioAdapter ufficioAdapter = (UfficioAdapter) list.getAdapter();
		Ufficio ufficio = (Ufficio) ufficioAdapter.getItem(pos);
		SharedPreferences prefs = Ecivis.getPrefs(activity);
		Ecivis.addPreference(prefs, "UFFICIO", ufficio);
		Ecivis.addPreference(prefs, "STEP", "FASCIA");
		
		super.onItemClick(list, view, pos, id);
	}
}
