/*
 * Plain data holder for one summary row: the fascia, circolo, scuola and classe it belongs to as
 * text, an Integer turno, an article code and an Integer quantity. It has only getters and
 * setters, and every field starts null, so the Integer fields read null rather than zero until
 * they are set.
 */
package com.daltaria.ecivis.entity;

public class Riepilogo {

	private String fascia;
	private String circolo;
	private String scuola;
	private String classe;
	private Integer turno;
	private String articolo;
	private Integer qta;

	public String getFascia() {
		return fascia;
	}

	public void setFascia(String fascia) {
		this.fascia = fascia;
	}

	public String getCircolo() {
		return circolo;
	}

	public void setCircolo(String circolo) {
		this.circolo = circolo;
	}

	public String getScuola() {
		return scuola;
	}

	public void setScuola(String scuola) {
		this.scuola = scuola;
	}

	public String getClasse() {
		return classe;
	}

	public void setClasse(String classe) {
		this.classe = classe;
	}

	public Integer getTurno() {
		return turno;
	}

	public void setTurno(Integer turno) {
		this.turno = turno;
	}

	public String getArticolo() {
		return articolo;
	}

	public void setArticolo(String articolo) {
		this.articolo = articolo;
	}

	public Integer getQta() {
		return qta;
	}

	public void setQta(Integer qta) {
		this.qta = qta;
	}

}
