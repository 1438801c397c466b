/*
 * Holds one pupil's record as plain fields with getters and setters, plus a comparison on three of
 * them. Some fields are boxed Integers and the rest are Strings, so each stays null until it is
 * set; no setter validates or converts its value.
 */
package com.daltaria.ecivis.entity;

public class Alunno implements Comparable<Alunno>
{
	/**
	 * Integer fields are boxed, so a caller that unboxes one into int gets a NullPointerException
	 * while it is unset.
	 */
	private Integer persona;
	/**
	 * presente, bianco and articolo are the fields compareTo reads; on this side they are used
	 * through equals, so they need a value before any comparison.
	 */
	private String presente;
	private String bianco;
	private String articolo;
	private String badge;
	private String cognome;
	private String nome;
	private String nasdata;
	private String modificato;
	private String dieta;
	private Integer _id;
	private Integer idclasse;
	private String data_salvataggio;
	private String tscuola;
	private Integer turno;
	private Integer idscuola;
	private Integer idcircolo;
	private String idfascia;
	private String idufficio;
	private Integer idconnessione;
	private String articoloori;
	private String prenotabile;
	
	public Integer getPersona()
	{
		return persona;
	}

	public void setPersona(Integer persona)
	{
		this.persona = persona;
	}

	public String getBadge()
	{
		return badge;
	}

	public void setBadge(String badge)
	{
		this.badge = badge;
	}

	public String getCognome()
	{
		return cognome;
	}

	public void setCognome(String cognome)
	{
		this.cognome = cognome;
	}

	public String getNome()
	{
		return nome;
	}

	public void setNome(String nome)
	{
		this.nome = nome;
	}

	public String getNasdata()
	{
		return nasdata;
	}

	public void setNasdata(String nasdata)
	{
		this.nasdata = nasdata;
	}

	public String getPresente()
	{
		return presente;
	}

	public void setPresente(String presente)
	{
		this.presente = presente;
	}

	public String getBianco()
	{
		return bianco;
	}

	public void setBianco(String bianco)
	{
		this.bianco = bianco;
	}

	public String getArticolo()
	{
		return articolo;
	}

	public void setArticolo(String articolo)
	{
		this.articolo = articolo;
	}

	public String getModificato()
	{
		return modificato;
	}

	public void setModificato(String modificato)
	{
		this.modificato = modificato;
	}

	public String getDieta()
	{
		return dieta;
	}

	public void setDieta(String dieta)
	{
		this.dieta = dieta;
	}

	public Integer get_id()
	{
		return _id;
	}

	public void set_id(Integer _id)
	{
		this._id = _id;
	}
	
	public Integer getIdclasse()
	{
		return idclasse;
	}

	public void setIdclasse(Integer idclasse)
	{
		this.idclasse = idclasse;
	}

	public String getData_salvataggio()
	{
		return data_salvataggio;
	}

	public void setData_salvataggio(String data_salvataggio)
	{
		this.data_salvataggio = data_salvataggio;
	}

	public Integer getTurno()
	{
		return turno;
	}

	public void setTurno(Integer turno)
	{
		this.turno = turno;
	}

	public Integer getIdscuola()
	{
		return idscuola;
	}

	public void setIdscuola(Integer idscuola)
	{
		this.idscuola = idscuola;
	}

	public Integer getIdcircolo()
	{
		return idcircolo;
	}

	public void setIdcircolo(Integer idcircolo)
	{
		this.idcircolo = idcircolo;
	}

	public String getIdfascia()
	{
		return idfascia;
	}

	public void setIdfascia(String idfascia)
	{
		this.idfascia = idfascia;
	}

	public String getIdufficio()
	{
		return idufficio;
	}

	public void setIdufficio(String idufficio)
	{
		this.idufficio = idufficio;
	}

	public Integer getIdconnessione()
	{
		return idconnessione;
	}

	public void setIdconnessione(Integer idconnessione)
	{
		this.idconnessione = idconnessione;
	}

	public String getArticoloori()
	{
		return articoloori;
	}

	public void setArticoloori(String articoloori)
	{
		this.articoloori = articoloori;
	}

	public String getPrenotabile()
	{
		return prenotabile;
	}

	public void setPrenotabile(String prenotabile)
	{
		this.prenotabile = prenotabile;
	}

	public String getTscuola()
	{
		return tscuola;
	}

	public void setTscuola(String tscuola)
	{
		this.tscuola = tscuola;
	}

	/**
	 * Returns 0 only when presente, articolo and bianco all equal the other pupil's values, and -1
	 * otherwise; it never returns a positive number, so swapping the arguments does not flip the
	 * sign. For example, "x","y","z" against "x","y","z" gives 0, and changing only articolo to
	 * "w" gives -1 either way round. A null in the other object simply yields -1.
	 */
	public int compareTo(Alunno alunno)
	{
		return (this.presente.equals(alunno.getPresente()) && 
				this.articolo.equals(alunno.getArticolo()) &&
				this.bianco.equals(alunno.getBianco())) ? 0 : -1;
	}
}
