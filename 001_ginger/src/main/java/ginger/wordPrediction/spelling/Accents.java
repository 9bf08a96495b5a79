/*
 * Builds two lookup tables from the lines of the accents file and answers accent queries from
 * them. The constructor splits each line, builds a character pair and expands it to lower- and
 * upper-case accent-to-original entries. It then groups those entries by original character to get
 * each letter's set of accented forms. removeAccents reads the first table, and getAccents and
 * isEmpty read the second.
 */
package ginger.wordPrediction.spelling;

import scala.Predef$;
import scala.collection.immutable.Map;
import scala.collection.immutable.Map$;
import scala.collection.immutable.Set;
import scala.collection.immutable.StringOps;
import scala.collection.Seq;
import scala.collection.Seq$;
import scala.collection.TraversableLike;
import scala.collection.TraversableOnce;
import scala.runtime.BoxesRunTime;

public class Accents implements IAccents {
    private final Map accentToOriginal;
    private final Map originalToAccents;

    private Map originalToAccents() {
        return originalToAccents;
    }

    public Map accentToOriginal() {
        return accentToOriginal;
    }

    @Override
    public Set getAccents(char c) {
        // A letter with no accented forms gets an empty set rather than no value.
        return (Set)this.originalToAccents().get(BoxesRunTime.boxToCharacter(c)).getOrElse(new EmptyAccentsSupplier(this));
    }

    @Override
    public boolean isEmpty() {
        return this.originalToAccents().isEmpty();
    }

    @Override
    public String removeAccents(String s) {
        return (String)(new StringOps(Predef$.MODULE$.augmentString(s))).map(new AccentRemover(this), Predef$.MODULE$.StringCanBuildFrom());
    }

    public Accents(Seq charPairs) {
        // Each line is "original,accented"; lower and upper case pairs are both kept
        this.accentToOriginal = ((TraversableOnce)((TraversableLike)((TraversableLike)charPairs.map(new AccentLineSplitter(this), Seq$.MODULE$.canBuildFrom())).map(new AccentPairBuilder(this), Seq$.MODULE$.canBuildFrom())).flatMap(new AccentPairExpander(this), Seq$.MODULE$.canBuildFrom())).toMap(Predef$.MODULE$.$conforms());
        // This table is built from accentToOriginal, so it must be assigned second. When two lines
        // give the same accented character, toMap keeps the last one, and only that line's letter
        // gets it.
        this.originalToAccents = ((Map)this.accentToOriginal().groupBy(new AccentPairKeySelector(this)).map(new AccentGroupMapper(this), Map$.MODULE$.canBuildFrom())).toMap(Predef$.MODULE$.$conforms());
    }
}
