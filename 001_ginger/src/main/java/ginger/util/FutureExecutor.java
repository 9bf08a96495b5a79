/*
 * Scala function that submits each FutureTask it is applied to on the executor held by a
 * ParallelMapper, returning Unit so it can be mapped over tasks.
 */
package ginger.util;

import ginger.text.ParallelMapper;

import java.util.concurrent.FutureTask;

import scala.Serializable;

public final  class FutureExecutor extends scala.runtime.AbstractFunction1 implements Serializable {
  private final ParallelMapper executorHolder;

  public final void execute(FutureTask task) {
  this.executorHolder.executor.execute(task);
  }
  
  @Override
  public final  Object apply(Object v1) {
  execute((FutureTask) v1);
  return scala.runtime.BoxedUnit.UNIT;
  }
  
  public FutureExecutor(ParallelMapper executorHolder) {
  this.executorHolder = executorHolder;
  }
  }
