/*
 * Builds a Swing panel that shows open database connections: a top row with a toolbar of four icon
 * buttons (show/hide tree, refresh, ping, kill) beside a logo, and below it a tabbed pane whose
 * single "General" tab holds a title, a caption and a read-only eight-column table. The
 * constructor only calls initComponents, which creates every child and lays it out in one pass; no
 * listeners or rows are attached here. The buttons, panels, labels and table live in public static
 * fields, so other code can reach them through the class instead of an instance.
 */
package com.ralrafen.dba.gui;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class EMConnectionsPanel extends JPanel {

    private static final long serialVersionUID = -1032669726090415540L;
    
    /**
     * These are static rather than per-instance, so constructing the panel again repoints every
     * field at the newest components and leaves any earlier panel's widgets unreachable through
     * them.
     */
    public static JPanel connectionsToolbarPanel;
    public static JToolbarButton connectionsShowHideTreeButton;
    public static JToolbarButton connectionsRefreshButton;
    public static JToolbarButton connectionsPingButton;
    public static JToolbarButton connectionsKillButton;

    public static JTabbedPane connectionsTabbedPane;
    
    public static JPanel activeConnectionsPanel;
    public static JTable activeConnectionsTable;
    public static JLabel activeConnectionsTitleLabel;
    public static JLabel activeConnectionsLabel;

    /**
     * Creates a new <code>EMConnectionsPanel</code>.
     */
    public EMConnectionsPanel() {
        initComponents();
    }

    private void initComponents() {
        connectionsToolbarPanel = new javax.swing.JPanel();
        javax.swing.JToolBar connectionsToolbar = new javax.swing.JToolBar();
        connectionsShowHideTreeButton = new JToolbarButton();
        connectionsRefreshButton = new JToolbarButton();
        connectionsPingButton = new JToolbarButton();
        connectionsKillButton = new JToolbarButton();
        javax.swing.JLabel matisseLogoLabel = new javax.swing.JLabel();
        javax.swing.JSeparator toolsSeparator = new javax.swing.JSeparator();
        connectionsTabbedPane = new javax.swing.JTabbedPane();
        activeConnectionsPanel = new javax.swing.JPanel();
        activeConnectionsTitleLabel = new javax.swing.JLabel();
        activeConnectionsLabel = new javax.swing.JLabel();
        javax.swing.JScrollPane activeConnectionsScrollPane = new javax.swing.JScrollPane();
        // The table comes from a factory on the main frame instead of new JTable(); any model that
        // factory sets is replaced further down by setModel.
        activeConnectionsTable = EnterpriseManagerFrame.createCustomScrollableJTable();

        // BorderLayout puts the toolbar panel at NORTH and the tabbed pane in CENTER, so the
        // tabbed pane receives all the space left over.
        setLayout(new java.awt.BorderLayout());

        connectionsToolbarPanel.setLayout(new java.awt.GridBagLayout());

        // A non-floatable toolbar cannot be dragged out of the panel, so the button row stays
        // fixed at the top.
        connectionsToolbar.setFloatable(false);
        // The leading slash resolves the icon from the classpath root, so each image must be
        // packaged at exactly this path.
        connectionsShowHideTreeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/com/ralrafen/dba/gui/icons/imb_showhide.gif")));
        connectionsShowHideTreeButton.setToolTipText("Show/Hide tree");
        // Turning focus off keeps a click on the button from taking keyboard focus away from
        // whatever component held it.
        connectionsShowHideTreeButton.setFocusable(false);
        connectionsShowHideTreeButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        connectionsShowHideTreeButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        connectionsToolbar.add(connectionsShowHideTreeButton);

        connectionsRefreshButton.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/com/ralrafen/dba/gui/icons/imb_refresh.gif")));
        connectionsRefreshButton.setToolTipText("Refresh connections information");
        connectionsRefreshButton.setFocusable(false);
        connectionsRefreshButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        connectionsRefreshButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        connectionsToolbar.add(connectionsRefreshButton);

        connectionsPingButton.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/com/ralrafen/dba/gui/icons/imb_ping.gif")));
        connectionsPingButton.setToolTipText("Ping database");
        connectionsPingButton.setFocusable(false);
        connectionsPingButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        connectionsPingButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        connectionsToolbar.add(connectionsPingButton);

        connectionsKillButton.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/com/ralrafen/dba/gui/icons/imb_conn_del.gif")));
        connectionsKillButton.setToolTipText("Kill selected active connection");
        connectionsKillButton.setFocusable(false);
        connectionsKillButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        connectionsKillButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        connectionsToolbar.add(connectionsKillButton);

        // Row 0, column 0: weightx 1.0 lets the toolbar absorb all extra width, which pushes the
        // logo to the right edge.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        connectionsToolbarPanel.add(connectionsToolbar, gridBagConstraints);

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
        connectionsToolbarPanel.add(matisseLogoLabel, gridBagConstraints);

        toolsSeparator.setForeground(javax.swing.UIManager.getDefaults().getColor("Separator.shadow"));
        // Row 1 spans both columns, so the separator line runs under the toolbar and the logo
        // together.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        connectionsToolbarPanel.add(toolsSeparator, gridBagConstraints);

        add(connectionsToolbarPanel, java.awt.BorderLayout.NORTH);

        connectionsTabbedPane.setName("dbTabbedPane");

        activeConnectionsPanel.setLayout(new java.awt.GridBagLayout());

        // Style 1 equals Font.BOLD, giving a bold 18-point heading.
        activeConnectionsTitleLabel.setFont(new java.awt.Font("Dialog", 1, 18));
        activeConnectionsTitleLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/com/ralrafen/dba/gui/icons/ipl_dba_conn.gif")));
        activeConnectionsTitleLabel.setText("Open Connections");
        activeConnectionsTitleLabel.setIconTextGap(15);
        gridBagConstraints = new java.awt.GridBagConstraints();
        // REMAINDER ends the grid row after this component, so the title, the caption and the
        // table each take a row of their own, in the order they are added.
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 5, 10);
        activeConnectionsPanel.add(activeConnectionsTitleLabel, gridBagConstraints);

        activeConnectionsLabel.setText("Connections:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
        activeConnectionsPanel.add(activeConnectionsLabel, gridBagConstraints);

        // Always showing the vertical bar keeps the viewport width the same whether or not the
        // rows fit.
        activeConnectionsScrollPane.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        // The trailing comma after "Function" adds no element, so the model has eight columns,
        // indexes 0 to 7.
        activeConnectionsTable.setModel(new DefaultTableModel(new Object[][] {}, new String[] { "ID", "Hostname",
                "Username", "Process ID", "# of calls", "Tran ID", "Blocked Tran ID", "Function", }) {

            // getColumnClass returns the class at the column index, and JTable picks its renderer
            // by that class; for example, column 4 "# of calls" as Integer gets the right-aligned
            // number renderer. Both arrays must stay as long as the column list, or a lookup past
            // their end throws ArrayIndexOutOfBoundsException.
            Class[] types = new Class[] { Object.class, String.class, String.class, Object.class, Integer.class,
                    String.class, String.class, String.class };

            // Every entry is false, so no cell in any row can be edited from the table.
            boolean[] canEdit = new boolean[] { false, false, false, false, false, false, false, false };

            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        // A fixed preferred size replaces the size the table would otherwise compute from its
        // rows, and the scroll pane sizes its view from it.
        activeConnectionsTable.setPreferredSize(new java.awt.Dimension(525, 20));
        activeConnectionsScrollPane.setViewportView(activeConnectionsTable);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        // REMAINDER height with both weights at 1.0 and fill BOTH lets the scroll pane take all
        // the space below the two labels.
        gridBagConstraints.gridheight = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        activeConnectionsPanel.add(activeConnectionsScrollPane, gridBagConstraints);

        connectionsTabbedPane.addTab("General", activeConnectionsPanel);

        add(connectionsTabbedPane, java.awt.BorderLayout.CENTER);
    }
}
