/*
 * Keeps a per-user list of words, held in a buffer sorted by word so that a binary search can find
 * exact words and prefixes, and records how often and how recently each word was seen and whether
 * it expires. Incoming words are counted, or inserted at their sorted place; a word the contact
 * list maps to a contact may be stored as that contact instead. When the number of entries limit
 * would be exceeded, the lowest-ranked entries by PersonalVocabularyEntryOrdering are dropped
 * first. A cached list of email entry indexes is rebuilt after each change that can shift
 * positions. Expiry is measured against a stored current time, which only moves when the
 * constructor or updateCurrentTime reads the shared clock.
 */
package ginger.wordPrediction.personalization;

import ginger.text.BinarySearch;
import ginger.text.ClockHolder;
import ginger.text.CollectionBridge;
import ginger.text.LexicalComparator;
import ginger.text.SortedSelector;
import ginger.text.StringPredicates;

import java.util.Objects;

import scala.Function1;
import scala.MatchError;
import scala.Option;
import scala.math.Ordering;
import scala.math.Ordering$class;
import scala.math.PartialOrdering$class;
import scala.math.Ordering.Int$;
import scala.Predef$;
import scala.collection.IndexedSeq;
import scala.collection.IndexedSeq$;
import scala.collection.mutable.IndexedSeqView$;
import scala.collection.mutable.ResizableArray;
import scala.collection.mutable.ArrayBuffer;
import scala.collection.SeqView;
import scala.collection.SeqView$;
import scala.collection.Traversable;
import scala.collection.TraversableViewLike;
import scala.Tuple2;
import scala.runtime.RichInt$;
import scala.runtime.AbstractFunction1;
import scala.runtime.AbstractFunction1$mcII$sp;
import scala.runtime.AbstractFunction1$mcVI$sp;
import scala.runtime.AbstractFunction1$mcZI$sp;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

public class PersonalVocabulary implements IPersonalVocabulary {
   /**
    * Sorted by word in LexicalComparator order; binarySearch, find, getPrefixIndex and insert all
    * rely on that order holding.
    */
   public final ArrayBuffer ginger$wordPrediction$personalization$PersonalVocabulary$$entries;
   private final long expirationTime;
   private final int numberOfEntriesLimit;
   private final int frequencyThresholdForPersonalEntries;
   private final IContactList contactList;
   private long currentTime;
   /**
    * Holds positions into the entries buffer, so it goes stale whenever entries are inserted or
    * removed and must be rebuilt by updateEmailIndexes.
    */
   private ArrayBuffer emailIndexes;
   /**
    * Maps an index to the word stored there, so the binary search can compare against entries
    * without copying them out.
    */
   private final Function1 cachedSearchTermGetter;

   private int binarySearch(CharSequence searchTerm) {
      // Returns the match index when found, otherwise a negative value that
      // findPrefixWithoutForcingExistence decodes as -(insertion point + 1).
      return BinarySearch.instance.indexOfWithComparator(searchTerm, this.ginger$wordPrediction$personalization$PersonalVocabulary$$entries.size(), this.cachedSearchTermGetter(), LexicalComparator.INSTANCE);
   }

   private int findPrefixWithoutForcingExistence(CharSequence word) {
      int rawIndex = this.binarySearch(word);
      // Turns a miss into its insertion point, e.g. a raw result of -3 becomes 2, so the caller
      // always gets the index where the word is or would go.
      return rawIndex >= 0 ? rawIndex : -(rawIndex + 1);
   }

