package com.daltaria.ecivis.listener;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.daltaria.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Apre un PDF degli asset (il manuale) con il visualizzatore installato sul dispositivo.
 */
public class OpenPDFListener implements View.OnClickListener {

	private Activity activity;
	private String fileName;

	public OpenPDFListener(Activity activity, String fileName) {
		this.activity = activity;
		this.fileName = fileName;
	}

	@Override
	public void onClick(View v) {
		try {
			// copio l'asset in un file che le altre applicazioni possono leggere
			File file = new File(activity.getExternalFilesDir(null), fileName);
			InputStream in = activity.getAssets().open(fileName);
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int letti;
			while ((letti = in.read(buffer)) > 0) out.write(buffer, 0, letti);
			in.close();
			out.close();
			
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/pdf");
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "Nessuna applicazione installata per leggere i PDF", Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Logger.log("ERRORE APERTURA " + fileName + ": " + e);
		}
	}

}
