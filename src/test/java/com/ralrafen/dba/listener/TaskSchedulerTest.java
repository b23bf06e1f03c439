package com.ralrafen.dba.listener;

import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.junit.Test;

public class TaskSchedulerTest {

	/**
	 * When a daily window closes, the next day's schedule is launched; cancelling the task must
	 * stop that one too.
	 */
	@Test
	public void cancelStopsTheNextWindowOfARecurringTask() throws Exception {
		TaskScheduler scheduler = new SMListenerServer().tskScheduler;

		// every hour between 00:00:00 and two seconds from now, every day from today on
		ScheduledTask task = new ScheduledTask("windowdb");
		task.taskName = "hourly";
		task.schedule.type = ScheduledTask.ScheduleType.RECURRING;
		task.schedule.recurringOnce = false;
		task.schedule.recurringEndTime = ScheduledTask.sdfTime.parse(ScheduledTask.sdfTime.format(new Date(System.currentTimeMillis() + 2000)));
		scheduler.schedule(task);

		// the window closes and the next day's window is scheduled
		Thread.sleep(3000);
		scheduler.cancelSchedule(task);

		for (Runnable pending : ((ScheduledThreadPoolExecutor) scheduler.scheduler).getQueue())
			assertTrue(((Future<?>) pending).isCancelled());
	}
}
