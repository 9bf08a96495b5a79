/*
 * Maps a word to a two-character index key. It lowercases the word, drops apostrophes, joins the
 * first and last remaining characters, and strips accents from that pair through the injected
 * IAccents. Every word is accepted for indexing.
 */
package ginger.wordPrediction.swipe;

import ginger.wordPrediction.spelling.IAccents;
import ginger.wordPrediction.storage.byteBuffers.IWordIndexer;

import scala.Predef$;
import scala.collection.immutable.StringOps;
import scala.collection.immutable.StringOps$;
import scala.collection.mutable.StringBuilder;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

/**
 * Index is done by taking first and last characters without accents.
 */
public class FirstLastLetterWordIndexer implements IWordIndexer {

    private IAccents accents;

    public FirstLastLetterWordIndexer(IAccents accents) {
        this.accents = accents;
    }

    public String getKey(String word) {
        String lowercaseWord = word.toLowerCase();
        // apostrophes are dropped before taking the first and last characters
        String cleanedWord = (String) new StringOps(Predef$.MODULE$.augmentString(lowercaseWord)).filterNot(new AbstractFunction1() {
            @Override
            public Object apply(Object v1) {
                return BoxesRunTime.boxToBoolean(apply(BoxesRunTime.unboxToChar(v1)));
            }

            public final boolean apply(char letter) {
                return letter == '\'';
            }
        });
        // For "Don't" the lowercase is "don't", filtering gives "dont", and the key is "dt"; a
        // one-letter word such as "a" gives "aa". A word that is empty after filtering, such as a
        // lone apostrophe, makes the index 0 lookup throw.
        String key = new StringBuilder().append(BoxesRunTime.boxToCharacter(StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(cleanedWord), 0)).toString())
                .append(new StringOps(Predef$.MODULE$.augmentString(cleanedWord)).last()).toString();
        return accents.removeAccents(key);
    }

    public boolean shouldBeIndexed(String word) {
        return true;
    }



}
