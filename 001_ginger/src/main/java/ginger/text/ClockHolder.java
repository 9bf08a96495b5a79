package ginger.text;

final public class ClockHolder {
  static public ClockHolder INSTANCE = new ClockHolder();

  private scala.x clock;

  private ClockHolder() {
    clock = new SystemClock2();
  }

  public scala.x getClock() {
    return clock;
  }

}
