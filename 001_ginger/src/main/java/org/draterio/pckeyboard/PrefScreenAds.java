/*
 * Shows the ads settings screen and copies the stored ads-window flag into the static
 * AdsWindowService.ENABLE_ADS field, using the boolean resource default when the key is unset. It
 * does this on every preference change and again on stop, and it requests a backup on each change.
 */
package org.draterio.pckeyboard;

import android.app.backup.BackupManager;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.evvofen.android.internal.ads.window.AdsWindowService;

public class PrefScreenAds extends GingerPreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.prefs_ads);

		SharedPreferences sp = getPreferenceManager().getSharedPreferences();
		sp.registerOnSharedPreferenceChangeListener(this);

	}

	@Override
	protected void onDestroy() {
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		new BackupManager(this).dataChanged();
		// Recomputed whichever key changed, so the static flag always matches the stored value or
		// the resource default.
		AdsWindowService.ENABLE_ADS = sharedPreferences.getBoolean("asd_window_on", getResources().getBoolean(R.bool.default_asd_window_on));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {

		// Read again on stop so the static flag matches the stored value when the user leaves the
		// screen.
		AdsWindowService.ENABLE_ADS = getPreferenceManager().getSharedPreferences().getBoolean("asd_window_on", getResources().getBoolean(R.bool.default_asd_window_on));
		super.onStop();
	}

}
