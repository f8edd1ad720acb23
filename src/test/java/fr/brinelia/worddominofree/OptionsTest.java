/*
 * Robolectric tests of the options screen and the screens it opens. Each test first resets the
 * static language, case and training settings, then builds MainActivity so the app is started the
 * usual way. startedFrom presses a button and reports what it started, by class name for a screen
 * or by address for a link, so one assertion checks each button. Network state is switched off
 * through the connectivity shadow to test the offline paths.
 */
package fr.brinelia.worddominofree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    @Before
    public void startApp() {
        // These statics outlive each test, so they are reset to English, upper case and normal
        // mode.
        MainActivity.LANGUAGE = 1;
        MainActivity.LOWERCASE = false;
        MainActivity.TRAININGMODE = false;
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    static String startedFrom(android.app.Activity screen, int button) {
        screen.findViewById(button).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        // An explicit intent gives a short name such as ".Highscores"; a view intent has no
        // component, so its address is returned instead.
        return started.getComponent() != null ? started.getComponent().getShortClassName() : started.getDataString();
    }

    @Test
    public void theSoundSwitchSurvivesANewStart() {
        Options options = Robolectric.buildActivity(Options.class).setup().get();
        // With sound on the bar over the sound button stays hidden; one press turns sound off and
        // shows it.
        assertEquals(View.INVISIBLE, options.findViewById(R.id.barresound).getVisibility());
        options.findViewById(R.id.soundbutton).performClick();
        assertEquals(View.VISIBLE, options.findViewById(R.id.barresound).getVisibility());
        // Clearing the static and starting MainActivity again proves SOUNDOFF is read back from
        // storage, not just kept in memory.
        MainActivity.SOUNDOFF = false;
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(MainActivity.SOUNDOFF);
        options.findViewById(R.id.soundbutton).performClick();
        // The second press must store false; true is the default so that a missing key would fail
        // the check.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("myDataStorage", 0).getBoolean("SOUNDOFF", true));
    }

    @Test
    public void theCaseSwitchReachesANewGame() {
        Options options = Robolectric.buildActivity(Options.class).setup().get();
        options.findViewById(R.id.minusculebutton).performClick();
        assertTrue(options.findViewById(R.id.minusculebutton).isActivated());
        assertFalse(options.findViewById(R.id.majusculebutton).isActivated());
        // A new game must pick up the lower case setting for both its buttons and its word list.
        Thegame game = Robolectric.buildActivity(Thegame.class).setup().get();
        String syllable = game.theButton[0][0].getText().toString();
        assertEquals(syllable.toLowerCase(), syllable);
        assertTrue(game.listedesmots.equals(game.listedesmots.toLowerCase()));
        // The first word of the chosen category is expected in the word list, lower case and after
        // a "*".
        String first = game.touslesmots[game.aleacategorie][game.valeurs[0][0]][0].toLowerCase();
        assertTrue(game.listedesmots.contains("*" + first));
        assertEquals("market://details?id=fr.example.worddominofree", startedFrom(options, R.id.ratethisappbutton));
    }

    @Test
    public void highscoresShowsStoredScoresAndResetClearsThem() {
        // Level 2 is left unstored on purpose, so its label must show the fallback 0.
        RuntimeEnvironment.getApplication().getSharedPreferences("myDataStorage", 0).edit()
                .putInt("HSlevel1score", 40).putInt("HSlevel3score", 120).apply();
        Options options = Robolectric.buildActivity(Options.class).setup().get();
        assertEquals(".Highscores", startedFrom(options, R.id.highscoresbutton));
        Highscores scores = Robolectric.buildActivity(Highscores.class).setup().get();
        assertEquals("40", ((TextView) scores.findViewById(R.id.score1)).getText().toString());
        assertEquals("0", ((TextView) scores.findViewById(R.id.score2)).getText().toString());
        assertEquals("120", ((TextView) scores.findViewById(R.id.score3)).getText().toString());
        // After reset, level 3 drops from 120 to 0 and the stored keys are gone.
        scores.findViewById(R.id.resetscores).performClick();
        assertEquals("0", ((TextView) scores.findViewById(R.id.score3)).getText().toString());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("myDataStorage", 0).contains("HSlevel1score"));
    }

    @Test
    public void memoflashAndAbmathOpenTheirStorePages() {
        Options options = Robolectric.buildActivity(Options.class).setup().get();
        assertEquals(".Memoflash", startedFrom(options, R.id.memoflashbutton));
        assertEquals(".ABmath", startedFrom(options, R.id.abmathbutton));
        Memoflash memoflash = Robolectric.buildActivity(Memoflash.class).setup().get();
        assertEquals("market://details?id=fr.example.memoflash", startedFrom(memoflash, R.id.safaributton));
        ABmath abmath = Robolectric.buildActivity(ABmath.class).setup().get();
        assertEquals("market://details?id=fr.example.ABMath", startedFrom(abmath, R.id.safaributton));
    }

    @Test
    public void moregamesLoadsItsPageOnlineAndTheMessageOffline() {
        Options options = Robolectric.buildActivity(Options.class).setup().get();
        assertEquals(".Moregames", startedFrom(options, R.id.moregamesbutton));
        Moregames online = Robolectric.buildActivity(Moregames.class).setup().get();
        WebView page = online.findViewById(R.id.webView1);
        // LANGUAGE 1 selects the English page when a connection is present.
        assertEquals("https://www.studio-apps.example/droid_en_us.html", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, online.findViewById(R.id.nonetworkmessage).getVisibility());
        // A store link is taken out of the WebView and opened with a view intent; any other page
        // returns false and loads in place.
        assertTrue(online.yourWebClient.shouldOverrideUrlLoading(page, "https://play.google.com/store/apps/details?id=x"));
        assertEquals("https://play.google.com/store/apps/details?id=x", shadowOf(online).getNextStartedActivity().getDataString());
        assertFalse(online.yourWebClient.shouldOverrideUrlLoading(page, "https://www.studio-apps.example/other.html"));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the page must not load at all and the no-network message is shown
        // instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        Moregames offline = Robolectric.buildActivity(Moregames.class).setup().get();
        assertNull(shadowOf((WebView) offline.findViewById(R.id.webView1)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, offline.findViewById(R.id.nonetworkmessage).getVisibility());
    }
}
