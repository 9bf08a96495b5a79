/*
 * Immutable value that pairs a horizontal and a vertical enumeration value with a character.
 * Equality and hashing cover all three fields, and toString prints a fixed readable form instead
 * of the generic product form.
 */
package ginger.wordPrediction.swipe;

import scala.Predef$;
import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.Serializable;
import scala.StringContext;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.BoxesRunTime;
import scala.Enumeration.Value;

public class Direction implements Product, Serializable {
   private final Value horizontal;
   private final Value vertical;
   private final char char_;

   public boolean canEqual(final Object other) {
      return other instanceof Direction;
   }

   /**
    * The horizontal and vertical values are compared null-safely and the character directly; the
    * final canEqual call on the other object keeps equality symmetric.
    */
   public boolean equals(final Object other) {
      if (this != other) {
         if (other instanceof Direction) {
            Direction that = (Direction)other;
            Value thisHorizontal = this.horizontal();
            Value thatHorizontal = that.horizontal();
            if (thisHorizontal == null ? thatHorizontal == null : thisHorizontal.equals(thatHorizontal)) {
               Value thisVertical = this.vertical();
               Value thatVertical = that.vertical();
               if ((thisVertical == null ? thatVertical == null : thisVertical.equals(thatVertical)) && this.char_() == that.char_()
                       && that.canEqual(this)) {
                  return true;
               }
            }
         }

         return false;
      } else {
         return true;
      }
   }

   public int hashCode() {
      // Mixes the hashes of both values and the character into a fixed seed, then finalizes with
      // the field count 3, which keeps it consistent with equals.
      return Statics.finalizeHash(Statics.mix(Statics.mix(Statics.mix(-889275714, Statics.anyHash(this.horizontal())), Statics.anyHash(this.vertical())), this.char_()), 3);
   }

   public int productArity() {
      return 3;
   }

   /**
    * Position 0 is horizontal, 1 is vertical and 2 is the boxed character; any other n throws
    * IndexOutOfBoundsException with n as the message.
    */
   public Object productElement(final int n) {
      switch (n) {
         case 0:
            return this.horizontal();
         case 1:
            return this.vertical();
         case 2:
            return BoxesRunTime.boxToCharacter(this.char_());
         default:
            throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(n).toString());
      }
   }

   public Iterator productIterator() {
      return ScalaRunTime$.MODULE$.typedProductIterator(this);
   }

   public String productPrefix() {
      return "Direction";
   }

   public String toString() {
      // Interpolates the three fields into
      // Direction(HorizontalDirection.<h>,VerticalDirection.<v>,'<c>'), printing each value with
      // its own toString; for char x the text ends in ,'x').
      return (new StringContext(Predef$.MODULE$.wrapRefArray((Object[])(new String[]{"Direction(HorizontalDirection.", ",VerticalDirection.", ",'", "')"})))).s(Predef$.MODULE$.genericWrapArray((Object)new Object[]{this.horizontal(), this.vertical(), BoxesRunTime.boxToCharacter(this.char_())}));
   }

   public Value horizontal() {
      return this.horizontal;
   }

   public Value vertical() {
      return this.vertical;
   }

   public char char_() {
      return this.char_;
   }

   public Direction(final Value horizontal, final Value vertical, final char char_) {
      this.horizontal = horizontal;
      this.vertical = vertical;
      this.char_ = char_;
      Product$class.$init$(this);
   }
}
