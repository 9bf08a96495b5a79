package ginger.wordPrediction.spelling;

import ginger.text.BufferDefaults;
import ginger.wordPrediction.Token;

import scala.cc;
import scala.collection.ba;
import scala.collection.c.bz;
import scala.collection.c.ez;
import scala.collection.d.fb;
import scala.dw;
import scala.e.u;

public class SpanishAddHBeforeVowels implements IPrefixVariationsCreator {
  private final String language;
  private final bz vowels;

  public SpanishAddHBeforeVowels(String language) {
    this.language = language;
    IPrefixVariationsCreator$class.$init$(this);
    this.vowels = (bz)cc.a.c().a(cc.a.a(new char[]{'a', 'e', 'i', 'o', 'u'}));
  }

  public ba getVariations(Token user, boolean isAlone){
    // Only language codes beginning with "es" get a variation; every other language gets an empty
    // buffer.
    if(this.language.startsWith("es")) {
      // Reads the first character, so an empty token text fails here; only lowercase vowels match,
      // so "Ola" gets no variation.
      if(vowels().e(u.a(ez.a.a(cc.a.a(user.text()), 0)))) {
        // Prepends "h" with fixed similarity 0.9, e.g. "ola" gives "hola".
        return (ba)dw.a.a().a(cc.a.a((Object[])(new PrefixVariation[]{new PrefixVariation((new fb()).d("h").d(user.text()).toString(), 0.9)
        })));
      } else {
        return BufferDefaults.INSTANCE.getEmptyBuffer();
      }
    } else {
      return BufferDefaults.INSTANCE.getEmptyBuffer();
    }
  }
  
  public bz vowels() {
    return this.vowels;
  }
  
}
