/*
 * Runs the SQL query analyzer pane: one shared instance listens to the panel's buttons, combo
 * boxes, editor caret and mouse, builds the template, help and result-format popup menus, and
 * sends each event to an editor, paging, file or execution routine. The state of each editor
 * (script, messages, snapshot, namespace, result component, page offset and limit) lives in the
 * SQLAnalyzerTreeObject held in the static current. That state is copied between current and the
 * shared Swing components whenever the selected editor changes. Queries run on a worker thread
 * whose body is run(), which calls executeQuery; cancelQueryExecution clears executeQueryThread so
 * the statement loop stops once the running statement returns. init() has to run before the event
 * handlers, because it creates the editor pane, the menus and the listener registrations they use.
 */
package com.ralrafen.dba.gui;

import com.ralrafen.MtException;
import com.ralrafen.dba.cmd.MtDBANative;
import com.ralrafen.dba.component.LineNumberedBorder;
import com.ralrafen.dba.component.highlighter.SQLHighlighterDocument;
import com.ralrafen.dba.component.highlighter.UndoEditHandler;
import com.ralrafen.reflect.MtType;
import com.ralrafen.sql.MtSQLValue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.Charset;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.StyledEditorKit;

/**
 * Acts as the tree displayer, the result-table popup provider, the listener for the panel's
 * actions, mouse and caret, and the Runnable body of the query worker thread. Nearly all of its
 * state is static, so every reference to the class shares one editor view.
 */
final class SQLAnalyzerDisplayer implements OpDisplayerI, SQLQueryResult.IResultTableDisplayer, ActionListener, MouseListener, CaretListener, Runnable {
	
	static SimpleDateFormat profFormatter = new SimpleDateFormat("H:mm:ss.SSS"); 

	/**
	 * Singleton created by init(). It is also the action listener on each template menu item, so
	 * SQLTemplateItem may only be called after this is assigned.
	 */
	static SQLAnalyzerDisplayer           displayer              = null;
	/**
	 * Tree object whose editors are on screen. setCurrent assigns it, and the handlers below
	 * dereference it without a null check, so it must be set before any editor action fires.
	 */
	static SQLAnalyzerTreeObject          current                = null;
	/**
	 * Highlighting document installed in the editor pane; showSqlEditor refreshes its schema name
	 * tables when the database manager reports a schema change.
	 */
	static SQLHighlighterDocument         sqlDocument            = null;

	static JPopupMenu                     resultTableMenu        = null;
	static JMenuItem                      viewDataItem           = null;
	/**
	 * Cell last right-clicked in the result table, recorded by getPopupMenu and read when View
	 * Data... is chosen; -1 in either value skips the dialog.
	 */
	static int                            selectedRow;
	static int                            selectedCol;
	
	/**
	 * The plain border is the editor's own; the lined border wraps it with a line-number gutter,
	 * and showHideSqlEditorLines toggles between them by comparing identity with the plain one.
	 */
	static Border                         sqlEditorTextPlainBorder = null;
	static Border                         sqlEditorTextLinedBorder = null;
	
	/**
	 * Status-bar text for the current editor, set by updateSqlEditorName; the caret handler
	 * appends line and column to it.
	 */
	static String                         statusMessage          = null; 
	/**
	 * Last folders used by the script and CSV file choosers; null makes the next chooser start
	 * from the folder the database manager reports.
	 */
	static String                         sqlScriptFilesDir      = null; 
	static String                         csvFilesDir            = null; 

	/**
	 * Format codes double as indexes into resultFormatItems and resultFormatTipText, and
	 * MAX_OUTPUT_FORMAT is their length. Only codes 1 to 4 get menu items, so OBJECT_OUTPUT_FORMAT
	 * is only recorded per editor by executeQuery and never picked from the menu.
	 */
	final static int                      MIN_OUTPUT_FORMAT               = 0; 
	final static int                      TABLE_AND_OBJECT_OUTPUT_FORMAT  = 1; 
	final static int                      TABLE_OUTPUT_FORMAT             = 2; 
	final static int                      FILE_OUTPUT_FORMAT              = 3; 
	final static int                      TEXT_OUTPUT_FORMAT              = 4; 
	final static int                      OBJECT_OUTPUT_FORMAT            = 5; 
	final static int                      MAX_OUTPUT_FORMAT               = 6; 
	/**
	 * Format the next execution uses; the result-format popup changes it, and the Execute handler
	 * and run() read it, file format taking the export path.
	 */
	static int                            outputFormat                    = TABLE_AND_OBJECT_OUTPUT_FORMAT;

	/**
	 * Java's UTF-16 encoder writes a two-byte byte-order mark followed by big-endian code units,
	 * and unicodeFormatQueryStmt relies on that layout when it indexes the encoded bytes.
	 */
	static Charset                        UTF16_CHARSET = Charset.forName("UTF-16");

	static JPopupMenu                     resultFormatMenu   = null;
	static JPopupMenu                     sqlEditorMenu      = null;
	
	/**
	 * Gate for the paging combo boxes: refreshResultToolbar clears it while it sets their
	 * selection in code, so the action events that follow do not trigger a second page refresh.
	 */
	static boolean                        _isComponentEnabled = false;
	
	/**
	 * Separator lengths and texts used when counting caret lines; init seeds caretPositionStep
	 * from the platform, and the caret scan then resets its step for each separator it actually
	 * finds.
	 */
	final static int                      CARET_STEP_1 = 1;
	final static int                      CARET_STEP_2 = 2;
	final static String                   CARET_NEWLINE_1 = "\n";
	final static String                   CARET_NEWLINE_2 = "\r\n";
	
	int                                   caretPositionStep;
	String                                caretPositionNewLine;
	
	/**
	 * When true, executeQuery appends compilation, execution, projection and total timings after
	 * each statement; init switches it on.
	 */
	static boolean                        queryTimingEnabled;

	static JLabel                         viewPropertyImageLabel = null;

	/**
	 * Shared listener for the Help submenu items; it must exist before SQLHelpSubMenu runs, since
	 * each item is wired to it.
	 */
	static HelpAction                     helpAction  = null;
	static JMenuItem[]                    resultFormatItems    = null;
	static String[]                       resultFormatTipText = null;
	/**
	 * Column width in text-format results; longer column names and values are cut to this many
	 * characters.
	 */
	static final int                      FIELD_MAX_SIZE = 32;

	/**
	 * Kind of editor setSqlEditor switches to; its default branch handles SELECT.
	 */
	public enum SQLEditorType {SELECT, SCHEMA, COMPILE, METHOD}; 

	/****************************************************************************************************
                                           Display SQL Query Result Set
   ****************************************************************************************************/

	private volatile Thread          executeQueryThread = null;
	/**
	 * Set by cancelQueryExecution and reset when parsing or execution ends, so the error handlers
	 * can tell a user cancel from other failures that carry the same error code.
	 * executeQueryThread is volatile because the worker thread polls it after each statement while
	 * the event thread clears it to cancel.
	 */
	private volatile boolean         queryCancelled = false;

    /**
     * Nine page numbers fit in the offset combo box; the pivot, 9 / 2 + 1 = 5, is the slot the
     * selected page sits in once the window scrolls, so page 12 of 30 offers pages 8 to 16.
     */
    static int                       DEFAULT_PAGE_ARRAY_CNT = 9;
    static int                       DEFAULT_PAGE_PIVOT = (DEFAULT_PAGE_ARRAY_CNT / 2) + 1;
    /**
     * Page sizes offered by the limit combo box; rowCntOffset holds the page numbers currently
     * offered and is rebuilt by refreshResultToolbar.
     */
    static Integer[]                 rowCntLimit = {SQLQueryExecutor.ROW_PER_PAGE_MIN, SQLQueryExecutor.ROW_PER_PAGE_DEFAULT, SQLQueryExecutor.ROW_PER_PAGE_MEAN, SQLQueryExecutor.ROW_PER_PAGE_MAX};
    static Integer[]                 rowCntOffset = null;
	
	/**
	 * Limits loadScript checks, the second against the file length and the first against the
	 * longest line.
	 */
	final static int                 MAX_LINE_SIZE = 16384;
	final static int                 MAX_SCRIPT_SIZE = 102400;
	
	/**
	 * Value shown by the View Data dialog, kept in a field so the deferred Runnable in
	 * showViewPropertyDialog can read it.
	 */
	Object cellValue;

	/*************************************************************************************************
                                             implements OpDisplayerI
    **************************************************************************************************/

    public String getName() { return "SQL Query Analyzer"; }
    public ImageIcon getIcon() { return EMUiResources.getSqlIcon(); }

    /**
     * Stores the outgoing object's script, messages and tab before switching, then loads the new
     * one. The pane is brought forward on a switch or when it is hidden, so selecting the same
     * object again only shows it.
     */
    public void setCurrent(OpTreeObject object) {
    	boolean load = false;
        if (current != object) {
        	if (current != null) {
        		saveContextInfo();
        	}
            current = (SQLAnalyzerTreeObject)object;
    		restoreContextInfo();
    		load = true;
        }
		if (load || ! EnterpriseManagerPanel.dataSQLPanel.isShowing()) {
	        EnterpriseManagerFrame.showSelectedPane(EnterpriseManagerPanel.dataSQLPanel);
        }
    }
    
    /**
     * Stores script, messages and the selected tab only; snapshot and namespace are stored by
     * saveSqlEditor.
     */
    void saveContextInfo() {
        current.setSqlEditorQueryScript(EMDataSQLPanel.dataSQLEditorText.getText());
        current.setSqlEditorQueryExecutionMessages(EMDataSQLPanel.dataSQLMessageText.getText());
        current.visibleTab = EMDataSQLPanel.dataSQLTabbedPane.getSelectedIndex();
    }
    
    /**
     * showSqlEditor reads current, so current has to be the new object first, as setCurrent
     * arranges.
     */
    void restoreContextInfo() {
    	showSqlEditor();
		EMDataSQLPanel.dataSQLTabbedPane.setSelectedIndex(current.visibleTab);
    }

    /**
     * Records the clicked cell for the View Data... item and returns the same shared menu for any
     * cell.
     */
    public JPopupMenu getPopupMenu(int row, int col) {
        selectedRow = row;
        selectedCol = col;
        return resultTableMenu;
    }

    /**
     * Builds one Help submenu: a null entry becomes a separator, and any other entry becomes an
     * item whose action command is its label, which HelpAction passes on as the help topic.
     * {"Call", null, "Return"} gives Call, a separator, Return.
     */
    static void SQLHelpSubMenu(JMenu parent, String title, String[] items) {
    	JMenu subMenu = new JMenu(title);
        parent.add(subMenu);
        for (int i = 0; i < items.length; i++) {
        	if (items[i] == null) {
            	subMenu.add(new JSeparator());
        	} else {
            	JMenuItem item = new JMenuItem(items[i]);
            	subMenu.add(item);
            	item.setActionCommand(item.getText());
            	item.addActionListener(helpAction);
        	}
        }
    }
    
    /**
     * The action command carries the template text; since the item is not one of
     * resultFormatItems, actionPerformedFromMenuItem inserts that text at the caret and replaces
     * any selection.
     */
    static void SQLTemplateItem(JMenu parent, String title, String text) {
    	JMenuItem item = new JMenuItem(title);
        item.setActionCommand(text);
        item.addActionListener(displayer);
        parent.add(item);
    }
    

