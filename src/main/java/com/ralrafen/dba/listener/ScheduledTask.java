/*
 * Models a database maintenance job: a named list of steps bound to one database, plus a one-time
 * or recurring schedule, run-status fields and a one-line colon-separated text form. Schedule
 * holds the timing fields and Task holds one operation with loosely typed positional arguments.
 * Task.execute runs each operation through MtDBANative after checking the database state. format
 * writes a ScheduledTask as one line and parse rebuilds it by reading the fields in the same fixed
 * order, so the two must change together. The static formatters are shared by every instance and
 * by both nested classes.
 */
package com.ralrafen.dba.listener;

import com.ralrafen.dba.cmd.MtDBADbInfo;
import com.ralrafen.dba.cmd.MtDBANative;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

public final class ScheduledTask implements Serializable {

	private static final long serialVersionUID = -7536401326260266222L;

	/**
	 * Values for the first BACKUP argument; execute compares by intValue, so an Integer equal to 2
	 * selects an incremental backup and every other value a full one.
	 */
	public static Integer BACKUP_FULL = new Integer(1);
	public static Integer BACKUP_INCREMENTAL = new Integer(2);

	public static enum TaskOperation {
		VERSION_COLLECT, RECYCLE_LOG, CHECKPOINT, BACKUP, RUN_SCRIPT
	};

	public static enum ScheduleType {
		ONE_TIME, RECURRING
	};

	public static enum ScheduleUnit {
		NONE, HR, MIN, SEC
	};

	/**
	 * A new task starts as UNKNOWN; setRunOutcome moves it to SUCCEDED or FAILED.
	 */
	public static enum RunState {
		UNKNOWN, SUCCEDED, FAILED
	};

	/**
	 * Field delimiter for format and parse; parse hands it to String.split as a regular
	 * expression, and no field value may contain it or every later field shifts position.
	 */
	public static String SEPARATOR = ":";

	/**
	 * Display formats used by toString, formatToString and the get...Date methods; the xchange
	 * pair below is the compact form that format writes and parse reads, e.g. 06:00:00 becomes
	 * 060000.
	 */
	static SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
	static SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm:ss");
	static SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	static SimpleDateFormat xchangeDate = new SimpleDateFormat("yyyyMMdd");
	static SimpleDateFormat xchangeTime = new SimpleDateFormat("HHmmss");

	/**
	 * Which fields matter depends on type: ONE_TIME uses the oneTime fields, RECURRING uses
	 * recurringFrequency in days and either recurringOnceTime (when recurringOnce) or the interval
	 * with its start and end times, plus the duration dates.
	 */
	public static class Schedule implements Serializable {

		private static final long serialVersionUID = -6325522632554272997L;
		public ScheduleType type;
		public boolean oneTimeNow;
		public Date oneTimeDate;
		public Date oneTimeTime;
		public int recurringFrequency;
		public boolean recurringOnce;
		public Date recurringOnceTime;
		public int recurringInterval;
		public ScheduleUnit recurringIntervalUnit;
		public Date recurringStartTime;
		public Date recurringEndTime;
		public Date recurringDurationStartDate;
		public boolean recurringDurationNoEnd;
		public Date recurringDurationEndDate;

		/**
		 * Default is one-time, run now. Round-tripping new Date() through sdfDate or sdfTime
		 * strips the time or the date part, so today's date is kept at midnight and the current
		 * time keeps only its time of day. Recurring defaults are daily at 06:00:00, or hourly
		 * across the whole day, from today with no end; the end date is one year from now with the
		 * current time kept.
		 */
		public Schedule() {
			try {
				this.type = ScheduleType.ONE_TIME;

				this.oneTimeNow = true;
				this.oneTimeDate = sdfDate.parse(sdfDate.format(new Date()));
				this.oneTimeTime = sdfTime.parse(sdfTime.format(new Date()));

				this.recurringFrequency = 1;
				this.recurringOnce = true;
				this.recurringOnceTime = sdfTime.parse("06:00:00");

				this.recurringInterval = 1;
				this.recurringIntervalUnit = ScheduleUnit.HR;
				this.recurringStartTime = sdfTime.parse("00:00:00");
				this.recurringEndTime = sdfTime.parse("23:59:59");

				this.recurringDurationStartDate = sdfDate.parse(sdfDate
						.format(new Date()));
				this.recurringDurationNoEnd = true;
				GregorianCalendar cal = new GregorianCalendar();
				cal.setTime(new Date());
				cal.set(Calendar.YEAR, 1 + cal.get(Calendar.YEAR));
				this.recurringDurationEndDate = cal.getTime();

			} catch (ParseException e) {
			}
		}

