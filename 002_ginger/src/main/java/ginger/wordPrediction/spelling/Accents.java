/*
 * Builds two lookup tables from lines of the form "x,y". Each line is split, turned into a char
 * pair and expanded with its upper case form into accentToOriginal, keyed by the second char.
 * originalToAccents then groups those entries by value, mapping each first char to the set of
 * chars keyed to it.
 */
package ginger.wordPrediction.spelling;

import scala.Predef$;
import scala.collection.immutable.Map;
import scala.collection.immutable.Map$;
import scala.collection.c.ci;
import scala.collection.c.fh;
import scala.collection.Seq;
import scala.collection.Seq$;
import scala.collection.Traversable$class;
import scala.collection.TraversableLike$class;
import scala.runtime.BoxesRunTime;

public class Accents implements IAccents {
    private final Map accentToOriginal;

    private final Map originalToAccents;

    public Accents(Seq data) {
        // A line that does not split into exactly two fields stops construction with MatchError;
        // if two lines give the same key, toMap keeps the later one.
        this.accentToOriginal = ((TraversableLike$class)((Traversable$class)((Traversable$class)data.map(new LineSplitter(this), Seq$.MODULE$.canBuildFrom())).map(new PairBuilder(this), Seq$.MODULE$.canBuildFrom())).flatMap(new AccentPairExpander(this), Seq$.MODULE$.canBuildFrom())).toMap(Predef$.MODULE$.$conforms());
        this.originalToAccents = ((Map)this.accentToOriginal().groupBy(new CharKeyExtractor(this)).map(new AccentGroupMapper(this), Map$.MODULE$.canBuildFrom())).toMap(Predef$.MODULE$.$conforms());
    }

    private Map originalToAccents() {
        return this.originalToAccents;
    }

    @Override
    public ci getAccents(char c) {
        // A char with no entry gets an empty set rather than an error.
        return (ci)this.originalToAccents().get(BoxesRunTime.boxToCharacter(c)).getOrElse(new EmptyAccentsSupplier(this));
    }

    public Map accentToOriginal() {
        return this.accentToOriginal;
    }

    @Override
    public boolean isEmpty() {
        return this.originalToAccents().isEmpty();
    }

    @Override
    public String removeAccents(String word) {
        return (String)(new fh(Predef$.MODULE$.augmentString(word))).map(new AccentRemover(this), Predef$.MODULE$.StringCanBuildFrom());
    }
}
