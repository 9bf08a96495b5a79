/*
 * Builds a share picker for text, an image URI or a link. The Builder copies its settings into a
 * new instance and calls init, which collects the mail-capable packages and the text/plain
 * ACTION_SEND targets, then orders them into iAppList with pinned entries first. show grants the
 * image URI to the mail packages and turns each iAppList entry into a LabeledIntent; the last one
 * becomes the chooser's target and the rest become its initial intents. Tagged in-app entries go
 * to ShareHelperActivity in the host package, while app entries get explicit ACTION_SEND intents.
 * The listener is static, so the most recently created instance's listener receives every
 * TextSharedViaApp report.
 */
package com.evvofen.android.internal.view;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.util.Log;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.evvofen.android.internal.R;
import com.evvofen.android.internal.panel.ginger.GifGridPanel;
import com.evvofen.android.internal.utils.ToastCentered;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.view.BottomSheetShareHelper.AppShareItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Instances come only from Builder.create, since the constructor is private; create runs init, so
 * the list of share entries is fixed when the object is built.
 */
public class ShareUsingBottomSheet {

    private static final String TAG = ShareUsingBottomSheet.class.getSimpleName();
    private static final boolean DBG = true;
    /**
     * Static, so it is shared by every instance and overwritten, possibly with null, by each
     * Builder.create call; the chooser receiver, openEmailApp and shareToAppCustom all read it
     * from here.
     */
    private static GingerShareTextDialogListener iListener;
    private DismissListener iDismissListener;

    /**
     * Receives the cancelled flag that the bottom sheet passes to its dismissed callback in
     * showBottomSheet.
     */
    public static interface DismissListener {
        public void dismissed(boolean aCanceled);
    }

    public static interface SharedViaOpenGraphListener {
        public void shared(String aAppName, String aPresentingTool);
    }

    /**
     * Any setter may be skipped; create then copies the Builder's default (null or false) into the
     * instance.
     */
    public static class Builder {
        private Context mContext;

        private GingerShareTextDialogListener iListener;
        private String iText;
        private String iSubject;
        private String iPresentingTool;
        private String iTextMail;
        private Uri iImageUri;
        private String iImageUrl;
        private String iUrl;

        private Boolean iOpenGraphFlag = false;
        private FBGingerOpenGraphObject iFbGingerOpenGraphObject;
        private CallbackManager iFacebookCallback;

        private Boolean iInShareAppMode = false;
        private boolean iIsGif = false;
        private String iDialogTitle;
        private DismissListener iDismissListener;
        /**
         * When true, initShareIntent offers the facebook entry whatever the photo-share check
         * says, and the facebook helper intent carries it as share_just_link.
         */
        private boolean iShareJustLinkToFacebook = false;
        /**
         * Used only as an argument to BottomSheetShareHelper in showBottomSheet.
         */
        private IBinder iToken;

        public Builder(Context aContext) {
            mContext = aContext;
        }

        public Builder setGingerShareTextDialogListener(GingerShareTextDialogListener aListener) {
            iListener = aListener;
            return this;
        }

        public Builder setText(String aText) {
            iText = aText;
            return this;
        }

        public Builder setSubject(String aSubject) {
            iSubject = aSubject;
            return this;
        }

        public Builder setPresentingTool(String aPresentingTool) {
            iPresentingTool = aPresentingTool;
            return this;
        }

        public Builder setTextMail(String aTextMail) {
            iTextMail = aTextMail;
            return this;
        }

        public Builder setImageUri(Uri aImageUri) {
            iImageUri = aImageUri;
            return this;
        }

        public Builder setImageUrl(String aImageUrl) {
            iImageUrl = aImageUrl;
            return this;
        }

        public Builder setThemeUrl(String aUrl) {
            iUrl = aUrl;
            return this;
        }

        /**
         * The flag is a boxed Boolean that create unboxes into a primitive field, so passing null
         * here makes create throw NullPointerException.
         */
        public Builder setOpenGraph(Boolean aOpenGraphFlag, FBGingerOpenGraphObject aFbGingerOpenGraphObject) {
            iOpenGraphFlag = aOpenGraphFlag;
            iFbGingerOpenGraphObject = aFbGingerOpenGraphObject;
            return this;
        }

