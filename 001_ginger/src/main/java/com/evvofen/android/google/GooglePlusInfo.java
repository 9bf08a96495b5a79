/*
 * Holds a signed-in account's id, e-mail and names in immutable fields, plus the same four values
 * serialized once in the constructor as a JSON object string.
 */
package com.evvofen.android.google;

import org.json.JSONException;
import org.json.JSONObject;

/** The Google account a user signs in with: its id, e-mail and names, and the same as JSON for the server. */
public class GooglePlusInfo {
    public final String id;
    public final String email;
    public final String firstName;
    public final String lastName;
    public final String extraInfo;

    public GooglePlusInfo(String aId, String aEmail, String aFirstName, String aLastName) {
        id = aId;
        email = aEmail;
        firstName = aFirstName;
        lastName = aLastName;
        JSONObject json = new JSONObject();
        try {
            json.put("id", aId);
            json.put("email", aEmail);
            json.put("firstName", aFirstName);
            json.put("lastName", aLastName);
        } catch (JSONException e) {
            // put throws only for a null key or a non-finite number
        }
        // The string is fixed at construction. With org.json a null value removes its key, so a
        // null e-mail gives JSON without "email".
        extraInfo = json.toString();
    }
}
