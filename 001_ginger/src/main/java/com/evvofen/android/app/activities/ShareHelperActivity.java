/*
 * Handles one share request per launch, chosen by the intent's data string: "share_mail" opens a
 * chooser of e-mail apps, "share_facebook" hands the extras to ShareToFacebookHelper, and
 * "share_clipboard" copies text to the clipboard. onCreate reads every extra up front and then
 * branches, so each path gets the same parsed values. The mail and clipboard paths call finish()
 * at once. The Facebook path finishes only from the listener's shared() or cancelled() callbacks.
 * The static facebookCallback is created in onCreate, passed to the Facebook helper, and fed
 * results in onActivityResult. Any other data string, or a missing intent or data, leaves the
 * activity open.
 */
package com.evvofen.android.app.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.facebook.CallbackManager;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.utils.ToastCentered;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.view.FBGingerOpenGraphObject;
import com.evvofen.android.internal.view.GingerShareTextDialogListener;
import com.evvofen.android.internal.view.ShareToFacebookHelper;
import com.evvofen.android.internal.view.ShareUsingBottomSheet;
import com.evvofen.android.keyboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper activity for sharing: dispatches to e-mail apps, Facebook or the clipboard
 * depending on the intent data ("share_mail", "share_facebook", "share_clipboard").
 */
public class ShareHelperActivity extends Activity {
    private static final String TAG = "ShareHelperActivity";
    /**
     * Static and replaced on every onCreate, so it holds the manager of the most recently created
     * instance; onActivityResult forwards results to it.
     */
    public static CallbackManager facebookCallback;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Forwards the result so the Facebook SDK can complete the share that
        // ShareToFacebookHelper started with this same manager.
        facebookCallback.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the controller's main-activity-alive flag whenever this activity is destroyed,
        // whichever branch ran.
        AppController.getInstance().setIsMainActivityAlive(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int colorId = R.color.primary_color_progress_bar;

        Window w = getWindow();
        View view = w.getDecorView();
        view.setBackgroundColor(ContextCompat.getColor(this, colorId));

        // Created before the intent checks, so the manager exists even when onCreate returns
        // early.
        ShareHelperActivity.facebookCallback = CallbackManager.Factory.create();
        Intent intent = getIntent();

        // With no intent or no data there is nothing to dispatch; the activity returns without
        // calling finish().
        if (intent == null)
            return;

        Uri data = intent.getData();
        if (data == null)
            return;

        String shareMessage = intent.getStringExtra("text");
        String shareMessageForEmail = intent.getStringExtra("text_mail");
        String emailSubject = intent.getStringExtra("subject");
        String uri = intent.getStringExtra("imageuri");

        Uri imageUri = null;
        // "imageuri" arrives as a string and is parsed once here; every branch then uses the Uri,
        // except the clipboard branch, which copies the raw string.
        if(uri != null)
            imageUri = Uri.parse(uri);

        boolean inShareAppMode = intent.getBooleanExtra("in_share_app_mode", false);
        boolean openGraphFlag = intent.getBooleanExtra("opengraph_flag", false);
        boolean shareJustLink = intent.getBooleanExtra("share_just_link", false);
        String textOfFacebookShare = intent.getStringExtra("url");
        String shareImageFacebook = intent.getStringExtra("image_url");
        String presenting_tool = intent.getStringExtra("presenting_tool");

        if (data.toString().equals("share_mail")) {
            openEmailAppsChooser(intent, shareMessage, shareMessageForEmail, emailSubject, imageUri);
            finish();
        } else if (data.toString().equals("share_facebook")) {
            FBGingerOpenGraphObject ogData = null;
            String action = intent.getStringExtra("opengraph_action");
            // Open Graph data is built only when "opengraph_action" is present; otherwise ogData
            // stays null.
            if(action != null) {
                String descr = intent.getStringExtra("opengraph_description");
                String ogUrl = intent.getStringExtra("opengraph_url");
                String typeObject = intent.getStringExtra("opengraph_object");
                String title = intent.getStringExtra("opengraph_title");
                String imgUrl = intent.getStringExtra("opengraph_image_url");
                ogData = new FBGingerOpenGraphObject(title, ogUrl, imgUrl, action, typeObject, descr);
            }
            ShareToFacebookHelper shareHelper = new ShareToFacebookHelper(this, inShareAppMode, openGraphFlag, shareJustLink, textOfFacebookShare, shareImageFacebook, imageUri, shareMessage, emailSubject, ogData, new ShareToFacebookHelper.FacebookShareListener() {
                @Override
                public void shared() {
                    ShareHelperActivity.this.finish();
                }

                @Override
                public void cancelled() {
                    ShareHelperActivity.this.finish();
                }
            }, facebookCallback);
            shareHelper.share();

        }else if (data.toString().equals("share_clipboard")) {

            // Nothing to copy when all three sources are empty, so it finishes without touching
            // the clipboard or showing the toast.
            if (Utils.isEmpty(shareMessage) && Utils.isEmpty(uri) && Utils.isEmpty(textOfFacebookShare)) {
                finish();
                return;
            }


            ClipboardManager clipboard = (ClipboardManager) this.getSystemService(this.CLIPBOARD_SERVICE);
            String text;
            // Priority is message, then "url", then the image string. For example, with "text"
            // absent and "url" set to "x", the clipboard gets "x".
            if(shareMessage != null){
                text = shareMessage;
            } else if(textOfFacebookShare != null)
                text = textOfFacebookShare;
            else
                text = uri;

            ClipData clip = ClipData.newPlainText("Ginger", text);
            clipboard.setPrimaryClip(clip);

            Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
            // Reports the copy to the bottom-sheet listener under the "copyToClipboard" key, along
            // with the "presenting_tool" extra, which may be null.
            GingerShareTextDialogListener listener = ShareUsingBottomSheet.getGingerShareTextDialogListener();
            if(listener != null){
                listener.TextSharedViaApp("copyToClipboard", presenting_tool);
            }
            finish();
        }
    }