   /**
    * The new frequency is the personal threshold when incrementFrequencyToPersonalThreshold is
    * set, otherwise 1; it is used for fresh entries, not for increments of a live one.
    */
   private void insert(int rawIndex, String word, boolean neverExpires, boolean incrementFrequencyToPersonalThreshold) {
      int frequency = incrementFrequencyToPersonalThreshold ? this.frequencyThresholdForPersonalEntries : 1;
      // Checking the index against size first keeps apply from reading past the end when the word
      // sorts after every entry.
      if(rawIndex != this.ginger$wordPrediction$personalization$PersonalVocabulary$$entries.size() && Objects.equals(((PersonalVocabularyEntry)this.ginger$wordPrediction$personalization$PersonalVocabulary$$entries.apply(rawIndex)).word(), word)) {
         PersonalVocabularyEntry entry = (PersonalVocabularyEntry)this.ginger$wordPrediction$personalization$PersonalVocabulary$$entries.apply(rawIndex);
         boolean expired = this.isExpired((PersonalVocabularyEntry)this.ginger$wordPrediction$personalization$PersonalVocabulary$$entries.apply(rawIndex));
         ArrayBuffer entryBuffer = this.ginger$wordPrediction$personalization$PersonalVocabulary$$entries;
         PersonalVocabularyEntry newEntry;
         // An expired entry starts over with the new frequency and default gingered and chosen
         // counts, instead of keeping its old totals.
         if(expired) {
            newEntry = new PersonalVocabularyEntry(word, frequency, this.currentTime(), neverExpires, PersonalVocabularyEntry$.MODULE$.$lessinit$greater$default$5(), PersonalVocabularyEntry$.MODULE$.$lessinit$greater$default$6());
         } else {
            // A live entry keeps its counts and gains one frequency; lastSeen moves to currentTime
            // in both branches, so the entry is no longer expired.
            newEntry = new PersonalVocabularyEntry(word, entry.frequency() + 1, this.currentTime(), neverExpires, entry.numGingered(), entry.numChosen());
         }

         entryBuffer.update(rawIndex, newEntry);
      } else {
         // Once the buffer is at the limit a new word is dropped silently; updateVocabulary frees
         // room beforehand.
         if(this.ginger$wordPrediction$personalization$PersonalVocabulary$$entries.size() < this.numberOfEntriesLimit) {
            Option contact = this.contactList.getAsContact(word);
            // The contact form is stored only when it is not already present; then it goes at its
            // own sorted position with the threshold frequency and the typed word itself is not
            // added. If the contact is already present, the typed word is inserted instead.
            if(contact.nonEmpty() && this.isNotInVocabularyIgnoreFrequencyThreshold((String)contact.get())) {
               this.ginger$wordPrediction$personalization$PersonalVocabulary$$entries.insertAll(this.findPrefixWithoutForcingExistence((CharSequence)contact.get()), Predef$.MODULE$.wrapRefArray(new PersonalVocabularyEntry[]{new PersonalVocabularyEntry((String)contact.get(), this.frequencyThresholdForPersonalEntries, this.currentTime(), neverExpires, PersonalVocabularyEntry$.MODULE$.$lessinit$greater$default$5(), PersonalVocabularyEntry$.MODULE$.$lessinit$greater$default$6())}));
            } else {
               this.ginger$wordPrediction$personalization$PersonalVocabulary$$entries.insertAll(rawIndex, Predef$.MODULE$.wrapRefArray(new PersonalVocabularyEntry[]{new PersonalVocabularyEntry(word, frequency, this.currentTime(), neverExpires, PersonalVocabularyEntry$.MODULE$.$lessinit$greater$default$5(), PersonalVocabularyEntry$.MODULE$.$lessinit$greater$default$6())}));
            }

         }
      }
   }

