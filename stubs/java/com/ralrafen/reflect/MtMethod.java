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

	/** The signature: 1 = as declared, m(p1 Type1, p2 Type2); 3 = as called, class-qualified when static. */
	public String signatureToString(int fmt) {
		String[] names = (String[]) raw("MtParameterNames");
		int[] types = (int[]) raw("MtParameterTypes");
		StringBuilder s = new StringBuilder(getMtName()).append('(');
		for (int i = 0; i < names.length; i++)
			s.append(i > 0 ? ", " : "").append(names[i]).append(' ').append(MtType.toString(types[i]));
		s.append(')');
		MtClass c = getMtMethodOf();
		return fmt == 3 && c != null && getMtStatic() ? c.getMtFullName() + "::" + s : s.toString();
	}

	public MtClass getMtMethodOf() {
		MtClass[] c = succ("MtMethodOf", MtClass.class);
		return c.length > 0 ? c[0] : null;
	}
}
