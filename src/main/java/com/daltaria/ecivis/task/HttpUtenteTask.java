/*
 * Turns the user data returned after login into a new Utente and saves it to the database and
 * preferences. It then starts HttpVersioneTask to compare app versions. A missing or unsuccessful
 * reply is logged and sends the user back to LoginActivity, replacing the current activity.
 */
package com.daltaria.ecivis.task;

import android.app.Activity;
import android.content.Intent;

import com.daltaria.ecivis.Ecivis;
import com.daltaria.ecivis.LoginActivity;
import com.daltaria.ecivis.entity.Utente;
import com.daltaria.ecivis.logic.UtenteManager;
import com.daltaria.ecivis.token.UtenteToken;
import com.daltaria.http.HTTPRequest;
import com.daltaria.http.HTTPUrlParams;
import com.daltaria.logger.Logger;
import com.daltaria.parser.DateParser;
import com.daltaria.parser.JsonParser;

import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * RECUPERA IL NOME UTENTE E LO MEMORIZZA
 * 
 */
public class HttpUtenteTask extends HTTPRequest {

	
	public HttpUtenteTask(final Activity activity, final String url, final List<NameValuePair> params) {
		super(activity, url, params);
	}
	
	@Override
	protected void onPostExecute(String result){
		
		super.onPostExecute(result);
		
		UtenteToken utenteToken = (UtenteToken) JsonParser.fromJSON(result, UtenteToken.class);

		if(utenteToken != null && utenteToken.isSuccess()){
			
			/*
			 * 1 CREO IL NUOVO UTENTE
			 */
			Utente utente = new Utente();
			// Each value is copied from the token into a newly built user, so no earlier stored
			// user is merged in.
			utente.setIdutente(utenteToken.getIdutente());
			utente.setCognome(utenteToken.getCognome());
			utente.setNome(utenteToken.getNome());
			utente.setEmail(utenteToken.getEmail());
			utente.setUsername(utenteToken.getUsername());
			// The access time is set to now in yyyyMMddHHmmss form; DrawSplashTask reads it for
			// its seven-day check.
			utente.setData_accesso(DateParser.dateToString(new Date(), "yyyyMMddHHmmss"));
			// A fresh login starts with no booking day and no download time.
			utente.setData_prenotazione(null);
			utente.setData_download(null);
			
			/*
			 * 2 SALVO UTENTE SUL DB
			 */
			UtenteManager utenteManager = new UtenteManager(activity);
			// The user is saved to the database and then to preferences, so both hold the same
			// record.
			utenteManager.saveUtente(utente);
			
			/*
			 * 3 PUT A PREFERENCES
			 */
			Ecivis.addPreference(Ecivis.getPrefs(activity), "UTENTE", utente);
			
			/*
			 * 4 RECUPERO LA VERSIONE ATTUALE DA AGGIORNARE
			 */
			HttpVersioneTask httpVersioneTask = new HttpVersioneTask(activity, "/eLib/metadata/utilnofilter/getEcivisMobileVersion");
			// Started only after the user is stored, so the user is already saved before the
			// version check may switch activity.
			httpVersioneTask.execute(new HTTPUrlParams[]{});
			
		}
		else{
			/*
			 * PER QUALCHE MOTIVO NON RIESCO A RECUPERARE LUTENTE, TORNO INDIETRO
			 */
			Logger.log("ERRORE - HTTP UTENTE TASK");
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
			activity.finish();
			
		}
		
	}

}
