package com.ralrafen.dba.gui;

import com.ralrafen.dba.cmd.MtDBABackupSliceInfo;
import com.ralrafen.dba.cmd.MtDBAException;
import com.ralrafen.dba.cmd.MtDBAServerInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.TreeNode;

final class BackupDisplayer
implements OpDisplayerI, TableDisplayerI, ActionListener, ListSelectionListener, 
		   ChangeListener, Runnable, ComponentListener
{	
	static final int MIN_BACKUP_SLICE_SIZE_IN_PAGES = 10; // a slice is at least 10 pages.
	
	static BackupDisplayer displayer;
	static Timer backupTimer;
	static int refreshInterval = 7; // 7 seconds interval to refresh panel's data
	
	static BackupTreeObject current;
	static DBManager dbManager;
	
	static JPopupMenu menu;
	static JMenuItem updateLocationItem;
	
	static int backupSizeInKBytes; // minimal size for the backup
	static int minBackupSliceSizeInKBytes; // minimal size for each backup slice
	static int pageSizeInKBytes;
	
	static boolean restoreOK;
	static Vector<Vector<Object>> restoreParametersList = null;
	boolean restoreShutdownAfter = false;
	
	
	public static BackupDisplayer init()
	{
		if (displayer==null)
		{
			displayer = new BackupDisplayer();
			
			// componentShown and componentHidden fire only on the component whose own visibility
			// changes. Listening on the panel and three ancestors lets the timer react when any
			// enclosing container is shown or hidden.
			EMBackupViewPanel.backupViewGeneralPanel.addComponentListener(displayer); //show or hide
			EMBackupViewPanel.backupViewGeneralPanel.getParent().addComponentListener(displayer); //show or hide
			EMBackupViewPanel.backupViewGeneralPanel.getParent().getParent().addComponentListener(displayer); //show or hide
			EMBackupViewPanel.backupViewGeneralPanel.getParent().getParent().getParent().addComponentListener(displayer); //show or hide
			
			EMBackupViewPanel.backupShowHideTreeButton.addActionListener(displayer);
			EMBackupViewPanel.backupRefreshButton.addActionListener(displayer);
			EMBackupViewPanel.backupPingButton.addActionListener(displayer);
			EMBackupViewPanel.backupButton.addActionListener(displayer);
			
			EnterpriseManagerFrame.backupOKButton.addActionListener(displayer);
			EnterpriseManagerFrame.backupCancelButton.addActionListener(displayer);
			EnterpriseManagerFrame.fullBackupCheckBox.addActionListener(displayer);
			EnterpriseManagerFrame.incrementalBackupCheckBox.addActionListener(displayer);
			
			EnterpriseManagerFrame.restoreOKButton.addActionListener(displayer);
			EnterpriseManagerFrame.restoreCancelButton.addActionListener(displayer);
			EnterpriseManagerFrame.restoreBackupDatabaseComboBox.addActionListener(displayer);
			EnterpriseManagerFrame.restoreBackupHistoryComboBox.addActionListener(displayer);
			EnterpriseManagerFrame.restoreBackupSetList.addListSelectionListener(displayer);
			
			EnterpriseManagerFrame.backupSlicesSpinner.addChangeListener(displayer);

			menu = new JPopupMenu();
			updateLocationItem = new JMenuItem("Update path");
			updateLocationItem.addActionListener(displayer);
			menu.add(updateLocationItem);
			
			EnterpriseManagerFrame.restoreBackupTable.setRowSelectionAllowed(false);
			current = null;
			backupSizeInKBytes = 0;
			minBackupSliceSizeInKBytes = 0;
			pageSizeInKBytes = 8;
		}
		return displayer;
	}
	
	public String getName()
	{
		return "Backup";
	}
	
	public ImageIcon getIcon()
	{
		return EMUiResources.getBackupIcon();		
	}
		
	public void setCurrent(OpTreeObject node)
	{
		// The timer is stopped here, and refreshBackupViewPanel restarts it. It must exist before
		// refreshBackupViewPanel runs, because that method dereferences it.
		if(backupTimer!=null)
			backupTimer.stop();
		else
		{
			// The timer fires actionPerformed on this displayer every refreshInterval seconds,
			// which is 7000 ms with the default of 7.
			backupTimer = new Timer(refreshInterval*1000,displayer);
		}
		
		try
		{
			if(current!=node)
			{
				current = (BackupTreeObject)node;
				dbManager = node.dbManager;
			}
			refreshBackupViewPanel();
			EnterpriseManagerFrame.showSelectedPane(EnterpriseManagerPanel.backupViewPanel);
		}
		catch(Exception e)
		{
			DlgUtils.error(e, dbManager.getQualifiedName());
		}
	}

	public JPopupMenu getPopupMenu(int selectedRowCount)
	{
		Object o = null;
		
		// -1 means no popup, and null is returned.
		if(selectedRowCount!=-1)
			o = menu;
		
		return (JPopupMenu)o;
	}
	
	public void actionPerformed(final ActionEvent e)
	{
		final Object source = e.getSource();
			
		if(source instanceof JButton)
			actionPerformedFromButton(source);
		
		else if(source instanceof JMenuItem)
			actionPerformedFromMenuItem(source);
		
		else if(source instanceof JCheckBox)
			actionPerformedFromCheckBox(source);
		
		else if(source instanceof JComboBox)
			actionPerformedFromComboBox(source);
		
		else if(source==backupTimer)
			refreshBackupViewPanel();
	}
	
	void actionPerformedFromButton(final Object source)
	{
		if(source == EnterpriseManagerFrame.backupCancelButton)
		{
			// The dialog is hidden first, then the backup started when it was opened is cancelled.
			ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.backupDialog);
			dbManager.backupCancel();
		}
		
		else if(source == EnterpriseManagerFrame.backupOKButton)
		{
			// The backup runs on its own thread so the event thread is not held while the slices
			// are written.
			launchBackup();
		}
		
		else if(source == EMBackupViewPanel.backupShowHideTreeButton)
		{
			EnterpriseManagerFrame.showHideTree();
		}
		
		else if(source == EMBackupViewPanel.backupRefreshButton)
		{
			refreshBackupViewPanel();
		}
		
		else if(source == EMBackupViewPanel.backupPingButton)
		{
			DBDisplayer.pingDB();
		}
		
		else if(source == EMBackupViewPanel.backupButton)
		{
			showBackupDlg(dbManager);
		}
		
		else if(source == EnterpriseManagerFrame.restoreOKButton)
		{
			restoreOK = true;
			ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.restoreDialog);
		}
				
		else if(source == EnterpriseManagerFrame.restoreCancelButton)
		{
			restoreOK = false;
			ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.restoreDialog);
		}
	}
	
	void actionPerformedFromMenuItem(final Object source)
	{
		if(source == updateLocationItem)
		{
			int row = EnterpriseManagerFrame.backupLocationTable.getSelectedRow();
			
			if (row!=-1)
			{
				if(dbManager.isLocal())
				{
					String currentLocation = (String)EnterpriseManagerFrame.backupLocationTable.getValueAt(row,1);
					File initialPath = DlgUtils.chooseDirectory(EnterpriseManagerFrame.backupDialog, "Choose Backup Location", currentLocation);
					
					if (initialPath != null)
					{
						String location = initialPath.getAbsolutePath();
						EnterpriseManagerFrame.backupLocationTable.setValueAt(location, row,1);
						current.bkpFilesDir = location;
					}
				}
				else
				{
					DlgUtils.warn("EM-W-RMTOPNOTENABLED, Operation not enabled on a remote server");
				}
			}
		}
	}
	
	void actionPerformedFromCheckBox(final Object source)
	{
		if(source==EnterpriseManagerFrame.fullBackupCheckBox)
		{
			// Any backup started for the previous type is cancelled before backupStart is called
			// again for the new type.
			dbManager.backupCancel();
			backupSizeInKBytes = dbManager.backupStart(false);
			EnterpriseManagerFrame.backupSizeText.setText(Integer.toString(backupSizeInKBytes) + " KB");
			
			checkBackupSlices();
		}
		else if (source==EnterpriseManagerFrame.incrementalBackupCheckBox)
		{
			dbManager.backupCancel();
			try
			{
				backupSizeInKBytes = dbManager.backupStart(true);
				EnterpriseManagerFrame.backupSizeText.setText(Integer.toString(backupSizeInKBytes) + " KB");
			}
			catch (MtDBAException ex)
			{
				DlgUtils.error(ex, dbManager.getQualifiedName());
				// setSelected does not fire an ActionEvent, so the full backup is started here.
				EnterpriseManagerFrame.fullBackupCheckBox.setSelected(true);
				backupSizeInKBytes = dbManager.backupStart(false);
				EnterpriseManagerFrame.backupSizeText.setText(Integer.toString(backupSizeInKBytes) + " KB");
			}
			
			checkBackupSlices();
		}
	}

	void actionPerformedFromComboBox(final Object source)
	{
		if(source==EnterpriseManagerFrame.restoreBackupDatabaseComboBox)
		{
			// A new database resets the history to index 0 ("current") and rebuilds the set list
			// and table for it.
			int selectedIndex = EnterpriseManagerFrame.restoreBackupDatabaseComboBox.getSelectedIndex();
			
			int selectedHistoryIndex = 0;
			Vector<String> backupHistoryList = getBackupHistoryList(selectedIndex);
			DefaultComboBoxModel backupHistoryComboModel = new DefaultComboBoxModel(backupHistoryList);
			EnterpriseManagerFrame.restoreBackupHistoryComboBox.setModel(backupHistoryComboModel);
			
			Vector<String> backupSetNameList = getBackupSetNameList(selectedIndex, selectedHistoryIndex);
			DefaultListModel backupSetListModel = new DefaultListModel();
			for(int i=0; i<backupSetNameList.size(); i++)
				backupSetListModel.addElement(backupSetNameList.get(i));
			EnterpriseManagerFrame.restoreBackupSetList.setModel(backupSetListModel);
			
			refreshRestoreBackupTable(selectedIndex, selectedHistoryIndex);
		}
		
		else if(source==EnterpriseManagerFrame.restoreBackupHistoryComboBox)
		{
			// A history change keeps the selected database and rebuilds only the set list and
			// table.
			int selectedIndex = EnterpriseManagerFrame.restoreBackupDatabaseComboBox.getSelectedIndex();
			int selectedHistoryIndex = EnterpriseManagerFrame.restoreBackupHistoryComboBox.getSelectedIndex();

			Vector<String> backupSetNameList = getBackupSetNameList(selectedIndex, selectedHistoryIndex);
			DefaultListModel backupSetListModel = new DefaultListModel();
			for(int i=0; i<backupSetNameList.size(); i++)
				backupSetListModel.addElement(backupSetNameList.get(i));
			EnterpriseManagerFrame.restoreBackupSetList.setModel(backupSetListModel);
			
			refreshRestoreBackupTable(selectedIndex, selectedHistoryIndex);
		}
	}
	
	public void valueChanged(ListSelectionEvent e)
	{
		// Intermediate events during a drag are ignored, and only the final selection updates the
		// table.
		if(!e.getValueIsAdjusting())
		{
			Object source = e.getSource();
			if(source == EnterpriseManagerFrame.restoreBackupSetList)
				updateRestoreBackupTable();
		}
	}
		
	public void stateChanged(final ChangeEvent ev)
	{
		if (ev.getSource() == EnterpriseManagerFrame.backupSlicesSpinner)
			checkBackupSlices();
	}

	static int getSliceSize (int nbSlices)
	{
		int minSliceSize = backupSizeInKBytes / nbSlices + ((backupSizeInKBytes % nbSlices)==0? 0 : 1);
		// Both steps round up: first a ceiling division over the slices, then up to a whole number
		// of pages. With 100 KB, 3 slices and 8 KB pages: 100/3 gives 34, and 34 rounds up to 5
		// pages, which is 40 KB. nbSlices must be positive, since zero throws ArithmeticException.
		minSliceSize = (minSliceSize / pageSizeInKBytes + ((minSliceSize % pageSizeInKBytes)==0? 0: 1)) * pageSizeInKBytes;
		return minSliceSize;
	}

	void checkBackupSlices()
	{				
		SpinnerNumberModel snm = (SpinnerNumberModel)EnterpriseManagerFrame.backupSlicesSpinner.getModel();
		int sliceSize = getSliceSize(snm.getNumber().intValue());
		if (sliceSize < minBackupSliceSizeInKBytes)
		{
			StringBuilder sb = new StringBuilder("");
			sb.append(("Invalid number of Backup Slices.\n"));
			sb.append(("Each Backup Slices should be at least "));
			sb.append(minBackupSliceSizeInKBytes);
			sb.append((" Kbytes.\n"));
			
			DlgUtils.error(EnterpriseManagerFrame.backupDialog, sb.toString());
			// When the value differs, setting it makes the spinner fire stateChanged, which runs
			// this check again with one slice.
			snm.setValue(new Integer(1));// reset the Spinner 
			EnterpriseManagerFrame.backupOKButton.setEnabled(true);
		}
		else
			EnterpriseManagerFrame.backupOKButton.setEnabled(true);
		
		refreshBackupSlicesTable();
	}
	
	public void run()
	{
		launchBackup();
	}
	
	public void componentHidden(final ComponentEvent e) 
	{ 
		if (backupTimer != null)
			if (!EMBackupViewPanel.backupViewTabbedPane.isShowing() || !EMBackupViewPanel.backupViewGeneralPanel.isShowing())	
				backupTimer.stop(); 
	}
	
	// Component Listener methods, used to stop/restart the timer
	public void componentMoved(final ComponentEvent e) {}
	public void componentResized(final ComponentEvent e) {}
	public void componentShown(final ComponentEvent e) 
	{
		if ((backupTimer != null) && EMBackupViewPanel.backupViewGeneralPanel.isShowing())
			if (!backupTimer.isRunning())
				backupTimer.start();
	}
	
	static void refreshBackupSlicesTable()
	{
		SpinnerNumberModel snm = (SpinnerNumberModel)EnterpriseManagerFrame.backupSlicesSpinner.getModel();
		int nbSlices = snm.getNumber().intValue();
			
		int sliceIndex = dbManager.getDatabaseBackupSliceCount();
		// New slice files are numbered after the existing ones. With 5 slices already present, two
		// new slices are named <db>_6.bkp and <db>_7.bkp.
		sliceIndex ++;
		
		// Every row gets the same rounded size, so the sizes can add up to more than
		// backupSizeInKBytes.
		int sliceSize = getSliceSize(nbSlices);
		
		DefaultTableModel slicesModel = (DefaultTableModel)EnterpriseManagerFrame.backupLocationTable.getModel();
		slicesModel.setRowCount(0);
		
		for(int i=0; i<nbSlices; i++, sliceIndex++)
		{
			String [] data = new String[3];				
			data[0]= (dbManager.getName() + "_" + Integer.toString(sliceIndex) + ".bkp"); // Name
			data[1]= new File(current.bkpFilesDir).getAbsolutePath(); // Path
			data[2]= Integer.toString(sliceSize); // Size
			slicesModel.addRow(data);
		}
	}
	
	static void showBackupDlg(final DBManager dbManager)
	{
		if(dbManager.isBackupDenied())
		{
			String deniedMsg = dbManager.getOperationDeniedErrorMessage(DBManager.ControlledOperation.Backup);
			DlgUtils.info(deniedMsg);
			return;
		}
		else
		{
			EnterpriseManagerFrame.backupLabel.setText(("Run a backup for " + dbManager.getName()));
			EnterpriseManagerFrame.backupOKButton.setEnabled(false);
			
			pageSizeInKBytes = dbManager.getConfigIntValue("PAGESIZ");
			
			// With 8 KB pages the minimum slice is 80 KB.
			minBackupSliceSizeInKBytes = pageSizeInKBytes * MIN_BACKUP_SLICE_SIZE_IN_PAGES;
							
			// A first backup can only be full, so the type choice is disabled.
			if(dbManager.isFirstBackup())
			{
				EnterpriseManagerFrame.fullBackupCheckBox.setSelected(true);
				EnterpriseManagerFrame.backupTypeLabel.setEnabled(false);
				EnterpriseManagerFrame.fullBackupCheckBox.setEnabled(false);
				EnterpriseManagerFrame.incrementalBackupCheckBox.setEnabled(false);
				
				backupSizeInKBytes = dbManager.backupStart(false);
				EnterpriseManagerFrame.backupSizeText.setText(Integer.toString(backupSizeInKBytes) + " KB");
			}
			else
			{
				EnterpriseManagerFrame.incrementalBackupCheckBox.setSelected(true);
				EnterpriseManagerFrame.backupTypeLabel.setEnabled(true);
				EnterpriseManagerFrame.fullBackupCheckBox.setEnabled(true);
				EnterpriseManagerFrame.incrementalBackupCheckBox.setEnabled(true);
				
				backupSizeInKBytes = dbManager.backupStart(true);
				EnterpriseManagerFrame.backupSizeText.setText(Integer.toString(backupSizeInKBytes) + " KB");
			}
	
			EnterpriseManagerFrame.backupDateText.setText(getLastBackupDate());
			
			// go back to 1 slice set the spinner to it
			SpinnerNumberModel snm = (SpinnerNumberModel)EnterpriseManagerFrame.backupSlicesSpinner.getModel();
			// The dialog always opens with one slice.
			snm.setValue(new Integer(1));
			
			// we allow only the spinner to change the value (not possible manually)
			JSpinner.DefaultEditor de = (JSpinner.DefaultEditor)EnterpriseManagerFrame.backupSlicesSpinner.getEditor();
			// Typing is blocked, so the slice count changes only through the spinner arrows and
			// stateChanged.
			de.getTextField().setEditable(false);
			
			// display a row for the number of slice selected
			refreshBackupSlicesTable();
			
			EnterpriseManagerFrame.backupOKButton.setEnabled(true);
			
			EnterpriseManagerFrame.backupDialog.pack();
			ResourceFileManager.rcManager.showWindow(EnterpriseManagerFrame.backupDialog,ResourceFileManager.windowLocation.RELATIVE);
		}
	}
	
	static void launchBackup()
	{
		ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.backupDialog);
		
		final DBManager backupDbManager = dbManager;
		final BackupTreeObject backupNode = current;
		// This stays disabled while current reports a running backup, and refreshBackupViewPanel
		// re-enables it afterwards.
		EMBackupViewPanel.backupButton.setEnabled(false); //disable the backup button, displayer will enable it again at the end of the backup operation
		backupNode.setBackupRun(true);
		EnterpriseManagerFrame.nodeChanged(backupNode);
		
		int rows = EnterpriseManagerFrame.backupLocationTable.getRowCount();
		final String[] paths = new String[rows];
		final int[] sizes = new int[rows];
		for(int r = 0; r < rows; r++)
		{
			paths[r] = (EnterpriseManagerFrame.backupLocationTable.getValueAt(r, 1)).toString() +
						  File.separator + (EnterpriseManagerFrame.backupLocationTable.getValueAt(r, 0)).toString();
			
			// Column 2 holds the slice size in KB written by refreshBackupSlicesTable.
			sizes[r] = Integer.parseInt((EnterpriseManagerFrame.backupLocationTable.getValueAt(r, 2)).toString());
		}
		
		new Thread(new Runnable()
		{
			public void run()
			{
				MtDBAException failure = null;
				for(int r = 0; r < paths.length; r++)
				{
					try
					{
						backupDbManager.backupSlice(paths[r],sizes[r],false);
					}
					catch(MtDBAException e)
					{
						failure = e;
						// The first failing slice stops the loop. The whole backup is then cancelled
						// instead of being ended.
						break;
					}
				}
				
				if(failure != null)
					backupDbManager.backupCancel();
				else 
					backupDbManager.backupEnd();
				
				final MtDBAException error = failure;
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						if(error != null)
							DlgUtils.error(error, backupDbManager.getQualifiedName());
						
						backupNode.setBackupRun(false);
						EnterpriseManagerFrame.nodeChanged(backupNode);
						
						EMBackupViewPanel.backupButton.setEnabled(true);
						refreshBackupViewPanel();
					}
				});
			}
		}).start();
	}
	
	static void refreshBackupViewPanel()
	{
		EMBackupViewPanel.backupTitleLabel.setText(("Database Backups for " + dbManager.getName()));
        
		if (current.backupRunning())
			EMBackupViewPanel.backupButton.setEnabled(false);
		else
	        EMBackupViewPanel.backupButton.setEnabled(true);
        
        EMBackupViewPanel.lastBackupDateText.setText(getLastBackupDate());
        EMBackupViewPanel.lastBackupSizeText.setText(getLastBackupSize());
        EMBackupViewPanel.lastBackupTypeText.setText(getLastBackupType());
        
        refreshBackupSetTable();
        if (!backupTimer.isRunning())
        	backupTimer.start();
	}
	
	static String getLastBackupDate()
	{
		String lastbackupDate = "not available";
		MtDBAServerInfo serverInfos = dbManager.getServerInfos();
		
		// Shows "not available" when the server info cannot be obtained.
		if (serverInfos!=null)
        	lastbackupDate = serverInfos.last_backup_date;

		return lastbackupDate;
	}
	
	static String getLastBackupType()
	{
		return (dbManager.getLastBackupType());
	}
	
	static String getLastBackupSize()
	{
		int lastBackupSize = dbManager.getLastBackupSize();
		
		// A size of zero or less is shown as "not available".
		if (lastBackupSize > 0)
			return (Integer.toString(lastBackupSize) + " KB");
		else
			return ("not available");
	}
	
	static void refreshBackupSetTable()
	{
		// List 0 is the current backup history.
		MtDBABackupSliceInfo []slices = dbManager.getDatabaseBackupSliceList(0);
		
		String currentSetName = "not available";
		int remaining = 0;
		int currentSetSize = 0;
		int currentSetNumber = 1;

		DefaultTableModel backupSetModel = (DefaultTableModel)EMBackupViewPanel.backupSetTable.getModel();
		backupSetModel.setRowCount(0);

		// first find the number of set available in this backup list
		int setNumber = 0;
		// Only Full and Incremental entries mark a set, so the count excludes plain slices and
		// Cancelled entries.
		for (int j=0; j < slices.length; j++)
			if (slices[j].name.compareTo("Incremental") == 0 || slices[j].name.compareTo("Full") == 0)
				setNumber++;

		if(setNumber > 0)
			EMBackupViewPanel.backupSetLabel.setText("Backup set: " + setNumber);
		else
			EMBackupViewPanel.backupSetLabel.setText("Backup set:");
	
		boolean cancelled = false;
		// Walks from the newest entry backwards, so each set's marker is seen before its slices.
		// Inserting at row 0 puts the rows back in list order.
		for (int i = slices.length; i > 0; i--)
		{
			String data []= new String[5];

			// Slices listed before a Cancelled entry, up to the previous marker, are hidden.
			if ( slices[i-1].name.compareTo("Cancelled") == 0)
			{
				cancelled = true;
				continue;
			}
			if (slices[i-1].name.compareTo("Incremental") == 0 || slices[i-1].name.compareTo("Full") == 0)
			{
				cancelled = false;
				currentSetName = slices[i-1].name;
				// The marker's size is used as the number of slices in its set. remaining counts
				// down, so with 3 slices the last one shows (3/3) and the first shows (1/3).
				remaining = currentSetSize = slices[i-1].size;
				currentSetNumber = setNumber;
				// setNumber counts down from the total, so the oldest set is #1.
				setNumber--;
				continue;
			}
			if (cancelled)
				continue;

			data[0]= slices[i-1].rtime;
			data[1]= "#" + Integer.toString(currentSetNumber);
				
			if (currentSetSize > 1)
			{
				data[2]= currentSetName + " (" + remaining + "/" + currentSetSize + ")";
				remaining --;
			}
			else
			{
				data[2]= currentSetName;
			}
				
			data[3]= slices[i-1].name;
			data[4]= Integer.toString(slices[i-1].size);

			backupSetModel.insertRow(0,data);
		}
	}
	
	// compute the restore parameters lists for non-first backup type
	// The list is made of n sets made of:
	// - the database node at index 0;
	// - a vector of n vectors of parameters; each vector contains: 
	// 		an array of backup slices at index 0 and a vector describing the backup sets available
	//		at index 1; 
	// - the vector of backup sets is made of n vectors made of: the name of the backup set at index
	//		0, an array of 2 ints containing the index of the first and last slices in the list to 
	//		copy during the restore at index 1, the name of the backup set at index 2, an array of
	//		2 longs containing the smallest backup start time and the largest backup end time for
	//		the parameters list associated with this backup set at index 3.
	static Vector<Vector<Object>> getRestoreParametersList(HostTreeObject hostNode)
	{
		Vector<Vector<Object>> restoreBackupList = new Vector<Vector<Object>>();
		
		int nbDb = hostNode.getChildCount();
		for (int i=0; i<nbDb; i++)
		{
			TreeNode node = hostNode.getChildAt(i);
			if (!( node instanceof DBTreeObject) )
				continue;
			
			DBTreeObject cur = (DBTreeObject)node;			
			Vector<Object> backupParmsList = null;
			
			// The version count comes from the database being restored into, while the slices come
			// from each sibling database.
			for (int j=0; j<dbManager.getMaxBjlVersion(); j++)
			{
				MtDBABackupSliceInfo [] restoreSlices = cur.dbManager.getBjlBackupSliceList(j);
				
				if (restoreSlices != null)
				{
					if (backupParmsList == null)
					{
						// first set of parameters
						backupParmsList = new Vector<Object>();
						// add the database node before all other entries
						backupParmsList.add(cur);						
					}
						
					Vector<Vector<Object>> backupSetList = createBackupSetList (restoreSlices);
					
					Vector<Object> newParams = new Vector<Object>();
					newParams.add(restoreSlices);
					newParams.add(backupSetList);
					backupParmsList.add(newParams);
				}
			}
			// Databases with no slices in any version are left out. That keeps the database combo
			// box indices aligned with restoreParametersList.
			if (backupParmsList != null)
				restoreBackupList.add(backupParmsList);
		}
		return restoreBackupList;
	}
	
	static Vector<Vector<Object>> createBackupSetList (final MtDBABackupSliceInfo[] restoreSlices )
	{
		Vector<Vector<Object>> backupSetList = new Vector<Vector<Object>>();
		
		int setNumber = 0;
		int sliceCount = 0;
		int start = 0;
		// A Full or Incremental entry closes the set made of the slices listed before it. Its
		// indexes form the half-open range [start, start+sliceCount) of slices in that list.
		for (int j=0; j < restoreSlices.length; j++)
		{
			// Slices before a Cancelled entry are dropped without advancing start. Marker entries
			// never count either. So the indexes match the rows of the restore table, which skips
			// the same entries.
			if ( restoreSlices[j].name.compareTo("Cancelled") == 0)
			{
				// the slices of a cancelled backup are not part of any set
				sliceCount = 0;
				continue;
			}
			if (restoreSlices[j].name.compareTo("Incremental") == 0 || restoreSlices[j].name.compareTo("Full") == 0)
			{
				Vector<Object> backupSet = new Vector<Object>();
				int [] indexes = new int[2]; 
				indexes[0] = start;
				indexes[1] = start + sliceCount;
				backupSet.add("set #"+ ++setNumber + " - " + restoreSlices[j].name);
				backupSet.add(indexes);
				backupSet.add(restoreSlices[j].name);
				long [] timestamps = new long[2]; 
				timestamps[0] = restoreSlices[j].start_ltime;
				timestamps[1] = restoreSlices[j].end_ltime;
				backupSet.add(timestamps);
				backupSetList.add(backupSet);
				start = indexes[1];
				sliceCount = 0;
				continue;
			}
			sliceCount ++;
		}
		return backupSetList;
	}
	
	// return a list with the database Name
	static Vector<String> getDatabaseList()
	{
		Vector<String> databaseList = new Vector<String>();
		for (int i=0; i<restoreParametersList.size(); i++)
		{
			Vector<Object> dbBackupList = restoreParametersList.get(i);
			// get database Name
			DBTreeObject dbNode = (DBTreeObject) dbBackupList.get(0);
			databaseList.add(dbNode.dbManager.getName());
		}
		return databaseList;
	}
	
	// return a list with the backup history available for the corresponding index in the database 
	// list
	static Vector<String> getBackupHistoryList (int index)
	{
		Vector<String> backupHistoryList = new Vector<String>();
		
		// get the restore parameters of the database at index
		Vector<Object> dbBackupList = restoreParametersList.get(index);
		// Element 0 is the database node and each later element is one history version. With size
		// 4 this yields "current", "-1", "-2", so history index h maps to element h+1.
		int nbBackup = dbBackupList.size() - 1; // size has to be at least 1 to get to the other backup list
		
		backupHistoryList.add("current");
		for (int i=1; i<nbBackup; i++)
		{
			String backup = "-" + i;
			backupHistoryList.add(backup);
		}
		return backupHistoryList;
	}
	
	// return a list of backup set names for the corresponding database and backup history indexes
	static Vector<String> getBackupSetNameList (int dbIndex, int historyIndex)
	{
		Vector<String> backupSetNameList = new Vector<String>();	
		
		// An empty restore list yields an empty name list, not an index error.
		if (restoreParametersList.size() > 0)
		{
			// get restore parameter vector i indexed by dbIndex 
			Vector<Object> dbBackupList = restoreParametersList.get(dbIndex);
			
			// get restore parameters vector j indexed by historyIndex+1 (0 is database node)
			Vector<Object> historyBackupList = (Vector<Object>)dbBackupList.get(historyIndex+1);
			
			// pick the backup set list 
			Vector<Vector<Object>> backupSetList = (Vector<Vector<Object>>) historyBackupList.get(1);
			
			for (int i=0; i<backupSetList.size(); i++)
			{
				// get the name of the backup set 
				String name = (String)backupSetList.get(i).get(0);
			
				backupSetNameList.add(name);
			}
		}
		return backupSetNameList;
	}

	// return the index range of slices to copy during the restore for the selected backup set
	static int[] getBackupSetIndexRange(int dbIndex, int historyIndex, int backupSetIndex)
	{	
		// get restore parameter vector i indexed by dbIndex 
		Vector<Object> dbBackupList = restoreParametersList.get(dbIndex);
			
		// get restore parameters vector j indexed by historyIndex+1 (0 is database node)
		Vector<Object> historyBackupList = (Vector<Object>)dbBackupList.get(historyIndex+1);
		
		// pick the backup set list 
		Vector<Vector<Object>> backupSetList = (Vector<Vector<Object>>) historyBackupList.get(1);
		
		// get the slice index range of the backup set 
		int []restoreParameters = (int[])backupSetList.get(backupSetIndex).get(1);
		
		return restoreParameters;
	}
	
	// fill in the restore backup table using the backup set selected
	static void refreshRestoreBackupTable(int dbIndex, int historyIndex)
	{
		DefaultTableModel model = (DefaultTableModel)EnterpriseManagerFrame.restoreBackupTable.getModel();
		model.setRowCount(0);
		
		if (restoreParametersList.size() > 0)
		{
			// get restore parameter vector i indexed by dbIndex 
			Vector<Object> dbBackupList = restoreParametersList.get(dbIndex);
			
			// get restore parameters vector j indexed by historyIndex+1 (0 is database node)
			Vector<Object> historyBackupList = (Vector<Object>)dbBackupList.get(historyIndex+1);
			
			// pick the backup slice list 
			MtDBABackupSliceInfo []restoreSliceList = (MtDBABackupSliceInfo[])historyBackupList.get(0);
			
			String currentSetName = "not available";
			int remaining = 0;
			int currentSetSize = 0;
			int currentSetNumber = 1;
	
			// first find the number of set available in this backup list
			int setNumber = 0;
			for (int j=0; j < restoreSliceList.length; j++)
				if (restoreSliceList[j].name.compareTo("Incremental") == 0 || restoreSliceList[j].name.compareTo("Full") == 0)
					setNumber++;
		
			boolean cancelled = false;
			// Same backward walk as refreshBackupSetTable. The rows end up in list order, so row j
			// is slice j of the half-open ranges built by createBackupSetList.
			for (int i = restoreSliceList.length; i > 0; i--)
			{
				Object data []= new Object[7];

				if ( restoreSliceList[i-1].name.compareTo("Cancelled") == 0)
				{
					cancelled = true;
					continue;
				}
				if (restoreSliceList[i-1].name.compareTo("Incremental") == 0 || restoreSliceList[i-1].name.compareTo("Full") == 0)
				{
					cancelled = false;
					currentSetName = restoreSliceList[i-1].name;
					remaining = currentSetSize = restoreSliceList[i-1].size;
					currentSetNumber = setNumber;
					setNumber--;
					continue;
				}
				
				if (cancelled)
					continue;
	
				// Column 0 is the restore flag, set by updateRestoreBackupTable. Column 5 holds
				// the slice name that launchRestore reads.
				data[0]= false;
				String setName = null;
				if (currentSetSize > 1)
				{
					setName = currentSetName + " - set #" + currentSetNumber + " (" + remaining + "/" + currentSetSize + ")";
					remaining --;
				}
				else
					setName = currentSetName + " - set #" + currentSetNumber;
				data[1]= setName;
				data[2]= restoreSliceList[i-1].rtime;
				data[3]= restoreSliceList[i-1].start_ltime;
				data[4]= restoreSliceList[i-1].end_ltime;
				data[5]= restoreSliceList[i-1].name;
				data[6]= Integer.toString(restoreSliceList[i-1].size);
	
				model.insertRow(0,data);
			}
		}
		updateRestoreOKButtonState();
	}
	
	// Show the restore backup dialog. Update the restoreOK variable according to the button user has 
	// pressed. Return the restoreOK variable.
	boolean showRestoreDlg(DBTreeObject dbObj)
	{
		current = null;
		dbManager = dbObj.dbManager;
		
		if (dbManager.isRestoreDenied() == true)
		{
			String deniedMsg = dbManager.getOperationDeniedErrorMessage(DBManager.ControlledOperation.Restore);
			DlgUtils.info(deniedMsg);
			return false;
		}
		
		// Databases are collected from every sibling under the host node, not only dbObj.
		restoreParametersList = getRestoreParametersList ((HostTreeObject)dbObj.getParent());
		if(restoreParametersList.size() == 0)
		{
			restoreOK = false;
			DlgUtils.info("There is no backup available on " + dbObj.dbManager.getHostName() + ".");
		}
		else
		{	
			// by default we show the column corresponding to the 1st backup set list available for the the 1st db
			int selectedIndex = 0;
			int selectedHistoryIndex = 0; // initialized to the current backup, the most recent one 
			Vector<String> databaseList = getDatabaseList();
			Vector<String> backupHistoryList = getBackupHistoryList(selectedIndex);
			Vector<String> backupSetNameList = getBackupSetNameList (selectedIndex, selectedHistoryIndex);
			
			EnterpriseManagerFrame.restoreLabel.setText(("Restore backup as database " + dbObj.dbManager.getName()));
			EnterpriseManagerFrame.restoreOKButton.setEnabled(false);	
				
			// set the database list in the database combo box
			DefaultComboBoxModel  model = new DefaultComboBoxModel(databaseList);
			EnterpriseManagerFrame.restoreBackupDatabaseComboBox.setModel(model);
			
			// set the backup history list in the history combo box
			model = new DefaultComboBoxModel(backupHistoryList);
			EnterpriseManagerFrame.restoreBackupHistoryComboBox.setModel(model);
				
			// set the backup set name list in the backup set list
			DefaultListModel  listModel = new DefaultListModel ();
			for (int i=0; i<backupSetNameList.size(); i++)
				listModel.addElement (backupSetNameList.get(i));
			EnterpriseManagerFrame.restoreBackupSetList.setModel(listModel);
				
			// create the restore backup table and update the backup set boolean at column 0 depending on
			// the backups set selected in the backup set list for the selected database and history
			refreshRestoreBackupTable (0,0);
				
			EnterpriseManagerFrame.restoreShutdownCheckBox.setSelected(true);
			// restoreOK is false until restoreOKButton sets it, and it is returned as it stands
			// when showWindow returns.
			restoreOK = false;
			EnterpriseManagerFrame.restoreDialog.pack();
			ResourceFileManager.rcManager.showWindow(EnterpriseManagerFrame.restoreDialog,ResourceFileManager.windowLocation.RELATIVE);
		}
		return restoreOK;
	}
	
	// Methods to deal with the backup sets selected for a restore
	static boolean isRestoreSetsValid()
	{
		boolean valid = false;
		
		// the selected backup sets must contain exactly one full set and form a continuous
		// time range starting at 0
		int selectedBackupIndices[] = EnterpriseManagerFrame.restoreBackupSetList.getSelectedIndices();
		int selectedIndex = EnterpriseManagerFrame.restoreBackupDatabaseComboBox.getSelectedIndex();
		int selectedHistoryIndex = EnterpriseManagerFrame.restoreBackupHistoryComboBox.getSelectedIndex();
		
		if (restoreParametersList.size() > 0 && selectedIndex >= 0)
		{
			// get restore parameter vector i indexed by selectedIndex 
			Vector<Object> dbBackupList = restoreParametersList.get(selectedIndex);
			
			// get restore parameters vector j indexed by selectedHistoryIndex+1 (0 is database node)
			Vector<Object> historyBackupList = (Vector<Object>)dbBackupList.get(selectedHistoryIndex+1);
			
			// pick the backup set list 
			Vector<Vector<Object>> backupSetList = (Vector<Vector<Object>>) historyBackupList.get(1);

			int nbFull = 0;
			// first get all timestamps from the selected sets
			Vector<Long> restoreParameters = new Vector<Long>();
			if (selectedBackupIndices.length > 0)
			{
				for (int i=0; i<selectedBackupIndices.length; i++)
				{
					// get the name of the backup set 
					Vector<Object> backupSet = backupSetList.get(selectedBackupIndices[i]);
					String name = (String)backupSet.get(2);
					if (name.compareTo("Full") == 0)
					{
						// only one full backup is allowed
						nbFull++;
						// Stopping at the second full set leaves nbFull at 2, so the check below
						// fails and the selection is invalid.
						if (nbFull > 1)
							break;
					}
										
					// get the timetamps which are stored in a long array of 2
					long []timestamps = (long [])backupSet.get(3);
					restoreParameters.add (timestamps[0]);
					restoreParameters.add (timestamps[1]);
				}	
			}
			
			if (nbFull == 1)
			{
				// we have only one full. Now check it can be restored
				// sort the array
				Long sortedTimestamps [] = new Long [restoreParameters.size()];
				sortedTimestamps = restoreParameters.toArray(sortedTimestamps);
				Arrays.sort(sortedTimestamps);
				// check the array starts at 0
				if (sortedTimestamps.length > 0 && sortedTimestamps[0] == 0)
				{
					// The sorted list mixes start and end times of every selected set. Odd
					// positions are ends and must not go backwards. Even positions start the next
					// set and must equal the end just before them. Sets [0,100] and [100,250] sort
					// to 0,100,100,250 and pass. [0,100] and [120,200] fail at position 2 because
					// 120 is not 100.
					int i=1;
					long end = sortedTimestamps[0];
					// each set must start exactly where the previous one ended
					while (i < sortedTimestamps.length)
					{
						if (end > sortedTimestamps[i])
							break;
					
						if (i%2 == 0 && end != sortedTimestamps[i])
							break;
						
						end = sortedTimestamps[i];
						i++;
					}
					if (i == sortedTimestamps.length)
						valid = true;
				}
			}
		}
		return valid;
	}
	
	static void updateRestoreOKButtonState()
	{
		EnterpriseManagerFrame.restoreOKButton.setEnabled(isRestoreSetsValid());
	}
	
	// mark the slices of the selected backup sets in the restore backup table
	static void updateRestoreBackupTable()
	{
		
		int selectedBackupIndices[] = EnterpriseManagerFrame.restoreBackupSetList.getSelectedIndices();
		int selectedIndex = EnterpriseManagerFrame.restoreBackupDatabaseComboBox.getSelectedIndex();
		int selectedHistoryIndex = EnterpriseManagerFrame.restoreBackupHistoryComboBox.getSelectedIndex();
		
		// get the restore backup table
		DefaultTableModel model = (DefaultTableModel)EnterpriseManagerFrame.restoreBackupTable.getModel();
		
		// unselect all first
		for (int i=0; i<model.getRowCount(); i++)
			model.setValueAt(false, i, 0);
		
		if (selectedBackupIndices.length > 0)
		{
			int []restoreParameters;
			int first;
			int last;
			for (int i = 0; i<selectedBackupIndices.length;i++)
			{
				// set the corresponding sets to true to let the restore operation know which slices to copy
				restoreParameters = getBackupSetIndexRange(selectedIndex, selectedHistoryIndex,selectedBackupIndices[i]);
				
				first = restoreParameters[0];
				last  = restoreParameters[1];
				// The range is half-open, so last itself is not marked.
				for (int j=first; j<last; j++)
				{
					// update the boolean at column 0 to true
					model.setValueAt(true, j,0);
				}
			}
		}
		updateRestoreOKButtonState();
	}
	
	boolean shutdownAfterRestore()
	{
		return restoreShutdownAfter;
	}
	
	void launchRestore()
	{
		// for each table row where column 0 boolean is true
		// get the names from column 5
		// and launch a restore operation for these values
		
		restoreShutdownAfter = EnterpriseManagerFrame.restoreShutdownCheckBox.isSelected();
		
		Vector<String> sliceNames = new Vector<String>();
		DefaultTableModel model = (DefaultTableModel)EnterpriseManagerFrame.restoreBackupTable.getModel();
		for (int i=0; i<model.getRowCount(); i++)
		{
			// Rows are visited in table order, so the slices are restored oldest first.
			boolean b = (Boolean)model.getValueAt(i, 0);
			if (b == true)
			{
				String name = (String) model.getValueAt(i, 5);
				sliceNames.add(name);
			}
		}
			
		for (int i=0; i<sliceNames.size(); i++)
		{
			dbManager.restore(sliceNames.get(i), false);
		}
	}
}
