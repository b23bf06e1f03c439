/*
 * Builds the main management view: a split pane with a navigation tree on the left and, on the
 * right, a CardLayout stack of eighteen named cards, each holding one content panel, with a status
 * bar along the bottom. The constructor first runs initComponents to create the containers and
 * then fills every card with its content panel. It then calls initTrees to give the trees real
 * roots and initTables to restyle the tables that the content panel classes expose as static
 * fields. Most components are held in public static fields, so other classes reach them without an
 * instance. setEMToolbarVisible switches the toolbar of every content panel at once.
 */
package com.ralrafen.dba.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

/**
 * The panel uses a BorderLayout, set in initComponents: the split pane fills the center and the
 * footer status bar sits at the south edge. The nested EnterpriseManagerTree class supplies the
 * left tree.
 */
public class EnterpriseManagerPanel extends JPanel {
  private static final long serialVersionUID = 1144004945293263585L;

  /**
   * The card containers and most status bar parts are public static so other classes can reach
   * them without a reference to this panel. initComponents assigns them inside the instance
   * constructor, so building a second EnterpriseManagerPanel repoints every static field at the
   * newest instance's components, and the earlier instance's cards are no longer reachable through
   * them.
   */
  public static JPanel backupViewPanel;
  public static JPanel connectionsPanel;
  public static JPanel dataFilesPanel;
  public static JPanel dataSQLPanel;
  public static JPanel databasePanel;
  public static JPanel emFooterPanel;
  /**
   * The left navigation tree is an instance field, unlike the cards. It is created as an
   * EnterpriseManagerTree so its node text is never null, and initTrees replaces its model root.
   */
  private JTree emLeftTree;
  /**
   * This is a CardLayout container whose cards are registered under the string keys passed to add
   * in initComponents. Those keys, not the field names, are what CardLayout.show must receive to
   * switch cards.
   */
  public static JPanel emRightPanel;
  /**
   * Holds the tree's scroll pane on the left and emRightPanel on the right; the divider's starting
   * position and its one-touch arrows are set in initComponents.
   */
  public static JSplitPane emSplitPane;
  public static JPanel hostPanel;
  public static JPanel logPanel;
  public static JPanel monitorPanel;
  public static JPanel networkPanel;
  public static JPanel objectBrowserPanel;
  public static JPanel pmListenerPanel;
  public static JPanel replicationPanel;
  public static JPanel schemaPanel;
  public static JPanel smListenerPanel;
  public static JPanel snapshotsPanel;
  private JPanel statusBarLoginPanel;
  private JPanel statusBarMsgPanel;
  public static JLabel statusbarDateLabel;
  private JPanel statusbarDatePanel;
  /**
   * This label is private but static, so every construction reassigns it like the public fields.
   * Outside code reaches it through getStatusbarLabel.
   */
  private static JLabel statusbarLabel;
  public static JLabel statusbarLoginLabel;
  private JSeparator statusbarSeparator1;
  private JSeparator statusbarSeparator2;
  public static JPanel tasksPanel;
  public static JPanel transactionsPanel;
  public static JPanel usersPanel;

  /** Creates new form EnterpriseManagerPanel */
  public EnterpriseManagerPanel(boolean createLiteHostManager, boolean jgoodiesLAF) {
    /** Initialize GUI. */
    initComponents();
    /** Fill each card with its content panel. */
    backupViewPanel.add(new EMBackupViewPanel(), BorderLayout.CENTER);
    // Each content panel goes into the center of its card. The network card uses a GridLayout(1,
    // 1) that ignores the BorderLayout.CENTER constraint, but its single cell still fills the
    // whole card.
    connectionsPanel.add(new EMConnectionsPanel(), BorderLayout.CENTER);
    dataFilesPanel.add(new EMDataFilesPanel(), BorderLayout.CENTER);
    dataSQLPanel.add(new EMDataSQLPanel(), BorderLayout.CENTER);
    databasePanel.add(new EMDatabasePanel(), BorderLayout.CENTER);
    hostPanel.add(new EMHostPanel(), BorderLayout.CENTER);
    logPanel.add(new EMLogPanel(), BorderLayout.CENTER);
    monitorPanel.add(new EMMonitorPanel(), BorderLayout.CENTER);
    networkPanel.add(new EMNetworkPanel(), BorderLayout.CENTER);
    objectBrowserPanel.add(new EMObjectBrowserPanel(), BorderLayout.CENTER);
    pmListenerPanel.add(new EMPmListenerPanel(), BorderLayout.CENTER);
    replicationPanel.add(new EMReplicationPanel(), BorderLayout.CENTER);
    schemaPanel.add(new EMSchemaPanel(), BorderLayout.CENTER);
    smListenerPanel.add(new EMSmListenerPanel(), BorderLayout.CENTER);
    snapshotsPanel.add(new EMSnapshotsPanel(), BorderLayout.CENTER);
    tasksPanel.add(new EMTasksPanel(), BorderLayout.CENTER);
    transactionsPanel.add(new EMTransactionsPanel(), BorderLayout.CENTER);
    usersPanel.add(new EMUsersPanel(), BorderLayout.CENTER);
    // initTrees and initTables run only after every content panel has been created above, because
    // they reach trees and tables through static fields of those panel classes. initTables also
    // calls getParent() on each table, so each table must already sit in a container.
    initTrees(createLiteHostManager);
    // The flag reaches initTables, which recolors and bolds table headers only when it is true.
    // Renderers, header sizes, row heights and UI delegates are applied either way.
    initTables(jgoodiesLAF);
  }

  /**
   * Puts real roots into the two trees and installs EnterpriseManagerTreeUI on both. The cast to
   * DefaultTreeModel holds for emLeftTree because a JTree built with the no-argument constructor
   * starts with a DefaultTreeModel of sample nodes, which setRoot then replaces. For
   * classHierarchyTree the cast needs that tree's model to be a DefaultTreeModel as well;
   * otherwise a ClassCastException ends construction of the whole panel.
   */
  private void initTrees(boolean createLiteHostManager) {
    /** Set root node for left tree. */
    DefaultTreeModel ltTreeModel = (DefaultTreeModel) emLeftTree.getModel();
    // When the flag is true, the tree is rooted at a HostTreeObject wrapping a new
    // LiteHostManager. When it is false, the root is a NetworkTreeObject wrapping a new
    // NetworkManager. setRoot fires a tree model event, so the tree redraws from the new root and
    // drops the sample nodes.
    if (createLiteHostManager) ltTreeModel.setRoot(new HostTreeObject(new LiteHostManager()));
    else ltTreeModel.setRoot(new NetworkTreeObject(new NetworkManager()));
    /** Set root node for class hierarchy tree. */
    DefaultTreeModel srchTreeModel = (DefaultTreeModel) EMSchemaPanel.classHierarchyTree.getModel();
    // DefaultTreeModel accepts a null root, which leaves the class hierarchy tree showing nothing
    // until other code supplies a root through the same model.
    srchTreeModel.setRoot(null);
    /** Set Tree UI. */
    EMSchemaPanel.classHierarchyTree.setUI(new EnterpriseManagerTreeUI());
    // Each tree gets its own new EnterpriseManagerTreeUI instance. A later updateUI call, such as
    // the one SwingUtilities.updateComponentTreeUI makes on a look-and-feel change, would
    // reinstall the UIManager default tree UI in place of this one.
    emLeftTree.setUI(new EnterpriseManagerTreeUI());
  }

