package com.ralrafen.dba.gui;

import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import javax.swing.DefaultComboBoxModel;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;

/**
 * Drives the DB transfer dialogs (Import XML, Import Data CSV, Establish Relationships, Export
 * DDL) through static fields on EnterpriseManagerFrame. All state is static and is shared by every
 * dialog.
 */
final class DBDisplayer implements
    OpGroupDisplayerI, ActionListener, ComponentListener, ChangeListener, DocumentListener, Runnable
{

        //-------------------------------------------------------------------------------------- [Class variables]
        static DBDisplayer displayer;

        /**
         * The remembered chooser directories start as null and are filled from the database's home
         * directory on first use. After that they hold the parent directory of the last existing
         * file picked. The options directory is shared by the Import Data and Establish
         * Relationships choosers.
         */
        static String optionsFilesDir;

        static String xrdFilesDir;

        static String csvFilesDir;

        static String ddlFilesDir;


        /**
         * The DBTreeObject of the currently selected object.
         * @see DBTreeObject
         */
        static DBTreeObject current;

        //-------------------------------------------------------------------------------------- [XML Trace FileName Processing]
        /**
         * The temporarily name of trace file during the task processing.
         */
        static String taskTraceFile = null;

        /**
         * The CSV field delimiters, in the order of the field delimiter combo box.
         */
        static String[] delimiters = {",", ";", "{tab}"};

        /**
         * The CSV text qualifiers, in the order of the text qualifier combo box.
         */
        static char[] qualifiers = {'"', '\''};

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
                        this.taskAction = taskAction;
                }

                /**
                 * Only task id 19, the XML import, has a progress display. Any other id returns at
                 * once and the thread ends.
                 */
                public void run() {
                        switch (taskAction) {
                                case 19:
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
                // Reads every import option from the Import XML dialog and runs importXMLFile
                // while a TaskRefresher(19) thread shows progress. Any exception ends up as an
                // "Error:" message in transferStatusText.
                try {
                        //Gets the file name.
                        String sourceFileName = EnterpriseManagerFrame.importXmlSourceFileNameText.getText();
                        String tempXmlTraceFileName = getTempXmlTraceFileName();
                        //Gets the From Namespace.
                        String fromNamespace = null, inNamespace = null;
                        // Namespace mapping is read only when its check box is on. Otherwise both
                        // namespaces stay null.
                        if (EnterpriseManagerFrame.importXmlMapNsCheckBox.isSelected()) {
                                fromNamespace = EnterpriseManagerFrame.importXmlFromNsTextField.getText();
                                // An empty From field is passed as null, never as "".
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
                        // A blank or non-numeric task count becomes 0, the same as leaving the
                        // check box off. Numbers that do parse, including zero or negatives, are
                        // passed on as typed.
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
                        // starts, and cleared to null once importXMLFile returns. The field holds
                        // a name only while an import is running.
                        taskTraceFile = tempXmlTraceFileName;

                        //Starts another thread to refresh the progress status of the task.
                        (new Thread(new TaskRefresher(19))).start();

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
                        // The trace contents come first and the result line last. The temporary
                        // trace file is deleted only after it has been read.
                        StringBuilder builder = readXmlTraceFile(tempXmlTraceFileName);
                        builder.append(result);
                        EnterpriseManagerFrame.transferStatusText.setText(builder.toString());
                        deleteTempXmlTraceFileName(tempXmlTraceFileName);
                } catch (Exception e) {
                        EnterpriseManagerFrame.transferStatusText.setText("Error:\n" + e.getMessage());
                } finally {
                        //Reverts the dialog to the default cursor and enables the Done button.
                        EnterpriseManagerFrame.displayDefaultCursor(EnterpriseManagerFrame.transferDialog.getContentPane());
                        EnterpriseManagerFrame.transferDoneButton.setEnabled(true);
                }
        }

        //-------------------------------------------------------------------------- [Import CSV methods]
        static void refreshImportDataClassComboBox(String[] classNames) {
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

        static String getImportDataClassName() {
                return (String) EnterpriseManagerFrame.importDataClassNameComboBox.getSelectedItem();
        }

        /**
         * Returns "namespace.Class", or just the class name when the namespace is "Root". Returns
         * null when either combo has no selection.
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
         * A null name selects the first class if there is one, and otherwise changes nothing. A
         * non-null name that is not in a non-editable combo leaves the selection as it was.
         */
        static void setImportDataClassName(String className) {
                if (className != null) {
                        EnterpriseManagerFrame.importDataClassNameComboBox.setSelectedItem(className);
                } else if (EnterpriseManagerFrame.importDataClassNameComboBox.getItemCount() > 0) {
                        EnterpriseManagerFrame.importDataClassNameComboBox.setSelectedIndex(0);
                }
        }

        static void importDataDlg(DBManager manager) {
                //Loads the namespaces names.
                String[] namespacesName = (String[]) current.dbManager.getSchemaNamespaces("Latest Version", false).get(1);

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
                // OK starts disabled and is turned on only by updateImportDataOKButtonState once a
                // source file is set.
                EnterpriseManagerFrame.importDataOKButton.setEnabled(false);

                //Shows the Import Data dialog.
                EnterpriseManagerFrame.importDataDialog.pack();
                ResourceFileManager.rcManager.showWindow(EnterpriseManagerFrame.importDataDialog,
                    ResourceFileManager.windowLocation.CENTER_LEFT
                );
        }

        private static void importDataChooseFile() {
                if (csvFilesDir == null) {
                        csvFilesDir = current.dbManager.getCSVFilesHomeDir();
                }
                //Gets the new file name.
                File file = DlgUtils.chooseFileToOpen(EnterpriseManagerFrame.importDataDialog,
                    "Import Data CSV file", "csv", "Comma Separated Value files", csvFilesDir
                );
                // Cancel and a missing file both clear the source path, class selection and
                // preview. The OK state is then recomputed at the end.
                if (file != null) {
                        if (file.exists()) {
                                //Sets the file name into the text field.
                                EnterpriseManagerFrame.importDataSourceFileNameText.setText(file.getPath());
                                EnterpriseManagerFrame.importDataSourceFileNameText.setToolTipText(file.getPath());
                                //Uses the file name as the import data class name.
                                String name = file.getName();
                                if (name.endsWith(".csv")) {
                                        name = name.substring(0, name.length() - ".csv".length());
                                }
                                // Derives the default class name from the file name, for example
                                // "person.csv" gives "Person". Only the first character is
                                // upper-cased.
                                char charAt = name.charAt(0);
                                setImportDataClassName("" + Character.toUpperCase(charAt) + name.substring(1));
                                //Loads part of the file ad populate the Preview text area.
                                StringBuilder builder = new StringBuilder("");
                                String firstLine = null;
                                try {
                                        BufferedReader reader = new BufferedReader(new FileReader(file));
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
                                        reader.close();
                                } catch (Exception e) {
                                        DlgUtils.error(e, current.dbManager.getQualifiedName());
                                }
                                EnterpriseManagerFrame.importDataPreviewTextArea.setText(builder.toString());
                                //Computes the CSV deliminator.
                                String csvDel = null;
                                // The CSV directory is remembered only when the chosen file
                                // exists. A missing file or a cancel leaves it unchanged.
                                csvFilesDir = file.getParent();
                                if (firstLine != null) {
                                        // The checks run in combo order, so a comma wins over a
                                        // semicolon or tab on the same line. For example,
                                        // "id;name,age" selects index 0. If none is found, the
                                        // current selection is kept.
                                        if (firstLine.indexOf(delimiters[0]) > -1) {
                                                EnterpriseManagerFrame.importDataFieldDelimiterComboBox.setSelectedIndex(0);
                                        } else if (firstLine.indexOf(delimiters[1]) > -1) {
                                                EnterpriseManagerFrame.importDataFieldDelimiterComboBox.setSelectedIndex(1);
                                        } else if (firstLine.indexOf("\t") > -1) {
                                                // delimiters[2] holds the label text "{tab}", not a
                                                // tab character, so a tab is looked for directly.
                                                // The written options file still receives "{tab}"
                                                // for this choice.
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
         * On a cancel or a missing file the options path is cleared, which may disable OK while
         * the options check box is on.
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
         * OK is valid only with a source path and a selected class, plus an options file path when
         * the options check box is on. The first failing rule decides.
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
         * Builds the temporary options file path from the current class selection. It uses
         * "unknown" when no class is selected.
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

        private static void doImportDataTask() {
                String fileName = null;
                // file stays null when the user supplies an options file, so the finally block
                // deletes only a generated temporary file and never the user's own.
                File file = null;
                if (EnterpriseManagerFrame.importDataOptionsCheckBox.isSelected()) {
                        //File existing.
                        fileName = EnterpriseManagerFrame.importDataOptionsFileNameText.getText();
                } else {
                        //Create temporary import data options file.
                        StringBuilder builder = new StringBuilder(
                            "<?xml version=\"1.0\"?>\n" + "<DTSoptions>\n" + "<DTSimport>\n"
                        );
                        builder.append(" <className>");
                        // Writes the namespace-qualified class name. It is "Root" classes that are
                        // written without a prefix.
                        builder.append(getImportDataClassFullName());
                        builder.append("</className>\n");
                        builder.append(" <fieldName>");
                        builder.append(EnterpriseManagerFrame.importDataFileColumnNameCheckBox.isSelected() ? "YES" : "NO");
                        builder.append("</fieldName>\n");
                        builder.append(" <fieldDelimiter>");
                        // As with qualifiers, the field delimiter combo order must match
                        // delimiters: 0 is ",", 1 is ";" and 2 is "{tab}".
                        builder.append(delimiters[EnterpriseManagerFrame.importDataFieldDelimiterComboBox.getSelectedIndex()]);
                        builder.append("</fieldDelimiter>\n");
                        builder.append(" <textQualifier>");
                        // The combo index picks the character straight from qualifiers, so the
                        // combo items must stay in the same order as that array. importDataDlg
                        // selects index 0, so there is always a valid index.
                        builder.append(qualifiers[EnterpriseManagerFrame.importDataTextQualifierComboBox.getSelectedIndex()]);
                        builder.append("</textQualifier>\n");
                        // Date and number formats are fixed in the generated file: year-month-day
                        // with four-digit years, "-" and ":" separators, and "." as the decimal
                        // symbol.
                        builder.append(" <dateOrder>YMD</dateOrder>\n" + " <yearDigits>4</yearDigits>\n" + " <dateDelimiter>-</dateDelimiter>\n");
                        builder.append(" <timeDelimiter>:</timeDelimiter>\n" + " <decimalSymbol>.</decimalSymbol>\n" + "</DTSimport>\n" + "</DTSoptions>\n");
                        // Example: for database "sales" and class "Person" the file is <options
                        // home>/sales_import_Person.opt. Another import of the same class reuses
                        // and overwrites that name.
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
                EnterpriseManagerFrame.establishRelationshipsDescriptorsFileNameText.setToolTipText("");
                EnterpriseManagerFrame.establishRelationshipsOptionsCheckBox.setSelected(false);
                EnterpriseManagerFrame.establishRelationshipsOptionsFileNameLabel.setEnabled(false);
                EnterpriseManagerFrame.establishRelationshipsOptionsFileNameText.setEditable(false);
                EnterpriseManagerFrame.establishRelationshipsOptionsFileNameText.setText("");
                EnterpriseManagerFrame.establishRelationshipsOptionsFileNameText.setToolTipText("");
                EnterpriseManagerFrame.establishRelationshipsOptionsFileChooseButton.setEnabled(false);
                // Link stays disabled until a descriptors file is chosen. The options file is
                // optional.
                EnterpriseManagerFrame.establishRelationshipsLinkButton.setEnabled(false);

                //Shows the Establish Relationship dialog.
                EnterpriseManagerFrame.establishRelationshipsDialog.pack();
                ResourceFileManager.rcManager.showWindow(EnterpriseManagerFrame.establishRelationshipsDialog,
                    ResourceFileManager.windowLocation.CENTER_LEFT
                );
        }

        /**
         * Returns early after a valid choice. A cancel or a missing file falls through and clears
         * the path. This chooser never touches the Link button.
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
         * The descriptors file alone gates the Link button. It is enabled only after an existing
         * file is picked and disabled on a cancel or a missing file.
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
                                result = "Establish Relationships from " + DlgUtils.getChoosenFile().getPath() + " succeeded.";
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
                String[] namespacesName = (String[]) manager.getSchemaNamespaces("Latest Version", false).get(1);

                EnterpriseManagerFrame.exportDdlNsComboBox.setModel(new DefaultComboBoxModel<>(namespacesName));
                EnterpriseManagerFrame.exportDdlNsComboBox.setToolTipText(namespacesName[0]);
                // The namespace combo stays disabled until the namespace check box is turned on.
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

        private static void updateExportDdlOKButtonState() {
                boolean valid = true;

                //File name.
                if (EnterpriseManagerFrame.exportDdlFileNameText.getText().equals("")) {
                        valid = false;
                }
                //-- Enables the OK button.
                EnterpriseManagerFrame.exportDdlOKButton.setEnabled(valid);
        }

        static void exportDdlChooseFile() {
                if (ddlFilesDir == null) {
                        ddlFilesDir = current.dbManager.getDDLFilesHomeDir();
                }
                // The default file name is the database name plus "Schema.sql", for example
                // "salesSchema.sql".
                String defaultName = current.dbManager.getName() + "Schema.sql";
                File file = DlgUtils.chooseFileToSave("Export DDL schema file", "sql", "Matisse Schema Data Definition Language files", ddlFilesDir, defaultName);
                // A cancel keeps the previous path and directory. The OK state is rechecked either
                // way.
                if (file != null) {
                        //Sets the file name into the text field.
                        EnterpriseManagerFrame.exportDdlFileNameText.setText(file.getPath());
                        EnterpriseManagerFrame.exportDdlFileNameText.setToolTipText(file.getPath());
                        ddlFilesDir = file.getParent();
                }
                updateExportDdlOKButtonState();
        }

        static void launchExportDdl() {
                //Closes the dialog.
                ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.exportDdlDialog);

                File file = new File(EnterpriseManagerFrame.exportDdlFileNameText.getText());
                //Displays the Transfer Progress frame.
                String fileType = "Flat File";
                String fileInfo = file.getName();
                displayer.launchTransfer(15,
                    "Executing DDL Export",
                    current.dbManager.getName(),
                    EMUiResources.getDbOnlineBigIcon(current.isInMemory()),
                    file.getName(),
                    EMUiResources.getFileSQLIcon()
                );
        }
}