   /**
    * Indexes are ranked with the reversed entry ordering, so the picks passed to topNBy favour
    * expired, rarer and older entries.
    */
   private void removeOldEntries(int numberOfEntries) {
      SortedSelector untypedWrapper = CollectionBridge.INSTANCE.wrap((scala.collection.IterableLike)RichInt$.MODULE$.until$extension0(Predef$.MODULE$.intWrapper(0), this.ginger$wordPrediction$personalization$PersonalVocabulary$$entries.size()));
      ((ResizableArray)untypedWrapper.topNBy(numberOfEntries, new AbstractFunction1$mcII$sp() {
         public final int apply(int index) {
            return this.apply$mcII$sp(index);
         }

         public final Object apply(Object v1) {
            return BoxesRunTime.boxToInteger(this.apply(BoxesRunTime.unboxToInt(v1)));
         }

         public int apply$mcII$sp(int v1) {
            // The identity key lets topNBy compare the indexes through the supplied ordering
            // rather than by their own value.
            return v1;
         }
      }, untypedWrapper.ordering(), (new PersonalVocabularyEntryOrdering(this)).reverse()).sortBy(new AbstractFunction1$mcII$sp() {
         public final int apply(int index) {
            return this.apply$mcII$sp(index);
         }

         public final Object apply(Object v1) {
            return BoxesRunTime.boxToInteger(this.apply(BoxesRunTime.unboxToInt(v1)));
         }

         public int apply$mcII$sp(int v1) {
            // Sorting by the negated index removes from the highest position down; removing 5
            // before 2 keeps index 2 valid, while removing 2 first would shift the entry at 5 to
            // 4.
            return -v1;
         }
      }, Int$.MODULE$)).foreach(new AbstractFunction1() {
         public final PersonalVocabularyEntry apply(int i) {
            return (PersonalVocabularyEntry)PersonalVocabulary.this.ginger$wordPrediction$personalization$PersonalVocabulary$$entries.remove(i);
         }

         public Object apply(Object v1) {
            return this.apply(BoxesRunTime.unboxToInt(v1));
         }
      });
   }

   public Function1 cachedSearchTermGetter() {
      return this.cachedSearchTermGetter;
   }

   public void clear() {
      this.ginger$wordPrediction$personalization$PersonalVocabulary$$entries.clear();
      // The email index list must be emptied too, or it would point into a buffer that no longer
      // has those positions.
      this.updateEmailIndexes();
   }

   public long currentTime() {
      return this.currentTime;
   }

   public void currentTime_$eq(long currentTime) {
      this.currentTime = currentTime;
   }

   public ArrayBuffer emailIndexes() {
      return this.emailIndexes;
   }

   public void emailIndexes_$eq(ArrayBuffer emailIndexes) {
      this.emailIndexes = emailIndexes;
   }

   public boolean ginger$wordPrediction$personalization$PersonalVocabulary$$isEmail(String word) {
      // Requires the '@' after at least one character, so "a@b" counts as an email and "@b" does
      // not.
      return word.indexOf('@') > 0;
   }

   /**
    * Used by updateVocabulary for each word: finds the sorted slot, then either updates the entry
    * there or inserts a new one.
    */
   public void ginger$wordPrediction$personalization$PersonalVocabulary$$updateVocabulary(String word, boolean neverExpires, boolean incrementFrequencyToPersonalThreshold) {
      int rawIndex = this.findPrefixWithoutForcingExistence(word);
      this.insert(rawIndex, word, neverExpires, incrementFrequencyToPersonalThreshold);
   }

   public int find(CharSequence word) {
      // A non-negative search result only means the comparator matched; the equals check below
      // confirms the stored word is the same before the index is returned, else -1.
      int rawIndex = this.binarySearch(word);
      boolean found;
      if(rawIndex >= 0) {
         String entryWord = ((PersonalVocabularyEntry)this.ginger$wordPrediction$personalization$PersonalVocabulary$$entries.apply(rawIndex)).word();
         if(entryWord == null) {
            if(word == null) {
               found = true;
               return found?rawIndex:-1;
            }
         } else if(entryWord.equals(word)) {
            found = true;
            return found?rawIndex:-1;
         }
      }

      found = false;
      return found?rawIndex:-1;
   }

   /**
    * Counts entries that are both unexpired and at or above the frequency threshold.
    */
   public int getAmountOfEffectiveEntries() {
      return this.ginger$wordPrediction$personalization$PersonalVocabulary$$entries.count(new AbstractFunction1() {
         public final boolean apply(PersonalVocabularyEntry entry) {
            return !PersonalVocabulary.this.isExpired(entry) && PersonalVocabulary.this.isEffectiveEntry(entry);
         }

         public Object apply(Object v1) {
            return BoxesRunTime.boxToBoolean(this.apply((PersonalVocabularyEntry)v1));
         }
      });
   }

