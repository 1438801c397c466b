package com.daltaria.ecivis.entity;

/**
 * Voce del menu principale: l'azione che MenuListener esegue, il titolo e il sottotitolo mostrati.
 */
public class Vocemenu
{
	private String azione;
	private String titolo;
	private String sottotitolo;

	public String getAzione()
	{
		return azione;
	}

	public void setAzione(String azione)
	{
		this.azione = azione;
	}

	public String getTitolo()
	{
		return titolo;
	}

	public void setTitolo(String titolo)
	{
		this.titolo = titolo;
	}

	public String getSottotitolo()
	{
		return sottotitolo;
	}

	public void setSottotitolo(String sottotitolo)
	{
		this.sottotitolo = sottotitolo;
	}
}
