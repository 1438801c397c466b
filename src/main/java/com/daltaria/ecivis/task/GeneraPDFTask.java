/*
 * Gathers the data for a meal summary from local storage in the background, then on the UI thread
 * sends it as JSON to the PDF service through HttpGeneraPDFTask. onPreExecute shows a progress
 * dialog that cannot be dismissed by touching outside it. onPostExecute dismisses it after
 * starting the request; the dialog field is what links the two callbacks. A null summary, produced
 * when the school list is null, skips the request.
 */
package com.daltaria.ecivis.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.daltaria.ecivis.Ecivis;
import com.daltaria.ecivis.entity.CircoloScuola;
import com.daltaria.ecivis.entity.Connessione;
import com.daltaria.ecivis.entity.RiepilogoPasti;
import com.daltaria.ecivis.entity.Ufficio;
import com.daltaria.ecivis.entity.Utente;
import com.daltaria.ecivis.logic.DatiManager;
import com.daltaria.http.HTTPUrlParams;
import com.daltaria.parser.DateParser;
import com.daltaria.parser.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * GENERA IL PDF CON LA RICHIESTA AL MICROSERVIZIO
 * 
 */
public class GeneraPDFTask extends AsyncTask<Void, Void, RiepilogoPasti> {
	
	/**
	 * Created in onPreExecute and dismissed in onPostExecute, so the task must be started with
	 * execute for both callbacks to run in that order.
	 */
	private ProgressDialog dialog = null;
	
	private final Activity activity;
	
	public GeneraPDFTask(final Activity activity){
		
		this.activity = activity;
		
	}

	@Override
	protected RiepilogoPasti doInBackground(Void... unused) {

		RiepilogoPasti riepilogoPasti = new RiepilogoPasti();
		
		DatiManager datiManager = new DatiManager(activity);
		
		// Only the first connection row is used; the list must hold at least one row, or get(0)
		// throws.
		List<?> connessioni = datiManager.getDatiLista("connessione",
				new String[]{"_id", "idconnessione"},
				Connessione.class);
		Connessione connessione = (Connessione) connessioni.get(0);
		
		// Offices are filtered by the chosen connection's _id, and again only the first match is
		// taken.
		List<?> uffici = datiManager.getDatiLista(
				"ufficio", 
				new String[]{"idufficio"},
				"idconnessione=?", new String[]{connessione.get_id().toString()},
				Ufficio.class);
		Ufficio ufficio = (Ufficio) uffici.get(0);
		
		// Columns are renamed with aliases so each row can be read as a CircoloScuola.
		ArrayList<CircoloScuola> circoliscuole = (ArrayList) datiManager.getDatiLista(
				"circoloscuola", 
				new String[]{"idcircolo as circolo", "descrcircolo as circolodes", "idscuola as scuola", "descrscuola as scuolades", "email"}, 
				CircoloScuola.class);
		
		if(circoliscuole==null){
			riepilogoPasti=null;
		}
		else{
			
			SharedPreferences prefs = Ecivis.getPrefs(activity);
			
			// The user comes from preferences and must have a booking day set.
			Utente utente = (Utente) Ecivis.getPreference(prefs, "UTENTE", Utente.class);
			// The booking day is rewritten from yyyyMMdd into the dd/MM/yyyy form placed in the
			// summary.
			String data = DateParser.stringToString(utente.getData_prenotazione(), "yyyyMMdd", "dd/MM/yyyy");
			
			riepilogoPasti.setIdconnessione(connessione.getIdconnessione());
			riepilogoPasti.setUfficio(ufficio.getIdufficio());
			riepilogoPasti.setGiornata(data);
			riepilogoPasti.setScuole(circoliscuole);
			
		}
		
		return riepilogoPasti;
		
	}
	
	@Override
	protected void onPreExecute(){
		
		dialog = new ProgressDialog(activity);
		dialog.setTitle("Attendere");
		dialog.setMessage("Caricamento dati...");
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		
	}
	
	@Override
	protected void onPostExecute(RiepilogoPasti riepilogoPasti){
		
		super.onPostExecute(riepilogoPasti);
		
		if(riepilogoPasti!=null){
			
			String url="/eStampe/pasti/generaPasti";
			
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			
			String dati = JsonParser.toJSON(riepilogoPasti);
			
			// The whole summary travels as one form parameter named params that holds the JSON
			// text.
			params.add(new BasicNameValuePair("params", dati));
			
			HttpGeneraPDFTask httpGeneraPDFTask = new HttpGeneraPDFTask(activity, url, params);
			httpGeneraPDFTask.execute(new HTTPUrlParams[]{});
			
		}
		
		// Dismissed whether or not a request was started; the HTTP task runs on its own from here.
		dialog.dismiss();
		
	}

}
