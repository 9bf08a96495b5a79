package ginger.wordPrediction.spelling;

import ginger.b.b_2;

import java.util.HashMap;

import scala.cc;
import scala.collection.ek;
import scala.collection.el;
import scala.collection.hd;
import scala.collection.ig;

public  class CommonlyConfused implements ICommonlyConfused {

    private final HashMap<String,String> _wordToItsCommonlyConfused;


    /**
     * Each line is split on commas and must have exactly two parts, or construction throws. Keys
     * are lower-cased, values are kept as written, and a repeated word keeps only one of its
     * entries.
     */
    public CommonlyConfused(ek linesFromFile) {
		// each line is "word,commonlyConfused"; words are stored lower-cased
		_wordToItsCommonlyConfused = b_2.a.a(((ig) ((hd) linesFromFile
                .map(new CommonlyConfused$$anonfun$1(this), el.a.c()))
				.map(new CommonlyConfused$$anonfun$2(this), el.a.c()))
				.toMap(cc.a.f()));
	}

    private HashMap<String, String> _wordToItsCommonlyConfused() {
        return _wordToItsCommonlyConfused;
    }

    @Override
    public  String getCommonlyConfused(String originalText) {
        // Callers must pass lower-case text, because keys are stored lower-cased. An unknown word
        // gives null.
        return _wordToItsCommonlyConfused().get(originalText);
    }


}
