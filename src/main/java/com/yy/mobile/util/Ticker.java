/*
 * Measures named tasks against the moment the Ticker was created and reports them as a text table.
 * startTask records a start time for each name. stopTask turns that into a duration plus the time
 * elapsed since creation. dump and toString print every task in start order and note any misuse.
 * Both collections are synchronized wrappers, so calls may come from several threads.
 */
package com.yy.mobile.util;

import com.yy.mobile.util.log.LogFacade;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Ticker
{
  /**
   * isEnabled treats a positive value as enabled; the constructor sets it from the wall clock.
   */
  private long startTime;
  private final String id;
  /**
   * A LinkedHashMap keeps insertion order, so dump lists tasks in the order they were first
   * started.
   */
  private final Map<String, TaskRecord> taskMap = Collections.synchronizedMap(new LinkedHashMap());
  /**
   * Collects messages for repeated starts, stops without a start and repeated stops, instead of
   * throwing.
   */
  private final List<String> errorLog = Collections.synchronizedList(new ArrayList());

  public Ticker()
  {
    this("");
  }

  public Ticker(String paramString)
  {
    this.id = paramString;
    this.startTime = System.currentTimeMillis();
  }

  public String getId()
  {
    return this.id;
  }

  public void start(String paramString)
  {
    startTask(paramString, true);
  }

  public void startTask(String paramString, boolean paramBoolean)
  {
    if (!isEnabled())
      return;
    TaskRecord localTaskRecord = (TaskRecord)this.taskMap.get(paramString);
    // A second start of a running or finished name keeps the first record and only adds an error
    // line.
    if (localTaskRecord == null)
    {
      // second stays 0 until the task stops.
      this.taskMap.put(paramString, new TaskRecord(System.currentTimeMillis(), 0L));
      if (paramBoolean)
        LogFacade.info("Stub", paramString + " start");
    }
    else
    {
      this.errorLog.add(paramString + " has started, call start again");
    }
  }

  public void stop(String paramString)
  {
    stopTask(paramString, true);
  }

  public void stopTask(String paramString, boolean paramBoolean)
  {
    if (!isEnabled())
      return;
    long l = System.currentTimeMillis();
    TaskRecord localTaskRecord = (TaskRecord)this.taskMap.get(paramString);
    if (localTaskRecord == null)
    {
      this.errorLog.add("[" + paramString + "] never started, but call stop");
    }
    else
    {
      // While running, costMs still holds the start timestamp (larger than a year in ms)
      if (localTaskRecord.costMs > 31536000000L)
      {
        // For example, with the Ticker made at T and a task started at T+100 and stopped at T+350,
        // costMs becomes 250 and second becomes 350.
        localTaskRecord.costMs = (l - localTaskRecord.costMs);
        localTaskRecord.second = (l - this.startTime);
        if (paramBoolean)
          LogFacade.info("Stub", paramString + " end timecost=" + localTaskRecord.costMs);
      }
      else
      {
        this.errorLog.add("[" + paramString + "] has stopped, call stop again");
      }
    }
  }

  public String dump()
  {
    if (!isEnabled())
      return "";
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append("Ticker[");
    localStringBuilder.append(getId());
    localStringBuilder.append("] :\n");
    localStringBuilder.append("Exec ms | Elapse ms | Task name\n");
    // Iterating a synchronized map must hold its lock, so concurrent start or stop calls wait
    // until the table is built.
    synchronized (this.taskMap)
    {
      Iterator localIterator = this.taskMap.entrySet().iterator();
      while (localIterator.hasNext())
      {
        Map.Entry localEntry = (Map.Entry)localIterator.next();
        String str = (String)localEntry.getKey();
        TaskRecord localTaskRecord = (TaskRecord)localEntry.getValue();
        if (localTaskRecord.costMs > 31536000000L)
        {
          // Running tasks show the time since their own start and since Ticker creation, both
          // measured now, and are marked Running.
          long l1 = System.currentTimeMillis() - localTaskRecord.costMs;
          long l2 = System.currentTimeMillis() - this.startTime;
          localStringBuilder.append(String.format(Locale.getDefault(), "%7d", new Object[] { Long.valueOf(l1) }));
          localStringBuilder.append(" | ");
          localStringBuilder.append(String.format(Locale.getDefault(), "%6d", new Object[] { Long.valueOf(l2) }));
          localStringBuilder.append(" | ");
          localStringBuilder.append(str);
          localStringBuilder.append(" (Running)");
          localStringBuilder.append("\n");
        }
        else
        {
          localStringBuilder.append(String.format(Locale.getDefault(), "%7d", new Object[] { Long.valueOf(localTaskRecord.costMs) }));
          localStringBuilder.append(" | ");
          localStringBuilder.append(String.format(Locale.getDefault(), "%6d", new Object[] { Long.valueOf(localTaskRecord.second) }));
          localStringBuilder.append(" | ");
          localStringBuilder.append(str);
          localStringBuilder.append("\n");
        }
      }
    }
    // Error lines follow the table only when there is at least one.
    synchronized (this.errorLog)
    {
      if (this.errorLog.size() != 0)
      {
        localStringBuilder.append("Error task Calls:\n");
        Iterator localIterator2 = this.errorLog.iterator();
        while (localIterator2.hasNext())
        {
          String str2 = (String)localIterator2.next();
          localStringBuilder.append(str2);
          localStringBuilder.append("\n");
        }
      }
    }
    return localStringBuilder.toString();
  }

  private boolean isEnabled()
  {
    return this.startTime > 0L;
  }

  public String toString()
  {
    // When disabled, only the id is shown, without the table.
    if (!isEnabled())
      return "Ticker(id=" + this.id + ")";
    return dump();
  }

  /**
   * Per-task pair: costMs is the start time while the task runs and its duration afterward; second
   * is the time elapsed from Ticker creation when the task stopped.
   */
  private static class TaskRecord
  {
    long costMs;
    long second;

    TaskRecord(long paramLong1, long paramLong2)
    {
      this.costMs = paramLong1;
      this.second = paramLong2;
    }
  }
}
