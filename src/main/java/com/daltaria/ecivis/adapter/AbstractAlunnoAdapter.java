/*
 * Animates each list row as it is shown, sliding it in from below or from above depending on
 * whether it lies after the previously shown row; subclasses fill the row first and return through
 * this getView.
 */
package com.daltaria.ecivis.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.daltaria.ecivis.R;

import java.util.List;

public class AbstractAlunnoAdapter extends ListaAdapter {
	/** CONSTRUTTORI **/
	public AbstractAlunnoAdapter(Activity activity, List dati) {
		super(activity, dati);
	}
	/** METODI PUBBLICI DI ANDROID CUSTOMIZZATI **/
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	   	// Row 4 shown after row 3 rises from the bottom; an equal or lower position drops from the
	   	// top.
	   	Animation animation = AnimationUtils.loadAnimation(activity, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
	   	convertView.startAnimation(animation);
	   	lastPosition = position;
	   	return convertView;
	}
}
