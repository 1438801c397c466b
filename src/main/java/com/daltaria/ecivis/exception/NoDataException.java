/*
 * Checked exception for incomplete data; without arguments it uses a fixed Italian message.
 */
package com.daltaria.ecivis.exception;

public class NoDataException extends Exception {

	private static final long serialVersionUID = 1L;

	public NoDataException() {
		super("I dati in oggetto non sono completi.");
	}
	
	public NoDataException(String message) {
		super(message);
	}

}