  /**
   * Returns this instance's own tree. Unlike the getters below, this one is not backed by a static
   * field, so each instance returns its own tree.
   */
  public JTree getLeftTree() {
    return emLeftTree;
  }

  /**
   * This getter and the ones after it return static fields. On any instance they therefore give
   * the components of the most recently constructed panel, not necessarily the one they are called
   * on.
   */
  public JLabel getStatusbarLabel() {
    return statusbarLabel;
  }

  public JLabel getStatusbarLoginLabel() {
    return statusbarLoginLabel;
  }
  
  public JLabel getStatusbarDateLabel() {
    return statusbarDateLabel;
  }
  
  public JPanel getEMRightPanel() {
    return emRightPanel;
  }
  
  public JSplitPane getEMSplitPane() {
    return emSplitPane;
  }
  
  /**
   * Returns a static field of EMDatabasePanel rather than anything this class holds, so the result
   * is whatever that class currently stores, possibly null.
   */
  public JPanel getDBPieChartPanel() {
      return EMDatabasePanel.dbPieChartPanel;
  }

  /**
   * Static, so it can be called without an instance; it applies the same visibility to the toolbar
   * panels of all eighteen content panel classes in a fixed order. Each toolbar is reached through
   * a static field of its class. If any of those fields is still null, the call throws
   * NullPointerException and the toolbars listed after it keep their old visibility.
   */
  public static void setEMToolbarVisible(boolean visibility) {
    EMBackupViewPanel.backupViewToolbarPanel.setVisible(visibility);
    EMConnectionsPanel.connectionsToolbarPanel.setVisible(visibility);
    EMDataFilesPanel.datafilesToolbarPanel.setVisible(visibility);
    EMDatabasePanel.dbToolbarPanel.setVisible(visibility);
    EMDataSQLPanel.dataSQLToolbarPanel.setVisible(visibility);
    EMHostPanel.hostToolbarPanel.setVisible(visibility);
    EMLogPanel.logToolbarPanel.setVisible(visibility);
    EMMonitorPanel.monitorToolbarPanel.setVisible(visibility);
    EMNetworkPanel.networkToolbarPanel.setVisible(visibility);
    EMObjectBrowserPanel.objectBrowserToolbarPanel.setVisible(visibility);
    EMPmListenerPanel.pmListenerToolbarPanel.setVisible(visibility);
    EMReplicationPanel.replicationToolbarPanel.setVisible(visibility);
    EMSchemaPanel.schemaToolbarPanel.setVisible(visibility);
    EMSmListenerPanel.smListenerToolbarPanel.setVisible(visibility);
    EMSnapshotsPanel.snapshotsToolbarPanel.setVisible(visibility);
    EMTasksPanel.tasksToolbarPanel.setVisible(visibility);
    EMTransactionsPanel.transactionsToolbarPanel.setVisible(visibility);
    EMUsersPanel.usersToolbarPanel.setVisible(visibility);
  }

  private void dbMonActivityRefreshComboBoxActionPerformed(ActionEvent e) {}

