/*
 * List click handler for the classe step. It stores the tapped Classe in preferences under CLASSE,
 * advances STEP to ALUNNO, and then passes the click to ListaListener.onItemClick.
 */
package com.daltaria.ecivis.listener;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.daltaria.ecivis.Ecivis;
import com.daltaria.ecivis.adapter.ClasseAdapter;
import com.daltaria.ecivis.entity.Classe;

public class ClasseListener extends ListaListener {

	public ClasseListener(Activity activity) {
		super(activity);
	}

	public void onItemClick(AdapterView<?> list, View view, int pos, long id) {
		ClasseAdapter classeAdapter = (ClasseAdapter) list.getAdapter();
		Classe classe = (Classe) classeAdapter.getItem(pos);

		SharedPreferences prefs = Ecivis.getPrefs(activity);
		// Both values are stored before the base method runs, so it sees the new step.
		Ecivis.addPreference(prefs, "CLASSE", classe);
		Ecivis.addPreference(prefs, "STEP", "ALUNNO");

		// richiamo il metodo base
		super.onItemClick(list, view, pos, id);
	}

}
