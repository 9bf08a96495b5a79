/*
 * An enumeration singleton of the recognized token patterns, Email and Url. They are created in
 * that order with ids 0 and 1, and EmailUrlFinder.getPattern returns these values.
 */
package ginger.wordPrediction.tokenization;

import scala.Enumeration;
import scala.Enumeration.Value;

public final class KnownPattern$ extends Enumeration{
	public static KnownPattern$ MODULE$=null;

	static {
		new KnownPattern$();
	}

	private KnownPattern$(){
		MODULE$=this;
		Email=Value();
		Url=Value();
	}

	public Value Email() {
		return this.Email;
	}

	public Value Url(){
		return this.Url;
	}

	private final Value Email;

	private final Value Url;
}
