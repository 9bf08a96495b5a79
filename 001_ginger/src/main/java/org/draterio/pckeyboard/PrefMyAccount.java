/*
 * Shows the account settings screen and switches its entries between a single sign-in entry and a
 * signed-in pair: the user's email and a sign-out entry. The three entries are looked up once in
 * onCreate and kept in fields, because setRegisterOptions empties the screen with removeAll and
 * re-adds the right ones on every resume and after sign-out; once removed, they could no longer be
 * found by key. Any shared-preference change while the activity lives asks the platform backup
 * service for a new backup, and the listener is removed again in onDestroy.
 */
package org.draterio.pckeyboard;

import android.app.backup.BackupManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.widget.Toast;

import com.facebook.login.LoginManager;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.controller.Pref;

public class PrefMyAccount extends GingerPreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	private static final String TAG = PrefMyAccount.class.getSimpleName();
	private Preference prefRegister;
	private Preference preRegistered;
	private Preference preSignout;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.prefs_my_account);

		SharedPreferences sp = getPreferenceManager().getSharedPreferences();
		// This registration is paired with the unregister call in onDestroy, so the listener lives
		// exactly as long as the activity.
		sp.registerOnSharedPreferenceChangeListener(this);

		prefRegister = findPreference("register");
		// Keeps the entry's view looking enabled even if the preference is later disabled; the
		// signed-in and sign-out entries get the same setting.
		prefRegister.setShouldDisableView(false);
		prefRegister.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				openSigninWindow();
				return true;
			}
		});

		preRegistered = findPreference("registered");
		preRegistered.setShouldDisableView(false);
		// The signed-in entry opens the same sign-in activity as the register entry, so tapping
		// the email also leads there.
		preRegistered.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				openSigninWindow();
				return true;
			}
		});

		preSignout = findPreference("signout");
		preSignout.setShouldDisableView(false);
		preSignout.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				signout();
				return true;
			}
		});
	}

	@Override
	protected void onDestroy() {
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// The key is ignored, so a change to any key schedules a backup.
		new BackupManager(this).dataChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on each resume so that coming back from the sign-in activity shows the new
		// account state without recreating this screen.
		setRegisterOptions();
	}

	private void signout() {
		// Order matters: both sign-outs run before setRegisterOptions, so the check there already
		// sees the signed-out state and shows only the register entry.
		AppController.getInstance().signoutUser();
		signoutFacebbok();
		setRegisterOptions();
	}

	private void setRegisterOptions() {
		PreferenceScreen preferenceScreen = (PreferenceScreen) findPreference("my_account_settings");
		preferenceScreen.removeAll();
		// Shows the signed-in pair when the user is signed in, or when sign-in is not required and
		// the user is registered or registering; for example, not signed in, shouldSignin false
		// and registering true still shows the email and sign-out entries.
		if (Pref.getPref().isUserSignedIn() || (!AppController.getInstance().shouldSignin() && AppController.getInstance().isUserRegisteredOrRegistering())) {
			preferenceScreen.addPreference(preRegistered);
			preferenceScreen.addPreference(preSignout);
			preRegistered.setTitle(Pref.getPref().getUserEmail());
		} else {
			preferenceScreen.addPreference(prefRegister);
		}
	}

	protected void openSigninWindow() {
		try {
			// The target activity is resolved by class name at run time, so a build without that
			// class reaches the first catch and only shows a toast.
			Intent i = new Intent(PrefMyAccount.this, Class.forName("com.evvofen.android.keyboard.ui.SigninActivity"));
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
		} catch (ClassNotFoundException e1) {
			Toast.makeText(this, "This keyboard does not contains com.evvofen.android.keyboard.ui.SigninActivity activity class.", Toast.LENGTH_SHORT).show();
		} catch (ActivityNotFoundException e1) {
			Toast.makeText(this, "This keyboard does not contains SigninActivity activity.", Toast.LENGTH_SHORT).show();
		}
	}

	private void signoutFacebbok() {
		// check if the class is in the classpath
		try {
			// Catching Throwable also covers linkage errors raised when the login library is not
			// present, so sign-out still goes on to rebuild the screen.
			LoginManager.getInstance().logOut();
		} catch (Throwable e) {
			Log.w(TAG, "Unable to logout from facebook", e);
		}
	}
}
