/*
 * Shows Connessione entries as one-text rows, each holding the entry's description. The backing
 * list, the inflater and the lastPosition counter come from ListaAdapter, which also answers
 * count, item and id, so only the row binding lives here.
 */
package com.daltaria.ecivis.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.daltaria.ecivis.R;
import com.daltaria.ecivis.entity.Connessione;

import java.util.List;

public class ConnessioneAdapter extends ListaAdapter {

	public ConnessioneAdapter(Activity activity, List dati) {
		super(activity, dati);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Connessione connessione = (Connessione)this.getItem(position);
		// A null convertView means no recycled row is available, so the layout is inflated once
		// and its TextView is cached in a ViewHolder tag so that later reuses skip findViewById.
		if (convertView == null){
			convertView = factory.inflate(R.layout.activity_connessione_item,null);
			holder = new ViewHolder();
			holder.text_connessione = (TextView)convertView.findViewById(R.id.text_connessione);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		holder.text_connessione.setText(connessione.getDescrconnessione());
		
		//animazione
		Animation animation = AnimationUtils.loadAnimation(this.activity, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
		convertView.startAnimation(animation);
		// Stored after every bind so the next call can compare with it: a row bound at a higher
		// position than the previous one slides up from the bottom, and a lower or equal one comes
		// down from the top.
		lastPosition = position;		
		
		return convertView;
		
	}

	static class ViewHolder{
		TextView text_connessione;
	}

}
