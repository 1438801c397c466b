/*
 * Binds the student list for every meal mode stored under PASTOBIANCO, choosing the row layout,
 * list title and row controls from that one value. initialize runs once from the constructor. It
 * picks the layout and loads the office's articles for modes 1, 2, 4 and 5, plus all
 * alternative-article rows for mode 5. It also wires the Save button to a SalvaListener that
 * shares the student and article lists. getView copies the article list per row, sets up the pasto
 * bianco toggle (mode 1) or the article spinner (modes 2, 4, 5), preselects the student's article,
 * applies presence styling and animates the row.
 */
package com.daltaria.ecivis.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.daltaria.ecivis.Ecivis;
import com.daltaria.ecivis.R;
import com.daltaria.ecivis.entity.Alunno;
import com.daltaria.ecivis.entity.Articolo;
import com.daltaria.ecivis.entity.ArticoloAlternativo;
import com.daltaria.ecivis.entity.Ufficio;
import com.daltaria.ecivis.listener.AlunnoArticoloListener;
import com.daltaria.ecivis.listener.AlunnoPastoBiancoListener;
import com.daltaria.ecivis.listener.AlunnoPresenzaListener;
import com.daltaria.ecivis.listener.SalvaListener;
import com.daltaria.ecivis.logic.DatiManager;

import java.util.ArrayList;
import java.util.List;

public class AlunnoAdapterBkp extends ListaAdapter {

	static class ViewHolder {
		ImageView image_presenteassente;
		TextView text_cognome;
		TextView text_nome;
		ToggleButton button_pastobianco;
		Spinner spinner_articolo;
	}

	/**
	 * Row layout resource, fixed once in initialize from the mode and inflated for every new row.
	 */
	private int listItemId;
	/**
	 * Mode string read once in initialize. getView branches on it for every row, so a changed
	 * preference only takes effect in a new adapter.
	 */
	private String pastobianco;
	/**
	 * Office articles. They stay null in mode 0, since only modes 1, 2, 4 and 5 load them.
	 */
	private ArrayList<Articolo> articoli;
	/**
	 * Loaded only in mode 5, and without an office filter.
	 */
	private ArrayList<ArticoloAlternativo> articoliAlternativi;
	
	public AlunnoAdapterBkp(Activity activity, List dati) {
		super(activity, dati);
		initialize();
	}

