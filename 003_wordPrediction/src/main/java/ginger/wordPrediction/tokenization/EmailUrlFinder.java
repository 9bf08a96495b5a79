package ginger.wordPrediction.tokenization;

import d.a.a.a.b_2;

import scala.bu;
import scala.bw;
import scala.cc;
import scala.collection.ap;
import scala.collection.c.ag;
import scala.collection.c.ey;
import scala.collection.cp;
import scala.dg;
import scala.dw;
import scala.e.ad;
import scala.g.c.a_2;
import scala.g.c.d_2;

public class EmailUrlFinder implements IEmailUrlFinder {
    public boolean definitelyDoesntContainPatterns(String sentence) {
        return !sentence.contains("@") &&
                !sentence.contains("://") &&
                !b_2.b(sentence, "www.");
    }

    @Override
    public ap find(String sentence) {
        ag result;

        // Without a candidate pattern the result is an empty sequence, not a scan.
        if(definitelyDoesntContainPatterns(sentence)) {
            result = dw.a.c().f();
        } else {
            cp emailMatches = partialEmailRegex()
                    .b(sentence)
                    .map(m -> ad.a.c(cc.a.a(((d_2) m).d()), ((d_2) m).e()));

            cp urlMatches = partialUrlRegex()
                    .b(sentence)
                    .map(m -> ad.a.c(cc.a.a(((d_2) m).d()), ((d_2) m).e()));

            // E-mail ranges come first, then URL ranges; overlapping ranges are not merged.
            result = emailMatches
                .$plus$plus(() -> urlMatches)
                .toIndexedSeq();
        }

        return result;
    }

    @Override
    public bw getPattern(String word) {
        return definitelyDoesntContainPatterns(word) ? bu.a :
                partialEmailRegex().c(word).d() ? new dg(KnownPattern$.MODULE$.Email()) :
                partialUrlRegex().c(word).d() ? new dg(KnownPattern$.MODULE$.Url()) :
                bu.a;
    }

    /**
     * The domain part is optional and may end in a period, so a partially typed address still
     * matches.
     */
    private final a_2 partialEmailRegex = new ey(cc.a.a("\\b[A-Z0-9a-z._%+-]+@([A-Z0-9a-z.-]*[A-Z0-9a-z-]+(\\.$)?)?")).i();
    /**
     * Case-insensitive; a URL may end in a bare period so one that is still being typed matches.
     */
    private final a_2 partialUrlRegex = new ey(cc.a.a("(?i)\\b(([\\w-]+://?|www[.])(?:[^\\s()<>]*(?:\\([\\w\\d]+\\)|([^\\p{Punct}\\s]|/|(\\.$))))?)")).i();

    public a_2 partialEmailRegex() {
        return partialEmailRegex;
    }

    public a_2 partialUrlRegex() {
        return partialUrlRegex;
    }
}
