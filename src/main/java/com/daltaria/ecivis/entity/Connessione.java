/*
 * Plain data holder for four values and a list of Ufficio objects, with simple getters and
 * setters.
 */
package com.daltaria.ecivis.entity;

import java.util.ArrayList;

public class Connessione
{
	private Integer _id;
	private Integer idconnessione;
	private String descrconnessione;
	private Integer idtabletconnessione;
	/**
	 * Starts empty so addUfficio can append immediately; getUffici returns the live list, and
	 * setUffici swaps the reference, so passing null breaks later appends.
	 */
	private ArrayList<Ufficio> uffici = new ArrayList<Ufficio>();
	
	public Integer getIdtabletconnessione()
	{
		return idtabletconnessione;
	}

	public void setIdtabletconnessione(Integer idtabletconnessione)
	{
		this.idtabletconnessione = idtabletconnessione;
	}

	public Integer getIdconnessione()
	{
		return idconnessione;
	}

	public void setIdconnessione(Integer idconnessione)
	{
		this.idconnessione = idconnessione;
	}

	public String getDescrconnessione()
	{
		return descrconnessione;
	}

	public void setDescrconnessione(String descrconnessione)
	{
		this.descrconnessione = descrconnessione;
	}

	public ArrayList<Ufficio> getUffici() {
		return uffici;
	}

	public void setUffici(ArrayList<Ufficio> uffici) {
		this.uffici = uffici;
	}
	
	public void addUfficio(Ufficio ufficio)
	{
		this.uffici.add(ufficio);
	}

	public Integer get_id()
	{
		return _id;
	}

	public void set_id(Integer _id)
	{
		this._id = _id;
	}
}
