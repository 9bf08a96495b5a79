package ginger.util;

import ginger.text.ParallelMapper;

import java.util.concurrent.FutureTask;

import scala.dd;

/**
 * Function object that hands a FutureTask to the holder's executor and returns the unit value.
 */
public final  class FutureExecutor extends scala.e.g implements dd {
  private final ParallelMapper executorHolder;

  public final void execute(FutureTask task) {
  // Runs asynchronously; the task's result or failure is only visible later through the task
  // itself.
  this.executorHolder.executor.execute(task);
  }
  
  @Override
  public final  Object apply(Object v1) {
  execute((FutureTask) v1);
  return scala.e.t.a;
  }
  
  public FutureExecutor(ParallelMapper executorHolder) {
  this.executorHolder = executorHolder;
  }
  }
