package ginger.wordPrediction.spelling;

import ginger.text.BufferDefaults;
import ginger.text.StringPredicates;
import ginger.text.UppercaseMatcher;
import ginger.wordPrediction.Token;

import scala.Predef$;
import scala.collection.Iterable;
import scala.package$;

public class SwitchCaseVariationsCreator implements IPrefixVariationsCreator {
  public SwitchCaseVariationsCreator() {
    IPrefixVariationsCreator$class.$init$(this);
  }
  private String switchCaseIfNeeded(String user) {
    // Text made entirely of upper-case characters goes to lower case, except "I" and text
    // starting with "I'", which are capitalized; any other text is capitalized unless already
    // title case.
    return !StringPredicates.INSTANCE.allMatch(user, new UppercaseMatcher()) || user != null && user.equals("I") || user.startsWith("I'")?StringPredicates.INSTANCE.capitalizeUnlessTitle(user):user.toLowerCase();
  }

  public Iterable getVariations(Token user, boolean isAlone){
    String switchCaseIfNeeded = switchCaseIfNeeded(user.text());
    String original = user.text();
    // No variation when the case change leaves the text unchanged; a lone name-like token gets
    // full similarity 1.0.
    return (switchCaseIfNeeded == null?original == null:switchCaseIfNeeded.equals(original))? BufferDefaults.INSTANCE.getEmptyBuffer():(Iterable)package$.MODULE$.Seq().apply(Predef$.MODULE$.wrapRefArray((Object[])(new PrefixVariation[]{new PrefixVariation(switchCaseIfNeeded, isAlone && StringPredicates.INSTANCE.isNameLike(user.originalText())?1.0:Similarity$.MODULE$.ChangeCase())
          })));
  }
}