		/**
		 * All-fields constructor used by duplicate and parse; it stores the arguments as given,
		 * with no validation.
		 */
		Schedule(ScheduleType type, boolean oneTimeNow, Date oneTimeDate,
				Date oneTimeTime, int recurringFrequency,
				boolean recurringOnce, Date recurringOnceTime,
				int recurringInterval, ScheduleUnit recurringIntervalUnit,
				Date recurringStartTime, Date recurringEndTime,
				Date recurringDurationStartDate,
				boolean recurringDurationNoEnd, Date recurringDurationEndDate) {
			this.type = type;

			this.oneTimeNow = oneTimeNow;
			this.oneTimeDate = oneTimeDate;
			this.oneTimeTime = oneTimeTime;

			this.recurringFrequency = recurringFrequency;
			this.recurringOnce = recurringOnce;
			this.recurringOnceTime = recurringOnceTime;

			this.recurringInterval = recurringInterval;
			this.recurringIntervalUnit = recurringIntervalUnit;
			this.recurringStartTime = recurringStartTime;
			this.recurringEndTime = recurringEndTime;

			this.recurringDurationStartDate = recurringDurationStartDate;
			this.recurringDurationNoEnd = recurringDurationNoEnd;
			this.recurringDurationEndDate = recurringDurationEndDate;
		}

		/**
		 * Builds a new Schedule from the current values; the Date fields are passed by reference,
		 * so the copy and the original share those Date objects.
		 */
		public Schedule duplicate() {
			return (new Schedule(type, oneTimeNow, oneTimeDate, oneTimeTime,
					recurringFrequency, recurringOnce, recurringOnceTime,
					recurringInterval, recurringIntervalUnit,
					recurringStartTime, recurringEndTime,
					recurringDurationStartDate, recurringDurationNoEnd,
					recurringDurationEndDate));
		}

		/**
		 * Debug form with every field; a null date or time leaves its label followed directly by
		 * the separator.
		 */
		public String toString() {
			StringBuilder sbuf = new StringBuilder();

			sbuf.append("Schedule:[");
			sbuf.append("type=");
			sbuf.append(this.type);
			sbuf.append(":");
			sbuf.append("oneTimeNow=");
			sbuf.append(this.oneTimeNow);
			sbuf.append(":");
			sbuf.append("oneTimeDate=");
			if (this.oneTimeDate != null)
				sbuf.append(sdfDate.format(this.oneTimeDate));
			sbuf.append(":");
			sbuf.append("oneTimeTime=");
			if (this.oneTimeTime != null)
				sbuf.append(sdfTime.format(this.oneTimeTime));
			sbuf.append(":");
			sbuf.append("recurringOnce=");
			sbuf.append(this.recurringOnce);
			sbuf.append(":");
			sbuf.append("recurringFrequency=");
			sbuf.append(this.recurringFrequency);
			sbuf.append(":");
			sbuf.append("recurringOnceTime=");
			if (this.recurringOnceTime != null)
				sbuf.append(sdfTime.format(this.recurringOnceTime));
			sbuf.append(":");
			sbuf.append("recurringInterval=");
			sbuf.append(this.recurringInterval);
			sbuf.append(":");
			sbuf.append("recurringIntervalUnit=");
			sbuf.append(this.recurringIntervalUnit);
			sbuf.append(":");
			sbuf.append("recurringStartTime=");
			if (this.recurringStartTime != null)
				sbuf.append(sdfTime.format(this.recurringStartTime));
			sbuf.append(":");
			sbuf.append("recurringEndTime=");
			if (this.recurringEndTime != null)
				sbuf.append(sdfTime.format(this.recurringEndTime));
			sbuf.append(":");
			sbuf.append("recurringDurationStartDate=");
			if (this.recurringDurationStartDate != null)
				sbuf.append(sdfDate.format(this.recurringDurationStartDate));
			sbuf.append(":");
			sbuf.append("recurringDurationNoEnd=");
			sbuf.append(this.recurringDurationNoEnd);
			sbuf.append(":");
			sbuf.append("recurringDurationEndDate=");
			if (this.recurringDurationEndDate != null)
				sbuf.append(sdfDate.format(this.recurringDurationEndDate));
			sbuf.append("]");

			return (sbuf.toString());
		}

