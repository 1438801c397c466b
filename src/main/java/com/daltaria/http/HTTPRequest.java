/*
 * Sends one request to the server off the UI thread, but only when Wi-Fi or mobile data is
 * connected. Before sending, it appends the device serial to the parameter list, and the IMEI too
 * when the telephony service gives one. It then calls HTTPManager.execute and logs the URL,
 * parameters, timings and response. A progress dialog covers the time from onPreExecute to
 * onPostExecute; the response is returned, but this class only closes the dialog.
 */
package com.daltaria.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.daltaria.logger.Logger;
import com.daltaria.parser.DateParser;
import com.daltaria.parser.JsonParser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HTTPRequest extends AsyncTask<HTTPUrlParams, Integer, String> {

	private ProgressDialog dialog;
	protected Activity activity;
	protected String url = null;
	/**
	 * Stored by reference, so the idDevice and idImei entries are added to the caller's own list;
	 * reusing that list for another request adds them again.
	 */
	protected List<NameValuePair> params = null;
	
	public HTTPRequest(Activity activity, String url, List<NameValuePair> params) {
		dialog = null;
		this.activity = activity;
		this.url = url;
		this.params = params;
	}

	@Override
	protected String doInBackground(HTTPUrlParams... unused) {
		// Stays null when offline, so onPostExecute then receives null and nothing is logged.
		String response = null;
		// se online chiamo il server
		if (isOnline()) {
			StringBuffer sb = new StringBuffer();
			sb.append("REQUEST");
			sb.append("\n\tURL: " + url);
			// Logged before the device entries are appended, so the logged parameters never show
			// idDevice or idImei.
			sb.append("\n\tPARAMS: " + JsonParser.toJSON(params));
			sb.append("\n\tSTART TIME: "
					+ DateParser.dateToString(new Date(), "dd/MM/yyyy HH:mm:ss"));
			// creo i parametri da inviare
			if (params == null) {
				params = new ArrayList<NameValuePair>();
			}
			// recupero l'id del device e lo aggiungo ai parametri
			String idDevice = Build.SERIAL;
			params.add(new BasicNameValuePair("idDevice", idDevice));
			// recupero l'IMEI e lo aggiungo ai parametri
			TelephonyManager tManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
			// Without a telephony service or a device id, only idDevice is added.
			if (tManager != null && tManager.getDeviceId() != null) {
				String idImei = tManager.getDeviceId();
				params.add(new BasicNameValuePair("idImei", idImei));
			}			
			// eseguo la chiamata
			response = HTTPManager.execute(url, params);
			sb.append("\n\tFINISH TIME: "
					+ DateParser.dateToString(new Date(), "dd/MM/yyyy HH:mm:ss"));
			sb.append("\n\tRESPONSE: " + response);
			Logger.log(sb);
		}
		return response;
	}

	@Override
	protected void onPreExecute() {
		dialog = new ProgressDialog(activity);
		dialog.setTitle("Attendere");
		dialog.setMessage("Comunicazione con i server in corso...");
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	@Override
	protected void onPostExecute(String result) {
		dialog.dismiss();
	}

	/**
	 * Checks only the Wi-Fi and mobile network types; any other kind of connection counts as
	 * offline.
	 */
	private boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// su dispositivi senza rete mobile (o senza wifi) getNetworkInfo restituisce null
		return ((wifiInfo != null && wifiInfo.isConnected()) || (mobileInfo != null && mobileInfo.isConnected()));
	}

}