   /**
    * Counts by frequency alone, so expired entries below the threshold are included.
    */
   public int getAmountOfEntriesWithFrequencyUnderThreshold() {
      return this.ginger$wordPrediction$personalization$PersonalVocabulary$$entries.count(new AbstractFunction1() {
         public final boolean apply(PersonalVocabularyEntry entry) {
            return !PersonalVocabulary.this.isEffectiveEntry(entry);
         }

         public Object apply(Object v1) {
            return BoxesRunTime.boxToBoolean(this.apply((PersonalVocabularyEntry)v1));
         }
      });
   }

   public int getAmountOfExpiredEntries() {
      return this.ginger$wordPrediction$personalization$PersonalVocabulary$$entries.count(new AbstractFunction1() {
         public final boolean apply(PersonalVocabularyEntry entry) {
            return PersonalVocabulary.this.isExpired(entry);
         }

         public Object apply(Object v1) {
            return BoxesRunTime.boxToBoolean(this.apply((PersonalVocabularyEntry)v1));
         }
      });
   }

   /**
    * Maps the cached email indexes to their entries, so the result is only as current as the last
    * updateEmailIndexes call.
    */
   public ArrayBuffer getEmails() {
      return (ArrayBuffer)this.emailIndexes().map(new AbstractFunction1() {
         public final PersonalVocabularyEntry apply(int index) {
            return PersonalVocabulary.this.getEntry(index);
         }

         public Object apply(Object v1) {
            return this.apply(BoxesRunTime.unboxToInt(v1));
         }
      }, scala.collection.mutable.ArrayBuffer$.MODULE$.canBuildFrom());
   }

   public ArrayBuffer getEntries() {
      // Returns the live buffer, not a copy; changes made through it are not followed by an email
      // index refresh.
      return this.ginger$wordPrediction$personalization$PersonalVocabulary$$entries;
   }

   public PersonalVocabularyEntry getEntry(int index) {
      return (PersonalVocabularyEntry)this.ginger$wordPrediction$personalization$PersonalVocabulary$$entries.apply(index);
   }

   public int getPrefixIndex(CharSequence prefix) {
      int rawIndex = this.findPrefixWithoutForcingExistence(prefix);
      // The insertion point of a prefix is the first entry not smaller than it, so only that entry
      // needs a startsWith test. With entries "cat","dog": "do" gives 1 and "dog" matches, so 1;
      // "e" gives 2, equal to the length, so -1.
      return (rawIndex == -1 || rawIndex >= this.ginger$wordPrediction$personalization$PersonalVocabulary$$entries.length() || !StringPredicates.INSTANCE.startsWith(this.getEntry(rawIndex).word(), prefix)?false:true)?rawIndex:-1;
   }

   public boolean isEffectiveEntry(PersonalVocabularyEntry entry) {
      // Uses realFrequency rather than frequency, so the two can differ in what passes the
      // threshold.
      return entry.realFrequency() >= this.frequencyThresholdForPersonalEntries;
   }

   public boolean isExpired(PersonalVocabularyEntry entry) {
      // Entries marked neverExpires never expire. With expirationTime 100 and lastSeen 50,
      // currentTime 150 gives 100, not expired; 151 gives 101, expired.
      return !entry.neverExpires() && this.currentTime() - entry.lastSeen() > this.expirationTime;
   }

   public boolean isInVocabulary(CharSequence word) {
      int index = this.find(word);
      if(index == -1) {
         return false;
      } else {
         // A word that is stored but below the frequency threshold reports false here.
         return this.isEffectiveEntry((PersonalVocabularyEntry)this.ginger$wordPrediction$personalization$PersonalVocabulary$$entries.apply(index));
      }
   }

   public boolean isInVocabularyAsPrefix(CharSequence prefix) {
      int index = this.getPrefixIndex(prefix);
      if(index == -1) {
         return false;
      } else {
         // Only the first entry starting with the prefix is checked for the threshold; a later
         // matching entry that is above it is not considered.
         return this.isEffectiveEntry((PersonalVocabularyEntry)this.ginger$wordPrediction$personalization$PersonalVocabulary$$entries.apply(index));
      }
   }

