/*
 * Android view that shows a 320x240 emulated screen, scaled and centred below an ad banner, and
 * turns touches into key presses. onSizeChanged picks the scale from the view size minus the ad
 * offset, and setScreenScale centres the screen and applies the transform. onDraw rechecks the
 * banner height and re-runs the layout when it changes, then draws the clipped screen and the
 * ControlOverlay. onTouchEvent maps touch points back into screen coordinates for the overlay.
 */
package com.lorrovia.tmg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.microemu.android.MicroEmulatorActivity;
import org.microemu.android.device.h;
import org.microemu.android.device.ui.CanvasView;

public class PKCanvasView extends CanvasView {
	public static float scale;
	public static int adOffset = 0;
	public static int adViewHeight = 0;
	public static int frameCounter = 0;

	public static boolean paused = false;

	public static MediaPlayer mediaPlayer = new MediaPlayer();
	public static long startTime = 0;

	public static int sentinel = 9999999;
	int screenWidth,
			screenHeight;

	int offsetX,
			offsetY;
	/**
	 * Key code currently held, or 0 when none is held.
	 */
	int pressedKey;

	ControlOverlay handler = new ControlOverlay(this);
	long touchDeadline = 0L;
	int originX = 0;

	int originY = 0;
	float zoomX = 1f,
			zoomY = 1f;
	public static float screenScale;

	public PKCanvasView(Context context, org.microemu.android.device.ui.a_2 displayable) {
		super(context, displayable);
		setDrawingCacheEnabled(true);
	}

	public void setTransform(int originX, int originY, float zoomX, float zoomY) {
		this.originX = originX;
		this.originY = originY;
		this.zoomX = zoomX;
		this.zoomY = zoomY;

		// Keeps the values for the inverse mapping in onTouchEvent before passing them to super.a.
		super.a((float) originX, (float) originY, zoomX, zoomY);
	}

	/**
	 * Does nothing when no key is held, so a release after an up or cancel sends no second call.
	 */
	void releaseKey(h device) {
		if (this.pressedKey == 0) {
			return;
		}
		device.b(this.pressedKey);
		this.pressedKey = 0;
	}

	void pressKey(h device, int keyCode) {
		this.pressedKey = keyCode;
		device.a(keyCode);
	}

	@Override
	public void onDraw(Canvas canvas) {
		frameCounter = (frameCounter + 1) % 50;

		// Every 50 frames, re-layout if the ad banner height changed
		if (frameCounter == 0) {
			ViewGroup parent = (ViewGroup) getParent();
			AdView adView = (AdView) parent.findViewWithTag("adv");

			if (adView != null) {
				int height = adView.getHeight();
				if (adViewHeight != height) {
					adViewHeight = height;
					// The screen shifts by 70% of the banner height, so 50 px gives 35. Calling
					// resize with the unchanged size re-runs the layout with the new offset.
					adOffset = (int) (height * 0.7F);
					onSizeChanged(screenWidth, screenHeight, screenWidth, screenHeight);
				}
			}
		}

		// Clips to the 320x240 screen, replacing any earlier clip, before the superclass draws.
		canvas.clipRect(new Rect(0, 0, 320, 240), Region.Op.REPLACE);
		super.onDraw(canvas);

		handler.draw(canvas);
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		float scaleX = width / 320.0F;
		float scaleY = (height - adOffset) / 240.0F;
		// The smaller axis ratio keeps the whole screen visible; 640x520 with adOffset 40 gives 2
		// and 2, so the scale is 2.
		float scale_local = Math.min(scaleX, scaleY);

		// Integer scale factor, clamped to 1..3
		int scaleInt = (int) (scale_local - 0.1) + 1;
		org.microemu.android.device.c_2.a = scaleInt;
		if (org.microemu.android.device.c_2.a > 3) {
			org.microemu.android.device.c_2.a = 3;
		} else if (org.microemu.android.device.c_2.a < 1) {
			org.microemu.android.device.c_2.a = 1;
		}

		scale = scale_local;
		screenScale = scale_local;
		screenWidth = width;
		this.screenHeight = height;
		setScreenScale(screenScale);

		org.microemu.android.device.f.a();

		// These values shrink as the scale grows; scale 2 gives 14, 10 and 8.
		MicroEmulatorActivity.b.c = (int) (28.0F / scale_local);
		MicroEmulatorActivity.b.b = (int) (20.0F / scale_local);
		MicroEmulatorActivity.b.a = (int) (16.0F / scale_local);

		super.onSizeChanged(width, height, oldWidth, oldHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		handler.setShown(true);

		// When w.a accepts the event, the method returns here, before the deadline update and the
		// key mapping.
		if (w != null && w.a(event)) {
			return true;
		}

		// Push back the touch idle deadline
		touchDeadline = System.currentTimeMillis() + 3000;

		h device = (h) org.microemu.b.c_2
				.a().d();

		int x = (int) event.getX();
		int y = (int) event.getY();
		// Inverts setTransform: x 240 with origin 80 and zoom 2 gives 80.
		int canvasX = (int) ((x - this.originX) / this.zoomX);
		int canvasY = (int) ((y - this.originY) / this.zoomY);
		event.setLocation(canvasX, canvasY);

		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				handler.onTouchDown(device, canvasX, canvasY);
				break;
			case MotionEvent.ACTION_MOVE:
				handler.onTouchUp(device, canvasX, canvasY);
				break;
			// ACTION_UP and ACTION_CANCEL release the key; other actions are ignored.
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				releaseKey(device);
				break;
		}

		return true;
	}

	public void setScreenScale(float scale) {
		PKCanvasView.screenScale = scale;

		// Center the 320x240 screen in the area below the ad banner
		int offsetX = (int) (screenWidth - 320.0F * scale) / 2;
		// With width 800, height 560, adOffset 80 and scale 2, offsetX is 80 and offsetY is
		// (560-80-480)/2+80 = 80.
		int offsetY = (int) (screenHeight - adOffset - 240.0F * scale) / 2 + adOffset;

		this.offsetX = offsetX;
		this.offsetY = offsetY;
		setTransform(offsetX, offsetY, scale, scale);

		org.microemu.android.device.f.a();
		MicroEmulatorActivity.b.c = (int) (28.0F / scale);
		MicroEmulatorActivity.b.b = (int) (20.0F / scale);
		MicroEmulatorActivity.b.a = (int) (16.0F / scale);
	}
}
