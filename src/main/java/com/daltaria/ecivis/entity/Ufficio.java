/*
 * Holds one office record with its numeric row id, connection id, text code and description, and
 * three child lists: fasce, articoli and articoli alternativi. Each list starts empty, so items
 * can be appended to a fresh instance, and each setter swaps in the caller's list in place of the
 * current one.
 */
package com.daltaria.ecivis.entity;

import java.util.ArrayList;

public class Ufficio {

	private Integer _id;
	private Integer idconnessione;

	private String idufficio;
	private String descrufficio;

	private ArrayList<Fascia> fasce = new ArrayList<Fascia>();
	private ArrayList<Articolo> articoli = new ArrayList<Articolo>();
	private ArrayList<ArticoloAlternativo> articoliAlternativi = new ArrayList<ArticoloAlternativo>();

	public String getIdufficio() {
		return idufficio;
	}

	public void setIdufficio(String idufficio) {
		this.idufficio = idufficio;
	}

	public String getDescrufficio() {
		return descrufficio;
	}

	public void setDescrufficio(String descrufficio) {
		this.descrufficio = descrufficio;
	}

	public ArrayList<Fascia> getFasce() {
		return fasce;
	}

	/**
	 * Later addFascia calls append to the list passed here; passing null makes them throw
	 * NullPointerException.
	 */
	public void setFasce(ArrayList<Fascia> fasce) {
		this.fasce = fasce;
	}

	public void addFascia(Fascia fascia) {
		this.fasce.add(fascia);
	}

	public ArrayList<Articolo> getArticoli() {
		return articoli;
	}

	public void setArticoli(ArrayList<Articolo> articoli) {
		this.articoli = articoli;
	}

	public ArrayList<ArticoloAlternativo> getArticoliAlternativi() {
		return articoliAlternativi;
	}

	public void setArticoliAlternativi(ArrayList<ArticoloAlternativo> articoliAlternativi) {
		this.articoliAlternativi = articoliAlternativi;
	}

	/**
	 * This overload appends to articoli, not to fasce. Java chooses between the two addFascia
	 * methods by the argument's type.
	 */
	public void addFascia(Articolo articolo) {
		this.articoli.add(articolo);
	}

	public Integer get_id() {
		return _id;
	}

	public void set_id(Integer _id) {
		this._id = _id;
	}

	public Integer getIdconnessione() {
		return idconnessione;
	}

	public void setIdconnessione(Integer idconnessione) {
		this.idconnessione = idconnessione;
	}

}
