/*
 * Shows the HTTPManager base URL in an editable field and writes the edited value back on confirm;
 * cancel or a tap outside leaves it unchanged.
 */
package com.daltaria.ecivis.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.daltaria.ecivis.R;
import com.daltaria.http.HTTPManager;

public class ImpostazioniDialog extends Dialog
{
	public ImpostazioniDialog(final Activity activity)
	{
		super(activity);

		// Features must be requested before setContentView, hence this order.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setCanceledOnTouchOutside(true);

		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		
		this.getWindow().setAttributes(params);

		LayoutInflater inflater = activity.getLayoutInflater();
		// Final so the confirm listener can look up the field again at click time.
		final View view = inflater.inflate(R.layout.activity_impostazioni, null);
		this.setContentView(view);

		// The R.string.titolo resource is used as a format pattern, with the suffix as its
		// argument.
		String titolo = String.format(activity.getResources().getString(R.string.titolo), " - Impostazioni");
		
		TextView text_titolo = (TextView)view.findViewById(R.id.text_titolo);
		text_titolo.setText(titolo);

		EditText edit_url = (EditText)view.findViewById(R.id.edit_url);
		edit_url.setText(HTTPManager.getBaseUrl());
		
		Button button_conferma = (Button)view.findViewById(R.id.button_conferma);
		button_conferma.setOnClickListener
		(
			new View.OnClickListener() 
			{
				public void onClick(View v)
				{
					EditText edit_url = (EditText)view.findViewById(R.id.edit_url);
					// Leading and trailing spaces are trimmed before saving, so "  abc " is stored
					// as "abc".
					String url = edit_url.getText().toString();
					if(url != null)
						HTTPManager.setBaseUrl(url.trim());
					ImpostazioniDialog.this.dismiss();
				}
			}
		);

		Button button_annulla = (Button)this.findViewById(R.id.button_annulla);
		button_annulla.setOnClickListener
		(
			new View.OnClickListener() 
			{
				public void onClick(View view) 
				{
					ImpostazioniDialog.this.dismiss(); 
				}
			}
		);
	}
}
