/*
 * Shows the booking screen, whose content DrawPrenotazioneTask draws when the activity is created
 * and again on every resume. The on-screen back button is handled by GoBackListener.
 */
package com.daltaria.ecivis;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.daltaria.ecivis.listener.GoBackListener;
import com.daltaria.ecivis.task.DrawPrenotazioneTask;

public class PrenotazioneActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prenotazione);
		
		DrawPrenotazioneTask drawPrenotazioneTask = new DrawPrenotazioneTask(this);
		drawPrenotazioneTask.execute();
		
		Button back = (Button)findViewById(R.id.button_back);
		back.setOnClickListener(new GoBackListener(this));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Set after super.onBackPressed has finished the activity, so closing uses the
		// left_in/right_out slide, the reverse of the right_in/left_out forward animation.
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		DrawPrenotazioneTask drawPrenotazioneTask = new DrawPrenotazioneTask(this);
		drawPrenotazioneTask.execute();
	}
}
