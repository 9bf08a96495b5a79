/*
 * Drives horizontal swiping between three panels (left, middle, right) that a host supplies
 * through PanelRotatorInterface. The host forwards its intercept and touch events here.
 * onInterceptTouchEvent claims a mostly horizontal drag past the touch slop, and onTouchEvent then
 * moves the middle panel and the incoming neighbour with the finger. On release it either
 * completes the swap or springs back with an animation. Panels are fetched from the host at
 * construction and at the start of each drag. restartTouchVars must run before touch handling so
 * the slop and animation duration are loaded; autoRotateToPanel switches panels programmatically.
 */
package com.evvofen.android.internal.view;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.evvofen.android.internal.utils.Utils;

public class PanelRotator {

  public final static String TAG = "com.evvofen.android.internal.view.PanelRotator";

  Context iContext;

  /**
   * Parent width in pixels doubles as the off-screen offset where a neighbour waits, e.g. 1080
   * parks the right panel at +1080.
   */
  public int iParentWidth;
  public int iParentHeight;
  PanelRotatorInterface iAnimationLisenter;

  public PanelRotator(Context context, int aParentWidth, int aParentHeight, PanelRotatorInterface animationLisenter) {
    iContext = context;
    iParentWidth = aParentWidth;
    iParentHeight = aParentHeight;
    iAnimationLisenter = animationLisenter;

    getMiddleRightLeftPanels();
  }

  /**
   * Updates sizes of current screen
   * @param aParentWidth
   * @param aParentHeight
   */
  public void updateSize(int aParentWidth, int aParentHeight) {
    // Only the sizes change; the held panels and any drag state are kept.
    iParentWidth = aParentWidth;
    iParentHeight = aParentHeight;
  }

  private static boolean DBG;

  private float mStartX, mLastY, mLastX;
  private ViewGroup rightPanel, leftPanel, middlePanel;

  private float mTouchSlop;
  private boolean mIsBeingDragged;
  /**
   * With a 1080 px parent, a release after more than 43.2 px of travel in a permitted direction
   * completes the swap.
   */
  private float swipeThreshold = 0.04f; // Fraction of the parent width
  private final int swipeThresholdInDP = 50;
  /**
   * Captured at ACTION_DOWN and read on release, so completion is allowed only in a direction that
   * was open when the gesture began.
   */
  private boolean mCanSlideLeft, mCanSlideRight;
  /**
   * These stay 0 until restartTouchVars runs; with a zero slop any horizontal move starts a drag,
   * and a zero duration makes release animations jump.
   */
  int mAnimationTime, mAutoRotateAnimationTime;

  /**
   * Call this function from your onInterceptTouchEvent(MotionEvent event) method.
   * @param event
   * @return true if the panel is moving
   */
  public boolean onInterceptTouchEvent(MotionEvent event) {
    final int action = event.getAction();

    switch (action) {
    case MotionEvent.ACTION_DOWN: {
      // This method never updates mLastX/mLastY, so xDiff and yDiff below measure from the down
      // point.
      mLastX = event.getX();
      mLastY = event.getY();
      mStartX = mLastX;

      mCanSlideRight = shouldSlidePanel(true);
      mCanSlideLeft = shouldSlidePanel(false);
      break;
    }

    case MotionEvent.ACTION_MOVE: {
      final float x = event.getX();
      final float y = event.getY();
      final float xDiff = Math.abs(x - mLastX);
      final float yDiff = Math.abs(y - mLastY);
      final float xDelta = x - mStartX;
      boolean movingLeft = false;

      // The gesture is claimed only when horizontal travel dominates vertical and exceeds the
      // slop; mostly vertical moves pass through unclaimed.
      if (xDiff > yDiff && Math.abs(xDelta) > mTouchSlop) {
        if (!mIsBeingDragged) {
          getMiddleRightLeftPanels();
        }
        mIsBeingDragged = true;
        // Resetting the origin at capture makes later offsets start from zero instead of jumping
        // by the slop distance.
        mStartX = x;

        if (xDelta < 0) {
          movingLeft = true;
        }
        // A finger moving left (negative xDelta) reveals the right panel, so movingLeft is passed
        // as the going-right flag.
        if (!shouldSlidePanel(movingLeft)) {
          if (DBG)
            Log.e("ActionBar", "Can't slide that way");
          return false;
        }

        if (movingLeft) {
          // Parks the incoming panel just off the side it enters from: a leftward drag puts the
          // right panel at +iParentWidth.
          animateViewPanel(rightPanel, xDelta > 0 ? -iParentWidth : iParentWidth, false, false);
        } else {
          animateViewPanel(leftPanel, xDelta > 0 ? -iParentWidth : iParentWidth, false, false);
        }
        // Returning true lets the parent take over, so later moves reach onTouchEvent with
        // mIsBeingDragged already set.
        return true;
      }

      break;
    }

    case MotionEvent.ACTION_CANCEL:
    case MotionEvent.ACTION_UP:
      /* Release the drag */
      mIsBeingDragged = false;
      break;
    }

    return false;
  }

