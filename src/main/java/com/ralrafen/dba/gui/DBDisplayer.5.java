package com.ralrafen.dba.gui;

import com.ralrafen.dba.component.highlighter.HighlighterDocument;
import com.ralrafen.dba.component.highlighter.SQLHighlighterDocument;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import javax.swing.DefaultComboBoxModel;
import javax.swing.border.Border;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * Dialogs and background tasks for database-level schema and data imports. Most state is static
 * and shared by all instances, and the static methods start tasks through displayer.
 */
final class DBDisplayer implements OpGroupDisplayerI, ActionListener, ComponentListener, ChangeListener, DocumentListener, Runnable {

    // Static Items
    static DBDisplayer displayer;

    /**
     * Last folders used for each file type; null until first used, then defaulted from the
     * database's home folders.
     */
    static String ddlFilesDir;
    static String odlFilesDir;
    static String xmlFilesDir;

    /**
     * Selected database node. The static methods read current.dbManager, so it must be set before
     * any import action.
     */
    static DBTreeObject current;

    /**
     * Shared preview documents: the highlighting one is used for smaller sources and the blank one
     * for larger ones.
     */
    static HighlighterDocument odlDocument;
    static Document odlBlankDocument;
    static SQLHighlighterDocument ddlDocument;
    static Document ddlBlankDocument;

    /**
     * Plain border while a preview is empty, lined once a preview holds text.
     */
    static Border previewTextPlainBorder;
    static Border previewTextLinedBorder;

    /**
     * Non-null while an XML task is running. doProgressXmlTask keeps polling this path, and
     * setting it back to null is what stops that loop.
     */
    static String taskTraceFile = null;

    // Static Methods
    static void importDdlDlg() {
        EnterpriseManagerFrame.importDdlSourceFileNameText.setText("");
        EnterpriseManagerFrame.importDdlSourceFileNameText.setToolTipText("");
        EnterpriseManagerFrame.importDdlPreviewTextPane.setText("");
        EnterpriseManagerFrame.importDdlPreviewTextPane.setBorder(previewTextPlainBorder);
        EnterpriseManagerFrame.importDdlOKButton.setEnabled(false);

        // Layout and show dialog window
        EnterpriseManagerFrame.importDdlDialog.pack();
        ResourceFileManager.rcManager.showWindow(EnterpriseManagerFrame.importDdlDialog, ResourceFileManager.windowLocation.CENTER_LEFT);
    }

    public static void importDDL() {
        // The dialog is hidden before the file is checked, so it is already closed when "not
        // found" is reported.
        ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.importDdlDialog);

