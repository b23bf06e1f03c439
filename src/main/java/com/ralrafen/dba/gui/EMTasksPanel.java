/*
 * Builds the Swing view for a database's scheduled tasks: a toolbar at the top and a two-tab pane
 * filling the rest. The "General" tab holds a title, a caption and a read-only seven-column table,
 * and the "Log" tab holds the log filename, a history selector, an auto-scroll check box and a
 * read-only text area. The constructor only calls initComponents, which creates every widget,
 * configures it and places it with GridBagConstraints. Nothing here loads data or attaches
 * listeners. Other code reaches the widgets it fills or listens to through the public static
 * fields.
 */
package com.ralrafen.dba.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

/**Panel for the scheduled tasks of a database and the server tasks log.*/
public class EMTasksPanel extends JPanel {

  /**
   * The panel is complete as soon as it is constructed, because all the building happens in
   * initComponents.
   */
  public EMTasksPanel() {
    initComponents();
  }

  /**
   * Creates every component first, then configures each one and adds it in display order: the
   * toolbar panel goes to NORTH and the tabbed pane to CENTER. General is added before Log, so
   * General is tab index 0 and Log is tab index 1.
   */
  private void initComponents() {
    tasksToolbarPanel = new JPanel();
    // The toolbar, separator, scroll panes and some labels are kept in locals, so outside code can
    // reach only the widgets stored in fields.
    JToolBar tasksToolBar = new JToolBar();
    tasksShowHideTreeButton = new JToolbarButton();
    tasksRefreshButton = new JToolbarButton();
    tasksPingButton = new JToolbarButton();
    tasksCreateButton = new JToolbarButton();
    tasksEditButton = new JToolbarButton();
    tasksDeleteButton = new JToolbarButton();
    JSeparator jSeparator1 = new JSeparator();
    tasksTabbedPane = new JTabbedPane();
    scheduledTasksPanel = new JPanel();
    sTasksTitleLabel = new JLabel();
    sTasksLabel = new JLabel();
    JScrollPane sTasksScrollPane = new JScrollPane();
    // The table comes from the frame's factory method instead of a plain JTable constructor, so it
    // gets whatever setup that method gives the program's tables.
    sTasksTable = EnterpriseManagerFrame.createCustomScrollableJTable();
    tasksLogPanel = new JPanel();
    JLabel tasksLogIconLabel = new JLabel();
    JLabel tasksLogNameLabel = new JLabel();
    tasksLogFilenameLabel = new JLabel();
    JLabel tasksLogHistoryLabel = new JLabel();
    tasksLogHistoryComboBox = new JComboBox<String>();
    tasksLogAutoScrollCheckBox = new JCheckBox();
    JScrollPane tasksLogScrollPane = new JScrollPane();
    tasksLogTextArea = new JTextArea();

    // With BorderLayout, the toolbar panel at NORTH keeps its preferred height and the tabbed pane
    // at CENTER takes all the remaining space.
    setLayout(new BorderLayout());

    tasksToolbarPanel.setLayout(new GridBagLayout());

    // A non-floatable toolbar cannot be dragged out of the panel into its own window.
    tasksToolBar.setFloatable(false);
    // Each button gets only an icon and a tooltip. The text position settings matter only if some
    // caller later gives a button text.
    tasksShowHideTreeButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_showhide.gif")));
    tasksShowHideTreeButton.setToolTipText("Show/Hide tree");
    // Non-focusable buttons leave keyboard focus on the table or the text area when they are
    // clicked.
    tasksShowHideTreeButton.setFocusable(false);
    tasksShowHideTreeButton.setHorizontalTextPosition(SwingConstants.CENTER);
    tasksShowHideTreeButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    tasksToolBar.add(tasksShowHideTreeButton);

    tasksRefreshButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_refresh.gif")));
    tasksRefreshButton.setToolTipText("Refresh tasks information");
    tasksRefreshButton.setFocusable(false);
    tasksRefreshButton.setHorizontalTextPosition(SwingConstants.CENTER);
    tasksRefreshButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    tasksToolBar.add(tasksRefreshButton);

    tasksPingButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_ping.gif")));
    tasksPingButton.setToolTipText("Ping database");
    tasksPingButton.setFocusable(false);
    tasksPingButton.setHorizontalTextPosition(SwingConstants.CENTER);
    tasksPingButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    tasksToolBar.add(tasksPingButton);

    // Create, edit and delete are enabled and disabled by the displayer.
    tasksCreateButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_opctrl_new.gif")));
    tasksCreateButton.setToolTipText("Create a new scheduled task");
    tasksCreateButton.setFocusable(false);
    tasksCreateButton.setHorizontalTextPosition(SwingConstants.CENTER);
    tasksCreateButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    tasksToolBar.add(tasksCreateButton);

    tasksEditButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_opctrl_upd.gif")));
    tasksEditButton.setToolTipText("Edit selected scheduled task");
    tasksEditButton.setFocusable(false);
    tasksEditButton.setHorizontalTextPosition(SwingConstants.CENTER);
    tasksEditButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    tasksToolBar.add(tasksEditButton);

    tasksDeleteButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_opctrl_del.gif")));
    tasksDeleteButton.setToolTipText("Delete selected scheduled task");
    tasksDeleteButton.setFocusable(false);
    tasksDeleteButton.setHorizontalTextPosition(SwingConstants.CENTER);
    tasksDeleteButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    tasksToolBar.add(tasksDeleteButton);

    // The toolbar sits in row 0, and weightx 1 with fill BOTH stretches it across the full panel
    // width.
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    gridBagConstraints1.weightx = 1.0;
    tasksToolbarPanel.add(tasksToolBar, gridBagConstraints1);

    // The separator colour is taken from the look-and-feel defaults, so the line under the toolbar
    // follows the current theme.
    jSeparator1.setForeground(UIManager.getDefaults().getColor("Separator.shadow"));
    GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.gridx = 0;
    gridBagConstraints2.gridy = 1;
    // Row 1 holds the separator. HORIZONTAL fill makes it as wide as the toolbar, while its height
    // stays at its preferred thickness.
    gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints2.anchor = GridBagConstraints.WEST;
    tasksToolbarPanel.add(jSeparator1, gridBagConstraints2);

    add(tasksToolbarPanel, BorderLayout.NORTH);

    scheduledTasksPanel.setLayout(new GridBagLayout());

    // The displayer replaces the text with the database name and the icon with the running or
    // stopped state of the server manager.
    sTasksTitleLabel.setFont(new Font("Dialog", Font.BOLD, 18));
    sTasksTitleLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/ipl_dba_task_up.gif")));
    sTasksTitleLabel.setText("Scheduled Tasks");
    // Puts 15 pixels between the status icon and the database name text.
    sTasksTitleLabel.setIconTextGap(15);
    GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
    // In this panel every component has gridwidth REMAINDER, so the title, the caption and the
    // table each take a whole row and stack in one column.
    gridBagConstraints3.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints3.anchor = GridBagConstraints.WEST;
    gridBagConstraints3.weightx = 1.0;
    // The 10-pixel top and side insets give the title more room than the 5-pixel insets of the
    // rows below it.
    gridBagConstraints3.insets = new Insets(10, 10, 5, 10);
    scheduledTasksPanel.add(sTasksTitleLabel, gridBagConstraints3);

    sTasksLabel.setText("Scheduled tasks:");
    GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
    gridBagConstraints4.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints4.anchor = GridBagConstraints.WEST;
    // The caption has weight but no fill, so it keeps its preferred width and stays anchored to
    // the left of its cell.
    gridBagConstraints4.weightx = 1.0;
    gridBagConstraints4.insets = new Insets(5, 5, 0, 5);
    scheduledTasksPanel.add(sTasksLabel, gridBagConstraints4);

    // Column 0 holds the task name that the displayer reads back with getValueAt(row, 0); all
    // seven columns receive Strings.
    sTasksTable.setModel(new DefaultTableModel(new Object[][]{ },
                                               new String[]{
      "Task name", "Enabled", "Status", "Last run outcome",
      "Last run date", "Next run date", "Schedule"}) {

      // Every column reports String.class, so the table uses its default text renderer for every
      // cell.
      Class[] types = new Class[]{String.class,
      String.class, String.class, String.class,
      String.class, String.class, String.class};

      // With every flag false, no cell can be edited from the table. Rows can change only through
      // the model.
      boolean[] canEdit = new boolean[]{false, false,
      false, false, false, false, false};

      @Override
      public Class getColumnClass(int columnIndex) {
        // columnIndex must be 0 to 6. Both arrays and the header list have exactly seven entries.
        return types[columnIndex];
      }

      @Override
      public boolean isCellEditable(int rowIndex,
                                    int columnIndex) {
        // Returns false for every valid column, so double-clicking a row never opens an editor.
        return canEdit[columnIndex];
      }
    });
    sTasksTable.setPreferredSize(new Dimension(525, 20));
    sTasksScrollPane.setViewportView(sTasksTable);

    GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
    gridBagConstraints5.gridwidth = GridBagConstraints.REMAINDER;
    // With gridheight and gridwidth REMAINDER plus weightx and weighty 1 and fill BOTH, the
    // table's scroll pane absorbs all the extra width and height of the tab.
    gridBagConstraints5.gridheight = GridBagConstraints.REMAINDER;
    gridBagConstraints5.fill = GridBagConstraints.BOTH;
    gridBagConstraints5.weightx = 1.0;
    gridBagConstraints5.weighty = 1.0;
    gridBagConstraints5.insets = new Insets(5, 5, 5, 5);
    scheduledTasksPanel.add(sTasksScrollPane, gridBagConstraints5);

    tasksTabbedPane.addTab("General", scheduledTasksPanel);

    tasksLogPanel.setLayout(new GridBagLayout());

    // Log tab grid: column 0 holds the icon spanning rows 0 and 1, column 1 the labels, column 2
    // the filename and history values, column 3 the check box, and row 2 the text area across all
    // columns.
    tasksLogIconLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/ipl_log.gif")));
    GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
    gridBagConstraints6.gridx = 0;
    gridBagConstraints6.gridy = 0;
    gridBagConstraints6.gridheight = 2;
    gridBagConstraints6.insets = new Insets(20, 10, 0, 0);
    tasksLogPanel.add(tasksLogIconLabel, gridBagConstraints6);

    tasksLogNameLabel.setText("Filename:");
    GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
    gridBagConstraints7.gridx = 1;
    gridBagConstraints7.gridy = 0;
    // NORTHWEST keeps the "Filename:" label at the top-left of its cell, level with the top of the
    // icon beside it.
    gridBagConstraints7.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints7.insets = new Insets(20, 10, 0, 0);
    tasksLogPanel.add(tasksLogNameLabel, gridBagConstraints7);

    GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
    gridBagConstraints8.gridx = 2;
    gridBagConstraints8.gridy = 0;
    gridBagConstraints8.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints8.anchor = GridBagConstraints.WEST;
    gridBagConstraints8.insets = new Insets(20, 10, 0, 0);
    // The filename label starts empty; REMAINDER lets it use the rest of row 0 for long paths.
    tasksLogPanel.add(tasksLogFilenameLabel, gridBagConstraints8);

    tasksLogHistoryLabel.setText("History:");
    GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
    gridBagConstraints9.gridx = 1;
    gridBagConstraints9.gridy = 1;
    gridBagConstraints9.anchor = GridBagConstraints.WEST;
    gridBagConstraints9.insets = new Insets(10, 10, 0, 0);
    tasksLogPanel.add(tasksLogHistoryLabel, gridBagConstraints9);

    // The selected index is the log generation asked for: 0 is the current log, 1 the previous.
    tasksLogHistoryComboBox.setModel(new DefaultComboBoxModel<String>(new String[] { "current", "-1", "-2", "-3", "-4", "-5" }));
    // Setting both the minimum and the preferred size to 95 by 20 stops the layout from shrinking
    // the combo box when the tab is narrow.
    tasksLogHistoryComboBox.setMinimumSize(new Dimension(95, 20));
    tasksLogHistoryComboBox.setPreferredSize(new Dimension(95, 20));
    GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
    gridBagConstraints10.gridx = 2;
    gridBagConstraints10.gridy = 1;
    gridBagConstraints10.anchor = GridBagConstraints.WEST;
    gridBagConstraints10.insets = new Insets(10, 10, 0, 0);
    tasksLogPanel.add(tasksLogHistoryComboBox, gridBagConstraints10);

    // Auto scroll starts on. Nothing in this panel reads the flag; it only holds the state for
    // other code.
    tasksLogAutoScrollCheckBox.setSelected(true);
    tasksLogAutoScrollCheckBox.setText("Auto scroll down");
    GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
    gridBagConstraints11.gridx = 3;
    gridBagConstraints11.gridy = 1;
    gridBagConstraints11.anchor = GridBagConstraints.WEST;
    gridBagConstraints11.insets = new Insets(10, 10, 0, 0);
    tasksLogPanel.add(tasksLogAutoScrollCheckBox, gridBagConstraints11);

    // The 5-row, 20-column size is only a starting preference; the scroll pane's grid cell
    // stretches the area to fill the tab.
    tasksLogTextArea.setEditable(false);
    tasksLogTextArea.setColumns(20);
    tasksLogTextArea.setRows(5);
    tasksLogScrollPane.setViewportView(tasksLogTextArea);

    // The text area's scroll pane is the only component in this tab with weighty, so the rows
    // above it keep their preferred heights and every extra pixel of height goes to the log.
    GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
    gridBagConstraints12.gridx = 0;
    gridBagConstraints12.gridy = 2;
    gridBagConstraints12.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints12.fill = GridBagConstraints.BOTH;
    gridBagConstraints12.anchor = GridBagConstraints.WEST;
    gridBagConstraints12.weightx = 1.0;
    gridBagConstraints12.weighty = 1.0;
    gridBagConstraints12.insets = new Insets(10, 5, 5, 5);
    tasksLogPanel.add(tasksLogScrollPane, gridBagConstraints12);

    tasksTabbedPane.addTab("Log", tasksLogPanel);

    // The tabbed pane fills everything below the toolbar.
    add(tasksTabbedPane, BorderLayout.CENTER);
  }

  /**
   * Static but assigned by initComponents, so they refer to the components of the most recently
   * built panel.
   */
  public static JPanel tasksToolbarPanel;
  public static JToolbarButton tasksShowHideTreeButton;
  public static JToolbarButton tasksRefreshButton;
  public static JToolbarButton tasksPingButton;
  public static JToolbarButton tasksCreateButton;
  public static JToolbarButton tasksEditButton;
  public static JToolbarButton tasksDeleteButton;
  public static JTabbedPane tasksTabbedPane;
  public static JPanel scheduledTasksPanel;
  public static JLabel sTasksTitleLabel;
  public static JLabel sTasksLabel;
  /**
   * Other code fills and reads this table through the shared static reference rather than through
   * a panel instance.
   */
  public static JTable sTasksTable;
  public static JPanel tasksLogPanel;
  public static JLabel tasksLogFilenameLabel;
  public static JComboBox<String> tasksLogHistoryComboBox;
  public static JCheckBox tasksLogAutoScrollCheckBox;
  /**
   * Holds the log text; it is read-only for the user, so only code can change its content.
   */
  public static JTextArea tasksLogTextArea;
  private static final long serialVersionUID = 5120648737210945613L;
}
