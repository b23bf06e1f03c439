package com.ralrafen.reflect;

import java.math.BigDecimal;
import java.util.Calendar;

import com.ralrafen.MtDatabase;

/**
 * Stand-in for the database's Java client library (see README): an attribute of the schema,
 * itself an object of the meta-class MtAttribute.
 */
public class MtAttribute extends MtObject {

	public MtAttribute(MtDatabase db, int oid) {
		super(db, oid);
	}

	/** The meta-attribute holding the default value of an attribute. */
	public static MtAttribute getMtDefaultValueAttribute(MtDatabase db) {
		return new MtAttribute(db, db.data().m("MtDefaultValue"));
	}

	public String getMtName() {
		return str("MtName");
	}

	public String getMtFullName() {
		return str("MtFullName");
	}

	public boolean getMtNullable() {
		return bool("MtNullable");
	}

	public int getMtType() {
		return (Integer) raw("MtType");
	}

	public MtType getMtAttributeType() {
		return new MtType(getMtType());
	}

	public MtClass[] getMtAttributeOf() {
		return succ("MtAttributeOf", MtClass.class);
	}

	/**
	 * The default value in its raw form: dates and timestamps as short[7] (y, m, d, h, mi, s, ms),
	 * numeric lists as String[], other values as stored.
	 */
	public Object getMtDefaultValue() {
		Object v = raw("MtDefaultValue");
		if (v instanceof Calendar[]) {
			Calendar[] c = (Calendar[]) v;
			short[] s = new short[7 * c.length];
			for (int i = 0; i < c.length; i++)
				System.arraycopy(fields(c[i]), 0, s, 7 * i, 7);
			return s;
		}
		if (v instanceof Calendar)
			return fields((Calendar) v);
		if (v instanceof BigDecimal[]) {
			BigDecimal[] b = (BigDecimal[]) v;
			String[] s = new String[b.length];
			for (int i = 0; i < b.length; i++)
				s[i] = b[i].toPlainString();
			return s;
		}
		return v;
	}

	private static short[] fields(Calendar c) {
		return new short[] { (short) c.get(Calendar.YEAR), (short) (c.get(Calendar.MONTH) + 1),
				(short) c.get(Calendar.DAY_OF_MONTH), (short) c.get(Calendar.HOUR_OF_DAY),
				(short) c.get(Calendar.MINUTE), (short) c.get(Calendar.SECOND),
				(short) c.get(Calendar.MILLISECOND) };
	}
}
