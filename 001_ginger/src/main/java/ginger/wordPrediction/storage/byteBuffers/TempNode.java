package ginger.wordPrediction.storage.byteBuffers;

import scala.c.ax;
import scala.cc;
import scala.cm;
import scala.co;
import scala.collection.bb;
import scala.collection.bj;
import scala.collection.c.ao;
import scala.collection.c.bg;
import scala.collection.c.bs;
import scala.collection.cp;
import scala.collection.d.ef;
import scala.collection.d.eg;
import scala.collection.ig;
import scala.df;
import scala.dm;
import scala.e.ae;
import scala.e.ag;
import scala.e.u;

/**
 * Class representing a temporary node used to hold grams in memory.
 * If a node has a limited number of children defined by the /childLimitPerLevel/, the node is pruned when adding grams.
 *
 */
public class TempNode implements cm, df {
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
	private final bg childLimitPerLevel;
	
	/**
	 * The node's children. Each child uses the word's index as key.
	 */
	private ef children;
	
	public TempNode(int frequency, IGeneralVocabulary vocabulary, bg childLimitPerLevel) {
		this.frequency = frequency;
		this.vocabulary = vocabulary;
		this.childLimitPerLevel = childLimitPerLevel;
		co.c(this);
		this.children = (ef)eg.a.a(bs.a);
	}

	/**
	 * Adds a gram under this node; index is the level of the first word, and each recursion raises
	 * it by one.
	 */
	public void addGram(String[] gram, int frequency, int index) {
		if (cc.a.b(gram).isEmpty())
			return;

		// a last word is skipped when the level is full and every child is more frequent
		if (cc.a.b(gram).size() == 1)
			if (children().size() >= u.e(childLimitPerLevel().a(u.a(index), new AddGramFirstLimit(this)))
			&& u.e(((ig)children().f().map(new FrequencyOfNode(this), bb.a.c())).min(ax.a)) > frequency)
				return;

		int currentWordIndex = vocabulary().find((CharSequence)cc.a.b(gram).head());
		// A missing child yields null through the default, which leads to creating it.
		TempNode currentNode = (TempNode)children().a(u.a(currentWordIndex), new ChildNodeDefault(this));
		if (currentNode == null) {
			int newFrequency;
			// Only the node for the last word gets the frequency; intermediate nodes created here
			// have 0.
			if (gram.length == 1)
				newFrequency = frequency;
			else
				newFrequency = 0;
			currentNode = new TempNode(newFrequency, vocabulary(), childLimitPerLevel());
			children().b(u.a(currentWordIndex), currentNode);
		}
		// Recursing before pruning lets the new child's frequency count when picking the least
		// frequent child.
		currentNode.addGram((String[])cc.a.b(gram).tail(), frequency, index + 1);

		// over the limit: drop the least frequent child
		if (children().size() > u.e(childLimitPerLevel().a(u.a(index), new AddGramSecondLimit(this)))) {
			// Ties between equally minimal children are resolved by map iteration order.
			dm minimalEntry = (dm)children().minBy(new FrequencyOfChildEntry(this), ax.a);
			children().f(u.a(minimalEntry.f()));
		}
	}

	public boolean canEqual(Object other) {
		return other instanceof TempNode;
	}

	public bg childLimitPerLevel() {
		return this.childLimitPerLevel;
	}

	public ef children() {
		return this.children;
	}

	/**
	 * Pass a negative level to leave this node out of the counts; its children are counted from
	 * level + 1.
	 */
	public void countNodesPerLevelRecursive(ef nodesPerLevel, int level) {
		if (level >= 0)
			if (nodesPerLevel.a(u.a(level)))
				nodesPerLevel.a(u.a(level), u.a(u.e(nodesPerLevel.apply(u.a(level))) + 1));
			else
				nodesPerLevel.a(u.a(level), u.a(1));
		children().foreach(new CountNodesAction(this, nodesPerLevel, level));
	}

	/**
	 * Children are not compared, so nodes with different subtrees can be equal.
	 */
	public boolean equals(Object other) {
		if (this != other) {
			if (other instanceof TempNode) {
				TempNode that = (TempNode) other;
				if (this.frequency() == that.frequency()) {
					IGeneralVocabulary thisVocabulary = this.vocabulary();
					IGeneralVocabulary thatVocabulary = that.vocabulary();
					if (thisVocabulary == null ? thatVocabulary == null : thisVocabulary.equals(thatVocabulary)) {
						bg thisLimits = this.childLimitPerLevel();
						bg thatLimits = that.childLimitPerLevel();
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
	 * Collects (word indexes path, frequency) for every node with a nonzero frequency below and
	 * including this one.
	 */
	public ao getAllGrams(ao prefix) {
		ao allChildGramsFlatten = ((ig)children().view().flatMap(new AllGramsCollector(this, prefix), bj.a.a())).toList();
		// Zero-frequency nodes are only path nodes and are left out.
		if (frequency() != 0) return allChildGramsFlatten.a(new dm(prefix, u.a(frequency())));
		return allChildGramsFlatten;
	}

	public int hashCode() {
		return ag.c(ag.a(ag.a(ag.a(-889275714, this.frequency()), ag.a(this.vocabulary())), ag.a(this.childLimitPerLevel())), 3);
	}

	public int productArity() {
		return 3;
	}

	public Object productElement(int index) {
		Object element;
		switch(index) {
		case 0:
			element = u.a(this.frequency());
			break;
		case 1:
			element = this.vocabulary();
			break;
		case 2:
			element = this.childLimitPerLevel();
			break;
		default:
			throw new IndexOutOfBoundsException(u.a(index).toString());
		}

		return element;
	}

	public cp productIterator() {
		return ae.a.c(this);
	}

	public String productPrefix() {
		return "TempNode";
	}

	public String toString() {
		return ae.a.a(this);
	}

	public IGeneralVocabulary vocabulary() {
		return this.vocabulary;
	}

}
