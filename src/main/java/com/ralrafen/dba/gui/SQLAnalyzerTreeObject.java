/*
 * Tracks any number of SQL editor sessions for one database as parallel Vectors, where position i
 * in every list belongs to editor i and sqlEditorIndex picks the current editor that every getter
 * and setter reads or writes. newSqlEditor appends one entry to each list, builds the editor's
 * result table, object tree table and text area, registers them with PreferencesDisplayer, and
 * makes the new editor current. The navigation methods only move the index, so callers check
 * hasNextSqlEditor or hasPreviousSqlEditor first. cleanup undoes the registrations that
 * newSqlEditor made, for every editor.
 */
package com.ralrafen.dba.gui;

import java.awt.Component;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTextArea;

final class SQLAnalyzerTreeObject extends OpTreeObject
{
	/** Serial version UID */
	private static final long serialVersionUID = 1377847288139307443L;

	/**
	 * These lists grow only in newSqlEditor, one element each per call, so they all keep the
	 * length queryCnt and an index valid for one list is valid for all of them.
	 */
	private Vector<String> selectedVersionList = new Vector<String>();
	private Vector<String> selectedNsList = new Vector<String>();
	private Vector<String> queryScriptList = new Vector<String>();
	private Vector<String> queryExecutionMessageList = new Vector<String>();
	private Vector<String> queryScriptFilenameList = new Vector<String>();
	private Vector<SQLQueryResult.ResultTable> resultTableList = new Vector<SQLQueryResult.ResultTable>();
	private Vector<ObjectBrowserDisplayer.ResultTreeTable> objectResultTreeTableList = new Vector<ObjectBrowserDisplayer.ResultTreeTable>();
	private Vector<JTextArea> resultTextAreaList = new Vector<JTextArea>();
	private Vector<Integer> visibleOutputFormatList = new Vector<Integer>();
	private Vector<Integer> resultTableOffsetList = new Vector<Integer>();
	private Vector<Integer> resultTableLimitList = new Vector<Integer>();

	/**
	 * Number of editors created so far; sqlEditorIndex stays within 0..queryCnt-1 as long as
	 * callers respect the has... checks.
	 */
	private int queryCnt = 0;
	private int sqlEditorIndex = 0;
	
	// Positions in vectors where standard result tables are used
	private int sqlSelectEditorIndex = -1;
	/**
	 * As with sqlSelectEditorIndex, -1 means that editor has not been created yet; the matching
	 * setSqlEditor... method fills it on first use.
	 */
	private int sqlSchemaEditorIndex = -1;
	private int sqlCompMethEditorIndex = -1;
	private int sqlExecMethEditorIndex = -1;

	int visibleTab = 0;

	public SQLAnalyzerTreeObject(DBManager db_obj, OpDisplayerI op_displayer)
	{
		super(db_obj, op_displayer);
		
		// Creating the first editor here gives every list an index 0, so the getters work right
		// after construction.
		newSqlEditor();
	}

	public String getStatusbarMessage()
	{
		StringBuilder status_msg = new StringBuilder("");
		
		status_msg.append("Database ");
		status_msg.append(dbManager.getQualifiedName());
		status_msg.append(" - ");
		status_msg.append(displayer.getName());
		status_msg.append(": SQL Editor #");
		// The index is zero-based, so the first editor is shown as #1.
		status_msg.append(sqlEditorIndex + 1);

		return status_msg.toString();
	}

	public String getStatusbarLoginName()
	{
		return dbManager.getFormattedLoginName(false);
	}

	public void refreshStatusbarMessage()
	{
		EnterpriseManagerFrame.setStatusbarMsg(getStatusbarMessage());
	}

	/**
	 * Selects this object in its displayer.
	 * Also updates statusbar messages.
	 */
	public void select()
	{
		displayer.setCurrent(this);
		EnterpriseManagerFrame.setStatusbarMsg(getStatusbarMessage());
		EnterpriseManagerFrame.setStatusbarLogin(getStatusbarLoginName());
	}

	public String toString()
	{
		return "SQLAnalyzerTreeObject - " + getName();
	}
	
	/**
	 * Unregisters from PreferencesDisplayer each table, tree table and text area that newSqlEditor
	 * registered, for all editors and not only the current one; the lists themselves are left
	 * unchanged.
	 */
	public void cleanup() {
		PreferencesDisplayer	pd = PreferencesDisplayer.init();
		
		Iterator<SQLQueryResult.ResultTable> ri= resultTableList.iterator();
		while (ri.hasNext())
			pd.unregisterResultTable(ri.next());

		Iterator<ObjectBrowserDisplayer.ResultTreeTable> rtti= objectResultTreeTableList.iterator();
		while (rtti.hasNext())
			pd.unregisterResultTreeTable(rtti.next());
	
		Iterator<JTextArea> rtai= resultTextAreaList.iterator();
		while (rtai.hasNext())
			pd.unregisterResultWindow(rtai.next());
	}

