/*
 * Shows one frame and posts a runnable for the next one, which keeps the animation loop going.
 */
package com.ralrirex.mobile.utils;

final class FrameRunnable implements Runnable {
	final FrameAnimator owner;
	final int          frameIndex;

	FrameRunnable(FrameAnimator owner, int frameIndex) {
		this.owner = owner;
		this.frameIndex = frameIndex;
	}

	@Override
	public final void run() {
		// A pause breaks the chain: no further frame is posted, and the current index is kept in
		// currentFrame.
		if (owner.paused) {
			if (owner.paused) {
				// 4 marks the paused state
				owner.state = 4;
				owner.currentFrame = frameIndex;

				if (owner.listener != null) {
					owner.listener.onAnimationPause();
				}
			}

			return;
		}

		if (frameIndex == 0) {
			if (owner.listener != null) {
				owner.listener.onAnimationStart();
			}
		}
		
		owner.imageView.setBackgroundResource(owner.frames[frameIndex]);
		
		// A non-repeating animation ends at the last frame. With repeat set, it loops back to
		// index 0, and that fires onAnimationStart again.
		if (frameIndex == owner.lastFrameIndex) {
			if (owner.repeat) {
				if (owner.listener != null) {
					owner.listener.onAnimationRepeat();
				}
				owner.scheduleFrame(0);
			} else if (owner.listener != null)
				owner.listener.onAnimationEnd();
		} else {
			owner.scheduleFrame(frameIndex + 1);
		}
	}
}
