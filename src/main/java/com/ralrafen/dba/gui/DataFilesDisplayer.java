/*
 * Drives the "Datafiles" console pane. It lists one table row per silo of the current database
 * manager, refreshes the table on a Swing timer, and routes button and popup-menu actions to
 * dialogs that add, mirror, extend or remove silos. All state is static and belongs to the single
 * instance that init() creates. init() must run after the EMDataFilesPanel components exist,
 * because it registers listeners on them. setCurrent() takes the tree object's dbManager and calls
 * refreshGeneralPanel(), which fills the table and starts the timer; after that, component show
 * and hide events start and stop the timer.
 */
package com.ralrafen.dba.gui;

import com.ralrafen.dba.cmd.MtDBAException;
import com.ralrafen.dba.cmd.MtDBASiloInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.math.BigDecimal;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.Timer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

final class DataFilesDisplayer implements TableDisplayerI, OpDisplayerI, ActionListener, ComponentListener
{

  /**
   * The model always has 9 columns: packed id and flags, path, mirror path, status, used percent,
   * used, available, high-water percent, size. Because JTable.getValueAt takes view indices, size
   * sits at view index 8 (COUNT-1) while the mirror column is shown, and at 7 (COUNT-2) once it
   * has been removed from the view.
   */
  static int                     DATAFILE_TABLE_COLUMN_COUNT = 9;
  static DataFilesDisplayer      displayer;                      // the unique class instance

  static DBManager               dbManager;
  static Timer                   datafilesTimer;
  /**
   * Read only when setCurrent() first creates the timer, so a later change does not affect the
   * running timer.
   */
  static int                     refreshInterval             = 10;   // in seconds

  static JPopupMenu              dataFilesMenu;
  static JMenuItem               addDataFileItem;
  static JMenuItem               addMirrorDataFileItem;
  static JMenuItem               extendDataFileItem;
  static JMenuItem               removeDataFileItem;
  /**
   * Counts primary files plus mirror files, so two silos with one mirrored give 3.
   * refreshDatafilesTable() recomputes it whenever the silo list is non-null, which overwrites the
   * dialogs' own increments and decrements.
   */
  static int                     dataFilesCount;

  

  // -------------------------------------------------------
  /**
   * Explicit pseudo-constructor method (to avoid repeated calls to new()
   * 
   * @return The unique class instance
   */
  public static DataFilesDisplayer init()
  {
    // Lazy singleton: later calls return the existing instance without registering the listeners a
    // second time.
    if (displayer == null)
    {
      displayer = new DataFilesDisplayer();

      // The listener also goes on three ancestor containers, so hiding or showing any enclosing
      // container reaches componentHidden/componentShown. The panel must already have three levels
      // of parents at this point, or getParent() returns null and the chain throws.
      EMDataFilesPanel.datafilesPanel.addComponentListener(displayer);
      EMDataFilesPanel.datafilesPanel.getParent().addComponentListener(displayer);
      EMDataFilesPanel.datafilesPanel.getParent().getParent().addComponentListener(displayer);
      EMDataFilesPanel.datafilesPanel.getParent().getParent().getParent().addComponentListener(displayer);

      EMDataFilesPanel.datafilesShowHideTreeButton.addActionListener(displayer);
      EMDataFilesPanel.datafilesRefreshButton.addActionListener(displayer);
      EMDataFilesPanel.datafilesPingButton.addActionListener(displayer);
      EMDataFilesPanel.datafilesCollectButton.addActionListener(displayer);

      EMDataFilesPanel.datafilesAddSiloButton.addActionListener(displayer);
      EMDataFilesPanel.datafilesAddMirrorSiloButton.addActionListener(displayer);
      EMDataFilesPanel.datafilesExtendSiloButton.addActionListener(displayer);
      EMDataFilesPanel.datafilesRemoveSiloButton.addActionListener(displayer);

      dataFilesMenu = new JPopupMenu();
      JMenuItem item = new JMenuItem("Add datafile...");
      item.addActionListener(displayer);
      dataFilesMenu.add(item);
      addDataFileItem = item;

      item = new JMenuItem("Add mirror datafile...");
      item.addActionListener(displayer);
      // In lite mode the item is still created and wired but not added to the menu, so the mirror
      // button and getPopupMenu() can still refer to it.
      if (!EnterpriseManagerFrame.isEmgrLite)
          dataFilesMenu.add(item);
      addMirrorDataFileItem = item;
      
      item = new JMenuItem("Extend datafile...");
      item.addActionListener(displayer);
      dataFilesMenu.add(item);
      extendDataFileItem = item;

      item = new JMenuItem("Remove datafile...");
      item.addActionListener(displayer);
      dataFilesMenu.add(item);
      removeDataFileItem = item;
      
      if (EnterpriseManagerFrame.isEmgrLite)
      {
          EMDataFilesPanel.datafilesAddMirrorSiloButton.setEnabled(false);          
      }
    }
    return displayer;
  }


