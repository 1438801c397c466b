/*
 * Handles the login button: it reads and trims the username and password fields, stores both in
 * the shared preferences under USERNAME and PASSWORD, then starts an HttpLoginTask that sends them
 * as usr and pwd to the login check path. The preferences are written before the task runs, so
 * they hold the entered values whatever the login outcome.
 */
package com.daltaria.ecivis.listener;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.daltaria.ecivis.Ecivis;
import com.daltaria.ecivis.R;
import com.daltaria.ecivis.task.HttpLoginTask;
import com.daltaria.http.HTTPUrlParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginListener implements View.OnClickListener {

	/**
	 * Activity whose layout must contain both edit fields, since they are looked up on every
	 * click.
	 */
	private Activity activity;
	
	public LoginListener (Activity activity) {
		super ();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		//1. Recupero username e password dal form
		EditText edit_username = (EditText) activity.findViewById(R.id.edit_username);
		EditText edit_password = (EditText) activity.findViewById(R.id.edit_password);
		String username = edit_username.getText().toString().trim();
		String password = edit_password.getText().toString().trim();
		
		//2. Autentico l'utente
		String url = "/eCivis/login/check";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("usr", username));
		params.add(new BasicNameValuePair("pwd", password));
		
		//4. Preparo i valori username e password nella preferences
		SharedPreferences prefs = Ecivis.getPrefs(activity);
		Ecivis.addPreference(prefs, "USERNAME", username);
		Ecivis.addPreference(prefs, "PASSWORD", password);
		
		//5. Lancio il task eseguito in background per effettuare il login all'utente
		HttpLoginTask httpLoginTask = new HttpLoginTask(activity, url, params);
		// URL and parameters reach the task through its constructor, so execute gets an empty
		// array.
		httpLoginTask.execute(new HTTPUrlParams [0]);
	
	}

}
