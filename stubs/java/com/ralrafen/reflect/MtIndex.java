package com.ralrafen.reflect;

import com.ralrafen.MtDatabase;

/**
 * Stand-in for the database's Java client library (see README): an index of the schema, itself
 * an object of the meta-class MtIndex.
 */
public class MtIndex extends MtObject {

	public MtIndex(MtDatabase db, int oid) {
		super(db, oid);
	}

	/** The text of a criteria-order code: 0 = ascending, 1 = descending. */
	public static String orderingToString(int order) {
		return order == 1 ? "DESC" : "ASC";
	}

	public String getMtName() {
		return str("MtName");
	}

	public String getMtFullName() {
		return str("MtFullName");
	}

	public MtClass[] getMtClasses() {
		return succ("MtClasses", MtClass.class);
	}

	public boolean getMtUniqueKey() {
		return bool("MtUniqueKey");
	}

	public MtAttribute[] getMtCriteria() {
		return succ("MtCriteria", MtAttribute.class);
	}

	public int[] getMtCriteriaOrder() {
		return (int[]) raw("MtCriteriaOrder");
	}
}
