/*
 * Keeps one shared store of feed sections and articles, fills it from the content-feed web
 * service, and remembers the chosen section across launches. init creates the singleton once with
 * a context, and getInstance throws until then. loadSections takes a snapshot of the keyboard's
 * selected languages, derives the country and language from it, drops "applications" sections and
 * picks a default section when none is saved. loadArticles replaces the article list on success.
 * Each outcome is reported to an analytics alert service, and every callback is passed on to the
 * caller's callback. sectionsLoaded compares the current keyboard languages with that snapshot and
 * drops the loaded sections when they differ.
 */
package com.evvofen.android.internal.panel.ginger;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvofen.android.analytics.SplunkAlert;
import com.evvofen.android.internal.controller.keyboard.KeyboardController;
import com.evvofen.android.internal.lib.ws.ContentFeedWS;
import com.evvofen.android.internal.lib.ws.ContentFeedWSCallback;
import com.evvofen.android.internal.lib.ws.response.ArticlesResult;
import com.evvofen.android.internal.lib.ws.response.SectionsResult;
import com.evvofen.android.internal.lib.ws.response.objects.FeedArticle;
import com.evvofen.android.internal.lib.ws.response.objects.FeedSection;
import com.evvofen.android.internal.utils.HTMLUtils;
import com.evvofen.android.internal.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public class ContentFeedManager {

    private static final boolean DBG = false;
    private static final String TAG = "ContentFeedManager";
    
    private ArrayList<FeedArticle> iArticles = new ArrayList<FeedArticle>();
    private ArrayList<FeedSection> iSections = new ArrayList<FeedSection>();
    private Context iContext;
    private static ContentFeedManager sInstance;
    private boolean iArticlesLoaded;
    private boolean iSectionsLoaded;
    /**
     * Set to -1 when no section is chosen; this is loaded from preferences at construction, but
     * the name is not, so it starts empty.
     */
    private int iSelectedSectionId = -1;
    private String iSelectedSectionName = "";
    /**
     * Stays null until the first loadSections call, which makes sectionsLoaded skip its language
     * check before then.
     */
    private String[] userLocales;

    private ContentFeedManager(Context aContext) {
        iContext = aContext;
        loadPref();
    }

    /**
     * Only the first call's context is kept; later calls return the existing instance and ignore
     * their argument.
     */
    public static ContentFeedManager init(Context aContext) {
        if (sInstance == null) {
            sInstance = new ContentFeedManager(aContext);
        }
        return sInstance;
    }

    public static ContentFeedManager getInstance() {
        if (sInstance == null) {
            throw new NullPointerException(
                    "ContentFeedManager was not init yet. Did you forgot to call init() ?");
        }
        return sInstance;
    }

    private SharedPreferences getPref() {
        return iContext.getSharedPreferences("pref-content-feed", Context.MODE_PRIVATE);
        // hide this pref
    }

    public void loadArticles(String country, String lang, int aSectionId,
            final ContentFeedWSCallback aCallback) {

        // load the main items from server!
        ContentFeedWS ws = new ContentFeedWS();
        final long startTime = System.currentTimeMillis();
        ws.articlesAsync(country, lang, aSectionId, new ContentFeedWSCallback() {

            @Override
            public void onSuccess(Object aResponse) {
                ArticlesResult r = (ArticlesResult) aResponse;
                // On a response that reports failure, the stored articles and the loaded flag are
                // left as they were, but the caller still receives onSuccess with that response.
                if (r.success) {
                    iArticlesLoaded = true;
                    // Replaces the list reference, so a list obtained earlier from getArticles no
                    // longer reflects the store.
                    iArticles = r.articles;

                    long end = System.currentTimeMillis();
                    long duration = end - startTime;
                    reportFeedSuccessToSplunk("loadArticles", duration);
                } else {
                    reportFeedFailueToSplunk("loadArticles", null);
                }
                if (aCallback != null) {
                    aCallback.onSuccess(aResponse);
                }
            }

            @Override
            public void onLoad(boolean aLoading) {
                if (aCallback != null) {
                    aCallback.onLoad(aLoading);
                }
            }

            @Override
            public void onFailure(Throwable ex) {
                if (aCallback != null) {
                    aCallback.onFailure(ex);
                }
                reportFeedFailueToSplunk("loadArticles", ex);
            }

            @Override
            public void onCancelled() {
                if (aCallback != null) {
                    aCallback.onCancelled();
                }
            }
        });
    }

    public void loadSections(final ContentFeedWSCallback aCallback) {

        // load the sections from server!
        ContentFeedWS ws = new ContentFeedWS();
        final long startTime = System.currentTimeMillis();
        // The array is cloned so that sectionsLoaded compares against this snapshot rather than
        // against an array the keyboard settings might change later.
        userLocales = KeyboardController.getInstance().getInputLanguageParams()
                .getSelectedLanguagesArray().clone();
        String[] reslults = addCountryAndLang();
        String country = reslults[0];
        String language = reslults[1];
        ws.sectionsAsync(country, language,new ContentFeedWSCallback() {

            @Override
            public void onSuccess(Object aResponse) {
                SectionsResult r = (SectionsResult) aResponse;
                if (r.success) {
                    iSectionsLoaded = true;
                    iSections = r.sections;
                    // Removes entries through the iterator, because removing from the list inside
                    // a for-each loop would throw ConcurrentModificationException.
                    for (Iterator<FeedSection> iterator = iSections.iterator(); iterator.hasNext();) {
                        FeedSection next = iterator.next();
                        if (next.type.equals("applications")) {
                            iterator.remove();
                        }
                    }
                    // A default is picked only when no section id is saved and at least one
                    // section remains after filtering.
                    if (iSelectedSectionId == -1
                            && iSections.size() > 0) {

                        setDefaultSection();

                    }

                    long end = System.currentTimeMillis();
                    long duration = end - startTime;
                    reportFeedSuccessToSplunk("loadSections", duration);
                } else {
                    reportFeedFailueToSplunk("loadSections", null);
                }
                if (aCallback != null) {
                    aCallback.onSuccess(aResponse);
                }
            }

            @Override
            public void onLoad(boolean aLoading) {
                if (aCallback != null) {
                    aCallback.onLoad(aLoading);
                }
            }

            @Override
            public void onFailure(Throwable ex) {
                if (aCallback != null) {
                    aCallback.onFailure(ex);
                }

                reportFeedFailueToSplunk("loadSections", ex);
            }

            @Override
            public void onCancelled() {
                if (aCallback != null) {
                    aCallback.onCancelled();
                }
            }
        });
    }

    private void setDefaultSection() {
        // selected a section by country:
        for (FeedSection feedSection : iSections) {
            // The first choice is the first section whose country is set and is not "US", compared
            // without regard to case.
            if (!Utils.isEmpty(feedSection.country) && !feedSection.country.equalsIgnoreCase("US")) {
                iSelectedSectionId = feedSection.id;
                iSelectedSectionName = feedSection.name;
                break;
            }
        }

        // selected a section by special name:
        if (iSelectedSectionId == -1) {
            for (FeedSection feedSection : iSections) {
                if (feedSection.name != null && feedSection.name.equalsIgnoreCase("news")) {
                    iSelectedSectionId = feedSection.id;
                    iSelectedSectionName = feedSection.name;
                    break;
                }
            }
        }

        // fall back to the second section, or the only one
        if (iSelectedSectionId == -1) {
            // The last fallback takes index min(size - 1, 1): with one section that is index 0,
            // and with five it is index 1.
            iSelectedSectionId = iSections.get(Math.min(iSections.size() - 1, 1)).id;
            iSelectedSectionName = iSections.get(Math.min(iSections.size() - 1, 1)).name;
        }
        // Only the id is saved; the name is kept in memory only.
        savePref();
    }

    private String[] addCountryAndLang() {
        String[] results = new String[] {
                "", ""
        };
        // Every matching locale overwrites the result, so the last one wins; for example, ["en",
        // "iw"] gives {"IL", "iw"}. With no match, both entries stay empty.
        for (String l : userLocales) {
            if (l.equals("he") || l.equals("iw")) {
                results[0] = "IL";
                results[1] = l;
            }
        }
        return results;
    }

    private void reportFeedFailueToSplunk(String aOperationName, Throwable aEx) {
        HashMap<String, String> parm = new HashMap<String, String>();
        parm.put("operationName", aOperationName);
        // The exception text is passed through HTMLUtils.getStringForJson before it is sent;
        // without an exception, the literal "none" is sent.
        String ex = aEx != null ? HTMLUtils.getStringForJson(aEx.toString()) : "none";
        parm.put("exceptionIs:", ex);
        SplunkAlert.getInstance().sendAlert("feedPanelOperationFailure", parm);
    }

    private void reportFeedSuccessToSplunk(String aOperationName, long loadingTime) {
        HashMap<String, String> parm = new HashMap<String, String>();
        parm.put("operationName", aOperationName);
        // A duration of exactly 0 ms leaves out the loadingTime entry altogether.
        if (loadingTime != 0) {
            parm.put("loadingTime", String.valueOf(loadingTime));
        }
        SplunkAlert.getInstance().sendAlert("feedPanelOperationSuccess", parm);
    }

    public ArrayList<FeedArticle> getArticles() {
        // Returns the live list, so clearArticles empties any list a caller got from here.
        return iArticles;
    }

    public ArrayList<FeedSection> getSections() {
        return iSections;
    }

    public int getSelectedSectionId() {
        return iSelectedSectionId;
    }
    public String getSelectedSectionName() {
        return iSelectedSectionName;
    }

    private void loadPref() {
        iSelectedSectionId = getPref().getInt("selected-section-id", -1);
    }

    private void savePref() {
        SharedPreferences.Editor edit = getPref().edit();
        edit.putInt("selected-section-id", iSelectedSectionId);
        edit.commit();
    }

    public void setSelectedSectionId(int aSelectionId) {
        // Changing the section saves it and clears the articles, which makes articlesLoaded false
        // so that callers reload; setting the same id again does nothing. The name is not updated
        // here.
        if (iSelectedSectionId != aSelectionId) {
            iSelectedSectionId = aSelectionId;
            savePref();
            clearArticles();
        }
    }
    
    public void setSelectedSectionName(String aSelectionName) {
        iSelectedSectionName = aSelectionName;
    }

    public boolean articlesLoaded() {
        return iArticlesLoaded;
    }

    public boolean sectionsLoaded() {
        if (userLocales != null) {
            String[] keyboardLocales = KeyboardController.getInstance().getInputLanguageParams().getSelectedLanguagesArray();
            // The comparison is element by element and depends on order, so reordering the
            // keyboard languages also counts as a change.
            if (!Arrays.deepEquals(userLocales, keyboardLocales)) {
                iSectionsLoaded = false;
                // Drops the selection in memory only, without saving it, so the next loadSections
                // picks a default again for the new languages.
                iSelectedSectionId = -1;
            }
        }
        return iSectionsLoaded;
    }

    public void clearArticles() {
        // Clears the list in place instead of replacing it, so holders of the current list also
        // see it empty.
        iArticles.clear();
        iArticlesLoaded = false;
    }
}
