/*
 * Lists pupils with presence and a per-pupil article choice. The constructor loads the office's
 * articles from preferences and the articolo table, shows the "ARTICOLO" heading and wires the
 * save button. For each bookable row, getView builds a spinner over a fresh copy of those
 * articles, selects the pupil's stored article, and attaches AlunnoArticoloListener and
 * AlunnoPresenzaListener. The spinner is disabled for absent or non-bookable pupils, and then
 * AbstractAlunnoAdapter.getView animates the row.
 */
package com.daltaria.ecivis.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.daltaria.ecivis.Ecivis;
import com.daltaria.ecivis.R;
import com.daltaria.ecivis.entity.Alunno;
import com.daltaria.ecivis.entity.Articolo;
import com.daltaria.ecivis.entity.Ufficio;
import com.daltaria.ecivis.listener.AlunnoArticoloListener;
import com.daltaria.ecivis.listener.AlunnoPresenzaListener;
import com.daltaria.ecivis.listener.SalvaListener;
import com.daltaria.ecivis.logic.DatiManager;

import java.util.ArrayList;
import java.util.List;

public class Alunno2Adapter extends AbstractAlunnoAdapter {
	/** ATTRIBUTI DI CLASSE **/
	private ArrayList<Articolo> articoli;
	/** CONSTRUTTORI **/
	public Alunno2Adapter(Activity activity, List dati) {
		super(activity, dati);
    	SharedPreferences settings = activity.getSharedPreferences("PREFS", Activity.MODE_PRIVATE);
    	// The office id comes from the Ufficio saved under "UFFICIO" in "PREFS" and limits the
    	// query to that office's articles.
    	String idufficio = ((Ufficio) Ecivis.getPreference(settings, "UFFICIO", Ufficio.class)).getIdufficio();
    	String table = "articolo";
    	String[] columns = new String[] { "idarticolo", "descrarticolo", "categoriaarticolo", "articolopb", "idufficio" };
    	String selection = "idufficio=?";
    	String[] selectionArgs = new String[] { idufficio };
    	DatiManager datimanager = new DatiManager(activity);
    	articoli = (ArrayList<Articolo>) datimanager.getDatiLista(table, columns, selection, selectionArgs, Articolo.class);
		TextView text_lista = (TextView) activity.findViewById(R.id.text_lista);
		text_lista.setVisibility(View.VISIBLE); 
        text_lista.setText("ARTICOLO");
		Button button = (Button) activity.findViewById(R.id.button_salva);
		button.setVisibility(View.VISIBLE); 
		// No article list reaches SalvaListener here; only the row data does.
		button.setOnClickListener(new SalvaListener(activity, (ArrayList) dati, null));
	}
	/** METODI PUBBLICI DI ANDROID CUSTOMIZZATI **/
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Alunno alunno = (Alunno) getItem(position);
		// A new copy per call gives each row's spinner adapter and listener their own list; a null
		// query result yields an empty spinner.
		ArrayList<Articolo> articoli_spinner = new ArrayList<Articolo>();
		if (this.articoli != null) {
			articoli_spinner.addAll(this.articoli);
		}
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = factory.inflate(R.layout.activity_alunno2_item, null);
			holder = new ViewHolder();
			holder.image_presenteassente = (ImageView) convertView.findViewById(R.id.image_presenteassente);
			holder.text_cognome = (TextView) convertView.findViewById(R.id.text_cognome);
			holder.text_nome = (TextView) convertView.findViewById(R.id.text_nome);
			holder.spinner_articolo = (Spinner) convertView.findViewById(R.id.spinner_articolo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.text_cognome.setText(alunno.getCognome());
		holder.text_nome.setText(alunno.getNome());
		boolean prenotabile = false;
		if (alunno.getPrenotabile().equals("true")) {
			prenotabile = true;
		}
		if (prenotabile) {
			// la riga può essere riciclata da un alunno non prenotabile
			holder.image_presenteassente.setVisibility(View.VISIBLE);
			// A new adapter on each bind replaces whatever a recycled row's spinner held.
			ArticoloAdapter adapter = new ArticoloAdapter(activity, articoli_spinner);
			holder.spinner_articolo.setAdapter(adapter);
			// Attached before the stored selection is restored, so the selection event the spinner
			// reports for it can reach AlunnoArticoloListener.
			holder.spinner_articolo.setOnItemSelectedListener(new AlunnoArticoloListener(alunno, articoli_spinner));
			// Re-enabled first because a recycled row may have been disabled; the absent branch
			// below disables it again.
			holder.spinner_articolo.setEnabled(true);
			// Linear search by id: with articles 10, 20, 30 and stored article "20", index 1 is
			// selected; no match leaves the spinner's default.
			for (int i = 0; i < articoli_spinner.size(); i++) {
				if (articoli_spinner.get(i).getIdarticolo().equals(alunno.getArticolo())) {
					holder.spinner_articolo.setSelection(i);
					break;
				}
			}
			boolean presente = false;
			if (alunno.getPresente().equals("true")) {
				presente = true;
			}
			if (presente) {
				holder.image_presenteassente.setImageDrawable(activity.getResources().getDrawable(R.drawable.presente));
				convertView.setBackground(activity.getResources().getDrawable(R.drawable.alunno_presente));
			} else {
				holder.image_presenteassente.setImageDrawable(activity.getResources().getDrawable(R.drawable.assente));
				convertView.setBackground(activity.getResources().getDrawable(R.drawable.alunno_assente));
				holder.spinner_articolo.setEnabled(false);
			}
			convertView.setOnClickListener(new AlunnoPresenzaListener(activity, alunno, convertView,
					holder.image_presenteassente, null, holder.spinner_articolo));
		} else {
			// Non-bookable rows drop the icon, background and clickability and lock the spinner,
			// undoing any state from a recycled row.
			holder.image_presenteassente.setVisibility(View.GONE);
			convertView.setBackground(null);
			convertView.setClickable(false);
			holder.spinner_articolo.setEnabled(false);
		}
		return super.getView(position, convertView, parent);
	}
	/** CLASSE INTERNA **/
	static class ViewHolder {
		ImageView image_presenteassente;
		TextView text_cognome;
		TextView text_nome;
		Spinner spinner_articolo;
	}
}
