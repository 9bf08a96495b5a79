/*
 * Singleton holding the clock function, a SystemClock2 returning the current time in milliseconds.
 */
package ginger.text;

final public class ClockHolder {
  static public ClockHolder INSTANCE = new ClockHolder();

  private scala.Function0 clock;

  private ClockHolder() {
    clock = new SystemClock2();
  }

  public scala.Function0 getClock() {
    return clock;
  }

}
