package com.ralrafen.dba.gui;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import javax.swing.DefaultComboBoxModel;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;

final class DBDisplayer implements OpGroupDisplayerI, ActionListener, ComponentListener, ChangeListener,
        DocumentListener, Runnable {
    static DBDisplayer displayer = null;
    static String sqlFilesDir = null;
    static String odlFilesDir = null;
    static String xmlFilesDir = null;
    /**
     * The static workers dereference current.dbManager, so current must be set before any export
     * dialog or task runs.
     */
    static DBTreeObject current = null;
    /**
     * trace file of the task in progress, null when no task is running
     */
    static String taskTraceFile = null;

    /**
     * Runs a progress update chosen by action code on its own thread. doExportXMLTask starts it
     * with code 19 while the export call blocks.
     */
    static class TaskRefresher implements Runnable {
        int taskAction;

        public TaskRefresher(int action) {
            this.taskAction = action;
        }

        public void run() {
            switch (taskAction) {
                case 19: // XML export progress
                    doProgressXmlTask();
                    break;
            }
        }
    }

    /**
     * Do export DDL file task worker
     */
    private static void doExportDDLTask() {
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
            // A null status from the export call is treated as success.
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

    static void exportOdlDlg(DBManager dbManager) {
        // Element 1 of the namespace result is cast to String[] and must be non-empty for the
        // tooltip below.
        String[] nsSchemaList = (String[]) dbManager.getSchemaNamespaces("Latest Version", false).get(1);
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
     * OK is enabled only when a path has been entered.
     */
    private static void updateExportOdlOKButtonState() {
        boolean enableOK = true;
        if (EnterpriseManagerFrame.exportOdlFileNameText.getText().equals(""))
            enableOK = false;
        EnterpriseManagerFrame.exportOdlOKButton.setEnabled(enableOK);
    }

    /**
     * The directory defaults from the database only on first use. Afterwards it follows the last
     * chosen file.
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
        // Runs even when the chooser is cancelled, so OK reflects whatever path is still in the
        // field.
        updateExportOdlOKButtonState();
    }

    static void launchExportOdl() {
        ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.exportOdlDialog);
        File selectedFile = new File(EnterpriseManagerFrame.exportOdlFileNameText.getText());
        String srcType = "Flat File";
        // The transfer dialog shows the file name, not the full path, as the source.
        srcType = selectedFile.getName();
        displayer.launchTransfer(14,
                "Executing ODL Export", current.dbManager.getName(), EMUiResources.getDbOnlineBigIcon(current.isInMemory()),
                srcType, EMUiResources.getFileODLIcon());
    }

    /**
     * Do export ODL file task worker
     */
    private static void doExportODLTask() {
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
     * Returns false only when the user declines the prompt. An unchecked box or unparsable text
     * gives a count of 0, which never prompts.
     */
    boolean validParallelTaskCount(String action, Component c, boolean checkBox, String taskText, int logicProcessors) {
        boolean result = true;
        int taskCount = 0;
        if (checkBox)
            try {
                taskCount = Integer.parseInt(taskText);
            } catch (NumberFormatException e) {
            }
        // The prompt appears only when the requested count exceeds the logical CPU count, for
        // example 8 tasks on 4 CPUs.
        if (taskCount > 0 && taskCount > logicProcessors) {
            String msg = String.format("Do you want to run %s with %d tasks running in parallel\nwhile the machine has only %d logical CPUs?", action, taskCount, logicProcessors);
            if (!DlgUtils.ask(EnterpriseManagerFrame.exportXmlDialog, msg))
                result = false;
        }
        return result;
    }

    void launchExportXml() {
        if (!validParallelTaskCount("export Xml", EnterpriseManagerFrame.exportXmlDialog, EnterpriseManagerFrame.exportXmlTasksCheckBox.isSelected(),
                EnterpriseManagerFrame.exportXmlTasksText.getText(), ((HostTreeObject) current.getParent()).hostManager.getLocalProcessorCount()))
            return;
        ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.exportXmlDialog);
        File selectedFile = new File(EnterpriseManagerFrame.exportXmlFileNameText.getText());
        String srcType = "Flat File";
        String fileName = selectedFile.getName();
        launchTransfer(13,
                "Executing XML Export", current.dbManager.getName(), EMUiResources.getDbOnlineBigIcon(current.isInMemory()),
                fileName, EMUiResources.getFileXMLIcon());
    }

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

    static void refreshExportXmlClassComboBox(String[] classNames) {
        // A non-null array must hold at least one name, because its first entry becomes the
        // tooltip. Null empties and disables the box.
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

    static String getExportXmlClassName() {
        String selectedClass = (String) EnterpriseManagerFrame.exportXmlClassNameComboBox.getSelectedItem();
        return selectedClass;
    }

    static String getExportXmlClassFullName() {
        String selectedClass = (String) EnterpriseManagerFrame.exportXmlClassNameComboBox.getSelectedItem();
        String selectedNs = (String) EnterpriseManagerFrame.exportXmlClassNsComboBox.getSelectedItem();
        String fullClassName = null;
        // Returns null unless both a class and a namespace are selected. The "Root" namespace
        // gives the bare class name, and any other namespace gives "ns.Class".
        if (selectedClass != null && selectedNs != null) {
            if (selectedNs != "Root")
                fullClassName = selectedNs + "." + selectedClass;
            else
                fullClassName = selectedClass;
        }
        return fullClassName;
    }

    /**
     * A null name selects the first class when the list has any. Otherwise nothing is changed.
     */
    static void setExportXmlClassName(String qualifiedClassName) {
        if (qualifiedClassName != null) {
            EnterpriseManagerFrame.exportXmlClassNameComboBox.setSelectedItem(qualifiedClassName);
        } else if (EnterpriseManagerFrame.exportXmlClassNameComboBox.getItemCount() > 0) {
            EnterpriseManagerFrame.exportXmlClassNameComboBox.setSelectedIndex(0);
        }
    }

    /**
     * Resets every control each time the dialog opens, so no choice from the previous export
     * carries over. OK starts disabled until a file is chosen.
     */
    void exportXmlDlg(DBManager dbManager) {
        String[] nsSchemaList = (String[]) dbManager.getSchemaNamespaces("Latest Version", false).get(1);
        EnterpriseManagerFrame.exportXmlNsComboBox.setModel(new DefaultComboBoxModel(nsSchemaList));
        EnterpriseManagerFrame.exportXmlNsComboBox.setToolTipText(nsSchemaList[0]);
        EnterpriseManagerFrame.exportXmlClassNsComboBox.setModel(new DefaultComboBoxModel(nsSchemaList));
        EnterpriseManagerFrame.exportXmlClassNsComboBox.setToolTipText(nsSchemaList[0]);
        // The class list always starts from the "Root" namespace, whatever namespace is shown.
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
        // Direct I/O is preselected only on Windows.
        EnterpriseManagerFrame.exportXmlIodirectCheckBox.setSelected(EnterpriseManagerFrame.isWindows);
        EnterpriseManagerFrame.exportXmlTasksText.setText("");
        EnterpriseManagerFrame.exportXmlTasksText.setToolTipText("Number of tasks running in parallel");
        EnterpriseManagerFrame.exportXmlTasksCheckBox.setSelected(false);
        EnterpriseManagerFrame.exportXmlTasksText.setEnabled(false);
        // The default prefetch is the maximum of the accepted 1 to 128 range.
        EnterpriseManagerFrame.exportXmlPrefetchText.setText(Integer.toString(128));
        EnterpriseManagerFrame.exportXmlPrefetchText.setToolTipText("Prefetch between 1 and 128 objects");

        EnterpriseManagerFrame.exportXmlOKButton.setEnabled(false);
        EnterpriseManagerFrame.exportXmlDialog.pack();
        ResourceFileManager.rcManager.showWindow(EnterpriseManagerFrame.exportXmlDialog, ResourceFileManager.windowLocation.CENTER_LEFT);
    }

    private static void exportXmlParse() {
        String parseMsg;
        // Parsing applies only to the query and OID modes. With neither selected, no message is
        // shown.
        if (EnterpriseManagerFrame.exportXmlQueryRadioButton.isSelected()) {
            parseMsg = "SQL Query script parsed with no errors.";
            try {
                String statement = EnterpriseManagerFrame.exportXmlStatementTextArea.getText();
                if (statement != null && statement.length() > 0) {
                    int queryType = current.dbManager.parse(statement, null, null, true, false);
                    // Only a SELECT is accepted, since the export consumes the query's result
                    // objects.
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
            String[] oidList = textOids.split("[ ,;\t\n]");
            String errorOid = "";
            // The try wraps the whole loop, so checking stops at the first failing token. errorOid
            // still names that token in the message.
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

    private static void exportXmlBrowse() {
        if (sqlFilesDir == null)
            sqlFilesDir = current.dbManager.getSQLScriptsHomeDir();
        File selectedFile = DlgUtils.chooseFileToOpen(EnterpriseManagerFrame.exportXmlDialog,
                "Browse Query Statement file", "sql", "Matisse Query Statement files", sqlFilesDir);
        if (selectedFile != null) {
            // Each line is re-terminated with '\n', so the loaded text always ends with a newline.
            // If reading fails partway, the lines already read are still placed in the text area.
            StringBuilder queryStatement = new StringBuilder();
            try {
                BufferedReader fileReader = new BufferedReader(new FileReader(selectedFile));
                String statement;
                while ((statement = fileReader.readLine()) != null) {
                    queryStatement.append(statement + '\n');
                }
                fileReader.close();
            } catch (Exception e) {
                DlgUtils.error(e, current.dbManager.getQualifiedName());
            }
            EnterpriseManagerFrame.exportXmlStatementTextArea.setText(queryStatement.toString());
            // The directory is remembered even after a read error, so the next browse opens there.
            sqlFilesDir = selectedFile.getParent();
        }
        updateExportXmlOKButtonState();
    }

    /**
     * OK needs all of the following. If class mode is selected, a class must be chosen; if
     * statement mode is selected, the text must not be empty. A checked file size must be at least
     * 64, and a checked task count at least 2. Prefetch must be between 1 and 128, and a file name
     * must be set. Any non-numeric field disables OK.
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
            // Prefetch is checked even when other fields already failed. Empty text throws
            // NumberFormatException and disables OK.
            int prefetches = Integer.parseInt(EnterpriseManagerFrame.exportXmlPrefetchText.getText());
            if (prefetches < 1 || prefetches > 128)
                enableOK = false;
        } catch (NumberFormatException e) {
            enableOK = false;
        }

        EnterpriseManagerFrame.exportXmlOKButton.setEnabled(enableOK);
    }

    private static String formatExportXMLOidList(String oidList) {
        String parseMsg = "OID list parsed with no errors.";
        StringBuilder fixedOidList = new StringBuilder("");
        // Each separator character splits on its own, so ", " between two OIDs yields an empty
        // token. The length check skips it.
        String[] oids = oidList.split("[ ,;\t\n]");
        int validCount = 0;
        String errorOid = "";
        for (String oid : oids) {
            // The try sits inside the loop, so one bad OID drops only that token. exportXmlParse
            // instead stops at the first bad one.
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
        // Returns the count of accepted OIDs followed by each decoded OID with a leading space.
        // For the input "a1, bad;c3", if "bad" fails, the result is "2 <a1> <c3>". Tokens that
        // fail to decode or fetch are dropped, and the loop goes on with the next one.
        return "" + validCount + fixedOidList.toString();
    }

    /**
     * Do export data file task worker
     */
    private static void doExportXMLTask() {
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
            // With class "Person" in namespace "app" and the only-extent box checked, this builds
            // "SELECT REF(c) FROM ONLY app.Person c".
            sb.append("SELECT REF(c) FROM ");
            if (isOnlyClassExtent)
                sb.append("ONLY ");
            sb.append(qualifiedClassName).append(" c");
            statement = sb.toString();
            isESQLexpr = true;
        }
        if (EnterpriseManagerFrame.exportXmlStatementRadioButton.isSelected()) {
            isESQLexpr = EnterpriseManagerFrame.exportXmlQueryRadioButton.isSelected();
            isOIDexpr = EnterpriseManagerFrame.exportXmlOidsRadioButton.isSelected();
            statement = EnterpriseManagerFrame.exportXmlStatementTextArea.getText();
            if (isOIDexpr)
                statement = formatExportXMLOidList(statement);
        }

        outFileName = EnterpriseManagerFrame.exportXmlFileNameText.getText();

        // parallel stays 0 when the tasks box is unchecked or its text is not a number. The OK
        // button state keeps a checked box at 2 or more.
        int parallel = 0;
        if (EnterpriseManagerFrame.exportXmlTasksCheckBox.isSelected()) {
            String tasks = EnterpriseManagerFrame.exportXmlTasksText.getText();
            try {
                parallel = Integer.parseInt(tasks);
            } catch (NumberFormatException e) {
            }
        }

        // If the text does not parse, prefetch stays at 128, which is the upper bound the OK
        // button enforces.
        int prefetch = 128;
        String prefetches = EnterpriseManagerFrame.exportXmlPrefetchText.getText();
        try {
            prefetch = Integer.parseInt(prefetches);
        } catch (NumberFormatException e) {
        }

        // maxFileSize stays 0 unless the box is checked and holds a number. The OK button requires
        // at least 64 when it is checked.
        int maxFileSize = 0;
        if (EnterpriseManagerFrame.exportXmlFileSizeCheckBox.isSelected()) {
            String fileSize = EnterpriseManagerFrame.exportXmlFileSizeText.getText();
            try {
                maxFileSize = Integer.parseInt(fileSize);
            } catch (NumberFormatException e) {
            }
        }

        // The checkbox is read inverted: selecting it makes includeEmedia false.
        boolean includeEmedia = !EnterpriseManagerFrame.exportXmlEmediaCheckBox.isSelected();

        boolean iodirect = EnterpriseManagerFrame.exportXmlIodirectCheckBox.isSelected();

        try {
            // export mode: 1 full export, 2 statement, 3 oid list
            int exportMode = 1;
            // A class export also sets isESQLexpr, so it runs as mode 2 with the generated SELECT.
            // Mode 1 remains only when neither class nor statement input is selected, and then
            // statement is null.
            if (isESQLexpr)
                exportMode = 2;
            else if (isOIDexpr)
                exportMode = 3;

            String namespaceName = null;
            // Index 0 never yields a namespace. A namespace is taken only from the second entry
            // on, and "Root" is also mapped to null.
            if (EnterpriseManagerFrame.exportXmlNsComboBox.getSelectedIndex() > 0) {
                namespaceName = (String) EnterpriseManagerFrame.exportXmlNsComboBox.getSelectedItem();
                if (namespaceName == "Root")
                    namespaceName = null;
            }
            // taskTraceFile is set before the refresher thread starts, so the progress worker can
            // see the trace file from its first run. It is cleared once exportXMLFile returns.
            taskTraceFile = tmpFile;
            TaskRefresher refresher = new TaskRefresher(19);
            new Thread(refresher).start();
            // Generate message status
            String statusMsg = current.dbManager.exportXMLFile(tmpFile, exportMode, namespaceName, statement, outFileName, parallel, prefetch, maxFileSize, includeEmedia, iodirect);
            taskTraceFile = null;

            if (null == statusMsg)
                statusMsg = "XML Export to " + outFileName + " succeeded.";

            // The trace file is read into the status text before it is deleted, and the final
            // status line is appended after its contents.
            StringBuilder sb = readXmlTraceFile(tmpFile);
            sb.append(statusMsg);
            EnterpriseManagerFrame.transferStatusText.setText(sb.toString());
            deleteTempXmlTraceFileName(tmpFile);
        } catch (Exception e) {
            EMLogManager.logTrace(e, current.dbManager.getQualifiedName());
            EnterpriseManagerFrame.transferStatusText.setText("Error:\n" + e.getMessage());
        } finally {
            EnterpriseManagerFrame.displayDefaultCursor(EnterpriseManagerFrame.transferDialog.getContentPane());
            EnterpriseManagerFrame.transferDoneButton.setEnabled(true);
        }
    }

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

    static String getExportDataClassName() {
        String selectedClass = (String) EnterpriseManagerFrame.exportDataClassNameComboBox.getSelectedItem();
        return selectedClass;
    }

}
