package com.daltaria.ecivis.task;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.daltaria.ecivis.Ecivis;
import com.daltaria.ecivis.LoginActivity;
import com.daltaria.ecivis.R;
import com.daltaria.ecivis.token.Token;
import com.daltaria.http.HTTPRequest;
import com.daltaria.logger.Logger;
import com.daltaria.parser.JsonParser;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * SALVA I DATI SUL SERVER DEL MICROSERVIZIO
 * 
 * 
 */
public class HttpSetDatiTask extends HTTPRequest {

	
	public HttpSetDatiTask(final Activity activity, final String url, final List<NameValuePair> params) {
		super(activity, url, params);
	}
	
	/**
	 * On success it chains GeneraPDFTask. On failure it stores and shows a message.
	 */
	@Override
	protected void onPostExecute(String response){
		
		SharedPreferences prefs = Ecivis.getPrefs(activity);
		
		/*
		 * 1 TENTATIVO COMUNICAZIONE CON IL SERVER
		 */
		if(response==null){
			// The stored message ends with "RIPROVARE" while the displayed one does not.
			Ecivis.addPreference(prefs, "MESSAGGIO", "IMPOSSIBILE COMUNICARE CON IL SERVER. RIPROVARE");
			this.renderMessaggio("IMPOSSIBILE COMUNICARE CON IL SERVER");
		}
		else{

			/*
			 * 2 INTERPRETAZIONE DEL TOKEN
			 */
			Token token = (Token) JsonParser.fromJSON(response, Token.class);
			if(token != null && token.isSuccess()){
				
				/*
				 * 3 A QUESTO PUNTO POSSO INVIARE LE PRENOTAZIONI AL SERVER PER UNA STAMPA
				 */
				GeneraPDFTask generaPDFTask = new GeneraPDFTask(activity);
				// The PDF step starts only after the server accepts the bookings.
				generaPDFTask.execute(new Void[]{});
				
			}
			else{

				Ecivis.addPreference(prefs, "MESSAGGIO", "ERRORE SALVATAGGIO PRENOTAZIONI. RIPROVARE");
				this.renderMessaggio("ERRORE SALVATAGGIO PRENOTAZIONI. RIPROVARE");
				/*
				 * 3 TENTATIVO COMUNICAZIONE AVVENUTO CON SUCCESSO, MA IL SERVER RISPONDE NEGATIVAMENTE
				 */
				if(token != null && token.getCode().intValue()==20){
					
					/*
					 * 4 COMUNICO LA NECESSITA DI UN NUOVO ACCESSO
					 */
					Intent intent = new Intent(activity, LoginActivity.class);
					// Error code 20 also sends the user back to login. Other codes leave the user
					// on this screen with the message.
					activity.startActivity(intent);
					activity.finish();
					activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
					
				}

			}

		}
		
		super.onPostExecute(response);
		
	}
	
	/**
	 * Needs label_messaggio and text_messaggio in the current activity's layout.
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
