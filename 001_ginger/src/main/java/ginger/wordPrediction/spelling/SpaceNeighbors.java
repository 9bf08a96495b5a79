package ginger.wordPrediction.spelling;

import scala.collection.c.bz;
import scala.collection.ek;
import scala.collection.el;
import scala.collection.ig;
import scala.cc;
import scala.collection.c.ez;
import scala.e.g;
import scala.e.u;

/**
 * Holds the set of first characters of the loaded lines; lookup is a set membership test, so
 * duplicate lines are harmless.
 */
public class SpaceNeighbors implements ISpaceNeighbors  {
  private final bz chars;


  public   SpaceNeighbors (ek spaceNeighborsList) {
    
    // keeps the first character of every line
    this.chars = ((ig)spaceNeighborsList.map(new g() {
        // Reads index 0, so an empty line in the list fails here while the set is built.
        public final char apply(String s) { return ez.a.a(cc.a.a(s), 0); }
        public final Object apply(Object o) { return u.a(apply((String) o)); }
    }, el.a.c())).toSet();
  }
  
  private bz chars() {return chars;}

  public boolean isSpaceNeighbor(char character) {
    return chars().e(u.a(character));
  }
 }