        public Builder setFacebookCallback(CallbackManager aFacebookCallback) {
            iFacebookCallback = aFacebookCallback;
            return this;
        }

        public Builder setInShareAppMode(boolean aInShareAppMode) {
            iInShareAppMode = aInShareAppMode;
            return this;
        }

        public Builder setOnCancelListener(DismissListener aDismissListener) {
            iDismissListener = aDismissListener;
            return this;
        }

        public Builder setShareJustLinkToFacebook(boolean aShareJustLinkToFacebook) {
            iShareJustLinkToFacebook = aShareJustLinkToFacebook;
            return this;
        }

        public Builder setToken(IBinder aToken) {
            iToken = aToken;
            return this;
        }

        public Builder setDialogTitle(String aDialogTitle) {
            iDialogTitle = aDialogTitle;
            return this;
        }

        public Builder setIsGif(boolean aIsGif) {
            iIsGif = aIsGif;
            return this;
        }

        /**
         * Every field is copied before init runs, because initShareIntent reads
         * iShareJustLinkToFacebook and iImageUri to decide whether to add the facebook entry.
         */
        public ShareUsingBottomSheet create() {
            ShareUsingBottomSheet shareUsingBottomSheet = new ShareUsingBottomSheet(mContext);
            // Assigned even when null, which clears any listener left by an earlier instance.
            ShareUsingBottomSheet.iListener = iListener;
            shareUsingBottomSheet.iText = iText;
            shareUsingBottomSheet.iSubject = iSubject;
            shareUsingBottomSheet.iPresentingTool = iPresentingTool;
            shareUsingBottomSheet.iTextMail = iTextMail;
            shareUsingBottomSheet.iImageUri = iImageUri;
            shareUsingBottomSheet.iImageUrl = iImageUrl;
            shareUsingBottomSheet.iUrl = iUrl;
            shareUsingBottomSheet.iIsGif = iIsGif;

            shareUsingBottomSheet.iOpenGraphFlag = iOpenGraphFlag;
            shareUsingBottomSheet.iFbGingerOpenGraphObject = iFbGingerOpenGraphObject;
            shareUsingBottomSheet.iFacebookCallback = iFacebookCallback;
            shareUsingBottomSheet.iInShareAppMode = iInShareAppMode;
            shareUsingBottomSheet.iDismissListener = iDismissListener;
            shareUsingBottomSheet.iShareJustLinkToFacebook = iShareJustLinkToFacebook;
            shareUsingBottomSheet.iToken = iToken;

            // Copied even when null, which replaces the instance's "Share with:" initial value,
            // and that null then becomes the chooser title.
            shareUsingBottomSheet.iDialogTitle = iDialogTitle;

            shareUsingBottomSheet.init();
            return shareUsingBottomSheet;
        }
    }

    private String iText;
    private String iSubject;
    private String iPresentingTool;
    private String iTextMail;
    private Uri iImageUri;
    private String iImageUrl;
    private String iUrl;
    private boolean iIsGif = false;
    private String iDialogTitle = "Share with:";
    private boolean iShareJustLinkToFacebook = false;
    private IBinder iToken;
    /**
     * Public and mutable; showIntentChoosers reads it when the chooser is built and sends it as
     * the EXTRA_APP_ID extra on the FACEBOOK_MESSENGER intent.
     */
    public static String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";

    /**
     * Takes the package manager once; every later query, permission check and label load goes
     * through it.
     */
    private ShareUsingBottomSheet(Context aContext) {
        iContext = aContext;
        iPackageManager = aContext.getPackageManager();
    }

    /**
     * Returns whatever listener the last Builder.create stored, which may be null.
     */
    public static GingerShareTextDialogListener getGingerShareTextDialogListener() {
        return iListener;
    }

