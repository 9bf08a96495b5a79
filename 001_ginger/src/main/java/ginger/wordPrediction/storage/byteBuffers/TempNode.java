/*
 * Builds an in-memory trie of word grams keyed by vocabulary index, with one level per word
 * position. addGram walks or creates one child per word, recursing with the rest of the gram one
 * level deeper. It then trims each level to the limit from childLimitPerLevel by dropping the
 * least frequent child. countNodesPerLevelRecursive and getAllGrams walk the finished tree, and
 * equals and hashCode ignore the children.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.math.Ordering.Int$;
import scala.Predef$;
import scala.Product;
import scala.Product$class;
import scala.collection.Iterable$;
import scala.collection.IterableView$;
import scala.collection.immutable.List;
import scala.collection.immutable.Map;
import scala.collection.immutable.Nil$;
import scala.collection.Iterator;
import scala.collection.mutable.Map$;
import scala.collection.TraversableOnce;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.BoxesRunTime;

/**
 * Class representing a temporary node used to hold grams in memory.
 * If a node has a limited number of children defined by the /childLimitPerLevel/, the node is pruned when adding grams.
 *
 */
public class TempNode implements Product, Serializable {
	/**
	 * The frequency of the node.
	 */
	private final int frequency;
	
	/**
	 * Vocabulary mapping each word to a unique index.
	 */
	private final IGeneralVocabulary vocabulary;
	
	/**
	 * A map defining, for each level, the maximal number of children allowed.
	 */
	private final Map childLimitPerLevel;
	
	/**
	 * The node's children. Each child uses the word's index as key.
	 */
	private scala.collection.mutable.Map children;
	
	/**
	 * children starts empty and is the only mutable state; the vocabulary and limit map are handed
	 * by reference to every child this node creates.
	 */
	public TempNode(int frequency, IGeneralVocabulary vocabulary, Map childLimitPerLevel) {
		this.frequency = frequency;
		this.vocabulary = vocabulary;
		this.childLimitPerLevel = childLimitPerLevel;
		Product$class.$init$(this);
		this.children = (scala.collection.mutable.Map)Map$.MODULE$.apply(Nil$.MODULE$);
	}

	/**
	 * index is the level used to look up this node's child limit and grows by one with each
	 * recursion; an empty gram ends the recursion.
	 */
	public void addGram(String[] gram, int frequency, int index) {
		if (Predef$.MODULE$.refArrayOps(gram).isEmpty())
			return;

		// a last word is skipped when the level is full and every child is more frequent
		if (Predef$.MODULE$.refArrayOps(gram).size() == 1)
			if (children().size() >= BoxesRunTime.unboxToInt(childLimitPerLevel().getOrElse(BoxesRunTime.boxToInteger(index), new AddGramFirstLimit(this)))
			&& BoxesRunTime.unboxToInt(((TraversableOnce)children().values().map(new FrequencyOfNode(this), Iterable$.MODULE$.canBuildFrom())).min(Int$.MODULE$)) > frequency)
				return;

		int currentWordIndex = vocabulary().find((CharSequence)Predef$.MODULE$.refArrayOps(gram).head());
		// getOrElseUpdate stores the null default under the key when the key is absent, so the put
		// below must replace that placeholder. An existing child keeps its frequency, so adding
		// the same gram again does not change it.
		TempNode currentNode = (TempNode)children().getOrElseUpdate(BoxesRunTime.boxToInteger(currentWordIndex), new ChildNodeDefault(this));
		if (currentNode == null) {
			int newFrequency;
			// Only the node for the gram's last word gets the frequency; intermediate nodes start
			// at 0, which getAllGrams treats as not being a gram.
			if (gram.length == 1)
				newFrequency = frequency;
			else
				newFrequency = 0;
			currentNode = new TempNode(newFrequency, vocabulary(), childLimitPerLevel());
			children().put(BoxesRunTime.boxToInteger(currentWordIndex), currentNode);
		}
		// Pruning runs after this recursion, so the child just created or extended can itself be
		// removed; a new intermediate node has frequency 0 and is the first candidate.
		currentNode.addGram((String[])Predef$.MODULE$.refArrayOps(gram).tail(), frequency, index + 1);

		// over the limit: drop the least frequent child
		if (children().size() > BoxesRunTime.unboxToInt(childLimitPerLevel().getOrElse(BoxesRunTime.boxToInteger(index), new AddGramSecondLimit(this)))) {
			// For example, with a limit of 2 and children at frequencies 5 and 7, a last word with
			// frequency 3 is skipped above, while one with 6 is added and the child with 5 is
			// removed. Ties go to the first minimum in map iteration order.
			Tuple2 minimalEntry = (Tuple2)children().minBy(new FrequencyOfChildEntry(this), Int$.MODULE$);
			children().remove(BoxesRunTime.boxToInteger(minimalEntry._1$mcI$sp()));
		}
	}

