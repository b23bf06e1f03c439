package com.ralrafen.dba.gui;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

/** 
 * Schema objects (namespaces, classes, attributes, ...).
 */
final class DBSchemaObjTreeObject
	extends AbstractSchemaTreeObject
{
	private static final long serialVersionUID = -3155345180344500357L;

	// DB object's Mtoid
	long		mtOid ;
	// DB object's name
	String		name ;
	// DB object's full name
	String		fullname ;
	// DB object's corresponding class name
	String		mtClassName ;
	// DB object's properties
 	Object[]	properties ;
 	// DB object's icon 
 	ImageIcon	icon ;
 	// Tells whether the object is inside a class node or its own node
 	boolean		insideAClassNode ;

	
	/**
	 * @return	text that will be displayed on the node.
	 */
	public String	getName()
	{
		StringBuilder sb = new StringBuilder("") ;
		
		// Attribute has a specific label format in the tree
		if(this.mtClassName == "MtAttribute") 
			//attr_name (attr_type[, not null])
		{
			// properties[0] is the type name and properties[2] a Boolean. When that Boolean is
			// false the label gains ", not null", e.g. "age (Integer, not null)".
			sb.append(this.name).append(" (").append((String)this.properties[0]) ;

			if(!((Boolean)this.properties[2]).booleanValue())
			{
				sb.append(", not null") ;
			}

			sb.append(')') ;
		}
		// Relationship has a specific label format in the tree
		// rel_name (class_names[, [pos1..pos2]]) where the cardinality is:
		// . nothing if pos1 and pos2 are both equals to 1
		// . [pos1..n] if pos2 = -1
		// . [pos1..pos2] othwerwise
		else
			if(this.mtClassName == "MtRelationship") 
		{
				sb.append(this.name).append(" (") ;
				
				// properties[3] lists the successor class names, joined with ", ".
				String[] mtCls = (String[])this.properties[3] ;
				for(int i=0; i<mtCls.length;i++)
				{
					if(i>0)
						sb.append(", ") ;
					
					sb.append(mtCls[i]) ;
				}
				
				// properties[0] holds the two cardinality bounds. {1,1} adds nothing, {0,-1} adds
				// ", [0..n]" and {2,5} adds ", [2..5]". A full label looks like "owner (Person,
				// [0..n])".
				int[] mtPos = (int[])this.properties[0] ;
				if(mtPos[0] != mtPos[1] || mtPos[0] != 1)
				{
					sb.append(", [").append(mtPos[0])
						.append("..") ;
					
					if(mtPos[1] == -1)
						sb.append("n") ;
					else
						sb.append(mtPos[1]) ;
					
					sb.append("]") ;
				}
			
				sb.append(')') ;
		}
		// Index and entry point dictionary labels list the indexed attributes
		else
			if(this.mtClassName == "MtIndex" || this.mtClassName == "MtEntryPointDictionary") 
		{
			sb.append(this.name).append(" (") ;
				
			// properties[0] lists the attribute names, e.g. "byName (lastName, firstName)".
			String[] attrName = (String[])this.properties[0] ;
			for(int i=0; i<attrName.length;i++)
			{
				if(i>0)
					sb.append(", ") ;
				
				sb.append(attrName[i]) ;
			}

			sb.append(')') ;
		}
		// Method label depends on whether it is shown inside a class node
		else
			if(this.mtClassName == "MtMethod")
		{
			// A method shown under its class uses the label in properties[2]. In the Methods group
			// or a namespace it uses properties[5].
			if(this.insideAClassNode)
				sb.append((String)this.properties[2]) ;
			else
				sb.append((String)this.properties[5]) ;
		}
		else
		{
			sb.append(this.name) ;
		}
		
		return sb.toString() ;
	}
	
	
	/**
	 * @param	expanded	tells whether the tree is expanded on this node.
	 * @return	the icon to display for this object.
	 */
	public ImageIcon	getIcon(boolean	expanded)
	{
		return this.icon ;
	}


	/**
	 * @return	the popup menu for this object.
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
		// Unlike group nodes, this sets no login text and shows no wait cursor.
		DBSchemaDisplayer.setCurrent(this) ;

		StringBuilder sb = new StringBuilder("") ;
				
		sb.append("Database ") ;
		sb.append(this.dbManager.getQualifiedName()) ;
		sb.append(" - ") ;
	
		// A namespace matches none of the branches below, so only one kind label is appended. Any
		// other class name gives "Database x - : name".
		if (this.mtClassName == "MtNamespace")
		{
			sb.append("Namespace") ;
		}
	
		if (this.mtClassName == "MtClass")
		{
			sb.append("Class") ;
		}
		else if (this.mtClassName == "MtAttribute")
		{
			sb.append("Attribute") ;
		}
		else if (this.mtClassName == "MtRelationship")
		{
			sb.append("Relationship") ;
		}
		else if (this.mtClassName == "MtMethod")
		{
			sb.append("Method") ;
		}
		else if (this.mtClassName == "MtIndex")
		{
			sb.append("Index") ;
		}
		else if (this.mtClassName == "MtEntryPointDictionary")
		{
			sb.append("Entry Point Dictionary") ;
		}

		sb.append(": ") ;
		sb.append(this.name) ;
		
		EnterpriseManagerFrame.setStatusbarMsg(sb.toString()) ;
	}


	/**
	 * Refreshes this node sub items.
	 */
	public void	refresh()
	{
	}


	/**
	 * Create child nodes when they are requested for the first time.
	 */
	protected void	loadChildren()
	{
		if (! this.loadedChildren)
		{
			// Set first, so a failed or partial load is never retried. Rows added before an
			// exception stay on the node.
			this.loadedChildren = true ;

			if (this.mtClassName == "MtNamespace")
			{
				EnterpriseManagerFrame.displayWaitCursor(EnterpriseManagerFrame.getFrame().getLeftTree()) ;

				// Clears the node so the components fetched below are not added next to older
				// ones.
				removeAllChildren() ;
				
				try 
				{
					// Get the list of schema objects contained in the namespace 
					String nsName = (String)this.properties[0] ;

					Object allObjAttrs[][] = this.dbManager.getNamespaceComponents(null, this.fullname,
											   nsName, true) ;

					// Add them to this node.
					for(int i=0 ; i<allObjAttrs.length ; i++)
					{
						// false: components reached through a namespace are not inside a class
						// node, so a method child uses its properties[5] label.
						add(new DBSchemaObjTreeObject(((Long)allObjAttrs[i][0]).longValue(), // mtOid
							   					      (String)allObjAttrs[i][1],	      // name
							   					      (String)allObjAttrs[i][2],	      // fullname
							   					      (String)allObjAttrs[i][3],	      // mtClassName
							   					      (Object[])allObjAttrs[i][5],        // properties
							   					      (ImageIcon)allObjAttrs[i][4],	      // icon 
							   					      false,
							   					      this.dbManager)) ;
					}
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
			else if (this.mtClassName == "MtClass")
			{
				EnterpriseManagerFrame.displayWaitCursor(EnterpriseManagerFrame.getFrame().getLeftTree()) ;

				removeAllChildren() ;
				
				try 
				{
					// Gets the class attributes and add them to this node.
					Object metaAttrAttrs[][] = this.dbManager.getAllClassComponents(null,
											  this.fullname, "MtAttribute") ;

					for(int i = 0 ; i<metaAttrAttrs.length ; i++)
					{
						add(new DBSchemaObjTreeObject(((Long)metaAttrAttrs[i][0]).longValue(), // mtOid
							   					      (String)metaAttrAttrs[i][1],	       // name
							   					      (String)metaAttrAttrs[i][2],	       // fullname
							   					      (String)metaAttrAttrs[i][3],	       // mtClassName
							   					      (Object[])metaAttrAttrs[i][5],       // properties
							   					      (ImageIcon)metaAttrAttrs[i][4],      // icon 
							   					      true,
							   					      this.dbManager)) ;
					}
					
					// Gets the class relationships and add them to this node.
					Object metaRelAttrs[][] = this.dbManager.getAllClassComponents(null,
											  this.fullname, "MtRelationship") ;

					for(int i = 0 ; i<metaRelAttrs.length ; i++)
					{
						add(new DBSchemaObjTreeObject(((Long)metaRelAttrs[i][0]).longValue(), // mtOid
							   					      (String)metaRelAttrs[i][1],	      // name
							   					      (String)metaRelAttrs[i][2],	      // fullname
							   					      (String)metaRelAttrs[i][3],	      // mtClassName
							   					      (Object[])metaRelAttrs[i][5],       // properties
							   					      (ImageIcon)metaRelAttrs[i][4],      // icon 
							   					      true,
							   					      this.dbManager)) ;
					}
					
					// Gets the class methods and add them to this node.
					Object metaMeth[][] = this.dbManager.getAllClassComponents(null, this.fullname,	"MtMethod") ;

					for(int i=0 ; i<metaMeth.length ; i++)
					{
						add(new DBSchemaObjTreeObject(((Long)metaMeth[i][0]).longValue(), // mtOid
							   					      (String)metaMeth[i][1],	          // name
							   					      (String)metaMeth[i][2],	          // fullname
							   					      (String)metaMeth[i][3],	          // mtClassName
							   					      (Object[])metaMeth[i][5],	          // properties
							   					      (ImageIcon)metaMeth[i][4],	      // icon 
							   					      true,
							   					      this.dbManager)) ;
					}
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
	}


	/**
	 * Construct a schema object.
	 */
	public DBSchemaObjTreeObject(long 		 mtOid, 		   // object's mtOid
								 String 	 name, 		   // object's name
								 String 	 fullname,	   // object's full name
								 String 	 mtClassName,  // object's corresponding class name 
								 Object[] 	 properties,   // object's properties 
								 ImageIcon	 icon, 		   // object's icon 
								 boolean     insideAClassNode,
								 DBManager dbManager)
	{
		this.mtOid = mtOid ;
		this.name = name ;
		this.fullname = fullname ;
		this.mtClassName = mtClassName ;
		this.properties = properties ;
		this.icon = icon ;
		this.dbManager = dbManager ;
		this.insideAClassNode = insideAClassNode ;

		// Leaf. Only classes and namespaces have child objects.
		if ((this.mtClassName != "MtClass") && (this.mtClassName != "MtNamespace"))
		{
			this.allowsChildren = false ;
			this.childValue = null ;
			this.hasChildren = false ;
			this.loadedChildren = true ;//No children, so no need to load them
		}
	}
}
