/*
 * Holds the preference key names and static helpers that read and write one private
 * SharedPreferences store named by PREFS. Plain strings are stored directly, while other objects
 * are turned into JSON with JsonParser and read back by key and class. The write, read and log
 * helpers catch any exception and print its stack trace, so a failed write does nothing and a
 * failed read returns null. showPreferences logs a copy of every entry with the PASSWORD key
 * removed.
 */
package com.daltaria.ecivis;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.daltaria.logger.Logger;
import com.daltaria.parser.JsonParser;

import java.util.HashMap;
import java.util.Map;

public class Ecivis {

	public static final String VERSIONE = "2.0.9";
	
	public static final String PREFS = "PREFS";
	public static final String UTENTE = "UTENTE";
	public static final String PASTOBIANCO = "PASTOBIANCO";
	public static final String STEP = "STEP";
	public static final String MINSTEP = "MINSTEP";
	public static final String ALUNNO = "ALUNNO";
	public static final String FASCIA = "FASCIA";
	public static final String UFFICIO = "UFFICIO";
	public static final String CIRCOLOSCUOLA = "CIRCOLOSCUOLA";
	public static final String CLASSE = "CLASSE";
	public static final String MESSAGGIO = "MESSAGGIO";
	public static final String PASSWORD = "PASSWORD";
	public static final String USERNAME = "USERNAME";
	public static final String IDCOMUNICAZIONE = "IDCOMUNICAZIONE";
	public static final String CONNESSIONE = "CONNESSIONE";
	
	public static final String NAVDIR = "GOFWD";
	public static final String GOPRV = "GOPRV";
	public static final String GOFWD = "GOFWD";
	
	public static SharedPreferences getPrefs(Activity activity) {
		return activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
	}

	/**
	 * The value is written with commit, which saves it before returning. A null value deletes the
	 * key, and the logout code relies on that to clear entries.
	 */
	public static void addPreference(SharedPreferences sharedPreferences, String key, String value) {
		try {
			Editor ecivisPrefsWriter = sharedPreferences.edit();
			ecivisPrefsWriter.putString(key, value);
			ecivisPrefsWriter.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Serializes the value to a JSON string and stores it under the key, so it must be read back
	 * with the overload of getPreference that takes a Class.
	 */
	public static void addPreference(SharedPreferences sharedPreferences, String key, Object value) {
		addPreference(sharedPreferences, key, JsonParser.toJSON(value));
	}
	
	public static String getPreference(SharedPreferences sharedPreferences, String key) {
		String value = null;
		try {
			// Returns null when the key is absent or when the lookup throws, for example if the
			// stored value is not a String.
			value = sharedPreferences.getString(key, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return value;
	}
	
	@SuppressWarnings("rawtypes")
	public static Object getPreference(SharedPreferences sharedPreferences, String key, Class type) {
		Object object = null;
		try {
			String json = getPreference(sharedPreferences, key);
			// A missing key passes a null string to JsonParser.fromJSON; any exception from the
			// lookup or the parsing leaves the result null.
			object = JsonParser.fromJSON(json, type);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return object;
	}
	
	@SuppressWarnings("unchecked")
	public static void showPreferences(SharedPreferences sharedPreferences) {
		try {
			// The map from getAll is copied before PASSWORD is removed, so the stored preferences
			// are never changed. The cast is unchecked, so the values are not checked to be
			// Strings here.
			Map<String,String> entries = new HashMap<String,String>((Map<String,String>)sharedPreferences.getAll());
			// la password non va scritta nel log
			entries.remove(PASSWORD);
			Logger.log("PREFERENCES: "+JsonParser.toJSON(entries));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
}
