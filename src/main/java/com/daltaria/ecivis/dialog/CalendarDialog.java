/*
 * Lets the user pick a booking day and, when it differs from the Utente's stored date, discards
 * the day's work after a confirmation. The constructor wires everything. Tapping a day selects it.
 * Confirm turns the selection, or today when none is selected, into yyyyMMdd and compares it with
 * the stored date. The alert's confirm then saves the new date, clears the download date and
 * booking data, sets STEP to CONNESSIONE and restarts MainActivity.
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

import com.daltaria.calendar.CalendarView;
import com.daltaria.ecivis.Ecivis;
import com.daltaria.ecivis.MainActivity;
import com.daltaria.ecivis.R;
import com.daltaria.ecivis.entity.Utente;
import com.daltaria.ecivis.logic.DatiManager;
import com.daltaria.ecivis.logic.UtenteManager;
import com.daltaria.parser.DateParser;

import java.util.Date;

public class CalendarDialog extends Dialog 
{
	public CalendarDialog(final Activity activity)
	{
		super(activity);

		// Window features must be requested before setContentView adds content, so this comes
		// first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setCanceledOnTouchOutside(true);

		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		
		this.getWindow().setAttributes(params);

		LayoutInflater inflater = activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.activity_calendario, null);
		this.setContentView(view);

		//IMPOSTA CALENDARIO
		TextView text_titolo = (TextView)view.findViewById(R.id.text_titolo);
		text_titolo.setText("Data di prenotazione");

		final CalendarView calendar_data_prenotazione = (CalendarView)this.findViewById(R.id.calendar_data_prenotazione);
		calendar_data_prenotazione.setOnDayClickListener(new CalendarView.OnDayClickListener()
		{
			@Override
			public void onDayClicked(CalendarView.CalendarAdapter adapter, View view, int position, long id, CalendarView.Day item)
			{
				// Records the tapped day in the adapter; the confirm handler reads it back through
				// getSelectedDay.
				adapter.selectDay(item);
			}
		});

		Button button_conferma = (Button)this.findViewById(R.id.button_conferma);
		button_conferma.setOnClickListener
		(
			new View.OnClickListener() 
			{
				public void onClick(View view)
				{
					final SharedPreferences prefs = Ecivis.getPrefs(activity);
					// Relies on a UTENTE preference already being stored; the check below only
					// matches when that stored date uses the same yyyyMMdd form.
					final Utente utente = (Utente)Ecivis.getPreference(prefs, "UTENTE", Utente.class);
					final String utenteDataPrenotazione = utente.getData_prenotazione();
					final String dataPrenotazione;
					
					CalendarView.Day selectedDay = calendar_data_prenotazione.getSelectedDay();
					// The text is built as d/M/year and reparsed so each part comes out
					// zero-padded; the +1 treats getMonth as zero-based. Day 5 with month index 2
					// gives "5/3/<year>" and then "<year>0305".
					if(selectedDay == null)
						dataPrenotazione = DateParser.dateToString(new Date(), "yyyyMMdd");
					else
						dataPrenotazione = DateParser.stringToString(selectedDay.getDay()+"/"+(selectedDay.getMonth()+1)+"/"+selectedDay.getYear(), "dd/MM/yyyy", "yyyyMMdd");
					
					final String data = DateParser.stringToString(dataPrenotazione, "yyyyMMdd", "dd MMMM yyyy");
					
					// Picking the day that is already stored just closes the dialog and discards
					// nothing.
					if(dataPrenotazione.equals(utenteDataPrenotazione))
						CalendarDialog.this.dismiss();
					else
					{
						AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
			
					    dialog.setTitle("Cambio data di prentazione");
					    dialog.setMessage("Confermi di voler cambiare la giornata di prenotazione perdendo il lavoro svolto?");
					    
					    dialog.setPositiveButton("Conferma", new DialogInterface.OnClickListener() 
					    {
					        public void onClick(DialogInterface dlg, int btn) 
					        {
					            TextView text_data_prenotazione = (TextView)activity.findViewById(R.id.text_data_prenotazione);
					            text_data_prenotazione.setText(data);
					            
					            UtenteManager utenteManager = new UtenteManager(activity);
					            DatiManager  datiManager = new DatiManager(activity);
					            
					            // Converts the displayed long form back to yyyyMMdd before it is
					            // saved.
					            String dataString = DateParser.stringToString(data, "dd MMMM yyyy", "yyyyMMdd");
					            
					            utente.setData_download(null);
					            utente.setData_prenotazione(dataString);
					            // The user is saved through UtenteManager and also written to the
					            // preferences, so both copies carry the new date and the cleared
					            // download date.
					            utenteManager.saveUtente(utente);
					            
					            Ecivis.addPreference(prefs, "UTENTE", utente);
					            Ecivis.addPreference(prefs, "STEP", "CONNESSIONE");
					            
					            datiManager.cleanDatiPrenotazione();
					            
					            // Dismissing before finish keeps the dialog window from outliving
					            // its activity.
					            CalendarDialog.this.dismiss();
					            
			            		Intent intent = new Intent(activity, MainActivity.class);
			            		activity.startActivity(intent);
			            		activity.finish();
					        }
					    });
			
					    // A null listener just closes the alert and leaves the calendar dialog
					    // open.
					    dialog.setNegativeButton("Annulla", null);
			
					    dialog.show();
					}
				}
			}
		);

		Button button_annulla = (Button)this.findViewById(R.id.button_annulla);
		button_annulla.setOnClickListener
		(
			new View.OnClickListener() 
			{
				public void onClick(View view) 
				{
					CalendarDialog.this.dismiss();
				}
			}
		);
	}
}
