/*
 * Immutable pair of a word and an integer index with value equality and a hash derived from both
 * fields. Its Product methods give the two fields by position, and toString is built by the Scala
 * runtime from those elements and the prefix WordWithIndex.
 */
package ginger.wordPrediction;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.BoxesRunTime;

public class WordWithIndex implements Product, Serializable {
  private final String word;
  private final int index;

  public WordWithIndex(String word, int index) {
    this.word = word;
    this.index = index;
    Product$class.$init$(this);
  }

  @Override
  public boolean canEqual(Object that) {
    return that instanceof WordWithIndex;
  }

  @Override
  public boolean equals(Object that) {
    // The same reference is equal at once. Otherwise the words must match, with two null words
    // counting as equal, the indexes must match, and the other object's canEqual must accept this
    // one.
    if (this != that) {
      if (that instanceof WordWithIndex) {
        WordWithIndex other = (WordWithIndex) that;

        String thisWord = this.word();
        String otherWord = other.word();
        if (thisWord == null ? otherWord == null : thisWord.equals(otherWord)) {
          if (this.index() == other.index() && other.canEqual(this)) {
            return true;
          }
        }
      }

      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Mixes the word's hash and then the index into a fixed seed and finalizes with the arity 2,
    // so two pairs that are equal also hash equally.
    return Statics.finalizeHash(Statics.mix(Statics.mix(-889275714, Statics.anyHash(this.word())), this.index()), 2);
  }

  @Override
  public String productPrefix() {
    return "WordWithIndex";
  }

  @Override
  public int productArity() {
    return 2;
  }

  @Override
  public Object productElement(int n) {
    Object element;
    // Position 0 gives the word and position 1 the boxed index; any other n, such as 2 or -1,
    // throws IndexOutOfBoundsException with n as its message.
    switch(n) {
    case 0:
      element = this.word();
      break;
    case 1:
      element = BoxesRunTime.boxToInteger(this.index());
      break;
    default:
      throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(n).toString());
    }

    return element;
  }

  @Override
  public Iterator productIterator() {
    return ScalaRunTime$.MODULE$.typedProductIterator(this);
  }

  @Override
  public String toString() {
    return ScalaRunTime$.MODULE$._toString(this);
  }

  public String word() {
    return this.word;
  }

  public int index() {
    return this.index;
  }
}
