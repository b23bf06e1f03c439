package com.ralrafen.dba.gui;
import com.ralrafen.dba.component.JTreeTable;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Document;

/**
 * Handles menu, combo box, check box, text, tab and query-thread events for the Object Browser,
 * the Advanced Query Builder and the statistics view. All state is static, so every instance
 * shares one selection.
 */
final class ObjectBrowserDisplayer implements
    TableDisplayerI,
    OpDisplayerI,
    JTreeTable.ITreeTableDisplayer,
    ActionListener,
    DocumentListener,
    ListSelectionListener,
    ChangeListener,
    Runnable
{
  static OpTreeObject              current;
  static DBManager                 dbManager;
  static String                    selectedSnapshot;
  static String                    selectedNspace;
  static String                    selectedClass;
  static SQLQueryExecutor.QueryDescriptor selectedQueryDsc;
  static boolean                   readOnlyAccess;
  /**
   * The aQB fields mirror the Object Browser selection fields above, so the two query editors keep
   * independent snapshot, namespace, descriptor and read-only state.
   */
  static String                    aQBSelectedSnapshot;
  static String                    aQBSelectedNspace;
  static SQLQueryExecutor.QueryDescriptor aQBSelectedQueryDsc;
  static boolean                   aQBReadOnlyAccess;
  static String                    statsSelectedNspace;
  static boolean                   _isComponentEnabled;
  static boolean                   _clickFromAQBExecuteButton;
  static MtObjectTreeObject        selectedNode;
  static String                    csvFilesDir;
  static JMenuItem                 editItem;
  static JMenuItem                 viewMediaItem, playMediaItem, saveAsMediaItem, uploadMediaItem;
  static JMenuItem                 setNullMediaItem, setMtNullMediaItem, emptyMethodItem;
  static JMenuItem                 deleteObjectItem, removeSuccessorObjectItem, removeAllSuccessorsItem;
  static JMenuItem                 setNullListItem, setMtNullListItem, removeListItem;
  static JMenuItem                 addListElementItem, editListElementItem, removeListElementItem;
  static JMenuItem                 exportToFileItem;
  static JMenuItem                 viewObjectsItem, viewOwnObjectsItem;
  /**
   * The order must match the entries of the result limit combo box, because the selected index of
   * that box reads directly from this array.
   */
  static Integer[]                 rowCntLimit = {SQLQueryExecutor.ROW_PER_PAGE_MIN, SQLQueryExecutor.ROW_PER_PAGE_DEFAULT,
                                                  SQLQueryExecutor.ROW_PER_PAGE_MEAN, SQLQueryExecutor.ROW_PER_PAGE_MAX};
  /**
   * It must be filled in step with the offset combo box before that box fires events. Until then
   * the refresh below would read a null array.
   */
  static Integer[]                 rowCntOffset;

  // --- Events Dispatchers ---

  // ActionListener
  void actionPerformedFromMenuItem(JMenuItem mi)
  {
    if (mi == editItem) {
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
      // The last export directory is kept in a static field. Only the first export starts from the
      // manager's CSV home directory.
      if (csvFilesDir == null) {
        csvFilesDir = current.dbManager.getCSVFilesHomeDir();
      }
      // For example, a database named "mydb" gives "mydb_stats.csv".
      String defaultFileName = current.dbManager.getName() + "_stats.csv";
      File tFile = DlgUtils.chooseFileToSave("Export Statistics destination file", "csv", "Matisse CSV files", csvFilesDir, defaultFileName);
      if (tFile != null) {
        exportTableToCSVFile(tFile, EMObjectBrowserPanel.oBrowserStatsTable);
        // The directory is remembered only when the user picked a file. A cancelled dialog leaves
        // it unchanged.
        csvFilesDir = tFile.getParent();
      }
    }
    else if (mi instanceof MOTOMenuItem) {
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
  void actionPerformedFromComboBox(Object oSource)
  {
    if (oSource == EnterpriseManagerFrame.updatePropertyValueComboBox) {
      int ix = EnterpriseManagerFrame.updatePropertyValueComboBox.getSelectedIndex();
      // A null choice falls back to the node's current value, so the text area is never left
      // holding a stale entry.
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
        // The refresh runs only while _isComponentEnabled is set. Both selected indices must be
        // valid positions in rowCntOffset and rowCntLimit.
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
        // Choosing entry 0 passes false. Any other entry passes true.
        changeClassResult(selectedQueryDsc, selectedResultClass, selectedResultClause != 0, false);
      }
    }
    else if(oSource == EMObjectBrowserPanel.oBrowserWherePropertiesComboBox) {
      if (selectedQueryDsc != null) {
        SQLQueryExecutor.QueryDescriptor.WhereClauseDescriptor whereDsc = selectedQueryDsc.getCurrentWhereClause();
        // Where-clause edits always go to the descriptor's current where clause, and the statement
        // text is then rebuilt.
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
      // Element 1 of the returned list holds the namespace names as a String[].
      newNspaces = (String[])current.dbManager.getSchemaNamespaces(selectedSnap, false).get(1);

      DefaultComboBoxModel dcbm = new DefaultComboBoxModel(newNspaces);
      EMObjectBrowserPanel.oBrowserStatsNsComboBox.setModel(dcbm);

      // statsSelectedNspace must be one of newNspaces. The selected index is used to read the
      // tooltip, and an entry that is not in the list gives index -1.
      EMObjectBrowserPanel.oBrowserStatsNsComboBox.setSelectedItem(statsSelectedNspace);
      int index = EMObjectBrowserPanel.oBrowserStatsNsComboBox.getSelectedIndex();
      EMObjectBrowserPanel.oBrowserStatsNsComboBox.setToolTipText(newNspaces[index]);
    }
    else if (oSource == EMObjectBrowserPanel.oBrowserStatsNsComboBox) {
      // These locals shadow the static selectedSnapshot and selectedNspace, so browsing statistics
      // never changes the Object Browser selection.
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
    try {
      EnterpriseManagerFrame.aQBExecuteButton.setEnabled(false);
      EMObjectBrowserPanel.oBrowserExecuteQueryButton.setEnabled(false);
      EMObjectBrowserPanel.oBrowserCancelQueryButton.setEnabled(true);

      String stmtText = null;
      String snapshot = null;
      String namespace = null;
      // The AQB execute button sets this flag before starting the run. Otherwise the statement,
      // snapshot and namespace come from the Object Browser.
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
      // The flag is cleared once read, so the next run defaults to the Object Browser unless the
      // flag is set again.
      _clickFromAQBExecuteButton = false;

      // Execute Query
      executeQuery(stmtText, snapshot, namespace, true);
    }
    catch (Exception ex) {
      // Query failures are only logged against the current database. They are not rethrown.
      EMLogManager.logTrace(ex, current.dbManager.getQualifiedName());
    }
    finally {
      // The buttons are restored even when the query throws, so Execute never stays disabled and
      // Cancel is enabled only while a query runs.
      EMObjectBrowserPanel.oBrowserCancelQueryButton.setEnabled(false);
      EMObjectBrowserPanel.oBrowserExecuteQueryButton.setEnabled(true);
      EnterpriseManagerFrame.aQBExecuteButton.setEnabled(true);
    }
  }

  // DocumentListener
  void actionForDocumentUpdate(DocumentEvent e)
  {
    Document doc = e.getDocument();
    if (doc == EMObjectBrowserPanel.oBrowserWhereRelationTextField.getDocument()) {
      if (selectedQueryDsc != null) {
        SQLQueryExecutor.QueryDescriptor.WhereClauseDescriptor whereDsc = selectedQueryDsc.getCurrentWhereClause();
        String txt = EMObjectBrowserPanel.oBrowserWhereRelationTextField.getText().trim();
        // Blank or whitespace-only input clears the where value to null rather than storing an
        // empty string.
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
      // Limit and offset edits are ignored until a query descriptor exists.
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
      aQBUpdateWhereClauseValue(EnterpriseManagerFrame.aQBWhereClauseRelationTextField.getText().trim(), false);
    }
    else if (doc == EnterpriseManagerFrame.aQBWhereClauseLikeTextField.getDocument()) {
      aQBUpdateWhereClauseValue(EnterpriseManagerFrame.aQBWhereClauseLikeTextField.getText().trim(), true);
    }
    else if (doc == EnterpriseManagerFrame.aQBLimitTextField.getDocument()) {
      aQBChangeLimitValue();
    }
    else if (doc == EnterpriseManagerFrame.aQBOffsetTextField.getDocument()) {
      aQBChangeOffsetValue();
    }
  }
  /**
   * Insert, remove and attribute changes all go to the same handler, which rereads the full field
   * text each time.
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
    // Only the statistics tab is refreshed when selected. Other tabs keep their contents.
    if (tabItem == EMObjectBrowserPanel.oBrowserDataStatsPanel) {
      refreshBrowserStatisticsPanel();
    }
  }
  public void stateChanged(ChangeEvent e)
  {
    // This cast assumes the listener is only registered on JTabbedPane sources.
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
    String initialResultSetClass = dbManager.getClassResultSet();
    SQLQueryExecutor.QueryDescriptor qryDsc = getObjectBrowserSelectedQueryDsc();
    // "[.]" matches a literal dot, since a bare "." in a regex matches any character. For example,
    // "ns1.ns2.Employee" gives "Employee". A string of only dots gives an empty array, which the
    // length checks below guard.
    String[] idx = qryDsc.selectedResultClass.split("[.]");
    String selectedResultSetClass = null;
    if (idx.length > 0) {
      selectedResultSetClass = idx[idx.length - 1];
    }

    if (initialResultSetClass != null && idx.length > 0) {
      // The names are compared without regard to case. The manager is updated only when the name
      // really differs, and nothing happens when it has no result set class yet.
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
    try {
      os = new FileOutputStream(sqlFile);
      // The text is written in the platform default charset.
      os.write(stmtText.getBytes());
      // This line is reached only after a successful write. Write failures produce no message.
      EMLogManager.logMessage(String.format("EM-I-SQLSCRIPTSAVED, SQL script file %s saved", sqlFile.getPath()));
    }
    catch (IOException ex1) {
      // ignore
    }
    finally {
      // os stays null when opening the file fails, so there is nothing to close.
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
}
