/*
 * Manages the "Users" pane of the database admin window, from the users table and its buttons to
 * the right-click menu and the shared add/update user dialog. init() builds one shared instance,
 * registers it as listener on every related component and creates a 15-second refresh timer.
 * setCurrent() picks the DBManager and calls refreshUsersPanel(), which fills the table through
 * refreshUsersTable() and starts the timer. Button, menu, check-box and timer events all go
 * through actionPerformed() and are routed to dialog openers (showAddUserDlg, showUpdateUserDlg,
 * showDropUserDlg) and then to addUser, updateUser or dropUser on the DBManager. Table row indices
 * are used directly as indexes into the static users array, so the two must always be rebuilt
 * together.
 */
package com.ralrafen.dba.gui;

import com.ralrafen.dba.cmd.MtDBAException;
import com.ralrafen.dba.cmd.MtDBAUserInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;

final class UsersDisplayer implements OpDisplayerI, TableDisplayerI, ActionListener, ComponentListener, DocumentListener {
    /**
     * Placeholder typed into both password fields when a database user's dialog opens; updateUser
     * treats an unchanged placeholder as "keep the current password" and sends null.
     */
    static final String NO_PASSWORD = "__xox_%%";

    static UsersDisplayer displayer;
    static DBManager dbManager;
    /**
     * Row-aligned copy of the last user list shown in the table; row i of usersListTable describes
     * users[i]. Only refreshUsersTable replaces it.
     */
    static MtDBAUserInfo[] users;
    /**
     * Fires actionPerformed every refreshDelayInSeconds; stopped when the panel is hidden or the
     * DBManager changes, and restarted by refreshUsersPanel.
     */
    static Timer usersTimer;
    static int refreshDelayInSeconds = 15; // 15 seconds
    static JPopupMenu menu;

    // Menu items.
    static JMenuItem addUserItem, dropUserItem, updateUserItem;

    // Instanciator.
    public static UsersDisplayer init() {

        // Only the first call builds and wires the instance, so later calls return it without
        // registering the same listener twice, which would make each click run twice. The panel
        // and frame components must already exist, since they are dereferenced here.
        if (displayer == null) {
            displayer = new UsersDisplayer();

            // Users panel components listener
            EMUsersPanel.usersShowHideTreeButton.addActionListener(displayer);
            EMUsersPanel.usersRefreshButton.addActionListener(displayer);
            EMUsersPanel.usersPingButton.addActionListener(displayer);
            EMUsersPanel.usersAddUserButton.addActionListener(displayer);
            EMUsersPanel.usersEditUserButton.addActionListener(displayer);
            EMUsersPanel.usersDropUserButton.addActionListener(displayer);
            EMUsersPanel.usersAccessControlOnCheckBox.addActionListener(displayer);
            EMUsersPanel.usersAccessControlOffCheckBox.addActionListener(displayer);

            // Add user dialog components listener
            EnterpriseManagerFrame.addUserOKButton.addActionListener(displayer);
            EnterpriseManagerFrame.addUserCancelButton.addActionListener(displayer);

            EnterpriseManagerFrame.addUserSystemAuthenticationCheckBox.addActionListener(displayer);
            EnterpriseManagerFrame.addUserDatabaseAuthenticationCheckBox.addActionListener(displayer);
            EnterpriseManagerFrame.addUserNameText.getDocument().addDocumentListener(displayer);
            EnterpriseManagerFrame.addUserPasswordText.getDocument().addDocumentListener(displayer);
            EnterpriseManagerFrame.addUserConfirmPasswdText.getDocument().addDocumentListener(displayer);

            // When panel is invisble, stop the timer of refresh.
            EMUsersPanel.usersListPanel.addComponentListener(displayer);
            // Listening on the panel and its three ancestors catches hiding at any of those
            // levels; componentHidden then checks whether the tabbed pane is still showing.
            EMUsersPanel.usersListPanel.getParent().addComponentListener(displayer);
            EMUsersPanel.usersListPanel.getParent().getParent().addComponentListener(displayer);
            EMUsersPanel.usersListPanel.getParent().getParent().getParent().addComponentListener(displayer);
            // Delay is in milliseconds: 15 * 1000 = 15000 ms. The timer is created after the
            // listeners, which is why componentHidden checks it for null.
            usersTimer = new Timer(refreshDelayInSeconds*1000, displayer);

            // Populate the combo.
            EnterpriseManagerFrame.addUserPrivilegesComboBox.setModel(new DefaultComboBoxModel<>(
                    DBManagerI.DAC_PRIV_DESC_LIST));

            // Make the popup menu.
            menu = new JPopupMenu();
            // The item references are kept in static fields so getPopupMenu can enable or disable
            // them and the panel buttons can reuse their handlers.
            JMenuItem mi;
            mi = new JMenuItem("Add user");
            mi.addActionListener(displayer);
            menu.add(mi);
            addUserItem = mi;
            mi = new JMenuItem("Drop user");
            mi.addActionListener(displayer);
            menu.add(mi);
            dropUserItem = mi;
            mi = new JMenuItem("Update user");
            mi.addActionListener(displayer);
            menu.add(mi);
            updateUserItem = mi;
        }
        return displayer;
    }

