/*
 * Token that carries a list of Connessione entries; the list starts empty, not null, until
 * setConnessioni replaces it with the caller's own list.
 */
package com.daltaria.ecivis.token;

import com.daltaria.ecivis.entity.Connessione;

import java.util.ArrayList;

public class DatiToken extends Token {

	private ArrayList<Connessione> connessioni = new ArrayList<Connessione>();

	public ArrayList<Connessione> getConnessioni() {
		return connessioni;
	}

	public void setConnessioni(ArrayList<Connessione> connessioni) {
		this.connessioni = connessioni;
	}

}
