package com.ralrafen.reflect;

import com.ralrafen.MtDatabase;
import com.ralrafen.MtException;

import standin.ObjectStore;

/**
 * Stand-in for the database's Java client library (see README): a relationship of the schema,
 * itself an object of the meta-class MtRelationship. Every relationship has an inverse.
 */
public class MtRelationship extends MtObject {

	public MtRelationship(MtDatabase db, int oid) {
		super(db, oid);
	}

	/** The relationship with that full name, e.g. the meta relationship "MtAttributes". */
	public static MtRelationship get(MtDatabase db, String name) {
		int r = db.data().find("MtRelationship", name);
		if (r < 0)
			throw new MtException(ObjectStore.ERR_NOT_FOUND, "Relationship " + name + " does not exist");
		return new MtRelationship(db, r);
	}

	public String getMtName() {
		return str("MtName");
	}

	public String getMtFullName() {
		return str("MtFullName");
	}

	public boolean getMtAutomatic() {
		return bool("MtAutomatic");
	}

	/** {min, max}; max -1 = n. */
	public int[] getMtCardinality() {
		return (int[]) raw("MtCardinality");
	}

	public boolean getMtPreserveOrder() {
		return bool("MtPreserveOrder");
	}

	public MtRelationship getMtInverseRelationship() {
		return succ("MtInverseRelationship", MtRelationship.class)[0];
	}

	public MtClass[] getMtSuccessors() {
		return succ("MtSuccessors", MtClass.class);
	}

	public MtClass[] getMtRelationshipOf() {
		return succ("MtRelationshipOf", MtClass.class);
	}
}
