/*
 * Holds one fascia record: numeric row and office keys, text code, description and state fields,
 * plus the CircoloScuola entries attached to it. The list starts empty, so addCircoloScuola works
 * on a new instance without any setup.
 */
package com.daltaria.ecivis.entity;

import java.util.ArrayList;

public class Fascia {

	private Integer _id;

	private Integer idufficio;
	private String idfascia;
	private String descrfascia;
	private String idstato;
	private String descrstato;

	private ArrayList<CircoloScuola> scuole = new ArrayList<CircoloScuola>();

	public String getIdfascia() {
		return idfascia;
	}

	public void setIdfascia(String idfascia) {
		this.idfascia = idfascia;
	}

	public String getDescrfascia() {
		return descrfascia;
	}

	public void setDescrfascia(String descrfascia) {
		this.descrfascia = descrfascia;
	}

	public String getIdstato() {
		return idstato;
	}

	public void setIdstato(String idstato) {
		this.idstato = idstato;
	}

	public String getDescrstato() {
		return descrstato;
	}

	public void setDescrstato(String descrstato) {
		this.descrstato = descrstato;
	}

	public ArrayList<CircoloScuola> getCircoliScuole() {
		return scuole;
	}

	/**
	 * The list reference itself is replaced, so later addCircoloScuola calls append to the
	 * caller's list, and passing null makes them throw NullPointerException.
	 */
	public void setCircoliScuole(ArrayList<CircoloScuola> circoliscuole) {
		this.scuole = circoliscuole;
	}

	public void addCircoloScuola(CircoloScuola circoloscuola) {
		this.scuole.add(circoloscuola);
	}

	public Integer get_id() {
		return _id;
	}

	public void set_id(Integer _id) {
		this._id = _id;
	}

	public Integer getIdufficio() {
		return idufficio;
	}

	public void setIdufficio(Integer idufficio) {
		this.idufficio = idufficio;
	}

}
