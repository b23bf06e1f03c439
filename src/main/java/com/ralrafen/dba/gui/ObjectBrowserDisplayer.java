/*
 * Drives the object browser: a singleton built by init() registers itself as the listener on the
 * browser's menus, buttons, combo boxes, text fields and lists, then routes events by source
 * identity to handlers that edit a SQLQueryExecutor.QueryDescriptor and re-render the statement
 * text through refreshQueryStmtPanel. Two parallel query states live in static fields, one for the
 * basic query panel and one for the advanced query builder dialog, plus a third for the statistics
 * tab; setCurrent swaps them per tree object by saving and restoring a positional Vector on that
 * object. Queries run on a worker thread through run() and executeQuery, which fill a paged
 * ObjectResultTreeTableModel whose page toolbar refreshResultToolbar rebuilds. Popup menus on
 * result nodes lead to property, list and media edits through selectedNode, and statistics rows
 * lead to fixed queries or a tab-separated export.
 */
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
import com.ralrafen.reflect.MtType;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JSeparator;
import java.awt.event.ActionEvent;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.event.ListSelectionEvent;
import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.text.Document;
import com.ralrafen.MtException;
import java.sql.SQLException;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import com.ralrafen.dba.component.TreeTableModel;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Displayer of the object browser. Holds the browser's shared state; its one-time setup wires
 * the browser's menus, buttons, fields and lists to the displayer's listeners.
 */
