package com.ralrafen.dba.gui;

import com.ralrafen.MtException;
import com.ralrafen.dba.component.JTreeTable;
import com.ralrafen.dba.component.TreeTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Handles property, list and media edits for the node selected in the object browser, and
 * refreshes the tree table after each change.
 */
final class ObjectBrowserDisplayer
	implements TableDisplayerI, OpDisplayerI, JTreeTable.ITreeTableDisplayer, ActionListener, DocumentListener, ListSelectionListener, ChangeListener, Runnable {

	/**
	 * These fields are static, so every instance shares the same current object, model, selection
	 * and last-used directories.
	 */
	static OpTreeObject current;
	static DBManager dbManager;

	static ObjectResultTreeTableModel treeTableModel;
	static MtObjectTreeObject selectedNode;

	/**
	 * This is an instance field so that the deferred Runnable can read it.
	 */
	String propertyValue;

	static String blobFilesDir;
	static String imageFilesDir;
	static String audioFilesDir;
	static String videoFilesDir;

	void showUpdatePropertyDialog(String objName, String objType, String objPropertyValue, boolean defval, boolean mtNullButtonEnabled,
		boolean nullButtonEnabled, boolean listNullMode, String[] propertyList) {

		propertyValue = objPropertyValue;

		EnterpriseManagerFrame.updatePropertyTextArea.setText("");
		EnterpriseManagerFrame.updatePropertyObjectValueLabel.setText(objName);
		EnterpriseManagerFrame.updatePropertyTypeValueLabel.setText(objType);
		EnterpriseManagerFrame.updatePropertyCurrentRadioButton.setSelected(true);
		EnterpriseManagerFrame.updatePropertyTextArea.setEditable(false);
		EnterpriseManagerFrame.updatePropertyCommitButton.setEnabled(false);
		EnterpriseManagerFrame.updatePropertyMtNullRadioButton.setEnabled(false);
		EnterpriseManagerFrame.updatePropertyDefaultRadioButton.setEnabled(true);

		if (mtNullButtonEnabled) {
			EnterpriseManagerFrame.updatePropertyMtNullRadioButton.setEnabled(true);
		}

		// Default is disabled when the value already is the default, or when there is no default
		// and null is not allowed.
		if (defval || (!defval && selectedNode.defaultValue == null && !nullButtonEnabled)) {
			EnterpriseManagerFrame.updatePropertyDefaultRadioButton.setEnabled(false);
		}

		// Whatever was set above, the MT_NULL button ends up enabled exactly when listNullMode is
		// true.
		if (listNullMode) {
			EnterpriseManagerFrame.updatePropertyMtNullRadioButton.setEnabled(true);
		} else {
			EnterpriseManagerFrame.updatePropertyMtNullRadioButton.setEnabled(false);
		}

		if (nullButtonEnabled) {
			EnterpriseManagerFrame.updatePropertyNullRadioButton.setEnabled(true);
		} else {
			EnterpriseManagerFrame.updatePropertyNullRadioButton.setEnabled(false);
		}

		if (propertyList != null) {
			// The combo keeps its previous model when no list is given. Its first entry is
			// preselected, and the combo always opens disabled.
			EnterpriseManagerFrame.updatePropertyValueComboBox.setModel(new DefaultComboBoxModel<String>(propertyList));
			EnterpriseManagerFrame.updatePropertyValueComboBox.setSelectedIndex(0);
		}
		EnterpriseManagerFrame.updatePropertyValueComboBox.setEnabled(false);
		// The text is filled in after the dialog is shown. It is read from the propertyValue field
		// when run() executes, so a later call made before then would show its own value.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				EnterpriseManagerFrame.displayWaitCursor(EnterpriseManagerFrame.updatePropertyTextArea);
				EnterpriseManagerFrame.updatePropertyTextArea.setText(propertyValue);
				EnterpriseManagerFrame.displayDefaultCursor(EnterpriseManagerFrame.updatePropertyTextArea);
			}
		});

		ResourceFileManager.rcManager.showWindow(EnterpriseManagerFrame.updatePropertyDialog, ResourceFileManager.windowLocation.CENTER);
	}

	void updatePropertyCommit(String newValue) {
		try {
			// Each radio button is tested on its own. If more than one were selected, the order
			// default, MT_NULL, null, new decides the stored state.
			if (EnterpriseManagerFrame.updatePropertyDefaultRadioButton.isSelected()) {
				selectedNode.removeValue();
			}
			if (EnterpriseManagerFrame.updatePropertyMtNullRadioButton.isSelected()) {
				selectedNode.setMtNull();
			}
			if (EnterpriseManagerFrame.updatePropertyNullRadioButton.isSelected()) {
				selectedNode.setValue(null);
			}
			if (EnterpriseManagerFrame.updatePropertyNewRadioButton.isSelected()) {
				selectedNode.setValue(newValue);
			}
			treeTableModel.nodeChanged(selectedNode);
		} catch (MtException e) {
			EMLogManager.logTrace(e, current.dbManager.getQualifiedName());
			DlgUtils.error("Unable to complete update on : " + selectedNode.getFullName() + "\n" + e.getMessage());
		}
	}

	void setListValueToNull() {

		if (DlgUtils.ask("Do you really want to set " + selectedNode.getFullName() + " to null?")) {
			try {
				selectedNode.setListNullValue();
				// nodeStructureChanged makes the tree reload this node's children, unlike
				// nodeChanged, which is used for single values.
				treeTableModel.nodeStructureChanged(selectedNode);
			} catch (MtException e) {
				EMLogManager.logTrace(e, current.dbManager.getQualifiedName());
				DlgUtils.error("Unable to complete update on : " + selectedNode.getFullName() + "\n" + e.getMessage());
			}
		}
	}

	void setListValueToMtNull() {

		if (DlgUtils.ask("Do you really want to set " + selectedNode.getFullName() + " to MT_NULL?")) {
			try {
				selectedNode.setMtNull();
				treeTableModel.nodeStructureChanged(selectedNode);
			} catch (MtException e) {
				EMLogManager.logTrace(e, current.dbManager.getQualifiedName());
				DlgUtils.error("Unable to complete update on : " + selectedNode.getFullName() + "\n" + e.getMessage());
			}
		}
	}

	void removeListValue() {

		if (DlgUtils.ask("Do you really want to remove " + selectedNode.getFullName() + " List Value and set its Default Value?")) {
			try {
				selectedNode.removeListValue();
				treeTableModel.nodeStructureChanged(selectedNode);
			} catch (MtException e) {
				EMLogManager.logTrace(e, current.dbManager.getQualifiedName());
				DlgUtils.error("Unable to complete update on : " + selectedNode.getFullName() + "\n" + e.getMessage());
			}
		}
	}

	static void showImageViewerDialog(String objectName, String fileName, ImageIcon imageIcon, long imageSize) {
		EnterpriseManagerFrame.imageViewerObjectValueLabel.setText(objectName);
		EnterpriseManagerFrame.imageViewerFilenameLabel.setText(fileName);
		EnterpriseManagerFrame.imageViewerDisplayLabel.setIcon(imageIcon);
		EnterpriseManagerFrame.imageViewerSizeValueLabel.setText("" + imageSize);

		EnterpriseManagerFrame.imageViewerDialog.toFront();

		// Button and radio state is reset only when the viewer opens. A viewer that is already
		// open keeps its current state and only gets the new content.
		if (!EnterpriseManagerFrame.imageViewerDialog.isVisible()) {
			EnterpriseManagerFrame.imageViewerDisplayLabel.getParent().setBackground(Color.white);
			EnterpriseManagerFrame.imageViewerCurrentValueRadioButton.setSelected(true);
			EnterpriseManagerFrame.imageViewerLoadButton.setEnabled(false);
			EnterpriseManagerFrame.imageViewerSaveAsButton.setEnabled(true);
			EnterpriseManagerFrame.imageViewerCommitButton.setEnabled(false);
			EnterpriseManagerFrame.imageViewerCloseButton.setEnabled(true);

			ResourceFileManager.rcManager.showWindow(EnterpriseManagerFrame.imageViewerDialog, ResourceFileManager.windowLocation.CENTER_LEFT);
		}
		EnterpriseManagerFrame.imageViewerCloseButton.setRequestFocusEnabled(true);
	}

	static String selectMediaFiletoSave(Window owner, DBManager dbManager, String startingDir, String title) {
		File mediaFile;

		String mediaFileName = null;
		// The per-type directory fields start as null, so the first dialog for each type opens in
		// the database media home. Later dialogs open in the last directory chosen.
		if (startingDir == null) {
			startingDir = dbManager.getMediaHomeDir();
		}

		mediaFile = DlgUtils.chooseFileToSave(owner, title, null, "Matisse Media files", startingDir, null);

		if (mediaFile != null) {
			mediaFileName = mediaFile.getPath();

			mediaFile.getParent();
		}

		return mediaFileName;
	}

	void setMediaToNull() {

		if (DlgUtils.ask("Do you really want to set " + selectedNode.getFullName() + " to null?")) {
			try {
				// The flag is set before updateMediaData is called. If that call throws, the flag
				// stays set on the node.
				selectedNode.isMediaSetToNull = true;
				selectedNode.updateMediaData();
				treeTableModel.nodeChanged(selectedNode);
			} catch (MtException e) {
				EMLogManager.logTrace(e, current.dbManager.getQualifiedName());
				DlgUtils.error("Unable to complete update on : " + selectedNode.getFullName() + "\n" + e.getMessage());
			}
		}
	}

	void setMediaToMtNull() {

		if (DlgUtils.ask("Do you really want to set " + selectedNode.getFullName() + " to MT_NULL?")) {
			try {
				selectedNode.isMediaSetToMtNull = true;
				selectedNode.updateMediaData();
				treeTableModel.nodeChanged(selectedNode);
			} catch (MtException e) {
				EMLogManager.logTrace(e, current.dbManager.getQualifiedName());
				DlgUtils.error("Unable to complete update on : " + selectedNode.getFullName() + "\n" + e.getMessage());
			}
		}
	}

	static void saveMediaToFile(Window owner, DBManager dbMgr, byte[] media, int type, String mediaPath) {
		String filename = null;

		// Null and empty media are both reported as having no value.
		if (media != null && (media != null && media.length != 0)) {
			// type codes: 5 audio, 6 image, 7 video, 39 blob
			switch (type) {
			case 5:
				filename = selectMediaFiletoSave(owner, dbMgr, audioFilesDir, "Save Audio to Media file");
				if (filename != null) {
					audioFilesDir = (new File(filename)).getParent();
				}
				break;
			case 6:
				filename = selectMediaFiletoSave(owner, dbMgr, imageFilesDir, "Save Image to Media file");
				if (filename != null) {
					imageFilesDir = (new File(filename)).getParent();
				}
				break;
			case 7:
				filename = selectMediaFiletoSave(owner, dbMgr, videoFilesDir, "Save Video to Media file");
				if (filename != null) {
					videoFilesDir = (new File(filename)).getParent();
				}
				break;
			case 39:
				filename = selectMediaFiletoSave(owner, dbMgr, blobFilesDir, "Save Blob to file");
				if (filename != null) {
					blobFilesDir = (new File(filename)).getParent();
				}
				break;
			default:
				break;
			}
			// For a type code not listed above, or a cancelled dialog, filename stays null and
			// copyMediaToFile writes nothing.
			copyMediaToFile(filename, media, dbMgr);
		} else {
			DlgUtils.info(mediaPath + " has no value.");
		}
	}

	/**
	 * Any existing file at the path is overwritten. An IOException is only logged and the user
	 * sees no message.
	 */
	static void copyMediaToFile(String filename, byte[] media, DBManager dbmgr) {
		if (filename != null) {
			File mediaFile = new File(filename);

			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(mediaFile);
				fos.write(media);
			} catch (IOException e) {
				EMLogManager.logTrace(e, dbmgr.getQualifiedName());
			} finally {
				try {
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {
				}
			}
		}
	}

	void selectMediaFile(Window owner, String startingDir, String title) {
		File mediaFile;

		if (startingDir == null) {
			startingDir = dbManager.getMediaHomeDir();
		}

		mediaFile = DlgUtils.chooseFileToOpen(owner, title, null, "Matisse Media files", startingDir);

		if (mediaFile != null) {

			// Only an existing file is recorded on the node. Its byte size comes from
			// File.length().
			if (!mediaFile.exists()) {
				DlgUtils.error("Media Import error: " + mediaFile.getPath() + " not found.");
			} else {

				selectedNode.uploadedMediaFile = mediaFile.getPath();
				selectedNode.mediaDataSz = mediaFile.length();

				mediaFile.getParent();
			}
		}
	}

	void uploadMediaFromFile(Window owner) {

		// type codes: 5 audio, 6 image, 7 video, 39 blob
		switch (selectedNode.mtAttributeDefinitionType) {
		case 6:
			uploadImageFromFile(owner);
			break;

		case 5:
			selectMediaFile(owner, audioFilesDir, "Import Audio from Media file");

			if (selectedNode.uploadedMediaFile != null) {
				audioFilesDir = (new File(selectedNode.uploadedMediaFile)).getParent();
				commitMediaUpdate();
			}
			break;

		case 7:
			selectMediaFile(owner, videoFilesDir, "Import Video from Media file");

			if (selectedNode.uploadedMediaFile != null) {
				videoFilesDir = (new File(selectedNode.uploadedMediaFile)).getParent();
				commitMediaUpdate();
			}
			break;

		case 39:
			selectMediaFile(owner, blobFilesDir, "Import Blob from file");

			if (selectedNode.uploadedMediaFile != null) {
				blobFilesDir = (new File(selectedNode.uploadedMediaFile)).getParent();
				commitMediaUpdate();
			}
			break;

		default:
			break;
		}
	}

	void uploadImageFromFile(Window owner) {

		selectMediaFile(owner, imageFilesDir, "Import Image from Media file");

		if (selectedNode.uploadedMediaFile != null) {
			imageFilesDir = (new File(selectedNode.uploadedMediaFile)).getParent();

			showImageViewerDialog(selectedNode.getFullName(), selectedNode.uploadedMediaFile, new ImageIcon(selectedNode.uploadedMediaFile),
				selectedNode.mediaDataSz);

			// These settings must come after showImageViewerDialog, because it resets the buttons
			// to the current-value state when the viewer opens.
			EnterpriseManagerFrame.imageViewerNewValueRadioButton.setSelected(true);
			EnterpriseManagerFrame.imageViewerLoadButton.setEnabled(true);
			EnterpriseManagerFrame.imageViewerSaveAsButton.setEnabled(false);
			EnterpriseManagerFrame.imageViewerCommitButton.setEnabled(true);
		}
	}

	void commitMediaUpdate() {

		if (DlgUtils.ask("Do you really want to update " + selectedNode.getFullName() + "\nwith '" + selectedNode.uploadedMediaFile + "'?")) {
			try {
				selectedNode.updateMediaData();
				treeTableModel.nodeChanged(selectedNode);
			} catch (MtException e) {
				EMLogManager.logTrace(e, current.dbManager.getQualifiedName());
				DlgUtils.error("Unable to complete update on : " + selectedNode.getFullName() + "\n" + e.getMessage());
			}
		}
	}

	/**
	 * There is no confirmation prompt here. On success the viewer returns to the current-value
	 * state. On failure the buttons are left as they are.
	 */
	void commitImageUpdate() {

		try {
			selectedNode.updateMediaData();
			treeTableModel.nodeChanged(selectedNode);
			EnterpriseManagerFrame.imageViewerCurrentValueRadioButton.setSelected(true);
			EnterpriseManagerFrame.imageViewerSaveAsButton.setEnabled(true);
			EnterpriseManagerFrame.imageViewerCommitButton.setEnabled(false);
			EnterpriseManagerFrame.imageViewerLoadButton.setEnabled(false);

		} catch (MtException e) {
			EMLogManager.logTrace(e, current.dbManager.getQualifiedName());
			DlgUtils.error("Unable to complete update on : " + selectedNode.getFullName() + "\n" + e.getMessage());
		}
	}

	static void showInSQLEditor(String methodPrefix, String cSqlLine) {

		String methodPrefix2 = "";

		SQLAnalyzerDisplayer displayer = SQLAnalyzerDisplayer.init();
		EnterpriseManagerFrame.selectDBSubNode("Data", displayer.getName());
		// An empty prefix avoids a leading blank line. For example, prefix "A" and line "B" give
		// "A\nB".
		if (methodPrefix.isEmpty()) {
			methodPrefix2 = cSqlLine;
		} else
			methodPrefix2 = methodPrefix + "\n" + cSqlLine;

		displayer.setSqlEditor(SQLAnalyzerDisplayer.SQLEditorType.METHOD, methodPrefix2);
	}

	/**
	 * Fields are separated by tabs. Header names are wrapped in double quotes and cell values are
	 * written as they are. The whole text is built in memory and encoded with the platform default
	 * charset.
	 */
	static void exportTableToCSVFile(File f, JTable tbl) {
		FileOutputStream fos = null;
		StringBuilder strOut = new StringBuilder("");
		int cols = tbl.getColumnCount();
		int rows = tbl.getRowCount();

		try {
			fos = new FileOutputStream(f);

			for (int i = 0; i < cols; i++) {
				if (i > 0)
					strOut.append("\t");
				strOut.append("\"").append(tbl.getColumnName(i)).append("\"");
			}
			strOut.append("\n");

			for (int i = 0; i < rows; i++) {
				for (int j = 0; j < cols; j++) {
					if (j > 0)
						strOut.append("\t");
					strOut.append(tbl.getValueAt(i, j).toString());
				}
				strOut.append("\n");
			}
			fos.write(strOut.toString().getBytes());
		} catch (IOException e) {
			EMLogManager.logTrace(e, current.dbManager.getQualifiedName());
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
			}
		}
	}

	static class MOTOMenuItem extends JMenuItem {
		private static final long serialVersionUID = 306772057052879705L;
		private String execSignature;
		private boolean staticMethod;
		private long mtObjectOid;
		private String mtObjectClass;

		public MOTOMenuItem(String c, String signature, boolean staticMethod2, long mtObjectOid2, String mtObjectClass2) {
			super(c);

			execSignature = signature;
			staticMethod = staticMethod2;
			mtObjectOid = mtObjectOid2;
			mtObjectClass = mtObjectClass2;
		}

		/**
		 * A static method gives "CALL sig;\n". An instance method gives CALL LOOKUP("Cls", '0x<oid
		 * in hex>').sig; followed by a newline. For example, class Person and signature m()
		 * produce a LOOKUP on Person by its hex oid, then .m().
		 */
		String getMethodScript() {
			StringBuilder sb = new StringBuilder("");

			if (staticMethod) {
				sb.append("CALL ");
				sb.append(execSignature);
				sb.append(";\n");
			} else {
				sb.append("CALL LOOKUP(\"");
				sb.append(mtObjectClass);
				sb.append("\", '0x");
				sb.append(DBMgrHelper.toHexStringMtOid(mtObjectOid));
				sb.append("').");
				sb.append(execSignature);
				sb.append(";\n");
			}

			return sb.toString();
		}
	}

	static class ResultTreeTable extends JTreeTable {

		private static final long serialVersionUID = 5927761120780963434L;

		public ResultTreeTable(TreeTableModel resultTreeTableModel) {
			super(resultTreeTableModel, EMUiResources.getTableColorForOddRows());

			// Show horizontal and vertical lines
			setShowGrid(true);
			setIntercellSpacing(new Dimension(1, 1));
			getTree().setUI(new EnterpriseManagerTreeUI());
			setDefaultRenderer(MtObjectTreeObject.class, new MtAttributeValueCellRenderer());
			getTableHeader().setReorderingAllowed(false);
			// The header height of 22 matches the row height set below.
			getTableHeader().setPreferredSize(new Dimension(getColumnModel().getTotalColumnWidth(), 22));
			if (EnterpriseManagerFrame.isTabHdrBold) {
				getTableHeader().setBackground(EMUiResources.TABLE_HEADER_BG_COLOR);
			}
			if (EnterpriseManagerFrame.isTabHdrBold) {
				getTableHeader().setFont(getTableHeader().getFont().deriveFont(Font.BOLD));
			}
			setRowHeight(22);

		}

		@Override
		public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
			Component component = super.prepareRenderer(renderer, row, column);
			if (!isCellSelected(row, column)) {
				// Row indexes start at 0, so the first row uses the even-row color. Selected cells
				// keep the selection background.
				if (row % 2 == 1)
					component.setBackground(EMUiResources.getTableColorForOddRows());
				else
					component.setBackground(EMUiResources.getTableColorForEvenRows());
			}
			return component;
		}
	}

	static class MtAttributeValueCellRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = -6013113470543559650L;

		public MtAttributeValueCellRenderer() {
			super();
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			String strRepr = null;
			// This cast relies on the renderer being registered only for MtObjectTreeObject in
			// ResultTreeTable.
			MtObjectTreeObject node = (MtObjectTreeObject) value;

			if (node.nodeType == "MtAttribute") {
				// value type codes: 5 audio, 6 image, 7 video
				switch (node.mtValueType) {
				case 6:
					this.setIcon(EMUiResources.getImageIcon());
					break;
				case 5:
					this.setIcon(EMUiResources.getAudioIcon());
					break;
				case 7:
					this.setIcon(EMUiResources.getVideoIcon());
					break;
				default:
					this.setIcon(null);
					break;
				}
				strRepr = node.getStringValue();
			} else if (node.nodeType == "MtListElement") {
				this.setIcon(null);
				strRepr = node.getStringValue();
			} else {
				this.setIcon(null);
				// Nodes that are neither attributes nor list elements show their raw value, which
				// must be a String.
				strRepr = (String) node.value;
			}

			return super.getTableCellRendererComponent(table, strRepr, isSelected, hasFocus, row, column);

		}
	}

}
