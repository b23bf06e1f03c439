package com.ralrafen;

import java.util.Iterator;
import java.util.List;

import com.ralrafen.reflect.MtObject;

/**
 * Stand-in for the database's Java client library (see README): iterates over the successors of
 * an object.
 */
public class MtObjectIterator implements Iterator<MtObject> {

	private final MtDatabase db;
	private final Iterator<Integer> oids;

	public MtObjectIterator(MtDatabase db, List<Integer> oids) {
		this.db = db;
		this.oids = oids.iterator();
	}

	public boolean hasNext() {
		return oids.hasNext();
	}

	public MtObject next() {
		return db.upcast(oids.next());
	}
}
