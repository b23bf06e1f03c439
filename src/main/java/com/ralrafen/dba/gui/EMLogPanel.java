/*
 * Builds the log viewer panel: a toolbar strip at the top, with a logo on its right, and a tabbed
 * pane filling the rest. The two tabs, Server Log and Backup Log, have the same layout: an icon, a
 * filename label, a history combo box, an auto-scroll checkbox and a read-only text area. Most of
 * the components are stored in public static fields, so other code reaches them through the class,
 * not through a panel instance. No listeners are attached and no data is loaded here, so buttons,
 * combo boxes and text areas stay inert until something outside this class sets them up.
 */
package com.ralrafen.dba.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Swing panel whose whole layout is assembled once, in the constructor.
 */
public class EMLogPanel extends JPanel {

    private static final long serialVersionUID = -5140999250669503146L;
    /**
     * Static fields hold the most recently built panel's components; constructing a second
     * EMLogPanel reassigns every one of them and leaves the first panel's components unreachable
     * through the class.
     */
    public static JCheckBox backupLogAutoScrollCheckBox;
    public static JLabel backupLogFilenameLabel;
    public static JComboBox<String> backupLogHistoryComboBox;
    /**
     * Fixed captions and icons that nothing needs to change, so they stay private instance fields.
     */
    private JLabel backupLogHistoryLabel;
    private JLabel backupLogIconLabel;
    private JLabel backupLogNameLabel;
    public static JPanel backupLogPanel;
    public static JTextArea backupLogTextArea;
    public static JToolbarButton logPingButton;
    public static JToolbarButton logRefreshButton;
    public static JToolbarButton logShowHideTreeButton;
    public static JTabbedPane logTabbedPane;
    public static JPanel logToolbarPanel;
    public static JToolbarButton nextLogButton;
    public static JToolbarButton previousLogButton;
    public static JToolbarButton recycleLogButton;
    public static JCheckBox serverLogAutoScrollCheckBox;
    public static JLabel serverLogFilenameLabel;
    public static JComboBox<String> serverLogHistoryComboBox;
    private JLabel serverLogHistoryLabel;
    private JLabel serverLogIconLabel;
    private JLabel serverLogNameLabel;
    public static JPanel serverLogPanel;
    public static JTextArea serverLogTextArea;

    /**
     * Builds the complete component tree; the panel is ready to add to a container when the
     * constructor returns.
     */
    public EMLogPanel() {
        initComponents();
    }

