package ginger.wordPrediction.tokenization;

import scala.i;
import scala.o;

/**
 * Enumeration of the pattern kinds that getPattern can report: Email and Url.
 */
public final class KnownPattern$ extends i{
	public static KnownPattern$ MODULE$=null;

	static {
		new KnownPattern$();
	}

	private KnownPattern$(){
		MODULE$=this;
		Email=Value();
		Url=Value();
	}

	public o Email() {
		return this.Email;
	}

	public o Url(){
		return this.Url;
	}

	private final o Email;

	private final o Url;
}
