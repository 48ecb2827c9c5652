/*
 * Turns the standard SeekBar on its side: measuring, sizing and drawing all swap width and height,
 * and the canvas is rotated so the horizontal bar appears vertical. Touches are handled here
 * rather than by SeekBar, mapping the finger's height to progress and calling the listener's start
 * and stop callbacks directly.
 */
package com.obnetra.hindisadongs;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar drawn bottom to top: the bar is measured and drawn turned by -90 degrees, and a touch
 * sets the progress from its height (top = max, bottom = 0).
 */
public class VerticalSeekBar extends SeekBar {

	/**
	 * Kept so onTouchEvent can call the tracking callbacks itself, since it does not pass touches
	 * to SeekBar.
	 */
	private OnSeekBarChangeListener listener;

	public VerticalSeekBar(Context context) {
		super(context);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Width and height are swapped so SeekBar lays its track out along the view's height.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measuring with the specs swapped, then swapping the result back, gives a view as tall as
		// the bar is long.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onDraw(Canvas c) {
		// Rotating by -90 degrees turns the bar's left-to-right axis into bottom-to-top; the
		// translate moves the drawing back into the view.
		c.rotate(-90);
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}

	@Override
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
		listener = l;
		super.setOnSeekBarChangeListener(l);
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// The thumb is placed in onSizeChanged, which sees the turned sizes.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch is ignored while disabled or before the view has a height to scale against.
		if (!isEnabled() || getHeight() <= 0) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (listener != null) {
					listener.onStartTrackingTouch(this);
				}
				// Top gives max and bottom gives 0: with max 100 and height 200, a touch at y 50
				// gives 100 - 25 = 75.
				setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
				break;
			case MotionEvent.ACTION_MOVE:
				setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
				break;
			case MotionEvent.ACTION_UP:
				setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
				if (listener != null) {
					listener.onStopTrackingTouch(this);
				}
				break;
			// A cancelled gesture ends tracking without moving the progress.
			case MotionEvent.ACTION_CANCEL:
				if (listener != null) {
					listener.onStopTrackingTouch(this);
				}
				break;
		}
		return true;
	}
}
