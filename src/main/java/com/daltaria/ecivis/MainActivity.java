/*
 * Shows the main screen: the title, the stored MESSAGGIO text, and the rest of the content drawn
 * by DrawMainTask. That task runs when the activity is created and again each time it resumes. The
 * buttons open UtilitaDialog, open manuale.pdf through OpenPDFListener, or ask for confirmation
 * and then log out. Logging out clears the user, booking and user data through the managers and
 * removes the UTENTE and STEP preferences. It then starts LoginActivity and finishes this screen.
 */
package com.daltaria.ecivis;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.daltaria.ecivis.dialog.UtilitaDialog;
import com.daltaria.ecivis.listener.OpenPDFListener;
import com.daltaria.ecivis.logic.DatiManager;
import com.daltaria.ecivis.logic.UtenteManager;
import com.daltaria.ecivis.task.DrawMainTask;
import com.daltaria.logger.Logger;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		TextView text_titolo = (TextView)findViewById(R.id.text_titolo);
		text_titolo.setText(getResources().getString(R.string.titolo));
		
		SharedPreferences prefs = Ecivis.getPrefs(this);
		String messaggio = Ecivis.getPreference(prefs, Ecivis.MESSAGGIO);
		
		TextView label_messaggio = (TextView)findViewById(R.id.label_messaggio);
		TextView text_messaggio = (TextView)findViewById(R.id.text_messaggio);
		text_messaggio.setText(messaggio);
		// The message text is always set, but its label shows only for a non-null, non-empty
		// message; otherwise the label is GONE and takes no space.
		if (messaggio != null && !messaggio.isEmpty()) label_messaggio.setVisibility(TextView.VISIBLE);
		else label_messaggio.setVisibility(TextView.GONE);
		
		// Android calls onResume right after onCreate on first start, so on launch the content is
		// drawn twice: once from here and once from onResume.
		DrawMainTask drawMainTask = new DrawMainTask(this);
		drawMainTask.execute();
		
		Button button_utilita = (Button)findViewById(R.id.button_utilita);
		button_utilita.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilitaDialog dialog = new UtilitaDialog(MainActivity.this);
				dialog.show();
			}
		});
		
		Button button_aiuto = (Button)findViewById(R.id.button_aiuto);
		button_aiuto.setOnClickListener(new OpenPDFListener(this, "manuale.pdf"));
		
		Button esci = (Button)findViewById(R.id.button_esci);
		esci.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
				dialog.setTitle("Esci");
				dialog.setMessage("Confermi di voler uscire dall'applicazione perdendo il lavoro svolto?");
				dialog.setPositiveButton("Conferma", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						Logger.log("LOGOUT");
						// pulisce i dati di configurazione
						UtenteManager utenteManager = new UtenteManager(MainActivity.this);
						// All stored session data is cleared before LoginActivity is started:
						// first the user and data through the managers, then the UTENTE and STEP
						// keys.
						utenteManager.saveUtente(null);
						DatiManager datiManager = new DatiManager(MainActivity.this);
						datiManager.cleanDatiPrenotazione();
						datiManager.cleanDatiUtente();
						SharedPreferences prefs = Ecivis.getPrefs(MainActivity.this);
						Ecivis.addPreference(prefs, Ecivis.UTENTE, (String)null);
						Ecivis.addPreference(prefs, Ecivis.STEP, (String)null);
						
						Intent intent = new Intent(MainActivity.this, LoginActivity.class);
						MainActivity.this.startActivity(intent);
						MainActivity.this.finish();
						// Called after startActivity and finish so the switch to the login screen
						// uses the right_in/left_out slide in place of the default animation.
						MainActivity.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
					}
				});
				// A null listener means Annulla only closes the dialog and keeps the session.
				dialog.setNegativeButton("Annulla", null);
				dialog.show();
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		DrawMainTask drawMainTask = new DrawMainTask(this);
		drawMainTask.execute();
	}
}
