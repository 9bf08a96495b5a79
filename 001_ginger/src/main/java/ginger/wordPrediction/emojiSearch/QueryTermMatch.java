/*
 * Immutable value record that pairs a query Token with a matched keyword string and a similarity
 * score, with equality and hashing over all three fields. The Product members expose the fields by
 * position in the order term, keyword, similarity. toString builds its text from productPrefix and
 * those elements, giving a form like QueryTermMatch(term,keyword,0.8).
 */
package ginger.wordPrediction.emojiSearch;

import ginger.wordPrediction.Token;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.BoxesRunTime;

public class QueryTermMatch implements Product, Serializable {
   private final Token term;
   private final String keyword;
   private final double similarity;

   public QueryTermMatch(Token term, String keyword, double similarity) {
      this.term = term;
      this.keyword = keyword;
      this.similarity = similarity;
      Product$class.$init$(this);
   }

   @Override
   public boolean canEqual(Object o) {
      return o instanceof QueryTermMatch;
   }

   @Override
   public boolean equals(Object o) {
      // Equal only when term and keyword are equal (a null matches only null), the similarities
      // are equal under ==, and the other side's canEqual accepts this object; the same instance
      // returns true at once. Because == is used on the doubles, two distinct matches with NaN
      // similarity are never equal.
      if (this != o) {
         notEqual: {
            if (o instanceof QueryTermMatch) {
               QueryTermMatch other = (QueryTermMatch)o;
               Token thisTerm = this.term();
               Token otherTerm = other.term();
               if (thisTerm == null) {
                  if (otherTerm != null) {
                     break notEqual;
                  }
               } else if (!thisTerm.equals(otherTerm)) {
                  break notEqual;
               }

               String thisKeyword = this.keyword();
               String otherKeyword = other.keyword();
               if (thisKeyword == null) {
                  if (otherKeyword != null) {
                     break notEqual;
                  }
               } else if (!thisKeyword.equals(otherKeyword)) {
                  break notEqual;
               }

               if (this.similarity() == other.similarity() && other.canEqual(this)) {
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
      // Mixes the hashes of term, keyword and similarity in the same order as productElement, then
      // finalizes with the field count 3.
      return Statics.finalizeHash(Statics.mix(Statics.mix(Statics.mix(-889275714, Statics.anyHash(this.term())), Statics.anyHash(this.keyword())), Statics.doubleHash(this.similarity())), 3);
   }

   public String keyword() {
      return this.keyword;
   }

   @Override
   public int productArity() {
      return 3;
   }

   @Override
   public Object productElement(int index) {
      Object element;
      switch(index) {
      default:
         // Any index outside 0 to 2 throws, with the index as the message.
         throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
      case 2:
         element = BoxesRunTime.boxToDouble(this.similarity());
         break;
      case 1:
         element = this.keyword();
         break;
      case 0:
         element = this.term();
      }

      return element;
   }

   @Override
   public Iterator productIterator() {
      return ScalaRunTime$.MODULE$.typedProductIterator(this);
   }

   @Override
   public String productPrefix() {
      return "QueryTermMatch";
   }

   public double similarity() {
      return this.similarity;
   }

   public Token term() {
      return this.term;
   }

   @Override
   public String toString() {
      return ScalaRunTime$.MODULE$._toString(this);
   }
}
