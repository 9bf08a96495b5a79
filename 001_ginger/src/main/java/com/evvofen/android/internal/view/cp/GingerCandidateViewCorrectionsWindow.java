/*
 * Shows a list of proposed text corrections as an overlay inside the keyboard's input area, or
 * inside a caller-supplied LinearLayout, and lets the user step through them, approve them, ignore
 * them (button or right swipe) or approve all. The correction Views carry CorrectionTag objects as
 * tags. show() numbers them, a RecyclerView adapter binds them, and iExpandedPosition marks the
 * one item drawn expanded with its reason and buttons. Each user decision goes to the Events
 * listener, whose boolean answer decides whether the list changes. Removals keep iExpandedPosition
 * and the adapter notifications in step, and emptying the list animates in a status label and a
 * check mark, then auto-dismisses after a delay. An invisible intercept popup closes the window on
 * outside taps, and a CorrectionNotifyListener is told whenever next/previous navigation state may
 * have changed.
 */
package com.evvofen.android.internal.view.cp;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvofen.android.analytics.GingerAnalytics;
import com.evvofen.android.billing.PurchasesManager;
import com.evvofen.android.internal.R;
import com.evvofen.android.internal.controller.keyboard.KeyboardController;
import com.evvofen.android.internal.panel.ginger.InterceptTouchPopup;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.utils.ViewUtils;

import custom.MistakeTextView;

import java.util.ArrayList;
import java.util.List;

public class GingerCandidateViewCorrectionsWindow {
  /**
   * Receives every user decision; for approve, ignore, approve-all and undo, a true result is what
   * lets the window change its list or buttons.
   */
  final private Events iListener;
  /**
   * Captured from the host view at each show call and served through getContext(); it is null
   * until the first show, so createWindowView must run after it is set.
   */
  private Context iContext;
  private Resources iResources;
  /**
   * Correction views in display order, and each view's tag must be a CorrectionTag. setContent
   * replaces it with a copy, and dismiss and approve-all clear it.
   */
  private ArrayList<View> iCorrections = new ArrayList<View>();
  /**
   * Root of the inflated window, non-null only between show and dismiss; dismiss nulls it, so the
   * next show inflates a fresh view.
   */
  private View iWindowView;
  private RecyclerView iList;
  private TextView lblStatus;
  private int iItemSelectedColor;
  private int iItemNormalColor;
  private RecyclerView.Adapter iAdapter;
  /**
   * Index of the single expanded item. It is reset to 0 on each show and whenever the list becomes
   * empty, and removal code moves it so it stays inside the list.
   */
  private int iExpandedPosition = 0;
  /**
   * Set when the last item is removed. The delayed auto-dismiss acts only while it is still true,
   * so a dismiss or a new show in between cancels it.
   */
  private boolean iAutoDismissing;
  private LinearLayoutManager iLayoutManager;
  private InterceptTouchPopup iInterceptWindow;
  private View btnUpgrade, btnUndo;
  private ImageView imageCheck;
  private TextView lblCorrectionsLeft;
  private View btnApproveAll;
  /**
   * Horizontal space available for the mistake, arrow and correction row; it decides each row's
   * orientation.
   */
  private int layoutMistakeAndCorrectWidth;
  private int mistakesFound = 0;

  public void setMistakesFound(int mistakesFound) { this.mistakesFound = mistakesFound; }
  public void setTextToCorrect(String textToCorrect) { this.textToCorrect = textToCorrect; }
  /**
   * Length of this text is read by showCorrectionsLeftCount to decide whether the limit banner is
   * shown.
   */
  private String textToCorrect;

  public GingerCandidateViewCorrectionsWindow(Events iListener) {
    this.iListener = iListener;
  }

