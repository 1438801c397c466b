/*
 * Plain data holder for a class record with its pupils: scalar fields with accessors plus a list
 * of Alunno that starts empty.
 */
package com.daltaria.ecivis.entity;

import java.util.ArrayList;

public class Classe
{
	private Integer _id;
	private Integer idclasse;
	private String descrclasse;
	private String descrtclasse;
	/**
	 * totalunni, totpresenti and totattivi are set on their own; nothing here derives them from
	 * the alunni list, so they can differ from its size.
	 */
	private Integer totalunni;
	private Integer totpresenti;
	private Integer totattivi;
	private Integer modificata;
	private Integer turno;
	private Integer idcircoloscuola;
	/**
	 * Created empty so addAlunno works at once; getAlunni hands out this same list, and after
	 * setAlunni(null) addAlunno would throw.
	 */
	private ArrayList<Alunno> alunni = new ArrayList<Alunno>();
	
	public Integer getIdclasse()
	{
		return idclasse;
	}

	public void setIdclasse(Integer idclasse)
	{
		this.idclasse = idclasse;
	}

	public String getDescrclasse()
	{
		return descrclasse;
	}

	public void setDescrclasse(String descrclasse)
	{
		this.descrclasse = descrclasse;
	}

	public String getDescrtclasse()
	{
		return descrtclasse;
	}

	public void setDescrtclasse(String descrtclasse)
	{
		this.descrtclasse = descrtclasse;
	}

	public Integer getTotAlunni()
	{
		return totalunni;
	}

	/**
	 * Parameter and field names differ here; for example, setTotAlunni writes totalunni.
	 */
	public void setTotAlunni(Integer alunni)
	{
		this.totalunni = alunni;
	}

	public Integer getTotPresenti()
	{
		return totpresenti;
	}

	public void setTotPresenti(Integer presenti)
	{
		this.totpresenti = presenti;
	}

	public Integer getTotAttivi()
	{
		return totattivi;
	}

	public void setTotAttivi(Integer attivi)
	{
		this.totattivi = attivi;
	}

	public Integer getModificata()
	{
		return modificata;
	}

	public void setModificata(Integer modificata)
	{
		this.modificata = modificata;
	}

	public Integer getTurno()
	{
		return turno;
	}

	public void setTurno(Integer turno)
	{
		this.turno = turno;
	}

	public ArrayList<Alunno> getAlunni()
	{
		return alunni;
	}

	public void setAlunni(ArrayList<Alunno> alunni)
	{
		this.alunni = alunni;
	}
	
	public void addAlunno(Alunno alunno)
	{
		this.alunni.add(alunno);
	}

	public Integer get_id()
	{
		return _id;
	}

	public void set_id(Integer _id)
	{
		this._id = _id;
	}

	public Integer getIdcircoloscuola()
	{
		return idcircoloscuola;
	}

	public void setIdcircoloscuola(Integer idcircoloscuola)
	{
		this.idcircoloscuola = idcircoloscuola;
	}
}
