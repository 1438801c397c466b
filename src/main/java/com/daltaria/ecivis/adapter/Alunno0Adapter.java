/*
 * Lists pupils with presence marking only. The constructor reveals the activity's save button and
 * gives SalvaListener the same list that backs the rows. getView inflates or reuses a row and
 * fills surname and name. For pupils whose prenotabile is "true" it shows a present or absent icon
 * and background and attaches AlunnoPresenzaListener. The finished row goes to
 * AbstractAlunnoAdapter.getView for its animation.
 */
package com.daltaria.ecivis.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltaria.ecivis.R;
import com.daltaria.ecivis.entity.Alunno;
import com.daltaria.ecivis.listener.AlunnoPresenzaListener;
import com.daltaria.ecivis.listener.SalvaListener;

import java.util.ArrayList;
import java.util.List;

public class Alunno0Adapter extends AbstractAlunnoAdapter {
	/** CONSTRUTTORI **/
	public Alunno0Adapter(Activity activity, List dati) {
		super(activity, dati);
		// findViewById returns null if the current layout lacks button_salva, and the next line
		// would then throw.
		Button button = (Button) activity.findViewById(R.id.button_salva);
		button.setVisibility(View.VISIBLE); 
		// The cast requires dati to be an ArrayList; unlike Alunno4Adapter, no article list is
		// passed.
		button.setOnClickListener(new SalvaListener(activity, (ArrayList) dati, null));
	}
	/** METODI PUBBLICI DI ANDROID CUSTOMIZZATI **/
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Alunno alunno = (Alunno) getItem(position);
        ViewHolder holder = null;
        // Child lookups run once per inflated row and are kept in the tag, so recycled rows skip
        // them.
        if (convertView == null) {
        	convertView = factory.inflate(R.layout.activity_alunno0_item, null);
        	holder = new ViewHolder();
        	holder.image_presenteassente = (ImageView) convertView.findViewById(R.id.image_presenteassente);
        	holder.text_cognome = (TextView) convertView.findViewById(R.id.text_cognome);
            holder.text_nome = (TextView) convertView.findViewById(R.id.text_nome);
            convertView.setTag(holder);
        } else {
        	holder = (ViewHolder) convertView.getTag();
        }
        holder.text_cognome.setText(alunno.getCognome());
        holder.text_nome.setText(alunno.getNome());
    	boolean prenotabile = false;
    	// Only the exact string "true" marks a pupil bookable; a null value throws here.
    	if(alunno.getPrenotabile().equals("true")) {
    		prenotabile = true;
    	}
        // Every property set for bookable rows is reset, since convertView may come from one of
        // them.
        if(!prenotabile) {
        	holder.image_presenteassente.setVisibility(View.GONE);
        	convertView.setBackground(null);
        	convertView.setClickable(false);
        } else {
        	// la riga può essere riciclata da un alunno non prenotabile
        	holder.image_presenteassente.setVisibility(View.VISIBLE);
        	boolean presente = false;
        	if(alunno.getPresente().equals("true")) {
        		presente = true;
        	}
        	if(presente) {
            	holder.image_presenteassente.setImageDrawable(activity.getResources().getDrawable(R.drawable.presente));
            	convertView.setBackground(activity.getResources().getDrawable(R.drawable.alunno_presente));
        	} else {
            	holder.image_presenteassente.setImageDrawable(activity.getResources().getDrawable(R.drawable.assente));
            	convertView.setBackground(activity.getResources().getDrawable(R.drawable.alunno_assente));
        	}
	        // A fresh listener per bind ties clicks to this pupil; the two null slots hold the
	        // toggle and the spinner in the other adapters.
	        convertView.setOnClickListener(new AlunnoPresenzaListener(activity, alunno, convertView, holder.image_presenteassente, null, null));
        }
        return super.getView(position, convertView, parent);
    }
	/** CLASSE INTERNA **/
    static class ViewHolder{
    	ImageView image_presenteassente;
        TextView text_cognome;
        TextView text_nome;
    }
}
