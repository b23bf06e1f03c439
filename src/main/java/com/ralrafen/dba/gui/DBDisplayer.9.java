package com.ralrafen.dba.gui;
import com.ralrafen.dba.cmd.MtDBAException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import javax.swing.JTextArea;
import javax.swing.Timer;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

final class DBDisplayer implements OpGroupDisplayerI, ActionListener, 
  ComponentListener, ChangeListener, DocumentListener, Runnable
{
  static DBTreeObject current;
  static Timer dbTimer;
  static boolean setDbLoginOK;

  static void runDelete()
  {
    if (current.dbManager.isDatabaseManagementDenied())
    {
      DlgUtils.info(current.dbManager.getOperationDeniedErrorMessage(
        DBManager.ControlledOperation.DeleteDatabase));
      return;
    }
    if (DlgUtils.ask("Do you really want to delete database "+
      current.dbManager.getName()+"?"))
      try
      {
        // The tree node is removed only after the database removal succeeds.
        current.dbManager.remove();
        // The parent is read before the node is detached from it.
        HostTreeObject parent = (HostTreeObject)current.getParent();
        parent.removeDatabaseNode (current, true);
        parent.select();
      }
      catch (MtDBAException e)
      {
        EMLogManager.logTrace(e, current.dbManager.getQualifiedName());
        DlgUtils.error("Database "+current.dbManager.getName()+
          " delete failed");
      }
  }

  public void setDatabaseLogin()
  {
    EnterpriseManagerFrame.dbLoginTitleLabel.setText(
      "Login to database "+current.dbManager.getName());
    String login = current.dbManager.getDatabaseLogin();
    String password = current.dbManager.getDatabasePassword();
    EnterpriseManagerFrame.dbLoginUsernameText.setText(login);
    EnterpriseManagerFrame.dbLoginPasswordText.setText(password);
    // OK is enabled only when a login is already stored.
    EnterpriseManagerFrame.dbLoginOKButton.setEnabled(login != null);
    EnterpriseManagerFrame.dbLoginDialog.pack();
    ResourceFileManager.rcManager.showWindow(
      EnterpriseManagerFrame.dbLoginDialog, 
      ResourceFileManager.windowLocation.RELATIVE);
    // New credentials are applied only when setDbLoginOK is set. The login is trimmed but the
    // password is kept as typed.
    if (setDbLoginOK)
    {
      login = EnterpriseManagerFrame.dbLoginUsernameText.getText().trim();
      password = new String(
        EnterpriseManagerFrame.dbLoginPasswordText.getPassword());
      current.dbManager.setDatabaseLogin(login, password);
      displayRefreshInfo(current);
    }
  }

  public void resetDatabaseLogin()
  {
    String login = current.dbManager.getDatabaseLogin();
    // Nothing happens when no login is stored.
    if (login != null)
      if (DlgUtils.ask("Do you really want to switch from login "+login+"\n"+
        "to "+current.dbManager.getDefaultLoginName()+
        " for database "+current.dbManager.getQualifiedName()+"?"))
      {
         current.dbManager.resetDatabaseLogin();
         displayRefreshInfo(current);
      }
  }

  /**
   * Returns the new caret flag for the caller to store back. With auto-scroll on it returns true.
   * When new text only extends the shown text it returns false, so the caret reset happens only
   * once. Null text shows defaultText and returns the flag unchanged.
   */
  static boolean showLogText(JTextArea jTextArea, String text, 
    boolean logAutoScroll, boolean logSetCaretPosition, String defaultText)
  {
    boolean retValue = logSetCaretPosition;
    if (text != null)
    {
      String currentText = jTextArea.getText();
      if (logAutoScroll)
      {
        // The text is replaced only when it differs, so an unchanged log is not rewritten on every
        // poll.
        if (text.compareTo(currentText) != 0)
          jTextArea.setText(text);
        retValue = true;
      }
      else
        if (text.startsWith(currentText))
        {
          // Only the new tail is appended: with "abc" shown and "abcde" received, only "de" is
          // added.
          jTextArea.append(text.substring(currentText.length()));
          if (logSetCaretPosition)
            jTextArea.setCaretPosition(0);
          retValue = false;
        }
        else
          jTextArea.setText(text);
    }
    else
      jTextArea.setText(defaultText);

    return retValue;
  }

  static void refreshDbLogPanel()
  {
    EMDatabasePanel.dbLogFilenameLabel.setText(
      current.dbManager.getLogFilename(current.currentLogIndex));
    current.logAutoScroll = 
      EMDatabasePanel.dbLogAutoScrollCheckBox.isSelected();
    String text = 
      current.dbManager.getServerLog(current.currentLogIndex);
    current.logSetCaretPosition = showLogText(
      EMDatabasePanel.dbLogTextArea, text, current.logAutoScroll, 
      current.logSetCaretPosition, "No server log.");
    // The timer is started only when the node is not changing and the timer is not already
    // running.
    if (!current.isChanging() && !dbTimer.isRunning()) 
      dbTimer.start();
  }

  static void checkpointDlg(DBManager dbManager)
  {
    if (DlgUtils.ask(
      "Do you really want to checkpoint "+dbManager.getName()+" now?"))
      try { dbManager.checkpoint(); }
      catch (MtDBAException e) 
      { DlgUtils.error(e, dbManager.getQualifiedName()); }
  }

  static class GuiRefresher implements ActionListener, TreeWillExpandListener,
    Runnable
  {
    DBTreeObject nodeToUpdate;
    int guiAction;
    int pingStatus;
    String errorMsg;

    public GuiRefresher(DBTreeObject nodeToUpdate, int guiAction, 
      int status, String errorMsg)
    {
      this.nodeToUpdate = nodeToUpdate;
      this.guiAction = guiAction;
      this.pingStatus = status;
      this.errorMsg = errorMsg;
    }

    public GuiRefresher(DBTreeObject nodeToUpdate)
    {
      // Defaults to action 17, which run maps to a plain refresh, with status 2, which
      // displayPingInfo reports as offline.
      this(nodeToUpdate, 17, 2, null);
    }

    public GuiRefresher(DBTreeObject nodeToUpdate, int guiAction)
    {
      this(nodeToUpdate, guiAction, 2, null);
    }

    static void updateNode(DBTreeObject dbTreeObject)
    {
      dbTreeObject.updateDBSubNodes();
      EnterpriseManagerFrame.nodeStructureChanged(dbTreeObject);
      if (dbTreeObject == current &&
        EMDatabasePanel.dbGeneralPanel.isShowing())
        refreshGeneralPanel();
    }

    void updateNode()
    {
      updateNode(nodeToUpdate); 
    }

    // Applies the ping status to the node when it differs from the known state
    void displayRefreshInfo()
    {
      int oldState = nodeToUpdate.dbManager.getState();
      // The state is stored and the node rebuilt when the status enters or leaves 2, when the node
      // is still changing, or when it moves between 1 and 8. An unchanged non-2 status only
      // refreshes the sub nodes.
      if ((oldState == 2 && pingStatus != 2) ||
        (nodeToUpdate.isChanging() && pingStatus != 2) ||
        (oldState != 2 && pingStatus == 2) ||
        (oldState == 1 && pingStatus == 8) ||
        (oldState == 8 && pingStatus == 1))
      {
        nodeToUpdate.dbManager.setState(pingStatus);
        updateNode();
      }
      else if (oldState != 2 && pingStatus == oldState)
        nodeToUpdate.refreshDBSubNodes();
    }

    void displayPingInfo()
    {
      displayRefreshInfo();
      if (pingStatus != 2)
      {
        if (pingStatus == 0)
          DlgUtils.info("Database "+nodeToUpdate.dbManager.getName()+
            " is UNREACHABLE");
        else
          DlgUtils.info("Database "+nodeToUpdate.dbManager.getName()+
            " is ONLINE");
      }
      else
        DlgUtils.info("Database "+nodeToUpdate.dbManager.getName()+
          " is OFFLINE");
    }

    /**
     * Timer tick. The timer is stopped and the expand listener removed only once the node has
     * stopped changing. Until then only the node and title are repainted.
     */
    public void actionPerformed(ActionEvent e)
    {
      if (!nodeToUpdate.isChanging())
      {
        ((Timer)e.getSource()).stop();
        EnterpriseManagerFrame.getFrame().
          getLeftTree().removeTreeWillExpandListener(this);
        // The node is rebuilt while holding its monitor.
        synchronized(nodeToUpdate)
        {
          updateNode();
        }
      }
      else
      {
        EnterpriseManagerFrame.nodeChanged(nodeToUpdate);
        if (nodeToUpdate == current &&
          EMDatabasePanel.dbGeneralPanel.isShowing())
          refreshGeneralPanelTitle();
      }
    }

    public void treeWillExpand(TreeExpansionEvent event)
      throws ExpandVetoException
    {
      // Expanding this node is vetoed while it is changing. The veto ends when actionPerformed
      // removes this listener.
      if ((event.getPath().getLastPathComponent() == nodeToUpdate) &&
        nodeToUpdate.isChanging() )
        throw new ExpandVetoException(event);
    }
    public void treeWillCollapse(TreeExpansionEvent event)
      throws ExpandVetoException
    { }

    public void run()
    {
      switch(guiAction)
      {
        case 17:
          displayRefreshInfo();
          break;
        case 6:
          displayPingInfo();
          break;
        case 7:
          // The node is rebuilt before the error is shown. The log panel is refreshed only when
          // this node is the current one.
          updateNode(nodeToUpdate);
          if (DlgUtils.errorask(errorMsg))
          {
            EnterpriseManagerFrame.showSelectedPaneAndTab(
              EnterpriseManagerPanel.databasePanel, EMDatabasePanel.dbLogPanel);
            if (nodeToUpdate == current)
              refreshDbLogPanel();
          }
          break;
      }
    }
  }

  static class TaskRefresher implements Runnable
  {
    int taskAction;

    public TaskRefresher(int task)
    {
      taskAction = task;
    }

    public void run()
    {
      // Only task 19 is handled; any other value does nothing.
      switch(taskAction)
      {
        case 19:
          doProgressXmlTask();
          break;
      }
    }
  }

}
