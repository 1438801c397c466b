/*
 * Renders summary rows from Riepilogo records, each showing article, quantity, band, shift, class
 * and school, each with its own label. A list of Dimensione entries passed at construction decides
 * which of the band, shift, school and class fields appear. That one list applies to every row, so
 * a change to an entry's checked state shows on each row the next time it is bound. The backing
 * list, the inflater and lastPosition come from ListaAdapter.
 */
package com.daltaria.ecivis.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.daltaria.ecivis.R;
import com.daltaria.ecivis.entity.Dimensione;
import com.daltaria.ecivis.entity.Riepilogo;

import java.util.List;

public class RiepilogoAdapter extends ListaAdapter {
	/**
	 * Kept as the reference passed to the constructor and walked in full on every getView call.
	 */
	private List<Dimensione> dimensioni;

	public RiepilogoAdapter(Activity activity, List dati, List<Dimensione> dimensioni) {
		super(activity, dati);
		this.dimensioni = dimensioni;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Riepilogo riepilogo = (Riepilogo)this.getItem(position);
		// All twelve TextViews, six labels and six values, are found once per inflated row and
		// kept in the holder. The labels are needed later only to hide or show them with their
		// values.
		if (convertView == null){
			convertView = factory.inflate(R.layout.activity_riepilogo_item, null);
			holder = new ViewHolder();
			holder.label_articolo = (TextView)convertView.findViewById(R.id.label_articolo);
			holder.label_fascia = (TextView)convertView.findViewById(R.id.label_fascia);
			holder.label_circoloscuola = (TextView)convertView.findViewById(R.id.label_circoloscuola);
			holder.label_classe = (TextView)convertView.findViewById(R.id.label_classe);
			holder.label_turno = (TextView)convertView.findViewById(R.id.label_turno);
			holder.label_qta = (TextView)convertView.findViewById(R.id.label_qta);
			holder.text_articolo = (TextView)convertView.findViewById(R.id.text_articolo);
			holder.text_fascia = (TextView)convertView.findViewById(R.id.text_fascia);
			holder.text_circoloscuola = (TextView)convertView.findViewById(R.id.text_circoloscuola);
			holder.text_classe = (TextView)convertView.findViewById(R.id.text_classe);
			holder.text_turno = (TextView)convertView.findViewById(R.id.text_turno);
			holder.text_qta = (TextView)convertView.findViewById(R.id.text_qta);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		//riempie i dati
		holder.text_articolo.setText(riepilogo.getArticolo());
		// getQta() and getTurno() are turned into text with toString(), so a null quantity or
		// shift throws NullPointerException here.
		holder.text_qta.setText(riepilogo.getQta().toString());
		holder.text_fascia.setText(riepilogo.getFascia());
		holder.text_turno.setText(riepilogo.getTurno().toString());
		holder.text_classe.setText(riepilogo.getClasse());
		// Circolo and scuola share one TextView on two lines: circolo "A" and scuola "B" show as A
		// above B.
		holder.text_circoloscuola.setText(riepilogo.getCircolo() + "\n" + riepilogo.getScuola());
		
		//nasconde i campi delle dimensioni non selezionate
		String tipo;
		boolean visibile;
		// An unchecked FASCIA, TURNO, CIRCOLOSCUOLA or CLASSE dimension sets both the value and
		// its label to GONE, a checked one shows them again (the row may be recycled). The type
		// names match case-sensitively, and other types change nothing. Articolo and qta are
		// never hidden.
		for (Dimensione dim : this.dimensioni) {
			tipo = dim.getTipo();
			visibile = dim.isChecked();
			// Visibility is always set explicitly, with GONE rather than INVISIBLE, so a hidden
			// field takes no space and a recycled row that hid it before shows it again once
			// checked.
			int visibilita = visibile ? View.VISIBLE : View.GONE;
			// equals is called on tipo, so a Dimensione whose getTipo() returns null throws here.
			if (tipo.equals("FASCIA")) {
				holder.text_fascia.setVisibility(visibilita);
				holder.label_fascia.setVisibility(visibilita);
			} else if (tipo.equals("TURNO")) {
				holder.text_turno.setVisibility(visibilita);
				holder.label_turno.setVisibility(visibilita);
			} else if (tipo.equals("CIRCOLOSCUOLA")) {
				holder.text_circoloscuola.setVisibility(visibilita);
				holder.label_circoloscuola.setVisibility(visibilita);
			} else if (tipo.equals("CLASSE")) {
				holder.text_classe.setVisibility(visibilita);
				holder.label_classe.setVisibility(visibilita);
			}
		}
	    
		//animazione
		Animation animation = AnimationUtils.loadAnimation(this.activity, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
		convertView.startAnimation(animation);
		// After row 2, binding row 3 plays up_from_bottom and binding row 1 plays down_from_top.
		lastPosition = position;		
		
		return convertView;
		
	}

	static class ViewHolder{
		TextView label_articolo;
		TextView label_fascia;
		TextView label_circoloscuola; 
		TextView label_classe;
		TextView label_turno;
		TextView label_qta;
		TextView text_articolo;
		TextView text_fascia;
		TextView text_circoloscuola;
		TextView text_classe;
		TextView text_turno;
		TextView text_qta;
	}

}
