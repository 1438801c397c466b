/*
 * Plain data holder for a circolo and scuola record that also owns a list of Classe objects.
 * Scalar fields pass through their accessors unchanged, while the classi list starts empty and
 * grows through addClasse or is replaced by setClassi.
 */
package com.daltaria.ecivis.entity;

import java.util.ArrayList;

public class CircoloScuola
{
	private Integer _id;
	private Integer idcircolo;
	private String descrcircolo;
	private Integer idscuola;
	private String descrscuola;
	private String descrtscuola;
	/**
	 * A primitive boolean, so it is false until setUnique is called, unlike the boxed Integer
	 * fields, which start null; its accessors are named isUnique and setUnique.
	 */
	private boolean isUnique;
	private Integer idfascia;
	private Integer circolo;
	private String circolodes;
	private Integer scuola;
	private String scuolades;
	private String email;
	/**
	 * Initialised here so addClasse works on a new object; getClassi returns this same list, so
	 * changes made through it show up in the object.
	 */
	private ArrayList<Classe> classi = new ArrayList<Classe>();
	
	public Integer getIdcircolo()
	{
		return idcircolo;
	}

	public void setIdcircolo(Integer idcircolo)
	{
		this.idcircolo = idcircolo;
	}

	public String getDescrcircolo()
	{
		return descrcircolo;
	}

	public void setDescrcircolo(String descrcircolo)
	{
		this.descrcircolo = descrcircolo;
	}

	public Integer getIdscuola()
	{
		return idscuola;
	}

	public void setIdscuola(Integer idscuola)
	{
		this.idscuola = idscuola;
	}

	public String getDescrscuola()
	{
		return descrscuola;
	}

	public void setDescrscuola(String descrscuola)
	{
		this.descrscuola = descrscuola;
	}

	public String getDescrtscuola()
	{
		return descrtscuola;
	}

	public void setDescrtscuola(String descrtscuola)
	{
		this.descrtscuola = descrtscuola;
	}

	public String getEmail()
	{
		return email;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public ArrayList<Classe> getClassi()
	{
		return classi;
	}

	/**
	 * Replaces the list reference; after passing null, a later addClasse throws a
	 * NullPointerException.
	 */
	public void setClassi(ArrayList<Classe> classi)
	{
		this.classi = classi;
	}
	
	public void addClasse(Classe classe)
	{
		this.classi.add(classe);
	}

	public Integer get_id()
	{
		return _id;
	}

	public void set_id(Integer _id)
	{
		this._id = _id;
	}

	public Integer getIdfascia()
	{
		return idfascia;
	}

	public void setIdfascia(Integer idfascia)
	{
		this.idfascia = idfascia;
	}
	
	public Integer getCircolo()
	{
		return circolo;
	}

	public void setCircolo(Integer circolo)
	{
		this.circolo = circolo;
	}

	public String getCircolodes()
	{
		return circolodes;
	}

	public void setCircolodes(String circolodes)
	{
		this.circolodes = circolodes;
	}

	public Integer getScuola()
	{
		return scuola;
	}

	public void setScuola(Integer scuola)
	{
		this.scuola = scuola;
	}

	public String getScuolades()
	{
		return scuolades;
	}

	public void setScuolades(String scuolades)
	{
		this.scuolades = scuolades;
	}

	public boolean isUnique()
	{
		return isUnique;
	}

	public void setUnique(boolean isUnique)
	{
		this.isUnique = isUnique;
	}
}
