/*
 * Turns geofence transitions delivered by intent into tracking calls, internal events and, for the
 * global refresh geofence, a refresh of the geofence list. onHandleIntent parses the intent and
 * hands the event to handleGeofencingEvent, which drops null or failed events, builds location
 * data with buildEventData, then walks the triggering geofences. One JSON object is shared by
 * every tracking call of an event and updated per geofence, so what each call sends depends on
 * list order. onCreate and onDestroy bracket the service lifetime with Batch registration.
 */
package com.batch.android;

import android.app.IntentService;
import android.content.Intent;
import android.location.Location;

import com.batch.android.c.p;
import com.batch.android.g.a.b.c_2;
import com.batch.android.g.e.e;
import com.batch.android.g.e.f;
import com.batch.android.i.d_2;
import com.batch.android.i.g;
import com.batch.android.json.JSONException;
import com.batch.android.json.JSONObject;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GeofenceTransitionsIntentService extends IntentService
{
    private static final String logTag = "GeofenceTransitionsIS";

    public GeofenceTransitionsIntentService()
    {
        super( logTag );
    }

    /**
     * Build the default data map describing a geofence event
     * @param event The geofence event
     * @return A mutable map with known entries
     */
    private Map<String, Object> buildEventData( GeofencingEvent event ) {
        Location location = event.getTriggeringLocation();

        // Negative accuracies are clamped: -1.0f becomes 0.0, while 25.5f stays 25.5.
        double locationPrecision = Math.max(0.0, location.getAccuracy());

        Map<String, Object> eventDatas = new HashMap<>();
        eventDatas.put( "lat", location.getLatitude() );
        eventDatas.put( "lng", location.getLongitude() );
        eventDatas.put( "type", "geofence" );
        // Keep the precision with the triggered geofence
        eventDatas.put("acc", locationPrecision);

        //Triggering date
        long timestamp = location.getTime();
        // A fix time of 0 or less is omitted; otherwise the milliseconds are stored as a double.
        if (timestamp > 0) {
            eventDatas.put("date", (double) timestamp);
        }

        return eventDatas;
    }

    /**
     * Dispatches internal and tracking events from a received geofence event
     * @param event The geofence event
     */
    public void handleGeofencingEvent( GeofencingEvent event )
    {
        if (event == null)
        {
            p.a( "GeofenceTransitionIntentService triggered but did not received a geofencing event" );
            return;
        }

        if ( event.hasError() )
        {
            // The error code is turned into a message and logged; nothing is tracked.
            String errorMessage = c_2.a( event.getErrorCode() );
            p.a( errorMessage );
            return;
        }

        // Both hold the same value: one picks the internal event, the other the tracking name.
        int transition = event.getGeofenceTransition();
        int eventTransitionType = event.getGeofenceTransition();

        List<Geofence> geofenceList = event.getTriggeringGeofences();
        Map<String, Object> eventDatas = buildEventData(event);
        JSONObject jsonEventDatas = new JSONObject( eventDatas );

        // A null or empty list ends handling with nothing sent.
        if ( geofenceList != null && !geofenceList.isEmpty() )
        {
            boolean didEnterGlobalRefresh = false;

            // A set, so a request id listed twice is reported once in the internal event.
            HashSet<String> eventGeofenceIds = new HashSet<>( geofenceList.size() );

            for ( com.google.android.gms.location.Geofence triggeredGeofence : geofenceList )
            {
                // The global refresh geofence is not tracked like the other geofences
                if ( triggeredGeofence.getRequestId().equals( "GLOBAL_REFRESH_GEOFENCE" ) )
                {
                    didEnterGlobalRefresh = true;
                    continue;
                }

                eventGeofenceIds.add( triggeredGeofence.getRequestId() );

                String eventType;
                // Only EXIT maps to _GEOFENCE_EXIT; ENTER, DWELL and any other value are tracked
                // as _GEOFENCE_ENTER.
                switch ( eventTransitionType )
                {
                    case Geofence.GEOFENCE_TRANSITION_EXIT:
                        eventType = "_GEOFENCE_EXIT";
                        break;
                    case Geofence.GEOFENCE_TRANSITION_ENTER:
                    default:
                        eventType = "_GEOFENCE_ENTER";
                        break;
                }

                try
                {
                    // Overwrites the shared object, so type changes from geofence to zone at the
                    // first tracked geofence and id holds the current one.
                    jsonEventDatas.put( "id", triggeredGeofence.getRequestId() );
                    jsonEventDatas.put( "type", "zone");
                }
                catch ( JSONException e )
                {
                    // On failure the call still goes out with the previous id, or none.
                    p.a("Cannot put geofence id in jsonEventDatas", e);
                }

                Map<String, Object> trackingMarketingMap = new HashMap<>();
                trackingMarketingMap.put( "data", jsonEventDatas.toString() );

                g.i().a( eventType.toUpperCase( Locale.US ), trackingMarketingMap);
            }

            // Enter and dwell transitions share one internal event, anything else gets the other one
            if ( !eventGeofenceIds.isEmpty() )
            {
                // Reached only when some geofence other than the global refresh one fired.
                com.batch.android.g.e.g internalEvent;
                if ( transition != Geofence.GEOFENCE_TRANSITION_DWELL &&
                     transition != Geofence.GEOFENCE_TRANSITION_ENTER )
                {
                    internalEvent = new f( eventGeofenceIds, event.getTriggeringLocation() );

                }
                else
                {
                    internalEvent = new e( eventGeofenceIds, event.getTriggeringLocation() );
                }

                d_2.a().a( internalEvent );
            }

            // The meta exit is tracked whatever the transition, with the shared data as the loop
            // left it: a list holding only the global refresh geofence sends type geofence and no
            // id, while one that also held zone Z sends id Z and type zone.
            if ( didEnterGlobalRefresh )
            {
                Map<String, Object> trackingMarketingMap = new HashMap<>();
                trackingMarketingMap.put( "data", jsonEventDatas.toString() );

                g.i().a("_GEOFENCE_EXIT_META".toUpperCase( Locale.US ), trackingMarketingMap);
                // Refresh the geofence list
                com.batch.android.g.a.b.e.a().a( this, event.getTriggeringLocation() );
            }
        }
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        Batch.onServiceCreate( this, false );
    }

    @Override
    public void onDestroy()
    {
        // Batch is told before the superclass tears the service down.
        Batch.onServiceDestroy( this );

        super.onDestroy();
    }

    @Override
    protected void onHandleIntent( Intent intent )
    {
        // A null result is logged and ignored by handleGeofencingEvent.
        GeofencingEvent event = GeofencingEvent.fromIntent( intent );
        handleGeofencingEvent( event );
    }
}