   public boolean isInVocabularyIgnoreFrequencyThreshold(String word) {
      // True for any stored entry, whatever its frequency or expiry.
      return this.find(word) != -1;
   }

   public boolean isNotInVocabulary(CharSequence word) {
      return !this.isInVocabulary(word);
   }

   public boolean isNotInVocabularyIgnoreFrequencyThreshold(String word) {
      boolean isInVocab = this.isInVocabularyIgnoreFrequencyThreshold(word);
      return !isInVocab;
   }

   public void remove(String word) {
      int rawIndex = this.find(word);
      if(rawIndex != -1) {
         this.ginger$wordPrediction$personalization$PersonalVocabulary$$entries.remove(rawIndex);
         // Removal shifts every later entry down one, so the email indexes are rebuilt.
         this.updateEmailIndexes();
      }

   }

   public void setup(IndexedSeq words) {
      this.ginger$wordPrediction$personalization$PersonalVocabulary$$entries.clear();
      // The words are inserted as given, not sorted, so they must already be in LexicalComparator
      // order for the lookups to work.
      this.ginger$wordPrediction$personalization$PersonalVocabulary$$entries.insertAll(0, (Traversable)words);
      this.updateEmailIndexes();
   }

   public void updateCurrentTime() {
      // Expiry checks use the stored time, so entries only age when this is called.
      this.currentTime_$eq(ClockHolder.INSTANCE.getClock().apply$mcJ$sp());
   }

   private void updateEmailIndexes() {
      // Pairs each entry with its position, keeps positions whose word is an email, and passes
      // them through takeSmallest(10), keeping at most ten indexes.
      this.emailIndexes_$eq(CollectionBridge.INSTANCE.wrap((scala.collection.IterableLike)((TraversableViewLike)this.ginger$wordPrediction$personalization$PersonalVocabulary$$entries.view().zipWithIndex(IndexedSeqView$.MODULE$.canBuildFrom())).filter(new AbstractFunction1() {
         public final boolean apply(Tuple2 entryWithIndex) {
            if(entryWithIndex == null) {
               // Entries with a null pair throw MatchError; the view never yields null pairs, so
               // this only guards the pattern.
               throw new MatchError(entryWithIndex);
            } else {
               PersonalVocabularyEntry entry = (PersonalVocabularyEntry)entryWithIndex._1();
               return PersonalVocabulary.this.ginger$wordPrediction$personalization$PersonalVocabulary$$isEmail(entry.word());
            }
         }

         public Object apply(Object v1) {
            return BoxesRunTime.boxToBoolean(this.apply((Tuple2)v1));
         }
      }).map(new AbstractFunction1() {
         public final int apply(Tuple2 entryWithIndex) {
            if(entryWithIndex == null) {
               throw new MatchError(entryWithIndex);
            } else {
               return entryWithIndex._2$mcI$sp();
            }
         }

         public Object apply(Object v1) {
            return BoxesRunTime.boxToInteger(this.apply((Tuple2)v1));
         }
      }, SeqView$.MODULE$.canBuildFrom())).takeSmallest(10));
   }

