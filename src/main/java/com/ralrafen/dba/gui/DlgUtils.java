package com.ralrafen.dba.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.SoftBevelBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileView;

/**
 * Purpose: Graphical dialogs utilities
 */
final class DlgUtils extends JDialog {

    private static final long serialVersionUID = 1099566341914409693L;

    /** Reference to frame parent in which centering is done */
    static Frame frameParent;
    /** Title of the Matisse Enterprise Manager Graphical component */
    final static String ENTMGRTITLE = "Matisse Enterprise Manager";
    /** Last file chosen by the user */
    static File choosenFile;

    /**
     * Creates a new modal window.
     * 
     * @param parent
     *            the parent window
     */
    public DlgUtils(Component parent) {
	this(parent, "");
    }

    /**
     * creates a new dialog with a specified title.
     * 
     * @param parent
     *            the parent window
     * @param title
     *            the title to give the dialog
     */
    public DlgUtils(Component parent, String title) {
	// The dialog is always modal. Its owner is the nearest enclosing Frame of parent, or a new
	// Frame when parent has none.
	super(getFrame(parent), title, true);
    }

    /**
     * Center the dialog box according to a parent window
     */
    public void center() {
	/* Center the dialog relatively to the frame */
	setLocationRelativeTo(frameParent);
    }

    /**
     * Get Frame parent
     * 
     * @return frame parent
     */
    private static Frame getFrame(Component parent) {
	// Walks up the containment chain. A component with no Frame ancestor, or a null parent, ends
	// the walk at null.
	while (parent != null && !(parent instanceof Frame))
	    parent = parent.getParent();
	if (parent != null) {
	    frameParent = (Frame) parent;
	    return frameParent;
	}
	// frameParent is left unchanged on this path. center() then still uses the Frame found by an
	// earlier call, or null if none was ever found.
	return new Frame();
    }

    /*
     * Procedure to display a Message dialog
     * 
     * @param message message to display
     * 
     * @param messageType message type
     */
    public static void showMessageDialog(Component comp, String message, String title, int messageType,
	    String iconFileMessage) {
	// The subclass only caps line length. Message strings longer than 80 characters are broken
	// into several lines by the option pane UI.
	JOptionPane pane = new JOptionPane() {
	    private static final long serialVersionUID = 7805845053191866998L;

	    public int getMaxCharactersPerLineCount() {
		return 80;
	    }
	};

	pane.setMessage(message);
	pane.setMessageType(messageType);
	// iconFileMessage must be an absolute classpath resource path, resolved through this class.
	pane.setIcon(new ImageIcon(DlgUtils.class.getResource(iconFileMessage)));
	// createDialog gives a modal dialog, so setVisible blocks the caller until the user closes it.
	JDialog dialog = pane.createDialog(comp, title);
	dialog.setVisible(true);
	dialog.dispose();
    }

    public static void info(Component comp, String message, String title) {
	showMessageDialog(comp, message, title, JOptionPane.INFORMATION_MESSAGE,
		"/com/ralrafen/dba/gui/icons/ipl_dlg_i.gif");
    }

    /**
     * Here icon is a full resource path, unlike ask, which takes a bare file name under the icons
     * folder.
     */
    public static void info(String message, String icon) {
	showMessageDialog(EnterpriseManagerFrame.getFrame(), message, ENTMGRTITLE, JOptionPane.INFORMATION_MESSAGE, icon);
    }

    public static void info(String message) {
	info(message, "/com/ralrafen/dba/gui/icons/ipl_dlg_i.gif");
    }

    public static void warn(String message) {
	showMessageDialog(EnterpriseManagerFrame.getFrame(), message, ENTMGRTITLE, JOptionPane.WARNING_MESSAGE,
		"/com/ralrafen/dba/gui/icons/ipl_dlg_w.gif");
    }

    public static void error(Component comp, String message) {
	showMessageDialog(comp, message, ENTMGRTITLE, JOptionPane.ERROR_MESSAGE,
		"/com/ralrafen/dba/gui/icons/ipl_dlg_e.gif");
    }

    public static void error(String message) {
	error(EnterpriseManagerFrame.getFrame(), message);
    }

    public static void error(Exception e, String message) {
	/** trace the exception for debugg purpose */
	EMLogManager.logTrace(e, message);
	// Example: message "open" and an exception whose message is "timeout" show
	// "EM-E-EVTNOTEXPECTED, Unexpected event for an operation on open", with "timeout" on the next
	// line.
	error(String.format("EM-E-EVTNOTEXPECTED, Unexpected event for an operation on %s\n%s", message, e.getMessage()));
    }

