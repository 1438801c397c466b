/*
 * Checked exception for data that contains more than one office; without arguments it uses a fixed
 * Italian message.
 */
package com.daltaria.ecivis.exception;

public class MultipleUfficioException extends Exception {

	private static final long serialVersionUID = 1L;

	public MultipleUfficioException() {
		super("I dati in oggetto contengono più di 1 ufficio.");
	}
	
	public MultipleUfficioException(String message) {
		super(message);
	}

}