	// methods to manage SQL Analyzer

	/**
	 * Creates a new SQL-Editor entry
	 *
	 */
	public void newSqlEditor()
	{
		// Defaults for the new editor: snapshot and namespace labels, empty script and message
		// text, and a null filename meaning no file is associated with the script yet.
		selectedVersionList.add("Latest Version");
		selectedNsList.add("Root");
		queryScriptList.add("");
		queryExecutionMessageList.add("");
		queryScriptFilenameList.add(null);
		
		SQLQueryResult.ResultTable	table = new SQLQueryResult.ResultTable(PreferencesDisplayer.init().getResultWindowFont());
		PreferencesDisplayer.init().registerResultTable(table);
		table.setModel(new SQLQueryResult.QueryResultTableModel());
		resultTableList.add(table);
		// Both the table and then the tree table are set as the viewport view, and then the view
		// shown before comes back, so a database added to the tree leaves the shown result alone.
		// The table must have a parent before setUI, because ResultTableUI.installUI adds its
		// listener to the parent.
		Component shown = EMDataSQLPanel.dataSQLResultScrollPane.getViewport().getView();
		EMDataSQLPanel.dataSQLResultScrollPane.setViewportView(table);
		table.setUI(new SQLQueryResult.ResultTableUI(SQLAnalyzerDisplayer.init()));
		
		ObjectBrowserDisplayer.ResultTreeTable	tt = new ObjectBrowserDisplayer.ResultTreeTable(new ObjectResultTreeTableModel());
		EMDataSQLPanel.dataSQLResultScrollPane.setViewportView(tt);
        // The tree table's UI gets the object browser as its displayer before setUI installs it.
        tt.getTreeTableUI().setDisplayer(ObjectBrowserDisplayer.init());
        tt.setUI(tt.getTreeTableUI());
		objectResultTreeTableList.add(tt);
		PreferencesDisplayer.init().registerResultTreeTable(tt);
		EMDataSQLPanel.dataSQLResultScrollPane.setViewportView(shown);
		
		JTextArea	jta = new JTextArea();
		jta.setEditable(false);
		resultTextAreaList.add(jta);
		PreferencesDisplayer.init().registerResultWindow(jta);
			
		// Starts in output format 0, for which getSqlEditorResultComponent returns null until a
		// format is set; paging starts at row 1, since offsets are 1-based in
		// QueryResultTableModel, with the default page size.
		visibleOutputFormatList.add(new Integer(0));
		resultTableOffsetList.add(new Integer(1));
		resultTableLimitList.add(new Integer(SQLQueryExecutor.ROW_PER_PAGE_DEFAULT));
		// The new editor is always the last one and becomes current; e.g. the third call leaves
		// queryCnt 3 and sqlEditorIndex 2.
		queryCnt++;
		sqlEditorIndex = queryCnt - 1;
	}

	/**
	 * Resets only the script text and filename of the current editor; snapshot, namespace,
	 * messages, output format and results stay as they are.
	 */
	public void clearSqlEditor()
	{
		queryScriptList.set(sqlEditorIndex, "");
		queryScriptFilenameList.set(sqlEditorIndex, null);
	}

	public String getSqlEditorQueryScript()
	{
		return queryScriptList.get(sqlEditorIndex);
	}

	public void setSqlEditorQueryScript(String script)
	{
		queryScriptList.set(sqlEditorIndex, script);
	}

	public String getSqlEditorSnapshot()
	{
		return selectedVersionList.get(sqlEditorIndex);
	}

	public void setSqlEditorSnapshot(String snapshot)
	{
		selectedVersionList.set(sqlEditorIndex, snapshot);
	}

	public String getSqlEditorNamespace()
	{
		return selectedNsList.get(sqlEditorIndex);
	}

	public void setSqlEditorNamespace(String namespace)
	{
		selectedNsList.set(sqlEditorIndex, namespace);
	}

	public String getSqlEditorQueryExecutionMessages()
	{
		return queryExecutionMessageList.get(sqlEditorIndex);
	}

	public void setSqlEditorQueryExecutionMessages(String storedText)
	{
		queryExecutionMessageList.set(sqlEditorIndex, storedText);
	}

	// Output formats: 2 = table, 4 = text, 5 = object tree
	public JComponent getSqlEditorResultComponent() {
		// Returns null for any format other than 2, 4 or 5, including the initial 0.
		JComponent	jc = null;
		
		int	fmt = visibleOutputFormatList.get(sqlEditorIndex).intValue(); 
		if (fmt == 2)
			jc = resultTableList.get(sqlEditorIndex);
		else if (fmt == 4)
			jc = resultTextAreaList.get(sqlEditorIndex);
		else if (fmt == 5)
			jc = objectResultTreeTableList.get(sqlEditorIndex);
			
		return jc;
	}
	
