/*
 * Back-button handler for the step-by-step selection flow kept in preferences. At CONNESSIONE, or
 * at the stored MINSTEP, it just closes the activity. Otherwise it moves STEP back one level, from
 * ALUNNO to CLASSE, CIRCOLOSCUOLA, FASCIA, UFFICIO and CONNESSIONE, then starts
 * PrenotazioneActivity again and closes the current one.
 */
package com.daltaria.ecivis.listener;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.daltaria.ecivis.Ecivis;
import com.daltaria.ecivis.PrenotazioneActivity;
import com.daltaria.ecivis.R;

public class GoBackListener implements View.OnClickListener {

	private Activity activity;

	public GoBackListener(Activity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		SharedPreferences prefs = Ecivis.getPrefs(activity);
		String stepPref = Ecivis.getPreference(prefs, "STEP");
		String minstepPref = Ecivis.getPreference(prefs, "MINSTEP");

		String stepValue = null;
		// STEP must be set, because a null value throws here. MINSTEP is optional and ends the
		// flow only when it equals STEP.
		if (stepPref.equals("CONNESSIONE") || (minstepPref != null && stepPref.equals(minstepPref))) {
			activity.finish();
			activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
		} else {
			if (stepPref.equals("UFFICIO")) {
				stepValue = "CONNESSIONE";
			} else if (stepPref.equals("FASCIA")) {
				stepValue = "UFFICIO";
			} else if (stepPref.equals("CIRCOLOSCUOLA")) {
				stepValue = "FASCIA";
			} else if (stepPref.equals("CLASSE")) {
				stepValue = "CIRCOLOSCUOLA";
			} else if (stepPref.equals("ALUNNO")) {
				stepValue = "CLASSE";
			}
			// An unknown STEP leaves stepValue null, and that null is what gets passed to
			// addPreference.
			Ecivis.addPreference(prefs, "STEP", stepValue);
	
			Intent browserIntent = new Intent(activity, PrenotazioneActivity.class);
			activity.startActivity(browserIntent);
			activity.finish();
			activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
		}
	}

}