  /**
   * Applies one styling recipe to each table reachable through the content panel classes. Each
   * table gets a default renderer for Object cells, a header whose columns cannot be dragged to a
   * new order, and a header sized to the column model's total width by TABLE_HEADER_HEIGHT. Each
   * also gets a white background on its parent and a fixed row height. When jgoodiesLAF is true
   * the header also gets TABLE_HEADER_BG_COLOR and a bold copy of its current font. Many tables
   * then receive an EnterpriseManagerTableUI built from a displayer's init() result.
   */
  private void initTables(boolean jgoodiesLAF) {
    // Monitor "connection Summary" table
    EMMonitorPanel.dbMonSummaryConnectionsTable.setDefaultRenderer(
      Object.class, new MonitorTableCellRenderer());
    // With reordering off, the user cannot drag header columns into a new order. View column
    // indices therefore stay equal to model indices unless code moves columns itself.
    EMMonitorPanel.dbMonSummaryConnectionsTable.getTableHeader().setReorderingAllowed(false);
    // The preferred width is the sum of the column widths at this moment, taken once. For example,
    // four columns at TableColumn's default width of 75 give a header 300 pixels wide and
    // TABLE_HEADER_HEIGHT tall. Columns added or resized later leave this stored preferred size as
    // it is.
    EMMonitorPanel.dbMonSummaryConnectionsTable.getTableHeader().setPreferredSize(
      new Dimension(EMMonitorPanel.dbMonSummaryConnectionsTable.getColumnModel().
      getTotalColumnWidth(), EMUiResources.TABLE_HEADER_HEIGHT));
    // Both header tweaks depend on the flag; with it false the header keeps the colors and font
    // that the current look and feel gives it.
    if (jgoodiesLAF)
      EMMonitorPanel.dbMonSummaryConnectionsTable.getTableHeader().setBackground(
        EMUiResources.TABLE_HEADER_BG_COLOR);
    // Font.BOLD is an int, so this selects deriveFont(int style). The new font keeps the current
    // family and size and only changes the style to bold. Passing a float instead would pick the
    // overload that changes the size.
    if (jgoodiesLAF)
      EMMonitorPanel.dbMonSummaryConnectionsTable.getTableHeader().setFont(
        ((EMMonitorPanel.dbMonSummaryConnectionsTable.getTableHeader().getFont().deriveFont(Font.BOLD))));
    // getParent() returns the container the table was placed in; inside a JScrollPane that is the
    // viewport, so painting it white fills the area below the last row. If the table has no
    // parent, this line throws NullPointerException and the rest of initTables is skipped.
    EMMonitorPanel.dbMonSummaryConnectionsTable.getParent().setBackground(Color.white);
    // Row height comes from EMUiResources, so every table styled here shares one value, and
    // changing that constant changes all of them together.
    EMMonitorPanel.dbMonSummaryConnectionsTable.setRowHeight(EMUiResources.TABLE_ROW_HEIGHT);
    // Monitor "Silos Summary" table
    EMMonitorPanel.dbMonSummarySilosTable.setDefaultRenderer(Object.class, new MonitorTableCellRenderer());
    // The summary tables repeat the same steps as the connections summary table above. Each
    // setDefaultRenderer call for Object creates a new renderer instance rather than sharing one
    // between tables.
    EMMonitorPanel.dbMonSummarySilosTable.getTableHeader().setReorderingAllowed(false);
    EMMonitorPanel.dbMonSummarySilosTable.getTableHeader().setPreferredSize(new Dimension(
      EMMonitorPanel.dbMonSummarySilosTable.getColumnModel().getTotalColumnWidth(), EMUiResources.TABLE_HEADER_HEIGHT));
    if (jgoodiesLAF) EMMonitorPanel.dbMonSummarySilosTable.getTableHeader().
      setBackground(EMUiResources.TABLE_HEADER_BG_COLOR);
    if (jgoodiesLAF) EMMonitorPanel.dbMonSummarySilosTable.getTableHeader().setFont(
      ((EMMonitorPanel.dbMonSummarySilosTable.getTableHeader().getFont().deriveFont(Font.BOLD))));
    EMMonitorPanel.dbMonSummarySilosTable.getParent().setBackground(Color.white);
    EMMonitorPanel.dbMonSummarySilosTable.setRowHeight(EMUiResources.TABLE_ROW_HEIGHT);
    // Monitor "data files summary" table
    EMMonitorPanel.dbDataFilesTable.setDefaultRenderer(Object.class, new MonitorTableCellRenderer());
    // The data files summary on the monitor card uses the same MonitorTableCellRenderer recipe and
    // keeps its default UI delegate.
    EMMonitorPanel.dbDataFilesTable.getTableHeader().setReorderingAllowed(false);
    EMMonitorPanel.dbDataFilesTable.getTableHeader().setPreferredSize(new Dimension(
      EMMonitorPanel.dbDataFilesTable.getColumnModel().getTotalColumnWidth(), EMUiResources.TABLE_HEADER_HEIGHT));
    if (jgoodiesLAF)
      EMMonitorPanel.dbDataFilesTable.getTableHeader().setBackground(EMUiResources.TABLE_HEADER_BG_COLOR);
    if (jgoodiesLAF) EMMonitorPanel.dbDataFilesTable.getTableHeader().
      setFont(((EMMonitorPanel.dbDataFilesTable.getTableHeader().getFont().
      deriveFont(Font.BOLD))));
    EMMonitorPanel.dbDataFilesTable.getParent().setBackground(Color.white);
    EMMonitorPanel.dbDataFilesTable.setRowHeight(EMUiResources.TABLE_ROW_HEIGHT);
    // Monitor "activity connection" table
    EMMonitorPanel.dbConnectionsTable.setDefaultRenderer(Object.class,
      new MonitorTableCellRenderer());
    // The activity connections table is styled the same way and also receives no custom UI
    // delegate.
    EMMonitorPanel.dbConnectionsTable.getTableHeader().setReorderingAllowed(false);
    EMMonitorPanel.dbConnectionsTable.getTableHeader().setPreferredSize(new Dimension(
      EMMonitorPanel.dbConnectionsTable.getColumnModel().getTotalColumnWidth(), EMUiResources.TABLE_HEADER_HEIGHT));
    if (jgoodiesLAF)
      EMMonitorPanel.dbConnectionsTable.getTableHeader().setBackground(EMUiResources.TABLE_HEADER_BG_COLOR);
    if (jgoodiesLAF) EMMonitorPanel.dbConnectionsTable.getTableHeader().setFont(
      ((EMMonitorPanel.dbConnectionsTable.getTableHeader().getFont().
      deriveFont(Font.BOLD))));
    EMMonitorPanel.dbConnectionsTable.getParent().setBackground(Color.white);
    EMMonitorPanel.dbConnectionsTable.setRowHeight(EMUiResources.TABLE_ROW_HEIGHT);
    // Monitor "autonomous transactions" transactions table
    EMMonitorPanel.dbTransactionsTable.setDefaultRenderer(Object.class, new MonitorTableCellRenderer());
    // The autonomous transactions table follows the identical sequence; its header, like the
    // others, is bold only when the flag is set.
    EMMonitorPanel.dbTransactionsTable.getTableHeader().setReorderingAllowed(false);
    EMMonitorPanel.dbTransactionsTable.getTableHeader().setPreferredSize(new Dimension(
      EMMonitorPanel.dbTransactionsTable.getColumnModel().getTotalColumnWidth(), EMUiResources.TABLE_HEADER_HEIGHT));
    if (jgoodiesLAF) EMMonitorPanel.dbTransactionsTable.getTableHeader().setBackground(
      EMUiResources.TABLE_HEADER_BG_COLOR);
    if (jgoodiesLAF) EMMonitorPanel.dbTransactionsTable.getTableHeader().setFont(
      ((EMMonitorPanel.dbTransactionsTable.getTableHeader().getFont().
      deriveFont(Font.BOLD))));
    EMMonitorPanel.dbTransactionsTable.getParent().setBackground(Color.white);
    EMMonitorPanel.dbTransactionsTable.setRowHeight(EMUiResources.TABLE_ROW_HEIGHT);
     // Data Files "data files list" table
    EMDataFilesPanel.datafilesTable.setDefaultRenderer(Object.class, new MonitorTableCellRenderer());
    EMDataFilesPanel.datafilesTable.getTableHeader().setReorderingAllowed(false);
    EMDataFilesPanel.datafilesTable.getTableHeader().setPreferredSize(new Dimension(
      EMDataFilesPanel.datafilesTable.getColumnModel().getTotalColumnWidth(), EMUiResources.TABLE_HEADER_HEIGHT));
    if (jgoodiesLAF) EMDataFilesPanel.datafilesTable.getTableHeader().setBackground(
      EMUiResources.TABLE_HEADER_BG_COLOR);
    if (jgoodiesLAF) EMDataFilesPanel.datafilesTable.getTableHeader().setFont(
      ((EMDataFilesPanel.datafilesTable.getTableHeader().getFont().
      deriveFont(Font.BOLD))));
    EMDataFilesPanel.datafilesTable.getParent().setBackground(Color.white);
    EMDataFilesPanel.datafilesTable.setRowHeight(EMUiResources.TABLE_ROW_HEIGHT);
    // Installs an EnterpriseManagerTableUI built from DataFilesDisplayer.init() as this table's UI
    // delegate. A later updateUI, for example during SwingUtilities.updateComponentTreeUI, would
    // replace it with the UIManager default, and the same holds for every setUI call below.
    EMDataFilesPanel.datafilesTable.setUI(new EnterpriseManagerTableUI(DataFilesDisplayer.init()));
    // Connections "connections list" table
    EMConnectionsPanel.activeConnectionsTable.setDefaultRenderer(Object.class,
      new MonitorTableCellRenderer());
    EMConnectionsPanel.activeConnectionsTable.getTableHeader().setReorderingAllowed(false);
    EMConnectionsPanel.activeConnectionsTable.getTableHeader().setPreferredSize(new Dimension(
      EMConnectionsPanel.activeConnectionsTable.getColumnModel().getTotalColumnWidth(), EMUiResources.TABLE_HEADER_HEIGHT));
    if (jgoodiesLAF)
      EMConnectionsPanel.activeConnectionsTable.getTableHeader().setBackground(EMUiResources.TABLE_HEADER_BG_COLOR);
    if (jgoodiesLAF) EMConnectionsPanel.activeConnectionsTable.getTableHeader().setFont(
      ((EMConnectionsPanel.activeConnectionsTable.getTableHeader().getFont().
      deriveFont(Font.BOLD))));
    EMConnectionsPanel.activeConnectionsTable.getParent().setBackground(Color.white);
    EMConnectionsPanel.activeConnectionsTable.setRowHeight(EMUiResources.TABLE_ROW_HEIGHT);
    // The active connections table gets the same styling plus its own UI delegate built from
    // ConnectionsDisplayer.init().
    EMConnectionsPanel.activeConnectionsTable.setUI(
      new EnterpriseManagerTableUI(ConnectionsDisplayer.init()));
    // Transactions "active transactions list" table
    EMTransactionsPanel.activeTransactionsTable.setDefaultRenderer(Object.class, new MonitorTableCellRenderer());
    EMTransactionsPanel.activeTransactionsTable.getTableHeader().setReorderingAllowed(false);
    EMTransactionsPanel.activeTransactionsTable.getTableHeader().setPreferredSize(
      new Dimension(EMTransactionsPanel.activeTransactionsTable.getColumnModel().getTotalColumnWidth(), EMUiResources.TABLE_HEADER_HEIGHT));
    if (jgoodiesLAF)
      EMTransactionsPanel.activeTransactionsTable.getTableHeader().setBackground(EMUiResources.TABLE_HEADER_BG_COLOR);
    if (jgoodiesLAF) EMTransactionsPanel.activeTransactionsTable.getTableHeader().setFont(
      ((EMTransactionsPanel.activeTransactionsTable.getTableHeader().getFont().
      deriveFont(Font.BOLD))));
    EMTransactionsPanel.activeTransactionsTable.getParent().setBackground(Color.white);
    EMTransactionsPanel.activeTransactionsTable.setRowHeight(EMUiResources.TABLE_ROW_HEIGHT);
    // The active transactions table's UI delegate comes from TransactionsDisplayer.init().
    EMTransactionsPanel.activeTransactionsTable.setUI(
      new EnterpriseManagerTableUI(TransactionsDisplayer.init()));
    // Users "active users list" table
    EMUsersPanel.usersListTable.setDefaultRenderer(Object.class, new MonitorTableCellRenderer());
    EMUsersPanel.usersListTable.getTableHeader().setReorderingAllowed(false);
    EMUsersPanel.usersListTable.getTableHeader().setPreferredSize(
      new Dimension(EMUsersPanel.usersListTable.getColumnModel().getTotalColumnWidth(), EMUiResources.TABLE_HEADER_HEIGHT));
    if (jgoodiesLAF)
      EMUsersPanel.usersListTable.getTableHeader().setBackground(EMUiResources.TABLE_HEADER_BG_COLOR);
    if (jgoodiesLAF) EMUsersPanel.usersListTable.getTableHeader().setFont(
      ((EMUsersPanel.usersListTable.getTableHeader().getFont().
      deriveFont(Font.BOLD))));
    EMUsersPanel.usersListTable.getParent().setBackground(Color.white);
    EMUsersPanel.usersListTable.setRowHeight(EMUiResources.TABLE_ROW_HEIGHT);
    // The users list table's UI delegate comes from UsersDisplayer.init().
    EMUsersPanel.usersListTable.setUI(new EnterpriseManagerTableUI(UsersDisplayer.init()));
    // ObjectBrowser "object's instances / referenced objects" table
    BooleanValueCellRenderer obbooleanValueCellRenderer = new BooleanValueCellRenderer();
    // Object browser and schema tables use NetworkTableCellRenderer for ordinary cells. JTable
    // picks a renderer by the model's getColumnClass and walks up the superclass chain. Boolean
    // columns therefore get the renderer registered next, and every other column falls back to the
    // Object one.
    EMObjectBrowserPanel.oBrowserStatsTable.setDefaultRenderer(Object.class, new NetworkTableCellRenderer());
    // Registering a Boolean renderer replaces JTable's built-in check box renderer for Boolean
    // columns in this table.
    EMObjectBrowserPanel.oBrowserStatsTable.setDefaultRenderer(Boolean.class, obbooleanValueCellRenderer);
    EMObjectBrowserPanel.oBrowserStatsTable.getTableHeader().setReorderingAllowed(false);
    EMObjectBrowserPanel.oBrowserStatsTable.getTableHeader().setPreferredSize(
      new Dimension(EMObjectBrowserPanel.oBrowserStatsTable.getColumnModel().getTotalColumnWidth(), EMUiResources.TABLE_HEADER_HEIGHT));
    if (jgoodiesLAF)
      EMObjectBrowserPanel.oBrowserStatsTable.getTableHeader().setBackground(EMUiResources.TABLE_HEADER_BG_COLOR);
    if (jgoodiesLAF) EMObjectBrowserPanel.oBrowserStatsTable.getTableHeader().setFont(
      ((EMObjectBrowserPanel.oBrowserStatsTable.getTableHeader().getFont().
      deriveFont(Font.BOLD))));
    EMObjectBrowserPanel.oBrowserStatsTable.getParent().setBackground(Color.white);
    EMObjectBrowserPanel.oBrowserStatsTable.setRowHeight(EMUiResources.TABLE_ROW_HEIGHT);
    // The object browser table's UI delegate comes from ObjectBrowserDisplayer.init().
    EMObjectBrowserPanel.oBrowserStatsTable.setUI(new EnterpriseManagerTableUI(ObjectBrowserDisplayer.init()));
    // Schema indices table
    EMSchemaPanel.classIndexesTable.setDefaultRenderer(Object.class, new NetworkTableCellRenderer());
    // The one BooleanValueCellRenderer created for the object browser table is reused here and in
    // the following schema tables. Any state set on that object therefore shows up in all of them.
    EMSchemaPanel.classIndexesTable.setDefaultRenderer(Boolean.class, obbooleanValueCellRenderer);
    EMSchemaPanel.classIndexesTable.getTableHeader().setReorderingAllowed(false);
    EMSchemaPanel.classIndexesTable.getTableHeader().setPreferredSize(
      new Dimension(EMSchemaPanel.classIndexesTable.getColumnModel().getTotalColumnWidth(), EMUiResources.TABLE_HEADER_HEIGHT));
    if (jgoodiesLAF)
      EMSchemaPanel.classIndexesTable.getTableHeader().setBackground(EMUiResources.TABLE_HEADER_BG_COLOR);
    if (jgoodiesLAF) EMSchemaPanel.classIndexesTable.getTableHeader().setFont(
      ((EMSchemaPanel.classIndexesTable.getTableHeader().getFont().
      deriveFont(Font.BOLD))));
    EMSchemaPanel.classIndexesTable.getParent().setBackground(Color.white);
    // classIndexesTable and classEPDictsTable keep their default UI delegate. The other five
    // schema tables get an EnterpriseManagerTableUI.
    EMSchemaPanel.classIndexesTable.setRowHeight(EMUiResources.TABLE_ROW_HEIGHT);
    // Schema externalPrototypeDictionary table
    EMSchemaPanel.classEPDictsTable.setDefaultRenderer(Object.class, new NetworkTableCellRenderer());
    EMSchemaPanel.classEPDictsTable.setDefaultRenderer(Boolean.class, obbooleanValueCellRenderer);
    EMSchemaPanel.classEPDictsTable.getTableHeader().setReorderingAllowed(false);
    EMSchemaPanel.classEPDictsTable.getTableHeader().setPreferredSize(
      new Dimension(EMSchemaPanel.classEPDictsTable.getColumnModel().getTotalColumnWidth(), EMUiResources.TABLE_HEADER_HEIGHT));
    if (jgoodiesLAF)
      EMSchemaPanel.classEPDictsTable.getTableHeader().setBackground(EMUiResources.TABLE_HEADER_BG_COLOR);
    if (jgoodiesLAF) EMSchemaPanel.classEPDictsTable.getTableHeader().setFont(
      ((EMSchemaPanel.classEPDictsTable.getTableHeader().getFont().
      deriveFont(Font.BOLD))));
    EMSchemaPanel.classEPDictsTable.getParent().setBackground(Color.white);
    EMSchemaPanel.classEPDictsTable.setRowHeight(EMUiResources.TABLE_ROW_HEIGHT);
    // Schema "classes list" table
    EMSchemaPanel.classesTable.setDefaultRenderer(Object.class, new NetworkTableCellRenderer());
    EMSchemaPanel.classesTable.setDefaultRenderer(Boolean.class, obbooleanValueCellRenderer);
    EMSchemaPanel.classesTable.getTableHeader().setReorderingAllowed(false);
    EMSchemaPanel.classesTable.getTableHeader().setPreferredSize(
      new Dimension(EMSchemaPanel.classesTable.getColumnModel().getTotalColumnWidth(), EMUiResources.TABLE_HEADER_HEIGHT));
    if (jgoodiesLAF)
      EMSchemaPanel.classesTable.getTableHeader().setBackground(EMUiResources.TABLE_HEADER_BG_COLOR);
    if (jgoodiesLAF) EMSchemaPanel.classesTable.getTableHeader().setFont(
      ((EMSchemaPanel.classesTable.getTableHeader().getFont().deriveFont(Font.BOLD))));
    EMSchemaPanel.classesTable.getParent().setBackground(Color.white);
    EMSchemaPanel.classesTable.setRowHeight(EMUiResources.TABLE_ROW_HEIGHT);
    // Five schema tables, classesTable, nspacesTable, indexesTable, ePDictsTable and methodsTable,
    // each receive a new EnterpriseManagerTableUI, each built from its own call to
    // DBSchemaDisplayer.init().
    EMSchemaPanel.classesTable.setUI(new EnterpriseManagerTableUI(DBSchemaDisplayer.init()));
    // Schema "nested object's spaces list" table
    EMSchemaPanel.nspacesTable.setDefaultRenderer(Object.class, new NetworkTableCellRenderer());
    EMSchemaPanel.nspacesTable.setDefaultRenderer(Boolean.class, obbooleanValueCellRenderer);
    EMSchemaPanel.nspacesTable.getTableHeader().setReorderingAllowed(false);
    EMSchemaPanel.nspacesTable.getTableHeader().setPreferredSize(
      new Dimension(EMSchemaPanel.nspacesTable.getColumnModel().getTotalColumnWidth(), EMUiResources.TABLE_HEADER_HEIGHT));
    if (jgoodiesLAF) EMSchemaPanel.nspacesTable.getTableHeader().setBackground(EMUiResources.TABLE_HEADER_BG_COLOR);
    if (jgoodiesLAF) EMSchemaPanel.nspacesTable.getTableHeader().setFont(
      ((EMSchemaPanel.nspacesTable.getTableHeader().getFont().deriveFont(Font.BOLD))));
    EMSchemaPanel.nspacesTable.getParent().setBackground(Color.white);
    EMSchemaPanel.nspacesTable.setRowHeight(EMUiResources.TABLE_ROW_HEIGHT);
    EMSchemaPanel.nspacesTable.setUI(new EnterpriseManagerTableUI(DBSchemaDisplayer.init()));
    // Schema "indexes list" table
    EMSchemaPanel.indexesTable.setDefaultRenderer(Object.class, new NetworkTableCellRenderer());
    EMSchemaPanel.indexesTable.setDefaultRenderer(Boolean.class, obbooleanValueCellRenderer);
    EMSchemaPanel.indexesTable.getTableHeader().setReorderingAllowed(false);
    EMSchemaPanel.indexesTable.getTableHeader().setPreferredSize(
      new Dimension(EMSchemaPanel.indexesTable.getColumnModel().getTotalColumnWidth(), EMUiResources.TABLE_HEADER_HEIGHT));
    if (jgoodiesLAF)
      EMSchemaPanel.indexesTable.getTableHeader().setBackground(EMUiResources.TABLE_HEADER_BG_COLOR);
    if (jgoodiesLAF) EMSchemaPanel.indexesTable.getTableHeader().setFont(
      ((EMSchemaPanel.indexesTable.getTableHeader().getFont().deriveFont(Font.BOLD))));
    EMSchemaPanel.indexesTable.getParent().setBackground(Color.white);
    EMSchemaPanel.indexesTable.setRowHeight(EMUiResources.TABLE_ROW_HEIGHT);
    EMSchemaPanel.indexesTable.setUI(new EnterpriseManagerTableUI(DBSchemaDisplayer.init()));
    // Schema "externalPrototypeDictionaries list" table
    EMSchemaPanel.ePDictsTable.setDefaultRenderer(Object.class, new NetworkTableCellRenderer());
    EMSchemaPanel.ePDictsTable.setDefaultRenderer(Boolean.class, obbooleanValueCellRenderer);
    EMSchemaPanel.ePDictsTable.getTableHeader().setReorderingAllowed(false);
    EMSchemaPanel.ePDictsTable.getTableHeader().setPreferredSize(
      new Dimension(EMSchemaPanel.ePDictsTable.getColumnModel().getTotalColumnWidth(), EMUiResources.TABLE_HEADER_HEIGHT));
    if (jgoodiesLAF)
      EMSchemaPanel.ePDictsTable.getTableHeader().setBackground(EMUiResources.TABLE_HEADER_BG_COLOR);
    if (jgoodiesLAF) EMSchemaPanel.ePDictsTable.getTableHeader().setFont(
      ((EMSchemaPanel.ePDictsTable.getTableHeader().getFont().
      deriveFont(Font.BOLD))));
    EMSchemaPanel.ePDictsTable.getParent().setBackground(Color.white);
    EMSchemaPanel.ePDictsTable.setRowHeight(EMUiResources.TABLE_ROW_HEIGHT);
    EMSchemaPanel.ePDictsTable.setUI(new EnterpriseManagerTableUI(DBSchemaDisplayer.init()));
    // Schema "methods list" table
    EMSchemaPanel.methodsTable.setDefaultRenderer(Object.class, new NetworkTableCellRenderer());
    EMSchemaPanel.methodsTable.getTableHeader().setReorderingAllowed(false);
    // Here the parent background is set before the header sizing, and the Boolean renderer is
    // registered after the header font. These calls touch different objects, so the changed order
    // leaves the same end state as in the other blocks.
    EMSchemaPanel.methodsTable.getParent().setBackground(Color.white);
    EMSchemaPanel.methodsTable.getTableHeader().setPreferredSize(
      new Dimension(EMSchemaPanel.methodsTable.getColumnModel().getTotalColumnWidth(), EMUiResources.TABLE_HEADER_HEIGHT));
    if (jgoodiesLAF)
      EMSchemaPanel.methodsTable.getTableHeader().setBackground(EMUiResources.TABLE_HEADER_BG_COLOR);
    if (jgoodiesLAF) EMSchemaPanel.methodsTable.getTableHeader().setFont(
        ((EMSchemaPanel.methodsTable.getTableHeader().getFont().deriveFont(Font.BOLD))));

    EMSchemaPanel.methodsTable.setDefaultRenderer(Boolean.class, obbooleanValueCellRenderer);
    EMSchemaPanel.methodsTable.setRowHeight(EMUiResources.TABLE_ROW_HEIGHT);
    EMSchemaPanel.methodsTable.setUI(new EnterpriseManagerTableUI(DBSchemaDisplayer.init()));
    // Backup presentation "backup history" table
    EMBackupViewPanel.backupSetTable.setDefaultRenderer(Object.class, new MonitorTableCellRenderer());
    EMBackupViewPanel.backupSetTable.getTableHeader().setReorderingAllowed(false);
    EMBackupViewPanel.backupSetTable.getTableHeader().setPreferredSize(
      new Dimension(EMBackupViewPanel.backupSetTable.getColumnModel().getTotalColumnWidth(), EMUiResources.TABLE_HEADER_HEIGHT));
    if (jgoodiesLAF)
      EMBackupViewPanel.backupSetTable.getTableHeader().setBackground(EMUiResources.TABLE_HEADER_BG_COLOR);
    if (jgoodiesLAF) EMBackupViewPanel.backupSetTable.getTableHeader().setFont(
      ((EMBackupViewPanel.backupSetTable.getTableHeader().getFont().
      deriveFont(Font.BOLD))));
    EMBackupViewPanel.backupSetTable.getParent().setBackground(Color.white);
    EMBackupViewPanel.backupSetTable.setRowHeight(EMUiResources.TABLE_ROW_HEIGHT);
    // Row selection is switched off, so rows in the backup history table cannot be selected;
    // column selection stays at JTable's default of off.
    EMBackupViewPanel.backupSetTable.setRowSelectionAllowed(false);
    // Snapshots "snapshots list" table
    EMSnapshotsPanel.snapshotsListTable.setDefaultRenderer(Object.class, new MonitorTableCellRenderer());
    EMSnapshotsPanel.snapshotsListTable.getTableHeader().setReorderingAllowed(false);
    EMSnapshotsPanel.snapshotsListTable.getTableHeader().setPreferredSize(
      new Dimension(EMSnapshotsPanel.snapshotsListTable.getColumnModel().getTotalColumnWidth(), EMUiResources.TABLE_HEADER_HEIGHT));
    if (jgoodiesLAF)
      EMSnapshotsPanel.snapshotsListTable.getTableHeader().setBackground(EMUiResources.TABLE_HEADER_BG_COLOR);
    if (jgoodiesLAF) EMSnapshotsPanel.snapshotsListTable.getTableHeader().setFont(
      ((EMSnapshotsPanel.snapshotsListTable.getTableHeader().getFont().
      deriveFont(Font.BOLD))));
    EMSnapshotsPanel.snapshotsListTable.getParent().setBackground(Color.white);
    EMSnapshotsPanel.snapshotsListTable.setRowHeight(EMUiResources.TABLE_ROW_HEIGHT);
    EMSnapshotsPanel.snapshotsListTable.setUI(
      new EnterpriseManagerTableUI(SnapshotsDisplayer.init()));
    // SM Listener "network settings" table
    EMSmListenerPanel.smListenerControlTable.setDefaultRenderer(Object.class,
      new NetworkTableCellRenderer());
    EMSmListenerPanel.smListenerControlTable.getTableHeader().setReorderingAllowed(false);
    // The listener settings table paints its parent before sizing the header. This is the same
    // independent step as in the schema methods block.
    EMSmListenerPanel.smListenerControlTable.getParent().setBackground(Color.white);
    EMSmListenerPanel.smListenerControlTable.getTableHeader().setPreferredSize(
      new Dimension(EMSmListenerPanel.smListenerControlTable.
      getColumnModel().getTotalColumnWidth(), EMUiResources.TABLE_HEADER_HEIGHT));
    if (jgoodiesLAF)
      EMSmListenerPanel.smListenerControlTable.getTableHeader().setBackground(
        EMUiResources.TABLE_HEADER_BG_COLOR);
    if (jgoodiesLAF) EMSmListenerPanel.smListenerControlTable.getTableHeader().setFont(
      ((EMSmListenerPanel.smListenerControlTable.getTableHeader().getFont().deriveFont(Font.BOLD))));
    EMSmListenerPanel.smListenerControlTable.setRowHeight(EMUiResources.TABLE_ROW_HEIGHT);
    // Its UI delegate comes from SMListenerDisplayer.init().
    EMSmListenerPanel.smListenerControlTable.setUI(
      new EnterpriseManagerTableUI(SMListenerDisplayer.init()));
    // Network "network hosts list" table
    EMNetworkPanel.networkHostTable.setDefaultRenderer(Object.class, new NetworkTableCellRenderer());
    EMNetworkPanel.networkHostTable.getTableHeader().setReorderingAllowed(false);
    EMNetworkPanel.networkHostTable.getParent().setBackground(Color.white);
    EMNetworkPanel.networkHostTable.getTableHeader().setPreferredSize(
      new Dimension(EMNetworkPanel.networkHostTable.getColumnModel().getTotalColumnWidth(), EMUiResources.TABLE_HEADER_HEIGHT));
    if (jgoodiesLAF)
      EMNetworkPanel.networkHostTable.getTableHeader().setBackground(EMUiResources.TABLE_HEADER_BG_COLOR);
    if (jgoodiesLAF) EMNetworkPanel.networkHostTable.getTableHeader().setFont(
      ((EMNetworkPanel.networkHostTable.getTableHeader().getFont().deriveFont(Font.BOLD))));
    EMNetworkPanel.networkHostTable.setRowHeight(EMUiResources.TABLE_ROW_HEIGHT);
    // The network hosts table gets its UI delegate from NetworkDisplayer.init(); the activity
    // table below keeps the default one.
    EMNetworkPanel.networkHostTable.setUI(new EnterpriseManagerTableUI(NetworkDisplayer.init()));
    // Network "network database activity" table
    EMNetworkPanel.networkActivityTable.setDefaultRenderer(Object.class, new NetworkTableCellRenderer());
    EMNetworkPanel.networkActivityTable.getTableHeader().setReorderingAllowed(false);
    EMNetworkPanel.networkActivityTable.getParent().setBackground(Color.white);
    EMNetworkPanel.networkActivityTable.getTableHeader().setPreferredSize(new Dimension(
      EMNetworkPanel.networkActivityTable.getColumnModel().getTotalColumnWidth(), EMUiResources.TABLE_HEADER_HEIGHT));
    if (jgoodiesLAF) EMNetworkPanel.networkActivityTable.getTableHeader().setBackground(
      EMUiResources.TABLE_HEADER_BG_COLOR);
    if (jgoodiesLAF) EMNetworkPanel.networkActivityTable.getTableHeader().setFont(
      ((EMNetworkPanel.networkActivityTable.getTableHeader().getFont().
      deriveFont(Font.BOLD))));
    EMNetworkPanel.networkActivityTable.setRowHeight(EMUiResources.TABLE_ROW_HEIGHT);
    // As with the backup table, rows of the network activity table cannot be selected.
    EMNetworkPanel.networkActivityTable.setRowSelectionAllowed(false);
    // Tasks "active tasks list" table
    EMTasksPanel.sTasksTable.setDefaultRenderer(Object.class, new MonitorTableCellRenderer());
    EMTasksPanel.sTasksTable.getTableHeader().setReorderingAllowed(false);
    EMTasksPanel.sTasksTable.getTableHeader().setPreferredSize(
      new Dimension(EMTasksPanel.sTasksTable.getColumnModel().getTotalColumnWidth(), EMUiResources.TABLE_HEADER_HEIGHT));
    if (jgoodiesLAF)
      EMTasksPanel.sTasksTable.getTableHeader().setBackground(EMUiResources.TABLE_HEADER_BG_COLOR);
    if (jgoodiesLAF) EMTasksPanel.sTasksTable.getTableHeader().setFont(
      ((EMTasksPanel.sTasksTable.getTableHeader().getFont().deriveFont(Font.BOLD))));
    EMTasksPanel.sTasksTable.getParent().setBackground(Color.white);
    EMTasksPanel.sTasksTable.setRowHeight(EMUiResources.TABLE_ROW_HEIGHT);
    // The active tasks table is the last one styled, with its UI delegate built from
    // TasksDisplayer.init().
    EMTasksPanel.sTasksTable.setUI(new EnterpriseManagerTableUI(TasksDisplayer.init()));
  }

