/*
 * Singleton factory that reads every line of a data file in LineReader's default encoding and
 * passes the lines to a new RelatedLetters, with MODULE$ set when the class loads.
 */
package ginger.wordPrediction.spelling;

import ginger.support.LineReader;

import scala.collection.Seq;

public final class RelatedLetters$ {
            public static RelatedLetters$ MODULE$;

            static {
                new RelatedLetters$();
            }


            private RelatedLetters$() {
                MODULE$ = this;
            }

            public IRelatedLetters fromFile(String dataFile) {
            Seq lines =  LineReader.instance.readLines(dataFile, LineReader.instance.getDefaultEncoding());
            return new RelatedLetters(lines);
        }

        }
