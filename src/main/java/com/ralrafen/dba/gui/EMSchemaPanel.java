package com.ralrafen.dba.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultTreeModel;

/**
 * Panel for displaying the schema: one tab per kind of schema object (namespaces, classes,
 * methods, indexes, entry point dictionaries) and a class tab with the class hierarchy tree beside
 * the indexes and entry point dictionaries of the class. DBSchemaDisplayer shows the tab that
 * matches the selected schema node.
 */
public class EMSchemaPanel extends JPanel {

  public EMSchemaPanel() {
    initComponents();
  }

  private void initComponents() {
    schemaToolbarPanel = new JPanel();
    JToolBar schemaToolBar = new JToolBar();
    schemaShowHideTreeButton = new JToolbarButton();
    schemaRefreshButton = new JToolbarButton();
    schemaPingButton = new JToolbarButton();
    newClassButton = new JToolbarButton();
    newMethodButton = new JToolbarButton();
    newIndexButton = new JToolbarButton();
    newEPDictButton = new JToolbarButton();
    JSeparator jSeparator1 = new JSeparator();
    schemaTabbedPane = new JTabbedPane();
    nspacesPanel = new JPanel();
    nspacesTitleLabel = new JLabel();
    nspacesLabel = new JLabel();
    JScrollPane nspacesScrollPane = new JScrollPane();
    nspacesTable = EnterpriseManagerFrame.createCustomScrollableJTable();
    classesPanel = new JPanel();
    classesTitleLabel = new JLabel();
    classesLabel = new JLabel();
    JScrollPane classesScrollPane = new JScrollPane();
    classesTable = EnterpriseManagerFrame.createCustomScrollableJTable();
    methodsPanel = new JPanel();
    methodsTitleLabel = new JLabel();
    methodsLabel = new JLabel();
    JScrollPane methodsScrollPane = new JScrollPane();
    methodsTable = EnterpriseManagerFrame.createCustomScrollableJTable();
    indexesPanel = new JPanel();
    indexesTitleLabel = new JLabel();
    indexesLabel = new JLabel();
    JScrollPane indexesScrollPane = new JScrollPane();
    indexesTable = EnterpriseManagerFrame.createCustomScrollableJTable();
    ePDictsPanel = new JPanel();
    ePDictsTitleLabel = new JLabel();
    ePDictsLabel = new JLabel();
    JScrollPane ePDictsScrollPane = new JScrollPane();
    ePDictsTable = EnterpriseManagerFrame.createCustomScrollableJTable();
    schemaClassSplitPane = new JSplitPane();
    JScrollPane classHierarchyScrollPane = new JScrollPane();
    classHierarchyTree = new JTree();
    JPanel classInfoPanel = new JPanel();
    classTitleLabel = new JLabel();
    classIndexesLabel = new JLabel();
    JScrollPane classIndexesScrollPane = new JScrollPane();
    classIndexesTable = EnterpriseManagerFrame.createCustomScrollableJTable();
    classEPDictsLabel = new JLabel();
    JScrollPane classEPDictsScrollPane = new JScrollPane();
    classEPDictsTable = EnterpriseManagerFrame.createCustomScrollableJTable();

    setLayout(new BorderLayout());

    schemaToolbarPanel.setLayout(new GridBagLayout());

    schemaToolBar.setFloatable(false);
    schemaShowHideTreeButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_showhide.gif")));
    schemaShowHideTreeButton.setToolTipText("Show/Hide tree");
    schemaShowHideTreeButton.setFocusable(false);
    schemaShowHideTreeButton.setHorizontalTextPosition(SwingConstants.CENTER);
    schemaShowHideTreeButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    schemaToolBar.add(schemaShowHideTreeButton);

    schemaRefreshButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_refresh.gif")));
    schemaRefreshButton.setToolTipText("Refresh schema information");
    schemaRefreshButton.setFocusable(false);
    schemaRefreshButton.setHorizontalTextPosition(SwingConstants.CENTER);
    schemaRefreshButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    schemaToolBar.add(schemaRefreshButton);

    schemaPingButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_ping.gif")));
    schemaPingButton.setToolTipText("Ping database");
    schemaPingButton.setFocusable(false);
    schemaPingButton.setHorizontalTextPosition(SwingConstants.CENTER);
    schemaPingButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    schemaToolBar.add(schemaPingButton);

    newClassButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/itr_sch_cls.gif")));
    newClassButton.setToolTipText("New Class...");
    newClassButton.setFocusable(false);
    newClassButton.setHorizontalTextPosition(SwingConstants.CENTER);
    newClassButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    schemaToolBar.add(newClassButton);

    newMethodButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/itr_sch_mth.gif")));
    newMethodButton.setToolTipText("New Method...");
    newMethodButton.setFocusable(false);
    newMethodButton.setHorizontalTextPosition(SwingConstants.CENTER);
    newMethodButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    schemaToolBar.add(newMethodButton);

    newIndexButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/itr_sch_idx.gif")));
    newIndexButton.setToolTipText("New Index...");
    newIndexButton.setFocusable(false);
    newIndexButton.setHorizontalTextPosition(SwingConstants.CENTER);
    newIndexButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    schemaToolBar.add(newIndexButton);

    newEPDictButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/itr_sch_epd.gif")));
    newEPDictButton.setToolTipText("New Entry Point Dictionary...");
    newEPDictButton.setFocusable(false);
    newEPDictButton.setHorizontalTextPosition(SwingConstants.CENTER);
    newEPDictButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    schemaToolBar.add(newEPDictButton);

    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    gridBagConstraints1.weightx = 1.0;
    schemaToolbarPanel.add(schemaToolBar, gridBagConstraints1);

    jSeparator1.setForeground(UIManager.getDefaults().getColor("Separator.shadow"));
    GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.gridx = 0;
    gridBagConstraints2.gridy = 1;
    gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints2.anchor = GridBagConstraints.WEST;
    schemaToolbarPanel.add(jSeparator1, gridBagConstraints2);

    add(schemaToolbarPanel, BorderLayout.NORTH);

    // Title and count labels take a row each, and the table fills the rest of a tab.
    GridBagConstraints titleConstraints = new GridBagConstraints();
    titleConstraints.gridwidth = GridBagConstraints.REMAINDER;
    titleConstraints.fill = GridBagConstraints.HORIZONTAL;
    titleConstraints.anchor = GridBagConstraints.WEST;
    titleConstraints.weightx = 1.0;
    titleConstraints.insets = new Insets(10, 10, 5, 10);
    GridBagConstraints labelConstraints = new GridBagConstraints();
    labelConstraints.gridwidth = GridBagConstraints.REMAINDER;
    labelConstraints.anchor = GridBagConstraints.WEST;
    labelConstraints.weightx = 1.0;
    labelConstraints.insets = new Insets(5, 5, 0, 5);
    GridBagConstraints tableConstraints = new GridBagConstraints();
    tableConstraints.gridwidth = GridBagConstraints.REMAINDER;
    tableConstraints.gridheight = GridBagConstraints.REMAINDER;
    tableConstraints.fill = GridBagConstraints.BOTH;
    tableConstraints.weightx = 1.0;
    tableConstraints.weighty = 1.0;
    tableConstraints.insets = new Insets(5, 5, 5, 5);

    // Namespaces tab
    nspacesPanel.setLayout(new GridBagLayout());
    nspacesTitleLabel.setFont(new Font("Dialog", Font.BOLD, 18));
    nspacesTitleLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/itr_sch_ns.gif")));
    nspacesTitleLabel.setText("Namespaces");
    nspacesTitleLabel.setIconTextGap(15);
    nspacesPanel.add(nspacesTitleLabel, titleConstraints);
    nspacesLabel.setText("Namespaces:");
    nspacesPanel.add(nspacesLabel, labelConstraints);
    nspacesTable.setModel(new DefaultTableModel(new Object[][]{ },
                                                new String[]{
      "Namespace name", "Full name", "Namespaces", "Classes", "Indexes", "Entry Point Dictionaries"}) {

      Class[] types = new Class[]{String.class, String.class,
      Integer.class, Integer.class, Integer.class, Integer.class};

      @Override
      public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
      }

      @Override
      public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
      }
    });
    nspacesScrollPane.setViewportView(nspacesTable);
    nspacesPanel.add(nspacesScrollPane, tableConstraints);
    schemaTabbedPane.addTab("Namespaces", nspacesPanel);

    // Classes tab
    classesPanel.setLayout(new GridBagLayout());
    classesTitleLabel.setFont(new Font("Dialog", Font.BOLD, 18));
    classesTitleLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/itr_sch_cls.gif")));
    classesTitleLabel.setText("Classes");
    classesTitleLabel.setIconTextGap(15);
    classesPanel.add(classesTitleLabel, titleConstraints);
    classesLabel.setText("Classes:");
    classesPanel.add(classesLabel, labelConstraints);
    classesTable.setModel(new DefaultTableModel(new Object[][]{ },
                                                new String[]{
      "Class name", "Full name"}) {

      @Override
      public Class getColumnClass(int columnIndex) {
        return String.class;
      }

      @Override
      public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
      }
    });
    classesScrollPane.setViewportView(classesTable);
    classesPanel.add(classesScrollPane, tableConstraints);
    schemaTabbedPane.addTab("Classes", classesPanel);

    // Methods tab
    methodsPanel.setLayout(new GridBagLayout());
    methodsTitleLabel.setFont(new Font("Dialog", Font.BOLD, 18));
    methodsTitleLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/itr_sch_mth.gif")));
    methodsTitleLabel.setText("Methods");
    methodsTitleLabel.setIconTextGap(15);
    methodsPanel.add(methodsTitleLabel, titleConstraints);
    methodsLabel.setText("Methods:");
    methodsPanel.add(methodsLabel, labelConstraints);
    methodsTable.setModel(new DefaultTableModel(new Object[][]{ },
                                                new String[]{
      "Method name", "Signature", "Static", "Class name"}) {

      Class[] types = new Class[]{String.class, String.class, Boolean.class, String.class};

      @Override
      public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
      }

      @Override
      public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
      }
    });
    methodsScrollPane.setViewportView(methodsTable);
    methodsPanel.add(methodsScrollPane, tableConstraints);
    schemaTabbedPane.addTab("Methods", methodsPanel);

    // Indexes tab
    indexesPanel.setLayout(new GridBagLayout());
    indexesTitleLabel.setFont(new Font("Dialog", Font.BOLD, 18));
    indexesTitleLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/itr_sch_idx.gif")));
    indexesTitleLabel.setText("Indexes");
    indexesTitleLabel.setIconTextGap(15);
    indexesPanel.add(indexesTitleLabel, titleConstraints);
    indexesLabel.setText("Indexes:");
    indexesPanel.add(indexesLabel, labelConstraints);
    indexesTable.setModel(new DefaultTableModel(new Object[][]{ },
                                                new String[]{
      "Index name", "Class name", "Unique", "Criteria 1", "Criteria 2", "Criteria 3", "Criteria 4"}) {

      Class[] types = new Class[]{String.class, String.class, Boolean.class,
      String.class, String.class, String.class, String.class};

      @Override
      public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
      }

      @Override
      public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
      }
    });
    indexesScrollPane.setViewportView(indexesTable);
    indexesPanel.add(indexesScrollPane, tableConstraints);
    schemaTabbedPane.addTab("Indexes", indexesPanel);

    // Entry Point Dictionaries tab
    ePDictsPanel.setLayout(new GridBagLayout());
    ePDictsTitleLabel.setFont(new Font("Dialog", Font.BOLD, 18));
    ePDictsTitleLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/itr_sch_epd.gif")));
    ePDictsTitleLabel.setText("Entry Point Dictionaries");
    ePDictsTitleLabel.setIconTextGap(15);
    ePDictsPanel.add(ePDictsTitleLabel, titleConstraints);
    ePDictsLabel.setText("Entry Point Dictionaries:");
    ePDictsPanel.add(ePDictsLabel, labelConstraints);
    ePDictsTable.setModel(new DefaultTableModel(new Object[][]{ },
                                                new String[]{
      "Entry Point name", "Class name", "Attribute name", "Make entry function", "Unique", "Case sensitive"}) {

      Class[] types = new Class[]{String.class, String.class, String.class,
      String.class, Boolean.class, Boolean.class};

      @Override
      public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
      }

      @Override
      public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
      }
    });
    ePDictsScrollPane.setViewportView(ePDictsTable);
    ePDictsPanel.add(ePDictsScrollPane, tableConstraints);
    schemaTabbedPane.addTab("Entry Point Dictionaries", ePDictsPanel);

    // Class tab: hierarchy tree on the left, class indexes and dictionaries on the right
    // The tree gets a third of the width unless a divider location is saved in the resource file.
    schemaClassSplitPane.setResizeWeight(0.3);
    // The root only holds the top classes of the hierarchy, so it is hidden.
    classHierarchyTree.setModel(new DefaultTreeModel(null));
    classHierarchyTree.setRootVisible(false);
    classHierarchyTree.setShowsRootHandles(true);
    classHierarchyScrollPane.setViewportView(classHierarchyTree);
    schemaClassSplitPane.setLeftComponent(classHierarchyScrollPane);

    classInfoPanel.setLayout(new GridBagLayout());
    classTitleLabel.setFont(new Font("Dialog", Font.BOLD, 18));
    classTitleLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/itr_sch_cls.gif")));
    classTitleLabel.setText("Class");
    classTitleLabel.setIconTextGap(15);
    classInfoPanel.add(classTitleLabel, titleConstraints);
    classIndexesLabel.setText("Indexes:");
    classInfoPanel.add(classIndexesLabel, labelConstraints);
    classIndexesTable.setModel(new DefaultTableModel(new Object[][]{ },
                                                     new String[]{
      "Index name", "Unique", "Criteria 1", "Criteria 2", "Criteria 3", "Criteria 4"}) {

      Class[] types = new Class[]{String.class, Boolean.class,
      String.class, String.class, String.class, String.class};

      @Override
      public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
      }

      @Override
      public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
      }
    });
    classIndexesScrollPane.setViewportView(classIndexesTable);
    // The two tables share the height below the labels; kept short so the panel is no taller
    // than the window's other panels.
    classIndexesScrollPane.setPreferredSize(new Dimension(450, 150));
    classEPDictsScrollPane.setPreferredSize(new Dimension(450, 150));
    GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
    gridBagConstraints3.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints3.fill = GridBagConstraints.BOTH;
    gridBagConstraints3.weightx = 1.0;
    gridBagConstraints3.weighty = 1.0;
    gridBagConstraints3.insets = new Insets(5, 5, 5, 5);
    classInfoPanel.add(classIndexesScrollPane, gridBagConstraints3);
    classEPDictsLabel.setText("Entry Point Dictionaries:");
    classInfoPanel.add(classEPDictsLabel, labelConstraints);
    classEPDictsTable.setModel(new DefaultTableModel(new Object[][]{ },
                                                     new String[]{
      "Entry Point name", "Attribute name", "Make entry function", "Unique", "Case sensitive"}) {

      Class[] types = new Class[]{String.class, String.class, String.class,
      Boolean.class, Boolean.class};

      @Override
      public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
      }

      @Override
      public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
      }
    });
    classEPDictsScrollPane.setViewportView(classEPDictsTable);
    classInfoPanel.add(classEPDictsScrollPane, tableConstraints);
    schemaClassSplitPane.setRightComponent(classInfoPanel);
    schemaTabbedPane.addTab("Class", schemaClassSplitPane);

    add(schemaTabbedPane, BorderLayout.CENTER);
  }

  /**
   * These fields are static but assigned per instance by initComponents, so they always point at
   * the components of the most recently built panel.
   */
  public static JPanel schemaToolbarPanel;
  public static JToolbarButton schemaShowHideTreeButton;
  public static JToolbarButton schemaRefreshButton;
  public static JToolbarButton schemaPingButton;
  public static JToolbarButton newClassButton;
  public static JToolbarButton newMethodButton;
  public static JToolbarButton newIndexButton;
  public static JToolbarButton newEPDictButton;
  public static JTabbedPane schemaTabbedPane;
  public static JPanel nspacesPanel;
  public static JLabel nspacesTitleLabel;
  public static JLabel nspacesLabel;
  public static JTable nspacesTable;
  public static JPanel classesPanel;
  public static JLabel classesTitleLabel;
  public static JLabel classesLabel;
  public static JTable classesTable;
  public static JPanel methodsPanel;
  public static JLabel methodsTitleLabel;
  public static JLabel methodsLabel;
  public static JTable methodsTable;
  public static JPanel indexesPanel;
  public static JLabel indexesTitleLabel;
  public static JLabel indexesLabel;
  public static JTable indexesTable;
  public static JPanel ePDictsPanel;
  public static JLabel ePDictsTitleLabel;
  public static JLabel ePDictsLabel;
  public static JTable ePDictsTable;
  public static JSplitPane schemaClassSplitPane;
  public static JTree classHierarchyTree;
  public static JLabel classTitleLabel;
  public static JLabel classIndexesLabel;
  public static JTable classIndexesTable;
  public static JLabel classEPDictsLabel;
  public static JTable classEPDictsTable;
  private static final long serialVersionUID = 4170219786321473310L;
}
