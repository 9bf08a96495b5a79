package ginger.wordPrediction.swipe;

import ginger.wordPrediction.spelling.IAccents;
import ginger.wordPrediction.storage.byteBuffers.IWordIndexer;

import scala.cc;
import scala.collection.c.ey;
import scala.collection.c.ez;
import scala.collection.d.fb;
import scala.e.g;
import scala.e.u;

/**
 * Index is done by taking first and last characters without accents.
 */
public class FirstLastLetterWordIndexer implements IWordIndexer {

    private IAccents accents;

    /**
     * Key is the last letter appended to the first letter, after lowercasing and removing
     * apostrophes, then stripped of accents; for example "O'Neil" gives "ol".
     */
    public String getKey(String word) {
        String lowercaseWord = word.toLowerCase();
        // apostrophes are dropped before taking the first and last characters
        String cleanedWord = (String) new ey(cc.a.a(lowercaseWord)).filterNot(new g() {
            @Override
            public Object apply(Object v1) {
                return u.a(apply(u.b(v1)));
            }

            public final boolean apply(char letter) {
                return letter == '\'';
            }
        });
        // Fails on a word that is empty or made only of apostrophes, since it has no first
        // character.
        String key = new fb().d(u.a(ez.a.a(cc.a.a(cleanedWord), 0)).toString())
                .d(new ey(cc.a.a(cleanedWord)).last()).toString();
        return accents.removeAccents(key);
    }

    public boolean shouldBeIndexed(String word) {
        // Every word gets a key.
        return true;
    }



}
