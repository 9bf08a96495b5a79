/*
 * An enumeration singleton with three values, None, Up and Down. They are created in that order,
 * so their ids are 0, 1 and 2, and the static block builds the instance and sets MODULE$.
 */
package ginger.wordPrediction.swipe;

import scala.Enumeration;
import scala.Enumeration.Value;

public final class VerticalDirection$ extends Enumeration {
	static {
		new VerticalDirection$();
	}

	private VerticalDirection$(){
		MODULE$=this;
		None=Value();
		Up=Value();
		Down=Value();
	}
	public Value Down(){
		return this.Down;
	}
	public Value None(){
		return this.None;
	}
	public Value Up(){
		return this.Up;
	}

	public static VerticalDirection$ MODULE$;

	private final Value None;

	private final Value Up;

	private final Value Down;
}
