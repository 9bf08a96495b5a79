/*
 * A process-wide singleton that finds the user's country. On creation it reads a cached JSON
 * result from SharedPreferences. Only when nothing usable is cached does it start a background
 * thread. That thread asks the GeoIP web service, with retries. If the request fails, it builds an
 * equivalent record from the SIM country instead and caches it. It then sends an analytics alert
 * and calls back every listener queued meanwhile. The listener list is shared between the caller
 * thread and the worker and is guarded by the instance lock. IP2GeoData parses both the web format
 * and the SIM format, so cached data of either kind reloads the same way.
 */
package com.evvofen.android.internal.location;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.collection.ArrayMap;

import com.evvofen.android.analytics.SplunkAlert;
import com.evvofen.android.internal.utils.NetworkUtils;
import com.evvofen.android.internal.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Download IP2Geo data from the web, and in case that fails use the Sim card instead
 */
public class IP2GeoProvider implements Runnable {

    /**
     * Created by the first init call. Later init calls keep the first instance and its context.
     */
    private static IP2GeoProvider instance;
    private static final String TAG = "IP2GeoProvider";
    private static final boolean DBG = false;
    private static final String URL = "https://geoip.maxmind.com/geoip/v2.1/country/me";
    /**
     * Credentials passed to NetworkUtils.AuthWith on every lookup request.
     */
    private static final String USER = "YOUR_MAXMIND_ACCOUNT_ID";
    private static final String PASS = "YOUR_MAXMIND_LICENSE_KEY";
    private static final int CONNECTION_TIMEOUT = 30000;
    /**
     * Holds the raw JSON of the last result, either the web reply or the SIM-built object.
     * loadData reads it back.
     */
    private static final String PREF_DATA_KEY = "data-v1";
    /**
     * Failures before the rethrow: attempts 1 to 3 each sleep 5000 ms and retry, and the fourth
     * failure is thrown. That makes at most 4 requests and 15 s of waiting.
     */
    private static final int RETRY_TIMES = 3;
    private static final long DELAY_BETWEEN_RETRY = 5000;
    private IP2GeoData data;
    /**
     * Read and changed only under synchronized(this). Entries are added only while a fetch is
     * running.
     */
    private ArrayList<OnGeoDataResult> listeners = new ArrayList<IP2GeoProvider.OnGeoDataResult>();
    private boolean starting;
    /**
     * Set only when the web lookup fails without producing data. The SIM fallback keys off it.
     */
    private Throwable serviceError;
    private final Context context;

    /**
     * A cached result means no network fetch at all, so this instance never refreshes cached data.
     */
    private IP2GeoProvider(Context aContext) {
        context = aContext;
        data = loadData();
        if (data == null) {
            start();
        }
    }

    public static void init(Context aContext) {
        if (instance == null) {
            instance = new IP2GeoProvider(aContext);
        }
    }

    public static IP2GeoProvider getInstance() {
        if (instance == null) {
            // Calling before init fails fast with this message instead of returning null.
            throw new NullPointerException(
                    "IP2GeoProvider was not initiated. Did you forgot to call init() ?");
        }
        return instance;
    }

    public IP2GeoData getGeoData() {
        return data;
    }

    public boolean isCurrentlyStarting() {
        return starting;
    }

