/*
 * Binds the student list for the meal mode in which each bookable student picks an article from a
 * spinner limited to their own article and its alternatives. The constructor loads the saved
 * office's articles and alternative mappings once, labels the list and wires the Save button to a
 * SalvaListener that gets the same student list and the full article list. Each getView call
 * copies the article list, filters the copy for that student, preselects the student's chosen
 * article and colours the row by presence. Rows for students who can't be booked are shown inert.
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
import com.daltaria.ecivis.entity.ArticoloAlternativo;
import com.daltaria.ecivis.entity.Ufficio;
import com.daltaria.ecivis.listener.AlunnoArticoloListener;
import com.daltaria.ecivis.listener.AlunnoPresenzaListener;
import com.daltaria.ecivis.listener.SalvaListener;
import com.daltaria.ecivis.logic.DatiManager;
import com.daltaria.parser.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class Alunno5Adapter extends AbstractAlunnoAdapter {

	/**
	 * Every article of the office saved in preferences, loaded once. It is never filtered in
	 * place, since SalvaListener holds this same list.
	 */
	private ArrayList<Articolo> articoli;
	/**
	 * Rows linking an original article to an alternative article for a school type and office,
	 * loaded only for the current office.
	 */
	private ArrayList<ArticoloAlternativo> articoliAlternativi;

	public Alunno5Adapter(Activity activity, List dati) {
		super(activity, dati);
		SharedPreferences settings = activity.getSharedPreferences("PREFS", Activity.MODE_PRIVATE);
		// The saved office's id is the only query argument for both tables, so a student whose
		// idufficio differs from it matches no alternative row.
		Ufficio uff = (Ufficio) Ecivis.getPreference(settings, "UFFICIO", Ufficio.class);
		
		String table = "articolo";
		String[] columns = {"idarticolo", "descrarticolo", "categoriaarticolo", "articolopb", "idufficio"};
		
		String selection = "idufficio=?";
		String[] selectionArgs = {uff.getIdufficio()};
		DatiManager manager = new DatiManager(activity);
		articoli = (ArrayList) manager.getDatiLista(table, columns, selection, selectionArgs, Articolo.class);
		
		table = "articoloalternativo";
		String[] columns1 = {"idarticolo", "idarticoloalternativo", "tscuola","idufficio"};
		articoliAlternativi = (ArrayList) manager.getDatiLista(table, columns1, selection, selectionArgs, ArticoloAlternativo.class);
		
		System.out.println("ARTICOLI ALTERNATIVI: "+JsonParser.toJSON(articoliAlternativi));
		
		TextView text_lista = (TextView) activity.findViewById(R.id.text_lista);
		text_lista.setVisibility(View.VISIBLE);
		text_lista.setText("ARTICOLO");
		
		Button salva = (Button)activity.findViewById(R.id.button_salva);
		salva.setVisibility(View.VISIBLE);
		// The listener gets the unfiltered articles, not any per-row list built in getView.
		View.OnClickListener salvaListener = new SalvaListener(activity, (ArrayList<Alunno>)dati, articoli);
		salva.setOnClickListener(salvaListener);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Alunno alunno = (Alunno) getItem(position);
		System.out.println("ALUNNO: "+JsonParser.toJSON(alunno));
		// A new list for each row lets the filtering below clear and refill it without touching
		// articoli or another row's spinner data.
		ArrayList<Articolo> appo_articoli = new ArrayList<Articolo>();
		if (this.articoli != null)
			appo_articoli.addAll(this.articoli); //clone
		View vi=convertView;
		ViewHolder holder;
		if(convertView==null) {
			vi = factory.inflate(R.layout.activity_alunno2_item, null);
			holder = new ViewHolder();
			holder.image_presenteassente = (ImageView) vi.findViewById(R.id.image_presenteassente); // Presente
			holder.text_cognome = (TextView) vi.findViewById(R.id.text_cognome); // Cognome Alunno
			holder.text_nome = (TextView) vi.findViewById(R.id.text_nome); // Nome Alunno
			holder.spinner_articolo = (Spinner) vi.findViewById(R.id.spinner_articolo); // Spinner articolo
			vi.setTag(holder);
		} else
			holder = (ViewHolder)vi.getTag();

		holder.text_cognome.setText(alunno.getCognome());
		holder.text_nome.setText(alunno.getNome());
		// Flags are stored as strings, so any value other than exactly "true" counts as not
		// bookable.
		boolean prenotabile = alunno.getPrenotabile().equals("true") ? true : false;

		if (prenotabile) {
			// la riga può essere riciclata da un alunno non prenotabile
			holder.image_presenteassente.setVisibility(View.VISIBLE);
			String idarticoloori = alunno.getArticoloori();
			String classeAlunno = alunno.getTscuola();
			String idufficioAlunno = alunno.getIdufficio();
			// Holds the student's original article first, then any alternatives. It replaces the
			// spinner list only if at least one mapping row matches.
			ArrayList<Articolo> appoAppo_articoli = new ArrayList<Articolo>();
			
			// Carica sempre anche l'articolo dello studente
			for (Articolo a : appo_articoli) 
				if (a.getIdarticolo().equals(idarticoloori)) {
					appoAppo_articoli.add(a);
					break;
				}
			
			boolean alternativiTrovati = false;
			
			// A mapping row matches when its original article and office equal the student's, and
			// also its tscuola when both sides have one. For example, original A with rows A→B and
			// A→C for the student's class gives [A, B, C]. An alternative equal to the original is
			// skipped so A is not listed twice.
			if (articoliAlternativi != null && articoliAlternativi.size() > 0) 
				for (ArticoloAlternativo a : articoliAlternativi) 
					if (classeAlunno != null && a.getTscuola() != null) { // Classe presente sia in anagrafica alunni che in articoloalternativo
						if (idarticoloori.equals(a.getIdarticolo()) && classeAlunno.equals(a.getTscuola()) && idufficioAlunno.equals(a.getIdufficio())) { // Se articolo originale, classe Alunno e ufficio uguali a quelli di articoloalternativo
							alternativiTrovati = true;
							for (Articolo b : appo_articoli) 
								if (b.getIdarticolo().equals(a.getIdarticoloalternativo()) && !b.getIdarticolo().equals(a.getIdarticolo())) { // Carica solo gli idarticoloalternativo
									appoAppo_articoli.add(b);
								}
						} 
					} else { // Classe assente in anagrafica alunni o in articoloalternativo
						if (idarticoloori.equals(a.getIdarticolo()) && idufficioAlunno.equals(a.getIdufficio())) { // Se articolo originale e ufficio uguali a quelli di articoloalternativo
							alternativiTrovati = true;
							for (Articolo b : appo_articoli) 
								if (b.getIdarticolo().equals(a.getIdarticoloalternativo()) && !b.getIdarticolo().equals(a.getIdarticolo())) { // Carica solo gli idarticoloalternativo
									appoAppo_articoli.add(b);
								}
						}
					}
			
			// With no matching row the spinner keeps every office article. With a match but an
			// original article missing from the office list, only the alternatives remain.
			if (alternativiTrovati) { // Carica sia l'articolo dello studente, sia i suoi alternativi
				appo_articoli.clear();
				appo_articoli.addAll(appoAppo_articoli);
			}

			// Re-enabled because a recycled row may have been disabled for an absent or
			// non-bookable student.
			holder.spinner_articolo.setEnabled(true);
			ArticoloAdapter articoloAdapter = new ArticoloAdapter(activity, appo_articoli);
			holder.spinner_articolo.setAdapter(articoloAdapter);
			holder.spinner_articolo.setOnItemSelectedListener(new AlunnoArticoloListener(alunno, appo_articoli));
			// Selects the article currently chosen for the student. If no listed id equals it,
			// setSelection is not called.
			for (int i=0;i<appo_articoli.size();i++)
				if (appo_articoli.get(i).getIdarticolo().equals(alunno.getArticolo())) {
					holder.spinner_articolo.setSelection(i);
					break;
				}

			boolean presente = alunno.getPresente().equals("true") ? true : false;
			if (presente) {
				holder.image_presenteassente.setImageDrawable(activity.getResources().getDrawable(R.drawable.presente));
				vi.setBackground(activity.getResources().getDrawable(R.drawable.alunno_presente));
			} else {
				holder.image_presenteassente.setImageDrawable(activity.getResources().getDrawable(R.drawable.assente));
				vi.setBackground(activity.getResources().getDrawable(R.drawable.alunno_assente));
				holder.spinner_articolo.setEnabled(false);
			}
			// The toggle argument is null because this holder has no toggle field.
			vi.setOnClickListener(new AlunnoPresenzaListener(activity, alunno, vi, holder.image_presenteassente, null, holder.spinner_articolo));
		} else { // Not Prenotabile
			// Resets what a recycled bookable row may have shown: the icon is hidden, the
			// background cleared, and clicks and the spinner turned off.
			holder.image_presenteassente.setVisibility(View.GONE);
			vi.setBackground(null);
			vi.setClickable(false);
			holder.spinner_articolo.setEnabled(false);
		}

		return super.getView(position, vi, parent);
	}

	static class ViewHolder {
		ImageView image_presenteassente;
		TextView text_cognome;
		TextView text_nome;
		Spinner spinner_articolo;
	}

}
