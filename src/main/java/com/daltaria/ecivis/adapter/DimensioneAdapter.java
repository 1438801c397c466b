/*
 * Lists Dimensione entries as selectable rows. Each row shows the description, gets a background
 * that reflects the entry's checked state, and gets a DimensioneListener tied to that entry. The
 * list, the inflater and lastPosition are shared through ListaAdapter.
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
import com.daltaria.ecivis.listener.DimensioneListener;

import java.util.List;

public class DimensioneAdapter extends ListaAdapter {

	public DimensioneAdapter(Activity activity, List dati) {
		super(activity, dati);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Dimensione dim = (Dimensione)this.getItem(position);
		// Inflates and caches the TextView only when no recycled row is given, and otherwise reads
		// the cached holder from the tag.
		if (convertView == null){
			convertView = factory.inflate(R.layout.activity_dimensione_item,null);
			holder = new ViewHolder();
			holder.text_descrizione = (TextView)convertView.findViewById(R.id.text_descrizione);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		// Text, background and listener are all reapplied on every call, since a recycled
		// convertView may still show another Dimensione. The listener set below replaces the
		// previous one, so a click acts on the entry at this position.
		holder.text_descrizione.setText(dim.getDescrizione());
		
		//colore di sfondo in base al fatto che sia selezionato o no
		if (dim.isChecked()){
			convertView.setBackgroundResource(R.drawable.alunno_presente);
		} else {
			convertView.setBackgroundResource(R.drawable.alunno_assente);
		}
		
		//aggiunge il click listener alla riga
	    convertView.setOnClickListener(new DimensioneListener(this.activity, dim));
	    
		//animazione
		Animation animation = AnimationUtils.loadAnimation(this.activity, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
		convertView.startAnimation(animation);
		// For example, binding row 5 after row 4 plays up_from_bottom, and binding row 3 after
		// that plays down_from_top.
		lastPosition = position;		
		
		return convertView;
		
	}

	static class ViewHolder{
		TextView text_descrizione;
	}

}
