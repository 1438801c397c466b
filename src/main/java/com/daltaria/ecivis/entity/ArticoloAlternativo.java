/*
 * Plain data holder for five values: _id, idarticolo, idarticoloalternativo, tscuola and
 * idufficio. Each has a getter and setter that neither validates nor converts.
 */
package com.daltaria.ecivis.entity;

public class ArticoloAlternativo
{
	/**
	 * Boxed, so it reads null until set; the other four fields are Strings.
	 */
	private Integer _id;
	private String idarticolo;
	private String idarticoloalternativo;
	private String tscuola;
	private String idufficio;
	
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
	public String getIdarticoloalternativo()
	{
		return idarticoloalternativo;
	}
	public void setIdarticoloalternativo(String idarticoloalternativo)
	{
		this.idarticoloalternativo = idarticoloalternativo;
	}
	public String getTscuola()
	{
		return tscuola;
	}
	public void setTscuola(String tscuola)
	{
		this.tscuola = tscuola;
	}
	public String getIdufficio()
	{
		return idufficio;
	}
	public void setIdufficio(String idufficio)
	{
		this.idufficio = idufficio;
	}
}