		/**
		 * Frequency in days converted to seconds; the cast to long comes before the
		 * multiplications, so e.g. 2 days gives 172800 without int arithmetic.
		 */
		long getFrequencyInSec() {
			return ((long) this.recurringFrequency * 24L * 60L * 60L);
		}

		/**
		 * Interval in seconds by unit: 15 MIN gives 900 and 2 HR gives 7200, while SEC and NONE
		 * leave the count unchanged.
		 */
		long getIntervalInSec() {
			long seconds = this.recurringInterval;
			if (this.recurringIntervalUnit == ScheduleUnit.HR)
				seconds *= 60L * 60L;
			else if (this.recurringIntervalUnit == ScheduleUnit.MIN)
				seconds *= 60L;
			return (seconds);
		}

		/**
		 * Every unit other than SEC and MIN, NONE included, falls through to the hour label.
		 */
		String getRecurringIntervalUnitName() {
			if (this.recurringIntervalUnit == ScheduleUnit.SEC)
				return ("second(s)");
			else if (this.recurringIntervalUnit == ScheduleUnit.MIN)
				return ("minute(s)");
			return ("hours(s)");
		}

		/**
		 * Formats the dates of whichever branch applies without null checks, so those fields must
		 * be set. E.g. recurring, frequency 1, recurringOnce at 06:00:00 with no end gives "Occurs
		 * every 1 day(s) at 06:00:00. Schedule will be used starting on " followed by the start
		 * date and a period.
		 */
		public String formatToString() {
			StringBuilder sbuf = new StringBuilder("Occurs");
			if (this.type == ScheduleType.ONE_TIME) {
				sbuf.append(" one time");
				if (this.oneTimeNow) {
					sbuf.append(" now");
				} else {
					sbuf.append(" on ");
					sbuf.append(sdfDate.format(this.oneTimeDate));
					sbuf.append(" at ");
					sbuf.append(sdfTime.format(this.oneTimeTime));
				}
				sbuf.append(".");
			} else {
				sbuf.append(" every ");
				sbuf.append(this.recurringFrequency);
				sbuf.append(" day(s)");

				if (this.recurringOnce) {
					sbuf.append(" at ");
					sbuf.append(sdfTime.format(this.recurringOnceTime));
				} else {
					sbuf.append(" every ");
					sbuf.append(this.recurringInterval);
					sbuf.append(" ");
					sbuf.append(this.getRecurringIntervalUnitName());
					sbuf.append(" between ");
					sbuf.append(sdfTime.format(this.recurringStartTime));
					sbuf.append(" and ");
					sbuf.append(sdfTime.format(this.recurringEndTime));
				}
				sbuf.append(". Schedule will be used");

				if (this.recurringDurationNoEnd == false)
					sbuf.append(" between ");
				else
					sbuf.append(" starting on "); // no end on

				sbuf.append(sdfDate.format(this.recurringDurationStartDate));

				if (this.recurringDurationNoEnd == false) {
					sbuf.append(" and ");
					sbuf.append(sdfDate.format(this.recurringDurationEndDate));
				}

				sbuf.append(".");
			}
			return (sbuf.toString());
		}
	}

