/*
 * Checked exception for data that contains more than one connection; without arguments it uses a
 * fixed Italian message.
 */
package com.daltaria.ecivis.exception;

public class MultipleConnessioneException extends Exception {

	private static final long serialVersionUID = 1L;

	public MultipleConnessioneException() {
		super("I dati in oggetto contengono più di 1 connessione.");
	}
	
	public MultipleConnessioneException(String message) {
		super(message);
	}

}
