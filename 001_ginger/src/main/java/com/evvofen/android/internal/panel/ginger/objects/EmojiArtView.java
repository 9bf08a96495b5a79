/*
 * Shows one EmojiArtObject as a vertical card: a centred black title over the object's drawable,
 * both inside an inner container that carries the shared button background. The view keeps its own
 * copy of the object. setEmojiArtObject replaces that copy and refreshes title and image together.
 */
package com.evvofen.android.internal.panel.ginger.objects;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvofen.android.internal.R;
import com.evvofen.android.internal.theme.ThemeProvider;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.utils.ViewUtils;

public class EmojiArtView extends LinearLayout
{
    EmojiArtObject iEmojiArtObject;
    TextView iEmojiArtTitle;
    ImageView iEmojiArtImageView;

    public EmojiArtView(Context context)
    {
        // Starts from a blank entry, so the title is empty and the image gets resource id 0.
        this(context,new EmojiArtObject());
    }

    public EmojiArtView(Context context, EmojiArtObject emojiArtObj)
    {
        super(context);
        this.setOrientation(LinearLayout.VERTICAL);

        iEmojiArtObject = new EmojiArtObject(emojiArtObj);

        iEmojiArtTitle = new TextView(context);
        iEmojiArtTitle.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        LayoutParams params = (LayoutParams) iEmojiArtTitle.getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL;
        iEmojiArtTitle.setLayoutParams(params);
        iEmojiArtTitle.setGravity(Gravity.CENTER);

        // setTextSize(float) reads its argument in scaled-pixel units, so the pixel dimension is
        // first passed through Utils.getDpsFromPixels.
        float titlePixels = context.getResources().getDimension(R.dimen.emojiart_title_text_size);
        float titleDps = Utils.getDpsFromPixels(context,titlePixels);
        iEmojiArtTitle.setTextSize(titleDps);

        iEmojiArtTitle.setTextColor(Color.BLACK);

        iEmojiArtTitle.setText(iEmojiArtObject.getiName());

        // The float dimension is truncated to whole pixels; the title gets the full value above
        // and half below, e.g. 9 px gives 9 on top and 4 at the bottom.
        int padding = (int)context.getResources().getDimension(R.dimen.emojiart_middle_margin);
        iEmojiArtTitle.setPadding(0,padding,0,padding/2);

        iEmojiArtImageView = new ImageView(context);
        iEmojiArtImageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        params = (LayoutParams) iEmojiArtImageView.getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        iEmojiArtImageView.setLayoutParams(params);
        iEmojiArtImageView.setImageResource(iEmojiArtObject.getiResourceId());

        // The title is added before the image, so it sits above it in the vertical container; the
        // button background goes on this inner container, not on the outer layout.
        LinearLayout emojiViewContainer = new LinearLayout(context);
        emojiViewContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        emojiViewContainer.setOrientation(VERTICAL);
        emojiViewContainer.addView(iEmojiArtTitle);
        emojiViewContainer.addView(iEmojiArtImageView);

        Drawable backgroundDrawable = getResources()
                .getDrawable(R.drawable.btn_general_ginger);
        ViewUtils.setBackground(emojiViewContainer,backgroundDrawable);

        addView(emojiViewContainer);

        ThemeProvider.getSelectedKeyboardThemeProps(context);
    }

    /**
     * Copies the argument, then refreshes image and title from the copy; getEmojiArtObject returns
     * this same copy, so changing it through its setters does not redraw the view.
     */
    public void setEmojiArtObject(EmojiArtObject emojiArtObj)
    {
        iEmojiArtObject = new EmojiArtObject(emojiArtObj);
        iEmojiArtImageView.setImageResource(iEmojiArtObject.getiResourceId());
        iEmojiArtTitle.setText(iEmojiArtObject.getiName());
    }

    public EmojiArtObject getEmojiArtObject()
    {
        return iEmojiArtObject;
    }

}
