/*
 * Lazily created singleton that fills the shared About dialog of EnterpriseManagerFrame and hides
 * it when its close button is pressed. init registers the close button listener, so it must run
 * before the dialog can be closed this way. showDialog rebuilds the text on every call from the
 * native version info, the Java runtime and VM properties, and an optional license restriction.
 */
package com.ralrafen.dba.gui;

import com.ralrafen.dba.cmd.MtDBANative;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/* ---------------- AboutDisplayer ---------------- */

final class AboutDisplayer implements ActionListener {
  
  static AboutDisplayer displayer;
  
  public static AboutDisplayer init() {
    // The listener is attached only on the first call, so the button never gets duplicate
    // listeners.
    if (displayer == null) {
      displayer = new AboutDisplayer();
      EnterpriseManagerFrame.aboutCloseButton.addActionListener(displayer);
    }
    return displayer;
  }
  
  @Override
  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    
    if (source instanceof JButton) {
      actionPerformedFromButton(source);
    }
  }
  
  void actionPerformedFromButton(Object source) {
    if (source == EnterpriseManagerFrame.aboutCloseButton) {
      ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.aboutDialog);
    }
  }
  
  public void showDialog() {
    StringBuilder content = new StringBuilder("");
    
    content.append("\n");
    content.append(MtDBANative.getAppVersionInfo());
    content.append("\n\n");
    content.append(System.getProperty("java.runtime.name")).append(" ").append(
        System.getProperty("java.runtime.version")).append("\n");
    content.append(System.getProperty("java.vm.name")).append(" ").append(
        System.getProperty("java.vm.version")).append(" ").append(System.getProperty("java.vm.info")).append(
        "\n");
    
    String licenseRestriction = MtDBANative.getLicenseRestriction(1);
    // Null means there is no restriction text, and that section is left out.
    if (licenseRestriction != null) {
      content.append("\n").append(licenseRestriction).append("\n");
    }
    
    EnterpriseManagerFrame.aboutTextArea.setText(content.toString());
    // Packing after setText resizes the dialog to fit the new text.
    EnterpriseManagerFrame.aboutDialog.pack();
    ResourceFileManager.rcManager.showWindow(EnterpriseManagerFrame.aboutDialog, ResourceFileManager.windowLocation.RELATIVE);
  }
}
