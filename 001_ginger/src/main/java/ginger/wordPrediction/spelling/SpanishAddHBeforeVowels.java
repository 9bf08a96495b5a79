/*
 * For Spanish language codes only, offers one spelling variation that puts "h" before a word
 * starting with a vowel, scored 0.9. Every other case yields the empty buffer.
 */
package ginger.wordPrediction.spelling;

import ginger.text.BufferDefaults;
import ginger.wordPrediction.Token;

import scala.Predef$;
import scala.collection.Iterable;
import scala.collection.immutable.Set;
import scala.collection.immutable.StringOps$;
import scala.collection.mutable.StringBuilder;
import scala.package$;
import scala.runtime.BoxesRunTime;

public class SpanishAddHBeforeVowels implements IPrefixVariationsCreator {
  private final String language;
  private final Set vowels;

  public SpanishAddHBeforeVowels(String language) {
    this.language = language;
    IPrefixVariationsCreator$class.$init$(this);
    this.vowels = (Set)Predef$.MODULE$.Set().apply(Predef$.MODULE$.wrapCharArray(new char[]{'a', 'e', 'i', 'o', 'u'}));
  }

  public Iterable getVariations(Token user, boolean isAlone){
    // Any code starting with "es" qualifies, so both "es" and regional forms such as "es-MX" take
    // this path.
    if(this.language.startsWith("es")) {
      // Only the five unaccented lower-case vowels match, so "Ola" or "óla" give no variation;
      // index 0 is read, so the text must be non-empty here.
      if(vowels().contains(BoxesRunTime.boxToCharacter(StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(user.text()), 0)))) {
        // For "ola" this returns the single variation "hola" with similarity 0.9.
        return (Iterable)package$.MODULE$.Seq().apply(Predef$.MODULE$.wrapRefArray((Object[])(new PrefixVariation[]{new PrefixVariation((new StringBuilder()).append("h").append(user.text()).toString(), 0.9)
        })));
      } else {
        return BufferDefaults.INSTANCE.getEmptyBuffer();
      }
    } else {
      return BufferDefaults.INSTANCE.getEmptyBuffer();
    }
  }
  
  public Set vowels() {
    return this.vowels;
  }
  
}
