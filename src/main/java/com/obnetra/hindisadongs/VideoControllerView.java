package com.obnetra.hindisadongs;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

/**
 * A small controller shown over the video: show() adds it to the screen for a few seconds, and its
 * one button pauses and resumes the MediaPlayerControl given by setMediaPlayer.
 */
public class VideoControllerView extends FrameLayout {

	private static final int sDefaultTimeout = 3000;

	private MediaPlayerControl mPlayer;
	private ImageButton mPauseButton;

	private final Runnable mHide = new Runnable() {
		public void run() {
			setVisibility(View.GONE);
		}
	};

	public VideoControllerView(Context context) {
		super(context);
		mPauseButton = new ImageButton(context);
		mPauseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPlayer == null) {
					return;
				}
				if (mPlayer.isPlaying()) {
					mPlayer.pause();
				} else {
					mPlayer.start();
				}
				updatePausePlay();
				show();
			}
		});
		addView(mPauseButton, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setVisibility(View.GONE);
	}

	public void setMediaPlayer(MediaPlayerControl player) {
		mPlayer = player;
		updatePausePlay();
	}

	/** Shows the controller at the bottom of the screen and hides it again after 3 seconds. */
	public void show() {
		if (getParent() == null && getContext() instanceof Activity) {
			ViewGroup content = (ViewGroup) ((Activity) getContext())
					.findViewById(android.R.id.content);
			content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		}
		updatePausePlay();
		setVisibility(View.VISIBLE);
		removeCallbacks(mHide);
		postDelayed(mHide, sDefaultTimeout);
	}

	private void updatePausePlay() {
		mPauseButton.setImageResource(mPlayer != null && mPlayer.isPlaying()
				? android.R.drawable.ic_media_pause
				: android.R.drawable.ic_media_play);
	}

	public interface MediaPlayerControl {
		void start();

		void pause();

		int getDuration();

		int getCurrentPosition();

		void seekTo(int pos);

		boolean isPlaying();

		int getBufferPercentage();

		boolean canPause();

		boolean canSeekBackward();

		boolean canSeekForward();

		boolean isFullScreen();

		void toggleFullScreen();
	}
}