  // ----------------------------------------
  // ----- Implements displayer interfaces --
  // ----------------------------------------
  /**
   * Gets the name for the console.
   */
  public String getName()
  {
    return "Datafiles";
  }


  /**
   * Gets the icon for the console.
   */
  public ImageIcon getIcon()
  {
    return EMUiResources.getDatafilesIcon();
  }


  /**
   * Sets the passed treeObject as the current default object
   */
  public void setCurrent(OpTreeObject obj)
  {
    // stop any previous update in progress
    if (datafilesTimer != null)
    {
      // A timer that already exists is stopped here; refreshGeneralPanel() restarts it for the new
      // database. The timer's listener is displayer, so init() must have run first.
      datafilesTimer.stop();
    }
    else
    {
      // create the timer for the periodical datafiles table update
      datafilesTimer = new Timer(refreshInterval * 1000, displayer);   // periodical updates
    }

    if (dbManager != obj.dbManager)
    {
      dbManager = obj.dbManager;
    }

    // The finally block restores the default cursor even when the refresh or pane switch throws.
    try
    {
      EnterpriseManagerFrame.displayWaitCursor();
      refreshGeneralPanel();
      EnterpriseManagerFrame.showSelectedPane(EnterpriseManagerPanel.dataFilesPanel);
    }
    finally
    {
      EnterpriseManagerFrame.displayDefaultCursor();
    }
  }


  /**
   * Returns the popup menu to be displayed on right-click on a table.
   * 
   * @param row
   *          - -1 if no table row is selected. Otherwise the selected row
   */
  public JPopupMenu getPopupMenu(int row)
  {
    // Row-specific actions need a selection. Remove also needs more than one counted file, so a
    // single unmirrored silo (count 1) leaves it disabled.
    extendDataFileItem.setEnabled(row != -1);
    addMirrorDataFileItem.setEnabled(row != -1);
    removeDataFileItem.setEnabled(row != -1 && dataFilesCount > 1);
    return dataFilesMenu;
  }


  // ----------------------------------------
  // ------ Implements EventListeners -------
  // ----------------------------------------
  public void actionPerformed(ActionEvent event)
  {
    // A Timer is not a component, so it reaches this method only through the third branch; buttons
    // and menu items are recognised by type.
    Object src = event.getSource();
    if (src instanceof JButton)
      actionPerformedFromButton(src);
    else if (src instanceof JMenuItem)
      actionPerformedFromMenuItem(src);
    else if (src == datafilesTimer)
    {
      // Skipped while a row is selected: clearing the rows would drop the selection the actions use.
      if (EMDataFilesPanel.datafilesTable.getSelectedRow() == -1)
        refreshDatafilesTable();
    }
  }


