package ginger.wordPrediction.spelling;

import ginger.support.CollectionBridge;

import java.util.HashMap;

import scala.b_2;
import scala.bt;
import scala.bw;
import scala.cc;
import scala.collection.SeqLike;
import scala.collection.bb;
import scala.collection.c.bg;
import scala.collection.c.bh;
import scala.collection.c.bs;
import scala.collection.c.ci;
import scala.collection.c.cj;
import scala.collection.c.fh;
import scala.collection.c.fi;
import scala.collection.ek;
import scala.collection.el;
import scala.collection.gs;
import scala.collection.hc;
import scala.collection.if_;
import scala.dk;
import scala.e.a_2;
import scala.e.g;
import scala.e.u;

/**
 * Maps each letter to related letters parsed from lines of the form
 * "from,to,score,isKeyboardNeighbor". Every line yields a pair in both directions.
 */
public class RelatedLetters implements IRelatedLetters {
    private final ek lines;
    private final ci emptyResult;
    private final bg letterToRelated;
    private final HashMap onlyKeyboardNeighborLetterToRelated;
    private final HashMap charToKeyboardNeighborsPlusChar;
    private final HashMap charToKeyboardNeighborsPlusCharNoDiagonals;

    public RelatedLetters(ek lines) {
        this.lines = lines;
        IRelatedLetters$class.$init$(this);
        // One shared empty set, returned when a letter has no entry, so lookups never return null.
        this.emptyResult = (ci) cc.a.c().a(bs.a);
        // Built before the neighbor maps below, because those maps read letterToRelated() and
        // would fail if it were still null.
        this.letterToRelated = getLetterToRelated(false);
        this.onlyKeyboardNeighborLetterToRelated = CollectionBridge.instance.toHashMap(getLetterToRelated(true));
        // Each letter maps to its keyboard neighbors plus the letter itself
        this.charToKeyboardNeighborsPlusChar = CollectionBridge.instance.toHashMap(((if_) letterToRelated().e().map(new g() {
            @Override
            public Object apply(Object value) {
                char key = u.b(value);
                return new dk(u.a(key),(
                        (gs)getKeyboardNeighbors(key).map(new g() {
                            @Override
                            public Object apply(Object letter) {
                                return u.a(((RelatedLetter) letter).to());
                            }
                        },cj.a.f()))
                                    .d(u.a(key)));
            }
        },bb.a.c())).toMap(cc.a.f()));
        // Same as above, but only neighbors with a proximity score of at least 0.9
        this.charToKeyboardNeighborsPlusCharNoDiagonals = CollectionBridge.instance.toHashMap(((if_) letterToRelated().e().map(new g() {
            @Override
            public Object apply(Object value) {
                char key = u.b(value);
                return new dk(u.a(key),(
                        (gs)((gs)getKeyboardNeighbors(key)
                                    .filter(new g() {
                                        @Override
                                        public Object apply(Object letter) {
                                            return u.a(((RelatedLetter) letter).proximityScore() >= 0.9);
                                        }
                                    }))
                                    .map(new g() {
                                        @Override
                                        public Object apply(Object letter) {
                                            return u.a(((RelatedLetter) letter).to());
                                        }
                                    },cj.a.f()))
                                    .d(u.a(key)));
            }
        },bb.a.c())).toMap(cc.a.f()));
    }

            private HashMap charToKeyboardNeighborsPlusChar() {
                return charToKeyboardNeighborsPlusChar;
            }

            private HashMap charToKeyboardNeighborsPlusCharNoDiagonals() {
                return charToKeyboardNeighborsPlusCharNoDiagonals;
            }

