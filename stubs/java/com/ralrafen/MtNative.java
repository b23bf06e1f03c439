package com.ralrafen;

/**
 * Stand-in for the database's Java client library (see README): the version of the library.
 */
public final class MtNative {

	private MtNative() {}

	public static int getMajorVersion() {
		return 1;
	}

	public static int getMinorVersion() {
		return 0;
	}

	public static int getReleaseVersion() {
		return 0;
	}

	public static int getPatchVersion() {
		return 0;
	}
}
