package com.daltaria.ecivis.token;

/**
 * Risposta del login: la chiave dell'utente da inviare a ogni richiesta.
 */
public class UserkeyToken extends Token
{
	private String userkey;

	public String getUserkey()
	{
		return userkey;
	}
}
