package com.daltaria.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltaria.parser.DateParser;
import com.daltaria.projectlib.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Calendario mensile: intestazione con mese e anno e pulsanti per il mese precedente e successivo,
 * nomi dei giorni della settimana (da lunedi') e griglia dei giorni.
 */
public class CalendarView extends LinearLayout {

	private static final String[] GIORNI = { "Lun", "Mar", "Mer", "Gio", "Ven", "Sab", "Dom" };

	private Calendar mese; // primo giorno del mese visualizzato
	private Day selezionato = null;
	private OnDayClickListener listener = null;
	private TextView text_mese;
	private CalendarAdapter adapter;

	/**
	 * Notifica il tocco su un giorno del calendario.
	 */
	public interface OnDayClickListener {
		void onDayClicked(CalendarAdapter adapter, View view, int position, long id, Day item);
	}

	public CalendarView(Context context) {
		this(context, null);
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mese = Calendar.getInstance();
		mese.set(Calendar.DAY_OF_MONTH, 1);
		LayoutInflater inflater = LayoutInflater.from(context);

		// intestazione: < mese anno >
		LinearLayout intestazione = new LinearLayout(context);
		intestazione.setBackgroundResource(R.drawable.calendar_top);
		intestazione.setGravity(Gravity.CENTER_VERTICAL);
		Button button_precedente = new Button(context);
		button_precedente.setText("<");
		text_mese = new TextView(context);
		text_mese.setGravity(Gravity.CENTER);
		Button button_successivo = new Button(context);
		button_successivo.setText(">");
		intestazione.addView(button_precedente);
		intestazione.addView(text_mese, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		intestazione.addView(button_successivo);
		addView(intestazione, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		button_precedente.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				cambiaMese(-1);
			}
		});
		button_successivo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				cambiaMese(1);
			}
		});

		// nomi dei giorni della settimana
		LinearLayout settimana = new LinearLayout(context);
		for (String giorno : GIORNI) {
			View view = inflater.inflate(R.layout.day_of_week, settimana, false);
			((TextView) view.findViewById(R.id.textView1)).setText(giorno);
			settimana.addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		addView(settimana, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// griglia dei giorni: mostra sempre tutte le righe, anche in contenitori senza limiti
		GridView griglia = new GridView(context) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
			}
		};
		griglia.setNumColumns(7);
		griglia.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		adapter = new CalendarAdapter();
		griglia.setAdapter(adapter);
		griglia.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Day item = adapter.getItem(position);
				if (item != null && listener != null)
					listener.onDayClicked(adapter, view, position, id, item);
			}
		});
		addView(griglia, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		aggiorna();
	}

	public void setOnDayClickListener(OnDayClickListener listener) {
		this.listener = listener;
	}

	/**
	 * @return Il giorno selezionato, oppure null se nessun giorno e' stato scelto.
	 */
	public Day getSelectedDay() {
		return selezionato;
	}

	private void cambiaMese(int delta) {
		mese.add(Calendar.MONTH, delta);
		aggiorna();
	}

	// ricalcola i giorni del mese visualizzato
	private void aggiorna() {
		String titolo = DateParser.dateToString(mese.getTime(), "MMMM yyyy");
		text_mese.setText(titolo.substring(0, 1).toUpperCase() + titolo.substring(1));
		adapter.giorni.clear();
		// celle vuote prima del primo giorno (settimana da lunedi')
		int vuote = (mese.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		for (int i = 0; i < vuote; i++)
			adapter.giorni.add(null);
		int anno = mese.get(Calendar.YEAR), m = mese.get(Calendar.MONTH);
		for (int g = 1; g <= mese.getActualMaximum(Calendar.DAY_OF_MONTH); g++)
			adapter.giorni.add(new Day(g, m, anno));
		adapter.notifyDataSetChanged();
	}

	/**
	 * Giorni del mese visualizzato; le celle prima del primo giorno sono vuote e non selezionabili.
	 */
	public class CalendarAdapter extends BaseAdapter {

		private final List<Day> giorni = new ArrayList<Day>();

		/**
		 * Seleziona il giorno e ridisegna il calendario.
		 */
		public void selectDay(Day day) {
			selezionato = day;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return giorni.size();
		}

		@Override
		public Day getItem(int position) {
			return giorni.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return giorni.get(position) != null;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView != null ? convertView
					: LayoutInflater.from(getContext()).inflate(R.layout.day_view, parent, false);
			TextView text_numero = (TextView) view.findViewById(R.id.text_numero);
			Day day = giorni.get(position);
			if (day == null) {
				text_numero.setText("");
				view.setBackgroundResource(0);
			} else {
				text_numero.setText(String.valueOf(day.getDay()));
				Calendar oggi = Calendar.getInstance();
				if (day.equals(selezionato))
					view.setBackgroundResource(R.drawable.calendar_day_selected);
				else if (day.equals(new Day(oggi.get(Calendar.DAY_OF_MONTH), oggi.get(Calendar.MONTH), oggi.get(Calendar.YEAR))))
					view.setBackgroundResource(R.drawable.calendar_day_today);
				else
					view.setBackgroundResource(R.drawable.calendar_day);
			}
			return view;
		}

	}

	/**
	 * Un giorno del calendario (mese da 0 a 11).
	 */
	public static class Day {

		private final int day, month, year;

		public Day(int day, int month, int year) {
			this.day = day;
			this.month = month;
			this.year = year;
		}

		public int getDay() {
			return day;
		}

		public int getMonth() {
			return month;
		}

		public int getYear() {
			return year;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Day && ((Day) o).day == day && ((Day) o).month == month && ((Day) o).year == year;
		}

		@Override
		public int hashCode() {
			return (year * 12 + month) * 31 + day;
		}

	}

}