            // Parses "from,to,score,isKeyboardNeighbor" lines and groups the resulting letter pairs by their source letter
            private bg getLetterToRelated(boolean onlyKeyboardNeighbors) {
        ek relatedLetters = (ek)((hc)lines.map(
                new g() {
                    @Override
                    public Object apply(Object line) {
                        return ((String) line).split(",");
                    }
                },
                el.a.c())).flatMap(new g() {
            @Override
            public Object apply(Object value) {
                String[] fields = (String[]) value;
                bw matched = b_2.a.a(fields);
                // Throws on any line that does not split into exactly four comma-separated fields.
                // One bad line stops construction of the whole object.
                if (matched.a() || matched.c() == null || ((SeqLike)matched.c()).a(4) < 0) {
                    throw new bt(fields);
                } else {
                    String left = (String) ((SeqLike)matched.c()).f(0);
                    String right = (String) ((SeqLike)matched.c()).f(1);
                    String proximity = (String) ((SeqLike)matched.c()).f(2);
                    String keyboardNeighbor = (String) ((SeqLike)matched.c()).f(3);
                    return getNeighborPairs(left, right, proximity, keyboardNeighbor);
                }
            }
        },el.a.c());

        // When onlyKeyboardNeighbors is true, pairs not marked as keyboard neighbors are dropped
        // before grouping, so letters with only such pairs get no key at all.
        return ((bg)(onlyKeyboardNeighbors ? ((ek)relatedLetters.filter(new g() {
            @Override
            public Object apply(Object letter) {
                return u.a(((RelatedLetter) letter).isKeyboardNeighbor());
            }
        }))
                : relatedLetters).groupBy(new g() {
            @Override
            public Object apply(Object letter) {
                return u.a(((RelatedLetter) letter).from());
            }
        }).map(new g() {
            @Override
            public Object apply(Object value) {
                dk entry = (dk) value;
                if (entry == null) {
                    throw new bt(entry);
                 } else {
                    char  key = entry.d();
                    ek group = (ek) entry.b();
                    // The set removes duplicates, for example when a pair is listed in both
                    // directions in the file.
                    return  new dk(u.a(key), group.toSet());
                }
            }
        },bh.a.a())).toMap(cc.a.f());
    }
            private bg letterToRelated() {
                return letterToRelated;
            }

            private HashMap onlyKeyboardNeighborLetterToRelated() {
                return onlyKeyboardNeighborLetterToRelated;
            }

            public ci emptyResult() {
                return emptyResult;
            }

            @Override
            public ci getCharPlusKeyboardNeighbors(char ch, boolean withDiagonals) {
                // The map with diagonals is chosen when withDiagonals is true. A character with no
                // entry gets an empty set, not a set holding the character itself.
                ci value = (ci) (withDiagonals ? charToKeyboardNeighborsPlusChar() : charToKeyboardNeighborsPlusCharNoDiagonals()).get(u.a(ch));
                if (value == null) {
                    value = (ci) cc.a.c().a(bs.a);
                }
                return value;
            }

            @Override
            public boolean getCharPlusKeyboardNeighbors$default$2() {
                return true;
            }

            @Override
            public ci getKeyboardRelated(char ch) {
                ci value = (ci) onlyKeyboardNeighborLetterToRelated().get(u.a(ch));
                if (value == null) {
                    value = emptyResult();
                }
                return value;
            }

            @Override
            public ci getRelated(char ch) {
                return (ci) letterToRelated().d(u.a(ch)).a(new a_2() {
                    @Override
                    public Object apply() {
                        return emptyResult();
                    }
                });
            }

            /**
             * This filter runs over getRelated, which includes non-keyboard pairs, so it does not
             * depend on the keyboard-only map.
             */
            public ci getKeyboardNeighbors(char ch) {
                return (ci) getRelated(ch)
                        .filter(new g() {
                            @Override
                            public Object apply(Object letter) {
                                return u.a(((RelatedLetter) letter).isKeyboardNeighbor());
                            }
                        });
            }

            // Builds the relation in both directions: from -> to and to -> from
            public ci getNeighborPairs(String from, String to, String score, String keyboardNeighbor) {
                // Only the first character of from and to is used, so "ab" is treated as 'a'. An
                // empty field throws. The score and the flag must parse as a double and a boolean,
                // or parsing throws.
                double conditionalProbability = new fh(cc.a.a(score)).p();
                char left = fi.a.a(cc.a.a(from), 0);
                char right = fi.a.a(cc.a.a(to), 0);
                boolean keyboardNeighbor1 = new fh(cc.a.a(keyboardNeighbor)).m();
                // Both directions share the same score and flag. A line "a,s,0.8,true" yields a->s
                // and s->a, each at 0.8.
                return (ci) cc.a.c().a(cc.a.a((Object[]) new RelatedLetter[]{new RelatedLetter(left,right,conditionalProbability,keyboardNeighbor1),
                        new RelatedLetter(right,left,conditionalProbability,keyboardNeighbor1)}));
            }
        }
