/*
 * Orders strings so that an entry beginning with the search term counts as equal to it, while any
 * other pair keeps plain lexicographic order. The generic compare casts both arguments to String,
 * and gt, lt, lteq, on and reverse delegate to Scala's shared Ordering code, which calls compare.
 */
package ginger.wordPrediction.emojiSearch;

import scala.Function1;
import scala.math.Ordering;
import scala.math.Ordering$class;
import scala.math.PartialOrdering$class;

public class EmojiSearchVocabulary$PrefixOrdering$ implements Ordering {

	private final EmojiSearchVocabulary vocabulary;
	
	public EmojiSearchVocabulary$PrefixOrdering$(EmojiSearchVocabulary emojiSearchVocabulary) {
		if (emojiSearchVocabulary == null) {
            throw null;
        } else {
            this.vocabulary = emojiSearchVocabulary;
            PartialOrdering$class.$init$(this);
            Ordering$class.$init$(this);
        }
	}

	@Override
	public int compare(Object x, Object y) {
        return this.compare((String) x, (String) y);
    }
	
	/**
	 * The prefix test runs one way only: compare("smile", "smi") gives 0, but compare("smi",
	 * "smile") falls through to compareTo and is negative. An empty search term matches every
	 * string.
	 */
	public int compare(String midVal, String mySearchTerm) {
		if (midVal.startsWith(mySearchTerm)) {
			return 0;
		}
		
		return midVal.compareTo(mySearchTerm);
	}

	@Override
	public boolean gt(Object x, Object y) { return Ordering$class.gt(this, x, y); }

	@Override
	public boolean lt(Object x, Object y) { return Ordering$class.lt(this,x,y); }

	@Override
	public boolean lteq(Object x, Object y) { return Ordering$class.lteq(this,x,y); }

	@Override
	public Ordering on(Function1 f) { return Ordering$class.on(this,f); }

	@Override
	public Ordering reverse() { return Ordering$class.reverse(this); }
}
