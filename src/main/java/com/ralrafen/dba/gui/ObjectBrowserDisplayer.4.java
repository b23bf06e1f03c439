package com.ralrafen.dba.gui;
import com.ralrafen.dba.component.JTreeTable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Handles every event source of the object browser and the advanced query builder dialog. All
 * state is held in static fields, so every instance shares the same selections and query
 * descriptors.
 */
final class ObjectBrowserDisplayer
			implements TableDisplayerI, OpDisplayerI,
			JTreeTable.ITreeTableDisplayer,
			ActionListener, DocumentListener, ListSelectionListener, ChangeListener,
			Runnable {

	// db manager instance
	static DBManager dbManager = null;

	// query descriptor for the data object browser
	static SQLQueryExecutor.QueryDescriptor selectedQueryDsc;

	// selections and query descriptor for advanced query builder
	static String aQBSelectedSnapshot;
	static String aQBSelectedNspace;
	static String aQBSelectedClass;
	static SQLQueryExecutor.QueryDescriptor aQBSelectedQueryDsc;

	// the snapshot, namespace and subNs checkbox selected in Data Stats pane
	static String statsSelectedSnapshot;
	static String statsSelectedNspace;
	static boolean statsSubNsChecked;

	// if true, then we clicked on the Execute button on the AQB dialog panel 
	static boolean _clickFromAQBExecuteButton = false;

	// the selected node in the j-tree table
	static MtObjectTreeObject selectedNode;

	/**
	 * Called when the limit checkbox toggles. Here the trimmed text is stored as typed, without
	 * the numeric check that changeLimitValue applies. Empty text leaves no limit.
	 */
	void changeLimitClause() {
		if (EMObjectBrowserPanel.oBrowserLimitCheckBox.isSelected()) {
			EMObjectBrowserPanel.oBrowserLimitTextField.setEnabled(true);
			String value =
							EMObjectBrowserPanel.oBrowserLimitTextField.getText().trim();
			if (value.length() > 0) {
				selectedQueryDsc.selectedLimit = value;
			} else {
				selectedQueryDsc.selectedLimit = null;
			}
		} else {
			EMObjectBrowserPanel.oBrowserLimitTextField.setEnabled(false);
			selectedQueryDsc.selectedLimit = null;
		}
		refreshQueryStmtPanel(selectedQueryDsc, false);
	}

	/**
	 * Applies the typed limit only when it parses as a positive int. The value is stored as
	 * Integer.valueOf(value).toString(), so "007" is stored as "7".
	 */
	void changeLimitValue() {
		String value =
						EMObjectBrowserPanel.oBrowserLimitTextField.getText().trim();

		// Cleared first so that zero, negative, non-numeric or out-of-range input (such as
		// "3000000000") leaves no limit in place of the old one.
		selectedQueryDsc.selectedLimit = null;
		if (value.length() > 0) try {
			if (Integer.parseInt(value) > 0) {
				selectedQueryDsc.selectedLimit =
								Integer.valueOf(value).toString();
			}
		} catch (NumberFormatException e) {
			// do nothing
		}
		refreshQueryStmtPanel(selectedQueryDsc, false);
	}

	void changeOffsetClause() {
		if (EMObjectBrowserPanel.oBrowserOffsetCheckBox.isSelected()) {
			EMObjectBrowserPanel.oBrowserOffsetTextField.setEnabled(true);
			String value =
							EMObjectBrowserPanel.oBrowserOffsetTextField.getText().trim();
			if (value.length() > 0) {
				selectedQueryDsc.selectedOffset = value;
			} else {
				selectedQueryDsc.selectedOffset = null;
			}
		} else {
			EMObjectBrowserPanel.oBrowserOffsetTextField.setEnabled(false);
			selectedQueryDsc.selectedOffset = null;
		}
		refreshQueryStmtPanel(selectedQueryDsc, false);
	}

	/**
	 * Same rules as changeLimitValue, applied to the offset: only a positive int is kept, and
	 * leading zeros are dropped.
	 */
	void changeOffsetValue() {
		String value =
						EMObjectBrowserPanel.oBrowserOffsetTextField.getText().trim();

		// Cleared first so any rejected input removes the previous offset.
		selectedQueryDsc.selectedOffset = null;
		if (value.length() > 0) try {
			if (Integer.parseInt(value) > 0)
				selectedQueryDsc.selectedOffset =
								Integer.valueOf(value).toString();
		} catch (NumberFormatException e) {
			// do nothing
		}
		refreshQueryStmtPanel(selectedQueryDsc, false);
	}

	public void valueChanged(ListSelectionEvent evt) {
		// Ignores intermediate events while a selection is still changing, so each handler runs
		// once for the final selection.
		if (!evt.getValueIsAdjusting()) {
			Object _source = evt.getSource();

			if (_source == EnterpriseManagerFrame.aQBFromClassList) {
				// change the class
				aQBSelectedClass =
								EnterpriseManagerFrame.aQBFromClassList.getSelectedValue();
				// A cleared selection yields null, and then the class is left unchanged.
				if (aQBSelectedClass != null) {
					aQBChangeClass(aQBSelectedSnapshot, aQBSelectedNspace,
								aQBSelectedClass);
				}
			} else if (_source == EnterpriseManagerFrame.aQBFromResultList) {
				// change the selected class result
				String selectedResultClass =
								EnterpriseManagerFrame.aQBFromResultList.getSelectedValue();
				if (selectedResultClass != null) {
					// The last argument is true for every entry except the first one in the result
					// list.
					int index =
									EnterpriseManagerFrame.aQBFromResultList.getSelectedIndex();
					changeClassResult(aQBSelectedQueryDsc, selectedResultClass,
								index != 0, true);
				}
			} else if (_source ==
						EnterpriseManagerFrame.aQBWhereClausePropertiesList) {
				// change the selected where clause property
				String selectedWhereProp =
								EnterpriseManagerFrame.aQBWhereClausePropertiesList.getSelectedValue();

				if (selectedWhereProp != null) {
					aQBSelectedQueryDsc.getCurrentWhereClause().selectedWhereProp =
									selectedWhereProp;
					EnterpriseManagerFrame.aQBWhereClausePropertiesList.setToolTipText(selectedWhereProp);
					refreshQueryStmtPanel(aQBSelectedQueryDsc, true);
				}
			} else if (_source ==
						EnterpriseManagerFrame.aQBWhereClauseCurrentList) {
				// selected an item in the current where caluses
				if (EnterpriseManagerFrame.aQBWhereClauseCurrentList.getSelectedIndex() !=
							-1 &&
							aQBSelectedQueryDsc.editedWhereClausePosition == -1) {
					// Edit and Remove are enabled only when a clause is selected and no clause is
					// being edited (editedWhereClausePosition is -1).
					EnterpriseManagerFrame.aQBWhereClauseEditButton.setEnabled(true);
					EnterpriseManagerFrame.aQBWhereClauseRemoveButton.setEnabled(true);
				} else {
					EnterpriseManagerFrame.aQBWhereClauseEditButton.setEnabled(false);
					EnterpriseManagerFrame.aQBWhereClauseRemoveButton.setEnabled(false);
				}
			}
		}
	}

	/**
	 * Dispatches on the component type of the source. A source of any other type is ignored.
	 */
	public void actionPerformed(ActionEvent aE) {
		Object source = aE.getSource();

		if (source instanceof JButton) {
			// from a button
			actionPerformedFromButton(source);
		} else if (source instanceof JMenuItem) {
			// from a menu item
			actionPerformedFromMenuItem((JMenuItem) source);
		} else if (source instanceof JRadioButton) {
			// from a radio button
			actionPerformedFromRadioButton(source);
		} else if (source instanceof JComboBox) {
			// from a combo box
			actionPerformedFromComboBox(source);
		} else if (source instanceof JCheckBox) {
			actionPerformedFromCheckBox(source);
		}
	}

	/**
	 * Handles every button. Branches compare by identity with the static component fields.
	 */
	void actionPerformedFromButton(Object source) {
		if (source == EMObjectBrowserPanel.oBrowserAdvancedQueryButton) {
			// advanced query builder button, show the dialog if not already visible
			if (!EnterpriseManagerFrame.advancedQueryBuilderDialog.isVisible()) {
				showAdvancedQueryBuilderDialog();
			}
		} else if (source == EMObjectBrowserPanel.oBrowserStatsRefreshButton) {
			// data statistics refresh button
			final String snapshot =
							(String) EMObjectBrowserPanel.oBrowserStatsFromSnapshotComboBox.getSelectedItem();
			// The selection is captured in final locals so the worker thread loads exactly what
			// was selected at the time of the click.
			final String nspace =
							(String) EMObjectBrowserPanel.oBrowserStatsNsComboBox.getSelectedItem();
			final boolean subNs =
							EMObjectBrowserPanel.oBrowserStatsSubNsCheckBox.isSelected();

			// Records the selection used for this load in the shared stats fields.
			statsSelectedSnapshot = snapshot;
			statsSelectedNspace = nspace;
			statsSubNsChecked = subNs;
			// load the statistics on a separate thread
			(new Thread(new Runnable() {
				public void run() {
					// Runs off the event dispatch thread so the window stays responsive while
					// statistics load.
					loadAndRefreshDataStatisticsTable(snapshot, nspace, subNs);
				}
			})).start();
		} else if (source == EMObjectBrowserPanel.oBrowserResultPreviousButton) {
			// result set previous button
			int index =
							EMObjectBrowserPanel.oBrowserResultOffsetComboBox.getSelectedIndex();

			// At index 0 this passes -1, which JComboBox treats as clearing the selection.
			EMObjectBrowserPanel.oBrowserResultOffsetComboBox.setSelectedIndex(index -
						1);
		} else if (source == EMObjectBrowserPanel.oBrowserResultNextButton) {
			// result set next button
			int index =
							EMObjectBrowserPanel.oBrowserResultOffsetComboBox.getSelectedIndex();

			// JComboBox rejects an index at or beyond its item count with
			// IllegalArgumentException.
			EMObjectBrowserPanel.oBrowserResultOffsetComboBox.setSelectedIndex(index +
						1);
		} else if (source ==
					EMObjectBrowserPanel.oBrowserDataShowHideTreeButton) {
			// show/hide tree button
			EnterpriseManagerFrame.showHideTree();
		} else if (source == EMObjectBrowserPanel.oBrowserRefreshButton) {
			// refresh button
			refreshObjectBrowsers();
		} else if (source == EMObjectBrowserPanel.oBrowserSaveButton) {
			// save query button
			saveCurrentQuery();
		} else if (source == EMObjectBrowserPanel.oBrowserResetQueryButton) {
			// reset query button
			resetQueryEditor();
		} else if (source == EMObjectBrowserPanel.oBrowserClearMsgButton) {
			// clear message button
			EMObjectBrowserPanel.oBrowserMessageTextArea.setText("");
		} else if (source == EMObjectBrowserPanel.oBrowserParseQueryButton) {
			// parse query button
			parseQuery(getObjectBrowserStmtText(),
						getObjectBrowserSelectedSnapshot(),
						getObjectBrowserSelectedNamespace());
		} else if (source == EMObjectBrowserPanel.oBrowserExecuteQueryButton) {
			// execute query button, thread
			(new Thread(this)).start();
		} else if (source == EMObjectBrowserPanel.oBrowserCancelQueryButton) {
			// cancel query button
			cancelQueryExecution();
		} else if (source == EMDatabasePanel.dbObjectBrowserButton) {
			// The window title is passed to selectDBSubNode along with the "Data" node name.
			String windowTitle = getName();

			// display panels
			EnterpriseManagerFrame.selectDBSubNode("Data", windowTitle);
		} else if (source == EnterpriseManagerFrame.imageViewerLoadButton) {
			// upload image button from the image viewer dialog
			uploadImageFromFile(EnterpriseManagerFrame.imageViewerDialog);
		} else if (source == EnterpriseManagerFrame.imageViewerSaveAsButton) {
			// save the mediaValue to a file
			saveMediaToFile(EnterpriseManagerFrame.imageViewerDialog,
						dbManager, selectedNode.getMediaData(),
						selectedNode.mtAttributeDefinitionType,
						selectedNode.getFullName());
		} else if (source == EnterpriseManagerFrame.imageViewerCommitButton) {
			// comit image modification
			commitImageUpdate();
		} else if (source == EnterpriseManagerFrame.imageViewerCloseButton) {
			// close button
			ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.imageViewerDialog);
		} else if (source == EnterpriseManagerFrame.updatePropertyCommitButton) {
			// commit update button
			String value = "";

			// Only the New option takes the typed text. The Default, MT_NULL and null options
			// commit an empty string.
			if (EnterpriseManagerFrame.updatePropertyNewRadioButton.isSelected()) {
				value =
								EnterpriseManagerFrame.updatePropertyTextArea.getText().trim();
			}
			// erase information
			EnterpriseManagerFrame.updatePropertyTextArea.setText("");

			// hide dialog
			ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.updatePropertyDialog);

			// commit update
			updatePropertyCommit(value);
		} else if (source == EnterpriseManagerFrame.updatePropertyCancelButton) {
			// cancel clears the text and hides the dialog
			EnterpriseManagerFrame.updatePropertyTextArea.setText("");
			// Cancel discards the typed text so the next opening starts empty.
			ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.updatePropertyDialog);
		} else if (source == EnterpriseManagerFrame.aQBWhereClauseApplyButton) {
			// display new clause in the current where list
			if (aQBSelectedQueryDsc.editedWhereClausePosition != -1) {
				// this is an update to an already existing where clause
				SQLQueryExecutor.QueryDescriptor.WhereClauseDescriptor wClause =
								aQBSelectedQueryDsc.getCurrentWhereClause();
				((DefaultListModel) EnterpriseManagerFrame.aQBWhereClauseCurrentList.getModel()).setElementAt(wClause.toString(true),
							aQBSelectedQueryDsc.editedWhereClausePosition);

				// reset once update is completed
				aQBSelectedQueryDsc.resetEditedWhereClauseToCurrent();
				// update the where clause property list
				resetAQBWherePropertiesList(aQBSelectedQueryDsc);
			} else {
				// create a new where clause
				SQLQueryExecutor.QueryDescriptor.WhereClauseDescriptor wClause =
								aQBSelectedQueryDsc.getCurrentWhereClause();
				((DefaultListModel) EnterpriseManagerFrame.aQBWhereClauseCurrentList.getModel()).addElement(wClause.toString(true));

				// create a new current wherec clause
				aQBSelectedQueryDsc.createCurrentWhereClause();
				// reset the pane to default
				resetAQBWherePropertiesList(aQBSelectedQueryDsc);
			}

			// refresh the stmt panel
			refreshQueryStmtPanel(aQBSelectedQueryDsc, true);
		} else if (source == EnterpriseManagerFrame.aQBWhereClauseEditButton) {
			// edit the selected where clause
			int index =
							EnterpriseManagerFrame.aQBWhereClauseCurrentList.getSelectedIndex();
			// -1 means nothing is selected, so there is nothing to edit.
			if (index != -1) {
				aQBEditWherePropertiesList(aQBSelectedQueryDsc, index);
			}
		} else if (source == EnterpriseManagerFrame.aQBWhereClauseRemoveButton) {
			// remove selected where clause from the list
			int index =
							EnterpriseManagerFrame.aQBWhereClauseCurrentList.getSelectedIndex();
			// The list model and the descriptor's where clauses are kept aligned by position.
			DefaultListModel listModel =
							(DefaultListModel) EnterpriseManagerFrame.aQBWhereClauseCurrentList.getModel();
			// The list entry and the descriptor clause are removed at the same index, which keeps
			// the two aligned.
			if (index != -1 && index < listModel.getSize()) {
				listModel.removeElementAt(index);
				// remove the where clause from the list
				aQBSelectedQueryDsc.removeWhereClauseAt(index);
				// refresh the stmt panel
				refreshQueryStmtPanel(aQBSelectedQueryDsc, true);
			}
		} else if (source == EnterpriseManagerFrame.aQBExecuteButton) {
			// Set before the thread starts so that run() can tell the query came from the builder
			// dialog. The browser's own Execute button starts the same run without setting it.
			_clickFromAQBExecuteButton = true;
			(new Thread(this)).start();
		} else if (source == EnterpriseManagerFrame.aQBResetButton) {
			// reset all information to the default panel settings
			refreshAQBDialogPanel();
		} else if (source == EnterpriseManagerFrame.aQBParseButton) {
			// Replaced by the error text when parseQuery returns false. Details go to the Messages
			// panel.
			String msg = "SQL Query script parsed with no errors.";

			if (!parseQuery(EnterpriseManagerFrame.aQBStmtTextArea.getText(),
						aQBSelectedSnapshot, aQBSelectedNspace)) {
				msg =
								"Parsing Error, see the Messages panel for details.";
			}
			DlgUtils.info(EnterpriseManagerFrame.advancedQueryBuilderDialog,
						msg, "Query Parsing");
		} else if (source == EnterpriseManagerFrame.aQBOKButton) {
			// just hide the dialog
			ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.advancedQueryBuilderDialog);
		} else if (source == EnterpriseManagerFrame.aQBCancelButton) {
			// reset to defaults first
			refreshAdvancedBrowserQueryPanel();
			// hide the dialog
			ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.advancedQueryBuilderDialog);
		}
	}

	/**
	 * Each option sets the node's media flags and the enabled state of the viewer buttons. Commit
	 * is enabled only when there is a change to store.
	 */
	void actionPerformedFromRadioButton(Object source) {
		if (source ==
					EnterpriseManagerFrame.imageViewerCurrentValueRadioButton) {
			// Going back to the current value discards any uploaded file and the null choice.
			selectedNode.uploadedMediaFile = null;
			selectedNode.isMediaSetToNull = false;

			EnterpriseManagerFrame.imageViewerFilenameLabel.setText("");
			EnterpriseManagerFrame.imageViewerDisplayLabel.setIcon(new ImageIcon(selectedNode.getMediaData()));
			EnterpriseManagerFrame.imageViewerSizeValueLabel.setText(""+
						selectedNode.mediaDataSz);

			EnterpriseManagerFrame.imageViewerLoadButton.setEnabled(false);
			EnterpriseManagerFrame.imageViewerSaveAsButton.setEnabled(true);
			// The current value is unchanged, so there is nothing to commit.
			EnterpriseManagerFrame.imageViewerCommitButton.setEnabled(false);
		} else if (source ==
					EnterpriseManagerFrame.imageViewerNullValueRadioButton) {
			// Marks the media to be set to null. Only Commit stays enabled, because nothing can be
			// saved or loaded.
			selectedNode.isMediaSetToNull = true;

			EnterpriseManagerFrame.imageViewerFilenameLabel.setText("");
			EnterpriseManagerFrame.imageViewerDisplayLabel.setIcon(null);
			EnterpriseManagerFrame.imageViewerSizeValueLabel.setText("0");

			EnterpriseManagerFrame.imageViewerLoadButton.setEnabled(false);
			EnterpriseManagerFrame.imageViewerSaveAsButton.setEnabled(false);
			EnterpriseManagerFrame.imageViewerCommitButton.setEnabled(true);
		} else if (source ==
					EnterpriseManagerFrame.imageViewerNewValueRadioButton) {
			// Save As and Commit stay disabled until a file has been uploaded for the new value.
			selectedNode.isMediaSetToNull = false;

			EnterpriseManagerFrame.imageViewerLoadButton.setEnabled(true);
			if (selectedNode.uploadedMediaFile != null) {
				EnterpriseManagerFrame.imageViewerSaveAsButton.setEnabled(true);
				EnterpriseManagerFrame.imageViewerCommitButton.setEnabled(true);
			} else {
				EnterpriseManagerFrame.imageViewerSaveAsButton.setEnabled(false);
				EnterpriseManagerFrame.imageViewerCommitButton.setEnabled(false);
			}
		} else if (source ==
					EnterpriseManagerFrame.updatePropertyCurrentRadioButton) {
			// show the current property value
			EnterpriseManagerFrame.updatePropertyTextArea.setEditable(false);
			// The current value is read-only, so the combo box and Commit are disabled.
			EnterpriseManagerFrame.updatePropertyValueComboBox.setEnabled(false);
			EnterpriseManagerFrame.updatePropertyCommitButton.setEnabled(false);

			// Wait cursor while the node's value is turned into text, then the default cursor is
			// restored.
			EnterpriseManagerFrame.displayWaitCursor(EnterpriseManagerFrame.updatePropertyTextArea);
			EnterpriseManagerFrame.updatePropertyTextArea.setText(selectedNode.getStringValue());
			EnterpriseManagerFrame.displayDefaultCursor(EnterpriseManagerFrame.updatePropertyTextArea);
		} else if (source ==
					EnterpriseManagerFrame.updatePropertyDefaultRadioButton) {
			// show the default property value
			EnterpriseManagerFrame.updatePropertyTextArea.setEditable(false);
			EnterpriseManagerFrame.updatePropertyValueComboBox.setEnabled(false);
			// Committing the default value is allowed even though the text area is read-only.
			EnterpriseManagerFrame.updatePropertyCommitButton.setEnabled(true);

			EnterpriseManagerFrame.displayWaitCursor(EnterpriseManagerFrame.updatePropertyTextArea);
			EnterpriseManagerFrame.updatePropertyTextArea
						.setText(selectedNode.getStringDefaultValue());
			EnterpriseManagerFrame.displayDefaultCursor(EnterpriseManagerFrame.updatePropertyTextArea);
		} else if (source ==
					EnterpriseManagerFrame.updatePropertyMtNullRadioButton) {
			// show default mt_null
			EnterpriseManagerFrame.updatePropertyTextArea.setEditable(false);
			EnterpriseManagerFrame.updatePropertyCommitButton.setEnabled(true);

			EnterpriseManagerFrame.displayWaitCursor(EnterpriseManagerFrame.updatePropertyTextArea);
			// The literal text MT_NULL is shown for this option. The committed value is the empty
			// string, as set in the Commit branch.
			EnterpriseManagerFrame.updatePropertyTextArea.setText("MT_NULL");
			EnterpriseManagerFrame.displayDefaultCursor(EnterpriseManagerFrame.updatePropertyTextArea);
		} else if (source ==
					EnterpriseManagerFrame.updatePropertyNullRadioButton) {
			// show null
			EnterpriseManagerFrame.updatePropertyTextArea.setEditable(false);
			EnterpriseManagerFrame.updatePropertyValueComboBox.setEnabled(false);
			EnterpriseManagerFrame.updatePropertyCommitButton.setEnabled(true);

			EnterpriseManagerFrame.displayWaitCursor(EnterpriseManagerFrame.updatePropertyTextArea);
			EnterpriseManagerFrame.updatePropertyTextArea.setText("null");
			EnterpriseManagerFrame.displayDefaultCursor(EnterpriseManagerFrame.updatePropertyTextArea);
		} else if (source ==
					EnterpriseManagerFrame.updatePropertyNewRadioButton) {
			EnterpriseManagerFrame.displayWaitCursor(EnterpriseManagerFrame.updatePropertyTextArea);
			EnterpriseManagerFrame.updatePropertyTextArea
						.setText(selectedNode.getStringValue());
			EnterpriseManagerFrame.displayDefaultCursor(EnterpriseManagerFrame.updatePropertyTextArea);
			// The text area is made editable only after it is filled with the current value, which
			// the user then edits.
			EnterpriseManagerFrame.updatePropertyTextArea.setEditable(true);

			// The combo box is enabled only when the node offers value choices, and then its first
			// entry is selected.
			if (selectedNode.getValueChoice() != null) {
				EnterpriseManagerFrame.updatePropertyValueComboBox.setEnabled(true);
				// set the selected valued
				EnterpriseManagerFrame.updatePropertyValueComboBox.
							setSelectedIndex(0);
			}
			EnterpriseManagerFrame.updatePropertyCommitButton.setEnabled(true);
		} else if (source ==
					EnterpriseManagerFrame.aQBWhereClauseRelationRadioButton) {
			// relation condition type
			aQBUpdateWhereClauseCondition(SQLQueryExecutor.conditionType.RELATION);
		} else if (source ==
					EnterpriseManagerFrame.aQBWhereClauseLikeRadioButton) {
			// like condition type
			aQBUpdateWhereClauseCondition(SQLQueryExecutor.conditionType.LIKE);
		} else if (source ==
					EnterpriseManagerFrame.aQBWhereClauseIsNullRadioButton) {
			// is null condition type
			aQBUpdateWhereClauseCondition(SQLQueryExecutor.conditionType.IS_NULL);
		} else if (source ==
					EnterpriseManagerFrame.aQBWhereClauseIsNotNullRadioButton) {
			// is not null condition type
			aQBUpdateWhereClauseCondition(SQLQueryExecutor.conditionType.IS_NOT_NULL);
		} else if (source ==
					EnterpriseManagerFrame.aQBWhereClauseANDRadioButton) {
			// and logic operator
			aQBUpdateWhereClauseLogic(SQLQueryExecutor.logicOperator.AND);
		} else if (source ==
					EnterpriseManagerFrame.aQBWhereClauseORRadioButton) {
			// or logic operator
			aQBUpdateWhereClauseLogic(SQLQueryExecutor.logicOperator.OR);
		} else if (source ==
					EnterpriseManagerFrame.aQBWhereClauseNoneRadioButton) {
			// none logic operator type
			aQBUpdateWhereClauseLogic(SQLQueryExecutor.logicOperator.NONE);
		}
	}

}
