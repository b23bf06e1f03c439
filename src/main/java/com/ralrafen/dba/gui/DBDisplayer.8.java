package com.ralrafen.dba.gui;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;
import javax.swing.DefaultComboBoxModel;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;

/**
 * Holds the database-level dialogs for export, code generation, initialize and restore. Most state
 * is static and reads the shared EnterpriseManagerFrame controls.
 */
final class DBDisplayer implements OpGroupDisplayerI, ActionListener, ComponentListener, ChangeListener,
        DocumentListener, Runnable {

    static DBDisplayer displayer;

    static String optionsFilesDir = null;
    static String sqlFilesDir = null;
    static String csvFilesDir = null;
    static String codeFilesDir = null;
    static String[] delimiters = {",", ";", "{tab}"};
    static char[] qualifiers = {'"', '\''};

    /**
     * The tree node that the static dialog methods act on; its dbManager must be set before any of
     * them run.
     */
    static DBTreeObject current;

    /**
     * Returns null when either combo has no selection. Otherwise gives "ns.Class", or just the
     * class name when the namespace is the Root entry.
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
     * A null class selects the first item if there is one; with an empty list the selection stays
     * as it is.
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
     * Every export control is reset to its default each time the dialog opens, so no choice
     * carries over from an earlier export. The OK button starts disabled until
     * updateExportDataOKButtonState enables it.
     */
    static void exportDataDlg(DBManager dbmgr) {
        // We're only interested in 'loadable' namespaces
        String[] namespaces = (String[]) current.dbManager.getSchemaNamespaces(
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

    private static void exportDataParse() {
        String rc;
        try {
            String txt = EnterpriseManagerFrame.exportDataQueryTextArea.getText();
            if (txt != null && txt.length() > 0) {
                // The statement is parsed here, not run; any exception's message is shown in the
                // same info dialog.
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

    private static void exportDataBrowse() {
        // Each directory starts as null and is fetched from the database on first use, then
        // follows the user's last choice for the rest of the session.
        if (sqlFilesDir == null) {
            sqlFilesDir = current.dbManager.getSQLScriptsHomeDir();
        }
        File queryStmtFile = DlgUtils.chooseFileToOpen(
                EnterpriseManagerFrame.exportDataDialog,
                "Browse Query Statement file", "sql",
                "Matisse Query Statement files", sqlFilesDir);
        if (queryStmtFile != null) {
            StringBuilder txtBuf = new StringBuilder();
            try {
                // Each line gets a '\n' added, so the text always ends with a newline. If reading
                // fails partway, the lines read so far still go into the text area.
                BufferedReader rd = new BufferedReader(new FileReader(queryStmtFile));
                String lne;
                while ((lne = rd.readLine()) != null) {
                    txtBuf.append(lne + '\n');
                }
                rd.close();
            } catch (Exception err) {
                DlgUtils.error(err, current.dbManager.getQualifiedName());
            }
            EnterpriseManagerFrame.exportDataQueryTextArea.setText(txtBuf.toString());
            // The parent directory is remembered so the next browse opens there.
            sqlFilesDir = queryStmtFile.getParent();
            txtBuf = null;
        } else {
            EnterpriseManagerFrame.exportDataQueryTextArea.setText("");
        }
        updateExportDataOKButtonState();
    }

    private static void exportDataChooseFile() {
        if (csvFilesDir == null) {
            csvFilesDir = current.dbManager.getCSVFilesHomeDir();
        }
        String defaultName = null;
        if (EnterpriseManagerFrame.exportDataClassNameRadioButton.isSelected()) {
            // A default file name is offered only in class mode: "<class>.csv", or
            // "<database>.csv" when no class is chosen.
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

    private static void exportDataChooseOptionsFile() {
        if (optionsFilesDir == null) {
            optionsFilesDir = current.dbManager.getOptionsFilesHomeDir();
        }
        File optFile = DlgUtils.chooseFileToOpen(EnterpriseManagerFrame.exportDataDialog,
                "Export Data options file", "opt",
                "Matisse options files", optionsFilesDir);
        if (optFile != null) {
            // A name that does not exist clears the field, which keeps the OK button disabled
            // while the options box is checked.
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
     * The checks run in order and the first failing one disables OK; all of them pass only when
     * the source, target file and optional options file are all filled in.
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
     * Example: "<optionsDir>/<db>_export_Person.opt"; "unknownClass" stands in when no class is
     * chosen.
     */
    private static String xmlExportOptionsTempFileName() {
        String clsNm = getExportDataClassName();
        if (clsNm == null) {
            clsNm = "unknownClass";
        }
        return (current.dbManager.getOptionsFilesHomeDir() + File.separator +
                current.dbManager.getName() + "_export_" + clsNm + ".opt");
    }

    private static void doExportDataTask() {
        // optFile stays null when the user supplies an options file, so the finally block deletes
        // only a file this method generated.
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
                // Example: "SELECT c.a, c.b FROM ONLY ns.Cls c". ONLY is used when the only-class
                // box is checked; an empty attribute list gives "SELECT * FROM ...".
                selStmt = ("SELECT " + columnList.toString() +
                        (onlyCls ? " FROM ONLY " : " FROM ") + clsName + " c");
            } else
                // Reuse the query statement and run a DTS task
                selStmt = EnterpriseManagerFrame.exportDataQueryTextArea.getText();

            String inputFile;
            if (EnterpriseManagerFrame.exportDataOptionsCheckBox.isSelected()) {
                inputFile = EnterpriseManagerFrame.exportDataOptionsFileNameText.getText();
            } else {
                StringBuilder optBuf = new StringBuilder("<?xml version=\"1.0\"?>\n" +
                        "<DTSoptions>\n<DTSexport>\n <selectStatement>");
                // Escape XML markup characters of the statement
                optBuf.append(selStmt.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
                optBuf.append("</selectStatement>\n <skipOIDColumn>");
                // skipOIDColumn is the inverse of the OID box: unchecked writes YES, checked
                // writes NO.
                optBuf.append((!exportOID ? "YES" : "NO"));
                optBuf.append("</skipOIDColumn>\n <fieldName>");
                optBuf.append((EnterpriseManagerFrame.exportDataFileColumnNameCheckBox.isSelected() ?
                        "YES" : "NO"));
                optBuf.append("</fieldName>\n <fieldDelimiter>");
                // The combo position indexes the delimiters array directly, so the combo items
                // must keep the order ",", ";", "{tab}". "{tab}" is written literally into the
                // options XML.
                optBuf.append(delimiters[EnterpriseManagerFrame.exportDataFieldDelimiterComboBox
                        .getSelectedIndex()]);
                optBuf.append("</fieldDelimiter>\n <textQualifier>");
                // Same rule as the delimiter: the qualifier combo order must match the qualifiers
                // array, double quote first.
                optBuf.append(qualifiers[EnterpriseManagerFrame.exportDataTextQualifierComboBox
                        .getSelectedIndex()]);
                optBuf.append("</textQualifier>\n");
                optBuf.append(" <dateOrder>YMD</dateOrder>\n <yearDigits>4</yearDigits>\n <dateDelimiter>-</dateDelimiter>\n");
                optBuf.append(" <timeDelimiter>:</timeDelimiter>\n <decimalSymbol>.</decimalSymbol>\n" +
                        "<booleanSymbol>True</booleanSymbol>\n </DTSexport>\n</DTSoptions>\n");
                // The generated file goes into the database's options directory; the same class
                // and database always map to the same name, so an earlier file of that name is
                // overwritten.
                inputFile = xmlExportOptionsTempFileName();
                optFile = new File(inputFile);
                FileOutputStream optStrm = null;
                try {
                    optStrm = new FileOutputStream(optFile);
                    optStrm.write(optBuf.toString().getBytes());
                } catch (Exception optE) {
                    // Rethrown so the outer catch logs it and shows it in the status text; the
                    // inner finally still closes the stream.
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
            // A null result from exportDataCSVFile counts as success; any other string is shown as
            // the outcome message.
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
            // This runs on success and on failure, so the default cursor comes back and Done is
            // always enabled once the export ends.
            EnterpriseManagerFrame.displayDefaultCursor(EnterpriseManagerFrame.transferDialog
                    .getContentPane());
            EnterpriseManagerFrame.transferDoneButton.setEnabled(true);
            // Only the generated temporary options file is deleted
            if (optFile != null) optFile.delete();
        }
    }

    /**
     * The OK button and path field start disabled, and the language options are reset before the
     * first language is selected.
     */
    static void generateCodeDlg(DBManager dbmgr) {
        EnterpriseManagerFrame.generateCodeText.setText("Generate Code for " + dbmgr.getName());
        EnterpriseManagerFrame.generateCodeOKButton.setEnabled(false);
        EnterpriseManagerFrame.generateCodePathText.setEnabled(false);
        EnterpriseManagerFrame.generateCodePathText.setText("");

        // Note: we're only interested in 'loadable' namespaces
        String[] namespaces = (String[]) dbmgr.getSchemaNamespaces("Latest Version",
                false).get(1);
        EnterpriseManagerFrame.generateCodeDbNsComboBox.setModel(new DefaultComboBoxModel<String>(namespaces));
        // Element 1 of getSchemaNamespaces holds the names; the tooltip needs at least one entry.
        EnterpriseManagerFrame.generateCodeDbNsComboBox.setToolTipText(namespaces[0]);
        generateCodeResetOptions();
        EnterpriseManagerFrame.generateCodeLangComboBox.setEnabled(true);
        EnterpriseManagerFrame.generateCodeLangComboBox.setSelectedIndex(0);
        EnterpriseManagerFrame.generateCodeDialog.pack();
        ResourceFileManager.rcManager.showWindow(
                EnterpriseManagerFrame.generateCodeDialog,
                ResourceFileManager.windowLocation.RELATIVE);
    }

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
     * Puts every language option back to disabled and empty, and the label back to "Namespace",
     * before the per-language options are enabled.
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

    static void generateCodeUpdateOptions(String selectedLang) {
        // A reset comes first so options from the previous language never stay enabled.
        generateCodeResetOptions();
        // Only C# and VB.NET enable ADO classes; Java relabels the field as a package; C++ and PHP
        // get only the namespace; Python and Eiffel get no extra options.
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
     * A checked namespace or ADO box with empty text keeps OK disabled, just like an empty project
     * path.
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

    private static void generateCodeRunTask() {
        try {
            String projDir = EnterpriseManagerFrame.generateCodePathText.getText();
            String lang = (String) EnterpriseManagerFrame.generateCodeLangComboBox.getSelectedItem();
            String ns = null;
            if (EnterpriseManagerFrame.generateCodeLangNsCheckBox.isSelected()) {
                String cNs = EnterpriseManagerFrame.generateCodeLangNsText.getText();
                // An empty text field counts the same as an unchecked box: ns stays null.
                if (!cNs.equals("")) ns = cNs;
            }
            String dbNs = null;
            // Index 0 of the namespace combo never yields a namespace, even when the box is
            // checked; the "Root" entry is also passed on as null.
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
     * Only the first schema child is refreshed; the loop stops once it is found.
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

    void runInitialize() {
        // With no silo files there is no data to lose, so the confirmation prompt is skipped.
        if (current.dbManager.getSiloFilesCount() == 0 ||
                DlgUtils.ask("Do you really want to re-initialize database " +
                current.dbManager.getName() +
                " and lose ALL existing DATA?")) {
            // 4: initialize action
            this.runAction(4);
        }
    }

    void runRestore() {
        // An online pre-restore goes through the backup dialog and may shut the database down
        // afterwards. Otherwise the user must confirm before the restore action runs.
        if (this.current.isOnlinePreRestore()) {
            BackupDisplayer bkpStatus = BackupDisplayer.init();
            if (bkpStatus.showRestoreDlg(this.current)) {
                bkpStatus.launchRestore();
                // 1: shutdown action
                if (bkpStatus.shutdownAfterRestore()) runAction(1);
            }
        } else if (DlgUtils.ask("Do you really want to restore backups in database " +
                current.dbManager.getName() +
                " and lose ALL existing DATA?")) {
            // 5: restore action
            runAction(5);
        }
    }
}