        File file = new File(EnterpriseManagerFrame.importDdlSourceFileNameText.getText());
        if (file != null) {
            if (file.exists()) {

                // Launch the task
                displayer.launchTransfer(11, "Executing DDL Import",  file.getName(), EMUiResources.getFileSQLIcon(),current.dbManager.getName(), EMUiResources.getDbOnlineBigIcon(current.isInMemory()));
                // Recorded only after the task starts, so the next chooser opens in this file's
                // folder.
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

                // An empty file or a failed read leaves the pane, its document and its border as
                // they were.
                if (len > 0) {
                    // Below 32768 chars the highlighting document is used, otherwise the plain
                    // one. Clearing the current document before swapping keeps the old shared
                    // document from holding stale text for the next preview.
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

        if (file != null) {
            if (file.exists()) {
                try {
                    // Two wait cursors are set, one on the preview pane and one on the dialog;
                    // each has its own finally to restore it.
                    EnterpriseManagerFrame.displayWaitCursor(EnterpriseManagerFrame.importDdlPreviewTextPane);
                    // update file name display
                    EnterpriseManagerFrame.importDdlSourceFileNameText.setText(file.getPath());
                    EnterpriseManagerFrame.importDdlSourceFileNameText.setToolTipText(file.getPath());
                    ddlFilesDir = file.getParent();
                    if (EnterpriseManagerFrame.importDdlPreviewCheckBox.isSelected()) {
                        try {
                            EnterpriseManagerFrame.displayWaitCursor(EnterpriseManagerFrame.importDdlDialog);
                            try {
                                // If the sleep is interrupted the exception is swallowed, the
                                // interrupt flag stays cleared, and the file is read anyway.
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

                    // Enabled for any existing file, even when the preview is off or the file read
                    // as empty.
                    EnterpriseManagerFrame.importDdlOKButton.setEnabled(true);
                }
                finally {
                    EnterpriseManagerFrame.displayDefaultCursor(EnterpriseManagerFrame.importDdlPreviewTextPane);
                }
            }
            else {
                // A missing file leaves the earlier selection and OK button state unchanged.
                DlgUtils.error(EnterpriseManagerFrame.importDdlDialog, "Import DDL schema error: file " + file.getPath() + " not found.");
            }
        }
    }

    private static void doImportDDLTask() {

        try {
            String fileName = EnterpriseManagerFrame.importDdlSourceFileNameText.getText();

            String errorText = current.dbManager.importDDLFile(fileName);
            if (errorText == null)
                errorText = "DDL Import from " + fileName + " succeeded.";

            // Only the "MATISSE-E-" marker counts as failure. Null (turned into the success text)
            // or any other returned text still refreshes the schema subtree, and the text is shown
            // either way.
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

    static void importODL() {
        ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.importOdlDialog);

        File file = new File(EnterpriseManagerFrame.importOdlSourceFileNameText.getText());
        if (file != null) {
            if (file.exists()) {

                // Launch the task
                displayer.launchTransfer(10, "Executing ODL Import",  file.getName(), EMUiResources.getFileODLIcon(),current.dbManager.getName(), EMUiResources.getDbOnlineBigIcon(current.isInMemory()));
                odlFilesDir = file.getParent();
            }
            else
                DlgUtils.error("Import ODL schema error: file " + file.getPath() + " not found.");
        }
    }

    /**
     * Never returns null. Each line gets a '\n', so CRLF input becomes LF and a final newline is
     * always added. If opening or reading fails, the error is shown and whatever was read so far
     * is returned, possibly empty. FileReader decodes with the platform default charset.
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
                    // The ODL limit is 65536 chars, twice the DDL one; larger text goes into the
                    // plain document.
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

    void importXmlDlg(DBManager dbManager) {
        EnterpriseManagerFrame.importXmlSourceFileNameText.setText("");
        EnterpriseManagerFrame.importXmlSourceFileNameText.setToolTipText("");
        EnterpriseManagerFrame.importXmlMapNsCheckBox.setSelected(false);
        EnterpriseManagerFrame.importXmlFromNsTextField.setText("");
        EnterpriseManagerFrame.importXmlFromNsTextField.setEnabled(false);

        // initialize XML import task tuning parameters
        EnterpriseManagerFrame.importXmlTasksText.setText("");
        EnterpriseManagerFrame.importXmlTasksText.setToolTipText("Number of tasks running in parallel");
        // Defaults pass validation: 256 is within 1..512 and 20480 is at least 1. The tasks field
        // starts blank and disabled, so it is not checked.
        EnterpriseManagerFrame.importXmlParseText.setText(Integer.toString(256));
        EnterpriseManagerFrame.importXmlParseText.setToolTipText("Parse between 1 and 512 objects in one sequence");
        EnterpriseManagerFrame.importXmlCommitText.setText(Integer.toString(20480));
        EnterpriseManagerFrame.importXmlCommitText.setToolTipText("Commit transaction for every <n> objects created");
        EnterpriseManagerFrame.importXmlTasksCheckBox.setSelected(false);
        EnterpriseManagerFrame.importXmlTasksText.setEnabled(false);

        // Element 1 of the returned list is cast to String[]. namespaces[0] is read here and index
        // 0 is selected in updateXmlMapNs, so the array must not be empty.
        String[] namespaces = (String[]) dbManager.getSchemaNamespaces("Latest Version", false).get(1);
        EnterpriseManagerFrame.importXmlInNsComboBox.setModel(new DefaultComboBoxModel<String>(namespaces));
        EnterpriseManagerFrame.importXmlInNsComboBox.setToolTipText(namespaces[0]);
        EnterpriseManagerFrame.importXmlInNsComboBox.setEnabled(false);

        EnterpriseManagerFrame.importXmlPreviewTextArea.setText("");

        // Layout and show dialog window
        EnterpriseManagerFrame.importXmlDialog.pack();
        // Stays disabled until a file is chosen and updateImportXmlOKButtonState passes.
        EnterpriseManagerFrame.importXmlOKButton.setEnabled(false);
        ResourceFileManager.rcManager.showWindow(EnterpriseManagerFrame.importXmlDialog, ResourceFileManager.windowLocation.CENTER_LEFT);
    }

    /**
     * The OK button is enabled only when a file name is present, the task count is at least 2
     * (checked only when its box is ticked), parse is 1..512 and commit is at least 1. Any field
     * that is not an integer, blank included, disables it. For example, parse "600" or tasks "1"
     * disables the button.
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

    private static void updateXmlMapNs(boolean selected) {
        EnterpriseManagerFrame.importXmlInNsComboBox.setEnabled(selected);
        EnterpriseManagerFrame.importXmlFromNsTextField.setEnabled(selected);

        if (!selected) {
            // When mapping is turned off, the first namespace is selected again and the source
            // namespace is cleared, so no old mapping stays behind disabled.
            EnterpriseManagerFrame.importXmlInNsComboBox.setSelectedIndex(0);
            EnterpriseManagerFrame.importXmlFromNsTextField.setText("");
        }
    }

    private static void updateXmlTasks(boolean selected) {
        EnterpriseManagerFrame.importXmlTasksText.setEnabled(selected);

        if (!selected) {
            EnterpriseManagerFrame.importXmlTasksText.setText("");
        }

        // Toggling the tasks box changes which fields are checked, so the OK state is computed
        // again.
        updateImportXmlOKButtonState();
    }

    /*
     * Ask user for xml file to import
     */
    void importXmlChooseFile() {

        // Use the last directory selected if one exists, else use db xml dir:
        if (xmlFilesDir == null)
            xmlFilesDir = current.dbManager.getXMLFilesHomeDir();

        File file;

        // Prompt user for name of Matisse XML file:
        file = DlgUtils.chooseFileToOpen("Import Data from XML file", "xml", "Matisse XML files", xmlFilesDir);

        if (file != null) {
            if (file.exists()) {
                EnterpriseManagerFrame.importXmlSourceFileNameText.setText(file.getPath());
                EnterpriseManagerFrame.importXmlSourceFileNameText.setToolTipText(file.getPath());

                StringBuilder nsList = new StringBuilder("");
                try {
                    BufferedReader reader = new BufferedReader(new FileReader(file));
                    String line;
                    int preview = 0; // display up to 25 lines
                    // readLine runs before the count test, so at most 25 lines are kept and one
                    // more may be read and dropped.
                    while ((line = reader.readLine()) != null && preview < 25) {
                        nsList.append(line + '\n');
                        preview++;
                    }
                    reader.close();
                }
                catch (Exception e) {
                    DlgUtils.error(e, current.dbManager.getQualifiedName());
                }
                // Set even after a read error, showing the lines read before it.
                EnterpriseManagerFrame.importXmlPreviewTextArea.setText(nsList.toString());
                xmlFilesDir = file.getParent();
            }
            else
                DlgUtils.error("XML Import error: " + file.getPath() + " not found.");
        }

        // Runs even if the chooser was cancelled or the file was missing, so the button matches
        // the current fields.
        updateImportXmlOKButtonState();
    }

    void launchImportXml() {

        // The parent of current must be a HostTreeObject; its processor count limits the tasks. On
        // false the dialog stays open and nothing starts.
        if (!validParallelTaskCount("import Xml", EnterpriseManagerFrame.importXmlDialog, EnterpriseManagerFrame.importXmlTasksCheckBox.isSelected(), EnterpriseManagerFrame.importXmlTasksText.getText(),
            ((HostTreeObject) current.getParent()).hostManager.getLocalProcessorCount())) {
            return;
        }

        ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.importXmlDialog);

        File file = new File(EnterpriseManagerFrame.importXmlSourceFileNameText.getText());

        String importType = "Flat File";

        // Launch the task
        launchTransfer(9, "Executing XML Import", file.getName(),
            EMUiResources.getFileXMLIcon(), current.dbManager.getName(), EMUiResources.getDbOnlineBigIcon(current.isInMemory()));

    }

    private static String getTempXmlTraceFileName() {
        // Use the last directory selected if one exists, else use db xml dir:
        if (xmlFilesDir == null)
            xmlFilesDir = current.dbManager.getXMLFilesHomeDir();
        // One trace file per database name, in the XML directory. For example, xmlFilesDir
        // "/data/xml" and database "sales" give "/data/xml/xmltrace_sales.log". This call also
        // sets xmlFilesDir when it is still null.
        return xmlFilesDir + File.separator + "xmltrace_" + current.dbManager.getName() + ".log";
    }

    private static StringBuilder readXmlTraceFile(String fileName) {
        StringBuilder xmlTrace = new StringBuilder();

        // A null name gives an empty trace and no error.
        if (fileName != null) {
            try {
                BufferedReader reader = new BufferedReader(new FileReader(fileName));
                String line;
                while ((line = reader.readLine()) != null) {
                    xmlTrace.append(line + '\n');
                }
                reader.close();
            }
            catch (Exception e) {
                DlgUtils.error(e, current.dbManager.getQualifiedName());
            }
        }

        return xmlTrace;
    }

    /**
     * A missing file is left alone; errors are shown, not thrown.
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
     * Polls the trace file about every 3 s (2750 ms + 250 ms) until another thread sets
     * taskTraceFile to null. Each pass re-reads the whole file and replaces the status text with
     * it. Any exception ends the polling without a message.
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

                // taskTraceFile is checked again after the second pause, so a trace read just
                // before the task finished does not overwrite the status written after it was
                // cleared.
                if (xmlTrace != null && taskTraceFile != null) {
                    EnterpriseManagerFrame.transferStatusText.setText(xmlTrace.toString());
                }
            }
        }
        catch (Exception ignored) {}
    }
}