  public boolean onTouchEvent(MotionEvent event) {
    final int action = event.getAction();
    float xDelta;
    float xDeltaInDP;

    switch (action) {
    case MotionEvent.ACTION_MOVE: {
      final float x = event.getX();
      final float y = event.getY();
      final float xDiff = Math.abs(x - mLastX);
      final float yDiff = Math.abs(y - mLastY);
      xDelta = x - mStartX;

      // Handles gestures that reach here without being captured by onInterceptTouchEvent, applying
      // the same slop and direction checks.
      if (!mIsBeingDragged && xDiff > yDiff && Math.abs(xDelta) > mTouchSlop) {

        if (!mIsBeingDragged) {
          getMiddleRightLeftPanels();
        }
        if (!shouldSlidePanel(event.getX() < mStartX)) {
          if (DBG)
            Log.e("ActionBar", "Can't slide that way");
          return false;
        }

        mIsBeingDragged = true;
        // Zeroing xDelta together with moving the origin keeps the first dragged frame at offset
        // 0.
        xDelta = 0;
        mStartX = x;
      }

      if (mIsBeingDragged) {
        // The neighbour stays one parent width from the middle panel so their edges meet: width
        // 1080 and xDelta -200 put middle at -200 and right at 880.
        if (event.getX() < mStartX) { // If is moving left, slide right ...
          animateViewPanel(middlePanel, xDelta, false, false);
          animateViewPanel(rightPanel, xDelta + (xDelta > 0 ? -iParentWidth : iParentWidth), false, false);
        } else {
          animateViewPanel(middlePanel, xDelta, false, false);
          animateViewPanel(leftPanel, xDelta + (xDelta > 0 ? -iParentWidth : iParentWidth), false, false);
        }
      }

      // Updated on every move, so xDiff and yDiff here compare consecutive events.
      mLastX = x;
      mLastY = y;
      return true;
    }

    case MotionEvent.ACTION_CANCEL:
    case MotionEvent.ACTION_UP: {
      if (!mIsBeingDragged)
        return false;

      xDelta = event.getX() - mStartX;
      xDeltaInDP = Utils.getDpsFromPixels(iContext, xDelta);

      if (DBG) {
        Log.d("Panel", "xDeltaInDP: " + xDeltaInDP);
        Log.d("Panel", "xUpDeltaTotal: " + Math.abs(xDelta));
        Log.d("Panel", "iParentWidth*swipeThreshold: " + (iParentWidth * swipeThreshold));
      }

      // A release completes when sliding that way is allowed and the threshold is passed.
      if ((Math.abs(xDelta) > iParentWidth * swipeThreshold || xDeltaInDP > swipeThresholdInDP) && ((mCanSlideRight && xDelta < 0) || (mCanSlideLeft && xDelta > 0))) {
        // Completion slides the right panel to 0 and the middle panel a full width away. The
        // middle panel then hides itself and is passed to the host's onAnimationFinished; the left
        // panel is hidden at once.
        if (event.getX() < mStartX) { // If is moving left, slide right ...
          if (DBG)
            Log.i("ActionBar", "AutoSlide Right");
          animateViewPanel(rightPanel, 0, true, false);
          animateViewPanel(middlePanel, xDelta > 0 ? iParentWidth : -iParentWidth, true, true);

          if (leftPanel != null) {
            leftPanel.setVisibility(View.GONE);
          }
        } else {
          if (DBG)
            Log.i("ActionBar", "AutoSlide Left");
          animateViewPanel(leftPanel, 0, true, false);
          animateViewPanel(middlePanel, xDelta > 0 ? iParentWidth : -iParentWidth, true, true);

          if (rightPanel != null) {
            rightPanel.setVisibility(View.GONE);
          }
        }
      } else {
        if (DBG)
          Log.i("ActionBar", "AutoSlide Position");
        // Spring back returns the middle panel to 0 and slides the neighbour off-screen; the
        // neighbour then hides itself and is reported to the host.
        if (event.getX() < mStartX) { // If is moving left, slide right ...
          animateViewPanel(middlePanel, 0, true, false);
          animateViewPanel(rightPanel, xDelta > 0 ? -iParentWidth : iParentWidth, true, true);

          if (leftPanel != null) {
            leftPanel.setVisibility(View.GONE);
          }
        } else {
          animateViewPanel(middlePanel, 0, true, false);
          animateViewPanel(leftPanel, xDelta > 0 ? -iParentWidth : iParentWidth, true, true);

          if (rightPanel != null) {
            rightPanel.setVisibility(View.GONE);
          }
        }
      }

      /* Release the drag */
      mIsBeingDragged = false;
      return true;
    }

    }

    // Other actions, including ACTION_DOWN, are reported as consumed.
    return true;
  }

