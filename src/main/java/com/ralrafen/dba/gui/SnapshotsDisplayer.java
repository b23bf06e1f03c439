/*
 * Lists the database snapshots (save times) of the selected database in a table, creates and drops
 * them, and refreshes the list on a timer. A single instance built by init receives every button,
 * popup menu, dialog and timer event in actionPerformed, so init must run before setCurrent or any
 * refresh. setCurrent sets the shared static dbManager, and refreshSnapshotsPanel reloads the
 * static snapshots array into the table and starts the timer. That same array is read by
 * checkSnapshotName to validate new names and by dropSnapshot to turn the selected row into a
 * name. The timer stops when the snapshots tabbed pane is no longer showing.
 */
package com.ralrafen.dba.gui;

import com.ralrafen.dba.cmd.MtDBAException;
import com.ralrafen.dba.cmd.MtDBASaveTimeInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;

final class SnapshotsDisplayer implements OpDisplayerI, TableDisplayerI, 
    ActionListener, ComponentListener, DocumentListener {

  /**
   * Singleton instance, null until the first init call.
   */
  static SnapshotsDisplayer displayer;

  /**
   * Pattern gives the abbreviated weekday, day of month, abbreviated month, four-digit year and
   * 24-hour time.
   */
  static SimpleDateFormat timeFormatter = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss");

  static DBManager dbManager;
  /**
   * Last list read from the database; entry i matches table row i, as rows are added in array
   * order.
   */
  static MtDBASaveTimeInfo snapshots[];

  /**
   * Read once when the timer is built in init, giving a 15000 ms delay; later changes do not alter
   * the timer.
   */
  static int refreshDelayInSeconds = 15;
  static Timer snapshotsTimer;

  static JPopupMenu menu;
  static JMenuItem tagSnapshotItem;
  static JMenuItem dropSnapshotItem;

  /**
   * Repeat calls return the same instance without adding listeners twice. The panel and its three
   * nearest ancestors all get the component listener, so hiding any of those containers reaches
   * componentHidden.
   */
  public static SnapshotsDisplayer init() {
    if (displayer == null) {
      displayer = new SnapshotsDisplayer();

      EMSnapshotsPanel.snapshotsShowHideTreeButton.addActionListener(displayer);
      EMSnapshotsPanel.snapshotsRefreshButton.addActionListener(displayer);
      EMSnapshotsPanel.snapshotsPingButton.addActionListener(displayer);
      EMSnapshotsPanel.newSnapshotButton.addActionListener(displayer);
      EMSnapshotsPanel.dropSnapshotButton.addActionListener(displayer);

      EnterpriseManagerFrame.createSnapshotOKButton.addActionListener(displayer);
      EnterpriseManagerFrame.createSnapshotCancelButton.addActionListener(displayer);
      EnterpriseManagerFrame.createSnapshotNameText.getDocument().addDocumentListener(displayer);

      EMSnapshotsPanel.snapshotsListPanel.addComponentListener(displayer);
      EMSnapshotsPanel.snapshotsListPanel.getParent().addComponentListener(displayer);
      EMSnapshotsPanel.snapshotsListPanel.getParent().getParent().addComponentListener(displayer);
      EMSnapshotsPanel.snapshotsListPanel.getParent().getParent().getParent().addComponentListener(displayer);

      // Created stopped; refreshSnapshotsPanel starts it.
      snapshotsTimer = new Timer(refreshDelayInSeconds * 1000, displayer);

      menu = new JPopupMenu();
      JMenuItem jmi;

      jmi = new JMenuItem("Tag");
      jmi.addActionListener(displayer);
      menu.add(jmi);
      tagSnapshotItem = jmi;

      jmi = new JMenuItem("Drop");
      jmi.addActionListener(displayer);
      menu.add(jmi);
      dropSnapshotItem = jmi;
    }

    return displayer;
  }

  public String getName() {
    return "Database Snapshots";
  }

  public javax.swing.ImageIcon getIcon() {
    return EMUiResources.getSnapshotsIcon();
  }

  /**
   * The timer is stopped only when a different database is chosen; the refresh below starts it
   * again.
   */
  public void setCurrent(OpTreeObject opObj) {
    try {
      if (dbManager != opObj.dbManager) {

        if (snapshotsTimer.isRunning()) {
          snapshotsTimer.stop();
        }
        dbManager = opObj.dbManager;
      }

      refreshSnapshotsPanel();
      EnterpriseManagerFrame.showSelectedPane(EnterpriseManagerPanel.snapshotsPanel);
    }
    catch (Exception e) {
      DlgUtils.error(e, dbManager.getQualifiedName());
    }
  }

  /**
   * Drop is disabled when the click is not on a row (-1), while Tag stays enabled.
   */
  public JPopupMenu getPopupMenu(int row) {
    dropSnapshotItem.setEnabled(row != -1);
    return menu;
  }

  public void actionPerformed(ActionEvent actionEvent) {
    Object source = actionEvent.getSource();

    if (source == snapshotsTimer) {
      // Periodic refresh only while no table row is selected.
      if (EMSnapshotsPanel.snapshotsListTable.getSelectedRow() == -1) {
        refreshSnapshotsPanel();
      }
    } else if (source == EMSnapshotsPanel.snapshotsShowHideTreeButton) {
      EnterpriseManagerFrame.showHideTree();
    } else if (source == EMSnapshotsPanel.snapshotsRefreshButton) {
      refreshSnapshotsPanel();
    } else if (source == EMSnapshotsPanel.snapshotsPingButton) {
      DBDisplayer.pingDB(EnterpriseManagerFrame.getCurrentDBTreeObject());
    } else if (source == EMSnapshotsPanel.newSnapshotButton) {
      showCreateSnapshotDlg();
    } else if (source == EMSnapshotsPanel.dropSnapshotButton) {
      dropSnapshot();
    } else if (source == EnterpriseManagerFrame.createSnapshotOKButton) {
      createSnapshot();
    } else if (source == EnterpriseManagerFrame.createSnapshotCancelButton) {
      ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.createSnapshotDialog);
    } else if (source == tagSnapshotItem) {
      showCreateSnapshotDlg();
    } else if (source == dropSnapshotItem) {
      dropSnapshot();
    }
  }

  /**
   * Stops polling only when the tabbed pane itself is no longer on screen; the next refresh
   * restarts the timer.
   */
  public void componentHidden(ComponentEvent componentEvent) {
    if (snapshotsTimer != null) {
      if (EMSnapshotsPanel.snapshotsTabbedPane.isShowing() == false) {
        snapshotsTimer.stop();
      }
    }
  }

  public void componentMoved(ComponentEvent componentEvent) {
  }

  public void componentResized(ComponentEvent componentEvent) {
  }

  public void componentShown(ComponentEvent componentEvent) {
  }

  /**
   * Every kind of text change revalidates the name, so the OK button tracks each keystroke.
   */
  public void changedUpdate(DocumentEvent documentEvent) {
    checkSnapshotName();
  }

  public void insertUpdate(DocumentEvent documentEvent) {
    checkSnapshotName();
  }

  public void removeUpdate(DocumentEvent documentEvent) {
    checkSnapshotName();
  }

  /**
   * OK is enabled only for a non-empty name that matches no loaded snapshot, ignoring case; with
   * "Daily" loaded, typing "daily" keeps OK disabled. When no list has been loaded, any non-empty
   * name is accepted.
   */
  public static void checkSnapshotName() {
    String snapshotName = EnterpriseManagerFrame.createSnapshotNameText.getText();
    boolean enabled = false;

    if ((snapshotName != null) && (snapshotName.length() > 0)) {
      enabled = true;
      if (snapshots != null) {
        for (int i = 0; i < snapshots.length; i++) {
          if (snapshotName.compareToIgnoreCase(snapshots[i].name) == 0) {
            enabled = false;
            break;
          }
        }
      }
    }

    EnterpriseManagerFrame.createSnapshotOKButton.setEnabled(enabled);
  }

  /**
   * Needs dbManager to be set, as setCurrent does.
   */
  public static void refreshSnapshotsPanel() {
    EMSnapshotsPanel.snapshotsTitleLabel.setText("Database Snapshots for " + dbManager.getName());

    refreshTagInformation();
    refreshSnapshotsTable();

    // Start the snapshot timer if it is not running.
    if (snapshotsTimer.isRunning() == false) {
      snapshotsTimer.start();
    }
  }

  public static void refreshSnapshotsTable() {
    // The array is replaced before the rows are rebuilt, so name checks and drops use the list now
    // shown.
    snapshots = dbManager.getSaveTimesList();
    DefaultTableModel model = (DefaultTableModel) EMSnapshotsPanel.snapshotsListTable.getModel();
    String snapshotCountString;

    // Rows are cleared and Drop disabled first, so an empty or null list leaves an empty table
    // with Drop off.
    model.setRowCount(0);
    EMSnapshotsPanel.dropSnapshotButton.setEnabled(false);

    snapshotCountString = "Snapshots: No snapshots";

    if ((snapshots != null) && (snapshots.length > 0)) {
      snapshotCountString = "Snapshots: " + snapshots.length;

      for (int i = 0; i < snapshots.length; i++) {
        // The second column holds the logical time as a decimal string.
        model.addRow(new String[] { snapshots[i].name, Long.toString(snapshots[i].ltime) });
      }

      if (snapshots.length > 0) {
        EMSnapshotsPanel.dropSnapshotButton.setEnabled(true);
      }
    }

    EMSnapshotsPanel.snapshotsCountLabel.setText(snapshotCountString);
  }

  public static void refreshTagInformation() {
    EMSnapshotsPanel.snapshotsCurrentLogicalTimeText.setText(Long.toString(dbManager.getCurrentLogicalTime()));
    // Date comes from the local clock at refresh time, not from the database.
    EMSnapshotsPanel.snapshotsCurrentDateText.setText(timeFormatter.format(new Date()));
  }

  public static void showCreateSnapshotDlg() {
    // OK starts disabled until a valid name is typed.
    EnterpriseManagerFrame.createSnapshotNameText.setText("");
    EnterpriseManagerFrame.createSnapshotOKButton.setEnabled(false);
    EnterpriseManagerFrame.createSnapshotDialog.pack();

    ResourceFileManager.rcManager.showWindow(EnterpriseManagerFrame.createSnapshotDialog,
        ResourceFileManager.windowLocation.RELATIVE);
  }

  /**
   * The dialog is hidden before the length check, so a rejected name needs the dialog reopened. A
   * 32-character name shows the error and adds nothing. A database error is reported, and the
   * panel is refreshed either way.
   */
  public static void createSnapshot() {
    ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.createSnapshotDialog);

    String snapshotName = EnterpriseManagerFrame.createSnapshotNameText.getText();

    if (snapshotName.length() > 31) {
      DlgUtils.error("Error: snapshot name must not exceed 31 characters");
    } else {
      try {
        dbManager.addSaveTime(snapshotName);
      } catch (MtDBAException dbe) {
        DlgUtils.error(dbe, dbManager.getQualifiedName());
      }
      refreshSnapshotsPanel();
    }
  }

  public static void dropSnapshot() {
    int viewRow = EMSnapshotsPanel.snapshotsListTable.getSelectedRow();
    String snapshotName;

    if (viewRow != -1) {
      // The selected row index is used directly as the index into snapshots.
      snapshotName = snapshots[viewRow].name;

      if (DlgUtils.ask("Do you really want to remove the database snapshot " + snapshotName + "?")) {
        try {
          dbManager.dropSaveTime(snapshotName);
        } catch (MtDBAException dbe) {
          DlgUtils.error(dbe, dbManager.getQualifiedName());
        }
        refreshSnapshotsPanel();
      }
    } else {
      // No message when the table is empty, since there is nothing to select.
      if (EMSnapshotsPanel.snapshotsListTable.getRowCount() > 0) {
        DlgUtils.info("You need to first select a table row.");
      }
    }
  }

}
