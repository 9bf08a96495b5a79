package com.evvofen.android.internal.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.evvofen.android.analytics.SplunkAlert;
import com.evvofen.android.internal.ads.window.AdsWindowService;
import com.evvofen.android.internal.ads.window.AdsWindowUtils;
import com.evvofen.android.internal.battery.BatteryMonitor;
import com.evvofen.android.internal.battery.BatteryMonitorService;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.keyboard.R;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsJobsTest {

    /** The games panel's slot: Google Ad Manager (the stand-in) has no fill, so a house ad fills it. */
    @Test
    public void gamesSlotFallsBackToAHouseAd() {
        // the keyboard, which hosts the games panel, has set these up
        Application app = RuntimeEnvironment.getApplication();
        Pref.init(app);
        AppController.init(app, "GingerKeyboard");
        SplunkAlert.init(app);
        NativeAdView slot = (NativeAdView) LayoutInflater.from(app).inflate(R.layout.ad_game_view, null);
        final View[] filled = new View[1];
        List<AdsRequestObject> slots = new ArrayList<>();
        slots.add(new AdsRequestObject(slot, new AdsListener() {
            @Override
            public void onSuccess(View view, AdProperties properties) {
                filled[0] = view;
            }

            @Override
            public void onError(View view, String error) {
            }
        }));
        AdsManager ads = new AdsManager(app);
        ads.onStartUsing();
        ads.getAd(AdsManager.APP_PART_GAMES, slots, 200, true);
        ShadowLooper.idleMainLooper();

        assertEquals(slot, filled[0]);
        ViewGroup house = slot.findViewById(R.id.adOfflineView);
        assertEquals(View.VISIBLE, house.getVisibility());
        assertEquals(1, house.getChildCount());
    }

    /** The ads window services (battery monitor and ads window) on screen wake-ups: the battery monitor reports
     *  the level, the ads window's ad part has no fill, so no window is put over the screen. */
    @Test
    public void adsWindowWithoutFillStaysHidden() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Pref.init(app);
        AppController.init(app, "GingerKeyboard");
        SplunkAlert.init(app);
        // the user has turned the ads window on (settings, ads)
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("asd_window_on", true).commit();
        AdsWindowUtils.startAdsWindowServices(app, true);
        Intent monitor = shadowOf(app).getNextStartedService();
        assertEquals(BatteryMonitorService.class.getName(), monitor.getComponent().getClassName());
        assertNotNull(app.getPackageManager().resolveService(monitor, 0));
        ServiceController<BatteryMonitorService> monitorService = Robolectric.buildService(BatteryMonitorService.class, monitor).create();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(AdsWindowService.class.getName(), start.getComponent().getClassName());
        assertNotNull(app.getPackageManager().resolveService(start, 0));
        Robolectric.buildService(AdsWindowService.class, start).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 150).putExtra(BatteryManager.EXTRA_SCALE, 200));
        ShadowLooper.idleMainLooper();
        assertEquals(75, BatteryMonitor.getInstance().getLastBatteryParams().getBatteryLevel());
        // the first showing waits a second after the first start
        Thread.sleep(1100);

        for (int wake = 0; wake < 3; wake++) {
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
            ShadowLooper.idleMainLooper();
        }
        WindowManager wm = (WindowManager) app.getSystemService(Application.WINDOW_SERVICE);
        // the window asked for its ad on the wake-ups after the first, and got none
        assertTrue(app.getSharedPreferences("ads-manager-pref", Context.MODE_PRIVATE).getInt("countOf_" + AdsManager.APP_PART_ADS_WINDOW, 0) > 1);
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().isEmpty());
        assertFalse(app.getSharedPreferences("ads-window-service-pref", Context.MODE_PRIVATE).contains("last-show-time"));

        // the monitor stops with its service
        monitorService.destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 100).putExtra(BatteryManager.EXTRA_SCALE, 200));
        ShadowLooper.idleMainLooper();
        assertEquals(75, BatteryMonitor.getInstance().getLastBatteryParams().getBatteryLevel());
    }

    /** An ad asked for the next wake while the ads window service runs is fetched on the wake-ups that follow,
     *  ahead of the first-run delay; without fill it stays asked for. */
    @Test
    public void adAskedForTheNextWakeIsFetchedOnWaking() {
        Application app = RuntimeEnvironment.getApplication();
        Pref.init(app);
        AppController.init(app, "GingerKeyboard");
        SplunkAlert.init(app);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("asd_window_on", true).commit();
        Robolectric.buildService(AdsWindowService.class).create().startCommand(0, 1);
        AdsWindowService.showAdOnNextAwake();
        for (int wake = 0; wake < 2; wake++) {
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
            ShadowLooper.idleMainLooper();
        }
        assertTrue(app.getSharedPreferences("ads-manager-pref", Context.MODE_PRIVATE).getInt("countOf_" + AdsManager.APP_PART_ADS_WINDOW, 0) > 1);
        assertTrue(AdsWindowService.sShowAdOnNextAwake);
        AdsWindowService.sShowAdOnNextAwake = false;
    }
}
