/*
 * Combines several candidate generators into one. generate runs each generator in sequence order.
 * It merges all their candidates into a single collection, created with capacity DefaultCapacity
 * (50), using byTextOrdering to compare candidates. When two generators yield the same text,
 * isBetterCandidate decides which candidate remains.
 */
package ginger.wordPrediction.spelling;

import ginger.b.aj;
import ginger.b.l;
import ginger.wordPrediction.Token;
import ginger.wordPrediction.interfaces.PredictionContext;

import scala.math.Ordering;
import scala.collection.IndexedSeq;
import scala.package$;

public class MultipleReplacementCandidateGenerator implements IReplacementCandidateGenerator {

	private final IndexedSeq generators;

	public MultipleReplacementCandidateGenerator(IndexedSeq generators) {
		this.generators = generators;
		IReplacementCandidateGenerator$class.$init$(this);

		DefaultCapacity = 50;
		// Ordering.by compares candidates by applying aj.a to their extracted texts, so candidates
		// with equal text compare as equal whatever their scores.
		byTextOrdering = package$.MODULE$.Ordering().by(new MultipleReplacementCandidateGenerator$$anonfun$1(this), aj.a);
	}

	private final int DefaultCapacity;

	public int DefaultCapacity() {
		return DefaultCapacity;
	}

	private final Ordering byTextOrdering;

	public scala.math.Ordering byTextOrdering() {
		return byTextOrdering;
	}

	@Override
	public IndexedSeq generate(final Token tokenToReplace, final IndexedSeq context, final int numOfResults, final PredictionContext predictionContext) {
		// A new collection per call keeps the results of separate calls apart; it is returned
		// without trimming to numOfResults.
		final l allCandidates = new l(DefaultCapacity());

		generators.foreach(new MultipleReplacementCandidateGenerator$$anonfun$generate$1(this, tokenToReplace, context,
				numOfResults, predictionContext, allCandidates));

		return allCandidates;
	}

	public boolean ginger$wordPrediction$spelling$MultipleReplacementCandidateGenerator$$isBetterCandidate(ReplacementCandidate candidate, ReplacementCandidate previousCandidateWithSameText) {
		// A quick fix beats a non-quick fix; with equal quick-fix flags, only strictly higher
		// similarity wins. Example: two quick fixes at 0.9 and 0.8 let the 0.9 one replace the
		// other, while 0.8 against 0.8 keeps the previous candidate.
		return (candidate.suggestionCandidate().quickFix() && !previousCandidateWithSameText.suggestionCandidate().quickFix()) ||
				(candidate.suggestionCandidate().quickFix() == previousCandidateWithSameText.suggestionCandidate().quickFix()
						&& candidate.similarity() > previousCandidateWithSameText.similarity());
	}
}
