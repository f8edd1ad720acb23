package fr.brinelia.worddominofree;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import com.onesignal.OneSignal;

import java.util.Random;

/**
 * Small shared functions: random draws, logging, file names, banner animations and push channels.
 */
public class Fonctions {
	static final Random random = new Random();

	/** A random int from min to max, both included. */
	public static int aleatoireint(int min, int max) {
		// Throws when max is below min, since nextInt needs a positive bound. Example: min 2, max
		// 5 calls nextInt(4), giving 2 to 5.
		return min + random.nextInt(max - min + 1);
	}

	public static void logDebug(String tag, String message) {
		Log.d(tag, message);
	}

	public static void logWarning(String tag, String message) {
		Log.w(tag, message);
	}

	public static void logError(String tag, String message) {
		Log.e(tag, message);
	}

	/** The last path part of an address: "http://host/img/a.png" gives "a.png". */
	public static String filenameFromUrl(String url) {
		// With no slash, lastIndexOf gives -1 and the whole string comes back. An address ending
		// in a slash gives an empty name.
		return url.substring(url.lastIndexOf('/') + 1);
	}

	/** Drops the view in from above its place, overshooting by the given tension. */
	public static void appearfromtopwithovershoot(View view, int duration, float tension) {
		// The y offsets are in view heights: it starts one full height above and ends at its
		// place.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
		animation.setDuration(duration);
		animation.setInterpolator(new OvershootInterpolator(tension));
		view.startAnimation(animation);
	}

	/** Raises the view out above its place, and hides it at the end when hide is set. */
	public static void disappearup(View view, int duration, boolean hide) {
		// Ends one full height above its place. fillAfter is not set, so the view is drawn back in
		// place when the animation ends.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
		animation.setDuration(duration);
		view.startAnimation(animation);
		// A view keeps drawing its running animation once invisible.
		if (hide)
			view.setVisibility(View.INVISIBLE);
	}

	/** Push channels are kept as tags of the push service. */
	public static void subscribeToPushChannel(String channel) {
		// The channel name is the tag key and the value is always "1".
		OneSignal.sendTag(channel, "1");
	}
}
