package com.melverio.unix.io;

/**
 * All exceptions thrown by the Client API will be of this type or a subclass.
 */

public class ClientException extends Exception {
	/**
	 * Checked, so every IClientProcess caller must catch or declare it.
	 */
	public ClientException(String msg) {
		super(msg);
	}

	public ClientException() {
		super();
	}
}