    /**
     * Detects the device by a case-insensitive check for "amazon" in Build.BRAND.
     */
    public static boolean isKindleDevice()
    {
        final String brand = Build.BRAND.toLowerCase();

        if (brand.contains("amazon"))
            return true;
        return false;
    }

    private void openEmailAppsChooser(Intent intent, String shareMessage, String shareMessageForEmail, String emailSubject, Uri imageUri) {
        // Each resolved mail app becomes an explicit ACTION_SEND intent aimed at its own activity,
        // so only apps that accept mailto appear in the chooser.
        List<ResolveInfo> resInfos = getEmailApps();

        PackageManager pm = getPackageManager();
        List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();

        for (ResolveInfo resInfo : resInfos) {
            String packageName = resInfo.activityInfo.packageName;

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setPackage(packageName);
            shareIntent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
            // The read-grant flag travels with the intent. grantUriPermission below also grants
            // read access to the image URI for each target package directly.
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // Text extras are set when the message or the subject is non-empty. Either extra may
            // still be null, because the other one alone satisfies the test.
            if(!Utils.isEmpty(shareMessage) || (!Utils.isEmpty(emailSubject))){
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
                shareIntent.setType("text/plain");
            }

            if(imageUri != null) {
                grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                shareIntent.setType("image/*");
            }

            // The label shown in the chooser is loaded from the app's own ResolveInfo.
            intentList.add(new LabeledIntent(shareIntent, packageName, resInfo.loadLabel(pm), 0));
        }
        try {
            // the last intent is the chooser target, the rest are offered as initial intents
            LabeledIntent lastIntent = intentList.remove(intentList.size() - 1);
            // With no mail apps, the remove on an empty list throws, the catch swallows it, no
            // chooser opens, and onCreate still calls finish().
            Intent chooserIntent = Intent.createChooser(lastIntent, "Choose Email App");
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The remaining apps are listed beside the chooser target as extra initial choices.
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[]{}));
            startActivity(chooserIntent);
        } catch (Exception e) {
            //catch and do nothing to prevent crashing
        }

    }

    private List<ResolveInfo> getEmailApps(){
        Intent i = new Intent(Intent.ACTION_SENDTO);
        // The query uses ACTION_SENDTO with a bare "mailto:" URI, so it matches apps that register
        // to handle mail addresses.
        i.setData(Uri.parse("mailto:"));
        List<ResolveInfo> otherApps = getPackageManager().queryIntentActivities(i, 0);
        return otherApps;
    }
    private void openEmailApp(Intent intent, String shareMessage,String shareMessageForEmail, String emailSubject, Uri imageUri) {
        try {

            Intent itemIntent = new Intent(Intent.ACTION_SENDTO);

            // On Amazon devices, line breaks in both bodies become "<br>" tags.
            if(isKindleDevice()){
                if(shareMessage.contains("\n")) {
                    shareMessage = shareMessage.replace("\n", "<br>");
                }

                if(shareMessageForEmail != null){
                    shareMessageForEmail = shareMessageForEmail.replace("\n", "<br>");
                }

            }

            // The mail-specific text wins over the general message whenever it is present.
            if(shareMessageForEmail != null)
                itemIntent.putExtra(Intent.EXTRA_TEXT, shareMessageForEmail);
            else
                itemIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);

            itemIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
            itemIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            itemIntent.setData(Uri.parse("mailto:"));
            if(imageUri != null)
                itemIntent.putExtra(Intent.EXTRA_STREAM, imageUri);

            startActivity(itemIntent);
        }catch (ActivityNotFoundException e){
            ToastCentered.makeText(this, catalinc.games.pong.R.string.toast_email_app_does_not_found, Toast.LENGTH_LONG).show();
        }

    }
}
