/*
 * Robolectric tests of the locked categories and of the full version purchase. Before each test
 * the purchase flag is cleared, the store is told the product is not owned, and MainActivity is
 * built as the app would build it at start. The tests then go through Choixdujeu, Fullversion and
 * back to the main menu, to check that one confirmed purchase unlocks every screen in the running
 * process.
 */
package fr.brinelia.worddominofree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;

import com.android.vending.billing.BillingService;

import fr.brinelia.worddominofree.Model.Parameters;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FullversionTest {

    ActivityController<MainActivity> main;

    @Before
    public void startApp() {
        // The flag is static and outlives each test, so it must be reset here or an earlier
        // purchase would leave the categories unlocked.
        Parameters.fullVersionBought = false;
        BillingService.setOwnedForTest(Fullversion.PRODUCT_FULLVERSION, false);
        MainActivity.LANGUAGE = 1;
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Finds a category button by resource name, so number 13 looks up the id named "button13".
     */
    static Button category(Choixdujeu screen, int number) {
        return screen.findViewById(screen.getResources().getIdentifier("button" + number, "id", screen.getPackageName()));
    }

    @Test
    public void aLockedCategoryOpensFullversionAndAnOpenOneATrainingGame() {
        Choixdujeu screen = Robolectric.buildActivity(Choixdujeu.class).setup().get();
        assertEquals("Clothes", category(screen, 13).getText().toString());
        // Category 8 is open: it starts Thegame in training mode with GAMECATEGORY 7, one less
        // than the button number.
        category(screen, 8).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(Thegame.class.getName(), started.getComponent().getClassName());
        assertTrue(MainActivity.TRAININGMODE);
        assertEquals(7, MainActivity.GAMECATEGORY);

        // Category 9 is locked in the free version, so it opens Fullversion and the coinfree mark
        // is shown.
        category(screen, 9).performClick();
        assertEquals(Fullversion.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.coinfree).getVisibility());
    }

    @Test
    public void theStoreAsItIsSellsNothing() {
        Fullversion screen = Robolectric.buildActivity(Fullversion.class).setup().get();
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.nonetworkLabel).getVisibility());
        // The store reports the product not owned, so the failure toast appears and the screen
        // stays open.
        screen.findViewById(R.id.safariButton).performClick();
        assertEquals("The purchase could not be completed.", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.restoreButton).performClick();
        assertFalse(screen.isFinishing());
        // Neither the static flag nor the "setup" preference may change after a failed purchase or
        // restore.
        assertFalse(Parameters.fullVersionBought);
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("myDataStorage", 0).getBoolean("setup", false));
        Choixdujeu categories = Robolectric.buildActivity(Choixdujeu.class).setup().get();
        category(categories, 9).performClick();
        assertEquals(Fullversion.class.getName(), shadowOf(categories).getNextStartedActivity().getComponent().getClassName());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes Helper.isConnectionAvailable return false, so a new
        // Fullversion hides both store buttons and shows its label.
        shadowOf(cm).setActiveNetworkInfo(null);
        Fullversion offline = Robolectric.buildActivity(Fullversion.class).setup().get();
        assertEquals(View.VISIBLE, offline.findViewById(R.id.nonetworkLabel).getVisibility());
        assertEquals(View.INVISIBLE, offline.findViewById(R.id.safariButton).getVisibility());
        assertEquals(View.INVISIBLE, offline.findViewById(R.id.restoreButton).getVisibility());
    }

    @Test
    public void aConfirmedPurchaseUnlocksEverythingAtOnce() {
        ActivityController<Choixdujeu> categories = Robolectric.buildActivity(Choixdujeu.class).setup();
        Fullversion screen = Robolectric.buildActivity(Fullversion.class).setup().get();
        // The store now reports the product owned, so the next purchase goes down the success path
        // of the listener.
        BillingService.setOwnedForTest(Fullversion.PRODUCT_FULLVERSION, true);
        screen.findViewById(R.id.safariButton).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("The full version is activated. Thank you!", ShadowToast.getTextOfLatestToast());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("myDataStorage", 0).getBoolean("setup", false));

        // Pause and resume without recreating the screen: the unlock is expected to show up on
        // resume alone.
        categories.pause().resume();
        category(categories.get(), 9).performClick();
        assertEquals(Thegame.class.getName(), shadowOf(categories.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.INVISIBLE, categories.get().findViewById(R.id.coinfree).getVisibility());
        // After a restart the main menu is expected to hide its full version button once the
        // product is bought.
        main.stop().restart();
        assertEquals(View.INVISIBLE, main.get().findViewById(R.id.fullversionbutton).getVisibility());
    }
}
