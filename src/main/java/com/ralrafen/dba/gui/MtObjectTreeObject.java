/*
 * Represents one node of an object browser tree over a database snapshot: a class object, one of
 * its attributes or relationships, a relationship successor, or a list element. A class node
 * fetches its property OIDs as soon as it is built and creates placeholder attribute and
 * relationship children whose names are null. getChildAt fills each placeholder from the parent's
 * bulk property fetch on first access. Attribute and relationship nodes load their list elements
 * or successors only when a child is first requested. nodeType drives loading, child counts,
 * status text and naming. The edit methods write through DBManager, then resync the node's value,
 * type and flags.
 */
package com.ralrafen.dba.gui;

import com.ralrafen.reflect.MtIndex;
import com.ralrafen.reflect.MtType;

import java.util.Date;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

//  ---------------------------------------------------------------------------------------------------
final class
	MtObjectTreeObject implements EnterpriseManagerTreeObject
{
	/**
	 * Node kind for nodes whose nodeType is neither a class, attribute nor relationship; select
	 * falls through to printing only the name for it.
	 */
	public static final String		SELECTION							= "MtSelection";							//$NON-NLS-1$
	/**
	 * Node kind for one element of a list attribute; such nodes are created only in loadChildren
	 * of an attribute node, named "[i]".
	 */
	public static final String		LIST_ELEMENT						= "MtListElement";							//$NON-NLS-1$


	// -----------------------------------------------------------------------------------------------------
	private MtObjectTreeObject		parent;														// parent node

	/**
	 * Built by loadChildren with attribute children first, then relationship children. getChildAt
	 * relies on this order to split an index between attComps and relComps.
	 */
	protected MtObjectTreeObject	children[];													// array[ listLength]	of MtObjectTreeObject

	/**
	 * allowsChildren and hasChildren are set only in the constructor and never read in this class.
	 */
	private boolean					allowsChildren;											// initial value = true, never changed
	private boolean					hasChildren;												// initial value = true, never changed
	/**
	 * Guards loadChildren; it becomes true only after a successful fetch, and removeListValue
	 * clears it again so the list is refetched.
	 */
	private boolean					loadedChildren;
	/**
	 * Guards loadObjectProperties so that attComps and relComps are fetched from the database once
	 * per class node.
	 */
	private boolean					loadedProperties;

	DBManager						dbManager;

	/**
	 * Snapshot identifier passed to every read on dbManager; the write calls do not take it.
	 */
	String							snapshotName;
	javax.swing.ImageIcon			icon;


	// -----------------------------------------------------------------------------------------------------
	// node item values
	String							nodeType;													// null, MtClass, MtAttribute, MtRelationship, SELECTION,  LIST_ELEMENT
	/**
	 * nodeType is compared by reference (==) throughout, so it must come from the same string
	 * literals or the constants above, never from a built or parsed string.
	 */
	String							name;														// class, attribute or relationship name, or [index]

	/**
	 * For class successors this is a display string such as "{0x<hex oid> ClassName}"; for
	 * attributes it is whatever setNodeInfo or dbManager.getValue supplies.
	 */
	Object							value;														// item value Object's type is one of {Object,Byte,Short,Integer,Long,String,Date,...}

	String							typeName;													// Object's type name
	String							fulltypeName;												// full type name

	// reserved keywords for node type or item value
	long							mtObjectOid;												// valid for class object, attribute or relationship
	/**
	 * Zero for successor nodes, which are created with property OID 0.
	 */
	long							mtPropertyOid;												// valid for attribute or relationship only
	/**
	 * Rewritten by setNodeInfo, the edit methods and loadChildren (for list elements, to the
	 * list's basic type); the value 4 goes together with isMtNullValue and the text "MT_NULL" in
	 * setMtNull.
	 */
	int								mtValueType;												// attribute value type, which can be an MtListType for a list
	boolean							isMtNullValue;												// if value is MtNull
	boolean							isDefaultValue;
	boolean							isMtNullable;
	/**
	 * Filled lazily by getValueChoice from one of the static arrays below, so it may share that
	 * array with other nodes.
	 */
	String[]						valueChoice;												// non-null if there are choices, exist only on leave node
	Object							defaultValue;
	/**
	 * Declared type of the attribute; setValue, setListNullValue and updateMediaData restore
	 * mtValueType to it after writing.
	 */
	int								mtAttributeDefinitionType;
	int								characterEncoding;
	int								mtAttDefCharEncod;

	/**
	 * For an attribute node this is what getChildCount reports, taken from setNodeInfo rather than
	 * from the children array.
	 */
	int								listElementCnt;												// NOT_LOADED until set from the database
	/**
	 * Rows fetched per class node. Each attComps row is the field array read by
	 * setNodeInfo(Object[]); each relComps row is name, Integer length, String[] attribute names
	 * and an int[] status list.
	 */
	Object							attComps[][];
	Object							relComps[][];
	/**
	 * Sentinel used for listElementCnt and successorCnt before getChildAt or setNodeInfo supplies
	 * a real count.
	 */
	static final int				NOT_LOADED							= -1;

	/**
	 * Successor count of a relationship node, set by the parent's getChildAt; until then
	 * getChildCount returns NOT_LOADED for it.
	 */
	int								successorCnt;

	/**
	 * Pending upload consumed by updateMediaData, which clears it after a successful write.
	 */
	String							uploadedMediaFile;
	long							mediaDataSz;
	/**
	 * These two flags select the next updateMediaData action; both are reset after every call.
	 */
	boolean							isMediaSetToNull;
	boolean							isMediaSetToMtNull;

	/**
	 * Index positions match what getSelectedValueChoice expects: 0 and 1 for booleans, 1 meaning
	 * "use now" for dates and timestamps.
	 */
	static String[]					booleanValueChoice					= {
																		"true", "false" }; //$NON-NLS-1$ //$NON-NLS-2$ 
	static String[]					dateValueChoice						= {
																		"enter a new date (yyyy-mm-dd)", "CURRENT_DATE" }; //$NON-NLS-1$ //$NON-NLS-2$
	static String[]					timestampValueChoice				= {
																		"enter a timestamp (yyyy-mm-dd hh:mm:ss.mmm)", "CURRENT_TIMESTAMP" }; //$NON-NLS-1$ //$NON-NLS-2$


	// ----------------------------------------------------------------------------------------------------
	// ----------------------------------------------------------------------------------------------------
	public MtObjectTreeObject(
			final MtObjectTreeObject parent)
	{

		// Base constructor; it only resets the loading state, so the property fields stay at their
		// defaults until the full constructor or updateValues sets them.
		this.parent = parent;

		children = null;

		allowsChildren = true;
		hasChildren = true;
		loadedChildren = false;
		loadedProperties = false;

		attComps = null;
		relComps = null;

		// Both counts start as NOT_LOADED (-1) so a node that was never filled reports -1 children
		// rather than 0.
		listElementCnt = NOT_LOADED;
		successorCnt = NOT_LOADED;

	}


	// ----------------------------------------------------------------------------------------------------
	public MtObjectTreeObject(
			final MtObjectTreeObject parent,
			final long mtObjectOid,
			final long mtPropertyOid,
			final String name,
			final Object value,
			final String typeName,
			final String fulltypeName,
			final String nodeType,
			final javax.swing.ImageIcon icon,
			final DBManager dbManager,
			final String snapshotName)
	{

		// The delegation comes first so that the lazy-load flags are reset before the node's
		// identity fields are assigned.
		this( parent);

		this.mtObjectOid = mtObjectOid;
		this.mtPropertyOid = mtPropertyOid;
		this.name = name;
		this.value = value;
		this.typeName = typeName;
		this.fulltypeName = fulltypeName;

		this.dbManager = dbManager;
		this.snapshotName = snapshotName;
		this.nodeType = nodeType;
		this.icon = icon;

		// Class nodes load eagerly, so each successor created by a relationship node immediately
		// makes one getObjectPropertyOIDs call. nodeType, dbManager and snapshotName must be
		// assigned before this point.
		if( this.nodeType == "MtClass") //$NON-NLS-1$
		{
			loadChildren();
		}
	}


	// ----------------------------------------------------------------------------------------------------
	public void updateValues(
			final long mtObjectOid,
			final long mtPropertyOid,
			final String name,
			final Object value,
			final String typeName,
			final String fulltypeName,
			final String nodeType,
			final javax.swing.ImageIcon icon,
			final DBManager dbManager,
			final String snapshotName)
	{

		// Overwrites identity and display fields but leaves children and the loaded flags
		// untouched, so cached children stay attached to the node.
		this.mtObjectOid = mtObjectOid;
		this.mtPropertyOid = mtPropertyOid;
		this.name = name;
		this.value = value;
		this.typeName = typeName;
		this.fulltypeName = fulltypeName;

		this.dbManager = dbManager;
		this.snapshotName = snapshotName;
		this.nodeType = nodeType;
		this.icon = icon;
	}


	// ----------------------------------------------------------------------------------------------------
	public void setNodeInfo(
			final String name,
			final Object value,
			final String typeName,
			final String fulltypeName)
	{

		// Used by getChildAt for relationship placeholders; a non-null name afterwards marks the
		// placeholder as filled.
		this.typeName = typeName;
		this.fulltypeName = fulltypeName;

		this.name = name;
		this.value = value;
	}


	// ----------------------------------------------------------------------------------------------------
	public void setNodeInfo(
			final Object[] fields)
	{

		// Unpacks one attribute row from the database, by position: 0 name, 1 value, 2 value type,
		// 5 to 7 flags, 8 default, 9 list count, 10 declared type, 11 and 12 encodings. Positions
		// 3 and 4 are not read.
		Object value;

		boolean isBasicTypeDisplay;
		boolean isCharEncodingDisplay;

		// get the basic type and character encoding if this is the MtBasicType or MtCharacterEncoding

		name = (String) fields[0];
		mtValueType = (Integer) fields[2];
		isMtNullValue = (Boolean) fields[5];
		isDefaultValue = (Boolean) fields[6];
		isMtNullable = (Boolean) fields[7];
		defaultValue = fields[8];
		// The list count arrives as a Long and is narrowed to int for getChildCount.
		listElementCnt = ((Long) fields[9]).intValue();
		mtAttributeDefinitionType = (Integer) fields[10];
		characterEncoding = (Integer) fields[11];
		mtAttDefCharEncod = (Integer) fields[12];

		// Two attribute names get their raw Integer value shown as a readable type or encoding
		// name instead of the number.
		isBasicTypeDisplay = ((mtValueType == 46) && (0 == "MtBasicType".compareToIgnoreCase( name))); //$NON-NLS-1$
		isCharEncodingDisplay = ((mtValueType == 46) && (0 == "MtCharacterEncoding".compareToIgnoreCase( name))); //$NON-NLS-1$

		value = fields[1];

		if( isBasicTypeDisplay)
		{
			value = MtType.toString( (Integer) fields[1]);
		}
		else if( isCharEncodingDisplay)
		{
			value = MtType.characterEncodingToString( (Integer) fields[1]);
		}

		this.value = value;

		{
			String _typeName;

			// When the stored type is 4 (as set by setMtNull) but the declared type differs, the
			// declared type is shown, so a nulled attribute still displays its real type.
			_typeName = (mtValueType == 4) && (mtValueType != mtAttributeDefinitionType)? MtType.toString( mtAttributeDefinitionType) : MtType.toString( mtValueType);

			// Example: a string attribute with encoding 5 shows "<type> (UTF8)"; encoding 9 gives
			// " (UTF16)", and any other encoding adds nothing.
			if( characterEncoding == 5)
			{
				_typeName += " (UTF8)"; //$NON-NLS-1$
			}
			else if( characterEncoding == 9)
			{
				_typeName += " (UTF16)"; //$NON-NLS-1$
			}

			this.typeName = _typeName;
			this.fulltypeName = _typeName;
		}
	}


	// ----------------------------------------------------------------------------------------------------
	// implements EnterpriseManagerTreeObject
	// /////////////////////////////////////////////////////////////////////////////////////////////////////
	public String getName()
	{
		return name;
	}


	// /////////////////////////////////////////////////////////////////////////////////////////////////////
	public javax.swing.ImageIcon getIcon(
			final boolean selected)
	{
		return icon;
	}


	// /////////////////////////////////////////////////////////////////////////////////////////////////////
	// the object is a MtProperty or a part of a MtProperty
	public javax.swing.JPopupMenu getPopupMenu()
	{
		// The menu is built by ObjectBrowserDisplayer from this node, so the menu entries can
		// depend on the node's kind and value.
		return ObjectBrowserDisplayer.getPopupMenu( this);
	}


	// /////////////////////////////////////////////////////////////////////////////////////////////////////
	public void select()
	{

		// Builds the status bar text, for example "Database <qualified name> - <browser name>:
		// Attribute <class value>.tags[2]" for list element 2 of attribute tags.
		StringBuilder sb = new StringBuilder( "" ); //$NON-NLS-1$

		sb.append( "Database " ); //$NON-NLS-1$
		sb.append( dbManager.getQualifiedName() );
		sb.append( " - " ); //$NON-NLS-1$
		sb.append( ObjectBrowserDisplayer.OBJECT_BROWSER_NAME );
		sb.append( ": " ); //$NON-NLS-1$

		if( nodeType == "MtClass") //$NON-NLS-1$
		{
			sb.append( "Object " ); //$NON-NLS-1$
			sb.append( name );
			sb.append( "=" ); //$NON-NLS-1$
			sb.append( value );
		}
		else if( nodeType == "MtAttribute") //$NON-NLS-1$
		{

			sb.append( "Attribute " ); //$NON-NLS-1$
			// For attributes and relationships the owning class node's value stands in for the
			// class name.
			sb.append( parent.value ); // className ) ;
			sb.append( "." ); //$NON-NLS-1$
			sb.append( name ); // attributeName ) ;

		}
		else if( nodeType == "MtRelationship") //$NON-NLS-1$
		{

			sb.append( "Relationship " ); //$NON-NLS-1$
			sb.append( parent.value ); // className ) ;
			sb.append( "." ); //$NON-NLS-1$
			sb.append( name ); // relationshipName ) ;
		}
		else if( nodeType == LIST_ELEMENT)
		{

			sb.append( "Attribute " ); //$NON-NLS-1$
			// A list element's grandparent is the class node and its parent the attribute node;
			// its own name already carries the brackets, as in "[2]".
			sb.append( parent.parent.value ); // className ) ;
			sb.append( "." ); //$NON-NLS-1$
			sb.append( parent.name ); // attributeName ) ;
			sb.append( name ); // listIndex ) ;
		}
		else
		{
			sb.append( name );
		}

		EnterpriseManagerFrame.setStatusbarMsg( sb.toString() );
	}


	// /////////////////////////////////////////////////////////////////////////////////////////////////////
	public void refresh()
	{
	}


	// /////////////////////////////////////////////////////////////////////////////////////////////////////
	// /////////////////////////////////////////////////////////////////////////////////////////////////////
	protected void loadChildren()
	{

		// Fills children according to nodeType. A class node gets attribute then relationship
		// placeholders, a relationship node gets one class node per successor, and an attribute
		// node gets one node per list value. Other kinds end with an empty array.
		if( !loadedChildren)
		{

			// Set only after the fetch succeeds, so a failed load is retried on the next access.

			try
			{
				java.util.Vector newChilds = new java.util.Vector();
				boolean isCriteriaOrder;

				if( nodeType == "MtClass") //$NON-NLS-1$
				{
					// load object's attributes and relationships
					Object propertyUids[];

					// Index 0 of the result holds attribute OIDs and index 1 relationship OIDs,
					// each a long[] that may be null.
					propertyUids = dbManager.getObjectPropertyOIDs( snapshotName, mtObjectOid);

					long attUids[] = (long[]) propertyUids[0];

					if( attUids != null)
					{
						for( int i = 0; i < attUids.length; i++)
						{

							// Placeholders pass a null name so getChildAt knows to fill them from
							// attComps or relComps.
							newChilds.add(
									new MtObjectTreeObject(
											this, mtObjectOid, attUids[i], null, null, null, null,
											"MtAttribute", EMUiResources.getAttributeIcon(), dbManager, snapshotName)); //$NON-NLS-1$
						}
					}

					long relUids[] = (long[]) propertyUids[1];

					if( relUids != null)
					{
						for( int i = 0; i < relUids.length; i++)
						{

							newChilds.add(
									new MtObjectTreeObject(
											this, mtObjectOid, relUids[i], null, null, null, null,
											"MtRelationship", EMUiResources.getRelationshipOneWayIcon(), dbManager, //$NON-NLS-1$
											snapshotName));
						}
					}
				}

				if( nodeType == "MtRelationship") //$NON-NLS-1$
				{
					// load relationship's successors
					Object values[][] = dbManager.getAllSuccessorValues( snapshotName, mtObjectOid, mtPropertyOid);

					for( int i = 0; i < values.length; i++)
					{
						long succUid = (Long) values[i][0];
						String succClassName = (String) values[i][1];
						String succFullClassName = (String) values[i][2];

						// Successors are built as MtClass nodes, so each constructor call loads
						// that successor's own properties right away.
						newChilds.add(
								new MtObjectTreeObject(
										this,
										succUid,
										0,
										"[" + i + "]", //$NON-NLS-1$ //$NON-NLS-2$
										"{0x" + DBMgrHelper.toHexStringMtOid( succUid) + " " + succClassName + "}", succClassName, succFullClassName,  //$NON-NLS-1$ //$NON-NLS-2$
										"MtClass", EMUiResources.getClassIcon(), dbManager, snapshotName)); //$NON-NLS-1$

					}
				}

				if( nodeType == "MtAttribute") //$NON-NLS-1$
				{
					// mtValueType here is the list type from setNodeInfo, so getChildAt must have
					// filled this node before its elements are loaded.
					Object listValues[] = dbManager.getListValue( snapshotName, mtObjectOid, mtPropertyOid, mtValueType);
					Object value;

					// For this one list attribute, Integer elements are shown as ordering names
					// through MtIndex.orderingToString.
					isCriteriaOrder = mtValueType == 47 &&
						0 == "MtCriteriaOrder".compareToIgnoreCase( name); //$NON-NLS-1$

					// Every element gets the basic element type name, with the same encoding
					// suffix rule that setNodeInfo applies.
					String typeName = MtType.toString( MtType.basicType( mtValueType));

					if( characterEncoding == 5)
					{
						typeName += " (UTF8)"; //$NON-NLS-1$
					}
					else if( characterEncoding == 9)
					{
						typeName += " (UTF16)"; //$NON-NLS-1$
					}

					for( int i = 0; i < listValues.length; i++)
					{
						value = listValues[i];

						if( isCriteriaOrder)
						{
							value = MtIndex.orderingToString( (Integer) value);
						}

						MtObjectTreeObject mtObjectTreeObject = new MtObjectTreeObject(
								this,
								mtObjectOid,
								mtPropertyOid,
								"[" + i + "]", value, //$NON-NLS-1$ //$NON-NLS-2$
								typeName, typeName,
								LIST_ELEMENT, EMUiResources.getListElementIcon(), dbManager, snapshotName);

						// Set after the constructor so that getStringValue on the element converts
						// with the element type instead of the list type.
						mtObjectTreeObject.mtValueType = MtType.basicType( mtValueType);
						newChilds.add( mtObjectTreeObject);
					}
				}

				children = new MtObjectTreeObject[newChilds.size()];
				children = (MtObjectTreeObject[]) newChilds.toArray( children);
				loadedChildren = true;
			}
			catch( Exception e)
			{
				// On failure the error is shown, children keep their previous value and
				// loadedChildren stays false, so the next call retries.
				DlgUtils.error( e, dbManager.getQualifiedName() );
			}
		}
	}


	// load the attribute and relationship values of a class object
	protected void loadObjectProperties()
	{

		if( !loadedProperties)
		{
			try
			{
				// For non-class nodes nothing is fetched, yet loadedProperties still becomes true
				// and attComps and relComps stay null.
				if( nodeType == "MtClass") //$NON-NLS-1$
				{
					attComps = dbManager.getAllObjectValues( snapshotName, mtObjectOid, "MtAttribute"); //$NON-NLS-1$
					relComps = dbManager.getAllObjectValues( snapshotName, mtObjectOid, "MtRelationship"); //$NON-NLS-1$
				}

				loadedProperties = true;
			}
			catch( Exception e)
			{
				DlgUtils.error( e, dbManager.getQualifiedName() );
			}
		}
	}


	// ////////////////////////////////////////////////////////////////////////////////////////////////////
	// this method occupies the unique place for lazy load of multi-value attribute and relationship
	// and property of single value attribute
	public MtObjectTreeObject getChildAt(
			final int index)
	{

		// Resolves child index to a node, loading first. Attribute and relationship nodes load
		// their elements or successors. A placeholder of a class node is filled from the class's
		// bulk property rows.
		int attCount;

		int relIndex;
		int relAttrs[];
		String relAttrNames[];
		StringBuilder sb;

		if( nodeType == "MtRelationship") //$NON-NLS-1$
		{
			if( !loadedChildren)
			{
				loadChildren();
			}
		}

		if( nodeType == "MtAttribute") //$NON-NLS-1$
		{
			if( !loadedChildren)
			{
				loadChildren();
			}
		}

		{
			// No bounds check is made; callers must stay below getChildCount.
			MtObjectTreeObject child = children[index];

			// for attribute or relationship node without value assigned yet
			if( child.name == null)
			{
				if( child.nodeType == "MtAttribute" || child.nodeType == "MtRelationship") //$NON-NLS-1$ //$NON-NLS-2$
				{
					if( !loadedProperties)
					{
						loadObjectProperties();
					}
				}

				if( child.nodeType == "MtAttribute") //$NON-NLS-1$
				{
					if( attComps != null)
					{
						// The index goes straight into attComps, which works because attributes
						// come first in children.
						child.setNodeInfo( attComps[index]);
					}
				}

				if( child.nodeType == "MtRelationship") //$NON-NLS-1$
				{

					if( relComps != null)
					{

						// Relationship rows start after the attributes. Example: with 3
						// attributes, child index 4 reads relComps[1].
						attCount = attComps != null? attComps.length : 0;
						relIndex = index - attCount;
						relAttrNames = (String[]) relComps[relIndex][2]; // relationship attribute attName list
						relAttrs = (int[]) relComps[relIndex][3]; // relationship attribute status list

						sb = new StringBuilder( "" ); //$NON-NLS-1$
						// Builds the type label from the relationship attribute names. With names
						// {a, b}: status 1 gives "a, b", status 2 gives "a[], b[]", and status 0
						// gives "a[], b".
						sb.append( relAttrNames[0] );
						if( relAttrs[1] != 1)
						{
							sb.append( "[]" ); //$NON-NLS-1$
						}

						for( int a = 1; a < relAttrNames.length; a++)
						{
							sb.append( ", " ); //$NON-NLS-1$
							sb.append( relAttrNames[a] );
							if( relAttrs[1] > 1)
							{
								sb.append( "[]" ); //$NON-NLS-1$
							}
						}

						child.setNodeInfo( (String) relComps[relIndex][0],
								"{Length=" + ((Integer) relComps[relIndex][1]).toString() + "}", //$NON-NLS-1$ //$NON-NLS-2$
								sb.toString(), sb.toString() );

						// This is what getChildCount later reports for the relationship before its
						// successors are loaded.
						child.successorCnt = (Integer) relComps[relIndex][1];
					}
				}
			}

			return child;
		}
	}


	// ////////////////////////////////////////////////////////////////////////////////////////////////////
	public String toString()
	{

		// The tree renders this name, so unfilled placeholders show as null until getChildAt fills
		// them.
		return name;
	}


	// ////////////////////////////////////////////////////////////////////////////////////////////////////
	public MtObjectTreeObject getParent()
	{
		return parent;
	}


	// ////////////////////////////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////////////////////////////
	public MtObjectTreeObject[] getPath()
	{
		// Returns the nodes from root down to this node.
		return getPathToRoot( this, 0);
	}


	// ////////////////////////////////////////////////////////////////////////////////////////////////////
	protected MtObjectTreeObject[] getPathToRoot(
			final MtObjectTreeObject node,
			int depth)
	{

		// Recurses up to the root while counting depth, sizes the array once null is reached, and
		// fills it on the way back. Example: for root→A→B called on B, the array has length 3, and
		// root, A and B land at indexes 0, 1 and 2.
		MtObjectTreeObject[] retNodes;

		if( node == null)
		{
			// Only a direct call with a null node reaches this case; getPath never does.
			if( depth == 0)
			{
				return null;
			}
			else
			{
				retNodes = new MtObjectTreeObject[depth];
			}

		}
		else
		{
			depth++;
			retNodes = getPathToRoot( node.getParent(), depth);
			retNodes[retNodes.length - depth] = node;
		}

		return retNodes;
	}


	// /////////////////////////////////////////////////////////////////////////////////////////////////////
	protected MtObjectTreeObject[] getChildren()
	{
		return children;
	}


	// ////////////////////////////////////////////////////////////////////////////////////////////////////
	public int getChildCount()
	{

		// Counts come from database metadata, not from loaded children, so the tree can show
		// expanders before any load happens.
		if( nodeType == "MtRelationship") //$NON-NLS-1$
		{
			return successorCnt;
		}
		else if( nodeType == "MtAttribute") //$NON-NLS-1$
		{
			return listElementCnt;
		}
		else
		{
			return (children == null ? 0 : children.length);
		}
	}


	// ////////////////////////////////////////////////////////////////////////////////////////////////////
	protected void setChildren(
			final MtObjectTreeObject[] children)
	{
		this.children = children;
	}


	// -----------------------------------------------------------------------------------------------------
	public boolean isNullValueAllowed()
	{
		// True for any list type and for two further value type codes.
		return MtType.isList( mtValueType) || mtValueType == 14	|| mtValueType == 8;
	}


	// -----------------------------------------------------------------------------------------------------
	public String getSelectedValueChoice(
			final int selectedValueChoiceId)
	{
		// Returns the text to store for a picked choice. For booleans it is the array entry; for
		// dates and timestamps choice 1 becomes the current time formatted for that type. Choice 0
		// of a date returns null, so the caller supplies the typed text.
		String returnStr = null;

		if( mtValueType == 10)
		{
			returnStr = booleanValueChoice[selectedValueChoiceId];
		}
		else if( (mtValueType == 26 || mtValueType == 30) && selectedValueChoiceId == 1)
		{
			returnStr = DBManager.convertAtomicTypeValueToString( mtValueType, new java.util.Date() );
		}

		return returnStr;
	}


	// -----------------------------------------------------------------------------------------------------
	public String[] getValueChoice()
	{
		// The returned array is the shared static one; callers must not modify it.
		if( mtValueType == 10)
		{
			if( valueChoice == null)
			{
				valueChoice = booleanValueChoice;
			}
		}
		else if( mtValueType == 26 && valueChoice == null)
		{
			valueChoice = dateValueChoice;
		}
		else if( mtValueType == 30 && valueChoice == null)
		{
			valueChoice = timestampValueChoice;
		}

		return valueChoice;
	}


	// -----------------------------------------------------------------------------------------------------
	public String getStringValue()
	{
		// Conversion follows mtValueType, which list elements and edits keep in step with value.
		return DBManager.convertAtomicTypeValueToString( mtValueType, value);
	}


	// -----------------------------------------------------------------------------------------------------
	public String getStringDefaultValue()
	{
		return DBManager.convertAtomicTypeValueToString( mtValueType, defaultValue);
	}


	// -----------------------------------------------------------------------------------------------------
	public String getFullName()
	{
		StringBuilder sb = new StringBuilder( "" ); //$NON-NLS-1$

		// Example: attribute "size" under a class node whose value is V gives "V.size"; other
		// kinds return only the name.
		if( nodeType == "MtAttribute" || nodeType == "MtRelationship") //$NON-NLS-1$ //$NON-NLS-2$
		{
			sb.append( parent.value );
			sb.append( "." ); //$NON-NLS-1$
		}

		sb.append( name );

		return sb.toString();
	}


	// -----------------------------------------------------------------------------------------------------
	public byte[] getMediaData()
	{
		byte[] mediaData = null;

		// Reset first so that nodes that are not media attributes report size 0.
		mediaDataSz = 0;

		// Only four value type codes are read as media; all others return null without a database
		// call.
		if( nodeType == "MtAttribute" && //$NON-NLS-1$
			(mtValueType == 39 || mtValueType == 5 || mtValueType == 6 || mtValueType == 7))
		{
			mediaData = dbManager.getMediaData( snapshotName, mtObjectOid, mtPropertyOid);
			mediaDataSz = mediaData.length;
		}

		return mediaData;
	}


	// -----------------------------------------------------------------------------------------------------
	void updateMediaData()
	{
		// Applies the pending media choice. isMediaSetToNull takes precedence over
		// isMediaSetToMtNull, and an upload of uploadedMediaFile is the default.
		long mediaSize = 0;

		if( isMediaSetToNull)
		{
			mediaSize = dbManager.setMediaData( mtObjectOid, mtPropertyOid, mtAttributeDefinitionType, null);
			mtValueType = mtAttributeDefinitionType;
		}
		else if( isMediaSetToMtNull)
		{
			// setMtNull changes the type to 4 and the value to "MT_NULL", and mediaSize stays 0
			// here.
			setMtNull();
		}
		else
		{
			mediaSize = dbManager.setMediaData( mtObjectOid, mtPropertyOid, mtAttributeDefinitionType, uploadedMediaFile);
			mtValueType = mtAttributeDefinitionType;
			uploadedMediaFile = null;
		}

		isMediaSetToNull = false;
		isMediaSetToMtNull = false;

		mediaDataSz = mediaSize;

		// update node value
		if( mtValueType != 4)
		{
			if( mtValueType == 39)
			{
				value = "{Blob Size=" + mediaSize + "}"; //$NON-NLS-1$ //$NON-NLS-2$
			}
			else
			{
				value = "{Media Size=" + mediaSize + "}"; //$NON-NLS-1$ //$NON-NLS-2$
			}
		}

	}


	// -----------------------------------------------------------------------------------------------------
	public void removeValue()
	{
		// Skipped when the attribute already holds its default, so repeated removes cost no
		// database call.
		if( !isDefaultValue)
		{

			dbManager.removeValue( mtObjectOid, mtPropertyOid);
			// update children if anything
			if( listElementCnt > 0)
			{
				// Dropping the elements and zeroing the count makes getChildCount report no list
				// elements.
				setChildren( null );
				listElementCnt = 0;
			}

			// Value and type are reread rather than assumed, because the database decides what
			// default remains after removal.
			value = dbManager.getValue( snapshotName, mtObjectOid, mtPropertyOid);

			isDefaultValue = true;
			mtValueType = dbManager.getType( snapshotName, mtObjectOid, mtPropertyOid);

			// The null flag follows the reread type: only type 4 counts as MT_NULL.
			if( mtValueType == 4)
			{
				isMtNullValue = true;
			}
			else
			{
				isMtNullValue = false;
			}
		}
	}


	// -----------------------------------------------------------------------------------------------------
	public void setMtNull()
	{
		// Skipped when already MT_NULL; otherwise the database is written first and the local
		// fields are updated afterwards.
		if( !isMtNullValue)
		{
			dbManager.setMtNull( mtObjectOid, mtPropertyOid);
			if( listElementCnt > 0)
			{
				setChildren( null );
				listElementCnt = 0;
			}

			isDefaultValue = false;
			isMtNullValue = true;
			mtValueType = 4;
			value = "MT_NULL"; //$NON-NLS-1$
		}
	}


	// -----------------------------------------------------------------------------------------------------
	public void setValue(
			final String value)
	{
		// Writes only when the text is null or differs from the current string form, so
		// re-entering the same value makes no database call.
		if( value == null || (value != null && value.compareTo( getStringValue() ) != 0))
		{
			dbManager.setValue( mtObjectOid, mtPropertyOid, mtAttributeDefinitionType, value);

			mtValueType = mtAttributeDefinitionType;

			isDefaultValue = false;
			isMtNullValue = false;
			// The value is read back from the database so the node shows the stored value rather
			// than the raw input text.
			this.value = dbManager.getValue( snapshotName, mtObjectOid, mtPropertyOid);
		}
	}


	// -----------------------------------------------------------------------------------------------------
	public void setListNullValue()
	{
		// Unconditional, unlike removeValue: the list is replaced on each call and its loaded
		// elements are discarded.
		dbManager.setListNullValue( mtObjectOid, mtPropertyOid, mtAttributeDefinitionType);

		// clear all list elements
		if( listElementCnt > 0)
		{
			setChildren( null );
			listElementCnt = 0;
		}

		mtValueType = mtAttributeDefinitionType;

		isDefaultValue = false;
		isMtNullValue = false;
		value = dbManager.getValue( snapshotName, mtObjectOid, mtPropertyOid);
	}


	// -----------------------------------------------------------------------------------------------------
	public void removeListValue()
	{
		Object[] fields;

		// Like removeValue, but it also clears loadedChildren so the list elements are fetched
		// again, and it refreshes every attribute field through setNodeInfo.
		if( !isDefaultValue)
		{
			dbManager.removeValue( mtObjectOid, mtPropertyOid);

			// clear all list elements
			if( listElementCnt > 0)
			{
				setChildren( null );
				listElementCnt = 0;
				loadedChildren = false;
			}

			// Rereading the whole attribute row restores the default value, type, flags and list
			// count in one step.
			fields = dbManager.getAttributeObjectValues( snapshotName, mtObjectOid, mtPropertyOid);
			setNodeInfo( fields);
		}
	}

}
