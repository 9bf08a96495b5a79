package com.example.android.snake;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Image view split into four triangular hot zones, one per arrow, that turns touches into key down
 * and key up events.
 */
public class JoystickView extends ImageView {

	private static final boolean DBG_PAINT_REGIONS = false;

	private class ArrowRegion {
		Path path;
		Region region;
		int keyCode;
		int pressedImageResId;

		public ArrowRegion(Region region, Path path, int keyCode, int pressedImageResId) {
			this.region = region;
			this.path = path;
			this.keyCode = keyCode;
			this.pressedImageResId = pressedImageResId;
		}
	}

	/**
	 * Key code currently held, or -1 when none; it stops repeated down events while a finger stays
	 * in one zone.
	 */
	private int iKeyCode = -1;

	private OnJoystickKeyEvent iOnJoystickKeyEventListener = null;

	private ArrayList<ArrowRegion> iRegions;

	public interface OnJoystickKeyEvent {
		public void onJoystickKeyDown(int keyCode);

		public void onJoystickKeyUp(int keyCode);
	}

	public JoystickView(Context context, AttributeSet attrs) {
		super(context, attrs);
		iRegions = new ArrayList<ArrowRegion>(4);
	}

	public OnJoystickKeyEvent getOnJoystickKeyEventListener() {
		return iOnJoystickKeyEventListener;
	}

	public void setOnJoystickKeyEventListener(OnJoystickKeyEvent aOnJoystickKeyEventListener) {
		iOnJoystickKeyEventListener = aOnJoystickKeyEventListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		/*
		 * Simple multitouch handling: only pointers 0 and 1 press or release a key,
		 * moves are only handled while a single pointer is down.
		 */
		final int actionmask = event.getAction() & MotionEvent.ACTION_MASK;
		// Reads the pointer index of the action; pointer ids other than 0 and 1 are ignored for
		// down and up.
		final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
		final int pointerId = event.getPointerId(pointerIndex);

		switch (actionmask) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				if (pointerId == 0) {
					checkRegion((int) event.getX(pointerIndex), (int) event.getY(pointerIndex), true);
				}
				if (pointerId == 1) {
					checkRegion((int) event.getX(pointerIndex), (int) event.getY(pointerIndex), true);
				}
				break;

			case MotionEvent.ACTION_MOVE:
				// Moves are only followed while one pointer is down, since the index above is not
				// meaningful for a move with several pointers.
				if(event.getPointerCount() == 1){
					checkRegion((int) event.getX(pointerIndex), (int) event.getY(pointerIndex), true);
				}
								
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_POINTER_UP:
				if (pointerId == 0) {
					checkRegion((int) event.getX(pointerIndex), (int) event.getY(pointerIndex), false);
				}
				if (pointerId == 1) {
					checkRegion((int) event.getX(pointerIndex), (int) event.getY(pointerIndex), false);
				}
				break;
			default:
				break;
		}
		// Always consumes the touch, so later events of the gesture keep reaching this view.
		return true;
	}

	/**
	 * Este metodo determina la tecla que fue presionada de acuerdo a la zona que se asigno en onSizeChanged
	 * y notifica al OnJoystickKeyEvent.
	 * 
	 * @param x coordenada x del toque
	 * @param y coordenada y del toque
	 * @param firstTime true si la tecla se presiona, false si se suelta
	 */
	private void checkRegion(int x, int y, boolean firstTime) {

		// The first zone that holds the point wins; the triangles share their edges and the
		// centre, so the list order breaks ties.
		ArrowRegion r = null;
		for (ArrowRegion arrowRegion : iRegions) {
			if (arrowRegion.region.contains(x, y)) {
				r = arrowRegion;
				break;
			}
		}

		// Touches outside every zone change nothing, except that lifting a finger there releases
		// the key still held.
		if (r != null) {
			// entre presiono una area valida
			int newKeyCode = r.keyCode;
			if (firstTime) {
				// solo informo a activity si hay cambios en la tecla presionada.
				if (newKeyCode != iKeyCode) {
					setImageResource(r.pressedImageResId);

					OnJoystickKeyEvent onJoystickKeyEvent = iOnJoystickKeyEventListener;
					if (onJoystickKeyEvent != null) {
						onJoystickKeyEvent.onJoystickKeyDown(newKeyCode);
					}

					iKeyCode = newKeyCode;
				}
			} else {
				setImageResource(R.drawable.snake_keys_up);

				OnJoystickKeyEvent onJoystickKeyEvent = iOnJoystickKeyEventListener;
				if (onJoystickKeyEvent != null) {
					onJoystickKeyEvent.onJoystickKeyUp(newKeyCode);
				}

				// Any release resets the held key, so the next press always reports a down event.
				iKeyCode = -1;
			}
		} else if (!firstTime && iKeyCode != -1) {
			setImageResource(R.drawable.snake_keys_up);

			OnJoystickKeyEvent onJoystickKeyEvent = iOnJoystickKeyEventListener;
			if (onJoystickKeyEvent != null) {
				onJoystickKeyEvent.onJoystickKeyUp(iKeyCode);
			}

			iKeyCode = -1;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A zero size would give empty zones, so the old ones are kept until a real size comes.
		if (w != 0 && h != 0) {
			buildHotzone(w, h);
		}
	}

	private void buildHotzone(int w, int h) {

		/**
		 * caculo el centro para dividir las zonas de presionado
		 */
		int halfW = w / 2;
		int halfH = h / 2;

		// Zones are rebuilt from scratch on each size change so stale ones never stay in the list.
		iRegions.clear();
		Path p;
		Region r;

		p = new Path();
		p.moveTo(0, 0);
		p.lineTo(halfW, halfH);
		p.lineTo(0, h);
		p.close();
		r = new Region();
		// Each triangle is clipped to the half of the view it lies in; for a 200 by 100 view the
		// left zone is clipped to 0,0 to 100,100.
		r.setPath(p, new Region(0, 0, halfW, h));
		iRegions.add(new ArrowRegion(r, p, KeyEvent.KEYCODE_DPAD_LEFT, R.drawable.snake_keys_left_press));

		p = new Path();
		p.moveTo(0, 0);
		p.lineTo(halfW, halfH);
		p.lineTo(w, 0);
		p.close();
		r = new Region();
		r.setPath(p, new Region(0, 0, w, halfH));
		iRegions.add(new ArrowRegion(r, p, KeyEvent.KEYCODE_DPAD_UP, R.drawable.snake_keys_up_press));

		p = new Path();
		p.moveTo(w, 0);
		p.lineTo(halfW, halfH);
		p.lineTo(w, h);
		p.close();
		r = new Region();
		r.setPath(p, new Region(halfW, 0, w, h));
		iRegions.add(new ArrowRegion(r, p, KeyEvent.KEYCODE_DPAD_RIGHT, R.drawable.snake_keys_right_press));

		p = new Path();
		p.moveTo(0, h);
		p.lineTo(halfW, halfH);
		p.lineTo(w, h);
		p.close();
		r = new Region();
		r.setPath(p, new Region(0, halfH, w, h));
		iRegions.add(new ArrowRegion(r, p, KeyEvent.KEYCODE_DPAD_DOWN, R.drawable.snake_keys_down_press));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