  /**
   * Attaches the window to the keyboard service's input area. It returns false and shows nothing
   * when no keyboard controller exists, the input window is hidden, or inputArea is missing or not
   * a ViewGroup. A null list is treated as empty.
   */
  public boolean show(List<View> corrections, final boolean withAnim) {
    if (corrections == null)
      corrections = new ArrayList<View>();

    if(KeyboardController.isCreated() == false) {
      return false;
    }

    if ( ! KeyboardController.getInstance().isInputWindowShown())
      return false;

    Dialog dialog = KeyboardController.getInstance().getService().getWindow();
    View windowView = dialog.findViewById(android.R.id.inputArea);
    if (windowView == null || !(windowView instanceof ViewGroup))
      return false;

    iContext = windowView.getContext();
    iResources = iContext.getResources();

    ViewGroup vgWindowView = (ViewGroup) windowView;
    // A window still attached to a different parent is detached first. prevParent is then set to
    // null so the window is added to the new parent and gets its content after a fresh layout.
    ViewGroup prevParent = iWindowView != null? (ViewGroup)iWindowView.getParent() : null;
    if (prevParent != null && prevParent != vgWindowView) {
      prevParent.removeView( iWindowView);
      prevParent = null;
    }

    if (iWindowView == null)
      iWindowView = createWindowView(dialog, vgWindowView.getWidth());

    iExpandedPosition = 0;
    iAutoDismissing = false;

    // On a new attach, setting content must wait until layout gives the view a width, because row
    // orientation is measured against it. Re-showing in the same parent can rebind right away.
    if (prevParent == null) {
      vgWindowView.addView(iWindowView);
      setContentWithFirstLayoutChange(corrections);
    }
    else
      setContent(corrections, withAnim);

    /**
     * this should be done after setContent
     * so those manipulation happen before layout/measurement
     */
    ViewUtils.setViewHeight(iWindowView, vgWindowView.getHeight());

    // Tells the keyboard controller the window is up; dismiss clears this flag again.
    KeyboardController.getInstance().setCorrectionWindowShown(true);
    // A tap outside reports the currently expanded correction view, or null, to the listener and
    // then dismisses with a fade.
    showInterceptWindow(windowView, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        iListener.onWindowClosedByUser(getSelectedCorrectionButton());
        dismiss(true);
      }
    });
    return true;
  }

  /**
   * Same flow as the other show, but hosted in the given LinearLayout with an explicit context. It
   * skips the keyboard checks and the height setting, returns true, and starts the
   * corrections-left label at a count of 0.
   */
  public boolean show(List<View> corrections, final boolean withAnim, LinearLayout dialog, Context context) {
      if (corrections == null)
          corrections = new ArrayList<View>();

      iContext = context;
      iResources = iContext.getResources();

      ViewGroup prevParent = iWindowView != null ? (ViewGroup) iWindowView.getParent() : null;
      if (prevParent != null && prevParent != dialog) {
          prevParent.removeView(iWindowView);
          prevParent = null;
      }

      if (iWindowView == null)
          iWindowView = createWindowView((LayoutInflater) dialog.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE), dialog.getWidth());

      iExpandedPosition = 0;
      iAutoDismissing = false;

      if (prevParent == null) {
          dialog.addView(iWindowView);
          setContentWithFirstLayoutChange(corrections);
      } else
          setContent(corrections, withAnim);

    showInterceptWindow(dialog, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        iListener.onWindowClosedByUser(getSelectedCorrectionButton());
        dismiss(true);
      }
    });
    showCorrectionsLeftCount(0);
    return true;
  }

  /**
   * Attached means shown. A window created but never added, or already removed, reports false.
   */
  public boolean isShown() {
    return iWindowView != null && iWindowView.getParent() != null;
  }

  /**
   * The auto-dismiss flag is cleared first so a pending delayed dismiss becomes a no-op. The fade
   * is started on the view before it is detached, and the intercept popup is removed along with
   * it.
   */
  public void dismiss(boolean withAnim) {
    iAutoDismissing = false;
    dismissInterceptWindow();
    View view = iWindowView;
    if (view != null) {
      if (withAnim) {
        Animation fadeOut = AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_out);
        view.startAnimation(fadeOut);
      }

      ViewUtils.removeFromParent(view);
      iWindowView = null;
    }

    iCorrections.clear();
    if (KeyboardController.isCreated())
      KeyboardController.getInstance().setCorrectionWindowShown(false);
  }

  /**
   * Null when the list is empty or the index is past its end, for example right after approve-all
   * clears the list.
   */
  public View getSelectedCorrectionButton() {
    if (iExpandedPosition == -1 || iExpandedPosition >= iCorrections.size())
      return null;

    return iCorrections.get(iExpandedPosition);
  }

  /**
   * Defers setContent until the first layout with non-zero width. The listener removes itself so
   * it runs once, and nothing is set if the view was detached before that layout.
   */
  private void setContentWithFirstLayoutChange(final  List<View> corrections) {
    iWindowView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
      @Override
      public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int width = right - left;
        if (width == 0)
          return;

        v.removeOnLayoutChangeListener(this);
        ViewParent parentAgain = v.getParent();
        if (parentAgain == null)
          return;

        setContent(corrections, false);
      }
    });
  }

  /**
   * Inflates the window layout and wires the list, the swipe helper and the action buttons. The
   * status label and check mark start hidden until the list is empty. The colors are read through
   * getResources(), which relies on show having set iContext.
   */
  private View createWindowView(Dialog dialog, int width) {
    LayoutInflater inflater = dialog.getLayoutInflater();
    View rootView = inflater.inflate(R.layout.ginger_sdk_corrections_window_layout, null);
    iList = (RecyclerView) rootView.findViewById(R.id.listCorrections);
    lblStatus = (TextView)rootView.findViewById(R.id.lblStatus);
    lblStatus.setVisibility(View.GONE);
    imageCheck = rootView.findViewById(R.id.imageCheck);
    imageCheck.setVisibility(View.GONE);
    imageCheck.setImageDrawable(ViewUtils.createAnimatedVectorDrawable(getContext(),
            R.drawable.animated_check_mark, R.drawable.check_mark));

    iItemSelectedColor = getResources().getColor(R.color.correctionWindowItemSelectedColor);
    iItemNormalColor = getResources().getColor(R.color.correctionWindowItemNormalColor);

    iList.setHasFixedSize(true);

    iLayoutManager = new LinearLayoutManager(getContext());
    iList.setLayoutManager(iLayoutManager);
    iAdapter = new MyAdapter();
    iList.setAdapter(iAdapter);
    addSwipToRemove(iList);

    layoutMistakeAndCorrectWidth = getLayoutMistakeAndCorrectWidth(rootView.getContext(), width);

    lblCorrectionsLeft = (TextView)rootView.findViewById(R.id.lblCorrectionsLeft);

    setActions(rootView);
    return rootView;
  }

  /**
   * Same as the Dialog overload; it also applies the fixed button-bar background.
   */
  private View createWindowView(LayoutInflater inflater, int width) {

    View rootView = inflater.inflate(R.layout.ginger_sdk_corrections_window_layout, null);
    iList = (RecyclerView) rootView.findViewById(R.id.listCorrections);
    lblStatus = (TextView)rootView.findViewById(R.id.lblStatus);
    lblStatus.setVisibility(View.GONE);
    imageCheck = rootView.findViewById(R.id.imageCheck);
    imageCheck.setVisibility(View.GONE);
    imageCheck.setImageDrawable(ViewUtils.createAnimatedVectorDrawable(getContext(),
            R.drawable.animated_check_mark, R.drawable.check_mark));

    iItemSelectedColor = getResources().getColor(R.color.correctionWindowItemSelectedColor);
    iItemNormalColor = getResources().getColor(R.color.correctionWindowItemNormalColor);

    iList.setHasFixedSize(true);

    iLayoutManager = new LinearLayoutManager(getContext());
    iList.setLayoutManager(iLayoutManager);
    iAdapter = new MyAdapter();
    iList.setAdapter(iAdapter);
    addSwipToRemove(iList);

    layoutMistakeAndCorrectWidth = getLayoutMistakeAndCorrectWidth(rootView.getContext(), width);

    lblCorrectionsLeft = (TextView)rootView.findViewById(R.id.lblCorrectionsLeft);

    setActions(rootView);
    setColors(rootView);
    return rootView;
  }

  /**
   * Example: a host width of 1080 px and a dimension of 100 px give 980 px. The cast truncates a
   * fractional dimension toward zero.
   */
  private int getLayoutMistakeAndCorrectWidth(Context ctx, int width) {
    Resources resources = ctx.getResources();
    return (int)(width - resources.getDimension(R.dimen.layoutMistakeAndCorrectDiffFromItem));
  }

  /**
   * Approve-all and undo start hidden. setContent later shows approve-all for a non-empty list,
   * and undo appears only after a successful approve-all.
   */
  private void setActions(View rootView) {
    btnApproveAll = rootView.findViewById(R.id.btnApproveAll);
    setApproveAllVisibility(View.GONE);
    btnUndo = rootView.findViewById(R.id.btnUndo);
    setUndoVisibility(View.GONE);
    btnApproveAll.setOnClickListener(iOnApproveAll);

    btnUndo.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        GingerAnalytics.getInstance().sendEvent(
                "write",
                "undo",
                "tap");
        // Undo hides only when the listener reports that the undo succeeded.
        if (iListener.onUndo()) {
            setUndoVisibility(View.GONE);
        }
      }
    });

    btnUpgrade = rootView.findViewById(R.id.btnUpgrade);
    btnUpgrade.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        GingerAnalytics.getInstance().recordPremiumEvent("Click Correction Limit Banner", "");
        iListener.onUpgrade();
      }
    });
  }

  private void setColors(View rootView) {
    View v = rootView.findViewById(R.id.layoutButtons);
    // Fixed opaque background for the button bar, used only by the LayoutInflater variant.
    v.setBackgroundColor(0xFFE8E8E8);
  }

  /**
   * Does nothing before the window is created, since btnUpgrade is only looked up then.
   */
  public void showUpgradeButton(boolean show) {
    if (iWindowView == null)
      return;

    btnUpgrade.setVisibility(show ? View.VISIBLE : View.GONE);
  }

  /**
   * Copies the list so later changes to the caller's list don't alter what is shown. It numbers
   * the tags 1..n in order, so three views get mistakeNum 1, 2 and 3, shown as "01", "02" and
   * "03". It then rebinds everything and updates approve-all and the status label without
   * animation.
   */
  private void setContent(List<View> corrections, boolean withAnim) {
    iCorrections = new ArrayList<View>(corrections);
    int i = 1;
    for (View button: iCorrections) {
      ((GingerCandidateViewLogic.CorrectionTag)button.getTag()).mistakeNum = i++;
    }

    iAdapter.notifyDataSetChanged();
    refreshNextPrevButtonStates();
    setViewsUponContent(false);
  }

  /**
   * The popup is created once and reused until dismissInterceptWindow nulls it. The click listener
   * is replaced on each show so it always closes the current window.
   */
  private void showInterceptWindow(View parent, final View.OnClickListener onClickListener) {
    if (iInterceptWindow == null) {
      iInterceptWindow = new InterceptTouchPopup(parent.getContext());
      iInterceptWindow.setBackgroundColor(Color.TRANSPARENT);
    }

    iInterceptWindow.setOnClickListener(onClickListener);
    iInterceptWindow.show(parent, R.style.SearchSuggestionAnimation);
  }

  /**
   * Any failure while dismissing the popup is printed and swallowed, so dismiss still goes on to
   * remove the window.
   */
  private void dismissInterceptWindow() {
    if (iInterceptWindow != null) {
      try {
        iInterceptWindow.dismiss();
      } catch (Throwable throwable) {
        throwable.printStackTrace();
      }

      iInterceptWindow = null;
    }
  }

  /**
   * The post-increment rebinds the old index, then the new one. Example: with 5 items and index 2
   * expanded, rows 2 and 3 are rebound and the list scrolls to 3. At the last item nothing
   * happens.
   */
  public void setNextCorrectionAsExpanded() {
    if (iExpandedPosition < iCorrections.size()-1) {
      iAdapter.notifyItemChanged(iExpandedPosition++);  // current deselect
      iAdapter.notifyItemChanged(iExpandedPosition);    // new one select
      iLayoutManager.scrollToPosition(iExpandedPosition);
    }
  }

  /**
   * Mirror of the next move; at index 0 nothing happens.
   */
  public void setPreviousCorrectionAsExpanded() {
    if (iExpandedPosition > 0) {
      iAdapter.notifyItemChanged(iExpandedPosition--);  // current deselect
      iAdapter.notifyItemChanged(iExpandedPosition);    // new one select
      iLayoutManager.scrollToPosition(iExpandedPosition);
    }
  }

  /**
   * Expansion is decided at bind time by comparing against iExpandedPosition. Changing which item
   * is expanded therefore needs rebinds of both the old and the new position.
   */
  public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View v = LayoutInflater.from(parent.getContext())
              .inflate(R.layout.ginger_sdk_correction_window_layout_correction_item, parent, false);
      MyViewHolder vh = new MyViewHolder(v);
      return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
      holder.setData(position);
      boolean isViewExpanded = position == iExpandedPosition;
      // The reason, separator and button row appear only on the expanded item, and visibility is
      // written only when it differs.
      int expandedVisibility = isViewExpanded? View.VISIBLE : View.GONE;
      for (View view: holder.expendViews) {
        if (view != null && view.getVisibility() != expandedVisibility)
          view.setVisibility(expandedVisibility);
      }

      holder.lblCounter.setBackgroundResource(isViewExpanded ? R.drawable.shape_mistake_number_background_selected :
              R.drawable.shape_mistake_number_background_normal);

      holder.itemView.setActivated(isViewExpanded);

      // Each bind of the expanded item posts a report to the listener. The correction is read when
      // the runnable runs, not when it is posted, so a list change in between is picked up. Any
      // rebind, such as a scroll or a range notify, reports again and sends another analytics
      // event.
      if (expandedVisibility == View.VISIBLE) {
        /** Layout might not happen yet on current item
         * this will be done on the next cycle */
        holder.itemView.post(new Runnable() {
          @Override
          public void run() {
            View selectedView = getSelectedCorrectionButton();
            if (selectedView != null) {
              GingerAnalytics.getInstance().sendEvent(
                      "write",
                      "suggestion",
                      "approve");
              iListener.onCorrectionSelected((GingerCandidateViewLogic.CorrectionTag)selectedView.getTag(), selectedView);   // show as if selected
            }
          }
        });
      }
    }

    @Override
    public int getItemCount() {
      return iCorrections.size();
    }

    /**
     * Its click handlers use getAdapterPosition, so they act on the row's current position after
     * earlier removals.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
      public MistakeTextView lblMistake;
      public TextView lblCorrect, lblReason;
      public View layoutContent;
      public TextView lblCounter;
      public LinearLayout layoutMistakeAndCorrect;
      public ImageView imageArrow;
      public View[] expendViews;

      public MyViewHolder(View v) {
        super(v);
        lblMistake = (MistakeTextView)v.findViewById(R.id.lblMistake);
        lblCorrect = (TextView) v.findViewById(R.id.lblCorrect);
        lblReason = (TextView) v.findViewById(R.id.lblReason);
        layoutContent = v.findViewById(R.id.layoutContent);
        lblCounter = (TextView) v.findViewById(R.id.lblCounter);
        layoutMistakeAndCorrect = (LinearLayout)v.findViewById(R.id.layoutMistakeAndCorrect);
        imageArrow = (ImageView) v.findViewById(R.id.imageArrow);

        lblMistake.setStrickWithAngle(false);

        expendViews = new View[] {
                v.findViewById(R.id.layoutButtons),
                lblReason,
                v.findViewById(R.id.viewSeperator),
        };

        // Tapping the row only selects it; tapping the content area also approves when the item is
        // already expanded.
        v.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            onItemClick(false);
          }
        });

        layoutContent.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            onItemClick(true);
          }
        });

        // NO_POSITION means the row is mid-removal or not yet bound, so a toast asks the user to
        // retry. Otherwise the row is removed only if the listener accepts the ignore.
        View btnIgnore = v.findViewById(R.id.btnIgnore);
        btnIgnore.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            GingerAnalytics.getInstance().recordCorrectionsEvent("Refuse Correction", "");
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
              Toast.makeText(iContext, "Unable to Ignore. Please try again", Toast.LENGTH_SHORT).show();
              return;
            }

            if (onIgnore(pos))
              doRemoveItem(pos);
          }
        });
      }

      /**
       * Does nothing when the listener denies the feature. A tap on a collapsed item expands it. A
       * content tap on the expanded item approves it and, if the listener accepts, removes it. The
       * item at the same index then expands, or the previous one if the last was removed: with 3
       * items and index 2 expanded, approving leaves size 2, so index 1 expands.
       */
      private void onItemClick(boolean tappingOnContent) {
        if(iListener.canUseFeature() == false) {
          return;
        }

        int pos = getAdapterPosition();
        boolean isItemAlreadyExpanded = iExpandedPosition == pos;
        boolean shouldRemoveItem = false;
        if (isItemAlreadyExpanded) {
          if (!tappingOnContent)
            return;

          /**
           * approving current selected item
           * only if approval was calling us back */
          if (onApprove(pos) == false)
            return;

          removeItem(pos);
          notifyItemRemoved(pos);
          refreshNextPrevButtonStates();
          // removeItem has already scheduled the auto-dismiss for the empty list, so only the
          // index is reset here.
          if (iCorrections.isEmpty()) {
            iExpandedPosition = 0;
            return;
          }

          shouldRemoveItem = true;
        }

        int oldExpandedPosition = iExpandedPosition;
        // After a removal, the range rebind runs from the new expanded index to the end, because
        // every row from there has shifted.
        iExpandedPosition = pos >= iCorrections.size()? pos-1 : pos;  // select
        if (shouldRemoveItem)
          notifyItemRangeChanged(iExpandedPosition, getItemCount() - iExpandedPosition);
        else {
          notifyItemChanged(oldExpandedPosition);
          notifyItemChanged(iExpandedPosition);
          if (iExpandedPosition - 1 >= 0)
            notifyItemChanged(iExpandedPosition - 1);
        }
        refreshNextPrevButtonStates();
      }

      /**
       * The counter is zero-padded to two digits, so 7 shows "07" and 12 shows "12". The reason
       * text is chosen by extended mistake type. The spacing and comma types wrap both texts in
       * quotes, and the two spacing types also drop the strike. Unlisted types get an empty
       * reason.
       */
      private void setData(int pos) {
        GingerCandidateViewLogic.CorrectionTag correctionTag = (GingerCandidateViewLogic.CorrectionTag) iCorrections.get(pos).getTag();
        lblCounter.setText((correctionTag.mistakeNum < 10 ? "0" : "")+correctionTag.mistakeNum);
        lblMistake.setText(correctionTag.mistakeText);
        lblCorrect.setText(correctionTag.correctText);
        lblMistake.enableStroke(true);
        switch(correctionTag.moreCorrectionInfo.getExtendMistakeType()){
          case 3:
            lblReason.setText(Html.fromHtml("Correct your <b>grammar</b> mistake."));
          break;
          case 1:
            lblReason.setText(Html.fromHtml("Correct your <b>misspelled</b> word."));
          break;
          case 2:
            lblReason.setText(Html.fromHtml("Use a more <b>suitable word</b> in this context."));
          break;
          case 1000:
            lblReason.setText(Html.fromHtml("<b>Capitalize</b> a word at the beginning of the sentence."));
            break;
          case 1001:
            lblReason.setText(Html.fromHtml("<b>Add a space</b> after punctuation marks."));
            // Reads the text already set from the tag above, so the quotes wrap the mistake text
            // exactly once.
            lblMistake.setText("\"" + lblMistake.getText() + "\"");
            lblCorrect.setText("\"" + correctionTag.correctText + "\"");
            lblMistake.enableStroke(false);
            break;
          case 1002:
            lblReason.setText(Html.fromHtml("<b>Remove the space</b> after punctuation marks."));
            lblMistake.setText("\"" + lblMistake.getText() + "\"");
            lblCorrect.setText("\"" + correctionTag.correctText + "\"");
            lblMistake.enableStroke(false);
            break;
          case 1003:
            lblReason.setText(Html.fromHtml("<b>Add a comma</b> to correctly break up the sentence."));
            lblMistake.setText("\"" + lblMistake.getText() + "\"");
            lblCorrect.setText("\"" + correctionTag.correctText + "\"");
            break;
          case 4:
            lblReason.setText(Html.fromHtml("This is <b>synonyms</b>."));
          break;
          default:
            lblReason.setText("");
            lblReason.setText(Html.fromHtml(""));
        }

        setMistakeAndCorrectOrientation(correctionTag);
      }

      /**
       * Computed once per tag and cached in userData, so rebinds reuse it. The row is horizontal
       * when the measured widths plus 20 dp fit under layoutMistakeAndCorrectWidth. Example: 300 +
       * 40 + 280 px plus 20 dp at 3x density (60 px) is 680, which is under 980, so the row is
       * horizontal.
       */
      private void setMistakeAndCorrectOrientation(GingerCandidateViewLogic.CorrectionTag correctionTag) {
        if (correctionTag.userData == null) {
          View[] views = new View[] { lblMistake, imageArrow, lblCorrect};
          int measuredWidth = 0;
          for (int i = 0; i < views.length; i++)
            measuredWidth += ViewUtils.getMeasuredWidth(views[i], true);

          if (measuredWidth + Utils.getPixelsFromDps(iWindowView.getContext(), 20) < layoutMistakeAndCorrectWidth)
            correctionTag.userData = LinearLayout.HORIZONTAL;
          else
            correctionTag.userData = LinearLayout.VERTICAL;
        }

        layoutMistakeAndCorrect.setOrientation((int)correctionTag.userData);
      }
    }
  }

  /**
   * Each of these helpers needs a valid index into iCorrections and hands that entry's tag and
   * view to the matching listener call.
   */
  private boolean onApprove(int pos) {
    View child = iCorrections.get(pos);
    return iListener.onApprove((GingerCandidateViewLogic.CorrectionTag)child.getTag(), child);
  }

  private boolean onIgnore(int pos) {
    View child = iCorrections.get(pos);
    return iListener.onIgnore((GingerCandidateViewLogic.CorrectionTag)child.getTag(), child);
  }

  private boolean onAdd(int pos) {
    View child = iCorrections.get(pos);
    return iListener.onAdd((GingerCandidateViewLogic.CorrectionTag)child.getTag(), child);
  }

  /**
   * Changes the list only, so callers must notify the adapter. Removing the last item unselects
   * it, then schedules a dismiss after 1600 ms that also reports a close with null, unless the
   * flag is cleared first.
   */
  private void removeItem(int position) {
    View removedView = iCorrections.remove(position);
    setViewsUponContent(true);
    if (iCorrections.isEmpty()) {
      iListener.onCorrectionUnselect(removedView);
      iAutoDismissing = true;
      iWindowView.postDelayed(new Runnable() {
        @Override
        public void run() {
          if (iAutoDismissing) {
            dismiss(true);
            iListener.onWindowClosedByUser(null);
          }
        }
      }, 1600);
    }
  }

  /**
   * Swiping right on a row asks the listener to ignore that correction, and drag-to-reorder is off
   * because onMove returns false. A refused ignore rebinds the row so it returns into place.
   */
  private void addSwipToRemove(final RecyclerView recyclerView) {
    ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT) {

      @Override
      public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
      }

      @Override
      public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        if (onIgnore(position))
          doRemoveItem(position);
        else {
          iAdapter.notifyItemChanged(position);
          refreshNextPrevButtonStates();
        }
      }

      @Override
      public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
      }
    };

    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
    itemTouchHelper.attachToRecyclerView(recyclerView);
  }

  /**
   * After a removal the expanded index shifts down when the removed row was before it, and is
   * clamped when it pointed past the new end. Example: 5 items, index 3 expanded, remove 1: index
   * 2, and rows from min(1, 1) = 1 to the end are rebound. If the expanded row itself is removed,
   * the index stays and the next item expands: removing 3 with index 3 rebinds from min(3, 2) = 2.
   */
  private  void doRemoveItem(int position) {
    removeItem(position);
    iAdapter.notifyItemRemoved(position);
    refreshNextPrevButtonStates();
    if (iCorrections.isEmpty()) {
      iAdapter.notifyDataSetChanged();
      iExpandedPosition = 0;
    }
    else {
      if (position < iExpandedPosition || iExpandedPosition == iCorrections.size())
        iExpandedPosition--;

      int startPos = Math.min(position, iExpandedPosition-1);
      iAdapter.notifyItemRangeChanged(startPos, iCorrections.size() - startPos);
      refreshNextPrevButtonStates();
    }
  }

  /**
   * Matches approve-all, the status label and the check mark to whether the list is empty, and
   * acts only on a change. Fades run only when the list becomes empty and animOnChangeToEmpty is
   * set. The check drawable starts after its fade-in ends and is reset when hidden, so it replays
   * the next time.
   */
  private void setViewsUponContent(boolean animOnChangeToEmpty) {
    boolean isListEmpty = iCorrections.isEmpty();
    int approveAllVisibility = isListEmpty? View.GONE : View.VISIBLE;
    if (approveAllVisibility != btnApproveAll.getVisibility()) {
      setApproveAllVisibility(approveAllVisibility);
      if (animOnChangeToEmpty && approveAllVisibility == View.GONE) {
        Animation fadeOut = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
        btnApproveAll.startAnimation(fadeOut);
      }
    }

    int statusVisibility = isListEmpty? View.VISIBLE : View.GONE;
    if (statusVisibility != lblStatus.getVisibility()) {
      lblStatus.setVisibility(statusVisibility);
      imageCheck.setVisibility(statusVisibility);
      if (statusVisibility != View.VISIBLE)
        ViewUtils.resetAnimatedVectorDrawable(imageCheck);

      if (animOnChangeToEmpty && statusVisibility == View.VISIBLE) {
        Animation fadeIn1 = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
        lblStatus.startAnimation(fadeIn1);

        Animation fadeIn2 = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
        imageCheck.startAnimation(fadeIn2);
        fadeIn2.setAnimationListener(new ViewUtils.AnimationEndListener() {
          @Override
          public void onAnimationEnd(Animation animation) {
            ViewUtils.startAnimatedVectorDrawable(imageCheck);
          }
        });
      }
    }
  }

  private Context getContext() {
    return iContext;
  }

  private Resources getResources() {
    return iResources;
  }


  /**
   * When the listener accepts, everything is cleared and the empty state animates in. Undo appears
   * 500 ms later; setApproveAllVisibility hides it again once approve-all becomes visible.
   */
  private View.OnClickListener iOnApproveAll = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        GingerAnalytics.getInstance().recordCorrectionsEvent("Accept All Corrections", "");
      if (iListener.onApproveAll(iCorrections.size())) {
        iCorrections.clear();
        iAdapter.notifyDataSetChanged();
        refreshNextPrevButtonStates();
        setViewsUponContent(true);
          btnApproveAll.postDelayed(new Runnable() {
              @Override
              public void run() {
                  setUndoVisibility(View.VISIBLE);
              }
          }, 500);

      }
    }
  };

  /**
   * Enabled state follows visibility, so a hidden undo button can't be triggered.
   */
  public void setUndoVisibility(int isVisible) {
    btnUndo.setVisibility(isVisible);
    btnUndo.setEnabled(isVisible == View.VISIBLE? true : false );
  }

  /**
   * Wording examples: 1 gives "1 correction left", 5 gives "5 corrections left", and 0 or less
   * gives "No corrections left". The upgrade button is hidden for a purchase or premium user.
   * Otherwise, a count of 0 with text longer than 450 characters shows it and builds the limit
   * text.
   */
  public void showCorrectionsLeftCount(long count) {
      try {
          if (count > 0) {
              lblCorrectionsLeft.setText(Html.fromHtml("<b>" + count + "</b> " + (count > 1 ? "corrections" : "correction") + " left"));
          } else {
              lblCorrectionsLeft.setText(Html.fromHtml("No corrections left"));
          }

          boolean isPurchased = PurchasesManager.checkIfPurchased(getContext(), "com.evvofen.keyboard.correction_bar.");

          if (isPurchased == true || PurchasesManager.isUserPremium(iContext)) {
              btnUpgrade.setVisibility(View.GONE);
          } else if (count == 0 && textToCorrect.length() > 450) {
              GingerAnalytics.getInstance().recordPremiumEvent("Display Correction Limit Banner", "");

              btnUpgrade.setVisibility(View.VISIBLE);
              String limitText = getContext().getString(R.string.CorrectionsLimitText,
                      450,
                      textToCorrect.length());
              Spannable spannableLimitString = new SpannableString(limitText);
              // The color span covers from the start up to the first space after the first "/",
              // and the bold and underline spans run from a fixed word to the end.
              spannableLimitString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.correctionsDoneTextColor)), 0, limitText.indexOf(" ", limitText.indexOf("/")), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
              spannableLimitString.setSpan(new StyleSpan(Typeface.BOLD), limitText.indexOf("Ginger"), limitText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
              spannableLimitString.setSpan(new UnderlineSpan(), limitText.indexOf("Ginger"), limitText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          }
      } catch(Exception e) {
            if (iWindowView != null) {
                if (count == 0 && textToCorrect.length() > 450) {
                    btnUpgrade.setVisibility(View.VISIBLE);
                    String limitText = getContext().getString(R.string.CorrectionsLimitText,
                            450,
                            textToCorrect.length());
                    Spannable spannableLimitString = new SpannableString(limitText);
                    spannableLimitString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.correctionsDoneTextColor)), 0, limitText.indexOf(" ", limitText.indexOf("/")), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableLimitString.setSpan(new StyleSpan(Typeface.BOLD), limitText.indexOf("Ginger"), limitText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableLimitString.setSpan(new UnderlineSpan(), limitText.indexOf("Ginger"), limitText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    lblCorrectionsLeft.setText(spannableLimitString, TextView.BufferType.SPANNABLE);
                } else {
                    lblCorrectionsLeft.setText(Html.fromHtml("No corrections left"));
                }
            }

      }
  }

  /**
   * Whenever approve-all becomes visible, undo is hidden.
   */
  private void setApproveAllVisibility(int isVisible) {
    btnApproveAll.setVisibility(isVisible);
    btnApproveAll.setEnabled(isVisible == View.VISIBLE? true : false );
    if(isVisible == View.VISIBLE){
      btnUndo.setVisibility(View.GONE);
    }
  }

  /**
   * Callbacks from the window. For the boolean decision methods, true tells the window to apply
   * the change.
   */
  interface Events {
    boolean canUseFeature();
    boolean isPurchased();
    boolean isFreeUsageLimitDone();
    boolean onApprove(GingerCandidateViewLogic.CorrectionTag tag, View childView);
    boolean onIgnore(GingerCandidateViewLogic.CorrectionTag tag, View childView);
    boolean onAdd(GingerCandidateViewLogic.CorrectionTag tag, View childView);
    boolean onApproveAll(int numberOfMistakes);
    void onCorrectionSelected(GingerCandidateViewLogic.CorrectionTag tag, View childView);
    void onCorrectionUnselect(View selectedCorrectionView);
    void onWindowClosedByUser(View selectedCorrectionView);
    boolean onUndo();
    void onUpgrade();
  }

  public int getExpandedPosition() {
    return iExpandedPosition;
  }

  public int getItemCount() {
    return iCorrections.size();
  }

  /**
   * Needs at least two items and stops at the last one; it selects by simulating a tap on the next
   * row.
   */
  public void nextItemTapped() {
    int expanded_position = getExpandedPosition();
    int item_count = getItemCount();
    if (item_count > 1 && item_count - 1 != expanded_position) {
      selectItemAtIndex(expanded_position+1);
    }
  }

  /**
   * Needs at least two items and stops at index 0.
   */
  public void prevItemTapped() {
    int expanded_position = getExpandedPosition();
    int item_count = getItemCount();
    if (item_count > 1 && expanded_position != 0) {
      selectItemAtIndex(expanded_position-1);
    }
  }

  /**
   * Scrolls first so the row's holder exists, then clicks it 10 ms later, which runs
   * onItemClick(false) and only selects. isAnimating drops overlapping requests. If the holder
   * still isn't there, nothing is selected but the flag is cleared.
   */
  private void selectItemAtIndex(final int index) {
    if (iList == null) {
      return;
    }
    if(isAnimating == true) {
      return;
    }

    isAnimating = true;
    iList.scrollToPosition(index);
    Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (iList != null && iList.findViewHolderForAdapterPosition(index) != null) {
          iList.findViewHolderForAdapterPosition(index).itemView.performClick();
        }
        isAnimating = false;
      }
    }, 10);
  }

  private boolean isAnimating = false;

  public void setNotifyListener(CorrectionNotifyListener listener) {
    this.notifyListener = listener;
  }

  /**
   * Called after every change to the list or the expanded index, so observers can recompute their
   * next/previous state.
   */
  private void refreshNextPrevButtonStates(){
    if (notifyListener != null) {
      notifyListener.changed();
    }
  }
  private CorrectionNotifyListener notifyListener;

  public interface CorrectionNotifyListener {
    void changed();
  }
}
