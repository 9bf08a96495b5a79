/*
 * Offers text, and optionally an image, for sharing through a short list of preferred send-capable
 * apps, an email shortcut and a system chooser for the remaining apps. Every instance first runs
 * initShareIntent, which reads the static appsSharingList cache of ACTION_SEND text/plain handlers
 * (filled on first use or by the initSharingLists task), matches package names by substring, and
 * picks the list rows plus an SMS-like app and a default app. The public constructor shows these
 * rows in a ListView with an email header and a "more" footer. shareApp can instead build a
 * compact AlertDialog with fixed buttons. Row and button clicks lead to shareToAppCustom,
 * openEmailApp or shareTextDefault, which start activities and report the chosen target to the
 * listener, while sCurrentInstance lets dismissDialogs close the latest popup-mode instance from
 * static code.
 */
package com.evvofen.widget.dialog.share;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvofen.android.common.R;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.utils.ThreadNamer;
import com.evvofen.android.internal.utils.ToastCentered;
import com.evvofen.android.internal.utils.Utils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class GingerShareTextDialog extends Dialog {

    private final static String TAG = GingerShareTextDialog.class.getSimpleName();
    /**
     * DBG is a compile-time constant, so initShareIntent logs the full list of text-sharing
     * packages on every construction.
     */
    private final static boolean DBG = true;
    private static final boolean REMOVE_PREDEFINED_APPS_FROM_MORE = true;
    private Context iContext;
    private String iText;
    private String iSubject;
    private GingerShareTextDialogListener iListener;

    private String iPresentingTool;

    /**
     * Process-wide cache shared by all instances; initShareIntent runs the package query only
     * while this is null, so later instances reuse the first result.
     */
    public static  ArrayList<ResolveInfo> appsSharingList;
    /**
     * Chosen by initShareIntent with priority whatsapp, twitter, hangouts, talk; it stays null
     * when none matches, and the popup then hides its default-app button.
     */
    private ResolveInfo iInfoForDefaultShareApp = null;
    /**
     * SMS-like target: the mms match, or talk when no mms match exists; getTargetIntents drops
     * this app from the chooser because it already has its own shortcut.
     */
    private ResolveInfo iInfoForSmsShareApp = null;

    /**
     * Substrings tested with contains against package names, not full package ids; for example,
     * any package whose name contains "plus" counts as GOOGLE_PLUS unless an earlier branch of
     * initShareIntent's else-if chain matched it first.
     */
    final String FACEBOOK_APP = "facebook.katana";
    final String WHATSAPP = "whatsapp";
    final String LINKEDIN = "linkedin";
    final String GOOGLE_PLUS = "plus";
    final String SMS = "mms";
    final String TWITTER = "twitter";
    final String TALK = "talk";
    final String HANGOUTS = "hangouts";
    final String DROPBOX = "dropbox";
    final String WIFI_DIRECT = "wifi";
    final String GINGER_PAGE = "evvofen";
    final String BLUETOOTH = "bluetooth";
    final String TRANSLATE = "translate";
    final String INSTAGRAM = "instagram";

    final String GOOGLE_MESSENGER = "com.google.android.apps.messaging";

    private ListView listApps;
    private AppsAdapter iAdapter;
    /**
     * Rows for AppsAdapter in display order, rebuilt by each initShareIntent call; adapter
     * positions exclude the header, which ListView places on top.
     */
    private ArrayList<com.evvofen.widget.dialog.share.GingerShareTextDialog.Item> iItems;

    private Bitmap iImageBitmap;
    private Uri iImageUri;
    private String iImageUrl;
    /**
     * Used instead of iImageUri only for packages whose name contains "instagram".
     */
    private Uri iSquareImageUri;

    private String iUrl;
    private PackageManager iPackageManager;
    /**
     * The AlertDialog that shareApp returns in popup mode; null for the list-style dialog.
     */
    private Dialog iShareAppDialog;
    private boolean iInShareAppMode;
    private String iTextMail;
    /**
     * Set only by the popup-mode constructor, so dismissDialogs reaches the most recent such
     * instance; a later popup replaces the reference.
     */
    private static GingerShareTextDialog sCurrentInstance;

    public GingerShareTextDialog(final Context context,
                                 GingerShareTextDialogListener listener,
                                 String text, String subject,
                                 String presentingTool) {
        super(context);
        iContext = context;
        iText = text;
        iSubject = subject;
        iListener = listener;
        iPresentingTool = presentingTool;

        getWindow().getAttributes().windowAnimations = R.style.PopupDialogAnimationFadeIn;
        // requestFeature has to come before setContentView below, or the framework throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.drawable.popup_apps_style);
        // Fills iItems and the SMS and default picks before the adapter or any view reads them.
        initShareIntent();

        LayoutInflater li = (LayoutInflater)iContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View content = li.inflate(R.layout.dialog_apps, null);
        setContentView(content);
        listApps = (ListView) content.findViewById(R.id.listApps);
        iAdapter = new AppsAdapter();

        li = (LayoutInflater)iContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footer = li.inflate(R.layout.footer_for_share, null, false);
        // Footer and header are added before setAdapter; ListView on older platform levels rejects
        // header views added after an adapter is set.
        listApps.addFooterView(footer);
        final View moreButton = footer.findViewById(R.id.btnOtherApps);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system chooser for the apps not already listed, then closes this
                // dialog.
                shareTextDefault();
                dismiss();
            }
        });

        LayoutInflater lif = (LayoutInflater)iContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View header = lif.inflate(R.layout.item_share, null, false);
        // The header reuses the row layout, so its click listener sits on the inner appItem view,
        // just as on the adapter rows.
        listApps.addHeaderView(header);

        final TextView name = (TextView) header.findViewById(R.id.lblAppName);
        name.setText(R.string.lbl_share_email_apps);
        final ImageView img = (ImageView) header.findViewById(R.id.imageApp);
        img.setBackgroundResource(R.drawable.email_icon);
        header.findViewById(R.id.appItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openEmailApp();
                dismiss();
            }
        });


        // Set the adapter
        listApps.setAdapter(iAdapter);
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * Options for shareApp: whether to use the compact AlertDialog instead of the list dialog, and
     * whether that AlertDialog uses the Holo dark or light theme.
     */
    public static class ShareAppDialogProps {
        boolean iUseShareAppPopupDialog;
        boolean iUseDarkTheme;

        public ShareAppDialogProps(boolean useShareAppPopupDialog, boolean useDarkTheme) {
            iUseShareAppPopupDialog = useShareAppPopupDialog;
            iUseDarkTheme = useDarkTheme;
        }
    }
    /**
     * Popup-mode constructor: it never calls setContentView on this Dialog and only prepares the
     * share data plus a separate AlertDialog, which is what callers receive. initShareIntent must
     * run first because createShareAppAlertDialog reads iPackageManager and both picked
     * ResolveInfos.
     */
    private  GingerShareTextDialog(final Context context,
                                 GingerShareTextDialogListener listener,
                                 String text, String subject,
                                 String presentingTool, ShareAppDialogProps shareAppDialogProps) {
        super(context);
        sCurrentInstance = this;
        iContext = context;
        iText = text;
        iSubject = subject;
        iListener = listener;
        iPresentingTool = presentingTool;

        initShareIntent();
        iShareAppDialog = createShareAppAlertDialog(context, shareAppDialogProps);
    }

    /**
     * Factory for the tell-a-friend flow, whose message text differs on Kindle devices. The popup
     * path returns the inner AlertDialog rather than this instance, and neither path calls show,
     * so the caller must show the result.
     */
    public static Dialog shareApp(final Context context,
                                 GingerShareTextDialogListener listener,
                                 String presentingTool,
                                 ShareAppDialogProps shareAppDialogProps,
                                 String infoForDefaultShareApp, String infoForSmsShareApp) {
        Utils.hasContent(infoForDefaultShareApp);
        String text = isKindleDevice() ? context.getString(R.string.share_app_meassege_kindle)
                                       : context.getString(R.string.share_app_meassege);
        String subject = context.getString(R.string.share_app_subject);
        if (shareAppDialogProps.iUseShareAppPopupDialog) {
            GingerShareTextDialog spellAndFrameDialog = new GingerShareTextDialog(context, listener, text,
                                                                                  subject, presentingTool,
                                                                                  shareAppDialogProps);
            spellAndFrameDialog.iInShareAppMode = true;
            // Counts popup creations in preferences and saves at once; for example, a stored 2
            // becomes 3. The list-style path leaves the counter untouched.
            int popupCounter = Pref.getPref().getTellAFriendPopupCounter();
            popupCounter++;
            Pref.getPref().setTellAFriendPopupCounter(popupCounter);
            Pref.getPref().savePreferences(context);
            return spellAndFrameDialog.iShareAppDialog;
        } else {
            GingerShareTextDialog gingerShareTextDialog = new GingerShareTextDialog(context, listener, text, subject,
                                                                                    presentingTool);
            gingerShareTextDialog.iInShareAppMode = true;
            return gingerShareTextDialog;
        }
    }

    /**
     * Builds the compact share popup: theme colors, "more" and "later" buttons, and four app
     * buttons in a weighted row, with the default-app button hidden when no default app was
     * picked.
     */
    private Dialog createShareAppAlertDialog(final Context context, ShareAppDialogProps shareAppDialogProps) {
        final boolean useDarkTheme = shareAppDialogProps.iUseDarkTheme;
        AlertDialog.Builder builder = new AlertDialog.Builder(context, useDarkTheme ? AlertDialog.THEME_HOLO_DARK
                                                                                    : AlertDialog.THEME_HOLO_LIGHT);
        View customView = LayoutInflater.from(context).inflate(R.layout.dialog_share_app_layout_v2, null);
        TextView titleLbl = (TextView) customView.findViewById(R.id.lblTitle);
        View titleLblSeperator = customView.findViewById(R.id.viewSeperator);
        TextView messageText = (TextView) customView.findViewById(R.id.lblMessage);
        // Divider lines, recolored along with the text for the chosen theme.
        View [] linesViews = {   customView.findViewById(R.id.line1),
                customView.findViewById(R.id.line2),
                customView.findViewById(R.id.line3),
                customView.findViewById(R.id.topLine)};
        ImageView smsImage = (ImageView) customView.findViewById(R.id.imageSms);
        ImageView defaultImage = (ImageView) customView.findViewById(R.id.imageDefaultApp);
        View smsButton = customView.findViewById(R.id.btnSms);
        View emailButton = customView.findViewById(R.id.btnEmail);
        View facebookButton = customView.findViewById(R.id.btnFacebook);
        View defaultButton = customView.findViewById(R.id.btnDefaultApp);
        LinearLayout linearLayout = (LinearLayout) customView.findViewById(R.id.layoutButtonsContainer);

        titleLbl.setText(R.string.dialog_title_spread_the_word);
        final Resources resources = context.getResources();
        if (useDarkTheme) {
            titleLbl.setTextColor(resources.getColor(R.color.text_color_share_popup_title_dark));
            titleLblSeperator.setBackgroundColor(resources.getColor(R.color.text_color_share_popup_title_dark));
            messageText.setTextColor(resources.getColor(R.color.text_color_share_popup_text_dark));
            for (int i = 0; i < linesViews.length; i++) {
                linesViews[i].setBackgroundColor(resources.getColor(R.color.line_color_share_popup_dark));
            }
        } else {
            titleLbl.setTextColor(resources.getColor(R.color.text_color_share_popup_title_light));
            titleLblSeperator.setBackgroundColor(resources.getColor(R.color.text_color_share_popup_title_light));
            messageText.setTextColor(resources.getColor(R.color.text_color_share_popup_text_light));
            for (int i = 0; i < linesViews.length; i++) {
                linesViews[i].setBackgroundColor(resources.getColor(R.color.line_color_share_popup_light));
            }
        }
        builder.setView(customView);
        // The positive button opens the same chooser as the list dialog's footer.
        builder.setPositiveButton(R.string.dialog_option_more, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                shareTextDefault();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.dialog_option_later, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // "Later" closes without sharing but still reports the choice through the
                // listener.
                if (iListener != null) {
                    iListener.TextSharedViaAppLater();
                }
                dialog.dismiss();
            }
        });
        final AlertDialog dialog = builder.create();
        // Button widths are set on show because the root view has no measured width before then;
        // for example, a root 720 px wide gives each button 360 px.
        dialog.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                int halfSize = positiveButton.getRootView().getWidth() / 2;
                positiveButton.getLayoutParams().width = halfSize;
                positiveButton.setTextColor(resources.getColor(useDarkTheme ? R.color.text_color_share_popup_title_dark
                                                                                    : R.color.text_color_share_popup_title_light));
                Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                negativeButton.getLayoutParams().width = halfSize;
                negativeButton.setTextColor(resources.getColor(useDarkTheme ? R.color.text_color_share_popup_text_dark
                                                               : R.color.text_color_share_popup_text_light));
            }
        });

        // One listener serves all four buttons and tells them apart by identity; the default and
        // SMS buttons pass the picks from initShareIntent to shareToAppCustom, which returns at
        // once for a null pick.
        View.OnClickListener appClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == facebookButton) {

                } else if (v == emailButton) {
                    openEmailApp();
                    dialog.dismiss();
                } else if (v == defaultButton) {
                    shareToAppCustom(iInfoForDefaultShareApp);
                    dialog.dismiss();
                } else if (v == smsButton) {
                    shareToAppCustom(iInfoForSmsShareApp);
                    dialog.dismiss();
                }
            }
        };
        smsButton.setOnClickListener(appClickListener);
        emailButton.setOnClickListener(appClickListener);
        facebookButton.setOnClickListener(appClickListener);
        defaultButton.setOnClickListener(appClickListener);

        // Four weighted buttons, or three when there is no default app; for example, with no
        // whatsapp, twitter, hangouts or talk match the weight sum is 3.
        int numOfButtons = 4;
        try {
            ApplicationInfo appInfo = null;
            if (iInfoForDefaultShareApp != null) {
                // Shows the real app icon on the button; a NameNotFoundException here also skips
                // the SMS icon, because both lookups share one try block.
                appInfo = iPackageManager.getApplicationInfo(iInfoForDefaultShareApp.activityInfo.packageName, 0);
            } else {
                numOfButtons--;
                customView.findViewById(R.id.btnDefaultAppParent).setVisibility(View.GONE);
            }
            if (appInfo != null) {
                defaultImage.setBackgroundDrawable(iPackageManager.getApplicationIcon(appInfo));
            }
            appInfo = null;
            if (iInfoForSmsShareApp != null) {
                appInfo = iPackageManager.getApplicationInfo(iInfoForSmsShareApp.activityInfo.packageName, 0);
            }
            if (appInfo != null) {
                smsImage.setBackgroundDrawable(iPackageManager.getApplicationIcon(appInfo));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Error - ", e.toString());
        }
        linearLayout.setWeightSum(numOfButtons);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PopupDialogAnimationFadeIn;
        return dialog;
    }

    /**
     * Derives the rows and the two picks from appsSharingList. Each package gets at most one key,
     * because the else-if chain tests facebook, whatsapp, linkedin, plus, mms, twitter, talk and
     * hangouts in that order. A later package with the same key replaces the earlier one in the
     * map. Rows are added in the order google plus, whatsapp, SMS, talk, twitter, linkedin;
     * facebook and hangouts get no row.
     */
    public void initShareIntent() {
        //initialize packageManager
        iPackageManager = this.iContext.getApplicationContext().getPackageManager();

        //initialize the appsSharingList
        if (appsSharingList == null) {
            // Runs the package query synchronously when neither an earlier instance nor
            // initSharingLists has filled the cache.
            initAppSharingList(iContext);
        }

        if (DBG) {
            Log.i(TAG, appsSharingList.size() + " applications that support text send:");
            for (int i = 0; i < appsSharingList.size(); i++) {
                String packageName = appsSharingList.get(i).activityInfo.packageName;
                Log.i(TAG, (i + 1) + ") " + packageName);
            }
        }

        Hashtable<String, ResolveInfo> mapping = new Hashtable<String, ResolveInfo>();
        for (int i = 0; i < appsSharingList.size(); i++) {
            if (appsSharingList.get(i).activityInfo.packageName.contains(FACEBOOK_APP)) {
                mapping.put(FACEBOOK_APP, appsSharingList.get(i));

            } else if (appsSharingList.get(i).activityInfo.packageName.contains(WHATSAPP)) {
                mapping.put(WHATSAPP, appsSharingList.get(i));

            } else if (appsSharingList.get(i).activityInfo.packageName.contains(LINKEDIN)) {
                mapping.put(LINKEDIN, appsSharingList.get(i));

            } else if (appsSharingList.get(i).activityInfo.packageName.contains(GOOGLE_PLUS)) {
                mapping.put(GOOGLE_PLUS, appsSharingList.get(i));

            } else if (appsSharingList.get(i).activityInfo.packageName.contains(SMS)) {
                mapping.put(SMS, appsSharingList.get(i));

            } else if (appsSharingList.get(i).activityInfo.packageName.contains(TWITTER)) {
                mapping.put(TWITTER, appsSharingList.get(i));
            } else if (appsSharingList.get(i).activityInfo.packageName.contains(TALK)) {
                mapping.put(TALK, appsSharingList.get(i));
            }else if (appsSharingList.get(i).activityInfo.packageName.contains(HANGOUTS)) {
                mapping.put(HANGOUTS, appsSharingList.get(i));
            }
        }

        iItems = new ArrayList<GingerShareTextDialog.Item>();

        // the header view already takes the first list position
        GingerShareTextDialog.Item item = new GingerShareTextDialog.Item();

        //google plus
        if (mapping.containsKey(GOOGLE_PLUS)) {
            item = new GingerShareTextDialog.Item();
            item.isFromResolveInfo = true;
            item.resolveInfo = mapping.get(GOOGLE_PLUS);
            iItems.add(item);
        }
        //whatsapp
        if (mapping.containsKey(WHATSAPP)) {
            item = new GingerShareTextDialog.Item();
            item.isFromResolveInfo = true;
            item.resolveInfo = mapping.get(WHATSAPP);
            iItems.add(item);
        }

        //sms
        if (mapping.containsKey(SMS)) {
            item = new GingerShareTextDialog.Item();
            item.isFromResolveInfo = true;
            item.resolveInfo = mapping.get(SMS);
            iInfoForSmsShareApp = mapping.get(SMS);
            iItems.add(item);
        }

        //talk
        boolean talkAsSms = false;
        // Talk stands in for SMS only when no mms package matched; talkAsSms then stops it from
        // also becoming the default app.
        if (iInfoForSmsShareApp == null && mapping.containsKey(TALK)) {
            item = new GingerShareTextDialog.Item();
            item.isFromResolveInfo = true;
            item.resolveInfo = mapping.get(TALK);
            iInfoForSmsShareApp = mapping.get(TALK);
            iItems.add(item);
            talkAsSms = true;
        }

        //twitter
        if (mapping.containsKey(TWITTER)) {
            item = new GingerShareTextDialog.Item();
            item.isFromResolveInfo = true;
            item.resolveInfo = mapping.get(TWITTER);
            iItems.add(item);
        }

        //linkedIn
        if (mapping.containsKey(LINKEDIN)) {
            item = new GingerShareTextDialog.Item();
            item.isFromResolveInfo = true;
            item.resolveInfo = mapping.get(LINKEDIN);
            iItems.add(item);
        }

        //set the item default app for apps flow
        if (mapping.containsKey(WHATSAPP)) {
            iInfoForDefaultShareApp = mapping.get(WHATSAPP);
        } else if (mapping.containsKey(TWITTER)) {
            iInfoForDefaultShareApp = mapping.get(TWITTER);
        } else if (mapping.containsKey(HANGOUTS)) {
            iInfoForDefaultShareApp = mapping.get(HANGOUTS);
        } else if (mapping.containsKey(TALK) && !talkAsSms) {
            iInfoForDefaultShareApp = mapping.get(TALK);
        }
    }

    //this method initialize the list of applications that support text share intent
    public static void initAppSharingList(Context context) {
        // Queries every activity that accepts ACTION_SEND with text/plain, and casts the result to
        // ArrayList to fit the static field.
        Intent sendToIntent = new Intent(Intent.ACTION_SEND);
        sendToIntent.setType("text/plain");
        appsSharingList = (ArrayList<ResolveInfo>) context.getApplicationContext().getPackageManager().queryIntentActivities(sendToIntent, 0);
    }

    /**
     * Background warm-up of appsSharingList, so a later dialog construction can skip the package
     * query; only doInBackground does any work.
     */
    public static class initSharingLists extends AsyncTask<String, Void, String> {
        Context iContext;

        public initSharingLists(Context context) {
            iContext = context;

        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String result) {

        }


        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected String doInBackground(String... params) {
            ThreadNamer tn ;
            // The ThreadNamer start and finish calls bracket the query.
            tn = new ThreadNamer(this).start();

            initAppSharingList(iContext);  //initialize the appsSharingList


            tn.finish();            return null;
        }
    }


    private void shareToAppCustom(ResolveInfo resolveInfo) {
        if (resolveInfo == null)
            return;
        Intent sendTo = new Intent(Intent.ACTION_SEND);
        sendTo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendTo.putExtra(android.content.Intent.EXTRA_TEXT, iText);
        sendTo.setPackage(resolveInfo.activityInfo.packageName);
        if (iImageUri != null) {
            sendTo.putExtra(Intent.EXTRA_STREAM, iImageUri);
            sendTo.setType("image/*");
            try {
                iContext.startActivity(sendTo);
            } catch( Throwable t) {
                sendTo.setType("text/plain");
                sendTo.removeExtra(Intent.EXTRA_STREAM);
                if (!startShareActivity(sendTo)) {
                    return;
                }
                // Reached only after the text-only fallback has started.
                Log.e( GingerShareTextDialog.class.getName(), "Failes to share a theme with image", t);
            }
        } else {
            sendTo.setType("text/plain");
            if (!startShareActivity(sendTo)) {
                return;
            }
        }

        if (iListener != null) {
            iListener.TextSharedViaApp(resolveInfo.activityInfo.packageName, iPresentingTool);
        }
    }

    /** Starts the share; false, logged, when no activity takes it. */
    private boolean startShareActivity(Intent sendTo) {
        try {
            iContext.startActivity(sendTo);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "No activity found to share to", e);
            return false;
        }
    }


    /**
     * Package names of the apps that handle a mailto: SENDTO, used to decide which chooser targets
     * get the mail-specific text.
     */
    private ArrayList<String> getEmailApps() {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        PackageManager packageManager = iContext.getPackageManager();
        List<ResolveInfo> emailActivityInfo = packageManager.queryIntentActivities(emailIntent, 0);
        ArrayList<String> mailPckgNames = new ArrayList<>();
        for (ResolveInfo resolveInfo : emailActivityInfo){
            mailPckgNames.add(resolveInfo.activityInfo.packageName);
        }
        return mailPckgNames;
    }


    /**
     * Builds one explicit ACTION_SEND intent for each handler of shareIntent, skipping apps
     * already offered elsewhere. It returns null when nothing handles the intent at all, but an
     * empty list when every handler was skipped.
     */
    public List<LabeledIntent> getTargetIntents(Intent shareIntent, String type, String subject, Uri imageUri, String text, String mailText) {
        PackageManager pm = iContext.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(shareIntent, 0);
        if (resInfo.isEmpty()) {
            return null;
        }

        List<LabeledIntent> targeted = new ArrayList<LabeledIntent>();
        boolean removeSms = false;
        boolean removeTalk = false;
        boolean removeHangouts = false;
        ArrayList<String> mailPckgNames = getEmailApps();
        // Only the one SMS-like app chosen for the shortcut is dropped, tested for talk, then
        // hangouts, then mms; for example, a pick from a package containing "mms" sets removeSms,
        // while packages containing talk or hangouts stay in the chooser.
        if (iInfoForSmsShareApp != null) {
            if (iInfoForSmsShareApp.activityInfo.packageName.contains(TALK)) {
                removeTalk = true;
            } else if(iInfoForSmsShareApp.activityInfo.packageName.contains(HANGOUTS)) {
                removeHangouts = true;
            } else if (iInfoForSmsShareApp.activityInfo.packageName.contains(SMS)) {
                removeSms = true;
            }
        }
        for (ResolveInfo info : resInfo) {
            String packageName = info.activityInfo.packageName;
            // && binds tighter than ||, so each removeX flag gates only its own substring test.
            if (packageName.contains(FACEBOOK_APP) ||
                packageName.contains(LINKEDIN) ||
                packageName.contains(GOOGLE_PLUS) ||
                removeSms && packageName.contains(SMS) ||
                packageName.contains(TWITTER) ||
                removeTalk && packageName.contains(TALK) ||
                removeHangouts && packageName.contains(HANGOUTS) ||
                packageName.contains(WHATSAPP) ||
                packageName.contains(DROPBOX) ||
                packageName.contains(WIFI_DIRECT) ||
                packageName.contains(GINGER_PAGE) ||
                packageName.contains(BLUETOOTH) ||
                packageName.contains(TRANSLATE)
                ) {
                continue;
            }
            Intent target = new Intent(shareIntent.getAction());
            target.setType(type);
            if (subject != null) {
                target.putExtra(Intent.EXTRA_SUBJECT, subject);
            }
            // Email apps get mailText when one is given; all other apps get the plain text.
            if (mailText != null && mailPckgNames.contains(packageName)){
                target.putExtra(android.content.Intent.EXTRA_TEXT, mailText);
            } else {
                target.putExtra(android.content.Intent.EXTRA_TEXT, text);
            }
            if (packageName.contains(INSTAGRAM) && iSquareImageUri != null) {
                target.putExtra(Intent.EXTRA_STREAM, iSquareImageUri);
            } else if (imageUri != null) {
                target.putExtra(Intent.EXTRA_STREAM, imageUri);
            }

            target.setPackage(packageName);
            // The explicit component points each intent at the resolved activity, so the chooser
            // launches exactly that entry.
            target.setComponent(new ComponentName(packageName, info.activityInfo.name));
            target.setAction(android.content.Intent.ACTION_SEND);
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

            // The package name serves as the source package for the label and the icon resource;
            // the label is the activity's loaded label.
            targeted.add(new LabeledIntent(target, packageName, info.loadLabel(iContext.getPackageManager()), info.icon));
        }
        return targeted;
    }

    /**
     * Matched on the brand string, ignoring case.
     */
    public static boolean isKindleDevice() {
        return Build.BRAND.toLowerCase().contains("amazon");
    }

    /**
     * Opens the system chooser over the list from getTargetIntents: the first intent becomes the
     * chooser's main target and the rest go in EXTRA_INITIAL_INTENTS, so three targets yield one
     * main target plus two initial entries. The listener is told "more" even when no chooser was
     * started.
     */
    public void shareTextDefault() {

        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);

        String type = iImageUri == null ? "text/plain" : "image/*";

        share.setType(type);

        List<LabeledIntent> intents = getTargetIntents(share, type, iSubject, iImageUri, iText, iTextMail);

        if (intents != null && intents.size() > 0) {
            Intent chooser = Intent.createChooser(intents.remove(0), "Share with:");
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[]{}));

            iContext.startActivity(chooser);
        }
        if (iListener != null) {
            iListener.TextSharedViaApp("more", iPresentingTool);
        }
    }

    /**
     * One adapter row; isFromResolveInfo marks rows that show an installed app.
     */
    class Item {
        boolean isFromResolveInfo;
        ResolveInfo resolveInfo;
    }

    /**
     * Binds iItems to the list rows; click handling lives on each row's appItem view rather than
     * on the ListView.
     */
    public class AppsAdapter extends BaseAdapter {

        public int getCount() {
            return iItems.size();
        }

        public Object getItem(int position) {
            return iItems.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates only when no recycled view is offered. The label falls back to "Unknown" and
         * the icon to null when the package lookup fails. The click listener is set again on every
         * bind, so a recycled view shares the item now at its position, not the one it first
         * showed.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;

            if (v == null) {
                LayoutInflater li = (LayoutInflater)iContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = li.inflate(R.layout.item_share, null);
            }

            // Rows without a ResolveInfo are returned unchanged, as inflated or recycled.
            if (iItems.get(position).isFromResolveInfo) {
                ResolveInfo info = iItems.get(position).resolveInfo;
                ApplicationInfo appInfo = null;
                try {
                    appInfo = iPackageManager.getApplicationInfo(info.activityInfo.packageName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                }
                String userName = (String) ((appInfo != null) ? iPackageManager.getApplicationLabel(appInfo) : "Unknown");

                final LinearLayout ll = (LinearLayout) v.findViewById(R.id.appItem);

                ll.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        shareToAppCustom(iItems.get(position).resolveInfo);
                        dismiss();
                    }
                });
                Drawable icon = (appInfo != null) ? iPackageManager.getApplicationIcon(appInfo) : null;
                TextView tv = (TextView) v.findViewById(R.id.lblAppName);
                tv.setText(userName);

                ImageView iv = (ImageView) v.findViewById(R.id.imageApp);
                iv.setBackgroundDrawable(icon);
            }

            return v;
        }
    }

    /**
     * Composes an email with SENDTO and a bare mailto: URI, preferring iTextMail over iText. The
     * listener hears "mail" only after the activity has started; when no email app exists, a
     * centered toast appears instead.
     */
    private void openEmailApp() {
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);

            // On Kindle, newlines become <br>; this rewrites the fields themselves, so later
            // shares from this instance also carry the <br> form.
            if (isKindleDevice()) {
                if (iText.contains("\n")) {
                    iText = iText.replace("\n", "<br>");
                }
                if (iTextMail != null){
                    iTextMail = iTextMail.replace("\n", "<br>");
                }
            }

            if (iTextMail != null){
                emailIntent.putExtra(Intent.EXTRA_TEXT, iTextMail);
            } else {
                emailIntent.putExtra(Intent.EXTRA_TEXT, iText);
            }


            emailIntent.putExtra(Intent.EXTRA_SUBJECT, iSubject);
            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            emailIntent.setData(Uri.parse("mailto:"));
            if (iImageUri != null) {
                emailIntent.putExtra(Intent.EXTRA_STREAM, iImageUri);
            }
            iContext.startActivity(emailIntent);
            if (iListener != null) {
                iListener.TextSharedViaApp("mail", iPresentingTool);
            }
        } catch (android.content.ActivityNotFoundException ex) {
            ToastCentered.makeText(iContext, R.string.toast_email_app_does_not_found, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Closes the popup AlertDialog and the instance that built it, then drops both references; a
     * repeat call does nothing until a new popup-mode instance exists.
     */
    public static void dismissDialogs() {
        if (sCurrentInstance != null) {
            dismissDialog(sCurrentInstance.iShareAppDialog);
            sCurrentInstance.iShareAppDialog = null;
            dismissDialog(sCurrentInstance);
            sCurrentInstance = null;
        }
    }

    /**
     * Accepts null, and swallows any Throwable from dismiss so that dismissDialogs always goes on
     * to clear its references.
     */
    private static void dismissDialog(Dialog dialog) {
        if (dialog != null) {
            try { dialog.dismiss(); } catch (Throwable ignore) {}
        }
    }

}