	/**
	 * One step: an operation plus positional arguments whose wrapper types must match the casts in
	 * execute.
	 */
	public static class Task implements Serializable {

		private static final long serialVersionUID = 6590943604718050796L;
		public TaskOperation operation;
		public Vector<Object> arguments;

		public Task(TaskOperation operation) {
			this.operation = operation;
			this.arguments = new Vector<Object>();
		}

		public Task(TaskOperation operation, Vector<Object> arguments) {
			this.operation = operation;
			this.arguments = arguments;
		}

		/**
		 * Every branch first reads getDatabaseInfo and acts only when its state is 1. Only
		 * RUN_SCRIPT writes to out or can return a non-zero result, which is the script's exit
		 * status; the other operations return 0. Missing arguments fall back to each case's
		 * defaults, and an argument of the wrong wrapper type throws ClassCastException.
		 */
		public int execute(String dbName, StringBuilder out) throws Exception {
			int rc = 0;

			switch (this.operation) {
			case VERSION_COLLECT:
				MtDBADbInfo info = MtDBANative.getDatabaseInfo(dbName);
				if (info.state == 1) {
					int errors = 2;
					boolean force = true;
					// Exactly one argument overrides the error count; any other count keeps the
					// default 2.
					if (this.arguments.size() == 1)
						errors = ((Integer) this.arguments.get(0)).intValue();
					MtDBANative.startDatabaseVersionsCollector(dbName, errors,
							force);
				}
				break;

			case RECYCLE_LOG:
				info = MtDBANative.getDatabaseInfo(dbName);
				if (info.state == 1) {
					boolean before_backup = false;
					// One Boolean argument sets before_backup; otherwise it stays false.
					if (this.arguments.size() == 1)
						before_backup = ((Boolean) this.arguments.get(0))
								.booleanValue();
					MtDBANative.recycleDatabaseLogFile(dbName, before_backup);
				}
				break;

			case CHECKPOINT:
				// Arguments are ignored; the checkpoint always runs verbose.
				info = MtDBANative.getDatabaseInfo(dbName);
				if (info.state == 1) {
					boolean verbose = true;
					MtDBANative.startDatabaseCheckpoint(dbName, verbose);
				}
				break;

			case BACKUP:
				info = MtDBANative.getDatabaseInfo(dbName);
				if (info.state == 1) {
					int keepFiles = 1;
					boolean recycleLog = true;
					boolean incremental = false;
					Integer isIncremental = BACKUP_FULL;
					// Both arguments must be present to override the defaults (full backup, keep 1
					// file); with only one argument, both defaults stay.
					if (this.arguments.size() == 2) {
						isIncremental = (Integer) this.arguments.get(0);
						keepFiles = ((Integer) this.arguments.get(1))
								.intValue();
					}
					if (isIncremental.intValue() == BACKUP_INCREMENTAL.intValue())
						incremental = true;

					// The backup always goes to the default backup directory with log recycling
					// on.
					MtDBANative.runDatabaseBackup(dbName, incremental,
							keepFiles, MtDBANative
									.getMatisseBackupDefaultDir(), recycleLog);
				}
				break;

			case RUN_SCRIPT:
				info = MtDBANative.getDatabaseInfo(dbName);
				// arguments[0] is the script name relative to the script directory and
				// arguments[1] the runOnce flag, which defaults to true.
				boolean runOnce = true;
				String commandFileName = "";
				File currentDir = null;
				String scriptDir = MtDBANative.getMatisseTaskScriptDefaultDir();

				if (this.arguments.size() > 0)
					commandFileName = (String) this.arguments.get(0);
				if (this.arguments.size() == 2)
					runOnce = ((Boolean) this.arguments.get(1)).booleanValue();
				// The script runs only when runOnce is true and the state is 1; in every other
				// case nothing is executed or written and rc stays 0.
				if ((runOnce) && (info.state == 1)) {
					StringBuilder sb = new StringBuilder("");

					currentDir = new File(scriptDir);
					sb.append(scriptDir);
					sb.append(File.separator);
					sb.append(commandFileName);
					sb.append(" ");
					sb.append(dbName);

					// This joined string serves only the log line; the process gets the resolved
					// path and dbName as separate array elements, so neither is split on spaces.
					String commandToExecute = sb.toString();
					// Throws IllegalArgumentException before anything is logged or started if the
					// name leads outside the script directory.
					File script = resolveScript(currentDir, commandFileName);
					out.append("Executing script: " + commandToExecute + "\n");

					// The working directory is the script directory, and a null environment makes
					// the child inherit this process's environment.
					Process process = Runtime.getRuntime().exec(
							new String[] { script.getPath(), dbName }, null,
							currentDir);
					// Output is drained before waitFor so the child cannot stall on a full pipe
					// while this thread waits for it to exit.
					appendOutput(process, out);
					rc = process.waitFor();

					out.append("Completed with status: " + rc + "\n");
				} else if ((!runOnce) && (info.state == 2)) {
				}
				break;
			}
			return (rc);
		}

