package com.ralrafen;

/**
 * Stand-in for the database's Java client library (see README): the library's unchecked error,
 * with the server's error code.
 */
public class MtException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final int errorCode;

	public MtException(int code, String msg) {
		super(msg);
		this.errorCode = code;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
