/*
 * Stores booking data downloaded from the server and restarts MainActivity when the save succeeds.
 * After parsing the DatiToken, it clears the old booking data and saves the new connections.
 * Result codes -1, -2 and -3 become error toasts. Any other result updates the user's download
 * time, clears the message, stores the first connection's tablet id under "IDCOMUNICAZIONE" and
 * relaunches MainActivity. An unparsable or unsuccessful reply only shows an error toast.
 */
package com.daltaria.ecivis.task;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.daltaria.ecivis.Ecivis;
import com.daltaria.ecivis.MainActivity;
import com.daltaria.ecivis.R;
import com.daltaria.ecivis.entity.Connessione;
import com.daltaria.ecivis.entity.Utente;
import com.daltaria.ecivis.logic.DatiManager;
import com.daltaria.ecivis.logic.UtenteManager;
import com.daltaria.ecivis.token.DatiToken;
import com.daltaria.http.HTTPRequest;
import com.daltaria.logger.Logger;
import com.daltaria.parser.DateParser;
import com.daltaria.parser.JsonParser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * SALVA I DATI DI PRENOTAZIONE SCARICATI DAL SERVER
 * 
 */
public class HttpGetDatiTask extends HTTPRequest {

	
	public HttpGetDatiTask(final Activity activity, final String url, final List<NameValuePair> params) {
		
		super(activity, url, params);
		
	}
	
	@Override
	protected void onPostExecute(String response){
		
		DatiToken datiToken = (DatiToken) JsonParser.fromJSON(response, DatiToken.class);

		if(datiToken != null && datiToken.isSuccess()){
			
			DatiManager datiManager = new DatiManager(activity);
			
			/*
			 * 1 RIMUOVO I DATI
			 */
			datiManager.cleanDatiPrenotazione();
			
			/*
			 * 2 SCRIVO I DATI
			 */
			ArrayList<Connessione> connessioni = datiToken.getConnessioni();
			// The id is read from the first connection before saving; an empty list has none and
			// is then refused by the save as incomplete data.
			Integer idtabletconnessione = connessioni.isEmpty() ? null : connessioni.get(0).getIdtabletconnessione();
			// Negative codes mean a write failure (-1), incomplete data (-2) or ambiguous data
			// from more than one source (-3); clearing has already happened by this point.
			int result = datiManager.saveDatiPrenotazione(connessioni);
			if(result==-1){
				this.renderErrore("SCRITTURA DEI DATI FALLITA");
			}
			else if(result==-2){
				this.renderErrore("DATI NON COMPLETI");
			}
			else if(result==-3){
				this.renderErrore("DATI AMBIGUI PER LA PRESENZA DI PI\u00d9 SORGENTI DATI");
			}
			else{
				
				UtenteManager utenteManager = new UtenteManager(activity);
				
				/*
				 * 1 RECUPERO L'UTENTE CORRENTE
				 */
				SharedPreferences prefs = Ecivis.getPrefs(activity);
				// The user comes from preferences and must be present there.
				Utente utente = (Utente) Ecivis.getPreference(prefs, "UTENTE", Utente.class);
				
				/*
				 * 2 AGGIORNO LA DATA DISCARICAMENTO
				 */
				utente.setData_download(DateParser.dateToString(new Date(), "yyyyMMddHHmmss"));
				// The download time, in yyyyMMddHHmmss form, is saved to both preferences and the
				// database so the two stay in step.
				Ecivis.addPreference(prefs, "UTENTE", utente);
				utenteManager.saveUtente(utente);
				
				/*
				 * 3 RESETTO I MESSAGGI
				 */
				Ecivis.addPreference(prefs, "MESSAGGIO", null);
				
				/*
				 * 4 SALVO LIDTABLETCONESSIONE
				 */
				Ecivis.addPreference(prefs, "IDCOMUNICAZIONE", idtabletconnessione);
				
				/*
				 * 5 RIPARTO
				 */
				Intent intent = new Intent(activity, MainActivity.class);
				activity.startActivity(intent);
				activity.finish();
	    		// Sets the slide animation for the restart just started.
	    		activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
				
				
			}

		}
		else{
			this.renderErrore("DATI SCARICATI NON VALIDI");
		}
		
		super.onPostExecute(response);
		
	}
	
	/**
	 * Logs the text and shows it as a long toast, both prefixed with "ERRORE: "; the user stays on
	 * the current activity.
	 */
	private void renderErrore(final String errore){

		Logger.log("ERRORE: " + errore);
		Toast toast = Toast.makeText(activity, "ERRORE: " + errore, Toast.LENGTH_LONG);
		toast.show();
		
	}
	
}
