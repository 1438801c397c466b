/*
 * Builds the main menu in the background from the stored user, then on the UI thread shows the
 * user's details, the booking date and the menu list. doInBackground reads the user saved under
 * the UTENTE preference and chooses the menu entries by whether a download date is set. It also
 * stores the preferences handle in the prefs field, which onPostExecute relies on because
 * AsyncTask runs doInBackground before it. onPreExecute opens a progress dialog that onPostExecute
 * closes as its last step. When the user has no booking date, onPostExecute sets it to today and
 * saves it both through UtenteManager and back into the preferences.
 */
package com.daltaria.ecivis.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daltaria.ecivis.Ecivis;
import com.daltaria.ecivis.R;
import com.daltaria.ecivis.adapter.MenuAdapter;
import com.daltaria.ecivis.entity.Utente;
import com.daltaria.ecivis.entity.Vocemenu;
import com.daltaria.ecivis.listener.MenuListener;
import com.daltaria.ecivis.logic.UtenteManager;
import com.daltaria.parser.DateParser;

import java.util.ArrayList;
import java.util.Date;

public class DrawMainTask extends AsyncTask<Void, Void, ArrayList<Vocemenu>> {

	// PROPERTIES
	private ProgressDialog dialog = null;
	/**
	 * Activity whose layout holds the views filled in onPostExecute; it is also the context for
	 * the preferences, the dialog and the managers.
	 */
	private final Activity activity;
	/**
	 * Set in doInBackground and read again in onPostExecute, so it stays null until the background
	 * step has run.
	 */
	private SharedPreferences prefs;
	
	// CONSTRUCTOR
	public DrawMainTask(Activity activity) {
		this.activity = activity;
	}

	// METHODS
	@Override
	protected ArrayList<Vocemenu> doInBackground(Void... unused) {

		// Entries are added in display order. The list is never null, so the check in
		// onPostExecute only filters out an empty list.
		ArrayList<Vocemenu> menu = new ArrayList<Vocemenu>();
		
		// recupero l'utente dalle preferenze
		this.prefs = Ecivis.getPrefs(activity);
		Utente utente = (Utente)Ecivis.getPreference(prefs, "UTENTE", Utente.class);
		String data_download = utente.getData_download();
		
		// A missing download date means the day's data have not been fetched yet, so the only
		// entry offered is the download action. Otherwise the three entries for booking, summary
		// and saving are offered, never together with the download entry.
		if (data_download==null) {
			// devo scaricare i dati
			Vocemenu scaricadati = new Vocemenu();
			scaricadati.setAzione("SCARICA");
			scaricadati.setTitolo("SCARICA DATI GIORNATA");
			scaricadati.setSottotitolo("Scaricamento dei dati iniziali della giornata");
			menu.add(scaricadati);
		}
		else {
			// ho già scaricato i dati
			Vocemenu prenotapasti = new Vocemenu();
			prenotapasti.setAzione("PRENOTA");
			prenotapasti.setTitolo("PRENOTAZIONE PASTI");
			prenotapasti.setSottotitolo("Gestione delle variazioni sui pasti della giornata");
			menu.add(prenotapasti);
			Vocemenu riepilogopasti = new Vocemenu();
			riepilogopasti.setAzione("RIEPILOGO");
			riepilogopasti.setTitolo("RIEPILOGO PRENOTAZIONI");
			riepilogopasti.setSottotitolo("Estrazione di un riepilogo dei pasti per giornata");
			menu.add(riepilogopasti);
			Vocemenu salvadati = new Vocemenu();
			salvadati.setAzione("SALVA");
			salvadati.setTitolo("SALVATAGGIO PRENOTAZIONI");
			salvadati.setSottotitolo("Salvataggio delle variazioni dei pasti per la giornata");
			menu.add(salvadati);
		}
		
		// ritorno il risultato al metodo onPostExecute
		return menu;
		
	}

	@Override
	protected void onPreExecute() {

		dialog = new ProgressDialog(activity);
		dialog.setTitle("Attendere");
		dialog.setMessage("Caricamento dati...");
		dialog.show();

	}

