/*
 * Decides on a background thread whether a stored user is still usable, then on the UI thread
 * shows a status text and opens either the login screen or the main screen. doInBackground reads
 * the user through UtenteManager and drops it when its last access is more than seven days old. It
 * then clears either the stored user or the pending message in preferences. onPostExecute picks
 * the next activity from that result and closes the splash activity.
 */
package com.daltaria.ecivis.task;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.TextView;

import com.daltaria.ecivis.Ecivis;
import com.daltaria.ecivis.LoginActivity;
import com.daltaria.ecivis.MainActivity;
import com.daltaria.ecivis.R;
import com.daltaria.ecivis.entity.Utente;
import com.daltaria.ecivis.logic.UtenteManager;
import com.daltaria.parser.DateParser;

import java.util.Calendar;
import java.util.Date;

/**
 * Controlla la presenza di un utente valido (presente e con accesso negli ultimi 7 giorni). Seleziona l'activity
 * iniziale di conseguenza.
 *
 */
public class DrawSplashTask extends AsyncTask<Void, Void, Utente>{
	
	/**
	 * Serves as context for the managers and preferences in the background, and afterwards for
	 * view lookup and navigation.
	 */
	private final Activity activity;
	
	public DrawSplashTask(final Activity activity){
		
		this.activity = activity;
		
	}

	@Override
	protected Utente doInBackground(Void... unused) {

		/*
		 * 0 verifico se lutente esiste
		 */
		UtenteManager utenteManager = new UtenteManager(activity);
		Utente utente = utenteManager.getUtente();
		if(utente!=null){
			// The access time is kept as text in yyyyMMddHHmmss form.
			Date dt = DateParser.stringToDate(utente.getData_accesso(), "yyyyMMddHHmmss");
			Calendar cal = Calendar.getInstance(); cal.setTime(dt);
			Calendar calDiff = Calendar.getInstance(); calDiff.setTime(new Date());
			// The limit is now minus seven calendar days; before is strict, so an access made
			// seven days and one minute ago falls before the limit and the user is dropped.
			calDiff.add(Calendar.DAY_OF_MONTH, -7);
			if(cal.before(calDiff)){
				utente=null;
			}
		}
		
		/*
		 * 1 tolgo i valori correnti dalle preferences
		 */
		if(utente==null){
			// An expired or missing user is cleared from both preferences and the database, so
			// later screens find no user in either place.
			Ecivis.addPreference(Ecivis.getPrefs(activity), "UTENTE", null);
			utenteManager.saveUtente(null);
		}
		else{
			// A valid user is kept as is; only a leftover message in preferences is cleared.
			Ecivis.addPreference(Ecivis.getPrefs(activity), "MESSAGGIO", null);	
		}
		
		return utente;
	}
	
	@Override
	protected void onPostExecute(final Utente utente){
		
		super.onPostExecute(utente);
		
		Intent intent=null;
		
		// The current activity's layout must contain R.id.text.
		TextView text = (TextView) activity.findViewById(R.id.text);

		if(utente==null){
			text.setText(activity.getResources().getString(R.string.utente_non_trovato));
			intent = new Intent(activity, LoginActivity.class);
		
		}
		else{
			text.setText(activity.getResources().getString(R.string.utente_trovato));
			intent = new Intent(activity, MainActivity.class);
			
		}
		
		activity.startActivity(intent);
		// Finishing takes the splash activity off the back stack, so Back does not return to it.
		activity.finish();
		
	}

}
