package ginger.wordPrediction.spelling;

import scala.b_2;
import scala.bt;
import scala.bw;
import scala.cc;
import scala.collection.SeqLike;
import scala.collection.c.ak;
import scala.collection.c.bg;
import scala.collection.c.bh;
import scala.collection.c.bs;
import scala.collection.c.bz;
import scala.collection.c.ey;
import scala.collection.c.ez;
import scala.collection.c.fe;
import scala.collection.ek;
import scala.collection.el;
import scala.collection.hd;
import scala.collection.ig;
import scala.dm;
import scala.dn;
import scala.dw;
import scala.e.ab;
import scala.e.a_2;
import scala.e.g;
import scala.e.u;

/**
 * Two-way mapping between accented characters and their unaccented originals.
 */
public class Accents implements IAccents {
    private final bg ginger$wordPrediction$spelling$Accents$$accentToOriginal;
    private final bg originalToAccents;

    public bg ginger$wordPrediction$spelling$Accents$$accentToOriginal() {
        return ginger$wordPrediction$spelling$Accents$$accentToOriginal;
    }

    private bg originalToAccents() {
        return originalToAccents;
    }

    @Override public bz getAccents(char original) {
        // A character with no accents gives an empty set rather than failing.
        return (bz) originalToAccents().d(u.a(original)).a(new a_2() {
            @Override public final bz apply() {
                return (bz) cc.a.c().a(bs.a);
            }
        });
    }

    @Override public boolean isEmpty() {
        return originalToAccents().isEmpty();
    }

    // Each line is "original,accent"; every accent is mapped back to its original, also in a second case form
    public Accents(ek lines) {
        // A line that does not split into exactly two parts throws a match error; only the first
        // character of each part is used, so "e,é" maps é to e.
        this.ginger$wordPrediction$spelling$Accents$$accentToOriginal = ((ig) ((hd) ((hd) lines.map(new g() {
            @Override public final Object apply(Object v1) {
                return apply((String) v1);
            }

            public final String[] apply(String l) {
                return l.split(",");
            }
        }, el.a.c())).map(new g() {
            @Override public final Object apply(Object v1) {
                return apply((String[]) v1);
            }

            public final dm apply(String[] parts) {
                bw extractorResult = b_2.a.a(parts);
                if (!extractorResult.a() && extractorResult.c() != null && ((SeqLike) extractorResult.c()).a(2) == 0) {
                    String origin = (String) ((SeqLike) extractorResult.c()).f(0);
                    String accent = (String) ((SeqLike) extractorResult.c()).f(1);
                    return new dn(
                            ez.a.a(cc.a.a(origin), 0),
                            ez.a.a(cc.a.a(accent), 0));
                } else {
                    throw new bt(parts);
                }
            }
        }, el.a.c())).flatMap(new g() {
            @Override public final Object apply(Object v1) {
                return apply((dm) v1);
            }

            public final fe apply(dm x) {
                if (x != null) {
                    char originalChar = x.d();
                    char accentChar = x.h();
                    return (fe) dw.a.c().a(
                            cc.a.a(new dm[]{new dn(accentChar, originalChar), new dn(ab.a.f(cc.a.a(accentChar)), ab.a.f(cc.a.a(originalChar)))}));

                } else {
                    throw new bt(x);
                }
            }
        }, el.a.c())).toMap(cc.a.f());
        // Grouping accentToOriginal by original inverts it, so a letter with several accents maps
        // to all of them; for e→{é, è} the entry is e → {é, è}.
        this.originalToAccents = ((bg) ginger$wordPrediction$spelling$Accents$$accentToOriginal().groupBy(new g() {
            public final char apply(dm x) {
                if (x != null) {
                    char original = x.h();
                    return original;
                } else {
                    throw new bt(x);
                }
            }

            @Override public final Object apply(Object v1) {
                return u.a(apply((dm) v1));
            }
        }).map(new g() {
            @Override public final Object apply(Object v1) {
                return apply((dm) v1);
            }

            public final dm apply(dm x) {
                if (x != null) {
                    char original = x.d();
                    bg groups = (bg) x.b();
                    return new dm(u.a(original), ((ig) groups.map(new g() {
                        public final char apply(dm x) {
                            return x.d();
                        }

                        @Override public final Object apply(Object v1) {
                            return u.a(apply((dm) v1));
                        }
                    }, ak.a.d())).toSet());
                } else {
                    throw new bt(x);
                }
            }
        }, bh.a.a())).toMap(cc.a.f());
    }

    @Override
    public String removeAccents(String word) {
        // Characters missing from the map are kept as they are, so the word length never changes.
        String replaced = (String) new ey(cc.a.a(word)).map(new g() {
            public final char apply(final char c) {
                return u.b(ginger$wordPrediction$spelling$Accents$$accentToOriginal().a(u.a(c), new scala.e.b_2() {
                    public final char applyAsChar() {
                        return this.apply$mcC$sp();
                    }

                    public final Object apply() {
                        return u.a(applyAsChar());
                    }

                    public char apply$mcC$sp() {
                        return c;
                    }
                }));
            }

            @Override public final Object apply(Object v1) {
                return u.a(apply(u.b(v1)));
            }
        }, cc.a.e());
        return replaced;
    }
}
