/*
 * Holds the application-wide state that suggestion generators share: a contact list, a
 * client-settings provider, the user details and one SuggestionGeneratorCache. initialize must run
 * first to build these from Java lists. createSuggestionGenerator then passes them, with the
 * factory, to each facade, while changeContacts and changeSettings update the shared objects in
 * place.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.interfaces.ClientSettings;
import ginger.wordPrediction.interfaces.IBufferAllocator;
import ginger.wordPrediction.interfaces.ISuggestionGeneratorFacade;
import ginger.wordPrediction.interfaces.IWordPredictionApplication;
import ginger.wordPrediction.personalization.ContactList;
import ginger.wordPrediction.personalization.ContactManager;
import ginger.wordPrediction.personalization.IContactList;

import java.util.HashSet;
import java.util.List;

import scala.collection.JavaConversions$;
import scala.collection.Seq;

public class WordPredictionApplication implements IWordPredictionApplication {

    private final SuggestionGeneratorFactory factory = new ginger.wordPrediction.SuggestionGeneratorFactory(SuggestionGeneratorFactory$.MODULE$.$lessinit$greater$default$1());

    private final ContactManager manager = new ContactManager();
    /**
     * The same cache instance goes to the ClientSettingsProvider and to every facade created here,
     * and changeContacts clears it.
     */
    private final SuggestionGeneratorCache cache = new SuggestionGeneratorCache();

    private IContactList contactList = null;
    private IClientSettingsProvider clientSettingsProvider = null;
    private Seq userDetails = null;

    /**
     * Set only at the end of initialize, so it stays false if the contact or settings setup throws
     * first.
     */
    private boolean wasApplicationInitialized = false;

    private SuggestionGeneratorCache cache()
    {
        return cache;
    }

    private IClientSettingsProvider clientSettingsProvider() {
        return clientSettingsProvider;
    }

    private void setClientSettingsProvider(final IClientSettingsProvider value) {
        clientSettingsProvider = value;
    }

    private IContactList contactList() {
        return contactList;
    }

    private void setContactList(IContactList value) {
        contactList = value;
    }

    private SuggestionGeneratorFactory factory()
    {
        return factory;
    }

    private ginger.wordPrediction.personalization.ContactManager manager()
    {
        return manager;
    }

    private Seq userDetails()
    {
        return userDetails;
    }

    private void setUserDetails(final Seq value)
    {
        userDetails = value;
    }

    private boolean wasApplicationInitialized()
    {
        return wasApplicationInitialized;
    }

    private void setWasApplicationInitialized(boolean value)
    {
        wasApplicationInitialized = value;
    }

    public void changeContacts(final List contacts)
    {
        // Only the contact list is checked; changeSettings and createSuggestionGenerator rely on
        // initialize having run without testing for it.
        if (contactList() == null) {
            throw new IllegalStateException("You must call initialize() before calling changeContacts()");
        }

        // Calls setNewContacts on the existing ContactList instead of building a new one, so
        // anything given that object by createSuggestionGenerator keeps pointing at it; the cache
        // is cleared afterwards.
        contactList().setNewContacts(manager().createInitialContacts(JavaConversions$.MODULE$.asScalaBuffer(contacts)));
        cache().clear();
    }

    public void changeSettings(final ClientSettings updatedClientSettings)
    {
        clientSettingsProvider().setClientSettings(updatedClientSettings);
    }

    public ISuggestionGeneratorFacade createSuggestionGenerator(final String languageFolder, final int numberOfWantedResults, final String personalVocabularyJsonString, final HashSet emoji, final IBufferAllocator bufferAllocator, final String dictionaryLang)
    {
        return factory().createFacade(languageFolder, numberOfWantedResults, personalVocabularyJsonString, emoji, bufferAllocator, clientSettingsProvider(), cache(), dictionaryLang, contactList(), userDetails());
    }

    public void initialize(final ClientSettings clientSettings, final List contacts, final List userDetails)
    {
        setContactList(new ContactList(manager().createInitialContacts(JavaConversions$.MODULE$.asScalaBuffer(contacts))));
        setClientSettingsProvider(new ClientSettingsProvider(clientSettings, cache()));
        // asScalaBuffer wraps the Java list without copying it, so later changes to that list show
        // through userDetails.
        setUserDetails(JavaConversions$.MODULE$.asScalaBuffer(userDetails));
        setWasApplicationInitialized(true);
    }

    public boolean wasInitialized()
    {
        return wasApplicationInitialized();
    }
}
