/*
 * Feeds a list with Vocemenu entries, each row showing a title and a subtitle. It extends
 * BaseAdapter directly and keeps its own Activity, typed ArrayList, inflater and lastPosition,
 * mirroring ListaAdapter. Count and item come from the list, and the id is the position.
 */
package com.daltaria.ecivis.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltaria.ecivis.R;
import com.daltaria.ecivis.entity.Vocemenu;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<Vocemenu> menu;
	private LayoutInflater factory;
	/**
	 * Starts at -1 so the first row bound always counts as moving downward and slides up from the
	 * bottom.
	 */
	private int lastPosition = -1;


	public MenuAdapter(Activity activity, ArrayList<Vocemenu> menu) {
		this.activity = activity;
		this.menu = menu;
		factory = activity.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return menu.size();
	}

	@Override
	public Object getItem(int position) {
		// ArrayList.get throws IndexOutOfBoundsException for a position outside 0 to size minus 1.
		return menu.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Vocemenu vmenu = (Vocemenu)this.getItem(position);
		// The inflated row's two TextViews are cached in a ViewHolder tag, and recycled rows read
		// them back instead of searching again.
		if (convertView == null){
			convertView = factory.inflate(R.layout.activity_main_item,null);
			holder = new ViewHolder();
			holder.text_titolo = (TextView)convertView.findViewById(R.id.text_titolo);
			holder.text_sottotitolo = (TextView)convertView.findViewById(R.id.text_sottotitolo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		holder.text_titolo.setText(vmenu.getTitolo());
		holder.text_sottotitolo.setText(vmenu.getSottotitolo());
	    
		//animazione
		Animation animation = AnimationUtils.loadAnimation(this.activity, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
		convertView.startAnimation(animation);
		// Updated after each bind, so scrolling down from row 7 to row 8 plays up_from_bottom and
		// going back to row 6 plays down_from_top.
		lastPosition = position;		
		
		return convertView;
		
	}

	static class ViewHolder{
		TextView text_titolo;
		TextView text_sottotitolo;
	}

}
