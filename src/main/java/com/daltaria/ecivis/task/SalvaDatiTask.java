/*
 * Sends pupils changed locally to the server in two stages. On the background thread it gathers,
 * for each office in the list from the data manager, the pupils reported as modified, and joins
 * them into one flat list. Back on the UI thread it serializes that list to JSON. It sends the
 * list with the tablet connection id and the booking day of the stored user to an HttpSetDatiTask,
 * and closes its own progress dialog once that task has been started.
 */
package com.daltaria.ecivis.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.daltaria.ecivis.Ecivis;
import com.daltaria.ecivis.entity.Alunno;
import com.daltaria.ecivis.entity.Ufficio;
import com.daltaria.ecivis.entity.Utente;
import com.daltaria.ecivis.logic.DatiManager;
import com.daltaria.http.HTTPUrlParams;
import com.daltaria.parser.DateParser;
import com.daltaria.parser.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SalvaDatiTask extends AsyncTask<Void, Void, ArrayList<Alunno>> {
	/**
	 * Used as the context for the data manager and as the owner of the dialog, and is passed on to
	 * the HTTP task.
	 */
	private final Activity activity;
	/**
	 * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread, so it is
	 * non-null whenever it is dismissed.
	 */
	private ProgressDialog dialog = null;

	public SalvaDatiTask(Activity activity) {
		this.activity = activity;
	}

	/**
	 * mette le informazioni in HashMap, ma potrebbe anche assegnarle ad una
	 * lista di alunni che vengono trattati indipendentemente dall'ufficio
	 */
	@Override
	protected ArrayList<Alunno> doInBackground(Void... unused) {
		DatiManager datiManager = new DatiManager(activity);
		HashMap<String, ArrayList<Alunno>> dati = new HashMap<String, ArrayList<Alunno>>();
		ArrayList<Alunno> alunniModificati = new ArrayList<Alunno>();
		ArrayList<Ufficio> uffici = (ArrayList<Ufficio>) datiManager.getDatiLista(
				"ufficio", new String[] { "_id", "idufficio" }, Ufficio.class);
		// Pupils are appended in office order; with no offices the result is an empty list, and
		// onPostExecute still sends it, as the JSON "[]".
		for (Ufficio u : uffici) {
			ArrayList<Alunno> alunni = (ArrayList<Alunno>) datiManager
					.getAlunniModificatiByUfficio(u.get_id());
			// nell'HashMap mantengo l'id dell'ufficio per dopo
			dati.put(u.getIdufficio(), alunni);
			// lista tutta, indipendentemente dall'ufficio
			alunniModificati.addAll(alunni);
		}
		return alunniModificati;
	}

	@Override
	protected void onPreExecute() {
		// Shown before the background work starts; outside touches cannot close it, so it stays
		// until onPostExecute.
		dialog = new ProgressDialog(activity);
		dialog.setTitle("Attendere");
		dialog.setMessage("Caricamento dati...");
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	@Override
	protected void onPostExecute(ArrayList<Alunno> result) {
		super.onPostExecute(result);
		// recupero le informazioni
		SharedPreferences prefs = Ecivis.getPrefs(activity);
		Utente utente = (Utente) Ecivis.getPreference(prefs, "UTENTE", Utente.class);
		// The stored booking day is expected in yyyyMMdd and is sent as dd/MM/yyyy; if it cannot
		// be parsed, stringToString returns null and the giorno parameter carries null.
		String data = DateParser.stringToString(utente.getData_prenotazione(),
				"yyyyMMdd", "dd/MM/yyyy");
		// preparo i dati per la chiamata http
		String alunni = JsonParser.toJSON(result);
		String idcomunicazione = Ecivis.getPreference(prefs, "IDCOMUNICAZIONE");
		String url = "/ePrenotazione/prenotazionemobile/setDati3";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("idtabletconnessione",
				idcomunicazione));
		params.add(new BasicNameValuePair("giorno", data));
		params.add(new BasicNameValuePair("alunni", alunni));
		// richiamo la chiamata http
		HttpSetDatiTask httptask = new HttpSetDatiTask(activity, url, params);
		// The URL and parameters go through the constructor, so execute is given an empty
		// parameter array.
		httptask.execute(new HTTPUrlParams[0]);
		// The dialog closes as soon as the HTTP task is started, without waiting for its response.
		dialog.dismiss();
	}

}