  /**
   * Response to datafile-related action buttons.
   * 
   * @param src
   *          The button that fired the action
   */
  public void actionPerformedFromButton(Object src)
  {
    if (src == EMDataFilesPanel.datafilesShowHideTreeButton)
      EnterpriseManagerFrame.showHideTree();
    else if (src == EMDataFilesPanel.datafilesRefreshButton)
      refreshDatafilesTable();
    else if (src == EMDataFilesPanel.datafilesPingButton)
      DBDisplayer.pingDB();
    else if (src == EMDataFilesPanel.datafilesCollectButton)
    {
      // The collect request runs only after the user confirms. Its exception is shown with the
      // database's qualified name.
      if (DlgUtils.ask("Do you really want to reclaim datafile space now?"))
      {
        try
        {
          dbManager.collect(2);
        }
        catch (MtDBAException me)
        {
          DlgUtils.error(me, dbManager.getQualifiedName());
        }
      }
    }

    // Datafiles panel
    else if (src == EMDataFilesPanel.datafilesAddSiloButton)
    {
      // Each button forwards the matching menu item, so buttons and the popup menu share one
      // handler.
      actionPerformedFromMenuItem(addDataFileItem);
    }
    else if (src == EMDataFilesPanel.datafilesAddMirrorSiloButton)
    {
      actionPerformedFromMenuItem(addMirrorDataFileItem);
    }
    else if (src == EMDataFilesPanel.datafilesExtendSiloButton)
    {
      actionPerformedFromMenuItem(extendDataFileItem);
    }
    else if (src == EMDataFilesPanel.datafilesRemoveSiloButton)
    {
      actionPerformedFromMenuItem(removeDataFileItem);
    }
  }


  /**
   * Response to the different menu items
   * 
   * @param src
   *          The menu item that fired the action
   */
  public void actionPerformedFromMenuItem(Object src)
  {
    if (src == addDataFileItem)
      showAddDataFileDlg();
    else if (src == addMirrorDataFileItem)
      showAddMirrorDataFileDlg(EMDataFilesPanel.datafilesTable.getSelectedRow());
    else if (src == extendDataFileItem)
      showExtendDataFileDlg(EMDataFilesPanel.datafilesTable.getSelectedRow());
    else if (src == removeDataFileItem)
      showRemoveDataFileDlg(EMDataFilesPanel.datafilesTable.getSelectedRow());
  }


  public void componentHidden(ComponentEvent e)
  {
    // The timer stops as soon as either the tabbed pane or the datafiles panel is no longer
    // showing.
    if (datafilesTimer != null && (!EMDataFilesPanel.datafilesTabbedPane.isShowing() || !EMDataFilesPanel.datafilesPanel.isShowing()))
    {
      datafilesTimer.stop();
    }
  }


  public void componentMoved(ComponentEvent e)
  {}


  public void componentResized(ComponentEvent e)
  {}


  public void componentShown(ComponentEvent e)
  {
    // Nothing restarts until setCurrent() has created the timer; an already-running timer is left
    // as is.
    if (datafilesTimer != null)
    {
      if (EMDataFilesPanel.datafilesPanel.isShowing() && !datafilesTimer.isRunning())
      {
        datafilesTimer.start();
      }
    }
  }


  // ----------------------------------------
  // --------- support methods --------------
  // ----------------------------------------
  /**
   * Displays the datafiles of the current DB and starts the periodical update.
   */
  public void refreshGeneralPanel()
  {
    // Show the current database name in the panel title
    EMDataFilesPanel.datafilesTitleLabel.setText("Datafiles for " + dbManager.getName());

    // Filling the table before starting the timer means the first automatic refresh comes one full
    // interval later.
    refreshDatafilesTable();

    if (!datafilesTimer.isRunning())
    {
      datafilesTimer.start();
    }
  }


