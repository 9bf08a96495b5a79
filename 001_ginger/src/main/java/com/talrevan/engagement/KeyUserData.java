/*
 * Key names for the customer id, app packages, properties and API key.
 */
package com.talrevan.engagement;

class KeyUserData {
    
    public static final String CUSTOMER_USER_ID = "customerId";

    public static final String APP_PACKAGE_IDS = "apps";

    public static final String PROPERTIES = "properties";

    public static final String API_KEY = "apiKey";


}
