package com.ralrafen.dba.listener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Schedules ScheduledTask runs, plus the cancelers that end their recurring windows. Entries are
 * keyed by database and task name.
 */
final class TaskScheduler 
{
   final ScheduledExecutorService scheduler;   
   final SimpleDateFormat sdfDate;
   final SimpleDateFormat sdfTime;
   final SimpleDateFormat sdfDateTime;
   private SMListenerServer smlServer;
   private Hashtable <String, SchedulerExecutor> schedulerExecTable;
   
   
   /**
    * constructor
    * @param smlServer
    */
   public TaskScheduler(SMListenerServer smlServer)
   {
      // A single thread means task runs and cancelers never overlap. A task's steps, including
      // their pauses, hold up every other due job until they finish.
      scheduler = Executors.newScheduledThreadPool(1);
      sdfDate = new SimpleDateFormat ("yyyy-MM-dd");      
      sdfTime = new SimpleDateFormat ("HH:mm:ss");   
      sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
      
      this.smlServer = smlServer;
      schedulerExecTable = new Hashtable <String, SchedulerExecutor> ();
   }
   
   public void logTrace(Exception e)
   {
      smlServer.logManager.logTrace(e);
   }
   
   public void logOperation(String message)
   {
      smlServer.logManager.logMessage(message);
   }
   
   /**
    * A task with the same name on the same database maps to the same entry, for example
    * "db1_backup".
    */
   String keyName(ScheduledTask task)
   {
      return task.dbName + "_" + task.taskName;
   }
   
   /**
    * compute the first recurring start date which is the first recurring 
    * start date after now
    * @return Date
    */
   Date getFirstRecurringStartDate(ScheduledTask task)
   {
      Date origin = null;
      try
      {
         // Midnight of the epoch day in the default time zone. Subtracting it from a Date holding
         // only a time of day gives milliseconds past midnight, so 02:30:00 gives 9,000,000.
         synchronized (sdfTime)
         {
            origin =  sdfTime.parse("00:00:00");
         }
      }
      catch (ParseException e)
      { 
      }
      // initialize recurringDurationStartDate
      Date recurringDurationStartDate = task.schedule.recurringDurationStartDate;
      Date firstStartDate = null;
      // Non-recurring schedules get the stored duration start date back unchanged.
      if (task.schedule.type == ScheduledTask.ScheduleType.RECURRING)
      {
         if (task.schedule.recurringOnce)
         {
            firstStartDate = new Date (recurringDurationStartDate.getTime());
            firstStartDate.setTime(firstStartDate.getTime() + (task.schedule.recurringOnceTime.getTime() - origin.getTime()));
            // Steps forward by whole frequency periods until the run time on that period's date is
            // now or later. With a start 10 days ago, a 7-day frequency and a 09:00 run time, it
            // takes two steps and lands 4 days ahead.
            while (firstStartDate.before (new Date()))
            {
               // compute next start date for repetitive recurring pattern
               Date nextStartDate = new Date();
               nextStartDate.setTime(recurringDurationStartDate.getTime() + (task.schedule.getFrequencyInSec()*(long)1000));
               recurringDurationStartDate = nextStartDate;
               firstStartDate.setTime(recurringDurationStartDate.getTime() + (task.schedule.recurringOnceTime.getTime() - origin.getTime()));
            }
         }
         else
         {
            Date firstStartTime = new Date (recurringDurationStartDate.getTime());
            firstStartTime.setTime(firstStartTime.getTime() + (task.schedule.recurringStartTime.getTime() - origin.getTime()));
            Date firstEndTime = new Date (recurringDurationStartDate.getTime());
            firstEndTime.setTime (firstEndTime.getTime() + (task.schedule.recurringEndTime.getTime() - origin.getTime()));
            Date now = new Date();
            // A window that has opened but not yet closed keeps the current period, so runs can
            // still happen inside it. Only windows that are fully past are skipped.
            while (firstStartTime.before (now) && firstEndTime.before (now))
            {
               // compute next start date for repetitive recurring pattern
               Date nextStartDate = new Date();
               nextStartDate.setTime(recurringDurationStartDate.getTime() + (task.schedule.getFrequencyInSec()*(long)1000));
               recurringDurationStartDate = nextStartDate;
               
               firstStartTime.setTime(recurringDurationStartDate.getTime() + (task.schedule.recurringStartTime.getTime() - origin.getTime()));
               firstEndTime.setTime(recurringDurationStartDate.getTime() + (task.schedule.recurringEndTime.getTime() - origin.getTime()));               
            }            
         }
      }
      // Returns the period's date, not date plus time; launchSchedule adds the time of day itself.
      return recurringDurationStartDate;      
   }
   
