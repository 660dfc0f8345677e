// Stand-in for MIDP 2.0 javax.microedition.lcdui.Image: an android.graphics.Bitmap. Resource paths
// are the app's assets, the leading "/" removed.
package javax.microedition.lcdui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.IOException;
import java.io.InputStream;

import org.microemu.android.MicroEmulatorActivity;

public class Image {
	final Bitmap bitmap;
	final boolean mutable;

	Image(Bitmap bitmap) {
		this(bitmap, false);
	}

	Image(Bitmap bitmap, boolean mutable) {
		this.bitmap = bitmap;
		this.mutable = mutable;
	}

	public static Image createImage(String name) throws IOException {
		Context context = MicroEmulatorActivity.c.get();
		if (context == null) {
			throw new IOException("no context for " + name);
		}
		InputStream in = context.getAssets().open(name.startsWith("/") ? name.substring(1) : name);
		try {
			Bitmap b = BitmapFactory.decodeStream(in);
			if (b == null) {
				throw new IOException("cannot decode " + name);
			}
			return new Image(b);
		} finally {
			in.close();
		}
	}

	public static Image createImage(int width, int height) {
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xFFFFFFFF);
		return new Image(b, true);
	}

	public static Image createImage(Image src, int x, int y, int w, int h, int transform) {
		return new Image(Bitmap.createBitmap(src.bitmap, x, y, w, h, transformMatrix(transform, w, h), false));
	}

	public Graphics getGraphics() {
		if (!mutable) {
			throw new IllegalStateException();
		}
		return new Graphics(new android.graphics.Canvas(bitmap), bitmap);
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	/** Maps a w x h region, placed at 0,0, to its place after a MIDP transform (Sprite.TRANS_*). */
	static Matrix transformMatrix(int transform, int w, int h) {
		float[][] v = {
				{1, 0, 0, 0, 1, 0}, {1, 0, 0, 0, -1, h}, {-1, 0, w, 0, 1, 0}, {-1, 0, w, 0, -1, h},
				{0, 1, 0, 1, 0, 0}, {0, -1, h, 1, 0, 0}, {0, 1, 0, -1, 0, w}, {0, -1, h, -1, 0, w}};
		// A transform outside 0 to 7 fails here with ArrayIndexOutOfBoundsException, unlike MIDP,
		// which throws IllegalArgumentException for an invalid transform.
		float[] t = v[transform];
		Matrix m = new Matrix();
		m.setValues(new float[] {t[0], t[1], t[2], t[3], t[4], t[5], 0, 0, 1});
		return m;
	}
}