		/**
		 * Appends all of the process's standard output, then all of its error output, not
		 * interleaved, each line ending in '\n', and closes both. The error output is collected on
		 * a separate thread while the standard output is read, so a process that fills the error
		 * pipe does not block.
		 */
		public static void appendOutput(Process process, StringBuilder out)
				throws IOException, InterruptedException {
			final BufferedReader output = new BufferedReader(
					new InputStreamReader(process.getInputStream()));
			final BufferedReader error = new BufferedReader(
					new InputStreamReader(process.getErrorStream()));
			try {
				final StringBuilder errText = new StringBuilder();
				Thread errReader = new Thread() {
					public void run() {
						try {
							String l;
							while ((l = error.readLine()) != null)
								errText.append(l + "\n");
						} catch (IOException e) {
						}
					}
				};
				errReader.start();

				String line;
				while ((line = output.readLine()) != null) {
					out.append(line + "\n");
				}
				// Joining before the append makes the error text complete, places it after all
				// standard output and makes the reader thread's writes to errText visible here.
				errReader.join();
				out.append(errText);
			} finally {
				output.close();
				error.close();
			}
		}

		/**
		 * Resolves name against the canonical base and accepts it only if the script's canonical
		 * parent directory is the base or lies under it. The trailing separator on prefix keeps a
		 * sibling from passing as inside. E.g. with base /s, "a.sh" and "sub/a.sh" pass, while
		 * "../a.sh" (parent /) and "../s2/a.sh" (parent /s2) throw. The returned File is the child
		 * as built, not canonicalized.
		 */
		private static File resolveScript(File baseDir, String name)
				throws IOException {
			File base = baseDir.getCanonicalFile();
			File script = new File(base, name);
			File parent = script.getParentFile();
			String prefix = base.getPath().endsWith(File.separator) ? base
					.getPath() : base.getPath() + File.separator;
			if (parent != null)
				parent = parent.getCanonicalFile();
			if (parent == null
					|| (!parent.equals(base) && !parent.getPath().startsWith(
							prefix)))
				throw new IllegalArgumentException("Script is outside of "
						+ base.getPath() + ": " + name);
			return (script);
		}

		public String toString() {
			StringBuilder sbuf = new StringBuilder();

			sbuf.append("Task:[");
			sbuf.append("operation=");
			sbuf.append(this.operation);
			sbuf.append(":");
			sbuf.append("argcnt=");
			sbuf.append(this.arguments.size());
			sbuf.append(":");
			for (Object o : this.arguments) {
				sbuf.append(o.toString());
				sbuf.append(":");
			}
			sbuf.append("]");

			return (sbuf.toString());
		}
	}

	/**
	 * Apart from the constructors, the run-status fields change only through their setters and
	 * resetScheduled; the getters turn them into display text.
	 */
	public String dbName;
	public String taskName;
	public boolean enabled;
	public boolean running;
	public RunState lastRunState;
	public Date lastRun;
	public Date nextRun;
	public boolean scheduled;
	public Vector<Task> steps;
	public Schedule schedule;

