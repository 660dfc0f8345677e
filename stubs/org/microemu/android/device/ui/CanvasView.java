// Stand-in for MicroEmulator's Android runtime (canvas view): paints the current MIDP Canvas through
// the matrix that a(tx, ty, sx, sy) sets.
package org.microemu.android.device.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class CanvasView extends View {
	/** The view that shows the MIDP screen; flushGraphics redraws it. */
	public static volatile View shown;

	public interface Overlay {
		boolean a(MotionEvent event);
	}

	protected Overlay w;
	final a_2 ui;
	float tx, ty, sx = 1f, sy = 1f;

	public CanvasView(Context context, a_2 ui) {
		super(context);
		this.ui = ui;
		shown = this;
	}

	public void a(float tx, float ty, float sx, float sy) {
		this.tx = tx;
		this.ty = ty;
		this.sx = sx;
		this.sy = sy;
		postInvalidate();
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		canvas.translate(tx, ty);
		canvas.scale(sx, sy);
		super.draw(canvas);
		canvas.restore();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Displayable d = ui.a();
		if (d instanceof javax.microedition.lcdui.Canvas) {
			((javax.microedition.lcdui.Canvas) d).paint(new Graphics(canvas));
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
