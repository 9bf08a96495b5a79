package ginger.wordPrediction.swipe;

import scala.i;
import scala.o;

/**
 * Enumeration of None, Up and Down, with ids given in declaration order.
 */
public final class VerticalDirection$ extends i {
	static {
		new VerticalDirection$();
	}

	private VerticalDirection$(){
		MODULE$=this;
		None=Value();
		Up=Value();
		Down=Value();
	}
	public o Down(){
		return this.Down;
	}
	public o None(){
		return this.None;
	}
	public o Up(){
		return this.Up;
	}

	public static VerticalDirection$ MODULE$;

	private final o None;

	private final o Up;

	private final o Down;
}