  public void refreshDatafilesTable()
  {
    BigDecimal size;
    BigDecimal used;
    BigDecimal avail;
    int usedPercent;
    int hwmPercent;
    int siloProp;

    JTable tb = EMDataFilesPanel.datafilesTable;
    DefaultTableModel tbModel = (DefaultTableModel) tb.getModel();
    // Clearing all rows also clears the table selection. The remove button is disabled here and
    // re-enabled below only when files remain that could be removed.
    tbModel.setRowCount(0);
    EMDataFilesPanel.datafilesRemoveSiloButton.setEnabled(false);

    // Get silos available on the selected db
    MtDBASiloInfo[] silos = null;
    silos = dbManager.getSilosList();

    // With a null list the table stays empty, the label shows no count, and both dataFilesCount
    // and the column layout keep their previous values.
    if (silos == null)
    {
      EMDataFilesPanel.datafilesLabel.setText("Data Files:");
    }
    else
    {
      int numSilos = silos.length;
      boolean hasMirror = false;

      EMDataFilesPanel.datafilesLabel.setText("Data Files: " + numSilos);
      dataFilesCount = 0;
      for (int r = 0; r < numSilos; r++)
      {
        dataFilesCount++;
        Object[] cells = new Object[DATAFILE_TABLE_COLUMN_COUNT];
        // The silo id is ORed with the renderer's mirrored and active mask bits, so column 0
        // carries id and state in one Integer.
        siloProp = silos[r].id;
        if (silos[r].mpath != null)
          siloProp |= MonitorTableCellRenderer.SILO_MIRRORED_MASK;
        if (silos[r].admActive)
          siloProp |= MonitorTableCellRenderer.SILO_ACTIVE_MASK;
        cells[0] = new Integer(siloProp);
        cells[1] = silos[r].path;
        if (silos[r].mpath != null)
        {
          cells[2] = silos[r].mpath;
          dataFilesCount++;
        }
        hasMirror = (hasMirror || (silos[r].mpath != null));

        // A null primary status reads as "online", and a mirror status is appended after a slash;
        // status null with mStatus "x" gives "online/x".
        String statusMsg = (silos[r].status != null) ? silos[r].status : "online";
        if (silos[r].mStatus != null)
        {
          statusMsg += "/" + silos[r].mStatus;
        }

        cells[3] = DBManager.getSiloStatusMessage(statusMsg, silos[r].admActive, silos[r].vcLvl,
            silos[r].vcPos, silos[r].vcHwm);

        // The float ratio is truncated by the int cast: used 512 of size 2048 gives 25. With size
        // 0 the division yields NaN, which casts to 0 when used is 0, or Infinity, which casts to
        // Integer.MAX_VALUE otherwise.
        usedPercent = (int) (((float) silos[r].used / silos[r].size) * 100.0);
        cells[4] = new Integer(usedPercent);
        // Raw values are divided by 1024 and rounded up to one decimal, so 1500 becomes
        // 1.46484375, then 1.5.
        used = (new BigDecimal((double) silos[r].used / 1024)).setScale(1, BigDecimal.ROUND_UP);
        cells[5] = used;
        size = (new BigDecimal((double) silos[r].size / 1024)).setScale(1, BigDecimal.ROUND_UP);
        cells[8] = size;
        // Available is the difference of the two rounded values, not of the raw ones: size 2048
        // (2.0) and used 1500 (1.5) give 0.5.
        avail = size.subtract(used);
        cells[6] = avail.setScale(1, BigDecimal.ROUND_UP);
        hwmPercent = (int) (((float) silos[r].hwm / silos[r].size) * 100.0);
        cells[7] = new Integer(hwmPercent);

        tbModel.addRow(cells);
      }

      // The view column at index 2 shows mirrors only when its model index is 2. If it is missing,
      // a new column for model index 2 is appended at view index 8 (COUNT-1) with the path
      // column's widths and then moved to index 2. Removing it only hides it in the view; the
      // model keeps all 9 columns.
      TableColumn tc = tb.getColumnModel().getColumn(2);
      if (hasMirror)
      {
        if (tc.getModelIndex() != 2)
        {
          TableColumn mc = new TableColumn(2);
          mc.setHeaderValue("Mirror location");
          TableColumn pc = tb.getColumnModel().getColumn(1);
          mc.setMaxWidth(pc.getMaxWidth());
          mc.setPreferredWidth(pc.getPreferredWidth());
          mc.setResizable(true);
          tb.getColumnModel().addColumn(mc);
          tb.getColumnModel().moveColumn(DATAFILE_TABLE_COLUMN_COUNT - 1, 2);
        }
      }
      else
      {
        if (tc.getModelIndex() == 2)
        {
          tb.getColumnModel().removeColumn(tc);
        }
      }

      // Remove becomes available when a mirror exists or more than one file is counted.
      if (hasMirror || (dataFilesCount > 1))
      {
        EMDataFilesPanel.datafilesRemoveSiloButton.setEnabled(true);
      }

      EnterpriseManagerFrame.updateTableSize(tb);
    }
  }


