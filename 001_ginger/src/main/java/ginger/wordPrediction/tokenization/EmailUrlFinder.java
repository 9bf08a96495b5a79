package ginger.wordPrediction.tokenization;

import d.a.a.a.b_2;

import scala.bu;
import scala.bw;
import scala.cc;
import scala.collection.ap;
import scala.collection.c.ey;
import scala.collection.cp;
import scala.dg;
import scala.dw;
import scala.e.ad;
import scala.e.g;
import scala.g.c.a_2;
import scala.g.c.d_2;

public class EmailUrlFinder implements IEmailUrlFinder {

    private final a_2 partialEmailRegex;
    private final a_2 partialUrlRegex;

    public EmailUrlFinder() {
        // Matches a local part and an at-sign, with an optional domain that may end in a trailing
        // period, so half-typed addresses also match.
        partialEmailRegex = new ey(cc.a.a("\\b[A-Z0-9a-z._%+-]+@([A-Z0-9a-z.-]*[A-Z0-9a-z-]+(\\.$)?)?")).i();
        partialUrlRegex = new ey(cc.a.a("(?i)\\b(([\\w-]+://?|www[.])(?:[^\\s()<>]*(?:\\([\\w\\d]+\\)|([^\\p{Punct}\\s]|/|(\\.$))))?)")).i();
    }

    // Cheap pre-check that lets the regexes be skipped for plain text.
    public boolean definitelyDoesntContainPatterns(String text) {
        return !text.contains("@") && !text.contains("://") && !b_2.b(text, "www.");
    }

    @Override
    public ap find(String text) {
        if (definitelyDoesntContainPatterns(text)) {
            return dw.a.c().f();
        } else {
            // Each match becomes a pair of its matched text and its start offset.
            final cp emailMatches = partialEmailRegex().b(text).map(new g() {
                @Override
                public Object apply(Object o) {
                    d_2 m = (d_2) o;
                    return ad.a.c(cc.a.a(m.d()), m.e());
                }
            });
            final cp urlMatches = partialUrlRegex().b(text).map(new g() {
                @Override
                public Object apply(Object o) {
                    d_2 m = (d_2) o;
                    return ad.a.c(cc.a.a(m.d()), m.e());
                }
            });
            // Email matches are listed before URL matches; the two lists are not merged by
            // position.
            return emailMatches.$plus$plus(new scala.e.a_2() {
                @Override
                public final cp apply() {
                    return urlMatches;
                }
            }).toIndexedSeq();
        }
    }

    @Override
    public bw getPattern(String token) {
        if (definitelyDoesntContainPatterns(token)) {
            return bu.a;
        } else {
            // Email is tested first, so a token that matches both patterns is reported as Email.
            if (partialEmailRegex().c(token).d()) {
                return new dg(KnownPattern$.MODULE$.Email());
            } else if (partialUrlRegex().c(token).d()) {
                return new dg(KnownPattern$.MODULE$.Url());
            } else {
                return bu.a;
            }
        }
    }

    public a_2 partialEmailRegex() {
        return partialEmailRegex;
    }

    public a_2 partialUrlRegex() {
        return partialUrlRegex;
    }
}