    private Context iContext;
    private PackageManager iPackageManager;
    /**
     * Set only by showBottomSheet; dismiss does nothing while it is null.
     */
    BottomSheetShareHelper mSheetHelper;
    /**
     * Static and replaced by each initAppSharingList call. initShareIntent removes the pinned apps
     * and the nulls from it and sorts it in place, so after init it holds only the unpinned
     * targets in label order.
     */
    public static ArrayList<ResolveInfo> appsSharingList;
    /**
     * Display order of the entries: showIntentChoosers turns each entry into one intent in this
     * order, and showBottomSheet maps a sheet position back to an entry by index.
     */
    ArrayList<AppShareItem> iAppList = new ArrayList<>();
    private FBGingerOpenGraphObject iFbGingerOpenGraphObject = null;
    private CallbackManager iFacebookCallback = null;
    private boolean iOpenGraphFlag = false;
    private boolean iInShareAppMode;
    /**
     * Tags mark entries that have no ResolveInfo or that are handled inside the host app;
     * showIntentChoosers and share switch on them with equals.
     */
    public static final String FACEBOOK_TAG = "facebook";
    public static final String EMAIL_TAG = "email";
    public static final String COPY_TO_CLIPBOARD_TAG = "copytoclip";
    final String GOOGLE_PLUS = "plus";
    final String VIBER_APP = "com.viber.voip";
    /**
     * These substrings are matched with contains against package names, so any package whose name
     * includes one is pulled out of the general list. Hashtable.put replaces, so when two packages
     * match the same key only the last one seen is kept.
     */
    final String TALK = "com.google.android.talk";
    final String HANGOUTS = "hangouts";
    final String TWITTER = "twitter";
    final String WHATSAPP = "whatsapp";
    final String FACEBOOK_MESSENGER = "com.facebook.orca";
    final String COPY_TO_CLIPBOARD = "com.google.android.apps.docs";
    /**
     * Put on the FACEBOOK_MESSENGER intent together with FACEBOOK_APP_ID.
     */
    String EXTRA_PROTOCOL_VERSION = "com.facebook.orca.extra.PROTOCOL_VERSION";
    String EXTRA_APP_ID = "com.facebook.orca.extra.APPLICATION_ID";
    int PROTOCOL_VERSION = 20150314;
    final String COPY_TO_CLIPBOARD_ACTIVITY = "com.google.android.apps.docs.app.SendTextToClipboardActivity";
    /**
     * Package names of activities that answer ACTION_SENDTO with mailto:. They are dropped from
     * the general list, since the single email entry stands for them, and they receive read access
     * to the image in show.
     */
    ArrayList<String> iMailApps;

    /**
     * getEmailApps must run first: initShareIntent calls isEmailApp, which returns false while
     * iMailApps is null and would then keep mail apps in the list.
     */
    private void init() {
        getEmailApps();
        initShareIntent();
    }

    /**
     * A package with several mailto activities is added once per activity. The repeats have no
     * effect on contains, and they only repeat the grant in addUriPermissionForEmailApps.
     */
    private void getEmailApps() {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        List<ResolveInfo> infos = iPackageManager.queryIntentActivities(emailIntent, 0);
        iMailApps = new ArrayList<>();
        for (ResolveInfo info : infos) {
            iMailApps.add(info.activityInfo.packageName);
        }
    }

    /**
     * Returns false before getEmailApps has run, so no package counts as mail at that point.
     */
    private boolean isEmailApp(String aPackaege) {
        if (iMailApps != null) {
            return iMailApps.contains(aPackaege);
        } else {
            return false;
        }

    }

