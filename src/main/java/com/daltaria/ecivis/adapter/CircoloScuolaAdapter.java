/*
 * Fills one list row per CircoloScuola with its circle, school and school type descriptions. The
 * three TextViews are cached in a ViewHolder kept as the row's tag, so recycled rows skip
 * findViewById. Each bound row is animated by scroll direction, compared through lastPosition.
 */
package com.daltaria.ecivis.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.daltaria.ecivis.R;
import com.daltaria.ecivis.entity.CircoloScuola;

import java.util.List;

public class CircoloScuolaAdapter extends ListaAdapter {

	static class ViewHolder {
		TextView text_circolo;
		TextView text_scuola;
		TextView text_tipo;
	};
	
	public CircoloScuolaAdapter(Activity activity, List dati) {
		super(activity, dati);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CircoloScuola circoloscuola = (CircoloScuola) getItem(position);

		View vi=convertView;
		ViewHolder holder;
		if(convertView==null) {
			vi = factory.inflate(R.layout.activity_circoloscuola_item, null);
			holder = new ViewHolder();
			holder.text_circolo = (TextView) vi.findViewById(R.id.text_circolo); // Circolo
			holder.text_scuola = (TextView) vi.findViewById(R.id.text_scuola); // Scuola
			holder.text_tipo = (TextView) vi.findViewById(R.id.text_tipo); // Tscuola
			vi.setTag(holder);
		} else
			holder = (ViewHolder)vi.getTag();

		holder.text_circolo.setText(circoloscuola.getDescrcircolo());
		holder.text_scuola.setText(circoloscuola.getDescrscuola());
		holder.text_tipo.setText(circoloscuola.getDescrtscuola());
		// Binding a higher position than the previous call slides the row up from the bottom; the
		// same or a lower position slides it down from the top. For example, binding 5 after 4
		// uses up_from_bottom.
		Animation animation = AnimationUtils.loadAnimation(activity, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
		vi.startAnimation(animation);
		lastPosition = position;
		return vi;
	}
}
