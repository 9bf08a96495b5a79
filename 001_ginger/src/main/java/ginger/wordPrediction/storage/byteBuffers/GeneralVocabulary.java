/*
 * Looks words up in a vocabulary sorted by LexicalComparator. It can find an exact match, the
 * first word that starts with a prefix, or the index range of all words that share a prefix.
 * binarySearch uses the native routines over referencesBuffer and wordsBuffer for String and
 * GrowableCharBuffer keys, and uses Arrays.binarySearch when the native library is disabled or the
 * key is another CharSequence. find first checks contextCache, which holds String keys and is
 * filled only by initContextCache. getPrefixRange borrows a GrowableCharBuffer from stringPool to
 * build its upper-bound key and memoizes the range through TimedCache. release hands the buffers
 * back to bufferAllocator.
 */
package ginger.wordPrediction.storage.byteBuffers;

import ginger.text.GrowableCharBuffer;
import ginger.text.LexicalComparator;
import ginger.text.ObjectPool;
import ginger.text.StringPredicates;
import ginger.text.TimedCache;
import ginger.wordPrediction.WordPredictionParameters$;
import ginger.wordPrediction.interfaces.IBufferAllocator;
import ginger.wordPrediction.interfaces.NativeVocabularyUtils;
import ginger.wordPrediction.interfaces.WpNativeLibraryManager;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;

import scala.Predef$;
import scala.collection.IndexedSeq;
import scala.collection.immutable.Range;
import scala.runtime.AbstractFunction0;
import scala.runtime.RichInt$;
import scala.runtime.AbstractFunction1;
import scala.runtime.NonLocalReturnControl;

/**
 * Every lookup depends on allWords being sorted by LexicalComparator, since each search is binary.
 */
public class GeneralVocabulary implements IGeneralVocabulary {
  private final CharSequence[] words;
  private final ByteBuffer referencesBuffer;
  private final ByteBuffer wordsBuffer;
  private final IBufferAllocator bufferAllocator;
  /**
   * Refers to the same array as words; both names are read by the search code.
   */
  private final CharSequence[] allWords;
  /**
   * Maps a String to the result of find, including -1 for absent words; find answers from this map
   * before searching.
   */
  private final HashMap<String, Integer> contextCache;
  /**
   * Pool of reusable GrowableCharBuffers, each sized to MaxWordLength, so a prefix-range
   * computation does not allocate a new buffer.
   */
  private final ObjectPool stringPool;

  public GeneralVocabulary(CharSequence[] words, ByteBuffer referencesBuffer, ByteBuffer wordsBuffer, IBufferAllocator bufferAllocator) {
    this.words = words;
    this.referencesBuffer = referencesBuffer;
    this.wordsBuffer = wordsBuffer;
    this.bufferAllocator = bufferAllocator;
    this.allWords = words;
    this.contextCache = new HashMap<String, Integer>();
    this.stringPool = new ObjectPool(
            new AbstractFunction0() {
              @Override
              public GrowableCharBuffer apply() {
                return new GrowableCharBuffer(WordPredictionParameters$.MODULE$.MaxWordLength());
              }
            },
            10
    );
  }

  /**
   * Returns the match index, or a negative value that findPrefixWithoutForcingExistence decodes as
   * -(insertion point) - 1. Both branches are therefore relied on to follow the
   * Arrays.binarySearch convention.
   */
  private int binarySearch(CharSequence key) {
    if (WpNativeLibraryManager.isNativeLibDisabled()) {
      return Arrays.binarySearch(allWords(), key, LexicalComparator.INSTANCE);
    } else {
      if (key instanceof String) {
        return NativeVocabularyUtils.binarySearchString(referencesBuffer(), wordsBuffer(), allWords().length, (String)key);
      } else if (key instanceof GrowableCharBuffer) {
        GrowableCharBuffer charBuffer = (GrowableCharBuffer) key;
        return NativeVocabularyUtils.binarySearchArray(referencesBuffer(), wordsBuffer(), allWords().length, charBuffer.getChars(), charBuffer.length());
      } else {
        // Other CharSequence types have no native entry point, so they use the Java search even
        // when the native library is enabled.
        return Arrays.binarySearch(allWords(), key, LexicalComparator.INSTANCE);
      }
    }
  }
  /**
   * Example with [apple, banana, cherry]: "ban" has insertion point 1 and "banana" starts with it,
   * so the result is 1. "bz" has insertion point 2, but "cherry" does not start with it, so the
   * result is -1.
   */
  private int getPrefixIndexCore(CharSequence key) {
    int i = ginger$wordPrediction$storage$byteBuffers$GeneralVocabulary$$findPrefixWithoutForcingExistence(key);
    return i == -1 || !StringPredicates.INSTANCE.startsWith(getWord(i), key) ? -1 : i;
  }

