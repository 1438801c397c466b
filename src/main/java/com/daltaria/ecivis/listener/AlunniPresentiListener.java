/*
 * Click handler for a bulk "all present" button, the inverse of AlunniAssentiListener. Every pupil
 * whose prenotabile flag is "true" is marked present, and each such pupil's on-screen row gets the
 * present icon and background. The bianco toggle is re-enabled and set from the pupil's bianco
 * flag, and the article spinner is re-enabled only for pupils not on a diet. Finally the present
 * button hides and the absent button shows.
 */
package com.daltaria.ecivis.listener;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.daltaria.ecivis.R;
import com.daltaria.ecivis.entity.Alunno;

import java.util.ArrayList;

public class AlunniPresentiListener implements View.OnClickListener {

	private Activity activity;
	private ArrayList<Alunno> alunni;
	private ListView lista;
	private Button assenti;
	private Button presenti;

	public AlunniPresentiListener(Activity activity, ArrayList<Alunno> alunni, ListView lista, Button assenti, Button presenti) {
		this.activity = activity;
		this.alunni = alunni;
		this.lista = lista;
		this.assenti = assenti;
		this.presenti = presenti;
	}

	public void onClick(View v) {
		for (int i = 0; i < alunni.size(); i++) {
			Alunno alunno = alunni.get(i);

			boolean isPrenotabile = (alunno.getPrenotabile().equals("true")) ? true : false;
			if (isPrenotabile) {
				alunno.setPresente("true");

				// Children are the visible rows, counted from the first visible position. A null
				// child means there is no row view to restyle, but the model was already updated
				// above.
				View view = lista.getChildAt(i - lista.getFirstVisiblePosition());
				if (view != null) {
					ImageView image_presenteassente = (ImageView) view.findViewById(R.id.image_presenteassente);
					ToggleButton button_pastobianco = (ToggleButton) view.findViewById(R.id.toggle_bianco);
					Spinner spinner_articolo = (Spinner) view.findViewById(R.id.spinner_articolo);

					image_presenteassente.setImageDrawable(activity.getResources().getDrawable(R.drawable.presente));
					if (button_pastobianco != null) {
						button_pastobianco.setEnabled(true);
						// The toggle's checked state is rebuilt from the stored bianco flag, so
						// the row shows the pupil's saved choice; a null flag would throw
						// NullPointerException.
						if (alunno.getBianco().equals("true"))
							button_pastobianco.setChecked(true);
						else
							button_pastobianco.setChecked(false);
					}
					// come nel tocco della riga, a dieta lo spinner resta bloccato
					if (spinner_articolo != null && !alunno.getDieta().equals("true"))
						spinner_articolo.setEnabled(true);

					view.setBackgroundResource(R.drawable.alunno_presente);
				}
			}
		}

		// Swapping the buttons leaves only the "all absent" action visible until it is used.
		presenti.setVisibility(View.GONE);
		assenti.setVisibility(View.VISIBLE);
	}

}
