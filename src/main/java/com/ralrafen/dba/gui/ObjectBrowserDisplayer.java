package com.ralrafen.dba.gui;
import com.ralrafen.dba.cmd.MtDBANative;
import com.ralrafen.dba.component.JTreeTable;
import com.ralrafen.dba.component.highlighter.SQLHighlighterDocument;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Hashtable;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.StyledEditorKit;

/**
 * Displayer of the object browser. Holds the browser's shared state; its one-time setup wires
 * the browser's menus, buttons, fields and lists to the displayer's listeners.
 */
final class ObjectBrowserDisplayer
    implements TableDisplayerI, OpDisplayerI, JTreeTable.ITreeTableDisplayer, ActionListener,
    DocumentListener, ListSelectionListener, ChangeListener, Runnable {
	/**
	 * Hour without a leading zero, then minutes, seconds and milliseconds, e.g. 9:05:03.042.
	 */
	static SimpleDateFormat formatter = new SimpleDateFormat("H:mm:ss.SSS");
	static String OBJECT_BROWSER_NAME = "Object Browser";
	/**
	 * The single instance, created by init(); null until then.
	 */
	static ObjectBrowserDisplayer displayer = null;
	static OpTreeObject current = null;
	static DBManager dbManager = null;
	/**
	 * Filled once in init() from the native keyword and built-in lists, keyed in lower case.
	 */
	static Hashtable<String, Integer> sqlReservedKeywords = null;
	static SQLHighlighterDocument obsSqlDocument = null;
	static SQLHighlighterDocument obasSqlDocument = null;
	static SQLHighlighterDocument aqbsSqlDocument = null;
	static JTextArea dataStatsMessage = null;
	/**
	 * Snapshot, namespace and class chosen in the object browser. The aQB fields below hold the
	 * same choices for the advanced query builder, kept apart so neither view overwrites the
	 * other.
	 */
	static String selectedSnapshot = null;
	static String selectedNspace = null;
	static String selectedClass = null;
	static SQLQueryExecutor.QueryDescriptor selectedQueryDsc = null;
	static boolean readOnlyAccess;
	static String aQBSelectedSnapshot = null;
	static String aQBSelectedNspace = null;
	static String aQBSelectedClass = null;
	static SQLQueryExecutor.QueryDescriptor aQBSelectedQueryDsc = null;
	static boolean aQBReadOnlyAccess;
	/**
	 * Statistics view choices, reset to their defaults in init().
	 */
	static String statsSelectedSnapshot = null;
	static String statsSelectedNspace = null;
	static boolean statsSubNsChecked = false;
	static boolean _isComponentEnabled;
	static boolean _clickFromAQBExecuteButton = false;
	static ObjectResultTreeTableModel treeTableModel = null;
	static ResultTreeTable objectResultTreeTable = null;
	/**
	 * Current page window of the result table: rows skipped and rows shown.
	 */
	static int resultTableOffset = 0;
	static int resultTableLimit = 0;
	static MtObjectTreeObject selectedNode = null;
	static String blobFilesDir = null;
	static String imageFilesDir = null;
	static String audioFilesDir = null;
	static String videoFilesDir = null;
	static String sqlScriptFilesDir = null;
	static String csvFilesDir = null;
	static JMenuItem editItem = null;
	static JMenuItem viewMediaItem = null;
	static JMenuItem playMediaItem = null;
	static JMenuItem saveAsMediaItem = null;
	static JMenuItem uploadMediaItem = null;
	static JMenuItem setNullMediaItem = null;
	static JMenuItem setMtNullMediaItem = null;
	static JMenuItem emptyMethodItem = null;
	static JMenuItem deleteObjectItem = null;
	static JMenuItem removeSuccessorObjectItem = null;
	static JMenuItem removeAllSuccessorsItem = null;
	static JMenuItem setNullListItem = null;
	static JMenuItem setMtNullListItem = null;
	static JMenuItem removeListItem = null;
	static JMenuItem addListElementItem = null;
	static JMenuItem editListElementItem = null;
	static JMenuItem removeListElementItem = null;
	static JPopupMenu objectMenu = null;
	static JMenu methodMenu = null;
	static JPopupMenu attributeMenu = null;
	static JPopupMenu attributeMediaMenu = null;
	static JPopupMenu relationshipMenu = null;
	static JPopupMenu listMenu = null;
	static JPopupMenu listElementMenu = null;
	static JMenuItem exportToFileItem = null;
	static JMenuItem viewObjectsItem = null;
	static JMenuItem viewOwnObjectsItem = null;
	static JPopupMenu classStatsMenu = null;
	static boolean queryTimingEnabled;
	/**
	 * Caps for the method submenu: the number of items and the length of each item's name.
	 */
	static int MTH_LIST_MENU_MAX_ITEMS = 30;
	static int MTH_MENU_ITEM_NAME_MAX_LEN = 50;
	static int DEFAULT_VIEW_OBJECTS_ROW_CNT = 50;
	/**
	 * Six comparison operators; "<>" is not-equal.
	 */
	static String operators[] = {"=", "<>", ">", ">=", "<", "<="};
	static String direction[] = {"ASC", "DSC"};
	/**
	 * Nine entries with a pivot of 5: counted from 1, position 5 is the middle, with 4 entries on
	 * each side.
	 */
	static int DEFAULT_PAGE_ARRAY_CNT = 9;
	static int DEFAULT_PAGE_PIVOT = 5;
	/**
	 * Choices for the result limit box, in rising order. The trailing comma is legal in an array
	 * initializer.
	 */
	static Integer[] rowCntLimit = {SQLQueryExecutor.ROW_PER_PAGE_MIN,
			SQLQueryExecutor.ROW_PER_PAGE_DEFAULT, SQLQueryExecutor.ROW_PER_PAGE_MEAN,
			SQLQueryExecutor.ROW_PER_PAGE_MAX,};
	/**
	 * Not filled in init().
	 */
	static Integer[] rowCntOffset;
	static boolean queryCancelled = false;
	/**
	 * The only instance field; everything else is shared static state.
	 */
	String propertyValue;

	/**
	 * Creates the single displayer on first call and returns the same instance afterwards. All
	 * setup below runs only once. A second pass would register every listener twice, so each event
	 * would be handled twice.
	 */
	public static ObjectBrowserDisplayer init() {
		if (displayer == null) {
			displayer = new ObjectBrowserDisplayer();
			sqlReservedKeywords = new Hashtable<String, Integer>();
			// Keywords and built-in names share one table keyed in lower case. A name found in
			// both lists ends up as one entry. The value 1 only marks presence, so lookups must
			// lower-case the word first.
			for (String s : MtDBANative.getSQLReservedKeywords())
				sqlReservedKeywords.put(s.toLowerCase(), 1);
			for (String s : MtDBANative.getSQLBuiltinNames())
				sqlReservedKeywords.put(s.toLowerCase(), 1);
			// A fresh pane replaces whatever the panel field held. It has to exist before it is
			// registered, given its document and placed in the scroll pane, because each of those
			// steps uses the field.
			EMObjectBrowserPanel.oBrowserStmtTextArea = new JTextPane();
			EMObjectBrowserPanel.oBrowserStmtTextArea.setEditorKit(new StyledEditorKit());
			EMObjectBrowserPanel.oBrowserStmtTextArea.setEditable(false);
			PreferencesDisplayer.init()
					.registerEditorWindow(EMObjectBrowserPanel.oBrowserStmtTextArea);
			// Each statement pane gets its own highlighter document. The three documents are never
			// shared, so text set in one pane does not show in another.
			obsSqlDocument = new SQLHighlighterDocument(null);
			EMObjectBrowserPanel.oBrowserStmtTextArea.setDocument(obsSqlDocument);
			EMObjectBrowserPanel.oBrowserStmtScrollPane
					.setViewportView(EMObjectBrowserPanel.oBrowserStmtTextArea);
			EMObjectBrowserPanel.oBrowserAdvancedStmtTextArea = new JTextPane();
			EMObjectBrowserPanel.oBrowserAdvancedStmtTextArea.setEditorKit(new StyledEditorKit());
			EMObjectBrowserPanel.oBrowserAdvancedStmtTextArea.setEditable(false);
			PreferencesDisplayer.init()
					.registerEditorWindow(EMObjectBrowserPanel.oBrowserAdvancedStmtTextArea);
			obasSqlDocument = new SQLHighlighterDocument(null);
			EMObjectBrowserPanel.oBrowserAdvancedStmtTextArea.setDocument(obasSqlDocument);
			EMObjectBrowserPanel.oBrowserAdvancedStmtScrollPane
					.setViewportView(EMObjectBrowserPanel.oBrowserAdvancedStmtTextArea);
			// Same setup as the two object browser panes, but for the advanced query builder pane.
			EnterpriseManagerFrame.aQBStmtTextArea = new JTextPane();
			EnterpriseManagerFrame.aQBStmtTextArea.setEditorKit(new StyledEditorKit());
			EnterpriseManagerFrame.aQBStmtTextArea.setEditable(false);
			PreferencesDisplayer.init()
					.registerEditorWindow(EnterpriseManagerFrame.aQBStmtTextArea);
			aqbsSqlDocument = new SQLHighlighterDocument(null);
			EnterpriseManagerFrame.aQBStmtTextArea.setDocument(aqbsSqlDocument);
			EnterpriseManagerFrame.aQBStmtScrollPane
					.setViewportView(EnterpriseManagerFrame.aQBStmtTextArea);
			// These fields already exist and are only registered; they are not replaced like the
			// panes above.
			PreferencesDisplayer.init()
					.registerEditorWindow(EnterpriseManagerFrame.updatePropertyTextArea);
			PreferencesDisplayer.init()
					.registerEditorWindow(EMObjectBrowserPanel.oBrowserWhereRelationTextField);
			PreferencesDisplayer.init().registerEditorWindow(
					EnterpriseManagerFrame.aQBWhereClauseRelationTextField);
			PreferencesDisplayer.init()
					.registerEditorWindow(EnterpriseManagerFrame.aQBWhereClauseLikeTextField);
			PreferencesDisplayer.init()
					.registerMessageWindow(EMObjectBrowserPanel.oBrowserMessageTextArea);
			// A null directory means no folder has been chosen yet for that kind of file.
			blobFilesDir = null;
			imageFilesDir = null;
			audioFilesDir = null;
			videoFilesDir = null;
			sqlScriptFilesDir = null;
			csvFilesDir = null;
			// Defaults for the statistics view: latest snapshot, root namespace, sub-namespaces
			// not included.
			statsSelectedSnapshot = "Latest Version";
			statsSelectedNspace = "Root";
			statsSubNsChecked = false;
			// Every menu item below reports to the one displayer. Action handling must therefore
			// tell items apart by their source.
			attributeMenu = new JPopupMenu();
			editItem = new JMenuItem("Edit...");
			editItem.addActionListener(displayer);
			attributeMenu.add(editItem);
			attributeMediaMenu = new JPopupMenu();
			viewMediaItem = new JMenuItem("View...");
			viewMediaItem.addActionListener(displayer);
			attributeMediaMenu.add(viewMediaItem);
			attributeMediaMenu.addSeparator();
			playMediaItem = new JMenuItem("Play...");
			playMediaItem.addActionListener(displayer);
			attributeMediaMenu.add(playMediaItem);
			attributeMediaMenu.addSeparator();
			saveAsMediaItem = new JMenuItem("Save Media As...");
			saveAsMediaItem.addActionListener(displayer);
			attributeMediaMenu.add(saveAsMediaItem);
			uploadMediaItem = new JMenuItem("Upload Media...");
			uploadMediaItem.addActionListener(displayer);
			attributeMediaMenu.add(uploadMediaItem);
			attributeMediaMenu.addSeparator();
			setNullMediaItem = new JMenuItem("Set to null...");
			setNullMediaItem.addActionListener(displayer);
			attributeMediaMenu.add(setNullMediaItem);
			setMtNullMediaItem = new JMenuItem("Set to MT_NULL...");
			setMtNullMediaItem.addActionListener(displayer);
			attributeMediaMenu.add(setMtNullMediaItem);
			listMenu = new JPopupMenu();
			addListElementItem = new JMenuItem("Add Element...");
			addListElementItem.addActionListener(displayer);
			listMenu.add(addListElementItem);
			listMenu.addSeparator();
			setNullListItem = new JMenuItem("Set to null...");
			setNullListItem.addActionListener(displayer);
			listMenu.add(setNullListItem);
			setMtNullListItem = new JMenuItem("Set to MT_NULL...");
			setMtNullListItem.addActionListener(displayer);
			listMenu.add(setMtNullListItem);
			listMenu.addSeparator();
			removeListItem = new JMenuItem("Remove Value...");
			removeListItem.addActionListener(displayer);
			listMenu.add(removeListItem);
			listElementMenu = new JPopupMenu();
			editListElementItem = new JMenuItem("Edit...");
			editListElementItem.addActionListener(displayer);
			listElementMenu.add(editListElementItem);
			listElementMenu.addSeparator();
			removeListElementItem = new JMenuItem("Remove...");
			removeListElementItem.addActionListener(displayer);
			listElementMenu.add(removeListElementItem);
			objectMenu = new JPopupMenu();
			methodMenu = new JMenu("Execute Method");
			// Placeholder so the method submenu is never empty before an object's methods are
			// known.
			emptyMethodItem = new JMenuItem("(empty)");
			emptyMethodItem.addActionListener(displayer);
			methodMenu.add(emptyMethodItem);
			objectMenu.add(methodMenu);
			objectMenu.addSeparator();
			removeSuccessorObjectItem = new JMenuItem("Remove from Relationship...");
			removeSuccessorObjectItem.addActionListener(displayer);
			objectMenu.add(removeSuccessorObjectItem);
			objectMenu.addSeparator();
			deleteObjectItem = new JMenuItem("Delete Object...");
			deleteObjectItem.addActionListener(displayer);
			objectMenu.add(deleteObjectItem);
			relationshipMenu = new JPopupMenu();
			removeAllSuccessorsItem = new JMenuItem("Clear Relationship...");
			removeAllSuccessorsItem.addActionListener(displayer);
			relationshipMenu.add(removeAllSuccessorsItem);
			classStatsMenu = new JPopupMenu();
			viewObjectsItem = new JMenuItem("View Objects");
			viewObjectsItem.addActionListener(displayer);
			classStatsMenu.add(viewObjectsItem);
			viewOwnObjectsItem = new JMenuItem("View Own Objects");
			viewOwnObjectsItem.addActionListener(displayer);
			classStatsMenu.add(viewOwnObjectsItem);
			exportToFileItem = new JMenuItem("Export To File");
			exportToFileItem.addActionListener(displayer);
			classStatsMenu.add(exportToFileItem);
			EMObjectBrowserPanel.oBrowserDataShowHideTreeButton.addActionListener(displayer);
			EMObjectBrowserPanel.oBrowserRefreshButton.addActionListener(displayer);
			EMObjectBrowserPanel.oBrowserSaveButton.addActionListener(displayer);
			EMObjectBrowserPanel.oBrowserResetQueryButton.addActionListener(displayer);
			EMObjectBrowserPanel.oBrowserClearMsgButton.addActionListener(displayer);
			EMObjectBrowserPanel.oBrowserParseQueryButton.addActionListener(displayer);
			EMObjectBrowserPanel.oBrowserExecuteQueryButton.addActionListener(displayer);
			EMObjectBrowserPanel.oBrowserCancelQueryButton.addActionListener(displayer);
			EMObjectBrowserPanel.oBrowserResultPreviousButton.addActionListener(displayer);
			EMObjectBrowserPanel.oBrowserResultNextButton.addActionListener(displayer);
			EMObjectBrowserPanel.oBrowserAdvancedQueryButton.addActionListener(displayer);
			EMObjectBrowserPanel.oBrowserStatsRefreshButton.addActionListener(displayer);
			EnterpriseManagerFrame.imageViewerLoadButton.addActionListener(displayer);
			EnterpriseManagerFrame.imageViewerSaveAsButton.addActionListener(displayer);
			EnterpriseManagerFrame.imageViewerCommitButton.addActionListener(displayer);
			EnterpriseManagerFrame.imageViewerCloseButton.addActionListener(displayer);
			EnterpriseManagerFrame.updatePropertyCommitButton.addActionListener(displayer);
			EnterpriseManagerFrame.updatePropertyCancelButton.addActionListener(displayer);
			EnterpriseManagerFrame.aQBWhereClauseApplyButton.addActionListener(displayer);
			EnterpriseManagerFrame.aQBWhereClauseEditButton.addActionListener(displayer);
			EnterpriseManagerFrame.aQBWhereClauseRemoveButton.addActionListener(displayer);
			EnterpriseManagerFrame.aQBResetButton.addActionListener(displayer);
			EnterpriseManagerFrame.aQBParseButton.addActionListener(displayer);
			EnterpriseManagerFrame.aQBExecuteButton.addActionListener(displayer);
			EnterpriseManagerFrame.aQBOKButton.addActionListener(displayer);
			EnterpriseManagerFrame.aQBCancelButton.addActionListener(displayer);
			EnterpriseManagerFrame.imageViewerCurrentValueRadioButton.addActionListener(displayer);
			EnterpriseManagerFrame.imageViewerNullValueRadioButton.addActionListener(displayer);
			EnterpriseManagerFrame.imageViewerNewValueRadioButton.addActionListener(displayer);
			EnterpriseManagerFrame.updatePropertyCurrentRadioButton.addActionListener(displayer);
			EnterpriseManagerFrame.updatePropertyDefaultRadioButton.addActionListener(displayer);
			EnterpriseManagerFrame.updatePropertyMtNullRadioButton.addActionListener(displayer);
			EnterpriseManagerFrame.updatePropertyNullRadioButton.addActionListener(displayer);
			EnterpriseManagerFrame.updatePropertyNewRadioButton.addActionListener(displayer);
			EnterpriseManagerFrame.aQBWhereClauseRelationRadioButton.addActionListener(displayer);
			EnterpriseManagerFrame.aQBWhereClauseLikeRadioButton.addActionListener(displayer);
			EnterpriseManagerFrame.aQBWhereClauseIsNullRadioButton.addActionListener(displayer);
			EnterpriseManagerFrame.aQBWhereClauseIsNotNullRadioButton.addActionListener(displayer);
			EnterpriseManagerFrame.aQBWhereClauseANDRadioButton.addActionListener(displayer);
			EnterpriseManagerFrame.aQBWhereClauseORRadioButton.addActionListener(displayer);
			EnterpriseManagerFrame.aQBWhereClauseNoneRadioButton.addActionListener(displayer);
			EMObjectBrowserPanel.oBrowserFromSnapshotComboBox.addActionListener(displayer);
			EMObjectBrowserPanel.oBrowserNsComboBox.addActionListener(displayer);
			EMObjectBrowserPanel.oBrowserFromClassComboBox.addActionListener(displayer);
			EMObjectBrowserPanel.oBrowserResultClassComboBox.addActionListener(displayer);
			EMObjectBrowserPanel.oBrowserWherePropertiesComboBox.addActionListener(displayer);
			EMObjectBrowserPanel.oBrowserWhereOperatorComboBox.addActionListener(displayer);
			EMObjectBrowserPanel.oBrowserOrderByPropertiesComboBox.addActionListener(displayer);
			EMObjectBrowserPanel.oBrowserOrderByDirectionComboBox.addActionListener(displayer);
			EMObjectBrowserPanel.oBrowserResultLimitComboBox.addActionListener(displayer);
			EMObjectBrowserPanel.oBrowserResultOffsetComboBox.addActionListener(displayer);
			EMObjectBrowserPanel.oBrowserStatsFromSnapshotComboBox.addActionListener(displayer);
			EMObjectBrowserPanel.oBrowserStatsNsComboBox.addActionListener(displayer);
			EnterpriseManagerFrame.updatePropertyValueComboBox.addActionListener(displayer);
			EnterpriseManagerFrame.aQBFromSnapshotComboBox.addActionListener(displayer);
			EnterpriseManagerFrame.aQBNsComboBox.addActionListener(displayer);
			EnterpriseManagerFrame.aQBWhereClauseCompareComboBox.addActionListener(displayer);
			EnterpriseManagerFrame.aQBOrderByPropertiesComboBox.addActionListener(displayer);
			EnterpriseManagerFrame.aQBOrderByDirectionComboBox.addActionListener(displayer);
			EMObjectBrowserPanel.oBrowserOnlyClassCheckBox.addActionListener(displayer);
			EMObjectBrowserPanel.oBrowserWhereCheckBox.addActionListener(displayer);
			EMObjectBrowserPanel.oBrowserOrderByCheckBox.addActionListener(displayer);
			EMObjectBrowserPanel.oBrowserLimitCheckBox.addActionListener(displayer);
			EMObjectBrowserPanel.oBrowserOffsetCheckBox.addActionListener(displayer);
			// The box is cleared before the listener is attached, so it matches statsSubNsChecked
			// without the displayer reacting to it.
			EMObjectBrowserPanel.oBrowserStatsSubNsCheckBox.setSelected(false);
			EMObjectBrowserPanel.oBrowserStatsSubNsCheckBox.addActionListener(displayer);
			EnterpriseManagerFrame.aQBOrderByCheckBox.addActionListener(displayer);
			EnterpriseManagerFrame.aQBLimitCheckBox.addActionListener(displayer);
			EnterpriseManagerFrame.aQBOffsetCheckBox.addActionListener(displayer);
			EnterpriseManagerFrame.aQBOnlyClassCheckBox.addActionListener(displayer);
			// Text fields are watched through their documents, so every insert or removal is seen,
			// not only Enter.
			EMObjectBrowserPanel.oBrowserWhereRelationTextField.getDocument()
					.addDocumentListener(displayer);
			EMObjectBrowserPanel.oBrowserLimitTextField.getDocument().addDocumentListener(displayer);
			EMObjectBrowserPanel.oBrowserOffsetTextField.getDocument()
					.addDocumentListener(displayer);
			EnterpriseManagerFrame.aQBWhereClauseRelationTextField.getDocument()
					.addDocumentListener(displayer);
			EnterpriseManagerFrame.aQBWhereClauseLikeTextField.getDocument()
					.addDocumentListener(displayer);
			EnterpriseManagerFrame.aQBLimitTextField.getDocument()
					.addDocumentListener(displayer);
			EnterpriseManagerFrame.aQBOffsetTextField.getDocument()
					.addDocumentListener(displayer);
			EnterpriseManagerFrame.aQBFromClassList.addListSelectionListener(displayer);
			EnterpriseManagerFrame.aQBFromResultList.addListSelectionListener(displayer);
			EnterpriseManagerFrame.aQBWhereClausePropertiesList.addListSelectionListener(displayer);
			EnterpriseManagerFrame.aQBWhereClauseCurrentList.addListSelectionListener(displayer);
			EMObjectBrowserPanel.oBrowserQueryTabbedPane.addChangeListener(displayer);
			// Message shown while statistics are computed, sized 24 rows by 80 columns.
			dataStatsMessage = new JTextArea("Computing schema statistics...", 24, 80);
			dataStatsMessage.setEditable(false);
			// No result table exists until a query has run. The result toolbar stays hidden until
			// then too.
			objectResultTreeTable = null;
			treeTableModel = null;
			EMObjectBrowserPanel.oBrowserResultPanelToolbar.setVisible(false);
			// The array constructor selects the first entry, so the limit box starts at
			// ROW_PER_PAGE_MIN. Its order is min, default, mean, max.
			EMObjectBrowserPanel.oBrowserResultLimitComboBox
					.setModel(new DefaultComboBoxModel<Integer>(rowCntLimit));
			_isComponentEnabled = true;
			_clickFromAQBExecuteButton = false;
			EMObjectBrowserPanel.oBrowserResultScrollPane.getViewport().setBackground(Color.white);
			// Emptied after the documents are attached, so the text is cleared in the highlighter
			// documents actually shown.
			EnterpriseManagerFrame.aQBStmtTextArea.setText("");
			EMObjectBrowserPanel.oBrowserStmtTextArea.setText("");
			EMObjectBrowserPanel.oBrowserAdvancedStmtTextArea.setText("");
			EMObjectBrowserPanel.oBrowserAdvancedSnapshotValueLabel.setText("");
			EMObjectBrowserPanel.oBrowserAdvancedNsValueLabel.setText("");
			queryTimingEnabled = true;
		}
		return displayer;
	}

}
