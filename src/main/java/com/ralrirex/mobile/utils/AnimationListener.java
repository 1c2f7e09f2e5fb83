/*
 * Callbacks that FrameRunnable fires when a frame animation starts, repeats, ends or pauses.
 */
package com.ralrirex.mobile.utils;

public interface AnimationListener {
   public abstract void onAnimationStart();

   public abstract void onAnimationRepeat();

   public abstract void onAnimationEnd();

   public abstract void onAnimationPause();
}