    /**
     * Rebuilds iAppList from scratch: the pinned entries come first in the fixed order TALK,
     * facebook, WHATSAPP, FACEBOOK_MESSENGER, email, followed by every remaining text target
     * sorted by label. For example, with no image, a package containing HANGOUTS, a mail app and
     * two others labelled Zed and Alpha, the list becomes facebook, email, Alpha, Zed. Only the
     * TALK, WHATSAPP and FACEBOOK_MESSENGER keys are turned into entries, so a HANGOUTS match
     * leaves the list altogether.
     */
    public void initShareIntent() {
        initAppSharingList(iContext);

        Log.i(TAG, appsSharingList.size() + " applications that support text send:");
        String packageName;
        Hashtable<String, ResolveInfo> sortMe = new Hashtable<String, ResolveInfo>();

        // Iterator.remove lets pinned apps be taken out while walking the list without a
        // ConcurrentModificationException.
        Iterator<ResolveInfo> it = appsSharingList.iterator();
        while (it.hasNext()) {
            ResolveInfo res = it.next();
            packageName = res.activityInfo.packageName;
            // The first matching test wins, so a package matching several substrings is stored
            // only under the earliest key in this chain.
            if (packageName.contains(WHATSAPP)) {
                sortMe.put(WHATSAPP, res);
                it.remove();
            } else if (packageName.contains(TALK)) {
                sortMe.put(TALK, res);
                it.remove();
            } else if(packageName.contains(HANGOUTS)){
                sortMe.put(HANGOUTS, res);
                it.remove();
            }
            else if (packageName.contains(FACEBOOK_MESSENGER)) {
                sortMe.put(FACEBOOK_MESSENGER, res);
                it.remove();
            }
        }

        // A fresh list, so calling initShareIntent again does not duplicate entries.
        iAppList = new ArrayList<>();

        if(sortMe.containsKey(TALK)){
            iAppList.add(new AppShareItem(null, sortMe.get(TALK)));
        }

        // The facebook entry is offered when only a link is shared, when there is no image, or
        // when the Facebook SDK's ShareDialog reports that it can show photo content.
        if (iShareJustLinkToFacebook || iImageUri == null || ShareDialog.canShow(SharePhotoContent.class)) {
            iAppList.add(new AppShareItem(FACEBOOK_TAG, null));
        }
        if(sortMe.containsKey(WHATSAPP)){
            iAppList.add(new AppShareItem(null, sortMe.get(WHATSAPP)));
        }
        if (sortMe.containsKey(FACEBOOK_MESSENGER)) {
            // Unlike the TALK and WHATSAPP entries, this one carries both a tag and a ResolveInfo.
            // showIntentChoosers therefore builds it through its tag branch, while share sends it
            // through its ResolveInfo.
            iAppList.add(new AppShareItem(FACEBOOK_MESSENGER, sortMe.get(FACEBOOK_MESSENGER)));
        }
        // Always added, which guarantees iAppList is never empty when showIntentChoosers removes
        // its last element.
        iAppList.add(new AppShareItem(EMAIL_TAG, null));


        // Drops null elements before sorting, because the comparator dereferences both of its
        // arguments.
        appsSharingList.removeAll(Collections.singleton(null));

        // Sorts by the loaded label with the case-sensitive String.compareTo, so uppercase labels
        // come before lowercase ones; Zed sorts ahead of alpha.
        java.util.Collections.sort(appsSharingList, new Comparator<ResolveInfo>() {
            @Override
            public int compare(ResolveInfo o1, ResolveInfo o2) {
                String nameA = o1.loadLabel(iPackageManager).toString();
                String nameB = o2.loadLabel(iPackageManager).toString();
                if (nameA == null) {
                    return 1;
                }
                if (nameB == null) {
                    return -1;
                }
                return nameA.compareTo(nameB);
            }
        });
        for (ResolveInfo info : appsSharingList) {
            if (info == null) {
                continue;
            }

            // A target that declares a permission is kept only if checkPermission reports that
            // permission as granted to the target's own package.
            if (!Utils.isEmpty(info.activityInfo.permission)) {
                int permission = iPackageManager.checkPermission(info.activityInfo.permission, info.activityInfo.packageName);
                if (permission == PackageManager.PERMISSION_DENIED) {
                    continue;
                }
            }

            // Mail apps are skipped here because the single email entry added above stands for
            // them.
            if(isEmailApp(info.activityInfo.packageName)){
                continue;
            }

            AppShareItem item = new AppShareItem(null, info);
            iAppList.add(item);
        }
    }

