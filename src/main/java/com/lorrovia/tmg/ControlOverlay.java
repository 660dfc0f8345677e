/*
 * Draws the on-screen control set of a PKCanvasView and routes touches to it. The constructor
 * loads bitmaps from assets and builds the buttons in a fixed order. draw paints them with a fade
 * driven by setShown, and hides the overlay once the view's touchDeadline has passed. Touch-down
 * goes to the first button that accepts it, while touch-up is handed to every button so hold
 * buttons can press or release themselves.
 */
package com.lorrovia.tmg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import org.microemu.android.device.h;

public class ControlOverlay {
	Vector buttons;
	final PKCanvasView view;
	
	int alpha;
	/**
	 * Time window of the current fade in milliseconds; both are 0 until setShown first changes
	 * visibility.
	 */
	long fadeStart, fadeEnd;
	int fadeFrom, fadeTo;
	
	/**
	 * Target visibility. During a fade the buttons still draw, so hiding fades out before the
	 * overlay disappears.
	 */
	public boolean shown;

	public ControlOverlay(PKCanvasView paramView) {
		this.view = paramView;
		this.alpha = 100;
		this.fadeStart = 0L;
		this.fadeEnd = 0L;
		this.fadeFrom = 0;
		this.fadeTo = 0;
		this.shown = false;
		
		// Any failure while loading is printed and ends construction at that point, so no later
		// buttons are added.
		try {
			InputStream localInputStream1 = paramView.getResources().getAssets().open("control-background.png");
			Bitmap localBitmap1 = BitmapFactory.decodeStream(localInputStream1);
			localInputStream1.close();
			InputStream localInputStream2 = paramView.getResources().getAssets().open("menu-leftp.png");
			Bitmap localBitmap2 = BitmapFactory.decodeStream(localInputStream2);
			localInputStream2.close();
			InputStream localInputStream3 = paramView.getResources().getAssets().open("menu-rightp.png");
			Bitmap localBitmap3 = BitmapFactory.decodeStream(localInputStream3);
			localInputStream3.close();
			this.buttons = new Vector();
			// Disabled, so it never takes a touch. It still draws first, which places it beneath
			// the later buttons.
			this.buttons.add(new ControlButton(paramView, 7, 93, 90, 90, localBitmap1, null, false, 16777215).setEnabled(false));
			InputStream localInputStream4 = paramView.getResources().getAssets().open("menu-left.png");
			// showNormalWhenPressed is true, so while pressed the pressed bitmap is drawn over the
			// normal one rather than replacing it.
			this.buttons.add(new ControlButton(paramView, 0, 215, 45, 25, BitmapFactory.decodeStream(localInputStream4), localBitmap2, true, -6));
			localInputStream4.close();
			InputStream localInputStream5 = paramView.getResources().getAssets().open("menu-right.png");
			this.buttons.add(new ControlButton(paramView, 275, 215, 45, 25, BitmapFactory.decodeStream(localInputStream5), localBitmap3, true, -7));
			localInputStream5.close();
			InputStream localInputStream6 = paramView.getResources().getAssets().open("left.png");
			// Direction buttons have no normal image and draw only while their key is pressed;
			// hold mode makes them react on touch-up as well.
			this.buttons.add(new ControlButton(paramView, 0, 123, 36, 31, null, BitmapFactory.decodeStream(localInputStream6), false, 102).setHoldEnabled(true));
			localInputStream6.close();
			InputStream localInputStream7 = paramView.getResources().getAssets().open("up.png");
			this.buttons.add(new ControlButton(paramView, 36, 88, 31, 36, null, BitmapFactory.decodeStream(localInputStream7), false, 116).setHoldEnabled(true));
			localInputStream7.close();
			InputStream localInputStream8 = paramView.getResources().getAssets().open("down.png");
			this.buttons.add(new ControlButton(paramView, 36, 152, 31, 36, null, BitmapFactory.decodeStream(localInputStream8), false, 98).setHoldEnabled(true));
			localInputStream8.close();
			InputStream localInputStream9 = paramView.getResources().getAssets().open("right.png");
			this.buttons.add(new ControlButton(paramView, 67, 123, 36, 31, null, BitmapFactory.decodeStream(localInputStream9), false, 104).setHoldEnabled(true));
			localInputStream9.close();
			InputStream localInputStream10 = paramView.getResources().getAssets().open("Num5p.png");
			Bitmap localBitmap4 = BitmapFactory.decodeStream(localInputStream10);
			localInputStream10.close();
			InputStream localInputStream11 = paramView.getResources().getAssets().open("Num5.png");
			this.buttons.add(new ControlButton(paramView, 266, 137, 58, 58, BitmapFactory.decodeStream(localInputStream11), localBitmap4, false, -5));
			localInputStream11.close();
			InputStream localInputStream12 = paramView.getResources().getAssets().open("Num7p.png");
			Bitmap localBitmap5 = BitmapFactory.decodeStream(localInputStream12);
			localInputStream12.close();
			InputStream localInputStream13 = paramView.getResources().getAssets().open("Num7.png");
			this.buttons.add(new ControlButton(paramView, 238, 111, 40, 40, BitmapFactory.decodeStream(localInputStream13), localBitmap5, false, 118));
			localInputStream13.close();
			InputStream localInputStream14 = paramView.getResources().getAssets().open("Num0p.png");
			Bitmap localBitmap6 = BitmapFactory.decodeStream(localInputStream14);
			localInputStream14.close();
			InputStream localInputStream15 = paramView.getResources().getAssets().open("Num0.png");
			this.buttons.add(new ControlButton(paramView, 280, 46, 40, 40, BitmapFactory.decodeStream(localInputStream15), localBitmap6, false, 109));
			localInputStream15.close();
			InputStream localInputStream16 = paramView.getResources().getAssets().open("Num9p.png");
			Bitmap localBitmap7 = BitmapFactory.decodeStream(localInputStream16);
			localInputStream16.close();
			InputStream localInputStream17 = paramView.getResources().getAssets().open("Num9.png");
			this.buttons.add(new ControlButton(paramView, 280, 91, 40, 40, BitmapFactory.decodeStream(localInputStream17), localBitmap7, false, 110));
			localInputStream17.close();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	public void draw(Canvas paramCanvas) {
		boolean visible = true;
		Paint localPaint = new Paint();
		localPaint.setAntiAlias(true);
		localPaint.setFilterBitmap(true);
		// Saved so it can be restored after the wide clip below, which lets buttons draw beyond
		// the current clip.
		Rect localRect = paramCanvas.getClipBounds();
		paramCanvas.clipRect(new Rect(-320, -240, 640, 480), Region.Op.REPLACE);
		
		long now = System.currentTimeMillis();
		if (now > this.view.touchDeadline) {
			setShown(false);
		}
		boolean shownNow = this.shown;
		// While fading, interpolate the alpha; otherwise draw only when shown
		if (now >= this.fadeStart && now <= this.fadeEnd) {
			long alphaRange = this.fadeTo - this.fadeFrom;
			long duration = this.fadeEnd - this.fadeStart;
			// Linear interpolation. When fading in from 0 to 220, 250 ms into the 500 ms window
			// gives 0 + 220 * 250 / 500 = 110.
			int fadeAlpha = (int) (this.fadeFrom + alphaRange * (now - this.fadeStart) / duration);
			localPaint.setAlpha(fadeAlpha);
		} else
			visible = shownNow;
		
		if (visible) {
			try {
				Enumeration localEnumeration = this.buttons.elements();
				while (localEnumeration.hasMoreElements()) {
					((ControlButton) localEnumeration.nextElement()).draw(paramCanvas, localPaint);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// The saved clip is put back only when screenScale is non-zero and scale has a fractional
		// part above 0.01.
		if (PKCanvasView.screenScale != 0.0F && PKCanvasView.scale - (int)PKCanvasView.scale > 0.01) {
			int width = (int)((this.view.screenWidth - this.view.offsetX) / PKCanvasView.screenScale);
			int height = (int) (-this.view.offsetY / PKCanvasView.screenScale);
			paramCanvas.clipRect(localRect, Region.Op.REPLACE);
		}
	}

	public void setShown(boolean newShown) {
		if (this.shown != newShown) {
			this.shown = newShown;
			// Each change restarts a 500 ms fade between the fixed ends 0 and 220, not from the
			// alpha reached so far. Calls that leave shown unchanged do not touch a running fade.
			this.fadeStart = System.currentTimeMillis();
			this.fadeEnd = (this.fadeStart + 500L);
			if (newShown) {
				this.fadeFrom = 0;
				this.fadeTo = 220;
			} else {
				this.fadeFrom = 220;
				this.fadeTo = 0;
			}
		}
	}

	public boolean onTouchDown(h p, int tx, int ty) {
		Enumeration localEnumeration = this.buttons.elements();
		// Stops at the first button that takes the touch, so earlier buttons in the vector win
		// where rectangles overlap.
		do {
			if (!localEnumeration.hasMoreElements())
				return false;
		} while (!((ControlButton) localEnumeration.nextElement()).onTouchDown(p,tx, ty));
		return true;
	}

	public boolean onTouchUp(h p, int tx, int ty) {
		Enumeration localEnumeration = this.buttons.elements();
		// Ignores each button's result and returns false once every button has seen the touch.
		while (true) {
			if (!localEnumeration.hasMoreElements())
				return false;

			ControlButton localControlButton = (ControlButton) localEnumeration.nextElement();

			localControlButton.onTouchUp(p, tx, ty);
		}
	}
}
