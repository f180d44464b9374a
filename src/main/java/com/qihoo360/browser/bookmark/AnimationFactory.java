/*
 * Builds view animations for the bookmark screens from a set of shared static translate, rotate
 * and alpha animations. The create methods put a translation plus a fade, or a lone vertical
 * slide, into an AnimationSet with one shared interpolator and a 200 ms duration. slideOutAndHide
 * instead makes a new translation per call, with the caller's duration and a listener bound to the
 * target view. Because the static instances are reused by every set built, changing one of them
 * changes all later sets that include it.
 */
package com.qihoo360.browser.bookmark;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationFactory {
	/**
	 * Translation arguments are fromX, toX, fromY, toY, each a fraction of the view's own size.
	 * Here x goes from 0 to 1.0, so the view ends one full width to the right.
	 */
	private static TranslateAnimation slideOutToRight = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
			1.0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
	private static TranslateAnimation slideInFromRight = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0,
			Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
	private static TranslateAnimation slideOutToTop = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
			0.0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1.0f);
	private static TranslateAnimation slideInFromTop = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
			0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0);
	/**
	 * y starts a third of the view's height below its place and ends at 0, so the view moves up
	 * into position.
	 */
	private static TranslateAnimation slideOutPartial = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
			0.0f, Animation.RELATIVE_TO_SELF, 0.33f, Animation.RELATIVE_TO_SELF, 0);
	/**
	 * Same motion as slideOutToBottom below, y from 0 to 1.0, but with its own duration set in the
	 * static block.
	 */
	private static TranslateAnimation slideOutToBottomAlt = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
			0.0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f);
	private static TranslateAnimation slideOutToBottom = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
			0.0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f);
	/**
	 * y goes from 1.0 to 0, so the view rises from one full height below into place.
	 */
	private static TranslateAnimation slideInFromBottom = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
			0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0);
	private static TranslateAnimation slideOutToLeft = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
			-1.0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
	private static TranslateAnimation slideInFromLeft = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0,
			Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);

	/**
	 * Rotates from -90 to 0 degrees around the view's bottom-left corner (pivot x 0, y 1.0 of its
	 * own size).
	 */
	private static RotateAnimation rotateInFromLeft = new RotateAnimation(
			-90.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
			Animation.RELATIVE_TO_SELF, 1.0f);
	private static RotateAnimation rotateOutToLeft = new RotateAnimation(0.0f,
			-90.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
			1.0f);
	/**
	 * The pivot is the bottom-right corner (x 1.0, y 1.0), so the view swings out clockwise by 90
	 * degrees.
	 */
	private static RotateAnimation rotateOutToRight = new RotateAnimation(0.0f,
			90.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
			1.0f);
	private static RotateAnimation rotateInFromRight = new RotateAnimation(
			90.0f, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
			Animation.RELATIVE_TO_SELF, 1.0f);
	private static AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
	private static AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);

	/**
	 * One interpolator instance is shared by every set these methods return.
	 */
	private static AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
	static {
		// Only these eight get their own duration. The slides used inside sets get their 200 ms
		// from the set's setDuration, which AnimationSet applies to its children.
		rotateOutToLeft.setDuration(200);
		rotateInFromLeft.setDuration(200);
		rotateOutToRight.setDuration(200);
		rotateInFromRight.setDuration(200);
		fadeOut.setDuration(200);
		fadeIn.setDuration(200);
		slideOutPartial.setDuration(200);
		slideOutToBottomAlt.setDuration(200);
	}
	
	public static Animation slideOutAndHide(View target, long duration)
	{
	    // Despite the local name, y goes from 1.0 to 0, so the view moves up from one full height
	    // below into place.
	    Animation slideOutToBottom = new TranslateAnimation(
			    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
			    0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0);

	    slideOutToBottom.setDuration(duration);
	    // Fill-after keeps the view at the animation's end position once it finishes.
	    slideOutToBottom.setFillAfter(true);
	    slideOutToBottom.setAnimationListener(new FadeInListener(target));
	    
	    return slideOutToBottom;
	}
	
	public static Animation createVerticalFadeAnimation(boolean fadeIn)
	{
		// AnimationSet(true) makes both children use the set's interpolator, and the 200 ms
		// duration set below covers both.
		AnimationSet animationSet = new AnimationSet(true);
		// When false, the view drops one height down while fading to transparent. When true, it
		// rises from below while fading in.
		if(!fadeIn)
		{
			animationSet.addAnimation(AnimationFactory.slideOutToBottom);
			animationSet.addAnimation(AnimationFactory.fadeOut);
		}
		else
		{
			animationSet.addAnimation(AnimationFactory.slideInFromBottom);
			animationSet.addAnimation(AnimationFactory.fadeIn);
		}
		animationSet.setDuration(200);
		animationSet.setInterpolator(interpolator);
		
		return animationSet;
	}
	public static Animation createHorizontalFadeAnimation(boolean fadeIn, boolean toLeft)
	{
		AnimationSet animationSet = new AnimationSet(true);
		if(!fadeIn)
		{
			// toLeft picks the side. Outgoing views leave toward that side and incoming views
			// arrive from it, each with a fade.
			if(toLeft)
			{
				animationSet.addAnimation(AnimationFactory.slideOutToLeft);
			}
			else
			{
				animationSet.addAnimation(AnimationFactory.slideOutToRight);
			}
			animationSet.addAnimation(AnimationFactory.fadeOut);
		}
		else
		{
			if(toLeft)
			{
				animationSet.addAnimation(AnimationFactory.slideInFromLeft);
			}
			else
			{
				animationSet.addAnimation(AnimationFactory.slideInFromRight);
			}
			animationSet.addAnimation(AnimationFactory.fadeIn);
		}
		animationSet.setDuration(200);
		animationSet.setInterpolator(interpolator);
		
		return animationSet;
	}
	
	/**
	 * The flag only picks the direction; no alpha is added. false moves the view up by its full
	 * height, true brings it down from one height above.
	 */
	public static Animation createVerticalSlideAnimation(boolean fadeIn)
	{
		AnimationSet animationSet = new AnimationSet(true);
		if(!fadeIn)
		{
			animationSet.addAnimation(AnimationFactory.slideOutToTop);
		}
		else
		{
			animationSet.addAnimation(AnimationFactory.slideInFromTop);
		}
		animationSet.setDuration(200);
		animationSet.setInterpolator(interpolator);
		
		return animationSet;
	}
}
