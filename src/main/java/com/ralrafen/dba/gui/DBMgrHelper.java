package com.ralrafen.dba.gui;

// Functions helping to manage MtOids in DbManager 
final class DBMgrHelper
{
	public final static boolean	isOid64	= false ;

	/**
	 * Oids are 32-bit here (isOid64 false), so the upper 32 bits are dropped.
	 */
	public static int outCastMtOid(long l)
	{
		return (int) l ;
	}

	public static long inCastMtOid(int i)
	{
		return i ;
	}
	
	public static String toHexStringMtOid(long l)
	{
		return Integer.toHexString((int) l);
	}
}