    @Override
    public String getName() {
        return "Users";
    }

    @Override
    public ImageIcon getIcon() {
        return EMUiResources.getUsersIcon();
    }

    @Override
    public void setCurrent(OpTreeObject node) {
        // Stops the old database's refresh timer on a switch; refreshUsersPanel below restarts it
        // for the new one. Requires init() to have created usersTimer.
        if (dbManager != node.dbManager) {
            if (usersTimer.isRunning()) {
                usersTimer.stop();
            }
            dbManager = node.dbManager;
        }
        refreshUsersPanel();
        EnterpriseManagerFrame.showSelectedPane(EnterpriseManagerPanel.usersPanel);
    }

    @Override
    public JPopupMenu getPopupMenu(int x0) {
        // No menu at all when access control is off, so users cannot be managed from the popup.
        if (!dbManager.hasAccessControl()) {
            return null;
        }
        // With an empty table only "Add user" makes sense, whatever row index was passed.
        if (EMUsersPanel.usersListTable.getRowCount() == 0) {
            addUserItem.setEnabled(true);
            updateUserItem.setEnabled(false);
            dropUserItem.setEnabled(false);
            return menu;
        }
        // x0 is the clicked row, with -1 meaning a click outside any row; the selection is then
        // cleared so the dialogs, which read the table selection, do not act on a stale row.
        boolean itemSelected = (x0 != -1);
        if (!itemSelected) {
            EMUsersPanel.usersListTable.clearSelection();
        }
        addUserItem.setEnabled(true);
        updateUserItem.setEnabled(itemSelected && !isCurrentLoginSelected(x0));
        // Dropping is refused for the logged-in user and for the only remaining administrator,
        // matching the checks in showDropUserDlg.
        boolean dropOk = itemSelected && !isCurrentLoginSelected(x0) && !isLastAdministrator(x0);
        dropUserItem.setEnabled(dropOk);
        return menu;
    }

    static boolean isCurrentLoginSelected(int x0) {
        // Compares the row's name with the operating-system login name; on Windows the match
        // ignores case, so "Admin" equals "admin", elsewhere it must be exact.
        String userName = System.getProperty("user.name");
        String cellValue = "";
        boolean prepareReturn = false;
        if (x0 != -1) {
            cellValue = users[x0].name;
            if (EnterpriseManagerFrame.isWindows) {
                prepareReturn = (cellValue.compareToIgnoreCase(userName) == 0);
            } else {
                prepareReturn = cellValue.equals(userName);
            }
        }
        return prepareReturn;
    }

