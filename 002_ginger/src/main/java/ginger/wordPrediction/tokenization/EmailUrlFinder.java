/*
 * Finds email addresses and URLs, including ones still being typed, and reports them either as
 * character ranges or as a pattern kind. Both find and getPattern first run the cheap substring
 * test and use the regexes only when that test fails. find turns each match into a range through
 * EmailMatchMapper and UrlMatchMapper.
 */
package ginger.wordPrediction.tokenization;

import org.apache.commons.lang3.StringUtils;

import scala.None$;
import scala.Option;
import scala.Predef$;
import scala.collection.IndexedSeq;
import scala.collection.c.fh;
import scala.collection.Iterator;
import scala.Some;
import scala.Tuple5;
import scala.util.matching.Regex;

public class EmailUrlFinder implements IEmailUrlFinder {
    /**
     * The domain after @ is optional, so a partial address such as "bob@" still matches; a
     * trailing period is allowed only at the very end of the input.
     */
    private final Regex partialEmailRegex = new fh( Predef$.MODULE$.augmentString( "\\b[A-Z0-9a-z._%+-]+@([A-Z0-9a-z.-]*[A-Z0-9a-z-]+(\\.$)?)?" ) ).i();
    private final Regex partialUrlRegex = new fh( Predef$.MODULE$.augmentString( "(?i)\\b(([\\w-]+://?|www[.])(?:[^\\s()<>]*(?:\\([\\w\\d]+\\)|([^\\p{Punct}\\s]|/|(\\.$))))?)" ) ).i();

    public boolean definitelyDoesntContainPatterns( String s ) {
        return !s.contains( "@" ) && !s.contains( "://" ) && !StringUtils.startsWith( s, "www." );
    }

    @Override
    public IndexedSeq find( String s ) {
        if ( definitelyDoesntContainPatterns( s ) ) {
            return Tuple5.a.c().f();
        } else {
            Iterator emails = partialEmailRegex().findAllMatchIn( s ).map( new EmailMatchMapper( this ) );
            Iterator allUrls = partialUrlRegex().findAllMatchIn( s ).map( new UrlMatchMapper( this ) );

            // Email ranges come first, then URL ranges.
            return emails.$plus$plus( new AllUrlsSupplier( this, allUrls ) ).toIndexedSeq();
        }
    }

    @Override
    public Option getPattern( String s ) {
        // When a string holds both, the email match wins over the URL match.
        return definitelyDoesntContainPatterns( s ) ? None$.MODULE$ :
                partialEmailRegex().findFirstIn( s ).nonEmpty() ? new Some( KnownPattern$.MODULE$.Email() ) :
                        partialUrlRegex().findFirstIn( s ).nonEmpty() ? new Some( KnownPattern$.MODULE$.Url() ) :
                                None$.MODULE$;
    }

    public Regex partialEmailRegex() { return partialEmailRegex; }

    public Regex partialUrlRegex() { return partialUrlRegex; }
}
