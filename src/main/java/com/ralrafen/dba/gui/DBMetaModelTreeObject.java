package com.ralrafen.dba.gui;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

/**
 * Object containing meta schema information.
 */
final class DBMetaModelTreeObject
	extends	AbstractSchemaTreeObject
{
	private static final long	serialVersionUID = -6536689753238359469L ;

	public static final String	META_SCHEMA_NAME = "Meta Schema" ;

	/**
	 * Gets message to display on the status bar when selecting this object.
	 * @return	the status bar message.
	 */
	public String	getStatusbarMessage()
	{
		StringBuilder sb = new StringBuilder("") ;

		sb.append("Database ") ;
		sb.append(this.dbManager.getQualifiedName()) ;
		sb.append(" - Meta-Schema") ;

		return sb.toString() ;
	}


	/**
	 * Gets login name to display on the status bar when selecting this object.
	 * @return	the login name.
	 */
	public String	getStatusbarLoginName()
	{
		return this.dbManager.getFormattedLoginName(false) ;
	}


	/**
	 * @return	Name to display for this object.
	 */
	public String	getName()
	{
		return META_SCHEMA_NAME ;
	}


	/**
	 * @param	expanded	tells whether the tree is expanded on this node.
	 * @return	the icon to display for this object.
	 */
	public ImageIcon	getIcon(boolean	expanded)
	{
		return EMUiResources.getMetaSchemaIcon() ;
	}


	/**
	 * @return	the popup menu.
	 */
	public JPopupMenu	getPopupMenu()
	{
		return null ;
	}


	/**
	 * Updates information on status bar, when selecting a node in the tree.
	 */
	public void	select()
	{
		// The finally block restores the default cursor even when the cast or setCurrent throws.
		try
		{
			// getChildAt(1) is the Class group only because loadChildren adds Namespace first and
			// Class second. Reordering the adds changes which group gets shown, and the cast fails
			// if that child is not a group.
			EnterpriseManagerFrame.displayWaitCursor(EnterpriseManagerFrame.getFrame().getLeftTree()) ;

			// display the Classes sub node
			DBSchemaDisplayer.setCurrent((DBSchemaGroupTreeObject) getChildAt(1)) ;

			EnterpriseManagerFrame.setStatusbarMsg(getStatusbarMessage()) ;
			EnterpriseManagerFrame.setStatusbarLogin(getStatusbarLoginName()) ;
		}
		finally
		{
			EnterpriseManagerFrame.displayDefaultCursor(EnterpriseManagerFrame.getFrame().getLeftTree()) ;
		}
	}


	/**
	 * Refreshes the sub items of this node.
	 */
	public void	refresh()
	{
	}


	/**
	 * Create child nodes when they are requested for the first time.
	 */
	protected void	loadChildren()
	{
		// The flag is set before the groups are added, so repeated calls never add a second set.
		if (! this.loadedChildren)
		{
			this.loadedChildren = true ;

			// The order Namespace, Class, Method, Index, Entry Point Dictionary matches the
			// SCHEMA_GROUP_*_POS constants in DBSchemaTreeObject. Every group here is built with
			// isMetaSchema true.
			add(new DBSchemaGroupTreeObject(DBSchemaTreeObject.SCHEMA_GROUP_NSPACE, "Namespace",
										     "MtNamespace", true, dbManager)) ;
			add(new DBSchemaGroupTreeObject(DBSchemaTreeObject.SCHEMA_GROUP_CLASS, "Class",
										    "MtClass", true, dbManager)) ;
			add(new DBSchemaGroupTreeObject(DBSchemaTreeObject.SCHEMA_GROUP_METHOD, "Method",
										     "MtMethod", true, dbManager)) ;
			add(new DBSchemaGroupTreeObject(DBSchemaTreeObject.SCHEMA_GROUP_INDEX, "Index",
										    "MtIndex", true, dbManager)) ;
			add(new DBSchemaGroupTreeObject(DBSchemaTreeObject.SCHEMA_GROUP_ENTRY_POINT_DICTIONARY,
							    			"Entry Point Dictionary",
									    	"MtEntryPointDictionary", true, dbManager)) ;
		}
	}


	/**
	 * Constructor of DBMetaModelTreeObject.
	 *
	 * @param	dbManager 	object that will be used to manage all database tasks
	 */
	public DBMetaModelTreeObject(DBManager dbManager)
	{
		this.dbManager = dbManager ;
	}
}
