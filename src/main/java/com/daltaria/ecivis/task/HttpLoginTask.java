/*
 * Sends the login request and handles its UserkeyToken reply. onPreExecute hides any previous info
 * message. On success, onPostExecute stores the user key in the static HTTPManager.ECIVIS_USERKEY
 * and starts HttpUtenteTask and HttpConfigTask, which then run independently of each other. A
 * rejected login clears the password field and shows the server's message. A reply that cannot be
 * parsed reopens LoginActivity.
 */
package com.daltaria.ecivis.task;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daltaria.ecivis.LoginActivity;
import com.daltaria.ecivis.R;
import com.daltaria.ecivis.token.UserkeyToken;
import com.daltaria.http.HTTPManager;
import com.daltaria.http.HTTPRequest;
import com.daltaria.http.HTTPUrlParams;
import com.daltaria.parser.JsonParser;

import java.util.List;

import org.apache.http.NameValuePair;

public class HttpLoginTask extends HTTPRequest {
	
    public HttpLoginTask(Activity activity, String url, List<NameValuePair> params){
    	super(activity, url, params);
    }
    
    @Override
    protected void onPreExecute(){
    	
    	super.onPreExecute();
    	
    	// NASCONDO IL MESSAGGIO PRECEDENTE
    	TextView text_info = (TextView) activity.findViewById(R.id.text_info);
    	// The layout must contain text_info; clearing and hiding it before the request keeps a
    	// stale message from showing during the new attempt.
    	text_info.setText("");
    	text_info.setVisibility(View.GONE);
    	
    }
    
    @Override
    protected void onPostExecute(String response) {
    	
    	super.onPostExecute(response);
		
		// A null response, or one that is not a token (both parse to null), reopens LoginActivity
		// and replaces the current one.
		UserkeyToken userkeyToken = (UserkeyToken) JsonParser.fromJSON(response, UserkeyToken.class);
		if(userkeyToken==null){
			
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
			activity.finish();
			
		}
		else{
			
			if(userkeyToken.isSuccess()){
				
				// Set before the two follow-up tasks are started, so the key is already in place
				// when they run; being static, it is shared beyond this activity.
				HTTPManager.ECIVIS_USERKEY = userkeyToken.getUserkey();//imposto la userkey
				
				/*
				 * RECUPERO LE INFORMAZIONI SULLUTENTE
				 */
				HttpUtenteTask httpUtenteTask = new HttpUtenteTask(activity, "/eCivis/layout/getUser", null);
				// This starts the chain that stores the user and then checks the app version.
				httpUtenteTask.execute(new HTTPUrlParams[]{});
				
				/*
				 * RECUPERO CONFIGURAZIONI
				 */
				HttpConfigTask httpConfigTask = new HttpConfigTask(activity, "/eCivis/layout/getConfig");
				httpConfigTask.execute(new HTTPUrlParams[]{});
			
			}
			else{
				
				((EditText) activity.findViewById(R.id.edit_password)).setText("");
				// The server's message for the failed login is shown again in the same view that
				// onPreExecute hid.
				TextView text_info = (TextView) activity.findViewById(R.id.text_info);
				text_info.setText(userkeyToken.getMessage());
				text_info.setVisibility(View.VISIBLE);
			
			}
			
		}

	}
    
}