	/**
	 * For the table this is the model's total over all pages, not just the page shown; for the
	 * tree it is the tree model's row count; text and any other format give zero.
	 */
	public int getResultRowCount() {
		int	n = 0;
		int	fmt = visibleOutputFormatList.get(sqlEditorIndex).intValue(); 
		if (fmt == 2)
			n = ((SQLQueryResult.QueryResultTableModel)resultTableList.get(sqlEditorIndex).getModel()).getTotalRowCount();
		else if (fmt == 4)
			n = 0;
		else if (fmt == 5)
			n = ((ObjectResultTreeTableModel) objectResultTreeTableList.get(sqlEditorIndex).getTree().getModel()).getRowCount();
		return n;
	}
	
	public int getSqlEditorVisibleOutputFormat()
	{
		return visibleOutputFormatList.get(sqlEditorIndex).intValue();
	}

	public void setSqlEditorVisibleOutputFormat(int format)
	{
		visibleOutputFormatList.set(sqlEditorIndex, new Integer(format));
	}

	public int getResultTableOffset()
	{
		return resultTableOffsetList.get(sqlEditorIndex).intValue();
	}

	public void setResultTableOffset(int offset)
	{
		resultTableOffsetList.set(sqlEditorIndex, new Integer(offset));
	}

	public int getResultTableLimit()
	{
		return resultTableLimitList.get(sqlEditorIndex).intValue();
	}

	public void setResultTableLimit(int limit)
	{
		resultTableLimitList.set(sqlEditorIndex, new Integer(limit));
	}

	public String getSqlEditorQueryScriptFilename()
	{
		return queryScriptFilenameList.get(sqlEditorIndex);
	}

	public void setSqlEditorQueryScriptFilename(String filename)
	{
		queryScriptFilenameList.set(sqlEditorIndex, filename);
	}

	/**
	 * No bounds check here: without a prior hasNextSqlEditor or hasPreviousSqlEditor, the next
	 * list access can throw ArrayIndexOutOfBoundsException.
	 */
	public void selectNextSqlEditor()
	{
		sqlEditorIndex++;
	}

	public void selectPreviousSqlEditor()
	{
		sqlEditorIndex--;
	}

	public boolean hasNextSqlEditor()
	{
		return sqlEditorIndex < (queryCnt - 1);
	}

	public boolean hasPreviousSqlEditor()
	{
		return sqlEditorIndex > 0;
	}

	/**
	 * Unlike hasNextSqlEditor this stays true on the last editor, so a loop of firstSqlEditor,
	 * hasMoreSqlEditor and nextSqlEditor visits every editor and ends with the index at queryCnt,
	 * one past the end.
	 */
	public boolean hasMoreSqlEditor()
	{
		return sqlEditorIndex < queryCnt;
	}

	public void nextSqlEditor()
	{
		sqlEditorIndex++;
	}

	public void firstSqlEditor()
	{
		sqlEditorIndex = 0;
	}

	public int getSqlEditorIndex()
	{
		return sqlEditorIndex;
	}

	/**
	 * Not range-checked; the value must lie in 0..queryCnt-1 before any getter or setter runs.
	 */
	public void setSqlEditorIndex(int sql_editor_index)
	{
		sqlEditorIndex = sql_editor_index;
	}
	
	// Methods to manage result tables from the output of SELECT, schema, method compilation and execution SQL statements
	
	public void setSqlEditorSelect()
	{
		// The first call creates a dedicated editor and remembers its index, later calls only
		// switch back to it; the three methods below follow the same pattern, each with an editor
		// of its own.
		if (sqlSelectEditorIndex != -1)
			sqlEditorIndex = sqlSelectEditorIndex;
		else
		{
			newSqlEditor();
			sqlSelectEditorIndex = sqlEditorIndex;
		}
	}
	
	public void setSqlEditorSchema()
	{
		if (sqlSchemaEditorIndex != -1)
			sqlEditorIndex = sqlSchemaEditorIndex;
		else
		{
			newSqlEditor();
			sqlSchemaEditorIndex = sqlEditorIndex;
		}
	}
	
	public void setSqlEditorCompile()
	{
		if (sqlCompMethEditorIndex != -1)
			sqlEditorIndex = sqlCompMethEditorIndex;
		else
		{
			newSqlEditor();
			sqlCompMethEditorIndex = sqlEditorIndex;
		}
	}
	
	public void setSqlEditorMethod()
	{
		if (sqlExecMethEditorIndex != -1)
			sqlEditorIndex = sqlExecMethEditorIndex;
		else
		{
			newSqlEditor();
			sqlExecMethEditorIndex = sqlEditorIndex;
		}
	}

}
