package com.evvofen.android.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.evvofen.android.keyboard.R;

/**
 * Detect operation system keyboard status - open\closed and it's height
 * 
 * 
 * Use the special {@link OnKeyboardVisibilityChanged} interface to get
 * notifications when the keyboard status is changed. There are 2 operation
 * modes:
 * 
 * <li><b>With frame view:</b> A hidden detection view is attached to the
 * given frame view and the keyboard is detected from the height changes of
 * that view.</li>
 * 
 * <li><b>With Dialog:</b> When no frame view is given, the detection view is
 * put inside a transparent, non focusable dialog on top of the activity and
 * the keyboard is detected against the activity window visible display
 * frame.</li>
 */
public class KeyboardVisibilityDetector {
	
	/**
	 * True if debug mode is on
	 */
	private final static boolean DBG = false;
	
	private final static boolean DBG_ME = DBG && false;
	
	private final static String TAG = "KeyboardVisibilityDetector";

	private final Activity iActivity;
	
	/**
	 * This value is not null only when the detection view is attached to a frame view
	 */
	private final ViewGroup iFrameView;
	
	private OnKeyboardVisibilityChanged iListener;
	
	/**
	 * This value refers to the size of app area when the keyboard is closed
	 */
	private int iContentHeight;
	
	private int iKeyboardHeight;

	private Boolean iIsOpened;

	private Dialog iDialog;
	
	private View iContentView;

	/**
	 * Constructor
	 * 
	 * @param activity
	 *            - the activity the detection is made for
	 * 
	 * @param frameView
	 *            - either {@code android.R.id.content} or any full screen view
	 *            on top of which the hidden view involved in keyboard detection
	 *            will be attached.
	 *            <p>
	 *            Ensure that frame view is on top of your application. In the
	 *            keyboard detection view we check the view height at the
	 *            beginning thus when we check the view height value it must
	 *            have the size of application
	 * 
	 * N.B.: when value of layout param {@code frameView} is NULL the detector
	 *            will be added as dialog
	 */
	public KeyboardVisibilityDetector(Activity activity, ViewGroup frameView, OnKeyboardVisibilityChanged listener) {
		iActivity = activity;
		iFrameView = frameView;
		iListener = listener;
		if (iFrameView == null) {
			putKeyboardDetectionWithDialog();
		} else {
			attachKeyboardDetectionViewToFrame(iFrameView);
		}
	}
	
	
	/**
	 * Keyboard visibility listener
	 */
	public interface OnKeyboardVisibilityChanged {
		
		void onKeyboardVisibilityChanged(boolean keyboardVisible, int keyboardHeight);
	}
	
	/**
	 * Assign new listener to register to keyboard visible status changes.
	 */
	public void setOnKeyboardVisibilityChanged(OnKeyboardVisibilityChanged listener) {
		iListener = listener;
	}
	
	/**
	 * Get the current keyboard status
	 */
	public Boolean isOpened() {
		return iIsOpened;
	}
	
	/**
	 * Get the detected keyboard height
	 */
	public int getKeyboardHeight() {
		return iKeyboardHeight;
	}
	
	/**
	 * Get the top Y keyboard position
	 */
	public int getKeyboardYPos() {
		// Meaningful only while the keyboard is open; when closed the keyboard height is 0, so
		// this returns the full content height. Example: content 1800, keyboard 700 gives 1100.
		return iContentHeight - iKeyboardHeight;
	}
	
	/**
	 * Destroy the detection view with all underlying content: dismiss the
	 * detection dialog and remove the detection view from the frame view.
	 */
	public void destroy() {
		// Only one mode is ever active, so only one branch applies; destroy() does not clear the
		// listener.
		if (iDialog != null) {
			iDialog.dismiss();
		}
		if (iFrameView != null) {
			iFrameView.removeView(iContentView);
		}
	}
	
	//------------------------------------------------------------------------------------------
	
