/*
 * Builds a group of five sticker grid panels, each holding the drawable ids found by name as
 * "sticker_<lower-case title>_<n>" followed by one attribution drawable. Each panel also gets a
 * tab icon made from an "up" and a "down" drawable, whose colour depends on whether the selected
 * keyboard theme is dark. The panels are kept in a list so that pausing the group can first clear
 * each panel's bitmap cache and then run the superclass pause.
 */
package com.evvofen.android.internal.panel.ginger;

import android.content.Context;

import com.evvofen.android.internal.R;
import com.evvofen.android.internal.panel.PanelGroup;
import com.evvofen.android.internal.theme.KBThemeProps;
import com.evvofen.android.internal.theme.ThemeProvider;
import com.evvofen.android.internal.utils.ViewUtils;

import java.util.ArrayList;

public class StickersMainPanel extends PanelGroup {

    private ArrayList<StickersPanel> iStickerPanels = new ArrayList<StickersPanel>();
    private KBThemeProps kbThemeProps;

    public StickersMainPanel(Context aContext) {
        super(aContext, 2, true, true, false);
        // Must be set before the createStickerPanel calls below, because they read isDark() to
        // pick the icon drawables.
        kbThemeProps = ThemeProvider.getSelectedKeyboardThemeProps(iContext);

        // The panels are added to the group in this order. For example, "Harley" with 14 yields
        // ids for sticker_harley_1 to sticker_harley_14, plus the attribution entry, which makes
        // 15 grid items.
        iStickerPanels.add(createStickerPanel(aContext, "Lovebirds", "swyft", "tab2", 16));
        iStickerPanels.add(createStickerPanel(aContext, "Leopold", "swyft", "tab3", 20));
        iStickerPanels.add(createStickerPanel(aContext, "Harley", "swyft", "tab4", 14));
        iStickerPanels.add(createStickerPanel(aContext, "Hollybunny", "swyft", "tab5", 20));
        iStickerPanels.add(createStickerPanel(aContext, "Caricature", "anyways", "tab6", 20));

        addStickersPanels();
    }

    private void addStickersPanels() {
        for (StickersPanel panel : iStickerPanels)
            addPanel(panel);
    }

    private StickersPanel createStickerPanel(Context context, String title, String tabPrefix, String iconPrefix, int numberOfStickers) {
        ArrayList<Integer> stickerList = new ArrayList<>();

        if (context == null)
            throw new NullPointerException("context == null!");

        // Example: title "Leopold" and i = 3 give "sticker_leopold_3". getIdentifier returns 0
        // when no drawable has that name, so a count above the real number of stickers adds zero
        // ids.
        for (int i = 1; i <= numberOfStickers; i++)
            stickerList.add(context.getResources().getIdentifier("sticker_" + title.toLowerCase() + "_" + i, "drawable", context.getPackageName()));

        // The attribution drawable always goes last. The prefix is matched without regard to case:
        // "anyways" selects one drawable, and any other prefix selects the other.
        stickerList.add(tabPrefix.equalsIgnoreCase("anyways") ? R.drawable.powered_by_aniways_black : R.drawable.powered_by_swytf_black);
        StickersPanel stickersPanel = new StickersPanel(context, stickerList, title);


        int iconDraweUpId, iconDrawableDownId;
        // Dark themes use the "black" icon set. For example, prefix "tab3" resolves
        // "tab3_icon_black_up" and "tab3_icon_black_down".
        if (kbThemeProps.isDark()) {
            iconDraweUpId = context.getResources().getIdentifier(iconPrefix + "_icon_black_up", "drawable", context.getPackageName());
            iconDrawableDownId = context.getResources().getIdentifier(iconPrefix + "_icon_black_down", "drawable", context.getPackageName());
        } else {
            iconDraweUpId = context.getResources().getIdentifier(iconPrefix + "_icon_white_up", "drawable", context.getPackageName());
            iconDrawableDownId = context.getResources().getIdentifier(iconPrefix + "_icon_white_down", "drawable", context.getPackageName());
        }
        stickersPanel.setIcon(ViewUtils.getStatesDrawable(context.getResources().getDrawable(iconDraweUpId), null, null, context.getResources().getDrawable(iconDrawableDownId), null));
        return stickersPanel;
    }

    @Override
    public void onPause() {
        // Cached bitmaps are dropped before the superclass pause runs.
        clearCache();
        super.onPause();
    }

    public void clearCache() {
        for (StickersPanel panel : iStickerPanels)
            panel.cleanCache();
    }
}
