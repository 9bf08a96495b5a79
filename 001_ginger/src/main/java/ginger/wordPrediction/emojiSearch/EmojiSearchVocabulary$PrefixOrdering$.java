package ginger.wordPrediction.emojiSearch;

import scala.aj;
import scala.c.ah;
import scala.c.bd;
import scala.c.bf;

/**
 * Ordering for binary search by prefix, where a word that starts with the search term counts as
 * equal to it.
 */
public class EmojiSearchVocabulary$PrefixOrdering$ implements ah {

	private final EmojiSearchVocabulary vocabulary;
	
	public EmojiSearchVocabulary$PrefixOrdering$(EmojiSearchVocabulary emojiSearchVocabulary) {
		// A null vocabulary throws a NullPointerException.
		if (emojiSearchVocabulary == null) {
            throw null;
        } else {
            this.vocabulary = emojiSearchVocabulary;
            bf.a(this);
            bd.b(this);
        }
	}

	@Override
	public int compare(Object x, Object y) {
        return this.compare((String) x, (String) y);
    }
	
	public int compare(String midVal, String mySearchTerm) {
		// For example "smile" against "smi" gives 0, but "smi" against "smile" compares as text,
		// so the argument order matters.
		if (midVal.startsWith(mySearchTerm)) {
			return 0;
		}
		
		// Otherwise plain String order, which matches the order of the sorted array.
		return midVal.compareTo(mySearchTerm);
	}

	@Override
	public boolean gt(Object x, Object y) { return bd.c(this, x, y); }

	@Override
	public boolean lt(Object x, Object y) { return bd.b(this,x,y); }

	@Override
	public boolean lteq(Object x, Object y) { return bd.a(this,x,y); }

	@Override
	public ah on(aj f) { return bd.a(this,f); }

	@Override
	public ah reverse() { return bd.a(this); }
}