   public void updateVocabulary(IndexedSeq words, boolean neverExpires, boolean incrementFrequencyToPersonalThreshold) {
      // With a limit of 100 and 98 stored entries, spare capacity is 2; five unknown words then
      // require removing 3 entries first.
      int maxSpareCapacity = this.numberOfEntriesLimit - this.ginger$wordPrediction$personalization$PersonalVocabulary$$entries.size();
      // Words repeated within the batch are counted once per occurrence, so they can cause more
      // removals than new entries.
      int numberOfNewPersonalEntries = words.count(new AbstractFunction1() {
         public final boolean apply(String word) {
            return PersonalVocabulary.this.isNotInVocabularyIgnoreFrequencyThreshold(word);
         }

         public Object apply(Object v1) {
            return BoxesRunTime.boxToBoolean(this.apply((String)v1));
         }
      });
      int numberOfEntriesToRemove = numberOfNewPersonalEntries - maxSpareCapacity;
      if(numberOfEntriesToRemove > 0) {
         this.removeOldEntries(numberOfEntriesToRemove);
      }

      // Each word goes through the sorted lookup in turn; the result of map is discarded and only
      // its side effects matter.
      words.map(new AbstractFunction1() {
         public final void apply(String word) {
            PersonalVocabulary.this.ginger$wordPrediction$personalization$PersonalVocabulary$$updateVocabulary(word, neverExpires, incrementFrequencyToPersonalThreshold);
         }

         public Object apply(Object v1) {
            this.apply((String)v1);
            return BoxedUnit.UNIT;
         }
      }, IndexedSeq$.MODULE$.canBuildFrom());
      // Positions only shift when something new may have been inserted, so the email list is
      // rebuilt just then.
      if(numberOfNewPersonalEntries > 0) {
         this.updateEmailIndexes();
      }

   }

   /**
    * The defaults for neverExpires and incrementFrequencyToPersonalThreshold are both false.
    */
   public boolean updateVocabulary$default$2() {
      return false;
   }

   public boolean updateVocabulary$default$3() {
      return false;
   }

   /**
    * The view is lazy, so find runs while foreach walks it; words not stored are skipped, and a
    * word given twice is counted twice.
    */
   public void userAcceptedGingerCorrections(String[] users) {
      ((SeqView)((TraversableViewLike)Predef$.MODULE$.refArrayOps((Object[])users).view().map(new AbstractFunction1() {
         public final int apply(String wordInString) {
            return PersonalVocabulary.this.find(wordInString);
         }

         public Object apply(Object v1) {
            return BoxesRunTime.boxToInteger(this.apply((String)v1));
         }
      }, IndexedSeqView$.MODULE$.arrCanBuildFrom())).filter(new AbstractFunction1$mcZI$sp() {
         public final boolean apply(int index) {
            return this.apply$mcZI$sp(index);
         }

         public boolean apply$mcZI$sp(int index) {
            return -1 != index;
         }

         public Object apply(Object v1) {
            return BoxesRunTime.boxToBoolean(this.apply(BoxesRunTime.unboxToInt(v1)));
         }
      })).foreach(new AbstractFunction1$mcVI$sp() {
         public final void apply(int index) {
            PersonalVocabularyEntry entry = (PersonalVocabularyEntry)PersonalVocabulary.this.ginger$wordPrediction$personalization$PersonalVocabulary$$entries.apply(index);
            // Only numGingered changes; the word, frequency, lastSeen and expiry flag are copied
            // unchanged.
            PersonalVocabulary.this.ginger$wordPrediction$personalization$PersonalVocabulary$$entries.update(index, entry.copy(entry.copy$default$1(), entry.copy$default$2(), entry.copy$default$3(), entry.copy$default$4(), entry.numGingered() + 1, entry.copy$default$6()));
         }

         public Object apply(Object v1) {
            this.apply(BoxesRunTime.unboxToInt(v1));
            return BoxedUnit.UNIT;
         }

         public void apply$mcVI$sp(int i) {
            this.apply(i);
         }
      });
   }

   public void userChoseSuggestion(String word, boolean updateFrequency) {
      int rawIndex = this.find(word);
      if(rawIndex == -1) {
         return;
      }

      PersonalVocabularyEntry entry = (PersonalVocabularyEntry)this.ginger$wordPrediction$personalization$PersonalVocabulary$$entries.apply(rawIndex);
      // With updateFrequency set, a frequency of 2 and a threshold of 5 becomes 5, while 7 stays
      // 7; without it the frequency is left as is.
      int newFrequency = updateFrequency ? Math.max(entry.frequency(), this.frequencyThresholdForPersonalEntries) : entry.frequency();
      int newNumAccepted = entry.numChosen() + 1;
      // lastSeen is copied unchanged, so choosing a suggestion does not reset the entry's expiry.
      PersonalVocabularyEntry newEntry = entry.copy(entry.copy$default$1(), newFrequency, entry.copy$default$3(), entry.copy$default$4(), entry.copy$default$5(), newNumAccepted);
      this.ginger$wordPrediction$personalization$PersonalVocabulary$$entries.update(rawIndex, newEntry);
   }

