/*
 * Binds Fascia entries to rows with two texts, the band description and its state description. It
 * uses the list, the inflater and lastPosition of ListaAdapter. Only the layout and the two bound
 * fields differ from the other adapters built on that base.
 */
package com.daltaria.ecivis.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.daltaria.ecivis.R;
import com.daltaria.ecivis.entity.Fascia;

import java.util.List;

public class FasciaAdapter extends ListaAdapter {

	public FasciaAdapter(Activity activity, List dati) {
		super(activity, dati);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Fascia fascia = (Fascia)this.getItem(position);
		// The two TextViews are looked up once per inflated row and kept in the tag, and recycled
		// rows reuse them.
		if (convertView == null){
			convertView = factory.inflate(R.layout.activity_fascia_item,null);
			holder = new ViewHolder();
			holder.text_fascia = (TextView)convertView.findViewById(R.id.text_fascia);
			holder.text_stato = (TextView)convertView.findViewById(R.id.text_stato);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		holder.text_fascia.setText(fascia.getDescrfascia());
		holder.text_stato.setText(fascia.getDescrstato());
	    
		//animazione
		Animation animation = AnimationUtils.loadAnimation(this.activity, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
		convertView.startAnimation(animation);
		// The direction depends only on the last position bound: after row 4, row 5 plays
		// up_from_bottom and row 2 plays down_from_top.
		lastPosition = position;		
		
		return convertView;
		
	}

	static class ViewHolder{
		TextView text_fascia;
		TextView text_stato;
	}

}