	/**
	 * Create the keyboard detection dialog and show it.
	 */
	private void putKeyboardDetectionWithDialog() {
		iContentView = createKeyboardDetectionView();
        iDialog = createDetectionDialog(iContentView);
		iDialog.show();
		
	}
	
	private void attachKeyboardDetectionViewToFrame(ViewGroup frameView) {
		iContentView = createKeyboardDetectionView();
		// MATCH_PARENT makes the detection view follow the frame height, which is what the layout
		// check measures.
		frameView.addView(iContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	private View createKeyboardDetectionView() {
		DetectionView detectionView = new DetectionView(iActivity);
		detectionView.setClickable(false);
		return detectionView;
	}
	
	/**
	 * Create the activity-size dialog which will remain invisible
	 */
	private Dialog createDetectionDialog(View contentView) {
		Dialog dialog = new Dialog(iActivity, R.style.KeyboardDetectionDialogTheme);
		dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
		// Zero width keeps the dialog from covering the activity, while the full height still
		// follows the resize caused by the keyboard.
		layoutParams.width = 0;
		layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
		// Not focusable, so the activity keeps focus and input; ALT_FOCUSABLE_IM inverts the IME
		// relation of a non-focusable window, which lets the keyboard be shown over the detection
		// window.
		window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL); // Let touch events outside the dialog reach the activity
		window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Not cancelable, so back presses cannot dismiss it; only destroy() removes it.
        dialog.setCancelable(false);
		return dialog;
	}
	
	//------------------------------------------------------------------------------------------------------
	
	/**
	 * This view must have the height of the application for the keyboard detection algorithm
	 */
	private class DetectionView extends View {

		private boolean iNotifyEvent = true;

		private Paint iPaint = new Paint();

		private Paint iPaintDown = new Paint();

		public DetectionView(Context context) {
			super(context);
		}
		
		@Override
		public void draw(Canvas canvas) {
			super.draw(canvas);
		}


		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			super.onLayout(changed, left, top, right, bottom);
			// Every layout pass sends the current height to the detector, so the keyboard is
			// checked on each resize.
			detectKeyboardChanged(bottom - top);
		}
		
		/**
		 * Detect the keyboard in the main window area.
		 */
		private void detectKeyboardChanged(int currentHeight) {
			if (iFrameView != null) {
				// In frame mode the reference only ever grows, so the first layout must happen
				// while the keyboard is closed, or a keyboard-reduced height becomes the
				// reference.
				if (iContentHeight < currentHeight) { // Use max height value based on all layout measurements
					iContentHeight = currentHeight;
				}
			} else if (iContentHeight < 1) {
				// Use activity's window view 'display frame' for reference
				Rect frame = new Rect();
				iActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
				iContentHeight = frame.height();
			}
			// Example: reference height 1800 and a current view height of 1100 give a keyboard
			// height of 700; a shrink of 100 or less counts as closed.
			int kbdHeight = iContentHeight - currentHeight;
			if (kbdHeight > 100) { // 100 is the minimum keyboard height
				onKeyboardOpened(kbdHeight);
			} else {
				onKeyboardClosed();
			}
		}

		private void onKeyboardOpened(int kbdHeight) {
			// iIsOpened starts as null, so the first layout always fires one event; after that
			// only a real change from closed to open fires, and a new height while open is not
			// recorded.
			if (iIsOpened == null || !iIsOpened) {
				iIsOpened = true;
				iKeyboardHeight = kbdHeight;
				
				if (iNotifyEvent && iListener != null) {
					iListener.onKeyboardVisibilityChanged(true, kbdHeight);
				}
			}
		}

		private void onKeyboardClosed() {
			// Null also counts here, so an initial closed state is reported once to the listener.
			if (iIsOpened == null || iIsOpened) {
				iIsOpened = false;
				iKeyboardHeight = 0;
				
				if (iNotifyEvent && iListener != null) {
					iListener.onKeyboardVisibilityChanged(false, 0);
				}
			}
		}
	}
}
