package ginger.wordPrediction.spelling;

import ginger.support.LittleEndianHolder;
import ginger.wordPrediction.Token;

import scala.cc;
import scala.collection.ba;
import scala.collection.c.fh;
import scala.collection.c.fi;
import scala.dt;
import scala.e.u;

public class RemoveEndingDoubleLetterVariationCreator implements IPrefixVariationsCreator {
            private final IVocabulary vocabulary;

            public RemoveEndingDoubleLetterVariationCreator(IVocabulary vocabulary) {
                this.vocabulary = vocabulary;
                IPrefixVariationsCreator$class.$init$(this);
            }

            @Override
            public ba getVariations(Token token, boolean isFirstInSentence) {
        ba variations;
                // Tokens shorter than 3 characters are skipped, so "ss" never becomes "s".
                if (token.text().length() < 3) {
                        variations = LittleEndianHolder.instance.getBuffer();
                        } else {
                // Only applies when the last two letters are the same
                if (u.b(new fh(cc.a.a(token.text())).last()) != fi.a.a(cc.a.a(token.text()), token.text().length() - 2)) {
                    variations = LittleEndianHolder.instance.getBuffer();
                } else {
                    // Drops only one of the two repeated letters, so "ball" becomes "bal". The
                    // result is offered only if it is a vocabulary word.
                    String potentialWord = (String)new fh(cc.a.a(token.text())).dropRight(1);
                    if (vocabulary.isInVocabulary(potentialWord)) {
                        variations = (ba) dt.a.a().a(cc.a.a((Object[]) new PrefixVariation[]{new PrefixVariation(potentialWord, Similarity$.MODULE$.RemoveDoubleLetter())}));
                    } else {
                        variations = LittleEndianHolder.instance.getBuffer();
                    }
                }
                }
                return variations;
            }
        }
