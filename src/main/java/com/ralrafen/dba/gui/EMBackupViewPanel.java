/*
 * Builds the backup view as a Swing panel: a header at NORTH with a non-floating toolbar of four
 * icon buttons and a logo above a separator, and a tabbed pane at CENTER whose single "General"
 * tab stacks a title, a "Last backup" box of Date/Size/Type captions with value labels, and a
 * read-only five-column backup set table. Most widgets are kept in public static fields, so other
 * code reaches them through the class, and each new panel reassigns them. The panel itself sets no
 * values in the labels, adds no table rows and attaches no listeners to the buttons.
 */
package com.ralrafen.dba.gui;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

public class EMBackupViewPanel extends javax.swing.JPanel {

    private static final long serialVersionUID = -7608950261903122731L;
    /**
     * Static widget references are shared by all instances; they stay null until the first panel
     * is built, and a second construction makes them point at the newer panel's widgets.
     */
    public static JToolbarButton backupButton;
    public static JToolbarButton backupPingButton;
    public static JToolbarButton backupRefreshButton;
    public static JLabel backupSetLabel;
    public static JTable backupSetTable;
    public static JToolbarButton backupShowHideTreeButton;
    public static JLabel backupTitleLabel;
    public static JPanel backupViewGeneralPanel;
    public static JTabbedPane backupViewTabbedPane;
    public static JPanel backupViewToolbarPanel;
    public static JLabel lastBackupDateText;
    /**
     * The only instance widget field; it is just the bordered container for the three last-backup
     * caption and value pairs.
     */
    private JPanel lastBackupDescriptionPanel;
    public static JLabel lastBackupSizeText;
    public static JLabel lastBackupTypeText;

    /** Creates new form EMBackupViewPanel */
    public EMBackupViewPanel() {
	// All widgets are built eagerly here, so the static fields are usable as soon as the
	// constructor returns.
	initComponents();
    }

