/*
 * Holds a word-to-partner table built once from the list's lines: each line is split on commas and
 * turned into a lower-cased (word, partner) pair, the pairs are collected with toMap, and the
 * result is handed to b_2.a.a, whose output is kept as the table.
 */
package ginger.wordPrediction.spelling;

import ginger.b.b_2;

import java.util.HashMap;

import scala.Predef$;
import scala.collection.Seq;
import scala.collection.Seq$;
import scala.collection.TraversableLike;
import scala.collection.TraversableOnce;

public  class CommonlyConfused implements ICommonlyConfused {

    private final HashMap<String,String> _wordToItsCommonlyConfused;


    public CommonlyConfused(Seq linesFromFile) {
		// each line is "word,commonlyConfused"; words are stored lower-cased
		_wordToItsCommonlyConfused = b_2.a.a(((TraversableOnce) ((TraversableLike) linesFromFile
                .map(new CommonlyConfused$$anonfun$1(this), Seq$.MODULE$.canBuildFrom()))
				.map(new CommonlyConfused$$anonfun$2(this), Seq$.MODULE$.canBuildFrom()))
				.toMap(Predef$.MODULE$.$conforms()));
	}

    private HashMap<String, String> _wordToItsCommonlyConfused() {
        return _wordToItsCommonlyConfused;
    }

    @Override
    public  String getCommonlyConfused(String originalText) {
        // Exact-key HashMap lookup, so the caller must pass lower-case text; a word not in the
        // list gives null, and a word listed on several lines keeps the last partner, as toMap
        // does.
        return _wordToItsCommonlyConfused().get(originalText);
    }


}
