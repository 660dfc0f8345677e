/*
 * Models one on-screen control: a rectangle, edges included, that maps touches to a key code on
 * the owning PKCanvasView, with optional normal and pressed bitmaps centred over it. draw picks
 * the pressed look by comparing the view's pressedKey with this button's key, so the view alone
 * holds the pressed state. Hold buttons also act on touch-up, pressing when the point is still
 * inside and releasing when it has left.
 */
package com.lorrovia.tmg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.microemu.android.device.h;

class ControlButton {
	final PKCanvasView view;
	int right;
	int bottom;
	int left;
	int top;
	/**
	 * Key code handed to the view's pressKey and compared with its pressedKey.
	 */
	int state;
	boolean enabled;
	boolean showsNormal;
	boolean holdEnabled;
	Bitmap normalImage;
	int normalX;
	int normalY;
	Bitmap pressedImage;
	int pressedX;
	int pressedY;

	public ControlButton(PKCanvasView paramView, int x, int y, int width, int height, Bitmap normal, Bitmap pressed, boolean showNormalWhenPressed, int key) {
		this.view = paramView;
		this.enabled = true;
		this.holdEnabled = false;
		this.left = x;
		this.top = y;
		this.right = (x + width);
		this.bottom = (y + height);
		this.showsNormal = showNormalWhenPressed;
		this.state = key;
		this.normalImage = normal;
		this.pressedImage = pressed;
		// Center each image on the touch area
		if (normal != null) {
			// Centres the bitmap on the area. A 100-pixel image over a 90-pixel area gives normalX
			// = x - 5; a smaller image moves right instead.
			this.normalX = (x - (normal.getWidth() - width) / 2);
			this.normalY = (y - (normal.getHeight() - height) / 2);
		}
		if (pressed != null) {
			this.pressedX = (x - (pressed.getWidth() - width) / 2);
			this.pressedY = (y - (pressed.getHeight() - height) / 2);
		}
	}

	public ControlButton setEnabled(boolean enabled) {
		this.enabled = enabled;
		return this;
	}

	public void draw(Canvas paramCanvas, Paint paramPaint) {
		if (this.view.pressedKey == this.state) {
			if ((this.showsNormal) && (this.normalImage != null)) {
				paramCanvas.drawBitmap(this.normalImage, this.normalX, this.normalY, paramPaint);
			}
			if (this.pressedImage != null)
				paramCanvas.drawBitmap(this.pressedImage, this.pressedX, this.pressedY, paramPaint);
		} else if (this.normalImage != null) {
			paramCanvas.drawBitmap(this.normalImage, this.normalX, this.normalY, paramPaint);
		}
	}

	public boolean contains(int x, int y) {
		return (this.left <= x) && (x <= this.right) && (this.top <= y) && (y <= this.bottom);
	}

	public boolean onTouchDown(h p, int x, int y) {
		if ((this.enabled) && (contains(x, y))) {
			this.view.pressKey(p, this.state);
			return true;
		}
		return false;
	}

	public ControlButton setHoldEnabled(boolean enabled) {
		this.holdEnabled = enabled;
		return this;
	}

	/**
	 * Returns true only for a hold button whose rectangle holds the point, whether or not it is
	 * enabled; other buttons always return false.
	 */
	public boolean onTouchUp(h p, int x, int y) {
		if (this.holdEnabled) {
			if (contains(x, y)) {
				if (this.view.pressedKey != this.state) {
					this.view.pressKey(p, this.state);
				}
				return true;
			}
			if (this.view.pressedKey == this.state) {
				this.view.releaseKey(p);
			}
		}
		return false;
	}
}