 	/**
 	 * Builds everything once and returns the shared instance; later calls return it unchanged.
 	 * Order matters here: the editor pane must exist before its listeners and key bindings,
 	 * helpAction before the Help submenus, and displayer before any SQLTemplateItem call.
 	 */
 	public static SQLAnalyzerDisplayer init() {
	    if (displayer == null) {
	    	 displayer = new SQLAnalyzerDisplayer();
	    	 // Windows gets the two-character separator seed for the caret scan, other platforms
	    	 // the one-character one.
	    	 displayer.caretPositionStep = EnterpriseManagerFrame.isWindows ? CARET_STEP_2 : CARET_STEP_1;
	    	 displayer.caretPositionNewLine = EnterpriseManagerFrame.isWindows ? CARET_NEWLINE_2 : CARET_NEWLINE_1;

	    	 EMDataSQLPanel.dataSQLEditorText = new JTextPane();
	    	 EMDataSQLPanel.dataSQLEditorText.setEditorKit(new StyledEditorKit());
	    	 EMDataSQLPanel.dataSQLEditorText.setEditable(true);
	    	 PreferencesDisplayer.init().registerEditorWindow(EMDataSQLPanel.dataSQLEditorText); 
	         // The undo handler receives the editor's input map before the document that uses it
	         // is installed.
	         InputMap inputMap = EMDataSQLPanel.dataSQLEditorText.getInputMap();
	         UndoEditHandler undoHandler = new UndoEditHandler(inputMap); 
	         sqlDocument = new SQLHighlighterDocument(undoHandler);
	    	 EMDataSQLPanel.dataSQLEditorText.setStyledDocument(sqlDocument);
	    	 EMDataSQLPanel.dataSQLEditorScrollPane.setViewportView(EMDataSQLPanel.dataSQLEditorText);

	    	 PreferencesDisplayer.init().registerMessageWindow(EMDataSQLPanel.dataSQLMessageText);
	    	 PreferencesDisplayer.init().registerResultWindow(EnterpriseManagerFrame.viewPropertyTextArea); 

	    	 // Listeners for the SQL Editor
	    	 EMDataSQLPanel.dataSQLEditorText.addCaretListener(displayer);
	    	 EMDataSQLPanel.dataShowHideTreeButton.addActionListener(displayer);
	    	 EMDataSQLPanel.newSqlEditorButton.addActionListener(displayer);
	    	 EMDataSQLPanel.loadScriptButton.addActionListener(displayer);
	    	 EMDataSQLPanel.saveButton.addActionListener(displayer);
	    	 EMDataSQLPanel.saveAllButton.addActionListener(displayer);
	    	 EMDataSQLPanel.clearSqlEditorButton.addActionListener(displayer);
	    	 EMDataSQLPanel.chooseFormatArrowButton.addActionListener(displayer);
	    	 EMDataSQLPanel.clearSqlMsgButton.addActionListener(displayer);
	    	 EMDataSQLPanel.sqlEditorShowHideLinesButton.addActionListener(displayer);
	    	 EMDataSQLPanel.parseQueryButton.addActionListener(displayer);
	    	 EMDataSQLPanel.previousQueryButton.addActionListener(displayer);
	    	 EMDataSQLPanel.executeQueryButton.addActionListener(displayer);
	    	 EMDataSQLPanel.nextQueryButton.addActionListener(displayer);
	    	 EMDataSQLPanel.cancelQueryButton.addActionListener(displayer);
	    	 EMDataSQLPanel.dataSQLFromSnapshotComboBox.addActionListener(displayer);
	    	 EMDataSQLPanel.dataSQLNsComboBox.addActionListener(displayer);
	    	 EMDataSQLPanel.dataSQLResultLimitComboBox.addActionListener(displayer);
	    	 EMDataSQLPanel.dataSQLResultOffsetComboBox.addActionListener(displayer);
	    	 EMDataSQLPanel.dataSQLResultPreviousButton.addActionListener(displayer);
	    	 EMDataSQLPanel.dataSQLResultNextButton.addActionListener(displayer);
	    	 // Listeners for the SQL Results format popup 
	    	 EMDataSQLPanel.chooseFormatArrowButton.addMouseListener(displayer);
	    	 // Listeners for the SQL Editor popup menu
	    	 EMDataSQLPanel.dataSQLEditorText.addMouseListener(displayer);

	    	 // Listener for the View Data ... dialog
	    	 EnterpriseManagerFrame.viewPropertyCloseButton.addActionListener(displayer);

	    	 // Captured before any toggling, so it is the editor's default border, the reference
	    	 // showHideSqlEditorLines compares against.
	    	 sqlEditorTextPlainBorder = EMDataSQLPanel.dataSQLEditorText.getBorder();

	    	 Border lineBorder = new LineNumberedBorder(LineNumberedBorder.LEFT_SIDE, LineNumberedBorder.LEFT_JUSTIFY);
	    	 sqlEditorTextLinedBorder = BorderFactory.createCompoundBorder(sqlEditorTextPlainBorder, lineBorder);
	    	 
	    	 // Init the SQL Results "View Data..." popup menu
	    	 resultTableMenu = new JPopupMenu();
	    	 viewDataItem= new JMenuItem("View Data...");
	    	 viewDataItem.addActionListener(displayer);
	    	 resultTableMenu.add(viewDataItem);
	    	 
	    	 // init the Run and Parse SQL Query keyboard shortcuts
	         AbstractAction executeQueryAction = new AbstractAction() {
	             private static final long serialVersionUID = 1282886631128541936L;

	             // Both bound keystrokes reach this action. Plain F5 has no modifiers and runs the
	             // query, but only while Execute is enabled, so a query already running is not
	             // started again. Ctrl+F5, or Shift+F5 on Linux, carries a modifier and parses
	             // instead.
	             public void actionPerformed(ActionEvent e) {
	                 int modifiers = e.getModifiers();
	                 if (modifiers > 0) {
	                	 displayer.actionPerformedFromButton(EMDataSQLPanel.parseQueryButton);
	                 }
	                 else if (EMDataSQLPanel.executeQueryButton.isEnabled()) displayer.actionPerformedFromButton(EMDataSQLPanel.executeQueryButton);
	             }
	     	};
	     	String shortCut = "F5";
	     	String shortCut2 = EnterpriseManagerFrame.isLinux ? "shift F5" :  "control F5";
	     	String shortCutLabel = EnterpriseManagerFrame.isLinux ? "(Shift+F5)" : "(Ctrl+F5)";

	     	// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes the keys fire while focus is in the editor
	     	// or a component inside it; each keystroke maps to an action key of the same name, and
	     	// both keys share executeQueryAction.
	     	EMDataSQLPanel.dataSQLEditorText.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(shortCut), shortCut);
	    	EMDataSQLPanel.dataSQLEditorText.getActionMap().put(shortCut, executeQueryAction);
	    	EMDataSQLPanel.dataSQLEditorText.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(shortCut2), shortCut2);
	    	EMDataSQLPanel.dataSQLEditorText.getActionMap().put(shortCut2, executeQueryAction);

	    	// update the Parse & Run Query tooltips
	     	StringBuilder sb = new StringBuilder("");
	     	// Appends the key to the existing tooltips, giving "<tooltip> (F5)" for Execute and
	     	// "<tooltip> (Ctrl+F5)" or "(Shift+F5)" for Parse.
	     	sb.append(EMDataSQLPanel.executeQueryButton.getToolTipText());
	     	sb.append(" (");
	     	sb.append(shortCut);
	     	sb.append(")");
	    	EMDataSQLPanel.executeQueryButton.setToolTipText(sb.toString());
	     	sb.setLength(0);
	     	sb.append(EMDataSQLPanel.parseQueryButton.getToolTipText());
	     	sb.append(" ");
	     	sb.append(shortCutLabel);
	    	EMDataSQLPanel.parseQueryButton.setToolTipText(sb.toString());
	    	
	    	JMenuItem item = null;

	    	// Init the SQL Result Format popup menu
	        
	    	EMDataSQLPanel.dataSQLResultScrollPane.getViewport().setBackground(Color.white);

	    	resultFormatMenu = new JPopupMenu();
	        // Both arrays are indexed by format code; slots 0 and 5 stay null because no menu item
	        // is made for them.
	        resultFormatTipText = new String[MAX_OUTPUT_FORMAT];
	        resultFormatItems = new JMenuItem[MAX_OUTPUT_FORMAT];
	        JMenu gridFormatMenu = new JMenu("Results in grid");
	        gridFormatMenu.setIcon(EMUiResources.getResultGridIcon());
	        resultFormatMenu.add(gridFormatMenu);
	        item = new JMenuItem("Object/Table View", EMUiResources.getResultGridObjectTableIcon());
	    	item.addActionListener(displayer);
	    	gridFormatMenu.add(item);
	    	// Storing the item under its code is what lets actionPerformedFromMenuItem map a click
	    	// back to a format.
	    	resultFormatItems[TABLE_AND_OBJECT_OUTPUT_FORMAT] = item;
	    	resultFormatTipText[TABLE_AND_OBJECT_OUTPUT_FORMAT] = new String("Set Grid mode results (Object/Table View)");
	    	item = new JMenuItem("Table View", EMUiResources.getResultGridTableIcon());
	    	item.addActionListener(displayer);
	    	gridFormatMenu.add(item);
	    	resultFormatItems[TABLE_OUTPUT_FORMAT] = item;
	    	resultFormatTipText[TABLE_OUTPUT_FORMAT] = new String("Set Grid mode results (Table View)");
	    	item = new JMenuItem("Results to file...", EMUiResources.getResultFileIcon());
	    	item.addActionListener(displayer);
	    	resultFormatMenu.add(item);
	    	resultFormatItems[FILE_OUTPUT_FORMAT] = item;
	    	resultFormatTipText[FILE_OUTPUT_FORMAT] = new String("Set results to File");
	    	item = new JMenuItem("Results in text", EMUiResources.getResultTextIcon());
	    	item.addActionListener(displayer);
	    	resultFormatMenu.add(item);
	    	resultFormatItems[TEXT_OUTPUT_FORMAT] = item;
	    	resultFormatTipText[TEXT_OUTPUT_FORMAT] = new String("Set Text mode result");

	    	// The initial tooltip matches the default outputFormat, table-and-object.
	    	EMDataSQLPanel.sqlResultFormatLabel.setToolTipText(resultFormatTipText[TABLE_AND_OBJECT_OUTPUT_FORMAT]);
	        
	        // Init the SQL Editor popup menu 
	        sqlEditorMenu = new JPopupMenu();
	        helpAction =  new HelpAction();
	        JMenu subMenu = new JMenu("Data Definition Templates");
	        sqlEditorMenu.add(subMenu);
	        SQLTemplateItem(subMenu, "Create Namespace", "CREATE NAMESPACE <Ns_Name>.<Sub_Ns_Name>;");
	        subMenu.add(new JSeparator());
	        SQLTemplateItem(subMenu, "Create Class Basic", "CREATE CLASS <Class_Name> (\n" + 
	        		"   <Attribute1> <Type1>,\n" + "   <Attribute2> <Type2> NOT NULL,\n" + "   <Attribute3> <Type3> DEFAULT <Literal> NOT NULL\n" + ");");
	        SQLTemplateItem(subMenu, "Create Class with Unique Constraint", "CREATE CLASS <Class_Name> (\n" + 
	        		"   <Attribute1> <Type1>,\n" + "   <Attribute2> <Type2> NOT NULL,\n" + 
	        		"   CONSTRAINT <Constraint_Name> UNIQUE (<Attribute1>)\n" + ");");
	        SQLTemplateItem(subMenu, "Create Class with Inheritance", "CREATE CLASS <Class_Name> UNDER <Super_Class_Name> (\n" + 
	        		"   <Attribute1> <Type1>,\n" + "   <Attribute2> <Type2> NOT NULL,\n" + "   <Attribute3> <Type3> DEFAULT <Literal> NOT NULL\n" + ");");
	        SQLTemplateItem(subMenu, "Create Class with Relationships", "CREATE CLASS <Class1> (\n" + 
	        		"   <Attribute1> <Type1>,\n" + "   <Relationship1> REFERENCES SET (<Class2>),\n" + 
	        		"   <Relationship2> REFERENCES SET (<Class2>)\n" + "      INVERSE <Class2>.<Relationship4>\n" + ");\n" +
	        		"CREATE CLASS <Class2> (\n" + "   <Attribute2> <Type2>,\n" + 
	        		"   <Relationship3> REFERENCES LIST (<Class3>),\n" + 
	        		"   <Relationship4> REFERENCES LIST (<Class1>)\n" + "      INVERSE <Class1>.<Relationship2>\n" + ");");
	        subMenu.add(new JSeparator());
	        SQLTemplateItem(subMenu, "Create Static Method", "CREATE STATIC METHOD <Method_Name> (\n" + 
	        		"   <Parameter1> <Type1>,\n" + "   <Parameter2> <Type2>)\n" + 
	        		"RETURNS <Type>\n" + "FOR <Class_Name>\n" + "--\n" + "-- Describe your method here\n" + "--\n" + 
	        		"BEGIN\n" + "   DECLARE <Variable> <Type> DEFAULT <Literal>;\n" + "   RETURN <Variable>;\n" + "END;");
	        SQLTemplateItem(subMenu, "Create Instance Method", "CREATE INSTANCE METHOD <Method_Name> (\n" + 
	        		"   <Parameter1> <Type1>,\n" + "   <Parameter2> <Type2>)\n" + "RETURNS <Type>\n" + "FOR <Class_Name>\n" + 
	        		"BEGIN\n" + "   DECLARE <Variable> <Type> DEFAULT <Literal>;\n" + "   RETURN <Variable>;\n" + "END;");
	        subMenu.add(new JSeparator());
	        SQLTemplateItem(subMenu, "Create Index", "CREATE INDEX <Index_Name> ON <Class_Name> (\n" + 
	        		"   <Attribute1> ASC,\n" + "   <Attribute2> DESC\n" + ");");
	        SQLTemplateItem(subMenu, "Create Unique Index", "CREATE UNIQUE INDEX <Index_Name> ON <Class_Name> (\n" + 
	        		"   <Attribute1> ASC,\n" + "   <Attribute2> DESC\n" + ");");
	        SQLTemplateItem(subMenu, "Create Entry Point Dictionary", "CREATE ENTRY_POINT DICTIONARY <Dictionary_Name>\n" + 
	        		"   ON <Class_Name> (<Attribute>)\n" + "   MAKE_ENTRY \"make-full-text-entry\";");
	        
	        subMenu = new JMenu("Data Access Templates");
	        sqlEditorMenu.add(subMenu);
	        SQLTemplateItem(subMenu, "Select Basic", "SELECT c.*\n" + "   FROM <Class> c\n" + "   WHERE c.<Attribute1> >= <Literal1>\n" + 
	        		"   AND c.<Attribute2> = <Literal2>;");
	        SQLTemplateItem(subMenu, "Select with Join", "SELECT c.*, d.*\n" + "   FROM <Class1> c\n" + 
	        		"   JOIN <Class2> d ON c.<Relationship1> = d.Oid\n" + "   WHERE c.<Attribute1> = <Literal1>;");
	        SQLTemplateItem(subMenu, "Select with Group By", "SELECT c.<Attribute1>, SUM (c.<Attribute2>)\n" + "   FROM <Class> c\n" + 
	        		"   WHERE c.<Attribute1> >= <Literal1>\n" + "   GROUP BY c.<Attribute1>\n" + "   HAVING SUM(c.<Attribute2>) > <Literal2>;");
	        SQLTemplateItem(subMenu, "Select Filtered", "SELECT FILTERED c.<Attribute1>, c.<Relationship1>.<Attribute12>\n" + 
	        		"   FROM <Class> c\n" + "   WHERE c.<Attribute1> >= <Literal1>\n" +
	        		"   AND c.<Relationship1>.<Attribute12> = <Literal2>;");
	        SQLTemplateItem(subMenu, "Select Unfiltered", "SELECT UNFILTERED c.<Attribute1>, c.<Relationship1>.<Attribute12>\n" + 
	        		"   FROM <Class> c\n" + "   WHERE c.<Attribute1> >= <Literal1>\n" +
	        		"   AND c.<Relationship1>.<Attribute12> = <Literal2>;");
	        SQLTemplateItem(subMenu, "Select Parallel", "SELECT PARALLEL(<degree_of_parallelism>)\n       FILTERED c.<Attribute1>, c.<Relationship1>.<Attribute12>\n" + 
	        		"   FROM <Class> c\n" + "   WHERE c.<Attribute1> >= <Literal1>\n" +
	        		"   AND c.<Relationship1>.<Attribute12> = <Literal2>;");
	        subMenu.add(new JSeparator());
	        SQLTemplateItem(subMenu, "Between", "<Attribute> BETWEEN <Literal1> AND <Literal2>");
	        SQLTemplateItem(subMenu, "Like", "<Attribute> LIKE 'abc%'");
	        SQLTemplateItem(subMenu, "Like Escape", "<Attribute> LIKE 'a\\%bc' ESCAPE '\\'");
	        SQLTemplateItem(subMenu, "All", "ALL <Relationship> IN <Relationship or Selection>");
	        SQLTemplateItem(subMenu, "Any", "ANY <Relationship> IN <Relationship or Selection>");
	        SQLTemplateItem(subMenu, "Is Null", "<Attribute> IS NULL");
	        SQLTemplateItem(subMenu, "Is Default", "<Attribute> IS DEFAULT");
	        SQLTemplateItem(subMenu, "Is Of", "<FROM-Class Alias> IS OF (<Class_Name>)");
	        SQLTemplateItem(subMenu, "Entry Point", "ENTRY_POINT(<Dictionary_Name>) = <Literal>");
	        SQLTemplateItem(subMenu, "Entry Point Like", "ENTRY_POINT(<Dictionary_Name>) LIKE 'abc%'");
	        subMenu.add(new JSeparator());
	        SQLTemplateItem(subMenu, "Call Static Method", "CALL <Class_Name>::<Method_Name> (\n" + "   <Literal1>,\n" + "   <Literal2>);");
	        
