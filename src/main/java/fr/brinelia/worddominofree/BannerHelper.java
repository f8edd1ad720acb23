/*
 * Fetches cross-promotion banner campaigns from a JSON server and picks one to show.
 * getRemoteCampaigns loads the campaign list for the current language and stores the timing values
 * and each eligible campaign under indexed keys in the "myDataStorage" preferences. It then
 * downloads the campaign images and icons on a background task. setContext must be called first,
 * because the fetch reads mCtx. shouldShowBanner makes a random show-or-skip choice, and
 * bannerToShow picks a random eligible index from an in-memory campaign list; both depend on the
 * static Parameters state.
 */
package fr.brinelia.worddominofree;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import fr.brinelia.worddominofree.Model.Campaign;
import fr.brinelia.worddominofree.Model.Parameters;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerHelper {
    /**
     * Static context used to open the preferences. It stays null until setContext runs, and
     * getRemoteCampaigns would then fail at its first line that uses it.
     */
    static Context mCtx;
    static String TAG = "BannerHelper";

    public static void setContext(Context ctx){
        mCtx = ctx;
    }


    /**
     * Full-version buyers draw from 1..2 and other users from 1..3, and only a draw of 1 shows a
     * banner. If both bounds are included, buyers see a banner about half the time and other users
     * about a third of the time.
     */
    static boolean shouldShowBanner() {
        //tells wether we should show a banner or not
        boolean showBanner;
        if (Parameters.fullVersionBought) {
            showBanner = Fonctions.aleatoireint(1, 2) == 1;
        } else {
            showBanner = Fonctions.aleatoireint(1, 3) == 1;
        }

        return showBanner;
    }

    /**
     * Returns the index of a random campaign that promotes a different app on this same platform,
     * or -1 if there is none. An empty list returns -1 without any draw.
     */
    static int bannerToShow(ArrayList<Campaign> campaigns) {
        // selection banner in list
        int nbCampaigns = campaigns.size();
        int bannersshown = 0;

        if (nbCampaigns > 0) {
            int loopCount = 0;
            // Starting with this app's own id forces the loop to draw at least once.
            String bannerAppId = Parameters.appId;
            String bannerVersion = "";
            // pick random campaigns until one targets another app on this platform, at most 100 tries
            while ((bannerAppId.equals(Parameters.appId) || !bannerVersion.equals(Parameters.platform.rawValue())) && loopCount < 100) {
                loopCount = loopCount + 1;
                bannersshown = Fonctions.aleatoireint(0,nbCampaigns - 1);
                bannerAppId = campaigns.get(bannersshown).appId;
                bannerVersion = campaigns.get(bannersshown).version;
            }
            // This check runs again because the loop can also end by reaching the 100-draw cap
            // while holding an ineligible campaign. In that case the result is -1.
            if (bannerAppId.equals(Parameters.appId) || !bannerVersion.equals(Parameters.platform.rawValue())) {
                Fonctions.logError(TAG, "Pas de pub pour une autre appli");
                bannersshown = -1;
            }
        } else {
            Fonctions.logDebug(TAG, "Pas de campagne, on n'affiche pas");
            bannersshown = -1;
        }

        return bannersshown;
    }

    /**
     * Asynchronous, so the method returns before any data is stored. Results appear in the
     * preferences only after the HTTP callback runs.
     */
    static void getRemoteCampaigns() {
        // get the banners from server, then download images.
        final String languagequery = Helper.getLanguage();
        SharedPreferences prefs = mCtx.getSharedPreferences("myDataStorage", Context.MODE_PRIVATE);
        // The editor is final so the callback can stage its writes on it. Nothing is written until
        // apply is called inside the callback.
        final SharedPreferences.Editor mEditor = prefs.edit();

        // With no connection, no request is sent and the stored campaigns stay as they were.
        if(Helper.isConnectionAvailable()) {
            AsyncHttpClient client = new AsyncHttpClient();
            client.get(Parameters.bannersUrl, new JsonHttpResponseHandler()
                            {

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                    List<String> imagesToDownload = new ArrayList<>();
                                    try {
                                        // The response holds one campaign array per language code.
                                        // A missing language key throws, which the catch below
                                        // handles, and then nothing is written.
                                        JSONArray content = response.getJSONArray(languagequery);
                                        String newUpdateDate = response.getString("modifieddate");

                                        int timeAscend = response.getInt("timeAscend");
                                        int timeUp = response.getInt("timeUp");
                                        int timeDescend = response.getInt("timeDescend");


                                        String theimage, text1, text2, version, appId, theicon, weblink;
                                        int textcolor;
                                        JSONObject theMessage;

                                        // The timing values and update date are only staged here.
                                        // They are written by the apply in the non-empty branch
                                        // below.
                                        mEditor.putInt("timeAscend",timeAscend);
                                        mEditor.putInt("timeUp",timeUp);
                                        mEditor.putInt("timeDescend",timeDescend);
                                        mEditor.putString("banner_updatedate",newUpdateDate);

                                        if (content.length() > 0) {
                                            // Stores the server's full count, including campaigns
                                            // skipped below. Keys therefore follow server
                                            // positions and can have gaps: with four campaigns
                                            // where index 1 promotes this app, the count is 4 and
                                            // keys exist only for 0, 2 and 3.
                                            mEditor.putInt("banner_nbcampaigns",content.length());
                                            for (int index = 0; index < content.length(); index++) {
                                                theMessage = content.getJSONObject(index);
                                                version = theMessage.getString("version");
                                                appId = theMessage.getString("appid");
                                                theimage = theMessage.getString("image");
                                                theicon = theMessage.getString("icon");
                                                text1 = theMessage.getString("text1");
                                                text2 = theMessage.getString("text2");
                                                textcolor = theMessage.getInt("textcolor");
                                                weblink = theMessage.getString("weblink");
                                                if (appId == null) appId = "";
                                                if (weblink == null) weblink = "";
                                                if (theimage == null) theimage = "";
                                                if (theicon == null) theicon = "";
                                                if (text1 == null) text1 = "";
                                                if (text2 == null) text2 = "";
                                                if (version == null) version = "";
                                                // Uses the same eligibility rule as bannerToShow:
                                                // another app's id and a version equal to this
                                                // platform's raw value.
                                                if (!appId.equals(Parameters.appId) && version.equals(Parameters.platform.rawValue())) {
                                                    mEditor.putString("banner_" + index + "_appId", appId);
                                                    mEditor.putString("banner_" + index + "_text1", text1);
                                                    mEditor.putString("banner_" + index + "_text2", text2);
                                                    mEditor.putString("banner_" + index + "_image", theimage);
                                                    mEditor.putString("banner_" + index + "_icon", theicon);
                                                    mEditor.putString("banner_" + index + "_weblink", weblink);
                                                    mEditor.putInt("banner_" + index + "_textcolor", textcolor);
                                                    mEditor.putString("banner_" + index + "_version", version);

                                                    // Empty image or icon names are not queued for
                                                    // download.
                                                    if (!(theimage.length() == 0)) imagesToDownload.add(theimage);
                                                    if (!(theicon.length() == 0)) imagesToDownload.add(theicon);
                                                }
                                            }
                                            mEditor.apply();

                                            //getting list of images to download
                                            if (imagesToDownload.size() > 0) {
                                                // Copies the list into an array because
                                                // AsyncTask.execute takes varargs.
                                                String[] imagesarray = new String[imagesToDownload.size()];
                                                int i = 0;
                                                for (String myimage : imagesToDownload) {
                                                    imagesarray[i] = myimage;
                                                    i++;
                                                }
                                                Fonctions.logWarning(TAG, "sending " + imagesarray.length + " to download");
                                                DownloadFilesTask myTask = new DownloadFilesTask();
                                                // The download runs on a background thread, after
                                                // the preferences were applied. A reader can
                                                // therefore see campaign keys before their image
                                                // files exist.
                                                myTask.execute(imagesarray);
                                            }
                                        }
                                        else
                                            Log.e("BannerHelper", "no banners");

                                    } catch (Throwable t) {
                                        Log.e("BannerHelper", "Could not parse malformed JSON:" + response);
                                        Log.e("BannerHelper", "t=" + t);
                                        Helper.logEventAnalytics("error:bad json",null);
                                    }
                                }
                            }
            );
        } else {
            Log.e("BannerHelper", "no network");
        }

    }

    /**
     * Saves each URL one after another through Helper.getFileFromURLAndSave and always reports
     * true, whatever each save did.
     */
    private static class DownloadFilesTask extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(String... urls) {
            for (String myImage : urls)
            {
                Helper.getFileFromURLAndSave(myImage);
            }
            return true;
        }

        protected void onPostExecute(Long result) {
            Log.d("jkj","kl");
        }
    }

}
