/*
 * Plays an array of drawable resources as a frame animation on an ImageView, posting one
 * FrameRunnable per frame 80 ms apart. The runnables read and write this object's package-private
 * fields.
 */
package com.ralrirex.mobile.utils;

import android.widget.ImageView;

public final class FrameAnimator {
	ImageView imageView;

	int[] frames;

	private int frameDelay;

	int lastFrameIndex;

	boolean paused;

	AnimationListener listener;

	int state;

	boolean repeat;

	int currentFrame;

	public FrameAnimator(ImageView imageView, int[] frames) {
		this.imageView = imageView;
		this.frames = frames;
		frameDelay = 80;

		lastFrameIndex = frames.length - 1;

		repeat = false;

		// Playback starts on construction, and the first frame appears after one delay.
		scheduleFrame(0);
	}

	void scheduleFrame(int frameIndex) {
		imageView.postDelayed(new FrameRunnable(this, frameIndex), this.frameDelay);
	}

	public final void setAnimationListener(AnimationListener listener) {
		this.listener = listener;
	}

	public final boolean isPaused() {
		return paused;
	}

}
