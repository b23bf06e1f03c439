package com.ralrafen.dba.gui;

import com.ralrafen.MtException;
import com.ralrafen.dba.component.JTreeTable;
import com.ralrafen.dba.component.highlighter.SQLHighlighterDocument;
import java.awt.event.ActionListener;
import java.io.File;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * All state is static, so every instance shares one result view, one set of query-builder
 * selections and one database manager.
 */
final class ObjectBrowserDisplayer implements TableDisplayerI,
                                              OpDisplayerI,
                                              JTreeTable.ITreeTableDisplayer,
                                              ActionListener,
                                              DocumentListener,
                                              ListSelectionListener,
                                              ChangeListener,
                                              Runnable
{
    static OpTreeObject current;
    static DBManager dbManager;
    static SQLHighlighterDocument obsSqlDocument;
    static SQLHighlighterDocument obasSqlDocument;
    static SQLHighlighterDocument aqbsSqlDocument;
    static JTextArea dataStatsMessage;
    static String aQBSelectedSnapshot;
    static String aQBSelectedNspace;
    static String aQBSelectedClass;
    static SQLQueryExecutor.QueryDescriptor aQBSelectedQueryDsc;
    static String statsSelectedSnapshot;
    static boolean statsSubNsChecked;
    static boolean _isComponentEnabled;
    static ObjectResultTreeTableModel treeTableModel;
    static ResultTreeTable objectResultTreeTable;
    static int resultTableOffset;
    static int resultTableLimit;
    static String sqlScriptFilesDir;
    static boolean queryTimingEnabled;
    /**
     * This is the size of the page-number window in the offset combo box. DEFAULT_PAGE_PIVOT is
     * the slot the current page takes once the window scrolls.
     */
    static int DEFAULT_PAGE_ARRAY_CNT = 9;
    static int DEFAULT_PAGE_PIVOT = 5;
    /**
     * The first entry doubles as the row count at which the paging toolbar appears.
     */
    static Integer[] rowCntLimit = { SQLQueryExecutor.ROW_PER_PAGE_MIN, SQLQueryExecutor.ROW_PER_PAGE_DEFAULT,
            SQLQueryExecutor.ROW_PER_PAGE_MEAN, SQLQueryExecutor.ROW_PER_PAGE_MAX };
    static Integer[] rowCntOffset;
    static boolean queryCancelled = false;

    /**
     * Save last query in USQL script file. Use the OS chooser file interface
     */
    String saveQuery(final String stmt)
    {
        String fileName = null;
        // An empty statement returns null without showing the file chooser.
        if (stmt.length() > 0) {
            File f = null;
            // The scripts home directory is used only for the first save. Later saves start in the
            // folder last saved to.
            if (sqlScriptFilesDir == null) {
                sqlScriptFilesDir = dbManager.getSQLScriptsHomeDir();
            }
            f = DlgUtils.chooseFileToSave("Save SQL script", "sql", "Matisse SQL Script files", sqlScriptFilesDir,
                    null);
            if (f != null) {
                saveQueryToFile(stmt, f);
                sqlScriptFilesDir = f.getParent();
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
        // The builder dialog is refreshed only while shown. showAdvancedQueryBuilderDialog
        // refreshes it before showing it anyway.
        if (EnterpriseManagerFrame.advancedQueryBuilderDialog.isVisible()) {
            refreshAQBDialogPanel();
        }
    }

    /**
     * Save the current query in MATISSE SQL Script file. If no query defined, nothing to do
     */
    void saveCurrentQuery()
    {
        // The statement is trimmed, so a blank editor saves nothing and opens no dialog.
        String stmt = getObjectBrowserStmtText().trim();
        String filename = saveQuery(stmt);
        if (filename != null) {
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
        if (stmt != null && stmt.length() != 0) {
            try {
                appendMessage(stmt);
                text = SQLQueryExecutor.formatQueryParsingResult(dbManager.parse(stmt, qSnapshot, qNs, true, false));
                EMObjectBrowserPanel.oBrowserResultTabbedPane.setSelectedIndex(1);
                appendMessage("> " + text);
            } catch (SQLException ex) {
                int errorPos = dbManager.getErrorPosition();
                // The error position is 1-based. A position of 5 writes four spaces and a caret
                // under the 5th character of the statement echoed just above.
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
                // The cancel flag is cleared however the call ends, so it cannot affect the next
                // query.
                queryCancelled = false;
            }
            // Scrolled to the end so the newest messages stay in view.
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
        // A new result always opens on page 1 with the rows-per-page setting kept.
        resultTableOffset = 1;
        ((ObjectResultTreeTableModel)treeTableModel).insertResult(qResult, resultTableOffset, resultTableLimit,
                                                                  dbManager,
                                                                  snapshot);
        refreshResultToolbar(((ObjectResultTreeTableModel)treeTableModel).getRowCount(), resultTableOffset,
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
        // Offsets are 1-based page numbers, so page 3 at 50 rows per page starts at row 101.
        int rowOffset = ((offset - 1) * limit) + 1;
        int rowLimit = ((ObjectResultTreeTableModel)treeTableModel).getRowCount();
        // A page past the end of the result is moved to the last page. For example, 120 rows at 50
        // per page turns offset 5 into offset 3, starting at row 101.
        if (rowOffset > rowLimit) {
            offset = (rowLimit / limit) + (rowLimit % limit == 0 ? 0 : 1);
            rowOffset = ((offset - 1) * limit) + 1;
        }
        resultTableOffset = offset;
        resultTableLimit = limit;
        refreshResultToolbar(rowLimit, resultTableOffset, resultTableLimit);
        ((ObjectResultTreeTableModel)treeTableModel).refreshResultView(rowOffset, limit);
    }

    /**
     * Refresh the Result JTreeTable toolbar for the offset and limit settings
     */
    void refreshResultToolbar(int rowCount, int offset, int limit)
    {
        // The pager is shown only when the result has more rows than the smallest rows-per-page
        // choice.
        boolean enable = rowCount > rowCntLimit[0];
        if (enable) {
            int rowOffset = ((offset - 1) * limit) + 1;
            EMObjectBrowserPanel.oBrowserResultPreviousButton.setEnabled(offset > 1);
            // Next is enabled only while a row remains after this page. Rows 101 to 150 of 150
            // give 151 <= 150, which is false.
            EMObjectBrowserPanel.oBrowserResultNextButton.setEnabled(rowOffset + limit <= rowCount);
            // This is the page count, rounded up, so 120 rows at 50 per page gives 3 pages.
            int maxOffset = (rowCount / limit) + (rowCount % limit > 0 ? 1 : 0);
            int offsetLimit = Math.min(maxOffset, DEFAULT_PAGE_ARRAY_CNT);
            // With fewer than nine pages, every page 1..n is listed.
            if (offsetLimit < DEFAULT_PAGE_ARRAY_CNT) {
                rowCntOffset = new Integer[offsetLimit];
                for (int i = 0; i < offsetLimit; i++)
                    rowCntOffset[i] = i + 1;
            } else {
                int av = 0;
                rowCntOffset = new Integer[DEFAULT_PAGE_ARRAY_CNT];
                // Nine page numbers are shown at most. Up to page 5 the list starts at 1; when
                // fewer than four pages follow the current one, it ends at the last page;
                // otherwise the current page sits in the 5th slot. With 20 pages, offset 10 gives
                // pages 6 to 14 and offset 18 gives pages 12 to 20.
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
        long clRows = 0;
        if (stmt == null || stmt.length() == 0)
            return;
        SQLQueryExecutor.QueryResultSet qResult = null;
        String query = SQLAnalyzerDisplayer.unicodeFormatQueryStmt(stmt);

        appendMessage("In '" + qSnapshot + "' snapshot and in '" + qNs + "' namespace.");
        appendMessage(query);

        String snapshot = DBManager.formatSnapshotName(qSnapshot);
        String nspace = DBManager.formatNamespaceName(qNs);
        EnterpriseManagerFrame.displayWaitCursor();
        try {
            long compileElapsedTiming = 0;
            long execElapsedTiming = 0;
            long projElapsedTiming = 0;
            current.dbManager.execute(query, snapshot, nspace, true, false, true);
            qResult = current.dbManager.getQueryResultSet();
            if (updateClass)
                updateResultSetClass();
            refreshResultTable(qResult, snapshot);
            // The row count is read from the tree model, that is, the rows loaded into the view.
            // The qualified count comes from the result set.
            long treeRows = (((ObjectResultTreeTableModel)objectResultTreeTable.getTree().getModel()).getRowCount());
            clRows = qResult.getQualifiedRowCount();
            EMObjectBrowserPanel.oBrowserResultTabbedPane.setSelectedIndex(0);
            // Success switches to tab 0. Errors, parse output and save messages switch to tab 1.
            appendMessage(SQLQueryExecutor.formatQueryExecutionResult(2, treeRows, clRows).toString());
            if (queryTimingEnabled) {
                compileElapsedTiming = current.dbManager.getCompilationTiming();
                execElapsedTiming = current.dbManager.getExecutionTiming();
                projElapsedTiming = current.dbManager.getProjectionTiming();
                StringBuilder b = new StringBuilder("Timing (elapsed time HH:mm:ss.lll):\n");
                b.append("  Compilation: " + DBManager.convertElapsedTimeToString(compileElapsedTiming) + "\n");
                b.append("  Execution:   " + DBManager.convertElapsedTimeToString(execElapsedTiming) + "\n");
                b.append("  Projection:  " + DBManager.convertElapsedTimeToString(projElapsedTiming) + "\n");
                // Total is the sum of the compilation, execution and projection times.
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
            // The wait cursor and cancel flag are reset on every path, including errors.
            queryCancelled = false;
        }
        EnterpriseManagerFrame.scrollToEndOfText(EMObjectBrowserPanel.oBrowserMessageTextArea);
    }

    /**
     * Asks the server to stop the running query and flags the cancellation for the error handlers
     * in executeQuery and parseQuery.
     */
    void cancelQueryExecution()
    {
        try {
            dbManager.cancelRunningQuery();
        } catch (Exception e) {
            EMLogManager.logTrace(e, current.dbManager.getQualifiedName());
        }
        // The flag is set even when the cancel request throws, so the resulting error is still
        // reported as a user cancellation.
        queryCancelled = true;
    }

    /**
     * refresh the Statistics Browser panel with DB Snapshot and namespace information
     */
    void refreshBrowserStatisticsPanel()
    {
        String[] names = dbManager.getDBSnapshots();
        EMObjectBrowserPanel.oBrowserStatsFromSnapshotComboBox.setModel(new DefaultComboBoxModel<String>(names));
        EMObjectBrowserPanel.oBrowserStatsFromSnapshotComboBox.setSelectedItem(statsSelectedSnapshot);
        EMObjectBrowserPanel.oBrowserStatsSubNsCheckBox.setSelected(statsSubNsChecked);
    }

    public static void loadAndRefreshDataStatisticsTable(final String snapshot, final String nspace, final boolean subNs)
    {
        try {
            // the refresh is deferred to the event dispatch thread
            final String v_snapshot = snapshot;
            final String v_nspace = nspace;
            final boolean v_subNs = subNs;
            // The manager is captured now so the deferred task can tell whether it changed in the
            // meantime.
            final DBManager v_dbManager = dbManager;

            // Disable the Refresh button
            EMObjectBrowserPanel.oBrowserStatsRefreshButton.setEnabled(false);
            EMObjectBrowserPanel.oBrowserStatsScrollPane.setViewportView(dataStatsMessage);
            EnterpriseManagerFrame.displayWaitCursor(dataStatsMessage);
            // Queued behind pending events, so the disabled button, message view and wait cursor
            // set above are painted before the fetch blocks the event thread.
            SwingUtilities.invokeLater(new Runnable() {
                public void run()
                {
                    try {
                        v_dbManager.getSchemaStatistics(v_snapshot, v_nspace, v_subNs, true);
                        // The shared dbManager may have been switched to another database while
                        // the statistics were loading. The table is refilled only if it still
                        // points to the one the request was made for.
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
        // Rows are cleared before the fetch, so a failed fetch leaves an empty table. A null
        // statistics result also yields no rows.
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
        // -1 means no table row is selected.
        if (row != -1) {
            String objectName = (String)EMObjectBrowserPanel.oBrowserStatsTable.getModel().getValueAt(row, 0);
            if (objectName != null) {
                objectName = DBManager.getFormattedFullname(objectName);
                // Browsing from the statistics table shows at most the first 50 objects. ONLY is
                // added when the sub-namespace option is on.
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
        // The order matters. Namespaces depend on the chosen snapshot, and classes on both
        // snapshot and namespace.
        aQBSelectedSnapshot = refreshAQBSnapshotList(dbManager.getDBSnapshots());
        Vector nsList = dbManager.getSchemaNamespaces(aQBSelectedSnapshot, false);
        aQBSelectedNspace = refreshAQBNamespaceList((String[])nsList.get(1));

        String[] classes = dbManager.getSchemaClasses(aQBSelectedSnapshot, aQBSelectedNspace);
        // The "only class" box is cleared here, so the new descriptor is set to match at
        // isOnlyClass.
        EnterpriseManagerFrame.aQBOnlyClassCheckBox.setSelected(false);
        aQBSelectedClass = refreshAQBFromClassList(classes);
        // A query descriptor exists only when the namespace has at least one class. Otherwise the
        // result, where, order and statement panels are refreshed from null.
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
        EnterpriseManagerFrame.aQBFromSnapshotComboBox.setModel(new DefaultComboBoxModel<String>(items));
        // A previous choice missing from the new list leaves the model's first item selected, or
        // null when the list is empty.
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
        String qClass = null;

        // Use the new Swing DefaultListModel in order to support data and view interactions
        DefaultListModel qClassModel = new DefaultListModel();
        if (classes != null) {
            for (int i = 0; i < classes.length; i++)
                qClassModel.addElement(classes[i]);
            // The first class becomes the default FROM class. The return is null when no class
            // array is given.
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
        if (queryDsc != null && queryDsc.aQBResultClassNameList != null) {
            for (int i = 0; i < queryDsc.aQBResultClassNameList.length; i++)
                qResultModel.addElement(queryDsc.aQBResultClassNameList[i]);
            // The first result class is the default. The return is null when there is no
            // descriptor or name list.
            name = queryDsc.aQBResultClassNameList[0];
        }

        EnterpriseManagerFrame.aQBFromResultList.setModel(qResultModel);

        return name;
    }
}
