/*
 * Turns a serialized personal vocabulary into a live PersonalVocabulary. The injected serializer
 * parses the string, and the resulting entry buffer is combined with the expiration time, entry
 * limit, frequency threshold and contact list, all fixed when the factory was constructed.
 */
package ginger.wordPrediction.personalization;

import scala.collection.mutable.ArrayBuffer;

public class PersonalVocabularyFactory implements IPersonalVocabularyFactory
{

	private final IPersonalVocabularyJsonSerializer personalVocabularyJsonSerializer;
	private final long expirationTime;
	private final int numberOfEntriesLimit;
	private final int frequencyThresholdForPersonalEntries;
	private final IContactList contactList;

	public PersonalVocabularyFactory(IPersonalVocabularyJsonSerializer personalVocabularyJsonSerializer,
			
			long expirationTime,
			
			int numberOfEntriesLimit,
			
			int frequencyThresholdForPersonalEntries, IContactList contactList )
	{
		this.personalVocabularyJsonSerializer = personalVocabularyJsonSerializer;
		this.expirationTime = expirationTime;
		this.numberOfEntriesLimit = numberOfEntriesLimit;
		this.frequencyThresholdForPersonalEntries = frequencyThresholdForPersonalEntries;
		this.contactList = contactList;
		
	}

	public IPersonalVocabulary getPersonalVocabulary( String serializedPersonalVocabulary )
	{
		// Passes 1 as the highest accepted format version. Any exception from fromJson is not
		// caught here and reaches the caller of getPersonalVocabulary.
		final ArrayBuffer entries = this.personalVocabularyJsonSerializer.fromJson( serializedPersonalVocabulary , 1 );
		return new PersonalVocabulary( entries ,
				this.expirationTime, this.numberOfEntriesLimit, this.frequencyThresholdForPersonalEntries, this.contactList );
	}

}
