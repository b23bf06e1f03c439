/*
 * Writes two operation controls and a scheduled task through one SMLDataManager into a data file
 * in a temp directory, then reads that file with a second manager and checks the entries and the
 * access answers derived from them. The second manager shares nothing with the first but the file
 * path, so the assertions hold only if what the first one stored reaches the file.
 */
package com.ralrafen.dba.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Vector;

import org.junit.Test;

public class SMLDataManagerTest {

	/**
	 * Controls (an any-login entry included) and tasks come back from the data file after a
	 * restart, and the access rules still hold.
	 */
	@Test
	public void controlsAndTasksSurviveARestart() throws Exception {
		File dir = new File(System.getProperty("java.io.tmpdir"), "sml-data-test");
		dir.mkdirs();
		File dat = new File(dir, "mtsmlistener.dat");
		// Removing the data file first means the load starts empty and the counts are not inflated
		// by earlier runs.
		dat.delete();
		SMLLogManager log = new SMLLogManager(dir.getPath(), "localhost");

		SMLDataManager before = new SMLDataManager(dat.getPath(), log);
		// Loading happens before any add, on a file that does not yet exist.
		before.loadSMLDataFile();
		before.addOperationControl(OperationControl.getOperationControlObject("hostA", null, false, false, false, true, false));
		before.addOperationControl(OperationControl.getOperationControlObject("hostA", "alice", true, false, false, false, false));
		ScheduledTask task = new ScheduledTask("db1");
		task.taskName = "nightly";
		Vector<Object> args = new Vector<Object>();
		args.add(ScheduledTask.BACKUP_INCREMENTAL);
		args.add(Integer.valueOf(2));
		task.addStep(ScheduledTask.TaskOperation.BACKUP, args);
		before.addScheduledTask(task, true);

		SMLDataManager after = new SMLDataManager(dat.getPath(), log);
		after.loadSMLDataFile();
		OperationControlObject[] controls = after.getOperationControlList();
		assertEquals(2, controls.length);
		// The any-login entry was added first and is expected back first, so the list keeps
		// insertion order.
		assertNull(controls[0].login);
		assertFalse(after.isBackupOperationManager("hostA", "bob"));
		assertTrue(after.isDatabaseOperationManager("hostA", "bob"));
		assertTrue(after.isOperationControlAdministrator("hostA", "alice"));
		// Tasks are compared through their format() text, not as objects.
		assertEquals(task.format(), after.getScheduledTask("db1", "nightly").format());
		// A database with no tasks is expected to give an empty array, not null.
		assertEquals(0, after.getScheduledTasks("db2").length);
	}
}