   public PersonalVocabulary(final ArrayBuffer entries, long expirationTime, int numberOfEntriesLimit, final int frequencyThresholdForPersonalEntries, IContactList contactList) {
      this.ginger$wordPrediction$personalization$PersonalVocabulary$$entries = entries;
      this.expirationTime = expirationTime;
      this.numberOfEntriesLimit = numberOfEntriesLimit;
      this.frequencyThresholdForPersonalEntries = frequencyThresholdForPersonalEntries;
      this.contactList = contactList;
      IPersonalVocabulary$class.$init$(this);
      // The starting time is read from the shared clock, so expiry is judged against construction
      // time until updateCurrentTime is called.
      this.currentTime = ClockHolder.INSTANCE.getClock().apply$mcJ$sp();
      this.emailIndexes = null;
      // Builds the email index list from the supplied entries before any lookup is made.
      this.updateEmailIndexes();
      this.cachedSearchTermGetter = new AbstractFunction1() {
         public final String apply(int index) {
            // Reads from the same buffer that was stored in the entries field, so the getter
            // follows all later changes to it.
            return ((PersonalVocabularyEntry)entries.apply(index)).word();
         }

         public Object apply(Object v1) {
            return this.apply(BoxesRunTime.unboxToInt(v1));
         }
      };
   }

   /**
    * Orders entry indexes, not entries, by looking each index up in the owning vocabulary, so
    * indexes are only meaningful while the buffer is not changed.
    */
   public static class PersonalVocabularyEntryOrdering implements Ordering {
      public final PersonalVocabulary $outer;

      // Non-expired, more frequent and more recently seen entries order higher.
      public int compare(int index1, int index2) {
         PersonalVocabularyEntry entry1 = this.$outer.getEntry(index1);
         PersonalVocabularyEntry entry2 = this.$outer.getEntry(index2);
         boolean isExpired1 = this.$outer.isExpired(entry1);
         boolean isExpired2 = this.$outer.isExpired(entry2);
         // Ties on both realFrequency and lastSeen compare as 0, leaving those entries equal in
         // rank.
         return isExpired1 != isExpired2?(isExpired1?-1:1):(entry1.realFrequency() != entry2.realFrequency()?(entry1.realFrequency() > entry2.realFrequency()?1:-1):(entry1.lastSeen() != entry2.lastSeen()?(entry1.lastSeen() > entry2.lastSeen()?1:-1):0));
      }

      public int compare(Object x, Object y) {
         // Unboxes the generic arguments so generic sorting code reaches the index comparison.
         return this.compare(BoxesRunTime.unboxToInt(x), BoxesRunTime.unboxToInt(y));
      }

      public scala.math.Ordering reverse() {
         // removeOldEntries uses this reversed form so that the lowest-ranked entries are selected
         // first.
         return Ordering$class.reverse(this);
      }

      public Ordering on(Function1 keyFunction) {
         return Ordering$class.on(this, keyFunction);
      }

      public boolean lteq(Object x, Object y) {
         return Ordering$class.lteq(this, x, y);
      }

      public boolean gt(Object x, Object y) {
         return Ordering$class.gt(this, x, y);
      }

      public boolean lt(Object x, Object y) {
         return Ordering$class.lt(this, x, y);
      }

      public PersonalVocabulary ginger$wordPrediction$personalization$PersonalVocabulary$PersonalVocabularyEntryOrdering$$$outer() {
         return this.$outer;
      }

      public PersonalVocabularyEntryOrdering(PersonalVocabulary $outer) {
         this.$outer = $outer;
         PartialOrdering$class.$init$(this);
         Ordering$class.$init$(this);
      }
   }
}
