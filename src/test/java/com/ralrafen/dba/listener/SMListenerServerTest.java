/*
 * Starts the listener in-process through its main method on a port found free, after writing its
 * configuration file and preparing an offline database marked for automatic restart. It then
 * drives the listener over a socket with SMListenerClient, sending remote operation objects.
 * Results are checked both in the replies and in the listener's audit log, which is read back as
 * text and searched for message keys. The static client and port set in startListener are shared
 * by every test, so each test relies on that setup and on the listener state the other tests leave
 * behind.
 */
package com.ralrafen.dba.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ralrafen.dba.cmd.MtDBANative;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The listener started through main(), on a free port read from its configuration file, and
 * driven over the socket as the GUI drives it.
 */
public class SMListenerServerTest {

	static SMListenerClient client;
	static int port;

	@BeforeClass
	public static void startListener() throws Exception {
		// Binding to port 0 yields a free port; the socket is closed so that the listener can bind
		// it.
		ServerSocket probe = new ServerSocket(0);
		port = probe.getLocalPort();
		probe.close();

		File cfgDir = new File(MtDBANative.getMatisseCfgDir());
		// Deleting the data file means the listener starts with no controls or tasks, which the
		// control test relies on when it expects everything to be allowed.
		new File(cfgDir, "mtsmlistener.dat").delete();
		FileOutputStream fos = new FileOutputStream(new File(cfgDir, "mtsmlistener.cfg"));
		fos.write(("SMListenerPort:'" + port + "'\n").getBytes());
		fos.close();

		// an initialized database, offline, marked AUTORESTART
		fos = new FileOutputStream(new File(cfgDir, "autodb.cfg"));
		// The database configuration puts its data file in the default silos directory.
		fos.write((" PATH: \"" + MtDBANative.getMatisseSilosDefaultDir() + File.separator + "autodb.dat\" 1M\n").getBytes());
		fos.close();
		MtDBANative.setConfigIntValue("autodb", "AUTORESTART", 1);
		// State 1 is the state the restart test later expects; a database already in it is stopped
		// before being initialized.
		if (MtDBANative.getDatabaseInfo("autodb").state == 1)
			MtDBANative.stopDatabase("autodb", MtDBANative.SHUTDOWN_FORCE, false);
		MtDBANative.initializeDatabase("autodb", false);
		// Stopping after initialization leaves the database offline, so only the listener's
		// automatic restart can bring it back to state 1.
		MtDBANative.stopDatabase("autodb", MtDBANative.SHUTDOWN_FORCE, false);

		Thread listener = new Thread(() -> SMListenerServer.main(new String[0]));
		// As a daemon thread the listener does not keep the JVM alive after the tests end.
		listener.setDaemon(true);
		listener.start();

		client = new SMListenerClient("localhost", port, System.getProperty("user.name"));
		// Polls up to 200 times at 100 ms, about 20 seconds; if the listener never answers, setup
		// still returns and the tests fail on their first send.
		for (int i = 0; i < 200 && !client.isRunning(); i++)
			Thread.sleep(100);
	}

	static Object send(RemoteOperationObject.Operation op, Object... args) {
		return client.executeOperation(SMListenerClient.getRemoteOperationObject(op, args));
	}

	static String auditLog() {
		// The audit log is reread on each call, so every check sees everything logged up to that
		// moment.
		return RemoteOperationExecutor.getFileContent(MtDBANative.getMatisseLogDir() + File.separator + "mtsmlistener.log");
	}

	@Test
	public void startsRestartsDatabaseListensAndAnswers() {
		assertEquals(Boolean.TRUE, send(RemoteOperationObject.Operation.PING));
		assertEquals(System.getProperty("os.name"), send(RemoteOperationObject.Operation.GET_OS_NAME));
		String log = auditLog();
		assertTrue(log.contains("SML-I-INITED"));
		assertTrue(log.contains("SML-I-DBSTARTED, Database autodb restarted"));
		assertEquals(1, MtDBANative.getDatabaseInfo("autodb").state);
		assertTrue(log.contains("SML-I-STARTED"));
		// an argument of a class that no operation takes is not read, and its connection closes
		RemoteOperationObject ping = SMListenerClient.getRemoteOperationObject(RemoteOperationObject.Operation.PING, new File("x"));
		assertEquals(null, new SMListenerClient("localhost", port, System.getProperty("user.name")).executeOperation(ping));
		// The shared client still gets an answer after another connection was dropped.
		assertEquals(Boolean.TRUE, send(RemoteOperationObject.Operation.PING));
	}

