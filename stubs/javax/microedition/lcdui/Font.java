// Stand-in for MIDP 2.0 javax.microedition.lcdui.Font: an android.graphics.Paint whose text size is
// the runtime's small, medium or large size (MicroEmulatorActivity.b).
package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.microemu.android.MicroEmulatorActivity;
import org.microemu.android.device.f;

public class Font {
	static final int FACE_MONOSPACE = 32, STYLE_BOLD = 1, STYLE_ITALIC = 2, STYLE_UNDERLINED = 4, SIZE_SMALL = 8, SIZE_LARGE = 16;

	final int face, style, size;

	Font(int face, int style, int size) {
		this.face = face;
		this.style = style;
		this.size = size;
	}

	/**
	 * Builds a new Font for any arguments with no check, unlike MIDP, which throws
	 * IllegalArgumentException on an illegal face, style or size.
	 */
	public static Font getFont(int face, int style, int size) {
		return new Font(face, style, size);
	}

	Paint paint() {
		synchronized (f.fonts) {
			Paint p = f.fonts.get(this);
			if (p == null) {
				p = new Paint(Paint.ANTI_ALIAS_FLAG);
				MicroEmulatorActivity.Sizes s = MicroEmulatorActivity.b;
				p.setTextSize(size == SIZE_SMALL ? s.a : size == SIZE_LARGE ? s.c : s.b);
				p.setTypeface(Typeface.create(face == FACE_MONOSPACE ? Typeface.MONOSPACE : Typeface.DEFAULT,
						style & (STYLE_BOLD | STYLE_ITALIC)));
				p.setUnderlineText((style & STYLE_UNDERLINED) != 0);
				f.fonts.put(this, p);
			}
			return new Paint(p);
		}
	}

	public int getHeight() {
		Paint.FontMetricsInt m = paint().getFontMetricsInt();
		return m.descent - m.ascent;
	}

	public int charWidth(char c) {
		return stringWidth(String.valueOf(c));
	}

	int stringWidth(String s) {
		return (int) Math.ceil(paint().measureText(s));
	}
}
