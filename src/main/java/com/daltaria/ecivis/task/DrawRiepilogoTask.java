/*
 * Loads the grouping dimensions in the background and offers them in a custom dialog from which
 * the booking summary is built. onPreExecute prepares the dialog and its title without showing it,
 * and doInBackground fetches the dimensions through DatiManager. onPostExecute shows the booking
 * date and its gap from today on the activity, fills the dialog's list with the dimensions and
 * only then shows the dialog. Confirming builds the summary from those same dimensions into the
 * activity's list, while cancelling closes both the dialog and the activity.
 */
package com.daltaria.ecivis.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.daltaria.ecivis.Ecivis;
import com.daltaria.ecivis.R;
import com.daltaria.ecivis.adapter.DimensioneAdapter;
import com.daltaria.ecivis.adapter.RiepilogoAdapter;
import com.daltaria.ecivis.entity.Dimensione;
import com.daltaria.ecivis.entity.Riepilogo;
import com.daltaria.ecivis.entity.Utente;
import com.daltaria.ecivis.logic.DatiManager;
import com.daltaria.parser.DateParser;

import java.util.ArrayList;
import java.util.Date;

public class DrawRiepilogoTask extends AsyncTask<Void, Void, ArrayList<Dimensione>> {

	// PROPERTIES
	private final Activity activity;
	/**
	 * Created in onPreExecute and used by onPostExecute and both button handlers, so it exists
	 * before the task delivers its result.
	 */
	private Dialog dialog;
	
	// CONSTRUCTOR
	public DrawRiepilogoTask(Activity activity) {
		this.activity = activity;
	}

	// METHODS
	@Override
	protected ArrayList<Dimensione> doInBackground(Void... unused) {
		
		// Only the dimension query runs off the UI thread; the summary query itself runs later,
		// when confirming.
		DatiManager datiManager = new DatiManager(activity);
		ArrayList<Dimensione> dims = datiManager.getDimensioni();
		return dims;
		
	}

	@Override
	protected void onPreExecute() {

		super.onPreExecute();
		
		// USO UN DIALOG PERSONALE PER AVERE DIFFERENTI CONTROLLI!
		dialog = new Dialog(activity);
		// The title feature has to be requested before setContentView; the layout provides its own
		// title view.
		dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		// Touching outside closes only the dialog and leaves the activity open, unlike the cancel
		// button.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.activity_dimensioni);
		
		// The height wraps the content, so the dialog sizes itself to its list and buttons.
		android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        // No format arguments are given, so the string is used as it stands.
        String titolo = String.format("Riepilogo prenotazioni - Raggruppamenti");
        TextView text_titolo = (TextView)dialog.findViewById(R.id.text_titolo);
        text_titolo.setText(titolo);
        
	}

	
	@Override
	protected void onPostExecute(ArrayList<Dimensione> dims) {
		
		// chiamo il metodo della superclasse (ereditarietà)
		super.onPostExecute(dims);
		
		// recupero l'utente dalle preferenze
		SharedPreferences prefs = activity.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
		// The user is read from the PREFS shared preferences, opened directly here.
		Utente utente = (Utente)Ecivis.getPreference(prefs, "UTENTE", Utente.class);
		
		TextView text_data_prenotazione = (TextView)activity.findViewById(R.id.text_data_prenotazione);
		text_data_prenotazione.setText(DateParser.stringToString(utente.getData_prenotazione(), "yyyyMMdd", "dd MMMM yyyy"));
		
		// vedo se c'e' una data diversa se devo colorare di rosso
		TextView label_data_differenza = (TextView)activity.findViewById(R.id.label_data_differenza);
		String data_prenotazione = utente.getData_prenotazione();
		String data_odierna = DateParser.dateToString(new Date(), "yyyyMMdd");
		if (!data_odierna.equals(data_prenotazione)) {
			text_data_prenotazione.setTextColor(activity.getResources().getColor(R.color.rosso_scuro));
			// calcolo la differenza in giorni
			Date oggi = new Date();
            Date dataprenot = DateParser.stringToDate(data_prenotazione, "yyyyMMdd");
            long diff = oggi.getTime() - dataprenot.getTime();
            long diffdays = 0;
            // The day count is truncated as on the other screens, but there is no forward case.
            // Every value other than 1, including 0 and negative ones, takes the plural giorni fa
            // form; for example, 2 gives 2 giorni fa.
            diffdays = diff / (24 * 60 * 60 * 1000);  
            if (diffdays==1) {
            	label_data_differenza.setText(diffdays + " giorno fa");
            }
            else {
            	label_data_differenza.setText(diffdays + " giorni fa");
            }
            label_data_differenza.setVisibility(View.VISIBLE);
		}
		else {
			text_data_prenotazione.setTextColor(activity.getResources().getColor(R.color.verde_scuro));
			label_data_differenza.setVisibility(View.GONE);
		}
		
		// preparo la lista delle dimensioni
		ListView list_dimensioni = (ListView) dialog.findViewById(R.id.list_dimensioni);
		// preparo l'adapter
		DimensioneAdapter dimensioneAdapter = new DimensioneAdapter(activity, dims);
		// riattacco l'adapter alla listview
		list_dimensioni.setAdapter(dimensioneAdapter);

		// mostro la finestra di dialogo
		dialog.show();
		
		// gestisco il bottone conferma (dialog)
		Button button_conferma = (Button)dialog.findViewById(R.id.button_conferma);
		// On confirm the summary is queried on the UI thread with the same dims list shown in the
		// dialog, then displayed through a RiepilogoAdapter that also receives dims. dims can be
		// captured here because the parameter is never reassigned.
		button_conferma.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// estraggo i dati in base alle dimensioni scelte
				DatiManager datiManager = new DatiManager(activity);
				ArrayList<Riepilogo> datiRiepilogo = datiManager.getRiepilogo(dims);
				// preparo la lista dei dati
				ListView list_dati = (ListView) activity.findViewById(R.id.list_dati);
				// preparo l'adapter
				RiepilogoAdapter riepilogoAdapter = new RiepilogoAdapter(activity, datiRiepilogo, dims);
				// riattacco l'adapter alla listview
				list_dati.setAdapter(riepilogoAdapter);
				// chiudo la finestra di dialogo
				dialog.dismiss();
			}
		});

		// gestisco il bottone annulla (dialog)
		Button button_annulla = (Button)dialog.findViewById(R.id.button_annulla);
		// Cancelling dismisses the dialog, finishes the activity and plays the left-in/right-out
		// transition, which is requested right after finish so it applies to that exit.
		button_annulla.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// chiudo la finestra di dialogo e l'activity
				dialog.dismiss();
				activity.finish();
				activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
			}
		});
		
	}
	
}