  /**
   * Expects at least three entries ordered left, middle, right; a null listener, or a null or
   * empty array, keeps the previously held panels.
   */
  private void getMiddleRightLeftPanels() {
    if (iAnimationLisenter != null) {
      ViewGroup[] panels = iAnimationLisenter.getMiddleRightLeftPanels();
      if (panels != null && panels.length != 0) {
        leftPanel = panels[0];
        middlePanel = panels[1];
        rightPanel = panels[2];
      }
    }
  }

  /**
   * aGoingRight true means the right panel is the target. Sliding is refused with no middle panel,
   * or while the middle panel shows without that neighbour. It is also refused while the target
   * neighbour is itself already shown.
   */
  private boolean shouldSlidePanel(boolean aGoingRight) {
    if (DBG)
      Log.d("ActionBar", "shouldSlidePanel: " + aGoingRight);

    if (middlePanel == null)
      return false;
    if (aGoingRight && middlePanel.isShown() && rightPanel == null)
      return false;
    if (!aGoingRight && middlePanel.isShown() && leftPanel == null)
      return false;

    if (aGoingRight && rightPanel != null && rightPanel.isShown()) {
      if (DBG)
        Log.d("ActionBar", "3 shouldSlidePanel, goingRight: " + aGoingRight + ", result: " + false);
      return false;
    }
    if (!aGoingRight && leftPanel != null && leftPanel.isShown()) {
      if (DBG)
        Log.d("ActionBar", "4 shouldSlidePanel, goingRight: " + aGoingRight + ", result: " + false);
      return false;
    }

    if (DBG)
      Log.d("ActionBar", "5 shouldSlidePanel, goingRight: " + aGoingRight + ", result: " + true);
    return true;
  }

  @SuppressLint("NewApi")
  public void restartTouchVars() {
    // Loads the platform touch slop and the short and long animation durations; the host must call
    // this before forwarding touches.
    final ViewConfiguration configuration = ViewConfiguration.get(iContext);
    mTouchSlop = configuration.getScaledTouchSlop();
    mAnimationTime = iContext.getResources().getInteger(android.R.integer.config_shortAnimTime);
    mAutoRotateAnimationTime = iContext.getResources().getInteger(android.R.integer.config_longAnimTime);
  }

  /**
   * Matches by runtime class, not instance, so any view of the same class as a held panel counts.
   */
  public boolean containsView(ViewGroup aViewPanel) {
    if (leftPanel != null && isSameClass(aViewPanel, leftPanel))
      return true;
    if (rightPanel != null && isSameClass(aViewPanel, rightPanel))
      return true;
    if (middlePanel != null && isSameClass(aViewPanel, middlePanel))
      return true;
    return false;
  }

