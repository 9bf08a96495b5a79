/*
 * Application-level facade that holds the contact list, client settings provider, user details and
 * one SuggestionGeneratorCache, and hands them to the factory whenever a suggestion generator
 * facade is created. initialize must run first: it builds the contact list and the settings
 * provider, and changeContacts refuses to run before it. Changing contacts clears the cache, while
 * changing settings goes through the provider, which holds that same cache.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.interfaces.ClientSettings;
import ginger.wordPrediction.interfaces.IBufferAllocator;
import ginger.wordPrediction.interfaces.ISuggestionGeneratorFacade;
import ginger.wordPrediction.interfaces.IWordPredictionApplication;
import ginger.wordPrediction.interfaces.IWordPredictionApplication$class;
import ginger.wordPrediction.personalization.ContactList;
import ginger.wordPrediction.personalization.ContactManager;
import ginger.wordPrediction.personalization.IContactList;

import java.util.HashSet;
import java.util.List;

import scala.collection.JavaConversions$;
import scala.collection.Seq;

public class WordPredictionApplication implements IWordPredictionApplication {

    private final SuggestionGeneratorFactory factory = new SuggestionGeneratorFactory(SuggestionGeneratorFactory$.MODULE$.$lessinit$greater$default$1());
    private final ContactManager manager = new ContactManager();
    /**
     * One cache per application, passed to the settings provider and to every facade this object
     * creates.
     */
    private final SuggestionGeneratorCache cache = new SuggestionGeneratorCache();

    public WordPredictionApplication() {
        // Runs the interface trait's initializer for this instance.
        IWordPredictionApplication$class.$init$(this);
    }

    private SuggestionGeneratorCache cache() {
        return this.cache;
    }

    private IClientSettingsProvider clientSettingsProvider;
    private IClientSettingsProvider clientSettingsProvider() {
        return this.clientSettingsProvider;
    }
    private void setClientSettingsProvider(IClientSettingsProvider _clientSettingsProvider) {
        this.clientSettingsProvider = _clientSettingsProvider;
    }

    /**
     * Stays null until initialize runs; changeContacts relies on this to detect a missing
     * initialize call.
     */
    private IContactList contactList = null;
    private IContactList contactList() {
        return contactList;
    }
    private void setContactList(IContactList _contactList) {
        this.contactList = _contactList;
    }

    private SuggestionGeneratorFactory factory() {
        return factory;
    }

    private ContactManager manager() {
        return manager;
    }

    // User details mutable methods
    private Seq userDetails = null;
    private Seq userDetails() {
        return userDetails;
    }
    private void setUserDetails(Seq _userDetails) {
        userDetails = _userDetails;
    }

    private boolean wasApplicationInitialized = false;
    private boolean wasApplicationInitialized() {
        return wasApplicationInitialized;
    }
    private void setWasApplicationInitialized(boolean _wasApplicationInitialized) {
        wasApplicationInitialized = _wasApplicationInitialized;
    }

    //// IWordPredictionApplication methods
    @Override
    public void changeContacts(List contacts){
        if (contactList() == null) {
            throw new IllegalStateException("You must call initialize() before calling changeContacts()");
        }
        // The existing list object is updated through setNewContacts rather than replaced, so the
        // object passed to earlier facades is the one that changes.
        contactList().setNewContacts(manager().createInitialContacts(JavaConversions$.MODULE$.asScalaBuffer(contacts)));
        // Runs after the new contacts are in place, so the cache is emptied only once the list has
        // changed.
        cache().clear();
    }

    @Override
    public void changeSettings(ClientSettings clientSettings){
        // Depends on initialize having created the provider; before that the field is null.
        clientSettingsProvider().setClientSettings(clientSettings);
    }

    @Override
    public ISuggestionGeneratorFacade createSuggestionGenerator(
            String trieFilename,
            String countryCode,
            HashSet ignoredHostnames,
            IBufferAllocator bufferAllocator,
            String personalVocabJson,
            boolean applyImportantContactsLogic
    ){
        // Before initialize, the contact list and user details passed here are null.
        return factory().createFacade(trieFilename, countryCode, ignoredHostnames, bufferAllocator, clientSettingsProvider(),
                cache(), personalVocabJson, contactList(), userDetails(), applyImportantContactsLogic);
    }
    @Override
    public boolean createSuggestionGenerator$default$6() {
        return true;
    }

    @Override
    public void initialize(ClientSettings clientSettings, List contacts, List userDetails) {
        setContactList(new ContactList(
                manager().createInitialContacts(JavaConversions$.MODULE$.asScalaBuffer(contacts))));
        setClientSettingsProvider(new ClientSettingsProvider(clientSettings, cache()));
        // asScalaBuffer wraps the Java list as a Scala buffer; the wrapped list is kept for later
        // facade creation.
        setUserDetails(JavaConversions$.MODULE$.asScalaBuffer(userDetails));
        // Set last, so wasInitialized reports true only after every other field has been assigned.
        setWasApplicationInitialized(true);
    }

    @Override
    public boolean wasInitialized() {
        return wasApplicationInitialized();
    }
    ////////////////////////////////////////
}
