package ginger.wordPrediction.tokenization;

import c.a.a.a.b_2;

import scala.bu;
import scala.bw;
import scala.cc;
import scala.collection.ap;
import scala.collection.c.fh;
import scala.collection.cp;
import scala.de;
import scala.dt;
import scala.g.c.a_2;

public class EmailUrlFinder implements IEmailUrlFinder {
    /**
     * Partial email: a local part and "@", with the domain optional so that half-typed addresses
     * still match.
     */
    private final a_2 partialEmailRegex = new fh( cc.a.a( "\\b[A-Z0-9a-z._%+-]+@([A-Z0-9a-z.-]*[A-Z0-9a-z-]+(\\.$)?)?" ) ).i();
    private final a_2 partialUrlRegex = new fh( cc.a.a( "(?i)\\b(([\\w-]+://?|www[.])(?:[^\\s()<>]*(?:\\([\\w\\d]+\\)|([^\\p{Punct}\\s]|/|(\\.$))))?)" ) ).i();

    /**
     * Cheap pre-check that lets the regexes be skipped; "true" means no email or URL can match.
     */
    public boolean definitelyDoesntContainPatterns( String s ) {
        return !s.contains( "@" ) && !s.contains( "://" ) && !b_2.b( s, "www." );
    }

    @Override
    public ap find( String s ) {
        // Skipping the regexes here returns an empty sequence for plain text.
        if ( definitelyDoesntContainPatterns( s ) ) {
            return dt.a.c().f();
        } else {
            cp emails = partialEmailRegex().b( s ).map( new EmailMatchMapper( this ) );
            cp allUrls = partialUrlRegex().b( s ).map( new UrlMatchMapper( this ) );

            // Email ranges come first, followed by URL ranges; an overlap between the two is kept
            // as is.
            return emails.$plus$plus( new AllUrlsSupplier( this, allUrls ) ).toIndexedSeq();
        }
    }

    @Override
    public bw getPattern( String s ) {
        // Email is tested before URL, so a string matching both reports Email.
        return definitelyDoesntContainPatterns( s ) ? bu.a :
                partialEmailRegex().c( s ).d() ? new de( KnownPattern$.MODULE$.Email() ) :
                        partialUrlRegex().c( s ).d() ? new de( KnownPattern$.MODULE$.Url() ) :
                                bu.a;
    }

    public a_2 partialEmailRegex() { return partialEmailRegex; }

    public a_2 partialUrlRegex() { return partialUrlRegex; }
}