	/**
	 * Starts with a default Schedule (one-time, now) and no steps.
	 */
	public ScheduledTask(String dbName) {
		this.dbName = dbName;
		this.taskName = null;
		this.enabled = true;
		this.running = false;
		this.lastRunState = RunState.UNKNOWN;
		this.lastRun = null;
		this.nextRun = null;
		this.scheduled = false;
		this.steps = new Vector<Task>();
		this.schedule = new Schedule();
	}

	/**
	 * Leaves schedule null, as parse relies on before addSchedule; isNowTask, resetScheduled and
	 * format dereference schedule, so it must be set before they are called.
	 */
	public ScheduledTask(String dbName, String taskName, boolean enabled) {
		this.dbName = dbName;
		this.taskName = taskName;
		this.enabled = enabled;
		this.running = false;
		this.lastRunState = RunState.UNKNOWN;
		this.lastRun = null;
		this.nextRun = null;
		this.scheduled = false;
		this.steps = new Vector<Task>();
		this.schedule = null;
	}

	/**
	 * Steps are appended back to back with no delimiter between them.
	 */
	public String toString() {
		StringBuilder sbuf = new StringBuilder();

		sbuf.append("ScheduledTask:[");
		sbuf.append("dbName=");
		sbuf.append(this.dbName);
		sbuf.append(":");
		sbuf.append("taskName=");
		sbuf.append(this.taskName);
		sbuf.append(":");
		sbuf.append("enabled=");
		sbuf.append(this.enabled);
		sbuf.append(":");
		sbuf.append("schedule=");
		sbuf.append(this.schedule);
		sbuf.append(":");
		sbuf.append("steps=");
		for (Task t : this.steps)
			sbuf.append(t);
		sbuf.append(":");
		sbuf.append("]");

		return (sbuf.toString());
	}

	/**
	 * True only for a one-time schedule marked to run now; requires a non-null schedule.
	 */
	public boolean isNowTask() {
		if ((this.schedule.type == ScheduleType.ONE_TIME)
				&& (this.schedule.oneTimeNow))
			return (true);
		return (false);
	}

	public String getEnabled() {
		return (this.enabled ? "yes" : "no");
	}

	public void setRunning(boolean started) {
		this.running = started;
	}

	public String getStatus() {
		return (this.running ? "running" : "idle");
	}

	public void setRunOutcome(boolean succeeded) {
		if (succeeded)
			this.lastRunState = RunState.SUCCEDED;
		else
			this.lastRunState = RunState.FAILED;
	}

	public String getLastRunOutcome() {
		if (this.lastRunState == RunState.SUCCEDED)
			return ("succeeded");
		else if (this.lastRunState == RunState.FAILED)
			return ("failed");
		return ("unknown");
	}

	public void setLastRunDate() {
		this.lastRun = new Date();
	}

	public String getLastRunDate() {
		if (this.lastRun != null)
			return (sdfDateTime.format(this.lastRun));
		return ("never");
	}

	public void setNextRunDate(Date schedule) {
		this.nextRun = schedule;
	}

	public String getNextRunDate() {
		if (this.nextRun != null)
			return (sdfDateTime.format(this.nextRun));
		return ("not scheduled");
	}

	public void setScheduled(boolean scheduled) {
		this.scheduled = scheduled;
	}

	public String getScheduled() {
		return (this.scheduled ? "yes" : "no");
	}

	/**
	 * A one-time schedule is unscheduled and loses its next run. A recurring one moves nextRun
	 * forward by one frequency when recurringOnce, otherwise by one interval: frequency 1 adds
	 * 86,400,000 ms and a 30 MIN interval adds 1,800,000 ms. nextRun must be non-null here, and
	 * setTime changes it in place, so the Date object given to setNextRunDate changes too.
	 */
	public void resetScheduled() {
		if (this.schedule.type == ScheduleType.ONE_TIME) {
			this.scheduled = false;
			this.nextRun = null;
		} else {
			if (this.schedule.recurringOnce) {
				long secsPerFreq = this.schedule.getFrequencyInSec();
				this.nextRun.setTime(this.nextRun.getTime() + (secsPerFreq * 1000));
			} else {
				long secsPerInterval = this.schedule.getIntervalInSec();
				this.nextRun.setTime(this.nextRun.getTime() + (secsPerInterval * 1000));
			}
		}
		return;
	}