  /**
   * Shows the dialog to add a new datafile to the database
   */
  void showAddDataFileDlg()
  {
    // The permission check runs before any dialog is shown.
    if (dbManager.isDatafilesManagementDenied())
    {
      DlgUtils.info(dbManager.getOperationDeniedErrorMessage(DBManager.ControlledOperation.AddDatafile));
      return;
    }
    
    Object[] params = HostDisplayer.showAddDataFileDlg(dbManager.getName());

    if (params != null)
    {
      // The count is raised before addSilo, and it is not lowered again if addSilo fails. The
      // refresh that follows recounts it from the silo list.
      dataFilesCount += 1;
      if (params[HostDisplayer.SILO_TBL_COL_MIRROR] != null && ((String) params[HostDisplayer.SILO_TBL_COL_MIRROR]).length() > 0)
      {
        dataFilesCount += 1;
      }
      try
      {
        dbManager.addSilo((String) params[HostDisplayer.SILO_TBL_COL_PRIMARY], (String) params[HostDisplayer.SILO_TBL_COL_MIRROR], (Long) params[HostDisplayer.SILO_TBL_COL_SIZE]);
      }
      catch (MtDBAException me)
      {
        DlgUtils.error(me, dbManager.getQualifiedName());
      }
      refreshDatafilesTable();
    }
  }

  /**
   * Shows the dialog to add a mirror location for a datafile belonging already to this database.
   * 
   * @param sel
   *          The selected row in the displayed datafiles table
   */
  void showAddMirrorDataFileDlg(int sel)
  {
    if (sel != -1)
    {
      if (dbManager.isDatafilesManagementDenied())
      {
        DlgUtils.info(dbManager.getOperationDeniedErrorMessage(DBManager.ControlledOperation.AddDatafile));
        return;
      }
      
      JTable table = EMDataFilesPanel.datafilesTable;
      String path = (String) table.getValueAt(sel, 1);
      BigDecimal sz = null;
      int nc = table.getColumnCount();
      // The column count reaches 9 only while the mirror column is visible, and a non-null mirror
      // cell means the row is already mirrored.
      if (nc >= DATAFILE_TABLE_COLUMN_COUNT && (String) table.getValueAt(sel, 2) != null)
      {
        DlgUtils.info("The selected datafile is already mirrored.");
        return;
      }
      
      // The size column's view index depends on whether the mirror column is shown; see the
      // column-count field.
      if (nc >= DATAFILE_TABLE_COLUMN_COUNT)
      {
        sz = (BigDecimal) table.getValueAt(sel, DATAFILE_TABLE_COLUMN_COUNT - 1);
      }
      else
        sz = (BigDecimal) table.getValueAt(sel, DATAFILE_TABLE_COLUMN_COUNT - 2);
      // The displayed size is truncated for the dialog, so 2.5 becomes 2.
      int szi = (int) (sz.floatValue());
      Object[] params = HostDisplayer.showAddMirrorDataFileDlg(null, dbManager.getName(), path, szi);
      if (params != null)
      {
        dataFilesCount += 1;
        if (params[HostDisplayer.SILO_TBL_COL_MIRROR] != null && ((String) params[HostDisplayer.SILO_TBL_COL_MIRROR]).length() > 0)
        {
          dataFilesCount += 1;
        }
        try
        {
          // The mirror is added through the same addSilo call as a new datafile, using the
          // primary, mirror and size values the dialog returns.
          dbManager.addSilo((String) params[HostDisplayer.SILO_TBL_COL_PRIMARY], (String) params[HostDisplayer.SILO_TBL_COL_MIRROR], (Long) params[HostDisplayer.SILO_TBL_COL_SIZE]);
        }
        catch (MtDBAException me)
        {
          DlgUtils.error(me, dbManager.getQualifiedName());
        }
        refreshDatafilesTable();
      }
    }
    else
    {
      DlgUtils.info("You need to first select a table row.");
    }
  }


