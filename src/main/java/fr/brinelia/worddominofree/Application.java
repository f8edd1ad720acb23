/*
 * Runs once at process start to set up global state that the screens read later. It loads the
 * purchase flag from the private preference store, gives the application context to Helper, starts
 * Flurry with a key chosen by the build flags, and starts OneSignal push on Google builds. On
 * platforms other than the two Amazon ones, it puts the device once into push group A or B at
 * random and saves the choice, so later launches keep the same group. Last, it fills the store
 * links in Parameters from the platform and the free or full flag.
 */
package fr.brinelia.worddominofree;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.onesignal.OneSignal;

import fr.brinelia.worddominofree.Model.Parameters;
import fr.brinelia.worddominofree.Model.Platform;

public class Application extends android.app.Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferences.Editor mEditor = getSharedPreferences("myDataStorage", Context.MODE_PRIVATE).edit();
        if (Parameters.platform.equals(Platform.google))
            OneSignal.startInit(this).init();

        // A stored "setup" value of true marks the full version as bought, and a missing key
        // counts as not bought. The value is read before any screen opens, so every screen sees
        // the flag already set.
        Parameters.fullVersionBought = getSharedPreferences("myDataStorage", Context.MODE_PRIVATE).getBoolean("setup", false);

        Helper.setContext(getApplicationContext());
        FlurryAgent.setLogEnabled(false);
        // The test flag is checked first, so a build flagged both test and free uses the test key.
        if (Parameters.testVersion)
            FlurryAgent.init(this, "YOUR_FLURRY_TEST_API_KEY");
        else if (Parameters.freeVersion)
            FlurryAgent.init(this, "YOUR_FLURRY_FREE_API_KEY");
        else
            FlurryAgent.init(this, "YOUR_FLURRY_FULL_API_KEY");

        // Devices on Amazon or Amazon Freetime never join an A/B push group.
        if (!(Parameters.platform.equals(Platform.amazon) || Parameters.platform.equals(Platform.amazonFreetime))) {
            String mygroupe = getSharedPreferences("myDataStorage", Context.MODE_PRIVATE).getString("groupeAB", "");
            // An empty stored group means no group was ever chosen. Once A or B is saved, this
            // block is skipped on every later launch.
            if (mygroupe.isEmpty()) {
                // A draw of 0 puts the device in group A, and any other value puts it in group B.
                // The push channel and the stored value are always set to the same letter.
                if (Fonctions.aleatoireint(0, 1) == 0) {
                    Fonctions.subscribeToPushChannel("A");
                    mEditor.putString("groupeAB", "A");
                } else {
                    Fonctions.subscribeToPushChannel("B");
                    mEditor.putString("groupeAB", "B");
                }

                Log.d("application", "on a mis groupeAB");

                // The editor is only written here, so launches where a group already exists change
                // nothing in the preferences.
                mEditor.apply();
                if (Parameters.testVersion)
                    Fonctions.subscribeToPushChannel("Testdevice");
            }
        }

        // Free builds also set linkToStoreFull to the paid package's page, which the upgrade flow
        // can link to. Full builds only set linkToStore, to their own page.
        if (Parameters.freeVersion) {
            switch (Parameters.platform)
            {
                case amazon:
                    Parameters.linkToStore = "http://www.amazon.com/gp/mas/dl/android?p=fr.example.worddominofree";
                    Parameters.linkToStoreFull = "http://www.amazon.com/gp/mas/dl/android?p=fr.example.worddomino";
                    break;
                case amazonFreetime:
                    Parameters.linkToStore = "http://www.amazon.com/gp/mas/dl/android?p=fr.example.worddominofree";
                    Parameters.linkToStoreFull = "http://www.amazon.com/gp/mas/dl/android?p=fr.example.worddomino";
                    break;
                case google:
                    Parameters.linkToStore = "market://details?id=fr.example.worddominofree";
                    Parameters.linkToStoreFull = "market://details?id=fr.example.worddomino";
                    break;
                // Platforms not listed get an empty store link.
                default:
                    Parameters.linkToStore = "";
            }
        } else {
            switch (Parameters.platform)
            {
                case amazon:
                    Parameters.linkToStore = "http://www.amazon.com/gp/mas/dl/android?p=fr.example.worddomino";
                    break;
                case amazonFreetime:
                    Parameters.linkToStore = "http://www.amazon.com/gp/mas/dl/android?p=fr.example.worddomino";
                    break;
                case google:
                    Parameters.linkToStore = "market://details?id=fr.example.worddomino";
                    break;
                default:
                    Parameters.linkToStore = "";
            }
        }

    }


}
