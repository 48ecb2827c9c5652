// Stand-in for the HListView library's HListView (no registry serves it), so the app builds and
// runs under Robolectric here. A horizontal row of all of an adapter's views, rebuilt when the
// adapter's data changes. As with a list, the adapter is asked for views only while the row is in
// a window, and the row is built when it is attached.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class HListView extends HorizontalScrollView {

	/** Offset meaning "just bring the item into view". */
	private static final int INTO_VIEW = Integer.MIN_VALUE;

	private final LinearLayout row;
	private ListAdapter adapter;
	private int pendingPosition = -1;
	private int pendingOffset;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	/** A list moves its focus with the arrow keys only; the back key goes on to the activity. */
	@Override
	public boolean executeKeyEvent(KeyEvent event) {
		return event.getKeyCode() != KeyEvent.KEYCODE_BACK && super.executeKeyEvent(event);
	}

	public HListView(Context context) {
		this(context, null);
	}

	public HListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		addView(row, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		fill();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		fill();
	}

	private void fill() {
		row.removeAllViews();
		if (adapter == null || !isAttachedToWindow()) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			row.addView(adapter.getView(i, null, row));
		}
	}

	/** Kept for the caller; this view has no scroll bar behaviour to change. */
	public void setSmoothScrollbarEnabled(boolean enabled) {
	}

	public void smoothScrollToPosition(int position) {
		scrollAfterLayout(position, INTO_VIEW);
	}

	/** Scrolls so the item starts offset pixels from the left edge; duration is not used. */
	public void smoothScrollToPositionFromLeft(int position, int offset, int duration) {
		scrollAfterLayout(position, offset);
	}

	// Callers ask for this while the adapter builds its views, so it is done after the next layout.
	private void scrollAfterLayout(int position, int offset) {
		pendingPosition = position;
		pendingOffset = offset;
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (pendingPosition < 0 || pendingPosition >= row.getChildCount()) {
			return;
		}
		View child = row.getChildAt(pendingPosition);
		int x = getScrollX();
		if (pendingOffset != INTO_VIEW) {
			x = child.getLeft() - pendingOffset;
		} else if (child.getLeft() < x) {
			x = child.getLeft();
		} else if (child.getRight() > x + getWidth()) {
			x = child.getRight() - getWidth();
		}
		pendingPosition = -1;
		smoothScrollTo(x, 0);
	}
}
