/*
 * Holds the set of characters taken from the first character of each input line and answers
 * membership queries against that set. Lines sharing a first character collapse to one entry.
 */
package ginger.wordPrediction.spelling;

import scala.collection.immutable.Set;
import scala.collection.Seq;
import scala.collection.Seq$;
import scala.collection.TraversableOnce;
import scala.Predef$;
import scala.collection.immutable.StringOps$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public class SpaceNeighbors implements ISpaceNeighbors  {
  private final Set chars;


  public   SpaceNeighbors (Seq spaceNeighborsList) {
    
    // keeps the first character of every line
    this.chars = ((TraversableOnce)spaceNeighborsList.map(new AbstractFunction1() {
        // Index 0 of an empty line throws, so every line given must be non-empty.
        public final char apply(String s) { return StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(s), 0); }
        public final Object apply(Object o) { return BoxesRunTime.boxToCharacter(apply((String) o)); }
    }, Seq$.MODULE$.canBuildFrom())).toSet();
  }
  
  private Set chars() {return chars;}

  public boolean isSpaceNeighbor(char character) {
    // Boxes the char so that it compares equal with the boxed entries stored in the set.
    return chars().contains(BoxesRunTime.boxToCharacter(character));
  }
 }
