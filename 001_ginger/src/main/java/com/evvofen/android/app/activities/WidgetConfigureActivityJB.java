/*
 * Lets the user pick an app widget, bind it to this app's widget host, run the widget's own
 * configuration screen if it has one, and then store the widget id in Pref. The flow is driven by
 * onActivityResult: onCreate launches a picker, selectWidget binds the chosen provider directly or
 * asks the system for permission, and configureWidget either launches the provider's configure
 * activity or saves the id and finishes. The fields mAllocatedId, mWidgetList and mAppWidgetHost
 * carry state between these steps. A canceled result at any step ends the activity.
 */
package com.evvofen.android.app.activities;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.keyboard.R;

import java.util.List;

public class WidgetConfigureActivityJB extends AppCompatActivity {

    /**
     * Request codes let onActivityResult tell the three sub-activity results apart, so each must
     * be distinct.
     */
    private static final int REQUEST_PICK_APPWIDGET = 1234;
    private static final int REQUEST_CREATE_APPWIDGET = 1235;
    private static final int REQUEST_BIND_APPWIDGET = 1236;
    /**
     * Host id passed to AppWidgetHost; ids allocated in selectWidget belong to this host.
     */
    private static final int APPWIDGET_HOST_ID = 2222;
    /**
     * Filled once in onCreate; the picker's returned "widgetId" is used as an index into this
     * list, so the picker must present providers in the same order.
     */
    private List<AppWidgetProviderInfo> mWidgetList;
    private AppWidgetManager mAppWidgetManager;
    private AppWidgetHost mAppWidgetHost;
    /**
     * Allocated in selectWidget and used by configureWidget when binding succeeds without the
     * system dialog, because that path passes no result Intent.
     */
    private int mAllocatedId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow()
                .getDecorView()
                .setBackgroundColor(
                        ContextCompat.getColor(this, R.color.primary_color_progress_bar));
        mAppWidgetManager = AppWidgetManager.getInstance(this);
        mWidgetList = mAppWidgetManager.getInstalledProviders();
        mAppWidgetHost = new AppWidgetHost(this, APPWIDGET_HOST_ID);
        // The flow continues in onActivityResult with REQUEST_PICK_APPWIDGET.
        startActivityForResult(
                new Intent("com.evvofen.android.keyboard.PICK_WIDGET"),
                REQUEST_PICK_APPWIDGET);
    }

    private void selectWidget(int widgetId) {
        // An id must be allocated before binding, because the bind call and the bind dialog both
        // take it.
        mAllocatedId = mAppWidgetHost.allocateAppWidgetId();
        AppWidgetProviderInfo providerInfo = mWidgetList.get(widgetId);

        // Returns true when the app may already bind this provider; otherwise the system bind
        // dialog is started and its answer arrives as REQUEST_BIND_APPWIDGET.
        boolean allowed = mAppWidgetManager.bindAppWidgetIdIfAllowed(mAllocatedId, providerInfo.provider);
        if (allowed) { // The system already allows binding this widget, so no bind request is needed
            configureWidget(null);
        } else {
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAllocatedId);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, providerInfo.provider);
            startActivityForResult(intent, REQUEST_BIND_APPWIDGET);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes other than OK and CANCELED are ignored, and the activity stays open.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_PICK_APPWIDGET) {
                // A missing extra yields -1, which is passed on as the list index.
                selectWidget(data.getIntExtra("widgetId", -1));
            } else if (requestCode == REQUEST_BIND_APPWIDGET) {
                configureWidget(data);
            } else if (requestCode == REQUEST_CREATE_APPWIDGET) {
                saveToPrefs(data);
                finish();
            }
        } else if (resultCode == RESULT_CANCELED) {
            // On cancel, only the widget id carried in the result's extras is deleted from the
            // host, and only when it is present.
            if (data != null) {
                int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                if (appWidgetId != -1) {
                    mAppWidgetHost.deleteAppWidgetId(appWidgetId);
                }
            }
            finish();
        }
    }

    private void configureWidget(Intent data) {
        int appWidgetId;
        // The bind dialog's result carries the id in its extras; the direct-bind path passes null
        // and falls back to mAllocatedId.
        if (data != null && data.getExtras() != null) {
            appWidgetId = data.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        } else {
            appWidgetId = mAllocatedId;
        }
        AppWidgetProviderInfo appWidget = mAppWidgetManager.getAppWidgetInfo(appWidgetId);

        // With a configure component, the id is saved only after that activity returns OK as
        // REQUEST_CREATE_APPWIDGET; without one the widget is ready and the id is stored at once.
        if (appWidget.configure != null) {
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
            intent.setComponent(appWidget.configure);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            startActivityForResult(intent, REQUEST_CREATE_APPWIDGET);
        } else {
            Pref.getPref().addWidgetId(getApplicationContext(), String.valueOf(appWidgetId));
            finish();
        }
    }

    /**
     * Reads the id from the configure activity's result; with no extras nothing is saved, and a
     * missing id key stores the string "-1".
     */
    public void saveToPrefs(Intent data) {
        Bundle extras = data.getExtras();
        if (extras == null) return;
        int mAppWidgetId =
                extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        Pref.getPref().addWidgetId(getApplicationContext(), String.valueOf(mAppWidgetId));
    }
}
