package com.daltaria.ecivis.token;

/**
 * Risposta con i dati dell'utente collegato.
 */
public class UtenteToken extends Token
{
	private Integer idutente;
	private String username;
	private String nome;
	private String cognome;
	private String email;

	public Integer getIdutente()
	{
		return idutente;
	}

	public String getUsername()
	{
		return username;
	}

	public String getNome()
	{
		return nome;
	}

	public String getCognome()
	{
		return cognome;
	}

	public String getEmail()
	{
		return email;
	}
}