    /*
     * dialog with yes/no answer
     */
    static boolean ask(Component comp, String message, int messageType, String icon, int defaultOption) {
	// defaultOption indexes this array: 0 preselects Yes, 1 preselects No, and any other value
	// throws ArrayIndexOutOfBoundsException.
	Object[] options = { "Yes", "No" };
	// With custom options the result is the index of the pressed button, so Yes (index 0) equals
	// YES_OPTION. Closing the window returns CLOSED_OPTION and counts as No.
	int option = JOptionPane.showOptionDialog(comp, message, ENTMGRTITLE, JOptionPane.YES_NO_OPTION, messageType,
		new ImageIcon(DlgUtils.class.getResource("/com/ralrafen/dba/gui/icons/" + icon)), options,
		options[defaultOption]);
	return (option == JOptionPane.YES_OPTION);
    }

    public static boolean ask(String message) {
	// Preselects No, so pressing Enter alone answers No.
	return ask(EnterpriseManagerFrame.getFrame(), message, JOptionPane.WARNING_MESSAGE, "ipl_dlg_q.gif", 1);
    }

    public static boolean ask(Component comp, String message) {
	return ask(comp, message, JOptionPane.WARNING_MESSAGE, "ipl_dlg_q.gif", 1);
    }

    public static boolean errorask(String message) {
	// Error prompts preselect Yes instead, so Enter answers Yes.
	return ask(EnterpriseManagerFrame.getFrame(), message, JOptionPane.ERROR_MESSAGE, "ipl_dlg_e.gif", 0);
    }

    /**
     * Ask the user for a string
     * 
     * @param message
     *            message to display
     * @return the entered string, or null if cancelled
     */
    public static String getString(String message) {
	Object[] options = { "OK", "Cancel" };

	// Returns null on Cancel or when the window is closed. Pressing OK with nothing typed gives an
	// empty string.
	String inputValue = (String) JOptionPane.showInputDialog(EnterpriseManagerFrame.getFrame(), message, ENTMGRTITLE,
		JOptionPane.QUESTION_MESSAGE,
		new ImageIcon(DlgUtils.class.getResource("/com/ralrafen/dba/gui/icons/ipl_dlg_q.gif")), null, null);
	return inputValue;
    }

