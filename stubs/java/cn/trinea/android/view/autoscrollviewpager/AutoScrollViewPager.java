// Stand-in for the android-auto-scroll-view-pager library's AutoScrollViewPager (no registry
// serves it), so the app builds and runs under Robolectric here. A support ViewPager that, once
// started, moves to the next page every interval and wraps to the first after the last.
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class AutoScrollViewPager extends ViewPager {

	private long interval = 1500;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable next = new Runnable() {
		public void run() {
			PagerAdapter adapter = getAdapter();
			int count = adapter == null ? 0 : adapter.getCount();
			if (count > 0) {
				setCurrentItem((getCurrentItem() + 1) % count);
			}
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Milliseconds between pages. */
	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void startAutoScroll() {
		handler.removeCallbacks(next);
		handler.postDelayed(next, interval);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(next);
		super.onDetachedFromWindow();
	}
}
