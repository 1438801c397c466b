package com.daltaria.ecivis.token;

import java.util.ArrayList;

/**
 * Risposta con le impostazioni: ogni riga contiene il nome (0) e il valore (1).
 */
public class ConfigToken extends Token
{
	private ArrayList<ArrayList<String>> data = new ArrayList<ArrayList<String>>();

	public ArrayList<ArrayList<String>> getData()
	{
		return data;
	}
}
