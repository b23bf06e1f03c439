package com.ralrafen.dba.gui;

import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.io.File;
import javax.swing.JMenuItem;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;
import javax.swing.tree.DefaultMutableTreeNode;

/*
 * Routes button, check box and radio button events to the matching actions
 * and updates the enabled state of the dialog controls.
 */
final class DBDisplayer implements OpGroupDisplayerI, ActionListener,
  ComponentListener, ChangeListener, DocumentListener, Runnable {
  /**
   * True only after the login OK button and false after Cancel; the login dialog is hidden in both
   * cases.
   */
  static boolean                setDbLoginOK;

  /**
   * While true, toggling the log auto-scroll check box leaves current.logAutoScroll unchanged.
   */
  static boolean                ignoreEvt                 = false;

  /**
   * Many branches below read fields of this without a null check, so it must be set before any
   * database panel button, transfer OK button or the log auto-scroll check box can fire.
   */
  static DBTreeObject           current;

  static JMenuItem              startItem, stopItem, pingItem, refreshItem, propertiesItem,
                                importDataItem, importXMLItem;

  /**
   * Matches the source by reference against each known control; a source that matches none is
   * ignored. Panel buttons go through the matching menu item so both paths share one action.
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
      // At the first child the sibling is null, and a sibling that is not a DBTreeObject is also
      // skipped, so the selection does not move.
      DefaultMutableTreeNode node = current.getPreviousSibling();
      if (node != null && node instanceof DBTreeObject)
        EnterpriseManagerFrame.selectNode(node);
    } else if (source == EMDatabasePanel.dbNextDBButton) {
      // At the last child, or when the next sibling is not a DBTreeObject, nothing is selected.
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
        ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.generateCodeDialog);
        String lang = (String) EnterpriseManagerFrame.generateCodeLangComboBox.getSelectedItem();
        // For example "Java" gives "Java files"; with no selected item the label becomes "null
        // files".
        String s = lang + " files";
        // Here the database is the first name and icon pair and the files are the second, the
        // reverse of the import branches.
        launchTransfer(18,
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
      // If the text does not name an existing file, an empty field included, the label stays "Flat
      // File"; an existing "/data/a.csv" gives "a.csv".
      File f = new File(EnterpriseManagerFrame.importDataSourceFileNameText.getText());
      String s = "Flat File";
      if (f.exists())
        s = f.getName();
      // Import lists the file pair first and the database pair second.
      launchTransfer(8,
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
      // Export lists the database pair first and the file pair second.
      launchTransfer(12,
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
      // The descriptors file pair comes first and the database pair second, as for an import.
      launchTransfer(16,
          "Establish Relationships", s, EMUiResources.getFileXRDIcon(),
          current.dbManager.getName(), EMUiResources.getDbOnlineBigIcon(current.isInMemory()));
    } else if (source == EnterpriseManagerFrame.establishRelationshipDescriptorsFileChooseButton)
      establishRelChooseDescriptorsFile();
    else if (source == EnterpriseManagerFrame.establishRelationshipsOptionsFileChooseButton)
      establishRelChooseOptionsFile();
    else if (source == EnterpriseManagerFrame.dbLoginOKButton) {
      setDbLoginOK = true;
      ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.dbLoginDialog);
    } else if (source == EnterpriseManagerFrame.dbLoginCancelButton) {
      setDbLoginOK = false;
      ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.dbLoginDialog);
    }
  }

  /**
   * Updates which dependent controls are enabled after a check box changes and recomputes the
   * dialog's OK button state where one applies.
   */
  void actionPerformedFromCheckBox(Object source) {
    if (source == EnterpriseManagerFrame.importDataFilePropertiesCheckBox ||
         source == EnterpriseManagerFrame.importDataOptionsCheckBox) {
      // The two check boxes work as a pair: b is true only when the file properties box fired,
      // which disables the options file controls and enables the delimiter and qualifier controls;
      // the options box does the reverse.
      boolean b = source == EnterpriseManagerFrame.importDataFilePropertiesCheckBox;
      EnterpriseManagerFrame.importDataOptionsFileNameLabel.setEnabled(!b);
      EnterpriseManagerFrame.importDataOptionsFileNameText.setEditable(!b);
      // Switching to file properties empties the options file name and its tool tip.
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
      // Runs last so the OK state reflects the controls just changed.
      updateImportDataOKButtonState();
    } else if (source == EnterpriseManagerFrame.exportDataFilePropertiesCheckBox ||
                source == EnterpriseManagerFrame.exportDataOptionsCheckBox) {
      // Same pairing as the import dialog, for the export controls.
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
      boolean b = EnterpriseManagerFrame.exportXmlFileSizeCheckBox.isSelected();
      EnterpriseManagerFrame.exportXmlFileSizeText.setEnabled(b);
      updateExportXmlOKButtonState();
    } else if (source == EnterpriseManagerFrame.exportXmlTasksCheckBox) {
      boolean b = EnterpriseManagerFrame.exportXmlTasksCheckBox.isSelected();
      EnterpriseManagerFrame.exportXmlTasksText.setEnabled(b);
      updateExportXmlOKButtonState();
    } else if (source == EnterpriseManagerFrame.establishRelationshipsOptionsCheckBox) {
      // Selecting the box enables the options file controls and empties the file name field;
      // clearing the box only disables them.
      boolean b = EnterpriseManagerFrame.establishRelationshipsOptionsCheckBox.isSelected();
      EnterpriseManagerFrame.establishRelationshipsOptionsFileNameLabel.setEnabled(b);
      EnterpriseManagerFrame.establishRelationshipsOptionsFileNameText.setEditable(b);
      EnterpriseManagerFrame.establishRelationshipsOptionsFileChooseButton.setEnabled(b);
      if (b) {
        EnterpriseManagerFrame.establishRelationshipsOptionsFileNameText.setText("");
        EnterpriseManagerFrame.establishRelationshipsOptionsFileNameText.setToolTipText("");
      }
    } else if (source == EnterpriseManagerFrame.exportOdlNsCheckBox) {
      // The namespace combo box is usable only while its check box is selected.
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
      if (!ignoreEvt)
        current.logAutoScroll = EMDatabasePanel.dbLogAutoScrollCheckBox.isSelected();
    } else if (source == EnterpriseManagerFrame.generateCodeLangNsCheckBox) {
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
   * Radio buttons in a group select one mode; each branch enables that mode's controls and
   * disables the others.
   */
  void actionPerformedFromRadioButton(Object source) {
    if (source == EnterpriseManagerFrame.exportDataClassNameRadioButton ||
         source == EnterpriseManagerFrame.exportDataQueryStatementRadioButton) {
      // Class name mode enables the class controls; query mode enables the query area with its
      // parse and browse buttons.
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
      // All flags start false, so the controls of every mode but the chosen one are disabled, and
      // Full enables none of them.
      boolean ns = false, ccn = false, stmt = false, q = false, p = false;
      if (source == EnterpriseManagerFrame.exportXmlNsRadioButton)
        ns = true;
      if (source == EnterpriseManagerFrame.exportXmlClassNameRadioButton)
        ccn = true;
      if (source == EnterpriseManagerFrame.exportXmlStatementRadioButton) {
        stmt = true;
        // Browse is enabled only in statement mode while the query radio button, not the oids one,
        // is selected.
        q = EnterpriseManagerFrame.exportXmlQueryRadioButton.isSelected();
        String txt =EnterpriseManagerFrame.exportXmlStatementTextArea.getText();
        // Parse is enabled only in statement mode with non-empty text; text made only of spaces
        // still counts as non-empty.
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
      // This branch only switches browse; it does not check the statement mode or recompute the OK
      // button.
      boolean b = source == EnterpriseManagerFrame.exportXmlQueryRadioButton;
      EnterpriseManagerFrame.exportXmlBrowseButton.setEnabled(b);
    }
  }

}
