/*
 * Reads every line of the named file and wraps them in a SpaceNeighbors. The static block creates
 * the single instance, and its constructor stores itself in MODULE$.
 */
package ginger.wordPrediction.spelling;

import ginger.text.TextLoader;

import scala.collection.Seq;

public final class SpaceNeighbors$ {
  public static SpaceNeighbors$ MODULE$ = null;

  static {
    new SpaceNeighbors$();
  }

  private SpaceNeighbors$() {
    MODULE$ = this;
  }
  
  
  public SpaceNeighbors fromFile(String filename) {
    
    Seq spaceNeighborsList = TextLoader.INSTANCE.readLines(filename, false);
   
    return new SpaceNeighbors(spaceNeighborsList);
  }
}
