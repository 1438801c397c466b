/*
 * Click handler for a bulk "all absent" button. It marks every bookable pupil in the shared list
 * as absent and restyles that pupil's row when the row is on screen, leaving pupils whose
 * prenotabile flag is not "true" untouched. It then hides the absent button and shows the present
 * button, mirroring AlunniPresentiListener.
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

public class AlunniAssentiListener implements View.OnClickListener {

	private Activity activity;
	private ArrayList<Alunno> alunni;
	private ListView lista;
	private Button presenti;
	private Button assenti;

	public AlunniAssentiListener(Activity activity, ArrayList<Alunno> alunni, ListView lista, Button presenti, Button assenti) {
		this.activity = activity;
		this.alunni = alunni;
		this.lista = lista;
		this.presenti = presenti;
		this.assenti = assenti;
	}

	public void onClick(View v) {
		for (int i = 0; i < alunni.size(); i++) {
			Alunno alunno = alunni.get(i);

			// The flag is text: anything other than exactly "true" counts as not bookable, and a
			// null flag throws NullPointerException.
			boolean isPrenotabile = (alunno.getPrenotabile().equals("true")) ? true : false;
			if (isPrenotabile) {
				alunno.setPresente("false");

				// Children are the visible rows, counted from the first visible position; getChildAt
				// gives null for a pupil with no row view. The pupil is still marked absent, and only
				// the widget update is skipped.
				View view = lista.getChildAt(i - lista.getFirstVisiblePosition());
				if (view != null) {
					ImageView image_presenteassente = (ImageView) view.findViewById(R.id.image_presenteassente);
					ToggleButton button_pastobianco = (ToggleButton) view.findViewById(R.id.toggle_bianco);
					Spinner spinner_articolo = (Spinner) view.findViewById(R.id.spinner_articolo);

					image_presenteassente.setImageDrawable(activity.getResources().getDrawable(R.drawable.assente));
					// The toggle and the spinner may be missing from the row layout, so each is
					// null-checked before it is disabled.
					if (button_pastobianco != null)
						button_pastobianco.setEnabled(false);
					if (spinner_articolo != null)
						spinner_articolo.setEnabled(false);

					view.setBackgroundResource(R.drawable.alunno_assente);
				}
			}
		}

		// After the swap only the opposite bulk action is offered, so the user can revert with one
		// tap.
		assenti.setVisibility(View.GONE);
		presenti.setVisibility(View.VISIBLE);
	}

}
