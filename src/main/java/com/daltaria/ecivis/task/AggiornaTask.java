package com.daltaria.ecivis.task;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.daltaria.http.HTTPManager;
import com.daltaria.logger.Logger;

/**
 * Conferma dell'aggiornamento: apre l'indirizzo del nuovo pacchetto sul server, il sistema ne
 * esegue il download.
 */
public class AggiornaTask implements DialogInterface.OnClickListener {

	private final Activity activity;

	public AggiornaTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String url = HTTPManager.getBaseUrl() + "/eLib/metadata/utilnofilter/getEcivisMobileApk";
		Logger.log("DOWNLOAD AGGIORNAMENTO: " + url);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		activity.startActivity(intent);
	}

}
