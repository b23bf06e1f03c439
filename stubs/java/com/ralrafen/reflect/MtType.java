package com.ralrafen.reflect;

import java.math.BigDecimal;
import java.util.GregorianCalendar;

/**
 * Stand-in for the database's Java client library (see README): the type of an attribute, and
 * the names of the type codes (a list code is its element code + 1).
 */
public class MtType {

	private static final String[] NAMES = new String[56];
	static {
		String[] n = { "1 Object", "4 MT_NULL", "5 MT_AUDIO", "6 MT_IMAGE", "7 MT_VIDEO", "8 Text", "9 Char",
				"10 Boolean", "14 String", "18 Double", "22 Float", "26 Date", "30 Timestamp", "34 Interval",
				"38 Byte", "39 MT_BYTES", "42 Short", "46 Integer", "50 Long", "54 Numeric" };
		for (String s : n)
			NAMES[Integer.parseInt(s.split(" ")[0])] = s.split(" ")[1];
	}

	private final int type;

	MtType(int type) {
		this.type = type;
	}

	/** The name of a type code, e.g. "Integer" or "List of Integer". */
	public static String toString(int type) {
		if (type < 0 || type >= NAMES.length)
			return "Unknown";
		if (NAMES[type] != null)
			return NAMES[type];
		return isList(type) ? "List of " + NAMES[type - 1] : "Unknown";
	}

	/** The element code of a list code, the code itself otherwise. */
	public static int basicType(int type) {
		return isList(type) ? type - 1 : type;
	}

	public static boolean isList(int type) {
		return type == 2 || type == 11 || (type >= 15 && type <= 55 && type % 4 == 3 && type != 39);
	}

	public static String characterEncodingToString(int encoding) {
		return encoding == 5 ? "UTF8" : encoding == 9 ? "UTF16" : "";
	}

	/** The Java element class of a list or media code. */
	static Class<?> elementClass(int type) {
		switch (type) {
		case 11: return boolean.class;
		case 15: return String.class;
		case 19: return double.class;
		case 23: return float.class;
		case 27: case 31: return GregorianCalendar.class;
		case 35: case 51: return long.class;
		case 43: return short.class;
		case 47: return int.class;
		case 55: return BigDecimal.class;
		default: return byte.class;
		}
	}

	public int getMtCharacterEncoding() {
		int t = basicType(type);
		return t == 8 || t == 9 || t == 14 ? 5 : 0;
	}

	@Override
	public String toString() {
		return toString(type);
	}
}