	        subMenu = new JMenu("Data Modification Templates");
	        sqlEditorMenu.add(subMenu);
	        SQLTemplateItem(subMenu, "Insert Basic", "INSERT INTO <Class_Name> (\n" + "   <Attribute1>,\n" + 
	        		"   <Attribute2>)\n" + "VALUES (\n" + "   <Literal1>,\n" + "   <Literal2>);");
	        SQLTemplateItem(subMenu, "Insert Relationship", "SELECT REF(c) FROM <Class_Name1> c\n" + 
	        		"   WHERE c.<Attribute1> = <Literal1>\n" + "   INTO Objs;\n" + "INSERT INTO <Class_Name2> (\n" + "   <Attribute2>,\n" + 
	        		"   <Relationship2>)\n" + "VALUES (\n" + "   <Literal2>,\n" + "   Objs);");
	        subMenu.add(new JSeparator());
	        SQLTemplateItem(subMenu, "Update Basic", "UPDATE <Class_Name>\n" + "   SET <Attribute1> = <Literal1>,\n" + 
	        		"       <Attribute2> = <Literal2>\n" + "   WHERE <Attribute3> = <Literal3>;");
	        SQLTemplateItem(subMenu, "Update Relationship", "SELECT REF(c) FROM <Class_Name1> c\n" + 
	        		"   WHERE c.<Attribute1> = <Literal1>\n" + "   INTO Objs;\n" + "UPDATE <Class_Name2>\n" + 
	        		"   SET <Attribute2> = <Literal2>,\n" + "       <Relationship2> = SELECTION (<Relationship2>, Objs)\n" + 
	        		"   WHERE <Attribute3> = <Literal3>;");
	        subMenu.add(new JSeparator());
	        SQLTemplateItem(subMenu, "Delete", "DELETE FROM <Class_Name>\n       WHERE <Attribute> = <Literal>;");

	        subMenu = new JMenu("Procedure and Control Templates");
	        sqlEditorMenu.add(subMenu);
	        SQLTemplateItem(subMenu, "Declare", "DECLARE <Variable1> <Type1> DEFAULT <Literal1>;\n" + "DECLARE <Variable2> <Type2>;");
	        SQLTemplateItem(subMenu, "Declare Object", "DECLARE <Object Variable> <Class_Name>;");
	        SQLTemplateItem(subMenu, "Declare Object Selection", "DECLARE <Selection Variable> SELECTION(<Class_Name>);");
	        SQLTemplateItem(subMenu, "Set Assignment", "SET <Variable> = <Literal|Expression>;");
	        subMenu.add(new JSeparator());
	        SQLTemplateItem(subMenu, "If .. Then", "IF <Conditional Expression> THEN\n" + "   <Statement1>;\n" + "ELSE\n" + 
	        		"   <Statement2>;\n" + "END IF;");
	        SQLTemplateItem(subMenu, "If .. Elseif", "IF <Conditional Expression1> THEN\n" + "   <Statement1>;\n" + "ELSEIF <Conditional Expression2> THEN\n" + 
	        		"   <Statement2>;\n" + "ELSE\n" + "   <Statement3>;\n" + "END IF;");
	        SQLTemplateItem(subMenu, "For", "FOR <Object Variable> AS\n" + "   SELECT REF(c) FROM <Class> c WHERE <Predicates>\n" + "DO\n" + 
	        		"   <Statement1>;\n" + "   <Statement2>;\n" + "END FOR;");
	        SQLTemplateItem(subMenu, "While", "WHILE <Conditional Expression> DO\n" + "   <Statement1>;\n" + "   <Statement2>;\n" + 
	        		"END WHILE;");
	        SQLTemplateItem(subMenu, "Loop", "theLoop:\n" + "LOOP\n" + "   <Statement1>;\n" + "   IF <Conditional Expression> THEN;\n" + 
	        		"      LEAVE theLoop;\n" + "   END IF;\n" + "   <Statement2>;\n" + "END LOOP theLoop;");
	        SQLTemplateItem(subMenu, "Iterate", "theLoop:\n" + "WHILE <Conditional Expression1> DO\n" + 
	        		"   IF <Conditional Expression2> THEN;\n" + "      ITERATE theLoop;\n" + "   END IF;\n" + 
	        		"   <Statements skipped by ITERATE>;\n" + "END WHILE;");
	        SQLTemplateItem(subMenu, "Leave", "theLoop:\nWHILE <Conditional Expression1> DO\n" + 
	        		"   <Statement1>;\n" + "   IF <Conditional Expression2> THEN;\n" + "      LEAVE theLoop;\n" + "   END IF;\n" + 
	        		"   <Statement2>;\n" + "END WHILE;");
	        subMenu.add(new JSeparator());
	        SQLTemplateItem(subMenu, "Continue Handler", "DECLARE CONTINUE HANDLER FOR <exception conditions>\n  <SQL statement>;");
	        SQLTemplateItem(subMenu, "Exit Handler", "DECLARE EXIT HANDLER FOR <exception conditions>\n  <SQL statement>;");
	        SQLTemplateItem(subMenu, "Declare Exception", "DECLARE <exception-name> CONDITION;");
	        SQLTemplateItem(subMenu, "Declare Exception with Code", "DECLARE <exception-name> CONDITION FOR <user-exception-code>;");
	        SQLTemplateItem(subMenu, "Signal", "SIGNAL <exception_name>;");
	        SQLTemplateItem(subMenu, "Signal with Message", "SIGNAL <exception_name> SET MESSAGE_TEXT = <text message>;");
	        SQLTemplateItem(subMenu, "Resignal", "RESIGNAL;");

	        subMenu = new JMenu("Debugging Methods");
	        sqlEditorMenu.add(subMenu);
	        SQLTemplateItem(subMenu, "Print", "PSM_OUTPUT.Print(<expression>);\n");
	        SQLTemplateItem(subMenu, "Print Line", "PSM_OUTPUT.Print_line(<expression>);\n");
	        SQLTemplateItem(subMenu, "Print Variable", "PSM_OUTPUT.Print_variable(<Object Variable>);\n");
	        SQLTemplateItem(subMenu, "Enable Print", "PSM_OUTPUT.Enable();\n");
	        SQLTemplateItem(subMenu, "Disable Print", "PSM_OUTPUT.Disable();\n");
	    
	        subMenu = new JMenu("Data Types Templates");
	        sqlEditorMenu.add(subMenu);
	        // Simple types
	        SQLTemplateItem(subMenu, "BOOLEAN", "BOOLEAN");
	        SQLTemplateItem(subMenu, "DATE", "DATE");
	        SQLTemplateItem(subMenu, "INTEGER", "INTEGER");
	        SQLTemplateItem(subMenu, "NUMERIC", "NUMERIC(19,2)");
	        SQLTemplateItem(subMenu, "TIMESTAMP", "TIMESTAMP");
	        SQLTemplateItem(subMenu, "VARCHAR", "VARCHAR(32)");
	        subMenu.add(new JSeparator());
	        JMenu moreTypesMenu = new JMenu("Other Simple Types");
	        subMenu.add(moreTypesMenu);
	        SQLTemplateItem(moreTypesMenu, "BIGINT", "BIGINT");
	        SQLTemplateItem(moreTypesMenu, "BYTE", "BYTE");
	        SQLTemplateItem(moreTypesMenu, "CHAR", "CHAR");
	        SQLTemplateItem(moreTypesMenu, "DOUBLE", "DOUBLE");
	        SQLTemplateItem(moreTypesMenu, "FLOAT", "FLOAT");
	        SQLTemplateItem(moreTypesMenu, "INTERVAL", "INTERVAL");
	        SQLTemplateItem(moreTypesMenu, "LONG", "LONG");
	        SQLTemplateItem(moreTypesMenu, "NVARCHAR", "NVARCHAR(32)");
	        SQLTemplateItem(moreTypesMenu, "REAL", "REAL");
	        SQLTemplateItem(moreTypesMenu, "SHORT", "SHORT");
	        SQLTemplateItem(moreTypesMenu, "SMALLINT", "SMALLINT");
	        SQLTemplateItem(moreTypesMenu, "STRING", "STRING");
	        SQLTemplateItem(moreTypesMenu, "STRING UTF16", "STRING CHARACTER SET UTF16");
	        SQLTemplateItem(moreTypesMenu, "TINYINT", "TINYINT");
	        subMenu.add(new JSeparator());
	        // Media 
	        JMenu mediaTypesMenu = new JMenu("Media Types");
	        subMenu.add(mediaTypesMenu);
	        SQLTemplateItem(mediaTypesMenu, "AUDIO", "AUDIO");
	        SQLTemplateItem(mediaTypesMenu, "BLOB", "BLOB");
	        SQLTemplateItem(mediaTypesMenu, "BYTES", "BYTES");
	        SQLTemplateItem(mediaTypesMenu, "CLOB", "CLOB");
	        SQLTemplateItem(mediaTypesMenu, "CLOB UTF16", "CLOB CHARACTER SET UTF16");
	        SQLTemplateItem(mediaTypesMenu, "IMAGE", "IMAGE");
	        SQLTemplateItem(mediaTypesMenu, "TEXT", "TEXT");
	        SQLTemplateItem(mediaTypesMenu, "TEXT UTF16", "TEXT CHARACTER SET UTF16");
	        SQLTemplateItem(mediaTypesMenu, "VIDEO", "VIDEO");
	        subMenu.add(new JSeparator());
	        // LIST 
	        JMenu listTypesMenu = new JMenu("List Types");
	        subMenu.add(listTypesMenu);
	        SQLTemplateItem(listTypesMenu, "LIST(BOOLEAN)", "LIST(BOOLEAN)");
	        SQLTemplateItem(listTypesMenu, "LIST(DATE)", "LIST(DATE)");
	        SQLTemplateItem(listTypesMenu, "LIST(DOUBLE)", "LIST(DOUBLE)");
	        SQLTemplateItem(listTypesMenu, "LIST(FLOAT)", "LIST(FLOAT)");
	        SQLTemplateItem(listTypesMenu, "LIST(INTEGER)", "LIST(INTEGER)");
	        SQLTemplateItem(listTypesMenu, "LIST(INTERVAL)", "LIST(INTERVAL)");
	        SQLTemplateItem(listTypesMenu, "LIST(LONG)", "LIST(LONG)");
	        SQLTemplateItem(listTypesMenu, "LIST(NUMERIC)", "LIST(NUMERIC(19,2))");
	        SQLTemplateItem(listTypesMenu, "LIST(SHORT)", "LIST(SHORT)");
	        SQLTemplateItem(listTypesMenu, "LIST(STRING)", "LIST(STRING)");
	        SQLTemplateItem(listTypesMenu, "LIST(STRING UTF16)", "LIST(STRING CHARACTER SET UTF16)");
	        SQLTemplateItem(listTypesMenu, "LIST(TIMESTAMP)", "LIST(TIMESTAMP)");
	        subMenu.add(new JSeparator());
	        // ANY 
	        item = new JMenuItem("ANY");
		    item.setActionCommand(item.getText());
		    item.addActionListener(displayer);
	        subMenu.add(item);

	        subMenu = new JMenu("Literal Examples");
	        sqlEditorMenu.add(subMenu);
	        // Simple types
	        SQLTemplateItem(subMenu, "BOOLEAN", "TRUE");
	        SQLTemplateItem(subMenu, "NUMERIC", "12.3");
	        SQLTemplateItem(subMenu, "FLOAT", "12.34E-2");
	        SQLTemplateItem(subMenu, "DOUBLE", "56.78E-3");
	        SQLTemplateItem(subMenu, "DATE", "DATE '2004-12-31'");
	        SQLTemplateItem(subMenu, "TIMESTAMP", "TIMESTAMP '2004-12-31 12:34:56.999999'");
	        SQLTemplateItem(subMenu, "INTERVAL", "INTERVAL '-1 00:20:10'");
	        // String Types
	        subMenu.add(new JSeparator());
	        SQLTemplateItem(subMenu, "VARCHAR", "'abc''s'");
	        SQLTemplateItem(subMenu, "NVARCHAR", "N 'abcd'");
	        SQLTemplateItem(subMenu, "VARCHAR CHARACTER SET UTF16", "_UTF16 'abcd'");
	        // Media Types
	        subMenu.add(new JSeparator());
	        SQLTemplateItem(subMenu, "BYTES", "X '0A2F2EFF'");
	        SQLTemplateItem(subMenu, "IMAGE", "X '0A2F2EFF'");
	        SQLTemplateItem(subMenu, "TEXT", "'some text'");
	        // LIST 
	        subMenu.add(new JSeparator());
	        SQLTemplateItem(subMenu, "LIST(INTEGER)", "LIST(INTEGER) (12, -34)");
	        SQLTemplateItem(subMenu, "LIST(NUMERIC)", "LIST(NUMERIC(19,2)) (12.34, -56.78)");
	        SQLTemplateItem(subMenu, "LIST(DATE)", "LIST(DATE) (DATE '2004-01-01', , DATE '2004-01-02')");
	        SQLTemplateItem(subMenu, "LIST(NVARCHAR)", "LIST(NVARCHAR) (N 'abcd', N 'efgh')");
	        // SELECTION 
	        subMenu.add(new JSeparator());
	        SQLTemplateItem(subMenu, "SELECTION()", "SELECTION(sel1,sel2,sel3)");
	        // MtOid
	        subMenu.add(new JSeparator());
	        SQLTemplateItem(subMenu, "OID", "'0x10b5'");

