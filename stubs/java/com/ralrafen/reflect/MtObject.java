package com.ralrafen.reflect;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import com.ralrafen.MtDatabase;
import com.ralrafen.MtException;
import com.ralrafen.MtObjectIterator;

import standin.ObjectStore;

/**
 * Stand-in for the database's Java client library (see README): an object of the database,
 * known by its int oid, with typed attribute values and successors.
 */
public class MtObject {

	protected final MtDatabase db;
	protected final int oid;

	public MtObject(MtDatabase db, int oid) {
		this.db = db;
		this.oid = oid;
	}

	public int getMtOid() {
		return oid;
	}

	public MtClass getMtClass() {
		return new MtClass(db, db.data().get(oid).cls);
	}

	public MtDatabase getMtDatabase() {
		return db;
	}

	// values

	public int getType(MtAttribute att) {
		return (Integer) db.data().value(oid, att.oid)[0];
	}

	public Object getValue(MtAttribute att) {
		return db.data().value(oid, att.oid)[1];
	}

	public boolean isNull(MtAttribute att) {
		return getType(att) == 4;
	}

	public boolean isDefaultValue(MtAttribute att) {
		return !db.data().get(oid).vals.containsKey(att.oid);
	}

	public int getCharacterEncoding(MtAttribute att) {
		return new MtType(getType(att)).getMtCharacterEncoding();
	}

	public long getListSize(MtAttribute att) {
		Object v = getValue(att);
		if (v == null)
			return 0;
		return v instanceof String ? ((String) v).length() : Array.getLength(v);
	}

	public Object getDate(MtAttribute att) {
		return getValue(att);
	}

	public Object getTimestamp(MtAttribute att) {
		return getValue(att);
	}

	private void elements(MtAttribute att, Object buf, int n, int off) {
		System.arraycopy(getValue(att), off, buf, 0, n);
	}

	public void getBooleansElements(MtAttribute att, boolean[] buf, int n, int off) {
		elements(att, buf, n, off);
	}

	public void getIntegersElements(MtAttribute att, int[] buf, int n, int off) {
		elements(att, buf, n, off);
	}

	public void getShortsElements(MtAttribute att, short[] buf, int n, int off) {
		elements(att, buf, n, off);
	}

	public void getLongsElements(MtAttribute att, long[] buf, int n, int off) {
		elements(att, buf, n, off);
	}

	public void getIntervalsElements(MtAttribute att, long[] buf, int n, int off) {
		elements(att, buf, n, off);
	}

	public void getFloatsElements(MtAttribute att, float[] buf, int n, int off) {
		elements(att, buf, n, off);
	}

	public void getDoublesElements(MtAttribute att, double[] buf, int n, int off) {
		elements(att, buf, n, off);
	}

	public void getNumericsElements(MtAttribute att, BigDecimal[] buf, int n, int off) {
		elements(att, buf, n, off);
	}

	public void getDatesElements(MtAttribute att, GregorianCalendar[] buf, int n, int off) {
		elements(att, buf, n, off);
	}

	public void getTimestampsElements(MtAttribute att, GregorianCalendar[] buf, int n, int off) {
		elements(att, buf, n, off);
	}

	/** Stores a value of that type; type 4 stores MT_NULL, which a not nullable attribute refuses. */
	public void setValue(MtAttribute att, int type, Object v) {
		ObjectStore.Data d = db.write();
		if (type == 4 && !(Boolean) d.value(att.oid, d.m("MtNullable"))[1])
			throw new MtException(140804010, "Attribute " + d.str(att.oid, "MtName") + " is not nullable");
		d.set(oid, att.oid, type, v);
	}

	public void setNull(MtAttribute att) {
		setValue(att, 4, null);
	}

	public void removeValue(MtAttribute att) {
		db.write().touch(oid, 2).vals.remove(att.oid);
	}

	public void setBoolean(MtAttribute att, boolean v) {
		setValue(att, 10, v);
	}

	public void setByte(MtAttribute att, byte v) {
		setValue(att, 38, v);
	}

	public void setBytes(MtAttribute att, byte[] v) {
		setValue(att, 39, v);
	}

	public void setChar(MtAttribute att, char v) {
		setValue(att, 9, v);
	}

	public void setShort(MtAttribute att, short v) {
		setValue(att, 42, v);
	}

	public void setInteger(MtAttribute att, int v) {
		setValue(att, 46, v);
	}

	public void setLong(MtAttribute att, long v) {
		setValue(att, 50, v);
	}

