/*
 * Saves the meal bookings of the current class when the save button is pressed. It reloads the
 * class's pupils from the local database and pairs them by position with the edited list passed
 * in. It counts the pupils who are present and not on a PI article, then writes only the changed
 * pupils, together with the class totals, through DatiManager. On success, or when nothing
 * changed, it clears the CLASSE preference, sets STEP back to CLASSE, stores and shows a message,
 * and returns to PrenotazioneActivity. A failed write only shows an error message.
 */
package com.daltaria.ecivis.listener;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.daltaria.ecivis.Ecivis;
import com.daltaria.ecivis.PrenotazioneActivity;
import com.daltaria.ecivis.R;
import com.daltaria.ecivis.entity.Alunno;
import com.daltaria.ecivis.entity.Articolo;
import com.daltaria.ecivis.entity.Classe;
import com.daltaria.ecivis.logic.DatiManager;
import com.daltaria.logger.Logger;

import java.util.ArrayList;

public class SalvaListener implements View.OnClickListener {

	private Activity activity;
	/**
	 * Edited pupils, expected in the same order as the database rows for the class and at least as
	 * many, because the loop matches them by index.
	 */
	private ArrayList<Alunno> alunni;
	/**
	 * Articles used to look up the category of each pupil's article; when null, every present
	 * pupil counts.
	 */
	private ArrayList<Articolo> articoli;
	
	public SalvaListener(Activity activity, ArrayList<Alunno> alunni, ArrayList <Articolo> articoli) {
		super ();
		this.activity = activity;
		this.alunni = alunni;
		this.articoli = articoli;
	}
	
	@Override
	public void onClick(View v) {
		
		Alunno originale, alunno;
		int presenze = 0;
		ArrayList<Alunno> modificati = null;
		
		//1. Recupero la classe corrente
		SharedPreferences prefs = Ecivis.getPrefs(activity);
		Classe classe = (Classe) Ecivis.getPreference(prefs, "CLASSE", Classe.class);
		
		//2. Leggo dal database l'elenco degli alunni associati alla classe selezionata dall'utente
		String table = "alunno";
		String [] columns = {"_id", "persona", "badge", "cognome", "nome", "nasdata", "presente", "bianco", "articolo", "articoloori",
				"modificato", "dieta", "prenotabile", "data_salvataggio", "idclasse"};
		String where = "idclasse=?";
		String [] whereArgs = {classe.get_id().toString ()};
		DatiManager datiManager = new DatiManager(activity);
		ArrayList<Alunno> originali = (ArrayList<Alunno>) datiManager.getDatiLista(table, columns, where, whereArgs, Alunno.class);
		
		//3. Compilo l'elenco alunni da salvare (soltanto quelli modificati)
		int size = originali.size();
		for (int i = 0; i < size; i++) {
			originale = originali.get(i);
			alunno = alunni.get(i);
			
			// A pupil counts as present when presente is the string true and the article is
			// missing, unknown, or of any category other than PI; for example, a present pupil
			// whose article has category PI adds nothing to presenze.
			if (alunno.getPresente().equals("true")) {
				if (alunno.getArticolo() == null) presenze++;
				else {
					Articolo articolo = getArticolo(alunno.getArticolo());
					if (articolo == null) presenze++;
					else {
						if (!articolo.getCategoriaarticolo().equals("PI")) presenze++;
					}
				}
			}
			
			// A compareTo result of exactly -1 marks the pupil as changed; the list stays null
			// until the first change, and a null list later selects the no-change branch.
			if (originale.compareTo(alunno) == -1) {
				if (modificati == null) modificati = new ArrayList<Alunno>();
				modificati.add(alunno);
			}
		}
		
		//4. Salvo le modifiche sul database e comunico all'utente il messaggio
		if (modificati != null) {
			try {
				classe.setModificata(1);
				classe.setTotPresenti(presenze);
				// Any nonzero result is turned into an exception so it reaches the same failure
				// message as a thrown error.
				int errore = datiManager.updateClasseAlunni(classe, modificati);
				if (errore == 0)  {
					Ecivis.addPreference(prefs, "CLASSE", null);
					Ecivis.addPreference(prefs, "STEP", "CLASSE");
					Ecivis.addPreference(prefs, "MESSAGGIO", "PRENOTAZIONI CLASSE " + classe.getDescrclasse() + " SALVATE CON SUCCESSO");
					renderMessaggio("PRENOTAZIONI CLASSE " + classe.getDescrclasse() + " SALVATE CON SUCCESSO");
					Intent intent = new Intent(activity, PrenotazioneActivity.class);
					activity.startActivity(intent);
					// finish removes this screen from the back stack, so going back does not
					// return to the saved form.
					activity.finish();
					activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
				} else {
					throw new Exception();
				}
				
			} catch (Exception e) {
				renderMessaggio("SALVATAGGIO DELLE PRENOTAZIONI NON RIUSCITO");
			}
		} else {
			Ecivis.addPreference(prefs, "CLASSE", null);
			Ecivis.addPreference(prefs, "STEP", "CLASSE");
			Ecivis.addPreference(prefs, "MESSAGGIO", "NESSUNA VARIAZIONE PER LA CLASSE " + classe.getDescrclasse());
			renderMessaggio("NESSUNA VARIAZIONE PER LA CLASSE " + classe.getDescrclasse());
			Intent intent = new Intent(activity, PrenotazioneActivity.class);
			activity.startActivity(intent);
			activity.finish();
			activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}
	
	private Articolo getArticolo (String idarticolo) {
		if (articoli != null) {
			for (Articolo a : articoli) {
				if (a.getIdarticolo().equals(idarticolo)) {
					return a;
				}
			}
			
			return null;
		} else return null;
	}
	
	private void renderMessaggio(String messaggio) {
		TextView text_messaggio;
		
		Logger.log(messaggio);
		activity.findViewById(R.id.label_messaggio).setVisibility(View.VISIBLE);
		text_messaggio = (TextView) activity.findViewById(R.id.text_messaggio);
		text_messaggio.setText(messaggio);
	}
}