  /**
   * With auto false, the panel is placed and shown immediately, as during a drag; with auto true,
   * it animates over mAnimationTime. When hideMyself is set, the panel ends hidden with its offset
   * cleared and is reported to the host.
   */
  private void animateViewPanel(final ViewGroup aViewPanel, float xDeltaTotal, boolean auto, final boolean hideMyself) {
    if (aViewPanel == null)
      return;

    if (!auto) {
      aViewPanel.setTranslationX(xDeltaTotal);
      aViewPanel.setVisibility(View.VISIBLE);
    } else {
      aViewPanel.animate().translationX(xDeltaTotal).setDuration(mAnimationTime)
      .setListener(new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
          if (hideMyself) {
            aViewPanel.setVisibility(View.GONE);
            aViewPanel.setTranslationX(0);
            iAnimationLisenter.onAnimationFinished(aViewPanel);
          }

          // Each automatic animation ends by clearing all three offsets, so visibility alone
          // decides what shows afterwards.
          if (leftPanel != null) {
            leftPanel.setTranslationX(0);
          }
          if (middlePanel != null) {
            middlePanel.setTranslationX(0);
          }
          if (rightPanel != null) {
            rightPanel.setTranslationX(0);
          }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }
      });
    }
  }

  public interface PanelRotatorInterface {
    public void onAnimationFinished(View aViewToHide);

    public ViewGroup[] getMiddleRightLeftPanels();
  }

  /**
   * Called by an external panel that wants to auto rotate to a specific panel. If it is one of
   * the panels we know of, the other panels are hidden and it is slid into view.
   * @param aViewPanel
   */
  public void autoRotateToPanel(ViewGroup aViewPanel) {
    if (DBG)
      Log.d("Panel", "autoRotateToPanel");
    // The target is matched by class, and slots are checked in the order left, right, middle, so
    // the first match wins.
    if (leftPanel != null && isSameClass(aViewPanel, leftPanel)) {
      if (rightPanel != null) {
        rightPanel.setVisibility(View.GONE);
      }
      if (middlePanel != null) {
        middlePanel.setVisibility(View.GONE);
      }
      if (DBG)
        Log.d("Panel", "rotate to left");
      // The left and middle panels start at -width and the right at +width; each animates to 0.
      autoAnimateViewPanel(leftPanel, -iParentWidth);
    } else if (rightPanel != null && isSameClass(aViewPanel, rightPanel)) {
      if (leftPanel != null) {
        leftPanel.setVisibility(View.GONE);
      }
      if (middlePanel != null) {
        middlePanel.setVisibility(View.GONE);
      }
      if (DBG)
        Log.d("Panel", "rotate to right");
      autoAnimateViewPanel(rightPanel, iParentWidth);
    } else if (middlePanel != null && isSameClass(aViewPanel, middlePanel)) {
      if (leftPanel != null) {
        leftPanel.setVisibility(View.GONE);
      }
      if (rightPanel != null) {
        rightPanel.setVisibility(View.GONE);
      }
      if (DBG)
        Log.d("Panel", "rotate to middle");
      autoAnimateViewPanel(middlePanel, -iParentWidth);
    }
  }

  /**
   * Slides a panel to position 0
   * @param aViewPanel
   * @param startTranslationX
   */
  private void autoAnimateViewPanel(ViewGroup aViewPanel, float startTranslationX) {
    if (aViewPanel == null)
      return;

    // The start offset is applied before the panel is made visible, so it appears already at that
    // offset.
    aViewPanel.setTranslationX(startTranslationX);
    aViewPanel.setVisibility(View.VISIBLE);
    aViewPanel.animate().translationX(0).setDuration(mAnimationTime)
    .setListener(new Animator.AnimatorListener() {

      @Override
      public void onAnimationStart(Animator animation) {
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        if (leftPanel != null) {
          leftPanel.setTranslationX(0);
        }
        if (middlePanel != null) {
          middlePanel.setTranslationX(0);
        }
        if (rightPanel != null) {
          rightPanel.setTranslationX(0);
        }
      }

      @Override
      public void onAnimationCancel(Animator animation) {
      }
    });
  }

  /**
   * Compares runtime classes with equals, so object1 and object2 must both be non-null.
   */
  private boolean isSameClass(Object object1, Object object2) {
    Class<?> class1 = object1.getClass();
    Class<?> class2 = object2.getClass();
    return class1.equals(class2);
  }

}
