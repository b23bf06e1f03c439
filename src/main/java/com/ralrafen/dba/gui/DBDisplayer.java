/*
 * Drives the database panel: one shared instance listens to the panel's buttons, tabs and log
 * controls, the database node's popup menu and the transfer, login, schema and data dialogs, and
 * routes each event by comparing its source with known widgets. The static field current names the
 * database node the handlers act on. runAction starts a worker thread that runs run, whose results
 * return through the transfer dialog or through GuiRefresher objects queued to the Swing event
 * thread. A Swing Timer repaints the general or log tab, and taskTraceFile passes an XML task's
 * trace path to a polling thread. init must run first.
 */
package com.ralrafen.dba.gui;
import com.ralrafen.dba.cmd.MtDBANative;
import com.ralrafen.dba.component.LineNumberedBorder;
import com.ralrafen.dba.component.highlighter.HighlighterDocument;
import com.ralrafen.dba.component.highlighter.SQLHighlighterDocument;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.Timer;
import javax.swing.border.Border;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.StyledEditorKit;
import com.ralrafen.dba.cmd.MtDBAException;
import java.awt.event.ActionEvent;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;
import java.io.File;
import javax.swing.tree.DefaultMutableTreeNode;
import com.ralrafen.dba.cmd.MtDBAConfigInfo;
import com.ralrafen.dba.cmd.MtDBAReplicationInfo;
import com.ralrafen.dba.cmd.MtDBAServerInfo;
import com.ralrafen.dba.cmd.MtDBASiloInfo;
import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.math.BigDecimal;
import javax.swing.ImageIcon;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileOutputStream;
import java.io.IOException;
import javax.swing.JTextArea;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

/**
 * One object plays every listener role it implements and is added to dozens of widgets, so each
 * callback first works out which widget fired by reference comparison. Per-database state lives in
 * static fields or in the current DBTreeObject rather than in this instance, apart from the action
 * code handed to the worker thread.
 */