	        sqlEditorMenu.add(new JSeparator());
	        
	        subMenu = new JMenu("Help");
	        sqlEditorMenu.add(subMenu);
	        
	        // Help items are built from these arrays by SQLHelpSubMenu; each label is the topic
	        // text sent to the help lookup.
	        SQLHelpSubMenu(subMenu, "Data Definition", 
	        		new String[] {"Create Namespace", "Alter Namespace", "Drop Namespace", "Set Current_namespace", null,
		    			"Create Class", "Alter Class", "Drop Class", null,
		    			"Create Method", "Drop Method", "Compile", null,
		    			"Create Index", "Drop Index", null,
		    			"Create Entry Point", "Drop Entry Point"} );
	        SQLHelpSubMenu(subMenu, "Procedures and Control Statements",
	        		new String[] {"Call", "Return", null, "Declare", "Set Assignment", "Object Cast", null,
	        			"If", "For", "Loop", "While", "Repeat", "Leave", "Iterate", null,
	        			"Begin", "Block statement", null, "Handler", "User Exception", "Signal", "Resignal"} );
	        SQLHelpSubMenu(subMenu, "Debugging SQL Methods", new String[] {"psm_output"} );
		    subMenu.add(new JSeparator());
	        SQLHelpSubMenu(subMenu, "Data Access", 
	        		new String[] {"Select", "From", "Where", "Expression", null, "Group By", "Order By", null,
		    			"Filtered", "Unfiltered", "Distinct", "Join", null, "Parallel", null, "Oid", "Ref" } );
	        SQLHelpSubMenu(subMenu, "Attributes & Relationships",
		    		new String[] {"Attribute Types", "Simple Types", "List Types", "Large Object Types", "Timestamp", null,
		    			"Relationship", "Count Relationship"} );
	        SQLHelpSubMenu(subMenu, "Pseudo Columns",  
	        		new String[] {"MtOid", "MtClassName", "MtClassOid", "MtFullClassName", "MtFullName",
		    			"MtAllAttributes", "MtAllRelationships", "MtAllSubclasses", "MtAllSuperclasses",
		    			"MtAllInverseRelationships", "MtAllMethods", "MtAllSubnamespaces"} );
	        SQLHelpSubMenu(subMenu, "Predicates",  
	        		new String[] {"Comparison", "Between", "In", null, "Is Of", "Is Null", "Is Default", null,
		    			"Like", "Escape", null, "Entry_point" } );
		    subMenu.add(new JSeparator());
	        SQLHelpSubMenu(subMenu, "Transactions", new String[] {"Set Transaction", "Commit", "Rollback"} );
	        SQLHelpSubMenu(subMenu, "Data Modification", new String[] {"Insert", "Update", "Delete"} );
	        subMenu.add(new JSeparator());
	        SQLHelpSubMenu(subMenu, "Expressions", new String[] {"Coalesce", "Nullif"} );
	        subMenu.add(new JSeparator());
	        SQLHelpSubMenu(subMenu, "String Functions", 
	        		new String[] {"Length", null, "Concat", "Instr", "Locate", "Replace", "Replicate", "Reverse", "Substr", null, 
	        			"Left", "Right", null, "Lpad", "Rpad", null, "Ltrim", "Rtrim", "Trim", null,
		    			"Lower", "Upper"} );
	        SQLHelpSubMenu(subMenu, "List Functions", 
	        		new String[] {"List", null, "List Count", "List Avg", "List Min", "List Max", "List Sum", null,
	        			"Element", "Sublist" } );
	        SQLHelpSubMenu(subMenu, "Set Functions", new String[] {"Count", "Avg", "Min", "Max", "Sum"} );
	        SQLHelpSubMenu(subMenu, "Date and Time Functions", new String[] {"Extract", "Current_date", "Current_timestamp"} );
	        SQLHelpSubMenu(subMenu, "Numeric Functions",  
	        		new String[] {"abs", "acos", "asin", "atan", "atan2", "ceiling", "cos", "cot", "degrees", 
	        			"exp", "floor", "ln", "log10", "log2", "log", "mod", "pi", "power", "radians", "round", "sign", "sin", "sqrt", "tan", "truncate" } );
	        SQLHelpSubMenu(subMenu, "Other Functions",  
	        		new String[] {"Operators", null, "Bit_count", null, "Value Cast" } );
	        SQLHelpSubMenu(subMenu, "System Defined Methods",  
	        		new String[] {"isMetaSchema", "isPredefinedObject" } );
		    subMenu.add(new JSeparator());
	        SQLHelpSubMenu(subMenu, "Selections", 
	        		new String[] {"Selection", "Into Selection", null, "Union", "Intersect", "Except", null, "Drop Selection", null,
	        			"Selection Add", "Selection Add_all", "Selection Clear", "Selection Contains", "Selection Count", 
		    			"Selection Get", "Selection Insert", "Selection Remove", "Selection Remove_at", 
		    			"Selection Remove_duplicates", "Selection Set"} );
		    subMenu.add(new JSeparator());
	        SQLHelpSubMenu(subMenu, "Options & Misc", 
	        		new String[] {"Set Current_namespace", "Set Connection_option", "Set Memory_quota"} );
	                