    /**
     * Returns true only when row x0 holds an administrator and no other row does; for example
     * privileges {2, 0, 2} with x0 = 0 give false, {2, 0, 1} give true. x0 = -1 or a
     * non-administrator row returns false at once.
     */
    static boolean isLastAdministrator(int x0) {
        boolean prepareReturn = false;
        // Privilege 2 is the administrator privilege.
        if (x0 != -1 && users[x0].priv == 2) {
            prepareReturn = true;
        } else
            return prepareReturn;
        for (int i = 0; i < users.length; i++) {
            if (i == x0) {
                continue;
            }
            if (users[i].priv == 2) {
                return false;
            }
        }
        return prepareReturn;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        Object src = ae.getSource();
        // The timer is checked first because it is not a component. The periodic refresh is
        // skipped while a row is selected, since rebuilding the table would clear the selection
        // and could shift the row that the open dialog or menu refers to.
        if (src == usersTimer) {
            if (EMUsersPanel.usersListTable.getSelectedRow() == -1) {
                refreshUsersTable(dbManager.getUsersList());
            }
        } else if (src instanceof JButton) {
            actionPerformedFromButton(src);
        } else if (src instanceof JMenuItem) {
            actionPerformedFromMenuItem(src);
        } else if (src instanceof JCheckBox) {
            actionPerformedFromCheckBox(src);
        }
    }