  /**
   * Shows the dialog to extend the size on a datafile belonging already to this database.
   * 
   * @param sel
   *          The selected row in the displayed datafiles table
   */
  void showExtendDataFileDlg(int sel)
  {
    if (sel != -1)
    {
      if (dbManager.isDatafilesManagementDenied())
      {
        DlgUtils.info(dbManager.getOperationDeniedErrorMessage(DBManager.ControlledOperation.ExtendDatafile));
        return;
      }
      
      JTable table = EMDataFilesPanel.datafilesTable;
      String path = (String) table.getValueAt(sel, 1);
      BigDecimal sz = null;
      // Stays an empty string when the mirror column is hidden; when it is shown, the cell's value
      // is used, which may be null.
      String mirrorPath = "";

      if (table.getColumnCount() >= DATAFILE_TABLE_COLUMN_COUNT)
      {
        mirrorPath = (String) table.getValueAt(sel, 2);
        sz = (BigDecimal) table.getValueAt(sel, DATAFILE_TABLE_COLUMN_COUNT - 1);
      }
      else
        sz = (BigDecimal) table.getValueAt(sel, DATAFILE_TABLE_COLUMN_COUNT - 2);
      
      // The displayed size is converted back to the raw unit: 2.0 gives 2048. The dialog receives
      // the truncated value, and it returns -1 on cancel.
      int szInKb = (int) (sz.floatValue() * 1024);
      int newSize = HostDisplayer.showExtendDataFileDlg(dbManager.getName(), path, mirrorPath, (int) sz.floatValue());
      if (newSize == -1)
        return;
      try
      {
        // The new size must be strictly larger: entering 2 for a 2.0 file gives 2048 <= 2048 and
        // shows the error, while 3 calls extendSilo with 3072.
        if ((newSize * 1024) <= szInKb)
          DlgUtils.error("Error: " + newSize + "MB is an invalid size for data file " + path + ".\nNew size must be more than " + sz
              + " MB");
        else
          dbManager.extendSilo(path, newSize * 1024);
      }
      catch (Exception e)
      {
        DlgUtils.error(e, dbManager.getQualifiedName());
      }
      refreshDatafilesTable();
    }
    else
    {
      DlgUtils.info("You need to first select a table row.");
    }
  }


  /**
   * Shows the dialog to remove a datafile and/or its corresponding mirror file from this database.
   * 
   * @param sel
   *          The selected row in the displayed datafiles table
   */
  void showRemoveDataFileDlg(int sel)
  {
    if (sel != -1)
    {
      // Because dataFilesCount includes mirrors, a single mirrored silo (count 2) still passes
      // this check.
      if (dataFilesCount > 1)
      {
        if (dbManager.isDatafilesManagementDenied())
        {
          DlgUtils.info(dbManager.getOperationDeniedErrorMessage(DBManager.ControlledOperation.RemoveDatafile));
          return;
        }
        
        JTable table = EMDataFilesPanel.datafilesTable;
        int nc = table.getColumnCount();
        String mirror = null;
        if (nc >= DATAFILE_TABLE_COLUMN_COUNT)
          mirror = (String) table.getValueAt(sel, 2);
        // The last argument tells the dialog whether files other than this row's would remain:
        // more than one counted file for an unmirrored row, more than two for a mirrored one.
        String[] removeList = HostDisplayer.showRemoveDataFileDlg(dbManager.getName(), (String) table.getValueAt(
            sel, 1), mirror, (mirror == null) ? (dataFilesCount > 1) : (dataFilesCount > 2));
        if (removeList != null)
        {
            try
            {
              // single is true only when both of the first two entries are set, and the same value
              // is passed to every removeSilo call. The returned array must have at least two
              // entries.
              boolean single = (removeList[0] != null && removeList[1] != null);
              for (int i = 0; i < removeList.length; i++)
                if (removeList[i] != null)
                {
                  // The count drops before each call. An exception ends the loop, so later entries
                  // are not removed, and the refresh then recounts from the server's list.
                  dataFilesCount -= 1;
                  dbManager.removeSilo(removeList[i], single);
                }
            }
            catch (MtDBAException me)
            {
              DlgUtils.error(me, dbManager.getQualifiedName());
            }
            refreshDatafilesTable();
        }
      }
      else
      {
      	  DlgUtils.info("You can't remove the only datafile.");
      }
    }
    else
    {
      DlgUtils.info("You need to first select a table row.");
    }
  }

}
