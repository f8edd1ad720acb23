package fr.brinelia.worddominofree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.flurry.android.FlurryAgent;

import fr.brinelia.worddominofree.Model.Parameters;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Services shared by the screens. setContext must be called before any call that needs files or
 * the network.
 */
public class Helper {
	/**
	 * Null until setContext is called. File and network calls made before then throw
	 * NullPointerException.
	 */
	static Context mCtx;

	public static void setContext(Context ctx) {
		mCtx = ctx;
	}

	/** A new map of the common analytics parameters, to which callers add their own. */
	public static Map<String, String> getFlurryParams() {
		// A fresh map on each call, so entries a caller adds never reach another caller.
		Map<String, String> params = new HashMap<String, String>();
		params.put("Language", getLanguage());
		params.put("Platform", Parameters.platform.rawValue());
		// The purchase flag as "true" or "false", read at the time of the call.
		params.put("Fullversion", Parameters.fullVersionBought + "");
		return params;
	}

	public static void logEventAnalytics(String event, Map<String, String> params) {
		FlurryAgent.logEvent(event, params);
	}

	public static void playClickSound() {
		if (!MainActivity.SOUNDOFF && MainActivity.soundLoaded)
			MainActivity.soundPool.play(MainActivity.clickstartsound, (float) 0.5, (float) 0.5, 0, 0, 1);
	}

	/** The code of MainActivity.LANGUAGE, under which the banner list groups its campaigns. */
	public static String getLanguage() {
		// Any value other than 2, 3 or 4, including 1, falls back to English.
		switch (MainActivity.LANGUAGE) {
		case 2:
			return "fr";
		case 3:
			return "es";
		case 4:
			return "de";
		default:
			return "en";
		}
	}

	public static boolean isConnectionAvailable() {
		ConnectivityManager cm = (ConnectivityManager) mCtx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// With no active network the result is null, which counts as offline.
		return netInfo != null && netInfo.isConnected();
	}

	/** Downloads the file into the app's private files, under the last part of its address. */
	public static void getFileFromURLAndSave(String url) {
		// Both streams close when the block ends, also on failure. Errors are only logged, and the
		// caller gets no result.
		try (InputStream in = new URL(url).openStream();
			 OutputStream out = mCtx.openFileOutput(Fonctions.filenameFromUrl(url), Context.MODE_PRIVATE)) {
			byte[] buffer = new byte[8192];
			int count;
			// read returns -1 at the end of the stream. It cannot return 0 for a non-empty buffer,
			// so the loop stops only at the end.
			while ((count = in.read(buffer)) > 0)
				out.write(buffer, 0, count);
		} catch (IOException e) {
			Fonctions.logError("Helper", "download failed: " + url + " " + e);
		}
	}

	/** The image saved under that name, or null. */
	public static Bitmap getImage(String name) {
		File file = mCtx.getFileStreamPath(name);
		// A missing name or a folder gives null. decodeFile also gives null for a file it cannot
		// decode.
		if (!file.isFile())
			return null;
		return BitmapFactory.decodeFile(file.getPath());
	}
}
