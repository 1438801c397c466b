package com.daltaria.ecivis.entity;

/**
 * Utente collegato, salvato nella tabella utente e nella preferenza UTENTE. Le date sono stringhe (yyyyMMddHHmmss per accesso e download, yyyyMMdd per la prenotazione).
 */
public class Utente
{
	private Integer idutente;
	private String username;
	private String nome;
	private String cognome;
	private String email;
	private String data_accesso;
	private String data_prenotazione;
	private String data_download;
	private String data_upload;

	public Integer getIdutente()
	{
		return idutente;
	}

	public void setIdutente(Integer idutente)
	{
		this.idutente = idutente;
	}

	public String getUsername()
	{
		return username;
	}

	public void setUsername(String username)
	{
		this.username = username;
	}

	public String getNome()
	{
		return nome;
	}

	public void setNome(String nome)
	{
		this.nome = nome;
	}

	public String getCognome()
	{
		return cognome;
	}

	public void setCognome(String cognome)
	{
		this.cognome = cognome;
	}

	public String getEmail()
	{
		return email;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public String getData_accesso()
	{
		return data_accesso;
	}

	public void setData_accesso(String data_accesso)
	{
		this.data_accesso = data_accesso;
	}

	public String getData_prenotazione()
	{
		return data_prenotazione;
	}

	public void setData_prenotazione(String data_prenotazione)
	{
		this.data_prenotazione = data_prenotazione;
	}

	public String getData_download()
	{
		return data_download;
	}

	public void setData_download(String data_download)
	{
		this.data_download = data_download;
	}

	public String getData_upload()
	{
		return data_upload;
	}

	public void setData_upload(String data_upload)
	{
		this.data_upload = data_upload;
	}
}
