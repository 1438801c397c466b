/*
 * Offers four maintenance actions from one modal dialog: sending the zipped log files, opening
 * CalendarDialog to change the booking day, resetting the day's data, and checking for a new app
 * version. The log send and the reset each ask for confirmation through an AlertDialog first; the
 * calendar and the version check run at once. Network work is handed to HttpSendLogTask and
 * HttpVersioneTask, which receive the relative service path in their constructors.
 */
package com.daltaria.ecivis.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.daltaria.ecivis.Ecivis;
import com.daltaria.ecivis.MainActivity;
import com.daltaria.ecivis.R;
import com.daltaria.ecivis.entity.Utente;
import com.daltaria.ecivis.logic.DatiManager;
import com.daltaria.ecivis.task.HttpSendLogTask;
import com.daltaria.ecivis.task.HttpVersioneTask;
import com.daltaria.http.HTTPUrlParams;
import com.daltaria.logger.Logger;
import com.daltaria.zipper.Zipper;

import java.io.File;

public class UtilitaDialog extends Dialog
{
	public UtilitaDialog(final Activity activity)
	{
		super(activity);

		// Must precede setContentView, which adds the inflated layout.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setCanceledOnTouchOutside(true);

		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		
		this.getWindow().setAttributes(params);

		LayoutInflater inflater = activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.activity_utilita, null);
		this.setContentView(view);

		TextView text_titolo = (TextView)view.findViewById(R.id.text_titolo);
		text_titolo.setText("Utilit\u00e0");

		Button button_log = (Button)view.findViewById(R.id.button_log);
		button_log.setOnClickListener
		(
			new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
					
				    dialog.setTitle("Invia log applicazione");
				    dialog.setMessage("Confermi l'invio dei log dell'applicazione a Esempio Software per l'analisi delle problematiche riscontrate?");
				    
				    dialog.setPositiveButton("Conferma", new DialogInterface.OnClickListener() 
				    {
				        public void onClick(DialogInterface dlg, int btn) 
				        {
				        	String url = "/ePrenotazione/prenotazionemobile/sendLog";
				        	// All files from Logger are packed into one archive; when Zipper
				        	// returns null, nothing is sent and no message is shown.
				        	File[] logFiles = Logger.getLogFiles();
				        	File zipFile = Zipper.zip(logFiles);
				        	
				        	if(zipFile != null)
				        	{
					        	HttpSendLogTask httpSendLogTask = new HttpSendLogTask(activity, url, null, zipFile);
				        		// The empty HTTPUrlParams array means no parameters are passed at
				        		// execute time; the path and the archive go in through the
				        		// constructor.
				        		httpSendLogTask.execute(new HTTPUrlParams[0]);
				        	}
				        }
				    });

				    dialog.setNegativeButton("Annulla", null);

				    dialog.show();
				}
			}
		);
		
		Button button_calendario = (Button)this.findViewById(R.id.button_calendario);
		button_calendario.setOnClickListener
		(
			new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					// This dialog closes first so only the calendar stays on screen;
					// CalendarDialog handles its own confirmation.
					UtilitaDialog.this.dismiss();
					CalendarDialog dialog = new CalendarDialog(activity);
					dialog.show();
				}
			}
		);

		Button button_reset = (Button)this.findViewById(R.id.button_reset);
		button_reset.setOnClickListener
		(
			new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
					
				    dialog.setTitle("Azzera dati giornata");
				    dialog.setMessage("Confermi l'azzeramento dei dati della giornata perdendo il lavoro svolto?");
				    
				    dialog.setPositiveButton("Conferma", new DialogInterface.OnClickListener() 
				    {
				        public void onClick(DialogInterface dlg, int btn) 
				        {
				            SharedPreferences prefs = Ecivis.getPrefs(activity);

				            // Unlike the date change in CalendarDialog, the reset keeps the
				            // booking date and updates only the preference copy of the user,
				            // clearing its download date.
				            Utente utente = (Utente)Ecivis.getPreference(prefs, "UTENTE", Utente.class);
				            utente.setData_download(null);
			
				            Ecivis.addPreference(prefs, "UTENTE", utente);
				            // STEP returns to CONNESSIONE and the day's booking data is cleaned
				            // before MainActivity is restarted.
				            Ecivis.addPreference(prefs, "STEP", "CONNESSIONE");

				            DatiManager datiManager = new DatiManager(activity);
				            datiManager.cleanDatiPrenotazione();
				    	    
				    		// Dismissed before finish so the dialog window does not outlive its
				    		// activity.
				    		UtilitaDialog.this.dismiss();
				            
				            Intent intent = new Intent(activity, MainActivity.class);
				    	    activity.startActivity(intent);
				    	    activity.finish();
				    	    // Called right after startActivity and finish, which is where Android
				    	    // applies custom enter and exit animations to this transition.
				    	    activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
				        }
				    });

				    dialog.setNegativeButton("Annulla", null);

				    dialog.show();
				}
			}
		);

		Button button_check_aggiorna = (Button)this.findViewById(R.id.button_check_aggiorna);
		button_check_aggiorna.setOnClickListener
		(
			new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					// Runs at once without confirmation; handling of the reported version is left
					// to HttpVersioneTask.
					HttpVersioneTask httpVersioneTask = new HttpVersioneTask(activity, "/eLib/metadata/utilnofilter/getEcivisMobileVersion");
					httpVersioneTask.execute(new HTTPUrlParams[0]);
				}
			}
		);
	}
}