final class ObjectBrowserDisplayer
    implements TableDisplayerI, OpDisplayerI, JTreeTable.ITreeTableDisplayer, ActionListener,
    DocumentListener, ListSelectionListener, ChangeListener, Runnable {
	static SimpleDateFormat formatter = new SimpleDateFormat("H:mm:ss.SSS");
	static String OBJECT_BROWSER_NAME = "Object Browser";
	/**
	 * Singleton built by init(); it is also the listener object registered on each component wired
	 * there, so all handlers below run on this one instance.
	 */
	static ObjectBrowserDisplayer displayer = null;
	/**
	 * Tree object whose browser state is shown; setCurrent stores the outgoing object's state in
	 * its info field before replacing this.
	 */
	static OpTreeObject current = null;
	/**
	 * Database manager of the current tree object; setObjectResultTreeTable can also set it, and
	 * the statistics loader compares against it to skip results for a database that is no longer
	 * current.
	 */
	static DBManager dbManager = null;
	/**
	 * Lower-cased SQL reserved words and builtin names; only membership is used, to decide which
	 * class names and first name segments get double quotes.
	 */
	static Hashtable<String, Integer> sqlReservedKeywords = null;
	/**
	 * Highlighting documents of the basic statement pane, the advanced statement pane and the
	 * query builder pane; each is reloaded with the schema's namespace, class, attribute,
	 * relationship and method names when the current database changes or the schema is reloaded.
	 */
	static SQLHighlighterDocument obsSqlDocument = null;
	static SQLHighlighterDocument obasSqlDocument = null;
	static SQLHighlighterDocument aqbsSqlDocument = null;
	static JTextArea dataStatsMessage = null;
	/**
	 * Basic query panel state: snapshot, namespace, FROM class and the descriptor that
	 * refreshQueryStmtPanel renders; readOnlyAccess is true when a snapshot other than the first
	 * entry is chosen.
	 */
	static String selectedSnapshot = null;
	static String selectedNspace = null;
	static String selectedClass = null;
	static SQLQueryExecutor.QueryDescriptor selectedQueryDsc = null;
	static boolean readOnlyAccess;
	/**
	 * The same state for the advanced query builder dialog, kept apart so the two editors can
	 * point at different schemas.
	 */
	static String aQBSelectedSnapshot = null;
	static String aQBSelectedNspace = null;
	static String aQBSelectedClass = null;
	static SQLQueryExecutor.QueryDescriptor aQBSelectedQueryDsc = null;
	static boolean aQBReadOnlyAccess;
	/**
	 * Statistics tab selections, captured in setCurrent and by the Refresh button, and put back
	 * into its combo boxes by refreshBrowserStatisticsPanel.
	 */
	static String statsSelectedSnapshot = null;
	static String statsSelectedNspace = null;
	static boolean statsSubNsChecked = false;
	/**
	 * False only while refreshResultToolbar sets the limit and offset combo selections;
	 * actionPerformedFromComboBox then skips refreshResultTableView, so those selections made in
	 * code do not re-page the table.
	 */
	static boolean _isComponentEnabled;
	/**
	 * Set by the builder's Execute button just before the worker thread starts; run() reads it to
	 * take statement, snapshot and namespace from the builder instead of the browser, then clears
	 * it.
	 */
	static boolean _clickFromAQBExecuteButton = false;
	/**
	 * Model and tree table of the current tree object's results; restoreContextInfo swaps them,
	 * reusing the table saved in the object's info.
	 */
	static ObjectResultTreeTableModel treeTableModel = null;
	static ResultTreeTable objectResultTreeTable = null;
	/**
	 * Current result page number, starting at 1, and rows per page; the first row shown is (offset
	 * - 1) * limit + 1, so page 3 at 50 rows starts at row 101.
	 */
	static int resultTableOffset = 0;
	static int resultTableLimit = 0;
	/**
	 * Node under the last opened popup; the popup builders set it, and the menu, property dialog
	 * and media handlers below act on it.
	 */
	static MtObjectTreeObject selectedNode = null;
	/**
	 * Last folders used per file kind; null until the first successful choice, and while null the
	 * chooser starts at the matching home directory from the database manager.
	 */
	static String blobFilesDir = null;
	static String imageFilesDir = null;
	static String audioFilesDir = null;
	static String videoFilesDir = null;
	static String sqlScriptFilesDir = null;
	/**
	 * Set by saveQueryToFile when writing fails, so saveQuery can return null instead of the path.
	 */
	private static boolean sqlScriptSaveFailed = false;
	static String csvFilesDir = null;
	/**
	 * Popup menu items; actionPerformedFromMenuItem recognises them by identity.
	 */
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
	/**
	 * Popup menus built once in init and handed out by the getPopupMenu methods after their items
	 * are enabled for the clicked node.
	 */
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
	/**
	 * When true, executeQuery appends compilation, execution, projection and total timings; init
	 * turns it on.
	 */
	static boolean queryTimingEnabled;
	/**
	 * Above this many methods the Execute Method menu is split into sub-menus of this size.
	 */
	static int MTH_LIST_MENU_MAX_ITEMS = 30;
	/**
	 * Longer method titles in sub-menus are cut to 47 characters plus an ellipsis, so the label is
	 * exactly this long.
	 */
	static int MTH_MENU_ITEM_NAME_MAX_LEN = 50;
	/**
	 * Row count used in the View Objects labels; viewDataFromStatisticsTable uses the same 50 as a
	 * literal LIMIT.
	 */
	static int DEFAULT_VIEW_OBJECTS_ROW_CNT = 50;
	/**
	 * Where comparison operators; index 0 is the default put into each new where clause.
	 */
	static String operators[] = {"=", "<>", ">", ">=", "<", "<="};
	/**
	 * Order directions offered in the combo boxes; refreshQueryStmtPanel writes ASC as is and
	 * turns any other choice into DESC.
	 */
	static String direction[] = {"ASC", "DSC"};
	/**
	 * The offset combo lists at most nine page numbers, centred on the current page when possible;
	 * see refreshResultToolbar.
	 */
	static int DEFAULT_PAGE_ARRAY_CNT = 9;
	static int DEFAULT_PAGE_PIVOT = 5;
	/**
	 * Rows-per-page choices of the result limit combo; an index in that combo maps straight into
	 * this array, and the row count must exceed element 0 for the paging toolbar to appear.
	 */
	static Integer[] rowCntLimit = {SQLQueryExecutor.ROW_PER_PAGE_MIN,
			SQLQueryExecutor.ROW_PER_PAGE_DEFAULT, SQLQueryExecutor.ROW_PER_PAGE_MEAN,
			SQLQueryExecutor.ROW_PER_PAGE_MAX,};
	/**
	 * Page numbers currently listed in the offset combo, rebuilt by refreshResultToolbar; the
	 * combo's selected index maps into it.
	 */
	static Integer[] rowCntOffset;
	/**
	 * Set by cancelQueryExecution before cancelling; the error handlers of parseQuery and
	 * executeQuery use it to report a cancellation and reset it in their finally blocks.
	 */
	static boolean queryCancelled = false;
	/**
	 * Current value handed from showUpdatePropertyDialog to its deferred text update.
	 */
	String propertyValue;

	/**
	 * Builds the singleton on the first call and returns it afterwards; later calls do no setup.
	 * The order matters: the keyword table is filled before any statement is rendered, each
	 * statement pane gets its editor kit before its highlighting document, and the menus exist
	 * before listeners are attached. Each wired component gets the same displayer instance as
	 * listener. The statistics defaults and paging fields set here are later overwritten per tree
	 * object by restoreContextInfo.
	 */
	public static ObjectBrowserDisplayer init() {
		if (displayer == null) {
			displayer = new ObjectBrowserDisplayer();
			// Keys are lower-cased so formatStmtResultClass and getStandardClassName can
			// lower-case the probe and match regardless of case.
			sqlReservedKeywords = new Hashtable<String, Integer>();
			for (String s : MtDBANative.getSQLReservedKeywords())
				sqlReservedKeywords.put(s.toLowerCase(), 1);
			for (String s : MtDBANative.getSQLBuiltinNames())
				sqlReservedKeywords.put(s.toLowerCase(), 1);
			// The three statement panes are display-only: their text is produced by
			// refreshQueryStmtPanel, not typed.
			EMObjectBrowserPanel.oBrowserStmtTextArea = new JTextPane();
			EMObjectBrowserPanel.oBrowserStmtTextArea.setEditorKit(new StyledEditorKit());
			EMObjectBrowserPanel.oBrowserStmtTextArea.setEditable(false);
			PreferencesDisplayer.init()
					.registerEditorWindow(EMObjectBrowserPanel.oBrowserStmtTextArea);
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
			EnterpriseManagerFrame.aQBStmtTextArea = new JTextPane();
			EnterpriseManagerFrame.aQBStmtTextArea.setEditorKit(new StyledEditorKit());
			EnterpriseManagerFrame.aQBStmtTextArea.setEditable(false);
			PreferencesDisplayer.init()
					.registerEditorWindow(EnterpriseManagerFrame.aQBStmtTextArea);
			aqbsSqlDocument = new SQLHighlighterDocument(null);
			EnterpriseManagerFrame.aQBStmtTextArea.setDocument(aqbsSqlDocument);
			EnterpriseManagerFrame.aQBStmtScrollPane
					.setViewportView(EnterpriseManagerFrame.aQBStmtTextArea);
			// Registration with the preferences displayer happens only here, once per process,
			// because the body of init runs once.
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
			blobFilesDir = null;
			imageFilesDir = null;
			audioFilesDir = null;
			videoFilesDir = null;
			sqlScriptFilesDir = null;
			csvFilesDir = null;
			statsSelectedSnapshot = "Latest Version";
			statsSelectedNspace = "Root";
			statsSubNsChecked = false;
			// Media attribute items are enabled per attribute type in getAttributePopupMenu.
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
			// Execute Method is rebuilt for each clicked object in
			// getPopupMenu(MtObjectTreeObject); the (empty) item is a placeholder shown when a
			// class has no methods.
			methodMenu = new JMenu("Execute Method");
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
			// Statistics table popup; getPopupMenu(int) enables and relabels these items per row.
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
			// Buttons route to actionPerformedFromButton, which compares the source against these
			// fields.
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
			// Combo boxes route to actionPerformedFromComboBox; JComboBox fires an action event
			// when a selection is set in code too, so programmatic selections also reach those
			// handlers.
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
			// The sub-namespace box starts unchecked, matching statsSubNsChecked set above.
			EMObjectBrowserPanel.oBrowserStatsSubNsCheckBox.setSelected(false);
			EMObjectBrowserPanel.oBrowserStatsSubNsCheckBox.addActionListener(displayer);
			EnterpriseManagerFrame.aQBOrderByCheckBox.addActionListener(displayer);
			EnterpriseManagerFrame.aQBLimitCheckBox.addActionListener(displayer);
			EnterpriseManagerFrame.aQBOffsetCheckBox.addActionListener(displayer);
			EnterpriseManagerFrame.aQBOnlyClassCheckBox.addActionListener(displayer);
			// Text fields are watched through their documents, so each edit updates the
			// descriptors via actionForDocumentUpdate.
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
			// Builder lists route to valueChanged.
			EnterpriseManagerFrame.aQBFromClassList.addListSelectionListener(displayer);
			EnterpriseManagerFrame.aQBFromResultList.addListSelectionListener(displayer);
			EnterpriseManagerFrame.aQBWhereClausePropertiesList.addListSelectionListener(displayer);
			EnterpriseManagerFrame.aQBWhereClauseCurrentList.addListSelectionListener(displayer);
			// Only the query tabbed pane gets the change listener; stateChanged refreshes
			// statistics when that tab is shown.
			EMObjectBrowserPanel.oBrowserQueryTabbedPane.addChangeListener(displayer);
			// Placeholder shown in the statistics scroll pane while
			// loadAndRefreshDataStatisticsTable computes the figures.
			dataStatsMessage = new JTextArea("Computing schema statistics...", 24, 80);
			dataStatsMessage.setEditable(false);
			objectResultTreeTable = null;
			treeTableModel = null;
			EMObjectBrowserPanel.oBrowserResultPanelToolbar.setVisible(false);
			// The limit combo's indices line up with rowCntLimit, which
			// actionPerformedFromComboBox relies on when paging.
			EMObjectBrowserPanel.oBrowserResultLimitComboBox
					.setModel(new DefaultComboBoxModel<Integer>(rowCntLimit));
			// Paging events are live from the start; refreshResultToolbar clears this flag only
			// around its own selections.
			_isComponentEnabled = true;
			_clickFromAQBExecuteButton = false;
			EMObjectBrowserPanel.oBrowserResultScrollPane.getViewport().setBackground(Color.white);
			EnterpriseManagerFrame.aQBStmtTextArea.setText("");
			EMObjectBrowserPanel.oBrowserStmtTextArea.setText("");
			EMObjectBrowserPanel.oBrowserAdvancedStmtTextArea.setText("");
			EMObjectBrowserPanel.oBrowserAdvancedSnapshotValueLabel.setText("");
			EMObjectBrowserPanel.oBrowserAdvancedNsValueLabel.setText("");
			queryTimingEnabled = true;
		}
		return displayer;
	}
	

	public String getName () {
		return OBJECT_BROWSER_NAME;
	}

	public ImageIcon getIcon () {
		return EMUiResources.getObjBrowserIcon();
	}

	/**
	 * Makes treeObject the displayed tree object. When it differs from the current one, the
	 * outgoing object's statistics selections and browser state are saved into its info, the
	 * per-object selections reset to the latest snapshot and root namespace, the three
	 * highlighting documents are reloaded from the new database manager, and the incoming object's
	 * saved state is restored. When it is the same object and the panel is already showing,
	 * nothing more happens; otherwise the query panels are refreshed and the browser pane is
	 * brought forward.
	 */
	public void setCurrent (OpTreeObject treeObject) {
		boolean hasChanged = false;
		
		if (current != treeObject) {
			if (current != null) {
				// Capture the statistics selections as displayed, so saveContextInfo stores them
				// at positions 6 to 8.
				String _selectedSnapshot = (String) EMObjectBrowserPanel.oBrowserStatsFromSnapshotComboBox.getSelectedItem();
				String _selectedNspace = (String) EMObjectBrowserPanel.oBrowserStatsNsComboBox.getSelectedItem();
				boolean _subNsChecked = EMObjectBrowserPanel.oBrowserStatsSubNsCheckBox.isSelected();
				statsSelectedSnapshot = _selectedSnapshot;
				statsSelectedNspace = _selectedNspace;
				statsSubNsChecked = _subNsChecked;
				saveContextInfo();
			}
		
			current = treeObject;
			// dbManager follows the incoming object; the null check above covers only the outgoing
			// one, so treeObject must not be null.
			dbManager = current.dbManager;
			// These defaults are provisional: restoreContextInfo overwrites the snapshot and
			// namespace fields from saved info, or sets the same defaults on a first visit.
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

			// Restoring after the reset lets the saved snapshot and namespace win over the
			// defaults just set.
			restoreContextInfo();
			hasChanged = true;
		}
		
		// Reselecting the same object while the panel is visible skips the refresh, keeping any
		// edits in the query panels.
		if (!hasChanged && EnterpriseManagerPanel.objectBrowserPanel.isShowing())
			return;
		
		// Rebuild the basic panel from the snapshot list down, clear the advanced tab's text and,
		// when it is open, rebuild the builder dialog.
		refreshBrowserQueryPanel(false); 
		refreshAdvancedBrowserQueryPanel();

		if (EnterpriseManagerFrame.advancedQueryBuilderDialog.isVisible())
			refreshAQBDialogPanel();
		
		EnterpriseManagerFrame.showSelectedPane(EnterpriseManagerPanel.objectBrowserPanel);
	}

	/**
	 * Installs a result table and its database manager without touching the saved context, which
	 * restoreContextInfo normally manages.
	 */
	void setObjectResultTreeTable (DBManager _dbManager, ResultTreeTable resultTreeTable) {
		objectResultTreeTable = resultTreeTable;
		dbManager = _dbManager;
	}

	/**
	 * Stores this object's browser state in current.info as a positional Vector: 0 result table, 1
	 * message text, 2 result tab, 3 page, 4 rows per page, 5 query tab, 6 statistics snapshot, 7
	 * statistics namespace, 8 sub-namespace flag, 9 and 10 basic snapshot and namespace, 11 and 12
	 * builder snapshot and namespace. restoreContextInfo reads the same indices, so both must
	 * change together. The table reference itself is stored, so results survive switching objects.
	 */
	void saveContextInfo () {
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
	
	/**
	 * Restores the state saved for current, or creates it on the first visit. A saved context
	 * brings back the result table, its model and paging toolbar, the message text, both tab
	 * selections and the selections at indices 6 to 12. A first visit builds an empty model and
	 * tree table, registers it with the preferences displayer, passes this displayer to the table
	 * UI, resets tabs and paging to page 1 at the default page size, and saves at once so info is
	 * never null afterwards. Both paths end by reloading the statistics snapshot combo.
	 */
	void restoreContextInfo () {
		if (current.info != null) {
			objectResultTreeTable = (ResultTreeTable) current.info.get(0);
			// The model is read back from the stored table rather than saved separately.
			treeTableModel = (ObjectResultTreeTableModel) objectResultTreeTable.getTree().getModel();
			String oMessage = (String)current.info.get(1);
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
			
			// Rebuild the page toolbar for the restored table before the tabs are set.
			refreshResultToolbar(treeTableModel.getRowCount(), resultTableOffset, resultTableLimit);
						
			EMObjectBrowserPanel.oBrowserMessageTextArea.setText(oMessage);
			EMObjectBrowserPanel.oBrowserResultTabbedPane.setSelectedIndex(oResultTab);
			EMObjectBrowserPanel.oBrowserQueryTabbedPane.setSelectedIndex(oQueryTab);
			
			refreshBrowserStatisticsPanel();
		} else {
			treeTableModel = new ObjectResultTreeTableModel();
			objectResultTreeTable = new ResultTreeTable(treeTableModel);
			PreferencesDisplayer.init().registerResultTreeTable(objectResultTreeTable);
			EMObjectBrowserPanel.oBrowserResultScrollPane.setViewportView(objectResultTreeTable);
			// The UI receives this displayer before it is reinstalled with setUI.
			objectResultTreeTable.getTreeTableUI().setDisplayer(this);
			objectResultTreeTable.setUI(objectResultTreeTable.getTreeTableUI());
			EMObjectBrowserPanel.oBrowserMessageTextArea.setText("");
			EMObjectBrowserPanel.oBrowserResultTabbedPane.setSelectedIndex(0);
			EMObjectBrowserPanel.oBrowserQueryTabbedPane.setSelectedIndex(0);
			// Page numbers start at 1 throughout the paging code.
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
	
			// Saving now makes info non-null the next time this object is left or restored.
			saveContextInfo();
			
			refreshBrowserStatisticsPanel();
		}
	}

	/**
	 * Chooses the popup for an attribute-like node by its definition type. The codes are those
	 * saveMediaToFile titles as audio (5), image (6), video (7) and blob (39): audio and video
	 * enable Play, images enable View, blobs enable neither, and all four share the media menu.
	 * List types get the list menu, with MT_NULL tied to isMtNullable and Remove Value disabled
	 * when the value already is the default; any other type gets the plain Edit menu. The items
	 * are shared statics, so each call reconfigures them for the latest node.
	 */
	public static JPopupMenu getAttributePopupMenu (MtObjectTreeObject node) {
		JPopupMenu attrMenu = null;
		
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
			// MtType.isList decides list handling for codes not matched above.
			if (MtType.isList(node.mtAttributeDefinitionType)) {
				attrMenu = listMenu;
				
				if (node.isMtNullable)
					setMtNullListItem.setEnabled(true);
				else
					setMtNullListItem.setEnabled(false);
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
	 * Returns the popup for a tree node by its nodeType and records the node in selectedNode; an
	 * unlisted type returns null and leaves selectedNode unchanged. For an object node the Execute
	 * Method menu is rebuilt from dbManager.getMethodComponents, one item per method row, and
	 * Remove from Relationship is enabled only when the parent node is a relationship.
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
			// Clear Relationship is offered only when the relationship has successors.
			if (node.successorCnt > 0)
				removeAllSuccessorsItem.setEnabled(true);
			else
				removeAllSuccessorsItem.setEnabled(false);
			ObjectBrowserDisplayer.selectedNode = node;
		}
		if (node.nodeType == "MtClass") {
			popupMenu = objectMenu;
			Object[][] methodResults = dbManager.getMethodComponents(node.fulltypeName);
			// The method menu is shared between clicks, so its old items are removed first.
			methodMenu.removeAll();
			if (methodResults != null && methodResults.length > 0) {
				boolean separatorAdded = false;
				// Example with 31 methods: a sub-menu 'Method 1 to 30' and a second one 'Method 31
				// to 31'.
				if (methodResults.length > MTH_LIST_MENU_MAX_ITEMS) {
					// Too many methods: group them into sub-menus
					JMenu listMenu = null;
					String menuTitle;
					String menuItemTitle;
					boolean visible;
					String menuItemTooltip;
					for (int i=0; i<methodResults.length; i++) {
						int index = DBManager.SCH_OBJS_DSC_PROPS;
						// The properties element of each method row holds the title at 2, the
						// visible flag at 1 and the tooltip at 3.
						Object[] methodDescriptor = (Object[])methodResults[i][index];
						index = 2;
						menuTitle = (String)methodDescriptor[index];
						index = 1;
						visible = ((Boolean)methodDescriptor[index]).booleanValue();
						index = 3;
						menuItemTooltip = (String)methodDescriptor[index];
						// A new sub-menu starts at each multiple of the group size. At i = 30, k =
						// (31 / 30) * 30 = 30, giving the title 'Method 31 to min(count, 60)'.
						if (i%MTH_LIST_MENU_MAX_ITEMS == 0) {
							int k = ((i+1)/MTH_LIST_MENU_MAX_ITEMS)*MTH_LIST_MENU_MAX_ITEMS;
							String subMenuTitle = "Method "+(k+1)+" to "+Math.min(methodResults.length, k+MTH_LIST_MENU_MAX_ITEMS);
							listMenu = new JMenu(subMenuTitle);
							methodMenu.add(listMenu);
						}
						// One separator in the whole menu, before the first entry after position 0
						// whose flag at index 1 is true; the same flag is passed as the item's
						// staticMethod, so it also picks the CALL form in getMethodScript.
						if (!separatorAdded && visible && i > 0) {
							listMenu.add(new JSeparator());
							separatorAdded = true;
						}
						menuItemTitle = menuTitle;
						// Example: a 60-character title becomes its first 47 characters plus
						// '...', 50 characters in all.
						if (menuItemTitle.length() > MTH_MENU_ITEM_NAME_MAX_LEN)
							menuItemTitle = menuItemTitle.substring(0, MTH_MENU_ITEM_NAME_MAX_LEN-3)+"...";
						// Each item carries the object's OID and full type name so its script can
						// look up the receiver.
						MOTOMenuItem menuItem = new MOTOMenuItem(menuItemTitle, menuItemTooltip, visible, node.mtObjectOid, node.fulltypeName);
						menuItem.addActionListener(displayer);
						listMenu.add(menuItem);
					}
				} else {
					for (int i=0; i<methodResults.length; i++) {
						int index = DBManager.SCH_OBJS_DSC_PROPS;
						Object[] methodDescriptor = (Object[])methodResults[i][index];
						index = 2;
						String methodItemTitle = (String)methodDescriptor[index];
						index = 1;
						boolean visible = ((Boolean)methodDescriptor[index]).booleanValue();
						index = 3;
						String methodItemTooltip = (String)methodDescriptor[index];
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
			MtObjectTreeObject parentNode = node.getParent();
			
			// Removal from a relationship applies to an object reached through one, so the item
			// follows the parent's node type.
			if (parentNode.nodeType == "MtRelationship") 
				removeSuccessorObjectItem.setEnabled(true);
			else
				removeSuccessorObjectItem.setEnabled(false);
			
			ObjectBrowserDisplayer.selectedNode = node;
		}
		return popupMenu;
	}

	/**
	 * Popup for the result table's value column (index 1) only; returns null for an empty table,
	 * no row or any other column. List elements reuse the attribute menu for their type with Edit
	 * disabled; attributes disable Edit when their value type is a list. The node is found through
	 * the tree path of the row.
	 */
	public JPopupMenu getPopupMenu (int row, int column) {
		MtObjectTreeObject node;
		JPopupMenu popupMenu = null;
		
		if (objectResultTreeTable.getRowCount() == 0 || row == -1 || column != 1) return null;
					
		node = (MtObjectTreeObject) (objectResultTreeTable.getTree().getPathForRow(row)).getLastPathComponent();
		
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

	/**
	 * Popup for the statistics table. All items start disabled with default labels; for a selected
	 * row Export is enabled, View Objects follows the count in column 2, and View Own Objects
	 * follows column 3 only when column 1 holds true. Labels become 'View 50 ...' when a count
	 * exceeds DEFAULT_VIEW_OBJECTS_ROW_CNT, matching the LIMIT used by
	 * viewDataFromStatisticsTable. With no row (-1) only Export can be enabled, when the table has
	 * rows.
	 */
	public JPopupMenu getPopupMenu (int row) {	
		int int1, int2;
		boolean bool;
		
		viewObjectsItem.setEnabled(false);
		viewObjectsItem.setText("View Objects");
		viewOwnObjectsItem.setEnabled(false);
		viewOwnObjectsItem.setText("View Own Objects");
		exportToFileItem.setEnabled(false);
		
		if (row != -1) {
			exportToFileItem.setEnabled(true);
			bool = ((Boolean)EMObjectBrowserPanel.oBrowserStatsTable.getModel().getValueAt(row, 1)).booleanValue();
			int2 = ((Integer)EMObjectBrowserPanel.oBrowserStatsTable.getModel().getValueAt(row, 2)).intValue();
			viewObjectsItem.setEnabled(int2 > 0);
			// Example: a count of 120 shows 'View 50 Objects'; a count of 30 keeps 'View Objects'.
			if (int2 > DEFAULT_VIEW_OBJECTS_ROW_CNT)
				viewObjectsItem.setText("View " + DEFAULT_VIEW_OBJECTS_ROW_CNT + " Objects");
			if (bool) {
				int1 = ((Integer)EMObjectBrowserPanel.oBrowserStatsTable.getModel().getValueAt(row, 3)).intValue();
				viewOwnObjectsItem.setEnabled(int1 > 0);
				if (int1 > DEFAULT_VIEW_OBJECTS_ROW_CNT)
					viewOwnObjectsItem.setText("View " + DEFAULT_VIEW_OBJECTS_ROW_CNT + " Own Objects");
			}
		} else {
			int rowCnt = Integer.valueOf(EMObjectBrowserPanel.oBrowserStatsTable.getModel().getRowCount());
			exportToFileItem.setEnabled(rowCnt > 0);
		}
		return ObjectBrowserDisplayer.classStatsMenu;
	}

	/**
	 * Installs a fresh snapshot model, clearing readOnlyAccess, and reselects selectedSnapshot. An
	 * uneditable JComboBox keeps its selection when the item is not in the list, and a new
	 * DefaultComboBoxModel starts on its first element, so a missing snapshot falls back to the
	 * first entry; whatever ends up selected is returned. reuseModel is not consulted.
	 */
	String refreshSnapshotComboBox (String[] snapshots, boolean reuseModel) {
		DefaultComboBoxModel snapshotModel = new DefaultComboBoxModel(snapshots);
		EMObjectBrowserPanel.oBrowserFromSnapshotComboBox.setModel(snapshotModel);
		readOnlyAccess = false;
		EMObjectBrowserPanel.oBrowserFromSnapshotComboBox.setSelectedItem(selectedSnapshot);

		return (String) EMObjectBrowserPanel.oBrowserFromSnapshotComboBox.getSelectedItem();
	}

	/**
	 * Fills or resets the FROM class combo and returns the first class name, or null when
	 * classNamesList is null, in which case the combo is emptied and disabled. With reuseModel the
	 * installed model is kept and only index 0 is selected, so the list passed in must match the
	 * one already shown.
	 */
	String refreshFromClassComboBox (String[] classNamesList, boolean reuseModel) {		
		String firstSelectedClass = null;
		DefaultComboBoxModel classModel;
		if (classNamesList != null) {
			if (reuseModel == false) {
				classModel = new DefaultComboBoxModel(classNamesList);
				EMObjectBrowserPanel.oBrowserFromClassComboBox.setModel(classModel);
			} else {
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
	
	/**
	 * Sets up the result class combo and returns the class to render in SELECT REF(...). Without
	 * reuseModel the model is rebuilt from resultClassNameList and enabled, or emptied and
	 * disabled when there is none, returning the first name or null. With reuseModel and a
	 * descriptor, index 0 is selected and read back. The local selectedClass hides the static
	 * field of the same name, which stays untouched. The tooltip is cleared; changeClassResult
	 * sets it on selection.
	 */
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

		if (queryDsc != null && reuseModel == true) {
			EMObjectBrowserPanel.oBrowserResultClassComboBox.setSelectedIndex(0);
			selectedClass = (String) EMObjectBrowserPanel.oBrowserResultClassComboBox.getSelectedItem();
		}
		
		EMObjectBrowserPanel.oBrowserResultClassComboBox.setToolTipText(null);
		
		return selectedClass;
	}
    
    /**
     * Loads (action false) or resets to index 0 (action true) the where property combo and returns
     * the first property, or null when the descriptor offers none. Either way the where clause
     * starts switched off: the check box is cleared and the property combo disabled, and the check
     * box is enabled only when there are properties to pick.
     */
    String refreshWherePropertiesComboBox(SQLQueryExecutor.QueryDescriptor queryDsc, boolean action){
	String ret = null;
	
	if (queryDsc != null && queryDsc.attributeNameWhereList != null){	    
	    if (!action){
		EMObjectBrowserPanel.oBrowserWherePropertiesComboBox.setModel(new DefaultComboBoxModel<>(queryDsc.attributeNameWhereList));
	    }
	    else {
		EMObjectBrowserPanel.oBrowserWherePropertiesComboBox.setSelectedIndex(0);
	    }	
	    EMObjectBrowserPanel.oBrowserWherePropertiesComboBox.setEnabled(false);
	    EMObjectBrowserPanel.oBrowserWhereCheckBox.setSelected(false);
	    EMObjectBrowserPanel.oBrowserWhereCheckBox.setEnabled(true);

	    ret = queryDsc.attributeNameWhereList[0];
	}
	else {
	    EMObjectBrowserPanel.oBrowserWherePropertiesComboBox.setModel(new DefaultComboBoxModel<>());
	    EMObjectBrowserPanel.oBrowserWherePropertiesComboBox.setEnabled(false);
	    EMObjectBrowserPanel.oBrowserWhereCheckBox.setSelected(false);
	    EMObjectBrowserPanel.oBrowserWhereCheckBox.setEnabled(false);
	}
	
	return ret;
    }
    
    /**
     * Loads or resets the operator combo and always returns '=', operators[0]. The combo is
     * enabled only when the where check box is ticked and properties exist; in changeNamespace and
     * changeClass it runs right after refreshWherePropertiesComboBox has cleared that box, so
     * there it ends disabled.
     */
    String refreshWhereOperatorComboBox(SQLQueryExecutor.QueryDescriptor queryDsc, boolean action){
	String ret = operators[0];
	
	if (!action){
	    EMObjectBrowserPanel.oBrowserWhereOperatorComboBox.setModel(new DefaultComboBoxModel<>(operators));
	}
	else {
	    EMObjectBrowserPanel.oBrowserWhereOperatorComboBox.setSelectedIndex(0);
	}
	
	if (EMObjectBrowserPanel.oBrowserWhereCheckBox.isSelected() && queryDsc != null && queryDsc.attributeNameWhereList != null){
	    EMObjectBrowserPanel.oBrowserWhereOperatorComboBox.setEnabled(true);
	}
	else{
	    EMObjectBrowserPanel.oBrowserWhereOperatorComboBox.setEnabled(false);
	}
	
	return ret;
    }
    
    /**
     * Clears the where value field and returns null, the value of a new where clause; the field is
     * enabled under the same condition as the operator combo.
     */
    String refreshWhereValueTextField(SQLQueryExecutor.QueryDescriptor queryDsc){
	String ret = null;
	
	EMObjectBrowserPanel.oBrowserWhereRelationTextField.setText("");
	if (EMObjectBrowserPanel.oBrowserWhereCheckBox.isSelected() && queryDsc != null && queryDsc.attributeNameWhereList != null){
	    EMObjectBrowserPanel.oBrowserWhereRelationTextField.setEnabled(true);
	}
	else{
	    EMObjectBrowserPanel.oBrowserWhereRelationTextField.setEnabled(false);
	}
	
	return ret;
    }
    
    /**
     * Loads or resets the order-by property combo with ORDER BY switched off and returns null, so
     * the descriptor starts without an ORDER BY clause; the check box is enabled only when
     * order-by properties exist.
     */
    String refreshOrderByPropertiesComboBox(SQLQueryExecutor.QueryDescriptor queryDsc, boolean action){
	String ret = null;
	
	if (queryDsc != null && queryDsc.attributeNameOrderByList != null) {	    
	    if (!action){
		EMObjectBrowserPanel.oBrowserOrderByPropertiesComboBox.setModel(new DefaultComboBoxModel<>(queryDsc.attributeNameOrderByList));
	    }
	    else {
		EMObjectBrowserPanel.oBrowserOrderByPropertiesComboBox.setSelectedIndex(0);
	    }
	    EMObjectBrowserPanel.oBrowserOrderByPropertiesComboBox.setEnabled(false);
	    EMObjectBrowserPanel.oBrowserOrderByCheckBox.setSelected(false);
	    EMObjectBrowserPanel.oBrowserOrderByCheckBox.setEnabled(true);
	}
	else {
	    EMObjectBrowserPanel.oBrowserOrderByPropertiesComboBox.setModel(new DefaultComboBoxModel<>());
	    EMObjectBrowserPanel.oBrowserOrderByPropertiesComboBox.setEnabled(false);
	    EMObjectBrowserPanel.oBrowserOrderByCheckBox.setSelected(false);
	    EMObjectBrowserPanel.oBrowserOrderByCheckBox.setEnabled(false);
	}
	
	return ret;
    }
    
    /**
     * Loads or resets the direction combo and returns 'ASC'. It also aligns the limit and offset
     * check boxes and fields with the limit and offset held by the static selectedQueryDsc when a
     * descriptor is passed, or clears them when the argument is null; a held value shows ticked,
     * enabled and with its text.
     */
    String refreshOrderByDirectionComboBox(SQLQueryExecutor.QueryDescriptor queryDsc, boolean action){
	String ret = direction[0];
	
	if (!action){
	    EMObjectBrowserPanel.oBrowserOrderByDirectionComboBox.setModel(new DefaultComboBoxModel<>(direction));
	}
	else {
	    EMObjectBrowserPanel.oBrowserOrderByDirectionComboBox.setSelectedIndex(0);
	}
	
	if (EMObjectBrowserPanel.oBrowserOrderByCheckBox.isSelected() && queryDsc != null && queryDsc.attributeNameOrderByList != null){
	    EMObjectBrowserPanel.oBrowserOrderByDirectionComboBox.setEnabled(true);
	}
	else{
	    EMObjectBrowserPanel.oBrowserOrderByDirectionComboBox.setEnabled(false);
	}
	
	boolean ok = false;
	String val = "";
	
	if (queryDsc != null) {
	    ok = (selectedQueryDsc.selectedLimit != null);
	    if (ok) {
		val = ""+selectedQueryDsc.selectedLimit;
	    }
	}
	EMObjectBrowserPanel.oBrowserLimitCheckBox.setSelected(ok);
	EMObjectBrowserPanel.oBrowserLimitTextField.setEnabled(ok);
	EMObjectBrowserPanel.oBrowserLimitTextField.setText(val);
	
	ok = false;
	val = "";
	if (queryDsc != null) {
	    ok = (selectedQueryDsc.selectedOffset != null);
	    if (ok) {
		val = ""+selectedQueryDsc.selectedOffset;
	    }
	}
	EMObjectBrowserPanel.oBrowserOffsetCheckBox.setSelected(ok);
	EMObjectBrowserPanel.oBrowserOffsetTextField.setEnabled(ok);
	EMObjectBrowserPanel.oBrowserOffsetTextField.setText(val);	
	
	return ret;
    }
    
    /**
     * Renders selectedResultClass for SELECT REF(...): the name is split on dots and a segment is
     * double-quoted when it contains a space or, for the first segment only, when it is a reserved
     * word in any case. Example: 'My Class.first name' gives '"My Class"."first name"'; if 'order'
     * is in the keyword table, 'Order.total' gives '"Order".total'. A name without dots is a
     * single first segment.
     */
    String formatStmtResultClass(SQLQueryExecutor.QueryDescriptor queryDsc){
        StringBuilder sb = new StringBuilder("");
        
        String className = queryDsc.selectedResultClass;
        String[] splitted = className.split("[.]");
        for (int i = 0; i< splitted.length; i++){
            String toAppend = splitted[i];
            boolean quote = false;
            
            if (
                (i == 0 && sqlReservedKeywords.get(toAppend.toLowerCase()) != null)
                || toAppend.contains(" ")) {
              quote = true;
            }
            if (quote) {
                sb.append("\"");
            }
            sb.append(toAppend);
            if (quote) {
                sb.append("\"");
            }
            if (i < splitted.length - 1) {
                sb.append(".");
            }
        }
        return sb.toString();
    }
    
    /**
     * Quotes the whole class name when it is a reserved word, ignoring case; dots are not split
     * and spaces are not checked here.
     */
    static String getStandardClassName(String className) {
      
      if (sqlReservedKeywords.get(className.toLowerCase()) != null)
      {
        return "\"" + className + "\"";
      }
      else 
        return className;  
    }
    
    /**
     * Regenerates the statement text from a descriptor and writes it to the builder and advanced
     * panes (action true) or the basic pane (action false). With no descriptor, class or result
     * class the pane is cleared. Otherwise the text is SELECT REF(result) FROM [ONLY] class c,
     * then a WHERE part, ORDER BY, LIMIT and OFFSET. Example: 'SELECT REF(Person) FROM ONLY Person
     * c', newline, 'WHERE c.<clause 1>', newline, 'OR c.<clause 2>', newline, 'ORDER BY c.name
     * DESC LIMIT 10 OFFSET 20'. whereClauses must hold at least one entry, as entry 0 is read
     * unconditionally.
     */
    void refreshQueryStmtPanel(SQLQueryExecutor.QueryDescriptor queryDsc, boolean action){
	// Every property reference is prefixed with this alias, which matches the FROM clause.
	String alias = "c";
	
	StringBuilder sb = new StringBuilder("");
	
	if (queryDsc != null && queryDsc.className != null && queryDsc.selectedResultClass != null){	 
	    sb.append("SELECT REF(");
	    sb.append(formatStmtResultClass(queryDsc));
	    sb.append(") FROM ");
	    if (queryDsc.isOnlyClass){
		sb.append("ONLY ");
	    }
	    sb.append(getStandardClassName(queryDsc.className));
	    sb.append(" ");
	    sb.append(alias);
	    
	    SQLQueryExecutor.QueryDescriptor.WhereClauseDescriptor whereClauseDsc = queryDsc.whereClauses.get(0);
	    // When the first clause is not valid no user clause is written, and the navigation filter,
	    // if set, becomes the whole WHERE.
	    boolean hasWhereClause = whereClauseDsc.isValid();
	    if (!hasWhereClause) {
	      if (queryDsc.navigationFilter != null) {
		sb.append("\n");
		sb.append("WHERE ");
		sb.append(alias);
		sb.append(".");		
		sb.append(queryDsc.navigationFilter);
	      }
	    } else {
	      sb.append("\n");
	      sb.append("WHERE ");
	      sb.append(alias);
	      sb.append(".");
	      sb.append(whereClauseDsc.toString());
	      
	      // chain further clauses until an invalid one or one without a logic operator before it
	      boolean endOfWhereList = false;
	      SQLQueryExecutor.QueryDescriptor.WhereClauseDescriptor prevWhereClauseDsc = whereClauseDsc;
	      // The logic operator belongs to the earlier clause: clause i is joined with the operator
	      // stored on clause i-1. The chain stops at the first invalid clause or after a clause
	      // whose operator is NONE, dropping later ones. Example: clauses A(AND), B(NONE), C give
	      // 'WHERE c.A AND c.B', and C is not written.
	      for (int i = 1; i < queryDsc.whereClauses.size() && !endOfWhereList; i++){
		whereClauseDsc = queryDsc.whereClauses.get(i);
		
		if (whereClauseDsc.isValid() 
			&& prevWhereClauseDsc.selectedOperator != SQLQueryExecutor.logicOperator.NONE) {
		  sb.append("\n");
		  sb.append(prevWhereClauseDsc.selectedOperator);
		  sb.append(" ");
		  sb.append(alias);
		  sb.append(".");
		  sb.append(whereClauseDsc.toString());
		  
		  prevWhereClauseDsc = whereClauseDsc;
		}
		else{
		  endOfWhereList = true;
		}
	      }
	      // The navigation filter set by changeClassResult is joined with AND after the user's
	      // clauses.
	      if (queryDsc.navigationFilter != null) {
		sb.append("\n");
		sb.append("AND ");
		sb.append(alias);
		sb.append(".");		
		sb.append(queryDsc.navigationFilter);
	      }
	    }
	    
	    if (queryDsc.selectedOrderByProp != null
		    && queryDsc.selectedOrderByDir != null){
		sb.append("\n");
		sb.append("ORDER BY ");
		sb.append(alias);
		sb.append(".");
		// Property names with spaces are quoted the same way as class segments.
		if (queryDsc.selectedOrderByProp.contains(" ")) {
		  sb.append("\"");
		}
		sb.append(queryDsc.selectedOrderByProp);
		if (queryDsc.selectedOrderByProp.contains(" ")) {
		  sb.append("\"");
		}

		sb.append(" ");
		// The combo offers 'DSC'; any value other than 'ASC' is written as 'DESC'.
		if (queryDsc.selectedOrderByDir.equals(direction[0])){
		    sb.append(queryDsc.selectedOrderByDir);
		}
		else{
		    sb.append("DESC");
		}
	    }
	    // LIMIT and OFFSET follow on the same line, each with a leading space; the change*Value
	    // methods have already normalised their values.
	    if (queryDsc.selectedLimit != null) {
              sb.append(" LIMIT ");
              sb.append(queryDsc.selectedLimit);
	    }
	    if (queryDsc.selectedOffset != null) {
              sb.append(" OFFSET ");
              sb.append(queryDsc.selectedOffset);
	    }
	}
	
	// The builder writes both its own pane and the browser's advanced tab, so Execute from either
	// place sees the same text.
	if (action){
	    EnterpriseManagerFrame.aQBStmtTextArea.setText(sb.toString());
	    EMObjectBrowserPanel.oBrowserAdvancedStmtTextArea.setText(sb.toString());
	}
	else{
	    EMObjectBrowserPanel.oBrowserStmtTextArea.setText(sb.toString());
	}

    }
    
    /**
     * The query tab decides which statement, snapshot, namespace and descriptor Parse, Execute and
     * Save use: the basic panel's when it is selected, the advanced tab's otherwise; the three
     * getters below make the same choice.
     */
    String getObjectBrowserStmtText(){
	String ret = "";
	if (EMObjectBrowserPanel.oBrowserQueryTabbedPane.getSelectedComponent() == EMObjectBrowserPanel.oBrowserQueryPanel){
	    ret = EMObjectBrowserPanel.oBrowserStmtTextArea.getText();
	}
	else {
	    ret = EMObjectBrowserPanel.oBrowserAdvancedStmtTextArea.getText();
	}
	
	return ret;
    }
    
    String getObjectBrowserSelectedSnapshot(){
	String ret = null;
	if (EMObjectBrowserPanel.oBrowserQueryTabbedPane.getSelectedComponent() == EMObjectBrowserPanel.oBrowserQueryPanel){
	    ret = selectedSnapshot;
	}
	else {
	    ret = aQBSelectedSnapshot;
	}
	
	return ret;
    }
    
    String getObjectBrowserSelectedNamespace(){
	String ret = null;
	if (EMObjectBrowserPanel.oBrowserQueryTabbedPane.getSelectedComponent() == EMObjectBrowserPanel.oBrowserQueryPanel){
	    ret = selectedNspace;
	}
	else {
	    ret = aQBSelectedNspace;
	}
	
	return ret;
    }
    
    SQLQueryExecutor.QueryDescriptor getObjectBrowserSelectedQueryDsc(){
	SQLQueryExecutor.QueryDescriptor ret = null;
	if (EMObjectBrowserPanel.oBrowserQueryTabbedPane.getSelectedComponent() == EMObjectBrowserPanel.oBrowserQueryPanel){
	    ret = selectedQueryDsc;
	}
	else {
	    ret = aQBSelectedQueryDsc;
	}
	
	return ret;	
    }
    
    /**
     * Reloads the snapshot list, then the namespace list for the chosen snapshot; reselecting the
     * stored namespace fires that combo's action event, which is what runs changeNamespace and
     * refills the class and clause controls.
     */
    void refreshBrowserQueryPanel(boolean action){
	selectedSnapshot = refreshSnapshotComboBox(dbManager.getDBSnapshots(), action );
	changeSnapshot(selectedSnapshot);
    }
    
    /**
     * Records the snapshot and reloads its namespaces, element 1 of the Vector from
     * getSchemaNamespaces, keeping selectedNspace selected when it exists there. The tooltip shows
     * the namespace actually selected.
     */
    void changeSnapshot(String selSnapshot){
	selectedSnapshot = selSnapshot;
	String[] nsNames = current.dbManager.getSchemaNamespaces(selectedSnapshot, false).get(1);
	EMObjectBrowserPanel.oBrowserNsComboBox.setModel(new DefaultComboBoxModel<>(nsNames));
	EMObjectBrowserPanel.oBrowserNsComboBox.setSelectedItem(selectedNspace);
	
	String curNs = (String)EMObjectBrowserPanel.oBrowserNsComboBox.getSelectedItem();
	EMObjectBrowserPanel.oBrowserNsComboBox.setToolTipText("CURRENT_NAMESPACE " + curNs);
    }
    
    /**
     * Rebuilds the basic panel for a namespace: the class combo, a new descriptor for the first
     * class and all clause controls, then the statement. The descriptor is fetched with
     * selectedNspace, which the namespace combo handler sets to namesp before calling. With action
     * true the combo models are reused and the descriptor's where clauses are cleared. The current
     * where clause is reset to a relational, unjoined clause holding the refresh methods'
     * defaults. Without classes every control is reset against a null descriptor and the pane is
     * cleared.
     */
    void changeNamespace(String namesp, boolean action){
	String[] classNames = dbManager.getSchemaClasses(selectedSnapshot, namesp);

	EMObjectBrowserPanel.oBrowserOnlyClassCheckBox.setSelected(false);
	
	selectedClass = refreshFromClassComboBox(classNames, action );

	if (selectedClass != null){
            selectedQueryDsc = null;
	    selectedQueryDsc = dbManager.getQueryDescriptor(selectedSnapshot, selectedNspace, selectedClass);
            selectedQueryDsc.isOnlyClass = false;
	    if (action)
		selectedQueryDsc.clearWhereClauseList();	    
	    
	    selectedQueryDsc.selectedResultClass = refreshResultsClassComboBox(selectedQueryDsc, action );

            SQLQueryExecutor.QueryDescriptor.WhereClauseDescriptor whereClauseDsc = selectedQueryDsc.getCurrentWhereClause();
            whereClauseDsc.selectedCondition = SQLQueryExecutor.conditionType.RELATION;
	    whereClauseDsc.selectedWhereProp = refreshWherePropertiesComboBox(selectedQueryDsc, action );
	    whereClauseDsc.selectedWhereOperator = refreshWhereOperatorComboBox(selectedQueryDsc, action );
	    whereClauseDsc.selectedWhereValue = refreshWhereValueTextField(selectedQueryDsc);
            whereClauseDsc.selectedOperator = SQLQueryExecutor.logicOperator.NONE;
	    
	    selectedQueryDsc.selectedOrderByProp = refreshOrderByPropertiesComboBox(selectedQueryDsc, action );
	    selectedQueryDsc.selectedOrderByDir = refreshOrderByDirectionComboBox(selectedQueryDsc, action );
	    
	    refreshQueryStmtPanel(selectedQueryDsc, false);
	}
	else{
	    selectedQueryDsc = null;
	    refreshResultsClassComboBox(selectedQueryDsc, action );
	    refreshWherePropertiesComboBox(selectedQueryDsc, action );
	    refreshWhereOperatorComboBox(selectedQueryDsc, action );
	    refreshWhereValueTextField(selectedQueryDsc);
	    refreshOrderByPropertiesComboBox(selectedQueryDsc, action );
	    refreshOrderByDirectionComboBox(selectedQueryDsc, action );

	    refreshQueryStmtPanel(selectedQueryDsc, false);
	}
    }
    
    /**
     * Replaces the basic descriptor for a newly chosen FROM class and resets the result class,
     * where, order-by, limit and offset controls in the same order as changeNamespace, with fresh
     * models; the where clause list is not cleared here.
     */
    void changeClass(String snapshot, String namesp, String cls){
	selectedQueryDsc = null;
	selectedQueryDsc = dbManager.getQueryDescriptor(snapshot, namesp, cls);

	EMObjectBrowserPanel.oBrowserOnlyClassCheckBox.setSelected(false);
        // ONLY starts off, matching the check box just cleared.
        selectedQueryDsc.isOnlyClass = false;
	
	selectedQueryDsc.selectedResultClass = refreshResultsClassComboBox(selectedQueryDsc, false );
	
        SQLQueryExecutor.QueryDescriptor.WhereClauseDescriptor whereClauseDsc = selectedQueryDsc.getCurrentWhereClause();
        whereClauseDsc.selectedCondition = SQLQueryExecutor.conditionType.RELATION;
	whereClauseDsc.selectedWhereProp = refreshWherePropertiesComboBox(selectedQueryDsc, false );
	whereClauseDsc.selectedWhereOperator = refreshWhereOperatorComboBox(selectedQueryDsc, false );
	whereClauseDsc.selectedWhereValue = refreshWhereValueTextField(selectedQueryDsc);
        whereClauseDsc.selectedOperator = SQLQueryExecutor.logicOperator.NONE;
	
	selectedQueryDsc.selectedOrderByProp = refreshOrderByPropertiesComboBox(selectedQueryDsc, false );
	selectedQueryDsc.selectedOrderByDir = refreshOrderByDirectionComboBox(selectedQueryDsc, false );
	
	refreshQueryStmtPanel(selectedQueryDsc, false);
    }

    /**
     * Records the chosen result class and re-renders. Callers pass onlyClass as 'selected index is
     * not 0': any result class other than the first adds the navigation filter '<result class> IS
     * NOT NULL', which refreshQueryStmtPanel writes as the WHERE or as a trailing AND. Example:
     * picking 'Person.address' gives 'WHERE c.Person.address IS NOT NULL'. The tooltip of the
     * builder list or the basic combo, chosen by action, is updated even without a descriptor.
     */
    void changeClassResult(SQLQueryExecutor.QueryDescriptor qDesc, String selResClass, boolean onlyClass, boolean action){
      if (qDesc != null) {
        qDesc.selectedResultClass = selResClass;
        if(onlyClass){
          qDesc.navigationFilter = qDesc.selectedResultClass + " IS NOT NULL";
        } else {
          qDesc.navigationFilter = null;
        }
        refreshQueryStmtPanel(qDesc, action);
      }
      
      if (action) {
	EnterpriseManagerFrame.aQBFromResultList.setToolTipText(selResClass);
      } else {
	EMObjectBrowserPanel.oBrowserResultClassComboBox.setToolTipText(selResClass);
      }
    }
    
    /**
     * Applies the where check box: ticked enables the three controls and copies their current
     * values into the current where clause, a blank value stored as null; unticked disables them
     * and clears property, operator and value. selectedQueryDsc must be set.
     */
    void changeWhereClause(){
        SQLQueryExecutor.QueryDescriptor.WhereClauseDescriptor whereClauseDsc = selectedQueryDsc.getCurrentWhereClause();
	if (EMObjectBrowserPanel.oBrowserWhereCheckBox.isSelected()){
	    EMObjectBrowserPanel.oBrowserWhereOperatorComboBox.setEnabled(true);
	    EMObjectBrowserPanel.oBrowserWhereRelationTextField.setEnabled(true);
	    EMObjectBrowserPanel.oBrowserWherePropertiesComboBox.setEnabled(true);
				
	    whereClauseDsc.selectedWhereProp = (String)EMObjectBrowserPanel.oBrowserWherePropertiesComboBox.getSelectedItem();
	    whereClauseDsc.selectedWhereOperator = (String)EMObjectBrowserPanel.oBrowserWhereOperatorComboBox.getSelectedItem();
	    
	    String tmp = EMObjectBrowserPanel.oBrowserWhereRelationTextField.getText().trim();
	    if (tmp.length() > 0){
		whereClauseDsc.selectedWhereValue = tmp;
	    }
	    else{
		whereClauseDsc.selectedWhereValue = null;
	    }
	}
	else{
	    EMObjectBrowserPanel.oBrowserWhereOperatorComboBox.setEnabled(false);
	    EMObjectBrowserPanel.oBrowserWhereRelationTextField.setEnabled(false);
	    EMObjectBrowserPanel.oBrowserWherePropertiesComboBox.setEnabled(false);
	    whereClauseDsc.selectedWhereProp = null;
	    whereClauseDsc.selectedWhereOperator = null;
	    whereClauseDsc.selectedWhereValue = null;
	}
	    
	refreshQueryStmtPanel(selectedQueryDsc, false);
    }
    
    /**
     * Same pattern for ORDER BY: ticking copies both combo selections, unticking nulls both, and
     * refreshQueryStmtPanel writes ORDER BY only when both are set.
     */
    void changeOrderByClause(){
	if (EMObjectBrowserPanel.oBrowserOrderByCheckBox.isSelected()){
	    EMObjectBrowserPanel.oBrowserOrderByPropertiesComboBox.setEnabled(true);
	    EMObjectBrowserPanel.oBrowserOrderByDirectionComboBox.setEnabled(true);
				
	    selectedQueryDsc.selectedOrderByProp = (String)EMObjectBrowserPanel.oBrowserOrderByPropertiesComboBox.getSelectedItem();
	    selectedQueryDsc.selectedOrderByDir = (String)EMObjectBrowserPanel.oBrowserOrderByDirectionComboBox.getSelectedItem();
	}
	else{
	    EMObjectBrowserPanel.oBrowserOrderByPropertiesComboBox.setEnabled(false);
	    EMObjectBrowserPanel.oBrowserOrderByDirectionComboBox.setEnabled(false);
	    selectedQueryDsc.selectedOrderByProp = null;
	    selectedQueryDsc.selectedOrderByDir = null;
	}
	    
	refreshQueryStmtPanel(selectedQueryDsc, false);
    }

	/**
	 * Applies the limit check box. Ticked stores the trimmed text when not blank; unlike
	 * changeLimitValue it does not check for a positive number, so the text is rendered as typed.
	 * Unticked removes LIMIT.
	 */
	void changeLimitClause() {
		if (EMObjectBrowserPanel.oBrowserLimitCheckBox.isSelected()) {
			EMObjectBrowserPanel.oBrowserLimitTextField.setEnabled(true);
			String value =
							EMObjectBrowserPanel.oBrowserLimitTextField.getText().trim();
			if (value.length() > 0) {
				selectedQueryDsc.selectedLimit = value;
			} else {
				selectedQueryDsc.selectedLimit = null;
			}
		} else {
			EMObjectBrowserPanel.oBrowserLimitTextField.setEnabled(false);
			selectedQueryDsc.selectedLimit = null;
		}
		refreshQueryStmtPanel(selectedQueryDsc, false);
	}

	/**
	 * Runs on each edit of the limit field. The limit is kept only when the text parses to a
	 * positive int, in normalised form: '007' gives '7', while '0', '-5', '12a' or blank remove
	 * LIMIT. The check box state is not read here.
	 */
	void changeLimitValue() {
		String value =
						EMObjectBrowserPanel.oBrowserLimitTextField.getText().trim();

		selectedQueryDsc.selectedLimit = null;
		if (value.length() > 0) try {
			if (Integer.parseInt(value) > 0) {
				selectedQueryDsc.selectedLimit =
								Integer.valueOf(value).toString();
			}
		} catch (NumberFormatException e) {
			// do nothing
		}
		refreshQueryStmtPanel(selectedQueryDsc, false);
	}

	/**
	 * Offset counterpart of changeLimitClause.
	 */
	void changeOffsetClause() {
		if (EMObjectBrowserPanel.oBrowserOffsetCheckBox.isSelected()) {
			EMObjectBrowserPanel.oBrowserOffsetTextField.setEnabled(true);
			String value =
							EMObjectBrowserPanel.oBrowserOffsetTextField.getText().trim();
			if (value.length() > 0) {
				selectedQueryDsc.selectedOffset = value;
			} else {
				selectedQueryDsc.selectedOffset = null;
			}
		} else {
			EMObjectBrowserPanel.oBrowserOffsetTextField.setEnabled(false);
			selectedQueryDsc.selectedOffset = null;
		}
		refreshQueryStmtPanel(selectedQueryDsc, false);
	}

	/**
	 * Offset counterpart of changeLimitValue: only a positive int survives, so an offset of 0 is
	 * dropped rather than written as OFFSET 0.
	 */
	void changeOffsetValue() {
		String value =
						EMObjectBrowserPanel.oBrowserOffsetTextField.getText().trim();

		selectedQueryDsc.selectedOffset = null;
		if (value.length() > 0) try {
			if (Integer.parseInt(value) > 0)
				selectedQueryDsc.selectedOffset =
								Integer.valueOf(value).toString();
		} catch (NumberFormatException e) {
			// do nothing
		}
		refreshQueryStmtPanel(selectedQueryDsc, false);
	}

	/**
	 * Handles builder list selections once adjusting ends. A FROM class rebuilds the descriptor
	 * through aQBChangeClass; a result class passes 'index not 0' to changeClassResult as the
	 * navigation filter switch; a where property is stored on the current clause and rendered. In
	 * the applied where clauses list, Edit and Remove are enabled only when a row is selected and
	 * no clause is being edited, that is editedWhereClausePosition is -1.
	 */
	public void valueChanged(ListSelectionEvent evt) {
		if (!evt.getValueIsAdjusting()) {
			Object _source = evt.getSource();

			if (_source == EnterpriseManagerFrame.aQBFromClassList) {
				// change the class
				aQBSelectedClass =
								EnterpriseManagerFrame.aQBFromClassList.getSelectedValue();
				if (aQBSelectedClass != null) {
					aQBChangeClass(aQBSelectedSnapshot, aQBSelectedNspace,
								aQBSelectedClass);
				}
			} else if (_source == EnterpriseManagerFrame.aQBFromResultList) {
				// change the selected class result
				String selectedResultClass =
								EnterpriseManagerFrame.aQBFromResultList.getSelectedValue();
				if (selectedResultClass != null) {
					int index =
									EnterpriseManagerFrame.aQBFromResultList.getSelectedIndex();
					changeClassResult(aQBSelectedQueryDsc, selectedResultClass,
								index != 0, true);
				}
			} else if (_source ==
						EnterpriseManagerFrame.aQBWhereClausePropertiesList) {
				// change the selected where clause property
				String selectedWhereProp =
								EnterpriseManagerFrame.aQBWhereClausePropertiesList.getSelectedValue();

				if (selectedWhereProp != null) {
					aQBSelectedQueryDsc.getCurrentWhereClause().selectedWhereProp =
									selectedWhereProp;
					EnterpriseManagerFrame.aQBWhereClausePropertiesList.setToolTipText(selectedWhereProp);
					refreshQueryStmtPanel(aQBSelectedQueryDsc, true);
				}
			} else if (_source ==
						EnterpriseManagerFrame.aQBWhereClauseCurrentList) {
				// selected an item in the current where caluses
				if (EnterpriseManagerFrame.aQBWhereClauseCurrentList.getSelectedIndex() !=
							-1 &&
							aQBSelectedQueryDsc.editedWhereClausePosition == -1) {
					EnterpriseManagerFrame.aQBWhereClauseEditButton.setEnabled(true);
					EnterpriseManagerFrame.aQBWhereClauseRemoveButton.setEnabled(true);
				} else {
					EnterpriseManagerFrame.aQBWhereClauseEditButton.setEnabled(false);
					EnterpriseManagerFrame.aQBWhereClauseRemoveButton.setEnabled(false);
				}
			}
		}
	}

	/**
	 * Dispatches by component class. The checks do not overlap in Swing's hierarchy: JRadioButton
	 * and JCheckBox are toggle buttons, not JButtons, and MOTOMenuItem is a JMenuItem, so it
	 * reaches the menu handler.
	 */
	public void actionPerformed(ActionEvent aE) {
		Object source = aE.getSource();

		if (source instanceof JButton) {
			// from a button
			actionPerformedFromButton(source);
		} else if (source instanceof JMenuItem) {
			// from a menu item
			actionPerformedFromMenuItem((JMenuItem) source);
		} else if (source instanceof JRadioButton) {
			// from a radio button
			actionPerformedFromRadioButton(source);
		} else if (source instanceof JComboBox) {
			// from a combo box
			actionPerformedFromComboBox(source);
		} else if (source instanceof JCheckBox) {
			actionPerformedFromCheckBox(source);
		}
	}

	/**
	 * Handles button clicks by comparing the source with the button fields. Long work leaves the
	 * event thread: statistics through a new thread that queues the database call with
	 * invokeLater, and query execution through a new thread running this displayer's run().
	 */
	void actionPerformedFromButton(Object source) {
		if (source == EMObjectBrowserPanel.oBrowserAdvancedQueryButton) {
			// advanced query builder button, show the dialog if not already visible
			if (!EnterpriseManagerFrame.advancedQueryBuilderDialog.isVisible()) {
				showAdvancedQueryBuilderDialog();
			}
		} else if (source == EMObjectBrowserPanel.oBrowserStatsRefreshButton) {
			// data statistics refresh button
			final String snapshot =
							(String) EMObjectBrowserPanel.oBrowserStatsFromSnapshotComboBox.getSelectedItem();
			final String nspace =
							(String) EMObjectBrowserPanel.oBrowserStatsNsComboBox.getSelectedItem();
			final boolean subNs =
							EMObjectBrowserPanel.oBrowserStatsSubNsCheckBox.isSelected();

			// Store the chosen statistics settings now so setCurrent and
			// refreshBrowserStatisticsPanel reproduce them.
			statsSelectedSnapshot = snapshot;
			statsSelectedNspace = nspace;
			statsSubNsChecked = subNs;
			// load the statistics on a separate thread
			(new Thread(new Runnable() {
				public void run() {
					loadAndRefreshDataStatisticsTable(snapshot, nspace, subNs);
				}
			})).start();
		} else if (source == EMObjectBrowserPanel.oBrowserResultPreviousButton) {
			// result set previous button
			int index =
							EMObjectBrowserPanel.oBrowserResultOffsetComboBox.getSelectedIndex();

			// Previous and Next only move the offset combo; its action event then pages the table
			// through refreshResultTableView.
			EMObjectBrowserPanel.oBrowserResultOffsetComboBox.setSelectedIndex(index -
						1);
		} else if (source == EMObjectBrowserPanel.oBrowserResultNextButton) {
			// result set next button
			int index =
							EMObjectBrowserPanel.oBrowserResultOffsetComboBox.getSelectedIndex();

			EMObjectBrowserPanel.oBrowserResultOffsetComboBox.setSelectedIndex(index +
						1);
		} else if (source ==
					EMObjectBrowserPanel.oBrowserDataShowHideTreeButton) {
			// show/hide tree button
			EnterpriseManagerFrame.showHideTree();
		} else if (source == EMObjectBrowserPanel.oBrowserRefreshButton) {
			// refresh button
			refreshObjectBrowsers();
		} else if (source == EMObjectBrowserPanel.oBrowserSaveButton) {
			// save query button
			saveCurrentQuery();
		} else if (source == EMObjectBrowserPanel.oBrowserResetQueryButton) {
			// reset query button
			resetQueryEditor();
		} else if (source == EMObjectBrowserPanel.oBrowserClearMsgButton) {
			// clear message button
			EMObjectBrowserPanel.oBrowserMessageTextArea.setText("");
		} else if (source == EMObjectBrowserPanel.oBrowserParseQueryButton) {
			// parse query button
			parseQuery(getObjectBrowserStmtText(),
						getObjectBrowserSelectedSnapshot(),
						getObjectBrowserSelectedNamespace());
		} else if (source == EMObjectBrowserPanel.oBrowserExecuteQueryButton) {
			// execute query button, thread
			(new Thread(this)).start();
		} else if (source == EMObjectBrowserPanel.oBrowserCancelQueryButton) {
			// cancel query button
			cancelQueryExecution();
		} else if (source == EMDatabasePanel.dbObjectBrowserButton) {
			// Opens this browser's node under 'Data', identified by getName.
			String windowTitle = getName();

			// display panels
			EnterpriseManagerFrame.selectDBSubNode("Data", windowTitle);
		} else if (source == EnterpriseManagerFrame.imageViewerLoadButton) {
			// upload image button from the image viewer dialog
			uploadImageFromFile(EnterpriseManagerFrame.imageViewerDialog);
		} else if (source == EnterpriseManagerFrame.imageViewerSaveAsButton) {
			// save the mediaValue to a file
			saveMediaToFile(EnterpriseManagerFrame.imageViewerDialog,
						dbManager, selectedNode.getMediaData(),
						selectedNode.mtAttributeDefinitionType,
						selectedNode.getFullName());
		} else if (source == EnterpriseManagerFrame.imageViewerCommitButton) {
			// comit image modification
			commitImageUpdate();
		} else if (source == EnterpriseManagerFrame.imageViewerCloseButton) {
			// close button
			ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.imageViewerDialog);
		} else if (source == EnterpriseManagerFrame.updatePropertyCommitButton) {
			// commit update button
			String value = "";

			// Only the New value radio uses typed text; default, MT_NULL and null are applied by
			// updatePropertyCommit from the radio state, so value stays empty for them.
			if (EnterpriseManagerFrame.updatePropertyNewRadioButton.isSelected()) {
				value =
								EnterpriseManagerFrame.updatePropertyTextArea.getText().trim();
			}
			// erase information
			EnterpriseManagerFrame.updatePropertyTextArea.setText("");

			// hide dialog
			ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.updatePropertyDialog);

			// commit update
			updatePropertyCommit(value);
		} else if (source == EnterpriseManagerFrame.updatePropertyCancelButton) {
			// cancel clears the text and hides the dialog
			EnterpriseManagerFrame.updatePropertyTextArea.setText("");
			ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.updatePropertyDialog);
		} else if (source == EnterpriseManagerFrame.aQBWhereClauseApplyButton) {
			// display new clause in the current where list
			if (aQBSelectedQueryDsc.editedWhereClausePosition != -1) {
				// this is an update to an already existing where clause
				SQLQueryExecutor.QueryDescriptor.WhereClauseDescriptor wClause =
								aQBSelectedQueryDsc.getCurrentWhereClause();
				((DefaultListModel) EnterpriseManagerFrame.aQBWhereClauseCurrentList.getModel()).setElementAt(wClause.toString(true),
							aQBSelectedQueryDsc.editedWhereClausePosition);

				// reset once update is completed
				aQBSelectedQueryDsc.resetEditedWhereClauseToCurrent();
				// update the where clause property list
				resetAQBWherePropertiesList(aQBSelectedQueryDsc);
			} else {
				// create a new where clause
				SQLQueryExecutor.QueryDescriptor.WhereClauseDescriptor wClause =
								aQBSelectedQueryDsc.getCurrentWhereClause();
				((DefaultListModel) EnterpriseManagerFrame.aQBWhereClauseCurrentList.getModel()).addElement(wClause.toString(true));

				// create a new current wherec clause
				aQBSelectedQueryDsc.createCurrentWhereClause();
				// reset the pane to default
				resetAQBWherePropertiesList(aQBSelectedQueryDsc);
			}

			// refresh the stmt panel
			refreshQueryStmtPanel(aQBSelectedQueryDsc, true);
		} else if (source == EnterpriseManagerFrame.aQBWhereClauseEditButton) {
			// edit the selected where clause
			int index =
							EnterpriseManagerFrame.aQBWhereClauseCurrentList.getSelectedIndex();
			if (index != -1) {
				aQBEditWherePropertiesList(aQBSelectedQueryDsc, index);
			}
		} else if (source == EnterpriseManagerFrame.aQBWhereClauseRemoveButton) {
			// remove selected where clause from the list
			int index =
							EnterpriseManagerFrame.aQBWhereClauseCurrentList.getSelectedIndex();
			DefaultListModel listModel =
							(DefaultListModel) EnterpriseManagerFrame.aQBWhereClauseCurrentList.getModel();
			// The list model and the descriptor's clause list are kept index-aligned, so the same
			// index is removed from both.
			if (index != -1 && index < listModel.getSize()) {
				listModel.removeElementAt(index);
				// remove the where clause from the list
				aQBSelectedQueryDsc.removeWhereClauseAt(index);
				// refresh the stmt panel
				refreshQueryStmtPanel(aQBSelectedQueryDsc, true);
			}
		} else if (source == EnterpriseManagerFrame.aQBExecuteButton) {
			// Set before the thread starts; run() reads and clears it.
			_clickFromAQBExecuteButton = true;
			(new Thread(this)).start();
		} else if (source == EnterpriseManagerFrame.aQBResetButton) {
			// reset all information to the default panel settings
			refreshAQBDialogPanel();
		} else if (source == EnterpriseManagerFrame.aQBParseButton) {
			// The builder reports the parse outcome in a dialog, while the details still go to the
			// browser's message area through parseQuery.
			String msg = "SQL Query script parsed with no errors.";

			if (!parseQuery(EnterpriseManagerFrame.aQBStmtTextArea.getText(),
						aQBSelectedSnapshot, aQBSelectedNspace)) {
				msg =
								"Parsing Error, see the Messages panel for details.";
			}
			DlgUtils.info(EnterpriseManagerFrame.advancedQueryBuilderDialog,
						msg, "Query Parsing");
		} else if (source == EnterpriseManagerFrame.aQBOKButton) {
			// just hide the dialog
			ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.advancedQueryBuilderDialog);
		} else if (source == EnterpriseManagerFrame.aQBCancelButton) {
			// reset to defaults first
			refreshAdvancedBrowserQueryPanel();
			// hide the dialog
			ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.advancedQueryBuilderDialog);
		}
	}

	/**
	 * Handles radio choices in the image viewer, the property update dialog and the builder's
	 * where clause. Image viewer choices set selectedNode.uploadedMediaFile and isMediaSetToNull,
	 * which the node holds for updateMediaData, and enable Commit only when something would
	 * change. Property dialog choices preview the value in the text area and leave it editable
	 * only for New. Builder choices update the current clause's condition or logic operator.
	 */
	void actionPerformedFromRadioButton(Object source) {
		if (source ==
					EnterpriseManagerFrame.imageViewerCurrentValueRadioButton) {
			// Back to the stored value: drop any chosen file and null request, and show the stored
			// image again.
			selectedNode.uploadedMediaFile = null;
			selectedNode.isMediaSetToNull = false;

			EnterpriseManagerFrame.imageViewerFilenameLabel.setText("");
			EnterpriseManagerFrame.imageViewerDisplayLabel.setIcon(new ImageIcon(selectedNode.getMediaData()));
			EnterpriseManagerFrame.imageViewerSizeValueLabel.setText(""+
						selectedNode.mediaDataSz);

			EnterpriseManagerFrame.imageViewerLoadButton.setEnabled(false);
			EnterpriseManagerFrame.imageViewerSaveAsButton.setEnabled(true);
			EnterpriseManagerFrame.imageViewerCommitButton.setEnabled(false);
		} else if (source ==
					EnterpriseManagerFrame.imageViewerNullValueRadioButton) {
			selectedNode.isMediaSetToNull = true;

			EnterpriseManagerFrame.imageViewerFilenameLabel.setText("");
			EnterpriseManagerFrame.imageViewerDisplayLabel.setIcon(null);
			EnterpriseManagerFrame.imageViewerSizeValueLabel.setText("0");

			EnterpriseManagerFrame.imageViewerLoadButton.setEnabled(false);
			EnterpriseManagerFrame.imageViewerSaveAsButton.setEnabled(false);
			EnterpriseManagerFrame.imageViewerCommitButton.setEnabled(true);
		} else if (source ==
					EnterpriseManagerFrame.imageViewerNewValueRadioButton) {
			selectedNode.isMediaSetToNull = false;

			EnterpriseManagerFrame.imageViewerLoadButton.setEnabled(true);
			// Commit and Save As need a file already chosen with Load.
			if (selectedNode.uploadedMediaFile != null) {
				EnterpriseManagerFrame.imageViewerSaveAsButton.setEnabled(true);
				EnterpriseManagerFrame.imageViewerCommitButton.setEnabled(true);
			} else {
				EnterpriseManagerFrame.imageViewerSaveAsButton.setEnabled(false);
				EnterpriseManagerFrame.imageViewerCommitButton.setEnabled(false);
			}
		} else if (source ==
					EnterpriseManagerFrame.updatePropertyCurrentRadioButton) {
			// show the current property value
			EnterpriseManagerFrame.updatePropertyTextArea.setEditable(false);
			EnterpriseManagerFrame.updatePropertyValueComboBox.setEnabled(false);
			// Showing the current value commits nothing, so Commit is disabled.
			EnterpriseManagerFrame.updatePropertyCommitButton.setEnabled(false);

			EnterpriseManagerFrame.displayWaitCursor(EnterpriseManagerFrame.updatePropertyTextArea);
			EnterpriseManagerFrame.updatePropertyTextArea.setText(selectedNode.getStringValue());
			EnterpriseManagerFrame.displayDefaultCursor(EnterpriseManagerFrame.updatePropertyTextArea);
		} else if (source ==
					EnterpriseManagerFrame.updatePropertyDefaultRadioButton) {
			// show the default property value
			EnterpriseManagerFrame.updatePropertyTextArea.setEditable(false);
			EnterpriseManagerFrame.updatePropertyValueComboBox.setEnabled(false);
			EnterpriseManagerFrame.updatePropertyCommitButton.setEnabled(true);

			EnterpriseManagerFrame.displayWaitCursor(EnterpriseManagerFrame.updatePropertyTextArea);
			EnterpriseManagerFrame.updatePropertyTextArea
						.setText(selectedNode.getStringDefaultValue());
			EnterpriseManagerFrame.displayDefaultCursor(EnterpriseManagerFrame.updatePropertyTextArea);
		} else if (source ==
					EnterpriseManagerFrame.updatePropertyMtNullRadioButton) {
			// show default mt_null
			EnterpriseManagerFrame.updatePropertyTextArea.setEditable(false);
			EnterpriseManagerFrame.updatePropertyCommitButton.setEnabled(true);

			EnterpriseManagerFrame.displayWaitCursor(EnterpriseManagerFrame.updatePropertyTextArea);
			EnterpriseManagerFrame.updatePropertyTextArea.setText("MT_NULL");
			EnterpriseManagerFrame.displayDefaultCursor(EnterpriseManagerFrame.updatePropertyTextArea);
		} else if (source ==
					EnterpriseManagerFrame.updatePropertyNullRadioButton) {
			// show null
			EnterpriseManagerFrame.updatePropertyTextArea.setEditable(false);
			EnterpriseManagerFrame.updatePropertyValueComboBox.setEnabled(false);
			EnterpriseManagerFrame.updatePropertyCommitButton.setEnabled(true);

			EnterpriseManagerFrame.displayWaitCursor(EnterpriseManagerFrame.updatePropertyTextArea);
			EnterpriseManagerFrame.updatePropertyTextArea.setText("null");
			EnterpriseManagerFrame.displayDefaultCursor(EnterpriseManagerFrame.updatePropertyTextArea);
		} else if (source ==
					EnterpriseManagerFrame.updatePropertyNewRadioButton) {
			EnterpriseManagerFrame.displayWaitCursor(EnterpriseManagerFrame.updatePropertyTextArea);
			EnterpriseManagerFrame.updatePropertyTextArea
						.setText(selectedNode.getStringValue());
			EnterpriseManagerFrame.displayDefaultCursor(EnterpriseManagerFrame.updatePropertyTextArea);
			EnterpriseManagerFrame.updatePropertyTextArea.setEditable(true);

			// The value choice combo is offered only when the node has a list of allowed values;
			// selecting index 0 fills the text through actionPerformedFromComboBox.
			if (selectedNode.getValueChoice() != null) {
				EnterpriseManagerFrame.updatePropertyValueComboBox.setEnabled(true);
				// set the selected valued
				EnterpriseManagerFrame.updatePropertyValueComboBox.
							setSelectedIndex(0);
			}
			EnterpriseManagerFrame.updatePropertyCommitButton.setEnabled(true);
		} else if (source ==
					EnterpriseManagerFrame.aQBWhereClauseRelationRadioButton) {
			// relation condition type
			aQBUpdateWhereClauseCondition(SQLQueryExecutor.conditionType.RELATION);
		} else if (source ==
					EnterpriseManagerFrame.aQBWhereClauseLikeRadioButton) {
			// like condition type
			aQBUpdateWhereClauseCondition(SQLQueryExecutor.conditionType.LIKE);
		} else if (source ==
					EnterpriseManagerFrame.aQBWhereClauseIsNullRadioButton) {
			// is null condition type
			aQBUpdateWhereClauseCondition(SQLQueryExecutor.conditionType.IS_NULL);
		} else if (source ==
					EnterpriseManagerFrame.aQBWhereClauseIsNotNullRadioButton) {
			// is not null condition type
			aQBUpdateWhereClauseCondition(SQLQueryExecutor.conditionType.IS_NOT_NULL);
		} else if (source ==
					EnterpriseManagerFrame.aQBWhereClauseANDRadioButton) {
			// and logic operator
			aQBUpdateWhereClauseLogic(SQLQueryExecutor.logicOperator.AND);
		} else if (source ==
					EnterpriseManagerFrame.aQBWhereClauseORRadioButton) {
			// or logic operator
			aQBUpdateWhereClauseLogic(SQLQueryExecutor.logicOperator.OR);
		} else if (source ==
					EnterpriseManagerFrame.aQBWhereClauseNoneRadioButton) {
			// none logic operator type
			aQBUpdateWhereClauseLogic(SQLQueryExecutor.logicOperator.NONE);
		}
	}

  // --- Events Dispatchers ---

  // ActionListener
  void actionPerformedFromMenuItem(JMenuItem mi)
  {
    // Each item acts on selectedNode, which the popup builder set when the menu opened; several
    // items only report that the operation is not enabled.
    if (mi == editItem) {
      // Arguments map as: isMtNullValue becomes mtNullButtonEnabled, isNullValueAllowed
      // nullButtonEnabled, isMtNullable listNullMode, and getValueChoice the value list.
      showUpdatePropertyDialog(selectedNode.getFullName(),
          selectedNode.typeName,
          selectedNode.getStringValue(),
          selectedNode.isDefaultValue,
          selectedNode.isMtNullValue,
          selectedNode.isNullValueAllowed(),
          selectedNode.isMtNullable,
          selectedNode.getValueChoice());
    }
    else if (mi == viewMediaItem) {
      showImageViewerDialog(selectedNode.getFullName(), "",
                            new ImageIcon(selectedNode.getMediaData()),
                            selectedNode.mediaDataSz);
    }
    else if (mi == playMediaItem) {
      DlgUtils.info("Operation not enabled.");
    }
    else if (mi == saveAsMediaItem) {
      saveMediaToFile(EnterpriseManagerFrame.getFrame(), dbManager,
                      selectedNode.getMediaData(),
                      selectedNode.mtAttributeDefinitionType,
                      selectedNode.getFullName());
    }
    else if (mi == uploadMediaItem) {
      uploadMediaFromFile(EnterpriseManagerFrame.getFrame());
    }
    else if (mi == setNullMediaItem) {
      setMediaToNull();
    }
    else if (mi == setMtNullMediaItem) {
      setMediaToMtNull();
    }
    else if (mi == addListElementItem) {
      DlgUtils.info("Operation not enabled.");
    }
    else if (mi == setNullListItem) {
      setListValueToNull();
    }
    else if (mi == setMtNullListItem) {
      setListValueToMtNull();
    }
    else if (mi == removeListItem) {
      removeListValue();
    }
    else if (mi == editListElementItem) {
      DlgUtils.info("Operation not enabled.");
    }
    else if (mi == removeListElementItem) {
      DlgUtils.info("Operation not enabled.");
    }
    else if (mi == removeAllSuccessorsItem) {
      DlgUtils.info("Operation not enabled.");
    }
    else if (mi == deleteObjectItem) {
      DlgUtils.info("Operation not enabled.");
    }
    else if (mi == removeSuccessorObjectItem) {
      DlgUtils.info("Operation not enabled.");
    }
    else if (mi == emptyMethodItem) {
      DlgUtils.info("Operation not enabled.");
    }
    else if (mi == viewObjectsItem) {
      viewDataFromStatisticsTable((String)EMObjectBrowserPanel.oBrowserStatsFromSnapshotComboBox.getSelectedItem(),
                                  EMObjectBrowserPanel.oBrowserStatsTable.getSelectedRow(),
                                  false);
    }
    else if (mi == viewOwnObjectsItem) {
      viewDataFromStatisticsTable((String)EMObjectBrowserPanel.oBrowserStatsFromSnapshotComboBox.getSelectedItem(),
                                  EMObjectBrowserPanel.oBrowserStatsTable.getSelectedRow(),
                                  true);
    }
    else if (mi == exportToFileItem) {
      // The CSV folder defaults to the database's CSV home on first use and then follows the
      // folder of the last chosen file.
      if (csvFilesDir == null) {
        csvFilesDir = current.dbManager.getCSVFilesHomeDir();
      }
      String defaultFileName = current.dbManager.getName() + "_stats.csv";
      File tFile = DlgUtils.chooseFileToSave("Export Statistics destination file", "csv", "Matisse CSV files", csvFilesDir, defaultFileName);
      if (tFile != null) {
        exportTableToCSVFile(tFile, EMObjectBrowserPanel.oBrowserStatsTable);
        csvFilesDir = tFile.getParent();
      }
    }
    else if (mi instanceof MOTOMenuItem) {
      // Method items open the SQL editor with a comment header followed by the CALL statement from
      // getMethodScript, for the user to fill in parameters.
      showInSQLEditor(
          "--\n"
          +
          "-- Execute a Method\n"
          +
          "--\n"
          +
          "-- Enter the Method parameters if any and Click 'Execute'.\n"
          +
          "--\n",
          ((MOTOMenuItem)mi).getMethodScript()
          );

    }
  }
  /**
   * Handles combo box selections, including those set in code. Basic panel combos write into
   * selectedQueryDsc and render with action false; builder combos write into aQBSelectedQueryDsc
   * and render with action true; statistics combos reload namespaces or the table. Descriptor
   * handlers do nothing while their descriptor is null.
   */
  void actionPerformedFromComboBox(Object oSource)
  {
    if (oSource == EnterpriseManagerFrame.updatePropertyValueComboBox) {
      // The index selects among the node's value choices; null means none applies and the current
      // value is shown.
      int ix = EnterpriseManagerFrame.updatePropertyValueComboBox.getSelectedIndex();
      String selected = selectedNode.getSelectedValueChoice(ix);
      EnterpriseManagerFrame.displayWaitCursor(EnterpriseManagerFrame.updatePropertyTextArea);
      if (selected != null) {
        EnterpriseManagerFrame.updatePropertyTextArea.setText(selected);
      }
      else {
        EnterpriseManagerFrame.updatePropertyTextArea.setText(selectedNode.getStringValue());
      }
      EnterpriseManagerFrame.displayDefaultCursor(EnterpriseManagerFrame.updatePropertyTextArea);
    }
    else if (oSource == EMObjectBrowserPanel.oBrowserResultLimitComboBox ||
        oSource == EMObjectBrowserPanel.oBrowserResultOffsetComboBox) {
      if (_isComponentEnabled) {
        // Both combos map indices into arrays: the offset index to a page in rowCntOffset, the
        // limit index to rows per page in rowCntLimit.
        refreshResultTableView(rowCntOffset[EMObjectBrowserPanel.oBrowserResultOffsetComboBox.getSelectedIndex()],
            rowCntLimit[EMObjectBrowserPanel.oBrowserResultLimitComboBox.getSelectedIndex()]);
      }
    }
    else if (oSource == EMObjectBrowserPanel.oBrowserFromSnapshotComboBox) {
      selectedSnapshot = (String)EMObjectBrowserPanel.oBrowserFromSnapshotComboBox.getSelectedItem();

      // Set readonly mode according to selected Snapshot entry
      readOnlyAccess = EMObjectBrowserPanel.oBrowserFromSnapshotComboBox.getSelectedIndex() != 0;

      changeSnapshot(selectedSnapshot);
    }
    else if (oSource == EMObjectBrowserPanel.oBrowserNsComboBox) {
      selectedNspace = (String)EMObjectBrowserPanel.oBrowserNsComboBox.getSelectedItem();
      EMObjectBrowserPanel.oBrowserNsComboBox.setToolTipText("CURRENT_NAMESPACE " + selectedNspace);
      // The chosen namespace goes to changeNamespace with fresh models (action false).
      changeNamespace(selectedNspace, false);
    }
    else if (oSource == EMObjectBrowserPanel.oBrowserFromClassComboBox) {
      selectedClass = (String)EMObjectBrowserPanel.oBrowserFromClassComboBox.getSelectedItem();
      changeClass(selectedSnapshot, selectedNspace, selectedClass);
    }
    else if (oSource == EMObjectBrowserPanel.oBrowserResultClassComboBox) {
      if (selectedQueryDsc != null) {
        String selectedResultClass = (String)EMObjectBrowserPanel.oBrowserResultClassComboBox.getSelectedItem();
        int selectedResultClause = EMObjectBrowserPanel.oBrowserResultClassComboBox.getSelectedIndex();
        // Index 0 is the class itself; any other entry switches on the navigation filter.
        changeClassResult(selectedQueryDsc, selectedResultClass, selectedResultClause != 0, false);
      }
    }
    else if(oSource == EMObjectBrowserPanel.oBrowserWherePropertiesComboBox) {
      if (selectedQueryDsc != null) {
        SQLQueryExecutor.QueryDescriptor.WhereClauseDescriptor whereDsc = selectedQueryDsc.getCurrentWhereClause();
        whereDsc.selectedWhereProp = (String)EMObjectBrowserPanel.oBrowserWherePropertiesComboBox.getSelectedItem();
        EMObjectBrowserPanel.oBrowserWherePropertiesComboBox.setToolTipText(whereDsc.selectedWhereProp);

        // Refresh Query label text
        refreshQueryStmtPanel(selectedQueryDsc, false);
      }
    }
    else if(oSource == EMObjectBrowserPanel.oBrowserWhereOperatorComboBox) {
      if (selectedQueryDsc != null) {
        SQLQueryExecutor.QueryDescriptor.WhereClauseDescriptor whereDsc = selectedQueryDsc.getCurrentWhereClause();
        whereDsc.selectedWhereOperator = (String)EMObjectBrowserPanel.oBrowserWhereOperatorComboBox.getSelectedItem();

        // Refresh Query label text
        refreshQueryStmtPanel(selectedQueryDsc, false);
      }
    }
    else if(oSource == EMObjectBrowserPanel.oBrowserOrderByPropertiesComboBox) {
      if (selectedQueryDsc != null) {
        selectedQueryDsc.selectedOrderByProp = (String)EMObjectBrowserPanel.oBrowserOrderByPropertiesComboBox.getSelectedItem();
        // Refresh Query label text
        refreshQueryStmtPanel(selectedQueryDsc, false);
      }
    }
    else if(oSource == EMObjectBrowserPanel.oBrowserOrderByDirectionComboBox) {
      if (selectedQueryDsc != null) {
        selectedQueryDsc.selectedOrderByDir = (String)EMObjectBrowserPanel.oBrowserOrderByDirectionComboBox.getSelectedItem();
        // Refresh Query label text
        refreshQueryStmtPanel(selectedQueryDsc, false);
      }
    }
    else if (oSource == EMObjectBrowserPanel.oBrowserStatsFromSnapshotComboBox) {
      String selectedSnap = (String)EMObjectBrowserPanel.oBrowserStatsFromSnapshotComboBox.getSelectedItem();
      String[] newNspaces;
      // Element 1 of getSchemaNamespaces holds the namespace names.
      newNspaces = current.dbManager.getSchemaNamespaces(selectedSnap, false).get(1);

      DefaultComboBoxModel dcbm = new DefaultComboBoxModel(newNspaces);
      EMObjectBrowserPanel.oBrowserStatsNsComboBox.setModel(dcbm);

      EMObjectBrowserPanel.oBrowserStatsNsComboBox.setSelectedItem(statsSelectedNspace);
      int index = EMObjectBrowserPanel.oBrowserStatsNsComboBox.getSelectedIndex();
      // The tooltip comes from the array at the selected index, which stays 0 when the stored
      // namespace is absent.
      EMObjectBrowserPanel.oBrowserStatsNsComboBox.setToolTipText(newNspaces[index]);
    }
    else if (oSource == EMObjectBrowserPanel.oBrowserStatsNsComboBox) {
      // These locals shadow the static selection fields, which this branch leaves unchanged; the
      // table is reloaded through refreshDataStatisticsTable, which passes false to
      // getSchemaStatistics where the Refresh path passes true.
      String selectedSnapshot = (String)EMObjectBrowserPanel.oBrowserStatsFromSnapshotComboBox.getSelectedItem();
      String selectedNspace = (String)EMObjectBrowserPanel.oBrowserStatsNsComboBox.getSelectedItem();
      EMObjectBrowserPanel.oBrowserStatsNsComboBox.setToolTipText(selectedNspace);
      refreshDataStatisticsTable(selectedSnapshot, selectedNspace, EMObjectBrowserPanel.oBrowserStatsSubNsCheckBox.isSelected());
    }

    // Advanced Query Builder events
    else if (oSource == EnterpriseManagerFrame.aQBFromSnapshotComboBox) {
      aQBSelectedSnapshot = (String)EnterpriseManagerFrame.aQBFromSnapshotComboBox.getSelectedItem();
      // Set readonly mode according to selected Snapshot entry
      aQBReadOnlyAccess = EnterpriseManagerFrame.aQBFromSnapshotComboBox.getSelectedIndex() != 0;
      // A builder snapshot change keeps the current builder descriptor and only reloads the
      // namespace list and the statement.
      aQBChangeSnapshot(aQBSelectedSnapshot);
    }
    else if (oSource == EnterpriseManagerFrame.aQBNsComboBox) {
      aQBSelectedNspace = (String)EnterpriseManagerFrame.aQBNsComboBox.getSelectedItem();
      EnterpriseManagerFrame.aQBNsComboBox.setToolTipText("CURRENT_NAMESPACE " + aQBSelectedNspace);
      aQBChangeNamespace(aQBSelectedNspace);
    }
    else if(oSource == EnterpriseManagerFrame.aQBWhereClauseCompareComboBox) {
      if (aQBSelectedQueryDsc != null) {
        SQLQueryExecutor.QueryDescriptor.WhereClauseDescriptor whereDsc = aQBSelectedQueryDsc.getCurrentWhereClause();
        whereDsc.selectedWhereOperator = (String)EnterpriseManagerFrame.aQBWhereClauseCompareComboBox.getSelectedItem();

        // Refresh Query label text
        refreshQueryStmtPanel(aQBSelectedQueryDsc, true);
      }
    }
    else if(oSource == EnterpriseManagerFrame.aQBOrderByPropertiesComboBox) {
      if (aQBSelectedQueryDsc != null) {
        aQBSelectedQueryDsc.selectedOrderByProp = (String)EnterpriseManagerFrame.aQBOrderByPropertiesComboBox.getSelectedItem();
        // Refresh Query label text
        refreshQueryStmtPanel(aQBSelectedQueryDsc, true);
      }
    }
    else if(oSource == EnterpriseManagerFrame.aQBOrderByDirectionComboBox) {
      if (aQBSelectedQueryDsc != null) {
        aQBSelectedQueryDsc.selectedOrderByDir = (String)EnterpriseManagerFrame.aQBOrderByDirectionComboBox.getSelectedItem();
        // Refresh Query label text
        refreshQueryStmtPanel(aQBSelectedQueryDsc, true);
      }
    }
  }

  /**
   * Handles check box toggles: where, order-by, limit, offset and ONLY for each editor, plus the
   * statistics sub-namespace box, which reloads the statistics table at once.
   */
  void actionPerformedFromCheckBox(Object oSource)
  {
    if (oSource == EMObjectBrowserPanel.oBrowserWhereCheckBox) {
      changeWhereClause();
    }
    else if (oSource == EMObjectBrowserPanel.oBrowserOrderByCheckBox) {
      changeOrderByClause();
    }
    else if (oSource == EMObjectBrowserPanel.oBrowserLimitCheckBox) {
      changeLimitClause();
    }
    else if (oSource == EMObjectBrowserPanel.oBrowserOffsetCheckBox) {
      changeOffsetClause();
    }
    else if(oSource == EMObjectBrowserPanel.oBrowserOnlyClassCheckBox) {
      if (selectedQueryDsc != null) {
        selectedQueryDsc.isOnlyClass = EMObjectBrowserPanel.oBrowserOnlyClassCheckBox.isSelected();

        // Refresh Query label text
        refreshQueryStmtPanel(selectedQueryDsc, false);
      }
    }

    // Advanced Query Builder events
    else if (oSource == EnterpriseManagerFrame.aQBOnlyClassCheckBox) {
      if (aQBSelectedQueryDsc != null) {
        aQBSelectedQueryDsc.isOnlyClass = EnterpriseManagerFrame.aQBOnlyClassCheckBox.isSelected();

        // Refresh Query label text
        refreshQueryStmtPanel(aQBSelectedQueryDsc, true);
      }
    }
    else if (oSource == EnterpriseManagerFrame.aQBOrderByCheckBox) {
      aQBChangeOrderByClause();
    }
    else if (oSource == EnterpriseManagerFrame.aQBLimitCheckBox) {
      aQBChangeLimitClause();
    }
    else if (oSource == EnterpriseManagerFrame.aQBOffsetCheckBox) {
      aQBChangeOffsetClause();
    }

    // Statistics Browser events
    else if (oSource == EMObjectBrowserPanel.oBrowserStatsSubNsCheckBox) {
      refreshDataStatisticsTable((String)EMObjectBrowserPanel.oBrowserStatsFromSnapshotComboBox.getSelectedItem(),
          (String)EMObjectBrowserPanel.oBrowserStatsNsComboBox.getSelectedItem(),
          EMObjectBrowserPanel.oBrowserStatsSubNsCheckBox.isSelected());
    }
  }

  // Runnable
  public void run()
  {
    // Worker thread body for Execute: both Execute buttons are disabled and Cancel enabled for the
    // duration, and the finally block restores them even when execution throws.
    try {
      EnterpriseManagerFrame.aQBExecuteButton.setEnabled(false);
      EMObjectBrowserPanel.oBrowserExecuteQueryButton.setEnabled(false);
      EMObjectBrowserPanel.oBrowserCancelQueryButton.setEnabled(true);

      String stmtText = null;
      String snapshot = null;
      String namespace = null;
      if (_clickFromAQBExecuteButton) {
        stmtText = EnterpriseManagerFrame.aQBStmtTextArea.getText();
        snapshot = aQBSelectedSnapshot;
        namespace = aQBSelectedNspace;
      }
      else {
        stmtText = getObjectBrowserStmtText();
        snapshot = getObjectBrowserSelectedSnapshot();
        namespace = getObjectBrowserSelectedNamespace();
      }
      // Cleared before executing, so the next run takes the browser's statement unless the builder
      // button sets it again.
      _clickFromAQBExecuteButton = false;

      // Execute Query
      executeQuery(stmtText, snapshot, namespace, true);
    }
    catch (Exception ex) {
      // Failures here are only logged; executeQuery itself reports query errors in the message
      // area.
      EMLogManager.logTrace(ex, current.dbManager.getQualifiedName());
    }
    finally {
      EMObjectBrowserPanel.oBrowserCancelQueryButton.setEnabled(false);
      EMObjectBrowserPanel.oBrowserExecuteQueryButton.setEnabled(true);
      EnterpriseManagerFrame.aQBExecuteButton.setEnabled(true);
    }
  }

  // DocumentListener
  void actionForDocumentUpdate(DocumentEvent e)
  {
    // Common handler for insert, remove and attribute changes of the watched fields. The browser's
    // where value stores null for a blank trimmed text; limit and offset fields go through the
    // validating change*Value methods. Builder where fields update the current clause and its
    // button state but do not re-render the statement.
    Document doc = e.getDocument();
    if (doc == EMObjectBrowserPanel.oBrowserWhereRelationTextField.getDocument()) {
      if (selectedQueryDsc != null) {
        SQLQueryExecutor.QueryDescriptor.WhereClauseDescriptor whereDsc = selectedQueryDsc.getCurrentWhereClause();
        String txt = EMObjectBrowserPanel.oBrowserWhereRelationTextField.getText().trim();
        if (txt.length() > 0) {
          whereDsc.selectedWhereValue = txt;
        }
        else {
          whereDsc.selectedWhereValue = null;
        }
        // Refresh Query label text
        refreshQueryStmtPanel(selectedQueryDsc, false);
      }
    }
    else if (doc == EMObjectBrowserPanel.oBrowserLimitTextField.getDocument()) {
      if (selectedQueryDsc != null) {
        changeLimitValue();
      }
    }
    else if (doc == EMObjectBrowserPanel.oBrowserOffsetTextField.getDocument()) {
      if (selectedQueryDsc != null) {
        changeOffsetValue();
      }
    }

    // Advanced Query Builder events
    else if (doc == EnterpriseManagerFrame.aQBWhereClauseRelationTextField.getDocument()) {
      if (aQBSelectedQueryDsc != null)
        aQBUpdateWhereClauseValue(EnterpriseManagerFrame.aQBWhereClauseRelationTextField.getText().trim(), false);
    }
    else if (doc == EnterpriseManagerFrame.aQBWhereClauseLikeTextField.getDocument()) {
      if (aQBSelectedQueryDsc != null)
        aQBUpdateWhereClauseValue(EnterpriseManagerFrame.aQBWhereClauseLikeTextField.getText().trim(), true);
    }
    else if (doc == EnterpriseManagerFrame.aQBLimitTextField.getDocument()) {
      if (aQBSelectedQueryDsc != null)
        aQBChangeLimitValue();
    }
    else if (doc == EnterpriseManagerFrame.aQBOffsetTextField.getDocument()) {
      if (aQBSelectedQueryDsc != null)
        aQBChangeOffsetValue();
    }
  }
  /**
   * All three document events funnel into the same handler.
   */
  public void changedUpdate(DocumentEvent e) {
    actionForDocumentUpdate(e);
  }
  public void insertUpdate(DocumentEvent e) {
    actionForDocumentUpdate(e);
  }
  public void removeUpdate(DocumentEvent e) {
    actionForDocumentUpdate(e);
  }

  // ChangeListener
  void refreshTabPane(Component tabItem)
  {
    // Only the statistics tab needs work on selection; refreshBrowserStatisticsPanel reloads its
    // snapshot combo.
    if (tabItem == EMObjectBrowserPanel.oBrowserDataStatsPanel) {
      refreshBrowserStatisticsPanel();
    }
  }
  public void stateChanged(ChangeEvent e)
  {
    // The listener is registered only on the query tabbed pane, so the source is a JTabbedPane.
    JTabbedPane tabbedPane = (JTabbedPane)e.getSource();
    Component tabItem = tabbedPane.getSelectedComponent();
    refreshTabPane(tabItem);
  }


  /**
   * Update the result set class of the database manager from the selected query
   *
   */
  void updateResultSetClass()
  {
    // Keeps the manager's result set class in step with the selected result class, comparing only
    // the part after the last dot and ignoring case. Example: 'ns.Person' against a current
    // 'person' changes nothing; against 'Employee' it sets 'Person'. Nothing is set while the
    // manager reports no class (null).
    String initialResultSetClass = dbManager.getClassResultSet();
    SQLQueryExecutor.QueryDescriptor qryDsc = getObjectBrowserSelectedQueryDsc();
    String[] idx = qryDsc.selectedResultClass.split("[.]");
    String selectedResultSetClass = null;
    if (idx.length > 0) {
      selectedResultSetClass = idx[idx.length - 1];
    }

    if (initialResultSetClass != null && idx.length > 0) {
      if (!initialResultSetClass.toLowerCase().equals(selectedResultSetClass.toLowerCase())) {
        dbManager.setClassResultSet(selectedResultSetClass);
      }
    }
  }
  /**
   * Reset the Query Editor
   *
   */
  void resetQueryEditor()
  {
    // Rebuilds the basic panel from the snapshot list down; the Reset button calls this.
    refreshBrowserQueryPanel(true);
  }
  /**
   * Save the Query into a File
   *
   * @param stmtText the SQL text to save
   * @param sqlFile the destination file
   */
  void saveQueryToFile(String stmtText, File sqlFile)
  {
    FileOutputStream os = null;
    // Reset before each attempt so the flag reflects only this save.
    sqlScriptSaveFailed = false;
    try {
      os = new FileOutputStream(sqlFile);
      // String.getBytes uses the platform default charset.
      os.write(stmtText.getBytes());
      // This line is reached only after a successful write. Write failures are reported below.
      EMLogManager.logMessage(String.format("EM-I-SQLSCRIPTSAVED, SQL script file %s saved", sqlFile.getPath()));
    }
    catch (IOException ex1) {
      sqlScriptSaveFailed = true;
      DlgUtils.error("Unable to save SQL script file " + sqlFile.getPath() + "\n" + ex1.getMessage());
    }
    finally {
      // A failing close is ignored; the outcome was decided by the write.
      if (os != null) {
        try {
          os.close();
        }
        catch (IOException ex1) {
          // ignore
        }
      }
    }
  }

    /**
     * Save last query in USQL script file. Use the OS chooser file interface
     */
    String saveQuery(final String stmt)
    {
        String fileName = null;
        // An empty statement opens no chooser and returns null.
        if (stmt.length() > 0) {
            File f = null;
            if (sqlScriptFilesDir == null) {
                sqlScriptFilesDir = dbManager.getSQLScriptsHomeDir();
            }
            f = DlgUtils.chooseFileToSave("Save SQL script", "sql", "Matisse SQL Script files", sqlScriptFilesDir,
                    null);
            if (f != null) {
                saveQueryToFile(stmt, f);
                // The folder is remembered even when the write then fails.
                sqlScriptFilesDir = f.getParent();
                // Only a successful write yields the path that saveCurrentQuery reports.
                if (!sqlScriptSaveFailed)
                    fileName = f.getPath();
            }
        }
        return fileName;
    }

    /**
     * Refresh all the ON Class, Attribute, Relationship, ... jdbcDBMD in order to take into account any JDBC DDL statements
     * executed in one of the ObjectBrowser panels
     */
    void refreshObjectBrowsers()
    {
        // The IMPORTANT TASK is to 'reload' the caches (schema information). Without this 'reload', the jdbcDBMD will not reflect any
        // DDL changes (create/drop class, attributes, ...)
        dbManager.resetSchemaCache();

        // Configure syntax completion (schema class names and attribute names)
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

        // Refresh the on-going displayed JExplorer panels
        refreshBrowserQueryPanel(false);
        refreshAdvancedBrowserQueryPanel();
        if (EnterpriseManagerFrame.advancedQueryBuilderDialog.isVisible()) {
            refreshAQBDialogPanel();
        }
    }

    /**
     * Save the current query in MATISSE SQL Script file. If no query defined, nothing to do
     */
    void saveCurrentQuery()
    {
        // The statement comes from whichever query tab is selected.
        String stmt = getObjectBrowserStmtText().trim();
        String filename = saveQuery(stmt);
        if (filename != null) {
            // Tab 1 of the result pane is the one the message-reporting paths switch to.
            EMObjectBrowserPanel.oBrowserResultTabbedPane.setSelectedIndex(1);
            appendMessage("> SQL script saved in " + filename + ".");
        }
    }

    /**
     * Append an information message in the Message Output panel in the JExplorer
     * 
     * @param msg an information message textual string
     */
    void appendMessage(String msg)
    {
        EMObjectBrowserPanel.oBrowserMessageTextArea.append(msg);
        EMObjectBrowserPanel.oBrowserMessageTextArea.append("\n");
    }

    /**
     * Parse the SQL statement in the ENTER SQL Statement Editor panel
     */
    boolean parseQuery(final String stmt, final String qSnapshot, final String qNs)
    {
        boolean noError = true;
        String text = null;
        // A null or empty statement is not parsed and counts as success.
        if (stmt != null && stmt.length() != 0) {
            try {
                // The statement is echoed first so the caret line below sits under it.
                appendMessage(stmt);
                text = SQLQueryExecutor.formatQueryParsingResult(dbManager.parse(stmt, qSnapshot, qNs, true, false));
                EMObjectBrowserPanel.oBrowserResultTabbedPane.setSelectedIndex(1);
                appendMessage("> " + text);
            } catch (SQLException ex) {
                // errorPos - 1 spaces then '^' put the caret at column errorPos of the echoed
                // statement; errorPos 8 gives seven spaces then '^'. Zero or less prints no caret.
                int errorPos = dbManager.getErrorPosition();
                if (errorPos > 0) {
                    StringBuilder buffer = new StringBuilder("");
                    for (int i = 0; i < errorPos - 1; i++)
                        buffer.append(" ");
                    buffer.append("^");
                    appendMessage(buffer.toString());
                }
                appendMessage("> " + ex.getMessage());
                EMObjectBrowserPanel.oBrowserResultTabbedPane.setSelectedIndex(1);
                noError = false;
            } catch (MtException ex) {
                // error code of a query cancelled during its execution
                if (ex.getErrorCode() == 140804186 && queryCancelled)
                    appendMessage("> Query Execution cancelled by a user action");
                else
                    appendMessage("> " + ex.getMessage());
                EMObjectBrowserPanel.oBrowserResultTabbedPane.setSelectedIndex(1);
                noError = false;
            } catch (Exception ex) {
                appendMessage("> " + ex.getMessage());
                EMObjectBrowserPanel.oBrowserResultTabbedPane.setSelectedIndex(1);
                noError = false;
            } finally {
                // The cancel flag is consumed by this attempt whatever its outcome.
                queryCancelled = false;
            }
            EnterpriseManagerFrame.scrollToEndOfText(EMObjectBrowserPanel.oBrowserMessageTextArea);
        }

        return noError;
    }

    /**
     * Refresh the Result JTreeTable with the new Query results
     * 
     * @param qResult the QueryResultSet
     */
    void refreshResultTable(final SQLQueryExecutor.QueryResultSet qResult, String snapshot)
    {
        // New results always start on page 1 with the current rows-per-page setting.
        resultTableOffset = 1;
        treeTableModel.insertResult(qResult, resultTableOffset, resultTableLimit,
                                                                  dbManager,
                                                                  snapshot);
        refreshResultToolbar(treeTableModel.getRowCount(), resultTableOffset,
                             resultTableLimit);
    }

    /**
     * Refresh the Result JTreeTable for the offset and limit given
     * 
     * @param offset the offset setting
     * @param limit the limit (rows per page) setting
     */
    void refreshResultTableView(int offset, int limit)
    {
        // Converts a page number to its first row and clamps a page past the end to the last page.
        // Example: 90 rows at 50 per page with page 3 give row 101 > 90, so the page becomes 90 /
        // 50 + 1 = 2 and the first row 51.
        int rowOffset = ((offset - 1) * limit) + 1;
        int rowLimit = treeTableModel.getRowCount();
        if (rowOffset > rowLimit) {
            offset = (rowLimit / limit) + (rowLimit % limit == 0 ? 0 : 1);
            rowOffset = ((offset - 1) * limit) + 1;
        }
        resultTableOffset = offset;
        resultTableLimit = limit;
        refreshResultToolbar(rowLimit, resultTableOffset, resultTableLimit);
        treeTableModel.refreshResultView(rowOffset, limit);
    }

    /**
     * Refresh the Result JTreeTable toolbar for the offset and limit settings
     */
    void refreshResultToolbar(int rowCount, int offset, int limit)
    {
        // The toolbar appears only when there are more rows than the smallest page size.
        boolean enable = rowCount > rowCntLimit[0];
        if (enable) {
            int rowOffset = ((offset - 1) * limit) + 1;
            EMObjectBrowserPanel.oBrowserResultPreviousButton.setEnabled(offset > 1);
            // Next is offered while the following page starts within the row count: page 2 of 120
            // rows at 50 starts at 51, and 101 <= 120 enables it; on page 3, 151 > 120 disables
            // it.
            EMObjectBrowserPanel.oBrowserResultNextButton.setEnabled(rowOffset + limit <= rowCount);
            // maxOffset is the page count rounded up: 120 rows at 50 per page give 3.
            int maxOffset = (rowCount / limit) + (rowCount % limit > 0 ? 1 : 0);
            int offsetLimit = Math.min(maxOffset, DEFAULT_PAGE_ARRAY_CNT);
            // Up to nine pages are all listed, starting at 1.
            if (offsetLimit < DEFAULT_PAGE_ARRAY_CNT) {
                rowCntOffset = new Integer[offsetLimit];
                for (int i = 0; i < offsetLimit; i++)
                    rowCntOffset[i] = i + 1;
            } else {
                int av = 0;
                rowCntOffset = new Integer[DEFAULT_PAGE_ARRAY_CNT];
                // With more pages a window of nine is listed: the first nine while offset <= 5,
                // the last nine when offset + 4 would pass the last page, and offset - 4 to offset
                // + 4 otherwise. Example with 20 pages: page 3 lists 1 to 9, page 12 lists 8 to
                // 16, page 18 lists 12 to 20.
                if (offset <= DEFAULT_PAGE_PIVOT)
                    av = 0;
                else if ((offset + DEFAULT_PAGE_PIVOT - 1) > maxOffset)
                    av = maxOffset - DEFAULT_PAGE_ARRAY_CNT;
                else
                    av = offset - DEFAULT_PAGE_PIVOT;
                for (int i = 0; i < offsetLimit; i++)
                    rowCntOffset[i] = i + av + 1;
            }
            // Rebuild the offset ComboBox model; component events are muted while the selections are set
            EMObjectBrowserPanel.oBrowserResultOffsetComboBox.setModel(new DefaultComboBoxModel<Integer>(rowCntOffset));
            _isComponentEnabled = false;
            EMObjectBrowserPanel.oBrowserResultLimitComboBox.setSelectedItem(limit);
            EMObjectBrowserPanel.oBrowserResultOffsetComboBox.setSelectedItem(offset);
            _isComponentEnabled = true;
            EMObjectBrowserPanel.oBrowserResultTotalValueLabel.setText("" + rowCount);
        }
        EMObjectBrowserPanel.oBrowserResultPanelToolbar.setVisible(enable);
    }

    /**
     * Execute a Query in the current schema (snapshot and namespace)
     */
    void executeQuery(final String stmt, final String qSnapshot, final String qNs, boolean updateClass)
    {
        // Runs a statement in a snapshot and namespace, fills the result table and reports counts
        // and timings in the message area; errors go to the messages tab instead. It runs on the
        // worker thread from run(), and directly on the caller's thread from
        // viewDataFromStatisticsTable. A null or empty statement does nothing.
        long clRows = 0;
        if (stmt == null || stmt.length() == 0)
            return;
        SQLQueryExecutor.QueryResultSet qResult = null;
        // What is echoed and executed is the unicode-formatted form of the input.
        String query = SQLAnalyzerDisplayer.unicodeFormatQueryStmt(stmt);

        appendMessage("In '" + qSnapshot + "' snapshot and in '" + qNs + "' namespace.");
        appendMessage(query);

        // Display names are converted to the forms the database call expects; the message above
        // shows the display names.
        String snapshot = DBManager.formatSnapshotName(qSnapshot);
        String nspace = DBManager.formatNamespaceName(qNs);
        EnterpriseManagerFrame.displayWaitCursor();
        try {
            long compileElapsedTiming = 0;
            long execElapsedTiming = 0;
            long projElapsedTiming = 0;
            current.dbManager.execute(query, snapshot, nspace, true, false, true);
            qResult = current.dbManager.getQueryResultSet();
            // Only the editor paths update the result set class; statistics views pass false.
            if (updateClass)
                updateResultSetClass();
            refreshResultTable(qResult, snapshot);
            // treeRows counts rows in the model and clRows the qualified rows reported by the
            // result set; both go into the summary message.
            long treeRows = (((ObjectResultTreeTableModel)objectResultTreeTable.getTree().getModel()).getRowCount());
            clRows = qResult.getQualifiedRowCount();
            EMObjectBrowserPanel.oBrowserResultTabbedPane.setSelectedIndex(0);
            appendMessage(SQLQueryExecutor.formatQueryExecutionResult(2, treeRows, clRows).toString());
            if (queryTimingEnabled) {
                compileElapsedTiming = current.dbManager.getCompilationTiming();
                execElapsedTiming = current.dbManager.getExecutionTiming();
                projElapsedTiming = current.dbManager.getProjectionTiming();
                StringBuilder b = new StringBuilder("Timing (elapsed time HH:mm:ss.lll):\n");
                b.append("  Compilation: " + DBManager.convertElapsedTimeToString(compileElapsedTiming) + "\n");
                b.append("  Execution:   " + DBManager.convertElapsedTimeToString(execElapsedTiming) + "\n");
                b.append("  Projection:  " + DBManager.convertElapsedTimeToString(projElapsedTiming) + "\n");
                // Total is the sum of the three measured phases.
                b.append("  Total:       " +
                         DBManager.convertElapsedTimeToString(compileElapsedTiming + execElapsedTiming +
                                                              projElapsedTiming) + "\n");
                appendMessage(b.toString());
            }
        } catch (SQLException ex) {
            int errorPos = dbManager.getErrorPosition();
            if (errorPos > 0) {
                StringBuilder buffer = new StringBuilder("");
                for (int i = 0; i < errorPos - 1; i++)
                    buffer.append(" ");
                buffer.append("^");
                appendMessage(buffer.toString());
            }
            appendMessage("> " + ex.getMessage());
            EMObjectBrowserPanel.oBrowserResultTabbedPane.setSelectedIndex(1);
        } catch (MtException ex) {
            // error code of a query cancelled during its execution
            if (ex.getErrorCode() == 140804186 && queryCancelled)
                appendMessage("> Query Execution cancelled by a user action");
            else
                appendMessage("> " + ex.getMessage());
            EMObjectBrowserPanel.oBrowserResultTabbedPane.setSelectedIndex(1);
        } catch (Exception ex) {
            ex.printStackTrace();
            appendMessage("> " + ex.getMessage());
            EMObjectBrowserPanel.oBrowserResultTabbedPane.setSelectedIndex(1);
        } finally {
            EnterpriseManagerFrame.displayDefaultCursor();
            // The cancel flag is cleared after every execution, as in parseQuery.
            queryCancelled = false;
        }
        EnterpriseManagerFrame.scrollToEndOfText(EMObjectBrowserPanel.oBrowserMessageTextArea);
    }

    void cancelQueryExecution()
    {
        // The flag is raised before the cancel request so the executing thread's error handler can
        // tell a user cancel from other failures.
        queryCancelled = true;
        try {
            dbManager.cancelRunningQuery();
        } catch (Exception e) {
            EMLogManager.logTrace(e, current.dbManager.getQualifiedName());
        }
    }

    /**
     * refresh the Statistics Browser panel with DB Snapshot and namespace information
     */
    void refreshBrowserStatisticsPanel()
    {
        // Setting the stored snapshot fires the statistics snapshot combo's action event, which
        // reloads its namespace list and reselects statsSelectedNspace.
        String[] names = dbManager.getDBSnapshots();
        EMObjectBrowserPanel.oBrowserStatsFromSnapshotComboBox.setModel(new DefaultComboBoxModel<String>(names));
        EMObjectBrowserPanel.oBrowserStatsFromSnapshotComboBox.setSelectedItem(statsSelectedSnapshot);
        EMObjectBrowserPanel.oBrowserStatsSubNsCheckBox.setSelected(statsSubNsChecked);
    }

    /**
     * Recomputes statistics for the given scope. Called from a new thread, it shows the
     * 'Computing...' placeholder and disables Refresh, then queues the work on the event thread
     * with invokeLater. The queued task refreshes the table only when the manager captured at
     * request time is still the current one, so figures for a database left meanwhile are not
     * shown; its finally block restores the cursor and re-enables Refresh.
     */
    public static void loadAndRefreshDataStatisticsTable(final String snapshot, final String nspace, final boolean subNs)
    {
        try {
            // the refresh is deferred to the event dispatch thread
            final String v_snapshot = snapshot;
            final String v_nspace = nspace;
            final boolean v_subNs = subNs;
            final DBManager v_dbManager = dbManager;

            // Disable the Refresh button
            EMObjectBrowserPanel.oBrowserStatsRefreshButton.setEnabled(false);
            EMObjectBrowserPanel.oBrowserStatsScrollPane.setViewportView(dataStatsMessage);
            EnterpriseManagerFrame.displayWaitCursor(dataStatsMessage);
            SwingUtilities.invokeLater(new Runnable() {
                public void run()
                {
                    try {
                        // This call passes true, while refreshDataStatisticsTable reads the
                        // figures with false.
                        v_dbManager.getSchemaStatistics(v_snapshot, v_nspace, v_subNs, true);
                        if (v_dbManager == dbManager)
                            refreshDataStatisticsTable(v_snapshot, v_nspace, v_subNs);
                    } catch (Exception e) {
                        e.printStackTrace();
                        DlgUtils.error(e, dbManager.getQualifiedName());
                    } finally {
                        EnterpriseManagerFrame.displayDefaultCursor(dataStatsMessage);
                        EMObjectBrowserPanel.oBrowserStatsRefreshButton.setEnabled(true);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            DlgUtils.error(e, dbManager.getQualifiedName());
        }
    }

    /**
     * refresh the Statistics Browser Table panel for statistics jdbcDBMD
     */
    @SuppressWarnings("unchecked") public static void refreshDataStatisticsTable(final String snapshot,
                                                                                 final String nspace,
                                                                                 final boolean subNs)
    {
        // Clear the previous rows
        DefaultTableModel tmodel = (DefaultTableModel)EMObjectBrowserPanel.oBrowserStatsTable.getModel();
        // Refills the statistics table from the manager's Vector, one Object[] per row; a null
        // result leaves the table empty. Old rows are cleared first, so a failure leaves an empty
        // table rather than stale rows, and the table then replaces the placeholder in the scroll
        // pane.
        tmodel.setRowCount(0);
        try {
            Vector statsTable = (Vector)(dbManager.getSchemaStatistics(snapshot, nspace, subNs, false));
            int rowCount = statsTable != null ? statsTable.size() : 0;
            for (int i = 0; i < rowCount; i++)
                tmodel.addRow((Object[])statsTable.get(i));
            EMObjectBrowserPanel.oBrowserStatsScrollPane.setViewportView(EMObjectBrowserPanel.oBrowserStatsTable);
            EnterpriseManagerFrame.updateTableSize(EMObjectBrowserPanel.oBrowserStatsTable);
        } catch (Exception e) {
            e.printStackTrace();
            DlgUtils.error(e, dbManager.getQualifiedName());
        }
    }

    public void viewDataFromStatisticsTable(String snapshot, int row, boolean subNs)
    {
        if (row != -1) {
            // Column 0 holds the class name, formatted for SQL by getFormattedFullname.
            String objectName = (String)EMObjectBrowserPanel.oBrowserStatsTable.getModel().getValueAt(row, 0);
            if (objectName != null) {
                objectName = DBManager.getFormattedFullname(objectName);
                // The query is fixed to the first 50 objects; the own-objects path adds ONLY. No
                // namespace is passed and the result set class is left as it is.
                executeQuery("SELECT REF(c) FROM " + (subNs ? "ONLY " : "") + objectName + " c LIMIT 50 OFFSET 0",
                             snapshot, null, false);
            }
        } else {
            DlgUtils.info("You need to first select a table row.");
        }
    }

    /**
     * display and refresh the Advanced Query Builder dialog
     */
    void showAdvancedQueryBuilderDialog()
    {
        // The dialog is rebuilt from the stored builder selections before it is shown.
        refreshAQBDialogPanel();
        ResourceFileManager.rcManager.showWindow(EnterpriseManagerFrame.advancedQueryBuilderDialog,
                                                 ResourceFileManager.windowLocation.CENTER_LEFT);
    }

    /**
     * clear the statement, snapshot and namespace fields of the Advanced Query Browser Panel
     */
    void refreshAdvancedBrowserQueryPanel()
    {
        EMObjectBrowserPanel.oBrowserAdvancedStmtTextArea.setText("");
        EMObjectBrowserPanel.oBrowserAdvancedSnapshotValueLabel.setText("");
        EMObjectBrowserPanel.oBrowserAdvancedNsValueLabel.setText("");
    }

    /**
     * refresh the Advanced Query Builder panel with all enabled item lsit (snapshot/ns/class/attribute ...) according to the last values
     * selected
     */
    void refreshAQBDialogPanel()
    {
        // Rebuilds the builder top-down: snapshot, namespaces, classes, a descriptor for the first
        // class, result classes, where and order/limit panels, then the statement. The final
        // index-0 selections on the freshly modelled lists fire their selection events, so
        // valueChanged also runs aQBChangeClass and changeClassResult for the first entries.
        aQBSelectedSnapshot = refreshAQBSnapshotList(dbManager.getDBSnapshots());
        Vector nsList = dbManager.getSchemaNamespaces(aQBSelectedSnapshot, false);
        aQBSelectedNspace = refreshAQBNamespaceList((String[])nsList.get(1));

        String[] classes = dbManager.getSchemaClasses(aQBSelectedSnapshot, aQBSelectedNspace);
        EnterpriseManagerFrame.aQBOnlyClassCheckBox.setSelected(false);
        aQBSelectedClass = refreshAQBFromClassList(classes);
        if (aQBSelectedClass != null) {
            aQBSelectedQueryDsc = null;
            aQBSelectedQueryDsc = dbManager.getQueryDescriptor(aQBSelectedSnapshot, aQBSelectedNspace, aQBSelectedClass);
            aQBSelectedQueryDsc.isOnlyClass = false;
            aQBSelectedQueryDsc.selectedResultClass = refreshAQBResultsClassList(aQBSelectedQueryDsc);
        } else {
            aQBSelectedQueryDsc = null;
            refreshAQBResultsClassList(aQBSelectedQueryDsc);
        }
        refreshAQBWherePropertiesList(aQBSelectedQueryDsc);
        refreshAQBOrderAndLimitPanel(aQBSelectedQueryDsc);
        refreshQueryStmtPanel(aQBSelectedQueryDsc, true);
        EnterpriseManagerFrame.aQBFromClassList.setSelectedIndex(0);
        EnterpriseManagerFrame.aQBFromClassList.ensureIndexIsVisible(0);
        EnterpriseManagerFrame.aQBFromResultList.setSelectedIndex(0);
        EnterpriseManagerFrame.aQBFromResultList.ensureIndexIsVisible(0);
    }

    /**
     * refresh the list of snapshot available in MTSXA for from clause
     * 
     * @return the selected snapshot
     */
    String refreshAQBSnapshotList(String[] items)
    {
        // A stored snapshot missing from the list leaves the first entry selected, and that is
        // returned.
        EnterpriseManagerFrame.aQBFromSnapshotComboBox.setModel(new DefaultComboBoxModel<String>(items));
        EnterpriseManagerFrame.aQBFromSnapshotComboBox.setSelectedItem(aQBSelectedSnapshot);
        return (String)EnterpriseManagerFrame.aQBFromSnapshotComboBox.getSelectedItem();
    }

    /**
     * refresh the list of namespace available in MTSXA for from clause
     * 
     * @return the selected namespace
     */
    String refreshAQBNamespaceList(String[] items)
    {
        EnterpriseManagerFrame.aQBNsComboBox.setModel(new DefaultComboBoxModel<String>(items));
        EnterpriseManagerFrame.aQBNsComboBox.setSelectedItem(aQBSelectedNspace);
        return (String)EnterpriseManagerFrame.aQBNsComboBox.getSelectedItem();
    }

    /**
     * Refresh the list of class available in MTSXA for from clause
     * 
     * @return the first class name in the list
     */
    String refreshAQBFromClassList(String[] classes)
    {
        // Returns the first class, or null for a null array; the list model is replaced either
        // way.
        String qClass = null;

        // Use the new Swing DefaultListModel in order to support data and view interactions
        DefaultListModel qClassModel = new DefaultListModel();
        if (classes != null) {
            for (int i = 0; i < classes.length; i++)
                qClassModel.addElement(classes[i]);
            qClass = classes[0];
        }
        EnterpriseManagerFrame.aQBFromClassList.setModel(qClassModel);

        return qClass;
    }

    /**
     * Refresh the list of class available in MTSXA for Results class
     * 
     * @param queryDsc the query descriptor holding the valid result class names
     * @return the first result class name in the list
     */
    String refreshAQBResultsClassList(SQLQueryExecutor.QueryDescriptor queryDsc)
    {
        String name = null;

        // Use the new Swing DefaultListModel in order to support data and view interactions
        DefaultListModel qResultModel = new DefaultListModel();
        // The builder uses its own result class list, aQBResultClassNameList, separate from the
        // basic panel's.
        if (queryDsc != null && queryDsc.aQBResultClassNameList != null) {
            for (int i = 0; i < queryDsc.aQBResultClassNameList.length; i++)
                qResultModel.addElement(queryDsc.aQBResultClassNameList[i]);
            name = queryDsc.aQBResultClassNameList[0];
        }

        EnterpriseManagerFrame.aQBFromResultList.setModel(qResultModel);

        return name;
    }



    /* AQB
     * Reset Advanced Query Builder For Where Clause properties
     */
    void resetAQBWherePropertiesList(SQLQueryExecutor.QueryDescriptor dsc){
	
        // Clears the clause editor after Apply without touching the applied clauses list or the
        // property list model: first property selected, relational condition, no logic operator,
        // empty fields, and Apply, Edit and Remove disabled. The current clause is reset to the
        // same defaults: relation, first property, '=' and no value.
        if(dsc.aQBAttributeNameWhereList!=null){
            EnterpriseManagerFrame.aQBWhereClausePropertiesList.setSelectedIndex(0);
            EnterpriseManagerFrame.aQBWhereClausePropertiesList.ensureIndexIsVisible(0);
        }
        EnterpriseManagerFrame.aQBWhereClauseRelationRadioButton.setSelected(true);
        EnterpriseManagerFrame.aQBWhereClauseNoneRadioButton.setSelected(true);
		
        // Logic operators and Apply stay disabled until aQBCheckWhereClauseButtonsState sees a
        // usable value.
        EnterpriseManagerFrame.aQBWhereClauseANDRadioButton.setEnabled(false);
        EnterpriseManagerFrame.aQBWhereClauseORRadioButton.setEnabled(false);
        EnterpriseManagerFrame.aQBWhereClauseNoneRadioButton.setEnabled(false);

	
        EnterpriseManagerFrame.aQBWhereClauseRelationTextField.setText("");
        EnterpriseManagerFrame.aQBWhereClauseRelationTextField.setEnabled(true);
        EnterpriseManagerFrame.aQBWhereClauseLikeTextField.setText("");
        EnterpriseManagerFrame.aQBWhereClauseLikeTextField.setEnabled(false);

        EnterpriseManagerFrame.aQBWhereClauseApplyButton.setEnabled(false);
        EnterpriseManagerFrame.aQBWhereClauseEditButton.setEnabled(false);
        EnterpriseManagerFrame.aQBWhereClauseRemoveButton.setEnabled(false);
	
        EnterpriseManagerFrame.aQBWhereClauseCompareComboBox.setSelectedIndex(0);

        SQLQueryExecutor.QueryDescriptor.WhereClauseDescriptor d=dsc.getCurrentWhereClause();
        d.selectedCondition=SQLQueryExecutor.conditionType.RELATION;
        d.selectedWhereProp=dsc.aQBAttributeNameWhereList!=null?dsc.aQBAttributeNameWhereList[0]:null;
        d.selectedWhereOperator=operators[0];
        d.selectedWhereValue=null;
    }

    
    /* AQB
     * Refresh Advanced Query Builder For Where Clause properties
     */
    void refreshAQBWherePropertiesList(SQLQueryExecutor.QueryDescriptor dsc){
        // Full reset of the where panel for a new descriptor: reloads the property list, empties
        // the applied clauses list, reloads the operator combo and resets the current clause as
        // resetAQBWherePropertiesList does. A null descriptor leaves the property list empty and
        // skips the clause reset.
        DefaultListModel listModel=new DefaultListModel();
        if(dsc!=null&&dsc.aQBAttributeNameWhereList!=null){

            for (int i=0;i<dsc.aQBAttributeNameWhereList.length;i++) listModel.addElement(dsc.aQBAttributeNameWhereList[i]);
            EnterpriseManagerFrame.aQBWhereClausePropertiesList.setModel(listModel);

            EnterpriseManagerFrame.aQBWhereClausePropertiesList.setSelectedIndex(0);
            EnterpriseManagerFrame.aQBWhereClausePropertiesList.ensureIndexIsVisible(0);
        }else{
            // list model empty
            EnterpriseManagerFrame.aQBWhereClausePropertiesList.setModel(listModel);
        }

        EnterpriseManagerFrame.aQBWhereClauseRelationRadioButton.setSelected(true);
        EnterpriseManagerFrame.aQBWhereClauseNoneRadioButton.setSelected(true);
		
        EnterpriseManagerFrame.aQBWhereClauseANDRadioButton.setEnabled(false);
        EnterpriseManagerFrame.aQBWhereClauseORRadioButton.setEnabled(false);
        EnterpriseManagerFrame.aQBWhereClauseNoneRadioButton.setEnabled(false);

	
        EnterpriseManagerFrame.aQBWhereClauseRelationTextField.setText("");
        EnterpriseManagerFrame.aQBWhereClauseRelationTextField.setEnabled(true);
        EnterpriseManagerFrame.aQBWhereClauseLikeTextField.setText("");
        EnterpriseManagerFrame.aQBWhereClauseLikeTextField.setEnabled(false);
		
        // A new empty model for applied clauses; aQBChangeNamespace and aQBChangeClass clear the
        // descriptor's clause list to match.
        DefaultListModel tmplistAQBModel=new DefaultListModel();
        EnterpriseManagerFrame.aQBWhereClauseCurrentList.setModel(tmplistAQBModel);
		
        EnterpriseManagerFrame.aQBWhereClauseApplyButton.setEnabled(false);
        EnterpriseManagerFrame.aQBWhereClauseEditButton.setEnabled(false);
        EnterpriseManagerFrame.aQBWhereClauseRemoveButton.setEnabled(false);
	
        EnterpriseManagerFrame.aQBWhereClauseCompareComboBox.setModel(new DefaultComboBoxModel(operators));
        EnterpriseManagerFrame.aQBWhereClauseCompareComboBox.setSelectedIndex(0);

        if(dsc!=null){
            SQLQueryExecutor.QueryDescriptor.WhereClauseDescriptor d=dsc.getCurrentWhereClause();
            d.selectedCondition=SQLQueryExecutor.conditionType.RELATION;


            if(dsc.aQBAttributeNameWhereList!=null) d.selectedWhereProp=dsc.aQBAttributeNameWhereList[0];
            else d.selectedWhereProp=null;

            d.selectedWhereOperator=operators[0];
            d.selectedWhereValue=null;

        }

    }

    /* AQB
     * Refresh Advanced Query Builder For Order And Limit By Clause
     */
    void refreshAQBOrderAndLimitPanel(SQLQueryExecutor.QueryDescriptor dsc) {
        //Order by clause
        if(dsc!=null&&dsc.attributeNameOrderByList!=null){
            // Resets ORDER BY to off and loads the limit and offset controls from the descriptor,
            // ticked with their text when set. The descriptor's order-by property becomes null and
            // its direction ASC, so no ORDER BY is rendered until the check box is ticked.
            EnterpriseManagerFrame.aQBOrderByPropertiesComboBox.setModel(
                            new DefaultComboBoxModel(dsc.attributeNameOrderByList));
            EnterpriseManagerFrame.aQBOrderByPropertiesComboBox.setSelectedIndex(0);
            EnterpriseManagerFrame.aQBOrderByPropertiesComboBox.setEnabled(false);
            EnterpriseManagerFrame.aQBOrderByCheckBox.setSelected(false);
            EnterpriseManagerFrame.aQBOrderByCheckBox.setEnabled(true);
        }else{
            EnterpriseManagerFrame.aQBOrderByPropertiesComboBox.setModel(new DefaultComboBoxModel());
            EnterpriseManagerFrame.aQBOrderByPropertiesComboBox.setEnabled(false);
            EnterpriseManagerFrame.aQBOrderByCheckBox.setSelected(false);
            EnterpriseManagerFrame.aQBOrderByCheckBox.setEnabled(false);
        }


        //Limit clause
        boolean enable=false;
        String limitValue="";
        if(dsc!=null){
            enable=dsc.selectedLimit!=null;
            if(enable) limitValue=""+dsc.selectedLimit;
        }
	
        EnterpriseManagerFrame.aQBLimitCheckBox.setSelected(enable);
        EnterpriseManagerFrame.aQBLimitTextField.setEnabled(enable);
        EnterpriseManagerFrame.aQBLimitTextField.setText(limitValue);


        //Offset clause

        boolean offsetEnable=false;
        String offsetValue="";
        if(dsc!=null){
            offsetEnable=dsc.selectedOffset!=null;
            if(offsetEnable) offsetValue=""+dsc.selectedOffset;
        }
	
        EnterpriseManagerFrame.aQBOffsetCheckBox.setSelected(offsetEnable);
        EnterpriseManagerFrame.aQBOffsetTextField.setEnabled(offsetEnable);
        EnterpriseManagerFrame.aQBOffsetTextField.setText(offsetValue);


        EnterpriseManagerFrame.aQBOrderByDirectionComboBox.setModel(new DefaultComboBoxModel(direction));
        EnterpriseManagerFrame.aQBOrderByDirectionComboBox.setSelectedIndex(0);
        EnterpriseManagerFrame.aQBOrderByDirectionComboBox.setEnabled(false);
        if(dsc!=null){
            dsc.selectedOrderByProp=null;
            dsc.selectedOrderByDir=direction[0];
        }
    }


    void aQBChangeSnapshot(String snapName) {
        // Shows the snapshot on the advanced tab, reloads the builder namespace list and
        // re-renders with the current builder descriptor; a null snapshot only clears the label.
        // Reselecting the stored namespace fires that combo's action event, which continues into
        // aQBChangeNamespace.
        EMObjectBrowserPanel.oBrowserAdvancedSnapshotValueLabel.setText("");
        if(snapName!=null){
            EMObjectBrowserPanel.oBrowserAdvancedSnapshotValueLabel.setText(snapName);
            aQBSelectedSnapshot=snapName;
            String[] nspacesNames = (String[])current.dbManager.getSchemaNamespaces(aQBSelectedSnapshot, false).get(1);

		
            EnterpriseManagerFrame.aQBNsComboBox.setModel(new DefaultComboBoxModel(nspacesNames));
            EnterpriseManagerFrame.aQBNsComboBox.setSelectedItem(aQBSelectedNspace);
            String item=(String)EnterpriseManagerFrame.aQBNsComboBox.getSelectedItem();
            EnterpriseManagerFrame.aQBNsComboBox.setToolTipText("CURRENT_NAMESPACE "+item);

            refreshQueryStmtPanel(aQBSelectedQueryDsc,true);
        }
    }

    void aQBChangeNamespace(String nsName){
        // Shows the namespace on the advanced tab and rebuilds the builder for it: class list, a
        // descriptor for the first class with no ONLY and no where clauses, result classes, where
        // and order/limit panels, then the statement. The descriptor is fetched with
        // aQBSelectedNspace, which the namespace combo handler sets before calling; a null
        // namespace only clears the label.
        EMObjectBrowserPanel.oBrowserAdvancedNsValueLabel.setText("");
        if(nsName!=null){
            EMObjectBrowserPanel.oBrowserAdvancedNsValueLabel.setText(nsName);

            String[] classNames= dbManager.getSchemaClasses(aQBSelectedSnapshot, nsName);
	
            //update from class combo box
            EnterpriseManagerFrame.aQBOnlyClassCheckBox.setSelected(false);
            aQBSelectedClass=refreshAQBFromClassList(classNames);

            if(aQBSelectedClass!=null){
                aQBSelectedQueryDsc=null;
                aQBSelectedQueryDsc=dbManager.getQueryDescriptor(aQBSelectedSnapshot,aQBSelectedNspace,
						                 aQBSelectedClass);
                aQBSelectedQueryDsc.isOnlyClass=false;
                aQBSelectedQueryDsc.clearWhereClauseList();
                aQBSelectedQueryDsc.selectedResultClass=refreshAQBResultsClassList(aQBSelectedQueryDsc);
            }else{
                aQBSelectedQueryDsc=null;
                refreshAQBResultsClassList(aQBSelectedQueryDsc);
            }

            refreshAQBWherePropertiesList(aQBSelectedQueryDsc);
            refreshAQBOrderAndLimitPanel(aQBSelectedQueryDsc);
            refreshQueryStmtPanel(aQBSelectedQueryDsc,true);

        }
    }

    void aQBChangeClass(String snapName,String nsName,String className){

        // Any null argument leaves the builder untouched; otherwise a fresh descriptor replaces
        // the old one and the result, where and order/limit panels are rebuilt for it.
        if(snapName==null||nsName==null||className==null) return;

        aQBSelectedQueryDsc=null;
        aQBSelectedQueryDsc=dbManager.getQueryDescriptor(snapName,nsName,className);
        aQBSelectedQueryDsc.isOnlyClass=false;
		
        EnterpriseManagerFrame.aQBOnlyClassCheckBox.setSelected(false);
        aQBSelectedQueryDsc.clearWhereClauseList();
        aQBSelectedQueryDsc.selectedResultClass=refreshAQBResultsClassList(aQBSelectedQueryDsc);

        refreshAQBWherePropertiesList(aQBSelectedQueryDsc);
        refreshAQBOrderAndLimitPanel(aQBSelectedQueryDsc);
        refreshQueryStmtPanel(aQBSelectedQueryDsc,true);

    }



    /* AQB
     * OrderBy Check Box value changed
     */
    void aQBChangeOrderByClause(){
        // Builder counterpart of changeOrderByClause.
        if(EnterpriseManagerFrame.aQBOrderByCheckBox.isSelected()) {
            EnterpriseManagerFrame.aQBOrderByPropertiesComboBox.setEnabled(true);
            EnterpriseManagerFrame.aQBOrderByDirectionComboBox.setEnabled(true);
            aQBSelectedQueryDsc.selectedOrderByProp=(String)EnterpriseManagerFrame.aQBOrderByPropertiesComboBox.getSelectedItem();
            aQBSelectedQueryDsc.selectedOrderByDir=(String)EnterpriseManagerFrame.aQBOrderByDirectionComboBox.getSelectedItem();
        } else {
            EnterpriseManagerFrame.aQBOrderByPropertiesComboBox.setEnabled(false);
            EnterpriseManagerFrame.aQBOrderByDirectionComboBox.setEnabled(false);
            aQBSelectedQueryDsc.selectedOrderByProp=null;
            aQBSelectedQueryDsc.selectedOrderByDir=null;
        }
        refreshQueryStmtPanel(aQBSelectedQueryDsc,true);
    }

    /* AQB
     * Limit Check Box value changed
     */
    void aQBChangeLimitClause() {

        // Builder counterpart of changeLimitClause: ticked keeps the trimmed text as typed,
        // unticked removes LIMIT.
        boolean isEnabled=EnterpriseManagerFrame.aQBLimitCheckBox.isSelected();


        if(isEnabled){
            EnterpriseManagerFrame.aQBLimitTextField.setEnabled(true);
            String newValue=EnterpriseManagerFrame.aQBLimitTextField.getText().trim();
            if(newValue.length()>0) aQBSelectedQueryDsc.selectedLimit=newValue;
            else aQBSelectedQueryDsc.selectedLimit=null;
        }
        else{
            EnterpriseManagerFrame.aQBLimitTextField.setEnabled(false);
            aQBSelectedQueryDsc.selectedLimit=null;
        }
        refreshQueryStmtPanel(aQBSelectedQueryDsc,true);
    }

    /* AQB
     * Limit Value changed
     */
    void aQBChangeLimitValue() {

        // Only a positive int survives, normalised: '08' becomes '8', while '0' or 'x' remove
        // LIMIT.
        String newValue=EnterpriseManagerFrame.aQBLimitTextField.getText().trim();
        aQBSelectedQueryDsc.selectedLimit=null;
        if(newValue.length()>0){
            try{
                int tmp_int=Integer.parseInt(newValue);
                if(tmp_int>0) aQBSelectedQueryDsc.selectedLimit=Integer.valueOf(newValue).toString();
            }catch(NumberFormatException nfe){
	    

            }
        }

        refreshQueryStmtPanel(aQBSelectedQueryDsc,true);
    }


    /* AQB
     * Offset Check Box value changed
     */
    void aQBChangeOffsetClause() {

        // Builder counterpart of changeOffsetClause.
        boolean isEnabled=EnterpriseManagerFrame.aQBOffsetCheckBox.isSelected();


        if(isEnabled){
            EnterpriseManagerFrame.aQBOffsetTextField.setEnabled(true);
            String newValue=EnterpriseManagerFrame.aQBOffsetTextField.getText().trim();
            if(newValue.length()>0) aQBSelectedQueryDsc.selectedOffset=newValue;
            else aQBSelectedQueryDsc.selectedOffset=null;
        }
        else{
            EnterpriseManagerFrame.aQBOffsetTextField.setEnabled(false);
            aQBSelectedQueryDsc.selectedOffset=null;
        }
        refreshQueryStmtPanel(aQBSelectedQueryDsc,true);
    }

    /* AQB
     * Offset Value changed
     */
    void aQBChangeOffsetValue() {

        // Same rule as aQBChangeLimitValue, so OFFSET 0 is never rendered.
        String newValue=EnterpriseManagerFrame.aQBOffsetTextField.getText().trim();
        aQBSelectedQueryDsc.selectedOffset=null;
        if(newValue.length()>0){
            try{
                int tmp_int=Integer.parseInt(newValue);
                if(tmp_int>0)aQBSelectedQueryDsc.selectedOffset=Integer.valueOf(newValue).toString();
            }catch(NumberFormatException nfe){
	    

            }
        }

        refreshQueryStmtPanel(aQBSelectedQueryDsc,true);
    }


    /* AQB
     * Where clause Value changed
     */
    void aQBUpdateWhereClauseValue(String value,boolean isLikeValue){
	
        // A blank value is stored as null; relation and LIKE values live in separate fields of the
        // clause. The statement is not re-rendered here; Apply does that.
        String newvalue=null;
	
        SQLQueryExecutor.QueryDescriptor.WhereClauseDescriptor d=aQBSelectedQueryDsc.getCurrentWhereClause();
        if(value.length()>0) newvalue=value;

        if(isLikeValue){
            d.selectedWhereLikeValue=newvalue;
        }
        else{
            d.selectedWhereValue=newvalue;
        }
        aQBCheckWhereClauseButtonsState(d);
    }

    /* AQB
     * Where clause Logic changed
     */
    void aQBUpdateWhereClauseLogic(SQLQueryExecutor.logicOperator newLogicValue){
        // Only stored: the operator joins this clause to the next one when the statement is
        // rendered.
        aQBSelectedQueryDsc.getCurrentWhereClause().selectedOperator=newLogicValue;
    }

    /* AQB
     * Where clause Condition changed
     */
    void aQBUpdateWhereClauseCondition(SQLQueryExecutor.conditionType newCondValue){

        // Changing the condition re-evaluates which value field is enabled and whether the clause
        // can be applied.
        SQLQueryExecutor.QueryDescriptor.WhereClauseDescriptor d=aQBSelectedQueryDsc.getCurrentWhereClause();
        d.selectedCondition=newCondValue;
        aQBCheckWhereClauseButtonsState(d);
    }

    /* AQB
     * Where clause Button State change
     */
    void aQBCheckWhereClauseButtonsState(SQLQueryExecutor.QueryDescriptor.WhereClauseDescriptor d) {
        boolean rText=false;
        boolean lText=false;
        boolean logicOptionsState=false;

        // RELATION needs a relation value and LIKE a like value before the clause is complete; IS
        // NULL and IS NOT NULL are complete at once. Apply and the logic radios share that state,
        // and only the field of the chosen condition is enabled.
        switch(d.selectedCondition){
            case RELATION:
                rText=true;
                lText=false;
                if(d.selectedWhereValue!=null) logicOptionsState=true;
                break;
            case LIKE:
                rText=false;
                lText=true;
                if(d.selectedWhereLikeValue!=null) logicOptionsState=true;
                break;
            case IS_NULL:
            case IS_NOT_NULL:
                rText=false;
                lText=false;
                logicOptionsState=true;
                break;
        }

        EnterpriseManagerFrame.aQBWhereClauseRelationTextField.setEnabled(rText);
        EnterpriseManagerFrame.aQBWhereClauseLikeTextField.setEnabled(lText);
	
        EnterpriseManagerFrame.aQBWhereClauseANDRadioButton.setEnabled(logicOptionsState);
        EnterpriseManagerFrame.aQBWhereClauseORRadioButton.setEnabled(logicOptionsState);
        EnterpriseManagerFrame.aQBWhereClauseNoneRadioButton.setEnabled(logicOptionsState);
        EnterpriseManagerFrame.aQBWhereClauseApplyButton.setEnabled(logicOptionsState);


    }



    void aQBEditWherePropertiesList(SQLQueryExecutor.QueryDescriptor dsc,int wclauseListSelectedRow) {
        // setEditedWhereClauseToCurrent makes the selected applied clause the current one, so the
        // controls below edit it and Apply writes it back at editedWhereClausePosition.
        // setSelected on radio buttons fires no action event, so selecting them here does not
        // rewrite the clause.
        dsc.setEditedWhereClauseToCurrent(wclauseListSelectedRow);
        SQLQueryExecutor.QueryDescriptor.WhereClauseDescriptor d=dsc.getCurrentWhereClause();
        EnterpriseManagerFrame.aQBWhereClausePropertiesList.setSelectedValue(d.selectedWhereProp,true);
        EnterpriseManagerFrame.aQBWhereClauseCompareComboBox.setSelectedItem(d.selectedWhereOperator);

        switch(d.selectedCondition){
            case RELATION:
                EnterpriseManagerFrame.aQBWhereClauseRelationRadioButton.setSelected(true);
                break;
            case LIKE:
                EnterpriseManagerFrame.aQBWhereClauseLikeRadioButton.setSelected(true);
                break;
            case IS_NULL:
                EnterpriseManagerFrame.aQBWhereClauseIsNullRadioButton.setSelected(true);
                break;
            case IS_NOT_NULL:
                EnterpriseManagerFrame.aQBWhereClauseIsNotNullRadioButton.setSelected(true);
                break;
        }

        switch(d.selectedOperator){
            case NONE:
                EnterpriseManagerFrame.aQBWhereClauseNoneRadioButton.setSelected(true);
                break;
            case AND:
                EnterpriseManagerFrame.aQBWhereClauseANDRadioButton.setSelected(true);
                break;
            case OR:
                EnterpriseManagerFrame.aQBWhereClauseORRadioButton.setSelected(true);
                break;
        }


        // An applied clause is complete, so logic radios and Apply are enabled at once.
        EnterpriseManagerFrame.aQBWhereClauseANDRadioButton.setEnabled(true);
        EnterpriseManagerFrame.aQBWhereClauseORRadioButton.setEnabled(true);
        EnterpriseManagerFrame.aQBWhereClauseNoneRadioButton.setEnabled(true);
	
        if(d.selectedWhereValue!=null){
            EnterpriseManagerFrame.aQBWhereClauseRelationTextField.setText(d.selectedWhereValue);
            EnterpriseManagerFrame.aQBWhereClauseRelationTextField.setEnabled(true);
        }else{
            EnterpriseManagerFrame.aQBWhereClauseRelationTextField.setText("");
            EnterpriseManagerFrame.aQBWhereClauseRelationTextField.setEnabled(false);
        }
        if(d.selectedWhereLikeValue!=null){
            EnterpriseManagerFrame.aQBWhereClauseLikeTextField.setText(d.selectedWhereLikeValue);
            EnterpriseManagerFrame.aQBWhereClauseLikeTextField.setEnabled(true);
        }else{
            EnterpriseManagerFrame.aQBWhereClauseLikeTextField.setText("");
            EnterpriseManagerFrame.aQBWhereClauseLikeTextField.setEnabled(false);
        }

	
        EnterpriseManagerFrame.aQBWhereClauseApplyButton.setEnabled(true);
        // Edit and Remove stay off until Apply ends the edit, matching the check in valueChanged.
        EnterpriseManagerFrame.aQBWhereClauseEditButton.setEnabled(false);
        EnterpriseManagerFrame.aQBWhereClauseRemoveButton.setEnabled(false);

    }

	/**
	 * Prepares and shows the property update dialog on the current value, read-only with Commit
	 * off. Default is disabled when the value already is the default, or when no default exists
	 * and null is not allowed; MT_NULL ends enabled exactly when listNullMode is true; Null
	 * follows nullButtonEnabled. A value list, when given, is loaded with index 0 selected but
	 * stays disabled until New is chosen. The value text is filled later by a task queued with
	 * invokeLater, which reads it from propertyValue.
	 */
	void showUpdatePropertyDialog(String objName, String objType, String objPropertyValue, boolean defval, boolean mtNullButtonEnabled,
		boolean nullButtonEnabled, boolean listNullMode, String[] propertyList) {

		propertyValue = objPropertyValue;

		EnterpriseManagerFrame.updatePropertyTextArea.setText("");
		EnterpriseManagerFrame.updatePropertyObjectValueLabel.setText(objName);
		EnterpriseManagerFrame.updatePropertyTypeValueLabel.setText(objType);
		EnterpriseManagerFrame.updatePropertyCurrentRadioButton.setSelected(true);
		EnterpriseManagerFrame.updatePropertyTextArea.setEditable(false);
		EnterpriseManagerFrame.updatePropertyCommitButton.setEnabled(false);
		EnterpriseManagerFrame.updatePropertyMtNullRadioButton.setEnabled(false);
		EnterpriseManagerFrame.updatePropertyDefaultRadioButton.setEnabled(true);

		if (mtNullButtonEnabled) {
			EnterpriseManagerFrame.updatePropertyMtNullRadioButton.setEnabled(true);
		}

		if (defval || (!defval && selectedNode.defaultValue == null && !nullButtonEnabled)) {
			EnterpriseManagerFrame.updatePropertyDefaultRadioButton.setEnabled(false);
		}

		if (listNullMode) {
			EnterpriseManagerFrame.updatePropertyMtNullRadioButton.setEnabled(true);
		} else {
			EnterpriseManagerFrame.updatePropertyMtNullRadioButton.setEnabled(false);
		}

		if (nullButtonEnabled) {
			EnterpriseManagerFrame.updatePropertyNullRadioButton.setEnabled(true);
		} else {
			EnterpriseManagerFrame.updatePropertyNullRadioButton.setEnabled(false);
		}

		if (propertyList != null) {
			EnterpriseManagerFrame.updatePropertyValueComboBox.setModel(new DefaultComboBoxModel<String>(propertyList));
			EnterpriseManagerFrame.updatePropertyValueComboBox.setSelectedIndex(0);
		}
		EnterpriseManagerFrame.updatePropertyValueComboBox.setEnabled(false);
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				EnterpriseManagerFrame.displayWaitCursor(EnterpriseManagerFrame.updatePropertyTextArea);
				EnterpriseManagerFrame.updatePropertyTextArea.setText(propertyValue);
				EnterpriseManagerFrame.displayDefaultCursor(EnterpriseManagerFrame.updatePropertyTextArea);
			}
		});

		ResourceFileManager.rcManager.showWindow(EnterpriseManagerFrame.updatePropertyDialog, ResourceFileManager.windowLocation.CENTER);
	}

	/**
	 * Applies the selected radio to selectedNode: Default removes the stored value, MT_NULL and
	 * Null set those, New sets the typed text, and Current writes nothing. nodeChanged then
	 * repaints the row; a failed write is logged and reported and the row is not refreshed.
	 */
	void updatePropertyCommit(String newValue) {
		try {
			if (EnterpriseManagerFrame.updatePropertyDefaultRadioButton.isSelected()) {
				selectedNode.removeValue();
			}
			if (EnterpriseManagerFrame.updatePropertyMtNullRadioButton.isSelected()) {
				selectedNode.setMtNull();
			}
			if (EnterpriseManagerFrame.updatePropertyNullRadioButton.isSelected()) {
				selectedNode.setValue(null);
			}
			if (EnterpriseManagerFrame.updatePropertyNewRadioButton.isSelected()) {
				selectedNode.setValue(newValue);
			}
			treeTableModel.nodeChanged(selectedNode);
		} catch (MtException e) {
			EMLogManager.logTrace(e, current.dbManager.getQualifiedName());
			DlgUtils.error("Unable to complete update on : " + selectedNode.getFullName() + "\n" + e.getMessage());
		}
	}

	void setListValueToNull() {

		// Each list edit asks first and, on success, signals nodeStructureChanged so the rows
		// under the node are rebuilt, not just its label.
		if (DlgUtils.ask("Do you really want to set " + selectedNode.getFullName() + " to null?")) {
			try {
				selectedNode.setListNullValue();
				treeTableModel.nodeStructureChanged(selectedNode);
			} catch (MtException e) {
				EMLogManager.logTrace(e, current.dbManager.getQualifiedName());
				DlgUtils.error("Unable to complete update on : " + selectedNode.getFullName() + "\n" + e.getMessage());
			}
		}
	}

	void setListValueToMtNull() {

		if (DlgUtils.ask("Do you really want to set " + selectedNode.getFullName() + " to MT_NULL?")) {
			try {
				selectedNode.setMtNull();
				treeTableModel.nodeStructureChanged(selectedNode);
			} catch (MtException e) {
				EMLogManager.logTrace(e, current.dbManager.getQualifiedName());
				DlgUtils.error("Unable to complete update on : " + selectedNode.getFullName() + "\n" + e.getMessage());
			}
		}
	}

	void removeListValue() {

		if (DlgUtils.ask("Do you really want to remove " + selectedNode.getFullName() + " List Value and set its Default Value?")) {
			try {
				selectedNode.removeListValue();
				treeTableModel.nodeStructureChanged(selectedNode);
			} catch (MtException e) {
				EMLogManager.logTrace(e, current.dbManager.getQualifiedName());
				DlgUtils.error("Unable to complete update on : " + selectedNode.getFullName() + "\n" + e.getMessage());
			}
		}
	}

	/**
	 * Shows an image in the viewer and brings it to front. Buttons and radios are reset to
	 * 'current value' only when the dialog is not yet visible, so a caller updating an open
	 * viewer, as uploadImageFromFile does, sets them itself afterwards.
	 */
	static void showImageViewerDialog(String objectName, String fileName, ImageIcon imageIcon, long imageSize) {
		EnterpriseManagerFrame.imageViewerObjectValueLabel.setText(objectName);
		EnterpriseManagerFrame.imageViewerFilenameLabel.setText(fileName);
		EnterpriseManagerFrame.imageViewerDisplayLabel.setIcon(imageIcon);
		EnterpriseManagerFrame.imageViewerSizeValueLabel.setText("" + imageSize);

		EnterpriseManagerFrame.imageViewerDialog.toFront();

		if (!EnterpriseManagerFrame.imageViewerDialog.isVisible()) {
			EnterpriseManagerFrame.imageViewerDisplayLabel.getParent().setBackground(Color.white);
			EnterpriseManagerFrame.imageViewerCurrentValueRadioButton.setSelected(true);
			EnterpriseManagerFrame.imageViewerLoadButton.setEnabled(false);
			EnterpriseManagerFrame.imageViewerSaveAsButton.setEnabled(true);
			EnterpriseManagerFrame.imageViewerCommitButton.setEnabled(false);
			EnterpriseManagerFrame.imageViewerCloseButton.setEnabled(true);

			ResourceFileManager.rcManager.showWindow(EnterpriseManagerFrame.imageViewerDialog, ResourceFileManager.windowLocation.CENTER_LEFT);
		}
		EnterpriseManagerFrame.imageViewerCloseButton.setRequestFocusEnabled(true);
	}

	/**
	 * Asks for a destination file, starting from startingDir or, when null, the manager's media
	 * home directory; returns its path, or null when cancelled.
	 */
	static String selectMediaFiletoSave(Window owner, DBManager dbManager, String startingDir, String title) {
		File mediaFile;

		String mediaFileName = null;
		if (startingDir == null) {
			startingDir = dbManager.getMediaHomeDir();
		}

		mediaFile = DlgUtils.chooseFileToSave(owner, title, null, "Matisse Media files", startingDir, null);

		if (mediaFile != null) {
			mediaFileName = mediaFile.getPath();

			mediaFile.getParent();
		}

		return mediaFileName;
	}

	/**
	 * After confirmation, flags the node for null, writes through updateMediaData and repaints the
	 * row.
	 */
	void setMediaToNull() {

		if (DlgUtils.ask("Do you really want to set " + selectedNode.getFullName() + " to null?")) {
			try {
				selectedNode.isMediaSetToNull = true;
				selectedNode.updateMediaData();
				treeTableModel.nodeChanged(selectedNode);
			} catch (MtException e) {
				EMLogManager.logTrace(e, current.dbManager.getQualifiedName());
				DlgUtils.error("Unable to complete update on : " + selectedNode.getFullName() + "\n" + e.getMessage());
			}
		}
	}

	/**
	 * Same as setMediaToNull, with the MT_NULL flag.
	 */
	void setMediaToMtNull() {

		if (DlgUtils.ask("Do you really want to set " + selectedNode.getFullName() + " to MT_NULL?")) {
			try {
				selectedNode.isMediaSetToMtNull = true;
				selectedNode.updateMediaData();
				treeTableModel.nodeChanged(selectedNode);
			} catch (MtException e) {
				EMLogManager.logTrace(e, current.dbManager.getQualifiedName());
				DlgUtils.error("Unable to complete update on : " + selectedNode.getFullName() + "\n" + e.getMessage());
			}
		}
	}

	/**
	 * Saves media bytes to a chosen file. The type code picks the chooser title and which
	 * remembered folder to start from and update; any other code asks for no file and nothing is
	 * saved. Null or empty media only shows a message naming mediaPath.
	 */
	static void saveMediaToFile(Window owner, DBManager dbMgr, byte[] media, int type, String mediaPath) {
		String filename = null;

		if (media != null && (media != null && media.length != 0)) {
			// type codes: 5 audio, 6 image, 7 video, 39 blob
			switch (type) {
			case 5:
				filename = selectMediaFiletoSave(owner, dbMgr, audioFilesDir, "Save Audio to Media file");
				if (filename != null) {
					audioFilesDir = (new File(filename)).getParent();
				}
				break;
			case 6:
				filename = selectMediaFiletoSave(owner, dbMgr, imageFilesDir, "Save Image to Media file");
				if (filename != null) {
					imageFilesDir = (new File(filename)).getParent();
				}
				break;
			case 7:
				filename = selectMediaFiletoSave(owner, dbMgr, videoFilesDir, "Save Video to Media file");
				if (filename != null) {
					videoFilesDir = (new File(filename)).getParent();
				}
				break;
			case 39:
				filename = selectMediaFiletoSave(owner, dbMgr, blobFilesDir, "Save Blob to file");
				if (filename != null) {
					blobFilesDir = (new File(filename)).getParent();
				}
				break;
			default:
				break;
			}
			copyMediaToFile(filename, media, dbMgr);
		} else {
			DlgUtils.info(mediaPath + " has no value.");
		}
	}

	/**
	 * Writes the bytes to filename, doing nothing for null. Write failures are logged against the
	 * manager, not shown to the user.
	 */
	static void copyMediaToFile(String filename, byte[] media, DBManager dbmgr) {
		if (filename != null) {
			File mediaFile = new File(filename);

			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(mediaFile);
				fos.write(media);
			} catch (IOException e) {
				EMLogManager.logTrace(e, dbmgr.getQualifiedName());
			} finally {
				try {
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Lets the user pick a file to upload and, when it exists, records its path and length on
	 * selectedNode for the caller to commit. A missing file is reported and the node is left as it
	 * was.
	 */
	void selectMediaFile(Window owner, String startingDir, String title) {
		File mediaFile;

		if (startingDir == null) {
			startingDir = dbManager.getMediaHomeDir();
		}

		mediaFile = DlgUtils.chooseFileToOpen(owner, title, null, "Matisse Media files", startingDir);

		if (mediaFile != null) {

			if (!mediaFile.exists()) {
				DlgUtils.error("Media Import error: " + mediaFile.getPath() + " not found.");
			} else {

				selectedNode.uploadedMediaFile = mediaFile.getPath();
				selectedNode.mediaDataSz = mediaFile.length();

				mediaFile.getParent();
			}
		}
	}

	/**
	 * Uploads a file into the selected media attribute. Images go through the viewer for preview
	 * and are committed from there; audio, video and blob files are committed after confirmation.
	 * Each kind remembers the chosen folder for next time.
	 */
	void uploadMediaFromFile(Window owner) {

		// type codes: 5 audio, 6 image, 7 video, 39 blob
		switch (selectedNode.mtAttributeDefinitionType) {
		case 6:
			uploadImageFromFile(owner);
			break;

		case 5:
			selectMediaFile(owner, audioFilesDir, "Import Audio from Media file");

			if (selectedNode.uploadedMediaFile != null) {
				audioFilesDir = (new File(selectedNode.uploadedMediaFile)).getParent();
				commitMediaUpdate();
			}
			break;

		case 7:
			selectMediaFile(owner, videoFilesDir, "Import Video from Media file");

			if (selectedNode.uploadedMediaFile != null) {
				videoFilesDir = (new File(selectedNode.uploadedMediaFile)).getParent();
				commitMediaUpdate();
			}
			break;

		case 39:
			selectMediaFile(owner, blobFilesDir, "Import Blob from file");

			if (selectedNode.uploadedMediaFile != null) {
				blobFilesDir = (new File(selectedNode.uploadedMediaFile)).getParent();
				commitMediaUpdate();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Picks an image and previews it in the viewer with New value selected, Load and Commit
	 * enabled and Save As disabled; the write is left to the viewer's Commit button.
	 */
	void uploadImageFromFile(Window owner) {

		selectMediaFile(owner, imageFilesDir, "Import Image from Media file");

		if (selectedNode.uploadedMediaFile != null) {
			imageFilesDir = (new File(selectedNode.uploadedMediaFile)).getParent();

			showImageViewerDialog(selectedNode.getFullName(), selectedNode.uploadedMediaFile, new ImageIcon(selectedNode.uploadedMediaFile),
				selectedNode.mediaDataSz);

			EnterpriseManagerFrame.imageViewerNewValueRadioButton.setSelected(true);
			EnterpriseManagerFrame.imageViewerLoadButton.setEnabled(true);
			EnterpriseManagerFrame.imageViewerSaveAsButton.setEnabled(false);
			EnterpriseManagerFrame.imageViewerCommitButton.setEnabled(true);
		}
	}

	/**
	 * Asks before writing the chosen file into the attribute, then repaints the row.
	 */
	void commitMediaUpdate() {

		if (DlgUtils.ask("Do you really want to update " + selectedNode.getFullName() + "\nwith '" + selectedNode.uploadedMediaFile + "'?")) {
			try {
				selectedNode.updateMediaData();
				treeTableModel.nodeChanged(selectedNode);
			} catch (MtException e) {
				EMLogManager.logTrace(e, current.dbManager.getQualifiedName());
				DlgUtils.error("Unable to complete update on : " + selectedNode.getFullName() + "\n" + e.getMessage());
			}
		}
	}

	/**
	 * Writes the viewer's pending change without a further prompt and returns the viewer to
	 * 'current value' with only Save As enabled.
	 */
	void commitImageUpdate() {

		try {
			selectedNode.updateMediaData();
			treeTableModel.nodeChanged(selectedNode);
			EnterpriseManagerFrame.imageViewerCurrentValueRadioButton.setSelected(true);
			EnterpriseManagerFrame.imageViewerSaveAsButton.setEnabled(true);
			EnterpriseManagerFrame.imageViewerCommitButton.setEnabled(false);
			EnterpriseManagerFrame.imageViewerLoadButton.setEnabled(false);

		} catch (MtException e) {
			EMLogManager.logTrace(e, current.dbManager.getQualifiedName());
			DlgUtils.error("Unable to complete update on : " + selectedNode.getFullName() + "\n" + e.getMessage());
		}
	}

	/**
	 * Switches to the SQL analyzer node and loads its method editor with prefix and statement
	 * joined by a newline, or the statement alone when the prefix is empty.
	 */
	static void showInSQLEditor(String methodPrefix, String cSqlLine) {

		String methodPrefix2 = "";

		SQLAnalyzerDisplayer displayer = SQLAnalyzerDisplayer.init();
		EnterpriseManagerFrame.selectDBSubNode("Data", displayer.getName());
		if (methodPrefix.isEmpty()) {
			methodPrefix2 = cSqlLine;
		} else
			methodPrefix2 = methodPrefix + "\n" + cSqlLine;

		displayer.setSqlEditor(SQLAnalyzerDisplayer.SQLEditorType.METHOD, methodPrefix2);
	}

	/**
	 * Writes the table as text: a header of double-quoted column names, then one line per row,
	 * fields separated by tabs and written with toString. Rows and columns follow the JTable's
	 * view. The whole text is built in memory and written once in the platform default charset;
	 * I/O failures are only logged.
	 */
	static void exportTableToCSVFile(File f, JTable tbl) {
		FileOutputStream fos = null;
		StringBuilder strOut = new StringBuilder("");
		int cols = tbl.getColumnCount();
		int rows = tbl.getRowCount();

		try {
			fos = new FileOutputStream(f);

			for (int i = 0; i < cols; i++) {
				if (i > 0)
					strOut.append("\t");
				strOut.append("\"").append(tbl.getColumnName(i)).append("\"");
			}
			strOut.append("\n");

			for (int i = 0; i < rows; i++) {
				for (int j = 0; j < cols; j++) {
					if (j > 0)
						strOut.append("\t");
					strOut.append(tbl.getValueAt(i, j).toString());
				}
				strOut.append("\n");
			}
			fos.write(strOut.toString().getBytes());
		} catch (IOException e) {
			EMLogManager.logTrace(e, current.dbManager.getQualifiedName());
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Method menu item that keeps the receiver's OID and class with the method signature and turns
	 * them into a CALL statement.
	 */
	static class MOTOMenuItem extends JMenuItem {
		private static final long serialVersionUID = 306772057052879705L;
		private String execSignature;
		private boolean staticMethod;
		private long mtObjectOid;
		private String mtObjectClass;

		public MOTOMenuItem(String c, String signature, boolean staticMethod2, long mtObjectOid2, String mtObjectClass2) {
			super(c);

			execSignature = signature;
			staticMethod = staticMethod2;
			mtObjectOid = mtObjectOid2;
			mtObjectClass = mtObjectClass2;
		}

		/**
		 * Static methods give 'CALL <signature>;'. Others look up the receiver by class and OID
		 * first: 'CALL LOOKUP("<class>", '0x<hex OID>').<signature>;', the OID rendered by
		 * DBMgrHelper.toHexStringMtOid. Both forms end with a newline.
		 */
		String getMethodScript() {
			StringBuilder sb = new StringBuilder("");

			if (staticMethod) {
				sb.append("CALL ");
				sb.append(execSignature);
				sb.append(";\n");
			} else {
				sb.append("CALL LOOKUP(\"");
				sb.append(mtObjectClass);
				sb.append("\", '0x");
				sb.append(DBMgrHelper.toHexStringMtOid(mtObjectOid));
				sb.append("').");
				sb.append(execSignature);
				sb.append(";\n");
			}

			return sb.toString();
		}
	}

	/**
	 * Tree table for query results with a grid, fixed column order, the project's row and header
	 * sizes, a bold header when configured and alternating row colours; value cells are drawn by
	 * MtAttributeValueCellRenderer.
	 */
	static class ResultTreeTable extends JTreeTable {

		private static final long serialVersionUID = 5927761120780963434L;

		public ResultTreeTable(TreeTableModel resultTreeTableModel) {
			super(resultTreeTableModel, EMUiResources.getTableColorForOddRows());

			// Show horizontal and vertical lines
			setShowGrid(true);
			setIntercellSpacing(new Dimension(1, 1));
			getTree().setUI(new EnterpriseManagerTreeUI());
			// Cells of class MtObjectTreeObject use the value renderer, which expects that node
			// type as its value.
			setDefaultRenderer(MtObjectTreeObject.class, new MtAttributeValueCellRenderer());
			getTableHeader().setReorderingAllowed(false);
			getTableHeader().setPreferredSize(new Dimension(getColumnModel().getTotalColumnWidth(), EMUiResources.TABLE_HEADER_HEIGHT));
			if (EnterpriseManagerFrame.isTabHdrBold) {
				getTableHeader().setBackground(EMUiResources.TABLE_HEADER_BG_COLOR);
			}
			if (EnterpriseManagerFrame.isTabHdrBold) {
				getTableHeader().setFont(getTableHeader().getFont().deriveFont(Font.BOLD));
			}
			setRowHeight(EMUiResources.TABLE_ROW_HEIGHT);

		}

		/**
		 * Unselected cells alternate colours by row parity, odd rows taking the odd-row colour;
		 * selected cells keep the colours set by super.
		 */
		@Override
		public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
			Component component = super.prepareRenderer(renderer, row, column);
			if (!isCellSelected(row, column)) {
				if (row % 2 == 1)
					component.setBackground(EMUiResources.getTableColorForOddRows());
				else
					component.setBackground(EMUiResources.getTableColorForEvenRows());
			}
			return component;
		}
	}

	/**
	 * Renders a result node's value cell as text with an optional media icon.
	 */
	static class MtAttributeValueCellRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = -6013113470543559650L;

		public MtAttributeValueCellRenderer() {
			super();
		}

		/**
		 * Attributes get an icon for image, audio and video value types plus their string value;
		 * list elements show their string value; other nodes show node.value cast to String. The
		 * icon is set or cleared for every cell because DefaultTableCellRenderer reuses one
		 * component for all cells.
		 */
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			String strRepr = null;
			MtObjectTreeObject node = (MtObjectTreeObject) value;

			if (node.nodeType == "MtAttribute") {
				// value type codes: 5 audio, 6 image, 7 video
				switch (node.mtValueType) {
				case 6:
					this.setIcon(EMUiResources.getImageIcon());
					break;
				case 5:
					this.setIcon(EMUiResources.getAudioIcon());
					break;
				case 7:
					this.setIcon(EMUiResources.getVideoIcon());
					break;
				default:
					this.setIcon(null);
					break;
				}
				strRepr = node.getStringValue();
			} else if (node.nodeType == "MtListElement") {
				this.setIcon(null);
				strRepr = node.getStringValue();
			} else {
				this.setIcon(null);
				strRepr = (String) node.value;
			}

			// The computed text, not the node, goes to the default renderer.
			return super.getTableCellRendererComponent(table, strRepr, isSelected, hasFocus, row, column);

		}
	}

}