    /**
     * Show a text in a modal dialog
     * 
     * @param title
     *            Title of the displayed text
     * @param text
     *            text to be displayed
     */
    public static void showText(final String title, String text) {
	final JDialog dlg = new JDialog(EnterpriseManagerFrame.getFrame(), title, true);
	JTextArea ta = new JTextArea(text);
	ta.setEditable(false);
	JScrollPane scrollPane = new JScrollPane(ta);
	scrollPane.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
	JButton closeButton = new JButton("Close");
	closeButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		dlg.dispose();
	    }
	});
	dlg.getContentPane().setLayout(new GridBagLayout());
	GridBagConstraints cs = new GridBagConstraints();
	// The text area fills its cell and takes all extra width and height.
	cs.fill = GridBagConstraints.BOTH;
	cs.gridwidth = GridBagConstraints.REMAINDER;
	cs.weightx = 1;
	cs.weighty = 1;
	cs.insets = new Insets(5, 5, 0, 5);
	dlg.getContentPane().add(scrollPane, cs);
	// The Close button keeps its preferred size and sits on the right edge of the row below.
	cs.fill = GridBagConstraints.NONE;
	cs.weightx = 0;
	cs.weighty = 0;
	cs.insets = new Insets(5, 5, 5, 5);
	cs.anchor = GridBagConstraints.EAST;
	dlg.getContentPane().add(closeButton, cs);
	dlg.pack();
	// pack() lays out the children first. The fixed 700x300 size then replaces the packed size.
	dlg.setSize(700, 300);
	dlg.setLocationRelativeTo(EnterpriseManagerFrame.getFrame());
	dlg.setResizable(true);
	// The dialog is modal, so this returns only after Close disposes it or the window is closed.
	dlg.setVisible(true);
    }

    /** return choosen file */
    public static File getChoosenFile() {
	return choosenFile;
    }

    /**
     * Procedure to choose a File or a directory, for all file dialog actions.
     * 
     * @param title
     *            title of the file dialog.
     * @param okButton
     *            string for the OK button.
     * @param extension
     *            extension of the file to choose.
     * @param description
     *            description of the file to choose.
     * @param initPath
     *            Path of the directory to which the fileSelector starts.
     * @param chooseDirectoryOnly
     *            choose directory only.
     * @param confirmOverwrite
     *            display overwrite confirmation msg box.
     * @param filename
     *            name of the file initially selected
     * @return the file selected or null if nothing choosen.
     */
    public static File chooseFile(String title, String okButton, final String extension, String description,
	    String initPath, boolean chooseDirectoryOnly, boolean confirmOverwrite, String filename) {
	return chooseFile(EnterpriseManagerFrame.getFrame(), title, okButton, extension, description, initPath,
		chooseDirectoryOnly, confirmOverwrite, filename);
    }

    /**
     * Procedure to choose a File or a directory, for all file dialog actions.
     * 
     * @param comp
     *            parent component
     * @param title
     *            title of the file dialog.
     * @param okButton
     *            string for the OK button.
     * @param extension
     *            extension of the file to choose.
     * @param description
     *            description of the file to choose.
     * @param initPath
     *            Path of the directory to which the fileSelector starts.
     * @param chooseDirectoryOnly
     *            choose directory only.
     * @param confirmOverwrite
     *            display overwrite confirmation msg box.
     * @param filename
     *            name of the file initially selected
     * @return the file selected or null if nothing choosen.
     */
    public static File chooseFile(Component comp, String title, String okButton, final String extension,
	    String description, String initPath, boolean chooseDirectoryOnly, boolean confirmOverwrite, String filename) {
	JFileChooser jfc = new JFileChooser();
	/* use our own DlgUtilsFileView */
	jfc.setFileView(new DlgUtilsFileView());
	/* set the filechooser on listener */
	jfc.addActionListener(new ActionListener() {
	    // Fires on approve and on cancel, before showDialog returns. The extension is therefore
	    // already added when the overwrite check below runs.
	    public void actionPerformed(ActionEvent e) {
		/* get description of the filter actually selected */
		String filter = jfc.getFileFilter().getDescription();
		/* add extension to file selected if different of all files */
		if (!filter.equals("All Files")
			&& extension != null
			&& (jfc.getSelectedFile() != null && !jfc.getSelectedFile().getPath().endsWith("." + extension))) {
		    // Example: "report" with extension "xml" becomes "report.xml", and "report.xml" is
		    // left as is. This is skipped when the selected filter's description is exactly "All
		    // Files".
		    jfc.setSelectedFile(new File(jfc.getSelectedFile().getPath() + "." + extension));
		}
	    }
	});
	/* define specific extension */
	if (extension != null && description != null) {
	    // A local filter class. Its fields shadow the enclosing extension parameter.
	    class DlgUtilsFileFilter extends FileFilter {
		private String extension;
		private String description;

		public DlgUtilsFileFilter(String extension, String description) {
		    this.extension = extension;
		    // Example: "XML files" with extension "xml" is shown as "XML files (*.xml)".
		    this.description = description + " (*." + extension + ")";
		}

		private String getExtension(File f) {
		    if (f != null) {
			String filename = f.getName();
			int i = filename.lastIndexOf('.');
			// i > 0 rejects a name whose only dot comes first, and the upper bound rejects a
			// trailing dot. "a.tar.gz" gives "gz", while ".profile" and "name." give null.
			if (i > 0 && i < filename.length() - 1) {
			    return filename.substring(i + 1).toLowerCase();
			}
		    }
		    return null;
		}

		public String getDescription() {
		    return description;
		}

		public boolean accept(File f) {
		    if (f != null) {
			// Directories always pass, so the user can still navigate through them.
			if (f.isDirectory()) {
			    return true;
			}
			String fileExtension = getExtension(f);
			// Both sides are lower-cased, so "DATA.XML" matches extension "Xml".
			if (fileExtension != null && fileExtension.equals(extension.toLowerCase())) {
			    return true;
			}
		    }
		    return false;
		}
	    }

	    /* get extensions */
	    jfc.setFileFilter(new DlgUtilsFileFilter(extension, description));
	    // Once a filter is set only files can be chosen, even when chooseDirectoryOnly is true.
	    jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
	    /* directories only */
	} else if (chooseDirectoryOnly == true) {
	    // Reached only when no filter was set. Directory callers pass a null extension and
	    // description.
	    jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	}
	/* initilize directory to open */
	if (initPath != null) {
	    File path = new File(initPath);
	    // A missing start directory is created here as a side effect. mkdir makes only the last
	    // level, not missing parents.
	    if (!path.exists())
		path.mkdir();
	    jfc.setCurrentDirectory(path);
	}
	/* initilize file selected */
	if (filename != null) {
	    jfc.setSelectedFile(new File(filename));
	}
	/* title of the dialog */
	jfc.setDialogTitle(ENTMGRTITLE + " - " + title);
	/* loop until confirmed or cancelled */
	int ans;
	// Reopens the chooser each time the user declines to overwrite an existing file. It stops on
	// cancel or error, on a name that does not exist yet, or when confirmOverwrite is false.
	do {
	    ans = jfc.showDialog(comp, okButton);
	    /* confirm to overwrite an existing file */
	} while (ans == JFileChooser.APPROVE_OPTION && confirmOverwrite == true
		&& jfc.getSelectedFile().exists()
		&& !ask(comp, "Do you want to overwrite existing " + jfc.getSelectedFile().getPath() + " file ?"));
	/* return choosen file */
	choosenFile = (ans == JFileChooser.APPROVE_OPTION) ? jfc.getSelectedFile() : null;
	// choosenFile keeps the result of the last call, set to null on cancel, for getChoosenFile.
	return choosenFile;
    }

    /**
     * Choose file to open on the main frame and with default directory
     * 
     * @see chooseFile
     */
    public static File chooseFileToOpen(String title, String extension, String description) {
	return chooseFileToOpen(title, extension, description, null);
    }

    /**
     * Choose file to open on the main frame and with default directory
     * 
     * @see chooseFile
     */
    public static File chooseFileToOpen(String title, String extension, String description, String initPath) {
	// Open dialogs never ask about overwriting and start with no file selected.
	return chooseFile(title, "Open", extension, description, initPath, false, false, null);
    }

    /**
     * Choose file to open on the a specific frame and with default directory
     * 
     * @see chooseFile
     */
    public static File chooseFileToOpen(Component comp, String title, String extension, String description,
	    String initPath) {
	return chooseFile(comp, title, "Open", extension, description, initPath, false, false, null);
    }

    /**
     * Choose file to save on the main frame and with default directory
     * 
     * @see chooseFile
     */
    public static File chooseFileToSave(String title, String extension, String description) {
	return chooseFileToSave(title, extension, description, null, null);
    }

    /**
     * Choose file to save on the main frame and with default directory
     * 
     * @see chooseFile
     */
    public static File chooseFileToSave(String title, String extension, String description, String initPath,
	    String filename) {
	// Save dialogs ask for confirmation before returning an existing file.
	return chooseFile(title, "Save", extension, description, initPath, false, true, filename);
    }

    /**
     * Choose file to save on the a specific frame and with default directory
     * 
     * @see chooseFile
     */
    public static File chooseFileToSave(Component comp, String title, String extension, String description,
	    String initPath, String filename) {
	return chooseFile(comp, title, "Save", extension, description, initPath, false, true, filename);
    }

    /**
     * Choose directory on the main frame
     * 
     * @see chooseFile
     */
    public static File chooseDirectory(String title, String initPath) {
	// A null extension and description skip the filter, so DIRECTORIES_ONLY is applied.
	return chooseFile(title, "OK", null, null, initPath, true, false, null);
    }

    /**
     * Choose directory on a component
     * 
     * @see chooseFile
     */
    public static File chooseDirectory(Component comp, String title, String initPath) {
	return chooseFile(comp, title, "OK", null, null, initPath, true, false, null);
    }

    /**
     * Add resizer component listener.
     * 
     * @see MinSizeResizer
     */
    static void addMinSizeResizerListener(Window w) {
	// Each call adds another listener to the window.
	w.addComponentListener(new MinSizeResizer());
    }

    /**
     * MinSize Resizer: prevent frame from beeing resized to smaller than min
     * size (taken from the minimum size of the component)
     */
    public static class MinSizeResizer implements ComponentListener {
	/**
	 * True only while this listener is calling setSize itself. Resize handling is skipped during
	 * that call.
	 */
	boolean resizing = false;
	int minWidth = 0;
	int minHeight = 0;

	public void componentMoved(ComponentEvent e) {
	}

	public void componentShown(ComponentEvent e) {
	}

	public void componentHidden(ComponentEvent e) {
	}

	public void componentResized(ComponentEvent e) {
	    if (resizing)
		return;

	    // The minimum size is read on the first resize and kept. A minimum width of 0 makes it be
	    // read again on every event.
	    if (minWidth == 0) {
		Dimension minSize = e.getComponent().getMinimumSize();
		minWidth = minSize.width;
		minHeight = minSize.height;
	    }

	    boolean repair = false;
	    int width = e.getComponent().getWidth();
	    int height = e.getComponent().getHeight();

	    // Example: with a minimum of 400x300, a drag to 350x500 is set back to 400x500. Only the
	    // dimension below its minimum changes.
	    if (width < minWidth) {
		repair = true;
		width = minWidth;
	    }
	    if (height < minHeight) {
		repair = true;
		height = minHeight;
	    }

	    if (repair) {
		resizing = true;
		e.getComponent().setSize(width, height);
		resizing = false;
	    }
	}
    }

    /**
     * File view showing icons for known file types
     */
    static class DlgUtilsFileView extends FileView {
	public static ImageIcon bkp_file_icon;
	public static ImageIcon cfg_file_icon;
	public static ImageIcon csv_file_icon;
	public static ImageIcon dat_file_icon;
	public static ImageIcon log_file_icon;
	public static ImageIcon odl_file_icon;
	public static ImageIcon opt_file_icon;
	public static ImageIcon sql_file_icon;
	public static ImageIcon xml_file_icon;
	public static ImageIcon xrd_file_icon;

	public DlgUtilsFileView() {
	    /* load icons if not already done */
	    if (cfg_file_icon == null) {
		bkp_file_icon = new ImageIcon(DlgUtils.class.getResource("/com/ralrafen/dba/gui/icons/ifm_type_bkp.gif"));
		cfg_file_icon = new ImageIcon(DlgUtils.class.getResource("/com/ralrafen/dba/gui/icons/ifm_type_cfg.gif"));
		csv_file_icon = new ImageIcon(DlgUtils.class.getResource("/com/ralrafen/dba/gui/icons/ifm_type_csv.gif"));
		dat_file_icon = new ImageIcon(DlgUtils.class.getResource("/com/ralrafen/dba/gui/icons/ifm_type_dat.gif"));
		log_file_icon = new ImageIcon(DlgUtils.class.getResource("/com/ralrafen/dba/gui/icons/ifm_type_log.gif"));
		odl_file_icon = new ImageIcon(DlgUtils.class.getResource("/com/ralrafen/dba/gui/icons/ifm_type_odl.gif"));
		opt_file_icon = new ImageIcon(DlgUtils.class.getResource("/com/ralrafen/dba/gui/icons/ifm_type_opt.gif"));
		sql_file_icon = new ImageIcon(DlgUtils.class.getResource("/com/ralrafen/dba/gui/icons/ifm_type_sql.gif"));
		xml_file_icon = new ImageIcon(DlgUtils.class.getResource("/com/ralrafen/dba/gui/icons/ifm_type_xml.gif"));
		xrd_file_icon = new ImageIcon(DlgUtils.class.getResource("/com/ralrafen/dba/gui/icons/ifm_type_xrd.gif"));
	    }
	}

	/* return the icon matching the file extension, null for directories and unknown types */
	public Icon getIcon(File f) {
	    if (f.isDirectory()) {
		return null;
	    }
	    // The name is lower-cased first, so "DUMP.SQL" gets the SQL icon. Returning null makes the
	    // chooser use its look-and-feel default icon.
	    String s = f.getName().toLowerCase();
	    if (s.endsWith(".cfg")) {
		return cfg_file_icon;
	    } else if (s.endsWith(".csv")) {
		return csv_file_icon;
	    } else if (s.endsWith(".dat")) {
		return dat_file_icon;
	    } else if (s.endsWith(".log")) {
		return log_file_icon;
	    } else if (s.endsWith(".odl")) {
		return odl_file_icon;
	    } else if (s.endsWith(".opt")) {
		return opt_file_icon;
	    } else if (s.endsWith(".sql")) {
		return sql_file_icon;
	    } else if (s.endsWith(".xml")) {
		return xml_file_icon;
	    } else if (s.endsWith(".xrd")) {
		return xrd_file_icon;
	    } else if (s.endsWith(".bkp")) {
		return bkp_file_icon;
	    }
	    return null;
	}
    }
}
