/*
 * Shrinks the text to fit its space. setTextSize records the requested size as a ceiling and
 * onMeasure records the space the parent offers; both then call fit. fit steps down 1 px at a time
 * from the ceiling until the widest line and the stacked lines fit, or the 8 sp floor is reached.
 */
package com.melsatra.view;

import android.content.Context;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView whose text size shrinks, from the size last set down to a floor, until every line of
 * its text fits the width (and the lines fit the height) it is measured with.
 */
public class AutoResizeTextView extends TextView {
	private static final float MIN_TEXT_SIZE_SP = 8;
	/** The size asked for through setTextSize, in pixels; the shown size never exceeds it. */
	private float mMaxTextSize;
	/**
	 * 0 until the first measure; fit treats 0 as no limit in that direction.
	 */
	private int mAvailWidth = 0;
	private int mAvailHeight = 0;

	public AutoResizeTextView(Context context) {
		super(context);
		mMaxTextSize = getTextSize();
	}

	/**
	 * Records the size as the largest allowed and shows the largest size that fits the last
	 * measured space, so setting the same size again does not cause a new layout.
	 */
	@Override
	public void setTextSize(int unit, float size) {
		// Kept in pixels so fit can step down in whole pixels whatever unit the caller used.
		mMaxTextSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
		fit();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Compound padding also covers any drawables beside the text, so only the text's own space
		// is counted.
		mAvailWidth = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft()
				- getCompoundPaddingRight();
		mAvailHeight = MeasureSpec.getSize(heightMeasureSpec) - getCompoundPaddingTop()
				- getCompoundPaddingBottom();
		fit();
		// fit runs before super.onMeasure, so the measured size already uses the fitted text size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void fit() {
		float min = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
				getResources().getDisplayMetrics());
		// Only explicit line breaks are counted; lines the view wraps by itself are measured as
		// one long line.
		String[] lines = String.valueOf(getText()).split("\n");
		// A copy, so trial sizes never touch the paint the view draws with.
		TextPaint paint = new TextPaint(getPaint());
		float size = mMaxTextSize;
		// Example: ceiling 40 px, floor 24 px. Each pass remeasures at 40, 39, 38 px and so on
		// until a size fits; when none does the size ends at 24. A ceiling at or under the floor
		// skips the loop and is used as it is.
		while (size > min) {
			paint.setTextSize(size);
			float width = 0;
			for (String line : lines) {
				width = Math.max(width, paint.measureText(line));
			}
			boolean wide = mAvailWidth > 0 && width > mAvailWidth;
			boolean high = mAvailHeight > 0
					&& paint.getFontSpacing() * lines.length > mAvailHeight;
			if (!wide && !high) {
				break;
			}
			// Math.max makes the last step land exactly on the floor when less than 1 px is left.
			size = Math.max(min, size - 1);
		}
		if (size != getTextSize()) {
			// super is called so the ceiling kept by this class's setTextSize is not replaced by
			// the fitted size.
			super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}
}
