/*
 * Turns a recognized swipe word into a scored candidate. The frequency finder supplies the n-gram
 * order and frequency of the word in the given context, the similarity calculator scores the word
 * against the swipe and letter alternatives, and both results are packed into a SwipeCandidate.
 */
package ginger.wordPrediction.swipe;

import scala.collection.immutable.List;

public class SwipeCandidateFactory implements ISwipeCandidateFactory {
    private final IFrequencyFinder frequencyFinder;
    private final ISwipeCandidateSimilarityCalculator similarityCalculator;

    public SwipeCandidateFactory(IFrequencyFinder frequencyFinder, ISwipeCandidateSimilarityCalculator similarityCalculator) {
        this.frequencyFinder = frequencyFinder;
        this.similarityCalculator = similarityCalculator;
    }

    @Override
    public SwipeCandidate getCandidate(ISwipeInfo swipeInfo, List contextAsList, SwipeWord swipeWord, LetterAlternatives firstLetterAlternatives, LetterAlternatives lastLetterAlternatives) {
        // Frequency is looked up for the original word rather than its normalized form, and the
        // personal-vocabulary flag is passed so the finder can tell the sources apart.
        NgramOrderAndFrquency ngramOrderAndFrquency = frequencyFinder.getFrequencyAndNgramOrder(contextAsList, swipeWord.originalWord(),swipeWord.fromPersonalVocab());
        double similarity = similarityCalculator.getSimilarity(swipeInfo, swipeWord, firstLetterAlternatives, lastLetterAlternatives);

        // The candidate carries the original word, so the caller sees the vocabulary spelling and
        // not the normalized or collapsed one.
        return new SwipeCandidate(swipeWord.originalWord(), ngramOrderAndFrquency.ngramOrder(), ngramOrderAndFrquency.frequency(), similarity,swipeWord.fromPersonalVocab());
    }
}
