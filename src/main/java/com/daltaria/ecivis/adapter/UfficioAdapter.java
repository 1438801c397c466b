/*
 * Shows Ufficio entries as one-text rows with the office description. The list, the inflater and
 * the lastPosition counter come from ListaAdapter, which also supplies count, item and id.
 */
package com.daltaria.ecivis.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.daltaria.ecivis.R;
import com.daltaria.ecivis.entity.Ufficio;

import java.util.List;

public class UfficioAdapter extends ListaAdapter {

	public UfficioAdapter(Activity activity, List dati) {
		super(activity, dati);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Ufficio ufficio = (Ufficio)this.getItem(position);
		// Inflation and the TextView lookup happen only when no recycled row is given, and the
		// holder in the tag serves later reuses.
		if (convertView == null){
			convertView = factory.inflate(R.layout.activity_ufficio_item,null);
			holder = new ViewHolder();
			holder.text_ufficio = (TextView)convertView.findViewById(R.id.text_ufficio);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		holder.text_ufficio.setText(ufficio.getDescrufficio());
		
		//animazione
		Animation animation = AnimationUtils.loadAnimation(this.activity, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
		convertView.startAnimation(animation);
		// Saved after each bind: a position above the previous one, such as 6 after 5, plays
		// up_from_bottom, and anything else plays down_from_top.
		lastPosition = position;		
		
		return convertView;
		
	}

	static class ViewHolder{
		TextView text_ufficio;
	}

}
