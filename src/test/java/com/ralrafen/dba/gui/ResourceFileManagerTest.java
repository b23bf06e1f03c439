/*
 * Tests ResourceFileManager's persistence by restarting it: restart clears the static rcManager
 * and calls init again, so values set earlier come back only if they were written to the resource
 * file in the user's home directory. The file is deleted before each test, so every test starts
 * from defaults. One test writes the file by hand to see which lines are kept or dropped, and one
 * checks that showWindow on a modal dialog returns only after hideWindow has hidden it.
 */
package com.ralrafen.dba.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Before;
import org.junit.Test;

public class ResourceFileManagerTest {

    /**
     * The resource file read by init, deleted before each test.
     */
    private File rcFile;

    /** Starts a new session, as a restart of the program does. */
    private static ResourceFileManager restart() {
        // Clearing the shared instance first is what makes init build a new manager that reads the
        // file again.
        ResourceFileManager.rcManager = null;
        ResourceFileManager.init();
        return ResourceFileManager.rcManager;
    }

    @Before
    public void removeResourceFile() {
        // The home directory is created if missing, so the file path built on it can be written.
        new File(System.getProperty("user.home")).mkdirs();
        rcFile = new File(System.getProperty("user.home"), ResourceFileManager.RC_FILENAME);
        rcFile.delete();
    }

    @Test
    public void hostsLoginsAndPreferencesAreKeptAcrossARestart() {
        ResourceFileManager rc = restart();
        assertTrue(rc.getRemoteHostList().isEmpty());
        rc.addToRemoteHostList("alpha", "dba", 0);
        // A login holding a backslash and an apostrophe must come back unchanged, as must the next
        // password with a non-ASCII character, spaces and single quotes.
        rc.addToRemoteHostList("beta", "CORP\\o'neil", 7777);
        rc.updateLoginAt(0, "admin");
        rc.addToDatabaseLoginList("sales@beta", "clerk", "s3cr€t 'x'");
        // longer than one line of the encoded text
        String longPasswd = "0123456789012345678901234567890123456789012345678901234567890123456789";
        rc.addToDatabaseLoginList("hr@alpha", "boss", longPasswd);
        rc.setEditorFontName("DejaVu Sans Mono");
        rc.setTreeSplitPaneLocation(312);

        // After the restart each value set above returns: hosts in the order added, the login
        // updated at index 0, beta's port, both database logins and the editor font; the result
        // font was never set and reads as null.
        rc = restart();
        assertEquals(2, rc.getRemoteHostList().size());
        assertEquals("alpha", rc.getHostnameAt(0));
        assertEquals("admin", rc.getLoginAt(0));
        assertEquals(7777, rc.getRemoteHost("beta").smlPortNumber);
        assertEquals("CORP\\o'neil", rc.getRemoteHost("beta").login);
        assertEquals("clerk", rc.getLoginFromDatabaseLoginList("sales@beta"));
        assertEquals("s3cr€t 'x'", rc.getPasswordFromDatabaseLoginList("sales@beta"));
        assertEquals(longPasswd, rc.getPasswordFromDatabaseLoginList("hr@alpha"));
        assertEquals("DejaVu Sans Mono", rc.getEditorFontName());
        assertNull(rc.getResultFontName());
        assertEquals(312, rc.getTreeSplitPaneLocation());

        // Removing host 0 moves beta to index 0; the removals and the null font name persist
        // across the next restart as well.
        rc.removeFromRemoteHostList(0);
        rc.removeFromDatabaseLoginList("sales@beta");
        rc.setEditorFontName(null);
        rc = restart();
        assertEquals("beta", rc.getHostnameAt(0));
        assertNull(rc.getRemoteHost("alpha"));
        assertNull(rc.getLoginFromDatabaseLoginList("sales@beta"));
        assertNull(rc.getPasswordFromDatabaseLoginList("sales@beta"));
        assertNull(rc.getEditorFontName());
    }

    @Test
    public void invalidResourcesKeepTheirDefaults() throws Exception {
        // The default ping timeout is read from a fresh manager while no file exists.
        int defaultTimeout = restart().getPingTimeout();
        FileOutputStream fos = new FileOutputStream(rcFile);
        // Both PingTimeout values, '5' and '99999999', are refused and leave the default; 'wide'
        // is not a number, so the split pane keeps 230; and the unknown tag does not stop the
        // lines after it, as the RemoteHost line still loads.
        fos.write("PingTimeout: '5'\nUnknownTag: 'x'\nTreeSplitPane: 'wide'\nPingTimeout: '99999999'\nRemoteHost: 'gamma' 'dba' '0'\n".getBytes());
        fos.close();
        ResourceFileManager rc = restart();
        assertEquals(defaultTimeout, rc.getPingTimeout());
        assertEquals(230, rc.getTreeSplitPaneLocation());
        assertEquals("gamma", rc.getHostnameAt(0));

        fos = new FileOutputStream(rcFile);
        // A timeout of 3000 is taken, so the refusals above come from the values themselves and
        // not from the tag.
        fos.write("PingTimeout: '3000'\n".getBytes());
        fos.close();
        assertEquals(3000, restart().getPingTimeout());
    }

    @Test
    public void modalShowWindowReturnsAfterHideWindow() throws Exception {
        final ResourceFileManager rc = restart();
        final JDialog dialog = new JDialog((Frame) null, true);
        dialog.setSize(200, 100);
        // { OK pressed, OK pressed when showWindow returned, visible when showWindow returned }
        final boolean[] state = new boolean[3];
        // Everything runs on the event thread: showWindow blocks there on the modal dialog, while
        // the timer fires 300 ms later inside the dialog's own event loop, records that the dialog
        // is showing and hides it.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Timer ok = new Timer(300, new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        state[0] = dialog.isShowing();
                        rc.hideWindow(dialog);
                    }
                });
                ok.setRepeats(false);
                ok.start();
                rc.showWindow(dialog, ResourceFileManager.windowLocation.RELATIVE);
                // state[0] is copied only after showWindow has returned, so true here shows the
                // timer ran first; had showWindow returned at once, the copy would still be false.
                state[1] = state[0];
                state[2] = dialog.isVisible();
            }
        });
        dialog.dispose();
        assertTrue(state[1]);
        assertFalse(state[2]);
    }
}
