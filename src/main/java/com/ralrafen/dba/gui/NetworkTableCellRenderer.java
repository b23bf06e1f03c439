/*
 * Renders cells of several tables in the admin GUI, choosing a look by which static table instance
 * is being drawn and by the column's header text. Network and listener cells reuse one of two
 * prebuilt panels, either an icon-and-text label or a percentage bar with a numeric label, and
 * refill them on every call. Schema and object-browser cells reuse the inherited label, setting an
 * icon and tooltip before delegating. Any value whose type doesn't fit its column falls back to
 * default rendering. The panels are built once in the constructor and shared by every cell, so
 * each branch must overwrite any icon, text or color it depends on.
 */
package com.ralrafen.dba.gui;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

final class NetworkTableCellRenderer extends DefaultTableCellRenderer 
{
	private static final long serialVersionUID = 5501622170826407730L;
	
	/**
	 * Created by the first constructor call and then shared by every instance; the monospaced face
	 * keeps the right-aligned percent digits in line from row to row.
	 */
	static Font cellFixedFont;

	//  HOST CELL
	JPanel cellPanel; // Container panel for network host icon, network host name
	JLabel  cellLabel; //  Hostname -- Container panel for network host icon, network host name

	// CPU, MEMORY, DISK SPACE CELLS
	JPanel cellBarPanel;  // Container panel for percentage bar, percentage label
	JLabel  barLabel; //  CPU, Memory, Disk Space usage -- percentage label
	/**
	 * Range is 0..100, so callers pass a percentage directly.
	 */
	JProgressBar  bar; //  CPU, Memory, Disk Space usage -- percentage bar

	public NetworkTableCellRenderer() {
		if ( cellFixedFont == null ) {
			cellFixedFont = new Font("Dialoginput", Font.PLAIN, 12);
		}
		// HOST CELL
		GridBagLayout         gridbag  = new GridBagLayout();
		// Get the "Table.font" resource from the UIManager to get the default look ..
		Font cellDefaultLabelFont = UIManager.getFont("Table.font");
		// Both panels share one GridBagLayout; this works because constraints are stored per
		// component, so the bar and labels can't collide.
		cellPanel = new JPanel(gridbag);
		cellPanel.setOpaque(true);
		// Reusing this single constraints object is fine because setConstraints stores its own
		// copy for each component.
		GridBagConstraints    c = new GridBagConstraints();
		Insets cellInsets = new Insets(0, 3, 0, 0);

		// Set the gridbag constraints for the network host icon
		c.gridx = 0;
		c.gridy = 0;
		c.insets = cellInsets; 
		c.anchor = GridBagConstraints.WEST;
		// A weight of 1 with WEST anchoring gives the label all extra width and keeps its content
		// hugging the left edge.
		c.weightx = 1.0;

		cellLabel = new JLabel();
		cellLabel.setFont(cellDefaultLabelFont);
		cellLabel.setOpaque(false);
		gridbag.setConstraints(cellLabel, c);
		cellPanel.add(cellLabel);

		/*
		 * Server Manager status 
		 * DB state
		 * Port management status
		 */

		 // CPU, MEMORY, DISK SPACE CELL
		 cellBarPanel = new JPanel(gridbag);
		 cellBarPanel.setOpaque(true);

		// Set the gridbag constraints for the percentage bar
		c.gridx = 0;
		c.gridy = 0;
		c.insets = new Insets(0, 3, 0, 0);
		c.weightx = 1.0;
		c.anchor = GridBagConstraints.WEST;
		// The bar stretches across the free width while the label beside it keeps its natural
		// size.
		c.fill = GridBagConstraints.HORIZONTAL;

		bar = new JProgressBar(0, 100);
		bar.setBorderPainted(true);
		bar.setBackground(EMUiResources.getGraphColorForFree());
		bar.setForeground(EMUiResources.getGraphColorForUsed());
		gridbag.setConstraints(bar, c);

		// Set the gridbag constraints for the percentage label
		c.gridx = 1;
		// Weight 0 keeps the percent label at its preferred width on the right, so the bar takes
		// the rest of the cell.
		c.weightx = 0.0;
		c.insets = new Insets(0, 3, 0, 3);
		c.anchor = GridBagConstraints.EAST;
		c.fill = GridBagConstraints.NONE;

		barLabel = new JLabel();
		barLabel.setFont(cellDefaultLabelFont);
		barLabel.setOpaque(false);
		gridbag.setConstraints(barLabel, c);

		// Added after both constraint sets are registered, bar first then label, matching gridx 0
		// and 1.
		cellBarPanel.add(bar);
		cellBarPanel.add(barLabel);
	}

