package com.ralrafen.dba.gui;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Root tree node for a database; subclasses supply disconnecting, the auto-refresh settings and
 * selection of the activity view.
 */
abstract class AbstractRootTreeObject extends DefaultMutableTreeNode implements EnterpriseManagerTreeObject {
    
    /**
     * Starts with no user object; the node's name and icon come from the
     * EnterpriseManagerTreeObject methods instead.
     */
    AbstractRootTreeObject() {
        super();
    }
    
    /**
     * <p>
     * Disconnects from the database.
     * </p>
     */
    public abstract void disconnect();
    
    /**
     * <p>
     * Indicates whether the auto-refreshing of this database is enabled by
     * default or not.
     * </p>
     * 
     * @return true if this database has its auto-refresh option enabled by
     *         default
     */
    public abstract boolean getDefaultAutoRefresh();
    
    /**
     * <p>
     * Indicates whether the auto-refreshing of this database is currently
     * enabled or not.
     * </p>
     * 
     * @return true if the auto-refresh option of this database is currently
     *         enabled
     */
    public abstract boolean isAutoRefreshOn();
    
    /**
     * <p>
     * Tells whether the client is multihost enabled.
     * </p>
     * 
     * @return True if the client is multihost enabled.
     */
    public abstract boolean multiHostEnabled();
    
    /**
     * <p>
     * Sets the auto-refresh for whatever is selected with this database.
     * </p>
     * 
     * @param on
     *            <code>true</code> to turn on auto-refresh
     */
    public abstract void setAutoRefreshEnabled(boolean on);
    
    /**
     * <p>
     * Selects the activity view of this database.
     * </p>
     */
    public abstract void selectActivity();
    
}
