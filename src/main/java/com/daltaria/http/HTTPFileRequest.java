/*
 * Runs one file upload off the UI thread. A progress dialog is shown first, then
 * HTTPManager.executeFile is called with the URL, parameters and file given to the constructor.
 * The request, its start and finish times and the response are written to the log. The response
 * string is returned, but onPostExecute only closes the dialog, so subclasses can override it to
 * use the result.
 */
package com.daltaria.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.daltaria.logger.Logger;
import com.daltaria.parser.DateParser;
import com.daltaria.parser.JsonParser;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;

public class HTTPFileRequest extends AsyncTask<HTTPUrlParams, Integer, String> {

	private ProgressDialog dialog;
	protected Activity activity;
	protected String url = null;
	protected List<NameValuePair> params = null;
	protected File file = null;

	public HTTPFileRequest(Activity activity, String url,
			List<NameValuePair> params, File file) {
		dialog = null;
		this.activity = activity;
		this.url = url;
		this.params = params;
		this.file = file;
	}

	@Override
	protected String doInBackground(HTTPUrlParams... params) {
		StringBuffer sb = new StringBuffer();
		sb.append("REQUEST");
		sb.append("\n\tURL: " + url);
		sb.append("\n\tPARAMS: " + JsonParser.toJSON(this.params));
		sb.append("\n\tSTART TIME: "
				+ DateParser.dateToString(new Date(), "dd/MM/yyyy HH:mm:ss"));
		String response = HTTPManager.executeFile(url, this.params, file);
		sb.append("\n\tFINISH TIME: "
				+ DateParser.dateToString(new Date(), "dd/MM/yyyy HH:mm:ss"));
		sb.append("\n\tRESPONSE: " + response);
		Logger.log(sb);
		return response;
	}

	@Override
	protected void onPreExecute() {
		try {
			dialog = ProgressDialog.show(activity, "Caricamento",
					"Comunicazione con i server in corso.\nAttendere...", true);
			// Holds the UI thread for half a second after showing the indeterminate dialog, before
			// the background work begins.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		dialog.dismiss();
	}

}