	private void initialize() {
		SharedPreferences settings = activity.getSharedPreferences("PREFS", Activity.MODE_PRIVATE);
		pastobianco = Ecivis.getPreference(settings, "PASTOBIANCO");
		String titolo_operazione = null;
		// Modes 2 and 5 share one row layout. Mode 0 sets no title, so the list header is left as
		// it was.
		if (pastobianco.equals("0")) {
			listItemId = R.layout.activity_alunno0_item;
		} else if (pastobianco.equals("1")) {
			listItemId = R.layout.activity_alunno1_item;
			titolo_operazione = "PASTO BIANCO";
		} else if (pastobianco.equals("2")) {
			listItemId = R.layout.activity_alunno2_item;
			titolo_operazione = "ARTICOLO";
		} else if (pastobianco.equals("4")) {
			listItemId = R.layout.activity_alunno4_item;
			titolo_operazione = "ARTICOLO";
		} else if (pastobianco.equals("5")) {
			listItemId = R.layout.activity_alunno2_item;
			titolo_operazione = "ARTICOLO";
		}
		
		// Modes 1, 2 and 4 need only the article list; mode 5 also needs the alternative mappings.
		if (pastobianco.equals("1") || pastobianco.equals("2") || pastobianco.equals("4")) {
			Ufficio uff = (Ufficio) Ecivis.getPreference(settings, "UFFICIO", Ufficio.class);
			
			String table = "articolo";
			String[] columns = {"idarticolo", "descrarticolo", "categoriaarticolo", "articolopb", "idufficio"};
			
			String selection = "idufficio=?";
			// Articles are matched here on the office's _id.
			String[] selectionArgs = {uff.get_id().toString()};
			DatiManager manager = new DatiManager(activity);
			articoli = (ArrayList) manager.getDatiLista(table, columns, selection, selectionArgs, Articolo.class);
		}
		else if (pastobianco.equals("5")) {
			Ufficio uff = (Ufficio) Ecivis.getPreference(settings, "UFFICIO", Ufficio.class);
			
			String table = "articolo";
			String[] columns = {"idarticolo", "descrarticolo", "categoriaarticolo", "articolopb", "idufficio"};
			
			String selection = "idufficio=?";
			String[] selectionArgs = {uff.get_id().toString()};
			DatiManager manager = new DatiManager(activity);
			articoli = (ArrayList) manager.getDatiLista(table, columns, selection, selectionArgs, Articolo.class);
			
			table = "articoloalternativo";
			String[] columns1 = {"idarticolo", "idarticoloalternativo", "tscuola"};
			// A null selection and null arguments load every row of articoloalternativo, whatever
			// its office.
			articoliAlternativi = (ArrayList) manager.getDatiLista(table, columns1, null, null, ArticoloAlternativo.class);
		}
		
		Button salva = (Button)activity.findViewById(R.id.button_salva);
		salva.setVisibility(View.VISIBLE);
		// In mode 0, articoli is still null when it is handed to the listener.
		View.OnClickListener salvaListener = new SalvaListener(activity, (ArrayList<Alunno>)dati, articoli);
		salva.setOnClickListener(salvaListener);
		
		if (titolo_operazione != null) {
			TextView text_lista = (TextView) activity.findViewById(R.id.text_lista);
			text_lista.setVisibility(View.VISIBLE);
			text_lista.setText(titolo_operazione);
		}
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Alunno alunno = (Alunno) getItem(position);
		
		// Clone di articoli
		ArrayList<Articolo> appo_articoli = new ArrayList<Articolo>();
		if (this.articoli != null)
			appo_articoli.addAll(this.articoli);
		 
		View vi=convertView;
		ViewHolder holder;
		if(convertView==null) {
			// findViewById returns null for any widget the chosen layout lacks. That is why the
			// toggle and spinner are null-checked in the branches shared by all modes.
			vi = factory.inflate(listItemId, null);
			holder = new ViewHolder();
			holder.image_presenteassente = (ImageView) vi.findViewById(R.id.image_presenteassente); // Presente
			holder.text_cognome = (TextView) vi.findViewById(R.id.text_cognome); // Cognome Alunno
			holder.text_nome = (TextView) vi.findViewById(R.id.text_nome); // Nome Alunno
			holder.button_pastobianco = (ToggleButton) vi.findViewById(R.id.toggle_bianco); //Pasto bianco
			holder.spinner_articolo = (Spinner) vi.findViewById(R.id.spinner_articolo);  // Spinner articolo
			vi.setTag(holder);
		} else
			holder = (ViewHolder)vi.getTag();

		holder.text_cognome.setText(alunno.getCognome());
		holder.text_nome.setText(alunno.getNome());
		boolean prenotabile = alunno.getPrenotabile().equals("true") ? true : false;
		
		// Non-bookable rows hide the presence icon and ignore clicks, and their toggle or spinner
		// is disabled.
		if (!prenotabile) {
			holder.image_presenteassente.setVisibility(View.GONE);
			vi.setBackground(null);
			vi.setClickable(false);
			if (holder.button_pastobianco != null)
				holder.button_pastobianco.setEnabled(false);
			if (holder.spinner_articolo != null)
				holder.spinner_articolo.setEnabled(false);
		} else { // Prenotabile
			// la riga può essere riciclata da un alunno non prenotabile
			holder.image_presenteassente.setVisibility(View.VISIBLE);
			// Mode 1: the toggle shows the student's pasto bianco flag, and its listener also gets
			// the row's article list.
			if (pastobianco.equals("1")) { // PASTO BIANCO
				boolean bianco = alunno.getBianco().equals("true") ? true : false;
				holder.button_pastobianco.setChecked(bianco);
				// riabilitato: la riga può venire da un alunno assente
				holder.button_pastobianco.setEnabled(true);
				holder.button_pastobianco.setOnClickListener(new AlunnoPastoBiancoListener(alunno, appo_articoli, holder.button_pastobianco));
			} else if (pastobianco.equals("2")) { // PASTO NORMALE (con spinner)
				holder.spinner_articolo.setAdapter(new ArticoloAdapter(activity, appo_articoli));
				holder.spinner_articolo.setOnItemSelectedListener(new AlunnoArticoloListener(alunno, appo_articoli));
				holder.spinner_articolo.setEnabled(true);
			} else if (pastobianco.equals("4")) { // PASTO BIANCO E TASTI 
				holder.spinner_articolo.setAdapter(new ArticoloAdapter(activity, appo_articoli));
				boolean dieta = alunno.getDieta().equals("true") ? true : false;
				// For diet students the selection listener is removed, so the spinner only shows
				// the preselected article.
				if (dieta) { // Se è a dieta, bloccare l'articolo (non modificabile)
					holder.spinner_articolo.setEnabled(false);
					holder.spinner_articolo.setOnItemSelectedListener(null);
				} else {
					holder.spinner_articolo.setEnabled(true);
					holder.spinner_articolo.setOnItemSelectedListener(new AlunnoArticoloListener(alunno, appo_articoli));
				}
			} else if (pastobianco.equals("5")) { // Pasto con menu diversi, mostra solo quelli associati ad uno studente
				// Mode 5: a mapping row matches on the original article, and also on tscuola when
				// both the student and the row have one; the office is not compared. For example,
				// original A and class X with rows A→B (X), A→C (Y) and A→D (no tscuola) give [A,
				// B, D].
				String idarticoloori = alunno.getArticoloori();
				String classeAlunno = alunno.getTscuola();
				ArrayList<Articolo> appoAppo_articoli = new ArrayList<Articolo>();
				
				// Carica sempre anche l'articolo dello studente
				for (Articolo a : appo_articoli) 
					if (a.getIdarticolo().equals(idarticoloori)) {
						appoAppo_articoli.add(a);
						break;
					}
				
				boolean alternativiTrovati = false;
				
				if (articoliAlternativi != null && articoliAlternativi.size() > 0) 
						for (ArticoloAlternativo a : articoliAlternativi) 
							if (classeAlunno != null && a.getTscuola() != null) { // Classe presente sia in anagrafica alunni che in articoloalternativo
								if (idarticoloori.equals(a.getIdarticolo()) && classeAlunno.equals(a.getTscuola())) { // Se articolo originale uguale a quello nel db e classe Alunno uguale a quella di articoloalternativo
									alternativiTrovati = true;
									for (Articolo b : appo_articoli) 
										if (b.getIdarticolo().equals(a.getIdarticoloalternativo())) { // Carica solo gli idarticoloalternativo
											appoAppo_articoli.add(b);
										}
								} 
							} else { // Classe assente in anagrafica alunni o in articoloalternativo
								if (idarticoloori.equals(a.getIdarticolo())) { // Se articolo originale uguale a quello nel db
									alternativiTrovati = true;
									for (Articolo b : appo_articoli) 
										if (b.getIdarticolo().equals(a.getIdarticoloalternativo())) { // Carica solo gli idarticoloalternativo
											appoAppo_articoli.add(b);
										}
								}
							}
				// With no matching row, all office articles stay in the spinner.
				if (alternativiTrovati) { // Carica sia l'articolo dello studente, sia i suoi alternativi
					appo_articoli.clear();
					appo_articoli.addAll(appoAppo_articoli);
				}
				
				holder.spinner_articolo.setEnabled(true);
				ArticoloAdapter articoloAdapter = new ArticoloAdapter(activity, appo_articoli);
				holder.spinner_articolo.setAdapter(articoloAdapter);
				holder.spinner_articolo.setOnItemSelectedListener(new AlunnoArticoloListener(alunno, appo_articoli));
			}

			// Only the spinner modes preselect. If the student's article is not in this row's
			// list, setSelection is not called.
			if (pastobianco.equals("2") || pastobianco.equals("4") || pastobianco.equals("5"))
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
				// An absent student's toggle is unchecked and disabled on screen only. The
				// student's bianco value is not changed here.
				if (holder.button_pastobianco != null) {
					holder.button_pastobianco.setChecked(false);
					holder.button_pastobianco.setEnabled(false);
					holder.button_pastobianco.setClickable(false);
					holder.button_pastobianco.setActivated(false);
				}
				if (holder.spinner_articolo != null)
					holder.spinner_articolo.setEnabled(false);
				holder.image_presenteassente.setImageDrawable(activity.getResources().getDrawable(R.drawable.assente));
				vi.setBackground(activity.getResources().getDrawable(R.drawable.alunno_assente));
			}
			// The toggle or spinner passed to the presence listener may be null, depending on the
			// mode's layout.
			vi.setOnClickListener(new AlunnoPresenzaListener(activity, alunno, vi, holder.image_presenteassente, holder.button_pastobianco, holder.spinner_articolo));
		} // End if prenotabile
		// A row at a higher position than the last one bound slides up from the bottom; otherwise
		// it slides down from the top. lastPosition then records this position for the next call.
		Animation animation = AnimationUtils.loadAnimation(activity, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
		vi.startAnimation(animation);
		lastPosition = position;
		return vi;
	}
}
