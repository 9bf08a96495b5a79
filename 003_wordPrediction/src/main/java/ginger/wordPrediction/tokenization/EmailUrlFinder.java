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
import scala.util.matching.Regex;
import scala.util.matching.Regex.Match;

public class EmailUrlFinder implements IEmailUrlFinder {
    /**
     * A false result only means this quick check could not rule matches out; the regexes then
     * decide.
     */
    public boolean definitelyDoesntContainPatterns(String sentence) {
        return !sentence.contains("@") &&
                !sentence.contains("://") &&
                !StringUtils.startsWith(sentence, "www.");
    }

    @Override
    public IndexedSeq find(String sentence) {
        scala.collection.immutable.IndexedSeq result;

        if(definitelyDoesntContainPatterns(sentence)) {
            result = package$.MODULE$.Vector().empty();
        } else {
            // Each match becomes a half-open Range, e.g. start 4 and end 16 give 4 until 16,
            // covering chars 4 to 15.
            Iterator emailMatches = partialEmailRegex()
                    .findAllMatchIn(sentence)
                    .map(m -> RichInt$.MODULE$.until$extension0(Predef$.MODULE$.intWrapper(((Match) m).start()), ((Match) m).end()));

            Iterator urlMatches = partialUrlRegex()
                    .findAllMatchIn(sentence)
                    .map(m -> RichInt$.MODULE$.until$extension0(Predef$.MODULE$.intWrapper(((Match) m).start()), ((Match) m).end()));

            // E-mail ranges come first and URL ranges after; the two lists are neither merged nor
            // sorted by position.
            result = emailMatches
                .$plus$plus(() -> urlMatches)
                .toIndexedSeq();
        }

        return result;
    }

    @Override
    public Option getPattern(String word) {
        // An e-mail match wins when a word matches both patterns.
        return definitelyDoesntContainPatterns(word) ? None$.MODULE$ :
                partialEmailRegex().findFirstIn(word).nonEmpty() ? new Some(KnownPattern$.MODULE$.Email()) :
                partialUrlRegex().findFirstIn(word).nonEmpty() ? new Some(KnownPattern$.MODULE$.Url()) :
                None$.MODULE$;
    }

    /**
     * The optional domain group lets an address match while still being typed, e.g. 'name@' or
     * 'name@host.' with the trailing period at the end of input.
     */
    private final Regex partialEmailRegex = new StringOps(Predef$.MODULE$.augmentString("\\b[A-Z0-9a-z._%+-]+@([A-Z0-9a-z.-]*[A-Z0-9a-z-]+(\\.$)?)?")).r();
    private final Regex partialUrlRegex = new StringOps(Predef$.MODULE$.augmentString("(?i)\\b(([\\w-]+://?|www[.])(?:[^\\s()<>]*(?:\\([\\w\\d]+\\)|([^\\p{Punct}\\s]|/|(\\.$))))?)")).r();

    public Regex partialEmailRegex() {
        return partialEmailRegex;
    }

    public Regex partialUrlRegex() {
        return partialUrlRegex;
    }
}
