/*
 * Maps each URL regex match from EmailUrlFinder to an integer range from m.d() up to but not
 * including m.e(), in the same form as the email ranges.
 */
package ginger.wordPrediction.tokenization;

import scala.Predef$;
import scala.collection.immutable.Range;
import scala.Serializable;
import scala.runtime.RichInt$;
import scala.runtime.AbstractFunction1;
import scala.g.c.d;

public final class UrlMatchMapper extends AbstractFunction1 implements Serializable {
    public UrlMatchMapper( EmailUrlFinder emailUrlFinder ) { }

    @Override
    public final Object apply( Object v1 ) { return apply( ( d ) v1 ); }

    public final Range apply( d m ) { return RichInt$.MODULE$.until$extension0( Predef$.MODULE$.intWrapper( m.d() ), m.e() ); }
}
