/*
 * Lists pupils with presence and an article choice, like Alunno2Adapter. It also passes the
 * office's article list to SalvaListener and locks the choice for pupils whose dieta is "true".
 * The constructor loads articles for the office saved in preferences, shows the "ARTICOLO" heading
 * and wires the save button. getView binds a spinner over a per-row copy of the articles, restores
 * the stored article and sets the presence icon and background. It then hands the row to
 * AbstractAlunnoAdapter.getView for animation.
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

public class Alunno4Adapter extends AbstractAlunnoAdapter {
	/** ATTRIBUTI DI CLASSE **/
	private ArrayList<Articolo> articoli;
	/** CONSTRUTTORI **/
	public Alunno4Adapter(Activity activity, List dati) {
		super(activity, dati);
    	SharedPreferences settings = activity.getSharedPreferences("PREFS", Activity.MODE_PRIVATE);
    	// Reads the Ufficio from "UFFICIO" in the private "PREFS" file; its id is the only
    	// selection argument.
    	String idufficio = ((Ufficio) Ecivis.getPreference(settings, "UFFICIO", Ufficio.class)).getIdufficio();
    	String table = "articolo";
    	String[] columns = new String[] { "idarticolo", "descrarticolo", "categoriaarticolo", "articolopb", "idufficio" };
    	String selection = "idufficio=?";
    	String[] selectionArgs = new String[] { idufficio };
    	DatiManager datimanager = new DatiManager(activity);
    	// The fetched articles feed both the row spinners and the save listener.
    	articoli = (ArrayList<Articolo>) datimanager.getDatiLista(table, columns, selection, selectionArgs, Articolo.class);
		TextView text_lista = (TextView) activity.findViewById(R.id.text_lista);
		text_lista.setVisibility(View.VISIBLE); 
        text_lista.setText("ARTICOLO");
		Button button = (Button) activity.findViewById(R.id.button_salva);
		button.setVisibility(View.VISIBLE); 
		// Unlike the other adapters, this one gives SalvaListener the article list as its third
		// argument.
		button.setOnClickListener(new SalvaListener(activity, (ArrayList) dati, articoli));
	}
	/** METODI PUBBLICI DI ANDROID CUSTOMIZZATI **/
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Alunno alunno = (Alunno) getItem(position);
		// Copied per call so each spinner adapter and AlunnoArticoloListener holds its own list; a
		// null articoli gives an empty spinner.
		ArrayList<Articolo> articoli_spinner = new ArrayList<Articolo>();
		if (this.articoli != null) {
			articoli_spinner.addAll(this.articoli);
		}
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflated only when there is no row to reuse; the holder then keeps the icon, names
			// and spinner.
			convertView = factory.inflate(R.layout.activity_alunno4_item, null);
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
			// Set on each bind, replacing the adapter a recycled row's spinner held.
			ArticoloAdapter adapter = new ArticoloAdapter(activity, articoli_spinner);
			holder.spinner_articolo.setAdapter(adapter);
			// With dieta "true" the spinner is locked and a recycled row's selection listener is
			// removed, but the stored article is still selected below.
			if (alunno.getDieta().equals("true")) {
				holder.spinner_articolo.setEnabled(false);
				holder.spinner_articolo.setOnItemSelectedListener(null);
			} else {
				// Enabled here first; an absent pupil's row is disabled again further down, so a
				// dieta that is not "true" still needs presence for the spinner to be editable.
				holder.spinner_articolo.setEnabled(true);
				holder.spinner_articolo.setOnItemSelectedListener(new AlunnoArticoloListener(alunno, articoli_spinner));
			}
			// Example: articles 10, 20, 30 with stored article "30" select index 2, whether or not
			// the spinner is locked; no match keeps the default.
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
				// Absence overrides the dieta branch, so the spinner stays locked.
				holder.spinner_articolo.setEnabled(false);
			}
			// The spinner goes to the presence listener in the last slot; the toggle slot is null
			// here.
			convertView.setOnClickListener(new AlunnoPresenzaListener(activity, alunno, convertView,
					holder.image_presenteassente, null, holder.spinner_articolo));
		} else {
			// Non-bookable rows reset icon, background, clickability and spinner so nothing
			// carries over from a recycled row.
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
