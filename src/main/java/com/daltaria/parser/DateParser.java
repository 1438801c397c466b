package com.daltaria.parser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Contiene alcuni metodi per la gestione delle date.
 */
public class DateParser {

	/**
	 * Converte una data nella rappresentazione in formato stringa.
	 * 
	 * @param date
	 *            La data.
	 * @param pattern
	 *            Il formato in cui salvare la data.
	 * @return Data in formato string.
	 */
	public static String dateToString(Date date, String pattern) {
		// A new formatter per call, since SimpleDateFormat is not thread-safe and these methods
		// run from background tasks; the Italian locale fixes month and day names.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ITALIAN);
		return sdf.format(date);
	}

	/**
	 * Converte una data in formato string nella sua rappresentazione.
	 * 
	 * @param date
	 *            La data in formato string.
	 * @param pattern
	 *            Il formato della data in input.
	 * @return La data, oppure null se non interpretabile.
	 */
	public static Date stringToDate(String date, String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ITALIAN);
		Date dt = null;
		try {
			// Parsing is lenient, so day 32 of month 1 rolls to day 1 of month 2; text after the
			// matched pattern is ignored.
			dt = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// null when unparsable; a null input string throws instead.
		return dt;
	}

	/**
	 * Converte la codifica della data.
	 * 
	 * @param date
	 *            La data.
	 * @param inputPattern
	 *            Formato in input.
	 * @param outputPattern
	 *            Formato in cui convertire la data.
	 * @return Ritorna la data nel formato stringa convertito.
	 */
	public static String stringToString(String date, String inputPattern, String outputPattern) {
		SimpleDateFormat sdfIn = new SimpleDateFormat(inputPattern, Locale.ITALIAN);
		SimpleDateFormat sdfOut = new SimpleDateFormat(outputPattern, Locale.ITALIAN);
		String output = null;
		try {
			// Failure of either step returns null.
			Date dt = sdfIn.parse(date);
			output = sdfOut.format(dt);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return output;
	}

}
