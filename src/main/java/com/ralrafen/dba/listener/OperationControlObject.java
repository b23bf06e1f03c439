package com.ralrafen.dba.listener;

import java.io.Serializable;

/**
 * This class encapsulates Operation Control object's data.
 */
public final class OperationControlObject implements Serializable {

	private static final long serialVersionUID = -14434554117182601L;

	/** The host name associated with the local database administrator. */
	public String connectingHost;

	/** The Login name of the local database administrator associated with host name. */
	public String login;

	/**
	 * Indicates whether all the remote mamnagement operations are allowed to the local database administrator.
	 */
	public boolean administrator;

	/**
	 * Array of Boolean values for all types operations in which the local database mamnager is denied to perform
	 * operations.
	 */
	public boolean[] deniedOperations;
}