	@Test
	public void operationControlsAddListRemoveWithAccessRules() {
		RemoteOperationObject.Operation isDbManager = RemoteOperationObject.Operation.IS_DATABASE_OPERATION_MANAGER;
		// no controls: everything is allowed
		assertEquals(Boolean.TRUE, send(isDbManager, "hostA", "bob"));

		OperationControlObject admin = OperationControl.getOperationControlObject("hostA", "alice", true, false, false, false, false);
		OperationControlObject anyLogin = OperationControl.getOperationControlObject("hostA", null, false, false, true, false, false);
		assertEquals(Boolean.TRUE, send(RemoteOperationObject.Operation.ADD_OPERATION_CONTROL_OBJECT, admin));
		assertEquals(Boolean.TRUE, send(RemoteOperationObject.Operation.ADD_OPERATION_CONTROL_OBJECT, anyLogin));

		OperationControlObject[] list = (OperationControlObject[]) send(RemoteOperationObject.Operation.GET_OPERATION_CONTROL_OBJECT_LIST);
		assertEquals(2, list.length);
		// The uppercase host and the capitalised login still match the entry for alice on hostA,
		// so both are expected to be compared without regard to case.
		assertEquals(Boolean.TRUE, send(RemoteOperationObject.Operation.IS_OPERATION_CONTROL_ADMINISTRATOR, "HOSTA", "Alice"));
		assertEquals(Boolean.FALSE, send(RemoteOperationObject.Operation.IS_OPERATION_CONTROL_ADMINISTRATOR, "hostA", "bob"));
		assertEquals(Boolean.TRUE, send(isDbManager, "hostA", "alice"));
		// Bob matches only the any-login entry, which is expected to deny him database operations
		// while still allowing backup ones.
		assertEquals(Boolean.FALSE, send(isDbManager, "hostA", "bob"));
		assertEquals(Boolean.TRUE, send(RemoteOperationObject.Operation.IS_BACKUP_OPERATION_MANAGER, "hostA", "bob"));
		// Once controls exist, a host with no entry is denied.
		assertEquals(Boolean.FALSE, send(isDbManager, "hostB", "alice"));

		// an update replaces the entry of the same host and login
		anyLogin.deniedOperations[OperationControl.DATABASE_OPERATIONS] = false;
		// The updated entry replaces the one with the same host and login, so the list stays at
		// two and bob gains database operations.
		send(RemoteOperationObject.Operation.UPDATE_OPERATION_CONTROL_OBJECT, anyLogin);
		assertEquals(2, ((OperationControlObject[]) send(RemoteOperationObject.Operation.GET_OPERATION_CONTROL_OBJECT_LIST)).length);
		assertEquals(Boolean.TRUE, send(isDbManager, "hostA", "bob"));

		send(RemoteOperationObject.Operation.REMOVE_OPERATION_CONTROL_OBJECT, anyLogin);
		list = (OperationControlObject[]) send(RemoteOperationObject.Operation.GET_OPERATION_CONTROL_OBJECT_LIST);
		assertEquals(1, list.length);
		assertEquals("alice", list[0].login);
		// With the any-login entry gone, bob has no entry on hostA and is denied, because the
		// administrator entry still exists.
		assertEquals(Boolean.FALSE, send(isDbManager, "hostA", "bob"));

		send(RemoteOperationObject.Operation.REMOVE_ALL_OPERATION_CONTROL_OBJECTS);
		assertEquals(0, ((OperationControlObject[]) send(RemoteOperationObject.Operation.GET_OPERATION_CONTROL_OBJECT_LIST)).length);
		// The removed entry's null login appears in the audit text as any login.
		assertTrue(auditLog().contains("SML-I-OPCTRL, Completed REMOVE_OPERATION_CONTROL_OBJECT operation for Operation Control [any login@hostA]"));
	}