    /**
     * Creates every component first, then configures and places them; the order of add calls
     * matters because the GridBagLayout rows rely on REMAINDER widths to end each row.
     */
    private void initComponents() {
	EMBackupViewPanel.backupViewToolbarPanel = new JPanel();
	JToolBar tmpJToolBar1 = new JToolBar();
	EMBackupViewPanel.backupShowHideTreeButton = new JToolbarButton();
	EMBackupViewPanel.backupRefreshButton = new JToolbarButton();
	EMBackupViewPanel.backupPingButton = new JToolbarButton();
	EMBackupViewPanel.backupButton = new JToolbarButton();
	JLabel tmpJLabel2 = new JLabel();
	JSeparator tmpJSeparator1 = new JSeparator();
	EMBackupViewPanel.backupViewTabbedPane = new JTabbedPane();
	EMBackupViewPanel.backupViewGeneralPanel = new JPanel();
	EMBackupViewPanel.backupTitleLabel = new JLabel();
	this.lastBackupDescriptionPanel = new JPanel();
	JLabel tmpJLabel4 = new JLabel();
	EMBackupViewPanel.lastBackupDateText = new JLabel();
	JLabel tmpJLabel6 = new JLabel();
	EMBackupViewPanel.lastBackupSizeText = new JLabel();
	JLabel tmpJLabel7 = new JLabel();
	EMBackupViewPanel.lastBackupTypeText = new JLabel();
	EMBackupViewPanel.backupSetLabel = new JLabel();
	JScrollPane tmpJScrollPane1 = new JScrollPane();
	// The table comes from the frame's factory rather than a plain JTable; its model is replaced
	// further down with the read-only backup set model.
	EMBackupViewPanel.backupSetTable = EnterpriseManagerFrame.createCustomScrollableJTable();
	this.setLayout(new java.awt.BorderLayout());
	EMBackupViewPanel.backupViewToolbarPanel.setLayout(new java.awt.GridBagLayout());
	// Not floatable, so the toolbar cannot be dragged out of the header row.
	tmpJToolBar1.setFloatable(false);
	EMBackupViewPanel.backupShowHideTreeButton.setIcon(new ImageIcon(this.getClass().getResource(
		"/com/ralrafen/dba/gui/icons/imb_showhide.gif")));
	EMBackupViewPanel.backupShowHideTreeButton.setToolTipText("Show/Hide tree");
	EMBackupViewPanel.backupShowHideTreeButton.setFocusable(false);
	// 0 and 3 are the SwingConstants values CENTER and BOTTOM, which put any button text centered
	// below the icon; no text is set here, so only the icon and tooltip show.
	EMBackupViewPanel.backupShowHideTreeButton.setHorizontalTextPosition(0);
	EMBackupViewPanel.backupShowHideTreeButton.setVerticalTextPosition(3);
	tmpJToolBar1.add(EMBackupViewPanel.backupShowHideTreeButton);
	EMBackupViewPanel.backupRefreshButton.setIcon(new ImageIcon(this.getClass().getResource(
		"/com/ralrafen/dba/gui/icons/imb_refresh.gif")));
	EMBackupViewPanel.backupRefreshButton.setToolTipText("Refresh backups information");
	EMBackupViewPanel.backupRefreshButton.setFocusable(false);
	EMBackupViewPanel.backupRefreshButton.setHorizontalTextPosition(0);
	EMBackupViewPanel.backupRefreshButton.setVerticalTextPosition(3);
	tmpJToolBar1.add(EMBackupViewPanel.backupRefreshButton);
	EMBackupViewPanel.backupPingButton.setIcon(new ImageIcon(this.getClass().getResource(
		"/com/ralrafen/dba/gui/icons/imb_ping.gif")));
	EMBackupViewPanel.backupPingButton.setToolTipText("Ping database");
	EMBackupViewPanel.backupPingButton.setFocusable(false);
	EMBackupViewPanel.backupPingButton.setHorizontalTextPosition(0);
	EMBackupViewPanel.backupPingButton.setVerticalTextPosition(3);
	tmpJToolBar1.add(EMBackupViewPanel.backupPingButton);
	EMBackupViewPanel.backupButton.setIcon(new ImageIcon(this.getClass().getResource(
		"/com/ralrafen/dba/gui/icons/imb_bkp_new.gif")));
	EMBackupViewPanel.backupButton.setToolTipText("Run a database backup");
	EMBackupViewPanel.backupButton.setFocusable(false);
	EMBackupViewPanel.backupButton.setHorizontalTextPosition(0);
	EMBackupViewPanel.backupButton.setVerticalTextPosition(3);
	tmpJToolBar1.add(EMBackupViewPanel.backupButton);
	// The toolbar sits at cell (0,0) with weightx 1, so it takes all extra header width and pushes
	// the logo to the right edge.
	java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
	gridBagConstraints1.gridx = 0;
	gridBagConstraints1.gridy = 0;
	gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
	gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
	gridBagConstraints1.weightx = 1.0;
	EMBackupViewPanel.backupViewToolbarPanel.add(tmpJToolBar1, gridBagConstraints1);
	// As on the buttons, 0 and 3 are CENTER and BOTTOM from SwingConstants: the logo is centered
	// horizontally and anchored to the bottom of its label.
	tmpJLabel2.setHorizontalAlignment(0);
	tmpJLabel2.setIcon(new ImageIcon(this.getClass().getResource(
		"/com/ralrafen/dba/gui/icons/logo_matisse_160x38.gif")));
	tmpJLabel2.setVerticalAlignment(3);
	tmpJLabel2.setHorizontalTextPosition(0);
	tmpJLabel2.setIconTextGap(0);
	tmpJLabel2.setMaximumSize(new java.awt.Dimension(32767, 32767));
	tmpJLabel2.setVerticalTextPosition(3);
	java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
	gridBagConstraints2.gridx = 1;
	gridBagConstraints2.anchor = java.awt.GridBagConstraints.EAST;
	EMBackupViewPanel.backupViewToolbarPanel.add(tmpJLabel2, gridBagConstraints2);
	tmpJSeparator1.setForeground(UIManager.getDefaults().getColor("Separator.shadow"));
	// The separator lies in row 1 and spans both header columns, drawing one line under the
	// toolbar and the logo together.
	java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
	gridBagConstraints3.gridx = 0;
	gridBagConstraints3.gridy = 1;
	gridBagConstraints3.gridwidth = 2;
	gridBagConstraints3.fill = java.awt.GridBagConstraints.HORIZONTAL;
	gridBagConstraints3.anchor = java.awt.GridBagConstraints.WEST;
	EMBackupViewPanel.backupViewToolbarPanel.add(tmpJSeparator1, gridBagConstraints3);
	this.add(EMBackupViewPanel.backupViewToolbarPanel, java.awt.BorderLayout.NORTH);
	EMBackupViewPanel.backupViewGeneralPanel.setLayout(new java.awt.GridBagLayout());
	EMBackupViewPanel.backupTitleLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 18));
	EMBackupViewPanel.backupTitleLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
	EMBackupViewPanel.backupTitleLabel.setIcon(new ImageIcon(this.getClass().getResource(
		"/com/ralrafen/dba/gui/icons/ipl_dba_bkp.gif")));
	EMBackupViewPanel.backupTitleLabel.setText("Database Backups");
	EMBackupViewPanel.backupTitleLabel.setIconTextGap(15);
	java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
	gridBagConstraints4.gridx = 0;
	gridBagConstraints4.gridy = 0;
	// REMAINDER makes the title the last cell of row 0, so the last-backup box added next starts
	// on a new row.
	gridBagConstraints4.gridwidth = java.awt.GridBagConstraints.REMAINDER;
	gridBagConstraints4.fill = java.awt.GridBagConstraints.HORIZONTAL;
	gridBagConstraints4.anchor = java.awt.GridBagConstraints.NORTHWEST;
	gridBagConstraints4.weightx = 1.0;
	gridBagConstraints4.insets = new java.awt.Insets(10, 10, 10, 10);
	EMBackupViewPanel.backupViewGeneralPanel.add(EMBackupViewPanel.backupTitleLabel, gridBagConstraints4);
	this.lastBackupDescriptionPanel
		.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Last backup"));
	this.lastBackupDescriptionPanel.setLayout(new java.awt.GridBagLayout());
	tmpJLabel4.setText("Date:");
	// The caption has no gridwidth set, so it takes the next cell of the current row; the value
	// label added after it with REMAINDER closes the row, giving three rows: Date, Size and Type,
	// each caption followed by its value.
	java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
	gridBagConstraints7.anchor = java.awt.GridBagConstraints.WEST;
	gridBagConstraints7.weightx = 1.0;
	gridBagConstraints7.insets = new java.awt.Insets(5, 5, 0, 0);
	this.lastBackupDescriptionPanel.add(tmpJLabel4, gridBagConstraints7);
	java.awt.GridBagConstraints gridBagConstraints17 = new java.awt.GridBagConstraints();
	gridBagConstraints17.gridwidth = java.awt.GridBagConstraints.REMAINDER;
	gridBagConstraints17.anchor = java.awt.GridBagConstraints.WEST;
	gridBagConstraints17.weightx = 1.0;
	gridBagConstraints17.insets = new java.awt.Insets(5, 5, 0, 0);
	this.lastBackupDescriptionPanel.add(EMBackupViewPanel.lastBackupDateText, gridBagConstraints17);
	tmpJLabel6.setText("Size:");
	java.awt.GridBagConstraints gridBagConstraints8 = new java.awt.GridBagConstraints();
	gridBagConstraints8.anchor = java.awt.GridBagConstraints.WEST;
	gridBagConstraints8.weightx = 1.0;
	gridBagConstraints8.insets = new java.awt.Insets(5, 5, 0, 0);
	this.lastBackupDescriptionPanel.add(tmpJLabel6, gridBagConstraints8);
	EMBackupViewPanel.lastBackupSizeText.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
	java.awt.GridBagConstraints gridBagConstraints18 = new java.awt.GridBagConstraints();
	gridBagConstraints18.gridwidth = java.awt.GridBagConstraints.REMAINDER;
	gridBagConstraints18.anchor = java.awt.GridBagConstraints.WEST;
	gridBagConstraints18.weightx = 1.0;
	gridBagConstraints18.insets = new java.awt.Insets(5, 5, 0, 0);
	this.lastBackupDescriptionPanel.add(EMBackupViewPanel.lastBackupSizeText, gridBagConstraints18);
	tmpJLabel7.setText("Type:");
	java.awt.GridBagConstraints gridBagConstraints9 = new java.awt.GridBagConstraints();
	gridBagConstraints9.anchor = java.awt.GridBagConstraints.WEST;
	gridBagConstraints9.weightx = 1.0;
	gridBagConstraints9.insets = new java.awt.Insets(5, 5, 5, 0);
	this.lastBackupDescriptionPanel.add(tmpJLabel7, gridBagConstraints9);
	EMBackupViewPanel.lastBackupTypeText.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
	java.awt.GridBagConstraints gridBagConstraints19 = new java.awt.GridBagConstraints();
	gridBagConstraints19.gridwidth = java.awt.GridBagConstraints.REMAINDER;
	gridBagConstraints19.anchor = java.awt.GridBagConstraints.WEST;
	gridBagConstraints19.weightx = 1.0;
	gridBagConstraints19.insets = new java.awt.Insets(5, 5, 0, 0);
	this.lastBackupDescriptionPanel.add(EMBackupViewPanel.lastBackupTypeText, gridBagConstraints19);
	java.awt.GridBagConstraints gridBagConstraints20 = new java.awt.GridBagConstraints();
	gridBagConstraints20.gridwidth = java.awt.GridBagConstraints.REMAINDER;
	gridBagConstraints20.fill = java.awt.GridBagConstraints.HORIZONTAL;
	gridBagConstraints20.anchor = java.awt.GridBagConstraints.NORTHWEST;
	gridBagConstraints20.weightx = 1.0;
	gridBagConstraints20.insets = new java.awt.Insets(5, 5, 5, 5);
	// The box takes a full row and stretches horizontally; with weighty left at 0 it keeps its
	// preferred height.
	EMBackupViewPanel.backupViewGeneralPanel.add(this.lastBackupDescriptionPanel, gridBagConstraints20);
	EMBackupViewPanel.backupSetLabel.setText("Backup set");
	java.awt.GridBagConstraints gridBagConstraints15 = new java.awt.GridBagConstraints();
	gridBagConstraints15.gridwidth = java.awt.GridBagConstraints.REMAINDER;
	gridBagConstraints15.anchor = java.awt.GridBagConstraints.WEST;
	// The left inset of 7, one more than the box's outer 5 plus nothing inside, lines the caption
	// up with the scroll pane below, which also uses a left inset of 7.
	gridBagConstraints15.insets = new java.awt.Insets(5, 7, 0, 0);
	EMBackupViewPanel.backupViewGeneralPanel.add(EMBackupViewPanel.backupSetLabel, gridBagConstraints15);
	// Starts with no rows and the columns Backup Date, Set, Type, Location and Size (KB); rows
	// have to be added through backupSetTable's model by other code.
	EMBackupViewPanel.backupSetTable.setModel(new DefaultTableModel(new Object[][] {}, new String[] {
		"Backup Date", "Set", "Type", "Location", "Size (KB)" }) {
	    // Size is declared Integer so the default JTable renderer treats it as a number, drawing
	    // it right-aligned, while the other four columns render as text; indices outside 0 to 4
	    // throw ArrayIndexOutOfBoundsException.
	    Class types[] = new Class[] { String.class, String.class, String.class, String.class, Integer.class };
	    // Every column is false, so no cell of the backup set table can be edited by the user.
	    boolean canEdit[] = new boolean[] { false, false, false, false, false };

	    @Override
	    public Class getColumnClass(int columnIndex) {
		return this.types[columnIndex];
	    }

	    @Override
	    public boolean isCellEditable(int rowIndex, int columnIndex) {
		return this.canEdit[columnIndex];
	    }
	});
	tmpJScrollPane1.setViewportView(EMBackupViewPanel.backupSetTable);
	java.awt.GridBagConstraints gridBagConstraints16 = new java.awt.GridBagConstraints();
	gridBagConstraints16.gridwidth = java.awt.GridBagConstraints.REMAINDER;
	// REMAINDER in both directions plus weighty 1 gives the scroll pane the last row and all
	// vertical space left over, so the title and last-backup box keep their preferred heights when
	// the panel grows.
	gridBagConstraints16.gridheight = java.awt.GridBagConstraints.REMAINDER;
	gridBagConstraints16.fill = java.awt.GridBagConstraints.BOTH;
	gridBagConstraints16.weightx = 1.0;
	gridBagConstraints16.weighty = 1.0;
	gridBagConstraints16.insets = new java.awt.Insets(5, 7, 5, 7);
	EMBackupViewPanel.backupViewGeneralPanel.add(tmpJScrollPane1, gridBagConstraints16);
	// The tabbed pane holds just this one tab.
	EMBackupViewPanel.backupViewTabbedPane.addTab("General", EMBackupViewPanel.backupViewGeneralPanel);
	// CENTER lets the tabbed pane fill all space below the NORTH header.
	this.add(EMBackupViewPanel.backupViewTabbedPane, java.awt.BorderLayout.CENTER);
    }
}
