package com.ralrafen.dba.gui;
import com.ralrafen.dba.cmd.MtDBAException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.util.Vector;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;
import javax.swing.tree.TreePath;

/**
 * 
 * @see DBTreeObject
 * 
 */
final class DBDisplayer implements OpGroupDisplayerI, ActionListener, ComponentListener, ChangeListener,
  DocumentListener, Runnable
{
  static DBDisplayer displayer;
  static DBTreeObject current;

  // general actions
  static JPopupMenu menu;
  static JMenuItem initItem;
  static JMenuItem startItem;
  static JMenuItem stopItem;
  static JMenuItem stopkillItem;
  static JMenuItem deleteItem;
  static JMenuItem backupItem;
  static JSeparator chkptSeparator;
  static JMenuItem checkpointItem;
  static JMenuItem tasksItem;
  static JMenuItem restoreItem;
  static JMenuItem replicationItem;
  static JMenuItem setLoginItem;
  static JMenuItem resetLoginItem;
  static JMenuItem pingItem;
  static JMenuItem refreshItem;
  static JMenuItem propertiesItem;

  // data/schema actions
  static JMenu schemaMenu;
  static JMenuItem importDDLItem;
  static JMenuItem exportDDLItem;
  static JMenuItem importODLItem;
  static JMenuItem exportODLItem;
  static JMenuItem generateCodeItem;

  static JMenuItem importDataItem;
  static JMenuItem establishRelItem;
  static JMenuItem exportDataItem;

  static JSeparator dataMenuSeparator;
  static JMenuItem importXMLItem;
  static JMenuItem exportXMLItem;

  static JMenu dataMenu;

  static JMenu taskMenu;

  static JMenuItem newClassItem;
  static JMenuItem newMethodItem;
  static JMenuItem newIndexItem;
  static JMenuItem newEPDictItem;

  static javax.swing.Timer dbTimer;
  static int refreshInterval = 5; // time in second
  static boolean ignoreEvt = false;
  int action;

  static boolean oneEmbeddedWasOnline = false;

  public static void setCurrent(DBTreeObject selection)
  {
    // Every selection stops the refresh timer, and this method does not restart it itself.
    if (dbTimer != null)
    {
      dbTimer.stop();
    } else
    {
      // Created once, on the first selection, with displayer as its listener. With refreshInterval
      // 5 it fires every 5000 ms.
      dbTimer = new Timer(refreshInterval * 1000, displayer);
    }

    if (current != selection)
    {
      // Zeroing maxLogIndex before the switch makes the check below always true for a newly
      // selected node, so its log history list is read again from the server on every change of
      // selection.
      selection.maxLogIndex = 0;
      current = selection;
      if (current.maxLogIndex == 0)
      {
        current.maxLogIndex = current.dbManager.getMaxServerLogIndex();
        if (current.logIdxItems.size() != current.maxLogIndex)
        {
          // Holds "current" plus one entry per older log. For maxLogIndex 3 the list is current,
          // -1, -2, -3: four items, so combo index i means the log i steps back.
          current.logIdxItems = new Vector(current.maxLogIndex + 1);
          current.logIdxItems.add("current");
          for (int i = 1; i <= current.maxLogIndex; i++)
          {
            current.logIdxItems.add("-" + i);
          }
        }
        EMDatabasePanel.dbLogHistoryComboBox.setModel(new DefaultComboBoxModel(current.logIdxItems));
        // A saved index at or past maxLogIndex falls back to 0, the current log.
        if (current.currentLogIndex >= current.maxLogIndex)
        {
          current.currentLogIndex = 0;
        }
      }
    }

    // ignoreEvt brackets the programmatic updates of the log controls so they are not taken as
    // user changes. It must be cleared right after.
    ignoreEvt = true;
    EMDatabasePanel.dbLogHistoryComboBox.setSelectedIndex(current.currentLogIndex);
    EMDatabasePanel.dbLogAutoScrollCheckBox.setSelected(current.logAutoScroll);
    ignoreEvt = false;
    current.logSetCaretPosition = true; // must be set at every selection !
    refreshdbButtons();

    EnterpriseManagerFrame.showSelectedPaneAndTab(EnterpriseManagerPanel.databasePanel, current.selectedTabPane);
    DBDisplayer.refreshTabPane(current.selectedTabPane);
  }

  public static void setCurrent()
  {
    setCurrent(EnterpriseManagerFrame.getCurrentDBTreeObject());
  }


  public void setCurrent(OpGroupTreeObject selection)
  {
    // Assumes the group has at least one child, and shows that first child in the object browser.
    OpTreeObject firstSubNode = (OpTreeObject) selection.getChildAt(0);
    ObjectBrowserDisplayer.init().setCurrent(firstSubNode);
    EnterpriseManagerFrame.setStatusbarMsg(firstSubNode.getStatusbarMessage());
  }

  void runAction(int action)
  {
    // actions below 6 start or stop the database
    if (action < 6 && current.dbManager.isDatabaseManagementDenied())
    {
      DlgUtils.info(current.dbManager
        .getOperationDeniedErrorMessage(DBManager.ControlledOperation.StartStopDatabase));
      return;
    }
    // Start, stop, initialize and pre-restore (codes 0 to 5) pause the refresh timer and start a
    // GuiRefresher timer that ticks every second.
    if (action < 6 && dbTimer != null)
    {
      dbTimer.stop();
    }
    // The thread is created before action is set but started after it, so run() sees the new code.
    // run() copies it to localAction at once because this one displayer instance is shared by
    // every call.
    Thread actionThread = new Thread(this);
    this.action = action;
    actionThread.start();
    if (this.action < 6)
    {
      // gr is a separate GuiRefresher from the one driving the timer. Only gr is registered as the
      // tree's will-expand listener, and only for stop codes 1 to 3.
      GuiRefresher gr = new GuiRefresher(current);
      new Timer(1000, new GuiRefresher(current)).start();
      // to display running while stopping
      if (action == 1 || action == 2 || action == 3)
      {
        JTree tree = EnterpriseManagerFrame.getFrame().getLeftTree();
        TreePath path = tree.getSelectionPath();
        tree.collapsePath(path); // must be collapsed  before adding listener !
        tree.addTreeWillExpandListener(gr);
      }
    }
  }

  /* runs the selected action in its own thread */
  public void run()
  {
    DBTreeObject dbNode = current;
    int localAction = this.action;
    // Indexed by action code, so the entry order must match the codes used in the switch and
    // passed to runAction.
    String[] actionString =
    { "START", "STOP", "STOP_FORCE", "STOP_KILL", "INITIALIZE", "PRE_RESTORE_START", "PING", "ERROR", "IMPORT_DATA",
      "IMPORT_XML", "IMPORT_ODL", "IMPORT_DDL", "EXPORT_DATA", "EXPORT_XML", "EXPORT_ODL", "EXPORT_DDL",
      "ESTABLISH_REL", "GENERATE_CODE" };

    try
    {
      // Locking on the node serializes actions on one database, while actions on different
      // databases still run in parallel. Every return inside releases the lock, and only codes 0
      // to 5 fall through to refreshdbButtons.
      synchronized (dbNode)
      {
        switch (localAction)
        {
        case 0:
          dbNode.dbManager.start();
          break;
        case 1:
          dbNode.dbManager.stop(0, true);
          break;
        case 2:
          dbNode.dbManager.stop(1, false);
          break;
        case 3:
          dbNode.dbManager.stop(2, false);
          break;
        case 4:
          dbNode.dbManager.initialize();
          break;
        case 5:
          dbNode.dbManager.startPreRestore();
          break;
        case 6:
          displayPingInfo(dbNode, dbNode.dbManager.ping());
          return;
        case 8:
          doImportDataTask();
          return;
        case 9:
          doImportXMLTask();
          return;
        case 10:
          doImportODLTask();
          return;
        case 11:
          doImportDDLTask();
          return;
        case 12:
          doExportDataTask();
          return;
        case 13:
          doExportXMLTask();
          return;
        case 14:
          doExportODLTask();
          return;
        case 15:
          doExportDDLTask();
          return;
        case 16:
          doEstablishRelTask();
          return;

        case 18:
          generateCodeRunTask();
          return;
        }
        refreshdbButtons();
      }

    } catch (MtDBAException.MtDBADatabaseException mtdbae)
    {
      // A plain stop (code 1) failing with status 7 asks the user about the open client
      // connections. On confirmation the stop is retried as code 2 in a new thread. This catch
      // runs outside the synchronized block, so the lock on dbNode is already released.
      if (localAction == 1 && mtdbae.getStatus() == 7)
      {
        // GUI warning
        int nbConnections = dbNode.dbManager.getConnectionsCount();
        // When the count is zero or less, the number is left out of the message.
        if (DlgUtils.ask("There are " + ((nbConnections > 0) ? "" + nbConnections : "") + " client connections to "
          + dbNode.dbManager.getName() + " database.\nDo you want to stop it anyway?"))
        {
          runAction(2);
        }
      } else
      {
        // Display error and ask to check DB log file
        displayError("Action " + actionString[localAction] + " on database " + dbNode.dbManager.getName()
          + " not performed!\nDo you want to check " + dbNode.dbManager.getName() + " database log file?", dbNode);
      }
    } catch (Exception e)
    {
      EMLogManager.logTrace(e, dbNode.dbManager.getQualifiedName());
      displayError("Action " + actionString[localAction] + " on database " + dbNode.dbManager.getName()
        + " not performed!\nDo you want to check " + dbNode.dbManager.getName() + " database log file?", dbNode);
    }

  }

  // Utility
  static void updateDBTreeNode(DBTreeObject dbNode, int action, int state, String arg)
  {
    boolean notDone = true;
    // Retries until invokeLater accepts the refresher, logging each failure. The tree update
    // itself always runs on the event dispatch thread.
    while (notDone)
    {
      try
      {
        SwingUtilities.invokeLater(new GuiRefresher(dbNode, action, state, arg));
        notDone = false;
      } catch (Exception e)
      {
        EMLogManager.logTrace(e, dbNode.dbManager.getQualifiedName());
      }
    }
  }

  static void displayError(String error, DBTreeObject dbNode)
  {
    // Errors are posted as code 7 with state 2.
    updateDBTreeNode(dbNode, 7, 2, error);
  }

  static void displayPingInfo(DBTreeObject dbNode, int state)
  {
    updateDBTreeNode(dbNode, 6, state, null);
  }

  public static void displayRefreshInfo(DBTreeObject dbNode)
  {
    // No ping is sent while the node is stopping.
    if (!dbNode.isStopping())
    {
      updateDBTreeNode(dbNode, 17, dbNode.dbManager.ping(), null);
    }
  }

  public static JPopupMenu getPopupMenu()
  {
    int state = current.dbManager.getState();

    boolean embeddedEnabled = current.dbManager.embeddedEnabled();
    current.dbManager.backupEnabled();
    current.dbManager.replicationEnabled();
    boolean writeLocalEnabled = current.isInMemory();

    switch (state)
    {
    case 1:
      initItem.setEnabled(false);
      restoreItem.setEnabled(false);
      startItem.setEnabled(false);
      stopItem.setEnabled(true);
      stopkillItem.setEnabled(true);
      schemaMenu.setEnabled(true);
      dataMenu.setEnabled(true);
      taskMenu.setEnabled(true);
      deleteItem.setEnabled(false);
      setLoginItem.setEnabled(!embeddedEnabled);
      resetLoginItem.setEnabled(!embeddedEnabled);
      pingItem.setEnabled(true);
      refreshItem.setEnabled(true);
      propertiesItem.setEnabled(false);

      backupItem.setEnabled(!embeddedEnabled);
      // The checkpoint entry and its separator are shown only for in-memory databases.
      chkptSeparator.setVisible(writeLocalEnabled);
      checkpointItem.setVisible(writeLocalEnabled);
      checkpointItem.setEnabled(writeLocalEnabled);
      tasksItem.setEnabled(!embeddedEnabled);
      replicationItem.setEnabled(!embeddedEnabled);
      generateCodeItem.setEnabled(!embeddedEnabled);
      break;
    // Cases 2, 3, 8 and default leave the backup, checkpoint, tasks, replication and generate-code
    // items unchanged. Those items keep whatever state the last case 1 popup gave them.
    case 2:
      boolean startAllowed = true;
      if (embeddedEnabled)
      {
        // For embedded databases, start and initialize are offered only while no embedded database
        // has been online and every database is offline.
        startAllowed = (!oneEmbeddedWasOnline && current.allDatabasesOffline());
      }

      initItem.setEnabled(startAllowed);
      restoreItem.setEnabled(!embeddedEnabled);
      startItem.setEnabled(startAllowed);
      stopItem.setEnabled(false);
      stopkillItem.setEnabled(false);
      schemaMenu.setEnabled(false);
      dataMenu.setEnabled(false);
      taskMenu.setEnabled(false);
      deleteItem.setEnabled(true);
      setLoginItem.setEnabled(false);
      resetLoginItem.setEnabled(false);
      pingItem.setEnabled(true);
      refreshItem.setEnabled(false);
      propertiesItem.setEnabled(true);

      break;
    case 3:
      initItem.setEnabled(false);
      restoreItem.setEnabled(true);
      startItem.setEnabled(false);
      stopItem.setEnabled(true);
      stopkillItem.setEnabled(true);
      schemaMenu.setEnabled(false);
      dataMenu.setEnabled(false);
      taskMenu.setEnabled(false);
      deleteItem.setEnabled(false);
      setLoginItem.setEnabled(false);
      resetLoginItem.setEnabled(false);
      pingItem.setEnabled(true);
      refreshItem.setEnabled(true);
      propertiesItem.setEnabled(false);
      break;
    case 8:
      initItem.setEnabled(false);
      restoreItem.setEnabled(false);
      startItem.setEnabled(false);
      stopItem.setEnabled(false);
      stopkillItem.setEnabled(false);
      schemaMenu.setEnabled(false);
      dataMenu.setEnabled(false);
      taskMenu.setEnabled(false);
      deleteItem.setEnabled(false);
      setLoginItem.setEnabled(!embeddedEnabled);
      resetLoginItem.setEnabled(!embeddedEnabled);
      pingItem.setEnabled(true);
      refreshItem.setEnabled(false);
      propertiesItem.setEnabled(false);
      break;
    default:
      initItem.setEnabled(false);
      restoreItem.setEnabled(false);
      startItem.setEnabled(false);
      stopItem.setEnabled(false);
      stopkillItem.setEnabled(false);
      schemaMenu.setEnabled(false);
      dataMenu.setEnabled(false);
      taskMenu.setEnabled(false);
      deleteItem.setEnabled(false);
      setLoginItem.setEnabled(false);
      resetLoginItem.setEnabled(false);
      pingItem.setEnabled(true);
      refreshItem.setEnabled(false);
      propertiesItem.setEnabled(false);

    }
    // Swing moves a component that is added to another container, and the group popup takes these
    // items away. They are put back here, in the same order, each time the data menu is enabled.
    if (dataMenu.isEnabled())
    {
      dataMenu.add(importDataItem);
      dataMenu.add(establishRelItem);
      dataMenu.add(exportDataItem);
      dataMenu.add(dataMenuSeparator);
      dataMenu.add(importXMLItem);
      dataMenu.add(exportXMLItem);
    }

    return menu;
  }

  /**
   * Builds a new popup on each call but reuses the shared data items, which takes them out of
   * dataMenu.
   */
  public JPopupMenu getPopupMenu(OpGroupTreeObject dbGroupNode)
  {
    JPopupMenu group_menu = new JPopupMenu();
    group_menu.add(importDataItem);
    group_menu.add(establishRelItem);
    group_menu.add(exportDataItem);
    group_menu.add(dataMenuSeparator);
    group_menu.add(importXMLItem);
    group_menu.add(exportXMLItem);
    return group_menu;
  }

  /* ActionListener */
  public void actionPerformed(ActionEvent e)
  {
    Object source = e.getSource();
    // Timer ticks refresh only the log panel when it is the selected tab, and otherwise the
    // general status and silo usage.
    if (source == dbTimer)
    {
      if (EMDatabasePanel.dbTabbedPane.getSelectedComponent() == EMDatabasePanel.dbLogPanel)
      {
        refreshDbLogPanel();
      } else
      {
        refreshGeneralPanelConfigStatus();
        refreshGeneralPanelSiloUsage();
      }
    } else
    {
      // very important to get current !
      if (source instanceof JMenuItem)
      {
        // The static current may still point at an earlier node, so it is read again from the
        // frame's selection before each handler runs.
        current = EnterpriseManagerFrame.getCurrentDBTreeObject();
        actionPerformedFromMenuItem(source);
      } else
      {
        if (source instanceof JButton)
        {
          current = EnterpriseManagerFrame.getCurrentDBTreeObject();
          actionPerformedFromButton(source);
        } else
        {
          if (source instanceof JCheckBox)
          {
            current = EnterpriseManagerFrame.getCurrentDBTreeObject();
            actionPerformedFromCheckBox(source);
          } else
          {
            if (source instanceof JRadioButton)
            {
              current = EnterpriseManagerFrame.getCurrentDBTreeObject();
              actionPerformedFromRadioButton(source);
            } else
            {
              if (source instanceof JComboBox)
              {
                current = EnterpriseManagerFrame.getCurrentDBTreeObject();
                actionPerformedFromComboBox(source);
              }
            }
          }
        }
      }
    }
  }

  void actionPerformedFromMenuItem(Object source)
  {
    try
    {
      if (source == initItem)
      {
        runInitialize();
      } else
      {
        if (source == startItem)
        {
          runAction(0);
        } else
        {
          if (source == stopItem)
          {
            runAction(1);
          } else
          {
            if (source == stopkillItem)
            {
              // Kill-stop (code 3) always asks first. In-memory databases get an extra warning
              // about data lost since the last checkpoint.
              String msg = "Do you really want to stop " + current.dbManager.getName() + " without checkpointing data";
              if (current.dbManager.isInMemory())
              {
                msg += "\nand lose ALL existing DATA since the last checkpoint";
              }
              if (DlgUtils.ask(msg + "?"))
              {
                runAction(3);
              }
            } else
            {
              if (source == restoreItem)
              {
                runRestore();
              } else
              {
                if (source == deleteItem)
                {
                  runDelete();
                } else
                {
                  if (source == setLoginItem)
                  {
                    setDatabaseLogin();
                  } else
                  {
                    if (source == resetLoginItem)
                    {
                      resetDatabaseLogin();
                    } else
                    {
                      if (source == pingItem)
                      {
                        runAction(6);
                      } else
                      {
                        if (source == refreshItem)
                        {
                          refreshTabPane(current.selectedTabPane);
                        } else
                        {
                          // Database Properties Dialog
                          if (source == propertiesItem)
                          {
                            // The node's parent is cast to HostTreeObject for the properties
                            // dialog.
                            HostDisplayer.showDatabasePropertiesDlg(current.dbManager,
                              (HostTreeObject) current.getParent());
                          } else if (source == importDDLItem)
                          {
                            importDdlDlg();

                          } else if (source == exportDDLItem)
                          {
                            exportDdlDlg(current.dbManager);

                          } else if (source == importODLItem)
                          {
                            importOdlDlg();

                          } else if (source == exportODLItem)
                          {
                            exportOdlDlg(current.dbManager);
                            
                          } else if (source == generateCodeItem)
                          {
                            generateCodeDlg(current.dbManager);

                          } 
                          
                          else if (source == importXMLItem)
                          {
                            importXmlDlg(current.dbManager);

                          } else if (source == exportXMLItem)
                          {
                            exportXmlDlg(current.dbManager);

                          } else if (source == importDataItem)
                          {
                            importDataDlg(current.dbManager);

                          } else if (source == establishRelItem)
                          {
                            establishRelDlg();

                          } else if (source == exportDataItem)
                          {
                            exportDataDlg(current.dbManager);

                          } else if (source == newClassItem)
                          {
                            // The database node's first child is cast to the schema node before
                            // any new class, method, EP dict or index dialog.
                            DBSchemaDisplayer.current = (AbstractSchemaTreeObject) current.getChildAt(0);
                            DBSchemaDisplayer.newClass();
                          } else if (source == newMethodItem)
                          {
                            DBSchemaDisplayer.current = (AbstractSchemaTreeObject) current.getChildAt(0);
                            DBSchemaDisplayer.newMethod(null);
                          } else if (source == newEPDictItem)
                          {
                            DBSchemaDisplayer.current = (AbstractSchemaTreeObject) current.getChildAt(0);
                            DBSchemaDisplayer.newEPDict();
                          } else if (source == newIndexItem)
                          {
                            DBSchemaDisplayer.current = (AbstractSchemaTreeObject) current.getChildAt(0);
                            DBSchemaDisplayer.newIndex(null);
                          } else if (source == backupItem)
                          {
                            // The Management sub-node is selected before the backup dialog opens.
                            EnterpriseManagerFrame.selectDBSubNode("Management", BackupDisplayer.init().getName());
                            BackupDisplayer.showBackupDlg(current.dbManager);
                          } else if (source == checkpointItem)
                          {
                            checkpointDlg(current.dbManager);

                          } else if (source == tasksItem)
                          {
                            EnterpriseManagerFrame.selectDBSubNode("Management", TasksDisplayer.init().getName());

                          } else if (source == replicationItem)
                          {
                            EnterpriseManagerFrame.selectDBSubNode("Management", ReplicationDisplayer.init().getName());

                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    } catch (Exception e)
    {
      // Any exception from a menu action is only logged, not shown to the user.
      EMLogManager.logTrace(e, current.dbManager.getQualifiedName());
    }
  }

}
