package com.daltaria.ecivis.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.daltaria.ecivis.PrenotazioneActivity;
import com.daltaria.ecivis.R;

/**
 * Base dei listener delle liste di prenotazione: le sottoclassi salvano la scelta e lo STEP
 * successivo, questa classe mostra lo step successivo (il contrario di GoBackListener).
 */
public class ListaListener implements AdapterView.OnItemClickListener {

	protected Activity activity;

	public ListaListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> list, View view, int pos, long id) {
		Intent browserIntent = new Intent(activity, PrenotazioneActivity.class);
		activity.startActivity(browserIntent);
		activity.finish();
		activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

}
