/*
 * A Robolectric test that builds the main menu and checks the state Application leaves at start:
 * an A/B group of "A" or "B" and the google store link. It then presses the French button and the
 * three-star button and checks the static settings and drawables they change.
 */
package fr.brinelia.worddominofree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import fr.brinelia.worddominofree.Model.Parameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void mainMenuOpensThroughTheApplication() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the looper runs anything posted during start before the stored state is read.
        shadowOf(Looper.getMainLooper()).idle();
        Context ctx = RuntimeEnvironment.getApplication();
        String group = ctx.getSharedPreferences("myDataStorage", 0).getString("groupeAB", "");
        assertTrue(group.equals("A") || group.equals("B"));
        assertEquals("market://details?id=fr.example.worddominofree", Parameters.linkToStore);

        activity.findViewById(R.id.francaisbutton).performClick();
        // 2 is the value Helper.getLanguage maps to "fr".
        assertEquals(2, MainActivity.LANGUAGE);
        assertTrue(activity.findViewById(R.id.francaisbutton).isActivated());
        assertFalse(activity.findViewById(R.id.englishbutton).isActivated());

        // The third difficulty button sets level 3 and is expected to switch its own background to
        // the cadre3etoile drawable.
        Button star3 = activity.findViewById(R.id.star3button);
        star3.performClick();
        assertEquals(3, MainActivity.NIVEAUDIFFICULTE);
        assertEquals(R.drawable.cadre3etoile, shadowOf(star3.getBackground()).getCreatedFromResId());
    }
}
