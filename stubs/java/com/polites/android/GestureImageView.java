// Stand-in for the gesture-imageview library's GestureImageView (no registry serves it), so the
// app builds and runs under Robolectric here. A plain ImageView.
package com.polites.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GestureImageView extends ImageView {

	public GestureImageView(Context context) {
		super(context);
	}

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
