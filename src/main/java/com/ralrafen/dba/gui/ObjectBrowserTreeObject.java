/*
 * Tree node for the object browser; cleanup unregisters its result tree table from the preferences
 * displayer.
 */
package com.ralrafen.dba.gui;

/* 
 * A helper class that maintains the object browser in the tree
 * 
 */
final class ObjectBrowserTreeObject extends OpTreeObject {

	private static final long serialVersionUID = -8770411215821162918L;
	
	public ObjectBrowserTreeObject(DBManager mgr, OpDisplayerI displayer) {
		super(mgr, displayer);
	}
	@Override
	public String toString() {
		return "ObjectBrowserTreeObject - " + getName();
	}
	public void cleanup() {
		if (info != null) {
			// The first info entry is expected to hold that result table.
			ObjectBrowserDisplayer.ResultTreeTable resultTreeTable = (ObjectBrowserDisplayer.ResultTreeTable) info.get(0);
			if (resultTreeTable != null) {
				PreferencesDisplayer.init().unregisterResultTreeTable(resultTreeTable);
			}			
		}
	}
}
