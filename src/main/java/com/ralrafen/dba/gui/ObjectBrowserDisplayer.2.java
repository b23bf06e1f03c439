package com.ralrafen.dba.gui;
import com.ralrafen.dba.component.JTreeTable;
import com.ralrafen.dba.component.highlighter.SQLHighlighterDocument;
import com.ralrafen.reflect.MtType;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;

final class ObjectBrowserDisplayer implements TableDisplayerI, OpDisplayerI,
		JTreeTable.ITreeTableDisplayer, ActionListener, DocumentListener,
		ListSelectionListener, ChangeListener, Runnable {

	
	static String OBJECT_BROWSER_NAME = "Object Browser";
	
	
	static ObjectBrowserDisplayer displayer = null;

	static OpTreeObject current;
	
	static DBManager dbManager;
	static SQLHighlighterDocument obsSqlDocument;
	static SQLHighlighterDocument obasSqlDocument;
	static SQLHighlighterDocument aqbsSqlDocument;
	static String selectedSnapshot;
	static String selectedNspace;
	static String selectedClass;
	static SQLQueryExecutor.QueryDescriptor selectedQueryDsc;
	static boolean readOnlyAccess;
	static String aQBSelectedSnapshot;
	static String aQBSelectedNspace;
	static String aQBSelectedClass;
	static SQLQueryExecutor.QueryDescriptor aQBSelectedQueryDsc;
	static boolean aQBReadOnlyAccess;
	static String statsSelectedSnapshot;
	static String statsSelectedNspace;
	static boolean statsSubNsChecked;

	// Result table
	
	static ObjectResultTreeTableModel treeTableModel;
	static ResultTreeTable objectResultTreeTable;
	
	static int resultTableOffset;
	static int resultTableLimit;
	
	// Popup menu 
	
	static MtObjectTreeObject selectedNode;
	static JMenuItem editItem, viewMediaItem, playMediaItem;
	static JMenuItem emptyMethodItem, removeSuccessorObjectItem, removeAllSuccessorsItem;
	static JMenuItem setMtNullListItem, removeListItem;
	static JPopupMenu objectMenu; // MtObject
	static JMenu methodMenu;
	static JPopupMenu attributeMenu; // MtAttribute
	static JPopupMenu attributeMediaMenu; // MtAttribute
	static JPopupMenu relationshipMenu; // MtRelationship
	static JPopupMenu listMenu; // MtList
	static JPopupMenu listElementMenu; // MtListElement
	static JMenuItem exportToFileItem, viewObjectsItem, viewOwnObjectsItem;
	static JPopupMenu classStatsMenu; // MtClass stats

	
	static int MTH_LIST_MENU_MAX_ITEMS = 30;
	static int MTH_MENU_ITEM_NAME_MAX_LEN = 50;
	
	static int DEFAULT_VIEW_OBJECTS_ROW_CNT = 50;
	

	public String getName () {
		return OBJECT_BROWSER_NAME;
	}

	public ImageIcon getIcon () {
		return EMUiResources.getObjBrowserIcon();
	}

	public void setCurrent (OpTreeObject treeObject) {
		boolean hasChanged = false;
		
		if (current != treeObject) {
			if (current != null) {
				// The statistics selections are copied from the panel before saving, because
				// saveContextInfo stores these static fields rather than reading the widgets.
				String _selectedSnapshot = (String) EMObjectBrowserPanel.oBrowserStatsFromSnapshotComboBox.getSelectedItem();
				String _selectedNspace = (String) EMObjectBrowserPanel.oBrowserStatsNsComboBox.getSelectedItem();
				boolean _subNsChecked = EMObjectBrowserPanel.oBrowserStatsSubNsCheckBox.isSelected();
				statsSelectedSnapshot = _selectedSnapshot;
				statsSelectedNspace = _selectedNspace;
				statsSubNsChecked = _subNsChecked;
				saveContextInfo();
			}
		
			// current must be replaced before the schema tables are reloaded, since dbManager is
			// taken from the new tree object.
			current = treeObject;
			dbManager = current.dbManager;
			selectedSnapshot = "Latest Version";
			selectedNspace = "Root";
			selectedClass = null;
			selectedQueryDsc = null;
			readOnlyAccess = false;
			aQBSelectedSnapshot = "Latest Version";
			aQBSelectedNspace = "Root";
			aQBSelectedClass = null;
			aQBSelectedQueryDsc = null;
			aQBReadOnlyAccess = false;
			
			obsSqlDocument.updateSchemaNamespacesTable(dbManager.getSchemaNamespaceNames());
			obsSqlDocument.updateSchemaClassesTable(dbManager.getSchemaClassNames());
			obsSqlDocument.updateSchemaAttributesTable(dbManager.getSchemaAttributeNames());
			obsSqlDocument.updateSchemaRelationshipsTable(dbManager.getSchemaRelationshipNames());
			obsSqlDocument.updateSchemaMethodsTable(dbManager.getSchemaMethodNames());

			obasSqlDocument.updateSchemaNamespacesTable(dbManager.getSchemaNamespaceNames());
			obasSqlDocument.updateSchemaClassesTable(dbManager.getSchemaClassNames());
			obasSqlDocument.updateSchemaAttributesTable(dbManager.getSchemaAttributeNames());
			obasSqlDocument.updateSchemaRelationshipsTable(dbManager.getSchemaRelationshipNames());
			obasSqlDocument.updateSchemaMethodsTable(dbManager.getSchemaMethodNames());
			
			aqbsSqlDocument.updateSchemaNamespacesTable(dbManager.getSchemaNamespaceNames());
			aqbsSqlDocument.updateSchemaClassesTable(dbManager.getSchemaClassNames());
			aqbsSqlDocument.updateSchemaAttributesTable(dbManager.getSchemaAttributeNames());
			aqbsSqlDocument.updateSchemaRelationshipsTable(dbManager.getSchemaRelationshipNames());
			aqbsSqlDocument.updateSchemaMethodsTable(dbManager.getSchemaMethodNames());

			// Restore overwrites only the snapshot and namespace values just reset; the selected
			// class, query descriptor and read-only flags keep their reset values.
			restoreContextInfo();
			hasChanged = true;
		}
		
		// If the same object is selected again while the browser is already on screen, nothing
		// needs refreshing.
		if (!hasChanged && EnterpriseManagerPanel.objectBrowserPanel.isShowing())
			return;
		
		refreshBrowserQueryPanel(false); 
		refreshAdvancedBrowserQueryPanel();

		if (EnterpriseManagerFrame.advancedQueryBuilderDialog.isVisible())
			refreshAQBDialogPanel();
		
		EnterpriseManagerFrame.showSelectedPane(EnterpriseManagerPanel.objectBrowserPanel);
	}

	void setObjectResultTreeTable (DBManager _dbManager, ResultTreeTable resultTreeTable) {
		objectResultTreeTable = resultTreeTable;
		dbManager = _dbManager;
	}

	void saveContextInfo () {
		// The order of the added elements is the layout that restoreContextInfo reads back by
		// index 0 to 12, so both methods must change together.
		Vector oInfo = new Vector();
		oInfo.add(objectResultTreeTable);
		oInfo.add(EMObjectBrowserPanel.oBrowserMessageTextArea.getText());
		oInfo.add(new Integer(EMObjectBrowserPanel.oBrowserResultTabbedPane.getSelectedIndex()));
		oInfo.add(new Integer(resultTableOffset));
		oInfo.add(new Integer(resultTableLimit));
		oInfo.add(new Integer(EMObjectBrowserPanel.oBrowserQueryTabbedPane.getSelectedIndex()));
		oInfo.add(statsSelectedSnapshot);
		oInfo.add(statsSelectedNspace);
		oInfo.add(new Boolean(statsSubNsChecked));
		oInfo.add(selectedSnapshot);
		oInfo.add(selectedNspace);
		oInfo.add(aQBSelectedSnapshot);
		oInfo.add(aQBSelectedNspace);		
		current.info = oInfo;
	}
	
	void restoreContextInfo () {
		if (current.info != null) {
			objectResultTreeTable = (ResultTreeTable) current.info.get(0);
			treeTableModel = (ObjectResultTreeTableModel) objectResultTreeTable.getTree().getModel();
			String oMessage = (String)((String)current.info.get(1));
			int oResultTab = ((Integer)current.info.get(2)).intValue();
			resultTableOffset = ((Integer)current.info.get(3)).intValue();
			resultTableLimit = ((Integer)current.info.get(4)).intValue();
			int oQueryTab = ((Integer)current.info.get(5)).intValue();
			statsSelectedSnapshot = (String) current.info.get(6);
			statsSelectedNspace = (String) current.info.get(7);
			statsSubNsChecked = ((Boolean) current.info.get(8)).booleanValue();
			selectedSnapshot = (String) current.info.get(9);
			selectedNspace = (String) current.info.get(10);
			aQBSelectedSnapshot = (String) current.info.get(11);
			aQBSelectedNspace = (String) current.info.get(12);
			
			EMObjectBrowserPanel.oBrowserResultScrollPane.setViewportView(objectResultTreeTable);
			
			refreshResultToolbar(treeTableModel.getRowCount(), resultTableOffset, resultTableLimit);
						
			EMObjectBrowserPanel.oBrowserMessageTextArea.setText(oMessage);
			EMObjectBrowserPanel.oBrowserResultTabbedPane.setSelectedIndex(oResultTab);
			EMObjectBrowserPanel.oBrowserQueryTabbedPane.setSelectedIndex(oQueryTab);
			
			refreshBrowserStatisticsPanel();
		} else {
			// First visit to this tree object: build a fresh result table and default state, then
			// save it so later visits take the restore branch.
			treeTableModel = new ObjectResultTreeTableModel();
			objectResultTreeTable = new ResultTreeTable(treeTableModel);
			PreferencesDisplayer.init().registerResultTreeTable(objectResultTreeTable);
			EMObjectBrowserPanel.oBrowserResultScrollPane.setViewportView(objectResultTreeTable);
			objectResultTreeTable.getTreeTableUI().setDisplayer(this);
			objectResultTreeTable.setUI(objectResultTreeTable.getTreeTableUI());
			EMObjectBrowserPanel.oBrowserMessageTextArea.setText("");
			EMObjectBrowserPanel.oBrowserResultTabbedPane.setSelectedIndex(0);
			EMObjectBrowserPanel.oBrowserQueryTabbedPane.setSelectedIndex(0);
			// The result offset is 1-based.
			resultTableOffset = 1;
			resultTableLimit = SQLQueryExecutor.ROW_PER_PAGE_DEFAULT;
			
			EMObjectBrowserPanel.oBrowserResultPanelToolbar.setVisible(false);
						
			statsSelectedSnapshot = "Latest Version";
			statsSelectedNspace = "Root";
			statsSubNsChecked = false;			
			selectedSnapshot = "Latest Version";
			selectedNspace = "Root";
			aQBSelectedSnapshot = "Latest Version";
			aQBSelectedNspace = "Root";
	
			saveContextInfo();
			
			refreshBrowserStatisticsPanel();
		}
	}

	public static JPopupMenu getAttributePopupMenu (MtObjectTreeObject node) {
		JPopupMenu attrMenu = null;
		
		// Codes 5 and 7 allow play only, 6 allows view only, and 39 disables both. The menu items
		// are shared, so their state is set again on every call.
		switch (node.mtAttributeDefinitionType) {
		case 5:
		case 7:
			attrMenu = attributeMediaMenu;
			viewMediaItem.setEnabled(false);
			playMediaItem.setEnabled(true);
			break;
		case 6:
			attrMenu = attributeMediaMenu;
			viewMediaItem.setEnabled(true);
			playMediaItem.setEnabled(false);
			break;
		case 39:
			attrMenu = attributeMediaMenu;
			viewMediaItem.setEnabled(false);
			playMediaItem.setEnabled(false);
			break;
		default:
			if (MtType.isList(node.mtAttributeDefinitionType)) {
				attrMenu = listMenu;
				
				if (node.isMtNullable)
					setMtNullListItem.setEnabled(true);
				else
					setMtNullListItem.setEnabled(false);
				// A list that holds its default value cannot be removed.
				if (node.isDefaultValue)
					removeListItem.setEnabled(false);
				else
					removeListItem.setEnabled(true);
			} else
				attrMenu = attributeMenu;
			
			break;
		}
		
		return attrMenu;
	}

	/**
	 * Each branch records the node in selectedNode so that later menu actions know their target. A
	 * node of any other type gets no menu.
	 */
	public static JPopupMenu getPopupMenu (MtObjectTreeObject node) {
		JPopupMenu popupMenu = null;
		if (node.nodeType == "MtListElement") {
			popupMenu = listElementMenu;
			ObjectBrowserDisplayer.selectedNode = node;
		}
		if (node.nodeType == "MtAttribute") {
			popupMenu = getAttributePopupMenu(node);
			ObjectBrowserDisplayer.selectedNode = node;
		}
		if (node.nodeType == "MtRelationship") {
			popupMenu = relationshipMenu;
			if (node.successorCnt > 0)
				removeAllSuccessorsItem.setEnabled(true);
			else
				removeAllSuccessorsItem.setEnabled(false);
			ObjectBrowserDisplayer.selectedNode = node;
		}
		if (node.nodeType == "MtClass") {
			popupMenu = objectMenu;
			Object[][] methodResults = dbManager.getMethodComponents(node.fulltypeName);
			// The method menu is shared by all class nodes, so it is rebuilt from scratch on every
			// call.
			methodMenu.removeAll();
			if (methodResults != null && methodResults.length > 0) {
				boolean separatorAdded = false;
				if (methodResults.length > MTH_LIST_MENU_MAX_ITEMS) {
					// Too many methods: group them into sub-menus
					JMenu listMenu = null;
					String menuTitle;
					String menuItemTitle;
					boolean visible;
					String menuItemTooltip;
					for (int i=0; i<methodResults.length; i++) {
						int index = 2;
						// Element 2 of each method row is a descriptor array holding the title at
						// 2, the visible flag at 1 and the tooltip at 3.
						Object[] methodDescriptor = (Object[])((Object[])methodResults[i])[index];
						index = 2;
						menuTitle = (String)((Object[])methodDescriptor)[index];
						index = 1;
						visible = ((Boolean)((Object[])methodDescriptor)[index]).booleanValue();
						index = 3;
						menuItemTooltip = (String)((Object[])methodDescriptor)[index];
						// Every 30th method opens a new sub-menu, and the items after it go into
						// that sub-menu.
						if (i%MTH_LIST_MENU_MAX_ITEMS == 0) {
							// k is the start of the group that holds i, so 45 methods give "Method
							// 1 to 30" and then "Method 31 to 45".
							int k = (int)((i+1)/MTH_LIST_MENU_MAX_ITEMS)*MTH_LIST_MENU_MAX_ITEMS;
							String subMenuTitle = "Method "+(k+1)+" to "+Math.min(methodResults.length, k+MTH_LIST_MENU_MAX_ITEMS);
							listMenu = new JMenu(subMenuTitle);
							methodMenu.add(listMenu);
						}
						// Only one separator is ever added: before the first visible method that
						// is not at index 0.
						if (!separatorAdded && visible && i > 0) {
							listMenu.add(new JSeparator());
							separatorAdded = true;
						}
						menuItemTitle = menuTitle;
						// A long name is cut so the label stays 50 characters long: the first 47
						// characters plus "...".
						if (menuItemTitle.length() > MTH_MENU_ITEM_NAME_MAX_LEN)
							menuItemTitle = menuItemTitle.substring(0, MTH_MENU_ITEM_NAME_MAX_LEN-3)+"...";
						MOTOMenuItem menuItem = new MOTOMenuItem(menuItemTitle, menuItemTooltip, visible, node.mtObjectOid, node.fulltypeName);
						menuItem.addActionListener(displayer);
						listMenu.add(menuItem);
					}
				} else {
					for (int i=0; i<methodResults.length; i++) {
						int index = 2;
						Object[] methodDescriptor = (Object[])((Object[])methodResults[i])[index];
						index = 2;
						String methodItemTitle = (String)((Object[])methodDescriptor)[index];
						index = 1;
						boolean visible = ((Boolean)((Object[])methodDescriptor)[index]).booleanValue();
						index = 3;
						String methodItemTooltip = (String)((Object[])methodDescriptor)[index];
						if (!separatorAdded && visible && i > 0) {
							methodMenu.add(new JSeparator());
							separatorAdded = true;
						}
						MOTOMenuItem menuItem = new MOTOMenuItem(methodItemTitle, methodItemTooltip, visible, node.mtObjectOid, node.fulltypeName);
						menuItem.addActionListener(displayer);
						methodMenu.add(menuItem);
					}
				}
			} else
				methodMenu.add(emptyMethodItem);
			MtObjectTreeObject parentNode = (MtObjectTreeObject)node.getParent();
			
			// Removing a successor object is offered only for an object that hangs under a
			// relationship node.
			if (parentNode.nodeType == "MtRelationship") 
				removeSuccessorObjectItem.setEnabled(true);
			else
				removeSuccessorObjectItem.setEnabled(false);
			
			ObjectBrowserDisplayer.selectedNode = node;
		}
		return popupMenu;
	}

	public JPopupMenu getPopupMenu (int row, int column) {
		MtObjectTreeObject node;
		JPopupMenu popupMenu = null;
		
		// Cell menus appear only for column 1 of a non-empty table.
		if (objectResultTreeTable.getRowCount() == 0 || row == -1 || column != 1) return null;
					
		node = (MtObjectTreeObject) (objectResultTreeTable.getTree().getPathForRow(row)).getLastPathComponent();
		
		// A list element reuses the attribute menu, but editing is always turned off for it.
		if (node.nodeType == "MtListElement") {
			popupMenu = getAttributePopupMenu(node);
			editItem.setEnabled(false);
			ObjectBrowserDisplayer.selectedNode = node;
		}
		
		if (node.nodeType == "MtAttribute") {
			popupMenu = getAttributePopupMenu(node);
			
			if (MtType.isList(node.mtValueType))
				editItem.setEnabled(false);
			else
				editItem.setEnabled(true);
			
			ObjectBrowserDisplayer.selectedNode = node;
		}
		
		return popupMenu;
	}

	public JPopupMenu getPopupMenu (int row) {	
		int int1, int2;
		boolean bool;
		
		// The class statistics menu is shared, so its items are reset before they are enabled for
		// the clicked row.
		viewObjectsItem.setEnabled(false);
		viewObjectsItem.setText("View Objects");
		viewOwnObjectsItem.setEnabled(false);
		viewOwnObjectsItem.setText("View Own Objects");
		exportToFileItem.setEnabled(false);
		
		if (row != -1) {
			exportToFileItem.setEnabled(true);
			// Column 1 of the statistics row is a flag, column 2 the object count and column 3 the
			// own-object count, which is read only when the flag is set.
			bool = ((Boolean)EMObjectBrowserPanel.oBrowserStatsTable.getModel().getValueAt(row, 1)).booleanValue();
			int2 = (int)((Integer)EMObjectBrowserPanel.oBrowserStatsTable.getModel().getValueAt(row, 2)).intValue();
			viewObjectsItem.setEnabled(int2 > 0);
			// When the count exceeds 50, the label shows that only 50 objects will be listed.
			if (int2 > DEFAULT_VIEW_OBJECTS_ROW_CNT)
				viewObjectsItem.setText("View " + DEFAULT_VIEW_OBJECTS_ROW_CNT + " Objects");
			if (bool) {
				int1 = (int)((Integer)EMObjectBrowserPanel.oBrowserStatsTable.getModel().getValueAt(row, 3)).intValue();
				viewOwnObjectsItem.setEnabled(int1 > 0);
				if (int1 > DEFAULT_VIEW_OBJECTS_ROW_CNT)
					viewOwnObjectsItem.setText("View " + DEFAULT_VIEW_OBJECTS_ROW_CNT + " Own Objects");
			}
		} else {
			// With no row under the click, only export is offered, and only when the table has
			// rows.
			int rowCnt = Integer.valueOf(EMObjectBrowserPanel.oBrowserStatsTable.getModel().getRowCount());
			exportToFileItem.setEnabled(rowCnt > 0);
		}
		return ObjectBrowserDisplayer.classStatsMenu;
	}

	String refreshSnapshotComboBox (String[] snapshots, boolean reuseModel) {
		DefaultComboBoxModel snapshotModel = new DefaultComboBoxModel(snapshots);
		EMObjectBrowserPanel.oBrowserFromSnapshotComboBox.setModel(snapshotModel);
		readOnlyAccess = false;
		// The combo box may not accept the stored snapshot, so the method returns the actual
		// selection rather than selectedSnapshot.
		EMObjectBrowserPanel.oBrowserFromSnapshotComboBox.setSelectedItem(selectedSnapshot);

		return (String) EMObjectBrowserPanel.oBrowserFromSnapshotComboBox.getSelectedItem();
	}

	String refreshFromClassComboBox (String[] classNamesList, boolean reuseModel) {		
		String firstSelectedClass = null;
		DefaultComboBoxModel classModel;
		// A null list leaves an empty, disabled combo box and returns null. A non-null list must
		// have at least one entry.
		if (classNamesList != null) {
			if (reuseModel == false) {
				classModel = new DefaultComboBoxModel(classNamesList);
				EMObjectBrowserPanel.oBrowserFromClassComboBox.setModel(classModel);
			} else {
				// Reusing the model assumes it already holds this same list, so only the first
				// entry is reselected.
				EMObjectBrowserPanel.oBrowserFromClassComboBox.setSelectedIndex(0);
			}
			EMObjectBrowserPanel.oBrowserFromClassComboBox.setEnabled(true);
			firstSelectedClass = classNamesList[0];
		} else {
			classModel = new DefaultComboBoxModel();
			EMObjectBrowserPanel.oBrowserFromClassComboBox.setModel(classModel);
			EMObjectBrowserPanel.oBrowserFromClassComboBox.setEnabled(false);
		}
		return firstSelectedClass;
	}
	
	String refreshResultsClassComboBox (SQLQueryExecutor.QueryDescriptor queryDsc, boolean reuseModel) {
		DefaultComboBoxModel classModel = null;
		boolean isEnabled = false;
		String selectedClass = null;
		
		if (reuseModel == false) {
			if (queryDsc != null && queryDsc.resultClassNameList != null) {
				classModel = new DefaultComboBoxModel(queryDsc.resultClassNameList);
				isEnabled = true;
				selectedClass = queryDsc.resultClassNameList[0];
			}
			else {
				classModel = new DefaultComboBoxModel();
				// isEnabled stays false
			}
			EMObjectBrowserPanel.oBrowserResultClassComboBox.setModel(classModel);
			EMObjectBrowserPanel.oBrowserResultClassComboBox.setEnabled(isEnabled);
		}

		// When the model is reused but queryDsc is null, the combo box is left unchanged and null
		// is returned.
		if (queryDsc != null && reuseModel == true) {
			EMObjectBrowserPanel.oBrowserResultClassComboBox.setSelectedIndex(0);
			selectedClass = (String) EMObjectBrowserPanel.oBrowserResultClassComboBox.getSelectedItem();
		}
		
		EMObjectBrowserPanel.oBrowserResultClassComboBox.setToolTipText(null);
		
		return selectedClass;
	}
}
