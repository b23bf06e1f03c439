package com.ralrafen.reflect;

import java.util.ArrayList;
import java.util.List;

import com.ralrafen.MtDatabase;
import com.ralrafen.MtException;

import standin.ObjectStore;

/**
 * Stand-in for the database's Java client library (see README): a class of the schema, itself
 * an object of the meta-class MtClass.
 */
public class MtClass extends MtObject {

	public MtClass(MtDatabase db, int oid) {
		super(db, oid);
	}

	/** The class with that full name (ns.Class). */
	public static MtClass get(MtDatabase db, String fullName) {
		int c = db.data().findClass(fullName);
		if (c < 0)
			throw new MtException(ObjectStore.ERR_NOT_FOUND, "Class " + fullName + " does not exist");
		return new MtClass(db, c);
	}

	public String getMtName() {
		return str("MtName");
	}

	public String getMtFullName() {
		return str("MtFullName");
	}

	public MtAttribute[] getAllMtAttributes() {
		return list(db.data().props(oid, "MtAttributes"), MtAttribute.class);
	}

	public MtRelationship[] getAllMtRelationships() {
		return relationships(false);
	}

	/** The automatic inverse relationships that other classes' relationships gave this class. */
	public MtRelationship[] getAllMtInverseRelationships() {
		return relationships(true);
	}

	private MtRelationship[] relationships(boolean automatic) {
		ObjectStore.Data d = db.data();
		List<Integer> l = new ArrayList<Integer>();
		for (Integer r : d.props(oid, "MtRelationships"))
			if (Boolean.TRUE.equals(d.value(r, d.m("MtAutomatic"))[1]) == automatic)
				l.add(r);
		return list(l, MtRelationship.class);
	}

	public MtMethod[] getAllMtMethods() {
		return list(db.data().props(oid, "MtMethods"), MtMethod.class);
	}

	public MtClass[] getMtSuperclasses() {
		return succ("MtSuperClasses", MtClass.class);
	}

	public MtClass[] getMtSubclasses() {
		return succ("MtSubClasses", MtClass.class);
	}

	/** The number of instances, those of the subclasses included. */
	public long getInstanceNumber() {
		return db.data().extent(oid, false).size();
	}

	public long getOwnInstanceNumber() {
		return db.data().extent(oid, true).size();
	}
}
