/*
 * Drives the license dialog through one shared instance that listens to the frame's set and close
 * buttons and to the key field. The set button is enabled only while the trimmed key is non-empty.
 * showDialog loads the current license text and resets the field before showing the dialog.
 * Pressing set starts a background thread that submits the key through the native layer and then
 * shows either the returned message or the refreshed license text. Events reach this class only
 * after init has attached the listeners.
 */
package com.ralrafen.dba.gui;

import com.ralrafen.dba.cmd.MtDBANative;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class LicenseDisplayer implements ActionListener,DocumentListener,Runnable {

	/**
	 * Shared instance created by the first init call; it stays null until then.
	 */
	static LicenseDisplayer displayer;

	/**
	 * Create the LicenseDisplayer
	 */

	static public LicenseDisplayer init() {

		// The null check makes later init calls return the same instance without attaching the
		// listeners again, which would otherwise run each handler twice per event.
		if (displayer == null) {
			displayer = new LicenseDisplayer();

			EnterpriseManagerFrame.licenseSetButton.addActionListener(displayer);
			EnterpriseManagerFrame.licenseCloseButton.addActionListener(displayer);
			EnterpriseManagerFrame.licenseKeyTextField.getDocument().addDocumentListener (displayer);
		}

		return displayer;
	}

	@Override
	public void actionPerformed (ActionEvent aae) {

		Object source = aae.getSource();

		// Only events whose source is a button are handled; any other source is ignored.
		if (source instanceof JButton) {

			actionPerformedFromButton(source);
		}
	}

	void actionPerformedFromButton (Object source) {

		if (source == EnterpriseManagerFrame.licenseSetButton) {

			EnterpriseManagerFrame.licenseTextArea.setText ("Updating...");

			// The key update runs on a new thread, since run calls updateKey, so the native call
			// and its pause do not hold up the thread that delivered the click.
			Thread updateThread = new Thread(this);
			updateThread.start();
		}
		else if (source == EnterpriseManagerFrame.licenseCloseButton){
			ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.manageLicenseDialog);
		}
	}


	@Override
	public void run() {
		updateKey();
	}

	// the set button is enabled only when a key has been typed

	public void actionForDocumentUpdate(DocumentEvent de) {

		// Events from any other document leave the button alone. A key made only of spaces trims
		// to length 0, so the button stays disabled.
		if (de.getDocument() == EnterpriseManagerFrame.licenseKeyTextField.getDocument()) {

			boolean setButtonState = EnterpriseManagerFrame.licenseKeyTextField.getText().trim().length()>0;

			EnterpriseManagerFrame.licenseSetButton.setEnabled(setButtonState);
		}
	}


	@Override
	public void changedUpdate(DocumentEvent de) {
		actionForDocumentUpdate(de);
	}

	/**
	 * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
	 */
	@Override
	public void insertUpdate(DocumentEvent de) {
		actionForDocumentUpdate(de);
	}

	/**
	 * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
	 */
	@Override
	public void removeUpdate(DocumentEvent de) {
		actionForDocumentUpdate(de);
	}

	public void showDialog() {

		String licenseInfo = MtDBANative.getLicenseInfo();
		EnterpriseManagerFrame.licenseTextArea.setText(licenseInfo);
		// Clearing an already empty field changes nothing and may fire no document event, so the
		// button is disabled explicitly on the next line.
		EnterpriseManagerFrame.licenseKeyTextField.setText("");
		EnterpriseManagerFrame.licenseSetButton.setEnabled (false);
		EnterpriseManagerFrame.manageLicenseDialog.pack();
		ResourceFileManager.rcManager.showWindow(EnterpriseManagerFrame.manageLicenseDialog,
				ResourceFileManager.windowLocation.RELATIVE);
	}

	void updateKey() {
		try {

			EnterpriseManagerFrame.displayWaitCursor(EnterpriseManagerFrame.licensePanel);

			String newKey = EnterpriseManagerFrame.licenseKeyTextField.getText().trim();

			// A null message from the native call counts as success, and the current license info
			// is shown in its place.
			String msg = MtDBANative.setLicenseKey (newKey);

			if (msg == null) {
				msg = MtDBANative.getLicenseInfo();
			}
			try { Thread.sleep(3000); } catch (Exception ex) { }
			EnterpriseManagerFrame.licenseTextArea.setText(msg);

			EnterpriseManagerFrame.getFrame().setTitle (EnterpriseManagerFrame.getFrameTitle());
		}
		finally {
			// Runs even when the native call throws, so the wait cursor set above is always
			// restored.
			EnterpriseManagerFrame.displayDefaultCursor(EnterpriseManagerFrame.licensePanel);
		}
	}	

}
