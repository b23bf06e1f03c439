/*
 * Builds the schema view: a toolbar strip across the top and a tabbed pane below it with five
 * table tabs and a Class tab. The constructor calls initComponents once, which creates every
 * component, stores most of them in the public static fields and wires them into the layout. For
 * each table tab, addTableTab applies the same title, label and table layout, and createTableModel
 * supplies a read-only model with zero rows and typed columns. Each toolbar button gets only an
 * icon and a tooltip here, and no listeners are attached in this class.
 */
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

  /**
   * Builds the whole component tree in one pass, so every table starts with zero rows and the
   * hierarchy tree starts with no root.
   */
  public EMSchemaPanel() {
    initComponents();
  }

  /**
   * Creates all components first and then configures and assembles them. The toolbar, separator,
   * Class tab scroll panes and class info panel are locals, reachable only through their parents.
   * Everything else is also stored in a static field.
   */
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
    // Each table comes from the frame's factory, and its model is replaced further down by one
    // from createTableModel.
    nspacesTable = EnterpriseManagerFrame.createCustomScrollableJTable();
    classesPanel = new JPanel();
    classesTitleLabel = new JLabel();
    classesLabel = new JLabel();
    classesTable = EnterpriseManagerFrame.createCustomScrollableJTable();
    methodsPanel = new JPanel();
    methodsTitleLabel = new JLabel();
    methodsLabel = new JLabel();
    methodsTable = EnterpriseManagerFrame.createCustomScrollableJTable();
    indexesPanel = new JPanel();
    indexesTitleLabel = new JLabel();
    indexesLabel = new JLabel();
    indexesTable = EnterpriseManagerFrame.createCustomScrollableJTable();
    ePDictsPanel = new JPanel();
    ePDictsTitleLabel = new JLabel();
    ePDictsLabel = new JLabel();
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

    // The toolbar strip goes NORTH and the tabbed pane goes CENTER, so the tabs take all the
    // height left under the toolbar.
    setLayout(new BorderLayout());

    schemaToolbarPanel.setLayout(new GridBagLayout());

    // A non-floatable toolbar cannot be dragged out of the panel.
    schemaToolBar.setFloatable(false);
    // getResource resolves this absolute path from the classpath root, so the icon files must be
    // packaged under that directory.
    schemaShowHideTreeButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_showhide.gif")));
    schemaShowHideTreeButton.setToolTipText("Show/Hide tree");
    // Non-focusable buttons leave keyboard focus on the table or tree the user was working in when
    // a button is clicked.
    schemaShowHideTreeButton.setFocusable(false);
    // These positions only matter if a button is given text, which none is here, so the buttons
    // show icons only.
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

    // Row 0 of the strip, with weightx 1.0 and BOTH fill so the toolbar stretches across the full
    // width.
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    gridBagConstraints1.weightx = 1.0;
    schemaToolbarPanel.add(schemaToolBar, gridBagConstraints1);

    // Takes the separator colour from the current look and feel's defaults so the line matches the
    // theme.
    jSeparator1.setForeground(UIManager.getDefaults().getColor("Separator.shadow"));
    // Row 1, filled horizontally, draws a full-width line under the toolbar.
    GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.gridx = 0;
    gridBagConstraints2.gridy = 1;
    gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints2.anchor = GridBagConstraints.WEST;
    schemaToolbarPanel.add(jSeparator1, gridBagConstraints2);

    add(schemaToolbarPanel, BorderLayout.NORTH);

    // Title and count labels take a row each, and the table fills the rest of a tab.
    GridBagConstraints titleConstraints = new GridBagConstraints();
    // REMAINDER ends the row, so each title, label and table stacks vertically in the order added.
    // GridBagLayout copies the constraints on add, so one instance can be reused across all the
    // tabs.
    titleConstraints.gridwidth = GridBagConstraints.REMAINDER;
    titleConstraints.fill = GridBagConstraints.HORIZONTAL;
    titleConstraints.anchor = GridBagConstraints.WEST;
    titleConstraints.weightx = 1.0;
    titleConstraints.insets = new Insets(10, 10, 5, 10);
    // No fill and no vertical weight, so the label keeps its preferred size at the left edge of
    // its row.
    GridBagConstraints labelConstraints = new GridBagConstraints();
    labelConstraints.gridwidth = GridBagConstraints.REMAINDER;
    labelConstraints.anchor = GridBagConstraints.WEST;
    labelConstraints.weightx = 1.0;
    labelConstraints.insets = new Insets(5, 5, 0, 5);
    // The only constraints with weighty, so the table's scroll pane takes all the extra height.
    // gridheight REMAINDER also makes it the last row.
    GridBagConstraints tableConstraints = new GridBagConstraints();
    tableConstraints.gridwidth = GridBagConstraints.REMAINDER;
    tableConstraints.gridheight = GridBagConstraints.REMAINDER;
    tableConstraints.fill = GridBagConstraints.BOTH;
    tableConstraints.weightx = 1.0;
    tableConstraints.weighty = 1.0;
    tableConstraints.insets = new Insets(5, 5, 5, 5);

    // Namespaces tab
    addTableTab(nspacesPanel, nspacesTitleLabel, "itr_sch_ns.gif", "Namespaces", nspacesLabel, nspacesTable,
                createTableModel(new String[]{"Namespace name", "Full name", "Namespaces", "Classes",
                                              "Indexes", "Entry Point Dictionaries"},
                                 String.class, String.class,
                                 Integer.class, Integer.class, Integer.class, Integer.class),
                titleConstraints, labelConstraints, tableConstraints);

    // Classes tab
    addTableTab(classesPanel, classesTitleLabel, "itr_sch_cls.gif", "Classes", classesLabel, classesTable,
                createTableModel(new String[]{"Class name", "Full name"},
                                 String.class, String.class),
                titleConstraints, labelConstraints, tableConstraints);

    // Methods tab
    addTableTab(methodsPanel, methodsTitleLabel, "itr_sch_mth.gif", "Methods", methodsLabel, methodsTable,
                createTableModel(new String[]{"Method name", "Signature", "Static", "Class name"},
                                 String.class, String.class, Boolean.class, String.class),
                titleConstraints, labelConstraints, tableConstraints);

    // Indexes tab
    addTableTab(indexesPanel, indexesTitleLabel, "itr_sch_idx.gif", "Indexes", indexesLabel, indexesTable,
                createTableModel(new String[]{"Index name", "Class name", "Unique",
                                              "Criteria 1", "Criteria 2", "Criteria 3", "Criteria 4"},
                                 String.class, String.class, Boolean.class,
                                 String.class, String.class, String.class, String.class),
                titleConstraints, labelConstraints, tableConstraints);

    // Entry Point Dictionaries tab
    addTableTab(ePDictsPanel, ePDictsTitleLabel, "itr_sch_epd.gif", "Entry Point Dictionaries", ePDictsLabel,
                ePDictsTable,
                createTableModel(new String[]{"Entry Point name", "Class name", "Attribute name",
                                              "Make entry function", "Unique", "Case sensitive"},
                                 String.class, String.class, String.class,
                                 String.class, Boolean.class, Boolean.class),
                titleConstraints, labelConstraints, tableConstraints);

    // Class tab: hierarchy tree on the left, class indexes and dictionaries on the right
    // The tree gets a third of the width unless a divider location is saved in the resource file.
    schemaClassSplitPane.setResizeWeight(0.3);
    // The root only holds the top classes of the hierarchy, so it is hidden.
    classHierarchyTree.setModel(new DefaultTreeModel(null));
    // With the root hidden, the top-level classes would show no expand controls without root
    // handles.
    classHierarchyTree.setRootVisible(false);
    classHierarchyTree.setShowsRootHandles(true);
    // The tree sits in a scroll pane so a deep or wide hierarchy scrolls rather than stretching
    // the split pane.
    classHierarchyScrollPane.setViewportView(classHierarchyTree);
    schemaClassSplitPane.setLeftComponent(classHierarchyScrollPane);

    classInfoPanel.setLayout(new GridBagLayout());
    // Matches the title style that addTableTab gives the other tabs: Dialog bold 18 with a
    // 15-pixel icon gap.
    classTitleLabel.setFont(new Font("Dialog", Font.BOLD, 18));
    classTitleLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/itr_sch_cls.gif")));
    classTitleLabel.setText("Class");
    classTitleLabel.setIconTextGap(15);
    classInfoPanel.add(classTitleLabel, titleConstraints);
    classIndexesLabel.setText("Indexes:");
    classInfoPanel.add(classIndexesLabel, labelConstraints);
    // Unlike the Indexes tab, this model has no Class name column, leaving six names paired with
    // six classes.
    classIndexesTable.setModel(createTableModel(
        new String[]{"Index name", "Unique", "Criteria 1", "Criteria 2", "Criteria 3", "Criteria 4"},
        String.class, Boolean.class, String.class, String.class, String.class, String.class));
    classIndexesScrollPane.setViewportView(classIndexesTable);
    // The two tables share the height below the labels; kept short so the panel is no taller
    // than the window's other panels.
    classIndexesScrollPane.setPreferredSize(new Dimension(450, 150));
    classEPDictsScrollPane.setPreferredSize(new Dimension(450, 150));
    // Like tableConstraints but without gridheight REMAINDER, because the dictionaries label and
    // table still follow below. Its weighty of 1.0 equals the one on tableConstraints.
    GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
    gridBagConstraints3.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints3.fill = GridBagConstraints.BOTH;
    gridBagConstraints3.weightx = 1.0;
    gridBagConstraints3.weighty = 1.0;
    gridBagConstraints3.insets = new Insets(5, 5, 5, 5);
    classInfoPanel.add(classIndexesScrollPane, gridBagConstraints3);
    classEPDictsLabel.setText("Entry Point Dictionaries:");
    classInfoPanel.add(classEPDictsLabel, labelConstraints);
    classEPDictsTable.setModel(createTableModel(
        new String[]{"Entry Point name", "Attribute name", "Make entry function", "Unique", "Case sensitive"},
        String.class, String.class, String.class, Boolean.class, Boolean.class));
    classEPDictsScrollPane.setViewportView(classEPDictsTable);
    // tableConstraints makes the dictionaries table the last row.
    classInfoPanel.add(classEPDictsScrollPane, tableConstraints);
    schemaClassSplitPane.setRightComponent(classInfoPanel);
    // Added after the five addTableTab calls, so the Class tab is the sixth tab, at index 5.
    schemaTabbedPane.addTab("Class", schemaClassSplitPane);

    add(schemaTabbedPane, BorderLayout.CENTER);
  }

  /**
   * Lays out the tab of one kind of schema object: its title with the icon, the label with the
   * text of the title and the table with the model, and adds it under that title.
   */
  private void addTableTab(JPanel panel, JLabel titleLabel, String icon, String title, JLabel label,
                           JTable table, DefaultTableModel model, GridBagConstraints titleConstraints,
                           GridBagConstraints labelConstraints, GridBagConstraints tableConstraints) {
    // Each tab panel gets its own GridBagLayout. Only the constraints objects are shared.
    panel.setLayout(new GridBagLayout());
    titleLabel.setFont(new Font("Dialog", Font.BOLD, 18));
    // The icon argument is a bare file name, appended to the shared icon directory.
    titleLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/" + icon)));
    titleLabel.setText(title);
    titleLabel.setIconTextGap(15);
    panel.add(titleLabel, titleConstraints);
    // The count label starts as the title plus a colon; for example, "Methods" gives "Methods:".
    label.setText(title + ":");
    panel.add(label, labelConstraints);
    table.setModel(model);
    // Wrapping the table in a scroll pane makes the JTable show its column header and scroll when
    // rows overflow.
    JScrollPane scrollPane = new JScrollPane();
    scrollPane.setViewportView(table);
    panel.add(scrollPane, tableConstraints);
    // Tabs are appended in call order, so the Namespaces, Classes, Methods, Indexes and Entry
    // Point Dictionaries tabs take indices 0 to 4.
    schemaTabbedPane.addTab(title, panel);
  }

  /**
   * A model of no rows with the columns named and of the classes given, whose cells are not
   * editable.
   */
  private static DefaultTableModel createTableModel(String[] columnNames, Class<?>... types) {
    // The empty row array gives a model with zero rows. The anonymous subclass captures the
    // varargs array for getColumnClass.
    return new DefaultTableModel(new Object[][]{ }, columnNames) {

      @Override
      public Class<?> getColumnClass(int columnIndex) {
        // types needs one class per column name, in the same order. For example, the Methods tab
        // passes four names and four classes, so column 2, "Static", reports Boolean. Asking for a
        // column beyond the end of types throws ArrayIndexOutOfBoundsException.
        return types[columnIndex];
      }

      @Override
      public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Returning false for every cell means JTable never starts a cell editor, even on a double
        // click.
        return false;
      }
    };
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
  /**
   * Fixed because JPanel is Serializable.
   */
  private static final long serialVersionUID = 4170219786321473310L;
}
