/*
 * Parses comma-separated lines into an immutable set of AddedCharacter values once, at
 * construction, and serves that set through all(); the lines are not read again later.
 */
package ginger.wordPrediction.spelling;

import scala.collection.immutable.Set;
import scala.collection.Seq;
import scala.collection.Seq$;
import scala.collection.TraversableLike;
import scala.collection.TraversableOnce;
import scala.runtime.AbstractFunction1;

@SuppressWarnings("StandardVariableNames")
public class AddedCharacters implements IAddedCharacters {

    private final Set all;

    public AddedCharacters(Seq lines) {
        // Each line is split on commas, each column array becomes an AddedCharacter, and the
        // results are collapsed into a Set, so equal entries appear once.
        all = ((TraversableOnce) ((TraversableLike) lines.map(new AbstractFunction1() {
            @Override
            public final Object apply(Object o) {
                return apply((String) o);
            }

            public String[] apply(String line) {
                return line.split(",");
            }
        }, Seq$.MODULE$.canBuildFrom())).map(new AbstractFunction1() {
            @Override
            public final Object apply(Object o) {
                return apply((String[]) o);
            }

            public AddedCharacter apply(String[] cols) {
                scala.Option colsSplit = scala.Array$.MODULE$.unapplySeq(cols);

                // A line is accepted only if it has exactly two columns. Anything else throws
                // scala.MatchError and fails the whole constructor, including "a,", whose trailing
                // empty column String.split drops.
                if (!colsSplit.isEmpty() && colsSplit.get() != null &&
                        ((scala.collection.SeqLike) colsSplit.get()).lengthCompare(2) == 0) {
                    String word = (String) ((scala.collection.SeqLike) colsSplit.get()).apply(0);
                    String addedCharacters = (String) ((scala.collection.SeqLike) colsSplit.get()).apply(1);
                    // Only the first character of the first column is kept, and the second column
                    // is parsed as a double, so "e,0.25" gives ('e', 0.25); an empty first column
                    // or a non-numeric second column throws.
                    return new AddedCharacter(
                            scala.collection.immutable.StringOps$.MODULE$.apply$extension(scala.Predef$.MODULE$.augmentString(word), 0),
                            new scala.collection.immutable.StringOps(scala.Predef$.MODULE$.augmentString(addedCharacters)).toDouble());
                }
                else {
                    throw new scala.MatchError(cols);
                }
            }
        }, Seq$.MODULE$.canBuildFrom())).toSet();
    }

    @Override
    public Set all() {
        return all;
    }
}
