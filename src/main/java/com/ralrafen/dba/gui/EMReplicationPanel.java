/*
 * Builds a Swing panel that shows replication status for a master and a replica database, with a
 * toolbar above a tabbed area. The constructor runs initComponents once; it creates every
 * component, sets icons and texts, and nests the panels with BorderLayout, GridBagLayout and
 * GridLayout. Buttons, value labels and container panels are held in public static fields, so
 * outside code can reach them without a reference to the panel. No listeners are attached here, so
 * the buttons do nothing until outside code wires them up. The caption labels stay private because
 * their text never changes after construction.
 */
package com.ralrafen.dba.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.UIManager;

/**
 * A BorderLayout panel with the toolbar strip in NORTH and a tabbed pane in CENTER; the tabbed
 * pane's only tab, "General", holds a state banner and the Master and Replica boxes stacked
 * vertically.
 */
public class EMReplicationPanel extends JPanel {

  private static final long serialVersionUID = 8212949663923179426L;

  /**
   * Each public static field is reassigned on every construction, so if two panels are built, the
   * statics point at the second panel's components and the first panel can no longer be updated
   * through them.
   */
  public static JToolbarButton replicationDisestablishButton;

  public static JToolbarButton replicationEstablishButton;

  public static JPanel replicationGeneralPanel;

  public static JLabel replicationIconStateLabel;

  /**
   * Instance fields hold only containers and fixed caption labels that outside code has no need to
   * change.
   */
  private JPanel replicationMasterLeftPanel;

  private JLabel replicationMasterLtimeLabel;

  public static JLabel replicationMasterLtimeText;

  private JLabel replicationMasterModeLabel;

  public static JLabel replicationMasterModeText;

  private JLabel replicationMasterNameLabel;

  public static JLabel replicationMasterNameText;

  private JLabel replicationMasterStartDateLabel;

  public static JLabel replicationMasterStartDateText;

  private JLabel replicationMasterStatusLabel;

  public static JLabel replicationMasterStatusText;

  private JLabel replicationMasterTMStateLabel;

  public static JLabel replicationMasterTMStateText;

  private JLabel replicationMasterTranPendingCountLabel;

  public static JLabel replicationMasterTranPendingCountText;

  private JLabel replicationMasterUptimeLabel;

  public static JLabel replicationMasterUptimeText;

  public static JToolbarButton replicationPingButton;

  public static JToolbarButton replicationRefreshButton;

  private JPanel replicationReplicaLeftPanel;

  private JLabel replicationReplicaLtimeLabel;

  public static JLabel replicationReplicaLtimeText;

  private JLabel replicationReplicaNameLabel;

  public static JLabel replicationReplicaNameText;

  private JLabel replicationReplicaStartDateLabel;

  public static JLabel replicationReplicaStartDateText;

  private JLabel replicationReplicaStatusLabel;

  public static JLabel replicationReplicaStatusText;

  private JLabel replicationReplicaTMStateLabel;

  public static JLabel replicationReplicaTMStateText;

  private JLabel replicationReplicaUptimeLabel;

  public static JLabel replicationReplicaUptimeText;

  public static JToolbarButton replicationShowHideTreeButton;

  public static JLabel replicationStateText;

  public static JTabbedPane replicationTabbedPane;

  public static JPanel replicationToolbarPanel;

  public static JLabel replicationTrafficLightLabel;

  /**
   * All building happens in the constructor, so every static field stays null until the first
   * panel is created.
   */
  public EMReplicationPanel() {
    initComponents();
  }

