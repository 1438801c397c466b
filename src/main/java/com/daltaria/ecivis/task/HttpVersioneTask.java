package com.daltaria.ecivis.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.daltaria.ecivis.Ecivis;
import com.daltaria.ecivis.MainActivity;
import com.daltaria.ecivis.token.Token;
import com.daltaria.http.HTTPRequest;
import com.daltaria.logger.Logger;
import com.daltaria.parser.JsonParser;

/**
 * RECUPERA LA VERSIONE ATTUALE DELLAPPLICAIZONE DAL MICROSERVIZIO
 * 
 */
public class HttpVersioneTask extends HTTPRequest {

	
	public HttpVersioneTask(final Activity activity, final String url) {
		super(activity, url, null);
	}
	
	@Override
	protected void onPostExecute(String result){
		
		super.onPostExecute(result);
		
		Token token = (Token) JsonParser.fromJSON(result, Token.class);

		// On failure, or with no usable reply, nothing happens: no dialog is shown and no activity
		// is started.
		if(token != null && token.isSuccess()){
			
			// Compared by exact string equality, so any difference, including an older server
			// value, triggers the dialog.
			String versioneInstallata = Ecivis.VERSIONE;//versione dellapk
			// The server returns the current version in the message field.
			String versioneAggiornata = token.getMessage();//versione fornita dal server
			
			Logger.log("Confronto tra versione installata e versione attuale fornita dal server:");
			Logger.log("installata: " + versioneInstallata + " - attuale: " + versioneAggiornata);
			
			if(!versioneInstallata.equals(versioneAggiornata)){
				
				/*
				 * 0 INSTALLO UNALERTDIALOG DI CONFERMA
				 */
		        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
				dialog.setTitle("Aggiornamento versione");
				dialog.setMessage("È stata rilasciata una nuova versione dell'applicazione.\nAvviare il download?");
				// Confirm runs AggiornaTask as the click listener. Annulla has no listener, so it
				// only closes the dialog and MainActivity is not started.
				dialog.setPositiveButton("Conferma", new AggiornaTask(activity));
				dialog.setNegativeButton("Annulla", null);
				dialog.show();
				
			}
			else{
				
				/*
				 * FACCIO SEMPLICEMENTE PARTIRE LA MAIN ACTIVITY CON I DATI SCARICATI
				 */
				Intent intent = new Intent(activity, MainActivity.class);
				activity.startActivity(intent);
				activity.finish();
				
			}
			
		}
		
	}

}
