/*
 * Produces spelling variations of a token by swapping each pair of adjacent letters that differ. A
 * swap at the start of the word is scored SwitchFirstLetter and any later one SwitchLetter. A lazy
 * view over the indices is filtered, mapped through switchLetters and collected into a set.
 */
package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;

import scala.Predef$;
import scala.collection.immutable.Set;
import scala.collection.immutable.StringOps$;
import scala.collection.mutable.StringBuilder;
import scala.collection.SeqView$;
import scala.collection.TraversableOnce;
import scala.runtime.RichInt$;
import scala.runtime.AbstractFunction1;
import scala.runtime.AbstractFunction1$mcZI$sp;
import scala.runtime.BoxesRunTime;

public class SwitchLettersVariationsCreator implements IPrefixVariationsCreator {
  public SwitchLettersVariationsCreator() {
    IPrefixVariationsCreator$class.$init$(this);
  }
  public Set getVariations(final Token user, final boolean isAlone){
    final String text = user.text();
    // only positions whose letter differs from the next one are swapped
    return ((TraversableOnce) RichInt$.MODULE$.until$extension0(Predef$.MODULE$.intWrapper(0),text.length() - 1).view().filter(new AbstractFunction1$mcZI$sp() {
        public final Object apply(Object o) {
          return BoxesRunTime.boxToBoolean(this.apply(BoxesRunTime.unboxToInt(o)));
        }
        public final boolean apply(int i) {
          return this.apply$mcZI$sp(i);
        }
        public boolean apply$mcZI$sp(int i) {
          // Equal neighbours are skipped because swapping them would give back the same text; for
          // "abb" only index 0 survives, giving "bab".
          return StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(text),i) != StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(text),i + 1);
        }
      }).map(new AbstractFunction1() {
        public final PrefixVariation apply(int i) {return new PrefixVariation(switchLetters(i, text), i == 0?Similarity$.MODULE$.SwitchFirstLetter():Similarity$.MODULE$.SwitchLetter());}
        public final Object apply(Object o) {return this.apply(BoxesRunTime.unboxToInt(o));}
      }, SeqView$.MODULE$.canBuildFrom()))
      .toSet();
  }
  
  public final String switchLetters(int position, String text) {
    // The builder starts with the text's characters; position must be below length minus one, or
    // charAt throws.
    StringBuilder buffer = new StringBuilder(0, text);
    char swapped = buffer.charAt(position);
    buffer.setCharAt(position, buffer.charAt(position + 1));
    buffer.setCharAt(position + 1, swapped);
    return buffer.result();
  }
}