   /**
    * schedule task
    * @param task
    */
   public void schedule(ScheduledTask task)
   {
      if (task.enabled)
      {
         try
         {
            Date startDate = getFirstRecurringStartDate (task);
            // build scheduler
            SchedulerExecutor scheduleExecutor = new SchedulerExecutor(this, task, startDate);
            scheduleExecutor.launchSchedule();
            String key = keyName(task);
            schedulerExecTable.put(key, scheduleExecutor);
         }
         catch (Exception e)
         {
            // Failures go to standard error, not the log manager.
            e.printStackTrace();
         }
      }
      else
      {
         logOperation(String.format("SML-I-NOSCHDTSK, Task %s on %s disabled - not scheduled", 
         task.taskName, task.dbName));         
      }
   }
   
   /**
    * cancel the schedule
    */
   public void cancelSchedule(ScheduledTask task)
   {
      try
      {
         String key = keyName(task);
         // Removing first means a second cancel for the same key finds nothing and logs nothing.
         SchedulerExecutor scheduleExecutor = schedulerExecTable.remove(key);
         if (scheduleExecutor != null)
         {
            if (scheduleExecutor.taskRunHandle != null)
            {
               // Passing true interrupts a run that is already in progress.
               scheduleExecutor.taskRunHandle.cancel(true);
               scheduleExecutor.taskRunHandle = null;
            }
            if (scheduleExecutor.taskCancelHandle != null)
            {
               scheduleExecutor.taskCancelHandle.cancel(true);
               scheduleExecutor.taskCancelHandle = null;
            }
            logOperation(String.format("SML-I-SCHDTSKCANCEL, Scheduled task %s on %s cancelled", 
            task.taskName, task.dbName));
         }      
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }
   
   /**
    * scheduler class   
    */
   public class SchedulerExecutor implements Runnable
   {
      /**
       * As a Runnable this object is the canceler. It is scheduled only after taskRunHandle is
       * set, at the duration end date or window end, so run() always has a handle to cancel.
       */
      TaskScheduler taskScheduler;
      ScheduledTask task;
      Date originTime;
      Date startDate;
      java.util.concurrent.ScheduledFuture<?> taskRunHandle;
      java.util.concurrent.ScheduledFuture<?> taskCancelHandle;
      
      /**
       * constructor
       * @param taskScheduler
       * @param task
       */
      public SchedulerExecutor(TaskScheduler taskScheduler, ScheduledTask task, Date startDate)
      {
         this.taskScheduler = taskScheduler;
         this.task = task;         
         try
         {
            synchronized (sdfTime)
            {
               originTime =  sdfTime.parse("00:00:00");
            }
         }
         catch (ParseException e)
         { 
         }         
         
         this.startDate = startDate;
         taskRunHandle = null;
         taskCancelHandle = null;         
      }
      
      
      /**
       * launch a schedule
       */
      public ScheduledFuture<?> launchSchedule()
      {
         Date nextRunDate = null ;
         boolean taskScheduled = false;
         TaskExecutor taskExecutor = new TaskExecutor(taskScheduler, task);
         if (task.schedule.type == ScheduledTask.ScheduleType.ONE_TIME)
         {
            // A delay of zero runs the task at once when oneTimeNow is set.
            long duration = 0;
            nextRunDate = new Date();
            if (!task.schedule.oneTimeNow)
            {
               Date runDate = new Date (task.schedule.oneTimeDate.getTime());
               runDate.setTime(runDate.getTime() + (task.schedule.oneTimeTime.getTime() - originTime.getTime()));
               duration = runDate.getTime() - System.currentTimeMillis();   // compute delay in millisecond beetwen now and scheduled time
               nextRunDate = runDate;
            }
            // A one-time date already past is dropped: nothing is scheduled and the next run date
            // is cleared. A delay of exactly zero still runs.
            if (duration >= 0)
            {
               taskRunHandle = scheduler.schedule(taskExecutor, duration, TimeUnit.MILLISECONDS);
               taskScheduled = true;
            }
            else
               nextRunDate = null;
         }
         else if (task.schedule.recurringOnce)
         {
            Date startRunDate = new Date (startDate.getTime());
            startRunDate.setTime(startRunDate.getTime() + (task.schedule.recurringOnceTime.getTime() - originTime.getTime()));
            // scheduleAtFixedRate rejects a period of zero or less with IllegalArgumentException,
            // which schedule() catches.
            long freq = task.schedule.getFrequencyInSec()*(long)1000; // frequency expressed in millisecond
            long delay = startRunDate.getTime() - System.currentTimeMillis();  // delay expressed in millisecond         
            // refuse to schedule a task which will be triggered only after schedule end date, if not forever
            if (!task.schedule.recurringDurationNoEnd)
            {
               // A first run at or after the duration end date is refused by forcing the delay
               // negative.
               if (delay >= task.schedule.recurringDurationEndDate.getTime() - System.currentTimeMillis())
               {
                  delay = -1;
               }
            }
            // create a repetitive schedule thru the scheduleAtFixedRate() method
            if (delay >= 0)
            {
               taskRunHandle = scheduler.scheduleAtFixedRate(taskExecutor, delay, freq, TimeUnit.MILLISECONDS);
               nextRunDate = startRunDate;
               taskScheduled = true;
               // start a schedule canceler if we are not running forever
               if (!task.schedule.recurringDurationNoEnd)
               {
                  // When this fires, run() cancels the repeating runs and, because recurringOnce
                  // is set, does not start another period.
                  long cancelDelay = task.schedule.recurringDurationEndDate.getTime() - System.currentTimeMillis();
                  taskCancelHandle = scheduler.schedule(this, cancelDelay, TimeUnit.MILLISECONDS);
               }
            }
         }
         else // recurring + hour schedule
         {
            // build current start date time
            Date startRunDate = new Date (startDate.getTime());
            startRunDate.setTime(startRunDate.getTime() + (task.schedule.recurringStartTime.getTime() - originTime.getTime()));
            // build current end date time
            Date endRunDate = new Date (startDate.getTime());
            endRunDate.setTime(endRunDate.getTime() + (task.schedule.recurringEndTime.getTime() - originTime.getTime()));
            // This is the interval between runs inside the window, not the frequency that spaces
            // the windows apart.
            long freq = task.schedule.getIntervalInSec()*(long)1000; // frequency expressed in millisecond
            long delay = startRunDate.getTime() - System.currentTimeMillis();  // delay expressed in millisecond
            // A start time already passed moves forward to the next interval boundary, so runs
            // stay aligned to the start time. With a start at 08:00, an interval of 900 s and now
            // at 08:20, a delay of -1,200,000 becomes 600,000, so the first run is at 08:30.
            while (delay < 0)
            {
              delay += freq;
            }
            // refuse to schedule a task which will be triggered only after schedule end date, if not forever
            if (!task.schedule.recurringDurationNoEnd)
            {
                if (delay >= task.schedule.recurringDurationEndDate.getTime() - System.currentTimeMillis())
                delay = -1;
            }
            // create a repetitive schedule thru the scheduleAtFixedRate() method
            if (delay >= 0)
            {
               taskRunHandle = scheduler.scheduleAtFixedRate(taskExecutor, delay, freq, TimeUnit.MILLISECONDS);
               // Taken from the adjusted delay, since the start time itself may already be past.
               nextRunDate = new Date (System.currentTimeMillis() + delay);
               taskScheduled = true;
               // always start a schedule canceler to stop repetitive schedule at a certain window time 
               long cancelDelay = endRunDate.getTime() - System.currentTimeMillis();
               // A window end already past gives a negative delay, and the executor runs that at
               // once. A first run falling after the window end is cancelled before it fires.
               taskCancelHandle = scheduler.schedule(this, cancelDelay, TimeUnit.MILLISECONDS);               
            }
         }
         // Set on every path, so an unscheduled task ends up with a null next run date and
         // scheduled false.
         task.setNextRunDate(nextRunDate);
         task.setScheduled(taskScheduled);
         // log event
         if (taskScheduled)
         {
            String nextRunText;
            synchronized (sdfDateTime)
            {
               nextRunText = sdfDateTime.format(nextRunDate);
            }
            taskScheduler.logOperation(String.format("SML-I-SCHDTSK, Scheduled task %s on %s to start running at %s",
               task.taskName, task.dbName, nextRunText));
         }

         return taskRunHandle;
      }
      
      /**
       * run method called whenever either a repetitive schedule end or a task schedule
       * end.
       */
      public void run()
      {
         // cancel current task execution handle
         taskRunHandle.cancel(true);
         // reset task state
         task.resetScheduled();
         // compute next start date for repetitive recurring pattern
         if (!task.schedule.recurringOnce)
         {
            // The next period starts one frequency after this period's start date, not after now.
            // This applies to window schedules only; recurringOnce schedules end for good here.
            Date nextStartDate = new Date();
            nextStartDate.setTime(startDate.getTime() + (task.schedule.getFrequencyInSec()*(long)1000));
            // launch a new schedule of nextStartDate not defined or if nextStartDate
            // earlier than recurring duration end date.
            if (task.schedule.recurringDurationNoEnd || nextStartDate.before(task.schedule.recurringDurationEndDate))
            {
               // create a new schedule
               SchedulerExecutor scheduleExecutor = new SchedulerExecutor(taskScheduler, task, nextStartDate);
               scheduleExecutor.launchSchedule();
               schedulerExecTable.put(keyName(task), scheduleExecutor);
            }
         }
      }
   }
   
   /**
    * inner class used for task execution thru the scheduler. Task Executor
    * is the class which is responsible for executing sequentially steps 
    * as described in the schedule and for logging execution result in tasklist 
    * client interface.
    */
   public class TaskExecutor implements Runnable
   {
      ScheduledTask task;
      TaskScheduler tskScheduler;
      
      public TaskExecutor(TaskScheduler tskScheduler, ScheduledTask task)
      {
         this.tskScheduler = tskScheduler;
         this.task = task;
      }

      public void run()
      {
         int taskResult;
         // log last run date
         task.setLastRunDate();
         // set running flag on
         task.setRunning(true);
         // reset schedule state (scheduled=false+nextRunDate=null)
         task.resetScheduled();
         // log event
         tskScheduler.logOperation(String.format("SML-I-TSKRUN, Executing task %s on %s", 
            task.taskName, task.dbName));

         try
         {
            // execute task = execute the list of task steps one after the other in
            // sequential order
            taskResult = 0;
            // Every step runs even if an earlier one returned non-zero. Only the last step's
            // result decides the outcome, and an empty step list counts as success. An interrupt
            // during the pause below is ignored, so the remaining steps still run.
            for (ScheduledTask.Task tskStep : task.steps)
            {
               // clear result buffer
               StringBuilder output = new StringBuilder("");
               // log event to task listener
               tskScheduler.logOperation(String.format("SML-I-STEPRUN, Executing operation %s from task %s on %s", 
                  tskStep.operation, task.taskName, task.dbName));
               // run operation
               taskResult = tskStep.execute(task.dbName, output);
               // Empty step output is not logged.
               if (output.length() > 0)
                  tskScheduler.logOperation(output.toString());
               // log event to task listener
               tskScheduler.logOperation(String.format("SML-I-STEPDONE, Completed operation %s from task %s on %s", 
                  tskStep.operation, task.taskName, task.dbName));
               // force step serialization, this way every step output will be bufferized in a
               // different event and log order will be respected into client interface.
               try {Thread.sleep(500);} catch(InterruptedException ie){}
            }
            // record run outcome
            if (taskResult == 0)
               task.setRunOutcome(true);
            else
               task.setRunOutcome(false);
         }
         catch (Exception e)
         {
            // An exception skips the remaining steps and marks the run failed; the finally block
            // clears the running flag either way.
            task.setRunOutcome(false);
            tskScheduler.logTrace (e);
         }
         finally
         {
            // reset running flag to false 
            task.setRunning(false);
         }
         // log event
         tskScheduler.logOperation(String.format("SML-I-TSKDONE, Completed task %s on %s", 
         task.taskName, task.dbName));
      }
   }
}
