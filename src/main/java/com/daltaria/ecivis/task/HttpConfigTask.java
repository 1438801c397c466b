/*
 * Reads configuration rows from the service and stores the value of the PastoBianco key in
 * preferences under "PASTOBIANCO". The reply is parsed as a ConfigToken, whose data is a list of
 * rows of strings: the key at index 0 and the value at index 1. HttpLoginTask starts it after a
 * successful login.
 */
package com.daltaria.ecivis.task;

import android.app.Activity;
import android.content.SharedPreferences;

import com.daltaria.ecivis.Ecivis;
import com.daltaria.ecivis.token.ConfigToken;
import com.daltaria.http.HTTPRequest;
import com.daltaria.parser.JsonParser;

import java.util.ArrayList;

/**
 * RECUPERA DAL MICROSERVIZIO ALCUNE IMPOSTAZIONI
 * 
 */
public class HttpConfigTask extends HTTPRequest {

	
	public HttpConfigTask(Activity activity, String url) {
		// A null parameter list means the request carries no form parameters.
		super(activity, url, null);
	}
	
	@Override
	protected void onPostExecute(String result){
		
		super.onPostExecute(result);
		
		ConfigToken configToken = (ConfigToken) JsonParser.fromJSON(result, ConfigToken.class);

		if(configToken != null && configToken.isSuccess()){
			
			SharedPreferences prefs = Ecivis.getPrefs(activity);
			
			for(ArrayList<String> riga:configToken.getData()){
				// The key must match exactly; if several rows match, each overwrites the previous
				// one, so the last wins.
				if(riga.get(0).equals("ePrenotazione.*.PastoBianco")){
					String valore = riga.get(1);
					Ecivis.addPreference(prefs, "PASTOBIANCO", valore);
				}
			}
			
		}
		else{
			// On failure, or with no usable reply, no preference is changed.
			System.out.println("RICHIESTA CONFIGURAZIONI UTENTE: ERRORE DI COMUNICAZIONE CON IL SERVER");
		}
		
	}

}