	        // The limit combo offers the rowCntLimit sizes; the paging toolbar stays hidden until
	        // refreshResultToolbar sees a result with rows.
	        EMDataSQLPanel.dataSQLResultLimitComboBox.setModel(new DefaultComboBoxModel<Integer>(rowCntLimit));
	        EMDataSQLPanel.dataSQLResultPanelToolbar.setVisible(false);
	        // Opens the paging gate and resets the remembered folders, so the first chooser of
	        // each kind starts from the database manager's default.
	        _isComponentEnabled = true;
	        statusMessage = null;
	        sqlScriptFilesDir = null;
	        csvFilesDir = null;
	        queryTimingEnabled = true;
	        viewPropertyImageLabel = new JLabel();
	        viewPropertyImageLabel.setHorizontalAlignment(SwingConstants.CENTER);
	        viewPropertyImageLabel.setVerticalAlignment(SwingConstants.CENTER);
	    }
        return displayer;
    }

	@Override
	public void caretUpdate(CaretEvent event) {
		// Only the caret dot feeds the line and column calculation.
		displayPositionInfo(event.getDot(), event.getMark());
	}

	protected void displayPositionInfo(final int dot, final int mark) {
		// The computation runs later on the event-dispatch thread and reads the editor text at
		// that moment.
		SwingUtilities.invokeLater(new Runnable(){
			public void run() {
				int line = 1;
				int column = 0;
				String text = EMDataSQLPanel.dataSQLEditorText.getText();
				int pos = 0;
				int eol = 0;
				int pos1 = 0;
				int pos2 = 0;
				int cnt1 = 0;
				int step = SQLAnalyzerDisplayer.this.caretPositionStep;
				while(eol - pos2 < dot) {
					// A "\r\n" is searched for first; only when none remains from pos1 does the
					// scan look for a bare "\n".
					eol = text.indexOf(CARET_NEWLINE_2, pos1); // scan for windows line separator 
					if (eol == -1) {  // no windows line separator found
						eol = text.indexOf(CARET_NEWLINE_1, pos1); // scan for Linux line separator 
						step = CARET_STEP_1;
				        pos2 = pos;
				        cnt1++;
					} else {
						step = CARET_STEP_2;
						pos2 = pos;
				        // pos grows by one for each "\r\n" found, so subtracting it from a text
				        // offset discounts the extra character of each such separator before
				        // comparing with the caret offset.
				        pos++; 
				        cnt1 += 2;
					}
			        // With no separator left, eol jumps past the caret so the loop condition
			        // fails; otherwise it moves to the first character after the separator.
			        eol = eol == -1 ? dot+cnt1 : eol+step; 
					// The separator ends at or before the caret, so the caret is on a later line:
					// count it and move the line start to just after the separator.
					if (eol-pos <= dot) {
						line++;
						pos2 = pos;
						pos1 = eol;
					}
				}
				// pos1 - pos2 is the current line's start in caret units, so the column counts
				// from 0.
				column = dot - (pos1 - pos2);
				EnterpriseManagerFrame.setStatusbarMsg(statusMessage + " - Line: "+line+ " Column: "+column);
			}
		});
		
	}

	/*
	 * ActionListener Implementation
	 */

	public void actionPerformed(ActionEvent event) {
		// Menu items, combo boxes and buttons each go to their own dispatcher; events from other
		// sources are ignored.
		Object source = event.getSource();
		if (source instanceof JMenuItem) {
			actionPerformedFromMenuItem((JMenuItem)source);
		}
		else if (source instanceof JComboBox) {
			actionPerformedFromComboBox(source);
		}
		else if (source instanceof JButton) {
			actionPerformedFromButton(source);
		}
	}

	void actionPerformedFromMenuItem(JMenuItem source) {
		// Handle popup menu action for the SQL Query Results
		if (source ==  viewDataItem) {
		    // -1 in either coordinate means no cell was recorded.
		    if (selectedRow != -1 && selectedCol != -1) {
	        	// Show the View Data dialog matching the column type
		        SQLQueryResult.ResultTable table = (SQLQueryResult.ResultTable)current.getSqlEditorResultComponent();
		        SQLQueryResult.QueryResultTableModel model = (SQLQueryResult.QueryResultTableModel)table.getModel();
		    	int mtType = model.getColumnMtType(selectedCol);
		    	// Column type codes 39, 5 and 7 go to the media save dialog, 6 to the image view,
		    	// and any other code to the text viewer.
		    	if (mtType == 39 || mtType == 5 || mtType == 7) {
		    		showViewMediaDialog(selectedRow, selectedCol);
		    	}
		    	else if (mtType == 6) {
		    		showViewImageDialog(selectedRow, selectedCol);
		    	} else showViewPropertyDialog(selectedRow, selectedCol);
		    }
		} else {
			int i = 0;
			// Linear search for the clicked item among the format items; null slots never match,
			// so i reaching MAX_OUTPUT_FORMAT means the item is a template.
			for (; i < MAX_OUTPUT_FORMAT && resultFormatItems[i] != source; i++);
			if (i < MAX_OUTPUT_FORMAT) {
				outputFormat = i;
			    EMDataSQLPanel.sqlResultFormatLabel.setIcon(resultFormatItems[i].getIcon());
		    	EMDataSQLPanel.sqlResultFormatLabel.setToolTipText(resultFormatTipText[i]);
			    // Tab 0, the results tab, takes the chosen format's icon, as does the format
			    // label.
			    EMDataSQLPanel.dataSQLTabbedPane.setIconAt(0, resultFormatItems[i].getIcon());
			} else	{
				// SQL Templates
				EMDataSQLPanel.dataSQLEditorText.replaceSelection(source.getActionCommand());
			}
		}
	}

	public void actionPerformedFromButton(Object source) {
		if (source == EMDataSQLPanel.dataShowHideTreeButton) {
			EnterpriseManagerFrame.showHideTree();
		}
		// Handle action from the newSqlEditorButton
        else if (source == EMDataSQLPanel.newSqlEditorButton) {
        	newSqlEditor();
		} 
		else if (source == EMDataSQLPanel.loadScriptButton) {
			loadScript();
		}
		else if (source == EMDataSQLPanel.saveButton) {
			saveCurrentQuery();
		}
		else if (source == EMDataSQLPanel.saveAllButton) {
			saveAllQueries();
		}
		else if (source == EMDataSQLPanel.clearSqlEditorButton) {
			clearSqlEditor();
		}
		else if (source == EMDataSQLPanel.clearSqlMsgButton) {
			clearSQLMessagesViewer();
		}
		else if (source == EMDataSQLPanel.sqlEditorShowHideLinesButton) {
			showHideSqlEditorLines();
		}
		else if (source == EMDataSQLPanel.parseQueryButton) {
			parseQuery();
		}
		else if (source == EMDataSQLPanel.previousQueryButton) {
			previousQuery();
		}
		else if (source == EMDataSQLPanel.executeQueryButton) {
			// File output runs the export directly on this thread; the other formats start the
			// worker thread.
			if (outputFormat == FILE_OUTPUT_FORMAT) {
				executeQueryToFile();
			}
			else runQueryExecution();
		}
		else if (source == EMDataSQLPanel.nextQueryButton) {
			nextQuery();
		}
		else if (source == EMDataSQLPanel.cancelQueryButton) {
			cancelQueryExecution();
		}
		else if (source == EMDataSQLPanel.dataSQLResultPreviousButton) {
			// Moves the offset combo one entry; setSelectedIndex fires the combo's action event,
			// which reaches actionPerformedFromComboBox and loads that page. Previous is only
			// enabled past page 1, and Next only while rows remain, per refreshResultToolbar.
			int index =  EMDataSQLPanel.dataSQLResultOffsetComboBox.getSelectedIndex();
        	EMDataSQLPanel.dataSQLResultOffsetComboBox.setSelectedIndex(index-1); 
        }
		else if (source == EMDataSQLPanel.dataSQLResultNextButton) {
			int index =  EMDataSQLPanel.dataSQLResultOffsetComboBox.getSelectedIndex();
        	EMDataSQLPanel.dataSQLResultOffsetComboBox.setSelectedIndex(index+1); 
        }
        else if (source == EMDatabasePanel.dbSqlAnalyzerButton) {
        	// Selects this analyzer's node under the Data node, using getName() as its label.
        	EnterpriseManagerFrame.selectDBSubNode("Data", getName());
        }
        else if (source == EnterpriseManagerFrame.viewPropertyCloseButton) {
        	// Close Dialog
        	hideViewPropertyDialog();
        }
	}

	void actionPerformedFromComboBox(Object source) {
		if ((source ==  EMDataSQLPanel.dataSQLResultLimitComboBox)  || (source ==  EMDataSQLPanel.dataSQLResultOffsetComboBox)) {
			if (_isComponentEnabled) {
				// Turns the two selected indexes into a page number and a page size; rowCntOffset
				// must already hold the entries refreshResultToolbar built for the current result.
				int offset = rowCntOffset[EMDataSQLPanel.dataSQLResultOffsetComboBox.getSelectedIndex()];
		    	int limit = rowCntLimit[EMDataSQLPanel.dataSQLResultLimitComboBox.getSelectedIndex()];
		    	// The current editor's last result decides whether the tree table or the flat
		    	// table is repaged.
		    	if (current.getSqlEditorVisibleOutputFormat() == OBJECT_OUTPUT_FORMAT) {
		        	refreshResultTreeTableView(offset, limit);
		    	} else {
			        refreshResultTableView(offset, limit);
		    	}
			}
        }
        else if (source == EMDataSQLPanel.dataSQLFromSnapshotComboBox) {
        	// Refresh namespace list
            String selectedSnapshot = (String)EMDataSQLPanel.dataSQLFromSnapshotComboBox.getSelectedItem();
	        // Refills the namespace combo from the second list getSchemaNamespaces returns for the
	        // chosen snapshot, then reselects the namespace the editor had saved.
	        String[] nameSpaces = current.dbManager.getSchemaNamespaces(selectedSnapshot, false).get(1);
   	    	DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>(nameSpaces);
   	    	EMDataSQLPanel.dataSQLNsComboBox.setModel(model);
            String savedNamespace = current.getSqlEditorNamespace();
   	    	EMDataSQLPanel.dataSQLNsComboBox.setSelectedItem(savedNamespace);
            // update tooltip 
            String selectedNamespace = (String)EMDataSQLPanel.dataSQLNsComboBox.getSelectedItem();
            // The tooltip shows the namespace statements will run in, for example
            // "CURRENT_NAMESPACE Root".
            EMDataSQLPanel.dataSQLNsComboBox.setToolTipText("CURRENT_NAMESPACE " + selectedNamespace);        	
        }
        else if (source == EMDataSQLPanel.dataSQLNsComboBox) {
        	// Update namespace tooltip 
            String selectedNamespace = (String)EMDataSQLPanel.dataSQLNsComboBox.getSelectedItem();
            EMDataSQLPanel.dataSQLNsComboBox.setToolTipText("CURRENT_NAMESPACE " + selectedNamespace);        	
        } 
	}


	/* 
	 * MouseListener Implementation 
	 */

	public void mouseClicked(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}

	public void mouseReleased(MouseEvent event) {}

	public void mousePressed(MouseEvent event) {
		// Show the SQL Editor popup menu or the SQL Results format popup menu
		Component source = (Component)event.getSource();
	    if (source == EMDataSQLPanel.dataSQLEditorText) {
	    	// Only a right-button press without Ctrl or Shift opens the editor's template and help
	    	// menu.
	    	if ((event.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK && !event.isControlDown() && !event.isShiftDown()) {
			    sqlEditorMenu.show(source, event.getX(), event.getY());
	    	}
	    } else {
		    // The other registered source is the format arrow button. Its bounds are relative to
		    // its parent, so the loop adds the location of each ancestor up to and including
		    // dataSQLPanel. A button at (10, 5), 20 high, in a toolbar at (0, 40) of a panel at
		    // the origin gives (10, 45), and the menu opens at y 65. The source must sit inside
		    // dataSQLPanel, or the walk reaches a null parent.
		    Rectangle boundRect = source.getBounds();
		    while (source != EnterpriseManagerPanel.dataSQLPanel) {
		    	source = source.getParent();
		    	boundRect.x += source.getLocation().x;
		    	boundRect.y += source.getLocation().y; 
		    }
		    resultFormatMenu.show(EnterpriseManagerPanel.dataSQLPanel, boundRect.x, boundRect.y+boundRect.height);
	    }
	}
	
	/*
	 * SQL Editor and Results support
	 */
	
	void appendMessage(String message) {
    	// Every message ends with a newline, so consecutive calls stack on separate lines.
    	EMDataSQLPanel.dataSQLMessageText.append(message);
    	EMDataSQLPanel.dataSQLMessageText.append("\n");
	}
	
    void clearSQLMessagesViewer() {
    	EMDataSQLPanel.dataSQLMessageText.setText("");
    }
    
	void clearSqlEditor() {
		EMDataSQLPanel.dataSQLEditorText.setText("");
		// Clears both the visible text and the editor's stored state.
		current.clearSqlEditor();
	}
	
	// Display the current sqlEditor values
	void showSqlEditor() {
		showSqlEditor(null);
	}
		
	// Display the current sqlEditor script or message 
	void showSqlEditor(String script) {
        // The highlighter's namespace, class, attribute, relationship and method tables are only
        // reloaded when the database manager reports a schema change.
        if (current.dbManager.hasSchemaChanged(1)) {
        	// Refresh the highlighter schema tables
			sqlDocument.updateSchemaNamespacesTable(current.dbManager.getSchemaNamespaceNames());
        	sqlDocument.updateSchemaClassesTable(current.dbManager.getSchemaClassNames());
        	sqlDocument.updateSchemaAttributesTable(current.dbManager.getSchemaAttributeNames());
        	sqlDocument.updateSchemaRelationshipsTable(current.dbManager.getSchemaRelationshipNames());
        	sqlDocument.updateSchemaMethodsTable(current.dbManager.getSchemaMethodNames());
        }
        
        // Update the Snapshot combo box
        String[] snapshotNames = current.dbManager.getDBSnapshots();
        DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>(snapshotNames);
        // Replacing the model and then selecting an entry fires the combo's action event, whose
        // handler reloads the namespace list for that snapshot and reselects the saved namespace.
        EMDataSQLPanel.dataSQLFromSnapshotComboBox.setModel(model);
        
        // Select from Snapshot combo box
        String snapshot = current.getSqlEditorSnapshot();
        if (snapshot != null) {
        	EMDataSQLPanel.dataSQLFromSnapshotComboBox.setSelectedItem(snapshot);
        }
        else EMDataSQLPanel.dataSQLFromSnapshotComboBox.setSelectedIndex(0);
        
        // Clear text
    	EMDataSQLPanel.dataSQLEditorText.setText("");
    	
        // SQL Editor
        if (script != null) {
        	EMDataSQLPanel.dataSQLEditorText.setText(script);
        }
        else EMDataSQLPanel.dataSQLEditorText.setText(current.getSqlEditorQueryScript());

        // SQL output panel messages
        EMDataSQLPanel.dataSQLMessageText.setText(current.getSqlEditorQueryExecutionMessages());

        // SQL Query results
        EMDataSQLPanel.dataSQLResultScrollPane.setViewportView(current.getSqlEditorResultComponent());
        
        // Refresh the SQL Results Toolbar
        refreshResultToolbar(current.getResultRowCount(), current.getResultTableOffset(), current.getResultTableLimit());
        
    	// Refresh next/previous query toolbar buttons
        EMDataSQLPanel.nextQueryButton.setEnabled(current.hasNextSqlEditor());
        // Navigation buttons follow the editor's position in the list; this also re-enables them
        // after saveAllQueries turns them off.
        EMDataSQLPanel.previousQueryButton.setEnabled(current.hasPreviousSqlEditor());

        // update the sqlEditorTab Label
        updateSqlEditorName();
	}
	
	// Update dialog with the selected SQL Editor values from the dialog components
	void saveSqlEditor() {
        // Save current Snapshot combo box value
	    String snapshotScope = (String)EMDataSQLPanel.dataSQLFromSnapshotComboBox.getSelectedItem();
	    current.setSqlEditorSnapshot(snapshotScope);
	    // Save current Namespace combo box value
   	    String selectedNamespace = (String)EMDataSQLPanel.dataSQLNsComboBox.getSelectedItem();
	    current.setSqlEditorNamespace(selectedNamespace);
	    // Save sqlEditor Script
	    current.setSqlEditorQueryScript(EMDataSQLPanel.dataSQLEditorText.getText());
	    // Save sqlEditor Messages
	    current.setSqlEditorQueryExecutionMessages(EMDataSQLPanel.dataSQLMessageText.getText());
	}
	
	// Add a new SQL editor after the current one
	void newSqlEditor() {
		// Saving has to happen before the switch, because after newSqlEditor,
		// selectPreviousSqlEditor or selectNextSqlEditor the setters on current reach the other
		// editor.
		saveSqlEditor();
		current.newSqlEditor();
        showSqlEditor();
	}
	
	// Select the previous SQL editor
	void previousQuery() {
        saveSqlEditor();
		current.selectPreviousSqlEditor();
        showSqlEditor();
	}

	// Select the next SQL editor
	void nextQuery() {
        saveSqlEditor();
		current.selectNextSqlEditor();
        showSqlEditor();
	}
	
	void setSqlEditor(SQLEditorType type, String script) {
        // Same save-switch-show order as newSqlEditor; the script, when not null, fills the newly
        // chosen editor.
        saveSqlEditor();
		switch(type) {
		case SCHEMA: 
			current.setSqlEditorSchema();
			break;
		case COMPILE: 
			current.setSqlEditorCompile();
			break;
		case METHOD: 
			current.setSqlEditorMethod();
			break;
		default:  // SELECT
			current.setSqlEditorSelect();
			break;
		}
        showSqlEditor(script);
	}
	
	void updateSqlEditorName() {
        // The editor index is stored from 0 and shown from 1, so the first editor is labelled
        // "Editor #1".
        int index = current.getSqlEditorIndex() + 1;

        EMDataSQLPanel.dataSQLEditorLabel.setText("Editor #"+index);
        // The editor's status text is kept in statusMessage so later caret updates can append the
        // position to it.
        statusMessage = current.getStatusbarMessage(); 
        EnterpriseManagerFrame.setStatusbarMsg(statusMessage);
	}
	
	static void showHideSqlEditorLines() {
		Border border = EMDataSQLPanel.dataSQLEditorText.getBorder();
		// Identity comparison: whatever the current border is, if it is not the plain one the
		// plain one is restored.
		if (sqlEditorTextPlainBorder == border) {
			EMDataSQLPanel.dataSQLEditorText.setBorder(sqlEditorTextLinedBorder);
		}
		else EMDataSQLPanel.dataSQLEditorText.setBorder(sqlEditorTextPlainBorder);
	}

	/* Query Execution */
	
	StringBuilder formatResultIntoText(SQLQueryExecutor.QueryResultSet result) {
		// Lays the result out as fixed-width text: one header line, one dashed line, then one line
		// per row, each column FIELD_MAX_SIZE characters plus a space. Null cells stay blank, and
		// audio, image and video columns show placeholders instead of data.
		int fieldSize = FIELD_MAX_SIZE;
		String audioField = new String("#<Audio Type>");
		String imageField = new String("#<Image Type>");
		String videoField = new String("#<Video Type>");
    	StringBuilder pad = new StringBuilder(fieldSize);
    	for (int i = 0; i < fieldSize; i++) pad.append(' ');
    	StringBuilder separator = new StringBuilder(fieldSize);
    	for (int i = 0; i < fieldSize; i++) separator.append('-');
    	String[] columnNames = result.colNames;
    	Class<?>[] columnClasses = result.colTypes;
    	int[] columnMtTypes = result.colMtTypes;
		int columnCount = columnNames.length;
		int totalRowCount = result.getTotalRowCount();
		// Preallocates room for the header, the dashes and every row; 10 rows of 3 columns need 12
		// * (33 * 3 + 1) = 1200 characters.
		StringBuilder sb = new StringBuilder((totalRowCount+2)*((fieldSize+1)*columnCount + 1));
        int startIndex = 0;
        int endIndex = 0;
    	for (int i = 0; i < columnCount; i++) {
    		sb.append(pad);
        	// The header is the first line, so column i starts at i * 33; a name such as
        	// CUSTOMER_ID overwrites the first 11 blanks of its field and the rest stay padding.
        	startIndex = i*(fieldSize+1);
        	endIndex = startIndex + fieldSize;
        	String columnName = columnNames[i];
        	int len = columnName.length();
        	if (len > fieldSize) {
        		len = fieldSize;
        	}
        	endIndex = startIndex + len;
        	sb.replace(startIndex, endIndex, columnName.substring(0,len));
    		sb.append(' ');
    	}
    	sb.append('\n');
    	for (int i = 0; i < columnCount; i++) {
    		sb.append(separator);
    		sb.append(' ');
    	}
    	sb.append('\n');
    	for (int i = 0; i < totalRowCount; i++) {
    		// Each row is an Object[] of MtSQLValue wrappers, one per column.
    		Object[] row = (Object[])result.getRow(i);
    		for (int j = 0; j < columnCount; j++) {
    			// Unlike the header, row fields are placed relative to the current buffer end,
    			// which already includes all earlier lines.
    			startIndex = sb.length();
    			sb.append(pad);
    			if (row[j] != null) {
	    			Class<?> columnClass = columnClasses[j];
	    			String value = null;
        			// String conversion of the value
	    			if (columnClass == SQLQueryExecutor.AudioType.class) 
	    				value = audioField;
           			else if (columnClass == SQLQueryExecutor.ImageType.class) 
	    				value = imageField;
	    			else if (columnClass == SQLQueryExecutor.VideoType.class) 
	    				value = videoField;
	    			else {
	        			Object valueObject = ((MtSQLValue)row[j]).value;
			    		// Values of other types are converted to text by DBManager according to
			    		// the column's type code.
			    		value = DBManager.convertAtomicTypeValueToString(columnMtTypes[j], valueObject);
		    		}
	        		endIndex = value.length();
	        		if (endIndex > fieldSize) endIndex = fieldSize;
	        		// Writes at most FIELD_MAX_SIZE characters over the padding, so a 40-character
	        		// value keeps its first 32.
	        		sb.replace(startIndex, startIndex + endIndex, value.substring(0,endIndex));
    			}
        		sb.append(' ');
    		}
        	sb.append('\n');
    	}
		return sb;
	}
	
	void runQueryExecution() {
		// Clears any leftover cancel flag and disables Execute before the worker starts, so a
		// second click cannot start another thread; run() re-enables it when finished.
		this.queryCancelled = false;
		EMDataSQLPanel.executeQueryButton.setEnabled(false);
		this.executeQueryThread = new Thread(this);
		this.executeQueryThread.start();
	}

	void cancelQueryExecution() {
		// Raises the flag first so the error handlers can word the failure as a cancel, then asks
		// the database manager to stop the running statement; a failure there is only logged.
		// Clearing executeQueryThread is what executeQuery checks after each statement to stop the
		// loop.
		this.queryCancelled = true;
		try {
			this.current.dbManager.cancelRunningQuery();
		}
		catch(Exception ex) {
            EMLogManager.logTrace(ex, current.dbManager.getQualifiedName());
		}
		this.executeQueryThread = null;
	}
	
	// Parse the current query 
	void parseQuery() {
	    String snapshotName = (String)EMDataSQLPanel.dataSQLFromSnapshotComboBox.getSelectedItem();
	    String namespaceName = (String)EMDataSQLPanel.dataSQLNsComboBox.getSelectedItem();
	    // The namespace shown as Root is passed as null; the shown name is still used in the echo
	    // message.
	    String namespace = namespaceName;
	    if ("Root".equals(namespace))  {
	    	namespace = null;
	    }
	    String statements = EMDataSQLPanel.dataSQLEditorText.getText();
	    if (statements != null && statements.length() != 0) {
    		try {
    	        // The editor text is split into statements, parsed one at a time; the first
    	        // exception stops the remaining statements.
    	        String[] sqlStmts = MtDBANative.splitSQLStatements(statements);
    	        int length = sqlStmts.length;
    	        boolean commitFlag = true;
    	        boolean bindValues = true;
    	    	for (int i = 0; i < length; i++) {
    	    		// Every statement but the last is parsed with commitFlag true; values are
    	    		// bound only for the first statement.
    	    		if (i+1 == length) commitFlag = false;
    	    		bindValues = i == 0; 
    	    		appendMessage("In '"+snapshotName+"' snapshot and in '"+namespaceName+"' namespace.");
        			appendMessage(sqlStmts[i]);
        			String message = SQLQueryExecutor.formatQueryParsingResult(
        					current.dbManager.parse(sqlStmts[i], snapshotName, namespace, bindValues, commitFlag));
    		    	// Parsing discards the results view and switches to the messages tab, index 1.
    		    	EMDataSQLPanel.dataSQLResultScrollPane.setViewportView(null);
    		    	// Show the SQL Messages panel results tab
    		    	EMDataSQLPanel.dataSQLTabbedPane.setSelectedIndex(1);
    		    	appendMessage("> "+message);
    	    	}
    		}
    		catch (SQLException se) {
                // Draws a caret under the failing character of the echoed statement; position 8
                // gives seven spaces and "^". A position of 0 or less draws nothing.
                int position = current.dbManager.getErrorPosition();
                if (position > 0) {
                	StringBuilder sb = new StringBuilder("");
                	for (int i = 0; i < position-1; i++) sb.append(" ");
                	sb.append("^");
                	appendMessage(sb.toString());
                }
    	    	appendMessage("> "+se.getMessage());
		    	EMDataSQLPanel.dataSQLTabbedPane.setSelectedIndex(1);
    		}
    		catch (MtException exc) {
    			// This error code is reported as a user cancel only when queryCancelled is set;
    			// otherwise its message is shown as is.
    			if (exc.getErrorCode() == 140804186 && this.queryCancelled) {
        			appendMessage("> Query Execution cancelled by a user action");
    			}
    			else appendMessage("> "+exc.getMessage());
    	    	EMDataSQLPanel.dataSQLTabbedPane.setSelectedIndex(1);
    		}
    		catch (Exception exc) {
    			appendMessage("> "+exc.getMessage());
    	    	EMDataSQLPanel.dataSQLTabbedPane.setSelectedIndex(1);
    		}
    		finally {
    			// Resets the cancel flag however parsing ended, so a cancel cannot affect the next
    			// run.
    			this.queryCancelled = false;
    		}
    		EnterpriseManagerFrame.scrollToEndOfText(EMDataSQLPanel.dataSQLMessageText);
	    } 
	}
	    
   
	/*****************************************************************************************************
                              Update result tree structure after query execute
	 *****************************************************************************************************/

	void updateResultTreeTable(SQLQueryExecutor.QueryResultSet result, String scope, ObjectResultTreeTableModel model, int offset, int limit) {
		// The tree model takes the result page itself; the toolbar is then sized from the model's
		// row count.
		model.insertResult(result, offset, limit, current.dbManager, scope);
		refreshResultToolbar(model.getRowCount(), offset, limit);
	}
	
	
	/*****************************************************************************************************
                             Update result table structure after query execute
	 *****************************************************************************************************/

	void updateResultTable(SQLQueryExecutor.QueryResultSet result, SQLQueryResult.ResultTable table, SQLQueryResult.QueryResultTableModel model, int offset, int limit) {
		// Load the result page into the model
		model.setResult(result, offset, limit);

		// The structure event makes the table rebuild its columns for the new result before
		// updateTableColumnSize measures them.
		model.fireTableStructureChanged();
		// Adjust the size of the columns
		table.updateTableColumnSize(model);
		
		// Refresh the query result panel toolbar
        refreshResultToolbar(model.getTotalRowCount(), offset, limit);
	}

	/*****************************************************************************************************
                                      Refresh the SQL results toolbar
	 *****************************************************************************************************/

	void refreshResultToolbar(int totalCount, int offset, int limit) {
		// Without rows the toolbar is hidden and the combo boxes keep their old contents.
		boolean isVisible = (totalCount > 0);
		if (isVisible) {
			int nbrRows = limit;
			// Ceiling division: 250 rows at 25 per page give 10 pages, and 251 give 11.
			int pageCount = (totalCount / nbrRows) + (totalCount % nbrRows > 0 ? 1 : 0);
			// offset is a 1-based page number, so page 3 of 25 rows starts at row 51.
			int row1 = (offset-1) * nbrRows + 1; 
			// Update Previous and Next buttons
        	EMDataSQLPanel.dataSQLResultPreviousButton.setEnabled(offset > 1);
        	// Next stays enabled while the page after this one starts within the total; with 250
        	// rows, page 10 starts at 226 and Next turns off.
        	EMDataSQLPanel.dataSQLResultNextButton.setEnabled( (row1 + nbrRows) <= totalCount);
            
    		// Up to nine pages every page is listed; beyond that a nine-page window is built
    		// around the selected page.
    		int offsetArraySize = Math.min(pageCount, DEFAULT_PAGE_ARRAY_CNT);
    		rowCntOffset = new Integer[offsetArraySize];
    		if (offsetArraySize < DEFAULT_PAGE_ARRAY_CNT) {
    			for (int i = 0; i < offsetArraySize; i++) {
    				rowCntOffset[i] = i + 1;
    			}
    		}
    		else {
    			int firstPage = 0;
       			int index = 0;
       			rowCntOffset = new Integer[DEFAULT_PAGE_ARRAY_CNT];
       			// Pages up to the pivot show pages 1 to 9; pages within four of the end show the
       			// last nine; any other page sits in the middle slot. With 10 pages, selecting page
       			// 8 gives 8 + 4 = 12 > 10, so pages 2 to 10.
       			if (offset <= DEFAULT_PAGE_PIVOT) {  
           			firstPage = 0;
        		}
    			else if ((offset+DEFAULT_PAGE_PIVOT-1) > pageCount) {
    				firstPage = (pageCount - DEFAULT_PAGE_ARRAY_CNT);
    			}
    			else firstPage = (offset - DEFAULT_PAGE_PIVOT);
    			for (int i = 0; i < offsetArraySize; i++, index++) {
    				rowCntOffset[index] = i + firstPage + 1;
    			}
    		}
    		EMDataSQLPanel.dataSQLResultOffsetComboBox.setModel(new DefaultComboBoxModel<Integer>(this.rowCntOffset));
        	// The paging gate is closed while both combos are set in code, so their action events
        	// do not call back into a refresh.
        	_isComponentEnabled = false;
        	// Select in Limit combo box
        	EMDataSQLPanel.dataSQLResultLimitComboBox.setSelectedItem(limit);
        	// Select in Offset combo box
        	EMDataSQLPanel.dataSQLResultOffsetComboBox.setSelectedItem(offset);
        	_isComponentEnabled = true;
            // Query Result Count Panel
            EMDataSQLPanel.dataSQLResultTotalValueLabel.setText(""+totalCount);
            // Total rows and the first row of the page, for example 250 and 51, fill the result
            // count panel.
            EMDataSQLPanel.dataSQLResultRowOffsetValueLabel.setText(""+row1);
		}
		EMDataSQLPanel.dataSQLResultPanelToolbar.setVisible(isVisible);
	}
	
	/*****************************************************************************************************
                      Refresh result table structure based on new offset and limit values
	 *****************************************************************************************************/

	void refreshResultTreeTableView(int offset, int limit) {
		ObjectBrowserDisplayer.ResultTreeTable treeTable = (ObjectBrowserDisplayer.ResultTreeTable)current.getSqlEditorResultComponent();
		ObjectResultTreeTableModel model = (ObjectResultTreeTableModel)treeTable.getTree().getModel();
		// Calculate new row offset value based on the new offset and limit values
		int row1 = (offset-1) * limit + 1;
		int totalCount = model.getRowCount();

		// A new, larger page size can push the start past the end; the offset is pulled back to
		// the last page. 250 rows viewed at page 5 with 100 per page give row 401, so offset
		// becomes 3 and row 201.
		if (row1 > totalCount) {
			// reset offset value
			offset = (totalCount / limit) + (totalCount % limit == 0 ? 0 : 1);
			row1 = (offset-1) * limit + 1;
		}
  	    
		current.setResultTableOffset(offset);
		current.setResultTableLimit(limit);

		// Refresh the query result panel toolbar
        refreshResultToolbar(totalCount, offset, limit);
        
        // The tree model is repaged after the toolbar, reading the adjusted start row and limit.
        model.refreshResultView(row1, limit);
	}

	/*****************************************************************************************************
                      Refresh result table structure based on new offset and limit values
	 *****************************************************************************************************/

	void refreshResultTableView(int offset, int limit) {
		SQLQueryResult.ResultTable table = (SQLQueryResult.ResultTable)current.getSqlEditorResultComponent();
		SQLQueryResult.QueryResultTableModel model = (SQLQueryResult.QueryResultTableModel)table.getModel();
		// Calculate new row offset value based on the new offset and limit values
		int row1 = (offset-1) * limit + 1;
		int totalCount = model.getTotalRowCount();

		// Same clamp as the tree view: page 5 with 100 rows per page over 250 rows falls back to
		// page 3, starting at row 201.
		if (row1 > totalCount) {
			// reset offset value
			offset = (totalCount / limit) + (totalCount % limit == 0 ? 0 : 1);
			row1 = (offset-1) * limit + 1;
		}

    	// When the requested rows are no longer cached, the user is warned and the view returns to
    	// page 1.
    	if (!model.accessibleRows(row1, limit)) {
    		DlgUtils.warn("Uncached rows are no longer accessible.\nRerun the query to refresh the result set.");
    		offset = 1; 
    		row1 = 1;
    	}
  	    
		// The adjusted offset and limit are stored in the editor so showSqlEditor restores the
		// same page later.
		current.setResultTableOffset(offset);
		current.setResultTableLimit(limit);

		// Refresh view with the new result page
        model.refreshResultView(row1, limit);
        
		// Refresh the query result panel toolbar
        refreshResultToolbar(model.getTotalRowCount(), offset, limit);
	}

	/************************************************************************************************************
                         Match "_UTF16 'a\u00E8c' using the UTF-16 character set
	 ***********************************************************************************************************/

	static String unicodeFormatQueryStmt(String sourceQuery) {
		StringBuilder sb = new StringBuilder("");
		String separators = new String(" \t\n\r\f");

		// The delimiters are returned as tokens too, so spaces and punctuation are copied back in
		// place.
		StringTokenizer st = new StringTokenizer(sourceQuery, " \t\n\r\f();,.", true);
		while (st.hasMoreTokens()) {
			String tok = st.nextToken();
			// A standalone _UTF16 or N, matched case-insensitively, must be followed by more
			// tokens; its whitespace is copied and the next non-blank token is examined as the
			// literal.
			if ((tok.compareToIgnoreCase("_UTF16") == 0 || tok.compareToIgnoreCase("N") == 0) && st.hasMoreTokens()) {
				sb.append(tok);
				String s = "";
				while (st.hasMoreTokens()) {
					s = st.nextToken();
					if (separators.indexOf(s) != -1) {
						sb.append(s);
					} else break;
				}
				// Only a token that starts and ends with a quote is converted; anything else after
				// the prefix is copied unchanged.
				if (s.startsWith("'") && s.endsWith("'")) {
					byte[] chars = s.getBytes(UTF16_CHARSET);
					for (int i = 0; i < s.length(); i++) {
						char ch = s.charAt(i);
						if (ch <= 127) sb.append(ch);
						else {
							int cursor = i*2 + 2;
							String index = String.format("\\u%02X%02X", chars[cursor], chars[cursor+1]);
			                sb.append(index);
						}
					}					
				}
			    else sb.append(s);
			}
			else if (tok.startsWith("_UTF16'") || tok.startsWith("N'")) {
				byte[] chars = tok.getBytes(UTF16_CHARSET);
				for (int i = 0; i < tok.length(); i++) {
					char ch = tok.charAt(i);
					if (ch <= 127) sb.append(ch);
					else {
						int cursor = i*2 + 2;
						String index = String.format("\\u%02X%02X", chars[cursor], chars[cursor+1]);
		                sb.append(index);
					}
				}
			}
			else sb.append(tok);
		}
		return sb.toString();
	}

	/************************************************************************************************************
                                 Execute the query
	 ************************************************************************************************************/

	void executeQuery(int format) {
		// Get the current SQL Editor values
        String statements = EMDataSQLPanel.dataSQLEditorText.getText();
        // Reads the editor, the snapshot and the namespace combo first; an empty editor returns
        // before the wait cursor is shown.
        String snapshotName = (String)EMDataSQLPanel.dataSQLFromSnapshotComboBox.getSelectedItem();
        String namespaceName = (String)EMDataSQLPanel.dataSQLNsComboBox.getSelectedItem();
        String namespace = namespaceName;
	    if ("Root".equals(namespace))  {
	    	namespace  = null;
	    }
	    if (statements == null || statements.length() == 0) {
	    	return;
	    }
	    // Literal escaping happens before splitting, so every statement gets the converted text.
	    statements = unicodeFormatQueryStmt(statements);
	    // Turn on the wait cursor
	    EnterpriseManagerFrame.displayWaitCursor();
	    try {
	        String[] sqlStmts = MtDBANative.splitSQLStatements(statements);
			boolean execStatus = true;
	        int length = sqlStmts.length;
	        boolean commitFlag = true;
	        boolean bindValues = true;
	        // First-rows mode is requested only for the table-and-object format.
	        boolean firstRowsMode = format == TABLE_AND_OBJECT_OUTPUT_FORMAT;  
	    	// Run the query to fill in the table
	    	String logicalSchemelessSnapshotName = DBManager.formatSnapshotName(snapshotName);
	    	for (int i = 0; i < length; i++) {
	    		// Only the last statement has commitFlag true; execute receives its negation, so
	    		// every earlier statement passes true and the last passes false. Values are bound
	    		// only for the first statement.
	    		if (i+1 == length) commitFlag = true;
	    		else commitFlag = false;
	    		bindValues = i == 0; 
	    		appendMessage("In '"+snapshotName+"' snapshot and in '"+namespaceName+"' namespace.");
    			appendMessage(sqlStmts[i]);
    			// Each statement first resets the editor's visible format, so a statement without
    			// results leaves no stale paging format behind.
    			current.setSqlEditorVisibleOutputFormat(MIN_OUTPUT_FORMAT);
    			execStatus = current.dbManager.execute(sqlStmts[i], logicalSchemelessSnapshotName, namespace, bindValues, !commitFlag, firstRowsMode);
    			// Stop if the execution was cancelled
    			if (this.executeQueryThread == null)
                    throw new RuntimeException("Query Execution cancelled by a user action");
				if (execStatus) {

	    			long resultCount    = 0;
		        	long qualifiedCount = 0; 
		        	long elapsedTm = 0; 
		
		    		SQLQueryExecutor.QueryResultSet result = current.dbManager.getQueryResultSet();
		        	long msStart = System.currentTimeMillis();
		        	int statementType = current.dbManager.getResultType();
		        	
	                // Results are displayed only for the last statement; earlier statements, or a
	                // last one without a result set, only report their counts in the messages tab.
	                if (commitFlag && result != null) {
		    			if (format == TEXT_OUTPUT_FORMAT) { 
		            		current.setSqlEditorVisibleOutputFormat(TEXT_OUTPUT_FORMAT);
		        	    	// Clear the scroll panel
		        	    	EMDataSQLPanel.dataSQLResultScrollPane.setViewportView(null);
		        	    	
		    		    	// Fill in the result text area
		    		    	JTextArea textArea = (JTextArea)current.getSqlEditorResultComponent();
		    		    	textArea.setText(this.formatResultIntoText(result).toString());
		
		        	    	resultCount = result.getTotalRowCount();
		        	    	qualifiedCount = result.getQualifiedRowCount();

		        	    	// Update the SQL Results Toolbar
		        	    	int offset = 1; 
		                    current.setResultTableOffset(offset);
		                    // Text results have a single page, so the toolbar gets a total of 1
		                    // and the stored offset and limit.
		                    refreshResultToolbar(1, current.getResultTableOffset(), current.getResultTableLimit());
		                    // Position the text area in the scroll panel
			        	    EMDataSQLPanel.dataSQLResultScrollPane.setViewportView(textArea);
		    			}
		    			else if (format == TABLE_OUTPUT_FORMAT || (format == TABLE_AND_OBJECT_OUTPUT_FORMAT &&  ! current.dbManager.isObjectCollectionResultSet())) {
		            		current.setSqlEditorVisibleOutputFormat(TABLE_OUTPUT_FORMAT);
		        	    	// Clear the scroll panel
		        	    	EMDataSQLPanel.dataSQLResultScrollPane.setViewportView(null);
		        	    	
		    		    	SQLQueryResult.ResultTable table = (SQLQueryResult.ResultTable)current.getSqlEditorResultComponent();
		        	    	SQLQueryResult.QueryResultTableModel model = (SQLQueryResult.QueryResultTableModel)table.getModel();
		
		        	    	// Update the table
		                    int offset = 1; 
		                    current.setResultTableOffset(offset);
		                    // Every new result starts on page 1, stored in the editor before the
		                    // table is filled.
		                    updateResultTable(result, table, model, current.getResultTableOffset(), current.getResultTableLimit());
		
		        	    	resultCount = model.getTotalRowCount();
		        	    	qualifiedCount = result.getQualifiedRowCount();
		
		                    // Position the table in the scroll panel
			        	    EMDataSQLPanel.dataSQLResultScrollPane.setViewportView(table); 
				        	
				        	// Adjust the size of the table header
		                    table.updateTableHeaderSize(); 
		    			} 
		    			else {
 		            		current.setSqlEditorVisibleOutputFormat(OBJECT_OUTPUT_FORMAT);
		        	    	// Clear the scroll panel
		        	    	EMDataSQLPanel.dataSQLResultScrollPane.setViewportView(null);
		        	    	
		                    ObjectBrowserDisplayer.ResultTreeTable treeTable = (ObjectBrowserDisplayer.ResultTreeTable)current.getSqlEditorResultComponent();
		                    ObjectResultTreeTableModel model = (ObjectResultTreeTableModel)treeTable.getTree().getModel();
		                    
		                    // Update the table
		                    int offset = 1; 
		                    current.setResultTableOffset(offset);
		                    updateResultTreeTable(result, logicalSchemelessSnapshotName, model, current.getResultTableOffset(), current.getResultTableLimit());
		
		        	    	resultCount = model.getRowCount();
		        	    	qualifiedCount = result.getQualifiedRowCount();
		
		                    // The object browser receives the tree table and database manager,
		                    // together with the object-view display on the line below.
		                    ObjectBrowserDisplayer.init().setObjectResultTreeTable(current.dbManager, treeTable);
		                    // Position the tree table in the scroll panel
			        	    EMDataSQLPanel.dataSQLResultScrollPane.setViewportView(treeTable); 
		        	    			    			
		    			}
		    	    	// Append the execution result message
		    	    	appendMessage(SQLQueryExecutor.formatQueryExecutionResult(statementType, resultCount, qualifiedCount).toString());
			        	// Show the SQL Results tab
			        	EMDataSQLPanel.dataSQLTabbedPane.setSelectedIndex(0);
	                }
	                else {
	    		    	// The counts come from the database manager itself, since no result set is
	    		    	// shown.
	    		    	resultCount = current.dbManager.getRowCount();
	    		    	qualifiedCount = current.dbManager.getQualifiedRowCount();
	
	                    // Clear the scroll panel
		        	    EMDataSQLPanel.dataSQLResultScrollPane.setViewportView(null);
		        	    
		        	    current.setSqlEditorVisibleOutputFormat(MIN_OUTPUT_FORMAT);
		        	    
		    	    	// Append the execution result message
		    	    	appendMessage(SQLQueryExecutor.formatQueryExecutionResult(statementType, resultCount, qualifiedCount).toString());

	                	// Show the SQL Messages panel
	    		    	EMDataSQLPanel.dataSQLTabbedPane.setSelectedIndex(1);
	                }
		        	elapsedTm = System.currentTimeMillis() - msStart;
				}
				else {
		        	// execute returned false: report the statement type with the update count; for
		        	// types 18 and 19 the first parameter value is appended as the return value.
		        	int statementType = current.dbManager.getResultType();
			    	StringBuilder message = SQLQueryExecutor.formatQueryExecutionResult(
			    			statementType, current.dbManager.getUpdateCount(), 0L);
                    if (statementType == 18 || statementType == 19) {
                        message.append(SQLQueryExecutor.formatReturnValue(current.dbManager.getParamValue(0)));
                    }
		        	appendMessage(message.toString());

		        	// Clear the scroll panel
	        	    EMDataSQLPanel.dataSQLResultScrollPane.setViewportView(null);
	        	    
		        	// Show the SQL Messages panel
			    	EMDataSQLPanel.dataSQLTabbedPane.setSelectedIndex(1);
				}
				// Timings come from the database manager for the last statement; the total is the
				// sum of the three, so 120 ms, 340 ms and 15 ms report 475 ms.
				if (queryTimingEnabled) {
		            long compilationMs = current.dbManager.getCompilationTiming();
		            long executionMs = current.dbManager.getExecutionTiming();
		            long projectionMs = current.dbManager.getProjectionTiming();
		            StringBuilder sb = new StringBuilder("Timing (elapsed time HH:mm:ss.lll):\n");
		            sb.append("  Compilation: ").append(DBManager.convertElapsedTimeToString(compilationMs)).append("\n");
		            sb.append("  Execution:   ").append(DBManager.convertElapsedTimeToString(executionMs)).append("\n");
		            sb.append("  Projection:  ").append(DBManager.convertElapsedTimeToString(projectionMs)).append("\n");
		            sb.append("  Total:       ").append(DBManager.convertElapsedTimeToString(compilationMs + executionMs + projectionMs)).append("\n");
			    	appendMessage(sb.toString());
				}
			}
		}
		catch (SQLException ex) {
            // Marks the failing character under the echoed statement, as in parseQuery.
            int position = current.dbManager.getErrorPosition();
            if (position > 0) {
            	StringBuilder sb = new StringBuilder("");
            	for (int i = 0; i < position-1; i++) sb.append(" ");
            	sb.append("^");
            	appendMessage(sb.toString());
            }
            // For result type 20 the failure message is preceded by the name of the method being
            // compiled.
            if (current.dbManager.getResultType() == 20) {
                String methodName = current.dbManager.getStmtMethod();
            	appendMessage("Compiling '"+methodName+"' method");
            }
			appendMessage("> "+ex.getMessage());
            // display stack trace
            String executionStackTraceMessage = current.dbManager.getStmtMethodExecutionStackTrace();
            // A stack trace of the executing SQL method is appended when the database manager
            // provides one.
            if (executionStackTraceMessage != null) {
	    		appendMessage("\nStack Trace: "+executionStackTraceMessage);    	
            }
	    	EMDataSQLPanel.dataSQLTabbedPane.setSelectedIndex(1);
		}
		catch (MtException exc) {
			// Reported as a cancel only when this code coincides with a user cancel.
			if (exc.getErrorCode() == 140804186 && this.queryCancelled) {
    			appendMessage("> Query Execution cancelled by a user action");
			}
			else appendMessage("> "+exc.getMessage());
	    	EMDataSQLPanel.dataSQLTabbedPane.setSelectedIndex(1);
		}
		catch (RuntimeException exc) {
			// Covers the cancel thrown in the loop; the message is printed without changing tabs.
			appendMessage("> "+exc.getMessage());
		}
		catch (Exception exc) {
			appendMessage("> "+exc);
	    	EMDataSQLPanel.dataSQLTabbedPane.setSelectedIndex(1);
		}
		finally {
		    // Runs however the loop ended: restores the cursor and clears the cancel flag and
		    // thread, leaving the next run clean.
		    EnterpriseManagerFrame.displayDefaultCursor();
			this.queryCancelled = false;
			this.executeQueryThread = null;
		}
		EnterpriseManagerFrame.scrollToEndOfText(EMDataSQLPanel.dataSQLMessageText);
	}

	/************************************************************************************************************
                                 Load and save SQL scripts
	 ************************************************************************************************************/
	
	void loadScript() {
		// Starts the chooser in the last used folder, or in the database manager's script folder
		// the first time.
		if (sqlScriptFilesDir == null) 
			sqlScriptFilesDir = current.dbManager.getSQLScriptsHomeDir();
        File file = DlgUtils.chooseFileToOpen("Load SQL script file", "sql", "Matisse SQL files", sqlScriptFilesDir);
        if (file != null) {
        	if (file.exists()) {
        	    EnterpriseManagerFrame.displayWaitCursor();
        	    try {  
        	        int maxLength = 0;
        	        long fileLen = file.length();
        	    	String message = "> SQL script loaded from "+file.getPath()+".";
        	    	// Files over MAX_SCRIPT_SIZE are rejected without being read.
        	    	if (fileLen > MAX_SCRIPT_SIZE) {
        	    		message = "> SQL script "+file.getPath()+" not loaded.\nThe script file ("+
        	    				fileLen+" characters) exceeds the SQL Editor limit of "+MAX_SCRIPT_SIZE+" characters.";
        	    	} else {
        	    		// A file no longer than MAX_LINE_SIZE cannot hold a longer line, so only
        	    		// bigger files are scanned first.
        	    		if (fileLen > MAX_LINE_SIZE) {
        	    	    	String line;
            				// Scan the file for line size
        	    			BufferedReader br = new BufferedReader(new FileReader(file));
        	    			while ((line = br.readLine()) != null) {
        	    				maxLength = Math.max(line.length(), maxLength); 
        	    			}
        	    			br.close();
        	    		}
        	    		// Rereads the file line by line and rejoins with "\n", so any "\r\n"
        	    		// endings load as "\n"; a 20000-byte file whose longest line is 500
        	    		// characters loads, one with a 20000-character line does not.
        	    		if (maxLength < MAX_LINE_SIZE) {
            				// Reload the script
        	    	        StringBuilder sb = new StringBuilder("");
            				String line;
        	    			BufferedReader br = new BufferedReader(new FileReader(file));
        	    			while ((line = br.readLine()) != null) {
        	    				sb.append(line);
        	    				sb.append("\n");
        	    			}
        	    			br.close();
        	    	    	EMDataSQLPanel.dataSQLEditorText.setText(sb.toString());
        	    		} else {
        	    			message = "> SQL script "+file.getPath()+" not loaded.\nThe script file contains a line of "+
                    				maxLength+" characters which exceeds the SQL Editor limit of "+MAX_LINE_SIZE+" characters per line."; 
        	    		}
        	    	}
        	    	
        	    	String messageId = "EM-I-SQLSCRIPTLOADED";
        	    	EMLogManager.logMessage(String.format("%s, SQL script file %s loaded", messageId, file.getPath()));
		    	    // The outcome message, loaded or rejected, is shown in the messages tab.
		    	    EMDataSQLPanel.dataSQLTabbedPane.setSelectedIndex(1);
		    	    appendMessage(message);
        	    } 
        	    catch (Exception ex) {
        	       	// Read errors are shown in a dialog instead of the messages tab.
        	       	DlgUtils.error(ex, current.dbManager.getQualifiedName());
        	    }
        	    finally {
        	    	EnterpriseManagerFrame.displayDefaultCursor();
        	    }
        	    // Remembers the folder for the next chooser and records the path, so Save writes
        	    // back to the same file without asking.
        	    sqlScriptFilesDir = file.getParent();
        	    current.setSqlEditorQueryScriptFilename(file.getPath());
        	} 
        	else {
        		DlgUtils.error("Load script error: "+file.getPath()+" not found.");
        	}
        }
	}
	
	/**
	 * Writes the script with the platform default charset. A write error is rethrown unchecked, for
	 * the caller to report and log.
	 */
	void saveQueryToFile(final String fileContent, final File file) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			fos.write(fileContent.getBytes());
			// Logged only after the write returns.
			String messageId = "EM-I-SQLSCRIPTSAVED";
			EMLogManager.logMessage(String.format("%s, SQL script file %s saved", messageId, file.getPath()));
		}
		catch (IOException ie) {
            throw new RuntimeException(ie);
		} finally {
			// Errors while closing are ignored; the write itself has already either succeeded or
			// been rethrown.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ie) {}
			}
		}
	}
	
	/**
	 * Returns the path written, or null when nothing was saved: empty script, chooser cancelled,
	 * or a write error already shown in a dialog. An editor that already has a filename is written
	 * there without asking; the index only labels the chooser title.
	 */
	String saveQuery(String queryScript, String filename, int index) {
        File file = null; 
        String filepath = null;
    	if (queryScript.length() > 0) {
    		if (filename != null && filename.length() > 0) {
    	  	    file = new File(filename);
    		} else {
    			if (sqlScriptFilesDir == null) 
    				sqlScriptFilesDir = current.dbManager.getSQLScriptsHomeDir();
    	        file = DlgUtils.chooseFileToSave("Save SQL script #"+index, "sql", "Matisse SQL Script files", sqlScriptFilesDir, null);
    		}
        	if (file != null) {
            	try {
            		saveQueryToFile(queryScript, file);
            	} catch (RuntimeException re) {
            		DlgUtils.error(re, current.dbManager.getQualifiedName());
            		return null;
            	}
        	    // Only a successful write moves the remembered script folder.
        	    sqlScriptFilesDir = file.getParent();
        	    filepath = file.getPath();
        	}
    	}
    	return filepath;
	}

	void saveCurrentQuery() {
		String queryScript = EMDataSQLPanel.dataSQLEditorText.getText();
        // The editor's stored script is updated first, so the model matches the file even if
        // saving fails.
        current.setSqlEditorQueryScript(queryScript);
		String filename = current.getSqlEditorQueryScriptFilename();
		int index = current.getSqlEditorIndex() + 1;  
		filename = saveQuery(queryScript, filename, index);
    	if (filename != null) {
    		current.setSqlEditorQueryScriptFilename(filename);
    		EMDataSQLPanel.dataSQLTabbedPane.setSelectedIndex(1);
    		appendMessage("> Current SQL script (#" + index +") saved in " + filename + ".");
            // Stored after the message is appended, so the confirmation stays in the editor's
            // saved messages.
            current.setSqlEditorQueryExecutionMessages(EMDataSQLPanel.dataSQLMessageText.getText());
		}
	}

	/**
	 * Saves each editor in turn and then returns to the one that was selected.
	 */
	void saveAllQueries() {
		// Save current SQL Editor
		current.setSqlEditorQueryScript(EMDataSQLPanel.dataSQLEditorText.getText());
        current.setSqlEditorQueryExecutionMessages(EMDataSQLPanel.dataSQLMessageText.getText());
        
        int currentQueryIndex = current.getSqlEditorIndex();

        // Navigation is disabled while current steps through the editors; showSqlEditor sets the
        // buttons again at the end.
        EMDataSQLPanel.previousQueryButton.setEnabled(false);
        EMDataSQLPanel.nextQueryButton.setEnabled(false);

        current.firstSqlEditor();
        
        for (; current.hasMoreSqlEditor(); current.nextSqlEditor()) {
	    	// Update dialog
            String queryScript = current.getSqlEditorQueryScript();
	    	// appendMessage writes to the shared message area, so each editor's text and messages
	    	// are loaded into the panel before its save, and the messages are stored back
	    	// afterwards.
	    	EMDataSQLPanel.dataSQLEditorText.setText(queryScript);
            EMDataSQLPanel.dataSQLMessageText.setText(current.getSqlEditorQueryExecutionMessages());
	    	// Query Results
	        EMDataSQLPanel.dataSQLResultScrollPane.setViewportView(current.getSqlEditorResultComponent());
    		int index = current.getSqlEditorIndex() + 1;  
    		String filename = saveQuery(queryScript, current.getSqlEditorQueryScriptFilename(), index);
    		if (filename != null) {
    			EMDataSQLPanel.dataSQLTabbedPane.setSelectedIndex(1);
    			appendMessage("> SQL script #" + index +" saved in " + filename + ".");
                current.setSqlEditorQueryExecutionMessages(EMDataSQLPanel.dataSQLMessageText.getText());
    		}
        }
        
        // Restores the selection saved before the loop, undoing the position firstSqlEditor and
        // nextSqlEditor moved.
        current.setSqlEditorIndex(currentQueryIndex);
        
    	// Update sqlEditor dialog
    	showSqlEditor();
	}
	
	/**
	 * Exports one statement's result to a CSV file on the calling thread, without the worker
	 * thread or the cancel machinery.
	 */
	void executeQueryToFile() {
        // Get the current SQL Editor values
        String statements = EMDataSQLPanel.dataSQLEditorText.getText();
        if (statements == null || statements.length() == 0) {
	    	return;
	    }
		try {
	        String[] sqlStmts = MtDBANative.splitSQLStatements(statements);
		    // Only a single statement can be exported
		    int length = sqlStmts.length;
		    // More than one statement is refused with a message and no file chooser.
		    if (length > 1) {
    			appendMessage("> SQL Editor must contain only one Select statement to save the result into a file.");
		    	EMDataSQLPanel.dataSQLTabbedPane.setSelectedIndex(1);
		    } else {
        		if (csvFilesDir == null) 
        			csvFilesDir = current.dbManager.getCSVFilesHomeDir();
    	        File destinationFile = DlgUtils.chooseFileToSave("Export Data destination file", "csv", "Matisse CSV files", csvFilesDir, null);
    	        if (destinationFile != null) {
    	           	String message = current.dbManager.exportDataCSVFile(destinationFile.getPath(), null, sqlStmts[0]);
    	           	// A null result counts as success, as for the Export Data dialog.
    	           	if (message == null)
    	           		message = "Data Export to " + destinationFile.getPath() + " succeeded.";
    	    		appendMessage("> "+message);
    	    		EMDataSQLPanel.dataSQLTabbedPane.setSelectedIndex(1);
            	    // Only a chosen destination moves the remembered CSV folder.
            	    csvFilesDir = destinationFile.getParent();
    	        }
		    }
		}
        catch (MtException exc) {
			appendMessage("> "+exc.getMessage());
	    	EMDataSQLPanel.dataSQLTabbedPane.setSelectedIndex(1);
        }
        catch (Exception exc) {
			appendMessage("> "+exc.getMessage());
	    	EMDataSQLPanel.dataSQLTabbedPane.setSelectedIndex(1);
        }
		EnterpriseManagerFrame.scrollToEndOfText(EMDataSQLPanel.dataSQLMessageText);
	}
	
	/**********************************************************************************************
                         Thread Implementation for Execute Queries
	 **********************************************************************************************/

	@Override
	public void run() {
		// Body of the worker thread started by runQueryExecution: Execute is off and Cancel on
		// while executeQuery runs with the format chosen at start, and the finally block turns
		// them back even when the query fails. Exceptions escaping executeQuery are only logged.
		try {
            EMDataSQLPanel.executeQueryButton.setEnabled(false);
            EMDataSQLPanel.cancelQueryButton.setEnabled(true);
			executeQuery(outputFormat);
		} catch (Exception ex) {
            EMLogManager.logTrace(ex, current.dbManager.getQualifiedName());
		} finally {
            EMDataSQLPanel.cancelQueryButton.setEnabled(false);
            EMDataSQLPanel.executeQueryButton.setEnabled(true);
		}
	}

	
	/**********************************************************************************************
                                 View Property Dialog Support 
	 **********************************************************************************************/


	void showViewMediaDialog(int row, int col) {
		// Extracts the raw bytes of the cell and passes them, with the column's type code and a
		// caption, to the object browser's save-to-file routine.
		SQLQueryResult.ResultTable table = (SQLQueryResult.ResultTable)current.getSqlEditorResultComponent();
		SQLQueryResult.QueryResultTableModel model = (SQLQueryResult.QueryResultTableModel)table.getModel();
		byte[] media = (byte[])model.getCellValueAt(row, col).value;
		// The caption shows the row 1-based and the column index as given.
		String message = "Row #"+(row+1)+" , Column #"+(col)+" (\""+model.getColumnName(col)+"\")";
		ObjectBrowserDisplayer.saveMediaToFile(EnterpriseManagerFrame.getFrame(), current.dbManager, media, model.getColumnMtType(col), message);
	}
	
	// Show a dialog to edit or view the property value
	void showViewImageDialog(int row, int col) {
		// Images use the general property viewer, which switches to the image label for type code
		// 6.
		showViewPropertyDialog(row, col);
	}

	
	void showViewPropertyDialog(int row, int col) {
		SQLQueryResult.ResultTable table = (SQLQueryResult.ResultTable)current.getSqlEditorResultComponent();
		SQLQueryResult.QueryResultTableModel model = (SQLQueryResult.QueryResultTableModel)table.getModel();
		MtSQLValue sqlValue = model.getCellValueAt(row, col);
		int rowType = sqlValue.rowtype;
		// Type code 6 shows the image label in the scroll pane; any other type shows the text
		// area.
		if (6 == rowType) {
		    EnterpriseManagerFrame.viewPropertyValueScrollPane.setViewportView(viewPropertyImageLabel);
		} else {
		    EnterpriseManagerFrame.viewPropertyValueScrollPane.setViewportView(EnterpriseManagerFrame.viewPropertyTextArea);
		}
 	    cellValue = sqlValue.value;
 	    // A null value is displayed as "NULL" for type code 4 and "null" otherwise.
 	    if (cellValue == null) {
 	    	if (rowType == 4) {
 	    		cellValue = "NULL";
 	    	}
 	    	else cellValue = "null";
 	    }
 	    EnterpriseManagerFrame.viewPropertyTextArea.setText("");
		String message = "Row #"+(row+1)+" , Column #"+(col)+" (\""+model.getColumnName(col)+"\")";
 	    EnterpriseManagerFrame.viewPropertyObjectValueLabel.setText(message);
 	    message = MtType.toString(rowType);
 	    EnterpriseManagerFrame.viewPropertyTypeValueLabel.setText(message);
 	    if (6 == rowType) {
 	    	// The icon is built from the cell bytes, or cleared when the value is null.
 	    	viewPropertyImageLabel.setIcon(sqlValue.value == null ? null : new ImageIcon((byte[])sqlValue.value));
 	    } else {
	 	    // The text is filled in a later event-thread task with a wait cursor on the text area,
	 	    // reading the value stored in cellValue.
	 	    SwingUtilities.invokeLater(new Runnable() {
		        public void run() {
		        	EnterpriseManagerFrame.displayWaitCursor(EnterpriseManagerFrame.viewPropertyTextArea);
		        	EnterpriseManagerFrame.viewPropertyTextArea.setText(cellValue.toString());
		        	EnterpriseManagerFrame.displayDefaultCursor(EnterpriseManagerFrame.viewPropertyTextArea);
		        }
		    });
 	    }
        // The dialog is shown centred after its content has been set up.
        ResourceFileManager.rcManager.showWindow(EnterpriseManagerFrame.viewPropertyDialog, ResourceFileManager.windowLocation.CENTER);
	}
		
	void hideViewPropertyDialog() {
 	    // Clears the text and the viewport so the next opening starts empty.
 	    EnterpriseManagerFrame.viewPropertyTextArea.setText("");
 	    EnterpriseManagerFrame.viewPropertyValueScrollPane.setViewportView(null);
        ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.viewPropertyDialog);
	}
	
	/**********************************************************************************************
                                       Help Action Listener
	 **********************************************************************************************/
	
	static class HelpAction extends AbstractAction {
		/**
		 * Looks up help for the clicked item's action command, which SQLHelpSubMenu sets to the
		 * label, and appends it to the messages tab under a "> help <topic>" header, scrolling to
		 * the end. Sources other than menu items are ignored.
		 */
		private static final long serialVersionUID = 951878957080478977L;

		public HelpAction() {
        }
        public HelpAction(String name) {
        	super(name);
        }
        public void actionPerformed(ActionEvent e) {
           	Object source = e.getSource();
        	if (source instanceof JMenuItem) {
        		String command = ((JMenuItem)source).getActionCommand();
                String helpMessage = MtDBANative.getSQLHelp(command);
    	    	EMDataSQLPanel.dataSQLMessageText.append("> help "+command+"\n"+helpMessage);
    	    	EMDataSQLPanel.dataSQLMessageText.append("\n");
    	    	EMDataSQLPanel.dataSQLTabbedPane.setSelectedIndex(1);
    			EnterpriseManagerFrame.scrollToEndOfText(EMDataSQLPanel.dataSQLMessageText);
        	}
        }
    }
}
