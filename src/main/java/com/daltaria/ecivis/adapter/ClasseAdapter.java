/*
 * Fills one list row per Classe with its name, type, student counts and modified status. Recycled
 * rows are reused through a ViewHolder kept as the view tag, and each row is animated by scroll
 * direction.
 */
package com.daltaria.ecivis.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.daltaria.ecivis.R;
import com.daltaria.ecivis.entity.Classe;

import java.util.List;

public class ClasseAdapter extends ListaAdapter {

	static class ViewHolder {
		TextView text_classe;
		TextView text_alunni;
		TextView text_tipo;
		TextView text_modificata;
	};

	public ClasseAdapter(Activity activity, List dati) {
		super(activity, dati);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Classe classe = (Classe) getItem(position);
		View vi=convertView;
		ViewHolder holder;
		if(convertView==null) {
			vi = factory.inflate(R.layout.activity_classe_item, null);
			holder = new ViewHolder();
			holder.text_classe = (TextView) vi.findViewById(R.id.text_classe); // Classe
			holder.text_alunni = (TextView) vi.findViewById(R.id.text_alunni); // N° Alunni
			holder.text_tipo = (TextView) vi.findViewById(R.id.text_tipo); // Tipo
			holder.text_modificata = (TextView) vi.findViewById(R.id.text_modificata); // Modificata
			vi.setTag(holder);
		} else
			holder = (ViewHolder)vi.getTag();

		holder.text_classe.setText(classe.getDescrclasse());
		// Three counts share one line: for example 25, 20 and 18 give "25 totali - 20 presenti -
		// 18 attivi".
		holder.text_alunni.setText(classe.getTotAlunni()+" totali - "+classe.getTotPresenti()+" presenti - "+classe.getTotAttivi()+" attivi");
		holder.text_tipo.setText(classe.getDescrtclasse());
		// Only a value equal to the integer 1 reads as modified; 0 or any other value shows NON
		// MODIFICATA.
		holder.text_modificata.setText(classe.getModificata().equals(1) ? "MODIFICATA" : "NON MODIFICATA");
		// A higher position than the last bound row slides up from the bottom, otherwise down from
		// the top, and lastPosition is updated afterwards.
		Animation animation = AnimationUtils.loadAnimation(activity, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
		vi.startAnimation(animation);
		lastPosition = position;
		return vi;
	}
}
