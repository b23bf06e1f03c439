package com.ralrafen.reflect;

import com.ralrafen.MtDatabase;

/**
 * Stand-in for the database's Java client library (see README): an entry-point dictionary of
 * the schema, itself an object of the meta-class MtEntryPointDictionary.
 */
public class MtEntryPointDictionary extends MtObject {

	public MtEntryPointDictionary(MtDatabase db, int oid) {
		super(db, oid);
	}

	public String getMtName() {
		return str("MtName");
	}

	public String getMtFullName() {
		return str("MtFullName");
	}

	public MtAttribute getMtEntryPointOf() {
		MtAttribute[] a = succ("MtEntryPointOf", MtAttribute.class);
		return a.length > 0 ? a[0] : null;
	}

	public String getMtMakeEntryFunction() {
		return str("MtMakeEntryFunction");
	}

	public boolean getMtUniqueKey() {
		return bool("MtUniqueKey");
	}

	public boolean getMtCaseSensitive() {
		return bool("MtCaseSensitive");
	}
}
