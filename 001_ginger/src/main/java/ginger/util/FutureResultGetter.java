/*
 * Scala function that blocks until the given FutureTask finishes and returns its result.
 */
package ginger.util;

import ginger.text.ParallelMapper;

import java.util.concurrent.FutureTask;

import scala.Serializable;

public final  class FutureResultGetter extends scala.runtime.AbstractFunction1 implements Serializable {
  public final  Object getResult(FutureTask task) {
  try {
    return task.get();
  } catch (Throwable thrown) {
    // Failures from get, such as ExecutionException or InterruptedException, escape unchecked and
    // unwrapped.
    throw sneakyThrow(thrown);
  }
  }
  
  @Override
  public final  Object apply(Object v1) {
  return getResult((FutureTask) v1);
  }
  
  public FutureResultGetter(ParallelMapper executorHolder) {
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
  // The cast is erased, so the original throwable is thrown unchanged.
  throw (T) thrown;
  }
  }
