package com.ralrafen.dba.gui;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

/**
 * Object containing schema information.
 */
final class DBSchemaTreeObject
	extends	AbstractSchemaTreeObject
{
	private static final long	serialVersionUID = -1866215101439441042L ;

	public static final String	SCHEMA_NAME = "Schema" ;

	// DB Schema objects name and corresponding position (used to access DBSchemaGroupTreeObject objects)
	public static final String	SCHEMA_GROUP_NSPACE = "Namespaces" ;
	public static final String	SCHEMA_GROUP_CLASS  = "Classes" ;
	public static final String	SCHEMA_GROUP_METHOD = "Methods" ;
	public static final String	SCHEMA_GROUP_INDEX  = "Indexes" ;
	public static final String	SCHEMA_GROUP_ENTRY_POINT_DICTIONARY = "Entry Point Dictionaries" ;

	/**
	 * These positions must match the add order in loadChildren. select() relies on
	 * SCHEMA_GROUP_CLASS_POS, and refresh() casts every child to DBSchemaGroupTreeObject.
	 */
	public static final int	SCHEMA_GROUP_NSPACE_POS = 0 ;
	public static final int	SCHEMA_GROUP_CLASS_POS  = 1 ;
	public static final int	SCHEMA_GROUP_METHOD_POS = 2 ;
	public static final int	SCHEMA_GROUP_INDEX_POS  = 3 ;
	public static final int	SCHEMA_GROUP_ENTRY_POINT_DICTIONARY_POS = 4 ;

	
	/**
	 * Gets message to display on the status bar when selecting this object.
	 * @return	the status bar message.
	 */
	public String	getStatusbarMessage()
	{
		StringBuilder sb = new StringBuilder("") ;

		sb.append("Database ") ;
		sb.append(this.dbManager.getQualifiedName()) ;
		sb.append(" - ") ;
		sb.append(SCHEMA_NAME) ;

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
		return SCHEMA_NAME ;
	}


	/**
	 * @param	expanded	tells whether the tree is expanded on this node.
	 * @return	the icon to display for this object.
	 */
	public ImageIcon	getIcon(boolean	expanded)
	{
		return EMUiResources.getSchemaIcon() ;
	}


	/**
	 * @return	the popup menu.
	 */
	public JPopupMenu	getPopupMenu()
	{
		return DBSchemaDisplayer.getPopupMenu(this) ;
	}


	/**
	 * Updates information on status bar, when selecting a node in the tree.
	 */
	public void	select()
	{
		try
		{
			EnterpriseManagerFrame.displayWaitCursor(EnterpriseManagerFrame.getFrame().getLeftTree()) ;

			// display the Classes sub node
			DBSchemaDisplayer.setCurrent((DBSchemaGroupTreeObject) getChildAt(SCHEMA_GROUP_CLASS_POS)) ;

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
		// check whether schema has changed - return true if schema changed, else false
		boolean schemaChanged = this.dbManager.hasSchemaChanged(0) ;

		// Nothing is refreshed and no tree event is fired unless the schema changed.
		if(schemaChanged)
		{
			// refresh sub-folders
			int nbNodes = getChildCount() ;
			// Before loadChildren has run, the count is 0 and no group is refreshed.
			for (int i = 0 ; i < nbNodes ; i++)
			{
				((DBSchemaGroupTreeObject)getChildAt(i)).refresh(schemaChanged) ;
			}

			// refresh manager tree
			EnterpriseManagerFrame.nodeStructureChanged(this) ;
		}
	}


	/**
	 * Create child nodes when they are requested for the first time.
	 */
	protected void	loadChildren()
	{
		if (! this.loadedChildren)
		{
			// Set before adding, so a repeated call never duplicates the five groups. These groups
			// pass isMetaSchema false.
			this.loadedChildren = true ;

			// Add the sub items to this node.
			add(new DBSchemaGroupTreeObject(SCHEMA_GROUP_NSPACE, "Namespace", "MtNamespace",
											false, this.dbManager)) ;
			add(new DBSchemaGroupTreeObject(SCHEMA_GROUP_CLASS, "Class", "MtClass",
											false, this.dbManager)) ;
			add(new DBSchemaGroupTreeObject(SCHEMA_GROUP_METHOD, "Method", "MtMethod",
											false, this.dbManager)) ;
			add(new DBSchemaGroupTreeObject(SCHEMA_GROUP_INDEX, "Index", "MtIndex",
											false, this.dbManager)) ;
			add(new DBSchemaGroupTreeObject(SCHEMA_GROUP_ENTRY_POINT_DICTIONARY,
											"Entry Point Dictionary", "MtEntryPointDictionary",
											false, this.dbManager)) ;
		}
	}


	/**
	 * Constructor of DBSchemaTreeObject.
	 *
	 * @param	dbManager 	object that will be used to manage all database tasks
	 */
	public DBSchemaTreeObject(DBManager dbManager)
	{
		this.dbManager = dbManager ;
		
		// This runs every time a schema node is constructed, not once per application.
		DBSchemaDisplayer.init() ;
	}
}
