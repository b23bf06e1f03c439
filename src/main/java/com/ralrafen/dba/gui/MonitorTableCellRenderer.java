/*
 * Renders cells for a fixed set of Swing tables: it compares the JTable reference against static
 * table fields of several panels, then picks an icon, alignment, tooltip or composite component
 * from the column header name. A single instance owns two reusable panels built once in the
 * constructor. cellPanel holds one label for icon-plus-text cells, and barPanel holds a label and
 * a 0–100 progress bar for "% Used" cells. Each call first paints both panels with the selected or
 * normal table background, then either returns one of them or configures the inherited label and
 * delegates to DefaultTableCellRenderer. The inherited label keeps its icon, tooltip and alignment
 * between calls, so most branches reset them first.
 */
package com.ralrafen.dba.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/*
* Cell renderer for the manager's tables.
* The renderer can be used to get a component that knows how to translate a traffic light value 
* into a bar graph.
*/
final class MonitorTableCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 5605848276239029054L;

	/**
	 * Shared icon-plus-text panel returned for the Hostname, Username, Connection ID, Process ID,
	 * Tran ID and Function columns; its label is overwritten on every return, so no cell keeps it.
	 */
	JPanel cellPanel;
	JLabel cellLabel;

        /**
         * Shared panel returned by getPercentUsedCellRenderer, with the percentage label in grid
         * column 0 and the bar in grid column 1.
         */
        JPanel barPanel;
        JLabel barLabel;
	JProgressBar bar;

	public MonitorTableCellRenderer() {
		// One GridBagLayout serves both panels; setConstraints registers each component's
		// constraints up front, so the later add calls need no constraints argument.
		GridBagLayout layout = new GridBagLayout();
		Font f = UIManager.getFont("Table.font");

		cellPanel = new JPanel(layout);
		cellPanel.setOpaque(true);
		GridBagConstraints constraints = new GridBagConstraints();

		// The 3-pixel left inset, WEST anchor and weightx 1 keep the label at the left edge while
		// extra width goes to its grid cell.
		Insets insets = new Insets(0, 3, 0, 0);
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.insets = insets;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 1.0d;
	
		cellLabel = new JLabel();
		cellLabel.setFont(f);
		cellLabel.setOpaque(false);
		layout.setConstraints(cellLabel, constraints);

		cellPanel.add(cellLabel);


                barPanel = new JPanel(layout);
                barPanel.setOpaque(true);
                constraints = new GridBagConstraints();

                // setConstraints stores its own copy, so the later edits to this insets object and
                // to constraints affect only the bar and not barLabel.
                insets = new Insets(2, 0, 0, 0);
                constraints.gridx = 0;
                constraints.gridy = 0;
                constraints.insets = insets;

                barLabel = new JLabel();
                barLabel.setFont(f);
                barLabel.setOpaque(false);
                layout.setConstraints(barLabel, constraints);

		// Range 0–100, so a percentage is passed straight to setValue with no scaling.
		bar = new JProgressBar(0, 100);
                bar.setBackground(EMUiResources.getGraphColorForFree());
                bar.setForeground(EMUiResources.getGraphColorForUsed());

		insets.top = 2;
		insets.bottom = 2;
		insets.left = 4;
		insets.right = 2;
		// The bar sits right of the label, takes all extra width and stretches horizontally; the
		// label keeps weightx 0 and stays at its natural width.
		constraints.gridx = 1;
		constraints.weightx = 1.0d;
		constraints.fill = GridBagConstraints.HORIZONTAL;

		layout.setConstraints(bar, constraints);

		barPanel.add(barLabel);
		barPanel.add(bar);

	}

	/**
	 * One bar serves every "% Used" cell, so colours are reset to free/used before the threshold
	 * checks; otherwise a cell drawn after an alert cell would keep its alert colour. Example: 97
	 * gives the alert foreground, 90 gives the warning background with the normal used foreground,
	 * and 84 keeps the defaults.
	 */
	Component getPercentUsedCellRenderer(int percentUsedValue) {
		bar.setValue(percentUsedValue); 

		bar.setBackground(EMUiResources.getGraphColorForFree());
		bar.setForeground(EMUiResources.getGraphColorForUsed());

                // Strict comparisons make 95 the first alert value and 85 the first warning value.
                if (percentUsedValue > 94) {
                        // alert, 95+%
			bar.setBackground(EMUiResources.getGraphColorForFree());
			bar.setForeground(EMUiResources.getGraphColorForAlert());
                } else if (percentUsedValue > 84 ) {
                        // warning, 85+%
			bar.setBackground(EMUiResources.getGraphColorForWarning());
			bar.setForeground(EMUiResources.getGraphColorForUsed());
                }

		// "%3d" pads to three characters, so 7 shows as "  7 %" and 100 as "100 %", keeping the
		// labels aligned.
		barLabel.setText(String.format("%3d",percentUsedValue) + " %");
		return barPanel;

	}


        /**
         * Flag bits packed into ID values of the data files table and removed before the ID is
         * shown.
         */
        static int SILO_MIRRORED_MASK = 0x1000; // (1 << 12)
        static int SILO_ACTIVE_MASK   = 0x2000; // (1 << 13)

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIndex, int colIndex) {

		// Both panels are shared and opaque, so their background must follow the selection state
		// on every call, including calls that return neither panel.
		cellPanel.setBackground(UIManager.getColor(isSelected ? "Table.selectionBackground" : "Table.background"));
		barPanel.setBackground(UIManager.getColor(isSelected ? "Table.selectionBackground" : "Table.background"));


		///////////////////////////
		// EnterpriseMonitorTable
		///////////////////////////
		if (table == EMMonitorPanel.dbMonSummarySilosTable 
			|| table == EMMonitorPanel.dbMonSummaryConnectionsTable 
			|| table == EMMonitorPanel.dbDataFilesTable
			|| table == EMMonitorPanel.dbConnectionsTable
			|| table == EMMonitorPanel.dbTransactionsTable ) {
        
			// Columns are chosen by displayed header text, so renaming a header changes how its
			// cells render.
			String headerName = table.getColumnName(colIndex);

			// look for the traffic light column
			if (headerName.equals("% Used")) {
				try {
					// A value that is not an Integer throws ClassCastException here and falls back
					// to plain text rendering.
					return getPercentUsedCellRenderer((Integer) value);
				} catch (ClassCastException cce) {
					// let the default table cell renderer deal with it
					return super.getTableCellRendererComponent(table, value, isSelected,hasFocus, rowIndex, colIndex);
				}
			} 

			// default render, with no tooltip
			setToolTipText(null);
			// DefaultTableCellRenderer stores this as its unselected foreground, so black also
			// carries into later cells drawn through other branches.
			setForeground(Color.black);
			setHorizontalAlignment(SwingConstants.LEFT);

			// Identifier columns are centred; every other column keeps the left alignment set just
			// above.
			if (headerName.equals("ID") || headerName.equals("Tran ID") || headerName.equals("Blocked Tran ID") 
					|| headerName.equals("Block Tran ID") || headerName.equals("Wait Tran ID") || headerName.equals("Block OID")) {
				setHorizontalAlignment(SwingConstants.CENTER);
			} 
			else if (headerName.equals("Location")) {
				// set the tooltip for locations				
				if (value != null && (((String)value).length() > 0)) 
					setToolTipText(value.toString());
			} 

			return super.getTableCellRendererComponent(table, value, isSelected,hasFocus, rowIndex, colIndex);


		}

                ///////////////////////////
		// Data files, connections and transactions panels
                ///////////////////////////
                else if (table == EMDataFilesPanel.datafilesTable
                        || table == EMConnectionsPanel.activeConnectionsTable
			|| table == EMTransactionsPanel.activeTransactionsTable ) {
                        String headerName = table.getColumnName(colIndex);

                        // default render
                        setHorizontalAlignment(SwingConstants.LEFT);
			// clear any icon left from a previous cell
			setIcon(null);
			// Icon and tooltip are cleared because the inherited label carries them over from
			// whatever cell was drawn before.
			setToolTipText(null);

	                // look for the traffic light column
			if (headerName.equals("% Used")) {
				try {
                                	// if the cast works, we have to have progress bars
					return getPercentUsedCellRenderer((Integer) value);
				} catch (ClassCastException cce) {
					// let the default table cell renderer deal with it
					return super.getTableCellRendererComponent(table, value, isSelected,hasFocus, rowIndex, colIndex);
				}
			} else if (headerName.equals("ID") ) {
				// datafile ID carries the mirrored and active flags in its high bits
				if ( table == EMDataFilesPanel.datafilesTable ) {
					boolean mirrored = false;
					boolean admin = false;
					int  siloId = 0;

					// Example: 0x3005 has both flag bits set, so it gets the mirrored admin icon
					// and shows 5; 0x1007 is mirrored only and shows 7.
					int  bitValue = ((Integer)value).intValue();

					if ( (bitValue & SILO_MIRRORED_MASK) != 0 ) {
						mirrored = true;
					}
					if ( ( bitValue & SILO_ACTIVE_MASK ) != 0 ) {
						admin = true;
					}

					// Clearing both mask bits leaves the plain identifier, and the new value is
					// passed to the superclass so its setValue shows the stripped number too.
					siloId = bitValue & ~(SILO_MIRRORED_MASK | SILO_ACTIVE_MASK);
					value = new Integer(siloId);

					if (mirrored) {
						if (admin) {
							setIcon(EMUiResources.getSiloMirroredAdminIcon());
						} else  {
							setIcon(EMUiResources.getSiloMirroredIcon());
						}
					} else {
						if (admin) {
							setIcon(EMUiResources.getSiloAdminIcon());
						} else  {
                                                       	setIcon(EMUiResources.getSiloIcon());
						}
					} 
					setText(""+((Integer)value).intValue());
				} else if ( table == EMConnectionsPanel.activeConnectionsTable ) {
					setIcon(EMUiResources.getConnectionsIcon());
					setText(""+((Integer)value).intValue());
				} else  if ( table == EMTransactionsPanel.activeTransactionsTable ) {
					setIcon(EMUiResources.getTransactionsIcon());
					// The transactions table holds its ID as a Long, not an Integer.
					setText(""+((Long)value).longValue());
				} else { 
					setIcon(null);
					setText(""+((Integer)value).intValue());
				}
				// After centring, control falls out of the header chain to the superclass call at
				// the end of this branch, which uses the icon and text set here.
				setHorizontalAlignment(SwingConstants.CENTER);
			} 
			else if (headerName.equals("Hostname")) {
				// The panel is returned directly, so the selection shows only through the
				// background set at the top of this method.
				cellLabel.setIcon(EMUiResources.getHostAliveIcon());
				cellLabel.setText((String)value);
				return cellPanel;
			}
			else if (headerName.equals("Username")) {
				cellLabel.setIcon(EMUiResources.getUserIcon());
				cellLabel.setText((String)value);
				return cellPanel;
			}
			else if (headerName.equals("Connection ID")) {
				cellLabel.setIcon(EMUiResources.getConnectionsIcon());
				cellLabel.setText(""+((Integer)value).intValue());
				return cellPanel;
			}
			else if (headerName.equals("Process ID")) {
				cellLabel.setIcon(EMUiResources.getProcIcon());
				cellLabel.setText(""+((Integer)value).intValue());
				return cellPanel;
			}
			else if (headerName.equals("Tran ID") || headerName.equals("Blocked Tran ID")) {
				// Tran ID values here are strings; a null or empty value clears both icon and text
				// so the shared label doesn't show another row's transaction.
				if (value != null && (((String)value).length() > 0)) {
					cellLabel.setIcon(EMUiResources.getTransactionsIcon());
					cellLabel.setText((String)value);
				} else {
					cellLabel.setIcon(null);
					cellLabel.setText(null);
				}
				return cellPanel;
			}
			else if (headerName.equals("Function")) {
				cellLabel.setIcon(EMUiResources.getFunctionIcon());
				cellLabel.setText((String)value);
				return cellPanel;
			}
			else if (headerName.indexOf("location") > -1) {
				// set the tooltip for locations				
				if (value != null && (((String)value).length() > 0)) 
					setToolTipText(value.toString());
			} 
			else if (headerName.indexOf("(MB)") > -1) {
				// Headers containing "(MB)" are centred.
				setHorizontalAlignment(SwingConstants.CENTER);
			} 
			else {
				// no tooltip
				setToolTipText(null);
			}


			return super.getTableCellRendererComponent(table, value, isSelected,hasFocus, rowIndex, colIndex);


		}

		///////////////////////////
		// EnterpriseUsersListTable
		///////////////////////////
		else if (table == EMUsersPanel.usersListTable) {
                         String headerName = table.getColumnName(colIndex);
                         // Icon cleared first; only the Username, Privileges and Authentication
                         // columns set one.
                         setIcon(null);

                         if ( headerName.equals("Username") ){
				 setIcon( EMUiResources.getUserIcon() );
				 return super.getTableCellRendererComponent(table, value, isSelected,hasFocus,rowIndex, colIndex);
			 } else if ( headerName.equals("Privileges") ) {
				// The integer privilege picks both the icon and, as an index into
				// DAC_PRIV_DESC_LIST, the description string passed to the superclass in place of
				// the number.
				int priv = ((Integer)value).intValue();
				setIcon (EMUiResources.getPrivIcon(priv));
				return super.getTableCellRendererComponent(table, DBManagerI.DAC_PRIV_DESC_LIST[priv], isSelected,hasFocus,rowIndex, colIndex);
			 } else if ( headerName.equals("Authentication") ) {
				// false shows the database-online icon with "Database user"; true replaces them
				// with the host-alive icon and "System user".
				setIcon(EMUiResources.getDbOnlineIcon(false));
				String authentication = "Database user";
				boolean auth = ((Boolean)value).booleanValue();
				if ( auth ) {
					setIcon(EMUiResources.getHostAliveIcon());
					authentication = "System user";
				}
				return super.getTableCellRendererComponent(table, authentication, isSelected,hasFocus,rowIndex, colIndex);
			 }

			// default render, with no tooltip
			setToolTipText(null);
			return super.getTableCellRendererComponent(table, value, isSelected,hasFocus, rowIndex, colIndex);

		}

		///////////////////////////
		// Backup/Restore silos table
		///////////////////////////
		else if (table == EnterpriseManagerFrame.newDBDataFilesTable) {

                        String headerName = table.getColumnName(colIndex);

                        // default render, with no tooltip

			setToolTipText(null);
			setForeground(Color.black);
			setHorizontalAlignment(SwingConstants.LEFT);
			setIcon(null);

                        if ( headerName.equals("File name") ) {

				setIcon(EMUiResources.getSiloIcon());
				setHorizontalAlignment(SwingConstants.CENTER);

			} else if (headerName.indexOf("ocation") > -1) {
				
				// set the tooltip for locations				
				if (value != null && (((String)value).length() > 0)) 
					setToolTipText(value.toString());
			}

			return super.getTableCellRendererComponent(table, value, isSelected,hasFocus, rowIndex, colIndex);
		}

		///////////////////////////
		// Backup/Restore Snapshots table
		///////////////////////////
		else if (table == EMSnapshotsPanel.snapshotsListTable) {

                        String headerName = table.getColumnName(colIndex);

                        // default render, with no tooltip
			setToolTipText(null);
			setForeground(Color.black);
			setHorizontalAlignment(SwingConstants.LEFT);
			setIcon(null);

			// Only Label and Logical Time columns get icons; the other columns render as plain
			// left-aligned text.
			if ( headerName.equals("Label") ) {
				setIcon(EMUiResources.getSnapshotsIcon());
			} else if  ( headerName.equals("Logical Time") ) {
				setIcon(EMUiResources.getTimeIcon());
			}

			return super.getTableCellRendererComponent(table, value, isSelected,hasFocus, rowIndex, colIndex);
		}

		///////////////////////////
		// Backup/Restore Backup Set table
		///////////////////////////
		else if (table == EMBackupViewPanel.backupSetTable) {

                        String headerName = table.getColumnName(colIndex);

                        // default render, with no tooltip
			setToolTipText(null);
			setForeground(Color.black);
			setHorizontalAlignment(SwingConstants.LEFT);
			setIcon(null);

			// Backup Date, Set and Location get icons; Location also shows its full text as a
			// tooltip when non-empty.
			if ( headerName.equals("Backup Date") ) {
				setIcon(EMUiResources.getDateIcon());
			} else if ( headerName.equals("Set") ) {
				setIcon(EMUiResources.getBkpSetIcon());
			} else if ( headerName.equals("Location") ) {
				setIcon(EMUiResources.getBkpFileIcon());
				if (value != null && ( ((String)value).length() > 0) )
                                        setToolTipText(value.toString());
			}

			return super.getTableCellRendererComponent(table, value, isSelected,hasFocus, rowIndex, colIndex);
		}


		///////////////////////////
		// Backup/Restore Backup Location table
		///////////////////////////
		else if (table == EnterpriseManagerFrame.backupLocationTable) {

                        String headerName = table.getColumnName(colIndex);

                        // default render, with no tooltip
			setToolTipText(null);
			setForeground(Color.black);
			setHorizontalAlignment(SwingConstants.LEFT);
			setIcon(null);

			// Filename gets a file icon; Location gets a disk icon and a tooltip with its full
			// text when non-empty.
			if ( headerName.equals("Filename") ) {
				setIcon(EMUiResources.getBkpFileIcon());
			} else if ( headerName.equals("Location") ) {
				setIcon(EMUiResources.getDiskIcon());
				if (value != null && ( ((String)value).length() > 0) )
                                        setToolTipText(value.toString());
				
			}

			return super.getTableCellRendererComponent(table, value, isSelected,hasFocus, rowIndex, colIndex);
		}



		///////////////////////////
		// Restore Backup table
		///////////////////////////
		else if (table == EnterpriseManagerFrame.restoreBackupTable) {

                        String headerName = table.getColumnName(colIndex);

                        // default render, with no tooltip
			setToolTipText(null);
			setForeground(Color.black);
			setHorizontalAlignment(SwingConstants.LEFT);
			setIcon(null);

			// From and To both get the time icon, Backup Date the date icon, and Location the file
			// icon plus a tooltip.
			if ( headerName.equals("From") || headerName.equals("To") ) {
				setIcon(EMUiResources.getTimeIcon());
			} else if ( headerName.equals("Backup Date") ) {
				setIcon(EMUiResources.getDateIcon());
			} else if ( headerName.equals("Location") ) {
				setIcon(EMUiResources.getBkpFileIcon());
				if (value != null && ( ((String)value).length() > 0) )
					setToolTipText(value.toString());
			}
			
			return super.getTableCellRendererComponent(table, value, isSelected,hasFocus, rowIndex, colIndex);
		}

		///////////////////////////////////////
		// Other tables EnterpriseManagerTable
		///////////////////////////////////////
		else {
			// default render, with no tooltip
			setToolTipText(null);
			// Tables not matched above render as plain default cells; the icon and alignment are
			// not reset here, so they keep whatever the last cell drawn set.
			return super.getTableCellRendererComponent(table, value, isSelected,hasFocus, rowIndex, colIndex);
		}

	}


}