final class DBDisplayer implements OpGroupDisplayerI, ActionListener, ComponentListener, ChangeListener,
                                    DocumentListener, Runnable {

	/** Displayer for db operations */
	static DBDisplayer displayer = null;
	/** Current database context */
	/**
	 * The DBTreeObject of the currently selected object.
	 * @see DBTreeObject
	 */
	static DBTreeObject current = null;
	
	// Creates the singleton once, wires the database panel and dialogs to it and builds the popup menu.
	public static DBDisplayer init() {
		// Later calls return the existing instance untouched, so listeners are registered and the
		// popup menu is built only once; running the registration code twice would make every
		// widget fire its handler twice.
		if (displayer == null) {
			displayer = new DBDisplayer();
			// The vector's order becomes the language combo box order, and generateCodeDlg selects
			// index 0, so the first entry is the default language: C# when isWindows is set,
			// Objective-C when only isMacOS is set, otherwise Java. generateCodeUpdateOptions has
			// no branch for Objective-C, so that choice leaves every option reset.
			Vector<String> langVect = new Vector<String>();
			if (EnterpriseManagerFrame.isWindows) {
				langVect.add("C#");
				langVect.add("VB.NET");
			}
			if (EnterpriseManagerFrame.isMacOS) {
				langVect.add("Objective-C");
			}
			langVect.add("Java");
			langVect.add("C++");
			langVect.add("PHP");
			langVect.add("Python");
			langVect.add("Eiffel");
			// A StyledEditorKit lets the pane hold the styled documents swapped in later; the pane
			// is read-only because it only previews the chosen file.
			EnterpriseManagerFrame.importOdlPreviewTextPane.setEditorKit(new StyledEditorKit());
			EnterpriseManagerFrame.importOdlPreviewTextPane.setEditable(false);
			PreferencesDisplayer.init().registerPreviewWindow(EnterpriseManagerFrame.importOdlPreviewTextPane);
			// Both syntax-highlighting documents are built once and reused: the previews switch to
			// them for sources below 64 KB (ODL) or 32 KB (DDL) and to the matching
			// DefaultStyledDocument for larger ones, and each pane starts on its blank document so
			// nothing is highlighted before a file is read.
			odlDocument = new HighlighterDocument(MtDBANative.getODLReservedKeywords(),
					MtDBANative.getODLBuiltinNames(), null);
			odlBlankDocument = new DefaultStyledDocument();
			EnterpriseManagerFrame.importOdlPreviewTextPane.setDocument(odlBlankDocument);
			ddlDocument = new SQLHighlighterDocument(null);
			ddlBlankDocument = new DefaultStyledDocument();
			EnterpriseManagerFrame.importDdlPreviewTextPane.setDocument(ddlBlankDocument);
			// The ODL pane's original border serves as the plain border for both preview panes;
			// the lined border wraps it with a left-hand line-number strip and is switched in only
			// while a preview shows file text.
			previewTextPlainBorder = EnterpriseManagerFrame.importOdlPreviewTextPane.getBorder();
			previewTextLinedBorder =
				BorderFactory.createCompoundBorder(previewTextPlainBorder, 
					new LineNumberedBorder(LineNumberedBorder.LEFT_SIDE,
						LineNumberedBorder.LEFT_JUSTIFY));
			// The tab listener records the selected tab on the current node, which setCurrent
			// restores when that node is selected again.
			EMDatabasePanel.dbTabbedPane.addChangeListener(displayer);
			EnterpriseManagerFrame.generateCodeLangComboBox.setModel(new DefaultComboBoxModel<String>(langVect));
			EMDatabasePanel.dbShowHideTreeButton.addActionListener(displayer);
			EMDatabasePanel.dbRefreshButton.addActionListener(displayer);
			EMDatabasePanel.dbPingButton.addActionListener(displayer);
			EMDatabasePanel.dbPropertiesDBButton.addActionListener(displayer);
			EMDatabasePanel.dbPreviousDBButton.addActionListener(displayer);
			EMDatabasePanel.dbStartDBButton.addActionListener(displayer);
			EMDatabasePanel.dbStopDBButton.addActionListener(displayer);
			EMDatabasePanel.dbNextDBButton.addActionListener(displayer);
			EMDatabasePanel.dbImportDataButton.addActionListener(displayer);
			EMDatabasePanel.dbImportXMLButton.addActionListener(displayer);
			// These two buttons are served by their own displayers, so their clicks never reach
			// actionPerformed here.
			EMDatabasePanel.dbObjectBrowserButton.addActionListener(
					ObjectBrowserDisplayer.init());
			EMDatabasePanel.dbSqlAnalyzerButton.addActionListener(
					SQLAnalyzerDisplayer.init());
			EnterpriseManagerFrame.importOdlSourceFileChooseButton.addActionListener(displayer);
			EnterpriseManagerFrame.importOdlOKButton.addActionListener(displayer);
			EnterpriseManagerFrame.importOdlCancelButton.addActionListener(displayer);
			// Preview boxes start cleared so opening an import dialog does not read a file until
			// the user asks for a preview.
			EnterpriseManagerFrame.importOdlPreviewCheckBox.setSelected(false);
			EnterpriseManagerFrame.importOdlPreviewCheckBox.addActionListener(displayer);
			EnterpriseManagerFrame.exportOdlFileChooseButton.addActionListener(displayer);
			EnterpriseManagerFrame.exportOdlOKButton.addActionListener(displayer);
			EnterpriseManagerFrame.exportOdlCancelButton.addActionListener(displayer);
			EnterpriseManagerFrame.exportOdlNsCheckBox.addActionListener(displayer);
			EnterpriseManagerFrame.exportOdlNsComboBox.addActionListener(displayer);
			EnterpriseManagerFrame.importDdlSourceFileChooseButton.addActionListener(displayer);
			EnterpriseManagerFrame.importDdlOKButton.addActionListener(displayer);
			EnterpriseManagerFrame.importDdlCancelButton.addActionListener(displayer);
			EnterpriseManagerFrame.importDdlPreviewCheckBox.setSelected(false);
			EnterpriseManagerFrame.importDdlPreviewCheckBox.addActionListener(displayer);
			EnterpriseManagerFrame.exportDdlFileChooseButton.addActionListener(displayer);
			EnterpriseManagerFrame.exportDdlOKButton.addActionListener(displayer);
			EnterpriseManagerFrame.exportDdlCancelButton.addActionListener(displayer);
			EnterpriseManagerFrame.exportDdlNsCheckBox.addActionListener(displayer);
			EnterpriseManagerFrame.exportDdlNsComboBox.addActionListener(displayer);
			EnterpriseManagerFrame.generateCodePathButton.addActionListener(displayer);
			EnterpriseManagerFrame.generateCodeOKButton.addActionListener(displayer);
			EnterpriseManagerFrame.generateCodeCancelButton.addActionListener(displayer);
			EnterpriseManagerFrame.generateCodeDbNsCheckBox.addActionListener(displayer);
			EnterpriseManagerFrame.generateCodeLangNsCheckBox.addActionListener(displayer);
			EnterpriseManagerFrame.generateCodeADOCheckBox.addActionListener(displayer);
			EnterpriseManagerFrame.generateCodeLangComboBox.addActionListener(displayer);
			EnterpriseManagerFrame.generateCodeDbNsComboBox.addActionListener(displayer);
			// Document listeners feed actionForDocumentUpdate on every insert or removal, which
			// recomputes the enabled state of the owning dialog's OK button as the user types.
			EnterpriseManagerFrame.generateCodePathText.getDocument().addDocumentListener(displayer);
			EnterpriseManagerFrame.generateCodeLangNsText.getDocument().addDocumentListener(displayer);
			EnterpriseManagerFrame.generateCodeADOText.getDocument().addDocumentListener(displayer);
			EnterpriseManagerFrame.importDataSourceFileChooseButton.addActionListener(displayer);
			EnterpriseManagerFrame.importDataOptionsFileChooseButton.addActionListener(displayer);
			EnterpriseManagerFrame.importDataOKButton.addActionListener(displayer);
			EnterpriseManagerFrame.importDataCancelButton.addActionListener(displayer);
			EnterpriseManagerFrame.importDataFilePropertiesCheckBox.addActionListener(displayer);
			EnterpriseManagerFrame.importDataOptionsCheckBox.addActionListener(displayer);
			EnterpriseManagerFrame.importDataNsComboBox.addActionListener(displayer);
			EnterpriseManagerFrame.importDataClassNameComboBox.addActionListener(displayer);
			EnterpriseManagerFrame.exportDataParseButton.addActionListener(displayer);
			EnterpriseManagerFrame.exportDataBrowseButton.addActionListener(displayer);
			EnterpriseManagerFrame.exportDataSourceFileChooseButton.addActionListener(displayer);
			EnterpriseManagerFrame.exportDataOptionsFileChooseButton.addActionListener(displayer);
			EnterpriseManagerFrame.exportDataOKButton.addActionListener(displayer);
			EnterpriseManagerFrame.exportDataCancelButton.addActionListener(displayer);
			EnterpriseManagerFrame.exportDataFilePropertiesCheckBox.addActionListener(displayer);
			EnterpriseManagerFrame.exportDataOptionsCheckBox.addActionListener(displayer);
			EnterpriseManagerFrame.exportDataClassNameRadioButton.addActionListener(displayer);
			EnterpriseManagerFrame.exportDataQueryStatementRadioButton.addActionListener(displayer);
			EnterpriseManagerFrame.exportDataClassNameComboBox.addActionListener(displayer);
			EnterpriseManagerFrame.exportDataQueryTextArea.getDocument().addDocumentListener(displayer);
			EnterpriseManagerFrame.importXmlSourceFileChooseButton.addActionListener(displayer);
			EnterpriseManagerFrame.importXmlOKButton.addActionListener(displayer);
			EnterpriseManagerFrame.importXmlCancelButton.addActionListener(displayer);
			EnterpriseManagerFrame.importXmlMapNsCheckBox.addActionListener(displayer);
			EnterpriseManagerFrame.importXmlTasksCheckBox.addActionListener(displayer);
			EnterpriseManagerFrame.importXmlInNsComboBox.addActionListener(displayer);
			EnterpriseManagerFrame.importXmlTasksText.getDocument().addDocumentListener(displayer);
			EnterpriseManagerFrame.importXmlParseText.getDocument().addDocumentListener(displayer);
			EnterpriseManagerFrame.importXmlCommitText.getDocument().addDocumentListener(displayer);
			EnterpriseManagerFrame.exportXmlParseButton.addActionListener(displayer);
			EnterpriseManagerFrame.exportXmlBrowseButton.addActionListener(displayer);
			EnterpriseManagerFrame.exportXmlFileChooseButton.addActionListener(displayer);
			EnterpriseManagerFrame.exportXmlOKButton.addActionListener(displayer);
			EnterpriseManagerFrame.exportXmlCancelButton.addActionListener(displayer);
			EnterpriseManagerFrame.exportXmlFileSizeCheckBox.addActionListener(displayer);
			EnterpriseManagerFrame.exportXmlTasksCheckBox.addActionListener(displayer);
			EnterpriseManagerFrame.exportXmlFullRadioButton.addActionListener(displayer);
			EnterpriseManagerFrame.exportXmlNsRadioButton.addActionListener(displayer);
			EnterpriseManagerFrame.exportXmlClassNameRadioButton.addActionListener(displayer);
			EnterpriseManagerFrame.exportXmlStatementRadioButton.addActionListener(displayer);
			EnterpriseManagerFrame.exportXmlQueryRadioButton.addActionListener(displayer);
			EnterpriseManagerFrame.exportXmlOidsRadioButton.addActionListener(displayer);
			EnterpriseManagerFrame.exportXmlNsComboBox.addActionListener(displayer);
			EnterpriseManagerFrame.exportXmlClassNsComboBox.addActionListener(displayer);
			EnterpriseManagerFrame.exportXmlClassNameComboBox.addActionListener(displayer);
			EnterpriseManagerFrame.exportDataNsComboBox.addActionListener(displayer);
			EnterpriseManagerFrame.exportXmlFileSizeText.getDocument().addDocumentListener(displayer);
			EnterpriseManagerFrame.exportXmlStatementTextArea.getDocument().addDocumentListener(displayer);
			EnterpriseManagerFrame.exportXmlTasksText.getDocument().addDocumentListener(displayer);
			EnterpriseManagerFrame.exportXmlPrefetchText.getDocument().addDocumentListener(displayer);
			EnterpriseManagerFrame.establishRelationshipDescriptorsFileChooseButton.addActionListener(displayer);
			EnterpriseManagerFrame.establishRelationshipsOptionsFileChooseButton.addActionListener(displayer);
			EnterpriseManagerFrame.establishRelationshipsLinkButton.addActionListener(displayer);
			EnterpriseManagerFrame.establishRelationshipsCancelButton.addActionListener(displayer);
			EnterpriseManagerFrame.establishRelationshipsOptionsCheckBox.addActionListener(displayer);
			EnterpriseManagerFrame.transferDoneButton.addActionListener(displayer);
			EnterpriseManagerFrame.dbLoginOKButton.addActionListener(displayer);
			EnterpriseManagerFrame.dbLoginCancelButton.addActionListener(displayer);
			EnterpriseManagerFrame.dbLoginUsernameText.getDocument().addDocumentListener(displayer);
			EnterpriseManagerFrame.dbLoginPasswordText.getDocument().addDocumentListener(displayer);
			// The general panel and three of its ancestors all report show and hide events, so the
			// refresh timer stops whenever any enclosing container hides the tabbed pane and
			// restarts when it is visible again; componentHidden and componentShown test isShowing
			// rather than which component fired.
			EMDatabasePanel.dbGeneralPanel.addComponentListener(displayer);
			EMDatabasePanel.dbGeneralPanel.getParent().addComponentListener(displayer);
			EMDatabasePanel.dbGeneralPanel.getParent().getParent().addComponentListener(displayer);
			EMDatabasePanel.dbGeneralPanel.getParent().getParent().getParent().addComponentListener(displayer);
			// The history combo box and the auto-scroll box are tracked per node; auto-scroll
			// starts on so new log text is shown in full by default.
			EMDatabasePanel.dbLogHistoryComboBox.addActionListener(displayer);
			EMDatabasePanel.dbLogAutoScrollCheckBox.setSelected(true);
			EMDatabasePanel.dbLogAutoScrollCheckBox.addActionListener(displayer);
			// The popup is built once and every item is kept in a static field, because
			// getPopupMenu enables items by database state and actionPerformedFromMenuItem
			// identifies the clicked item by reference.
			menu = new JPopupMenu();
			JMenuItem mi = new JMenuItem("Start");
			mi.addActionListener(displayer);
			menu.add(mi);
			startItem = mi;
			mi = new JMenuItem("Stop");
			mi.addActionListener(displayer);
			menu.add(mi);
			stopItem = mi;
			mi = new JMenuItem("Kill");
			mi.addActionListener(displayer);
			menu.add(mi);
			stopkillItem = mi;
			menu.add(new JSeparator());
			// Items of the Schema submenu act on the node's schema child, which
			// actionPerformedFromMenuItem takes as child 0 of current.
			JMenu submenu = new JMenu("Schema");
			schemaMenu = submenu;
			mi = new JMenuItem("New Class...");
			mi.addActionListener(displayer);
			newClassItem = mi;
			submenu.add(mi);
			mi = new JMenuItem("New Method...");
			mi.addActionListener(displayer);
			newMethodItem = mi;
			submenu.add(mi);
			mi = new JMenuItem("New Entry Point Dictionary...");
			mi.addActionListener(displayer);
			newEPDictItem = mi;
			submenu.add(mi);
			mi = new JMenuItem("New Index...");
			mi.addActionListener(displayer);
			newIndexItem = mi;
			submenu.add(mi);
			submenu.add(new JSeparator());
			mi = new JMenuItem("Import DDL Schema...");
			mi.addActionListener(displayer);
			submenu.add(mi);
			importDDLItem = mi;
			mi = new JMenuItem("Export DDL Schema...");
			mi.addActionListener(displayer);
			submenu.add(mi);
			exportDDLItem = mi;
			submenu.add(new JSeparator());
			mi = new JMenuItem("Import ODL Schema...");
			mi.addActionListener(displayer);
			submenu.add(mi);
			importODLItem = mi;
			mi = new JMenuItem("Export ODL Schema...");
			mi.addActionListener(displayer);
			submenu.add(mi);
			exportODLItem = mi;
			submenu.add(new JSeparator());
			mi = new JMenuItem("Generate Code...");
			mi.addActionListener(displayer);
			submenu.add(mi);
			generateCodeItem = mi;
			menu.add(submenu);
			// The Data items are shared with the group-node popup built by
			// getPopupMenu(OpGroupTreeObject). A Swing component has one parent, so adding them
			// there removes them from this submenu; getPopupMenu re-adds them in this same order
			// whenever the submenu is enabled.
			submenu = new JMenu("Data");
			dataMenu = submenu;
			mi = new JMenuItem("Import Data...");
			mi.addActionListener(displayer);
			submenu.add(mi);
			importDataItem = mi;
			mi = new JMenuItem("Establish Relationships...");
			mi.addActionListener(displayer);
			submenu.add(mi);
			establishRelItem = mi;
			mi = new JMenuItem("Export Data...");
			mi.addActionListener(displayer);
			submenu.add(mi);
			exportDataItem = mi;
			// The separator is stored for the same reason as the items: it is re-added between the
			// data and XML items whenever they move back into this submenu.
			submenu.add(dataMenuSeparator= new JSeparator());
			mi = new JMenuItem("Import XML...");
			mi.addActionListener(displayer);
			submenu.add(mi);
			importXMLItem = mi;
			mi = new JMenuItem("Export XML...");
			mi.addActionListener(displayer);
			submenu.add(mi);
			exportXMLItem = mi;
			menu.add(submenu);
			submenu = new JMenu("Tasks");
			taskMenu = submenu;
			mi = new JMenuItem("Monitor Database");
			// Monitor Database goes to MonitorDisplayer; every other item of this popup reports to
			// this displayer.
			mi.addActionListener(MonitorDisplayer.init());
			monitorItem = mi;
			submenu.add(mi);
			submenu.add(new JSeparator());
			mi = new JMenuItem("Backup Database...");
			mi.addActionListener(displayer);
			mi.setEnabled(true);
			backupItem = mi;
			submenu.add(mi);
			// The checkpoint separator is kept so getPopupMenu can hide it together with the
			// checkpoint item when current is not in-memory.
			chkptSeparator = new JSeparator();
			submenu.add(chkptSeparator);
			mi = new JMenuItem("Checkpoint Database");
			mi.addActionListener(displayer);
			mi.setEnabled(true);
			checkpointItem = mi;
			submenu.add(mi);
			submenu.add(new JSeparator());
			mi = new JMenuItem("Schedule Tasks");
			mi.addActionListener(displayer);
			mi.setEnabled(true);
			tasksItem = mi;
			submenu.add(mi);
			submenu.add(new JSeparator());
			mi = new JMenuItem("Monitor Replication");
			mi.addActionListener(displayer);
			replicationItem = mi;
			submenu.add(mi);
			menu.add(submenu);
			menu.add(new JSeparator());
			mi = new JMenuItem("Restore");
			mi.addActionListener(displayer);
			menu.add(mi);
			restoreItem = mi;
			mi = new JMenuItem("Re-Initialize");
			mi.addActionListener(displayer);
			menu.add(mi);
			initItem = mi;
			mi = new JMenuItem("Delete");
			mi.addActionListener(displayer);
			menu.add(mi);
			deleteItem = mi;
			menu.add(new JSeparator());
			mi = new JMenuItem("Set Login");
			mi.addActionListener(displayer);
			menu.add(mi);
			setLoginItem = mi;
			mi = new JMenuItem("Reset Login");
			mi.addActionListener(displayer);
			menu.add(mi);
			resetLoginItem = mi;
			menu.add(new JSeparator());
			mi = new JMenuItem("Ping");
			mi.addActionListener(displayer);
			menu.add(mi);
			pingItem = mi;
			mi = new JMenuItem("Refresh");
			mi.addActionListener(displayer);
			menu.add(mi);
			refreshItem = mi;
			menu.add(new JSeparator());
			mi = new JMenuItem("Properties");
			mi.addActionListener(displayer);
			menu.add(mi);
			propertiesItem = mi;
			// A null directory means no file of that kind has been chosen yet; each chooser then
			// starts in the database manager's home directory for that kind and afterwards in the
			// parent of the last file picked.
			optionsFilesDir = null;
			sqlFilesDir = null;
			xrdFilesDir = null;
			csvFilesDir = null;
			ddlFilesDir = null;
			odlFilesDir = null;
			xmlFilesDir = null;
			codeFilesDir = null;
		}
		return displayer;
	}

	/**
	 * Shared popup for database nodes, returned by getPopupMenu after its items are enabled for
	 * the node's state.
	 */
	static JPopupMenu menu = null;
	static JPopupMenu preRestoreMenu = null;
	static JMenuItem initItem = null;
	static JMenuItem startItem = null;
	static JMenuItem stopItem = null;
	static JMenuItem stopkillItem = null;
	static JMenuItem deleteItem = null;
	static JMenuItem monitorItem = null;
	static JMenuItem backupItem = null;
	static JSeparator chkptSeparator = null;
	static JMenuItem checkpointItem = null;
	static JMenuItem tasksItem = null;
	static JMenuItem restoreItem = null;
	static JMenuItem replicationItem = null;
	
	static JMenuItem setLoginItem = null;
	static JMenuItem resetLoginItem = null;
	static JMenuItem pingItem = null;
	static JMenuItem refreshItem = null;
	static JMenuItem propertiesItem = null;
	
	static JMenu schemaMenu = null;
	static JMenuItem importDDLItem = null;
	static JMenuItem exportDDLItem = null;
	static JMenuItem importODLItem = null;
	static JMenuItem exportODLItem = null;
	static JMenuItem generateCodeItem = null;
	
	static JMenuItem importDataItem = null;
	static JMenuItem establishRelItem = null;
	
	static JMenuItem exportDataItem = null;
	static JMenuItem importXMLItem = null;
	static JMenuItem exportXMLItem = null;
	static JSeparator dataMenuSeparator = null;
	
	static JMenu dataMenu = null;
	static JMenu taskMenu = null;
	static JMenuItem newClassItem = null;
	static JMenuItem newMethodItem = null;
	static JMenuItem newIndexItem = null;
	static JMenuItem newEPDictItem = null;
	
	/** Timer for database panel refresh */
	static Timer dbTimer = null;
	/**
	 * Seconds between refresh timer ticks; setCurrent multiplies by 1000, so the default gives a
	 * 5000 ms Timer. Changing it once the timer exists has no effect, because the timer is created
	 * only on the first setCurrent.
	 */
	static int refreshInterval = 5;
	/** Used to prevent from unwanted actions on combobox selection management */
	static boolean ignoreEvt = false;
	
	/**
	 * Action code for the next worker thread; run copies it into a local as its first step.
	 */
	int action;
	/**
	 * Codes 0 to 5 start, stop, initialize or pre-restore the database: runAction treats every
	 * code below 6 as such a state change, checks the management permission, stops the refresh
	 * timer and polls the node afterwards. Codes from 6 up run without those steps. run also uses
	 * the code as an index into its array of action names.
	 */
	static final int START = 0;
	static final int STOP = 1;
	static final int STOP_FORCE = 2;
	static final int STOP_KILL = 3;
	static final int INITIALIZE = 4;
	static final int PRE_RESTORE_START = 5;
	static final int PING = 6;
	static final int ERROR = 7;
	static final int IMPORT_DATA = 8;
	static final int IMPORT_XML = 9;
	static final int IMPORT_ODL = 10;
	static final int IMPORT_DDL = 11;
	static final int EXPORT_DATA = 12;
	static final int EXPORT_XML = 13;
	static final int EXPORT_ODL = 14;
	static final int EXPORT_DDL = 15;
	static final int ESTABLISH_REL = 16;
	static final int REFRESH = 17;
	static final int GENERATE_CODE = 18;
	static final int PROGRESS_XML_TASK = 19;
	
	/**
	 * Read only by getPopupMenu: in embedded mode a true value keeps Start and Re-Initialize
	 * disabled for an offline database.
	 */
	static boolean oneEmbeddedWasOnline = false;

	/**
	 * The 32768 and 65536 thresholds tested by the DDL and ODL preview methods equal these two
	 * sizes; sources at or above them are shown without highlighting.
	 */
	static final int DDL_DOCUMENT_MAX_SIZ = 32 * 1024;
	static final int ODL_DOCUMENT_MAX_SIZ = 64 * 1024;
	/**
	 * Last-used directory per file kind, shared by all database nodes since the fields are static.
	 */
	static String optionsFilesDir = null;
	static String sqlFilesDir = null;
	static String xrdFilesDir = null;
	static String csvFilesDir = null;
	static String ddlFilesDir = null;
	static String odlFilesDir = null;
	static String xmlFilesDir = null;
	static String codeFilesDir = null;
	/**
	 * The temporarily name of trace file during the task processing.
	 */
	/**
	 * trace file of the task in progress, null when no task is running
	 */
	static String taskTraceFile = null;
	/**
	 * The CSV field delimiters, in the order of the field delimiter combo box.
	 */
	static String[] delimiters = { ",", ";", "{tab}" };
	/**
	 * The CSV text qualifiers, in the order of the text qualifier combo box.
	 */
	static char[] qualifiers = { '\"' ,'\'' };
	static HighlighterDocument odlDocument = null;
	static Document odlBlankDocument = null;
	static SQLHighlighterDocument ddlDocument = null;
	static Document ddlBlankDocument = null;
	static Border previewTextPlainBorder = null;
	static Border previewTextLinedBorder = null;
	
	/**
	 * Set by the login dialog's OK button and cleared by Cancel; setDatabaseLogin reads it once
	 * showWindow returns to decide whether to store the typed credentials.
	 */
	static boolean setDbLoginOK = false;

  /**
   * Makes selection the node every handler acts on and repaints the panel for it. The refresh
   * Timer is created on the first call, with this displayer as listener, and stopped on every
   * call; refreshGeneralPanel and refreshDbLogPanel start it again. The log history list is
   * rebuilt only when the node differs from current, while the stored history index, auto-scroll
   * flag and tab are restored every time.
   */
  public static void setCurrent(DBTreeObject selection)
  {
    if (dbTimer != null)
    {
      dbTimer.stop();
    } else
    {
      dbTimer = new Timer(refreshInterval * 1000, displayer);
    }

    if (current != selection)
    {
      // Zeroing maxLogIndex makes the block below reread the server log count whenever a different
      // node is selected. For a count of 3 the list becomes current, -1, -2, -3, four entries, and
      // it is rebuilt only when its size differs from count + 1.
      selection.maxLogIndex = 0;
      current = selection;
      if (current.maxLogIndex == 0)
      {
        current.maxLogIndex = current.dbManager.getMaxServerLogIndex();
        if (current.logIdxItems.size() != current.maxLogIndex + 1)
        {
          current.logIdxItems = new Vector(current.maxLogIndex + 1);
          current.logIdxItems.add("current");
          for (int i = 1; i <= current.maxLogIndex; i++)
          {
            current.logIdxItems.add("-" + i);
          }
        }
        EMDatabasePanel.dbLogHistoryComboBox.setModel(new DefaultComboBoxModel(current.logIdxItems));
        // A saved index past maxLogIndex falls back to 0, the current log.
        if (current.currentLogIndex > current.maxLogIndex)
        {
          current.currentLogIndex = 0;
        }
      }
    }

    // ignoreEvt suppresses the events fired by these programmatic selections, so
    // actionPerformedFromComboBox does not overwrite the node's history index or reload the log,
    // and the auto-scroll handler does not change the node's flag.
    ignoreEvt = true;
    EMDatabasePanel.dbLogHistoryComboBox.setSelectedIndex(current.currentLogIndex);
    EMDatabasePanel.dbLogAutoScrollCheckBox.setSelected(current.logAutoScroll);
    ignoreEvt = false;
    current.logSetCaretPosition = true; // must be set at every selection !
    refreshdbButtons();

    // The node's remembered tab is shown first and then refreshed; refreshTabPane acts only for
    // the general and log tabs.
    EnterpriseManagerFrame.showSelectedPaneAndTab(EnterpriseManagerPanel.databasePanel, current.selectedTabPane);
    DBDisplayer.refreshTabPane(current.selectedTabPane);
  }

  /**
   * Convenience form that takes the node selected in the frame's tree.
   */
  public static void setCurrent()
  {
    setCurrent(EnterpriseManagerFrame.getCurrentDBTreeObject());
  }


  /**
   * Group nodes are handed to the object browser: the first child becomes its current node and
   * that child's status bar text is shown. The group must have at least one child, since
   * getChildAt(0) throws on an empty node.
   */
  public void setCurrent(OpGroupTreeObject selection)
  {
    OpTreeObject firstSubNode = (OpTreeObject) selection.getChildAt(0);
    ObjectBrowserDisplayer.init().setCurrent(firstSubNode);
    EnterpriseManagerFrame.setStatusbarMsg(firstSubNode.getStatusbarMessage());
  }

  /**
   * Starts action on a new worker thread running run and returns at once. For state changes (codes
   * below 6) a denied management permission ends the call with an info message before any thread
   * exists, the refresh timer is stopped so ticks do not query a database in transition, and a
   * GuiRefresher is polled every second until the node stops changing.
   */
  void runAction(int action)
  {
    // actions below 6 start or stop the database
    if (action < 6 && current.dbManager.isDatabaseManagementDenied())
    {
      DlgUtils.info(current.dbManager
        .getOperationDeniedErrorMessage(DBManager.ControlledOperation.StartStopDatabase));
      return;
    }
    if (action < 6 && dbTimer != null)
    {
      dbTimer.stop();
    }
    Thread actionThread = new Thread(this);
    this.action = action;
    actionThread.start();
    if (this.action < 6)
    {
      // gr drives the timer, so it removes itself as the tree's will-expand listener when done. It
      // is registered as that listener only for stop codes 1 to 3.
      GuiRefresher gr = new GuiRefresher(current);
      // gr.actionPerformed stops this Timer itself once the node is no longer changing, then
      // rebuilds the node's subtree.
      new Timer(1000, gr).start();
      // to display running while stopping
      if (action == STOP || action == STOP_FORCE || action == STOP_KILL)
      {
        // gr vetoes any expansion of the node while it is changing, so collapsing it first keeps
        // it closed until the stop completes and gr removes itself from the tree.
        JTree tree = EnterpriseManagerFrame.getFrame().getLeftTree();
        TreePath path = tree.getSelectionPath();
        tree.collapsePath(path); // must be collapsed  before adding listener !
        tree.addTreeWillExpandListener(gr);
      }
    }
  }

  /* runs the selected action in its own thread */
  public void run()
  {
    // dbNode and localAction are snapshots: current and action are shared fields the event thread
    // may change while this thread runs, so every later step uses the local copies.
    DBTreeObject dbNode = current;
    int localAction = this.action;
    String[] actionString =
    { "START", "STOP", "STOP_FORCE", "STOP_KILL", "INITIALIZE", "PRE_RESTORE_START", "PING", "ERROR", "IMPORT_DATA",
      "IMPORT_XML", "IMPORT_ODL", "IMPORT_DDL", "EXPORT_DATA", "EXPORT_XML", "EXPORT_ODL", "EXPORT_DDL",
      "ESTABLISH_REL", "GENERATE_CODE" };

    try
    {
      // Holding the node's monitor serializes this action with GuiRefresher.actionPerformed, which
      // locks the same node before rebuilding its subtree. Only the state-changing cases break out
      // of the switch to refreshdbButtons; ping and the transfer tasks return, the transfer tasks
      // reporting through the transfer dialog instead.
      synchronized (dbNode)
      {
        switch (localAction)
        {
        case START:
          dbNode.dbManager.start();
          break;
        case STOP:
          dbNode.dbManager.stop(MtDBANative.SHUTDOWN_GRACEFUL, true);
          break;
        case STOP_FORCE:
          dbNode.dbManager.stop(MtDBANative.SHUTDOWN_FORCE, false);
          break;
        case STOP_KILL:
          dbNode.dbManager.stop(MtDBANative.SHUTDOWN_KILL, false);
          break;
        case INITIALIZE:
          dbNode.dbManager.initialize();
          break;
        case PRE_RESTORE_START:
          dbNode.dbManager.startPreRestore();
          break;
        case PING:
          displayPingInfo(dbNode, dbNode.dbManager.ping());
          return;
        case IMPORT_DATA:
          doImportDataTask();
          return;
        case IMPORT_XML:
          doImportXMLTask();
          return;
        case IMPORT_ODL:
          doImportODLTask();
          return;
        case IMPORT_DDL:
          doImportDDLTask();
          return;
        case EXPORT_DATA:
          doExportDataTask();
          return;
        case EXPORT_XML:
          doExportXMLTask();
          return;
        case EXPORT_ODL:
          doExportODLTask();
          return;
        case EXPORT_DDL:
          doExportDDLTask();
          return;
        case ESTABLISH_REL:
          doEstablishRelTask();
          return;

        case GENERATE_CODE:
          generateCodeRunTask();
          return;
        }
        refreshdbButtons();
      }

    } catch (MtDBAException.MtDBADatabaseException mtdbae)
    {
      // A graceful stop failing with status 7 is treated as blocked by client connections: the
      // user is asked, and a yes launches a separate STOP_FORCE run. With a count of 0 the number
      // is left out of the message. Every other database failure goes to displayError.
      if (localAction == STOP && mtdbae.getStatus() == 7)
      {
        // GUI warning
        int nbConnections = dbNode.dbManager.getConnectionsCount();
        if (DlgUtils.ask("There are " + ((nbConnections > 0) ? "" + nbConnections : "") + " client connections to "
          + dbNode.dbManager.getName() + " database.\nDo you want to stop it anyway?"))
        {
          runAction(STOP_FORCE);
        }
      } else
      {
        // Display error and ask to check DB log file
        displayError("Action " + actionString[localAction] + " on database " + dbNode.dbManager.getName()
          + " not performed!\nDo you want to check " + dbNode.dbManager.getName() + " database log file?", dbNode);
      }
    } catch (Exception e)
    {
      // Any other exception is logged against the database's qualified name before the same error
      // prompt is queued.
      EMLogManager.logTrace(e, dbNode.dbManager.getQualifiedName());
      displayError("Action " + actionString[localAction] + " on database " + dbNode.dbManager.getName()
        + " not performed!\nDo you want to check " + dbNode.dbManager.getName() + " database log file?", dbNode);
    }

  }

  // Utility
  static void updateDBTreeNode(DBTreeObject dbNode, int action, int state, String arg)
  {
    // Queues a GuiRefresher for the node on the Swing event thread. The loop repeats the queuing
    // attempt, logging each failure, until invokeLater returns without throwing.
    boolean notDone = true;
    while (notDone)
    {
      try
      {
        SwingUtilities.invokeLater(new GuiRefresher(dbNode, action, state, arg));
        notDone = false;
      } catch (Exception e)
      {
        EMLogManager.logTrace(e, dbNode.dbManager.getQualifiedName());
      }
    }
  }

  /**
   * Queues an ERROR refresh; the state argument 2 is not used by GuiRefresher.run for this action,
   * which rebuilds the node and offers to open the log tab.
   */
  static void displayError(String error, DBTreeObject dbNode)
  {
    updateDBTreeNode(dbNode, ERROR, 2, error);
  }

  /**
   * state is the value returned by DBManager.ping; GuiRefresher applies it to the node and then
   * reports it in a message box.
   */
  static void displayPingInfo(DBTreeObject dbNode, int state)
  {
    updateDBTreeNode(dbNode, PING, state, null);
  }

  /**
   * Pings on the calling thread and queues the result as a REFRESH with no message box; a node
   * that reports isStopping is skipped, so no ping runs while it stops.
   */
  public static void displayRefreshInfo(DBTreeObject dbNode)
  {
    if (!dbNode.isStopping())
    {
      updateDBTreeNode(dbNode, REFRESH, dbNode.dbManager.ping(), null);
    }
  }

  /**
   * Enables the shared popup's items for the state reported by getState and returns the same menu
   * object every time. Only states 1, 2, 3 and 8 have specific rules; any other value leaves Ping
   * as the only enabled item. Backup, checkpoint, tasks, replication and code generation items are
   * set only in state 1, but in every other state their whole Tasks or Schema submenu is disabled.
   */
  public static JPopupMenu getPopupMenu()
  {
    int state = current.dbManager.getState();

    boolean embeddedEnabled = current.dbManager.embeddedEnabled();
    boolean backupEnabled = current.dbManager.backupEnabled();
    boolean replicationEnabled = current.dbManager.replicationEnabled();
    // isInMemory decides whether the checkpoint item and its separator are visible in the Tasks
    // submenu at all, not only whether they are enabled.
    boolean writeLocalEnabled = current.isInMemory();

    switch (state)
    {
    case 1:
      initItem.setEnabled(false);
      restoreItem.setEnabled(false);
      startItem.setEnabled(false);
      stopItem.setEnabled(true);
      stopkillItem.setEnabled(true);
      schemaMenu.setEnabled(true);
      dataMenu.setEnabled(true);
      taskMenu.setEnabled(true);
      deleteItem.setEnabled(false);
      setLoginItem.setEnabled(!embeddedEnabled);
      resetLoginItem.setEnabled(!embeddedEnabled);
      pingItem.setEnabled(true);
      refreshItem.setEnabled(true);
      propertiesItem.setEnabled(false);

      backupItem.setEnabled(!embeddedEnabled && backupEnabled);
      chkptSeparator.setVisible(writeLocalEnabled);
      checkpointItem.setVisible(writeLocalEnabled);
      checkpointItem.setEnabled(writeLocalEnabled);
      tasksItem.setEnabled(!embeddedEnabled);
      replicationItem.setEnabled(!embeddedEnabled && replicationEnabled);
      generateCodeItem.setEnabled(!embeddedEnabled);
      break;
    case 2:
      // Here Start and Re-Initialize are allowed unless embedded mode is on, in which case they
      // also need oneEmbeddedWasOnline false and allDatabasesOffline true. Restore is offered only
      // outside embedded mode, and Delete and Properties only in this state.
      boolean startAllowed = true;
      if (embeddedEnabled)
      {
        startAllowed = (!oneEmbeddedWasOnline && current.allDatabasesOffline());
      }

      initItem.setEnabled(startAllowed);
      restoreItem.setEnabled(!embeddedEnabled);
      startItem.setEnabled(startAllowed);
      stopItem.setEnabled(false);
      stopkillItem.setEnabled(false);
      schemaMenu.setEnabled(false);
      dataMenu.setEnabled(false);
      taskMenu.setEnabled(false);
      deleteItem.setEnabled(true);
      setLoginItem.setEnabled(false);
      resetLoginItem.setEnabled(false);
      pingItem.setEnabled(true);
      refreshItem.setEnabled(false);
      propertiesItem.setEnabled(true);

      break;
    // Restore and the stop items are enabled here while the Schema, Data and Tasks submenus stay
    // off; runRestore checks isOnlinePreRestore to choose its path.
    case 3:
      initItem.setEnabled(false);
      restoreItem.setEnabled(true);
      startItem.setEnabled(false);
      stopItem.setEnabled(true);
      stopkillItem.setEnabled(true);
      schemaMenu.setEnabled(false);
      dataMenu.setEnabled(false);
      taskMenu.setEnabled(false);
      deleteItem.setEnabled(false);
      setLoginItem.setEnabled(false);
      resetLoginItem.setEnabled(false);
      pingItem.setEnabled(true);
      refreshItem.setEnabled(true);
      propertiesItem.setEnabled(false);
      break;
    // Only the login items, outside embedded mode, and Ping are enabled here.
    case 8:
      initItem.setEnabled(false);
      restoreItem.setEnabled(false);
      startItem.setEnabled(false);
      stopItem.setEnabled(false);
      stopkillItem.setEnabled(false);
      schemaMenu.setEnabled(false);
      dataMenu.setEnabled(false);
      taskMenu.setEnabled(false);
      deleteItem.setEnabled(false);
      setLoginItem.setEnabled(!embeddedEnabled);
      resetLoginItem.setEnabled(!embeddedEnabled);
      pingItem.setEnabled(true);
      refreshItem.setEnabled(false);
      propertiesItem.setEnabled(false);
      break;
    default:
      initItem.setEnabled(false);
      restoreItem.setEnabled(false);
      startItem.setEnabled(false);
      stopItem.setEnabled(false);
      stopkillItem.setEnabled(false);
      schemaMenu.setEnabled(false);
      dataMenu.setEnabled(false);
      taskMenu.setEnabled(false);
      deleteItem.setEnabled(false);
      setLoginItem.setEnabled(false);
      resetLoginItem.setEnabled(false);
      pingItem.setEnabled(true);
      refreshItem.setEnabled(false);
      propertiesItem.setEnabled(false);

    }
    // The Data items may have been moved into a group popup by getPopupMenu(OpGroupTreeObject);
    // re-adding them while the submenu is enabled moves them back in their original order.
    if (dataMenu.isEnabled())
    {
      dataMenu.add(importDataItem);
      dataMenu.add(establishRelItem);
      dataMenu.add(exportDataItem);
      dataMenu.add(dataMenuSeparator);
      dataMenu.add(importXMLItem);
      dataMenu.add(exportXMLItem);
    }

    return menu;
  }

  /**
   * Builds a fresh popup for a group node from the same item objects as the database popup, so
   * clicks still reach actionPerformedFromMenuItem and act on the frame's current database node.
   * Adding them here detaches them from the Data submenu until the next getPopupMenu call with
   * that submenu enabled.
   */
  public JPopupMenu getPopupMenu(OpGroupTreeObject dbGroupNode)
  {
    JPopupMenu group_menu = new JPopupMenu();
    group_menu.add(importDataItem);
    group_menu.add(establishRelItem);
    group_menu.add(exportDataItem);
    group_menu.add(dataMenuSeparator);
    group_menu.add(importXMLItem);
    group_menu.add(exportXMLItem);
    return group_menu;
  }

  /* ActionListener */
  public void actionPerformed(ActionEvent e)
  {
    // Timer ticks refresh the log tab when it is selected and otherwise only the configuration,
    // status and silo usage of the general tab, leaving its title and buttons alone. For widget
    // events current is first reloaded from the frame's selection, since pingDB may have set it to
    // another node. Sources of any other type are ignored.
    Object source = e.getSource();
    if (source == dbTimer)
    {
      if (EMDatabasePanel.dbTabbedPane.getSelectedComponent() == EMDatabasePanel.dbLogPanel)
      {
        refreshDbLogPanel();
      } else
      {
        refreshGeneralPanelConfigStatus();
        refreshGeneralPanelSiloUsage();
      }
    } else
    {
      // very important to get current !
      if (source instanceof JMenuItem)
      {
        current = EnterpriseManagerFrame.getCurrentDBTreeObject();
        actionPerformedFromMenuItem(source);
      } else
      {
        if (source instanceof JButton)
        {
          current = EnterpriseManagerFrame.getCurrentDBTreeObject();
          actionPerformedFromButton(source);
        } else
        {
          if (source instanceof JCheckBox)
          {
            current = EnterpriseManagerFrame.getCurrentDBTreeObject();
            actionPerformedFromCheckBox(source);
          } else
          {
            if (source instanceof JRadioButton)
            {
              current = EnterpriseManagerFrame.getCurrentDBTreeObject();
              actionPerformedFromRadioButton(source);
            } else
            {
              if (source instanceof JComboBox)
              {
                current = EnterpriseManagerFrame.getCurrentDBTreeObject();
                actionPerformedFromComboBox(source);
              }
            }
          }
        }
      }
    }
  }

  /**
   * Compares source with each stored menu item in turn, so at most one branch runs; any exception
   * from a handler is logged against current's qualified name instead of reaching Swing.
   */
  void actionPerformedFromMenuItem(Object source)
  {
    try
    {
      if (source == initItem)
      {
        runInitialize();
      } else
      {
        if (source == startItem)
        {
          runAction(START);
        } else
        {
          if (source == stopItem)
          {
            runAction(STOP);
          } else
          {
            if (source == stopkillItem)
            {
              // Kill skips checkpointing, so it always asks first; for an in-memory database the
              // prompt adds the loss of all data since the last checkpoint.
              String msg = "Do you really want to stop " + current.dbManager.getName() + " without checkpointing data";
              if (current.dbManager.isInMemory())
              {
                msg += "\nand lose ALL existing DATA since the last checkpoint";
              }
              if (DlgUtils.ask(msg + "?"))
              {
                runAction(STOP_KILL);
              }
            } else
            {
              if (source == restoreItem)
              {
                runRestore();
              } else
              {
                if (source == deleteItem)
                {
                  runDelete();
                } else
                {
                  if (source == setLoginItem)
                  {
                    setDatabaseLogin();
                  } else
                  {
                    if (source == resetLoginItem)
                    {
                      resetDatabaseLogin();
                    } else
                    {
                      if (source == pingItem)
                      {
                        runAction(PING);
                      } else
                      {
                        if (source == refreshItem)
                        {
                          refreshTabPane(current.selectedTabPane);
                        } else
                        {
                          // Database Properties Dialog
                          if (source == propertiesItem)
                          {
                            HostDisplayer.showDatabasePropertiesDlg(current.dbManager,
                              (HostTreeObject) current.getParent());
                          } else if (source == importDDLItem)
                          {
                            importDdlDlg();

                          } else if (source == exportDDLItem)
                          {
                            exportDdlDlg(current.dbManager);

                          } else if (source == importODLItem)
                          {
                            importOdlDlg();

                          } else if (source == exportODLItem)
                          {
                            exportOdlDlg(current.dbManager);
                            
                          } else if (source == generateCodeItem)
                          {
                            generateCodeDlg(current.dbManager);

                          } 
                          
                          else if (source == importXMLItem)
                          {
                            importXmlDlg(current.dbManager);

                          } else if (source == exportXMLItem)
                          {
                            exportXmlDlg(current.dbManager);

                          } else if (source == importDataItem)
                          {
                            importDataDlg(current.dbManager);

                          } else if (source == establishRelItem)
                          {
                            establishRelDlg();

                          } else if (source == exportDataItem)
                          {
                            exportDataDlg(current.dbManager);

                          } else if (source == newClassItem)
                          {
                            // The schema commands assume current's first child is the schema node;
                            // DBSchemaDisplayer acts on whatever node is stored in its current
                            // field.
                            DBSchemaDisplayer.current = (AbstractSchemaTreeObject) current.getChildAt(0);
                            DBSchemaDisplayer.newClass();
                          } else if (source == newMethodItem)
                          {
                            DBSchemaDisplayer.current = (AbstractSchemaTreeObject) current.getChildAt(0);
                            DBSchemaDisplayer.newMethod(null);
                          } else if (source == newEPDictItem)
                          {
                            DBSchemaDisplayer.current = (AbstractSchemaTreeObject) current.getChildAt(0);
                            DBSchemaDisplayer.newEPDict();
                          } else if (source == newIndexItem)
                          {
                            DBSchemaDisplayer.current = (AbstractSchemaTreeObject) current.getChildAt(0);
                            DBSchemaDisplayer.newIndex(null);
                          } else if (source == backupItem)
                          {
                            // Backup first selects the backup node under Management so the panel
                            // shows it, then opens the backup dialog for current's database.
                            EnterpriseManagerFrame.selectDBSubNode("Management", BackupDisplayer.init().getName());
                            BackupDisplayer.showBackupDlg(current.dbManager);
                          } else if (source == checkpointItem)
                          {
                            checkpointDlg(current.dbManager);

                          } else if (source == tasksItem)
                          {
                            EnterpriseManagerFrame.selectDBSubNode("Management", TasksDisplayer.init().getName());

                          } else if (source == replicationItem)
                          {
                            EnterpriseManagerFrame.selectDBSubNode("Management", ReplicationDisplayer.init().getName());

                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    } catch (Exception e)
    {
      EMLogManager.logTrace(e, current.dbManager.getQualifiedName());
    }
  }

  /**
   * Panel buttons that mirror menu commands call actionPerformedFromMenuItem with the matching
   * item, so both paths share one implementation and one error handler. Dialog OK buttons close
   * their dialog and start the transfer, whose dialog shows source and target with icons: for
   * exports and code generation the database is the source, for imports and relationships the
   * target.
   */
  void actionPerformedFromButton(Object source) {
    if (source == EMDatabasePanel.dbStartDBButton)
      actionPerformedFromMenuItem(startItem);
    else if (source == EMDatabasePanel.dbStopDBButton)
      actionPerformedFromMenuItem(stopItem);
    else if (source == EMDatabasePanel.dbPingButton)
      actionPerformedFromMenuItem(pingItem);
    else if (source == EMDatabasePanel.dbRefreshButton)
      actionPerformedFromMenuItem(refreshItem);
    else if (source == EMDatabasePanel.dbShowHideTreeButton) {
      EnterpriseManagerFrame.showHideTree();
    } else if (source == EMDatabasePanel.dbPreviousDBButton) {
      // Previous and Next move only to sibling nodes that are databases; a sibling of any other
      // type is ignored.
      DefaultMutableTreeNode node = current.getPreviousSibling();
      if (node != null && node instanceof DBTreeObject)
        EnterpriseManagerFrame.selectNode(node);
    } else if (source == EMDatabasePanel.dbNextDBButton) {
      DefaultMutableTreeNode node = current.getNextSibling();
      if (node != null && node instanceof DBTreeObject)
        EnterpriseManagerFrame.selectNode(node);
    } else if (source == EMDatabasePanel.dbPropertiesDBButton)
      actionPerformedFromMenuItem(propertiesItem);
    else if (source == EMDatabasePanel.dbImportXMLButton)
      actionPerformedFromMenuItem(importXMLItem);
    else if (source == EMDatabasePanel.dbImportDataButton)
      actionPerformedFromMenuItem(importDataItem);
    else if (source == EnterpriseManagerFrame.importOdlSourceFileChooseButton)
      importOdlChooseFile();
    else if (source == EnterpriseManagerFrame.importOdlCancelButton)
      ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.importOdlDialog);
    else if (source == EnterpriseManagerFrame.importOdlOKButton)
      importODL();
    else if (source == EnterpriseManagerFrame.importDdlSourceFileChooseButton)
      importDdlChooseFile();
    else if (source == EnterpriseManagerFrame.importDdlCancelButton)
      ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.importDdlDialog);
    else if (source == EnterpriseManagerFrame.importDdlOKButton)
      importDDL();
    else if (source == EnterpriseManagerFrame.importXmlCancelButton)
      ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.importXmlDialog);
    else if (source == EnterpriseManagerFrame.importXmlOKButton)
      launchImportXml();
    else if (source == EnterpriseManagerFrame.importXmlSourceFileChooseButton)
      importXmlChooseFile();
    else if (source == EnterpriseManagerFrame.generateCodePathButton)
      generateCodeChooseProjectPath();
    else if (source == EnterpriseManagerFrame.generateCodeCancelButton)
      ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.generateCodeDialog);
    else if (source == EnterpriseManagerFrame.generateCodeOKButton) {
        // The language name plus " files", e.g. Java files, labels the target side of the transfer
        // dialog.
        ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.generateCodeDialog);
        String lang = (String) EnterpriseManagerFrame.generateCodeLangComboBox.getSelectedItem();
        String s = lang + " files";
        launchTransfer(GENERATE_CODE,
          "Executing Generate Code", current.dbManager.getName(),
          EMUiResources.getDbOnlineBigIcon(current.isInMemory()), s,
          EMUiResources.getFileCodeIcon());
    } else if (source == EnterpriseManagerFrame.importDataSourceFileChooseButton)
      importDataChooseFile();
    else if (source == EnterpriseManagerFrame.importDataOptionsFileChooseButton)
      importDataChooseOptionsFile();
    else if (source == EnterpriseManagerFrame.importDataCancelButton)
      ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.importDataDialog);
    else if (source == EnterpriseManagerFrame.importDataOKButton) {
      ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.importDataDialog);
      // The source label shows the file's name only when the typed path exists and otherwise falls
      // back to a generic label; the same rule labels the export target and the relationship
      // descriptors file.
      File f = new File(EnterpriseManagerFrame.importDataSourceFileNameText.getText());
      String s = "Flat File";
      if (f.exists())
        s = f.getName();
      launchTransfer(IMPORT_DATA,
          "Executing Data Import", s, EMUiResources.getFileCSVIcon(),
          current.dbManager.getName(), EMUiResources.getDbOnlineBigIcon(current.isInMemory()));
    } else if (source == EnterpriseManagerFrame.exportOdlCancelButton)
      ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.exportOdlDialog);
    else if (source == EnterpriseManagerFrame.exportOdlOKButton)
      launchExportOdl();
    else if (source == EnterpriseManagerFrame.exportOdlFileChooseButton)
      exportOdlChooseFile();
    else if (source == EnterpriseManagerFrame.exportDdlCancelButton)
      ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.exportDdlDialog);
    else if (source == EnterpriseManagerFrame.exportDdlOKButton)
      launchExportDdl();
    else if (source == EnterpriseManagerFrame.exportDdlFileChooseButton)
      exportDdlChooseFile();
    else if (source == EnterpriseManagerFrame.exportDataParseButton)
      exportDataParse();
    else if (source == EnterpriseManagerFrame.exportDataBrowseButton)
      exportDataBrowse();
    else if (source == EnterpriseManagerFrame.exportDataSourceFileChooseButton)
      exportDataChooseFile();
    else if (source == EnterpriseManagerFrame.exportDataOptionsFileChooseButton)
      exportDataChooseOptionsFile();
    else if (source == EnterpriseManagerFrame.exportDataCancelButton)
      ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.exportDataDialog);
    else if (source == EnterpriseManagerFrame.exportDataOKButton) {
      ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.exportDataDialog);
      File f = new File(EnterpriseManagerFrame.exportDataSourceFileNameText.getText());
      String s = "Flat File";
      if (f.exists())
        s = f.getName();
      launchTransfer(EXPORT_DATA,
          "Executing Data Export", current.dbManager.getName(),
          EMUiResources.getDbOnlineBigIcon(current.isInMemory()), s,
          EMUiResources.getFileCSVIcon());
    } else if (source == EnterpriseManagerFrame.exportXmlParseButton)
      exportXmlParse();
    else if (source == EnterpriseManagerFrame.exportXmlBrowseButton)
      exportXmlBrowse();
    else if (source == EnterpriseManagerFrame.exportXmlFileChooseButton)
      exportXmlChooseFile();
    else if (source == EnterpriseManagerFrame.exportXmlCancelButton)
      ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.exportXmlDialog);
    else if (source == EnterpriseManagerFrame.exportXmlOKButton)
      launchExportXml();
    else if (source == EnterpriseManagerFrame.transferDoneButton)
      ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.transferDialog);
    else if (source == EnterpriseManagerFrame.establishRelationshipsCancelButton)
      ResourceFileManager.rcManager.hideWindow(
          EnterpriseManagerFrame.establishRelationshipsDialog);
    else if (source == EnterpriseManagerFrame.establishRelationshipsLinkButton) {
      ResourceFileManager.rcManager.hideWindow(
          EnterpriseManagerFrame.establishRelationshipsDialog);
      File f = new File(EnterpriseManagerFrame.establishRelationshipsDescriptorsFileNameText.getText());
      String s = "Flat File";
      if (f.exists())
        s = f.getName();
      launchTransfer(ESTABLISH_REL,
          "Establish Relationships", s, EMUiResources.getFileXRDIcon(),
          current.dbManager.getName(), EMUiResources.getDbOnlineBigIcon(current.isInMemory()));
    } else if (source == EnterpriseManagerFrame.establishRelationshipDescriptorsFileChooseButton)
      establishRelChooseDescriptorsFile();
    else if (source == EnterpriseManagerFrame.establishRelationshipsOptionsFileChooseButton)
      establishRelChooseOptionsFile();
    else if (source == EnterpriseManagerFrame.dbLoginOKButton) {
      // The login buttons only record the choice and close the dialog; setDatabaseLogin acts on
      // setDbLoginOK afterwards.
      setDbLoginOK = true;
      ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.dbLoginDialog);
    } else if (source == EnterpriseManagerFrame.dbLoginCancelButton) {
      setDbLoginOK = false;
      ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.dbLoginDialog);
    }
  }

  void actionPerformedFromCheckBox(Object source) {
    if (source == EnterpriseManagerFrame.importDataFilePropertiesCheckBox ||
         source == EnterpriseManagerFrame.importDataOptionsCheckBox) {
      // The file-properties and options-file boxes act as a pair: b is true when the
      // file-properties box fired, which enables the delimiter, qualifier and header controls and
      // disables the options-file field. Switching to file properties also clears the options
      // path, so a path typed earlier cannot count toward the OK check.
      boolean b = source == EnterpriseManagerFrame.importDataFilePropertiesCheckBox;
      EnterpriseManagerFrame.importDataOptionsFileNameLabel.setEnabled(!b);
      EnterpriseManagerFrame.importDataOptionsFileNameText.setEditable(!b);
      if (b) {
        EnterpriseManagerFrame.importDataOptionsFileNameText.setText("");
        EnterpriseManagerFrame.importDataOptionsFileNameText.setToolTipText("");
      }
      EnterpriseManagerFrame.importDataOptionsFileChooseButton.setEnabled(!b);

      EnterpriseManagerFrame.importDataFileColumnNameCheckBox.setEnabled(b);
      EnterpriseManagerFrame.importDataFieldDelimiterLabel.setEnabled(b);
      EnterpriseManagerFrame.importDataFieldDelimiterComboBox.setEnabled(b);
      EnterpriseManagerFrame.importDataTextQualifierLabel.setEnabled(b);
      EnterpriseManagerFrame.importDataTextQualifierComboBox.setEnabled(b);
      updateImportDataOKButtonState();
    } else if (source == EnterpriseManagerFrame.exportDataFilePropertiesCheckBox ||
                source == EnterpriseManagerFrame.exportDataOptionsCheckBox) {
      boolean b = source == EnterpriseManagerFrame.exportDataFilePropertiesCheckBox;
      EnterpriseManagerFrame.exportDataOptionsFileNameLabel.setEnabled(!b);
      EnterpriseManagerFrame.exportDataOptionsFileNameText.setEditable(!b);
      if (b) {
        EnterpriseManagerFrame.exportDataOptionsFileNameText.setText("");
        EnterpriseManagerFrame.exportDataOptionsFileNameText.setToolTipText("");
      }
      EnterpriseManagerFrame.exportDataOptionsFileChooseButton.setEnabled(!b);

      EnterpriseManagerFrame.exportDataFileColumnNameCheckBox.setEnabled(b);
      EnterpriseManagerFrame.exportDataFieldDelimiterLabel.setEnabled(b);
      EnterpriseManagerFrame.exportDataFieldDelimiterComboBox.setEnabled(b);
      EnterpriseManagerFrame.exportDataTextQualifierLabel.setEnabled(b);
      EnterpriseManagerFrame.exportDataTextQualifierComboBox.setEnabled(b);
      updateExportDataOKButtonState();
    } else if (source == EnterpriseManagerFrame.exportXmlFileSizeCheckBox) {
      // File size and task count fields are editable only while their boxes are checked; the OK
      // check reads each field only in that case too.
      boolean b = EnterpriseManagerFrame.exportXmlFileSizeCheckBox.isSelected();
      EnterpriseManagerFrame.exportXmlFileSizeText.setEnabled(b);
      updateExportXmlOKButtonState();
    } else if (source == EnterpriseManagerFrame.exportXmlTasksCheckBox) {
      boolean b = EnterpriseManagerFrame.exportXmlTasksCheckBox.isSelected();
      EnterpriseManagerFrame.exportXmlTasksText.setEnabled(b);
      updateExportXmlOKButtonState();
    } else if (source == EnterpriseManagerFrame.establishRelationshipsOptionsCheckBox) {
      boolean b = EnterpriseManagerFrame.establishRelationshipsOptionsCheckBox.isSelected();
      EnterpriseManagerFrame.establishRelationshipsOptionsFileNameLabel.setEnabled(b);
      EnterpriseManagerFrame.establishRelationshipsOptionsFileNameText.setEditable(b);
      EnterpriseManagerFrame.establishRelationshipsOptionsFileChooseButton.setEnabled(b);
      if (b) {
        EnterpriseManagerFrame.establishRelationshipsOptionsFileNameText.setText("");
        EnterpriseManagerFrame.establishRelationshipsOptionsFileNameText.setToolTipText("");
      }
    } else if (source == EnterpriseManagerFrame.exportOdlNsCheckBox) {
      // The namespace combo box is enabled only while its box is checked, and the export task
      // reads the namespace only in that case.
      EnterpriseManagerFrame.exportOdlNsComboBox.setEnabled(EnterpriseManagerFrame.exportOdlNsCheckBox.isSelected());
    } else if (source == EnterpriseManagerFrame.exportDdlNsCheckBox) {
      EnterpriseManagerFrame.exportDdlNsComboBox.setEnabled(EnterpriseManagerFrame.exportDdlNsCheckBox.isSelected());
    } else if (source == EnterpriseManagerFrame.importOdlPreviewCheckBox) {
      updateOdlPreview();
    } else if (source == EnterpriseManagerFrame.importDdlPreviewCheckBox) {
      updateDdlPreview();
    } else if (source == EnterpriseManagerFrame.importXmlMapNsCheckBox) {
      updateXmlMapNs(EnterpriseManagerFrame.importXmlMapNsCheckBox.isSelected());
    } else if (source == EnterpriseManagerFrame.importXmlTasksCheckBox) {
      updateXmlTasks(EnterpriseManagerFrame.importXmlTasksCheckBox.isSelected());
    } else if (source == EMDatabasePanel.dbLogAutoScrollCheckBox) {
      // ignoreEvt is set while setCurrent syncs this box with the node, so only a user click
      // changes the node's auto-scroll flag.
      if (!ignoreEvt)
        current.logAutoScroll = EMDatabasePanel.dbLogAutoScrollCheckBox.isSelected();
    } else if (source == EnterpriseManagerFrame.generateCodeLangNsCheckBox) {
        // Unchecking clears and disables the namespace field; OK is then re-evaluated, since a
        // checked box with empty text blocks it.
        if (EnterpriseManagerFrame.generateCodeLangNsCheckBox.isSelected())
          EnterpriseManagerFrame.generateCodeLangNsText.setEnabled(true);
        else {
          EnterpriseManagerFrame.generateCodeLangNsText.setText("");
          EnterpriseManagerFrame.generateCodeLangNsText.setEnabled(false);
        }
        generateCodeUpdateOKButton();
    } else if (source == EnterpriseManagerFrame.generateCodeDbNsCheckBox) {
        boolean b = EnterpriseManagerFrame.generateCodeDbNsCheckBox.isSelected();
        EnterpriseManagerFrame.generateCodeDbNsComboBox.setEnabled(b);
        generateCodeUpdateOKButton();
    } else if (source == EnterpriseManagerFrame.generateCodeADOCheckBox) {
        if (EnterpriseManagerFrame.generateCodeADOCheckBox.isSelected())
          EnterpriseManagerFrame.generateCodeADOText.setEnabled(true);
        else {
          EnterpriseManagerFrame.generateCodeADOText.setText("");
          EnterpriseManagerFrame.generateCodeADOText.setEnabled(false);
        }
        generateCodeUpdateOKButton();
    }
  }

  /**
   * Export Data switches between class mode, with the class combo box and only-class box, and
   * query mode, with the query text, Parse and Browse.
   */
  void actionPerformedFromRadioButton(Object source) {
    if (source == EnterpriseManagerFrame.exportDataClassNameRadioButton ||
         source == EnterpriseManagerFrame.exportDataQueryStatementRadioButton) {
      boolean b = source == EnterpriseManagerFrame.exportDataClassNameRadioButton;
      EnterpriseManagerFrame.exportDataClassNameComboBox.setEnabled(b);
      EnterpriseManagerFrame.exportDataOnlyClassCheckBox.setEnabled(b);
      EnterpriseManagerFrame.exportDataQueryTextArea.setEnabled(!b);
      EnterpriseManagerFrame.exportDataParseButton.setEnabled(!b);
      EnterpriseManagerFrame.exportDataBrowseButton.setEnabled(!b);
    } else if (source == EnterpriseManagerFrame.exportXmlFullRadioButton
               || source == EnterpriseManagerFrame.exportXmlNsRadioButton
               || source == EnterpriseManagerFrame.exportXmlClassNameRadioButton
               || source == EnterpriseManagerFrame.exportXmlStatementRadioButton) {
      // One mode's controls end up enabled: ns for the namespace mode, ccn for the class mode,
      // stmt for the statement mode, and none for the full export. In statement mode Parse also
      // needs non-empty text and Browse needs the Query sub-choice. Example: picking the statement
      // mode with Query selected and empty text enables the text area and Browse but not Parse.
      boolean ns = false, ccn = false, stmt = false, q = false, p = false;
      if (source == EnterpriseManagerFrame.exportXmlNsRadioButton)
        ns = true;
      if (source == EnterpriseManagerFrame.exportXmlClassNameRadioButton)
        ccn = true;
      if (source == EnterpriseManagerFrame.exportXmlStatementRadioButton) {
        stmt = true;
        q = EnterpriseManagerFrame.exportXmlQueryRadioButton.isSelected();
        String txt =EnterpriseManagerFrame.exportXmlStatementTextArea.getText();
        if(!txt.equals(""))
          p=true;
      }
      EnterpriseManagerFrame.exportXmlNsComboBox.setEnabled(ns);
      EnterpriseManagerFrame.exportXmlClassNsComboBox.setEnabled(ccn);
      EnterpriseManagerFrame.exportXmlClassNameComboBox.setEnabled(ccn);
      EnterpriseManagerFrame.exportXmlOnlyClassCheckBox.setEnabled(ccn);
      EnterpriseManagerFrame.exportXmlQueryRadioButton.setEnabled(stmt);
      EnterpriseManagerFrame.exportXmlOidsRadioButton.setEnabled(stmt);
      EnterpriseManagerFrame.exportXmlStatementTextArea.setEnabled(stmt);
      EnterpriseManagerFrame.exportXmlParseButton.setEnabled(p);
      EnterpriseManagerFrame.exportXmlBrowseButton.setEnabled(q);
      updateExportXmlOKButtonState();
    } else if (source == EnterpriseManagerFrame.exportXmlQueryRadioButton ||
                source == EnterpriseManagerFrame.exportXmlOidsRadioButton) {
      // Browse loads a SQL file, so it is offered only for the Query sub-choice, never for OID
      // lists.
      boolean b = source == EnterpriseManagerFrame.exportXmlQueryRadioButton;
      EnterpriseManagerFrame.exportXmlBrowseButton.setEnabled(b);
    }
  }

    /**
     * Method called to manage combobox selection action
     * @param comboBox_a comboBox the action comes from
     */
    void actionPerformedFromComboBox(Object comboBox_a) {
	// Each combo box copies its selection into its tooltip so long names can be read. The
	// namespace boxes of the import data, export data and XML class dialogs also reload their
	// class list from the latest schema version; refreshImportDataClassComboBox re-checks the
	// import OK button itself, while the export class boxes re-check theirs when a class is
	// picked.
	if (comboBox_a == EnterpriseManagerFrame.importDataClassNameComboBox) {
	    String className = getImportDataClassName();
	    EnterpriseManagerFrame.importDataClassNameComboBox.setToolTipText(className);
	    updateImportDataOKButtonState();
	} else if (comboBox_a == EnterpriseManagerFrame.importDataNsComboBox) {
	    String ns = (String)EnterpriseManagerFrame.importDataNsComboBox.getSelectedItem();
	    EnterpriseManagerFrame.importDataNsComboBox.setToolTipText(ns);
	    // Load classes
	    String[] classes = current.dbManager.getSchemaClasses("Latest Version", ns);
	    refreshImportDataClassComboBox(classes);
	} else if (comboBox_a == EnterpriseManagerFrame.importXmlInNsComboBox) {
	    String text = (String)EnterpriseManagerFrame.importXmlInNsComboBox.getSelectedItem();
	    EnterpriseManagerFrame.importXmlInNsComboBox.setToolTipText(text);
	} else if (comboBox_a == EnterpriseManagerFrame.exportOdlNsComboBox) {
	    String text = (String)EnterpriseManagerFrame.exportOdlNsComboBox.getSelectedItem();
	    EnterpriseManagerFrame.exportOdlNsComboBox.setToolTipText(text);
	} else if (comboBox_a == EnterpriseManagerFrame.exportDdlNsComboBox) {
	    String text = (String)EnterpriseManagerFrame.exportDdlNsComboBox.getSelectedItem();
	    EnterpriseManagerFrame.exportDdlNsComboBox.setToolTipText(text);
	} else if (comboBox_a == EnterpriseManagerFrame.exportDataNsComboBox) {
	    String ns = (String)EnterpriseManagerFrame.exportDataNsComboBox.getSelectedItem();
	    EnterpriseManagerFrame.exportDataNsComboBox.setToolTipText(ns);
	    // Load classes
	    String[] classes = current.dbManager.getSchemaClasses("Latest Version", ns);
	    refreshExportDataClassComboBox(classes);
	} else if (comboBox_a == EnterpriseManagerFrame.exportDataClassNameComboBox) {
	    String className = getExportDataClassName();
	    EnterpriseManagerFrame.exportDataClassNameComboBox.setToolTipText(className);
	    updateExportDataOKButtonState();
	} else if (comboBox_a == EnterpriseManagerFrame.exportXmlNsComboBox) {
	    String text = (String)EnterpriseManagerFrame.exportXmlNsComboBox.getSelectedItem();
	    EnterpriseManagerFrame.exportXmlNsComboBox.setToolTipText(text);
	} else if (comboBox_a == EnterpriseManagerFrame.exportXmlClassNsComboBox) {
	    String ns = (String)EnterpriseManagerFrame.exportXmlClassNsComboBox.getSelectedItem();
	    EnterpriseManagerFrame.exportXmlClassNsComboBox.setToolTipText(ns);
	    // Load classes
	    String[] classes = current.dbManager.getSchemaClasses("Latest Version", ns);
	    refreshExportXmlClassComboBox(classes);
	} else if (comboBox_a == EnterpriseManagerFrame.exportXmlClassNameComboBox) {
	    String className = getExportXmlClassName();
	    EnterpriseManagerFrame.exportXmlClassNameComboBox.setToolTipText(className);
	    updateExportXmlOKButtonState();
	} else if (comboBox_a == EnterpriseManagerFrame.generateCodeLangComboBox) {
	    String lang = (String)EnterpriseManagerFrame.generateCodeLangComboBox.getSelectedItem();
	    generateCodeUpdateOptions(lang);
	} else if (comboBox_a == EnterpriseManagerFrame.generateCodeDbNsComboBox) {
	    String text = (String)EnterpriseManagerFrame.generateCodeDbNsComboBox.getSelectedItem();
	    EnterpriseManagerFrame.generateCodeDbNsComboBox.setToolTipText(text);
	} else if (comboBox_a == EMDatabasePanel.dbLogHistoryComboBox) {
	    // Selection events fired by setCurrent are ignored here; a user pick stores the history
	    // index on the node, where setCurrent and refreshDbLogPanel read it.
	    if (ignoreEvt) {
		// Do nothing
		return;
	    }
	    // Store selected index
	    current.currentLogIndex = EMDatabasePanel.dbLogHistoryComboBox.getSelectedIndex();
	    refreshDbLogPanel();
	}
    }

    /** Invoked when the target of the listener has changed its state. */
    public void stateChanged(ChangeEvent e) {
	// Records the newly selected tab on current so setCurrent can restore it, then refreshes it
	// under a wait cursor; the finally block restores the normal cursor even if the refresh
	// throws.
	Object source = e.getSource();
	if (source instanceof JTabbedPane) {
	    JTabbedPane tabbedPane = (JTabbedPane) source;
	    current.selectedTabPane = tabbedPane.getSelectedComponent();
	    try {
		EnterpriseManagerFrame.displayWaitCursor(EMDatabasePanel.dbTabbedPane);
		refreshTabPane(current.selectedTabPane);
	    } finally {
		EnterpriseManagerFrame.displayDefaultCursor(EMDatabasePanel.dbTabbedPane);
	    }
	}
    }

    /**
     * Refresh currently selected tab pane
     */
    static void refreshTabPane(Component cp) {
	// Only the general and log tabs have refresh logic; selecting any other tab changes nothing
	// here.
	if (cp == EMDatabasePanel.dbGeneralPanel) {
	    refreshGeneralPanel();

	} else if (cp == EMDatabasePanel.dbLogPanel) {
	    refreshDbLogPanel();
	}
    }

    // DocumentListener implementation --------------------------------------
    public void changedUpdate(DocumentEvent e) {
	// All three document callbacks funnel into one handler because only the text's new value
	// matters, not the kind of edit.
	actionForDocumentUpdate(e);
    }
    public void insertUpdate(DocumentEvent e) {
	actionForDocumentUpdate(e);
    }
    public void removeUpdate(DocumentEvent e) {
	actionForDocumentUpdate(e);
    }

    /*
     * Manage document updates
     */

    public void actionForDocumentUpdate(DocumentEvent e) {
	// Identifies the edited field by its Document and re-validates the dialog it belongs to.
	Document doc = e.getDocument();
	if (doc == EnterpriseManagerFrame.dbLoginUsernameText.getDocument()
		|| doc == EnterpriseManagerFrame.dbLoginPasswordText.getDocument()) {
	    // Manage ok button for login name
	    String loginStr = EnterpriseManagerFrame.dbLoginUsernameText.getText().trim();
	    char[] passwdGotten = EnterpriseManagerFrame.dbLoginPasswordText.getPassword();
	    // The login needs 1 to 31 characters after trimming and the password 1 to 31 characters as
	    // typed. Example: login admin with an 8-character password enables OK; a 32-character
	    // login or an empty password disables it.
	    boolean firstCondition = (loginStr.length() > 0 && loginStr.length() < 32);

	    // Login and passwd inputs are mandatory
	    boolean secondCondition = (passwdGotten.length > 0 && passwdGotten.length < 32);

	    boolean enableButton = (firstCondition && secondCondition);
	    EnterpriseManagerFrame.dbLoginOKButton.setEnabled(enableButton);
	} else if (doc == EnterpriseManagerFrame.importXmlTasksText.getDocument()) {
	    // Update import Xml OK button
	    updateImportXmlOKButtonState();
	} else if (doc == EnterpriseManagerFrame.importXmlParseText.getDocument()) {
	    updateImportXmlOKButtonState();
	} else if (doc == EnterpriseManagerFrame.importXmlCommitText.getDocument()) {
	    updateImportXmlOKButtonState();
	} else if (doc == EnterpriseManagerFrame.exportXmlStatementTextArea.getDocument()) {
	    // Parse needs statement text; OK is re-checked as well because empty text also blocks it
	    // in statement mode.
	    String em = EnterpriseManagerFrame.exportXmlStatementTextArea.getText();
	    boolean isEmpty = em.equals("");
	    EnterpriseManagerFrame.exportXmlParseButton.setEnabled(!isEmpty);
	    updateExportXmlOKButtonState();
	} else if (doc == EnterpriseManagerFrame.exportXmlFileNameText.getDocument()) {
	    updateExportXmlOKButtonState();
	} else if (doc == EnterpriseManagerFrame.exportXmlFileSizeText.getDocument()) {
	    updateExportXmlOKButtonState();
	} else if (doc == EnterpriseManagerFrame.exportXmlTasksText.getDocument()) {
	    updateExportXmlOKButtonState();
	} else if (doc == EnterpriseManagerFrame.exportXmlPrefetchText.getDocument()) {
	    updateExportXmlOKButtonState();
	} else if (doc == EnterpriseManagerFrame.exportDataQueryTextArea.getDocument()) {
	    updateExportDataOKButtonState();
	} else if (doc == EnterpriseManagerFrame.generateCodePathText.getDocument()) {
	    generateCodeUpdateOKButton();
	} else if (doc == EnterpriseManagerFrame.generateCodeLangNsText.getDocument()) {
	    generateCodeUpdateOKButton();
	} else if (doc == EnterpriseManagerFrame.generateCodeADOText.getDocument()) {
	    generateCodeUpdateOKButton();
	}
    }

    // ComponentListener implementation --------------------------------------
    public void componentHidden(ComponentEvent e) {
	// dbTimer is null until the first setCurrent. Because this listener sits on the panel and its
	// ancestors, the timer stops only when the tabbed pane itself is no longer showing.
	if (dbTimer != null) {
	    if (!EMDatabasePanel.dbTabbedPane.isShowing()) {
		dbTimer.stop();
	    }
	}
    }
    public void componentMoved(ComponentEvent e) {}
    public void componentResized(ComponentEvent e) {}
    /**
     * Restarts the timer when the tabbed pane becomes visible again, unless it is already running.
     */
    public void componentShown(ComponentEvent e) {
	if (dbTimer != null) {
	    if (EMDatabasePanel.dbTabbedPane.isShowing() && !dbTimer.isRunning()) {
		dbTimer.start();
	    }
	}
    }

    /*
     * Refreshes db buttons
     *
     */
    static void refreshdbButtons() {
	// Enables the panel buttons from the node's state: Refresh and Stop when online or online for
	// restore, Start and Properties only when offline, the import, XML import, SQL analyzer and
	// object browser buttons only when online, and Ping always. Previous needs any previous
	// sibling, while Next needs the next sibling to be a database node.
	boolean enableState;
	boolean isOnline = current.isOnline();
	boolean isOffline = current.isOffline();
	boolean isOnlineForRestore = current.isOnlinePreRestore();
	boolean isOnlineOpDenied = current.isOnlineOperationDenied();

	enableState = isOnline || isOnlineForRestore;
	EMDatabasePanel.dbRefreshButton.setEnabled(enableState);

	enableState = true;
	EMDatabasePanel.dbPingButton.setEnabled(enableState);

	enableState = (current.getPreviousSibling() != null);
	EMDatabasePanel.dbPreviousDBButton.setEnabled(enableState);

	enableState = isOffline;
	EMDatabasePanel.dbStartDBButton.setEnabled(enableState);

	// Manage stop button
	enableState = isOnline || isOnlineForRestore;
	EMDatabasePanel.dbStopDBButton.setEnabled(enableState);

	enableState = (current.getNextSibling() instanceof DBTreeObject);
	EMDatabasePanel.dbNextDBButton.setEnabled(enableState);

	// Manage properties button: only if not started
	enableState = isOffline;
	EMDatabasePanel.dbPropertiesDBButton.setEnabled(enableState);

	// Manage import button if db is online
	enableState = isOnline;
	EMDatabasePanel.dbImportDataButton.setEnabled(enableState);

	// Manage import xml button if db is online
	enableState = isOnline;
	EMDatabasePanel.dbImportXMLButton.setEnabled(enableState);

	// Manage object browser/sql analyzer button if db is online
	enableState = isOnline;
	EMDatabasePanel.dbSqlAnalyzerButton.setEnabled(enableState);
	EMDatabasePanel.dbObjectBrowserButton.setEnabled(enableState);
    }

    /*
     * Refreshes db General panel
     *
     */
    static void refreshGeneralPanelTitle() {
	// The branches are tested in order, so a node that reports online wins over every other flag.
	// The changing branch shows the tree node's name rather than the database name; the last
	// branch covers both offline and unreachable, with the red light for both.
	if (current.isOnline()) {
	    EMDatabasePanel.dbIconStateLabel.setIcon(EMUiResources.getDbOnlineBigIcon((current.isInMemory())));
	    EMDatabasePanel.dbStateText.setText(current.getDbName()+ " is online");
	    EMDatabasePanel.dbTrafficLightLabel.setIcon(EMUiResources.getGreenLightIcon());

	} else if (current.isOnlinePreRestore()) {
	    EMDatabasePanel.dbIconStateLabel.setIcon(EMUiResources.getDbUpPreRestoreBigIcon((current.isInMemory())));
	    EMDatabasePanel.dbStateText.setText(current.getDbName()+ " is online for restore");
	    EMDatabasePanel.dbTrafficLightLabel.setIcon(EMUiResources.getYellowLightIcon());

	} else if (current.isOnlineOperationDenied()) {
	    EMDatabasePanel.dbIconStateLabel.setIcon(EMUiResources.getDbOnlineOpDeniedBigIcon((current.isInMemory())));
	    EMDatabasePanel.dbStateText.setText("Operations denied on " + current.getDbName());
	    EMDatabasePanel.dbTrafficLightLabel.setIcon(EMUiResources.getYellowLightIcon());

	} else if (current.isChanging()) {
	    EMDatabasePanel.dbIconStateLabel.setIcon(EMUiResources.getDbChangingBigIcon((current.isInMemory())));
	    EMDatabasePanel.dbStateText.setText(current.getName());
	    EMDatabasePanel.dbTrafficLightLabel.setIcon(EMUiResources.getYellowFlashLightIcon());

	} else {
	    String str = " is offline";
	    if (current.isUnreachable()) {
		str = " is unreachable";
	    }
	    EMDatabasePanel.dbIconStateLabel.setIcon(EMUiResources.getDbOfflineBigIcon((current.isInMemory())));
	    EMDatabasePanel.dbStateText.setText(current.getDbName() + str);
	    EMDatabasePanel.dbTrafficLightLabel.setIcon(EMUiResources.getRedLightIcon());
	}
    }

    /*
     * Refreshes db General panel
     *
     */
    static void refreshGeneralPanelConfigStatus() {
	// Configuration runs first so that, for a running database, refreshGeneralPanelStatus can
	// overwrite the cache sizes and the collect and clear texts with the server's live values.
	refreshGeneralPanelConfiguration();
	refreshGeneralPanelStatus();
    }

    /*
     * Refreshes db General panel
     *
     */
    static void refreshGeneralPanelStatus() {
	// Dates are reset on each call so values from a previously shown node never linger. Server
	// infos are fetched only when the node is up and not changing; when the call returns null the
	// configured values stay in place.
	EMDatabasePanel.dbCreationDateText.setText("not available");
	EMDatabasePanel.dbUptimeText.setText("not available");
	EMDatabasePanel.dbBackupDateText.setText("not available");
	EMDatabasePanel.dbVCDateText.setText("not available");
	
	if ((!current.isChanging()) && (current.isUpAndRunning())) {
	    MtDBAServerInfo infos = current.dbManager.getServerInfos();
	    if (infos != null) {
		EMDatabasePanel.dbCreationDateText.setText(infos.last_start_date);
		EMDatabasePanel.dbUptimeText.setText(infos.uptime);
		EMDatabasePanel.dbBackupDateText.setText(infos.last_backup_date);
		EMDatabasePanel.dbVCDateText.setText(infos.last_collect_date);
		
		//Manage cache sizes
		String cacheSize = Integer.toString((infos.cachesiz*infos.pagesiz)/1024) + " MB";
		// cachesiz * pagesiz / 1024 gives megabytes when pagesiz is in KB, as the configuration
		// panel labels it. Example: 4096 pages of 8 KB give 32768 / 1024 = 32 MB; integer division
		// drops any fraction.
		EMDatabasePanel.dbCacheSizeText.setText(cacheSize);
		
		String sotCacheSize = "unlimited";
		// An object table size of 0 or less is displayed as unlimited; positive values are shown
		// as megabytes.
		if (infos.objtablesiz > 0) {
		    sotCacheSize = Integer.toString(infos.objtablesiz) + " MB";
		}
		EMDatabasePanel.dbSotCacheSizeText.setText(sotCacheSize);
		
		// Manage auto collect mode
		EMDatabasePanel.dbVCText.setText("not available");
		String autoCollect = DBManager.getAutoModeText(infos.autocollect);
		// The frequency is appended only when auto collect is on, giving text ending in "with 300
		// seconds minimum run frequency" for 300. Auto clear is always shown as enabled, with only
		// its frequency taken from the infos.
		if (infos.autocollect) {
		    int freq = infos.autocollect_freq;
		    autoCollect = autoCollect + " with " + freq + " seconds minimum run frequency";
		}
		EMDatabasePanel.dbVCText.setText(autoCollect);
		
		// Manage auto clear mode
		EMDatabasePanel.dbSotClearText.setText("not available");
		int freq = infos.objtabclr_freq;
		String autoClear = DBManager.getAutoModeText(true) + " with "
				    + freq + " seconds minimum run frequency";
		EMDatabasePanel.dbSotClearText.setText(autoClear);
	    }
	} // If in changing state dont update infos
	
	//Login text
	EMDatabasePanel.dbLoginText.setText(current.dbManager.getFormattedLoginName());
    }

    /*
     * Method used to refresh General panel configuration
     */
    static void refreshGeneralPanelConfiguration() {
	// Get current configuration
	MtDBAConfigInfo configInfos = current.dbManager.getConfigInfos();
	
	// Default values
	EMDatabasePanel.dbCacheSizeText.setText("not available");
	// Configuration-driven fields start at not available so a null configuration shows no stale
	// values; transports, failover and mirror mode are filled whether or not it is null.
	EMDatabasePanel.dbSotCacheSizeText.setText("not available");
	EMDatabasePanel.dbRestartText.setText("not available");
	EMDatabasePanel.dbFailoverText.setText("not available");
	EMDatabasePanel.dbPageSizeText.setText("not available");
	EMDatabasePanel.dbDataFileTypeText.setText("not available");
	EMDatabasePanel.dbDataFileExtensionText.setText("not available");
	EMDatabasePanel.dbAccessControlText.setText("not available");
	EMDatabasePanel.dbLogsText.setText("not available");
	EMDatabasePanel.dbPortRangeText.setText("not available");
	EMDatabasePanel.dbVCText.setText("not available");
	EMDatabasePanel.dbSotClearText.setText("not available");
	EMDatabasePanel.dbSqlParallelText.setText("not available");
	
	if (configInfos != null) {
	    // Manage cache sizes
	    String cacheSize = Integer.toString((configInfos.cachesiz*configInfos.pagesiz)/1024) + " MB";
	    // The same page-count times page-size arithmetic as refreshGeneralPanelStatus, using
	    // configured rather than live values.
	    EMDatabasePanel.dbCacheSizeText.setText(cacheSize);

	    // Manage sot cache sizes
	    String sotCacheSize = "unlimited";
	    if (configInfos.objtablesiz > 0) {
		sotCacheSize = Integer.toString(configInfos.objtablesiz) + " MB";
	    }
	    EMDatabasePanel.dbSotCacheSizeText.setText(sotCacheSize);

	    // Manage restart mode
	    if (EnterpriseManagerFrame.isEmgrLite) {
		// When isEmgrLite is set the restart field shows embedded instead of the configured
		// auto-restart mode.
		EMDatabasePanel.dbRestartText.setText("embedded");
	    } else {
		String autoRestart = DBManager.getAutoModeText(configInfos.autorestart);
		EMDatabasePanel.dbRestartText.setText(autoRestart);
	    }

	    // Manage page size and data file type
	    String pagesiz = Integer.toString(configInfos.pagesiz) + " KB";
	    EMDatabasePanel.dbPageSizeText.setText(pagesiz);
	    String dbType = DBManager.getMemoryDataFileText(configInfos.inmemory) +
		    DBManager.getIoDirectModeText(configInfos.iodirect);
	    EMDatabasePanel.dbDataFileTypeText.setText(dbType);

	    // Manage db file extension
	    String autoExt = DBManager.getAutoModeText(configInfos.autoextend);
	    if (configInfos.autoextend) {
		autoExt = autoExt + " by " + configInfos.extendsiz + " MB increment";
	    }
	    EMDatabasePanel.dbDataFileExtensionText.setText(autoExt);

	    // Manage security
	    EMDatabasePanel.dbAccessControlText.setText(DBManager.getEnabledText(configInfos.security));

	    // Manage logs
	    String logs = "up to " + configInfos.serverlogs + " server log(s), " + configInfos.backuplogs + " backup log(s)";
	    EMDatabasePanel.dbLogsText.setText(logs);

	    // Manage VC mode
	    String autoCollect = DBManager.getAutoModeText(configInfos.autocollect);
	    if (configInfos.autocollect) {
		int freq = configInfos.autocollectfreq;
		autoCollect = autoCollect + " with " + freq + " seconds minimum run frequency";
	    }
	    EMDatabasePanel.dbVCText.setText(autoCollect);

	    // Manage auto clear mode
	    int freq = configInfos.objtabclrfreq;
	    String autoClear = DBManager.getAutoModeText(true) + " with "
		+ freq + " seconds minimum run frequency";
	    EMDatabasePanel.dbSotClearText.setText(autoClear);

	    // Manage sql parallel mode
	    // default is disabled
	    String sqlPara = "disabled";
	    // Parallel SQL counts as enabled only when both the degree and the pool size are non-zero.
	    // Example: pool 8 and degree 4 give "enabled with threads pool of 8 and dop of 4"; a pool
	    // of 0 gives disabled.
	    if ((configInfos.sqldop != 0) && (configInfos.sqlpool != 0)) {
		sqlPara = "enabled with threads pool of " + configInfos.sqlpool + " and dop of "
		    + configInfos.sqldop;
	    }
	    EMDatabasePanel.dbSqlParallelText.setText(sqlPara);
	}

        // Manage connection transports
	String infos = current.dbManager.getConnectionTransports();
        EMDatabasePanel.dbConnectionTransportText.setText(infos);

        if (configInfos != null) {
	    // Manage port range
	    // Set to "none" when minport or maxport is 0
	    String port = "none";
	    // Either bound at 0 shows none; bounds 5000 and 5010 show "5000 to 5010".
	    if (configInfos.minport != 0 && configInfos.maxport != 0) {
		port = "" + configInfos.minport + " to " + configInfos.maxport;
	    }
	    EMDatabasePanel.dbPortRangeText.setText(port);
        }
	// Manage Failover mode
	String replicationMode = "not available";
	// Replication infos are fetched only for an online node that is not changing; otherwise
	// failover stays not available.
	if (!current.isChanging() && current.isOnline()) {
	    MtDBAReplicationInfo infosReplications = current.dbManager.getReplicationInfos();
	    if (infosReplications != null) {
		replicationMode = infosReplications.getReplicationMode();
	    }
	}
	EMDatabasePanel.dbFailoverText.setText(replicationMode);

	// Manage mirror mode
	String mirrorMode = "no mirroring";
	// Mirroring is reported as soon as any silo has a non-empty mirror path; null and empty paths
	// both count as no mirror.
	MtDBASiloInfo[] siloInfos = current.dbManager.getSilosList();
	if (siloInfos != null) {
	    for (int i=0; i<siloInfos.length; i++) {
		if (siloInfos[i].mpath != null) {
		    if (siloInfos[i].mpath.length() > 0) {
			mirrorMode = "data files mirroring";
			break;
		    }
		}
	    }
	}
	EMDatabasePanel.dbMirrorText.setText(mirrorMode);
    }

    /*
     * Refreshes db Silo Usages
     */
    static void refreshGeneralPanelSiloUsage() {
	// The summary array is read by position: 0 percent used, 1 used MB, 2 free MB, 3 capacity MB.
	// A null summary leaves every field as it was. Used, free and percent figures appear only
	// while the database is up; otherwise the pie chart gets -1 and the texts say not available,
	// while capacity is shown in both cases.
	BigDecimal[] infos = current.dbManager.getSizeSummary();
	if (infos != null) {
	    // Manage used size and percentage
	    if (current.isUpAndRunning()) {
		EMDatabasePanel.dbPercentSizeUsedText.setText(infos[0] + " %");
		EMDatabasePanel.dbUsedSizeText.setText(infos[1] + " MB");
		EMDatabasePanel.dbFreeSizeText.setText(infos[2] + " MB");

		((PieChartCanvas)EnterpriseManagerFrame.dbPieChartCanvas).setUsedPercent(infos[0].intValue());
	    } else {
		EMDatabasePanel.dbUsedSizeText.setText("not available");
		EMDatabasePanel.dbFreeSizeText.setText("not available");
		EMDatabasePanel.dbPercentSizeUsedText.setText("");

		((PieChartCanvas)EnterpriseManagerFrame.dbPieChartCanvas).setUsedPercent(-1);
	    }
	    // Manage Capacity size
	    EMDatabasePanel.dbCapacityText.setText(infos[3] + " MB");
	}
    }

    /*
     * Refreshes db General Panel
     */
    static void refreshGeneralPanel() {
	// Repaints the whole general tab and then starts the refresh timer unless the node is
	// changing; the timer must already exist, which setCurrent ensures.
	refreshGeneralPanelTitle();
	refreshGeneralPanelConfigStatus();
	refreshGeneralPanelSiloUsage();
	refreshdbButtons();
	// Then start timer for updates
	if ((!current.isChanging()) && (!dbTimer.isRunning())) {
	    dbTimer.start();
	}
    }

    /**
     * Makes the given node current and pings it on a worker thread; PING is 6, so the refresh
     * timer keeps running and no polling GuiRefresher is created.
     */
    static void pingDB(DBTreeObject currentContext_a) {
	current = currentContext_a;
	displayer.runAction(PING);
    }

    static void pingDB() {
	DBTreeObject currentObj = EnterpriseManagerFrame.getCurrentDBTreeObject();
	pingDB(currentObj);
    }

    /**
     * Fills and packs the transfer dialog, sets a wait cursor and starts the task before showing
     * the dialog. runAction returns as soon as the worker thread starts, so the dialog appears
     * while the task runs; the task's own finally block restores the cursor and enables Done.
     */
    private void launchTransfer(int opType_a, String title_a, String sourceText_a,
			        ImageIcon sourceIcon_a, String targetText_a, ImageIcon targetIcon_a) {
	EnterpriseManagerFrame.transferDialog.setTitle(title_a);
	EnterpriseManagerFrame.transferSourceLabel.setText(sourceText_a);
	EnterpriseManagerFrame.transferSourceLabel.setIcon(sourceIcon_a);
	EnterpriseManagerFrame.transferTargetLabel.setText(targetText_a);
	EnterpriseManagerFrame.transferTargetLabel.setIcon(targetIcon_a);
	EnterpriseManagerFrame.transferStatusText.setText("Executing...");
	EnterpriseManagerFrame.transferDoneButton.setEnabled(false);
	// Resize dialog to fit text size
	EnterpriseManagerFrame.transferDialog.pack();

	// Labels, status text and the disabled Done button are all set, the dialog is packed and the
	// wait cursor is set before the operation starts; showing the dialog comes after.
	EnterpriseManagerFrame.displayWaitCursor(EnterpriseManagerFrame.transferDialog.getContentPane());
	runAction(opType_a);

	ResourceFileManager.rcManager.showWindow(EnterpriseManagerFrame.transferDialog,
		ResourceFileManager.windowLocation.CENTER);
    }

    // Static Methods
    static void importDdlDlg() {
        // Opens the DDL import dialog emptied: no file, no preview text, plain border, and OK
        // disabled until importDdlChooseFile accepts an existing file. The preview box keeps its
        // last state.
        EnterpriseManagerFrame.importDdlSourceFileNameText.setText("");
        EnterpriseManagerFrame.importDdlSourceFileNameText.setToolTipText("");
        EnterpriseManagerFrame.importDdlPreviewTextPane.setText("");
        EnterpriseManagerFrame.importDdlPreviewTextPane.setBorder(previewTextPlainBorder);
        EnterpriseManagerFrame.importDdlOKButton.setEnabled(false);

        // Layout and show dialog window
        EnterpriseManagerFrame.importDdlDialog.pack();
        ResourceFileManager.rcManager.showWindow(EnterpriseManagerFrame.importDdlDialog, ResourceFileManager.windowLocation.CENTER_LEFT);
    }

    /**
     * Closes the dialog before anything else, so a missing file is reported with the dialog
     * already gone. The directory is remembered only after the transfer starts.
     */
    public static void importDDL() {
        ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.importDdlDialog);

        File file = new File(EnterpriseManagerFrame.importDdlSourceFileNameText.getText());
        if (file != null) {
            if (file.exists()) {

                // Launch the task
                displayer.launchTransfer(IMPORT_DDL, "Executing DDL Import",  file.getName(), EMUiResources.getFileSQLIcon(),current.dbManager.getName(), EMUiResources.getDbOnlineBigIcon(current.isInMemory()));
                ddlFilesDir = file.getParent();
            }
            else
                DlgUtils.error("Import DDL schema error: file " + file.getPath() + " not found.");
        }
    }

    /*
     * Refresh the DDL preview pane from the selected file
     */
    static void updateDdlPreview() {
        // Rereads the chosen file whenever the preview box changes. Sources shorter than 32768
        // characters get the SQL highlighting document and longer ones the plain document; the
        // pane is emptied before a swap so the outgoing document is left empty for its next use.
        // An empty or unreadable file leaves the pane as it was, and unchecking clears the text
        // and restores the plain border.
        File file;
        String path;
        int len;

        try {
            EnterpriseManagerFrame.displayWaitCursor(EnterpriseManagerFrame.importDdlDialog);

            if (EnterpriseManagerFrame.importDdlPreviewCheckBox.isSelected()) {

                path = EnterpriseManagerFrame.importDdlSourceFileNameText.getText();
                file = new File(path);

                StringBuilder ddlStatements;

                ddlStatements = readSchemaFile(file);
                len = ddlStatements.length();

                if (len > 0) {
                    if (len < 32768) /* larger sources use the plain document */ {
                        if (ddlDocument != EnterpriseManagerFrame.importDdlPreviewTextPane.getDocument()) {
                            EnterpriseManagerFrame.importDdlPreviewTextPane.setText("");
                            EnterpriseManagerFrame.importDdlPreviewTextPane.setDocument(ddlDocument);
                        }
                    }
                    else {
                        if (ddlBlankDocument != EnterpriseManagerFrame.importDdlPreviewTextPane.getDocument()) {
                            EnterpriseManagerFrame.importDdlPreviewTextPane.setText("");
                            EnterpriseManagerFrame.importDdlPreviewTextPane.setDocument(ddlBlankDocument);
                        }
                    }
                    EnterpriseManagerFrame.importDdlPreviewTextPane.setText(ddlStatements.toString());
                    EnterpriseManagerFrame.importDdlPreviewTextPane.setBorder(previewTextLinedBorder);
                    ddlStatements = null;
                }
            }
            else {
                EnterpriseManagerFrame.importDdlPreviewTextPane.setText("");
                EnterpriseManagerFrame.importDdlPreviewTextPane.setBorder(previewTextPlainBorder);
            }
        }
        finally {
            EnterpriseManagerFrame.displayDefaultCursor(EnterpriseManagerFrame.importDdlDialog);
        }
    }

    /*
     * Get the name of the DDL file to import, given user selections:
     */
    static void importDdlChooseFile() {

        // Use the last directory selected if one exists, else use db ddl dir:
        if (ddlFilesDir == null)
            ddlFilesDir = current.dbManager.getDDLFilesHomeDir();

        // Prompt user for name of Matisse Data Definition File:
        File file = DlgUtils.chooseFileToOpen(EnterpriseManagerFrame.importDdlDialog, "Import DDL schema file", "sql", "Matisse Schema Data Definition Language files", ddlFilesDir);

        // A cancelled chooser returns null and changes nothing. For an existing file the path is
        // shown, its directory remembered, the preview refreshed when the box is checked and OK
        // enabled; the outer and inner finally blocks restore the cursors of the preview pane and
        // the dialog.
        if (file != null) {
            if (file.exists()) {
                try {
                    EnterpriseManagerFrame.displayWaitCursor(EnterpriseManagerFrame.importDdlPreviewTextPane);
                    // update file name display
                    EnterpriseManagerFrame.importDdlSourceFileNameText.setText(file.getPath());
                    EnterpriseManagerFrame.importDdlSourceFileNameText.setToolTipText(file.getPath());
                    ddlFilesDir = file.getParent();
                    if (EnterpriseManagerFrame.importDdlPreviewCheckBox.isSelected()) {
                        try {
                            EnterpriseManagerFrame.displayWaitCursor(EnterpriseManagerFrame.importDdlDialog);
                            try {
                                // The 100 ms pause runs with the wait cursor already set; an
                                // interruption only cuts it short.
                                Thread.sleep(100);
                            }
                            catch (InterruptedException ignored) {}

                            StringBuilder ddlStatements = readSchemaFile(file);

                            int len = ddlStatements.length();
                            if (len > 0) {
                                if (len < 32768) /* larger sources use the plain document */ {
                                    if (ddlDocument != EnterpriseManagerFrame.importDdlPreviewTextPane.getDocument()) {
                                        EnterpriseManagerFrame.importDdlPreviewTextPane.setText("");
                                        EnterpriseManagerFrame.importDdlPreviewTextPane.setDocument(ddlDocument);
                                    }
                                }
                                else {
                                    if (ddlBlankDocument != EnterpriseManagerFrame.importDdlPreviewTextPane.getDocument()) {
                                        EnterpriseManagerFrame.importDdlPreviewTextPane.setText("");
                                        EnterpriseManagerFrame.importDdlPreviewTextPane.setDocument(ddlBlankDocument);
                                    }
                                }

                                EnterpriseManagerFrame.importDdlPreviewTextPane.setText(ddlStatements.toString());
                                EnterpriseManagerFrame.importDdlPreviewTextPane.setBorder(previewTextLinedBorder);
                                ddlStatements = null;
                            }
                        }
                        finally {
                            EnterpriseManagerFrame.displayDefaultCursor(EnterpriseManagerFrame.importDdlDialog);
                        }
                    }

                    EnterpriseManagerFrame.importDdlOKButton.setEnabled(true);
                }
                finally {
                    EnterpriseManagerFrame.displayDefaultCursor(EnterpriseManagerFrame.importDdlPreviewTextPane);
                }
            }
            else {
                DlgUtils.error(EnterpriseManagerFrame.importDdlDialog, "Import DDL schema error: file " + file.getPath() + " not found.");
            }
        }
    }

    /**
     * Runs on the worker thread. importDDLFile returns null on success, in which case a success
     * message is made up. The schema subtree is rebuilt only when the returned text lacks the
     * error-code prefix the check looks for, so any returned text without it still refreshes the
     * tree. Whatever happens, finally restores the cursor and enables Done.
     */
    private static void doImportDDLTask() {

        try {
            String fileName = EnterpriseManagerFrame.importDdlSourceFileNameText.getText();

            String errorText = current.dbManager.importDDLFile(fileName);
            if (errorText == null)
                errorText = "DDL Import from " + fileName + " succeeded.";

            if (errorText.indexOf("MATISSE-E-") == -1) {// If error do not refresh the tree
                refreshSchemaSubTree();
            }

            EnterpriseManagerFrame.transferStatusText.setText(errorText);
        }
        catch (Exception e) {
            EMLogManager.logTrace(e, current.dbManager.getQualifiedName());
            EnterpriseManagerFrame.transferStatusText.setText("Error:\n" + e.getMessage());
        }
        finally {
            EnterpriseManagerFrame.displayDefaultCursor(EnterpriseManagerFrame.transferDialog.getContentPane());
            EnterpriseManagerFrame.transferDoneButton.setEnabled(true);
        }
    }

    /**
     * Same reset as importDdlDlg, applied to the ODL dialog.
     */
    static void importOdlDlg() {
        EnterpriseManagerFrame.importOdlSourceFileNameText.setText("");
        EnterpriseManagerFrame.importOdlSourceFileNameText.setToolTipText("");
        EnterpriseManagerFrame.importOdlPreviewTextPane.setText("");
        EnterpriseManagerFrame.importOdlPreviewTextPane.setBorder(previewTextPlainBorder);
        EnterpriseManagerFrame.importOdlOKButton.setEnabled(false);

        // Layout and show dialog window
        EnterpriseManagerFrame.importOdlDialog.pack();
        ResourceFileManager.rcManager.showWindow(EnterpriseManagerFrame.importOdlDialog, ResourceFileManager.windowLocation.CENTER_LEFT);
    }

    /**
     * Mirrors importDDL: closes the dialog, requires the file to exist, starts the IMPORT_ODL
     * transfer and remembers the directory.
     */
    static void importODL() {
        ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.importOdlDialog);

        File file = new File(EnterpriseManagerFrame.importOdlSourceFileNameText.getText());
        if (file != null) {
            if (file.exists()) {

                // Launch the task
                displayer.launchTransfer(IMPORT_ODL, "Executing ODL Import",  file.getName(), EMUiResources.getFileODLIcon(),current.dbManager.getName(), EMUiResources.getDbOnlineBigIcon(current.isInMemory()));
                odlFilesDir = file.getParent();
            }
            else
                DlgUtils.error("Import ODL schema error: file " + file.getPath() + " not found.");
        }
    }

    /**
     * Reads the whole file line by line and ends every line with a newline, so a file holding a,
     * CRLF, b comes back as a, LF, b, LF, and a last line without a newline gains one. On any
     * failure an error dialog is shown and the text read so far, possibly empty, is returned;
     * callers treat an empty result as nothing to preview.
     */
    static StringBuilder readSchemaFile(File file) {
        StringBuilder schemaSource = new StringBuilder("");
        BufferedReader reader = null;

        try {
            try {
                reader = new BufferedReader(new FileReader(file));
                String line;
                while ((line = reader.readLine()) != null) {
                    schemaSource.append(line + '\n');
                }
            }
            finally {
                if (reader != null)
                    reader.close();
            }
        }
        catch (Exception e) {
            DlgUtils.error(e, current.dbManager.getQualifiedName());
        }

        return schemaSource;
    }

    /**
     * ODL counterpart of updateDdlPreview, with a 65536-character limit for the highlighting
     * document, the value of ODL_DOCUMENT_MAX_SIZ.
     */
    static void updateOdlPreview() {
        File file;
        String path;
        int len;

        try {
            EnterpriseManagerFrame.displayWaitCursor(EnterpriseManagerFrame.importOdlDialog);
            if (EnterpriseManagerFrame.importOdlPreviewCheckBox.isSelected()) {
                path = EnterpriseManagerFrame.importOdlSourceFileNameText.getText();
                file = new File(path);

                StringBuilder odlStatements;

                odlStatements = readSchemaFile(file);
                len = odlStatements.length();

                if (len > 0) {
                    if (len < 65536) // larger sources use the plain document
                    {
                        if (odlDocument != EnterpriseManagerFrame.importOdlPreviewTextPane.getDocument()) {
                            EnterpriseManagerFrame.importOdlPreviewTextPane.setText("");
                            EnterpriseManagerFrame.importOdlPreviewTextPane.setDocument(odlDocument);
                        }
                    }
                    else {
                        if (odlBlankDocument != EnterpriseManagerFrame.importOdlPreviewTextPane.getDocument()) {
                            EnterpriseManagerFrame.importOdlPreviewTextPane.setText("");
                            EnterpriseManagerFrame.importOdlPreviewTextPane.setDocument(odlBlankDocument);
                        }
                    }
                    EnterpriseManagerFrame.importOdlPreviewTextPane.setText(odlStatements.toString());
                    EnterpriseManagerFrame.importOdlPreviewTextPane.setBorder(previewTextLinedBorder);
                    odlStatements = null;
                }
            }
            else {
                EnterpriseManagerFrame.importOdlPreviewTextPane.setText("");
                EnterpriseManagerFrame.importOdlPreviewTextPane.setBorder(previewTextPlainBorder);
            }
        }
        finally {
            EnterpriseManagerFrame.displayDefaultCursor(EnterpriseManagerFrame.importOdlDialog);
        }
    }

    /*
     * Get the name of the ODL file to import, given user selections:
     */
    static void importOdlChooseFile() {

        // Same flow as importDdlChooseFile for ODL sources: pick, show the path, remember the
        // directory, preview when asked, then enable OK.
        File file;

        // Use the last directory selected if one exists, else use db ODL dir:
        if (odlFilesDir == null)
            odlFilesDir = current.dbManager.getODLFilesHomeDir();

        // Prompt user for name of Matisse ODL file:
        file = DlgUtils.chooseFileToOpen(EnterpriseManagerFrame.importOdlDialog, "Import ODL schema file", "odl", "Matisse Schema ODL files", odlFilesDir);

        if (file != null) {
            if (file.exists()) {
                // update file name display
                EnterpriseManagerFrame.importOdlSourceFileNameText.setText(file.getPath());
                EnterpriseManagerFrame.importOdlSourceFileNameText.setToolTipText(file.getPath());
                odlFilesDir = file.getParent();
                if (EnterpriseManagerFrame.importOdlPreviewCheckBox.isSelected()) {
                    try {
                        EnterpriseManagerFrame.displayWaitCursor(EnterpriseManagerFrame.importOdlDialog);
                        try {
                            Thread.sleep(100);
                        }
                        catch (InterruptedException ignored) {}

                        StringBuilder odlStatements = readSchemaFile(file);

                        int len = odlStatements.length();
                        if (len > 0) {
                            if (len < 65536) // larger sources use the plain document
                            {
                                if (odlDocument != EnterpriseManagerFrame.importOdlPreviewTextPane.getDocument()) {
                                    EnterpriseManagerFrame.importOdlPreviewTextPane.setText("");
                                    EnterpriseManagerFrame.importOdlPreviewTextPane.setDocument(odlDocument);
                                }
                            }
                            else {
                                if (odlBlankDocument != EnterpriseManagerFrame.importOdlPreviewTextPane.getDocument()) {
                                    EnterpriseManagerFrame.importOdlPreviewTextPane.setText("");
                                    EnterpriseManagerFrame.importOdlPreviewTextPane.setDocument(odlBlankDocument);
                                }
                            }

                            EnterpriseManagerFrame.importOdlPreviewTextPane.setText(odlStatements.toString());
                            EnterpriseManagerFrame.importOdlPreviewTextPane.setBorder(previewTextLinedBorder);
                            odlStatements = null;
                        }
                    }
                    finally {
                        EnterpriseManagerFrame.displayDefaultCursor(EnterpriseManagerFrame.importOdlDialog);
                    }
                }
                EnterpriseManagerFrame.importOdlOKButton.setEnabled(true);
            }
            else {
                DlgUtils.error(EnterpriseManagerFrame.importOdlDialog, "Import ODL schema error: file " + file.getPath() + " not found.");
            }
        }
    }

    /**
     * ODL counterpart of doImportDDLTask, with the same null-means-success rule and the same
     * prefix check before the schema subtree is rebuilt.
     */
    private static void doImportODLTask() {

        try {
            String file = EnterpriseManagerFrame.importOdlSourceFileNameText.getText();

            String errorText = current.dbManager.importODLFile(file);
            if (errorText == null)
                errorText = "ODL Import from " + file + " succeeded.";

            if (errorText.indexOf("MATISSE-E-") == -1) {// If error do not refresh the tree
                refreshSchemaSubTree();
            }

            EnterpriseManagerFrame.transferStatusText.setText(errorText);
        }
        catch (Exception e) {
            EMLogManager.logTrace(e, current.dbManager.getQualifiedName());
            EnterpriseManagerFrame.transferStatusText.setText("Error:\n" + e.getMessage());
        }
        finally {
            EnterpriseManagerFrame.displayDefaultCursor(EnterpriseManagerFrame.transferDialog.getContentPane());
            EnterpriseManagerFrame.transferDoneButton.setEnabled(true);
        }
    }

    /**
     * Resets the XML import dialog: no source file, namespace mapping off, task count empty and
     * disabled, parse size 256, commit size 20480. The namespace list is element 1 of
     * getSchemaNamespaces' result and must hold at least one name, since its first entry becomes
     * the tooltip. OK stays disabled until a file is chosen.
     */
    void importXmlDlg(DBManager dbManager) {
        EnterpriseManagerFrame.importXmlSourceFileNameText.setText("");
        EnterpriseManagerFrame.importXmlSourceFileNameText.setToolTipText("");
        EnterpriseManagerFrame.importXmlMapNsCheckBox.setSelected(false);
        EnterpriseManagerFrame.importXmlFromNsTextField.setText("");
        EnterpriseManagerFrame.importXmlFromNsTextField.setEnabled(false);

        // initialize XML import task tuning parameters
        EnterpriseManagerFrame.importXmlTasksText.setText("");
        EnterpriseManagerFrame.importXmlTasksText.setToolTipText("Number of tasks running in parallel");
        EnterpriseManagerFrame.importXmlParseText.setText(Integer.toString(256));
        EnterpriseManagerFrame.importXmlParseText.setToolTipText("Parse between 1 and 512 objects in one sequence");
        EnterpriseManagerFrame.importXmlCommitText.setText(Integer.toString(20480));
        EnterpriseManagerFrame.importXmlCommitText.setToolTipText("Commit transaction for every <n> objects created");
        EnterpriseManagerFrame.importXmlTasksCheckBox.setSelected(false);
        EnterpriseManagerFrame.importXmlTasksText.setEnabled(false);

        String[] namespaces = dbManager.getSchemaNamespaces("Latest Version", false).get(1);
        EnterpriseManagerFrame.importXmlInNsComboBox.setModel(new DefaultComboBoxModel<String>(namespaces));
        EnterpriseManagerFrame.importXmlInNsComboBox.setToolTipText(namespaces[0]);
        EnterpriseManagerFrame.importXmlInNsComboBox.setEnabled(false);

        EnterpriseManagerFrame.importXmlPreviewTextArea.setText("");

        // Layout and show dialog window
        EnterpriseManagerFrame.importXmlDialog.pack();
        EnterpriseManagerFrame.importXmlOKButton.setEnabled(false);
        ResourceFileManager.rcManager.showWindow(EnterpriseManagerFrame.importXmlDialog, ResourceFileManager.windowLocation.CENTER_LEFT);
    }

    /**
     * OK needs a source path, a task count of at least 2 when parallel tasks are checked, a parse
     * size from 1 to 512 and a commit size of at least 1. Any field read here that is not an
     * integer, an empty one included, disables OK through the NumberFormatException branch.
     * Example: tasks 1 or parse 600 disable it; tasks unchecked, parse 256 and commit 20480 with a
     * file enable it.
     */
    private static void updateImportXmlOKButtonState() {

        boolean enabled = true;
        int tuningParam = 0;

        if (EnterpriseManagerFrame.importXmlSourceFileNameText.getText().equals(""))
            enabled = false;

        try {
            // xml tasks field
            if (EnterpriseManagerFrame.importXmlTasksCheckBox.isSelected()) {
                tuningParam = Integer.parseInt(EnterpriseManagerFrame.importXmlTasksText.getText());
                if (tuningParam < 2)
                    enabled = false;
            }
            // parse field
            tuningParam = Integer.parseInt(EnterpriseManagerFrame.importXmlParseText.getText());
            if (tuningParam < 1 || tuningParam > 512)
                enabled = false;
            // commit field
            tuningParam = Integer.parseInt(EnterpriseManagerFrame.importXmlCommitText.getText());
            if (tuningParam < 1)
                enabled = false;
        }
        catch (NumberFormatException nfe) {
            enabled = false;
        }

        EnterpriseManagerFrame.importXmlOKButton.setEnabled(enabled);
    }

    /**
     * Unchecking mapping returns the target namespace to index 0 and clears the source namespace,
     * so reopening the mapping starts from defaults.
     */
    private static void updateXmlMapNs(boolean selected) {
        EnterpriseManagerFrame.importXmlInNsComboBox.setEnabled(selected);
        EnterpriseManagerFrame.importXmlFromNsTextField.setEnabled(selected);

        if (!selected) {
            EnterpriseManagerFrame.importXmlInNsComboBox.setSelectedIndex(0);
            EnterpriseManagerFrame.importXmlFromNsTextField.setText("");
        }
    }

    /**
     * Unchecking clears and disables the count before OK is re-evaluated.
     */
    private static void updateXmlTasks(boolean selected) {
        EnterpriseManagerFrame.importXmlTasksText.setEnabled(selected);

        if (!selected) {
            EnterpriseManagerFrame.importXmlTasksText.setText("");
        }

        updateImportXmlOKButtonState();
    }

    /*
     * Ask user for xml file to import
     */
    void importXmlChooseFile() {

        // Use the last directory selected if one exists, else use db xml dir:
        if (xmlFilesDir == null)
            xmlFilesDir = current.dbManager.getXMLFilesHomeDir();

        // Shows at most the first 25 lines of the chosen file in the preview and remembers the
        // directory; OK is re-evaluated at the end even when the chooser was cancelled. A missing
        // file shows an error and leaves the previous path in place.
        File file;

        // Prompt user for name of Matisse XML file:
        file = DlgUtils.chooseFileToOpen("Import Data from XML file", "xml", "Matisse XML files", xmlFilesDir);

        if (file != null) {
            if (file.exists()) {
                EnterpriseManagerFrame.importXmlSourceFileNameText.setText(file.getPath());
                EnterpriseManagerFrame.importXmlSourceFileNameText.setToolTipText(file.getPath());

                StringBuilder nsList = new StringBuilder("");
                try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                    String line;
                    int preview = 0; // display up to 25 lines
                    while ((line = reader.readLine()) != null && preview < 25) {
                        nsList.append(line + '\n');
                        preview++;
                    }
                }
                catch (Exception e) {
                    DlgUtils.error(e, current.dbManager.getQualifiedName());
                }
                EnterpriseManagerFrame.importXmlPreviewTextArea.setText(nsList.toString());
                xmlFilesDir = file.getParent();
            }
            else
                DlgUtils.error("XML Import error: " + file.getPath() + " not found.");
        }

        updateImportXmlOKButtonState();
    }

    /**
     * If the parallel task count exceeds the host's logical processor count and the user declines,
     * the method returns with the dialog still open so the count can be changed.
     */
    void launchImportXml() {

        if (!validParallelTaskCount("import Xml", EnterpriseManagerFrame.importXmlDialog, EnterpriseManagerFrame.importXmlTasksCheckBox.isSelected(), EnterpriseManagerFrame.importXmlTasksText.getText(),
            ((HostTreeObject) current.getParent()).hostManager.getLocalProcessorCount())) {
            return;
        }

        ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.importXmlDialog);

        File file = new File(EnterpriseManagerFrame.importXmlSourceFileNameText.getText());

        String importType = "Flat File";

        // Launch the task
        launchTransfer(IMPORT_XML, "Executing XML Import", file.getName(),
            EMUiResources.getFileXMLIcon(), current.dbManager.getName(), EMUiResources.getDbOnlineBigIcon(current.isInMemory()));

    }

    /**
     * Builds the trace path from the remembered XML directory, filling it from the home directory
     * first when needed. Example: directory /data/xml and database sales give
     * /data/xml/xmltrace_sales.log. Import and export of the same database use the same name.
     */
    private static String getTempXmlTraceFileName() {
        // Use the last directory selected if one exists, else use db xml dir:
        if (xmlFilesDir == null)
            xmlFilesDir = current.dbManager.getXMLFilesHomeDir();
        return xmlFilesDir + File.separator + "xmltrace_" + current.dbManager.getName() + ".log";
    }

    /**
     * A null name yields an empty builder; read errors show a dialog and return what was read so
     * far.
     */
    private static StringBuilder readXmlTraceFile(String fileName) {
        StringBuilder xmlTrace = new StringBuilder();

        if (fileName != null) {
            try (BufferedReader reader = new BufferedReader(new FileReader(fileName))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    xmlTrace.append(line + '\n');
                }
            }
            catch (Exception e) {
                DlgUtils.error(e, current.dbManager.getQualifiedName());
            }
        }

        return xmlTrace;
    }

    /**
     * Deletes the trace file if it exists; errors are shown rather than thrown, so callers carry
     * on.
     */
    private static void deleteTempXmlTraceFileName(String fileName) {
        File file;

        try {
            file = new File(fileName);
            if (file.exists())
                file.delete();
        }
        catch (Exception e) {
            DlgUtils.error(e, current.dbManager.getQualifiedName());
        }
    }

    /**
     * Runs on the TaskRefresher thread while taskTraceFile is non-null. Each cycle sleeps 2750 ms,
     * reads the whole trace, sleeps 250 ms more and shows it, about one update every 3 seconds;
     * taskTraceFile is tested after each sleep and the text is written only while it is still set.
     */
    private static void doProgressXmlTask() {
        // Poll the task's trace file until taskTraceFile is cleared
        try {
            while (taskTraceFile != null) {
                try {
                    Thread.sleep(2750);
                }
                catch (Exception ignored) {}

                StringBuilder xmlTrace = null;

                if (taskTraceFile != null) {
                    xmlTrace = readXmlTraceFile(taskTraceFile);
                }

                try {
                    Thread.sleep(250);
                }
                catch (Exception ignored) {}

                if (xmlTrace != null && taskTraceFile != null) {
                    EnterpriseManagerFrame.transferStatusText.setText(xmlTrace.toString());
                }
            }
        }
        catch (Exception ignored) {}
    }

        /**
         * Runnable started after the launching task to display the evolution of progression task.
         */
        static class TaskRefresher implements Runnable {
                /**
                 * The id of the task to display its progression.
                 */
                int taskAction;

                /**
                 * Creates a TaskRefresher to display the progression of the given task.
                 * @param taskAction the id of the task.
                 */
                public TaskRefresher(int taskAction) {
                        // Only PROGRESS_XML_TASK has a body; any other code makes run return at
                        // once.
                        this.taskAction = taskAction;
                }

                public void run() {
                        switch (taskAction) {
                                case PROGRESS_XML_TASK:
                                        doProgressXmlTask();
                                        break;
                                default:
                                        return;
                        }
                }
        }

        //-------------------------------------------------------------------------------------- [Actions management]
        //-------------------------------------------------------------------------- [Import XML methods]
        private static void doImportXMLTask() {
                // Runs on the worker thread. Reads every dialog setting, publishes the trace path,
                // starts the polling thread and runs the import; the final status is the whole
                // trace file followed by the result text, after which the trace file is deleted.
                try {
                        //Gets the file name.
                        String sourceFileName = EnterpriseManagerFrame.importXmlSourceFileNameText.getText();
                        String tempXmlTraceFileName = getTempXmlTraceFileName();
                        //Gets the From Namespace.
                        String fromNamespace = null, inNamespace = null;
                        // Namespace mapping is read only while its box is checked: an empty source
                        // namespace becomes null, and the target is taken only when an entry past
                        // index 0 is chosen, so index 0 leaves it null.
                        if (EnterpriseManagerFrame.importXmlMapNsCheckBox.isSelected()) {
                                fromNamespace = EnterpriseManagerFrame.importXmlFromNsTextField.getText();
                                if (fromNamespace.length() == 0) {
                                        fromNamespace = null;
                                }
                                //Gets the In Namespace.
                                if (EnterpriseManagerFrame.importXmlInNsComboBox.getSelectedIndex() > 0) {
                                        inNamespace = (String) EnterpriseManagerFrame.importXmlInNsComboBox.getSelectedItem();
                                        if (inNamespace == "Root") {
                                                //We get the default namespace.
                                                inNamespace = null;
                                        }
                                }
                        }
                        //Gets the Multi tasks value.
                        int taskCount = 0;
                        // Unparsable numbers fall back to defaults: 0 tasks, parse size 256 and
                        // commit size 20480, the same values importXmlDlg puts in the fields.
                        if (EnterpriseManagerFrame.importXmlTasksCheckBox.isSelected()) {
                                String tasksText = EnterpriseManagerFrame.importXmlTasksText.getText();
                                try {
                                        taskCount = Integer.parseInt(tasksText);
                                } catch (NumberFormatException e) {
                                        taskCount = 0;
                                }
                        }

                        //Gets the Parse Text Size value.
                        int parseSize = 256;
                        String parseText = EnterpriseManagerFrame.importXmlParseText.getText();
                        try {
                                parseSize = Integer.parseInt(parseText);
                        } catch (NumberFormatException e) {
                                parseSize = 256;
                        }
                        //Gets the Commit Text Size value.
                        int commitSize = 20 * 1024;
                        String commitText = EnterpriseManagerFrame.importXmlCommitText.getText();
                        try {
                                commitSize = Integer.parseInt(commitText);
                        } catch (NumberFormatException e) {
                                commitSize = 20 * 1024;
                        }

                        // The trace file name is published here, before the refresher thread
                        // starts, and cleared to null once importXMLFile returns or throws. The field holds
                        // a name only while an import is running.
                        taskTraceFile = tempXmlTraceFileName;

                        //Starts another thread to refresh the progress status of the task.
                        (new Thread(new TaskRefresher(PROGRESS_XML_TASK))).start();

                        //Runs the import.
                        String result = current.dbManager.importXMLFile(tempXmlTraceFileName,
                            sourceFileName,
                            fromNamespace,
                            inNamespace,
                            taskCount,
                            parseSize,
                            commitSize
                        );
                        taskTraceFile = null;
                        //Displays the result.
                        if (result == null) {
                                result = "XML Import from " + sourceFileName + " succeeded.";
                        }
                        // The trace is read once more after the task so the status shows its
                        // complete content followed by the result message.
                        StringBuilder builder = readXmlTraceFile(tempXmlTraceFileName);
                        builder.append(result);
                        EnterpriseManagerFrame.transferStatusText.setText(builder.toString());
                        deleteTempXmlTraceFileName(tempXmlTraceFileName);
                } catch (Exception e) {
                        taskTraceFile = null;
                        EnterpriseManagerFrame.transferStatusText.setText("Error:\n" + e.getMessage());
                } finally {
                        //Reverts the dialog to the default cursor and enables the Done button.
                        EnterpriseManagerFrame.displayDefaultCursor(EnterpriseManagerFrame.transferDialog.getContentPane());
                        EnterpriseManagerFrame.transferDoneButton.setEnabled(true);
                }
        }

        //-------------------------------------------------------------------------- [Import CSV methods]
        static void refreshImportDataClassComboBox(String[] classNames) {
                // Fills the class box with the given names, or empties and disables it for null; a
                // non-null array must hold at least one name because the first becomes the
                // tooltip. OK is re-evaluated since the selected class is one of its conditions.
                if (classNames != null) {
                        EnterpriseManagerFrame.importDataClassNameComboBox.setModel(new DefaultComboBoxModel<>(classNames));
                        EnterpriseManagerFrame.importDataClassNameComboBox.setEnabled(true);
                        EnterpriseManagerFrame.importDataClassNameComboBox.setToolTipText(classNames[0]);
                } else {
                        EnterpriseManagerFrame.importDataClassNameComboBox.setModel(new DefaultComboBoxModel<>());
                        EnterpriseManagerFrame.importDataClassNameComboBox.setEnabled(false);
                        EnterpriseManagerFrame.importDataClassNameComboBox.setToolTipText("");
                }
                updateImportDataOKButtonState();
        }

        /**
         * Returns the selected simple class name, or null when the box is empty.
         */
        static String getImportDataClassName() {
                return (String) EnterpriseManagerFrame.importDataClassNameComboBox.getSelectedItem();
        }

        /**
         * Returns null unless both a class and a namespace are selected; otherwise the namespace
         * is prefixed with a dot, e.g. Sales and Order give Sales.Order, while the Root branch
         * returns the bare class name.
         */
        static String getImportDataClassFullName() {
                String className = (String) EnterpriseManagerFrame.importDataClassNameComboBox.getSelectedItem();
                String namespaceName = (String) EnterpriseManagerFrame.importDataNsComboBox.getSelectedItem();
                String fullName = null;
                if (className != null && namespaceName != null) {
                        if (namespaceName != "Root") {
                                fullName = namespaceName + "." + className;
                        } else {
                                fullName = className;
                        }
                }
                return fullName;
        }

        /**
         * JComboBox.setSelectedItem leaves a non-editable box unchanged when the name is not in
         * its list, so a file name matching no class keeps the current selection. Null selects the
         * first class when there is one.
         */
        static void setImportDataClassName(String className) {
                if (className != null) {
                        EnterpriseManagerFrame.importDataClassNameComboBox.setSelectedItem(className);
                } else if (EnterpriseManagerFrame.importDataClassNameComboBox.getItemCount() > 0) {
                        EnterpriseManagerFrame.importDataClassNameComboBox.setSelectedIndex(0);
                }
        }

        /**
         * Resets the CSV import dialog. Selecting namespace index 0 fires the box's action event,
         * so actionPerformedFromComboBox loads that namespace's classes into the class box. File
         * properties start selected with header row, first delimiter and first qualifier, and the
         * options file starts off.
         */
        static void importDataDlg(DBManager manager) {
                //Loads the namespaces names.
                String[] namespacesName = current.dbManager.getSchemaNamespaces("Latest Version", false).get(1);

                EnterpriseManagerFrame.importDataNsComboBox.setModel(new DefaultComboBoxModel<>(namespacesName));
                EnterpriseManagerFrame.importDataNsComboBox.setToolTipText(namespacesName[0]);
                EnterpriseManagerFrame.importDataNsComboBox.setSelectedIndex(0);
                EnterpriseManagerFrame.importDataSourceFileNameText.setText("");
                EnterpriseManagerFrame.importDataSourceFileNameText.setToolTipText("");
                EnterpriseManagerFrame.importDataFilePropertiesCheckBox.setEnabled(true);
                EnterpriseManagerFrame.importDataFilePropertiesCheckBox.setSelected(true);
                EnterpriseManagerFrame.importDataFileColumnNameCheckBox.setEnabled(true);
                EnterpriseManagerFrame.importDataFileColumnNameCheckBox.setSelected(true);
                EnterpriseManagerFrame.importDataFieldDelimiterLabel.setEnabled(true);
                EnterpriseManagerFrame.importDataFieldDelimiterComboBox.setEnabled(true);
                EnterpriseManagerFrame.importDataFieldDelimiterComboBox.setSelectedIndex(0);
                EnterpriseManagerFrame.importDataTextQualifierLabel.setEnabled(true);
                EnterpriseManagerFrame.importDataTextQualifierComboBox.setEnabled(true);
                EnterpriseManagerFrame.importDataTextQualifierComboBox.setSelectedIndex(0);
                EnterpriseManagerFrame.importDataOptionsFileNameLabel.setEnabled(false);
                EnterpriseManagerFrame.importDataOptionsFileNameText.setEditable(false);
                EnterpriseManagerFrame.importDataOptionsFileNameText.setText("");
                EnterpriseManagerFrame.importDataOptionsFileNameText.setToolTipText("");
                EnterpriseManagerFrame.importDataOptionsFileChooseButton.setEnabled(false);
                EnterpriseManagerFrame.importDataPreviewTextArea.setText("");
                EnterpriseManagerFrame.importDataOKButton.setEnabled(false);

                //Shows the Import Data dialog.
                EnterpriseManagerFrame.importDataDialog.pack();
                ResourceFileManager.rcManager.showWindow(EnterpriseManagerFrame.importDataDialog,
                    ResourceFileManager.windowLocation.CENTER_LEFT
                );
        }

        /**
         * On a valid pick the path is shown, the class name is derived from the file name, up to
         * 11 lines are previewed and the delimiter is guessed; a missing file or a cancelled
         * chooser clears the path, class choice and preview. OK is re-evaluated in every case.
         */
        private static void importDataChooseFile() {
                if (csvFilesDir == null) {
                        csvFilesDir = current.dbManager.getCSVFilesHomeDir();
                }
                //Gets the new file name.
                File file = DlgUtils.chooseFileToOpen(EnterpriseManagerFrame.importDataDialog,
                    "Import Data CSV file", "csv", "Comma Separated Value files", csvFilesDir
                );
                if (file != null) {
                        if (file.exists()) {
                                //Sets the file name into the text field.
                                EnterpriseManagerFrame.importDataSourceFileNameText.setText(file.getPath());
                                EnterpriseManagerFrame.importDataSourceFileNameText.setToolTipText(file.getPath());
                                //Uses the file name as the import data class name.
                                String name = file.getName();
                                // The class name is the file name without .csv and with its first
                                // letter upper-cased, so orders.csv gives Orders; the remaining
                                // name must be non-empty for charAt(0).
                                if (name.endsWith(".csv")) {
                                        name = name.substring(0, name.length() - ".csv".length());
                                }
                                char charAt = name.charAt(0);
                                setImportDataClassName("" + Character.toUpperCase(charAt) + name.substring(1));
                                //Loads part of the file ad populate the Preview text area.
                                StringBuilder builder = new StringBuilder("");
                                String firstLine = null;
                                // Only the first 11 lines are read; the first one is kept for
                                // guessing the delimiter.
                                try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                                        //Reads the first lines, at a maximum of 11 lines.
                                        int lineCount = 0;
                                        String line;
                                        while ((line = reader.readLine()) != null && lineCount < 11) {
                                                if (firstLine == null) {
                                                        firstLine = line;
                                                }
                                                builder.append(line + '\n');
                                                lineCount++;
                                        }
                                } catch (Exception e) {
                                        DlgUtils.error(e, current.dbManager.getQualifiedName());
                                }
                                EnterpriseManagerFrame.importDataPreviewTextArea.setText(builder.toString());
                                //Computes the CSV deliminator.
                                String csvDel = null;
                                csvFilesDir = file.getParent();
                                if (firstLine != null) {
                                        // The guess tests comma, then semicolon, then tab, so a
                                        // line holding both a comma and a semicolon picks comma.
                                        // Example: id;name;price selects index 1. A first line
                                        // with none of them leaves the current choice.
                                        if (firstLine.indexOf(delimiters[0]) > -1) {
                                                EnterpriseManagerFrame.importDataFieldDelimiterComboBox.setSelectedIndex(0);
                                        } else if (firstLine.indexOf(delimiters[1]) > -1) {
                                                EnterpriseManagerFrame.importDataFieldDelimiterComboBox.setSelectedIndex(1);
                                        } else if (firstLine.indexOf("\t") > -1) {
                                                EnterpriseManagerFrame.importDataFieldDelimiterComboBox.setSelectedIndex(2);
                                        }
                                }
                        } else {
                                DlgUtils.error(EnterpriseManagerFrame.importDataDialog,
                                    "Import Data error: file " + file.getPath() + " not found."
                                );
                                //Resets the file name text field.
                                EnterpriseManagerFrame.importDataSourceFileNameText.setText("");
                                EnterpriseManagerFrame.importDataSourceFileNameText.setToolTipText("");
                                setImportDataClassName(null);
                                EnterpriseManagerFrame.importDataPreviewTextArea.setText("");
                        }
                } else {
                        //Resets the file name text field.
                        EnterpriseManagerFrame.importDataSourceFileNameText.setText("");
                        EnterpriseManagerFrame.importDataSourceFileNameText.setToolTipText("");
                        setImportDataClassName(null);
                        EnterpriseManagerFrame.importDataPreviewTextArea.setText("");
                }
                updateImportDataOKButtonState();
        }

        /**
         * Accepts only an existing options file; anything else clears the field, so OK stays
         * disabled while the options box is checked.
         */
        private static void importDataChooseOptionsFile() {
                if (optionsFilesDir == null) {
                        optionsFilesDir = current.dbManager.getOptionsFilesHomeDir();
                }
                //Gets the new file name.
                File file = DlgUtils.chooseFileToOpen(EnterpriseManagerFrame.importDataDialog,
                    "Import Data Options file", "opt", "Matisse Import Data Options files", optionsFilesDir
                );
                if (file != null) {
                        if (file.exists()) {
                                //Sets the file name into the text field.
                                EnterpriseManagerFrame.importDataOptionsFileNameText.setText(file.getPath());
                                EnterpriseManagerFrame.importDataOptionsFileNameText.setToolTipText(file.getPath());
                                optionsFilesDir = file.getParent();
                        } else {
                                DlgUtils.error(EnterpriseManagerFrame.importDataDialog,
                                    "Import Data error: options file " + file.getPath() + " not found."
                                );
                                //Resets the file name text field.
                                EnterpriseManagerFrame.importDataOptionsFileNameText.setText("");
                                EnterpriseManagerFrame.importDataOptionsFileNameText.setToolTipText("");
                        }
                } else {
                        //Resets the file name text field.
                        EnterpriseManagerFrame.importDataOptionsFileNameText.setText("");
                        EnterpriseManagerFrame.importDataOptionsFileNameText.setToolTipText("");
                }
                updateImportDataOKButtonState();
        }

        /**
         * Checks in order and stops at the first failure: a source path, a selected class, and an
         * options path when the options box is checked.
         */
        private static void updateImportDataOKButtonState() {
                boolean valid = true;

                //Source file name.
                if (EnterpriseManagerFrame.importDataSourceFileNameText.getText().equals("")) {
                        valid = false;
                }
                //Class Name.
                else if (getImportDataClassName() == null) {
                        valid = false;
                }
                //Options file.
                else if (EnterpriseManagerFrame.importDataOptionsCheckBox.isSelected()
                    && EnterpriseManagerFrame.importDataOptionsFileNameText.getText().equals(""))
                {
                        valid = false;
                }
                //-- Enables the OK button.
                EnterpriseManagerFrame.importDataOKButton.setEnabled(valid);
        }

        /**
         * Names the generated options file after the database and class. Example: options
         * directory /opt, database sales and class Orders give /opt/sales_import_Orders.opt; with
         * no class the word unknown is used.
         */
        private static String xmlImportOptionsTempFileName() {
                String fileName;
                String className = getImportDataClassName();
                if (className == null) {
                        className = "unknown";
                }
                fileName = current.dbManager.getOptionsFilesHomeDir()
                    + File.separator
                    + current.dbManager.getName()
                    + "_import_"
                    + className
                    + ".opt";
                return fileName;
        }

        /**
         * Runs on the worker thread. With the options box checked the user's file is passed as is;
         * otherwise an options document is generated from the dialog, written beside the other
         * options files, passed to importDataCSVFile and deleted in finally. A write failure is
         * reported but the import still runs with that path.
         */
        private static void doImportDataTask() {
                String fileName = null;
                File file = null;
                if (EnterpriseManagerFrame.importDataOptionsCheckBox.isSelected()) {
                        //File existing.
                        fileName = EnterpriseManagerFrame.importDataOptionsFileNameText.getText();
                } else {
                        //Create temporary import data options file.
                        StringBuilder builder = new StringBuilder(
                            "<?xml version=\"1.0\"?>\n" + "<DTSoptions>\n" + "<DTSimport>\n"
                        );
                        // Example for class Sales.Order, header on, comma and double quote:
                        // className Sales.Order, fieldName YES, fieldDelimiter comma and
                        // textQualifier double quote, followed by the fixed YMD date order,
                        // 4-digit years, dash and colon delimiters and a dot as decimal symbol.
                        // getBytes encodes with the platform's default charset.
                        builder.append(" <className>");
                        builder.append(getImportDataClassFullName());
                        builder.append("</className>\n");
                        builder.append(" <fieldName>");
                        builder.append(EnterpriseManagerFrame.importDataFileColumnNameCheckBox.isSelected() ? "YES" : "NO");
                        builder.append("</fieldName>\n");
                        builder.append(" <fieldDelimiter>");
                        builder.append(delimiters[EnterpriseManagerFrame.importDataFieldDelimiterComboBox.getSelectedIndex()]);
                        builder.append("</fieldDelimiter>\n");
                        builder.append(" <textQualifier>");
                        builder.append(qualifiers[EnterpriseManagerFrame.importDataTextQualifierComboBox.getSelectedIndex()]);
                        builder.append("</textQualifier>\n");
                        builder.append(" <dateOrder>YMD</dateOrder>\n" + " <yearDigits>4</yearDigits>\n" + " <dateDelimiter>-</dateDelimiter>\n");
                        builder.append(" <timeDelimiter>:</timeDelimiter>\n" + " <decimalSymbol>.</decimalSymbol>\n" + "</DTSimport>\n" + "</DTSoptions>\n");
                        fileName = xmlImportOptionsTempFileName();
                        file = new File(fileName);
                        FileOutputStream stream = null;
                        try {
                                //Writes the options file.
                                stream = new FileOutputStream(file);
                                stream.write(builder.toString().getBytes());
                        } catch (Exception e) {
                                DlgUtils.error(e, current.dbManager.getQualifiedName());
                        } finally {
                                try {
                                        if (stream != null) {
                                                stream.close();
                                        }
                                } catch (IOException e) {
                                }
                        }
                }
                // A null result means success; any returned text is shown as is.
                try {//Runs the import.
                        String result = current.dbManager.importDataCSVFile(
                            EnterpriseManagerFrame.importDataSourceFileNameText.getText(),
                            fileName,
                            getImportDataClassFullName()
                        );
                        //Displays the result.
                        if (result == null) {
                                result = "Data Import from " + EnterpriseManagerFrame.importDataSourceFileNameText.getText() + " succeeded.";
                        }
                        EnterpriseManagerFrame.transferStatusText.setText(result);
                } catch (Exception e) {
                        EMLogManager.logTrace(e, current.dbManager.getQualifiedName());
                        EnterpriseManagerFrame.transferStatusText.setText("Error:\n" + e.getMessage());
                } finally {
                        //Reverts the dialog to the default cursor and enables the Done button.
                        EnterpriseManagerFrame.displayDefaultCursor(EnterpriseManagerFrame.transferDialog.getContentPane());
                        EnterpriseManagerFrame.transferDoneButton.setEnabled(true);
                        //Deletes the temporary options file.
                        if (file != null) {
                                file.delete();
                        }
                }
        }

        //-------------------------------------------------------------------------- [Establish Relationship methods]
        static void establishRelDlg() {
                //Sets the Establish Relationships dialog fields.
                EnterpriseManagerFrame.establishRelationshipsDescriptorsFileNameText.setText("");
                // Resets the relationships dialog: descriptors path empty, options off, and Link
                // disabled until establishRelChooseDescriptorsFile accepts an existing file.
                EnterpriseManagerFrame.establishRelationshipsDescriptorsFileNameText.setToolTipText("");
                EnterpriseManagerFrame.establishRelationshipsOptionsCheckBox.setSelected(false);
                EnterpriseManagerFrame.establishRelationshipsOptionsFileNameLabel.setEnabled(false);
                EnterpriseManagerFrame.establishRelationshipsOptionsFileNameText.setEditable(false);
                EnterpriseManagerFrame.establishRelationshipsOptionsFileNameText.setText("");
                EnterpriseManagerFrame.establishRelationshipsOptionsFileNameText.setToolTipText("");
                EnterpriseManagerFrame.establishRelationshipsOptionsFileChooseButton.setEnabled(false);
                EnterpriseManagerFrame.establishRelationshipsLinkButton.setEnabled(false);

                //Shows the Establish Relationship dialog.
                EnterpriseManagerFrame.establishRelationshipsDialog.pack();
                ResourceFileManager.rcManager.showWindow(EnterpriseManagerFrame.establishRelationshipsDialog,
                    ResourceFileManager.windowLocation.CENTER_LEFT
                );
        }

        /**
         * An existing file fills the field and returns early; a missing file or a cancelled
         * chooser falls through to clearing the field.
         */
        private static void establishRelChooseOptionsFile() {
                if (optionsFilesDir == null) {
                        optionsFilesDir = current.dbManager.getOptionsFilesHomeDir();
                }
                File file = DlgUtils.chooseFileToOpen(EnterpriseManagerFrame.establishRelationshipsDialog,
                    "Load DTS Options file", "opt", "DTS Options files", optionsFilesDir
                );
                if (file != null) {
                        if (file.exists()) {
                                //Sets the file name into the text field.
                                EnterpriseManagerFrame.establishRelationshipsOptionsFileNameText.setText(file.getPath());
                                EnterpriseManagerFrame.establishRelationshipsOptionsFileNameText.setToolTipText(file.getPath());
                                optionsFilesDir = file.getParent();
                                return;
                        } else {
                                DlgUtils.error(EnterpriseManagerFrame.establishRelationshipsDialog,
                                    "Establish Relationships error: options file " + file.getPath() + " not found."
                                );
                        }
                }
                //Resets the file name text field.
                EnterpriseManagerFrame.establishRelationshipsOptionsFileNameText.setText("");
                EnterpriseManagerFrame.establishRelationshipsOptionsFileNameText.setToolTipText("");
        }

        /**
         * Same pattern for the descriptors file, which alone controls the Link button: enabled on
         * success, disabled on the fall-through path.
         */
        private static void establishRelChooseDescriptorsFile() {
                if (xrdFilesDir == null) {
                        xrdFilesDir = current.dbManager.getXRDFilesHomeDir();
                }
                File file = DlgUtils.chooseFileToOpen(EnterpriseManagerFrame.establishRelationshipsDialog,
                    "Establish Relationships", "xrd", "Matisse XML Relationship Descriptors files", xrdFilesDir
                );
                if (file != null) {
                        if (file.exists()) {
                                //Sets the file name into the text field.
                                EnterpriseManagerFrame.establishRelationshipsDescriptorsFileNameText.setText(file.getPath());
                                EnterpriseManagerFrame.establishRelationshipsDescriptorsFileNameText.setToolTipText(file.getPath());
                                EnterpriseManagerFrame.establishRelationshipsLinkButton.setEnabled(true);
                                xrdFilesDir = file.getParent();
                                return;
                        } else {
                                DlgUtils.error(EnterpriseManagerFrame.establishRelationshipsDialog,
                                    "Establish Relationships error: XDR file " + file.getPath() + " not found."
                                );
                        }
                }
                //Resets the file name text field.
                EnterpriseManagerFrame.establishRelationshipsDescriptorsFileNameText.setText("");
                EnterpriseManagerFrame.establishRelationshipsDescriptorsFileNameText.setToolTipText("");
                EnterpriseManagerFrame.establishRelationshipsLinkButton.setEnabled(false);
        }

        /**
         * The options path is passed only when its box is checked, otherwise null; a null result
         * means success.
         */
        private static void doEstablishRelTask() {
                try {
                        //Runs the relationships linking.
                        String result = current.dbManager.establishRelationshipXRDFile(
                            EnterpriseManagerFrame.establishRelationshipsDescriptorsFileNameText.getText(),
                            EnterpriseManagerFrame.establishRelationshipsOptionsCheckBox.isSelected() ? EnterpriseManagerFrame.establishRelationshipsOptionsFileNameText.getText()
                                : null
                        );
                        //Displays the result.
                        if (result == null) {
                                result = "Establish Relationships from " + EnterpriseManagerFrame.establishRelationshipsDescriptorsFileNameText.getText() + " succeeded.";
                        }
                        EnterpriseManagerFrame.transferStatusText.setText(result);
                } catch (Exception e) {
                        EnterpriseManagerFrame.transferStatusText.setText("Error:\n" + e.getMessage());
                } finally {
                        //Reverts the dialog to the default cursor and enables the Done button.
                        EnterpriseManagerFrame.displayDefaultCursor(EnterpriseManagerFrame.transferDialog.getContentPane());
                        EnterpriseManagerFrame.transferDoneButton.setEnabled(true);
                }
        }

        //-------------------------------------------------------------------------- [Export DDL methods]
        static void exportDdlDlg(DBManager manager) {
                //Loads the namespaces names.
                String[] namespacesName = manager.getSchemaNamespaces("Latest Version", false).get(1);

                // Resets the DDL export dialog with the namespace list from element 1 of
                // getSchemaNamespaces, the namespace choice off and no target file, so OK stays
                // disabled until exportDdlChooseFile sets one.
                EnterpriseManagerFrame.exportDdlNsComboBox.setModel(new DefaultComboBoxModel<>(namespacesName));
                EnterpriseManagerFrame.exportDdlNsComboBox.setToolTipText(namespacesName[0]);
                EnterpriseManagerFrame.exportDdlNsComboBox.setEnabled(false);
                EnterpriseManagerFrame.exportDdlNsCheckBox.setSelected(false);
                EnterpriseManagerFrame.exportDdlFileNameText.setText("");
                EnterpriseManagerFrame.exportDdlFileNameText.setToolTipText("");
                EnterpriseManagerFrame.exportDdlOKButton.setEnabled(false);

                //Shows the Export DDL dialog.
                EnterpriseManagerFrame.exportDdlDialog.pack();
                ResourceFileManager.rcManager.showWindow(EnterpriseManagerFrame.exportDdlDialog,
                    ResourceFileManager.windowLocation.CENTER_LEFT
                );
        }

        /**
         * OK depends only on a non-empty file name.
         */
        private static void updateExportDdlOKButtonState() {
                boolean valid = true;

                //File name.
                if (EnterpriseManagerFrame.exportDdlFileNameText.getText().equals("")) {
                        valid = false;
                }
                //-- Enables the OK button.
                EnterpriseManagerFrame.exportDdlOKButton.setEnabled(valid);
        }

        /**
         * Offers a save dialog in the remembered DDL directory with a default name built from the
         * database name, e.g. salesSchema.sql; the file need not exist. A cancelled dialog keeps
         * the previous path, and OK is re-evaluated either way.
         */
        static void exportDdlChooseFile() {
                if (ddlFilesDir == null) {
                        ddlFilesDir = current.dbManager.getDDLFilesHomeDir();
                }
                String defaultName = current.dbManager.getName() + "Schema.sql";
                File file = DlgUtils.chooseFileToSave("Export DDL schema file", "sql", "Matisse Schema Data Definition Language files", ddlFilesDir, defaultName);
                if (file != null) {
                        //Sets the file name into the text field.
                        EnterpriseManagerFrame.exportDdlFileNameText.setText(file.getPath());
                        EnterpriseManagerFrame.exportDdlFileNameText.setToolTipText(file.getPath());
                        ddlFilesDir = file.getParent();
                }
                updateExportDdlOKButtonState();
        }

        /**
         * For exports the database is the transfer source and the file the target.
         */
        static void launchExportDdl() {
                //Closes the dialog.
                ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.exportDdlDialog);

                File file = new File(EnterpriseManagerFrame.exportDdlFileNameText.getText());
                //Displays the Transfer Progress frame.
                String fileType = "Flat File";
                String fileInfo = file.getName();
                displayer.launchTransfer(EXPORT_DDL,
                    "Executing DDL Export",
                    current.dbManager.getName(),
                    EMUiResources.getDbOnlineBigIcon(current.isInMemory()),
                    file.getName(),
                    EMUiResources.getFileSQLIcon()
                );
        }

    /**
     * Do export DDL file task worker
     */
    private static void doExportDDLTask() {
        // Runs on the worker thread. The namespace is read only when its box is checked, and an
        // entry matching Root becomes null. exportDDLFile returns null on success, in which case
        // the message takes its path from DlgUtils.getChoosenFile() rather than from the text
        // field.
        try {
            String ddlFileName = EnterpriseManagerFrame.exportDdlFileNameText.getText();
            String nsName = null;
            if (EnterpriseManagerFrame.exportDdlNsCheckBox.isSelected()) {
                nsName = (String) EnterpriseManagerFrame.exportDdlNsComboBox.getSelectedItem();
                // convert reserved name back to null String
                if (nsName == "Root")
                    nsName = null;
            }
            // Generate message status
            String statusMsg = current.dbManager.exportDDLFile(ddlFileName, nsName);
            if (null == statusMsg)
                statusMsg = "DDL Export to " + DlgUtils.getChoosenFile().getPath() + " succeeded.";

            EnterpriseManagerFrame.transferStatusText.setText(statusMsg);
        } catch (Exception e) {
            EMLogManager.logTrace(e, current.dbManager.getQualifiedName());
            EnterpriseManagerFrame.transferStatusText.setText("Error:\n" + e.getMessage());
        } finally {
            EnterpriseManagerFrame.displayDefaultCursor(EnterpriseManagerFrame.transferDialog.getContentPane());
            EnterpriseManagerFrame.transferDoneButton.setEnabled(true);
        }
    }

    /**
     * ODL counterpart of exportDdlDlg.
     */
    static void exportOdlDlg(DBManager dbManager) {
        String[] nsSchemaList = dbManager.getSchemaNamespaces("Latest Version", false).get(1);
        EnterpriseManagerFrame.exportOdlNsComboBox.setModel(new DefaultComboBoxModel(nsSchemaList));
        EnterpriseManagerFrame.exportOdlNsComboBox.setToolTipText(nsSchemaList[0]);
        EnterpriseManagerFrame.exportOdlNsComboBox.setEnabled(false);
        EnterpriseManagerFrame.exportOdlNsCheckBox.setSelected(false);
        EnterpriseManagerFrame.exportOdlFileNameText.setText("");
        EnterpriseManagerFrame.exportOdlFileNameText.setToolTipText("");
        EnterpriseManagerFrame.exportOdlOKButton.setEnabled(false);
        EnterpriseManagerFrame.exportOdlDialog.pack();
        ResourceFileManager.rcManager.showWindow(EnterpriseManagerFrame.exportOdlDialog, ResourceFileManager.windowLocation.CENTER_LEFT);
    }

    /**
     * As for DDL, OK depends only on a non-empty file name.
     */
    private static void updateExportOdlOKButtonState() {
        boolean enableOK = true;
        if (EnterpriseManagerFrame.exportOdlFileNameText.getText().equals(""))
            enableOK = false;
        EnterpriseManagerFrame.exportOdlOKButton.setEnabled(enableOK);
    }

    /**
     * The default name is the database name plus Schema.odl; the rest mirrors exportDdlChooseFile.
     */
    static void exportOdlChooseFile() {
        if (odlFilesDir == null)
            odlFilesDir = current.dbManager.getODLFilesHomeDir();
        String odlDefaultFile = current.dbManager.getName() + "Schema.odl";
        File selectedFile = DlgUtils.chooseFileToSave("Export ODL schema file",
                "odl", "Matisse Schema ODL files", odlFilesDir, odlDefaultFile);
        if (selectedFile != null) {
            EnterpriseManagerFrame.exportOdlFileNameText.setText(selectedFile.getPath());
            EnterpriseManagerFrame.exportOdlFileNameText.setToolTipText(selectedFile.getPath());
            odlFilesDir = selectedFile.getParent();
        }
        updateExportOdlOKButtonState();
    }

    /**
     * The file's name labels the target side of the transfer dialog.
     */
    static void launchExportOdl() {
        ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.exportOdlDialog);
        File selectedFile = new File(EnterpriseManagerFrame.exportOdlFileNameText.getText());
        String srcType = "Flat File";
        srcType = selectedFile.getName();
        displayer.launchTransfer(EXPORT_ODL,
                "Executing ODL Export", current.dbManager.getName(), EMUiResources.getDbOnlineBigIcon(current.isInMemory()),
                srcType, EMUiResources.getFileODLIcon());
    }

    /**
     * Do export ODL file task worker
     */
    private static void doExportODLTask() {
        // ODL counterpart of doExportDDLTask with the same namespace and success-message rules.
        try {
            String odlFileName = EnterpriseManagerFrame.exportOdlFileNameText.getText();
            String nsName = null;
            if (EnterpriseManagerFrame.exportOdlNsCheckBox.isSelected()) {
                nsName = (String) EnterpriseManagerFrame.exportOdlNsComboBox.getSelectedItem();
                // convert reserved name back to null String
                if (nsName == "Root")
                    nsName = null;
            }
            // Generate message status
            String statusMsg = current.dbManager.exportODLFile(odlFileName, nsName);
            if (null == statusMsg)
                statusMsg = "ODL Export to " + DlgUtils.getChoosenFile().getPath() + " succeeded.";
            EnterpriseManagerFrame.transferStatusText.setText(statusMsg);
        } catch (Exception e) {
            EMLogManager.logTrace(e, current.dbManager.getQualifiedName());
            EnterpriseManagerFrame.transferStatusText.setText("Error:\n" + e.getMessage());
        } finally {
            EnterpriseManagerFrame.displayDefaultCursor(EnterpriseManagerFrame.transferDialog.getContentPane());
            EnterpriseManagerFrame.transferDoneButton.setEnabled(true);
        }
    }

    /**
     * Returns true unless the task box is checked, the text parses to a positive count above
     * logicProcessors and the user answers no. Example: 16 tasks on 8 logical CPUs asks; 4 tasks,
     * an unchecked box or non-numeric text return true without asking.
     */
    boolean validParallelTaskCount(String action, Component c, boolean checkBox, String taskText, int logicProcessors) {
        boolean result = true;
        int taskCount = 0;
        if (checkBox)
            try {
                taskCount = Integer.parseInt(taskText);
            } catch (NumberFormatException e) {
            }
        if (taskCount > 0 && taskCount > logicProcessors) {
            String msg = String.format("Do you want to run %s with %d tasks running in parallel\nwhile the machine has only %d logical CPUs?", action, taskCount, logicProcessors);
            if (!DlgUtils.ask(c, msg))
                result = false;
        }
        return result;
    }

    /**
     * As in launchImportXml, declining the CPU warning keeps the dialog open.
     */
    void launchExportXml() {
        if (!validParallelTaskCount("export Xml", EnterpriseManagerFrame.exportXmlDialog, EnterpriseManagerFrame.exportXmlTasksCheckBox.isSelected(),
                EnterpriseManagerFrame.exportXmlTasksText.getText(), ((HostTreeObject) current.getParent()).hostManager.getLocalProcessorCount()))
            return;
        ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.exportXmlDialog);
        File selectedFile = new File(EnterpriseManagerFrame.exportXmlFileNameText.getText());
        String srcType = "Flat File";
        String fileName = selectedFile.getName();
        launchTransfer(EXPORT_XML,
                "Executing XML Export", current.dbManager.getName(), EMUiResources.getDbOnlineBigIcon(current.isInMemory()),
                fileName, EMUiResources.getFileXMLIcon());
    }

    /**
     * Save dialog in the remembered XML directory with the database name plus .xml as default; OK
     * is re-evaluated even on cancel.
     */
    private static void exportXmlChooseFile() {
        if (xmlFilesDir == null)
            xmlFilesDir = current.dbManager.getXMLFilesHomeDir();
        String xmlDefaultFile = current.dbManager.getName() + ".xml";
        File selectedFile = DlgUtils.chooseFileToSave("Export Data to XML file",
                "xml", "Matisse XML files", xmlFilesDir, xmlDefaultFile);
        if (selectedFile != null) {
            EnterpriseManagerFrame.exportXmlFileNameText.setText(selectedFile.getPath());
            EnterpriseManagerFrame.exportXmlFileNameText.setToolTipText(selectedFile.getPath());
            xmlFilesDir = selectedFile.getParent();
        }
        updateExportXmlOKButtonState();
    }

    /**
     * Fills or empties the XML class box; a non-null array must hold at least one name for the
     * tooltip.
     */
    static void refreshExportXmlClassComboBox(String[] classNames) {
        if (classNames != null) {
            EnterpriseManagerFrame.exportXmlClassNameComboBox.setModel(new DefaultComboBoxModel(classNames));
            EnterpriseManagerFrame.exportXmlClassNameComboBox.setEnabled(true);
            EnterpriseManagerFrame.exportXmlClassNameComboBox.setToolTipText(classNames[0]);
        } else {
            EnterpriseManagerFrame.exportXmlClassNameComboBox.setModel(new DefaultComboBoxModel());
            EnterpriseManagerFrame.exportXmlClassNameComboBox.setEnabled(false);
            EnterpriseManagerFrame.exportXmlClassNameComboBox.setToolTipText("");
        }
    }

    /**
     * Null when the box has no selection, which blocks OK in class mode.
     */
    static String getExportXmlClassName() {
        String selectedClass = (String) EnterpriseManagerFrame.exportXmlClassNameComboBox.getSelectedItem();
        return selectedClass;
    }

    /**
     * Qualified class name for the class-mode query, built as in getImportDataClassFullName from
     * the XML dialog's class namespace and class boxes.
     */
    static String getExportXmlClassFullName() {
        String selectedClass = (String) EnterpriseManagerFrame.exportXmlClassNameComboBox.getSelectedItem();
        String selectedNs = (String) EnterpriseManagerFrame.exportXmlClassNsComboBox.getSelectedItem();
        String fullClassName = null;
        if (selectedClass != null && selectedNs != null) {
            if (selectedNs != "Root")
                fullClassName = selectedNs + "." + selectedClass;
            else
                fullClassName = selectedClass;
        }
        return fullClassName;
    }

    /**
     * Same selection rule as setImportDataClassName, for the XML class box.
     */
    static void setExportXmlClassName(String qualifiedClassName) {
        if (qualifiedClassName != null) {
            EnterpriseManagerFrame.exportXmlClassNameComboBox.setSelectedItem(qualifiedClassName);
        } else if (EnterpriseManagerFrame.exportXmlClassNameComboBox.getItemCount() > 0) {
            EnterpriseManagerFrame.exportXmlClassNameComboBox.setSelectedIndex(0);
        }
    }

    /**
     * Resets the XML export dialog to full export: both namespace boxes get element 1 of
     * getSchemaNamespaces, the class box is preloaded with the classes of namespace Root,
     * statement controls are disabled with Query preselected, prefetch is 128 and I/O direct
     * starts checked on Windows only. The emedia box starts checked, which doExportXMLTask turns
     * into includeEmedia false.
     */
    void exportXmlDlg(DBManager dbManager) {
        String[] nsSchemaList = dbManager.getSchemaNamespaces("Latest Version", false).get(1);
        EnterpriseManagerFrame.exportXmlNsComboBox.setModel(new DefaultComboBoxModel(nsSchemaList));
        EnterpriseManagerFrame.exportXmlNsComboBox.setToolTipText(nsSchemaList[0]);
        EnterpriseManagerFrame.exportXmlClassNsComboBox.setModel(new DefaultComboBoxModel(nsSchemaList));
        EnterpriseManagerFrame.exportXmlClassNsComboBox.setToolTipText(nsSchemaList[0]);
        String[] classList = dbManager.getSchemaClasses("Latest Version", "Root");
        EnterpriseManagerFrame.exportXmlFullRadioButton.setSelected(true);
        refreshExportXmlClassComboBox(classList);
        EnterpriseManagerFrame.exportXmlNsComboBox.setEnabled(false);
        EnterpriseManagerFrame.exportXmlClassNsComboBox.setEnabled(false);
        EnterpriseManagerFrame.exportXmlOnlyClassCheckBox.setSelected(false);
        EnterpriseManagerFrame.exportXmlOnlyClassCheckBox.setEnabled(false);
        EnterpriseManagerFrame.exportXmlQueryRadioButton.setSelected(true);
        EnterpriseManagerFrame.exportXmlQueryRadioButton.setEnabled(false);
        EnterpriseManagerFrame.exportXmlOidsRadioButton.setEnabled(false);
        EnterpriseManagerFrame.exportXmlStatementTextArea.setText("");
        EnterpriseManagerFrame.exportXmlStatementTextArea.setEnabled(false);
        EnterpriseManagerFrame.exportXmlParseButton.setEnabled(false);
        EnterpriseManagerFrame.exportXmlBrowseButton.setEnabled(false);
        EnterpriseManagerFrame.exportXmlFileNameText.setText("");
        EnterpriseManagerFrame.exportXmlFileNameText.setToolTipText("");
        EnterpriseManagerFrame.exportXmlFileSizeCheckBox.setSelected(false);
        EnterpriseManagerFrame.exportXmlFileSizeText.setText("");
        EnterpriseManagerFrame.exportXmlFileSizeText.setEnabled(false);
        EnterpriseManagerFrame.exportXmlEmediaCheckBox.setSelected(true);
        EnterpriseManagerFrame.exportXmlIodirectCheckBox.setSelected(EnterpriseManagerFrame.isWindows);
        EnterpriseManagerFrame.exportXmlTasksText.setText("");
        EnterpriseManagerFrame.exportXmlTasksText.setToolTipText("Number of tasks running in parallel");
        EnterpriseManagerFrame.exportXmlTasksCheckBox.setSelected(false);
        EnterpriseManagerFrame.exportXmlTasksText.setEnabled(false);
        EnterpriseManagerFrame.exportXmlPrefetchText.setText(Integer.toString(128));
        EnterpriseManagerFrame.exportXmlPrefetchText.setToolTipText("Prefetch between 1 and 128 objects");

        EnterpriseManagerFrame.exportXmlOKButton.setEnabled(false);
        EnterpriseManagerFrame.exportXmlDialog.pack();
        ResourceFileManager.rcManager.showWindow(EnterpriseManagerFrame.exportXmlDialog, ResourceFileManager.windowLocation.CENTER_LEFT);
    }

    /**
     * Validates the statement text without exporting. In Query mode parse must return 2, which
     * this code treats as a SELECT; any other value, or empty text, gives an explanatory message,
     * and exceptions show their own message. In OID mode each token is decoded and its object
     * fetched.
     */
    private static void exportXmlParse() {
        String parseMsg;
        if (EnterpriseManagerFrame.exportXmlQueryRadioButton.isSelected()) {
            parseMsg = "SQL Query script parsed with no errors.";
            try {
                String statement = EnterpriseManagerFrame.exportXmlStatementTextArea.getText();
                if (statement != null && statement.length() > 0) {
                    int queryType = current.dbManager.parse(statement, null, null, true, false);
                    if (queryType == 2)// SELECT statement
                        parseMsg = SQLQueryExecutor.formatQueryParsingResult(queryType);
                    else
                        parseMsg = "Invalid SQL statement.\nYou can only enter SELECT statement to export data.";
                } else {
                    parseMsg = "Please enter a SQL query statement first.";
                }
            } catch (Exception e) {
                parseMsg = e.getMessage();
            }
            DlgUtils.info(EnterpriseManagerFrame.exportDataDialog, parseMsg, "Query Parsing");
        } else if (EnterpriseManagerFrame.exportXmlOidsRadioButton.isSelected()) {
            parseMsg = "OID list parsed with no errors.";
            String textOids = EnterpriseManagerFrame.exportXmlStatementTextArea.getText();
            // Tokens are split on space, comma, semicolon, tab and newline; empty tokens from
            // adjacent separators, as in 12, 34, are skipped. The first bad token ends the loop: a
            // NumberFormatException names it an invalid oid, any other failure an invalid object
            // plus the exception message.
            String[] oidList = textOids.split("[ ,;\t\n]");
            String errorOid = "";
            try {
                for (String oid : oidList)
                    if (oid.length() > 0) {
                        errorOid = oid;
                        long oidItem = current.dbManager.decodeMtOid(oid);
                        current.dbManager.getObject(null, oidItem); // check the oid by fetching its object
                    }
            } catch (NumberFormatException nfe) {
                parseMsg = "'" + errorOid + "' is an invalid oid";
            } catch (Exception e) {
                parseMsg = "'" + errorOid + "' is an invalid object\n";
                parseMsg += e.getMessage();
            }
            DlgUtils.info(EnterpriseManagerFrame.exportDataDialog, parseMsg, "Oid List Parsing");
        }
    }

    /**
     * Loads a whole SQL file into the statement area with every line ending in a newline; a
     * cancelled chooser leaves the text unchanged, and OK is re-evaluated either way.
     */
    private static void exportXmlBrowse() {
        if (sqlFilesDir == null)
            sqlFilesDir = current.dbManager.getSQLScriptsHomeDir();
        File selectedFile = DlgUtils.chooseFileToOpen(EnterpriseManagerFrame.exportXmlDialog,
                "Browse Query Statement file", "sql", "Matisse Query Statement files", sqlFilesDir);
        if (selectedFile != null) {
            StringBuilder queryStatement = new StringBuilder();
            try (BufferedReader fileReader = new BufferedReader(new FileReader(selectedFile))) {
                String statement;
                while ((statement = fileReader.readLine()) != null) {
                    queryStatement.append(statement + '\n');
                }
            } catch (Exception e) {
                DlgUtils.error(e, current.dbManager.getQualifiedName());
            }
            EnterpriseManagerFrame.exportXmlStatementTextArea.setText(queryStatement.toString());
            sqlFilesDir = selectedFile.getParent();
        }
        updateExportXmlOKButtonState();
    }

    /**
     * Starts enabled and clears the flag for each failed rule: class mode needs a class, statement
     * mode needs text, a checked size needs an integer of at least 64, the file name must be set,
     * checked tasks need at least 2 and prefetch must be 1 to 128. Example: size 32 or prefetch 0
     * disables OK, as does any non-integer in a field read here.
     */
    private static void updateExportXmlOKButtonState() {
        boolean enableOK = true;
        if (EnterpriseManagerFrame.exportXmlClassNameRadioButton.isSelected() && getExportXmlClassName() == null) {
            //disable Ok when no class can be chosen
            enableOK = false;
        } else if (EnterpriseManagerFrame.exportXmlStatementRadioButton.isSelected()
                && EnterpriseManagerFrame.exportXmlStatementTextArea.getText().equals("")) {
            enableOK = false;
        }
        if (EnterpriseManagerFrame.exportXmlFileSizeCheckBox.isSelected()) {
            String fileSize = EnterpriseManagerFrame.exportXmlFileSizeText.getText();
            try {
                if (Integer.parseInt(fileSize) < 64)
                    enableOK = false;
            } catch (NumberFormatException e) {
                enableOK = false;
            }
        }
        if (EnterpriseManagerFrame.exportXmlFileNameText.getText().equals(""))
            enableOK = false;

        try {
            if (EnterpriseManagerFrame.exportXmlTasksCheckBox.isSelected()) {
                int tasks = Integer.parseInt(EnterpriseManagerFrame.exportXmlTasksText.getText());
                if (tasks < 2)
                    enableOK = false;
            }
            int prefetches = Integer.parseInt(EnterpriseManagerFrame.exportXmlPrefetchText.getText());
            if (prefetches < 1 || prefetches > 128)
                enableOK = false;
        } catch (NumberFormatException e) {
            enableOK = false;
        }

        EnterpriseManagerFrame.exportXmlOKButton.setEnabled(enableOK);
    }

    /**
     * Turns the typed OID list into the text passed as the statement: the count of tokens that
     * decode and fetch successfully, then each decoded value preceded by a space. Example: two
     * good tokens decoding to 4101 and 4102 plus one bad one give 2 4101 4102; bad tokens are
     * dropped instead of stopping the list.
     */
    private static String formatExportXMLOidList(String oidList) {
        String parseMsg = "OID list parsed with no errors.";
        StringBuilder fixedOidList = new StringBuilder("");
        String[] oids = oidList.split("[ ,;\t\n]");
        int validCount = 0;
        String errorOid = "";
        for (String oid : oids) {
            try {
                if (oid.length() > 0) {
                    errorOid = oid;
                    long oidItem = current.dbManager.decodeMtOid(oid);
                    current.dbManager.getObject(null, oidItem); // check the oid by fetching its object
                    fixedOidList.append(" ").append(oidItem);
                    validCount += 1;
                }
            } catch (NumberFormatException nfe) {
                parseMsg = "'" + errorOid + "' is an invalid oid";
            } catch (Exception e) {
                parseMsg = "'" + errorOid + "' is an invalid object\n";
                parseMsg += e.getMessage();
            }
        }
        return "" + validCount + fixedOidList.toString();
    }

    /**
     * Do export data file task worker
     */
    private static void doExportXMLTask() {
        // Runs on the worker thread. Builds the statement for the chosen mode, reads the numeric
        // settings, publishes the trace path for the polling thread and runs exportXMLFile; the
        // status shows the trace followed by the result, and the trace file is deleted on success
        // and on failure.
        String statement = null;
        boolean isESQLexpr = false;
        boolean isOIDexpr = false;

        boolean isClassExport = EnterpriseManagerFrame.exportXmlFullRadioButton.isSelected();
        String outFileName = null;
        String tmpFile = getTempXmlTraceFileName();
        if (EnterpriseManagerFrame.exportXmlClassNameRadioButton.isSelected()) {
            String qualifiedClassName = getExportXmlClassFullName();
            boolean isOnlyClassExtent = EnterpriseManagerFrame.exportXmlOnlyClassCheckBox.isSelected();
            StringBuilder sb = new StringBuilder("");
            // Class mode exports object references through a generated query, e.g. SELECT REF(c)
            // FROM ONLY Sales.Order c when only the class extent is wanted.
            sb.append("SELECT REF(c) FROM ");
            if (isOnlyClassExtent)
                sb.append("ONLY ");
            sb.append(qualifiedClassName).append(" c");
            statement = sb.toString();
            isESQLexpr = true;
        }
        // Statement mode passes the text as a query when Query is selected, or reformats it
        // through formatExportXMLOidList when OIDs is selected.
        if (EnterpriseManagerFrame.exportXmlStatementRadioButton.isSelected()) {
            isESQLexpr = EnterpriseManagerFrame.exportXmlQueryRadioButton.isSelected();
            isOIDexpr = EnterpriseManagerFrame.exportXmlOidsRadioButton.isSelected();
            statement = EnterpriseManagerFrame.exportXmlStatementTextArea.getText();
            if (isOIDexpr)
                statement = formatExportXMLOidList(statement);
        }

        outFileName = EnterpriseManagerFrame.exportXmlFileNameText.getText();

        // Unparsable numbers keep their defaults: 0 parallel tasks, prefetch 128 and maximum file
        // size 0; unchecked boxes also leave tasks and size at 0.
        int parallel = 0;
        if (EnterpriseManagerFrame.exportXmlTasksCheckBox.isSelected()) {
            String tasks = EnterpriseManagerFrame.exportXmlTasksText.getText();
            try {
                parallel = Integer.parseInt(tasks);
            } catch (NumberFormatException e) {
            }
        }

        int prefetch = 128;
        String prefetches = EnterpriseManagerFrame.exportXmlPrefetchText.getText();
        try {
            prefetch = Integer.parseInt(prefetches);
        } catch (NumberFormatException e) {
        }

        int maxFileSize = 0;
        if (EnterpriseManagerFrame.exportXmlFileSizeCheckBox.isSelected()) {
            String fileSize = EnterpriseManagerFrame.exportXmlFileSizeText.getText();
            try {
                maxFileSize = Integer.parseInt(fileSize);
            } catch (NumberFormatException e) {
            }
        }

        // The emedia box's meaning is inverted here: checked means includeEmedia is false.
        boolean includeEmedia = !EnterpriseManagerFrame.exportXmlEmediaCheckBox.isSelected();

        boolean iodirect = EnterpriseManagerFrame.exportXmlIodirectCheckBox.isSelected();

        try {
            // export mode: 1 full export, 2 statement, 3 oid list
            int exportMode = 1;
            // Class and Query exports both count as statements (mode 2), OID lists are mode 3, and
            // the full and namespace exports mode 1.
            if (isESQLexpr)
                exportMode = 2;
            else if (isOIDexpr)
                exportMode = 3;

            String namespaceName = null;
            // The namespace box is read whenever an entry past index 0 is selected.
            if (EnterpriseManagerFrame.exportXmlNsComboBox.getSelectedIndex() > 0) {
                namespaceName = (String) EnterpriseManagerFrame.exportXmlNsComboBox.getSelectedItem();
                if (namespaceName == "Root")
                    namespaceName = null;
            }
            // taskTraceFile is set before the refresher thread starts, so the progress worker can
            // see the trace file from its first run. It is cleared once exportXMLFile returns or throws.
            taskTraceFile = tmpFile;
            TaskRefresher refresher = new TaskRefresher(PROGRESS_XML_TASK);
            new Thread(refresher).start();
            // Generate message status
            String statusMsg = current.dbManager.exportXMLFile(tmpFile, exportMode, namespaceName, statement, outFileName, parallel, prefetch, maxFileSize, includeEmedia, iodirect);
            taskTraceFile = null;

            if (null == statusMsg)
                statusMsg = "XML Export to " + outFileName + " succeeded.";

            StringBuilder sb = readXmlTraceFile(tmpFile);
            sb.append(statusMsg);
            EnterpriseManagerFrame.transferStatusText.setText(sb.toString());
            deleteTempXmlTraceFileName(tmpFile);
        } catch (Exception e) {
            taskTraceFile = null;
            deleteTempXmlTraceFileName(tmpFile);
            EMLogManager.logTrace(e, current.dbManager.getQualifiedName());
            EnterpriseManagerFrame.transferStatusText.setText("Error:\n" + e.getMessage());
        } finally {
            EnterpriseManagerFrame.displayDefaultCursor(EnterpriseManagerFrame.transferDialog.getContentPane());
            EnterpriseManagerFrame.transferDoneButton.setEnabled(true);
        }
    }

    /**
     * Fills or empties the export data class box; a non-null array needs at least one name for the
     * tooltip.
     */
    static void refreshExportDataClassComboBox(String[] classNames) {
        if (classNames != null) {
            EnterpriseManagerFrame.exportDataClassNameComboBox.setModel(new DefaultComboBoxModel(classNames));
            EnterpriseManagerFrame.exportDataClassNameComboBox.setEnabled(true);
            EnterpriseManagerFrame.exportDataClassNameComboBox.setToolTipText(classNames[0]);
        } else {
            EnterpriseManagerFrame.exportDataClassNameComboBox.setModel(new DefaultComboBoxModel());
            EnterpriseManagerFrame.exportDataClassNameComboBox.setEnabled(false);
            EnterpriseManagerFrame.exportDataClassNameComboBox.setToolTipText("");
        }
    }

    /**
     * Null when nothing is selected, which blocks OK in class mode.
     */
    static String getExportDataClassName() {
        String selectedClass = (String) EnterpriseManagerFrame.exportDataClassNameComboBox.getSelectedItem();
        return selectedClass;
    }

    /**
     * Qualified class name used in the generated SELECT, built from the export namespace and class
     * boxes as in getImportDataClassFullName.
     */
    static String getExportDataClassFullName() {
        String className = (String) EnterpriseManagerFrame.exportDataClassNameComboBox
                .getSelectedItem();
        String ns = (String) EnterpriseManagerFrame.exportDataNsComboBox
                .getSelectedItem();
        String cls = null;
        if (className != null && ns != null) {
            if (ns != "Root") {
                cls = ns + "." + className;
            } else {
                cls = className;
            }
        }
        return cls;
    }

    /**
     * Same selection rule as setImportDataClassName, for the export data class box.
     */
    static void setExportDataClassName(String cls) {
        if (cls != null) {
            // Find the cls item in Db contents
            EnterpriseManagerFrame.exportDataClassNameComboBox.setSelectedItem(cls);
        } else if (EnterpriseManagerFrame.exportDataClassNameComboBox.getItemCount() > 0) {
            EnterpriseManagerFrame.exportDataClassNameComboBox.setSelectedIndex(0);
        }
    }

    /**
     * Resets the CSV export dialog to class mode with OID column and only-class unchecked, an
     * empty disabled query, no target file, file properties on with header row and the first
     * delimiter and qualifier, and options off. Selecting namespace index 0 fires the box's action
     * event, which loads its classes.
     */
    static void exportDataDlg(DBManager dbmgr) {
        // We're only interested in 'loadable' namespaces
        String[] namespaces = current.dbManager.getSchemaNamespaces(
                "Latest Version", false).get(1);
        EnterpriseManagerFrame.exportDataNsComboBox
                .setModel(new DefaultComboBoxModel<String>(namespaces));
        EnterpriseManagerFrame.exportDataNsComboBox
                .setToolTipText(namespaces[0]);
        EnterpriseManagerFrame.exportDataNsComboBox.setSelectedIndex(0);
        EnterpriseManagerFrame.exportDataClassNameRadioButton.setSelected(true);
        EnterpriseManagerFrame.exportDataOIDColumnCheckBox.setSelected(false);
        EnterpriseManagerFrame.exportDataOIDColumnCheckBox.setEnabled(true);
        EnterpriseManagerFrame.exportDataOnlyClassCheckBox.setSelected(false);
        EnterpriseManagerFrame.exportDataOnlyClassCheckBox.setEnabled(true);
        EnterpriseManagerFrame.exportDataQueryTextArea.setText("");
        EnterpriseManagerFrame.exportDataQueryTextArea.setEnabled(false);
        EnterpriseManagerFrame.exportDataParseButton.setEnabled(false);
        EnterpriseManagerFrame.exportDataSourceFileNameText.setText("");
        EnterpriseManagerFrame.exportDataSourceFileNameText.setToolTipText("");
        EnterpriseManagerFrame.exportDataFilePropertiesCheckBox.setSelected(true);
        EnterpriseManagerFrame.exportDataFileColumnNameCheckBox.setEnabled(true);
        EnterpriseManagerFrame.exportDataFileColumnNameCheckBox.setSelected(true);
        EnterpriseManagerFrame.exportDataFieldDelimiterLabel.setEnabled(true);
        EnterpriseManagerFrame.exportDataFieldDelimiterComboBox.setEnabled(true);
        EnterpriseManagerFrame.exportDataFieldDelimiterComboBox.setSelectedIndex(0);
        EnterpriseManagerFrame.exportDataTextQualifierLabel.setEnabled(true);
        EnterpriseManagerFrame.exportDataTextQualifierComboBox.setEnabled(true);
        EnterpriseManagerFrame.exportDataTextQualifierComboBox.setSelectedIndex(0);
        EnterpriseManagerFrame.exportDataOptionsFileNameText.setText("");
        EnterpriseManagerFrame.exportDataOptionsFileNameText.setToolTipText("");
        EnterpriseManagerFrame.exportDataOptionsFileNameText.setEditable(false);
        EnterpriseManagerFrame.exportDataOptionsFileNameLabel.setEnabled(false);
        EnterpriseManagerFrame.exportDataOptionsFileChooseButton.setEnabled(false);
        EnterpriseManagerFrame.exportDataOKButton.setEnabled(false);
        EnterpriseManagerFrame.exportDataDialog.pack();
        ResourceFileManager.rcManager.showWindow(
                EnterpriseManagerFrame.exportDataDialog,
                ResourceFileManager.windowLocation.CENTER_LEFT);
    }

    /**
     * Same SELECT-only parse check as the XML dialog's Query mode, applied to the export data
     * query text.
     */
    private static void exportDataParse() {
        String rc;
        try {
            String txt = EnterpriseManagerFrame.exportDataQueryTextArea.getText();
            if (txt != null && txt.length() > 0) {
                int nstmts =
                        current.dbManager.parse(txt, null, null, true, false);
                // 2 stands for a SELECT statement
                if (nstmts == 2) {
                    rc = SQLQueryExecutor.formatQueryParsingResult(nstmts);
                } else {
                    rc = "Invalid SQL statement.\nYou can only enter SELECT " +
                            "statement to export data.";
                }
            } else {
                rc = "Please enter a SQL query statement first.";
            }
        } catch (Exception err) {
            rc = err.getMessage();
        }
        DlgUtils.info(EnterpriseManagerFrame.exportDataDialog, rc,
                "Query Parsing");
    }

    /**
     * Unlike the XML dialog, cancelling the chooser here empties the query text.
     */
    private static void exportDataBrowse() {
        if (sqlFilesDir == null) {
            sqlFilesDir = current.dbManager.getSQLScriptsHomeDir();
        }
        File queryStmtFile = DlgUtils.chooseFileToOpen(
                EnterpriseManagerFrame.exportDataDialog,
                "Browse Query Statement file", "sql",
                "Matisse Query Statement files", sqlFilesDir);
        if (queryStmtFile != null) {
            StringBuilder txtBuf = new StringBuilder();
            try (BufferedReader rd = new BufferedReader(new FileReader(queryStmtFile))) {
                String lne;
                while ((lne = rd.readLine()) != null) {
                    txtBuf.append(lne + '\n');
                }
            } catch (Exception err) {
                DlgUtils.error(err, current.dbManager.getQualifiedName());
            }
            EnterpriseManagerFrame.exportDataQueryTextArea.setText(txtBuf.toString());
            sqlFilesDir = queryStmtFile.getParent();
            txtBuf = null;
        } else {
            EnterpriseManagerFrame.exportDataQueryTextArea.setText("");
        }
        updateExportDataOKButtonState();
    }

    /**
     * In class mode the default file name is the selected class plus .csv, or the database name
     * plus .csv when no class is selected, e.g. Order.csv; in query mode there is no default name.
     */
    private static void exportDataChooseFile() {
        if (csvFilesDir == null) {
            csvFilesDir = current.dbManager.getCSVFilesHomeDir();
        }
        String defaultName = null;
        if (EnterpriseManagerFrame.exportDataClassNameRadioButton.isSelected()) {
            String cnm = getExportDataClassName();
            defaultName = ((cnm != null ? cnm : current.dbManager.getName()) + ".csv");
        }
        File dataFile = DlgUtils.chooseFileToSave(
                EnterpriseManagerFrame.exportDataDialog,
                "Export Data destination file", "csv",
                "Matisse CSV files", csvFilesDir, defaultName);
        if (dataFile != null) {
            EnterpriseManagerFrame.exportDataSourceFileNameText.setText(dataFile.getPath());
            EnterpriseManagerFrame.exportDataSourceFileNameText.setToolTipText(dataFile.getPath());
            csvFilesDir = dataFile.getParent();
        }
        updateExportDataOKButtonState();
    }

    /**
     * Accepts only an existing options file, clearing the field otherwise, then re-checks OK.
     */
    private static void exportDataChooseOptionsFile() {
        if (optionsFilesDir == null) {
            optionsFilesDir = current.dbManager.getOptionsFilesHomeDir();
        }
        File optFile = DlgUtils.chooseFileToOpen(EnterpriseManagerFrame.exportDataDialog,
                "Export Data options file", "opt",
                "Matisse options files", optionsFilesDir);
        if (optFile != null) {
            if (optFile.exists() == true) {
                EnterpriseManagerFrame.exportDataOptionsFileNameText.setText(optFile.getPath());
                EnterpriseManagerFrame.exportDataOptionsFileNameText.setToolTipText(optFile.getPath());
                optionsFilesDir = optFile.getParent();
            } else {
                DlgUtils.error(EnterpriseManagerFrame.exportDataDialog,
                        "Export Data error: options file " + optFile.getPath() +
                                " not found.");
                EnterpriseManagerFrame.exportDataOptionsFileNameText.setText("");
                EnterpriseManagerFrame.exportDataOptionsFileNameText.setToolTipText("");
            }
        } else {
            EnterpriseManagerFrame.exportDataOptionsFileNameText.setText("");
            EnterpriseManagerFrame.exportDataOptionsFileNameText.setToolTipText("");
        }
        updateExportDataOKButtonState();
    }

    /**
     * The first failing rule wins: a class in class mode, query text in query mode, a target file,
     * and an options path when the options box is checked.
     */
    private static void updateExportDataOKButtonState() {
        boolean enabling = true;
        if (EnterpriseManagerFrame.exportDataClassNameRadioButton.isSelected()
                && getExportDataClassName() == null) {
            // Class selected but no class chosen
            enabling = false;
        } else if (EnterpriseManagerFrame.exportDataQueryStatementRadioButton
                .isSelected()
                && EnterpriseManagerFrame.exportDataQueryTextArea.getText().equals("")) {
            // Query Statement selected but no text entered
            enabling = false;
        } else if (EnterpriseManagerFrame.exportDataSourceFileNameText.getText().equals("")) {
            // Target File is blank
            enabling = false;
        } else if (EnterpriseManagerFrame.exportDataOptionsCheckBox.isSelected() &&
                (EnterpriseManagerFrame.exportDataOptionsFileNameText.getText().equals(""))) {
            // Options file is blank
            enabling = false;
        }
        EnterpriseManagerFrame.exportDataOKButton.setEnabled(enabling);
    }

    /**
     * Example: options directory /opt, database sales and class Order give
     * /opt/sales_export_Order.opt; with no class selected the name uses unknownClass.
     */
    private static String xmlExportOptionsTempFileName() {
        String clsNm = getExportDataClassName();
        if (clsNm == null) {
            clsNm = "unknownClass";
        }
        return (current.dbManager.getOptionsFilesHomeDir() + File.separator +
                current.dbManager.getName() + "_export_" + clsNm + ".opt");
    }

    /**
     * Runs on the worker thread. Builds the SELECT, writes a generated options file unless the
     * user supplied one, exports, shows the statement followed by the result, and deletes only the
     * generated options file in finally.
     */
    private static void doExportDataTask() {
        File optFile = null;
        boolean exportOID =
                EnterpriseManagerFrame.exportDataOIDColumnCheckBox.isSelected();
        try {
            String selStmt;
            if (EnterpriseManagerFrame.exportDataClassNameRadioButton.isSelected()) {
                String clsName = getExportDataClassFullName();
                boolean onlyCls = EnterpriseManagerFrame.exportDataOnlyClassCheckBox.isSelected();
                /*
                 * Build a select statement like:
                 * SELECT c.firstAttr, c.secondAttr [OR *] FROM className c
                 */
                Vector attrList =
                        current.dbManager.getAllClassProperties(
                                "Latest Version", clsName,
                                "MtAttribute", 0);
                /*
                 * The .csv head record should NOT get the name for __oid unless
                 * clicking the OID column box explicitly. We'll use an index to
                 * start with firstAttr or __oid. Other attributes
                 * will be recorded
                 */
                int idx = exportOID ? 0 : 1;
                // Example: attributes __oid, name and price with the OID box off give SELECT
                // c.name, c.price FROM Sales.Order c; with it on, c.__oid comes first; an empty
                // list selects *. With the box off the list needs at least two entries, since
                // index 1 is read first.
                StringBuilder columnList = new StringBuilder("");
                int nattr = attrList.size();
                if (nattr > 0) {
                    columnList.append("c.");
                    columnList.append((String) attrList.get(idx));
                    for (int n = idx + 1; n < nattr; n++) {
                        columnList.append(", ");
                        columnList.append("c.");
                        columnList.append((String) attrList.get(n));
                    }
                } else columnList.append("*");
                selStmt = ("SELECT " + columnList.toString() +
                        (onlyCls ? " FROM ONLY " : " FROM ") + clsName + " c");
            } else
                // Reuse the query statement and run a DTS task
                selStmt = EnterpriseManagerFrame.exportDataQueryTextArea.getText();

            String inputFile;
            if (EnterpriseManagerFrame.exportDataOptionsCheckBox.isSelected()) {
                inputFile = EnterpriseManagerFrame.exportDataOptionsFileNameText.getText();
            } else {
                // The statement is escaped with & first, so the entities added for < and > are not
                // escaped again: a<b & c becomes a&lt;b &amp; c. Unlike the import options, these
                // also carry skipOIDColumn, the inverse of the OID box, and a boolean symbol.
                StringBuilder optBuf = new StringBuilder("<?xml version=\"1.0\"?>\n" +
                        "<DTSoptions>\n<DTSexport>\n <selectStatement>");
                // Escape XML markup characters of the statement
                optBuf.append(selStmt.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
                optBuf.append("</selectStatement>\n <skipOIDColumn>");
                optBuf.append((!exportOID ? "YES" : "NO"));
                optBuf.append("</skipOIDColumn>\n <fieldName>");
                optBuf.append((EnterpriseManagerFrame.exportDataFileColumnNameCheckBox.isSelected() ?
                        "YES" : "NO"));
                optBuf.append("</fieldName>\n <fieldDelimiter>");
                optBuf.append(delimiters[EnterpriseManagerFrame.exportDataFieldDelimiterComboBox
                        .getSelectedIndex()]);
                optBuf.append("</fieldDelimiter>\n <textQualifier>");
                optBuf.append(qualifiers[EnterpriseManagerFrame.exportDataTextQualifierComboBox
                        .getSelectedIndex()]);
                optBuf.append("</textQualifier>\n");
                optBuf.append(" <dateOrder>YMD</dateOrder>\n <yearDigits>4</yearDigits>\n <dateDelimiter>-</dateDelimiter>\n");
                optBuf.append(" <timeDelimiter>:</timeDelimiter>\n <decimalSymbol>.</decimalSymbol>\n" +
                        "<booleanSymbol>True</booleanSymbol>\n </DTSexport>\n</DTSoptions>\n");
                inputFile = xmlExportOptionsTempFileName();
                optFile = new File(inputFile);
                FileOutputStream optStrm = null;
                try {
                    // A failed write is rethrown, so the export does not run and the outer handler
                    // shows the error.
                    optStrm = new FileOutputStream(optFile);
                    optStrm.write(optBuf.toString().getBytes());
                } catch (Exception optE) {
                    throw optE;
                } finally {
                    try {
                        if (optStrm != null) optStrm.close();
                    } catch (IOException ignore) {
                    }
                }
            }
            String rc =
                    current.dbManager.exportDataCSVFile(
                            EnterpriseManagerFrame.exportDataSourceFileNameText.getText(),
                            inputFile, selStmt);
            if (rc == null) {
                rc = "Data Export to " +
                        (EnterpriseManagerFrame.exportDataSourceFileNameText.getText() + " succeeded.");
            }
            EnterpriseManagerFrame.transferStatusText.setText("Export SQL Statement:\n" + selStmt + '\n' + rc);
        } catch (Exception err) {
            EMLogManager.logTrace(err,
                    current.dbManager.getQualifiedName());
            EnterpriseManagerFrame.transferStatusText.setText("Error:\n" + err.getMessage());
        } finally {
            EnterpriseManagerFrame.displayDefaultCursor(EnterpriseManagerFrame.transferDialog
                    .getContentPane());
            EnterpriseManagerFrame.transferDoneButton.setEnabled(true);
            // Only the generated temporary options file is deleted
            if (optFile != null) optFile.delete();
        }
    }

    /**
     * Resets the code generation dialog. The path field is disabled, so only
     * generateCodeChooseProjectPath fills it, and its document listener then re-checks OK.
     * Selecting language index 0 fires the box's action event, which applies that language's
     * options through generateCodeUpdateOptions.
     */
    static void generateCodeDlg(DBManager dbmgr) {
        EnterpriseManagerFrame.generateCodeText.setText("Generate Code for " + dbmgr.getName());
        EnterpriseManagerFrame.generateCodeOKButton.setEnabled(false);
        EnterpriseManagerFrame.generateCodePathText.setEnabled(false);
        EnterpriseManagerFrame.generateCodePathText.setText("");

        // Note: we're only interested in 'loadable' namespaces
        String[] namespaces = dbmgr.getSchemaNamespaces("Latest Version",
                false).get(1);
        EnterpriseManagerFrame.generateCodeDbNsComboBox.setModel(new DefaultComboBoxModel<String>(namespaces));
        EnterpriseManagerFrame.generateCodeDbNsComboBox.setToolTipText(namespaces[0]);
        generateCodeResetOptions();
        EnterpriseManagerFrame.generateCodeLangComboBox.setEnabled(true);
        EnterpriseManagerFrame.generateCodeLangComboBox.setSelectedIndex(0);
        EnterpriseManagerFrame.generateCodeDialog.pack();
        ResourceFileManager.rcManager.showWindow(
                EnterpriseManagerFrame.generateCodeDialog,
                ResourceFileManager.windowLocation.RELATIVE);
    }

    /**
     * Stores the absolute path of the chosen directory in the field and remembers it; a cancelled
     * chooser changes nothing.
     */
    static void generateCodeChooseProjectPath() {
        if (codeFilesDir == null) {
            codeFilesDir = current.dbManager.getCodeFilesHomeDir();
        }
        File codePath = DlgUtils.chooseDirectory(
                EnterpriseManagerFrame.generateCodeDialog,
                "Choose Project Code location", codeFilesDir);
        if (codePath != null) {
            String pn = codePath.getAbsolutePath();
            EnterpriseManagerFrame.generateCodePathText.setText(pn);
            codeFilesDir = pn;
        }
    }

    /**
     * Puts every language option back to unchecked and disabled with empty text, and the namespace
     * label back to its default wording.
     */
    static void generateCodeResetOptions() {
        EnterpriseManagerFrame.generateCodeLangNsCheckBox
                .setText("Language Namespace:");
        EnterpriseManagerFrame.generateCodeLangNsCheckBox.setEnabled(false);
        EnterpriseManagerFrame.generateCodeLangNsCheckBox.setSelected(false);
        EnterpriseManagerFrame.generateCodeDbNsCheckBox.setSelected(false);
        EnterpriseManagerFrame.generateCodeLangNsText.setEnabled(false);
        EnterpriseManagerFrame.generateCodeLangNsText.setText("");
        EnterpriseManagerFrame.generateCodePSMCheckBox.setEnabled(false);
        EnterpriseManagerFrame.generateCodePSMCheckBox.setSelected(false);
        EnterpriseManagerFrame.generateCodeADOCheckBox.setEnabled(false);
        EnterpriseManagerFrame.generateCodeADOCheckBox.setSelected(false);
        EnterpriseManagerFrame.generateCodeADOLabel.setEnabled(false);
        EnterpriseManagerFrame.generateCodeADOText.setEnabled(false);
        EnterpriseManagerFrame.generateCodeADOText.setText("");
    }

    /**
     * Enables options by language: C# and VB.NET get the language namespace, the PSM box and ADO
     * classes; Java gets the namespace box relabelled as a package plus PSM; C++ and PHP get only
     * the namespace; Python, Eiffel and any other language none. OK is re-evaluated after the
     * reset.
     */
    static void generateCodeUpdateOptions(String selectedLang) {
        generateCodeResetOptions();
        if ("C#".compareTo(selectedLang) == 0 || "VB.NET".compareTo(selectedLang) == 0) {
            EnterpriseManagerFrame.generateCodeLangNsCheckBox.setEnabled(true);
            EnterpriseManagerFrame.generateCodePSMCheckBox.setEnabled(true);
            EnterpriseManagerFrame.generateCodeADOCheckBox.setEnabled(true);
        } else if ("Java".compareTo(selectedLang) == 0) {
            EnterpriseManagerFrame.generateCodeLangNsCheckBox
                    .setText("Language Package:");
            EnterpriseManagerFrame.generateCodeLangNsCheckBox.setEnabled(true);
            EnterpriseManagerFrame.generateCodePSMCheckBox.setEnabled(true);
        } else if ("C++".compareTo(selectedLang) == 0) {
            EnterpriseManagerFrame.generateCodeLangNsCheckBox.setEnabled(true);
        } else if ("PHP".compareTo(selectedLang) == 0) {
            EnterpriseManagerFrame.generateCodeLangNsCheckBox.setEnabled(true);
        } else if ("Python".compareTo(selectedLang) == 0) {
            // nothing special
        } else if ("Eiffel".compareTo(selectedLang) == 0) {
            // nothing special
        }
        generateCodeUpdateOKButton();
    }

    /**
     * OK needs a project directory, plus namespace or ADO text whenever the matching box is
     * checked; the first failure wins.
     */
    private static void generateCodeUpdateOKButton() {
        boolean enableOK = true;
        String projDir = EnterpriseManagerFrame.generateCodePathText.getText();
        if (projDir.equals("")) {
            enableOK = false;
        } else if (EnterpriseManagerFrame.generateCodeLangNsCheckBox
                .isSelected()
                && EnterpriseManagerFrame.generateCodeLangNsText.getText().equals(
                "")) {
            enableOK = false;
        } else if (EnterpriseManagerFrame.generateCodeADOCheckBox.isSelected()
                && EnterpriseManagerFrame.generateCodeADOText.getText().equals(
                "")) {
            enableOK = false;
        }
        EnterpriseManagerFrame.generateCodeOKButton.setEnabled(enableOK);
    }

    /**
     * Runs on the worker thread. Language and ADO namespaces are passed only when checked and
     * non-empty, the database namespace only when checked with an entry past index 0. The status
     * first lists the chosen options, with package instead of namespace for Java, then appends
     * whatever generateCode returns.
     */
    private static void generateCodeRunTask() {
        try {
            String projDir = EnterpriseManagerFrame.generateCodePathText.getText();
            String lang = (String) EnterpriseManagerFrame.generateCodeLangComboBox.getSelectedItem();
            String ns = null;
            if (EnterpriseManagerFrame.generateCodeLangNsCheckBox.isSelected()) {
                String cNs = EnterpriseManagerFrame.generateCodeLangNsText.getText();
                if (!cNs.equals("")) ns = cNs;
            }
            String dbNs = null;
            if (EnterpriseManagerFrame.generateCodeDbNsCheckBox.isSelected() &&
                    EnterpriseManagerFrame.generateCodeDbNsComboBox.getSelectedIndex() > 0) {
                dbNs =
                        (String) EnterpriseManagerFrame.generateCodeDbNsComboBox.getSelectedItem();
                if (dbNs == "Root") {
                    dbNs = null;
                }
            }
            boolean ps = EnterpriseManagerFrame.generateCodePSMCheckBox.isSelected();
            String adoNs = null;
            if (EnterpriseManagerFrame.generateCodeADOCheckBox.isSelected()) {
                String cNs =
                        EnterpriseManagerFrame.generateCodeADOText.getText();
                if (!cNs.equals("")) adoNs = cNs;
            }
            EnterpriseManagerFrame.transferStatusText.setText("Generating " + lang + " source code...\n");
            StringBuilder optionsBuf = new StringBuilder("Options:\n");
            optionsBuf.append("- Project code directory: " + projDir + '\n');
            if (ns != null) {
                String nsTag =
                        ("Java".compareTo(lang) == 0 ? "package" : "namespace");
                optionsBuf.append("- Generate Classes in " + nsTag + ": " + ns + '\n');
            }
            if (ps) {
                optionsBuf.append("- Generate methods in " + lang + "classes to call SQL methods\n");
            }
            if (adoNs != null) {
                optionsBuf.append("- Generate ADO Data Classes in namespace: " + adoNs + '\n');
            }
            EnterpriseManagerFrame.transferStatusText.append(optionsBuf.toString());
            // Launch source generation build
            String rc;
            rc =
                    current.dbManager.generateCode(projDir, lang, dbNs, ns, ps, adoNs);
            EnterpriseManagerFrame.transferStatusText.append(rc);
        } catch (Exception err) {
            EMLogManager.logTrace(err,
                    current.dbManager.getQualifiedName());
            EnterpriseManagerFrame.transferStatusText.setText("Error:\n" + err.getMessage());
        } finally {
            EnterpriseManagerFrame.displayDefaultCursor(EnterpriseManagerFrame.transferDialog
                    .getContentPane());
            EnterpriseManagerFrame.transferDoneButton.setEnabled(true);
        }
    }

    /**
     * Rebuilds only the first schema child of current and notifies the tree model so the new
     * structure is shown.
     */
    static void refreshSchemaSubTree() {
        int k, c = current.getChildCount();
        for (k = 0; k < c; k++) {
            if (current.getChildAt(k) instanceof DBSchemaTreeObject) {
                DBSchemaTreeObject schemaObject =
                        (DBSchemaTreeObject) current.getChildAt(k);
                schemaObject.updateSubNodes();
                EnterpriseManagerFrame.nodeStructureChanged(schemaObject);
                break;
            }
        }
    }

    /**
     * The data-loss question is asked only when the database already has silo files; with none it
     * initializes directly.
     */
    void runInitialize() {
        if (current.dbManager.getSiloFilesCount() == 0 ||
                DlgUtils.ask("Do you really want to re-initialize database " +
                current.dbManager.getName() +
                " and lose ALL existing DATA?")) {
            // 4: initialize action
            this.runAction(INITIALIZE);
        }
    }

    /**
     * When the node is online for restore, the restore dialog runs and, if confirmed, launches the
     * restore and optionally stops the database afterwards. Otherwise, after confirmation, the
     * database is started in pre-restore mode.
     */
    void runRestore() {
        if (this.current.isOnlinePreRestore()) {
            BackupDisplayer bkpStatus = BackupDisplayer.init();
            if (bkpStatus.showRestoreDlg(this.current)) {
                bkpStatus.launchRestore();
                // 1: shutdown action
                if (bkpStatus.shutdownAfterRestore()) runAction(STOP);
            }
        } else if (DlgUtils.ask("Do you really want to restore backups in database " +
                current.dbManager.getName() +
                " and lose ALL existing DATA?")) {
            // 5: restore action
            runAction(PRE_RESTORE_START);
        }
    }

  /**
   * A denied permission shows a message and stops. The node leaves the tree only after remove
   * succeeds, so a failure keeps it in place and shows an error; on success the host node becomes
   * the selection.
   */
  static void runDelete()
  {
    if (current.dbManager.isDatabaseManagementDenied())
    {
      DlgUtils.info(current.dbManager.getOperationDeniedErrorMessage(
        DBManager.ControlledOperation.DeleteDatabase));
      return;
    }
    if (DlgUtils.ask("Do you really want to delete database "+
      current.dbManager.getName()+"?"))
      try
      {
        current.dbManager.remove();
        HostTreeObject parent = (HostTreeObject)current.getParent();
        parent.removeDatabaseNode (current, true);
        parent.select();
      }
      catch (MtDBAException e)
      {
        EMLogManager.logTrace(e, current.dbManager.getQualifiedName());
        DlgUtils.error("Database "+current.dbManager.getName()+
          " delete failed");
      }
  }

  /**
   * Prefills the login dialog from the manager's stored login and password. Setting both texts
   * fires the document listener, and the explicit setEnabled after them overrides its result with
   * whether a login was stored. Once showWindow returns, an OK choice stores the trimmed login and
   * the password as typed and pings to refresh the node.
   */
  public void setDatabaseLogin()
  {
    EnterpriseManagerFrame.dbLoginTitleLabel.setText(
      "Login to database "+current.dbManager.getName());
    String login = current.dbManager.getDatabaseLogin();
    String password = current.dbManager.getDatabasePassword();
    EnterpriseManagerFrame.dbLoginUsernameText.setText(login);
    EnterpriseManagerFrame.dbLoginPasswordText.setText(password);
    EnterpriseManagerFrame.dbLoginOKButton.setEnabled(login != null);
    EnterpriseManagerFrame.dbLoginDialog.pack();
    ResourceFileManager.rcManager.showWindow(
      EnterpriseManagerFrame.dbLoginDialog, 
      ResourceFileManager.windowLocation.RELATIVE);
    if (setDbLoginOK)
    {
      login = EnterpriseManagerFrame.dbLoginUsernameText.getText().trim();
      password = new String(
        EnterpriseManagerFrame.dbLoginPasswordText.getPassword());
      current.dbManager.setDatabaseLogin(login, password);
      displayRefreshInfo(current);
    }
  }

  /**
   * Offers a switch back to the default login only when a login is stored; after confirmation the
   * stored login is reset and the node refreshed through a ping.
   */
  public void resetDatabaseLogin()
  {
    String login = current.dbManager.getDatabaseLogin();
    if (login != null)
      if (DlgUtils.ask("Do you really want to switch from login "+login+"\n"+
        "to "+current.dbManager.getDefaultLoginName()+
        " for database "+current.dbManager.getQualifiedName()+"?"))
      {
         current.dbManager.resetDatabaseLogin();
         displayRefreshInfo(current);
      }
  }

  /**
   * Updates a log area and returns the new caret flag. Null text shows defaultText and keeps the
   * flag. With auto-scroll the text is replaced when different and true is returned. Without it,
   * text extending the current content is appended, e.g. current A,B and new A,B,C appends only C,
   * the caret moves to the top when the flag was set, and false is returned; other text replaces
   * the content and keeps the flag.
   */
  static boolean showLogText(JTextArea jTextArea, String text, 
    boolean logAutoScroll, boolean logSetCaretPosition, String defaultText)
  {
    boolean retValue = logSetCaretPosition;
    if (text != null)
    {
      String currentText = jTextArea.getText();
      if (logAutoScroll)
      {
        if (text.compareTo(currentText) != 0)
          jTextArea.setText(text);
        retValue = true;
      }
      else
        if (text.startsWith(currentText))
        {
          jTextArea.append(text.substring(currentText.length()));
          if (logSetCaretPosition)
            jTextArea.setCaretPosition(0);
          retValue = false;
        }
        else
          jTextArea.setText(text);
    }
    else
      jTextArea.setText(defaultText);

    return retValue;
  }

  /**
   * Reads the auto-scroll box into the node, loads the log at the node's history index, stores the
   * caret flag showLogText returns, then starts the timer unless the node is changing.
   */
  static void refreshDbLogPanel()
  {
    EMDatabasePanel.dbLogFilenameLabel.setText(
      current.dbManager.getLogFilename(current.currentLogIndex));
    current.logAutoScroll = 
      EMDatabasePanel.dbLogAutoScrollCheckBox.isSelected();
    String text = 
      current.dbManager.getServerLog(current.currentLogIndex);
    current.logSetCaretPosition = showLogText(
      EMDatabasePanel.dbLogTextArea, text, current.logAutoScroll, 
      current.logSetCaretPosition, "No server log.");
    if (!current.isChanging() && !dbTimer.isRunning()) 
      dbTimer.start();
  }

  /**
   * Asks before checkpointing; a failure is shown in an error dialog rather than thrown.
   */
  static void checkpointDlg(DBManager dbManager)
  {
    if (DlgUtils.ask(
      "Do you really want to checkpoint "+dbManager.getName()+" now?"))
      try { dbManager.checkpoint(); }
      catch (MtDBAException e) 
      { DlgUtils.error(e, dbManager.getQualifiedName()); }
  }

  /**
   * One class serves three roles: a Runnable queued by updateDBTreeNode for REFRESH, PING and
   * ERROR, an ActionListener on the one-second Timer that runAction starts after a state change,
   * and a TreeWillExpandListener that vetoes expanding the node while it changes.
   */
  static class GuiRefresher implements ActionListener, TreeWillExpandListener,
    Runnable
  {
    /**
     * Node the refresh applies to, fixed at construction.
     */
    DBTreeObject nodeToUpdate;
    int guiAction;
    /**
     * Database state from a ping; the constructors that take none use 2.
     */
    int pingStatus;
    String errorMsg;

    public GuiRefresher(DBTreeObject nodeToUpdate, int guiAction, 
      int status, String errorMsg)
    {
      this.nodeToUpdate = nodeToUpdate;
      this.guiAction = guiAction;
      this.pingStatus = status;
      this.errorMsg = errorMsg;
    }

    /**
     * Used by runAction: REFRESH with state 2, though in the Timer and tree listener roles only
     * nodeToUpdate is read.
     */
    public GuiRefresher(DBTreeObject nodeToUpdate)
    {
      this(nodeToUpdate, REFRESH, 2, null);
    }

    public GuiRefresher(DBTreeObject nodeToUpdate, int guiAction)
    {
      this(nodeToUpdate, guiAction, 2, null);
    }

    /**
     * Rebuilds the node's children, tells the tree model the structure changed, and repaints the
     * general tab when the node is current and the tab is on screen.
     */
    static void updateNode(DBTreeObject dbTreeObject)
    {
      dbTreeObject.updateDBSubNodes();
      EnterpriseManagerFrame.nodeStructureChanged(dbTreeObject);
      if (dbTreeObject == current &&
        EMDatabasePanel.dbGeneralPanel.isShowing())
        refreshGeneralPanel();
    }

    void updateNode()
    {
      updateNode(nodeToUpdate); 
    }

    // Applies the ping status to the node when it differs from the known state
    void displayRefreshInfo()
    {
      // A full rebuild with the new state happens on a move into or out of state 2, on any non-2
      // ping while the node is changing, and on a move between 1 and 8. A ping equal to an old
      // state other than 2 only refreshes the child nodes. Example: old 2 and ping 1 rebuild; old
      // 1 and ping 1 refresh children; old 3 and ping 1 do nothing.
      int oldState = nodeToUpdate.dbManager.getState();
      if ((oldState == 2 && pingStatus != 2) ||
        (nodeToUpdate.isChanging() && pingStatus != 2) ||
        (oldState != 2 && pingStatus == 2) ||
        (oldState == 1 && pingStatus == 8) ||
        (oldState == 8 && pingStatus == 1))
      {
        nodeToUpdate.dbManager.setState(pingStatus);
        updateNode();
      }
      else if (oldState != 2 && pingStatus == oldState)
        nodeToUpdate.refreshDBSubNodes();
    }

    /**
     * After applying the state, reports it: 0 as unreachable, 2 as offline, any other value as
     * online.
     */
    void displayPingInfo()
    {
      displayRefreshInfo();
      if (pingStatus != 2)
      {
        if (pingStatus == 0)
          DlgUtils.info("Database "+nodeToUpdate.dbManager.getName()+
            " is UNREACHABLE");
        else
          DlgUtils.info("Database "+nodeToUpdate.dbManager.getName()+
            " is ONLINE");
      }
      else
        DlgUtils.info("Database "+nodeToUpdate.dbManager.getName()+
          " is OFFLINE");
    }

    /**
     * Each Timer tick checks the node: while it is changing, only its tree row and the general
     * tab's title are repainted. Once it stops changing, the Timer is stopped, this listener
     * leaves the tree, and the subtree is rebuilt under the node's lock so it cannot interleave
     * with a worker running on the same node.
     */
    public void actionPerformed(ActionEvent e)
    {
      if (!nodeToUpdate.isChanging())
      {
        ((Timer)e.getSource()).stop();
        EnterpriseManagerFrame.getFrame().
          getLeftTree().removeTreeWillExpandListener(this);
        synchronized(nodeToUpdate)
        {
          updateNode();
        }
      }
      else
      {
        EnterpriseManagerFrame.nodeChanged(nodeToUpdate);
        if (nodeToUpdate == current &&
          EMDatabasePanel.dbGeneralPanel.isShowing())
          refreshGeneralPanelTitle();
      }
    }

    /**
     * Vetoes only expansion of this node and only while it is changing; other nodes expand
     * normally.
     */
    public void treeWillExpand(TreeExpansionEvent event)
      throws ExpandVetoException
    {
      if ((event.getPath().getLastPathComponent() == nodeToUpdate) &&
        nodeToUpdate.isChanging() )
        throw new ExpandVetoException(event);
    }
    /**
     * Collapsing is never vetoed.
     */
    public void treeWillCollapse(TreeExpansionEvent event)
      throws ExpandVetoException
    { }

    /**
     * ERROR rebuilds the node, asks whether to see the log and, on yes, opens the log tab,
     * refreshing it only when the node is still current. Other codes do nothing here.
     */
    public void run()
    {
      switch(guiAction)
      {
        case REFRESH:
          displayRefreshInfo();
          break;
        case PING:
          displayPingInfo();
          break;
        case ERROR:
          updateNode(nodeToUpdate);
          if (DlgUtils.errorask(errorMsg))
          {
            EnterpriseManagerFrame.showSelectedPaneAndTab(
              EnterpriseManagerPanel.databasePanel, EMDatabasePanel.dbLogPanel);
            if (nodeToUpdate == current)
              refreshDbLogPanel();
          }
          break;
      }
    }
  }
}
