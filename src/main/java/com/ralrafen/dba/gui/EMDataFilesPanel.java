/*
 * Builds a Swing panel for a database's datafiles: a top row with a toolbar of eight icon buttons
 * beside a logo, and below it a tabbed pane whose single "General" tab holds a title, a caption
 * and a read-only nine-column table. The constructor only calls initComponents, which creates
 * every child and lays it out in one pass; it attaches no listeners and no rows. Every button, the
 * panels, the labels and the table are kept in public static fields, so other code can reach them
 * through the class, and each new instance repoints those fields at its own components.
 */
package com.ralrafen.dba.gui;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class EMDataFilesPanel extends JPanel {

    private static final long serialVersionUID = -5567926367162497789L;
    /**
     * Being static, these fields always refer to the components of the most recently constructed
     * panel; an earlier instance's widgets can no longer be reached through them.
     */
    public static JPanel datafilesToolbarPanel;
    public static JToolbarButton datafilesShowHideTreeButton;
    public static JToolbarButton datafilesRefreshButton;
    public static JToolbarButton datafilesPingButton;
    public static JToolbarButton datafilesCollectButton;

    public static JToolbarButton datafilesAddSiloButton;
    public static JToolbarButton datafilesAddMirrorSiloButton;
    public static JToolbarButton datafilesExtendSiloButton;
    public static JToolbarButton datafilesRemoveSiloButton;

 
    public static JTabbedPane datafilesTabbedPane;
    
    public static JPanel datafilesPanel;
    public static JTable datafilesTable;
    public static JLabel datafilesTitleLabel;
    public static JLabel datafilesLabel;

    /**
     * Creates a new <code>EMDataFilesPanel</code>.
     */
    public EMDataFilesPanel() {
        initComponents();
    }

    private void initComponents() {
        datafilesToolbarPanel = new javax.swing.JPanel();
        javax.swing.JToolBar datafilesToolbar = new javax.swing.JToolBar();
        datafilesShowHideTreeButton = new JToolbarButton();
        datafilesRefreshButton = new JToolbarButton();
        datafilesPingButton = new JToolbarButton();
        datafilesCollectButton = new JToolbarButton();
        datafilesAddSiloButton = new JToolbarButton();
        datafilesAddMirrorSiloButton = new JToolbarButton();
        datafilesExtendSiloButton = new JToolbarButton();
        datafilesRemoveSiloButton = new JToolbarButton();
        javax.swing.JLabel matisseLogoLabel = new javax.swing.JLabel();
        javax.swing.JSeparator toolsSeparator = new javax.swing.JSeparator();
        datafilesTabbedPane = new javax.swing.JTabbedPane();
        datafilesPanel = new javax.swing.JPanel();
        datafilesTitleLabel = new javax.swing.JLabel();
        datafilesLabel = new javax.swing.JLabel();
        javax.swing.JScrollPane datafilesScrollPane = new javax.swing.JScrollPane();
        // The table is built by the main frame's factory instead of new JTable(); its model is
        // replaced below by setModel, so only the factory's other settings remain.
        datafilesTable = EnterpriseManagerFrame.createCustomScrollableJTable();

        // BorderLayout puts the toolbar panel at NORTH and the tabbed pane in CENTER, so the
        // tabbed pane gets all remaining space.
        setLayout(new java.awt.BorderLayout());

        datafilesToolbarPanel.setLayout(new java.awt.GridBagLayout());

        // With floating off, the toolbar cannot be dragged away from the panel.
        datafilesToolbar.setFloatable(false);
        // The leading slash resolves the icon from the classpath root, so each image file must be
        // packaged at exactly this path.
        datafilesShowHideTreeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/com/ralrafen/dba/gui/icons/imb_showhide.gif")));
        datafilesShowHideTreeButton.setToolTipText("Show/Hide tree");
        // With focus disabled, clicking the button leaves keyboard focus on the component that
        // already had it.
        datafilesShowHideTreeButton.setFocusable(false);
        datafilesShowHideTreeButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        datafilesShowHideTreeButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        datafilesToolbar.add(datafilesShowHideTreeButton);

        datafilesRefreshButton.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/com/ralrafen/dba/gui/icons/imb_refresh.gif")));
        datafilesRefreshButton.setToolTipText("Refresh datafiles information");
        datafilesRefreshButton.setFocusable(false);
        datafilesRefreshButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        datafilesRefreshButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        datafilesToolbar.add(datafilesRefreshButton);

        datafilesPingButton.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/com/ralrafen/dba/gui/icons/imb_ping.gif")));
        datafilesPingButton.setToolTipText("Ping database");
        datafilesPingButton.setFocusable(false);
        datafilesPingButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        datafilesPingButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        datafilesToolbar.add(datafilesPingButton);

        // Buttons appear in the toolbar in the order they are added, so the row reads left to
        // right: show/hide, refresh, ping, collect, then the four datafile buttons add, mirror,
        // extend and remove.
        datafilesCollectButton.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/com/ralrafen/dba/gui/icons/imb_collect.gif")));
        datafilesCollectButton.setToolTipText("Reclaim datafiles free space");
        datafilesCollectButton.setFocusable(false);
        datafilesCollectButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        datafilesCollectButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        datafilesToolbar.add(datafilesCollectButton);

        datafilesAddSiloButton.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/com/ralrafen/dba/gui/icons/imb_silo_add.gif")));
        datafilesAddSiloButton.setToolTipText("Add a datafile to an online database");
        datafilesAddSiloButton.setFocusable(false);
        datafilesAddSiloButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        datafilesAddSiloButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        datafilesToolbar.add(datafilesAddSiloButton);

        datafilesAddMirrorSiloButton.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/com/ralrafen/dba/gui/icons/imb_silo_mirror.gif")));
        datafilesAddMirrorSiloButton.setToolTipText("Add a mirror to a selected datafile");
        datafilesAddMirrorSiloButton.setFocusable(false);
        datafilesAddMirrorSiloButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        datafilesAddMirrorSiloButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        datafilesToolbar.add(datafilesAddMirrorSiloButton);

        datafilesExtendSiloButton.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/com/ralrafen/dba/gui/icons/imb_silo_extend.gif")));
        datafilesExtendSiloButton.setToolTipText("Extend the capacity of a selected datafile");
        datafilesExtendSiloButton.setFocusable(false);
        datafilesExtendSiloButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        datafilesExtendSiloButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        datafilesToolbar.add(datafilesExtendSiloButton);

        datafilesRemoveSiloButton.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/com/ralrafen/dba/gui/icons/imb_silo_del.gif")));
        datafilesRemoveSiloButton.setToolTipText("Remove a selected datafile from an online database");
        datafilesRemoveSiloButton.setFocusable(false);
        datafilesRemoveSiloButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        datafilesRemoveSiloButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        datafilesToolbar.add(datafilesRemoveSiloButton);

        // Row 0, column 0: weightx 1.0 makes the toolbar absorb all extra width, which pushes the
        // logo against the right edge.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        datafilesToolbarPanel.add(datafilesToolbar, gridBagConstraints);

        matisseLogoLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        matisseLogoLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/com/ralrafen/dba/gui/icons/logo_matisse_160x38.gif")));
        matisseLogoLabel.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        matisseLogoLabel.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        matisseLogoLabel.setIconTextGap(0);
        matisseLogoLabel.setMaximumSize(new java.awt.Dimension(32767, 32767));
        matisseLogoLabel.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // The logo in column 1 keeps the default weight of 0, so it stays at its natural width,
        // and EAST pins it to the right of its cell.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        datafilesToolbarPanel.add(matisseLogoLabel, gridBagConstraints);

        toolsSeparator.setForeground(javax.swing.UIManager.getDefaults().getColor("Separator.shadow"));
        // Row 1 spans both columns, so the separator runs under the toolbar and the logo as one
        // line.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        datafilesToolbarPanel.add(toolsSeparator, gridBagConstraints);

        add(datafilesToolbarPanel, java.awt.BorderLayout.NORTH);

        datafilesTabbedPane.setName("dbTabbedPane");

        datafilesPanel.setLayout(new java.awt.GridBagLayout());

        // Style 1 equals Font.BOLD, giving a bold 18-point heading.
        datafilesTitleLabel.setFont(new java.awt.Font("Dialog", 1, 18));
        datafilesTitleLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/com/ralrafen/dba/gui/icons/ipl_dba_datafiles.gif")));
        datafilesTitleLabel.setText("Datafiles");
        datafilesTitleLabel.setIconTextGap(15);
        gridBagConstraints = new java.awt.GridBagConstraints();
        // REMAINDER closes the grid row after this component, so the title, the caption and the
        // table scroll pane each sit on a row of their own, in the order they are added.
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 5, 10);
        datafilesPanel.add(datafilesTitleLabel, gridBagConstraints);

        datafilesLabel.setText("Data Files:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
        datafilesPanel.add(datafilesLabel, gridBagConstraints);

        // The trailing comma after "Capacity (MB)" adds no element, so the model has nine columns,
        // indexes 0 to 8.
        datafilesTable.setModel(new DefaultTableModel(new Object[][] {}, new String[] { "ID", "Primary location",
                "Mirror location", "Status", "% Used", "Used (MB)", "Free (MB)", "% High mark", "Capacity (MB)", }) {
            // getColumnClass returns the class at the column index, and JTable chooses renderers
            // by it: column 7 "% High mark" as Integer gets the right-aligned number renderer,
            // while the Object columns 0, 4, 5, 6 and 8 are drawn from their values' toString
            // text. Both arrays must match the column count, or a lookup past their end throws
            // ArrayIndexOutOfBoundsException.
            Class[] types = { Object.class, String.class, String.class, String.class, Object.class, Object.class,
                    Object.class, Integer.class, Object.class };

            // Nine false entries, one per column, so no cell can be edited from the table.
            boolean[] canEdit = new boolean[] { false, false, false, false, false, false, false, false, false };

            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        // A fixed preferred size replaces the size the table would compute from its rows, and the
        // scroll pane sizes its view from it.
        datafilesTable.setPreferredSize(new java.awt.Dimension(450, 20));
        // This scroll pane keeps JScrollPane's default policy, so the vertical bar appears only
        // when the rows no longer fit the viewport.
        datafilesScrollPane.setViewportView(datafilesTable);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        // REMAINDER height with both weights at 1.0 and fill BOTH lets the scroll pane take all
        // the space left below the two labels.
        gridBagConstraints.gridheight = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        datafilesPanel.add(datafilesScrollPane, gridBagConstraints);

        // The tabbed pane holds only this one tab, so the table panel fills the whole CENTER area
        // under its tab header.
        datafilesTabbedPane.addTab("General", datafilesPanel);

        add(datafilesTabbedPane, java.awt.BorderLayout.CENTER);
    }
}
