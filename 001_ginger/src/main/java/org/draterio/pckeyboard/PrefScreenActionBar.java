/*
 * Builds the action bar settings screen: a search provider list whose summary shows the chosen
 * value, an enable checkbox, a reset-all entry, and two app entries for Tasks and Notes that are
 * created in code and appended to the top screen. The app entries read their assigned package from
 * a separate private preferences file, action_bar_state, and a missing key means no app is
 * assigned. Each reset asks for confirmation in a dialog, then calls the keyboard adapter
 * singleton and clears the shown state of the matching entry. On stop, the current enable and
 * search provider values are put into the inherited settings map and sent as one named snapshot.
 */
package org.draterio.pckeyboard;

import android.app.AlertDialog;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.evvofen.android.internal.view.ab.GingerABCandidateLogic;

import org.draterio.pckeyboard.ginger.GingerLatinIMEAdapter;

public class PrefScreenActionBar extends GingerPreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    ActionBarAppPreference taskPreference;
    ActionBarAppPreference notePreference;
    CheckBoxPreference enable;
    Preference reset;
    private ListPreference iSearchProviderList;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.prefs_actionbar);
        SharedPreferences sharedPrefs = getPreferenceManager().getSharedPreferences();
        sharedPrefs.registerOnSharedPreferenceChangeListener(this);

        // search provider setting
        iSearchProviderList = (ListPreference) findPreference("keys_search_provider");
        // An unset provider shows the default provider string as its summary.
        iSearchProviderList.setSummary(sharedPrefs.getString("keys_search_provider", "Yahoo!"));
        // Also true when nothing is stored, since the summary then holds the default string; the
        // list selection is then forced to its first entry.
        if (iSearchProviderList.getSummary().toString().contains("Yahoo!")) {
            iSearchProviderList.setValueIndex(0);
        }
        iSearchProviderList.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newObject) {
                // The new value arrives as the selected entry's String value, so the summary shows
                // that value rather than the entry label; returning true lets it be saved.
                String stringval = (String) newObject;
                preference.setSummary(stringval);
                iSearchProviderList.setSummary(stringval);
                return true;
            }
        });

        PreferenceScreen top = (PreferenceScreen) findPreference("action_bar_settings");
        enable = (CheckBoxPreference) top.findPreference("enable_action_bar");
        enable.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Boolean val = (Boolean) newValue;
                // The checkbox's new state is passed on before it is saved, and onResume passes
                // the saved state the same way.
                resetPrefs(val);
                return true;
            }
        });

        reset = top.findPreference("keys_actionbar_reset");
        // Only attaches the confirmation-dialog click listener; nothing is reset here.
        onClickReset(this, reset);

        // This is a different file from the screen's default preferences, so changes written to it
        // do not reach onSharedPreferenceChanged and trigger no backup request from this activity.
        SharedPreferences appPreferences = getSharedPreferences("action_bar_state", Context.MODE_PRIVATE);
        String packageName = appPreferences.getString("Tasks", null);
        boolean isTaskEnabled = (packageName != null);
        // The app name is resolved only when a package is stored; otherwise the title passed on is
        // null.
        String taskPackageTitle = (isTaskEnabled) ? GingerABCandidateLogic.getAppName(this, packageName) : null;
        String taskAppTitle = this.getString(R.string.actionbar_prefrence_tasks_title);
        // The type key "Tasks" is the same key read from action_bar_state above and is later
        // passed to resetActionBarApp, so the three must stay identical.
        taskPreference = new ActionBarAppPreference(this, getOnAppResetListener("Tasks"), R.drawable.settings_task_icon, isTaskEnabled, taskPackageTitle, taskAppTitle);

        top.addPreference(taskPreference);

        String notePackageName = appPreferences.getString("Notes", null);
        boolean isNoteEnabled = (notePackageName != null);
        String notePackageTitle = (isNoteEnabled) ? GingerABCandidateLogic.getAppName(this, notePackageName) : null;
        String noteAppTitle = this.getString(R.string.actionbar_prefrence_notes_title);
        notePreference = new ActionBarAppPreference(this, getOnAppResetListener("Notes"), R.drawable.settings_note_icon, isNoteEnabled, notePackageTitle, noteAppTitle);

        top.addPreference(notePreference);
        getListView().setBackgroundColor(Color.WHITE);
        // Setting the cache hint to the background color keeps the list from drawing a differently
        // colored cache hint while scrolling.
        getListView().setCacheColorHint(Color.WHITE);
    }

    @Override
    protected void onDestroy() {
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        new BackupManager(this).dataChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Relies on enable having been found in onCreate, which always runs before onResume.
        resetPrefs(enable.isChecked());
    }

    private void resetPrefs(boolean val) {
    }

    /**
     * Sets the click behavior for reset.
     *
     * @param context the Activity from which it was called.
     * @param pref    the Preference that has been clicked.
     */
    public void onClickReset(Context context, Preference pref) {
        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                // A fresh dialog is built on each click, so it never outlives a single
                // confirmation.
                AlertDialog.Builder builder = new AlertDialog.Builder(PrefScreenActionBar.this);
                builder.setTitle(null);
                builder.setMessage(R.string.settings_message_reset_action_bar);
                builder.setPositiveButton(R.string.reset_action_bar_ok_button, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        GingerLatinIMEAdapter latinIME = GingerLatinIMEAdapter.getInstance();
                        // When no adapter instance exists, the dialog closes but nothing is reset
                        // and both entries keep their shown state.
                        if (latinIME != null) {
                            latinIME.resetActionBar();
                            // Marks both entries as having no app, so the screen matches the reset
                            // without reading action_bar_state again.
                            taskPreference.updateAppState(false, null);
                            notePreference.updateAppState(false, null);
                        }
                    }
                });
                builder.setNegativeButton(R.string.reset_action_bar_cancel_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //canceled
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                return true;
            }
        });
    }

    private Preference.OnPreferenceClickListener getOnAppResetListener(final String appType) {
        // Each call returns a new listener bound to one app type, so the Tasks and Notes entries
        // reset only their own slot.
        return new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(final Preference preference) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PrefScreenActionBar.this);
                builder.setTitle(null);
                builder.setMessage(R.string.settings_message_reset_action_bar_app);
                builder.setPositiveButton(R.string.reset_action_bar_ok_button, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        GingerLatinIMEAdapter latinIME = GingerLatinIMEAdapter.getInstance();
                        if (latinIME != null) {
                            latinIME.resetActionBarApp(appType);
                            ((ActionBarAppPreference) preference).updateAppState(false, null);
                        }
                    }
                });
                builder.setNegativeButton(R.string.reset_action_bar_cancel_button, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //canceled
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                return true;
            }
        };
    }

    @Override
    protected void onStop() {
        SharedPreferences sharedPrefs = getPreferenceManager().getSharedPreferences();
        // The enable flag defaults to false; an unset search provider is sent as an empty string
        // here, unlike the default shown in onCreate.
        iBiSettingValues.put("ShowSmartBar", getIsActive(sharedPrefs.getBoolean("enable_action_bar", false)));
        iBiSettingValues.put("SearchEngine", sharedPrefs.getString("keys_search_provider", ""));
        // Both values put above are sent under this snapshot name, so they must be added before
        // this call.
        setBiSettingValues("SettingsSnapshotSmartBar");
        super.onStop();
    }
}
