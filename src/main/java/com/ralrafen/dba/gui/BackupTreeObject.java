/*
 * Tree node for the backup operation. Its label and icon switch between idle and in-progress
 * according to the flag passed to setBackupRun. Its backup directory starts from the database
 * manager's default.
 */
package com.ralrafen.dba.gui;

import javax.swing.ImageIcon;

/* ---------------- BackupTreeObject ---------------- */

final class BackupTreeObject extends OpTreeObject {
    private static final long serialVersionUID = 5463911805156974554L;
    
    private BackupRunState    backupState      = BackupRunState.IDLE;
    
    public enum BackupRunState {
        IDLE, IN_PROGRESS
    }
    
    String                    bkpFilesDir;
    
    public BackupTreeObject(DBManager newDbManager, OpDisplayerI newViewer) {
        super(newDbManager, newViewer);
        // The default directory is read once, at construction.
        bkpFilesDir = newDbManager.getBackupDefaultDir();
    }
    
    @Override
    public String getName() {
        // While a backup runs the label shows "(in progress...)", which lets the user see the run
        // state in the tree.
        if (backupState == BackupRunState.IN_PROGRESS) {
            return "Backup (in progress...)";
        }
        else {
            return "Backup";
        }
    }
    
    @Override
    public ImageIcon getIcon(boolean isExpanded) {
        if (backupState == BackupRunState.IN_PROGRESS) {
            return EMUiResources.getBackupInProgressIcon();
        }
        else {
            return EMUiResources.getBackupIcon();
        }
    }
    
    /**
     * true marks the backup as running and false marks it idle; getName, getIcon and backupRunning
     * all read this state.
     */
    public void setBackupRun(boolean flag) {
        if (flag) {
            backupState = BackupRunState.IN_PROGRESS;
        }
        else {
            backupState = BackupRunState.IDLE;
        }
    }
    
    public boolean backupRunning() {
        return backupState == BackupRunState.IN_PROGRESS;
    }
}
