/*
 * Loads view animations from R.anim and attaches a VisibilityAnimationListener built from the
 * target view and the isIn flag. The four named methods only choose a resource id and delegate to
 * getAnimation. slideDownAnimation uses a_shrink, not a slide resource.
 */
package de.db.tnt.app.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import de.db.tnt.app.R;

/**
 * Utility for easy access to animations located at R.anim.
 * 
 */
public class AnimationUtil {
	
	/**
	 * get an animation to slide the view up to the other view
	 * @param context
	 * @param setView
	 */
	public static Animation slideUpAnimation(Context context, View setView, boolean isIn) {
		return getAnimation(context, R.anim.a_slide_up, setView, isIn);
	}
	
	/**
	 * get an animation to slide the view down from the other view
	 * @param context
	 * @param setView
	 */
	public static Animation slideDownAnimation(Context context, View setView, boolean isIn) {
		return getAnimation(context, R.anim.a_shrink, setView, isIn);
	}
	
	/**
	 * get an animation to slide the view left to the other view
	 * @param context
	 * @param setView
	 */
	public static Animation slideLeftAnimation(Context context, View setView, boolean isIn) {
		return getAnimation(context, R.anim.a_slide_left, setView, isIn);
	}
	
	/**
	 * get an animation to slide the view right from the other view
	 * @param context
	 * @param setView
	 */
	public static Animation slideRightAnimation(Context context, View setView, boolean isIn) {
		return getAnimation(context, R.anim.a_slide_right, setView, isIn);
	}
	
	/**
	 * loads an animation with the given id
	 * @param context
	 * @param animId
	 */
	public static Animation getAnimation(Context context, int animId, View setView, boolean isIn) {
		// loadAnimation inflates a new Animation on every call, so a listener is never shared
		// between callers. An unknown id raises Resources.NotFoundException rather than returning
		// null.
		Animation anim =  AnimationUtils.loadAnimation(context, animId);
		if (anim != null) {
			// setAnimationListener replaces any existing listener, so a caller that later sets its
			// own drops this visibility listener.
			anim.setAnimationListener(new VisibilityAnimationListener(isIn, setView));
		}
		return anim;
	}
}
