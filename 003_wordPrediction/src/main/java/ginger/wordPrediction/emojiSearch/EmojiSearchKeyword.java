package ginger.wordPrediction.emojiSearch;

import scala.cm;
import scala.co;
import scala.collection.cp;
import scala.df;
import scala.e.ae;
import scala.e.ag;
import scala.e.u;

/**
 * Immutable keyword with a frequency, used to break ties between equally similar keywords.
 */
public class EmojiSearchKeyword implements cm, df {
    private final String word;
    private final int frequency;

    public EmojiSearchKeyword(String word, int frequency) {
        this.word = word;
        this.frequency = frequency;
        co.c(this);
    }



    public boolean canEqual(Object obj) {
        return obj instanceof EmojiSearchKeyword;
    }

    /**
     * Equal only when word (null matching null) and frequency both match and the other object
     * accepts this one through canEqual.
     */
    public boolean equals(Object x$1) {
        boolean result;
        done:
        {
            if (this != x$1) {
                boolean isInstance;
                mismatch:
                {
                    if (x$1 instanceof EmojiSearchKeyword) {
                        isInstance = true;
                    } else {
                        isInstance = false;
                    }

                    if (isInstance) {
                        EmojiSearchKeyword other = (EmojiSearchKeyword) x$1;
                        String thisWord = this.word();
                        String otherWord = other.word();
                        if (thisWord == null) {
                            if (otherWord != null) {
                                break mismatch;
                            }
                        } else if (!thisWord.equals(otherWord)) {
                            break mismatch;
                        }

                        if (this.frequency() == other.frequency() && other.canEqual(this)) {
                            result = true;
                            break done;
                        }
                    }
                }

                result = false;
                break done;
            }

            result = true;
        }

        return result;
    }

    public int frequency() {
        return this.frequency;
    }

    public int hashCode() {
        // Hash mixes word and frequency from a fixed seed and finalizes for two fields, matching
        // equals.
        return ag.c(ag.a(ag.a(-889275714, ag.a(this.word())), this.frequency()), 2);
    }

    public int productArity() {
        return 2;
    }

    /**
     * Index 0 is the word and index 1 the boxed frequency; other indices throw.
     */
    public Object productElement(int x$1) {
        Object element;
        switch (x$1) {
            case 0:
                element = this.word();
                break;
            case 1:
                element = u.a(this.frequency());
                break;
            default:
                throw new IndexOutOfBoundsException(u.a(x$1).toString());
        }

        return element;
    }

    public cp productIterator() {
        return ae.a.c(this);
    }

    public String productPrefix() {
        return "EmojiSearchKeyword";
    }

    public String toString() {
        return ae.a.a(this);
    }

    public String word() {
        return this.word;
    }


}
