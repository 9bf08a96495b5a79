/*
 * Produces at most one variation: for a token of three or more chars whose last two chars match,
 * it drops the final char and returns that shorter word tagged RemoveDoubleLetter, but only when
 * the vocabulary contains it. In every other case it returns the buffer from LittleEndianHolder,
 * and isFirstInSentence plays no part.
 */
package ginger.wordPrediction.spelling;

import ginger.support.LittleEndianHolder;
import ginger.wordPrediction.Token;

import scala.Predef$;
import scala.collection.Iterable;
import scala.collection.c.fh;
import scala.collection.c.fi;
import scala.Tuple5;
import scala.runtime.BoxesRunTime;

public class RemoveEndingDoubleLetterVariationCreator implements IPrefixVariationsCreator {
            private final IVocabulary vocabulary;

            public RemoveEndingDoubleLetterVariationCreator(IVocabulary vocabulary) {
                this.vocabulary = vocabulary;
                IPrefixVariationsCreator$class.$init$(this);
            }

            @Override
            public Iterable getVariations(Token token, boolean isFirstInSentence) {
        Iterable variations;
                // Tokens under three chars are skipped, so a two-char token such as "ss" is never
                // cut down to a single letter.
                if (token.text().length() < 3) {
                        variations = LittleEndianHolder.instance.getBuffer();
                        } else {
                // Only applies when the last two letters are the same
                if (BoxesRunTime.unboxToChar(new fh(Predef$.MODULE$.augmentString(token.text())).last()) != fi.a.a(Predef$.MODULE$.augmentString(token.text()), token.text().length() - 2)) {
                    variations = LittleEndianHolder.instance.getBuffer();
                } else {
                    // For "carr" the candidate is "car"; it is returned only if isInVocabulary
                    // accepts it.
                    String potentialWord = (String)new fh(Predef$.MODULE$.augmentString(token.text())).dropRight(1);
                    if (vocabulary.isInVocabulary(potentialWord)) {
                        variations = (Iterable) Tuple5.a.a().a(Predef$.MODULE$.wrapRefArray((Object[]) new PrefixVariation[]{new PrefixVariation(potentialWord, Similarity$.MODULE$.RemoveDoubleLetter())}));
                    } else {
                        variations = LittleEndianHolder.instance.getBuffer();
                    }
                }
                }
                return variations;
            }
        }
