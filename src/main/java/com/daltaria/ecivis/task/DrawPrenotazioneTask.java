/*
 * Loads the list for the current step of a step-by-step booking selection and shows it on the
 * booking screen, with an adapter and click listener built by reflection. The step name is kept in
 * the STEP preference and defaults to CONNESSIONE. Each later step (UFFICIO, FASCIA,
 * CIRCOLOSCUOLA, CLASSE, ALUNNO) filters its table by the _id of the entity saved under the
 * previous step's name. doInBackground fills one Step with table, columns, filter and classes,
 * loads its rows through DatiManager and hands it to onPostExecute. onPostExecute also shows the
 * booking date, an optional message and, for pupils, the presence buttons.
 */
package com.daltaria.ecivis.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.daltaria.ecivis.Ecivis;
import com.daltaria.ecivis.R;
import com.daltaria.ecivis.adapter.Alunno0Adapter;
import com.daltaria.ecivis.adapter.Alunno1Adapter;
import com.daltaria.ecivis.adapter.Alunno2Adapter;
import com.daltaria.ecivis.adapter.Alunno4Adapter;
import com.daltaria.ecivis.adapter.Alunno5Adapter;
import com.daltaria.ecivis.adapter.CircoloScuolaAdapter;
import com.daltaria.ecivis.adapter.ClasseAdapter;
import com.daltaria.ecivis.adapter.ConnessioneAdapter;
import com.daltaria.ecivis.adapter.FasciaAdapter;
import com.daltaria.ecivis.adapter.ListaAdapter;
import com.daltaria.ecivis.adapter.UfficioAdapter;
import com.daltaria.ecivis.entity.Alunno;
import com.daltaria.ecivis.entity.CircoloScuola;
import com.daltaria.ecivis.entity.Classe;
import com.daltaria.ecivis.entity.Connessione;
import com.daltaria.ecivis.entity.Fascia;
import com.daltaria.ecivis.entity.Step;
import com.daltaria.ecivis.entity.Ufficio;
import com.daltaria.ecivis.entity.Utente;
import com.daltaria.ecivis.listener.AlunniAssentiListener;
import com.daltaria.ecivis.listener.AlunniPresentiListener;
import com.daltaria.ecivis.listener.CircoloScuolaListener;
import com.daltaria.ecivis.listener.ClasseListener;
import com.daltaria.ecivis.listener.ConnessioneListener;
import com.daltaria.ecivis.listener.FasciaListener;
import com.daltaria.ecivis.listener.ListaListener;
import com.daltaria.ecivis.listener.UfficioListener;
import com.daltaria.ecivis.logic.DatiManager;
import com.daltaria.parser.DateParser;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DrawPrenotazioneTask extends AsyncTask<Void, Void, Step> {

	// PROPERTIES
	private ProgressDialog dialog = null;
	/**
	 * Supplies the context for the preferences and DatiManager, and the views updated in
	 * onPostExecute.
	 */
	private final Activity activity;
	/**
	 * Assigned in doInBackground and reused in onPostExecute, which AsyncTask runs only after the
	 * background work.
	 */
	private SharedPreferences prefs;
	
	// CONSTRUCTOR
	public DrawPrenotazioneTask(Activity activity) {
		this.activity = activity;
	}

	// METHODS
	@Override
	protected Step doInBackground(Void... unused) {

		// recupero gli step dalle preferenze
		prefs = Ecivis.getPrefs(activity);
		// controllo se ho impostato l'identificativo dello step preso dalle preferenze
		String currstep = Ecivis.getPreference(prefs, "STEP");
		// On the first run the step is CONNESSIONE and is written back, so later runs start from
		// whatever step the stored value names.
		if (currstep==null) {
			// ho appena iniziato: parto dal primo
			currstep = "CONNESSIONE";
			// salvo il primo step nelle preferenze
			Ecivis.addPreference(prefs, "STEP", currstep);
		}
		
		// crea il "manager" dei dati
		DatiManager datiManager = new DatiManager(activity);
		
		// A single Step is shared by the blocks below. They are separate ifs rather than else-ifs,
		// so a block reached after an earlier one overwrites the fields it sets.
		Step step = new Step();
		// The connection step is the only one without a where clause, so it lists every row of its
		// table.
		if (currstep.equals("CONNESSIONE")) {
			
			// imposta i dati dello step per recuperare i dati in lista
			step.setId(currstep);
			step.setDescrizione("Connessioni");
			step.setTable("connessione");
			step.setColumns(new String[] {"_id","idconnessione","descrconnessione"});
			step.setEntityClass(Connessione.class);
			step.setAdapterClass(ConnessioneAdapter.class);
			step.setListenerClass(ConnessioneListener.class);
			// getDatiLista receives the step with its table, columns and entity class already set,
			// and its result becomes the step's data.
			ArrayList<?> dati = (ArrayList<?>) datiManager.getDatiLista(step);
			step.setDati(dati);
			// se torna un solo dato vado a quello successivo
			if ((dati!=null)&&(dati.size()==1)) {
				Ecivis.addPreference(prefs, "CONNESSIONE", dati.get(0));
				currstep = "UFFICIO";
			}
			// altrimenti rimango qui (resta currstep = "CONNESSIONE")
		}
		if (currstep.equals("UFFICIO")) {
			
			// imposta i dati dello step per recuperare i dati in lista
			Connessione connessione = (Connessione)Ecivis.getPreference(prefs,"CONNESSIONE",Connessione.class);
			step.setId(currstep);
			step.setDescrizione("Servizi");
			step.setTable("ufficio");
			step.setColumns(new String[] {"_id","idufficio","descrufficio","idconnessione"});
			step.setWhere("idconnessione=?");
			// The number of whereArgs must match the placeholders in the where string, here one
			// each.
			step.setWhereArgs(new String[] {connessione.get_id().toString()});
			step.setEntityClass(Ufficio.class);
			step.setAdapterClass(UfficioAdapter.class);
			step.setListenerClass(UfficioListener.class);
			ArrayList<?> dati = (ArrayList<?>) datiManager.getDatiLista(step);
			step.setDati(dati);
		}
		if (currstep.equals("FASCIA")) {
			
			// imposta i dati dello step per recuperare i dati in lista
			Ufficio ufficio = (Ufficio)Ecivis.getPreference(prefs,"UFFICIO",Ufficio.class);
			step.setId(currstep);
			step.setDescrizione("Fasce orarie");
			step.setTable("fascia");
			step.setColumns(new String[] {"_id","idfascia","descrfascia","idstato","descrstato","idufficio"});
			step.setWhere("idufficio=?");
			step.setWhereArgs(new String[] {ufficio.get_id().toString()});
			step.setEntityClass(Fascia.class);
			step.setAdapterClass(FasciaAdapter.class);
			step.setListenerClass(FasciaListener.class);
			ArrayList<?> dati = (ArrayList<?>) datiManager.getDatiLista(step);
			step.setDati(dati);
		}
		if (currstep.equals("CIRCOLOSCUOLA")) {
			
			// imposta i dati dello step per recuperare i dati in lista
			Fascia fascia = (Fascia)Ecivis.getPreference(prefs,"FASCIA",Fascia.class);			
			step.setId(currstep);
			step.setDescrizione("Circoli e scuole");
			step.setTable("circoloscuola");
			step.setColumns(new String[] {"_id","idcircolo","descrcircolo","idscuola","descrscuola","descrtscuola","idfascia"});
			step.setWhere("idfascia=?");
			step.setWhereArgs(new String[] {fascia.get_id().toString()});
			step.setEntityClass(CircoloScuola.class);
			step.setAdapterClass(CircoloScuolaAdapter.class);
			step.setListenerClass(CircoloScuolaListener.class);
			ArrayList<?> dati = (ArrayList<?>) datiManager.getDatiLista(step);
			step.setDati(dati);
		}
		if (currstep.equals("CLASSE")) {
			
			// imposta i dati dello step per recuperare i dati in lista
			CircoloScuola circoloscuola = (CircoloScuola)Ecivis.getPreference(prefs,"CIRCOLOSCUOLA",CircoloScuola.class);			
			step.setId(currstep);
			step.setDescrizione("Classi");
			step.setTable("classe");
			step.setColumns(new String[] {"_id","idclasse","descrclasse","descrtclasse","totalunni","totpresenti","totattivi","modificata","turno","idcircoloscuola"});
			step.setWhere("idcircoloscuola=?");
			step.setWhereArgs(new String[] {circoloscuola.get_id().toString()});
			step.setEntityClass(Classe.class);
			step.setAdapterClass(ClasseAdapter.class);
			step.setListenerClass(ClasseListener.class);
			ArrayList<?> dati = (ArrayList<?>) datiManager.getDatiLista(step);
			step.setDati(dati);
		}
		// per gli alunni l'adapter dipende dalla modalita' di prenotazione
		if (currstep.equals("ALUNNO")) {
			
			// imposta i dati dello step per recuperare i dati in lista
			Classe classe = (Classe)Ecivis.getPreference(prefs,"CLASSE",Classe.class);
			step.setId(currstep);
			step.setDescrizione("Alunni");
			step.setTable("alunno");
			step.setColumns(new String[] {"_id","persona","badge","cognome","nome","nasdata","presente","bianco","articolo","articoloori","modificato","dieta","prenotabile","tscuola","data_salvataggio","idclasse","idufficio"});
			step.setWhere("idclasse=?");
			step.setWhereArgs(new String[] {classe.get_id().toString()});
			step.setEntityClass(Alunno.class);
			// lista diversa in base alla modalita' di prenotazione degli alunni/classe
			String pastobianco = Ecivis.getPreference(activity.getSharedPreferences("PREFS", Context.MODE_PRIVATE), "PASTOBIANCO");
			if (pastobianco.equals("0")) {
				step.setAdapterClass(Alunno0Adapter.class);	
			}
			else if (pastobianco.equals("1")) {
				step.setAdapterClass(Alunno1Adapter.class);	
			}
			else if (pastobianco.equals("2")) {
				step.setAdapterClass(Alunno2Adapter.class);	
			}
			else if (pastobianco.equals("4")) {
				step.setAdapterClass(Alunno4Adapter.class);	
			}
			else if (pastobianco.equals("5")) {
				step.setAdapterClass(Alunno5Adapter.class);	
			}
			ArrayList<?> dati = (ArrayList<?>) datiManager.getDatiLista(step);
			step.setDati(dati);
		}
		
		// ritorno il risultato al metodo onPostExecute
		return step;

	}
	
	@Override
	protected void onPreExecute() {

		dialog = new ProgressDialog(activity);
		dialog.setTitle("Attendere");
		dialog.setMessage("Caricamento dati...");
		dialog.show();

	}

	@Override
	protected void onPostExecute(Step step) {
		
		// chiamo il metodo della superclasse (ereditarietà)
		super.onPostExecute(step);
		
		// recupero l'utente dalle preferenze
		Utente utente = (Utente)Ecivis.getPreference(prefs, "UTENTE", Utente.class);
		
		// preparo le view
		TextView text_data_prenotazione = (TextView)activity.findViewById(R.id.text_data_prenotazione);
		// The booking date is shown reformatted from yyyyMMdd to day, month name and year.
		text_data_prenotazione.setText(DateParser.stringToString(utente.getData_prenotazione(), "yyyyMMdd", "dd MMMM yyyy"));
		// preparo la lista dei dati
		ListView list_dati = (ListView)activity.findViewById(R.id.list_dati);
		TextView text_titolo = (TextView)activity.findViewById(R.id.text_titolo);
		// The title names the step, for example Prenotazione pasti - Classi for CLASSE.
		text_titolo.setText("Prenotazione pasti - " + step.getDescrizione());

		// vedo se c'e' una data diversa se devo colorare di rosso
		TextView label_data_differenza = (TextView)activity.findViewById(R.id.label_data_differenza);
		String data_prenotazione = utente.getData_prenotazione();
		String data_odierna = DateParser.dateToString(new Date(), "yyyyMMdd");
		// yyyyMMdd strings are compared for equality, so any different day turns the date dark red
		// and shows the gap label.
		if (!data_odierna.equals(data_prenotazione)) {
			text_data_prenotazione.setTextColor(activity.getResources().getColor(R.color.rosso_scuro));
			// calcolo la differenza in giorni
			Date oggi = new Date();
            Date dataprenot = DateParser.stringToDate(data_prenotazione, "yyyyMMdd");
            long diff = oggi.getTime() - dataprenot.getTime();
            long diffdays = 0;
            // The gap is truncated toward zero, and the forward branches add 1 to make up for it:
            // a gap of minus 30 hours gives -1 and is shown as 2 giorni avanti, while 36 hours
            // gives 1 giorno indietro.
            diffdays = diff / (24 * 60 * 60 * 1000);  
            if (diffdays==1) {
            	label_data_differenza.setText(diffdays + " giorno indietro");
            }
            else if (diffdays>1) {
            	label_data_differenza.setText(diffdays + " giorni indietro");
            }
            else if (diffdays==0) {
            	label_data_differenza.setText((-1)*diffdays+1 + " giorno avanti");
            }
            else {
            	label_data_differenza.setText((-1)*diffdays+1 + " giorni avanti");
            }
            label_data_differenza.setVisibility(View.VISIBLE);
		}
		else {
			text_data_prenotazione.setTextColor(activity.getResources().getColor(R.color.verde_scuro));
			label_data_differenza.setVisibility(View.GONE);
		}
		
		// aggiungo un messaggio all'inizio! 
		String messaggio = Ecivis.getPreference(prefs,"MESSAGGIO");
		TextView label_messaggio = (TextView)activity.findViewById(R.id.label_messaggio);
		TextView text_messaggio = (TextView)activity.findViewById(R.id.text_messaggio);
		text_messaggio.setText(messaggio);
		// The message text is always set, even when empty, but its label is shown only when there
		// is something to read.
		if (messaggio==null || messaggio.isEmpty()) label_messaggio.setVisibility(View.GONE);
		else label_messaggio.setVisibility(View.VISIBLE);  
		
		// controllo se ho impostato l'adapter e il listener per riempire la lista
		try {
			// The adapter class needs a public constructor taking (Activity, List) and must be a
			// ListaAdapter. With no rows nothing is attached, so the list keeps its previous
			// adapter.
			if (step.getAdapterClass()!=null) {
				List<?> dati = step.getDati();
				if (dati!=null && dati.size()>0) {
					Constructor<?> adapterConstructor = step.getAdapterClass().getConstructor(Activity.class, List.class);
					ListaAdapter listaAdapter = (ListaAdapter)adapterConstructor.newInstance(activity, dati);
					list_dati.setAdapter(listaAdapter);
				}
			}
		} catch (Exception e) {
			// Any failure, such as a missing constructor or a failed cast, is only printed, and
			// the screen carries on without that adapter.
			e.printStackTrace();
		}
		// listener
		try {
			if (step.getListenerClass()!=null) {
				// Listener classes need a public constructor taking (Activity) and must be a
				// ListaListener. The listener is attached even when the list has no rows.
				Constructor<?> listenerConstructor = step.getListenerClass().getConstructor(Activity.class);
				ListaListener listaListener = (ListaListener)listenerConstructor.newInstance(activity);
				list_dati.setOnItemClickListener(listaListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// gestione alunni presenti e assenti
		if (step.getId().equals("ALUNNO")) {
			List<Alunno> dati = (List<Alunno>)step.getDati();
			if (dati!=null && dati.size()>0) {
				// controllo se tutti gli alunni sono presenti
				boolean tuttipresenti = true;
				for (Alunno alunno : dati) {
					if (!alunno.getPresente().equals("true")) tuttipresenti = false;
				}
				Button button_assenti = (Button)activity.findViewById(R.id.button_assenti);
		        Button button_presenti = (Button)activity.findViewById(R.id.button_presenti);
					
				// attivo i listener relativi
				button_assenti.setOnClickListener(new AlunniAssentiListener(activity,(ArrayList<Alunno>)step.getDati(),list_dati,button_presenti,button_assenti));
				button_presenti.setOnClickListener(new AlunniPresentiListener(activity,(ArrayList<Alunno>)step.getDati(),list_dati,button_assenti,button_presenti));
				
				// metto il bottone "switch"
				if (tuttipresenti) button_assenti.setVisibility(View.VISIBLE);		// "bianco"
				else button_presenti.setVisibility(View.VISIBLE);		// presente
			}
		}
		
		// chiudo il messaggio di caricamento
		dialog.dismiss();
		
	}
	
}