    /**
     * The result of queryIntentActivities is cast to ArrayList, and the cast throws
     * ClassCastException if another List type comes back.
     */
    public static void initAppSharingList(Context aContext) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        appsSharingList = (ArrayList<ResolveInfo>) aContext.getApplicationContext().getPackageManager().queryIntentActivities(
                sharingIntent, 0);
    }

    /**
     * The grants run before the chooser starts, so mail packages can already read the image when
     * they are launched.
     */
    public void show() {
        addUriPermissionForEmailApps();
        showIntentChoosers();
    }

    /**
     * Returns early when there is no image or before getEmailApps has run. Otherwise each mail
     * package is granted read access one by one, because the email entry reaches them only through
     * the helper activity, and the image URI travels there as a string extra.
     */
    private void addUriPermissionForEmailApps() {
        if (iImageUri == null) {
            Log.d(TAG, "imageUri null, can't add permission to email app");
            return;
        }
        if (iMailApps == null) {
            return;
        }
        for (String packageName : iMailApps) {
            iContext.grantUriPermission(packageName, iImageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Log.d(TAG, "adding uri permission for: " + packageName);
        }
    }

    /**
     * Registered in showIntentChoosers only when useIntentChooserReceiver is true. It reports the
     * chosen component to the listener and then unregisters itself, so each registration handles a
     * single selection.
     */
    private BroadcastReceiver mIntentChooserReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            String selectedPackageName = null;

            // Walks every key; only the chosen-component key sets selectedPackageName, taken from
            // the ComponentName's toString.
            Iterator<String> iterator = extras.keySet().iterator();

            while (iterator.hasNext()) {
                String key = iterator.next();
                if (key.equals("android.intent.extra.CHOSEN_COMPONENT")) {
                    if (intent.getExtras().get(key) != null) {
                        Object object = intent.getExtras().get(key);

                        selectedPackageName = object.toString();
                    }

                }

            }
            // For example, ComponentInfo{com.example.app/com.example.app.Share} becomes
            // com.example.app/com.example.app.Share, so the reported value still holds the
            // activity class after the slash.
            if (!Utils.isEmpty(selectedPackageName)) {
                try {
                    // strip the "ComponentInfo{" prefix and the closing brace
                    selectedPackageName = selectedPackageName.substring(14, selectedPackageName.length() - 1);
                } catch (Exception e) {
                }
            }
            // selectedPackageName is still null here when no chosen component arrived, and it is
            // passed on as null.
            if (iListener != null) {
                iListener.TextSharedViaApp(selectedPackageName, iPresentingTool);
            }


            iContext.unregisterReceiver(mIntentChooserReceiver);
        }
    };


    /**
     * Builds one LabeledIntent per iAppList entry in list order. The last one goes to
     * createChooser as the main target and the rest go in EXTRA_INITIAL_INTENTS, so the chooser
     * shows the pinned entries ahead of its own matches.
     */
    private void showIntentChoosers() {
        List<Intent> initialIntentList = new ArrayList<>();
        String packageName;
        // The host application's package; each in-app entry is addressed to its
        // ShareHelperActivity by an explicit component.
        String appName = iContext.getApplicationContext().getPackageName();
        for(AppShareItem item : iAppList) {
            String itemTag = item.mTag;

            if (!Utils.isEmpty(itemTag)) {
                if (itemTag.equals(EMAIL_TAG)) {
                    // The action from Utils.addPackagePrefix, the opaque share_mail data with type
                    // text/plain, and the explicit component all address the helper activity. Its
                    // extras carry the text, mail text, subject, image URI as a string, and
                    // presenting tool.
                    Intent intentShareEmail = new Intent(Utils.addPackagePrefix(iContext, ".SEND_MAIL"));
                    intentShareEmail.setDataAndType(Uri.parse("share_mail"), "text/plain");
                    intentShareEmail.setPackage(appName);
                    intentShareEmail.setComponent(new ComponentName(appName, "com.evvofen.android.app.activities.ShareHelperActivity"));
                    intentShareEmail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentShareEmail.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    intentShareEmail.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intentShareEmail.putExtra("text", iText);
                    intentShareEmail.putExtra("text_mail", iTextMail);
                    intentShareEmail.putExtra("subject", iSubject);
                    if (iImageUri != null) {
                        intentShareEmail.putExtra("imageuri", iImageUri.toString());
                    }
                    intentShareEmail.putExtra("presenting_tool", iPresentingTool);

                    // The host package is given as the source, and the chooser row shows the
                    // string resource and email icon in place of the helper activity's own label.
                    LabeledIntent labeledIntent = new LabeledIntent(intentShareEmail, appName, iContext.getResources().getString(
                            R.string.lbl_share_email_apps), R.drawable.email_icon);
                    initialIntentList.add(labeledIntent);
                } else if (itemTag.equals(FACEBOOK_TAG)) {
                    Intent intent = new Intent(Utils.addPackagePrefix(iContext, ".SEND_FACEBOOK"));
                    intent.setDataAndType(Uri.parse("share_facebook"), "text/plain");
                    intent.setPackage(appName);
                    intent.setComponent(new ComponentName(appName, "com.evvofen.android.app.activities.ShareHelperActivity"));

                    // Flags and content are copied as extras even when null; the open-graph fields
                    // are added only when an object was set.
                    intent.putExtra("in_share_app_mode", iInShareAppMode);
                    intent.putExtra("opengraph_flag", iOpenGraphFlag);
                    intent.putExtra("share_just_link", iShareJustLinkToFacebook);
                    intent.putExtra("presenting_tool", iPresentingTool);

                    intent.putExtra("text", iText);
                    intent.putExtra("subject", iSubject);
                    intent.putExtra("image_url", iImageUrl);
                    intent.putExtra("url", iUrl);

                    if (iImageUri != null) {
                        intent.putExtra("imageuri", iImageUri.toString());
                    }
                    if (iFbGingerOpenGraphObject != null) {
                        intent.putExtra("opengraph_action", iFbGingerOpenGraphObject.action);
                        intent.putExtra("opengraph_description", iFbGingerOpenGraphObject.description);
                        intent.putExtra("opengraph_image_url", iFbGingerOpenGraphObject.imageUrl);
                        intent.putExtra("opengraph_object", iFbGingerOpenGraphObject.object);
                        intent.putExtra("opengraph_title", iFbGingerOpenGraphObject.title);
                        intent.putExtra("opengraph_url", iFbGingerOpenGraphObject.url);
                    }

                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    LabeledIntent labeledIntent = new LabeledIntent(intent, appName, iContext.getResources().getString(R.string.lbl_share_facebook), R.drawable.fb_icon_for_dialog);
                    initialIntentList.add(labeledIntent);
                } else if (itemTag.equals(COPY_TO_CLIPBOARD_TAG)) {
                    // Same addressing as the email entry, with share_clipboard data; the URL is
                    // added only when it is not null.
                    Intent intentCopyToClipboard = new Intent(Utils.addPackagePrefix(iContext, ".SEND_CLIPBOARD"));
                    intentCopyToClipboard.setDataAndType(Uri.parse("share_clipboard"), "text/plain");
                    intentCopyToClipboard.setPackage(appName);
                    intentCopyToClipboard.setComponent(new ComponentName(appName, "com.evvofen.android.app.activities.ShareHelperActivity"));

                    intentCopyToClipboard.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentCopyToClipboard.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    intentCopyToClipboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    intentCopyToClipboard.putExtra("text", iText);
                    if (iImageUri != null) {
                        intentCopyToClipboard.putExtra("imageuri", iImageUri.toString());

                    }
                    if (iUrl != null) {
                        intentCopyToClipboard.putExtra("url", iUrl);
                    }
                    intentCopyToClipboard.putExtra("presenting_tool", iPresentingTool);

                    LabeledIntent labeledIntent = new LabeledIntent(intentCopyToClipboard, appName, iContext.getResources().getString(
                            R.string.lbl_share_copy_to_clipboard), R.drawable.copytoclipboard_icon_for_dialog);
                    initialIntentList.add(labeledIntent);
                } else if (itemTag.equals(FACEBOOK_MESSENGER)) {
                    // Built like the untagged branch below, except that some presenting tools drop
                    // the image and the protocol and app id extras are added.
                    ResolveInfo info = item.mInfo;
                    packageName = info.activityInfo.packageName;
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);

                    intent.setPackage(packageName);
                    intent.setComponent(new ComponentName(packageName, info.activityInfo.name));

                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // For a GIF that GifGridPanel.shouldSendAsText accepts for this package, the
                    // image URL replaces the text and no stream is attached.
                    if (iIsGif && GifGridPanel.shouldSendAsText(packageName)) {
                        intent.putExtra(Intent.EXTRA_TEXT, iImageUrl);
                        intent.setType("text/plain");
                    } else {
                        intent.putExtra(Intent.EXTRA_TEXT, iText);
                        if (iImageUri != null) {
                            // theme and pack links and in-app messages are sent without the image
                            boolean attachImage = true;
                            if ("ShareTheme".equals(iPresentingTool) && iUrl != null
                                    && iUrl.contains("http://www.share-keyboard.example/themes/")) {
                                attachImage = false;
                            }
                            if ("ShareThemePack".equals(iPresentingTool) && iUrl != null
                                    && iUrl.contains("http://www.share-keyboard.example/packs/")) {
                                attachImage = false;
                            }
                            if ("BrinoRenIAM".equals(iPresentingTool)) {
                                attachImage = false;
                            }
                            if (attachImage) {
                                // Grants the target package read access to the image before the
                                // chooser can start it.
                                iContext.grantUriPermission(packageName, iImageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.putExtra(Intent.EXTRA_STREAM, iImageUri);
                                intent.setType("image/*");
                            }
                        } else {
                            intent.setType("text/plain");
                        }
                    }

                    intent.putExtra(EXTRA_PROTOCOL_VERSION, PROTOCOL_VERSION);
                    intent.putExtra(EXTRA_APP_ID, FACEBOOK_APP_ID);

                    LabeledIntent labeledIntent = new LabeledIntent(intent, packageName, info.loadLabel(iPackageManager), 0);
                    initialIntentList.add(labeledIntent);
                }
            } else {
                ResolveInfo info = item.mInfo;
                packageName = info.activityInfo.packageName;
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);

                intent.setPackage(packageName);
                intent.setComponent(new ComponentName(packageName,info.activityInfo.name));

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                if (iIsGif && GifGridPanel.shouldSendAsText(packageName)) {
                    intent.putExtra(Intent.EXTRA_TEXT, iImageUrl);
                    intent.setType("text/plain");
                } else {
                    intent.putExtra(Intent.EXTRA_TEXT, iText);
                    if (iImageUri != null) {
                        iContext.grantUriPermission(packageName, iImageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra(Intent.EXTRA_STREAM, iImageUri);
                        intent.setType("image/*");
                    } else {
                        intent.setType("text/plain");
                    }
                }


                // Labelled with the app's own label loaded through the package manager.
                LabeledIntent labeledIntent = new LabeledIntent(intent, packageName, info.loadLabel(iPackageManager), 0);
                initialIntentList.add(labeledIntent);
            }
        }

        Intent openInChooser;

        // useIntentChooserReceiver returns false, so the chooser is built without an IntentSender,
        // and the "more" report below fires in place of the receiver's per-app report.
        boolean useIntentChooserReceiver = useIntentChooserReceiver();
        if (useIntentChooserReceiver) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                iContext.registerReceiver(mIntentChooserReceiver, new IntentFilter("intent_chooser_receive"), Context.RECEIVER_EXPORTED);
            } else {
                iContext.registerReceiver(mIntentChooserReceiver, new IntentFilter("intent_chooser_receive"));
            }
            Intent in = new Intent("intent_chooser_receive");
            in.putExtra("test", "test");
            // FLAG_IMMUTABLE is required for PendingIntents on API 31 and later; request code 0
            // with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            PendingIntent pi = PendingIntent.getBroadcast(iContext, 0, in, flags);
            // The element is removed, not just read, so the main target does not appear a second
            // time in the initial intents.
            Intent lastItem = initialIntentList.remove(initialIntentList.size() - 1);
            openInChooser = Intent.createChooser(lastItem, iDialogTitle, pi.getIntentSender());

        } else {
            Intent lastItem = initialIntentList.remove(initialIntentList.size() - 1);
            openInChooser = Intent.createChooser(lastItem, iDialogTitle);
        }

        // NEW_TASK lets startActivity work when iContext is not an activity; MULTIPLE_TASK with
        // NEW_DOCUMENT opens a separate chooser task each time, and that task is kept out of
        // recents.
        openInChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        openInChooser.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        openInChooser.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        openInChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        openInChooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, initialIntentList.toArray(new Parcelable[]{}));
        iContext.startActivity(openInChooser);

        // Without the receiver the chosen app is unknown, so "more" is reported right after the
        // chooser starts, whether or not the user picks anything.
        if (!useIntentChooserReceiver && iListener != null) {
            iListener.TextSharedViaApp("more", iPresentingTool);
        }
    }


    /**
     * Shows iAppList through BottomSheetShareHelper. appSelected indexes iAppList directly, so it
     * relies on the helper reporting positions in iAppList order.
     */
    private void showBottomSheet() {
        BottomSheetShareHelper.ShareViaAppChosenListener listener = new BottomSheetShareHelper.ShareViaAppChosenListener() {

            @Override
            public void appSelected(int position) {
                AppShareItem item = iAppList.get(position);
                share(item);
            }

            @Override
            public void dismissed(int position, boolean cancelled) {
                if (iDismissListener != null) {
                    iDismissListener.dismissed(cancelled);
                }
            }
        };

        mSheetHelper = new BottomSheetShareHelper(iContext, iAppList, listener, iToken);
        mSheetHelper.show();
    }

    /**
     * Entries with a ResolveInfo, including the FACEBOOK_MESSENGER entry, go straight to that
     * activity; tagged entries without one fall through to the tag checks.
     */
    private void share(AppShareItem item) {
        ResolveInfo info = item.mInfo;
        if (info != null) {
            shareToAppCustom(info);
        } else {
            String itemTag = item.mTag;
            if (itemTag.equals(ShareUsingBottomSheet.EMAIL_TAG)) {
                openEmailApp();
            } else if (itemTag.equals(ShareUsingBottomSheet.FACEBOOK_TAG)) {
            }
        }
    }

    /**
     * Matches Build.BRAND by lowercase substring.
     */
    public static boolean isKindleDevice() {
        String manufacturer = Build.BRAND;

        return manufacturer.toLowerCase().contains("amazon");
    }

    /**
     * On matching devices newlines become <br> in both bodies. Because this rewrites the instance
     * fields, a later share from the same instance sends the converted text too. The mail body
     * prefers iTextMail and falls back to iText.
     */
    private void openEmailApp() {
        try {
            Intent openApplication = new Intent(Intent.ACTION_SENDTO);

            if (isKindleDevice()) {
                if (iText.contains("\n")) {
                    iText = iText.replace("\n", "<br>");
                }

                if (iTextMail != null) {
                    iTextMail = iTextMail.replace("\n", "<br>");
                }
            }

            if(iTextMail != null) {
                openApplication.putExtra(Intent.EXTRA_TEXT, iTextMail);
            }
            else {
                openApplication.putExtra(Intent.EXTRA_TEXT, iText);
            }

            openApplication.putExtra(Intent.EXTRA_SUBJECT, iSubject);
            openApplication.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            openApplication.setData(Uri.parse("mailto:"));

            // The image goes as EXTRA_STREAM; show has already granted the mail packages read
            // access to it.
            if (iImageUri != null) {
                openApplication.putExtra(Intent.EXTRA_STREAM, iImageUri);
            }

            iContext.startActivity(openApplication);

            if (iListener != null) {
                iListener.TextSharedViaApp("email", iPresentingTool);
            }
        } catch (ActivityNotFoundException e) {
            // When no mail handler exists, a centered toast is shown and the listener is not told.
            ToastCentered.makeText(iContext, R.string.toast_email_app_does_not_found, Toast.LENGTH_LONG).show();
        }

    }

    private void shareToAppCustom(ResolveInfo data) {
        if (data == null) {
            return;
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        shareIntent.putExtra(Intent.EXTRA_TEXT, iText);
        shareIntent.setPackage(data.activityInfo.packageName);
        shareIntent.setComponent(new ComponentName(data.activityInfo.packageName, data.activityInfo.name));
        // Stays false when there is no image, so a text-only share makes a single attempt in the
        // block below.
        boolean sentWithImage = false;
        if (iImageUri != null) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, iImageUri);
            shareIntent.setType("image/*");

            try {
                iContext.startActivity(shareIntent);
                sentWithImage = true;
            } catch (Throwable e) {
                shareIntent.removeExtra(Intent.EXTRA_STREAM);
                Log.e(TAG, "Failes to share a theme with image", e);
            }
        }

        if (!sentWithImage) {
            shareIntent.setType("text/plain");
            try {
                iContext.startActivity(shareIntent);
            } catch (Throwable t) {
                Log.e(TAG, "Failed to share to " + data.activityInfo.packageName, t);
                Toast.makeText(iContext, "Failed to share", Toast.LENGTH_SHORT).show();
            }
        }

        if (iListener != null) {
            iListener.TextSharedViaApp(data.activityInfo.packageName, iPresentingTool);
        }
    }

    /**
     * Closes only the bottom sheet; a chooser already started by show is not affected.
     */
    public void dismiss() {
        if (mSheetHelper != null) {
            mSheetHelper.dismiss();
        }
    }

    /**
     * Returns false in every case; showIntentChoosers branches on it, and the receiver path runs
     * only if this returns true.
     */
    public static boolean useIntentChooserReceiver() {
        return false;
    }
}
