package ginger.wordPrediction.tokenization;

import scala.cc;
import scala.collection.c.bt;
import scala.dd;
import scala.e.ad;
import scala.e.g;
import scala.g.c.d;

/**
 * Maps an email regex match to the range from its start to its end offset.
 */
public final class EmailMatchMapper extends g implements dd {
    public EmailMatchMapper( EmailUrlFinder emailUrlFinder ) {}

    @Override
    public final Object apply( Object v1 ) { return apply( ( d ) v1 ); }

    public final bt apply( d m ) { return ad.a.c( cc.a.a( m.d() ), m.e() ); }
}
