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

/**
 * Single shared handler for the database panel, its transfer and login dialogs and the database
 * popup menu, acting as action, component, tab change and document listener at once.
 */
final class DBDisplayer implements OpGroupDisplayerI, ActionListener, ComponentListener, ChangeListener,
                                    DocumentListener, Runnable {

	/**
	 * Holds the single instance created by init(); null until init() first runs.
	 */
	static DBDisplayer displayer = null;
	static DBTreeObject current = null;
	
	// Creates the singleton once, wires the database panel and dialogs to it and builds the popup menu.
	public static DBDisplayer init() {
		// Later calls return the existing instance without adding listeners again, so each widget
		// receives this displayer once per registration below.
		if (displayer == null) {
			// The singleton is assigned before any listener wiring, because every
			// addXxxListener(displayer) below reads this field.
			displayer = new DBDisplayer();
			Vector<String> langVect = new Vector<String>();
			// Windows adds C# and VB.NET first and macOS adds Objective-C; the five languages
			// after these are offered on every platform. The order added here is the order shown
			// in the combo box.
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
			// The editor kit is set before the blank document because installing a kit gives the
			// pane a new document of its own, which would replace one set earlier.
			EnterpriseManagerFrame.importOdlPreviewTextPane.setEditorKit(new StyledEditorKit());
			EnterpriseManagerFrame.importOdlPreviewTextPane.setEditable(false);
			PreferencesDisplayer.init().registerPreviewWindow(EnterpriseManagerFrame.importOdlPreviewTextPane);
			// The highlighted ODL and DDL documents are created here but not installed; the panes
			// show the blank documents, matching the preview check boxes being cleared below.
			odlDocument = new HighlighterDocument(MtDBANative.getODLReservedKeywords(),
					MtDBANative.getODLBuiltinNames(), null);
			odlBlankDocument = new DefaultStyledDocument();
			EnterpriseManagerFrame.importOdlPreviewTextPane.setDocument(odlBlankDocument);
			ddlDocument = new SQLHighlighterDocument(null);
			ddlBlankDocument = new DefaultStyledDocument();
			EnterpriseManagerFrame.importDdlPreviewTextPane.setDocument(ddlBlankDocument);
			// The plain border is read before anything replaces it, so the lined border wraps the
			// pane's own border with line numbers on the left.
			previewTextPlainBorder = EnterpriseManagerFrame.importOdlPreviewTextPane.getBorder();
			previewTextLinedBorder =
				BorderFactory.createCompoundBorder(previewTextPlainBorder, 
					new LineNumberedBorder(LineNumberedBorder.LEFT_SIDE,
						LineNumberedBorder.LEFT_JUSTIFY));
			EMDatabasePanel.dbTabbedPane.addChangeListener(displayer);
			// The combo box model is built over the vector, so the list must be complete before
			// this line.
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
			// These two buttons route to their own displayers, not to this one, and calling init()
			// here also creates those displayers if needed.
			EMDatabasePanel.dbObjectBrowserButton.addActionListener(
					ObjectBrowserDisplayer.init());
			EMDatabasePanel.dbSqlAnalyzerButton.addActionListener(
					SQLAnalyzerDisplayer.init());
			EnterpriseManagerFrame.importOdlSourceFileChooseButton.addActionListener(displayer);
			EnterpriseManagerFrame.importOdlOKButton.addActionListener(displayer);
			EnterpriseManagerFrame.importOdlCancelButton.addActionListener(displayer);
			// Preview starts unchecked to match the blank document installed on the ODL pane.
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
			// Same for DDL: preview starts unchecked with the blank DDL document showing.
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
			// Document listeners report every edit in these fields, not just commits, so edits to
			// the paths, names and login text reach this displayer as they are typed.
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
			EnterpriseManagerFrame.exportDataClassNameComboBox.addActionListener(displayer);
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
			// The panel and its next three ancestors all get this listener, so each getParent()
			// must already be non-null: init() has to run after dbGeneralPanel is placed at least
			// four levels deep in the component tree.
			EMDatabasePanel.dbGeneralPanel.addComponentListener(displayer);
			EMDatabasePanel.dbGeneralPanel.getParent().addComponentListener(displayer);
			EMDatabasePanel.dbGeneralPanel.getParent().getParent().addComponentListener(displayer);
			EMDatabasePanel.dbGeneralPanel.getParent().getParent().getParent().addComponentListener(displayer);
			EMDatabasePanel.dbLogHistoryComboBox.addActionListener(displayer);
			// Log auto-scroll starts on.
			EMDatabasePanel.dbLogAutoScrollCheckBox.setSelected(true);
			EMDatabasePanel.dbLogAutoScrollCheckBox.addActionListener(displayer);
			// Each menu item is kept in a static field so code outside this method can reach it;
			// all items except Monitor Database send their actions to this displayer.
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
			// This separator and chkptSeparator are kept in fields, unlike the other separators,
			// so they can be reached after the menu is built.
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
			// Monitor Database is the only popup item handled by another displayer.
			mi.addActionListener(MonitorDisplayer.init());
			monitorItem = mi;
			submenu.add(mi);
			submenu.add(new JSeparator());
			mi = new JMenuItem("Backup Database...");
			mi.addActionListener(displayer);
			// Backup, Checkpoint and Schedule Tasks are enabled explicitly here; the other items
			// keep the Swing default, which is also enabled.
			mi.setEnabled(true);
			backupItem = mi;
			submenu.add(mi);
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
			// The last-used directories are cleared each time the singleton is built; null stands
			// for no directory chosen yet.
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

	static JPopupMenu menu = null;
	/**
	 * init() never builds this menu, so it stays null unless set elsewhere.
	 */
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
	
	static Timer dbTimer = null;
	static int refreshInterval = 5;
	static boolean ignoreEvt = false;
	
	/**
	 * Holds one of the codes below. The codes run from 0 to 19 and must stay distinct when new
	 * ones are added.
	 */
	int action;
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
	
	static boolean oneEmbeddedWasOnline = false;

	/**
	 * 32 * 1024 = 32768 for DDL and 64 * 1024 = 65536 for ODL, so the ODL limit is twice the DDL
	 * one.
	 */
	static final int DDL_DOCUMENT_MAX_SIZ = 32 * 1024;
	static final int ODL_DOCUMENT_MAX_SIZ = 64 * 1024;
	static String optionsFilesDir = null;
	static String sqlFilesDir = null;
	static String xrdFilesDir = null;
	static String csvFilesDir = null;
	static String ddlFilesDir = null;
	static String odlFilesDir = null;
	static String xmlFilesDir = null;
	static String codeFilesDir = null;
	static String taskTraceFile = null;
	/**
	 * The third entry is the literal text "{tab}", not a tab character.
	 */
	static String[] delimiters = { ",", ";", "{tab}" };
	/**
	 * Qualifier choices are the double quote and the single quote, in that order.
	 */
	static char[] qualifiers = { '\"' ,'\'' };
	static HighlighterDocument odlDocument = null;
	static Document odlBlankDocument = null;
	static SQLHighlighterDocument ddlDocument = null;
	static Document ddlBlankDocument = null;
	static Border previewTextPlainBorder = null;
	static Border previewTextLinedBorder = null;
	
	/**
	 * Starts false and is only ever set outside init().
	 */
	static boolean setDbLoginOK = false;
}
