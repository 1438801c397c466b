/*
 * Supplies the article spinner used by the student rows. The closed spinner and each drop-down
 * entry show the article description upper-cased with Italian locale rules, each in its own layout
 * with a one-field ViewHolder kept as the view tag. The list passed in is both stored and given to
 * ArrayAdapter, so both read the same entries.
 */
package com.daltaria.ecivis.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.daltaria.ecivis.R;
import com.daltaria.ecivis.entity.Articolo;

import java.util.ArrayList;
import java.util.Locale;

public class ArticoloAdapter extends ArrayAdapter<Articolo> { // Adapter articolo per spinner
	private LayoutInflater inflater;
	/**
	 * The same list instance the caller passed; each student row passes its own list.
	 */
	private ArrayList<Articolo> articoli;
	
	static class ViewHolder {
		TextView text_articolo;
	}

	public ArticoloAdapter(Activity activity, ArrayList<Articolo> articoli) {
		super(activity, R.layout.activity_articolo_item, articoli);
		inflater = activity.getLayoutInflater();
		this.articoli = articoli;
	}
	
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_articolo_item, null);
			holder = new ViewHolder();
			holder.text_articolo = (TextView) convertView.findViewById(R.id.text_articolo);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		// A position beyond the list size shows a fixed warning text instead of a description.
		if (pos > articoli.size()) {
			holder.text_articolo.setText("ARTICOLO NON PRESENTE - CONTROLLARE CONFIGURAZIONE PASTI");
			return convertView;
		}
		
		Articolo articolo = articoli.get(pos);
		holder.text_articolo.setText(articolo.getDescrarticolo().toUpperCase(Locale.ITALY));

		return convertView;
	}
	
	@Override
	public View getDropDownView(int pos, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_articolo_extend_item, null);
			holder = new ViewHolder();
			holder.text_articolo = (TextView) convertView.findViewById(R.id.text_articolo);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		
		if (pos > articoli.size()) {
			holder.text_articolo.setText("ARTICOLO NON PRESENTE - CONTROLLARE CONFIGURAZIONE PASTI");
		} else {
			Articolo articolo = articoli.get(pos);
			holder.text_articolo.setText(articolo.getDescrarticolo().toUpperCase(Locale.ITALY));
		}
		// Pixel padding is set again on every call, so recycled drop-down entries keep the same
		// spacing.
		convertView.setPadding(15, 15, 15, 15);
		return convertView;
	}
}
