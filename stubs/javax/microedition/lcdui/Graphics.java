// Stand-in for MIDP 2.0 javax.microedition.lcdui.Graphics, drawn with android.graphics on a Canvas.
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;

public class Graphics {
	public static final int HCENTER = 1, VCENTER = 2, LEFT = 4, RIGHT = 8, TOP = 16, BOTTOM = 32, BASELINE = 64;

	final android.graphics.Canvas canvas;
	final Bitmap target;
	final Paint paint = new Paint();
	Font font = Font.getFont(0, 0, 0);

	public Graphics(android.graphics.Canvas canvas) {
		this(canvas, null);
	}

	Graphics(android.graphics.Canvas canvas, Bitmap target) {
		this.canvas = canvas;
		this.target = target;
		canvas.save();
		paint.setColor(0xFF000000);
	}

	public void setColor(int rgb) {
		paint.setColor(0xFF000000 | rgb);
	}

	public void setColor(int r, int g, int b) {
		setColor((r << 16) | (g << 8) | b);
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public void setClip(int x, int y, int w, int h) {
		canvas.restore();
		canvas.save();
		canvas.clipRect(x, y, x + w, y + h);
	}

	public void fillRect(int x, int y, int w, int h) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	public void drawRect(int x, int y, int w, int h) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(0);
		canvas.drawRect(x + 0.5f, y + 0.5f, x + w + 0.5f, y + h + 0.5f, paint);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(0);
		canvas.drawLine(x1 + 0.5f, y1 + 0.5f, x2 + 0.5f, y2 + 0.5f, paint);
	}

	/**
	 * VCENTER is not checked and the text is drawn as if anchored at its top, unlike MIDP, which
	 * throws IllegalArgumentException for VCENTER on text.
	 */
	public void drawString(String s, int x, int y, int anchor) {
		Paint p = font.paint();
		p.setColor(paint.getColor());
		int w = font.stringWidth(s);
		if ((anchor & HCENTER) != 0) {
			x -= w / 2;
		} else if ((anchor & RIGHT) != 0) {
			x -= w;
		}
		if ((anchor & BOTTOM) != 0) {
			y -= font.getHeight();
		} else if ((anchor & BASELINE) != 0) {
			y += p.ascent();
		}
		canvas.drawText(s, x, y - p.ascent(), p);
	}

	public void drawChar(char c, int x, int y, int anchor) {
		drawString(String.valueOf(c), x, y, anchor);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		if (img == null) {
			throw new NullPointerException();
		}
		drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 0, x, y, anchor);
	}

	/**
	 * The source region is not checked against the image's bounds, unlike MIDP, which throws
	 * IllegalArgumentException when the region exceeds the source.
	 */
	public void drawRegion(Image src, int sx, int sy, int w, int h, int transform, int x, int y, int anchor) {
		boolean swap = transform >= 4;
		int dw = swap ? h : w, dh = swap ? w : h;
		if ((anchor & HCENTER) != 0) {
			x -= dw / 2;
		} else if ((anchor & RIGHT) != 0) {
			x -= dw;
		}
		if ((anchor & VCENTER) != 0) {
			y -= dh / 2;
		} else if ((anchor & BOTTOM) != 0) {
			y -= dh;
		}
		canvas.save();
		canvas.translate(x, y);
		canvas.concat(Image.transformMatrix(transform, w, h));
		canvas.drawBitmap(src.bitmap, new Rect(sx, sy, sx + w, sy + h), new Rect(0, 0, w, h), null);
		canvas.restore();
	}

	public void drawRGB(int[] rgb, int offset, int scanlength, int x, int y, int w, int h, boolean alpha) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		for (int row = 0; row < h; row++) {
			for (int col = 0; col < w; col++) {
				int c = rgb[offset + row * scanlength + col];
				b.setPixel(col, row, alpha ? c : 0xFF000000 | c);
			}
		}
		canvas.drawBitmap(b, x, y, null);
	}

	public void copyArea(int sx, int sy, int w, int h, int x, int y, int anchor) {
		if (target == null) {
			throw new IllegalStateException();
		}
		drawRegion(new Image(Bitmap.createBitmap(target, sx, sy, w, h)), 0, 0, w, h, 0, x, y, anchor);
	}
}
