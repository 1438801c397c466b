package com.daltaria.parser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Contiene i metodi per la conversione json.
 */
public class JsonParser {

	/**
	 * Conversione dal json all'oggetto.
	 * 
	 * @param s
	 *            Stringa in formato json.
	 * @param clazz
	 *            L'oggetto in cui effettuare la conversione.
	 * @return L'oggetto creato dalla conversione.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Object fromJSON(String s, Class clazz) {
		Object oJSON = new Object();
		if (s == null || s.isEmpty()) {
			oJSON = null;
		}
		try {
			// definisco un builder
			GsonBuilder gsonbuilder = new GsonBuilder().enableComplexMapKeySerialization().setDateFormat("dd/MM/yyyy").setVersion(1.0);
			// definisco l'oggetto gson
			Gson gson = gsonbuilder.create();			
			// converto il json nell'oggetto
			oJSON = gson.fromJson(s, clazz);
		} catch (Exception e) {
			// Any conversion error is printed and not rethrown; null is returned.
			e.printStackTrace();
			oJSON = null;
		}
		return oJSON;
	}

	/**
	 * Conversione da un oggeto in stringa in formato JSON.
	 * 
	 * @param o
	 *            Oggetto da convertire.
	 * @return La stringa in formato json.
	 */
	public static String toJSON(Object o) {
		String json = null;
		try {
			// definisco un gson con il formato date e l'aggiunta di tutti i null
			Gson gson = new GsonBuilder().serializeNulls().setDateFormat("dd/MM/yyyy").create();
			// converto il tutto in json
			json = gson.toJson(o);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// null when serialization throws.
		return json;
	}

}
