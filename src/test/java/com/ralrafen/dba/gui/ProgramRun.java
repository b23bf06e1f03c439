package com.ralrafen.dba.gui;

import com.ralrafen.dba.cmd.MtDBANative;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

/**
 * The program as the GUI tests run it: started once through main in the test JVM, with
 * databases created through the admin library and listed under this host in its tree.
 */
final class ProgramRun {

	private ProgramRun() {}

	static void onEDT(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Waits, ten seconds at the most, until the condition holds on the event thread. */
	static void waitFor(BooleanSupplier condition) throws Exception {
		boolean[] holds = new boolean[1];
		for (int i = 0; i < 100 && !holds[0]; i++) {
			Thread.sleep(100);
			onEDT(() -> holds[0] = condition.getAsBoolean());
		}
	}

	/**
	 * Clicks the button (which may open a modal dialog), runs the step in its dialog, then lets the
	 * click's action finish (or show its next dialog).
	 */
	static void click(AbstractButton button, Runnable inDialog) throws Exception {
		SwingUtilities.invokeLater(button::doClick);
		onEDT(inDialog);
		onEDT(() -> {});
	}

	/** Waits for the message or question, answers it with the choice and returns its message. */
	static String answer(String choice) throws Exception {
		String[] message = new String[1];
		waitFor(() -> optionPane() != null);
		onEDT(() -> {
			JOptionPane pane = optionPane();
			message[0] = String.valueOf(pane.getMessage());
			pane.setValue(choice);
		});
		onEDT(() -> {});
		return message[0];
	}

	static JOptionPane optionPane() {
		for (Window w : Window.getWindows()) {
			JOptionPane p = w.isShowing() ? optionPane(w) : null;
			if (p != null)
				return p;
		}
		return null;
	}

	static JOptionPane optionPane(Container c) {
		for (Component child : c.getComponents()) {
			JOptionPane p = child instanceof JOptionPane ? (JOptionPane) child
					: child instanceof Container ? optionPane((Container) child) : null;
			if (p != null)
				return p;
		}
		return null;
	}

	static <T extends Component> T showing(Container c, Class<T> k) {
		for (Component x : c.getComponents()) {
			if (k.isInstance(x) && x.isShowing())
				return k.cast(x);
			T t = x instanceof Container ? showing((Container) x, k) : null;
			if (t != null)
				return t;
		}
		return null;
	}

	static <T extends Component> T showing(Class<T> k) {
		for (Window w : Window.getWindows()) {
			T t = w.isShowing() ? showing(w, k) : null;
			if (t != null)
				return t;
		}
		return null;
	}

	/** Starts the program, once. */
	static HostTreeObject start() throws Exception {
		if (EnterpriseManagerFrame.getFrame() == null)
			EnterpriseManagerFrame.main(new String[0]);
		HostTreeObject[] host = new HostTreeObject[1];
		onEDT(() -> {
			TreeNode root = (TreeNode) EnterpriseManagerFrame.getFrame().getLeftTree().getModel().getRoot();
			host[0] = (HostTreeObject) (root instanceof HostTreeObject ? root : root.getChildAt(0));
		});
		return host[0];
	}

	/**
	 * Starts the program with a database of one data file, initialized and started, and returns
	 * its node in the tree.
	 */
	static DBTreeObject startWithDatabase(String db) throws Exception {
		File cfgDir = new File(MtDBANative.getMatisseCfgDir());
		cfgDir.mkdirs();
		File dataFile = new File(System.getProperty("user.home"), db + ".dbf");
		FileOutputStream fos = new FileOutputStream(new File(cfgDir, db + ".cfg"));
		fos.write((" PATH: \"" + dataFile.getPath() + "\" 2M\n").getBytes());
		fos.close();
		MtDBANative.initializeDatabase(db, false);

		HostTreeObject host = start();
		DBTreeObject[] node = new DBTreeObject[1];
		onEDT(() -> {
			// a program started by an earlier test has not listed the database yet
			for (int pass = 0; pass < 2 && node[0] == null; pass++) {
				if (pass == 1)
					host.addDatabaseNode(db);
				for (int i = 0; i < host.getChildCount(); i++)
					if (host.getChildAt(i) instanceof DBTreeObject && ((DBTreeObject) host.getChildAt(i)).dbManager.getName().equals(db))
						node[0] = (DBTreeObject) host.getChildAt(i);
			}
			// an automatic refresh may have listed the database before it was started
			if (!node[0].isOnline())
				node[0].refresh();
			node[0].updateDBSubNodes();
		});
		return node[0];
	}

	/** Selects a node under the database's group, as a click in the tree does. */
	static void select(DBTreeObject dbNode, String group, String name) throws Exception {
		onEDT(() -> EnterpriseManagerFrame.selectDBSubNode(dbNode, group, name));
	}
}
