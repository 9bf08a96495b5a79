/*
 * Receives Nearby Messages beacon sightings delivered by intent and turns each matching sighting
 * into tracking calls. onHandleIntent hands the intent to Nearby, whose onFound callback runs
 * handleMessageReception; that method matches the iBeacon or Eddystone UID against the loaded
 * trigger list and emits one _GEOFENCE_ENTER tracking call and one internal event per matched
 * identifier. A single static GoogleApiClient, created only by getGoogleApiClient from an
 * activity, is shared by every service instance: onCreate connects it and onDestroy disconnects
 * it, but only when it already exists.
 */
package com.batch.android;

import android.app.Activity;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.batch.android.c.p;
import com.batch.android.g.a.a.a_2;
import com.batch.android.g.a.a.b_2;
import com.batch.android.g.a.a.c_2;
import com.batch.android.g.a.a.d_2;
import com.batch.android.i.g;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.nearby.Nearby;
import com.google.android.gms.nearby.messages.EddystoneUid;
import com.google.android.gms.nearby.messages.IBeaconId;
import com.google.android.gms.nearby.messages.Message;
import com.google.android.gms.nearby.messages.MessageListener;
import com.google.android.gms.nearby.messages.MessagesOptions;
import com.google.android.gms.nearby.messages.NearbyPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class BeaconIntentService extends IntentService
{
    /**
     * Also names the IntentService worker thread.
     */
    private static final String logTag = "BeaconIS";

    /**
     * The client that will listen for beacon callbacks
     */
    private static GoogleApiClient googleClient = null;

    public BeaconIntentService()
    {
        super( logTag );
    }

    /**
     * A small wrapper around the connect method so we don't have to worry about Nearby compatibility
     *
     * @param context The current context
     * @param client  The client to connect
     */
    private void connectClient( Context context, GoogleApiClient client )
    {
        if ( b_2.a().c( context ) != b_2.a_2.COMPATIBLE )
        {
            return;
        }

        if ( client != null )
        {
            // connect() is asynchronous, and the connection callbacks are empty, so nothing here
            // learns when it completes.
            client.connect();
        }
    }

    /**
     * A small wrapper around the disconnect method so we don't have to worry about Nearby compatibility
     *
     * @param context The current context
     * @param client  The client to disconnect
     */
    private void disconnectClient( Context context, GoogleApiClient client )
    {
        if ( b_2.a().c( context ) != b_2.a_2.COMPATIBLE )
        {
            return;
        }

        // A null client or one that is still connecting is left untouched.
        if ( client != null && client.isConnected() )
        {
            client.disconnect();
        }
    }

    /**
     * Getter for the googleClient instance
     *
     * @param activity An (ideally) running activity so we can have an UI context for the Permission Dialog
     * @return The GoogleApiClient instance
     */
    public static GoogleApiClient getGoogleApiClient( Activity activity )
    {
        // Built once from the first activity passed in, asking only for BLE Nearby permissions;
        // later calls reuse it whatever activity they pass.
        if ( googleClient == null )
        {
            googleClient = new GoogleApiClient.Builder( activity )
                    .addApi( Nearby.MESSAGES_API, new MessagesOptions.Builder()
                            .setPermissions( NearbyPermissions.BLE )
                            .build() )
                    .addConnectionCallbacks( new GoogleApiClient.ConnectionCallbacks()
                    {
                        @Override
                        public void onConnected( Bundle bundle )
                        {

                        }

                        @Override
                        public void onConnectionSuspended( int i )
                        {

                        }
                    } )
                    .build();
        }

        // blockingConnect holds the caller for up to 5 seconds and must not run on the main
        // thread; its result is ignored, so on timeout the client is returned unconnected.
        if ( !googleClient.isConnected() )
        {
            googleClient.blockingConnect( 5, TimeUnit.SECONDS );
        }

        return googleClient;
    }

    /**
     * Handles the message received by the BeaconService, dispatching it to the right beacon
     *
     * @param message The nearby message received
     */
    public void handleMessageReception( Message message )
    {
        // Gets one entry per matching trigger, so several triggers matching one sighting each add
        // an entry.
        List<String> triggeredBeacons = new ArrayList<>();

        List<a_2> triggers = b_2.a().b();
        // Without a list nothing can be matched, so the message is dropped unless the reload check
        // passes and yields a list.
        if ( triggers == null )
        {
            if ( com.batch.android.g.a.b_2.a( this.getApplicationContext() ) )
            {
                // If the trigger list is missing, try to load it again
                com.batch.android.g.a.b_2.b( this.getApplicationContext() );
                triggers = b_2.a().b();

                if ( triggers == null )
                {
                    return;
                }
            }
            else
            {
                return;
            }
        }

        // Messages of any other type match neither branch, leave the list empty and produce no
        // tracking.
        if ( "__i_beacon_id".equals( message.getType() ) )
        {
            IBeaconId iBeacon = IBeaconId.from( message );
            String iBeaconUuid = iBeacon.getProximityUuid().toString();
            Short iBeaconMajor = iBeacon.getMajor();
            Short iBeaconMinor = iBeacon.getMinor();

            for ( a_2 trigger : triggers )
            {
                if ( trigger instanceof d_2 )
                {
                    d_2 iBeaconTrigger = (d_2) trigger;

                    if ( iBeaconUuid.equals( iBeaconTrigger.b() ) )
                    {
                        // If we know that we have beacons that differentiate by their major/minor
                        if ( iBeaconTrigger.d() != null )
                        {
                            // The minor is compared only when a major is set: a trigger with UUID
                            // U, major 1 and null minor matches U/1 with any minor, while one with
                            // a null major matches every beacon of U even if its minor is set.
                            if ( !iBeaconTrigger.d().equals( iBeaconMajor ) )
                            {
                                continue;
                            }

                            if ( iBeaconTrigger.c() != null )
                            {
                                if ( !iBeaconTrigger.c().equals( iBeaconMinor ) )
                                {
                                    continue;
                                }
                            }
                        }

                        // The a() value may be null; such entries are skipped below.
                        triggeredBeacons.add( trigger.a() );
                    }
                }
            }
        }
        else if ( "__eddystone_uid".equals( message.getType() ) )
        {
            EddystoneUid eddystoneUid = EddystoneUid.from( message );
            String instanceId = eddystoneUid.getInstance();
            String namespaceId = eddystoneUid.getNamespace();

            for ( a_2 trigger : triggers )
            {
                if ( trigger instanceof c_2 )
                {
                    c_2 eddystoneTrigger = (c_2) trigger;

                    if ( namespaceId.equals( eddystoneTrigger.b() ) )
                    {
                        // Same as above
                        if ( eddystoneTrigger.c() != null )
                        {
                            // A null c() accepts any instance in the namespace; otherwise the
                            // instance string must be equal.
                            if ( !eddystoneTrigger.c().equals( instanceId ) )
                            {
                                continue;
                            }
                        }

                        triggeredBeacons.add( trigger.a() );
                    }
                }
            }
        }

        for ( String batchBeaconIdentifier : triggeredBeacons )
        {
            if ( batchBeaconIdentifier == null )
            {
                continue;
            }

            Map<String, Object> extra = new HashMap<>();
            Map<String, Object> trackingMarketingMap = new HashMap<>();

            // data carries the HashMap text form, e.g. {id=B1, type=beacon}, with key order left
            // to HashMap.
            extra.put( "id", batchBeaconIdentifier );
            extra.put( "type", "beacon" );
            trackingMarketingMap.put( "data", extra.toString() );

            // Each identifier yields this tracking call followed by one internal event built from
            // the same identifier.
            g.i().a( "_GEOFENCE_ENTER", trackingMarketingMap );
            com.batch.android.i.d_2.a().a( new com.batch.android.g.e.a_2( batchBeaconIdentifier ) );
        }
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Registers the service with Batch before any intent is handled; onDestroy undoes it after
        // disconnecting.
        Batch.onServiceCreate( this, false );

        // The service never builds the client itself; it only reconnects one an activity already
        // created.
        if ( googleClient != null )
        {
            connectClient( this, googleClient );
        }
    }

    @Override
    public void onDestroy()
    {
        if ( googleClient != null )
        {
            disconnectClient( this, googleClient );
        }

        Batch.onServiceDestroy( this );
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent( Intent intent )
    {
        // onFound routes each found beacon message to the matching logic; onLost only logs.
        MessageListener messageListener = new MessageListener()
        {
            @Override
            public void onFound( Message message )
            {
                handleMessageReception( message );
            }

            @Override
            public void onLost( Message message )
            {
                p.c( false, "Lost message via PendingIntent: " + message );
            }
        };

        Nearby.Messages.handleIntent( intent, messageListener );
    }
}
