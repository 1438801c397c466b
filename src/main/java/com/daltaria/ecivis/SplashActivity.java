/*
 * Opens the app by setting up the HTTP, logger and zipper helpers with this activity's context. It
 * then clears any stored MESSAGGIO and starts DrawSplashTask, and all of this setup is done before
 * the task is started.
 */
package com.daltaria.ecivis;

import android.app.Activity;
import android.os.Bundle;

import com.daltaria.ecivis.task.DrawSplashTask;
import com.daltaria.http.HTTPManager;
import com.daltaria.logger.Logger;
import com.daltaria.zipper.Zipper;

public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// inizializza l'http
		HTTPManager.initialize(this);
		// inizializza il logger
		Logger.initialize(this);
		// inizializza lo zipper
		Zipper.initialize(this);
		// azzera il messaggio
		Ecivis.addPreference(Ecivis.getPrefs(this), Ecivis.MESSAGGIO, (String)null); 
		
		DrawSplashTask drawSplashTask = new DrawSplashTask(this);
		drawSplashTask.execute();
	}
	
}
