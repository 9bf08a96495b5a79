/*
 * Finds email addresses and URLs in text, including incomplete ones, using two regexes compiled
 * once in the constructor. find returns the character ranges of all email matches followed by all
 * URL matches. getPattern classifies a single token as Email or Url and tries email first. Both
 * methods first run a cheap substring check and skip the regexes when that check rules out any
 * match.
 */
package ginger.wordPrediction.tokenization;

import org.apache.commons.lang3.StringUtils;

import scala.None$;
import scala.Option;
import scala.Predef$;
import scala.collection.IndexedSeq;
import scala.collection.immutable.StringOps;
import scala.collection.Iterator;
import scala.Some;
import scala.package$;
import scala.runtime.RichInt$;
import scala.runtime.AbstractFunction1;
import scala.util.matching.Regex;
import scala.util.matching.Regex.Match;

public class EmailUrlFinder implements IEmailUrlFinder {

    private final Regex partialEmailRegex;
    private final Regex partialUrlRegex;

    public EmailUrlFinder() {
        // The domain part is optional, so a bare "name@" already matches, and a trailing dot is
        // accepted only at the end of the input.
        partialEmailRegex = new StringOps(Predef$.MODULE$.augmentString("\\b[A-Z0-9a-z._%+-]+@([A-Z0-9a-z.-]*[A-Z0-9a-z-]+(\\.$)?)?")).r();
        partialUrlRegex = new StringOps(Predef$.MODULE$.augmentString("(?i)\\b(([\\w-]+://?|www[.])(?:[^\\s()<>]*(?:\\([\\w\\d]+\\)|([^\\p{Punct}\\s]|/|(\\.$))))?)")).r();
    }

    // Cheap pre-check that lets the regexes be skipped for plain text.
    public boolean definitelyDoesntContainPatterns(String text) {
        return !text.contains("@") && !text.contains("://") && !StringUtils.startsWith(text, "www.");
    }

    @Override
    public IndexedSeq find(String text) {
        if (definitelyDoesntContainPatterns(text)) {
            return package$.MODULE$.Vector().empty();
        } else {
            final Iterator emailMatches = partialEmailRegex().findAllMatchIn(text).map(new AbstractFunction1() {
                @Override
                public Object apply(Object o) {
                    Match m = (Match) o;
                    // Each match becomes the half-open range from start until end; a match
                    // spanning 4 to 9 yields 4, 5, 6, 7 and 8.
                    return RichInt$.MODULE$.until$extension0(Predef$.MODULE$.intWrapper(m.start()), m.end());
                }
            });
            final Iterator urlMatches = partialUrlRegex().findAllMatchIn(text).map(new AbstractFunction1() {
                @Override
                public Object apply(Object o) {
                    Match m = (Match) o;
                    return RichInt$.MODULE$.until$extension0(Predef$.MODULE$.intWrapper(m.start()), m.end());
                }
            });
            // The URL iterator is passed as a by-name argument, so the emails come first, and
            // toIndexedSeq forces both lazy iterators; overlapping ranges from the two lists are
            // both kept.
            return emailMatches.$plus$plus(new scala.runtime.AbstractFunction0() {
                @Override
                public final Iterator apply() {
                    return urlMatches;
                }
            }).toIndexedSeq();
        }
    }

    @Override
    public Option getPattern(String token) {
        if (definitelyDoesntContainPatterns(token)) {
            return None$.MODULE$;
        } else {
            // findFirstIn searches anywhere in the token, and email is tested first, so a token
            // matching both patterns is reported as Email.
            if (partialEmailRegex().findFirstIn(token).nonEmpty()) {
                return new Some(KnownPattern$.MODULE$.Email());
            } else if (partialUrlRegex().findFirstIn(token).nonEmpty()) {
                return new Some(KnownPattern$.MODULE$.Url());
            } else {
                return None$.MODULE$;
            }
        }
    }

    public Regex partialEmailRegex() {
        return partialEmailRegex;
    }

    public Regex partialUrlRegex() {
        return partialUrlRegex;
    }
}
