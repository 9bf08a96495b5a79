/*
 * Downloads a theme zip for the theme id in the start intent, unpacks it into the user's themes,
 * selects it and broadcasts whether it was applied. onHandleIntent runs on the IntentService
 * worker thread. handleIntent builds the download URL and fetches the zip into one fixed file
 * under the app's files dir, making up to three attempts. It then unzips at once or, when no user
 * id is stored yet, waits for a local user-created broadcast and unzips on a new thread. The theme
 * id, URL and file size are kept in fields so that every report and reply path can include them.
 */
package com.evvofen.android.internal.theme.tme;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evvofen.android.internal.controller.BroadcastUtils;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.lib.ws.response.objects.exceptions.ServerHttpException;
import com.evvofen.android.internal.store.GingerStoreManager;
import com.evvofen.android.internal.theme.TMeUtils;
import com.evvofen.android.internal.theme.ThemeProvider;
import com.evvofen.android.internal.utils.Decompress;
import com.evvofen.android.internal.utils.NetworkUtils;
import com.evvofen.android.internal.utils.Utils;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class TMEInstallService extends IntentService {
    private static final boolean DBG = false;

    public static final String INTENT_EXTRA_THEME_ID = "theme-id";

    private static final String TAG = "TMEInstallService";
    private static final String TME_THEME_FILENAME = "tme_theme.zip";
    private static final int RETRY_COUNT = 3;
    /**
     * Pause between failed attempts, in ms. With three attempts, a download that keeps failing
     * waits through two pauses, 6 s in total, on top of the timeouts.
     */
    private static final long RETRY_INTERVAL = 3000L;
    /**
     * Used as both the connect and the read timeout, in milliseconds, so each is 12 s.
     */
    private static final int DOWLOAD_TIMEOUT = 12000;


    // We currently exclude the 'charset' part from the CONTENT-TYPE,
    // we need to adjust the code here if we'll start sending the charset in the server side.
    static final Set<String> VALID_TME_THEME_CONTENT_TYPES =
            new HashSet<>(Arrays.asList("application/zip"));
    /**
     * A response that declares a length under 5 * 1024 = 5120 bytes is rejected before anything is
     * written.
     */
    final long MIN_TME_THEME_VALID_FILESIZE = 5 * 1024;


    /**
     * Set by handleIntent and read later by the user-created path and by handleException. It stays
     * null if the id extra was missing, and then handleException skips the reply.
     */
    private String iThemeID;
    private long iTimeMeasure;
    /**
     * Null until a download finishes or an existing file is measured, so a report after an early
     * failure carries null.
     */
    private Long iFileSize = null;
    private String iUrl = null;


    public TMEInstallService() {
        super("TMEInstallService Thread");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // With START_NOT_STICKY the system does not restart the service for this request if the
        // process is killed.
        return START_NOT_STICKY;
    }

    @Override
    protected void onHandleIntent(Intent aIntent) {
        // Every failure, including runtime errors, ends in a report and, when a theme id is known,
        // a failed reply broadcast rather than a crash.
        try {
            handleIntent(aIntent);
        } catch (Throwable e) {
            handleException(e);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private void handleIntent(Intent aIntent) throws Throwable {
        String themeId = aIntent.getStringExtra(INTENT_EXTRA_THEME_ID);
        // Fails fast when the theme id extra is missing; handleException then reports it.
        if (Utils.isEmpty(themeId))
            throw new IllegalArgumentException("themeId is empty! Did you start the service without the extra => \""
                    +INTENT_EXTRA_THEME_ID+"\"");
        iThemeID = themeId;

        iUrl = getDownloadUrl(iThemeID);

        // The same path is used for every theme id, so onGingerUserCreated can find the downloaded
        // file again by rebuilding it.
        String filename = getFilePathToDownload();

        File downloadFile = new File(filename);
        // A file left at the fixed path from an earlier theme id is removed so this theme is
        // downloaded.
        downloadFile.delete();
        // Normally true after the delete. The else branch runs only if the old file could not be
        // removed, and then its length is taken as the size.
        if (!downloadFile.exists()) {
            startTimeMeasure();
            // Returns the number of bytes copied. After the last failed attempt it throws, and
            // onHandleIntent passes the error to handleException.
            iFileSize = downloadFileWithRetry(iUrl, downloadFile);
            stopTimeMeasure("T-ME theme file download " + iFileSize + " bytes");
        } else {
            iFileSize = downloadFile.length();
        }

        // Unzipping waits until a user id exists. With none stored, a receiver is registered and
        // onGingerUserCreated finishes the job once the user is created.
        if (Utils.isEmpty(Pref.getPref().getGingerUserID()))
            registerToGingerUserCreation();
        else
            unzipFileToUserThemesFolder(downloadFile, "onHandleIntent()");
    }

    private void unzipFileToUserThemesFolder(File aFile, String aFrom) {
        // An empty theme name means the unzip failed, so the last unzip exception is attached to
        // the failure report.
        final String themeName = ThemeProvider.extractFromZipFileAndGetThemeName(aFile.toString(), this);
        if (Utils.isEmpty(themeName)) {
            TMeUtils.sendSplunkReport(false, "failed to unpack theme. Called from: " + aFrom, iThemeID, Decompress.getLastUnzipException(), iFileSize, iUrl);
            sendReply(getContext(), iThemeID, false, "failed to unpack theme.");
        } else {
            GingerStoreManager.getInstance(getContext()).addProductToDownloadedList(themeName);
            // The theme is first recorded as downloaded. Selecting it, the success report and the
            // reply then run on the main thread.
            Utils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ThemeProvider.setSelectedKeyboardThemeProps(themeName, getContext(), true);
                    TMeUtils.sendSplunkReport(true, null, iThemeID, null, iFileSize, iUrl);
                    sendReply(getContext(), iThemeID, true, "");
                }
            });
        }

    }


    /**
     * The id is appended as the id query parameter without encoding.
     */
    private String getDownloadUrl(String aThemeId) {
        return "https://themecdn.theme-partner.example/get_ginger_theme?id=" + aThemeId;
    }

    private String getFilePathToDownload() {
        return getFilesDir() + File.separator + TME_THEME_FILENAME;
    }

    /**
     * Makes RETRY_COUNT attempts. With 3: attempt one fails, retries becomes 2 and it sleeps;
     * attempt two fails, retries becomes 1 and it sleeps; attempt three fails and retries is 0.
     * The error is then rethrown, or replaced by "Device is offline" when NetworkUtils reports no
     * connection.
     */
    private long downloadFileWithRetry(String aUrl, File aTargetFile) throws Throwable {
        int retries = RETRY_COUNT;
        while(true) {
            try {
                retries--;
                return downloadFile(aUrl, aTargetFile);
            } catch (Throwable e) {
                if (retries == 0) {
                    if (!NetworkUtils.isOnline(this))
                        throw new IOException("Device is offline");

                    throw e;
                }

                Utils.sleep(RETRY_INTERVAL);
            }

            if (retries <= 0)
                return 0;
        }
    }

    /**
     * Performs one GET and streams the body into aTargetFile, returning the byte count from
     * Utils.copyStream. Three cases throw before the file is opened: a status other than 200, a
     * content type that is not exactly in VALID_TME_THEME_CONTENT_TYPES, and a declared length
     * below the minimum. A length of -1 means unknown and skips the size check.
     */
    private long downloadFile(String aUrl, File aTargetFile) throws Throwable {
        HttpURLConnection con = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(aUrl);
            // Wrapped by Firebase Performance so the request is measured. The cast to
            // HttpURLConnection relies on the URL being http or https.
            con = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            con.setRequestMethod("GET");
            con.setConnectTimeout(DOWLOAD_TIMEOUT);
            con.setReadTimeout(DOWLOAD_TIMEOUT);
            con.connect();

            con.getResponseCode();
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new ServerHttpException(aUrl, con.getResponseCode(), "Respone is not HTTP OK ! - " + con.getResponseCode(), "");
            }

            String contentType = con.getContentType();
            // FUTURE: We currently exclude the 'charset' part from the CONTENT-TYPE,
            // we need to adjust the code here if we'll start sending the charset in the server side.
            if (contentType == null || !VALID_TME_THEME_CONTENT_TYPES.contains(contentType)) {
                throw new IOException("Returned content-type '" + contentType + "' is not valid for a T-ME theme file. The valid content type are: " + VALID_TME_THEME_CONTENT_TYPES.toString());
            }

            long contentLength = con.getContentLength();
            if (contentLength > -1 && contentLength < MIN_TME_THEME_VALID_FILESIZE)
                throw new IOException("Returned content-length " + contentLength + " is to small to be a real T-ME theme.");
            is = con.getInputStream();
            fos = new FileOutputStream(aTargetFile);
            return Utils.copyStream(is, fos);

        } catch (Throwable e) {
            // drop the partially written file
            if (fos != null) {
                fos.flush();
                Utils.closeStream(fos);
                aTargetFile.delete();
                // Setting fos to null after closing keeps the finally block from flushing and
                // closing it a second time.
                fos = null;
            }
            throw e;

        } finally {
            // On success the stream is still open here, so it is flushed and closed. The input
            // stream and the connection are released on both paths.
            if (fos != null) {
                fos.flush();
                Utils.closeStream(fos);
            }
            if (is != null) {
                Utils.closeStream(is);
            }
            if (con != null) {
                con.disconnect();
            }
        }
    }

    /**
     * One-shot receiver: on the first user-created broadcast it unregisters itself, then starts
     * the unzip.
     */
    private BroadcastReceiver iGingerUserCreationReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context aContext, Intent aIntent) {
            BroadcastUtils.unregisterLocal(aContext, iGingerUserCreationReciver);

            onGingerUserCreated();
        }


    };

    private void registerToGingerUserCreation() {
        BroadcastUtils.registerToGingerUserCreation(this, iGingerUserCreationReciver);
    }

    private void onGingerUserCreated() {
        // The unzip runs on a new thread rather than inside onReceive. A throwable on this thread
        // ends in a failed reply, without the handleException report.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Utils.setThreadName(this);

                try {
                    String filename = getFilePathToDownload();

                    final File downloadFile = new File(filename);
                    unzipFileToUserThemesFolder(downloadFile, "onGingerUserCreated()");
                } catch (Throwable e) {
                    sendReply(getContext(), iThemeID, false, "failed to unpack theme.");
                }
            }
        }).start();
    }

    private void handleException(Throwable e) {
        // iThemeID may be null here when the extra was missing. The report is still sent, but no
        // reply is broadcast.
        TMeUtils.sendSplunkReport(false, "failed to download theme.", iThemeID, e, iFileSize, iUrl);
        if (!Utils.isEmpty(iThemeID))
            sendReply(getContext(), iThemeID, false, "failed to download theme.");
    }

    /**
     * Broadcasts the result with the id as an int extra. The id must parse as a decimal int,
     * otherwise Integer.parseInt throws NumberFormatException. errorIfFailed is empty on success.
     */
    static public void sendReply(final Context context, final String id, final boolean success, final String errorIfFailed) {
        Intent intent = new Intent("com.evvofen.android.keyboard.TME_THEME_APPLIED");
        intent.putExtra("TmeThemeId", Integer.parseInt(id));
        intent.putExtra("TmeThemeApplied", success);
        intent.putExtra("TmeThemeAppliedError", errorIfFailed);
        context.sendBroadcast(intent);
    }

    private Context getContext() {
        return this;
    }

    private void startTimeMeasure() {
    }

    private void stopTimeMeasure(String aJobName) {
    }
}