    /**
     * All components are created first and configured afterwards; the toolbar, logo label,
     * separator and scroll panes are locals because nothing outside this method touches them.
     */
    private void initComponents() {

        logToolbarPanel = new JPanel();
        JToolBar logToolBar = new JToolBar();
        logShowHideTreeButton = new JToolbarButton();
        logRefreshButton = new JToolbarButton();
        logPingButton = new JToolbarButton();
        previousLogButton = new JToolbarButton();
        nextLogButton = new JToolbarButton();
        recycleLogButton = new JToolbarButton();
        JLabel logLbl = new JLabel();
        JSeparator logSeparator = new JSeparator();
        logTabbedPane = new JTabbedPane();
        serverLogPanel = new JPanel();
        serverLogIconLabel = new JLabel();
        serverLogNameLabel = new JLabel();
        serverLogFilenameLabel = new JLabel();
        serverLogHistoryLabel = new JLabel();
        serverLogHistoryComboBox = new JComboBox<>();
        serverLogAutoScrollCheckBox = new JCheckBox();
        JScrollPane serverLogScrollPane = new JScrollPane();
        serverLogTextArea = new JTextArea();
        backupLogPanel = new JPanel();
        backupLogIconLabel = new JLabel();
        backupLogNameLabel = new JLabel();
        backupLogFilenameLabel = new JLabel();
        backupLogHistoryLabel = new JLabel();
        backupLogHistoryComboBox = new JComboBox<>();
        backupLogAutoScrollCheckBox = new JCheckBox();
        JScrollPane backupLogScrollPane = new JScrollPane();
        backupLogTextArea = new JTextArea();

        // BorderLayout places the toolbar strip in NORTH and the tabbed pane in CENTER, so the
        // tabs receive all extra height.
        setLayout(new BorderLayout());

        // Two-column grid: row 0 holds the toolbar and the logo, row 1 holds a separator across
        // both columns.
        logToolbarPanel.setLayout(new GridBagLayout());

        // Keeps the toolbar fixed inside the strip, so the user cannot drag it out into its own
        // window.
        logToolBar.setFloatable(false);

        // The leading slash makes the icon path absolute on the classpath, independent of this
        // class's package.
        logShowHideTreeButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_showhide.gif"))); // NOI18N
        logShowHideTreeButton.setToolTipText("Show/Hide tree");
        // Not focusable, so clicking a toolbar button leaves keyboard focus where it was, for
        // instance in a text area.
        logShowHideTreeButton.setFocusable(false);
        // No text is set on these buttons, so the centered, below-the-icon text position matters
        // only if a caller adds text later.
        logShowHideTreeButton.setHorizontalTextPosition(SwingConstants.CENTER);
        logShowHideTreeButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        logToolBar.add(logShowHideTreeButton);

        logRefreshButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_refresh.gif"))); // NOI18N
        logRefreshButton.setToolTipText("Refresh log file");
        logRefreshButton.setFocusable(false);
        logRefreshButton.setHorizontalTextPosition(SwingConstants.CENTER);
        logRefreshButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        logToolBar.add(logRefreshButton);

        logPingButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_ping.gif"))); // NOI18N
        logPingButton.setToolTipText("Ping database");
        logPingButton.setFocusable(false);
        logPingButton.setHorizontalTextPosition(SwingConstants.CENTER);
        logPingButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        logToolBar.add(logPingButton);

        previousLogButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_all_prev.gif"))); // NOI18N
        previousLogButton.setToolTipText("Select previous log file");
        previousLogButton.setFocusable(false);
        previousLogButton.setHorizontalTextPosition(SwingConstants.CENTER);
        previousLogButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        logToolBar.add(previousLogButton);

        nextLogButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_all_next.gif"))); // NOI18N
        nextLogButton.setToolTipText("Select next log file");
        nextLogButton.setFocusable(false);
        nextLogButton.setHorizontalTextPosition(SwingConstants.CENTER);
        nextLogButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        logToolBar.add(nextLogButton);

        recycleLogButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_recycle.gif"))); // NOI18N
        recycleLogButton.setToolTipText("Recycle log file");
        recycleLogButton.setFocusable(false);
        recycleLogButton.setHorizontalTextPosition(SwingConstants.CENTER);
        recycleLogButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        logToolBar.add(recycleLogButton);

        // weightx 1.0 gives the toolbar all the extra width of the strip, which pushes the logo to
        // the right edge.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        logToolbarPanel.add(logToolBar, gridBagConstraints);

        // The logo label carries only an icon, centered horizontally and aligned to the bottom.
        logLbl.setHorizontalAlignment(SwingConstants.CENTER);
        logLbl.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/logo_matisse_160x38.gif"))); // NOI18N
        logLbl.setVerticalAlignment(SwingConstants.BOTTOM);
        logLbl.setHorizontalTextPosition(SwingConstants.CENTER);
        logLbl.setIconTextGap(0);
        logLbl.setMaximumSize(new Dimension(32767, 32767));
        logLbl.setVerticalTextPosition(SwingConstants.BOTTOM);
        // Column 1 has no weight, so the logo keeps its preferred width and is anchored to the
        // east side of its cell.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        logToolbarPanel.add(logLbl, gridBagConstraints);

        // Takes the separator color from the current look and feel's Separator.shadow key, not
        // from a fixed color.
        logSeparator.setForeground(UIManager.getDefaults().getColor("Separator.shadow"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // gridwidth 2 stretches the separator under both the toolbar and the logo, and HORIZONTAL
        // fill makes it span the full width.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        logToolbarPanel.add(logSeparator, gridBagConstraints);

        add(logToolbarPanel, BorderLayout.NORTH);

        // setName sets only the component name used in lookups by name; tab titles come from
        // addTab below.
        logTabbedPane.setName("dbTabbedPane");

        // Grid for one tab: column 0 holds the icon, column 1 the captions, column 2 the values,
        // column 3 the checkbox, and row 2 the text area across every column.
        serverLogPanel.setLayout(new GridBagLayout());

        serverLogIconLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/ipl_log.gif"))); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // gridheight 2 lets the icon span both the filename row and the history row.
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.insets = new Insets(20, 10, 0, 0);
        serverLogPanel.add(serverLogIconLabel, gridBagConstraints);

        serverLogNameLabel.setText("Filename:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        // NORTHWEST anchors the caption to the top of its cell; the backup tab uses WEST for the
        // same caption, which is the only difference in constraints between the two tabs.
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(20, 10, 0, 0);
        serverLogPanel.add(serverLogNameLabel, gridBagConstraints);

        serverLogFilenameLabel.setText("example.log");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        // REMAINDER lets the filename run to the last column, so a long name is not limited to
        // column 2's width.
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(20, 10, 0, 0);
        serverLogPanel.add(serverLogFilenameLabel, gridBagConstraints);

        serverLogHistoryLabel.setText("History:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(10, 10, 0, 0);
        serverLogPanel.add(serverLogHistoryLabel, gridBagConstraints);

        // Fixing both minimum and preferred size at 95 by 20 pixels keeps the combo box the same
        // width whether it is empty or filled.
        serverLogHistoryComboBox.setMinimumSize(new Dimension(95, 20));
        serverLogHistoryComboBox.setPreferredSize(new Dimension(95, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(10, 10, 0, 0);
        serverLogPanel.add(serverLogHistoryComboBox, gridBagConstraints);

        // Starts selected; nothing in this class reads it, so any scrolling behavior depends on
        // code that checks this box.
        serverLogAutoScrollCheckBox.setSelected(true);
        serverLogAutoScrollCheckBox.setText("Auto scroll down");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(10, 20, 0, 0);
        serverLogPanel.add(serverLogAutoScrollCheckBox, gridBagConstraints);

        // Read-only, so the displayed log text cannot be edited by the user.
        serverLogTextArea.setEditable(false);
        serverLogScrollPane.setViewportView(serverLogTextArea);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        // The text area row spans every column and has weight 1.0 both ways, so it takes all
        // leftover space while the rows above keep their preferred height.
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(10, 5, 5, 5);
        serverLogPanel.add(serverLogScrollPane, gridBagConstraints);

        // Server Log becomes tab index 0, because it is added before the backup tab.
        logTabbedPane.addTab("Server Log", serverLogPanel);

        // The backup tab repeats the server tab's grid cell for cell, with the insets, sizes and
        // weights described above.
        backupLogPanel.setLayout(new GridBagLayout());

        backupLogIconLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/ipl_log.gif"))); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.insets = new Insets(20, 10, 0, 0);
        backupLogPanel.add(backupLogIconLabel, gridBagConstraints);

        backupLogNameLabel.setText("Filename:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(20, 10, 0, 0);
        backupLogPanel.add(backupLogNameLabel, gridBagConstraints);

        // Initial caption only; like the server filename label, it is public so its text can be
        // replaced from elsewhere.
        backupLogFilenameLabel.setText("example_backup.log");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(20, 10, 0, 0);
        backupLogPanel.add(backupLogFilenameLabel, gridBagConstraints);

        backupLogHistoryLabel.setText("History:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(10, 10, 0, 0);
        backupLogPanel.add(backupLogHistoryLabel, gridBagConstraints);

        backupLogHistoryComboBox.setMinimumSize(new Dimension(95, 20));
        backupLogHistoryComboBox.setPreferredSize(new Dimension(95, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(10, 10, 0, 0);
        backupLogPanel.add(backupLogHistoryComboBox, gridBagConstraints);

        // Selected by default, like the server tab's checkbox, and likewise not read anywhere in
        // this class.
        backupLogAutoScrollCheckBox.setSelected(true);
        backupLogAutoScrollCheckBox.setText("Auto scroll down");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(10, 20, 0, 0);
        backupLogPanel.add(backupLogAutoScrollCheckBox, gridBagConstraints);

        // Read-only in the same way as the server log area.
        backupLogTextArea.setEditable(false);
        backupLogScrollPane.setViewportView(backupLogTextArea);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(10, 5, 5, 5);
        backupLogPanel.add(backupLogScrollPane, gridBagConstraints);

        // Backup Log is added second and therefore becomes tab index 1.
        logTabbedPane.addTab("Backup Log", backupLogPanel);

        // Added last, in CENTER, after both tabs exist, so the pane appears with both tabs already
        // in place.
        add(logTabbedPane, BorderLayout.CENTER);
    }

}
