/*
 * Base for the list adapters: it keeps the Activity, the raw backing list and the Activity's
 * LayoutInflater, and answers count, item and id from that list. getView is left to the
 * subclasses.
 */
package com.daltaria.ecivis.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/*
 * adapter base per le liste generiche
 */
public abstract class ListaAdapter extends BaseAdapter {
	protected Activity activity;
	protected List dati;
	protected LayoutInflater factory;
	/**
	 * Starts at -1 so that the first row bound, at position 0 or above, plays the upward
	 * animation.
	 */
	protected int lastPosition = -1;

	public ListaAdapter(Activity activity, List dati) {
		this.activity = activity;
		this.dati = dati;
		factory = activity.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return dati.size();
	}

	@Override
	public Object getItem(int pos) {
		return dati.get(pos);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
