/*
 * Builds a Swing panel that shows a port monitor listener's status in two tabs, under a strip
 * holding three toolbar buttons and a logo. The constructor calls initComponents once. That method
 * creates every widget, puts the toolbar strip in the NORTH region of a BorderLayout and puts the
 * tabbed pane in CENTER. The General tab shows a state banner, two transport rows and a read-only
 * text area titled Registered Databases. The Log tab shows a filename, a history selector, an
 * auto-scroll box and a log text area. Most widgets sit in public static fields, so other code can
 * reach them without a panel reference, and each new panel replaces them with its own widgets.
 */
package com.ralrafen.dba.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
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
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * A JPanel subclass, so the whole view can be added to any container as one component. Its only
 * behaviour is building its children.
 */
public class EMPmListenerPanel extends JPanel {
    private static final long serialVersionUID = -5922955127400376817L;

    /**
     * Private fields hold captions and scroll panes that only initComponents touches. The widgets
     * whose content or state can change are public static instead.
     */
    private JLabel pmListenerLogHistoryLabel;

    private JScrollPane pmListenerRegisteredDBScrollPanel;

    private JLabel pmListenerLogIconLabel;

    private JLabel pmListenerLogNameLabel;

    private JScrollPane pmListenerLogHistoryScrollPane;

    /**
     * Static, so all instances share one set of references. Building a second panel points these
     * fields at its new widgets, and the first panel's widgets can no longer be reached through
     * them.
     */
    public static JLabel pmListenerAddressTextLabel;

    public static JPanel pmListenerGeneralPanel;

    public static JLabel pmListenerIconStateLabel;

    public static JCheckBox pmListenerLogAutoScrollCheckBox;

    public static JLabel pmListenerLogFilenameLabel;

    /**
     * Typed to String to match the DefaultComboBoxModel<String> that initComponents installs.
     */
    public static JComboBox<String> pmListenerLogHistoryComboBox;

    public static JTextArea pmListenerLogHistoryTextArea;

    public static JPanel pmListenerLogPanel;

    public static JToolbarButton pmListenerPingButton;

    public static JToolbarButton pmListenerRefreshButton;

    public static JTextArea pmListenerRegisteredDBTextArea;

    public static JToolbarButton pmListenerShowHideTreeButton;

    public static JLabel pmListenerStateLabel;

    public static JTabbedPane pmListenerTabbedPane;

    public static JPanel pmListenerToolbarPanel;

    public static JLabel pmListenerTrafficLightLabel;

    public static JLabel pmListenerTransportTextLabel;

    /** Creates new form EMPmListenerPanel */
    public EMPmListenerPanel() {
        // The panel has no children until this call returns, and the static fields stay null until
        // then.
        initComponents();
    }

