/*
 * Builds a Swing panel that shows details about one host: a toolbar strip across the top and,
 * below it, a tabbed pane with a "General" tab and an "Audit" tab. The constructor calls
 * initComponents once. That method first creates every component, then configures and nests them
 * in blocks, each block finishing by adding its container to the parent. Most value labels,
 * buttons and containers are stored in public static fields, so code outside the class can reach
 * them through the class name. Constructing a second instance replaces those references with the
 * new instance's components. No listeners or data loading happen here; the labels only get their
 * initial text.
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
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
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

public class EMHostPanel extends JPanel {
	private static final long serialVersionUID = -3072656592312038371L;

    /**
     * Static and public like most fields below, so there is one shared slot per component rather
     * than one per instance; the latest constructed panel wins.
     */
    public static JPanel hostToolbarPanel;

    public static JPanel hostGeneralPanel;
    public static JComboBox<String> hostAuditHistoryComboBox;
    public static JLabel hostAuditFilenameLabel;
    public static JLabel cpuUsageText;
    /**
     * Unlike its neighbours this label is a private instance field, so it is reachable only from
     * inside the panel that created it.
     */
    private JLabel hostAuditIconLabel;
    public static JLabel hostOSText;
    public static JLabel hostTrafficLightLabel;
    public static JLabel loginIdentText;
    public static JLabel processCountText;
    public static JLabel hostProcessorTypeText;
    public static JPanel hostAuditPanel;
    /**
     * Each of the four toolbar buttons is a JToolbarButton. The code here only sets icon, tooltip,
     * focus and text position on them, so any behaviour must be attached elsewhere.
     */
    public static JToolbarButton hostRefreshButton;
    public static JLabel memUsageText;
    public static JTextArea hostAuditHistoryTextArea;
    public static JLabel hostPhysicalAddressText;
    public static JLabel hostDisksFreeText;
    public static JToolbarButton hostPingButton;
    public static JLabel hostSwapText;
    public static JTabbedPane hostTabbedPane;
    public static JLabel ipAdressIdentText;
    public static JLabel hostIdentText;
    public static JToolbarButton hostNewDBButton;
    public static JLabel hostStateLabel;
    public static JLabel hostDisksCapacityText;
    public static JLabel hostCPUsText;
    public static JLabel hostIconStateLabel;
    public static JLabel hostPhysicalMemText;
    public static JToolbarButton hostShowHideTreeButton;

    /**
     * These private instance fields hold inner grid panels and audit parts that are configured
     * once in initComponents and never exposed.
     */
    private JScrollPane hostAuditHistoryScrollPane;
    private JLabel hostAuditNameLabel;
    private JPanel hostHardwareInnerPanel;
    private JPanel hostUsageInnerPanel;
    private JLabel hostAuditHistoryLabel;
    private JPanel hostSystemInnerPanel;
    private JPanel hostIdentInnerPanel;

    /**
     * All construction work is delegated to initComponents; nothing else runs here.
     */
    public EMHostPanel() {
        initComponents();
    }

    /**
     * Components that are never referenced again after layout stay as locals, such as the toolbar,
     * logo, separator, section panels and caption labels. They remain reachable only through the
     * component tree. Values that change later are kept in fields.
     */
    private void initComponents() {
        // All objects are created before any configuration, so every later block can refer to any
        // component regardless of where it sits in the tree.
        hostToolbarPanel = new JPanel();
        JToolBar hostToolBar = new JToolBar();
        hostShowHideTreeButton = new JToolbarButton();
        hostRefreshButton = new JToolbarButton();
        hostPingButton = new JToolbarButton();
        hostNewDBButton = new JToolbarButton();
        JLabel matisseLogoLabel = new JLabel();
        JSeparator uiToolbarSeparator = new JSeparator();
        hostTabbedPane = new JTabbedPane();
        hostGeneralPanel = new JPanel();
        JPanel hostStatePanel = new JPanel();
        hostIconStateLabel = new JLabel();
        hostStateLabel = new JLabel();
        hostTrafficLightLabel = new JLabel();
        JPanel hostIdentPanel = new JPanel();
        hostIdentInnerPanel = new JPanel();
        JLabel hostIdentLabel = new JLabel();
        hostIdentText = new JLabel();
        JLabel ipAdressIdentLabel = new JLabel();
        ipAdressIdentText = new JLabel();
        JLabel loginIdentLabel = new JLabel();
        loginIdentText = new JLabel();
        JPanel hostSystemPanel = new JPanel();
        hostSystemInnerPanel = new JPanel();
        JLabel hostOSLabel = new JLabel();
        hostOSText = new JLabel();
        JLabel hostCPUsLabel = new JLabel();
        hostCPUsText = new JLabel();
        JPanel hostHardwarePanel = new JPanel();
        hostHardwareInnerPanel = new JPanel();
        JLabel hostProcessorTypeLabel = new JLabel();
        hostProcessorTypeText = new JLabel();
        JLabel hostPhysicalAdressLabel = new JLabel();
        hostPhysicalAddressText = new JLabel();
        JLabel hostPhysicalMemLabel = new JLabel();
        hostPhysicalMemText = new JLabel();
        JLabel hostSwapLabel = new JLabel();
        hostSwapText = new JLabel();
        JLabel hostDisksFreeLabel = new JLabel();
        hostDisksFreeText = new JLabel();
        JLabel hostDisksCapacityLabel = new JLabel();
        hostDisksCapacityText = new JLabel();
        JPanel hostUsagePanel = new JPanel();
        hostUsageInnerPanel = new JPanel();
        JLabel cpuUsageLabel = new JLabel();
        cpuUsageText = new JLabel();
        JLabel memUsageLabel = new JLabel();
        memUsageText = new JLabel();
        JLabel processCountLabel = new JLabel();
        processCountText = new JLabel();
        hostAuditPanel = new JPanel();
        hostAuditIconLabel = new JLabel();
        hostAuditNameLabel = new JLabel();
        hostAuditFilenameLabel = new JLabel();
        hostAuditHistoryLabel = new JLabel();
        hostAuditHistoryComboBox = new JComboBox<>();
        hostAuditHistoryScrollPane = new JScrollPane();
        hostAuditHistoryTextArea = new JTextArea();

        //======== this ========
        setLayout(new BorderLayout());

        //======== hostToolbarPanel ========
        {
            // The toolbar strip is a two-row grid. Row 0 holds the toolbar in column 0 and the
            // logo in column 1. Row 1 holds a separator spanning both columns.
            hostToolbarPanel.setLayout(new GridBagLayout());

            //======== hostToolBar ========
            {
                // A non-floatable toolbar cannot be dragged out of the strip, so the grid cell
                // always keeps it.
                hostToolBar.setFloatable(false);

                //---- hostShowHideTreeButton ----
                hostShowHideTreeButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_showhide.gif")));
                hostShowHideTreeButton.setToolTipText("Show/Hide tree");
                // Clicking an unfocusable button leaves keyboard focus where it was. The same
                // setting is repeated for every toolbar button.
                hostShowHideTreeButton.setFocusable(false);
                // No text is set on these buttons, so the centre/bottom text positions only matter
                // if text is added later.
                hostShowHideTreeButton.setHorizontalTextPosition(SwingConstants.CENTER);
                hostShowHideTreeButton.setVerticalTextPosition(SwingConstants.BOTTOM);
                // Buttons appear left to right in the order they are added: show/hide tree,
                // refresh, ping, new database.
                hostToolBar.add(hostShowHideTreeButton);

                //---- hostRefreshButton ----
                hostRefreshButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_refresh.gif")));
                hostRefreshButton.setToolTipText("Refresh server information");
                hostRefreshButton.setFocusable(false);
                hostRefreshButton.setHorizontalTextPosition(SwingConstants.CENTER);
                hostRefreshButton.setVerticalTextPosition(SwingConstants.BOTTOM);
                hostToolBar.add(hostRefreshButton);

                //---- hostPingButton ----
                hostPingButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_ping.gif")));
                hostPingButton.setToolTipText("Ping server");
                hostPingButton.setFocusable(false);
                hostPingButton.setHorizontalTextPosition(SwingConstants.CENTER);
                hostPingButton.setVerticalTextPosition(SwingConstants.BOTTOM);
                hostToolBar.add(hostPingButton);

                //---- hostNewDBButton ----
                hostNewDBButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_host_db_new.gif")));
                hostNewDBButton.setToolTipText("Create new database");
                hostNewDBButton.setFocusable(false);
                hostNewDBButton.setHorizontalTextPosition(SwingConstants.CENTER);
                hostNewDBButton.setVerticalTextPosition(SwingConstants.BOTTOM);
                hostToolBar.add(hostNewDBButton);
            }
            // Weights of 1.0 with BOTH fill give the toolbar cell all spare width and height in
            // the strip. That pushes the zero-weight logo against the right edge.
            hostToolbarPanel.add(hostToolBar, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

            //---- matisseLogoLabel ----
            matisseLogoLabel.setHorizontalAlignment(SwingConstants.CENTER);
            // getResource returns null when the path is missing from the classpath, and ImageIcon
            // cannot be built from a null URL. Every icon path in this method must therefore
            // resolve for construction to finish.
            matisseLogoLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/logo_matisse_160x38.gif")));
            matisseLogoLabel.setVerticalAlignment(SwingConstants.BOTTOM);
            matisseLogoLabel.setHorizontalTextPosition(SwingConstants.CENTER);
            matisseLogoLabel.setIconTextGap(0);
            matisseLogoLabel.setMaximumSize(new Dimension(32767, 32767));
            matisseLogoLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
            // Column 1 has nothing above it, so the relative row places the logo on row 0 beside
            // the toolbar, anchored east without stretching.
            hostToolbarPanel.add(matisseLogoLabel, new GridBagConstraints(1, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

            //---- uiToolbarSeparator ----
            uiToolbarSeparator.setForeground(UIManager.getDefaults().getColor("Separator.shadow"));
            // The separator takes its colour from the look-and-feel defaults. Spanning two columns
            // with HORIZONTAL fill, it draws one line under both the toolbar and the logo.
            hostToolbarPanel.add(uiToolbarSeparator, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        }
        // NORTH keeps the strip at its preferred height across the full panel width.
        add(hostToolbarPanel, BorderLayout.NORTH);

        //======== hostTabbedPane ========
        {
            // The background is taken from the current look-and-feel's panel colour. Opaque set to
            // true makes the tabbed pane actually paint it.
            hostTabbedPane.setBackground(UIManager.getDefaults().getColor("Panel.background"));
            // The name is retrievable through getName, so the pane can be identified by that
            // string.
            hostTabbedPane.setName("hostTabbedPane");
            hostTabbedPane.setOpaque(true);

            //======== hostGeneralPanel ========
            {
                // Sections are stacked top to bottom in add order: state row, Identification,
                // System, Hardware, Usage.
                hostGeneralPanel.setLayout(new GridBagLayout());

                //======== hostStatePanel ========
                {
                    // The state row is laid out left to right: status icon, large state text, then
                    // traffic-light icon.
                    hostStatePanel.setLayout(new GridBagLayout());

                    //---- hostIconStateLabel ----
                    hostIconStateLabel.setHorizontalAlignment(SwingConstants.LEFT);
                    hostIconStateLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/ipl_host_up.gif")));
                    // With both grid coordinates RELATIVE, each component in this row goes to the
                    // right of the one added before it. Their add order is therefore their screen
                    // order.
                    hostStatePanel.add(hostIconStateLabel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 1.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0), 0, 0));

                    //---- hostStateLabel ----
                    hostStateLabel.setFont(new Font("Dialog", Font.BOLD, 18));
                    // The state label is created with no text; only its bold 18-point font and
                    // centring are fixed here.
                    hostStateLabel.setHorizontalAlignment(SwingConstants.CENTER);
                    hostStateLabel.setHorizontalTextPosition(SwingConstants.CENTER);
                    // This is the only component in the row with horizontal weight, so it takes
                    // all spare width and stays centred between the two icons. The 11-pixel top
                    // inset lowers the text relative to the icons.
                    hostStatePanel.add(hostStateLabel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 1.0, 1.0,
                        GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                        new Insets(11, 0, 0, 0), 0, 0));

                    //---- hostTrafficLightLabel ----
                    hostTrafficLightLabel.setHorizontalAlignment(SwingConstants.RIGHT);
                    // The traffic light starts with the green icon and the state icon starts with
                    // the "host up" icon, regardless of actual host state.
                    hostTrafficLightLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/ipl_traffic_g.gif")));
                    hostStatePanel.add(hostTrafficLightLabel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 1.0,
                        GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0), 0, 0));
                }
                // A gridwidth of 0 is GridBagConstraints.REMAINDER, which ends the row and puts
                // each section on its own row. Vertical weights are 1.0 here, 0.0 for
                // Identification, and 0.1 for each of the other three sections. Spare height is
                // split in that ratio. For example, 130 extra pixels gives 100 to the state row,
                // 10 each to the System, Hardware and Usage rows, and none to Identification.
                hostGeneralPanel.add(hostStatePanel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 1.0, 1.0,
                    GridBagConstraints.NORTH, GridBagConstraints.BOTH,
                    new Insets(20, 20, 10, 20), 0, 0));

                //======== hostIdentPanel ========
                {
                    // Each section uses the same etched, titled border around an inner two-column
                    // grid.
                    hostIdentPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Identification"));
                    hostIdentPanel.setLayout(new GridBagLayout());

                    //======== hostIdentInnerPanel ========
                    {
                        // GridLayout fills cells row by row. Adding in strict label, value, label,
                        // value order is what pairs each caption with its value; one missing add
                        // would shift every later pair.
                        hostIdentInnerPanel.setLayout(new GridLayout(3, 2, 0, 5));

                        //---- hostIdentLabel ----
                        hostIdentLabel.setText("Hostname:          ");
                        // GridLayout makes every cell the width of the widest one. The trailing
                        // spaces in this caption widen both columns of the grid, not just the
                        // label.
                        hostIdentInnerPanel.add(hostIdentLabel);

                        //---- hostIdentText ----
                        hostIdentText.setText("not available");
                        // Only the hostname starts as "not available"; the IP address and login
                        // values start empty.
                        hostIdentInnerPanel.add(hostIdentText);

                        //---- ipAdressIdentLabel ----
                        ipAdressIdentLabel.setText("IP address:");
                        hostIdentInnerPanel.add(ipAdressIdentLabel);

                        //---- ipAdressIdentText ----
                        hostIdentInnerPanel.add(ipAdressIdentText);

                        //---- loginIdentLabel ----
                        loginIdentLabel.setText("Login name:");
                        hostIdentInnerPanel.add(loginIdentLabel);

                        //---- loginIdentText ----
                        hostIdentInnerPanel.add(loginIdentText);
                    }
                    // The inner grid fills its bordered section, with 5-pixel margins on the left,
                    // right and bottom.
                    hostIdentPanel.add(hostIdentInnerPanel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 1.0, 1.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 5, 5, 5), 0, 0));
                }
                // Zero vertical weight keeps this section at its preferred height. HORIZONTAL fill
                // stretches it to full width only.
                hostGeneralPanel.add(hostIdentPanel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 1.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(2, 5, 0, 5), 0, 0));

                //======== hostSystemPanel ========
                {
                    hostSystemPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "System"));
                    hostSystemPanel.setLayout(new GridBagLayout());

                    //======== hostSystemInnerPanel ========
                    {
                        // The 2 by 2 grid holds two pairs: operating system and logical CPU count.
                        hostSystemInnerPanel.setLayout(new GridLayout(2, 2, 0, 5));

                        //---- hostOSLabel ----
                        hostOSLabel.setText("Operating system:        ");
                        // As in the other grids, the padded caption sets the common cell width for
                        // this section.
                        hostSystemInnerPanel.add(hostOSLabel);

                        //---- hostOSText ----
                        hostOSText.setText("not available");
                        // The OS starts as "not available", while the CPU count value starts with
                        // no text.
                        hostSystemInnerPanel.add(hostOSText);

                        //---- hostCPUsLabel ----
                        hostCPUsLabel.setText("# of logical CPUs:");
                        hostSystemInnerPanel.add(hostCPUsLabel);

                        //---- hostCPUsText ----
                        hostSystemInnerPanel.add(hostCPUsText);
                    }
                    hostSystemPanel.add(hostSystemInnerPanel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 1.0, 1.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 5, 5, 5), 0, 0));
                }
                // The 0.1 vertical weight lets this row share spare height. HORIZONTAL fill keeps
                // the section itself from growing taller, so the extra appears as space around it.
                hostGeneralPanel.add(hostSystemPanel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 1.0, 0.1,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(2, 5, 0, 5), 0, 0));

                //======== hostHardwarePanel ========
                {
                    hostHardwarePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Hardware"));
                    hostHardwarePanel.setLayout(new GridBagLayout());

                    //======== hostHardwareInnerPanel ========
                    {
                        // The 6 by 2 grid holds six caption/value pairs. Only the processor type
                        // value gets initial text; the other five values start empty.
                        hostHardwareInnerPanel.setLayout(new GridLayout(6, 2, 0, 5));

                        //---- hostProcessorTypeLabel ----
                        hostProcessorTypeLabel.setText("Processor type:");
                        hostHardwareInnerPanel.add(hostProcessorTypeLabel);

                        //---- hostProcessorTypeText ----
                        hostProcessorTypeText.setText("not available");
                        hostHardwareInnerPanel.add(hostProcessorTypeText);

                        //---- hostPhysicalAdressLabel ----
                        hostPhysicalAdressLabel.setText("Physical address:");
                        hostHardwareInnerPanel.add(hostPhysicalAdressLabel);

                        //---- hostPhysicalAddressText ----
                        hostHardwareInnerPanel.add(hostPhysicalAddressText);

                        //---- hostPhysicalMemLabel ----
                        hostPhysicalMemLabel.setText("Physical memory:");
                        hostHardwareInnerPanel.add(hostPhysicalMemLabel);

                        //---- hostPhysicalMemText ----
                        hostHardwareInnerPanel.add(hostPhysicalMemText);

                        //---- hostSwapLabel ----
                        hostSwapLabel.setText("Swap space:");
                        hostHardwareInnerPanel.add(hostSwapLabel);

                        //---- hostSwapText ----
                        hostHardwareInnerPanel.add(hostSwapText);

                        //---- hostDisksFreeLabel ----
                        hostDisksFreeLabel.setText("Free disks space:");
                        hostHardwareInnerPanel.add(hostDisksFreeLabel);

                        //---- hostDisksFreeText ----
                        hostHardwareInnerPanel.add(hostDisksFreeText);

                        //---- hostDisksCapacityLabel ----
                        hostDisksCapacityLabel.setText("Disks capacity:");
                        hostHardwareInnerPanel.add(hostDisksCapacityLabel);

                        //---- hostDisksCapacityText ----
                        hostHardwareInnerPanel.add(hostDisksCapacityText);
                    }
                    // Same inner-grid placement as the other sections, so all four bordered boxes
                    // line up at equal side margins.
                    hostHardwarePanel.add(hostHardwareInnerPanel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 1.0, 1.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 5, 5, 5), 0, 0));
                }
                // The Hardware section shares the same 0.1 vertical weight as System and Usage.
                hostGeneralPanel.add(hostHardwarePanel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 1.0, 0.1,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(2, 5, 0, 5), 0, 0));

                //======== hostUsagePanel ========
                {
                    hostUsagePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Usage"));
                    hostUsagePanel.setLayout(new GridBagLayout());

                    //======== hostUsageInnerPanel ========
                    {
                        // The usage grid starts all three values as "not available".
                        hostUsageInnerPanel.setLayout(new GridLayout(3, 2, 0, 5));

                        //---- cpuUsageLabel ----
                        cpuUsageLabel.setText("CPU usage:");
                        hostUsageInnerPanel.add(cpuUsageLabel);

                        //---- cpuUsageText ----
                        cpuUsageText.setText("not available");
                        hostUsageInnerPanel.add(cpuUsageText);

                        //---- memUsageLabel ----
                        memUsageLabel.setText("Memory usage:");
                        hostUsageInnerPanel.add(memUsageLabel);

                        //---- memUsageText ----
                        memUsageText.setText("not available");
                        hostUsageInnerPanel.add(memUsageText);

                        //---- processCountLabel ----
                        processCountLabel.setText("# of processes:        ");
                        // Trailing spaces again widen every cell of this grid.
                        hostUsageInnerPanel.add(processCountLabel);

                        //---- processCountText ----
                        processCountText.setText("not available");
                        hostUsageInnerPanel.add(processCountText);
                    }
                    hostUsagePanel.add(hostUsageInnerPanel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 1.0, 1.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 5, 5, 5), 0, 0));
                }
                // This is the last section, and the only one with a 5-pixel bottom inset, which
                // leaves a margin under the final box.
                hostGeneralPanel.add(hostUsagePanel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 1.0, 0.1,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(2, 5, 5, 5), 0, 0));
            }
            // General is added first, so it has index 0 and is the tab shown initially.
            hostTabbedPane.addTab("General", hostGeneralPanel);

            //======== hostAuditPanel ========
            {
                // The audit tab grid places the icon in column 0, captions in column 1 and values
                // in column 2 on rows 0 and 1. The history text fills row 2.
                hostAuditPanel.setLayout(new GridBagLayout());

                //---- hostAuditIconLabel ----
                hostAuditIconLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/ipl_log.gif")));
                // A gridheight of 2 lets the icon span both caption rows, centred beside them.
                hostAuditPanel.add(hostAuditIconLabel, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.NONE,
                    new Insets(20, 10, 10, 0), 0, 0));

                //---- hostAuditNameLabel ----
                hostAuditNameLabel.setText("Filename:");
                hostAuditPanel.add(hostAuditNameLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    new Insets(20, 10, 0, 0), 0, 0));

                //---- hostAuditFilenameLabel ----
                hostAuditFilenameLabel.setText("srvmgr-examplehost-7124.log");
                // This label is a public static field, so its starting filename text can be
                // replaced from outside the panel.
                hostAuditPanel.add(hostAuditFilenameLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(20, 10, 0, 0), 0, 0));

                //---- hostAuditHistoryLabel ----
                hostAuditHistoryLabel.setText("History:");
                hostAuditPanel.add(hostAuditHistoryLabel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(10, 10, 0, 0), 0, 0));

                //---- hostAuditHistoryComboBox ----
                hostAuditHistoryComboBox.setModel(new DefaultComboBoxModel<>(new String[] {
                    "current",
                    "-1",
                    "-2",
                    "-3",
                    "-4",
                    "-5"
                }));
                // The history choices are "current" followed by "-1" through "-5", six entries in
                // all. A DefaultComboBoxModel built from a non-empty array selects its first
                // element, so "current" is selected at start. Matching minimum and preferred sizes
                // with NONE fill keep the box at 95 by 20 pixels.
                hostAuditHistoryComboBox.setMinimumSize(new Dimension(95, 20));
                hostAuditHistoryComboBox.setPreferredSize(new Dimension(95, 20));
                hostAuditPanel.add(hostAuditHistoryComboBox, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(10, 10, 0, 0), 0, 0));

                //======== hostAuditHistoryScrollPane ========
                {

                    //---- hostAuditHistoryTextArea ----
                    hostAuditHistoryTextArea.setColumns(20);
                    // Twenty columns and five rows only set the text area's preferred size. The
                    // actual size comes from the scroll pane's cell below.
                    hostAuditHistoryTextArea.setRows(5);
                    // Wrapping the text area in a scroll pane adds scrollbars once its content
                    // exceeds the visible area.
                    hostAuditHistoryScrollPane.setViewportView(hostAuditHistoryTextArea);
                }
                // Starting at column 0 with REMAINDER width, the scroll pane spans the full row.
                // Weights of 1.0 and BOTH fill give it all leftover space in the tab.
                hostAuditPanel.add(hostAuditHistoryScrollPane, new GridBagConstraints(0, 2, 0, 1, 1.0, 1.0,
                    GridBagConstraints.WEST, GridBagConstraints.BOTH,
                    new Insets(10, 5, 5, 5), 0, 0));
            }
            // Audit becomes tab index 1.
            hostTabbedPane.addTab("Audit", hostAuditPanel);
        }
        // CENTER gives the tabbed pane all space left below the NORTH toolbar strip.
        add(hostTabbedPane, BorderLayout.CENTER);
    }
}
