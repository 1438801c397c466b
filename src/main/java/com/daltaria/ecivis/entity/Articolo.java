/*
 * Plain data holder for an article record with six fields, each with a getter and setter that
 * store and return the value unchanged.
 */
package com.daltaria.ecivis.entity;

public class Articolo
{
	/**
	 * Boxed Integer, so it reads null until set; all the other fields, idarticolo included, are
	 * Strings.
	 */
	private Integer _id;
	private String idarticolo;
	private String descrarticolo;
	private String idufficio;
	private String categoriaarticolo;
	private String articolopb;

	public Integer get_id()
	{
		return _id;
	}

	public void set_id(Integer _id)
	{
		this._id = _id;
	}

	public String getIdarticolo() 
	{
		return idarticolo;
	}

	public void setIdarticolo(String idarticolo)
	{
		this.idarticolo = idarticolo;
	}

	public String getDescrarticolo() 
	{
		return descrarticolo;
	}

	public void setDescrarticolo(String descrarticolo)
	{
		this.descrarticolo = descrarticolo;
	}

	public String getIdufficio() {
		return idufficio;
	}

	public void setIdufficio(String idufficio) {
		this.idufficio = idufficio;
	}

	public String getCategoriaarticolo() {
		return categoriaarticolo;
	}

	public void setCategoriaarticolo(String categoriaarticolo) {
		this.categoriaarticolo = categoriaarticolo;
	}

	public String getArticolopb() {
		return articolopb;
	}

	public void setArticolopb(String articolopb) {
		this.articolopb = articolopb;
	}
}