	public void addSchedule(Schedule schedule) {
		this.schedule = schedule;
	}

	public void clearSteps() {
		this.steps.clear();
	}

	/**
	 * The step gets an empty argument list, so execute uses its defaults.
	 */
	public void addStep(TaskOperation operation) {
		Task t = new Task(operation);

		this.steps.add(t);
		return;
	}

	/**
	 * The given vector is stored as is, not copied.
	 */
	public void addStep(TaskOperation operation, Vector<Object> arguments) {
		Task t = new Task(operation, arguments);

		this.steps.add(t);
		return;
	}

	/**
	 * Writes 17 header fields (3 from the task, 14 from the schedule) in the order parse reads
	 * them. Then for each step it writes the operation, the argument count and each argument's
	 * toString. A null date or time is written as the word null. E.g. a BACKUP step with arguments
	 * 2 and 3 adds ":BACKUP:2:2:3".
	 */
	public String format() {
		StringBuilder sbuf = new StringBuilder("");

		sbuf.append(this.dbName);
		sbuf.append(SEPARATOR);
		sbuf.append(this.taskName);
		sbuf.append(SEPARATOR);
		sbuf.append(this.enabled);
		sbuf.append(SEPARATOR);
		sbuf.append(this.schedule.type);
		sbuf.append(SEPARATOR);
		sbuf.append(this.schedule.oneTimeNow);
		sbuf.append(SEPARATOR);
		if (this.schedule.oneTimeDate != null)
			sbuf.append(xchangeDate.format(this.schedule.oneTimeDate));
		else
			sbuf.append("null");
		sbuf.append(SEPARATOR);
		if (this.schedule.oneTimeTime != null)
			sbuf.append(xchangeTime.format(this.schedule.oneTimeTime));
		else
			sbuf.append("null");
		sbuf.append(SEPARATOR);
		sbuf.append(this.schedule.recurringFrequency);
		sbuf.append(SEPARATOR);
		sbuf.append(this.schedule.recurringOnce);
		sbuf.append(SEPARATOR);
		if (this.schedule.recurringOnceTime != null)
			sbuf.append(xchangeTime.format(this.schedule.recurringOnceTime));
		else
			sbuf.append("null");
		sbuf.append(SEPARATOR);
		sbuf.append(this.schedule.recurringInterval);
		sbuf.append(SEPARATOR);
		sbuf.append(this.schedule.recurringIntervalUnit);
		sbuf.append(SEPARATOR);
		if (this.schedule.recurringStartTime != null)
			sbuf.append(xchangeTime.format(this.schedule.recurringStartTime));
		else
			sbuf.append("null");
		sbuf.append(SEPARATOR);
		if (this.schedule.recurringEndTime != null)
			sbuf.append(xchangeTime.format(this.schedule.recurringEndTime));
		else
			sbuf.append("null");
		sbuf.append(SEPARATOR);
		if (this.schedule.recurringDurationStartDate != null)
			sbuf.append(xchangeDate.format(this.schedule.recurringDurationStartDate));
		else
			sbuf.append("null");
		sbuf.append(SEPARATOR);
		sbuf.append(this.schedule.recurringDurationNoEnd);
		sbuf.append(SEPARATOR);
		if (this.schedule.recurringDurationEndDate != null)
			sbuf.append(xchangeDate.format(this.schedule.recurringDurationEndDate));
		else
			sbuf.append("null");
		for (Task task : this.steps) {
			sbuf.append(SEPARATOR);
			sbuf.append(task.operation);
			sbuf.append(SEPARATOR);
			sbuf.append(task.arguments.size());
			for (Object o : task.arguments) {
				sbuf.append(SEPARATOR);
				sbuf.append(o.toString());
			}
		}
		return (sbuf.toString());
	}

