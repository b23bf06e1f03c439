package com.ralrafen.reflect;

import com.ralrafen.MtDatabase;
import com.ralrafen.MtException;

import standin.ObjectStore;

/**
 * Stand-in for the database's Java client library (see README): a namespace of the schema,
 * itself an object of the meta-class MtNamespace.
 */
public class MtNamespace extends MtObject {

	public MtNamespace(MtDatabase db, int oid) {
		super(db, oid);
	}

	public static MtNamespace get(MtDatabase db, String fullName) {
		int n = db.data().find("MtNamespace", fullName);
		if (n < 0)
			throw new MtException(ObjectStore.ERR_NOT_FOUND, "Namespace " + fullName + " does not exist");
		return new MtNamespace(db, n);
	}

	public String getMtName() {
		return str("MtName");
	}

	public String getMtFullName() {
		return str("MtFullName");
	}

	public MtNamespace[] getMtNamespaces() {
		return succ("MtNamespaces", MtNamespace.class);
	}

	public int getMtNamespacesSize() {
		return db.data().succ(oid, "MtNamespaces").size();
	}

	public int getMtNamespaceClassesSize() {
		return db.data().succ(oid, "MtNamespaceClasses").size();
	}

	public int getMtNamespaceIndexesSize() {
		return db.data().succ(oid, "MtNamespaceIndexes").size();
	}

	public int getMtNamespaceDictionariesSize() {
		return db.data().succ(oid, "MtNamespaceDictionaries").size();
	}
}
