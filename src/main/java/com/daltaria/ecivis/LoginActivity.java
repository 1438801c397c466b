package com.daltaria.ecivis;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.daltaria.ecivis.dialog.ImpostazioniDialog;
import com.daltaria.ecivis.listener.LoginListener;

public class LoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		// ripropongo le credenziali dell'ultimo accesso, salvate da LoginListener
		SharedPreferences prefs = Ecivis.getPrefs(this);
		((EditText)findViewById(R.id.edit_username)).setText(Ecivis.getPreference(prefs, Ecivis.USERNAME));
		((EditText)findViewById(R.id.edit_password)).setText(Ecivis.getPreference(prefs, Ecivis.PASSWORD));
		
		Button button_accedi = (Button)findViewById(R.id.button_accedi);
		button_accedi.setOnClickListener(new LoginListener(this));
		
		// indirizzo del server
		Button button_impostazioni = (Button)findViewById(R.id.button_impostazioni);
		button_impostazioni.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImpostazioniDialog dialog = new ImpostazioniDialog(LoginActivity.this);
				dialog.show();
			}
		});
		
		Button button_esci = (Button)findViewById(R.id.button_esci);
		button_esci.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