	/**
	 * Needs more than 17 fields, i.e. the header plus at least one step field, or returns null
	 * without parsing. Index i consumes fields in order, and each step reads its operation, argc,
	 * then argc arguments. Any exception (an unknown enum name, a bad number, a date the xchange
	 * formats cannot parse, or argc running past the end) prints a stack trace and returns null.
	 */
	public static ScheduledTask parse(String line) {
		int i = 0;
		ScheduledTask task = null;
		String[] substrs = line.split(SEPARATOR);
		int cntSubstrs = substrs.length;

		if (cntSubstrs > 17)
			try {
				String dbName = substrs[i++];
				String taskName = substrs[i++];
				// new Boolean(String) is true only for "true" in any case, so other text reads as
				// false instead of failing.
				boolean enabled = new Boolean(substrs[i++]).booleanValue();

				task = new ScheduledTask(dbName, taskName, enabled);

				// Enum.valueOf needs the exact constant name that format wrote, e.g. RECURRING;
				// anything else throws IllegalArgumentException.
				ScheduleType type = Enum.valueOf(ScheduleType.class,
						substrs[i++]);
				boolean oneTimeNow = new Boolean(substrs[i++]).booleanValue();
				Date oneTimeDate = xchangeDate.parse(substrs[i++]);
				Date oneTimeTime = xchangeTime.parse(substrs[i++]);
				int recurringFrequency = new Integer(substrs[i++]).intValue();
				boolean recurringOnce = new Boolean(substrs[i++])
						.booleanValue();
				Date recurringOnceTime = xchangeTime.parse(substrs[i++]);
				int recurringInterval = new Integer(substrs[i++]).intValue();
				ScheduleUnit recurringIntervalUnit = Enum.valueOf(
						ScheduleUnit.class, substrs[i++]);
				Date recurringStartTime = xchangeTime.parse(substrs[i++]);
				Date recurringEndTime = xchangeTime.parse(substrs[i++]);
				Date recurringDurationStartDate = xchangeDate
						.parse(substrs[i++]);
				boolean recurringDurationNoEnd = new Boolean(substrs[i++])
						.booleanValue();
				Date recurringDurationEndDate = xchangeDate.parse(substrs[i++]);

				Schedule schedule = new Schedule(type, oneTimeNow,
						oneTimeDate, oneTimeTime, recurringFrequency,
						recurringOnce, recurringOnceTime, recurringInterval,
						recurringIntervalUnit, recurringStartTime,
						recurringEndTime, recurringDurationStartDate,
						recurringDurationNoEnd, recurringDurationEndDate);
				task.addSchedule(schedule);

				Object argObj = null;
				// Each step is added only after all of its arguments parsed.
				while (i < cntSubstrs) {
					TaskOperation operation = Enum.valueOf(TaskOperation.class,
							substrs[i++]);
					Vector<Object> argv = new Vector<Object>();
					int argc = new Integer(substrs[i++]).intValue();

					// The wrapper type built here must match the cast in Task.execute: Integer for
					// VERSION_COLLECT and BACKUP, Boolean for RECYCLE_LOG, String then Boolean for
					// RUN_SCRIPT.
					// A mismatch shows up as a ClassCastException when the step runs, not here.
					switch (operation) {
					case VERSION_COLLECT:
					case CHECKPOINT:
					// CHECKPOINT arguments are kept as Integers although execute ignores them.
					case BACKUP:
						for (int j = 0; j < argc; j++)
							argv.add(new Integer(substrs[i++]));
						break;

					case RECYCLE_LOG:
						for (int j = 0; j < argc; j++)
							argv.add(new Boolean(substrs[i++]));
						break;

					// Position 1 becomes a Boolean and every other position stays a String; with
					// argc 1 only the script name is read.
					case RUN_SCRIPT:
						for (int j = 0; j < argc; j++)
							argv.add(j == 1 ? (Object) new Boolean(substrs[i++])
									: substrs[i++]);
						break;
					}

					task.addStep(operation, argv);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Clearing task means a line that fails partway never yields a half-built task.
				task = null;
			}
		return (task);
	}
}