    /**
     * Creates every widget first, then configures and adds them in order: toolbar strip, General
     * tab, Log tab, and last the tabbed pane. Tabs take the order of the addTab calls, so General
     * is index 0 and Log is index 1. Every static field is reassigned here, on whatever thread
     * runs the constructor.
     */
    private void initComponents() {
        pmListenerToolbarPanel = new JPanel();
        JToolBar jToolBar1 = new JToolBar();
        pmListenerShowHideTreeButton = new JToolbarButton();
        pmListenerRefreshButton = new JToolbarButton();
        pmListenerPingButton = new JToolbarButton();
        JLabel jLabel1 = new JLabel();
        JSeparator jSeparator1 = new JSeparator();
        pmListenerTabbedPane = new JTabbedPane();
        pmListenerGeneralPanel = new JPanel();
        JPanel jPanel3 = new JPanel();
        pmListenerIconStateLabel = new JLabel();
        pmListenerStateLabel = new JLabel();
        pmListenerTrafficLightLabel = new JLabel();
        JLabel jLabel2 = new JLabel();
        pmListenerTransportTextLabel = new JLabel();
        JLabel jLabel3 = new JLabel();
        pmListenerAddressTextLabel = new JLabel();
        JPanel jPanel1 = new JPanel();
        pmListenerRegisteredDBScrollPanel = new JScrollPane();
        pmListenerRegisteredDBTextArea = new JTextArea();
        pmListenerLogPanel = new JPanel();
        pmListenerLogIconLabel = new JLabel();
        pmListenerLogNameLabel = new JLabel();
        pmListenerLogFilenameLabel = new JLabel();
        pmListenerLogHistoryLabel = new JLabel();
        pmListenerLogHistoryComboBox = new JComboBox<String>();
        pmListenerLogAutoScrollCheckBox = new JCheckBox();
        pmListenerLogHistoryScrollPane = new JScrollPane();
        pmListenerLogHistoryTextArea = new JTextArea();

        // NORTH keeps the toolbar strip at its preferred height, and CENTER gives all remaining
        // space to the tabbed pane.
        setLayout(new BorderLayout());

        pmListenerToolbarPanel.setLayout(new GridBagLayout());

        // A non-floatable toolbar cannot be dragged out of the strip, so the grid layout below
        // always holds it.
        jToolBar1.setFloatable(false);

        // The leading slash makes getResource search from the classpath root. If the gif is
        // missing, getResource returns null and the ImageIcon constructor throws, so the panel
        // cannot be built.
        pmListenerShowHideTreeButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_showhide.gif")));
        pmListenerShowHideTreeButton.setToolTipText("Show/Hide tree");
        // Not focusable, so a click leaves keyboard focus where it was. The two text-position
        // calls after this only take effect if the button is later given text.
        pmListenerShowHideTreeButton.setFocusable(false);
        pmListenerShowHideTreeButton.setHorizontalTextPosition(SwingConstants.CENTER);
        pmListenerShowHideTreeButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        jToolBar1.add(pmListenerShowHideTreeButton);

        pmListenerRefreshButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_refresh.gif")));
        pmListenerRefreshButton.setToolTipText("Refresh port monitor information");
        pmListenerRefreshButton.setFocusable(false);
        pmListenerRefreshButton.setHorizontalTextPosition(SwingConstants.CENTER);
        pmListenerRefreshButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        jToolBar1.add(pmListenerRefreshButton);

        pmListenerPingButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_ping.gif")));
        pmListenerPingButton.setToolTipText("Ping port monitor");
        pmListenerPingButton.setFocusable(false);
        pmListenerPingButton.setHorizontalTextPosition(SwingConstants.CENTER);
        pmListenerPingButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        jToolBar1.add(pmListenerPingButton);

        // Cell (0,0) with weightx 1 and fill BOTH, so the toolbar stretches over all extra width
        // and pushes the logo to the right edge.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0;
        pmListenerToolbarPanel.add(jToolBar1, gridBagConstraints1);

        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/logo_matisse_160x38.gif")));
        jLabel1.setVerticalAlignment(SwingConstants.BOTTOM);
        jLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabel1.setIconTextGap(0);
        // 32767 equals Short.MAX_VALUE, which leaves the maximum size effectively unbounded.
        jLabel1.setMaximumSize(new Dimension(32767, 32767));
        jLabel1.setVerticalTextPosition(SwingConstants.BOTTOM);
        // The logo has no weight and is anchored EAST, so it keeps its preferred size against the
        // right side.
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 1;
        gridBagConstraints3.anchor = GridBagConstraints.EAST;
        pmListenerToolbarPanel.add(jLabel1, gridBagConstraints3);

        // The colour comes from the look-and-feel defaults under "Separator.shadow", so the line
        // follows the active theme.
        jSeparator1.setForeground(UIManager.getDefaults().getColor("Separator.shadow"));
        // Row 1 spans both columns with horizontal fill, so the separator runs under both the
        // toolbar and the logo.
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.gridwidth = 2;
        gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.anchor = GridBagConstraints.WEST;
        pmListenerToolbarPanel.add(jSeparator1, gridBagConstraints4);

        add(pmListenerToolbarPanel, BorderLayout.NORTH);

        // A component name lets code find this pane with getName instead of through the field.
        pmListenerTabbedPane.setName("listenerTabbedPane");
        pmListenerGeneralPanel.setLayout(new GridBagLayout());

        // Its three labels use the default RELATIVE gridx, so they are added left to right in one
        // row: state icon, state text, traffic light. Only the text has weightx 1, so it takes the
        // spare width while the two icons stay pinned NORTHWEST and NORTHEAST.
        jPanel3.setLayout(new GridBagLayout());

        pmListenerIconStateLabel.setHorizontalAlignment(SwingConstants.LEFT);
        pmListenerIconStateLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/ipl_listener_pm_up.gif")));
        GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
        gridBagConstraints22.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints22.weighty = 1.0;
        jPanel3.add(pmListenerIconStateLabel, gridBagConstraints22);

        // Style 1 is Font.BOLD, at 18 points.
        pmListenerStateLabel.setFont(new Font("Dialog", 1, 18));
        pmListenerStateLabel.setHorizontalAlignment(SwingConstants.CENTER);
        pmListenerStateLabel.setText("Portmon is running");
        pmListenerStateLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
        gridBagConstraints23.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints23.weightx = 1.0;
        gridBagConstraints23.weighty = 1.0;
        jPanel3.add(pmListenerStateLabel, gridBagConstraints23);

        pmListenerTrafficLightLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        pmListenerTrafficLightLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/ipl_traffic_g.gif")));
        GridBagConstraints gridBagConstraints24 = new GridBagConstraints();
        gridBagConstraints24.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints24.weighty = 1.0;
        jPanel3.add(pmListenerTrafficLightLabel, gridBagConstraints24);

        // gridx and gridy are left RELATIVE, so the banner takes the first cell (0,0). gridwidth 2
        // spans both the caption and value columns. The insets are top 20, left 20, bottom 10,
        // right 20.
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridwidth = 2;
        gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.anchor = GridBagConstraints.NORTH;
        gridBagConstraints5.weightx = 1.0;
        Insets insets4 = new Insets(20, 20, 10, 20);
        gridBagConstraints5.insets = insets4;
        pmListenerGeneralPanel.add(jPanel3, gridBagConstraints5);

        jLabel2.setText("Transport type:");
        // Rows 1 and 2 pair a caption in column 0 with its value in column 1. Column 0 is as wide
        // as the wider caption, so both values start at the same x.
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 1;
        gridBagConstraints6.anchor = GridBagConstraints.WEST;
        Insets insets5 = new Insets(10, 10, 0, 0);
        gridBagConstraints6.insets = insets5;
        pmListenerGeneralPanel.add(jLabel2, gridBagConstraints6);

        // Initial text only. Other code can replace it through the static field.
        pmListenerTransportTextLabel.setText("7421");
        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 1;
        gridBagConstraints7.gridy = 1;
        gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints7.anchor = GridBagConstraints.WEST;
        Insets insets6 = new Insets(10, 10, 0, 0);
        gridBagConstraints7.insets = insets6;
        pmListenerGeneralPanel.add(pmListenerTransportTextLabel, gridBagConstraints7);

        jLabel3.setText("Transport address:");
        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 0;
        gridBagConstraints8.gridy = 2;
        gridBagConstraints8.anchor = GridBagConstraints.WEST;
        Insets insets7 = new Insets(10, 10, 0, 0);
        gridBagConstraints8.insets = insets7;
        pmListenerGeneralPanel.add(jLabel3, gridBagConstraints8);

        pmListenerAddressTextLabel.setText("/tmp/mtportmon_local.socket");
        GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.gridx = 1;
        gridBagConstraints9.gridy = 2;
        gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints9.anchor = GridBagConstraints.WEST;
        Insets insets8 = new Insets(10, 10, 0, 0);
        gridBagConstraints9.insets = insets8;
        pmListenerGeneralPanel.add(pmListenerAddressTextLabel, gridBagConstraints9);

        // An etched titled border frames the area, and its inner GridBagLayout lets the single
        // scroll pane fill it.
        jPanel1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Registered Databases"));
        jPanel1.setLayout(new GridBagLayout());

        // ALWAYS reserves the scrollbar's width even when the text fits, so the content width does
        // not jump as lines are added.
        pmListenerRegisteredDBScrollPanel.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        // Read-only, so setText is the only way the text changes.
        pmListenerRegisteredDBTextArea.setEditable(false);
        pmListenerRegisteredDBScrollPanel.setViewportView(pmListenerRegisteredDBTextArea);

        GridBagConstraints gridBagConstraints25 = new GridBagConstraints();
        gridBagConstraints25.fill = GridBagConstraints.BOTH;
        gridBagConstraints25.anchor = GridBagConstraints.NORTH;
        gridBagConstraints25.weightx = 1.0;
        gridBagConstraints25.weighty = 1.0;
        jPanel1.add(pmListenerRegisteredDBScrollPanel, gridBagConstraints25);

        // Row 3 spans both columns and is the only General component with weighty. Extra height
        // goes here, and rows 0 to 2 keep their preferred heights at the top.
        GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.gridx = 0;
        gridBagConstraints10.gridy = 3;
        gridBagConstraints10.gridwidth = 2;
        gridBagConstraints10.fill = GridBagConstraints.BOTH;
        gridBagConstraints10.weightx = 1.0;
        gridBagConstraints10.weighty = 1.0;
        Insets insets9 = new Insets(10, 5, 5, 5);
        gridBagConstraints10.insets = insets9;
        pmListenerGeneralPanel.add(jPanel1, gridBagConstraints10);

        pmListenerTabbedPane.addTab("General", pmListenerGeneralPanel);

        pmListenerLogPanel.setLayout(new GridBagLayout());

        // gridheight 2 sets the icon beside both the Filename row and the History row. The default
        // CENTER anchor centres it vertically across them.
        pmListenerLogIconLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/ipl_log.gif")));
        GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
        gridBagConstraints12.gridx = 0;
        gridBagConstraints12.gridy = 0;
        gridBagConstraints12.gridheight = 2;
        Insets insets10 = new Insets(20, 10, 0, 0);
        gridBagConstraints12.insets = insets10;
        pmListenerLogPanel.add(pmListenerLogIconLabel, gridBagConstraints12);

        pmListenerLogNameLabel.setText("Filename:");
        GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
        gridBagConstraints13.gridx = 1;
        gridBagConstraints13.gridy = 0;
        gridBagConstraints13.anchor = GridBagConstraints.NORTHWEST;
        Insets insets11 = new Insets(20, 10, 0, 0);
        gridBagConstraints13.insets = insets11;
        pmListenerLogPanel.add(pmListenerLogNameLabel, gridBagConstraints13);

        // REMAINDER makes the filename the last cell of row 0, so it takes every column to the
        // right of the caption.
        pmListenerLogFilenameLabel.setText("srvmgr-demim-7124.log");
        GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
        gridBagConstraints14.gridx = 2;
        gridBagConstraints14.gridy = 0;
        gridBagConstraints14.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints14.anchor = GridBagConstraints.WEST;
        Insets insets12 = new Insets(20, 10, 0, 0);
        gridBagConstraints14.insets = insets12;
        pmListenerLogPanel.add(pmListenerLogFilenameLabel, gridBagConstraints14);

        pmListenerLogHistoryLabel.setText("History:");
        GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
        gridBagConstraints15.gridx = 1;
        gridBagConstraints15.gridy = 1;
        gridBagConstraints15.anchor = GridBagConstraints.WEST;
        Insets insets13 = new Insets(10, 10, 0, 0);
        gridBagConstraints15.insets = insets13;
        pmListenerLogPanel.add(pmListenerLogHistoryLabel, gridBagConstraints15);

        // Six entries. DefaultComboBoxModel selects the first one, so "current" is shown at first.
        // Index i above 0 holds the string "-i", so index 3 holds "-3".
        pmListenerLogHistoryComboBox.setModel(new DefaultComboBoxModel<String>(new String[] { "current", "-1", "-2", "-3", "-4", "-5" }));
        // Minimum and preferred size are both 95x20. GridBagLayout falls back to the minimum when
        // space is short, so with equal values the box keeps that size however long its items are.
        pmListenerLogHistoryComboBox.setMinimumSize(new Dimension(95, 20));
        pmListenerLogHistoryComboBox.setPreferredSize(new Dimension(95, 20));
        GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
        gridBagConstraints16.gridx = 2;
        gridBagConstraints16.gridy = 1;
        gridBagConstraints16.anchor = GridBagConstraints.WEST;
        Insets insets14 = new Insets(10, 10, 0, 0);
        gridBagConstraints16.insets = insets14;
        pmListenerLogPanel.add(pmListenerLogHistoryComboBox, gridBagConstraints16);

        pmListenerLogAutoScrollCheckBox.setText("Auto scroll down");
        GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
        gridBagConstraints17.gridx = 3;
        gridBagConstraints17.gridy = 1;
        gridBagConstraints17.anchor = GridBagConstraints.WEST;
        Insets insets15 = new Insets(10, 10, 0, 0);
        gridBagConstraints17.insets = insets15;
        pmListenerLogPanel.add(pmListenerLogAutoScrollCheckBox, gridBagConstraints17);

        // 20 columns and 5 rows only set the preferred size. The scroll pane below fills its cell,
        // so the real size follows the panel.
        pmListenerLogHistoryTextArea.setColumns(20);
        pmListenerLogHistoryTextArea.setRows(5);
        pmListenerLogHistoryScrollPane.setViewportView(pmListenerLogHistoryTextArea);

        // Row 2 spans every column and is the only Log component with weights. All resizing goes
        // to the log view, and rows 0 and 1 stay at preferred height.
        GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
        gridBagConstraints18.gridx = 0;
        gridBagConstraints18.gridy = 2;
        gridBagConstraints18.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints18.fill = GridBagConstraints.BOTH;
        gridBagConstraints18.anchor = GridBagConstraints.WEST;
        gridBagConstraints18.weightx = 1.0;
        gridBagConstraints18.weighty = 1.0;
        Insets insets16 = new Insets(10, 5, 5, 5);
        gridBagConstraints18.insets = insets16;
        pmListenerLogPanel.add(pmListenerLogHistoryScrollPane, gridBagConstraints18);

        pmListenerTabbedPane.addTab("Log", pmListenerLogPanel);

        // Added after both tabs are built, so the pane holds General and Log when it enters the
        // CENTER region.
        add(pmListenerTabbedPane, BorderLayout.CENTER);
    }
}
