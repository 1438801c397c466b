package com.daltaria.ecivis;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.daltaria.ecivis.task.DrawRiepilogoTask;

public class RiepilogoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_riepilogo);
		
		TextView text_titolo = (TextView)findViewById(R.id.text_titolo);
		text_titolo.setText("Riepilogo prenotazioni");
		
		// mostra la scelta dei raggruppamenti e riempie la lista
		DrawRiepilogoTask drawRiepilogoTask = new DrawRiepilogoTask(this);
		drawRiepilogoTask.execute();
		
		Button back = (Button)findViewById(R.id.button_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
			}
		});
	}

}
