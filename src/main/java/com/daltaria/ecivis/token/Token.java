package com.daltaria.ecivis.token;

/**
 * Risposta base del server: esito, messaggio e codice (20 = nuovo accesso richiesto).
 */
public class Token
{
	private boolean success;
	private String message;
	private Integer code;

	public boolean isSuccess()
	{
		return success;
	}

	public String getMessage()
	{
		return message;
	}

	public Integer getCode()
	{
		return code;
	}
}
