/*
 * A text span that draws one emoji glyph described by ta0 metadata. getSize reads the glyph's
 * stored height and width and scales them to the paint's font height. It keeps that ratio in scale
 * and reports the paint's own font metrics. draw switches the paint to the typeface held by the
 * metadata, draws the glyph's two chars, and then restores the original typeface.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

import java.nio.ByteBuffer;

public final class TypefaceEmojiSpan extends ReplacementSpan {
	public final ta0 metadata;
	public final Paint.FontMetricsInt fontMetrics;
	/**
	 * Holds the ratio computed by the most recent getSize call.
	 */
	public float scale;

	public TypefaceEmojiSpan(ta0 metadata) {
		this.fontMetrics = new Paint.FontMetricsInt();
		this.scale = 1.0f;
		fa1.g(metadata, "metadata cannot be null");
		this.metadata = metadata;
	}

	@Override
	public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
			Paint paint) {
		la0.a().getClass();
		var metadata = this.metadata;
		var emojiPaint = (Typeface) metadata.b.m;
		var standardPaint = paint.getTypeface();
		paint.setTypeface(emojiPaint);
		// Each glyph takes two chars in the shared array, so index a selects the chars starting at
		// a*2.
		canvas.drawText((char[]) metadata.b.k, metadata.a << 1, 2, x, y, paint);
		// Restoring the typeface keeps the emoji typeface from leaking into text drawn later with
		// the same paint.
		paint.setTypeface(standardPaint);
	}

	@Override
	public final int getSize(Paint paint, CharSequence text, int start, int end,
			Paint.FontMetricsInt fontMetricsInt) {
		var fontMetrics = this.fontMetrics;
		paint.getFontMetricsInt(fontMetrics);
		// Field 14 of the metadata item is the height, field 12 the width
		var heightItem = this.metadata.b();
		int heightOffset = heightItem.a(14);
		// This is font height divided by the stored glyph height. For example, ascent -30 and
		// descent 8 give 38, and a stored height of 19 gives a scale of 2.0.
		this.scale = (1.0f * Math.abs(fontMetrics.descent - fontMetrics.ascent))
				/ (heightOffset != 0 ? ((ByteBuffer) heightItem.l).getShort(heightOffset + heightItem.i) : (short) 0);
		var repeatItem = this.metadata.b();
		int repeatOffset = repeatItem.a(14);
		if (repeatOffset != 0) {
			((ByteBuffer) repeatItem.l).getShort(repeatOffset + repeatItem.i);
		}
		var widthItem = this.metadata.b();
		int widthOffset = widthItem.a(12);
		// This is the stored width times scale, truncated to a short. With scale 2.0 and a stored
		// width of 20, the width is 40.
		int width = (short) (int) (this.scale
				* (widthOffset != 0 ? ((ByteBuffer) widthItem.l).getShort(widthOffset + widthItem.i) : (short) 0));
		// Reporting the paint's own metrics makes the emoji take the same line height as the text
		// around it.
		if (fontMetricsInt != null) {
			fontMetricsInt.ascent = fontMetrics.ascent;
			fontMetricsInt.descent = fontMetrics.descent;
			fontMetricsInt.top = fontMetrics.top;
			fontMetricsInt.bottom = fontMetrics.bottom;
		}
		return width;
	}
}
