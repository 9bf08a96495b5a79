/*
 * Drives the interests settings screen, where three lists pick a user id, a home location and a
 * current location, each paired with a free-text editor. An editor is enabled only when its list's
 * chosen entry label contains "custom". The chosen labels are passed, lowercased, to the shared
 * interest manager, and after every preference change the web service base URL is read again from
 * preferences. The change listener is registered in onStart and removed in onStop, so onStart also
 * re-syncs editor summaries and enabled states. A reset entry asks the manager to reload the
 * user's interests from the server.
 */
package org.draterio.pckeyboard;

import android.app.backup.BackupManager;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.widget.ListView;
import android.widget.Toast;

import com.evvofen.android.internal.lib.ws.InterestWS;
import com.evvofen.android.internal.panel.interests.InterestManager;
import com.evvofen.android.internal.utils.ToastCentered;

public class PrefScreenInterests extends GingerPreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static final String TAG = "InterestManager";

    private AutoSummaryListPreference iUserIdList;
    private AutoSummaryListPreference iHomeLocationList;
    private AutoSummaryListPreference iCurrnetLocationList;
    private EditTextPreference iCustomUserIdEditor;
    private EditTextPreference iCustonHomeLocationEditor;
    private EditTextPreference iCustonCurrentLocationEditor;
    private static boolean DBG = false;
    /**
     * Only looks up the preferences and sets up views; their state is applied in onStart, once the
     * listener is in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.prefs_interests);
        iUserIdList = (AutoSummaryListPreference)findPreference("pref_interests_user_id");
        iCustomUserIdEditor = (EditTextPreference)findPreference("pref_custom_id_editor");

        iHomeLocationList = (AutoSummaryListPreference)findPreference("pref_interests_home_location");
        iCustonHomeLocationEditor = (EditTextPreference)findPreference("pref_custom_home_location_editor");

        iCurrnetLocationList = (AutoSummaryListPreference)findPreference("pref_interests_current_location");
        iCustonCurrentLocationEditor = (EditTextPreference)findPreference("pref_custom_current_location_editor");
        
        // Dividers between rows are drawn transparent, which hides them.
        ListView listView = (ListView)findViewById(android.R.id.list);
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));

        
        // The reset entry may be absent from the XML, hence the null check.
        Preference btnResetUser = findPreference("pref_interests_reset_user");
        if (btnResetUser != null) {
        btnResetUser.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// The toast is shown as soon as the reload call returns.
				InterestManager.getInstance().reloadCurrentUserInterestsFromServer();
				ToastCentered.makeText(PrefScreenInterests.this.getApplicationContext(), "User Reset", Toast.LENGTH_SHORT).show();
				return true;
			}
		});
        }
        
    }
    @Override
    protected void onStart() {
        super.onStart();
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        setCustomEditorSummary();
        setEditorVisibility(iUserIdList, iCustomUserIdEditor);
        setEditorVisibility(iHomeLocationList, iCustonHomeLocationEditor);
        setEditorVisibility(iCurrnetLocationList, iCustonCurrentLocationEditor);
    }
    /**
     * Unregistering here pairs with onStart, so changes made while the screen is stopped are not
     * passed to the interest manager; onStart only refreshes summaries and enabled states.
     */
    @Override
    protected void onStop() {
        super.onStop();
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }
    @Override
	public void onSharedPreferenceChanged (SharedPreferences sharedPreferences, String key) {
		
		new BackupManager(this).dataChanged();
		
        // Keys are compared in a fixed order, and only the first match is handled.
        if (iUserIdList.getKey().equals(key)) {
            setEditorVisibility(iUserIdList, iCustomUserIdEditor);
            // The manager receives the visible entry label, lowercased, not the stored value: a
            // label "Custom" is sent as "custom".
            InterestManager.getInstance().setCurrentUser(iUserIdList.getEntry().toString().toLowerCase());
        } else if (iHomeLocationList.getKey().equals(key)) {
            setEditorVisibility(iHomeLocationList, iCustonHomeLocationEditor);
            InterestManager.getInstance().setCurrentHomeLocation(iHomeLocationList.getEntry().toString().toLowerCase());
        } else if (iCurrnetLocationList.getKey().equals(key)) {
            setEditorVisibility(iCurrnetLocationList, iCustonCurrentLocationEditor);
            InterestManager.getInstance().setCurrentLocation(iCurrnetLocationList.getEntry().toString().toLowerCase());
        } else if (iCustomUserIdEditor.getKey().equals(key)) {
            iCustomUserIdEditor.setSummary(iCustomUserIdEditor.getText().toString());
            iCustomUserIdEditor.setText(iCustomUserIdEditor.getSummary().toString());
            
        } else if (iCustonHomeLocationEditor.getKey().equals(key)) {
            iCustonHomeLocationEditor.setSummary(iCustonHomeLocationEditor.getText());
        } else if (iCustonCurrentLocationEditor.getKey().equals(key)) {
            iCustonCurrentLocationEditor.setSummary(iCustonCurrentLocationEditor.getText().toString());
        }
        // Runs for every key, including keys not matched above, so the service URL follows
        // whatever the preferences now hold.
        InterestWS.setBaseUrlFromPref();
    }

    /**
     * Matching is on the lowercased entry label: "My Custom Place" becomes "my custom place",
     * which contains "custom", so the editor is enabled; "Home" leaves it disabled.
     */
    private void setEditorVisibility(AutoSummaryListPreference aList, EditTextPreference aEditor){
        if (aList.getEntry().toString().toLowerCase().contains("custom")) {
            aEditor.setEnabled(true);
        } else {
            aEditor.setEnabled(false);
        }

    }
    private void setCustomEditorSummary() {
        
        // An editor with no saved text returns null, and its summary is then left unchanged.
        if (iCustomUserIdEditor.getText() != null) {
            iCustomUserIdEditor.setSummary(iCustomUserIdEditor.getText());
        }
        if (iCustonHomeLocationEditor.getText() != null) {
            iCustonHomeLocationEditor.setSummary(iCustonHomeLocationEditor.getText());
        }

        if (iCustonCurrentLocationEditor.getText() != null) {
            iCustonCurrentLocationEditor.setSummary(iCustonCurrentLocationEditor.getText());
        }
        
    }

}