	public boolean canEqual(Object other) {
		return other instanceof TempNode;
	}

	public Map childLimitPerLevel() {
		return this.childLimitPerLevel;
	}

	public scala.collection.mutable.Map children() {
		return this.children;
	}

	/**
	 * Counts this node at level when level is non-negative, then each child at level + 1. Calling
	 * the root with -1 leaves the root out, so a root with two children and three grandchildren
	 * gives {0 -> 2, 1 -> 3}.
	 */
	public void countNodesPerLevelRecursive(scala.collection.mutable.Map nodesPerLevel, int level) {
		if (level >= 0)
			if (nodesPerLevel.contains(BoxesRunTime.boxToInteger(level)))
				nodesPerLevel.update(BoxesRunTime.boxToInteger(level), BoxesRunTime.boxToInteger(BoxesRunTime.unboxToInt(nodesPerLevel.apply(BoxesRunTime.boxToInteger(level))) + 1));
			else
				nodesPerLevel.update(BoxesRunTime.boxToInteger(level), BoxesRunTime.boxToInteger(1));
		children().foreach(new CountNodesAction(this, nodesPerLevel, level));
	}

	/**
	 * Children are not compared, so two nodes with equal frequency, vocabulary and limits are
	 * equal whatever their subtrees hold.
	 */
	public boolean equals(Object other) {
		if (this != other) {
			if (other instanceof TempNode) {
				TempNode that = (TempNode) other;
				if (this.frequency() == that.frequency()) {
					IGeneralVocabulary thisVocabulary = this.vocabulary();
					IGeneralVocabulary thatVocabulary = that.vocabulary();
					if (thisVocabulary == null ? thatVocabulary == null : thisVocabulary.equals(thatVocabulary)) {
						Map thisLimits = this.childLimitPerLevel();
						Map thatLimits = that.childLimitPerLevel();
						if ((thisLimits == null ? thatLimits == null : thisLimits.equals(thatLimits)) && that.canEqual(this)) {
							return true;
						}
					}
				}
			}
			return false;
		}
		return true;
	}

	public int frequency() {
		return this.frequency;
	}

	/**
	 * Returns a (path of word indexes, frequency) pair for each node in this subtree with non-zero
	 * frequency, each path extending prefix; a node's own pair comes before its descendants'. For
	 * example, a frequency-0 root with prefix () whose child 4 has frequency 2 and grandchild 9
	 * has frequency 5 gives ((4), 2) and ((4, 9), 5).
	 */
	public List getAllGrams(List prefix) {
		List allChildGramsFlatten = ((TraversableOnce)children().view().flatMap(new AllGramsCollector(this, prefix), IterableView$.MODULE$.canBuildFrom())).toList();
		if (frequency() != 0) return allChildGramsFlatten.$colon$colon(new Tuple2(prefix, BoxesRunTime.boxToInteger(frequency())));
		return allChildGramsFlatten;
	}

	public int hashCode() {
		return Statics.finalizeHash(Statics.mix(Statics.mix(Statics.mix(-889275714, this.frequency()), Statics.anyHash(this.vocabulary())), Statics.anyHash(this.childLimitPerLevel())), 3);
	}

	public int productArity() {
		return 3;
	}

	public Object productElement(int index) {
		Object element;
		switch(index) {
		case 0:
			element = BoxesRunTime.boxToInteger(this.frequency());
			break;
		case 1:
			element = this.vocabulary();
			break;
		case 2:
			element = this.childLimitPerLevel();
			break;
		default:
			throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
		}

		return element;
	}

	public Iterator productIterator() {
		return ScalaRunTime$.MODULE$.typedProductIterator(this);
	}

	public String productPrefix() {
		return "TempNode";
	}

	public String toString() {
		return ScalaRunTime$.MODULE$._toString(this);
	}

	public IGeneralVocabulary vocabulary() {
		return this.vocabulary;
	}

}
