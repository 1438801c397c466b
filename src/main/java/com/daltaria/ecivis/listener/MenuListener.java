/*
 * Dispatches taps on the main menu list by the action string of the tapped Vocemenu. SCARICA
 * downloads data for the stored user's booking date, PRENOTA and RIEPILOGO open their activities
 * with a slide animation, and SALVA starts SalvaDatiTask. Any other action string does nothing.
 * The item is read through the list's adapter, so the list must be backed by a MenuAdapter.
 */
package com.daltaria.ecivis.listener;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.daltaria.ecivis.Ecivis;
import com.daltaria.ecivis.PrenotazioneActivity;
import com.daltaria.ecivis.R;
import com.daltaria.ecivis.RiepilogoActivity;
import com.daltaria.ecivis.adapter.MenuAdapter;
import com.daltaria.ecivis.entity.Utente;
import com.daltaria.ecivis.entity.Vocemenu;
import com.daltaria.ecivis.task.HttpGetDatiTask;
import com.daltaria.ecivis.task.SalvaDatiTask;
import com.daltaria.http.HTTPUrlParams;
import com.daltaria.parser.DateParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MenuListener implements AdapterView.OnItemClickListener {

	private Activity activity;
	
	public MenuListener(Activity activity) {
		super ();
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> list, View view, int pos, long id) {
		
		MenuAdapter adapter = (MenuAdapter) list.getAdapter();
		Vocemenu voce = (Vocemenu) adapter.getItem(pos);
		String azione = voce.getAzione();
		
		// Comparisons are case-sensitive, and azione must not be null because equals is called on
		// it.
		if (azione.equals ("SCARICA")) this.scarica();
		else if (azione.equals ("PRENOTA")) this.prenota();
		else if (azione.equals ("RIEPILOGO")) this.riepilogo();
		else if (azione.equals ("SALVA")) this.salva();
	}
	
	private void scarica() {
		
		//1. Recupero la data della prenotazione e la formatto come stringa AAAA-MM-GG
		//da passare al web service.
		SharedPreferences prefs = Ecivis.getPrefs(activity);
		Utente utente = (Utente) Ecivis.getPreference (prefs, "UTENTE", Utente.class);
		// Reformats the stored yyyyMMdd booking date into yyyy-MM-dd for the giorno parameter; the
		// UTENTE preference must already hold a user.
		String data_prenotazione = DateParser.stringToString(utente.getData_prenotazione(), "yyyyMMdd", "yyyy-MM-dd");
		
		//2. Interrogo il web service con la data ottenuta prima
		String url = "/ePrenotazione/prenotazionemobile/getDati2";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("giorno", data_prenotazione));
		
		//3. Lancio il processo in background che scarica i dati dal server
		HttpGetDatiTask httpGetDatiTask = new HttpGetDatiTask(activity, url, params);
		// URL and parameters travel through the constructor, so execute gets an empty array.
		httpGetDatiTask.execute(new HTTPUrlParams [0]);
	}
	
	private void prenota() {
		Intent intent = new Intent(activity, PrenotazioneActivity.class);
		activity.startActivity(intent);
		// The transition is overridden right after startActivity so the new screen slides in from
		// the right instead of using the default animation.
		activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}
	
	private void riepilogo() {
		Intent intent = new Intent(activity, RiepilogoActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}
	
	private void salva() {
		SalvaDatiTask salvaDatiTask = new SalvaDatiTask(activity);
		salvaDatiTask.execute(new Void [0]);
	}
}