	static int countRuns(String taskName) {
		// The trailing space keeps a task name from also matching longer names that start with it.
		String marker = "SML-I-TSKRUN, Executing task " + taskName + " ";
		String log = auditLog();
		int count = 0;
		// Each search starts one character past the previous hit, so every occurrence is counted
		// once.
		for (int idx = log.indexOf(marker); idx >= 0; idx = log.indexOf(marker, idx + 1))
			count++;
		return count;
	}

	@Test
	public void scheduledTaskRunsAndNoLongerRunsAfterDeletion() throws Exception {
		// every second between 00:00:00 and 23:59:59, from today on
		ScheduledTask task = new ScheduledTask("autodb");
		task.taskName = "every_second";
		task.schedule.type = ScheduledTask.ScheduleType.RECURRING;
		task.schedule.recurringOnce = false;
		task.schedule.recurringIntervalUnit = ScheduledTask.ScheduleUnit.SEC;
		task.addStep(ScheduledTask.TaskOperation.CHECKPOINT);
		assertEquals(Boolean.TRUE, send(RemoteOperationObject.Operation.ADD_SCHEDULED_TASK, task));

		// Waits up to 5 seconds, in 100 ms steps, for at least two logged runs.
		for (int i = 0; i < 50 && countRuns("every_second") < 2; i++)
			Thread.sleep(100);
		assertTrue(countRuns("every_second") >= 2);
		ScheduledTask[] tasks = (ScheduledTask[]) send(RemoteOperationObject.Operation.GET_SCHEDULED_TASKS, "autodb");
		assertEquals(1, tasks.length);
		assertNotNull(tasks[0].lastRun);
		assertTrue(auditLog().contains("SML-I-STEPDONE, Completed operation CHECKPOINT from task every_second on autodb"));
		assertTrue(RemoteOperationExecutor.getFileContent(MtDBANative.getMatisseLogDir() + File.separator + "autodb.log").contains("Checkpoint completed"));

		assertEquals(Boolean.TRUE, send(RemoteOperationObject.Operation.DELETE_SCHEDULED_TASK, "autodb", "every_second"));
		// The pause lets a run that started before the deletion finish and log, so the count taken
		// next is final.
		Thread.sleep(1000);
		int runs = countRuns("every_second");
		Thread.sleep(2500);
		// No further runs in the next 2.5 seconds shows the deletion also stopped the scheduled
		// executions.
		assertEquals(runs, countRuns("every_second"));
		assertEquals(0, ((ScheduledTask[]) send(RemoteOperationObject.Operation.GET_SCHEDULED_TASKS, "autodb")).length);
	}

	/**
	 * A script step whose output is larger than a pipe holds runs to its end.
	 */
	@Test(timeout = 30000)
	public void scriptStepWithLongOutputCompletes() throws Exception {
		File script = new File(MtDBANative.getMatisseTaskScriptDefaultDir(), "long_output.sh");
		FileOutputStream fos = new FileOutputStream(script);
		// The script writes 50000 lines to stdout and the same 50000 lines to stderr, more than a
		// pipe buffer holds on either stream.
		fos.write("#!/bin/sh\nseq 1 50000\nseq 1 50000 >&2\n".getBytes());
		fos.close();
		script.setExecutable(true);
		Vector<Object> args = new Vector<Object>();
		args.add(script.getName());
		StringBuilder out = new StringBuilder();
		// execute is expected to return the script's exit status 0 and to append the captured
		// output to out.
		assertEquals(0, new ScheduledTask.Task(ScheduledTask.TaskOperation.RUN_SCRIPT, args).execute("autodb", out));
		// The last stdout line followed by the first stderr lines shows that the whole of stdout
		// is captured before stderr.
		assertTrue(out.toString().contains("\n50000\n1\n2\n"));
		// After the last stderr line, execute appends a line with the exit status.
		assertTrue(out.toString().endsWith("\n50000\nCompleted with status: 0\n"));
	}
}
