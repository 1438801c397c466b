/*
 * Click handler for a single pupil's row that flips the pupil between present and absent and
 * restyles that row's icon, background and controls to match. It works on the row view and widgets
 * given to the constructor, so each row needs its own instance. Going absent disables the bianco
 * toggle and the article spinner. Going present re-enables the toggle, sets it from the bianco
 * flag, and re-enables the spinner only when the pupil is not on a diet.
 */
package com.daltaria.ecivis.listener;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.daltaria.ecivis.R;
import com.daltaria.ecivis.entity.Alunno;

public class AlunnoPresenzaListener implements View.OnClickListener {

	private Activity activity;
	private Alunno alunno;
	private View view;
	private ImageView image_presenteassente;
	private ToggleButton button_pastobianco;
	private Spinner spinner_articolo;

	public AlunnoPresenzaListener(Activity activity, Alunno alunno, View view, ImageView image_presenteassente, ToggleButton button_pastobianco, Spinner spinner_articolo) {
		this.activity = activity;
		this.alunno = alunno;
		this.view = view;
		this.image_presenteassente = image_presenteassente;
		this.button_pastobianco = button_pastobianco;
		this.spinner_articolo = spinner_articolo;
	}

	public void onClick(View v) {
		// Any value other than exactly "true" counts as absent, so a click on such a pupil marks
		// the pupil present.
		boolean isPresente = (alunno.getPresente().equals("true")) ? true : false;
		if (isPresente) {
			alunno.setPresente("false");
			image_presenteassente.setImageDrawable(activity.getResources().getDrawable(R.drawable.assente));
			if (button_pastobianco != null)
				button_pastobianco.setEnabled(false);
			if (spinner_articolo != null)
				spinner_articolo.setEnabled(false);
			view.setBackgroundResource(R.drawable.alunno_assente);
		} else {
			alunno.setPresente("true");
			image_presenteassente.setImageDrawable(activity.getResources().getDrawable(R.drawable.presente));
			if (button_pastobianco != null) {
				button_pastobianco.setEnabled(true);
				if (alunno.getBianco().equals("true"))
					button_pastobianco.setChecked(true);
				else
					button_pastobianco.setChecked(false);
			}
			if (spinner_articolo != null && !alunno.getDieta().equals("true"))
				spinner_articolo.setEnabled(true);
			view.setBackgroundResource(R.drawable.alunno_presente);
		}
	}

}
