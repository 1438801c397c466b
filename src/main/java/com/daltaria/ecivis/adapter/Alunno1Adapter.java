/*
 * Lists pupils with presence and a pasto bianco toggle. The constructor loads the articles for the
 * office saved in preferences, shows the "PASTO BIANCO" heading and wires the save button. For
 * bookable pupils, getView restores the toggle from getBianco and binds AlunnoPastoBiancoListener
 * with the shared article list. It enables the toggle only when the pupil is present. Rows then
 * pass to AbstractAlunnoAdapter.getView for animation.
 */
package com.daltaria.ecivis.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.daltaria.ecivis.Ecivis;
import com.daltaria.ecivis.R;
import com.daltaria.ecivis.entity.Alunno;
import com.daltaria.ecivis.entity.Articolo;
import com.daltaria.ecivis.entity.Ufficio;
import com.daltaria.ecivis.listener.AlunnoPastoBiancoListener;
import com.daltaria.ecivis.listener.AlunnoPresenzaListener;
import com.daltaria.ecivis.listener.SalvaListener;
import com.daltaria.ecivis.logic.DatiManager;

import java.util.ArrayList;
import java.util.List;

public class Alunno1Adapter extends AbstractAlunnoAdapter {
	/** ATTRIBUTI DI CLASSE **/
	private ArrayList<Articolo> articoli;
	/** CONSTRUTTORI **/
	public Alunno1Adapter(Activity activity, List dati) {
		super(activity, dati);
    	SharedPreferences settings = activity.getSharedPreferences("PREFS", Activity.MODE_PRIVATE);
    	// Reads the Ufficio stored under "UFFICIO" in the private "PREFS" file; its id filters the
    	// article query.
    	String idufficio = ((Ufficio) Ecivis.getPreference(settings, "UFFICIO", Ufficio.class)).getIdufficio();
    	String table = "articolo";
    	String[] columns = new String[] { "idarticolo", "descrarticolo", "categoriaarticolo", "articolopb", "idufficio" };
    	String selection = "idufficio=?";
    	String[] selectionArgs = new String[] { idufficio };
    	DatiManager datimanager = new DatiManager(activity);
    	// Fetches idarticolo, descrarticolo, categoriaarticolo, articolopb and idufficio from
    	// table articolo where idufficio matches; the result is shared by every row's toggle
    	// listener.
    	articoli = (ArrayList<Articolo>) datimanager.getDatiLista(table, columns, selection, selectionArgs, Articolo.class);
		TextView text_lista = (TextView) activity.findViewById(R.id.text_lista);
		text_lista.setVisibility(View.VISIBLE); 
        text_lista.setText("PASTO BIANCO");
		Button button = (Button) activity.findViewById(R.id.button_salva);
		button.setVisibility(View.VISIBLE); 
		// Gets the same list that backs the rows; the third argument stays null here, whereas
		// Alunno4Adapter passes its articles.
		button.setOnClickListener(new SalvaListener(activity, (ArrayList) dati, null));
	}
	/** METODI PUBBLICI DI ANDROID CUSTOMIZZATI **/
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Alunno alunno = (Alunno) getItem(position);
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflated only when no row is offered for reuse; the holder keeps the four child
			// views, including the toggle_bianco ToggleButton.
			convertView = factory.inflate(R.layout.activity_alunno1_item, null);
			holder = new ViewHolder();
			holder.image_presenteassente = (ImageView) convertView.findViewById(R.id.image_presenteassente);
			holder.text_cognome = (TextView) convertView.findViewById(R.id.text_cognome);
			holder.text_nome = (TextView) convertView.findViewById(R.id.text_nome);
			holder.button_pastobianco = (ToggleButton) convertView.findViewById(R.id.toggle_bianco);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.text_cognome.setText(alunno.getCognome());
		holder.text_nome.setText(alunno.getNome());
		boolean prenotabile = false;
		// Only the string "true" counts; anything else leaves the row without icon, background or
		// click handling, and with the toggle disabled.
		if (alunno.getPrenotabile().equals("true")) {
			prenotabile = true;
		}
		if (!prenotabile) {
			holder.image_presenteassente.setVisibility(View.GONE);
			convertView.setBackground(null);
			convertView.setClickable(false);
			holder.button_pastobianco.setEnabled(false);
		} else {
			// la riga può essere riciclata da un alunno non prenotabile
			holder.image_presenteassente.setVisibility(View.VISIBLE);
			boolean bianco = false;
			if (alunno.getBianco().equals("true")) {
				bianco = true;
			}
			// Set on every bind, because a recycled row keeps the previous pupil's checked state;
			// setChecked does not invoke the click listener.
			holder.button_pastobianco.setChecked(bianco);
			// Rebuilt per bind so a click reaches this pupil's listener, not the one for the pupil
			// the row showed before.
			holder.button_pastobianco.setOnClickListener(new AlunnoPastoBiancoListener(alunno, articoli, holder.button_pastobianco));
			boolean presente = false;
			if (alunno.getPresente().equals("true")) {
				presente = true;
			}
			// Example: prenotabile "true" and presente "false" show the stored bianco state but
			// disable the toggle.
			if (presente) {
				holder.image_presenteassente.setImageDrawable(activity.getResources().getDrawable(R.drawable.presente));
				convertView.setBackground(activity.getResources().getDrawable(R.drawable.alunno_presente));
				holder.button_pastobianco.setEnabled(true);
			} else {
				holder.image_presenteassente.setImageDrawable(activity.getResources().getDrawable(R.drawable.assente));
				convertView.setBackground(activity.getResources().getDrawable(R.drawable.alunno_assente));
				holder.button_pastobianco.setEnabled(false);
			}
			// The toggle is handed to the presence listener along with the row and icon; the
			// spinner slot is null here.
			convertView.setOnClickListener(new AlunnoPresenzaListener(activity, alunno, convertView,
					holder.image_presenteassente, holder.button_pastobianco, null));
		}
		return super.getView(position, convertView, parent);
	}
	/** CLASSE INTERNA **/
	static class ViewHolder {
		ImageView image_presenteassente;
		TextView text_cognome;
		TextView text_nome;
		ToggleButton button_pastobianco;
	}
}
