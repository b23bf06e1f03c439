package com.ralrafen.dba.gui;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

/** 
 * Schema group objects (Namespaces, Classes, ...).
 */
final class DBSchemaGroupTreeObject
	extends AbstractSchemaTreeObject
{
	private static final long serialVersionUID = -6259433430353533479L;

	String	name ;
	String	singularName ;
	String	mtClassName ;
	String	selectedNamespace ;
	boolean	subNsChecked ;
	boolean	isMetaSchema ;

	
	/**
	 * Gets message to display on the status bar when selecting this object.
	 * @return	the status bar message.
	 */
	public String	getStatusbarMessage()
	{
		StringBuilder sb = new StringBuilder("Database ") ;

		sb.append(this.dbManager.getQualifiedName()) ;
		sb.append(" - ").append(this.name) ;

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
	 * @return	the name of the group (Namespaces, Classes, ...).
	 */
	public String	getName()
	{
		return this.name ;
	}


	/**
	 * @param	expanded	tells whether the tree is expanded on this node.
	 * @return	the icon to display for this object.
	 */
	public ImageIcon	getIcon(boolean	expanded)
	{
		return expanded ? EMUiResources.getGroupOpenIcon() : EMUiResources.getGroupCloseIcon() ;
	}


	/**
	 * @return	popup menu for this node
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

			DBSchemaDisplayer.setCurrent(this) ;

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
		// do nothing as refresh(boolean schemaChanged) will do the job when schemaChanged is true 
	}


	/**
	 * Refreshes the sub items of this node.
	 * To be called by DBSchemaTreeObject.refresh()
	 * @param	schemaChanged	tells whether the schema has changed or not.
	 */
	public void	refresh(boolean	schemaChanged)
	{
		// Only the parent's schema refresh does any work here. The no-argument refresh is empty.
		if (schemaChanged)
		{
			updateSubNodes() ;

			// If the schema subpanel is selected, refresh it because the schema might have changed.
			if (	 (EMSchemaPanel.schemaTabbedPane.isShowing())
				  && (DBSchemaDisplayer.current != null)
				  && (DBSchemaDisplayer.current == this))
			{
				DBSchemaDisplayer.refreshSchemaPanel() ;
			}
		}
	}


	/**
	 * @return	" x sub_node_name(s)" as summary.
	 */
	public String	getSummary()
	{
		StringBuilder sb = new StringBuilder("") ;
		// A count of 0 or 1 uses the singular name, e.g. "0 Class" or "1 Class". A count of 3
		// gives "3 Classes".
		int childCount = getChildCount() ;

		sb.append(childCount) ;
		sb.append(" ") ;

		// Uses the plural name when there is more than one child.
		sb.append(((childCount > 1)) ? this.name : this.singularName) ;

		return sb.toString() ;
	}


	/**
	 * Create child nodes when they are requested for the first time.
	 */
	protected void	loadChildren()
	{
		if (! this.loadedChildren)
		{
			// The flag is set before querying, so a failed load is not retried. After an exception
			// the node keeps whatever children were already added.
			this.loadedChildren = true ;

			EnterpriseManagerFrame.displayWaitCursor(EnterpriseManagerFrame.getFrame().getLeftTree()) ;

			try
			{
				// Get the list of schema objects given the super-class name
				Object allObjAttrs[][] = this.dbManager.getSchemaObjects(null, this.mtClassName,
												    !isMetaSchema) ;

				// Each row holds oid (Long) in column 0, then name, full name, class name, icon in
				// column 4 and properties in column 5. The constructor takes properties before
				// icon.
				for (int i = 0 ; i < allObjAttrs.length ; i++)
				{
					add(new DBSchemaObjTreeObject(((Long) allObjAttrs[i][0]).longValue(),  // mtOid
						   					      (String)    allObjAttrs[i][1],	         // name
						   					      (String)    allObjAttrs[i][2],	     // fullname
						   					      (String)    allObjAttrs[i][3],	     // mtClassName
						   					      (Object[])  allObjAttrs[i][5],	     // properties
						   					      (ImageIcon) allObjAttrs[i][4],	     // icon 
						   					      false,
						   					      this.dbManager)) ;
				}

				// This is reached only when the query succeeds. On an exception hasChildren keeps
				// its earlier value.
				this.hasChildren = (allObjAttrs.length > 0) ;
			}
		    catch(Exception e)
		    {
		    	DlgUtils.error(e, this.dbManager.getQualifiedName()) ;
		    }
			finally
			{
				EnterpriseManagerFrame.displayDefaultCursor(EnterpriseManagerFrame.getFrame().getLeftTree()) ;
			}
		}
	}


	/**
	 * Constructor DBSchemaGroupTreeObject.
	 * @param	name that will be displayed on the node.
	 * @param	singularName the singular name of the object.
	 * @param	mtClassName the full qualified name of the corresponding class.
	 * @param	isMetaSchema tells whether this Group is in meta schema or not.
	 * @param	dbManager 	object that will be used to manage all database tasks
	 */
	public DBSchemaGroupTreeObject(String name, String singularName, String mtClassName,
							       boolean isMetaSchema, DBManager dbManager)
	{
		this.name = name ;
		this.singularName = singularName ;
		this.mtClassName = mtClassName ;
		// A new group starts on the "Root" namespace with sub-namespaces unchecked.
		this.selectedNamespace = "Root" ;
		this.subNsChecked = false ;
		this.dbManager = dbManager ;
		this.isMetaSchema = isMetaSchema ;
	}
}
