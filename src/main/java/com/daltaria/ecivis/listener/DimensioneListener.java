/*
 * Click handler that toggles a Dimensione's checked flag and paints the clicked view to match: the
 * present drawable when it becomes checked, the absent drawable when it becomes unchecked.
 */
package com.daltaria.ecivis.listener;

import android.app.Activity;
import android.view.View;

import com.daltaria.ecivis.R;
import com.daltaria.ecivis.entity.Dimensione;

public class DimensioneListener implements View.OnClickListener {

	private Dimensione dim;
	private Activity activity;

	public DimensioneListener(Activity activity, Dimensione dim) {
		this.activity = activity;
		this.dim = dim;
	}

	public void onClick(View v) {
		boolean isSelected = dim.isChecked();
		if (isSelected) {
			v.setBackground(activity.getResources().getDrawable(R.drawable.alunno_assente));
			dim.setChecked(false);
		} else {
			v.setBackground(activity.getResources().getDrawable(R.drawable.alunno_presente));
			dim.setChecked(true);
		}

	}

}
