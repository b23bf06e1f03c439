package com.ralrafen.reflect;

import com.ralrafen.MtDatabase;

/**
 * Stand-in for the database's Java client library (see README): a method of the schema, itself
 * an object of the meta-class MtMethod.
 */
public class MtMethod extends MtObject {

	public MtMethod(MtDatabase db, int oid) {
		super(db, oid);
	}

	public String getMtName() {
		return str("MtName");
	}

	public String getMtSource() {
		return str("MtSource");
	}

	public boolean getMtStatic() {
		return bool("MtStatic");
	}

	/** The signature: 1 = as declared, 3 = external (class-qualified). */
	public String signatureToString(int fmt) {
		String s = getMtName() + "()";
		MtClass c = getMtMethodOf();
		return fmt == 3 && c != null ? c.getMtFullName() + "::" + s : s;
	}

	public MtClass getMtMethodOf() {
		MtClass[] c = succ("MtMethodOf", MtClass.class);
		return c.length > 0 ? c[0] : null;
	}
}
