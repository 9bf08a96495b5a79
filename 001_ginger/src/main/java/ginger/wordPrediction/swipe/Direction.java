package ginger.wordPrediction.swipe;

import scala.cc;
import scala.cm;
import scala.co;
import scala.collection.cp;
import scala.df;
import scala.di;
import scala.e.ae;
import scala.e.ag;
import scala.e.u;
import scala.o;

/**
 * A path step described by horizontal and vertical movement and the letter reached.
 */
public class Direction implements cm, df {
   private final o horizontal;
   private final o vertical;
   private final char char_;

   public boolean canEqual(final Object other) {
      return other instanceof Direction;
   }

   public boolean equals(final Object other) {
      if (this != other) {
         if (other instanceof Direction) {
            Direction that = (Direction)other;
            o thisHorizontal = this.horizontal();
            o thatHorizontal = that.horizontal();
            if (thisHorizontal == null ? thatHorizontal == null : thisHorizontal.equals(thatHorizontal)) {
               o thisVertical = this.vertical();
               o thatVertical = that.vertical();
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
      // Hash order matches productElement order: horizontal, vertical, letter, finished with arity
      // 3.
      return ag.c(ag.a(ag.a(ag.a(-889275714, ag.a(this.horizontal())), ag.a(this.vertical())), this.char_()), 3);
   }

   public int productArity() {
      return 3;
   }

   public Object productElement(final int n) {
      switch (n) {
         case 0:
            return this.horizontal();
         case 1:
            return this.vertical();
         case 2:
            return u.a(this.char_());
         default:
            throw new IndexOutOfBoundsException(u.a(n).toString());
      }
   }

   public cp productIterator() {
      return ae.a.c(this);
   }

   public String productPrefix() {
      return "Direction";
   }

   public String toString() {
      // Renders as Direction(HorizontalDirection.x,VerticalDirection.y,'c') rather than the
      // generic product format.
      return (new di(cc.a.a((Object[])(new String[]{"Direction(HorizontalDirection.", ",VerticalDirection.", ",'", "')"})))).b(cc.a.a((Object)new Object[]{this.horizontal(), this.vertical(), u.a(this.char_())}));
   }

   public o horizontal() {
      return this.horizontal;
   }

   public o vertical() {
      return this.vertical;
   }

   public char char_() {
      return this.char_;
   }

   public Direction(final o horizontal, final o vertical, final char char_) {
      this.horizontal = horizontal;
      this.vertical = vertical;
      this.char_ = char_;
      co.c(this);
   }
}