  /**
   * Creates every container and label, wires the split pane and the card stack, and builds the
   * status bar. It is where the static fields get their values, so the constructor calls it before
   * anything reads them.
   */
  private void initComponents() {
   emSplitPane = new javax.swing.JSplitPane();
   javax.swing.JScrollPane emLeftTreeScrollPane = new javax.swing.JScrollPane();

   // The tree is created through the no-argument constructor, so it starts with JTree's sample
   // DefaultTreeModel until initTrees sets a root.
   emLeftTree = new EnterpriseManagerTree();
   emRightPanel = new javax.swing.JPanel();
   networkPanel = new javax.swing.JPanel();
   hostPanel = new javax.swing.JPanel();
   databasePanel = new javax.swing.JPanel();
   schemaPanel = new javax.swing.JPanel();
   objectBrowserPanel = new javax.swing.JPanel();
   dataSQLPanel = new javax.swing.JPanel();
   usersPanel = new javax.swing.JPanel();
   snapshotsPanel = new javax.swing.JPanel();
   monitorPanel = new javax.swing.JPanel();
   dataFilesPanel = new javax.swing.JPanel();
   connectionsPanel = new javax.swing.JPanel();
   transactionsPanel = new javax.swing.JPanel();
   backupViewPanel = new javax.swing.JPanel();
   replicationPanel = new javax.swing.JPanel();
   tasksPanel = new javax.swing.JPanel();
   logPanel = new javax.swing.JPanel();
   pmListenerPanel = new javax.swing.JPanel();
   smListenerPanel = new javax.swing.JPanel();
   emFooterPanel = new javax.swing.JPanel();
   statusBarMsgPanel = new javax.swing.JPanel();
   statusbarLabel = new javax.swing.JLabel();
   statusbarSeparator1 = new javax.swing.JSeparator();
   statusBarLoginPanel = new javax.swing.JPanel();
   statusbarLoginLabel = new javax.swing.JLabel();
   statusbarSeparator2 = new javax.swing.JSeparator();
   statusbarDatePanel = new javax.swing.JPanel();
   statusbarDateLabel = new javax.swing.JLabel();

   setLayout(new java.awt.BorderLayout());

   // The divider starts 230 pixels from the left edge. setLastDividerLocation records 215 as the
   // previous divider position.
   emSplitPane.setDividerLocation(230);
   emSplitPane.setLastDividerLocation(215);
   emSplitPane.setOneTouchExpandable(true);
   // JSplitPane respects minimum sizes while the divider is dragged, so the tree area cannot be
   // dragged narrower than 100 pixels. The one-touch arrows can still collapse it completely.
   emLeftTreeScrollPane.setMinimumSize(new java.awt.Dimension(100, 100));
   emLeftTreeScrollPane.setViewportView(emLeftTree);

   emSplitPane.setLeftComponent(emLeftTreeScrollPane);

   // Each card is added under a string key. CardLayout shows the first card added, the network
   // card, until a caller switches cards with show.
   emRightPanel.setLayout(new java.awt.CardLayout());

   // Each card's component name matches its card key, so code holding a card can recover the key
   // through getName.
   networkPanel.setName("networkPanel");
   networkPanel.setLayout(new java.awt.GridLayout(1, 1));

   emRightPanel.add(networkPanel, "networkPanel");

   hostPanel.setName("hostPanel");
   // Only the host card turns off requestFocusEnabled, a hint that mouse clicks should not move
   // keyboard focus onto that panel.
   hostPanel.setRequestFocusEnabled(false);
   hostPanel.setLayout(new java.awt.BorderLayout());

   emRightPanel.add(hostPanel, "hostPanel");

   databasePanel.setName("databasePanel");
   databasePanel.setLayout(new java.awt.BorderLayout());

   emRightPanel.add(databasePanel, "databasePanel");

   schemaPanel.setName("schemaPanel");
   schemaPanel.setLayout(new java.awt.BorderLayout());

   emRightPanel.add(schemaPanel, "schemaPanel");

   objectBrowserPanel.setName("objectBrowserPanel");
   objectBrowserPanel.setLayout(new java.awt.BorderLayout());

   emRightPanel.add(objectBrowserPanel, "objectBrowserPanel");

   dataSQLPanel.setName("dataSQLPanel");
   dataSQLPanel.setLayout(new java.awt.BorderLayout());

   emRightPanel.add(dataSQLPanel, "dataSQLPanel");

   usersPanel.setName("usersPanel");
   usersPanel.setLayout(new java.awt.BorderLayout());

   emRightPanel.add(usersPanel, "usersPanel");

   snapshotsPanel.setName("snapshotsPanel");
   snapshotsPanel.setLayout(new java.awt.BorderLayout());

   emRightPanel.add(snapshotsPanel, "snapshotsPanel");

   monitorPanel.setName("monitorPanel");
   monitorPanel.setLayout(new java.awt.BorderLayout());

   emRightPanel.add(monitorPanel, "monitorPanel");

   // The data files card is named and keyed datafilesPanel with a lower-case f, unlike its field
   // dataFilesPanel. CardLayout.show must be given this exact key.
   dataFilesPanel.setName("datafilesPanel");
   dataFilesPanel.setLayout(new java.awt.BorderLayout());

   emRightPanel.add(dataFilesPanel, "datafilesPanel");

   connectionsPanel.setName("connectionsPanel");
   connectionsPanel.setLayout(new java.awt.BorderLayout());

   emRightPanel.add(connectionsPanel, "connectionsPanel");

   transactionsPanel.setName("transactionsPanel");
   transactionsPanel.setLayout(new java.awt.BorderLayout());

   emRightPanel.add(transactionsPanel, "transactionsPanel");

   backupViewPanel.setName("backupViewPanel");
   backupViewPanel.setLayout(new java.awt.BorderLayout());

   emRightPanel.add(backupViewPanel, "backupViewPanel");

   replicationPanel.setName("replicationPanel");
   replicationPanel.setLayout(new java.awt.BorderLayout());

   emRightPanel.add(replicationPanel, "replicationPanel");

   tasksPanel.setName("tasksPanel");
   tasksPanel.setLayout(new java.awt.BorderLayout());

   emRightPanel.add(tasksPanel, "tasksPanel");

   logPanel.setName("logPanel");
   logPanel.setLayout(new java.awt.BorderLayout());

   emRightPanel.add(logPanel, "logPanel");

   pmListenerPanel.setName("pmListenerPanel");
   pmListenerPanel.setLayout(new java.awt.BorderLayout());

   emRightPanel.add(pmListenerPanel, "pmListenerPanel");

   smListenerPanel.setName("smListenerPanel");
   smListenerPanel.setLayout(new java.awt.BorderLayout());

   emRightPanel.add(smListenerPanel, "smListenerPanel");

   // The card stack becomes the split pane's right side only after all eighteen cards are in it.
   emSplitPane.setRightComponent(emRightPanel);

   add(emSplitPane, java.awt.BorderLayout.CENTER);

   // The footer's preferred height fixes the status bar at 17 pixels. BorderLayout stretches a
   // south component to the full width, so the 4-pixel width has no effect there.
   emFooterPanel.setMinimumSize(new java.awt.Dimension(4, 17));
   emFooterPanel.setPreferredSize(new java.awt.Dimension(4, 17));
   emFooterPanel.setLayout(new java.awt.GridBagLayout());

   // The status bar panels are dark gray and their labels draw white text with a lowered bevel
   // border.
   statusBarMsgPanel.setBackground(java.awt.Color.darkGray);
   statusBarMsgPanel.setLayout(new java.awt.GridLayout(1, 0));

   statusbarLabel.setBackground(java.awt.Color.white);
   statusbarLabel.setForeground(java.awt.Color.white);
   // This text stays until some caller sets new text on the label returned by getStatusbarLabel.
   statusbarLabel.setText("this is an info");
   statusbarLabel.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
   statusBarMsgPanel.add(statusbarLabel);


   // All footer constraints leave gridx at RELATIVE, so each add takes the next cell to the right:
   // message, separator, login, separator, date. Only the message panel has weightx 1.0 and fill
   // BOTH, so it absorbs all spare width, and the remaining cells keep their preferred widths at
   // the right end.
   java.awt.GridBagConstraints gridBagConstraints1;
   gridBagConstraints1 = new java.awt.GridBagConstraints();
   gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
   gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
   gridBagConstraints1.weightx = 1.0;
   gridBagConstraints1.weighty = 1.0;
   emFooterPanel.add(statusBarMsgPanel, gridBagConstraints1);
   statusbarSeparator1.setOrientation(javax.swing.SwingConstants.VERTICAL);
   java.awt.GridBagConstraints gridBagConstraints;
   gridBagConstraints = new java.awt.GridBagConstraints();
   gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
   gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
   // The insets leave a 3-pixel gap to the left of each vertical separator; fill VERTICAL
   // stretches it to the bar's height.
   gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 0);
   emFooterPanel.add(statusbarSeparator1, gridBagConstraints);
   statusBarLoginPanel.setBackground(java.awt.Color.darkGray);
   // A FlowLayout with zero gaps keeps the login panel exactly as wide as its label, and the date
   // panel below is built the same way.
   statusBarLoginPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));
   statusbarLoginLabel.setForeground(java.awt.Color.white);
   // The login label starts with fixed text and a tooltip. Code reaches it through the public
   // static field or getStatusbarLoginLabel.
   statusbarLoginLabel.setText("Sam");
   statusbarLoginLabel.setToolTipText("Login name");
   statusbarLoginLabel.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
   statusBarLoginPanel.add(statusbarLoginLabel);

   java.awt.GridBagConstraints gridBagConstraints2;
   gridBagConstraints2 = new java.awt.GridBagConstraints();
   gridBagConstraints2.anchor = java.awt.GridBagConstraints.EAST;
   emFooterPanel.add(statusBarLoginPanel, gridBagConstraints2);
   statusbarSeparator2.setOrientation(javax.swing.SwingConstants.VERTICAL);
   java.awt.GridBagConstraints gridBagConstraints3;
   gridBagConstraints3 = new java.awt.GridBagConstraints();
   gridBagConstraints3.fill = java.awt.GridBagConstraints.VERTICAL;
   gridBagConstraints3.anchor = java.awt.GridBagConstraints.EAST;
   gridBagConstraints3.insets = new java.awt.Insets(0, 3, 0, 0);
   emFooterPanel.add(statusbarSeparator2, gridBagConstraints3);
   statusbarDatePanel.setBackground(java.awt.Color.darkGray);
   statusbarDatePanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));
   statusbarDateLabel.setForeground(java.awt.Color.white);
   // The date label also starts with a fixed string, which stays until code updates it through the
   // public static field or getStatusbarDateLabel.
   statusbarDateLabel.setText("13-Aug-2005 12:40:12");
   statusbarDateLabel.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
   statusbarDatePanel.add(statusbarDateLabel);
   java.awt.GridBagConstraints gridBagConstraints4;
   gridBagConstraints4 = new java.awt.GridBagConstraints();
   gridBagConstraints4.anchor = java.awt.GridBagConstraints.EAST;
   emFooterPanel.add(statusbarDatePanel, gridBagConstraints4);
   // The footer goes at the south edge, beneath the split pane that fills the center.
   add(emFooterPanel, java.awt.BorderLayout.SOUTH);

  }


    /**
     * A JTree whose only change is that convertValueToText never returns null, so the tree's
     * renderer always receives a String to draw.
     */
    public static class EnterpriseManagerTree extends JTree {
        private static final long serialVersionUID = 2817287599052480822L;

        @Override
        public String convertValueToText(Object value, boolean selected,
                boolean expanded, boolean leaf, int row,
                boolean hasFocus) {
            // The superclass text is kept unchanged; only a null result is replaced with an empty
            // string, which draws the node with a blank label instead of passing null on.
            String value2 = super.convertValueToText(value, selected, expanded, leaf, row, hasFocus);
            if (value2 == null)
                value2 = "";
            return value2;
        }
    }
}
