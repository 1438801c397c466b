/*
 * Handles the reply of the PDF request started by GeneraPDFTask. On success it clears local
 * booking data and resets the user's download and booking dates in preferences and the database.
 * It also sets STEP to CONNESSIONE and goes back to MainActivity. A missing reply or a failed
 * token leaves the data as it is and only records an error. Every outcome writes its message both
 * to "MESSAGGIO" in preferences and to the current screen.
 */
package com.daltaria.ecivis.task;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.daltaria.ecivis.Ecivis;
import com.daltaria.ecivis.MainActivity;
import com.daltaria.ecivis.R;
import com.daltaria.ecivis.entity.Utente;
import com.daltaria.ecivis.logic.DatiManager;
import com.daltaria.ecivis.logic.UtenteManager;
import com.daltaria.ecivis.token.DatiToken;
import com.daltaria.http.HTTPRequest;
import com.daltaria.logger.Logger;
import com.daltaria.parser.JsonParser;

import java.util.List;

import org.apache.http.NameValuePair;

public class HttpGeneraPDFTask extends HTTPRequest {
	
	
	public HttpGeneraPDFTask(final Activity activity, final String url, final List<NameValuePair> params) {
		super(activity, url, params);
	}
	
	@Override
	protected void onPostExecute(String response){
		
		SharedPreferences prefs = Ecivis.getPrefs(activity);
		
		// A null response means no reply arrived, so it is handled before any parsing.
		if(response==null){
			Ecivis.addPreference(prefs, "MESSAGGIO", "IMPOSSIBILE COMUNICARE COL SERVER");
			this.renderMessaggio("IMPOSSIBILE COMUNICARE COL SERVER");
		}
		else{
			
			DatiToken datiToken = (DatiToken) JsonParser.fromJSON(response, DatiToken.class);

			if(datiToken != null && datiToken.isSuccess()){
				
				DatiManager datiManager = new DatiManager(activity);
				UtenteManager utenteManager = new UtenteManager(activity);
				
				/*
				 * 1 rimuovo i dati di prenotazione
				 */
				datiManager.cleanDatiPrenotazione();
				
				/*
				 * 2 cancello i valori da data_download e data_prenotazione
				 */
				Utente utente = (Utente) Ecivis.getPreference(prefs, "UTENTE", Utente.class);
				// The user is read from preferences and must be present there.
				utente.setData_download(null);
				utente.setData_prenotazione(null);
				// The updated user is written both to preferences and, a few lines later, to the
				// database, so both hold the cleared dates.
				Ecivis.addPreference(prefs, "UTENTE", utente);
				Ecivis.addPreference(prefs, "STEP", "CONNESSIONE");
				Ecivis.addPreference(prefs, "MESSAGGIO", "PRENOTAZIONI SALVATE");
				this.renderMessaggio("PRENOTAZIONI SALVATE");
				utenteManager.saveUtente(utente);
				
				/*
				 * 3 ritorno alla home page
				 */
				Intent intent = new Intent(activity, MainActivity.class);
				activity.startActivity(intent);
				activity.finish();
	    		// Called right after starting and finishing, so it sets the slide animation for
	    		// this switch.
	    		activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
				
			}
			else{
				Ecivis.addPreference(prefs, "MESSAGGIO", "ERRORE GENERAZIONE PDF");
				this.renderMessaggio("ERRORE GENERAZIONE PDF");
			}
			
		}
		
		super.onPostExecute(response);
		
	}
	
	/**
	 * Used for errors and success alike; the current layout must contain label_messaggio and
	 * text_messaggio. The label is made visible, the text is set, and the message is also logged.
	 */
	private void renderMessaggio(final String errore){
		
		Logger.log(errore);
		
		// RENDERIZZO LA LABEL
		TextView label_messaggio = (TextView) activity.findViewById(R.id.label_messaggio);
		label_messaggio.setVisibility(View.VISIBLE);
		
		// RENDERIZZO IL TESTO
		TextView text_messaggio = (TextView) activity.findViewById(R.id.text_messaggio);
		text_messaggio.setText(errore);
		
	}

}