	@Override
	protected void onPostExecute(ArrayList<Vocemenu> menu) {
		
		// chiamo il metodo della superclasse (ereditarietà)
		super.onPostExecute(menu);
		
		// The user is read again rather than passed from doInBackground, using the prefs field set
		// there.
		Utente utente = (Utente)Ecivis.getPreference(prefs, "UTENTE", Utente.class);
		
		// preparo le view
		TextView text_username = (TextView)activity.findViewById(R.id.text_username);
		TextView text_nome_cognome = (TextView)activity.findViewById(R.id.text_nome_cognome);
		TextView text_data_prenotazione = (TextView)activity.findViewById(R.id.text_data_prenotazione);
		TextView label_data_differenza = (TextView)activity.findViewById(R.id.label_data_differenza);
		
		// spiazzo i dati dell'utente loggato
		text_username.setText(utente.getUsername());
		text_nome_cognome.setText(utente.getNome() + " " + utente.getCognome());
		String data_prenotazione = utente.getData_prenotazione();
		// With no booking date, today's date in yyyyMMdd form becomes the booking date and is
		// written to both the UtenteManager store and the preferences, so later reads of either
		// find it set.
		if (data_prenotazione==null) {
			// se non c'e' devo metterla a oggi!
			String data_odierna = DateParser.dateToString(new Date(), "yyyyMMdd");
			data_prenotazione = data_odierna;
			utente.setData_prenotazione(data_prenotazione);
			// salvo l'utente con la data prenotazione impostata a oggi
			UtenteManager utenteManager = new UtenteManager(activity);
			utenteManager.saveUtente(utente);
			// salvo l'utente anche nelle preferenze
			SharedPreferences prefs = Ecivis.getPrefs(activity);
			Ecivis.addPreference(prefs, "UTENTE", utente);
		}
		
		// COLORO LA DATA DI PARTENZA per sapere se c'e' una differenza
		// calcolo la data attuale e la paragono con quella in utente
		String data_odierna = DateParser.dateToString(new Date(), "yyyyMMdd");
		// Both dates are yyyyMMdd strings, so plain string equality tells whether the booking date
		// is today.
		if (!data_odierna.equals(data_prenotazione)) {
			text_data_prenotazione.setTextColor(activity.getResources().getColor(R.color.rosso_scuro));
			// calcolo la differenza in giorni
			Date oggi = new Date();
            Date dataprenot = DateParser.stringToDate(data_prenotazione, "yyyyMMdd");
            long diff = oggi.getTime() - dataprenot.getTime();
            long diffdays = 0;
            // Milliseconds are divided by 86,400,000 and truncated toward zero: a gap of 36 hours
            // gives 1, minus 20 hours gives 0 and minus 30 hours gives -1.
            diffdays = diff / (24 * 60 * 60 * 1000);  
            if (diffdays==1) {
            	label_data_differenza.setText(diffdays + " giorno indietro");
            }
            else if (diffdays>1) {
            	label_data_differenza.setText(diffdays + " giorni indietro");
            }
            else if (diffdays==0) {
            	// Truncation toward zero makes future dates come out one day short, so the forward
            	// cases add 1: 0 is shown as 1 giorno avanti and -1 as 2 giorni avanti. The
            	// multiplication and addition run before the string concatenation.
            	label_data_differenza.setText((-1)*diffdays+1 + " giorno avanti");
            }
            else {
            	label_data_differenza.setText((-1)*diffdays+1 + " giorni avanti");
            }
            label_data_differenza.setVisibility(View.VISIBLE);
		}
		else {
			text_data_prenotazione.setTextColor(activity.getResources().getColor(R.color.verde_scuro));
			label_data_differenza.setVisibility(View.GONE);
		}
		// Read from the user object, which already holds today's date when the branch above filled
		// it in; the stored yyyyMMdd value is reformatted as day, month name and year.
		String data = DateParser.stringToString(utente.getData_prenotazione(), "yyyyMMdd", "dd MMMM yyyy");
		text_data_prenotazione.setText(data);
		
		// preparo la lista del menu
		if ((menu!=null) && (menu.size()>0)) {
			// With an empty menu this block is skipped, so the list view keeps whatever adapter
			// and listener it already had.
			ListView list_menu = (ListView)activity.findViewById(R.id.list_menu);
			// preparo l'adapter
			MenuAdapter menuAdapter = new MenuAdapter(activity, menu);
			// riattacco l'adapter alla listview
			list_menu.setAdapter(menuAdapter);
	
			// preparo il listener per quando si cambia l'item selezionato
			MenuListener menuListener = new MenuListener(activity);
			list_menu.setOnItemClickListener(menuListener);
			
		}
		// chiudo il messaggio di caricamento
		dialog.dismiss();
		
	}
	
}