	public void setInterval(MtAttribute att, long v) {
		setValue(att, 34, v);
	}

	public void setFloat(MtAttribute att, float v) {
		setValue(att, 22, v);
	}

	public void setDouble(MtAttribute att, double v) {
		setValue(att, 18, v);
	}

	public void setNumeric(MtAttribute att, BigDecimal v) {
		setValue(att, 54, v);
	}

	public void setString(MtAttribute att, String v) {
		setValue(att, 14, v);
	}

	public void setText(MtAttribute att, String v) {
		setValue(att, 8, v);
	}

	public void setDate(MtAttribute att, Date v) {
		setValue(att, 26, calendar(v));
	}

	public void setTimestamp(MtAttribute att, Date v) {
		setValue(att, 30, calendar(v));
	}

	public void setBooleans(MtAttribute att, boolean[] v) {
		setValue(att, 11, v);
	}

	public void setShorts(MtAttribute att, short[] v) {
		setValue(att, 43, v);
	}

	public void setIntegers(MtAttribute att, int[] v) {
		setValue(att, 47, v);
	}

	public void setLongs(MtAttribute att, long[] v) {
		setValue(att, 51, v);
	}

	public void setIntervals(MtAttribute att, long[] v) {
		setValue(att, 35, v);
	}

	public void setFloats(MtAttribute att, float[] v) {
		setValue(att, 23, v);
	}

	public void setDoubles(MtAttribute att, double[] v) {
		setValue(att, 19, v);
	}

	public void setNumerics(MtAttribute att, BigDecimal[] v) {
		setValue(att, 55, v);
	}

	public void setStrings(MtAttribute att, String[] v) {
		setValue(att, 15, v);
	}

	public void setDates(MtAttribute att, Date[] v) {
		setValue(att, 27, calendars(v));
	}

	public void setTimestamps(MtAttribute att, Date[] v) {
		setValue(att, 31, calendars(v));
	}

	/**
	 * Writes len elements of buf at offset of a list (or media); last ends the list after them. A
	 * null buf with last empties it.
	 */
	public void setListElements(MtAttribute att, int type, Object buf, int len, int offset, boolean last) {
		Object cur = getType(att) == type ? getValue(att) : null;
		int curLen = cur == null ? 0 : Array.getLength(cur);
		int newLen = last ? offset + len : Math.max(curLen, offset + len);
		Object v = Array.newInstance(MtType.elementClass(type), newLen);
		if (cur != null)
			System.arraycopy(cur, 0, v, 0, Math.min(curLen, newLen));
		if (buf != null)
			System.arraycopy(buf, 0, v, offset, len);
		setValue(att, type, v);
	}

	static GregorianCalendar calendar(Date v) {
		if (v == null)
			return null;
		GregorianCalendar c = new GregorianCalendar();
		c.setTime(v);
		return c;
	}

	private static GregorianCalendar[] calendars(Date[] v) {
		GregorianCalendar[] c = new GregorianCalendar[v.length];
		for (int i = 0; i < v.length; i++)
			c[i] = calendar(v[i]);
		return c;
	}

	// successors

	public int getSuccessorSize(MtRelationship rel) {
		return db.data().succ(oid, rel.oid).size();
	}

	public MtObjectIterator successorIterator(MtRelationship rel) {
		return new MtObjectIterator(db, new ArrayList<Integer>(db.data().succ(oid, rel.oid)));
	}

	// helpers of the schema classes

	String str(String metaAtt) {
		return (String) raw(metaAtt);
	}

	boolean bool(String metaAtt) {
		return Boolean.TRUE.equals(raw(metaAtt));
	}

	Object raw(String metaAtt) {
		ObjectStore.Data d = db.data();
		return d.value(oid, d.m(metaAtt))[1];
	}

	<T extends MtObject> T[] list(List<Integer> oids, Class<T> type) {
		@SuppressWarnings("unchecked")
		T[] a = (T[]) Array.newInstance(type, oids.size());
		for (int i = 0; i < a.length; i++)
			a[i] = type.cast(db.upcast(oids.get(i)));
		return a;
	}

	<T extends MtObject> T[] succ(String metaRel, Class<T> type) {
		return list(db.data().succ(oid, metaRel), type);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof MtObject && ((MtObject) o).oid == oid;
	}

	@Override
	public int hashCode() {
		return oid;
	}

	/** The oid in hex, without 0x. */
	@Override
	public String toString() {
		return Integer.toHexString(oid);
	}
}