	/**
	 * Returns the default table cell renderer.  
	 **/
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Backgrounds are set on every call because the same panels serve selected and unselected
		// rows alike.
		cellPanel.setBackground(UIManager.getColor(isSelected ? "Table.selectionBackground" : "Table.background"));
		cellBarPanel.setBackground(UIManager.getColor(isSelected ? "Table.selectionBackground" : "Table.background"));
		// Tables are matched by identity against static fields of the panels, not by model or
		// name.
		if ( (table ==  EMNetworkPanel.networkActivityTable ) || (table == EMNetworkPanel.networkHostTable) ) {
			// Dispatch is by the visible header text, so renaming a column header changes which
			// branch renders it.
			String colname = table.getColumnName(column);
			if ( colname.equals("Hostname") ) {
				try {
					// Expects a two-element array: host name String, then a Boolean that is true
					// when the host is alive.
					Object[] ss = ( Object[]) value;
					boolean isAlive = ((Boolean) ss[1]).booleanValue();
					String host = "";
					// The activity table always shows the alive icon and the bare name; only the
					// host table appends "(alive)" or "(unreachable)".
					if ( table ==  EMNetworkPanel.networkActivityTable ) {
						cellLabel.setIcon(EMUiResources.getHostAliveIcon());
						host = (String) ss[0];
					} else {
						if ( isAlive == true ) {
							cellLabel.setIcon(EMUiResources.getHostAliveIcon());
							host = (String) ss[0] + " (alive)";
						} else {
							cellLabel.setIcon(EMUiResources.getHostUnreachableIcon());
							host = (String) ss[0] + " (unreachable)";
						}
					}
					cellLabel.setText(host);
					return cellPanel;
				} catch (ClassCastException cce) {
					// A value of the wrong type is drawn by the inherited label as plain text
					// instead of failing the paint.
					return super.getTableCellRendererComponent(table, value,
							isSelected, hasFocus, row, column);
				}
			} else
			if ( colname.equals("Login") ) {
				try {
					String login = (String) value;
					cellLabel.setText(login);
					cellLabel.setIcon(EMUiResources.getUserIcon());
					return cellPanel;
				} catch (ClassCastException cce) {
					return super.getTableCellRendererComponent(table, value,
							isSelected, hasFocus, row, column);
				}
			} else
			if ( colname.equals("Server Manager") ) {
				try {
					if ( value == null ) {
						// A null value gives no component at all for this and the following status
						// and usage columns.
						return null;
					}
					String msg = "";
					if ( ((Boolean)value).booleanValue() == true ) {
						cellLabel.setIcon(EMUiResources.getSmlUpIcon());
						msg = "running";
					} else {
						cellLabel.setIcon(EMUiResources.getSmlDownIcon());
						msg = "stopped";
					}
					cellLabel.setText(msg);
					return cellPanel;
				} catch (ClassCastException cce) {
					return super.getTableCellRendererComponent(table, value,
							isSelected, hasFocus, row, column);
				}
			} else
			if ( colname.equals("Databases") ) {
				try {
					if ( value == null ) {
						return null;
					}
					String msg = "";
					// Expects a two-element array of Integers, online count then offline count.
					Object objs[] = (Object[]) value;
					int nbOnline = ((Integer)objs[0]).intValue();
					int nbOffline = ((Integer)objs[1]).intValue();
					// Online wins over offline: {3, 2} shows "3 online databases", {0, 1} shows "1
					// offline database", and {0, 0} shows "No databases".
					if ( nbOnline > 0 ) {
						cellLabel.setIcon(EMUiResources.getDbOnlineIcon(false));
						msg = nbOnline + " online database" + (nbOnline>1?"s":"");
					} else
					if ( nbOffline > 0 ) {
						cellLabel.setIcon(EMUiResources.getDbOfflineIcon(false));
						msg = nbOffline + " offline database" + (nbOffline>1?"s":"");
					} else {
						cellLabel.setIcon(EMUiResources.getDbOnlineIcon(false));
						msg = "No databases";
					}
					cellLabel.setText(msg);
					return cellPanel;
				} catch (ClassCastException cce) {
					return super.getTableCellRendererComponent(table, value,
							isSelected, hasFocus, row, column);
				}
			} else
			if ( colname.equals("Port Monitor") ) {
				try {
					if ( value == null ) {
						return null;
					}
					String msg = "";
					Object objs[] = (Object[]) value;
					int nbOnline = ((Integer)objs[0]).intValue();
					int nbOffline = ((Integer)objs[1]).intValue();
					// Same {online, offline} shape as the Databases column, but only the state is
					// shown: any online count means "running".
					if ( nbOnline > 0 ) {
						cellLabel.setIcon(EMUiResources.getPmRunningIcon());
						msg = "running";
					} else
					if ( nbOffline > 0 ) {
						cellLabel.setIcon(EMUiResources.getPmDeadIcon());
						msg = "stopped";
					} else {
						cellLabel.setIcon(EMUiResources.getPmDeadIcon());
						msg = "no port monitor";
					}
					cellLabel.setText(msg);
					return cellPanel;
				} catch (ClassCastException cce) {
					return super.getTableCellRendererComponent(table, value,
							isSelected, hasFocus, row, column);
				}
			} else 
			if ( colname.equals("CPU Usage") ) {
				try {
					if ( value == null ) {
						return null;
					}
					// Expected as a ready-made 0..100 percentage; the bar's model clamps
					// out-of-range values, while the label prints the raw number.
					int percent = ((Integer)value).intValue();
					bar.setValue(percent);
					// Colors are reset first because the shared bar still carries the colors of
					// the last cell drawn.
					bar.setBackground(EMUiResources.getGraphColorForFree());
					bar.setForeground(EMUiResources.getGraphColorForUsed());
					// Thresholds: 95 and above gets the alert foreground, 85 to 94 gets the
					// warning background, and anything lower keeps the defaults.
					if ( percent > 94 ) {
						bar.setBackground(EMUiResources.getGraphColorForFree());
						bar.setForeground(EMUiResources.getGraphColorForAlert());
					} else 
					if ( percent > 84 ) {
						bar.setBackground(EMUiResources.getGraphColorForWarning());
						bar.setForeground(EMUiResources.getGraphColorForUsed());
					}
					barLabel.setFont(cellFixedFont);
					// Pads to three digits, so 7 becomes "  7%" and 100 becomes "100%", which
					// lines up under the fixed-width font.
					barLabel.setText(String.format("%3d%%", percent));
					return cellBarPanel;
				} catch (ClassCastException cce) {
					return super.getTableCellRendererComponent(table, value,
							isSelected, hasFocus, row, column);
				}
			} else
			if ( colname.equals("Memory Usage") ) {
				try {
					if ( value == null ) {
						return null;
					}
					String msg = "";
					Object objs[] = (Object[]) value;
					int used = ((Integer)objs[0]).intValue();
					int total = ((Integer)objs[1]).intValue();
					// Computed in floating point to avoid integer truncation, e.g. used 300 of
					// total 1200 gives 0.25 * 100 = 25; with total 0 the double result becomes
					// Infinity or NaN and casts to Integer.MAX_VALUE or 0.
					int percent = (int)(used*1.0/total*100.0);
					// Caps the figure so the label never reads above 100%, e.g. used 1300 of 1200
					// shows "100%".
					if ( percent > 100 ) {
						percent = 100;
					}
					bar.setValue(percent);
					bar.setBackground(EMUiResources.getGraphColorForFree());
					bar.setForeground(EMUiResources.getGraphColorForUsed());
					if ( percent > 94 ) {
						bar.setBackground(EMUiResources.getGraphColorForFree());
						bar.setForeground(EMUiResources.getGraphColorForAlert());
					} else 
					if ( percent > 84 ) {
						bar.setBackground(EMUiResources.getGraphColorForWarning());
						bar.setForeground(EMUiResources.getGraphColorForUsed());
					}
					barLabel.setFont(cellFixedFont);
					barLabel.setText(String.format("%3d%%", percent));
					return cellBarPanel;
				} catch (ClassCastException cce) {
					return super.getTableCellRendererComponent(table, value,
							isSelected, hasFocus, row, column);
				}
			} else
			if ( colname.equals("# of Processes") ) {
				try {
					if ( value == null ) {
						return null;
					}
					Integer nbProcesses = (Integer) value;
					cellLabel.setIcon(EMUiResources.getProcIcon());
					cellLabel.setText(nbProcesses.toString());
					return cellPanel;
				} catch (ClassCastException cce) {
					return super.getTableCellRendererComponent(table, value,
							isSelected, hasFocus, row, column);
				}
			} else 
			if ( colname.equals("Free Disks Space") ) {
				try {
					if ( value == null ) {
						return null;
					}
					Integer disk = (Integer) value;
					cellLabel.setIcon(EMUiResources.getDiskIcon());
					// The value arrives in megabytes and is shown in gigabytes with two decimals.
					cellLabel.setText(String.format("%.2f GB", HostDisplayer.convertMBToGB(disk.intValue())));
					return cellPanel;
				} catch (ClassCastException cce) {
					return super.getTableCellRendererComponent(table, value,
							isSelected, hasFocus, row, column);
				}
			} else {
				// Clears a tooltip the shared renderer may still hold from a schema or browser
				// cell.
				setToolTipText(null);
				// Call the super class that will get a default cell renderer for the Object class to use ..
				return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			}
		} else
		if ( table == EMSmListenerPanel.smListenerControlTable ) {
			String colname = table.getColumnName(column);
			if ( colname.equals("Hostname") ) {
				try {
					// In the listener table the host name arrives as a plain String, not the array
					// used by the network tables.
					String login = (String) value;
					cellLabel.setIcon(EMUiResources.getHostAliveIcon());
					cellLabel.setText(login);
					return cellPanel;
				} catch (ClassCastException cce) {
					return super.getTableCellRendererComponent(table, value,
							isSelected, hasFocus, row, column);
				}
			} else 
			if ( colname.equals("Login") ) {
				try {
					String login = (String) value;
					// The exact text "any login" marks a rule covering all users and gets the
					// group icon.
					if ( login.compareTo("any login") == 0 ) {
						cellLabel.setIcon(EMUiResources.getUsersIcon());
					} else {
						cellLabel.setIcon(EMUiResources.getUserIcon());
					}
					cellLabel.setText(login);
					return cellPanel;
				} catch (ClassCastException cce) {
					return super.getTableCellRendererComponent(table, value,
							isSelected, hasFocus, row, column);
				}
			} else {
				// Every other listener-table column is treated as a connection type, where
				// "denied" gets the denied icon and any other text the authorized one.
				try {
					String connectionType = (String) value;
					if ( connectionType.compareTo("denied") == 0 ) {
						cellLabel.setIcon(EMUiResources.getDeniedIcon());
					} else {
						cellLabel.setIcon(EMUiResources.getAuthorizedIcon());
					}
					cellLabel.setText(connectionType);
					return cellPanel;
				} catch (ClassCastException cce) {
					return super.getTableCellRendererComponent(table, value,
							isSelected, hasFocus, row, column);
				}
			}
		} else
			if ( table == EMObjectBrowserPanel.oBrowserStatsTable ) {
				String colname = table.getColumnName(column);
				if ( colname.equals("Class name") ) {
					try {
						String className = (String) value;
						// The inherited label is used here; the super call re-derives the text
						// from value but leaves the icon and tooltip set here.
						setIcon(EMUiResources.getClassIcon());
						setText(className);
						setToolTipText(className);
						return super.getTableCellRendererComponent(table, value,
								isSelected, hasFocus, row, column);
					} catch (ClassCastException cce) {
						return super.getTableCellRendererComponent(table, value,
								isSelected, hasFocus, row, column);
					}
				} else {
					setToolTipText(null);
					// The icon must be cleared because this same label may have drawn a class-name
					// cell just before.
					setIcon(null);
					// Call the super class that will get a default cell renderer for the Object class to use ..
					return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				}
			} else
			if ( (table == EMSchemaPanel.classesTable)
					|| (table == EMSchemaPanel.indexesTable)
					|| (table == EMSchemaPanel.ePDictsTable)
					|| (table == EMSchemaPanel.methodsTable)
					|| (table == EMSchemaPanel.classIndexesTable)
					|| (table == EMSchemaPanel.classEPDictsTable) ) {
				String colname = table.getColumnName(column);
				// Reset up front for every schema column, so only the matching branch below adds
				// an icon or tooltip.
				setToolTipText(null);
				setIcon(null);
				if ( colname.equals("Class name") ) {
					try {
						String className = (String) value;
						setIcon(EMUiResources.getClassIcon());
						setText(className);
						setToolTipText(className);
						return super.getTableCellRendererComponent(table, value,
								isSelected, hasFocus, row, column);
					} catch (ClassCastException cce) {
						return super.getTableCellRendererComponent(table, value,
								isSelected, hasFocus, row, column);
					}
				} else 
				if ( colname.equals("Method name") ) {
					try {
						String className = (String) value;
						setIcon( EMUiResources.getMethodIcon());
						setText(className);
						return super.getTableCellRendererComponent(table, value,
								isSelected, hasFocus, row, column);
					} catch (ClassCastException cce) {
						return super.getTableCellRendererComponent(table, value,
								isSelected, hasFocus, row, column);
					}
				} else 
				if ( colname.equals("Index name") ) {
					try {
						String className = (String) value;
						setIcon( EMUiResources.getIndexIcon());
						setText(className);
						setToolTipText(className);
						return super.getTableCellRendererComponent(table, value,
								isSelected, hasFocus, row, column);
					} catch (ClassCastException cce) {
						return super.getTableCellRendererComponent(table, value,
								isSelected, hasFocus, row, column);
					}
				} else 
				if ( colname.startsWith("Criteria") ) {
					try {
						String className = (String) value;
						// An empty criteria slot arrives as null and is drawn with no icon.
						if ( className != null ) {
							setIcon( EMUiResources.getAttributeIcon());
						} else {
							setIcon(null);
						}
						setText(className);
						return super.getTableCellRendererComponent(table, value,
								isSelected, hasFocus, row, column);
					} catch (ClassCastException cce) {
						return super.getTableCellRendererComponent(table, value,
								isSelected, hasFocus, row, column);
					}
				} else 
				if ( colname.equals("Entry Point name") ) {
					try {
						String className = (String) value;
						setIcon( EMUiResources.getEpDictIcon());
						setText(className);
						setToolTipText(className);
						return super.getTableCellRendererComponent(table, value,
								isSelected, hasFocus, row, column);
					} catch (ClassCastException cce) {
						return super.getTableCellRendererComponent(table, value,
								isSelected, hasFocus, row, column);
					}
				} else 
				if ( colname.equals("Attribute name") ) {
					try {
						String className = (String) value;
						setIcon( EMUiResources.getAttributeIcon());
						setText(className);
						return super.getTableCellRendererComponent(table, value,
								isSelected, hasFocus, row, column);
					} catch (ClassCastException cce) {
						return super.getTableCellRendererComponent(table, value,
								isSelected, hasFocus, row, column);
					}
				} else {
					setToolTipText(null);
					// Call the super class that will get a default cell renderer for the Object class to use ..
					return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				}
			} else {
				// Tables not listed above get plain default rendering, with any earlier tooltip
				// removed.
				setToolTipText(null);
				// Call the super class that will get a default cell renderer for the Object class to use ..
				return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			}
	}
}
