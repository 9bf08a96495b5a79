/*
 * Holds a contact's name and organization, set once by the constructor and returned exactly as
 * given, null included.
 */
package ginger.wordPrediction.interfaces;

/**
 * A contact as the client hands it to the engine: its name and organization, either may be null.
 */
public class WPContact {
    private final String name;
    private final String organization;

    public WPContact(String name, String organization) {
        this.name = name;
        this.organization = organization;
    }

    public String getName() {
        return name;
    }

    public String getOrganization() {
        return organization;
    }
}
