/*
 * Builds a Swing panel for viewing network hosts: a toolbar strip across the top and a tabbed area
 * below it with General, Activity and Audit tabs. The constructor hands all the work to
 * initComponents. That method first creates every component, then configures and nests them block
 * by block with GridBagLayout, and finally places the toolbar panel NORTH and the tabs CENTER.
 * Most widgets are stored in public static fields, so other code reaches them through the class.
 * Every new instance reassigns those fields, and before the first construction they are null. No
 * listeners or data are attached here: buttons do nothing, tables start with zero rows, and the
 * combo boxes only hold their initial strings.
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

public class EMNetworkPanel extends JPanel {

	private static final long serialVersionUID = -8353681648866745147L;
	
	/**
	 * Every construction reassigns all the static component fields, so static references always
	 * point at the widgets of the most recently built panel.
	 */
	public EMNetworkPanel() {
		initComponents();
	}

	/**
	 * Every component is created up front, before any configuration block runs, so each block can
	 * add a child that already exists. Components held only in local variables (the toolbar, logo
	 * label, separator and header panel) stay reachable only through the component tree
	 * afterwards.
	 */
	private void initComponents() {
		networkToolbarPanel = new JPanel();
		JToolBar toolBar1 = new JToolBar();
		networkShowHideTreeButton = new JToolbarButton();
		networkRefreshButton = new JToolbarButton();
		networkPingButton = new JToolbarButton();
		networkConnectButton = new JToolbarButton();
		networkDisconnectButton = new JToolbarButton();
		networkChangeLoginButton = new JToolbarButton();
		JLabel matisseLogoLabel1 = new JLabel();
		JSeparator separator1 = new JSeparator();
		networkTabbedPane = new JTabbedPane();
		networkGeneralPanel = new JPanel();
		JPanel generalIconTitlePanel = new JPanel();
		networkIconLabel = new JLabel();
		networkTitleLabel = new JLabel();
		networkTrafficLightLabel = new JLabel();
		networkScrollPane = new JScrollPane();
		// The host table comes from the frame's factory method rather than from new JTable(). Its
		// model is replaced by setModel further down, but it stays the table instance that the
		// factory returned.
		networkHostTable = EnterpriseManagerFrame.createCustomJTable();
		networkActivityPanel = new JPanel();
		networkActivityTopPanel = new JPanel();
		networkActivityIconLabel = new JLabel();
		networkActivityTimeLabel = new JLabel();
		networkActivityRefreshLabel = new JLabel();
		// The diamond infers String from the field's JComboBox<String> type.
		networkActivityRefreshComboBox = new JComboBox<>();
		networkActivitySecondsLabel = new JLabel();
		networkActivityScrollPane = new JScrollPane();
		networkActivityTable = new JTable();
		networkAuditPanel = new JPanel();
		networkAuditIconLabel = new JLabel();
		networkAuditNameLabel = new JLabel();
		networkAuditFilenameLabel = new JLabel();
		networkAuditHistoryLabel = new JLabel();
		networkAuditHistoryComboBox = new JComboBox<>();
		networkAuditAutoScrollCheckBox = new JCheckBox();
		networkAuditHistoryScrollPane = new JScrollPane();
		networkAuditHistoryTextArea = new JTextArea();
		
		//======== this ========
		setLayout(new BorderLayout());
		
		//======== networkToolbarPanel ========
		{
			networkToolbarPanel.setLayout(new GridBagLayout());
			
			//======== toolBar1 ========
			{
				// A non-floatable toolbar cannot be dragged out of the panel, so it stays in its
				// GridBag cell.
				toolBar1.setFloatable(false);
				
				//---- networkShowHideTreeButton ----
				networkShowHideTreeButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_showhide.gif")));
				networkShowHideTreeButton.setToolTipText("Show/Hide tree");
				// Clicking a non-focusable button leaves keyboard focus where it was.
				networkShowHideTreeButton.setFocusable(false);
				// The text positions only matter if text is later set on the button; they would
				// place that text centred under the icon.
				networkShowHideTreeButton.setHorizontalTextPosition(SwingConstants.CENTER);
				networkShowHideTreeButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				toolBar1.add(networkShowHideTreeButton);
				
				//---- networkRefreshButton ----
				networkRefreshButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_refresh.gif")));
				networkRefreshButton.setToolTipText("Refresh servers information");
				networkRefreshButton.setFocusable(false);
				networkRefreshButton.setHorizontalTextPosition(SwingConstants.CENTER);
				networkRefreshButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				toolBar1.add(networkRefreshButton);
				
				//---- networkPingButton ----
				networkPingButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_ping.gif")));
				networkPingButton.setToolTipText("Ping server");
				networkPingButton.setFocusable(false);
				networkPingButton.setHorizontalTextPosition(SwingConstants.CENTER);
				networkPingButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				toolBar1.add(networkPingButton);
				
				//---- networkConnectButton ----
				networkConnectButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_net_host_new.gif")));
				networkConnectButton.setToolTipText("Connect to server");
				networkConnectButton.setFocusable(false);
				networkConnectButton.setHorizontalTextPosition(SwingConstants.CENTER);
				// This is the only toolbar button given an explicit preferred size, 44 by 44
				// pixels.
				networkConnectButton.setPreferredSize(new Dimension(44, 44));
				networkConnectButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				toolBar1.add(networkConnectButton);
				
				//---- networkDisconnectButton ----
				networkDisconnectButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_net_host_del.gif")));
				networkDisconnectButton.setToolTipText("Disconnect selected server");
				networkDisconnectButton.setFocusable(false);
				networkDisconnectButton.setHorizontalTextPosition(SwingConstants.CENTER);
				networkDisconnectButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				toolBar1.add(networkDisconnectButton);
				
				//---- networkChangeLoginButton ----
				networkChangeLoginButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_net_host_log.gif")));
				networkChangeLoginButton.setToolTipText("Change login for selected server");
				networkChangeLoginButton.setFocusable(false);
				networkChangeLoginButton.setHorizontalTextPosition(SwingConstants.CENTER);
				networkChangeLoginButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				toolBar1.add(networkChangeLoginButton);
			}
			// The toolbar takes column 0 with weightx 1.0, so all spare width goes to it and the
			// zero-weight logo in column 1 is pushed against the right edge.
			networkToolbarPanel.add(toolBar1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
			
			//---- matisseLogoLabel1 ----
			matisseLogoLabel1.setHorizontalAlignment(SwingConstants.CENTER);
			matisseLogoLabel1.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/logo_matisse_160x38.gif")));
			matisseLogoLabel1.setVerticalAlignment(SwingConstants.BOTTOM);
			matisseLogoLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
			matisseLogoLabel1.setIconTextGap(0);
			matisseLogoLabel1.setMaximumSize(new Dimension(32767, 32767));
			matisseLogoLabel1.setVerticalTextPosition(SwingConstants.BOTTOM);
			// With zero weights and fill NONE, the logo keeps its natural icon size and sits
			// anchored EAST in its cell.
			networkToolbarPanel.add(matisseLogoLabel1, new GridBagConstraints(1, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
			
			//---- separator1 ----
			separator1.setForeground(UIManager.getDefaults().getColor("Separator.shadow"));
			// A gridwidth of 2 on row 1 stretches the separator under both the toolbar and the
			// logo.
			networkToolbarPanel.add(separator1, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
		}
		add(networkToolbarPanel, BorderLayout.NORTH);
		
		//======== networkTabbedPane ========
		{
			
			//======== networkGeneralPanel ========
			{
				networkGeneralPanel.setLayout(new GridBagLayout());
				
				//======== generalIconTitlePanel ========
				{
					generalIconTitlePanel.setLayout(new GridBagLayout());
					
					//---- networkIconLabel ----
					networkIconLabel.setHorizontalAlignment(SwingConstants.LEFT);
					networkIconLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/ipl_network.gif")));
					// RELATIVE for both gridx and gridy places each of the three header labels
					// directly after the previous one, giving one left-to-right row.
					generalIconTitlePanel.add(networkIconLabel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 1.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 0), 0, 0));
					
					//---- networkTitleLabel ----
					networkTitleLabel.setFont(new Font("Dialog", Font.BOLD, 18));
					networkTitleLabel.setHorizontalAlignment(SwingConstants.CENTER);
					networkTitleLabel.setText("Matisse Servers");
					networkTitleLabel.setHorizontalTextPosition(SwingConstants.CENTER);
					// Only the title has weightx 1.0, so it absorbs the spare width and stays
					// centred between the fixed-width icon and traffic-light labels. The 11-pixel
					// top inset shifts it down relative to them.
					generalIconTitlePanel.add(networkTitleLabel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 1.0, 1.0,
						GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
						new Insets(11, 0, 0, 0), 0, 0));
					
					//---- networkTrafficLightLabel ----
					networkTrafficLightLabel.setHorizontalAlignment(SwingConstants.RIGHT);
					networkTrafficLightLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/ipl_traffic_g.gif")));
					generalIconTitlePanel.add(networkTrafficLightLabel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 1.0,
						GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 0), 0, 0));
				}
				// The header has zero weights, but fill HORIZONTAL still stretches it, because the
				// column's width is driven by the weighted scroll pane below it in the same
				// column.
				networkGeneralPanel.add(generalIconTitlePanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
					new Insets(20, 20, 10, 20), 0, 0));
				
				//======== networkScrollPane ========
				{
					
					//---- networkHostTable ----
					networkHostTable.setModel(new DefaultTableModel(
						new Object[][] {
						},
						new String[] {
							"Hostname", "Login", "Databases", "Port Monitor", "Server Manager"
						}
					) {
						// One flag per column, all false, so no host cell can be edited in place.
						// The array length has to match the column count: a column added without a
						// matching flag throws ArrayIndexOutOfBoundsException when isCellEditable
						// is asked about it.
						boolean[] canEdit = new boolean[] {
							false, false, false, false, false
						};
						
						@Override
						public boolean isCellEditable(int rowIndex, int columnIndex) {
							// rowIndex is ignored, so editability is decided per column only.
							return canEdit[columnIndex];
						}
					});
					networkScrollPane.setViewportView(networkHostTable);
				}
				// Weights 1.0 in both directions with fill BOTH let the host table take all the
				// tab's remaining space below the header.
				networkGeneralPanel.add(networkScrollPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
					new Insets(10, 5, 5, 5), 0, 0));
			}
			networkTabbedPane.addTab("General", networkGeneralPanel);
			
			//======== networkActivityPanel ========
			{
				networkActivityPanel.setLayout(new GridBagLayout());
				
				//======== networkActivityTopPanel ========
				{
					networkActivityTopPanel.setLayout(new GridBagLayout());
					
					//---- networkActivityIconLabel ----
					networkActivityIconLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/ipl_clock_1.gif")));
					// A gridheight of 2 lets the clock icon span both the time row and the refresh
					// row to its right.
					networkActivityTopPanel.add(networkActivityIconLabel, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
						new Insets(2, 2, 2, 2), 0, 0));
					
					//---- networkActivityTimeLabel ----
					networkActivityTimeLabel.setText("18:20:45");
					networkActivityTopPanel.add(networkActivityTimeLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(8, 10, 0, 0), 0, 0));
					
					//---- networkActivityRefreshLabel ----
					networkActivityRefreshLabel.setText("Refreshed every");
					networkActivityTopPanel.add(networkActivityRefreshLabel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(2, 10, 2, 0), 0, 0));
					
					//---- networkActivityRefreshComboBox ----
					networkActivityRefreshComboBox.setModel(new DefaultComboBoxModel<>(new String[] {
						"10",
						"20",
						"30"
					}));
					networkActivityTopPanel.add(networkActivityRefreshComboBox, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(2, 5, 2, 0), 0, 0));
					
					//---- networkActivitySecondsLabel ----
					networkActivitySecondsLabel.setText("seconds");
					// The trailing "seconds" label has weightx 1.0 and soaks up the extra width,
					// keeping the label, the combo and the unit packed to the left.
					networkActivityTopPanel.add(networkActivitySecondsLabel, new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(2, 5, 2, 0), 0, 0));
				}
				// Weighty 0 keeps the top strip at its natural height, so vertical growth goes to
				// the activity table.
				networkActivityPanel.add(networkActivityTopPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
					new Insets(20, 10, 10, 10), 0, 0));
				
				//======== networkActivityScrollPane ========
				{
					
					//---- networkActivityTable ----
					networkActivityTable.setModel(new DefaultTableModel(
						new Object[][] {
						},
						new String[] {
							"Hostname", "CPU Usage", "Memory Usage", "# of Processes", "Free Disks Space"
						}
					) {
						// As in the host table, one false flag per column makes every activity
						// cell read-only, and the array must grow with the column list.
						boolean[] canEdit = new boolean[] {
							false, false, false, false, false
						};
						
						@Override
						public boolean isCellEditable(int rowIndex, int columnIndex) {
							return canEdit[columnIndex];
						}
					});
					{
						// With row selection turned off, clicking the activity table does not
						// highlight whole rows.
						networkActivityTable.setRowSelectionAllowed(false);
					}
					networkActivityScrollPane.setViewportView(networkActivityTable);
				}
				networkActivityPanel.add(networkActivityScrollPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
					new Insets(5, 5, 5, 5), 0, 0));
			}
			networkTabbedPane.addTab("Activity", networkActivityPanel);
			
			//======== networkAuditPanel ========
			{
				networkAuditPanel.setLayout(new GridBagLayout());
				
				//---- networkAuditIconLabel ----
				networkAuditIconLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/ipl_log.gif")));
				// The log icon spans rows 0 and 1, beside both the filename line and the history
				// line.
				networkAuditPanel.add(networkAuditIconLabel, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE,
					new Insets(20, 10, 10, 0), 0, 0));
				
				//---- networkAuditNameLabel ----
				networkAuditNameLabel.setText("Filename:");
				networkAuditPanel.add(networkAuditNameLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets(20, 10, 0, 0), 0, 0));
				
				//---- networkAuditFilenameLabel ----
				networkAuditFilenameLabel.setText("srvmgr-demim-7124.log");
				// A gridwidth of 0 equals GridBagConstraints.REMAINDER, so the filename label runs
				// from column 2 to the end of the row, covering column 3 above the checkbox too.
				networkAuditPanel.add(networkAuditFilenameLabel, new GridBagConstraints(2, 0, 0, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(20, 10, 0, 0), 0, 0));
				
				//---- networkAuditHistoryLabel ----
				networkAuditHistoryLabel.setText("History:");
				networkAuditPanel.add(networkAuditHistoryLabel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(10, 10, 0, 0), 0, 0));
				
				//---- networkAuditHistoryComboBox ----
				networkAuditHistoryComboBox.setModel(new DefaultComboBoxModel<>(new String[] {
					"current",
					"-1",
					"-2",
					"-3",
					"-4",
					"-5"
				}));
				// Fixing both the minimum and preferred size at 95 by 20 stops GridBagLayout from
				// shrinking the combo when the tab gets narrow.
				networkAuditHistoryComboBox.setMinimumSize(new Dimension(95, 20));
				networkAuditHistoryComboBox.setPreferredSize(new Dimension(95, 20));
				networkAuditPanel.add(networkAuditHistoryComboBox, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(10, 10, 0, 0), 0, 0));
				
				//---- networkAuditAutoScrollCheckBox ----
				networkAuditAutoScrollCheckBox.setText("Auto scroll down");
				networkAuditPanel.add(networkAuditAutoScrollCheckBox, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(10, 10, 0, 0), 0, 0));
				
				//======== networkAuditHistoryScrollPane ========
				{
					
					//---- networkAuditHistoryTextArea ----
					networkAuditHistoryTextArea.setColumns(20);
					networkAuditHistoryTextArea.setRows(5);
					networkAuditHistoryScrollPane.setViewportView(networkAuditHistoryTextArea);
				}
				// Starting at column 0 with gridwidth 0 (REMAINDER) spans the log area across all
				// four columns of row 2, and weights 1.0 with fill BOTH give it every leftover
				// pixel.
				networkAuditPanel.add(networkAuditHistoryScrollPane, new GridBagConstraints(0, 2, 0, 1, 1.0, 1.0,
					GridBagConstraints.WEST, GridBagConstraints.BOTH,
					new Insets(10, 5, 5, 5), 0, 0));
			}
			networkTabbedPane.addTab("Audit", networkAuditPanel);
		}
		add(networkTabbedPane, BorderLayout.CENTER);
	}

	/**
	 * The public static fields are the widgets other code is meant to reach. The private instance
	 * fields hold only layout containers and fixed captions that nothing outside this class needs.
	 */
	public static JPanel networkToolbarPanel;
	public static JToolbarButton networkShowHideTreeButton;
	public static JToolbarButton networkRefreshButton;
	public static JToolbarButton networkPingButton;
	public static JToolbarButton networkConnectButton;
	public static JToolbarButton networkDisconnectButton;
	public static JToolbarButton networkChangeLoginButton;
	public static JTabbedPane networkTabbedPane;
	public static JPanel networkGeneralPanel;
	public static JLabel networkIconLabel;
	public static JLabel networkTitleLabel;
	public static JLabel networkTrafficLightLabel;
	private JScrollPane networkScrollPane;
	public static JTable networkHostTable;
	public static JPanel networkActivityPanel;
	private JPanel networkActivityTopPanel;
	public static JLabel networkActivityIconLabel;
	public static JLabel networkActivityTimeLabel;
	private JLabel networkActivityRefreshLabel;
	public static JComboBox<String> networkActivityRefreshComboBox;
	private JLabel networkActivitySecondsLabel;
	private JScrollPane networkActivityScrollPane;
	public static JTable networkActivityTable;
	public static JPanel networkAuditPanel;
	private JLabel networkAuditIconLabel;
	private JLabel networkAuditNameLabel;
	public static JLabel networkAuditFilenameLabel;
	private JLabel networkAuditHistoryLabel;
	public static JComboBox<String> networkAuditHistoryComboBox;
	public static JCheckBox networkAuditAutoScrollCheckBox;
	private JScrollPane networkAuditHistoryScrollPane;
	public static JTextArea networkAuditHistoryTextArea;
}
