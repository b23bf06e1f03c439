package com.ralrafen.dba.cmd;

/**
 * Marks the lite edition: MtDBANative.isLite() is true only where this class is on the
 * classpath, and the static initializer then loads the libraries named here.
 */
public final class MtDBALite {

	public static String clibname = "dbaLite";
	public static String clibdbgname = "dbaLite_d";
}
