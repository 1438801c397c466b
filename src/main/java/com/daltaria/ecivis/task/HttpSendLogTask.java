/*
 * Handles the server reply after a log file is uploaded through HTTPFileRequest. It shows one of
 * three outcomes on screen: no reply, a success token, or a failed or unreadable token. It changes
 * no preferences and starts no activity.
 */
package com.daltaria.ecivis.task;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.daltaria.ecivis.R;
import com.daltaria.ecivis.token.Token;
import com.daltaria.http.HTTPFileRequest;
import com.daltaria.logger.Logger;
import com.daltaria.parser.JsonParser;

import java.io.File;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * INVIA I LOG AL SERVER DEL MICROSERVIZIO
 * 
 */
public class HttpSendLogTask extends HTTPFileRequest {

	
	/**
	 * The file is handed to HTTPFileRequest together with the URL and parameters.
	 */
	public HttpSendLogTask(final Activity activity, final String url, final List<NameValuePair> params, final File file) {
		super(activity, url, params, file);
	}
	
	@Override
	protected void onPostExecute(String response){
		
		/*
		 * 1 TENTATIVO COMUNICAZIONE CON IL SERVER
		 */
		if(response==null){
			this.renderMessaggio("IMPOSSIBILE COMUNICARE CON IL SERVER");
		}
		else{

			/*
			 * 2 INTERPRETAZIONE DEL TOKEN
			 */
			Token token = (Token) JsonParser.fromJSON(response, Token.class);
			// An unparsable reply gives a null token and is reported the same way as a failure.
			if(token != null && token.isSuccess()){
				
				this.renderMessaggio("LOG INVIATI AL SERVER CON SUCCESSO");
				
			}
			else{
				
				this.renderMessaggio("INVIO DEI LOG AL SERVER FALLITO");

			}

		}
		
		super.onPostExecute(response);
		
	}
	
	/**
	 * Used for every outcome; the current layout must contain label_messaggio and text_messaggio.
	 * The message is logged and then shown.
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