    public CharSequence[] allWords() { return allWords; }
    public IBufferAllocator bufferAllocator() { return bufferAllocator; }
    public HashMap<String, Integer> contextCache() { return contextCache; }
    /**
     * Only String keys consult contextCache, so a GrowableCharBuffer key always goes to
     * binarySearch.
     */
    public int find(CharSequence key) {
        if (key instanceof String) {
          Integer contextCacheResult = contextCache().get(key);
          if (contextCacheResult != null) {
            return Predef$.MODULE$.Integer2int(contextCacheResult);
          }
        }

        int i = binarySearch(key);
        // Every miss collapses to -1, and the insertion point is discarded.
        return i < 0 ? -1 : i;
    }
    public int getPrefixIndex(CharSequence key) {
      return getPrefixIndexCore(key);
    }

    /**
     * Returns the indexes from the first word starting with prefix up to the first word at or
     * after the prefix with its last char incremented. With prefix "ba", the end key is "bb". If
     * no word starts with the prefix, the method returns null.
     */
    public Range getPrefixRange(final String prefix) {
      // key identifying the early return of a missing prefix out of the cached computation
      final Object signal = new Object();
      try {
        return (Range)TimedCache.instance.getOrCompute("Vocabulary.getPrefixRange", new AbstractFunction0() {
          @Override
          public Range apply() {
            int startIndex = GeneralVocabulary.this.getPrefixIndex(prefix);
            if (startIndex == -1) {
              // A missing prefix leaves the cached computation as this exception. The catch below
              // recognizes it by signal and turns it into a null return.
              throw sneakyThrow(new NonLocalReturnControl(signal, null));
            } else {
              // The prefix must be non-empty: an empty prefix that gets this far makes charAt(-1)
              // throw.
              int lastCharIndex = prefix.length() - 1;
              char newLastCharacter = (char) (prefix.charAt(lastCharIndex) + 1);
              GrowableCharBuffer buffer = (GrowableCharBuffer) GeneralVocabulary.this.stringPool().acquire();
              try {
                // The edit is made on a pooled copy because prefix is an immutable String.
                buffer.setContents(prefix);
                buffer.setCharAt(prefix.length() - 1, newLastCharacter);
                int endIndexRaw = GeneralVocabulary.this.ginger$wordPrediction$storage$byteBuffers$GeneralVocabulary$$findPrefixWithoutForcingExistence(buffer);
                // -1 means the end key sorts after every word, so the range runs to the end of the
                // vocabulary.
                int endIndex = endIndexRaw == -1 ? GeneralVocabulary.this.allWords().length : endIndexRaw;
                return RichInt$.MODULE$.until$extension0(Predef$.MODULE$.intWrapper(startIndex), endIndex);
              } finally {
                try {
                  GeneralVocabulary.this.stringPool().release(buffer);
                } catch (InterruptedException interrupted) {
                  throw sneakyThrow(interrupted);
                }
              }
            }
          }
        });
      } catch (Throwable ex) {
        // Only the exception carrying this call's signal becomes a return value; every other
        // throwable propagates unchanged.
        if (ex instanceof NonLocalReturnControl && ((NonLocalReturnControl) ex).key() == signal)
          return (Range) ((NonLocalReturnControl) ex).value();
        else
          throw sneakyThrow(ex);
      }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
    }

    public CharSequence getWord(int index) {
        return allWords()[index];
    }

    /**
     * Returns the exact-match index or the insertion point, which is the first word not less than
     * key. It returns -1 only when key sorts after every word. Example with [a, c]: "b" gives -2,
     * which decodes to 1; "d" gives -3, which decodes to 2, and 2 is not less than the length 2,
     * so the result is -1.
     */
    public int ginger$wordPrediction$storage$byteBuffers$GeneralVocabulary$$findPrefixWithoutForcingExistence(CharSequence key) {
      int i = binarySearch(key);
      if (i >= 0) return i;
      int insertionPoint = -i - 1;
      return (insertionPoint >= this.words.length) ? -1 : insertionPoint;
    }

  /**
   * Clears the cache, then stores find's result for each sentence-first word. Duplicate words
   * overwrite their entry with the same value.
   */
  @Override
  public void initContextCache(IndexedSeq firstWordsOfSentences) {
    contextCache().clear();
    firstWordsOfSentences.foreach(new AbstractFunction1() {
      @Override
      public Object apply(Object word) {
        return contextCache().put((String) word, Predef$.MODULE$.int2Integer(find((String) word)));
      }
    });
  }

  @Override
  public boolean isInVocabulary(CharSequence word) {
    return find(word) != -1;
  }

  @Override
  public boolean isNotInVocabulary(CharSequence word) {
    return find(word) == -1;
  }

  public ByteBuffer referencesBuffer() { return referencesBuffer; }
    public ByteBuffer wordsBuffer() { return wordsBuffer; }

    /**
     * wordsBuffer is always freed, and referencesBuffer only when it is non-null. The native
     * search reads both buffers.
     */
    public void release() {
        bufferAllocator().freeBuffer(wordsBuffer());
        if (referencesBuffer() != null) {
            bufferAllocator().freeBuffer(referencesBuffer());
        }
    }

  public ObjectPool stringPool() {
    return stringPool;
  }

}
