package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;

import scala.cc;
import scala.collection.c.bz;
import scala.collection.c.ez;
import scala.collection.d.fb;
import scala.collection.ew;
import scala.collection.ig;
import scala.e.ad;
import scala.e.g;
import scala.e.j;
import scala.e.u;

public class SwitchLettersVariationsCreator implements IPrefixVariationsCreator {
  public SwitchLettersVariationsCreator() {
    IPrefixVariationsCreator$class.$init$(this);
  }
  public bz getVariations(final Token user, final boolean isAlone){
    final String text = user.text();
    // only positions whose letter differs from the next one are swapped
    return ((ig) ad.a.c(cc.a.a(0),text.length() - 1).j_().e(new j() {
        public final Object apply(Object o) {
          return u.a(this.apply(u.e(o)));
        }
        public final boolean apply(int i) {
          return this.apply$mcZI$sp(i);
        }
        public boolean apply$mcZI$sp(int i) {
          // Swapping equal neighbours would reproduce the original, so those positions are
          // skipped.
          return ez.a.a(cc.a.a(text),i) != ez.a.a(cc.a.a(text),i + 1);
        }
      }).map(new g() {
        // A swap at position 0 changes the first letter and is scored with its own similarity.
        public final PrefixVariation apply(int i) {return new PrefixVariation(switchLetters(i, text), i == 0?Similarity$.MODULE$.SwitchFirstLetter():Similarity$.MODULE$.SwitchLetter());}
        public final Object apply(Object o) {return this.apply(u.e(o));}
      }, ew.a.a()))
      .toSet();
  }
  
  /**
   * Requires 0 <= position < text.length()-1; e.g. position 1 on "form" gives "from".
   */
  public final String switchLetters(int position, String text) {
    fb buffer = new fb(0, text);
    char swapped = buffer.h(position);
    buffer.b(position, buffer.h(position + 1));
    buffer.b(position + 1, swapped);
    return buffer.v();
  }
}