    /**
     * When a result or error already exists, the listener is called at once on the caller's
     * thread. Otherwise it is queued for the worker. If no fetch is running, it is neither called
     * nor kept.
     */
    public void addOnGeoDataResult(OnGeoDataResult listener) {
        if (listener == null) {
            return;
        }
        if (data != null) {
            // CHECK DATA
            listener.onGeoDataReady(data);
        } else if (serviceError != null) {
            // CHECK DATA ERROR
            listener.onGeoDataFailed(serviceError);
        } else {
            // DATA WILL SOON BE AVILABLE, HOLD IT
            synchronized (this) {
                // The contains check stops a listener registered twice from being called twice.
                if (starting && !listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        }
    }

    public void removeOnGeoDataResult(OnGeoDataResult listener) {
        if (listener == null) {
            return;
        }
        synchronized (this) {
            listeners.remove(listener);
        }
    }

    /**
     * Runs run() on a new thread named after TAG. starting is set after the thread is launched.
     */
    private void start() {
        Thread thread = new Thread(this);
        thread.setName(TAG);
        thread.start();
        starting = true;
    }

    @Override
    public void run() {
        boolean geoOK = false;
        int retryCount = 0;
        long timeMs = 0;
        try {
            final NetworkUtils.AuthWith auth = new NetworkUtils.AuthWith(USER, PASS);
            ArrayMap<String, String> headers = new ArrayMap<String, String>();
            headers.put("Accept", "application/json");

            String result = "";
            // Each pass makes one request. The loop ends on success or when a rethrown IOException
            // leaves it.
            while (true) {
                try {
                    long start = System.currentTimeMillis();
                    try {
                        result = (String) NetworkUtils.doGet(URL, CONNECTION_TIMEOUT,
                                NetworkUtils.DataType.Text, headers, auth);
                        geoOK = true;
                    } finally {
                        // Measured in finally so a failed attempt is timed too. Only the last
                        // attempt's time is kept for analytics.
                        timeMs = System.currentTimeMillis() - start;
                    }
                } catch (IOException e) {
                    if (retryCount >= RETRY_TIMES) {
                        // FAIL TRY
                        throw e;
                    }
                    // TRY AGAIN
                    Utils.sleep(DELAY_BETWEEN_RETRY);
                    retryCount++;
                }
                // An attempt that failed but will be retried leaves geoOK false, so the loop goes
                // on.
                if (geoOK) {
                    // DO SOMETHING WITH THE RESULT
                    data = new IP2GeoData(result);
                    // The reply is parsed before it is cached. A reply without a country code
                    // throws here and is never stored.
                    getPref().edit().putString(PREF_DATA_KEY, result).commit();
                    // GOOD BREAK OUT!
                    break;
                }
            }
        } catch (Throwable t) {
            if (data == null) {
                serviceError = t;
            }
        }
        // Only a failed web lookup falls back to the SIM country. If the SIM gives nothing, data
        // stays null and listeners get the saved error.
        if (serviceError != null) {
            data = getUserCountryFromSIM(context);
            if (data != null) {
                // USE SIM BACKUP
                getPref().edit().putString(PREF_DATA_KEY, data.jsonData).commit();
            }
        }
        // Cleared before listeners are notified. A listener added after this point takes the
        // immediate-result path, or is dropped if both data and error are null.
        starting = false;

        final Map<String, String> analytics = new ArrayMap<String, String>();
        analytics.put("success", String.valueOf(data != null));
        analytics.put("by sim", String.valueOf(data != null && data.bySim()));
        analytics.put("geo data", data != null ? data.toString() : "none");
        // Reports "none" when there is no data and "no code" when the data has an empty country
        // code.
        analytics.put("country code", data != null ? Utils.hasContent(data.getCountryCode()) ? data.getCountryCode() : "no code" : "none");
        analytics.put("error reason", serviceError != null ? serviceError.toString() : "none");
        analytics.put("response time ms", String.valueOf(timeMs));
        analytics.put("retries count", String.valueOf(retryCount));
        SplunkAlert.getInstance().sendAlert("geoCountryEvent", analytics);

        synchronized (this) {
            // Callbacks run on the worker thread while the lock is held. The list is then cleared,
            // so each queued listener hears once.
            for (OnGeoDataResult l : listeners) {
                if (data != null) {
                    l.onGeoDataReady(data);
                } else {
                    l.onGeoDataFailed(serviceError);
                }
            }
            listeners.clear();
        }
    }

    /**
     * A missing or unparsable cache returns null, which makes the constructor start a new fetch.
     */
    private IP2GeoData loadData() {
        String jsonData = getPref().getString(PREF_DATA_KEY, null);
        if (jsonData == null) {
            return null;
        }
        try {
            return new IP2GeoData(jsonData);
        } catch (JSONException e) {
            return null;
        }
    }

    private SharedPreferences getPref() {
        return context.getSharedPreferences("pref-ip2geo-provider", Context.MODE_PRIVATE);
    }

    public static boolean isInitilaized() {
        return instance != null;
    }

    /**
     * Builds JSON with simCountryCode and simCountryName keys, which IP2GeoData's fallback branch
     * reads. An ISO code "de" would give the name "Germany", because Locale.US is used. Returns
     * null when Utils finds no SIM country.
     */
    private IP2GeoData getUserCountryFromSIM(Context context) {
        String iso = Utils.getUserCountryFromSIM(context);
        if (iso == null) {
            return null;
        }
        String countryName = "";
        Locale locale = new Locale("", iso);
        countryName = locale.getDisplayCountry() != null ? locale.getDisplayCountry(Locale.US) : "";
        try {
            JSONObject json = new JSONObject();
            json.put("simCountryCode", iso);
            json.put("simCountryName", countryName);
            return new IP2GeoData(json.toString());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A non-static inner class, so each record keeps a reference to the provider. jsonData keeps
     * the exact input text so it can be cached again.
     */
    public class IP2GeoData {
        public final String jsonData;
        private String countryCode = "";
        private String countryName = "";
        private String ip = "";
        private boolean bySim;

        /**
         * Tries the web layout country.iso_code first. Any JSONException there, including bad
         * optional fields, leads to a second parse as the SIM layout. If both fail, the
         * constructor throws JSONException.
         */
        public IP2GeoData(String aJsonData) throws JSONException {
            try {
                JSONObject json = new JSONObject(aJsonData);
                countryCode = json.getJSONObject("country").getString("iso_code");
                initOptionals(json);
            } catch (JSONException e) {
                // NOT GEO PROVIDER
                // SIM BACKUP
                JSONObject json = new JSONObject(aJsonData);
                countryCode = json.getString("simCountryCode");
                countryName = json.optString("simCountryName", "");
                ip = "";
                bySim = true;
            }
            jsonData = aJsonData;
        }

        /**
         * Each missing field is skipped on its own, so a missing name or IP leaves that value as
         * "".
         */
        private void initOptionals(JSONObject json) {
            try {
                countryName = json.getJSONObject("country").getJSONObject("names").getString("en");
            } catch (JSONException e) {
            }
            try {
                ip = json.getJSONObject("traits").getString("ip_address");
            } catch (JSONException e) {
            }
        }

        public String getCountryCode() {
            return countryCode;
        }

        public String getCountryName() {
            return countryName;
        }

        public String getIP() {
            return ip;
        }

        public boolean bySim() {
            return bySim;
        }

        @Override
        public String toString() {
            // Empty parts are left out, so a SIM record with code "DE" and name "Germany" prints
            // "DE, Germany".
            StringBuilder sb = new StringBuilder(countryCode);
            if (Utils.hasContent(countryName)) {
                sb.append(", " + countryName);
            }
            if (Utils.hasContent(ip)) {
                sb.append(", " + ip);
            }
            return sb.toString();
        }
    }

    /**
     * Callbacks may run on the registering thread or on the worker thread, depending on when the
     * listener is added.
     */
    interface OnGeoDataResult {

        void onGeoDataReady(IP2GeoData data);

        void onGeoDataFailed(Throwable error);
    }
}
