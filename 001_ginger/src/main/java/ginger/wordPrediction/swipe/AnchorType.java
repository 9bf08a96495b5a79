package ginger.wordPrediction.swipe;

/**
 * Where did the anchor come from. It can be if it is based on time duration or location in the path
 */
public final class AnchorType {
}