    public void actionPerformedFromButton(Object src0) {
        if (src0 == EMUsersPanel.usersShowHideTreeButton) {
            EnterpriseManagerFrame.showHideTree();
        } else if (src0 == EMUsersPanel.usersRefreshButton) {
            refreshUsersPanel();
        } else if (src0 == EMUsersPanel.usersPingButton) {
            DBDisplayer.pingDB();
        } else if (src0 == EMUsersPanel.usersAddUserButton) {
            // Display add user pop-up dialog
            actionPerformedFromMenuItem(addUserItem);
        } else if (src0 == EMUsersPanel.usersEditUserButton) {
            // Display update user pop-up dialog
            actionPerformedFromMenuItem(updateUserItem);
        } else if (src0 == EMUsersPanel.usersDropUserButton) {
            // Display drop user dialog
            actionPerformedFromMenuItem(dropUserItem);
            // The Add User Pop-up window is open

        } else if (src0 == EnterpriseManagerFrame.addUserCancelButton) {
            ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.addUserDialog);
            // We close the dialog and call the corresponding API
        } else if (src0 == EnterpriseManagerFrame.addUserOKButton) {
            // The dialog serves both add and update; the name field is editable only when
            // showAddUserDlg opened it, which tells the two modes apart.
            ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.addUserDialog);
            if (EnterpriseManagerFrame.addUserNameText.isEditable()) {
                addUser();
            } else {
                updateUser();
            }
            // Now, we refresh the table
            refreshUsersTable(dbManager.getUsersList());
        }
    }

    // Called when we click on the right-click menu
    public void actionPerformedFromMenuItem(Object src0) {
        if (src0 == addUserItem) {
            showAddUserDlg();
        } else if (src0 == updateUserItem) {
            showUpdateUserDlg();
        } else if (src0 == dropUserItem) {
            showDropUserDlg();
        }
    }

    void actionPerformedFromCheckBox(Object src0) {
        if (src0 == EMUsersPanel.usersAccessControlOnCheckBox) {
            setConfigAccessControl(true);
        } else if (src0 == EMUsersPanel.usersAccessControlOffCheckBox) {
            setConfigAccessControl(false);
        } else if (src0 == EnterpriseManagerFrame.addUserSystemAuthenticationCheckBox) {
            // System authentication needs no password, so both fields are cleared and disabled
            // before the OK state is recomputed.
            EnterpriseManagerFrame.addUserPasswordText.setText("");
            EnterpriseManagerFrame.addUserPasswordLabel.setEnabled(false);
            EnterpriseManagerFrame.addUserPasswordText.setEnabled(false);
            EnterpriseManagerFrame.addUserConfirmPasswdText.setText("");
            EnterpriseManagerFrame.addUserConfirmPasswdLabel.setEnabled(false);
            EnterpriseManagerFrame.addUserConfirmPasswdText.setEnabled(false);
            refreshOkButtonState();
        } else if (src0 == EnterpriseManagerFrame.addUserDatabaseAuthenticationCheckBox) {
            EnterpriseManagerFrame.addUserPasswordLabel.setEnabled(true);
            EnterpriseManagerFrame.addUserPasswordText.setEnabled(true);
            EnterpriseManagerFrame.addUserConfirmPasswdLabel.setEnabled(true);
            EnterpriseManagerFrame.addUserConfirmPasswdText.setEnabled(true);
            refreshOkButtonState();
        }
    }

    // Interface ComponentListener.
    @Override
    public void componentHidden(ComponentEvent arg0) {
        // Stops the refresh only when the whole users tabbed pane is no longer on screen, not when
        // just one listened-to container is hidden.
        if ((usersTimer != null) && !EMUsersPanel.usersTabbedPane.isShowing()) {
            usersTimer.stop();
        }
    }

    @Override
    public void componentMoved(ComponentEvent arg0) {
    }

    @Override
    public void componentResized(ComponentEvent arg0) {
    }

    @Override
    public void componentShown(ComponentEvent arg0) {
    }

    // Implementation of interface DocumentListener.
    @Override
    public void changedUpdate(DocumentEvent de) {
        // Each edit of the name or either password field recomputes whether OK may be pressed.
        refreshOkButtonState();
    }

    @Override
    public void insertUpdate(DocumentEvent de) {
        refreshOkButtonState();
    }

    @Override
    public void removeUpdate(DocumentEvent de) {
        refreshOkButtonState();
    }

    void refreshOkButtonState() {
        // Disables first and returns early on any failed check, so OK is enabled only after every
        // rule below passes.
        EnterpriseManagerFrame.addUserOKButton.setEnabled(false);
        if (EnterpriseManagerFrame.addUserNameText.getText().length() <= 0)
            return;
        // With system authentication only a non-empty name is required; otherwise database
        // authentication must be selected and the password must be non-empty and equal to the
        // confirmation.
        if (!EnterpriseManagerFrame.addUserSystemAuthenticationCheckBox.isSelected()) {
            if (!EnterpriseManagerFrame.addUserDatabaseAuthenticationCheckBox.isSelected())
                return;
            if (EnterpriseManagerFrame.addUserPasswordText.getPassword().length <= 0)
                return;
            if (new String(EnterpriseManagerFrame.addUserPasswordText.getPassword()).
                    compareTo(new String(EnterpriseManagerFrame.addUserConfirmPasswdText.getPassword())) != 0)
                return;
        }
        EnterpriseManagerFrame.addUserOKButton.setEnabled(true);
    }

    // Give the users panel data.
    public void refreshUsersPanel() {
        EMUsersPanel.usersAccessTitleLabel.setText("Database Users for " + dbManager.getName());
        // This local list shadows the static field; refreshUsersTable stores it into
        // UsersDisplayer.users.
        MtDBAUserInfo[] users = dbManager.getUsersList();
        boolean hasUsers = users != null;
        boolean managementDenied = dbManager.isDatabaseManagementDenied();
        // Access control is on when the "SECURITY" config value is non-zero, the same key
        // setConfigAccessControl writes as 1 or 0.
        boolean acOn = (dbManager.getConfigIntValue("SECURITY") != 0);
        EMUsersPanel.usersAccessControlOnCheckBox.setSelected(acOn);
        EMUsersPanel.usersAccessControlOffCheckBox.setSelected(!acOn);
        // The on/off boxes stay usable when no user list came back or database management is not
        // denied.
        EMUsersPanel.usersAccessControlOnCheckBox.setEnabled(!hasUsers || !managementDenied);
        EMUsersPanel.usersAccessControlOffCheckBox.setEnabled(!hasUsers || !managementDenied);
        refreshUsersTable(users);
        if (!usersTimer.isRunning()) {
            usersTimer.start();
        }
    }

    // Give the user table data.
    public static void refreshUsersTable(MtDBAUserInfo[] users) {
        UsersDisplayer.users = users;
        DefaultTableModel model = (DefaultTableModel) EMUsersPanel.usersListTable.getModel();

        // Remove existing rows
        model.setRowCount(0);
        EMUsersPanel.usersAddUserButton.setEnabled(false);
        EMUsersPanel.usersEditUserButton.setEnabled(false);
        EMUsersPanel.usersDropUserButton.setEnabled(false);
        EMUsersPanel.usersListTable.setEnabled(false);

        StringBuilder sb = new StringBuilder("");
        sb.append("Users: ");
        if (UsersDisplayer.users != null) {
            sb.append(UsersDisplayer.users.length);
            for (int i = 0; i < UsersDisplayer.users.length; i++) {
                // Columns are name, privilege number and whether the user is a system user, in the
                // same order as the users array.
                Object[] data = new Object[3];
                data[0] = UsersDisplayer.users[i].name;
                data[1] = new Integer(UsersDisplayer.users[i].priv);
                data[2] = new Boolean(UsersDisplayer.users[i].isSystemUser);
                model.addRow(data);
            }
            // Edit and drop need at least two users; for example a single user enables only Add
            // and the table, and an empty array shows "Users: 0" with everything disabled.
            if (UsersDisplayer.users.length > 1) {
                EMUsersPanel.usersEditUserButton.setEnabled(true);
                EMUsersPanel.usersDropUserButton.setEnabled(true);
            }
            if (UsersDisplayer.users.length > 0) {
                EMUsersPanel.usersAddUserButton.setEnabled(true);
                EMUsersPanel.usersListTable.setEnabled(true);
            }
        } else {
            sb.append("No registered user");
        }
        // Give the users label data.
        EMUsersPanel.usersCountLabel.setText(sb.toString());

        // Fit the table.
        EnterpriseManagerFrame.updateTableSize(EMUsersPanel.usersListTable);
    }

    // Take care of enabling or disabling authentication mechanism.
    static void setConfigAccessControl(boolean enable) {

        // Only writes the configuration value; the enable message asks for a database restart,
        // which means the change does not act on the running database.
        dbManager.setConfigIntValue("SECURITY", enable ? 1 : 0);
        if (enable) {
            DlgUtils.info("The Database configuration has been updated to reflect this change.\n" +
                    "Please stop and restart database " + dbManager.getName() +
                    " to enable access control.");
        } else {
            DlgUtils.info("The Database configuration has been updated to reflect this change.");
        }
    }

    static void showAddUserDlg() {
        // Titles.
        EnterpriseManagerFrame.addUserDialog.setTitle("Add User");
        EnterpriseManagerFrame.addUserIconLabel.setIcon(EMUiResources.getUserAddIcon());
        EnterpriseManagerFrame.addUserText.setText("New user to database " + dbManager.getName());

        // Name.
        EnterpriseManagerFrame.addUserNameText.setText("");
        // An editable name marks the dialog as being in add mode for the OK handler.
        EnterpriseManagerFrame.addUserNameText.setEditable(true);

        //  Password.
        EnterpriseManagerFrame.addUserPasswordText.setText("");
        EnterpriseManagerFrame.addUserConfirmPasswdText.setText("");

        //  Privileges.
        EnterpriseManagerFrame.addUserPrivilegesComboBox.setSelectedIndex(0);

        // Authentication.
        EnterpriseManagerFrame.addUserSystemAuthenticationCheckBox.setEnabled(true);
        // New users default to system authentication, so both password fields start disabled and
        // empty.
        EnterpriseManagerFrame.addUserSystemAuthenticationCheckBox.setSelected(true);
        EnterpriseManagerFrame.addUserDatabaseAuthenticationCheckBox.setEnabled(true);
        EnterpriseManagerFrame.addUserPasswordLabel.setEnabled(false);
        EnterpriseManagerFrame.addUserPasswordText.setEnabled(false);
        EnterpriseManagerFrame.addUserPasswordText.setText("");
        EnterpriseManagerFrame.addUserConfirmPasswdLabel.setEnabled(false);
        EnterpriseManagerFrame.addUserConfirmPasswdText.setEnabled(false);
        EnterpriseManagerFrame.addUserConfirmPasswdText.setText("");

        // Set last because the setText calls above fire document events that run
        // refreshOkButtonState; an empty name keeps OK off until the user types one.
        EnterpriseManagerFrame.addUserOKButton.setEnabled(false);

        EnterpriseManagerFrame.addUserDialog.pack();
        ResourceFileManager.rcManager.showWindow(
                EnterpriseManagerFrame.addUserDialog,
                ResourceFileManager.windowLocation.RELATIVE);
    }

    static void addUser() {
        String uname = EnterpriseManagerFrame.addUserNameText.getText();
        String pwd = new String(EnterpriseManagerFrame.addUserPasswordText.getPassword());
        // Control the user name length.
        if (uname.length() >= 32) {
            DlgUtils.error("Error: user name must no exceed 31 characters");
            return;
        }
        // Control the password length.
        if (pwd.length() >= 32) {
            // Passwords are cut rather than rejected, keeping the first 31 characters; a
            // 40-character password becomes 31.
            pwd = pwd.substring(0, 31);
        }
        if (EnterpriseManagerFrame.addUserDatabaseAuthenticationCheckBox.isSelected()) {
            String cfmpwd = new String(EnterpriseManagerFrame.addUserConfirmPasswdText.getPassword());
            // the confirmation is cut to the same length as the password
            if (!pwd.equals(cfmpwd.length() >= 32 ? cfmpwd.substring(0, 31) : cfmpwd)) {
                DlgUtils.error("Error: password and confirm password must be identical");
                return;
            }
        } else {
            // A null password is sent when system authentication is selected.
            pwd = null;
        }
        try {
            // The selected combo index is passed as the privilege number. Failures are shown as an
            // error dialog rather than propagated.
            dbManager.addUser(uname,
                    EnterpriseManagerFrame.addUserPrivilegesComboBox.getSelectedIndex(),
                    pwd);
        } catch (MtDBAException ce) {
            DlgUtils.error(ce, dbManager.getQualifiedName());
        }
    }

    static void showUpdateUserDlg() {
        String title;
        MtDBAUserInfo udata;
        // Reads the selection from the table, which matches users[] because refreshUsersTable
        // fills both in the same order.
        int x0 = EMUsersPanel.usersListTable.getSelectedRow();
        if (x0 == -1) {
            DlgUtils.info("You need to first select a table row.");
            return;
        }
        // The logged-in user cannot edit their own account, the same rule getPopupMenu applies to
        // the update item.
        if (isCurrentLoginSelected(x0)) {
            DlgUtils.warn("You can't edit " +
                    ((users[x0].isSystemUser) ? "System user" : "Database user") +
                    " " + users[x0].name + ".");
            return;
        }
        EnterpriseManagerFrame.addUserDialog.setTitle("Update User");
        udata = users[x0];
        title = "Update " +
                ((udata.isSystemUser) ? "System user" : "Database user")
                + " " + udata.name;
        EnterpriseManagerFrame.addUserIconLabel.setIcon(EMUiResources.getUserUpdateIcon());
        EnterpriseManagerFrame.addUserText.setText(title);

        // Name.
        EnterpriseManagerFrame.addUserNameText.setText(udata.name);
        // Non-editable name puts the OK handler into update mode; the name itself cannot be
        // changed.
        EnterpriseManagerFrame.addUserNameText.setEditable(false);

        //  Privileges.
        EnterpriseManagerFrame.addUserPrivilegesComboBox.setSelectedIndex(udata.priv);
        // The authentication type of an existing user is fixed: the other check box is disabled,
        // and only database users get password fields, pre-filled with the placeholder.
        if (udata.isSystemUser) {
            EnterpriseManagerFrame.addUserSystemAuthenticationCheckBox.setEnabled(true);
            EnterpriseManagerFrame.addUserSystemAuthenticationCheckBox.setSelected(true);
            EnterpriseManagerFrame.addUserDatabaseAuthenticationCheckBox.setEnabled(false);
            EnterpriseManagerFrame.addUserPasswordLabel.setEnabled(false);
            EnterpriseManagerFrame.addUserPasswordText.setEnabled(false);
            EnterpriseManagerFrame.addUserPasswordText.setText("");
            EnterpriseManagerFrame.addUserConfirmPasswdLabel.setEnabled(false);
            EnterpriseManagerFrame.addUserConfirmPasswdText.setEnabled(false);
            EnterpriseManagerFrame.addUserConfirmPasswdText.setText("");
        } else {
            EnterpriseManagerFrame.addUserDatabaseAuthenticationCheckBox.setEnabled(true);
            EnterpriseManagerFrame.addUserDatabaseAuthenticationCheckBox.setSelected(true);
            EnterpriseManagerFrame.addUserSystemAuthenticationCheckBox.setEnabled(false);
            EnterpriseManagerFrame.addUserPasswordLabel.setEnabled(true);
            EnterpriseManagerFrame.addUserPasswordText.setEnabled(true);
            EnterpriseManagerFrame.addUserPasswordText.setText(NO_PASSWORD);
            EnterpriseManagerFrame.addUserConfirmPasswdLabel.setEnabled(true);
            EnterpriseManagerFrame.addUserConfirmPasswdText.setEnabled(true);
            EnterpriseManagerFrame.addUserConfirmPasswdText.setText(NO_PASSWORD);
        }
        // Forced on last because the placeholder already fills both fields and the document events
        // above may have left OK disabled.
        EnterpriseManagerFrame.addUserOKButton.setEnabled(true);

        EnterpriseManagerFrame.addUserDialog.pack();
        ResourceFileManager.rcManager.showWindow(
                EnterpriseManagerFrame.addUserDialog,
                ResourceFileManager.windowLocation.RELATIVE);
    }

    static void updateUser() {
        // Unlike addUser, no 31-character cut is made here; the fields are compared as typed.
        String pwd = new String(EnterpriseManagerFrame.addUserPasswordText.getPassword());
        if (EnterpriseManagerFrame.addUserDatabaseAuthenticationCheckBox.isSelected()) {
            String cfmpwd = new String(EnterpriseManagerFrame.addUserConfirmPasswdText.getPassword());
            if (!pwd.equals(cfmpwd)) {
                DlgUtils.error("Error: Password and confirm password must be identical");
                return;
            }
            // An unchanged placeholder means the password is kept.
            if (pwd.equals(NO_PASSWORD)) {
                pwd = null;
            }
        } else {
            // System users never send a password.
            pwd = null;
        }
        try {
            // The name comes from the read-only name field, so it is the user chosen in
            // showUpdateUserDlg.
            dbManager.updateUser(EnterpriseManagerFrame.addUserNameText.getText(),
                    EnterpriseManagerFrame.addUserPrivilegesComboBox.getSelectedIndex(),
                    pwd);
        } catch (MtDBAException ce) {
            DlgUtils.error(ce, dbManager.getQualifiedName());
        }
    }

    static void showDropUserDlg() {
        int x0 = EMUsersPanel.usersListTable.getSelectedRow();
        String message;
        if (x0 == -1) {
            // With nothing selected, the hint is shown only when there are rows to choose from; an
            // empty table returns silently.
            if (EMUsersPanel.usersListTable.getRowCount() > 0) {
                DlgUtils.info("You need to first select a table row.");
            }
            return;
        }
        // Mirrors the popup rules: the logged-in user and the only administrator cannot be
        // dropped, and the first rule's message wins when both apply.
        if (isCurrentLoginSelected(x0) || isLastAdministrator(x0)) {
            if (isCurrentLoginSelected(x0)) {
                message = "You can't drop yourself.";
            } else {
                message = "You can't drop Administrator " + users[x0].name + ".";
            }
            DlgUtils.warn(message);
            return;
        }
        // All the tests to show the useful dialog has been passed.
        message = "Do you really want to drop user " + users[x0].name + "?";
        // Drops only after confirmation, then reloads the table so users[] and the rows match the
        // database again.
        if (DlgUtils.ask(message)) {
            dropUser(users[x0].name);
            refreshUsersTable(dbManager.getUsersList());
        }
    }

    static void dropUser(String userName) {
        try {
            // Errors become an error dialog; the caller still refreshes the table afterwards.
            dbManager.dropUser(userName);
        } catch (MtDBAException ce) {
            DlgUtils.error(ce, dbManager.getQualifiedName());
        }
    }
}
