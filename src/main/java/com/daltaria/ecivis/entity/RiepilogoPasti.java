/*
 * Carries the parameters of a meal-summary request: a connection id, an office, a day, a list of
 * CircoloScuola entries and three text options that have defaults. It holds no logic, and callers
 * fill it through the setters.
 */
package com.daltaria.ecivis.entity;

import java.util.ArrayList;

public class RiepilogoPasti {

	private Integer idconnessione;
	private String ufficio;
	private String giornata;
	/**
	 * These defaults hold on any new instance until a setter replaces them; scuole, unlike them,
	 * starts null and must be set before it is read.
	 */
	private String cprenot = "A";
	private String pastinormali = "SI";
	private String tipo = "email";
	private ArrayList<CircoloScuola> scuole;

	public Integer getIdconnessione() {
		return idconnessione;
	}

	public void setIdconnessione(Integer idconnessione) {
		this.idconnessione = idconnessione;
	}

	public String getUfficio() {
		return ufficio;
	}

	public void setUfficio(String ufficio) {
		this.ufficio = ufficio;
	}

	public String getCprenot() {
		return cprenot;
	}

	public void setCprenot(String cprenot) {
		this.cprenot = cprenot;
	}

	public String getGiornata() {
		return giornata;
	}

	public void setGiornata(String giornata) {
		this.giornata = giornata;
	}

	public String getPastinormali() {
		return pastinormali;
	}

	public void setPastinormali(String pastinormali) {
		this.pastinormali = pastinormali;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public ArrayList<CircoloScuola> getScuole() {
		return scuole;
	}

	public void setScuole(ArrayList<CircoloScuola> scuole) {
		this.scuole = scuole;
	}

}
