/*
 * Spinner selection handler that writes the chosen article's id into one pupil's record, matching
 * the spinner position to the same index in the articoli list.
 */
package com.daltaria.ecivis.listener;

import android.view.View;
import android.widget.AdapterView;

import com.daltaria.ecivis.entity.Alunno;
import com.daltaria.ecivis.entity.Articolo;

import java.util.ArrayList;

public class AlunnoArticoloListener implements AdapterView.OnItemSelectedListener {

	private ArrayList<Articolo> articoli;
	private Alunno alunno;

	public AlunnoArticoloListener(Alunno alunno, ArrayList<Articolo> articoli) {
		this.alunno = alunno;
		this.articoli = articoli;
	}

	@Override
	public void onItemSelected(AdapterView<?> list, View view, int pos, long id) {
		// A position past the end of articoli is ignored and leaves the pupil's article unchanged,
		// as onNothingSelected does.
		if (pos < articoli.size()) {
			Articolo articolo = articoli.get(pos);
			alunno.setArticolo(articolo.getIdarticolo());
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> list) {
	}

}
