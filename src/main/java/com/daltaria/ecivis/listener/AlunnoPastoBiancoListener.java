/*
 * Click handler that switches one pupil in and out of the bianco state, updating the pupil's
 * article and keeping the toggle button in step with the bianco flag.
 */
package com.daltaria.ecivis.listener;

import android.view.View;
import android.widget.ToggleButton;

import com.daltaria.ecivis.entity.Alunno;
import com.daltaria.ecivis.entity.Articolo;

import java.util.ArrayList;

public class AlunnoPastoBiancoListener implements View.OnClickListener {

	private Alunno alunno;
	private ToggleButton button_pastobianco;
	private ArrayList<Articolo> articoli;

	public AlunnoPastoBiancoListener(Alunno alunno, ArrayList<Articolo> articoli, ToggleButton button_pastobianco) {
		this.alunno = alunno;
		this.articoli = articoli;
		this.button_pastobianco = button_pastobianco;
	}

	public void onClick(View view) {
		boolean isBianco = (alunno.getBianco().equals("true")) ? true : false;
		if (isBianco) {
			// evidentemente era in modalità bianco: eseguo il comportamento inverso...
			alunno.setArticolo(alunno.getArticoloori());
			alunno.setBianco("false");
			button_pastobianco.setChecked(false);
		} else {
			// ...e viceversa
			Articolo articoloBase = getArticolo(alunno.getArticolo());
			alunno.setArticolo(articoloBase.getArticolopb());
			alunno.setBianco("true");
			button_pastobianco.setChecked(true);
		}
	}

	/**
	 * Linear search by id that returns the first match, or null when the list is null or nothing
	 * matches.
	 */
	private Articolo getArticolo(String idvivanda) {
		if (articoli != null) {
			for (Articolo articolo : articoli) {
				if (articolo.getIdarticolo().equals(idvivanda))
					return articolo;
			}
		}

		return null;
	}

}