  /**
   * Creates every component first and configures it afterwards, so a later step can add any
   * component to any container. Within each GridLayout grid the order of the add calls matters,
   * because cells fill row by row.
   */
  private void initComponents() {
    replicationToolbarPanel = new JPanel();
    JToolBar replicationToolbar = new JToolBar();
    replicationShowHideTreeButton = new JToolbarButton();
    replicationRefreshButton = new JToolbarButton();
    replicationPingButton = new JToolbarButton();
    replicationEstablishButton = new JToolbarButton();
    replicationDisestablishButton = new JToolbarButton();
    JLabel replicationLogoLabel = new JLabel();
    JSeparator replicationSeparator = new JSeparator();
    replicationTabbedPane = new JTabbedPane();
    replicationGeneralPanel = new JPanel();
    JPanel replicationStatePanel = new JPanel();
    replicationIconStateLabel = new JLabel();
    replicationStateText = new JLabel();
    replicationTrafficLightLabel = new JLabel();
    JPanel replicationMasterPanel = new JPanel();
    this.replicationMasterLeftPanel = new JPanel();
    this.replicationMasterNameLabel = new JLabel();
    replicationMasterNameText = new JLabel();
    this.replicationMasterStartDateLabel = new JLabel();
    replicationMasterStartDateText = new JLabel();
    this.replicationMasterUptimeLabel = new JLabel();
    replicationMasterUptimeText = new JLabel();
    this.replicationMasterStatusLabel = new JLabel();
    replicationMasterStatusText = new JLabel();
    this.replicationMasterLtimeLabel = new JLabel();
    replicationMasterLtimeText = new JLabel();
    this.replicationMasterTMStateLabel = new JLabel();
    replicationMasterTMStateText = new JLabel();
    this.replicationMasterTranPendingCountLabel = new JLabel();
    replicationMasterTranPendingCountText = new JLabel();
    this.replicationMasterModeLabel = new JLabel();
    replicationMasterModeText = new JLabel();
    JPanel replicationReplicaRightPanel = new JPanel();
    this.replicationReplicaLeftPanel = new JPanel();
    this.replicationReplicaNameLabel = new JLabel();
    replicationReplicaNameText = new JLabel();
    this.replicationReplicaStartDateLabel = new JLabel();
    replicationReplicaStartDateText = new JLabel();
    this.replicationReplicaUptimeLabel = new JLabel();
    replicationReplicaUptimeText = new JLabel();
    this.replicationReplicaStatusLabel = new JLabel();
    replicationReplicaStatusText = new JLabel();
    this.replicationReplicaLtimeLabel = new JLabel();
    replicationReplicaLtimeText = new JLabel();
    this.replicationReplicaTMStateLabel = new JLabel();
    replicationReplicaTMStateText = new JLabel();

    // BorderLayout takes the string constraints "North" and "Center" used for the two add calls at
    // the end of this method.
    setLayout(new BorderLayout());

    replicationToolbarPanel.setLayout(new GridBagLayout());

    // A non-floatable toolbar cannot be dragged out of the panel, so the toolbar strip keeps its
    // GridBag cell.
    replicationToolbar.setFloatable(false);
    // getResource returns null if the image is not on the classpath, and new ImageIcon with a null
    // URL then throws a NullPointerException, which aborts the constructor. The same holds for
    // every icon loaded below.
    replicationShowHideTreeButton.setIcon(new ImageIcon(getClass().getResource(
        "/com/ralrafen/dba/gui/icons/imb_showhide.gif")));
    replicationShowHideTreeButton.setToolTipText("Show/Hide tree");
    replicationShowHideTreeButton.setFocusable(false);
    // 0 and 3 are SwingConstants CENTER and BOTTOM, which would place any button text centred
    // below the icon. The same pair is repeated for each toolbar button.
    replicationShowHideTreeButton.setHorizontalTextPosition(0);
    replicationShowHideTreeButton.setVerticalTextPosition(3);
    replicationToolbar.add(replicationShowHideTreeButton);

    replicationRefreshButton.setIcon(new ImageIcon(getClass().getResource(
        "/com/ralrafen/dba/gui/icons/imb_refresh.gif")));
    replicationRefreshButton.setToolTipText("Refresh replication information");
    replicationRefreshButton.setFocusable(false);
    replicationRefreshButton.setHorizontalTextPosition(0);
    replicationRefreshButton.setVerticalTextPosition(3);
    replicationToolbar.add(replicationRefreshButton);

    replicationPingButton.setIcon(new ImageIcon(getClass().getResource(
        "/com/ralrafen/dba/gui/icons/imb_ping.gif")));
    replicationPingButton.setToolTipText("Ping master and replica databases");
    replicationPingButton.setFocusable(false);
    replicationPingButton.setHorizontalTextPosition(0);
    replicationPingButton.setVerticalTextPosition(3);
    replicationToolbar.add(replicationPingButton);

    replicationEstablishButton.setIcon(new ImageIcon(getClass().getResource(
        "/com/ralrafen/dba/gui/icons/imb_replica_on.gif")));
    replicationEstablishButton.setToolTipText("Establish replication");
    replicationEstablishButton.setFocusable(false);
    replicationEstablishButton.setHorizontalTextPosition(0);
    replicationEstablishButton.setVerticalTextPosition(3);
    replicationToolbar.add(replicationEstablishButton);

    replicationDisestablishButton.setIcon(new ImageIcon(getClass().getResource(
        "/com/ralrafen/dba/gui/icons/imb_replica_off.gif")));
    replicationDisestablishButton.setToolTipText("Disestablish replication");
    replicationDisestablishButton.setFocusable(false);
    replicationDisestablishButton.setHorizontalTextPosition(0);
    replicationDisestablishButton.setVerticalTextPosition(3);
    replicationToolbar.add(replicationDisestablishButton);

    // Toolbar cell at column 0, row 0. fill 1 is BOTH and anchor 17 is WEST. weightx 1.0 gives all
    // extra width to this cell, so the toolbar grows and the logo keeps its preferred size.
    GridBagConstraints gridConstraints = new GridBagConstraints();
    gridConstraints.gridx = 0;
    gridConstraints.gridy = 0;
    gridConstraints.fill = 1;
    gridConstraints.anchor = 17;
    gridConstraints.weightx = 1.0D;
    replicationToolbarPanel.add(replicationToolbar, gridConstraints);

    // 0 is CENTER for the icon's horizontal alignment; 3 for vertical alignment and text position
    // is BOTTOM.
    replicationLogoLabel.setHorizontalAlignment(0);
    replicationLogoLabel.setIcon(new ImageIcon(getClass().getResource(
        "/com/ralrafen/dba/gui/icons/logo_matisse_160x38.gif")));
    replicationLogoLabel.setVerticalAlignment(3);
    replicationLogoLabel.setHorizontalTextPosition(0);
    replicationLogoLabel.setIconTextGap(0);
    replicationLogoLabel.setMaximumSize(new Dimension(32767, 32767));
    replicationLogoLabel.setVerticalTextPosition(3);
    // Each cell gets a fresh GridBagConstraints, so no field from the toolbar cell carries over.
    // Anchor 13 is EAST, which pins the logo to the right edge of column 1.
    gridConstraints = new GridBagConstraints();
    gridConstraints.gridx = 1;
    gridConstraints.anchor = 13;
    replicationToolbarPanel.add(replicationLogoLabel, gridConstraints);

    // UIDefaults.getColor returns null when the look and feel has no Color under this key; a null
    // foreground makes the separator inherit its parent's colour.
    replicationSeparator.setForeground(UIManager.getDefaults().getColor(
        "Separator.shadow"));
    // Row 1 spans both columns (gridwidth 2). fill 2 is HORIZONTAL, so the line runs under both
    // the toolbar and the logo.
    gridConstraints = new GridBagConstraints();
    gridConstraints.gridx = 0;
    gridConstraints.gridy = 1;
    gridConstraints.gridwidth = 2;
    gridConstraints.fill = 2;
    gridConstraints.anchor = 17;
    replicationToolbarPanel.add(replicationSeparator, gridConstraints);

    add(replicationToolbarPanel, "North");

    // setName sets the name returned by getName(); it is not a tab title or any other visible
    // text.
    replicationTabbedPane.setName("dbTabbedPane");

    replicationGeneralPanel.setLayout(new GridBagLayout());

    replicationStatePanel.setLayout(new GridBagLayout());

    // 2 is LEFT alignment for the state icon.
    replicationIconStateLabel.setHorizontalAlignment(2);
    replicationIconStateLabel.setIcon(new ImageIcon(getClass().getResource(
        "/com/ralrafen/dba/gui/icons/ipl_db_replica_up.gif")));
    // Anchor 18 is NORTHWEST. With gridx and gridy left RELATIVE, the icon, the text and the
    // traffic light are placed left to right in one row.
    gridConstraints = new GridBagConstraints();
    gridConstraints.anchor = 18;
    gridConstraints.weighty = 1.0D;
    replicationStatePanel.add(replicationIconStateLabel, gridConstraints);

    // Style 1 is Font.BOLD at 18 points, so the banner stands out from the 12-row detail grids.
    replicationStateText.setFont(new Font("Dialog", 1, 18));
    replicationStateText.setHorizontalAlignment(0);
    replicationStateText.setText("Example is replicated");
    replicationStateText.setHorizontalTextPosition(0);
    // Only this cell has weightx 1.0, so all extra width goes to the text. On a wide panel that
    // pushes the icon to the left edge and the traffic light to the right. Anchor 11 is NORTH, and
    // the 11-pixel top inset lowers the text against the icons.
    gridConstraints = new GridBagConstraints();
    gridConstraints.fill = 2;
    gridConstraints.anchor = 11;
    gridConstraints.weightx = 1.0D;
    gridConstraints.weighty = 1.0D;
    gridConstraints.insets = new Insets(11, 0, 0, 0);
    replicationStatePanel.add(replicationStateText, gridConstraints);

    // 4 is RIGHT alignment for the traffic-light icon.
    replicationTrafficLightLabel.setHorizontalAlignment(4);
    replicationTrafficLightLabel.setIcon(new ImageIcon(getClass().getResource(
        "/com/ralrafen/dba/gui/icons/ipl_traffic_r.gif")));
    // Anchor 12 is NORTHEAST, which keeps the traffic light at the top right of its cell.
    gridConstraints = new GridBagConstraints();
    gridConstraints.anchor = 12;
    gridConstraints.weighty = 1.0D;
    replicationStatePanel.add(replicationTrafficLightLabel, gridConstraints);

    // gridwidth 0 is REMAINDER, so the state panel ends its row and the next child of the General
    // panel starts a new row. Because this is the only child with weighty set, it absorbs all
    // extra height.
    gridConstraints = new GridBagConstraints();
    gridConstraints.gridwidth = 0;
    gridConstraints.fill = 1;
    gridConstraints.anchor = 11;
    gridConstraints.weighty = 1.0D;
    gridConstraints.insets = new Insets(20, 20, 10, 20);
    replicationGeneralPanel.add(replicationStatePanel, gridConstraints);

    // The titled etched border draws the "Master" caption. The grid inside the border is wrapped
    // in a GridBag panel so its insets and fill can be set.
    replicationMasterPanel.setBorder(BorderFactory.createTitledBorder(
        BorderFactory.createEtchedBorder(), "Master"));
    replicationMasterPanel.setLayout(new GridBagLayout());

    // GridLayout(8, 2, 0, 8) makes 8 rows, no horizontal gap and an 8-pixel vertical gap. With the
    // row count fixed, GridLayout works out the columns from the component count: 16 components /
    // 8 rows = 2 columns. An extra pair without a change to 8 gives (18 + 7) / 8 = 3 columns and
    // breaks the label/value pairing.
    this.replicationMasterLeftPanel.setLayout(new GridLayout(8, 2, 0, 8));

    // Components go in as caption then value, so each row reads caption on the left and value on
    // the right. Swapping an add call moves a value into the caption column.
    this.replicationMasterNameLabel.setText("Name:");
    this.replicationMasterLeftPanel.add(this.replicationMasterNameLabel);

    replicationMasterNameText.setText("0");
    this.replicationMasterLeftPanel.add(replicationMasterNameText);

    this.replicationMasterStartDateLabel.setText("Start date:");
    this.replicationMasterLeftPanel.add(this.replicationMasterStartDateLabel);

    replicationMasterStartDateText.setText("0");
    this.replicationMasterLeftPanel.add(replicationMasterStartDateText);

    this.replicationMasterUptimeLabel.setText("Server uptime:");
    this.replicationMasterLeftPanel.add(this.replicationMasterUptimeLabel);

    replicationMasterUptimeText.setText("0");
    this.replicationMasterLeftPanel.add(replicationMasterUptimeText);

    this.replicationMasterStatusLabel.setText("Status:");
    this.replicationMasterLeftPanel.add(this.replicationMasterStatusLabel);

    replicationMasterStatusText.setText("connected");
    this.replicationMasterLeftPanel.add(replicationMasterStatusText);

    this.replicationMasterLtimeLabel.setText("Logical time:");
    this.replicationMasterLeftPanel.add(this.replicationMasterLtimeLabel);

    replicationMasterLtimeText.setText("0");
    this.replicationMasterLeftPanel.add(replicationMasterLtimeText);

    this.replicationMasterTMStateLabel.setText("TM state:");
    this.replicationMasterLeftPanel.add(this.replicationMasterTMStateLabel);

    replicationMasterTMStateText.setText("enabled");
    this.replicationMasterLeftPanel.add(replicationMasterTMStateText);

    this.replicationMasterTranPendingCountLabel.setText("Transaction pending:");
    this.replicationMasterLeftPanel
        .add(this.replicationMasterTranPendingCountLabel);

    replicationMasterTranPendingCountText.setText("0");
    this.replicationMasterLeftPanel.add(replicationMasterTranPendingCountText);

    this.replicationMasterModeLabel.setText("Mode:");
    this.replicationMasterLeftPanel.add(this.replicationMasterModeLabel);

    replicationMasterModeText.setText("no retry");
    this.replicationMasterLeftPanel.add(replicationMasterModeText);

    // fill BOTH with both weights at 1.0 lets the grid fill the bordered panel. The insets keep 3
    // pixels at the sides and 5 at the bottom.
    gridConstraints = new GridBagConstraints();
    gridConstraints.fill = 1;
    gridConstraints.weightx = 1.0D;
    gridConstraints.weighty = 1.0D;
    gridConstraints.insets = new Insets(0, 3, 5, 3);
    replicationMasterPanel.add(this.replicationMasterLeftPanel, gridConstraints);

    // REMAINDER puts the Master box on its own row. fill HORIZONTAL with weightx 1.0 stretches it
    // to the full width, and anchor 15 (SOUTH) holds it at the bottom of its cell.
    gridConstraints = new GridBagConstraints();
    gridConstraints.gridwidth = 0;
    gridConstraints.fill = 2;
    gridConstraints.anchor = 15;
    gridConstraints.weightx = 1.0D;
    gridConstraints.insets = new Insets(0, 5, 0, 5);
    replicationGeneralPanel.add(replicationMasterPanel, gridConstraints);

    // The Replica box repeats the Master layout, but it has no transaction-pending or mode rows.
    replicationReplicaRightPanel.setBorder(BorderFactory.createTitledBorder(
        BorderFactory.createEtchedBorder(), "Replica"));
    replicationReplicaRightPanel.setLayout(new GridBagLayout());

    // 6 rows for 6 caption/value pairs: 12 components / 6 rows = 2 columns. The row count must
    // change whenever a pair is added or removed.
    this.replicationReplicaLeftPanel.setLayout(new GridLayout(6, 2, 0, 8));

    this.replicationReplicaNameLabel.setText("Name:");
    this.replicationReplicaLeftPanel.add(this.replicationReplicaNameLabel);

    replicationReplicaNameText.setText("0");
    this.replicationReplicaLeftPanel.add(replicationReplicaNameText);

    this.replicationReplicaStartDateLabel.setText("Start date:");
    this.replicationReplicaLeftPanel.add(this.replicationReplicaStartDateLabel);

    replicationReplicaStartDateText.setText("0");
    this.replicationReplicaLeftPanel.add(replicationReplicaStartDateText);

    this.replicationReplicaUptimeLabel.setText("Server uptime:");
    this.replicationReplicaLeftPanel.add(this.replicationReplicaUptimeLabel);

    replicationReplicaUptimeText.setText("0");
    this.replicationReplicaLeftPanel.add(replicationReplicaUptimeText);

    this.replicationReplicaStatusLabel.setText("Status:");
    this.replicationReplicaLeftPanel.add(this.replicationReplicaStatusLabel);

    replicationReplicaStatusText.setText("connected");
    this.replicationReplicaLeftPanel.add(replicationReplicaStatusText);

    this.replicationReplicaLtimeLabel.setText("Logical time:");
    this.replicationReplicaLeftPanel.add(this.replicationReplicaLtimeLabel);

    replicationReplicaLtimeText.setText("0");
    this.replicationReplicaLeftPanel.add(replicationReplicaLtimeText);

    this.replicationReplicaTMStateLabel.setText("TM state:");
    this.replicationReplicaLeftPanel.add(this.replicationReplicaTMStateLabel);

    replicationReplicaTMStateText.setText("enabled");
    this.replicationReplicaLeftPanel.add(replicationReplicaTMStateText);

    // Same cell settings as the Master grid, so the two boxes line up in the same way inside their
    // borders.
    gridConstraints = new GridBagConstraints();
    gridConstraints.fill = 1;
    gridConstraints.weightx = 1.0D;
    gridConstraints.weighty = 1.0D;
    gridConstraints.insets = new Insets(0, 3, 5, 3);
    replicationReplicaRightPanel.add(this.replicationReplicaLeftPanel,
        gridConstraints);

    // No weightx here, but fill HORIZONTAL still stretches the box to the width of its column,
    // which the Master row sets. The 10-pixel top inset separates the box from the Master box.
    gridConstraints = new GridBagConstraints();
    gridConstraints.gridwidth = 0;
    gridConstraints.fill = 2;
    gridConstraints.anchor = 15;
    gridConstraints.insets = new Insets(10, 5, 5, 5);
    replicationGeneralPanel.add(replicationReplicaRightPanel, gridConstraints);

    // Adds the finished panel as the only tab, titled "General".
    replicationTabbedPane.addTab("General", replicationGeneralPanel);

    // The tabbed pane fills the CENTER region, so it takes all the space the toolbar strip leaves
    // when the panel is resized.
    add(replicationTabbedPane, "Center");
  }
}
