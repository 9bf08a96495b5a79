package ginger.wordPrediction.spelling;

import ginger.b.ai;
import ginger.wordPrediction.Token;

import scala.cc;
import scala.collection.ba;
import scala.collection.c.ey;
import scala.collection.c.ez;
import scala.dw;

public class RemoveEndingDoubleLetterVariationCreator implements IPrefixVariationsCreator {
    private final IVocabulary vocabulary;

    public RemoveEndingDoubleLetterVariationCreator(IVocabulary vocabulary) {
        this.vocabulary = vocabulary;
        IPrefixVariationsCreator$class.$init$(this);
    }

    /**
     * Only prefixes of three or more characters that end in a repeated letter are considered. For
     * example, "bigg" gives "big" if "big" is in the vocabulary. Otherwise the result is empty.
     */
    public ba getVariations(Token prefix, boolean isFirstInSentence) {
        ba result = prefix.text().length() < 3?ai.a.a():(prefix.text().charAt(prefix.text().length() - 1) != ez.a.a(cc.a.a(prefix.text()), prefix.text().length() - 2)?ai.a.a():(this.vocabulary.isInVocabulary((String)(new ey(cc.a.a(prefix.text()))).dropRight(1))?(ba)dw.a.a().a(cc.a.a((Object[])(new PrefixVariation[]{new PrefixVariation((String)(new ey(cc.a.a(prefix.text()))).dropRight(1), Similarity$.MODULE$.RemoveDoubleLetter())}))):ai.a.a()));
        return result;
    }
}
