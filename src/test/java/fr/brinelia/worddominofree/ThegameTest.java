/*
 * Robolectric tests play the word-domino screen by tapping its syllable buttons and moving the
 * looper clock, then check the score, the found-word slots, the idle hint, the round turnover, the
 * timed end and the stored best scores. Before each test, static settings are reset and the main
 * screen is launched, then each test builds a fresh Thegame. Helpers find a word's syllables
 * through valeurs and touslesmots, so taps follow whatever words the round drew rather than fixed
 * text. idle() moves the main looper's clock, which the game's timers and time readings follow.
 */
package fr.brinelia.worddominofree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import fr.brinelia.worddominofree.Model.Parameters;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
// Instrumented, the game's System.currentTimeMillis() reads the same clock as the looper that idle() moves.
@Config(instrumentedPackages = "fr.brinelia.worddominofree")
public class ThegameTest {

    /**
     * The "myDataStorage" store the game writes to; tests seed counters in it and read back the
     * stored scores.
     */
    SharedPreferences prefs;

    @Before
    public void startApp() {
        // Several tests change these statics, so each test sets them back to one known setup:
        // language 1, difficulty 2, timed mode, uppercase.
        Parameters.fullVersionBought = false;
        MainActivity.LANGUAGE = 1;
        MainActivity.NIVEAUDIFFICULTE = 2;
        MainActivity.TRAININGMODE = false;
        MainActivity.LOWERCASE = false;
        Robolectric.buildActivity(MainActivity.class).setup();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("myDataStorage", 0);
    }

    static Thegame startGame() {
        return Robolectric.buildActivity(Thegame.class).setup().get();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Scans row by row and returns the first visible match, so when two buttons show the same
     * syllable the one nearest the top left is tapped.
     */
    static Button visibleButtonShowing(Thegame game, String text) {
        for (int j = 0; j < game.maxj; j++)
            for (int i = 0; i < game.maxi; i++)
                if (game.theButton[i][j].getVisibility() == View.VISIBLE && game.theButton[i][j].getText().toString().equals(text))
                    return game.theButton[i][j];
        throw new AssertionError("no visible button shows " + text);
    }

    static String syllable(Thegame game, int word, int k) {
        // Indexed by category, then by the word number kept in valeurs[word][0], then by syllable;
        // lowercased when LOWERCASE is set so it matches the button text.
        String s = game.touslesmots[game.aleacategorie][game.valeurs[word][0]][k];
        return MainActivity.LOWERCASE ? s.toLowerCase() : s;
    }

    /** Taps the syllables of the n-th word drawn for this round, as a player would. */
    static String tapWord(Thegame game, int word) {
        String whole = "";
        // valeurs[word][1] holds the word's syllable count.
        for (int k = 0; k < game.valeurs[word][1]; k++) {
            visibleButtonShowing(game, syllable(game, word, k)).performClick();
            whole += syllable(game, word, k);
        }
        idle(250);
        return whole;
    }

    static void finishRound(Thegame game) {
        // Read once, so the loop keeps the count of the round being finished even after its last
        // word starts the next round.
        int words = game.nbmots;
        for (int w = 0; w < words; w++)
            tapWord(game, w);
    }

    @Test
    public void tappingTheSyllablesOfAWordFindsIt() {
        Thegame game = startGame();
        assertEquals(4, game.maxi);
        assertEquals(3, game.maxj);
        String word = tapWord(game, 0);
        // One found word at this setup is worth 10 points.
        assertEquals(10, game.thescore);
        assertEquals("Score : 10", ((TextView) game.findViewById(R.id.scorelabel)).getText().toString());
        assertEquals(word, game.motstrouves[1].getText().toString());
        assertEquals(View.INVISIBLE, game.outbutton1.getVisibility());
    }

    @Test
    public void aPickIsTakenBackFromTheOutputRow() {
        Thegame game = startGame();
        Button picked = visibleButtonShowing(game, syllable(game, 0, 0));
        picked.performClick();
        assertEquals(View.INVISIBLE, picked.getVisibility());
        assertEquals(syllable(game, 0, 0), game.outbutton1.getText().toString());
        game.outbutton1.performClick();
        assertEquals(View.VISIBLE, picked.getVisibility());
        assertEquals(View.INVISIBLE, game.outbutton1.getVisibility());
        assertEquals(0, game.nbsyllabespropose);
    }

    @Test
    public void aTapWhileTheFoundWordStillShowsIsIgnored() {
        Thegame game = startGame();
        // Taps without tapWord's wait, so the found word is still on show.
        for (int k = 0; k < game.valeurs[0][1]; k++)
            visibleButtonShowing(game, syllable(game, 0, k)).performClick();
        idle(50);
        Button next = visibleButtonShowing(game, syllable(game, 1, 0));
        next.performClick();
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals(0, game.nbsyllabespropose);
        idle(200);
        next.performClick();
        assertEquals(View.INVISIBLE, next.getVisibility());
        assertEquals(View.VISIBLE, game.outbutton1.getVisibility());
        assertEquals(1, game.nbsyllabespropose);
    }

    @Test
    public void aStringThatIsNotAWholeWordIsRefused() {
        Thegame game = startGame();
        String last = syllable(game, 0, game.valeurs[0][1] - 1);
        int other = 1;
        // Word-list entries are wrapped in asterisks, so this skips any word whose first syllable
        // would join the last one into a whole word.
        while (game.listedesmots.contains("*" + last + syllable(game, other, 0) + "*"))
            other++;
        visibleButtonShowing(game, last).performClick();
        Button second = visibleButtonShowing(game, syllable(game, other, 0));
        second.performClick();
        assertEquals(0, game.thescore);
        // Both picks stay in the output row and nothing is scored.
        assertEquals(2, game.nbsyllabespropose);
        assertEquals("", game.motstrouves[1].getText().toString());
    }

    @Test
    public void idleTimeTurnsAFirstSyllableBlue() {
        Thegame game = startGame();
        // Six seconds pass with no tap; 2:00 less six seconds gives 1:54, and 1:55 is also
        // accepted depending on when the clock ticks.
        idle(6000);
        int blue = 0;
        for (int j = 0; j < game.maxj; j++)
            for (int i = 0; i < game.maxi; i++)
                if (game.theButton[i][j].getCurrentTextColor() == android.graphics.Color.BLUE) {
                    blue++;
                    // A blue button's text must begin some word, since "*" plus the text must
                    // appear in the list.
                    assertTrue(game.listedesmots.contains("*" + game.theButton[i][j].getText()));
                }
        assertEquals(1, blue);
        assertTrue(((TextView) game.findViewById(R.id.horloge)).getText().toString().matches("1:5[45]"));
    }

    @Test
    public void allWordsFoundStartsANewRound() {
        Thegame game = startGame();
        finishRound(game);
        assertEquals(2, game.nbparties);
        assertEquals(0, game.nbmotstrouves);
        assertTrue(game.thescore > 0);
    }

    @Test
    public void theTimedGameEndsAtZeroAndKeepsTheBestScore() {
        // Seeded at 7, so ending this game makes it 8, which brings up the rating dialog.
        prefs.edit().putInt("gamecount", 7).apply();
        Thegame game = startGame();
        tapWord(game, 0);
        // 125 s runs past the two-minute limit, so the game ends and stores its 10 points as the
        // best score for level 2.
        idle(125000);
        assertEquals(10, prefs.getInt("HSlevel2score", 0));
        assertFalse(game.theButton[0][0].isClickable());
        assertEquals(8, prefs.getInt("gamecount", 0));
        // The 8th finished game asks for a rating over the result.
        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Spread the word", shadowOf(rating).getTitle().toString());

        // A higher stored best must survive a game that ends on zero.
        prefs.edit().putInt("HSlevel2score", 50).apply();
        startGame();
        idle(125000);
        assertEquals(50, prefs.getInt("HSlevel2score", 0));
        assertEquals("Score : 0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aTrainingGamePlaysTwoRoundsOfItsCategory() {
        MainActivity.TRAININGMODE = true;
        MainActivity.GAMECATEGORY = 12;
        Thegame game = startGame();
        assertEquals("Clothes", ((TextView) game.findViewById(R.id.categorielabel)).getText().toString());
        finishRound(game);
        assertEquals(12, game.aleacategorie);
        // No dialog after one round; the end comes with the second.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        finishRound(game);
        AlertDialog end = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Game over", shadowOf(end).getTitle().toString());
        // No looper time passes, so the reported time starts at zero minutes, and a training game
        // stores no best score.
        assertTrue(shadowOf(end).getMessage().toString().startsWith("0 min 0"));
        assertEquals(0, prefs.getInt("HSlevel2score", 0));
    }

    @Test
    public void eachLanguageLoadsItsOwnWords() {
        // Language 4 loads its own category names and its own word table.
        MainActivity.LANGUAGE = 4;
        MainActivity.TRAININGMODE = true;
        MainActivity.GAMECATEGORY = 4;
        Thegame game = startGame();
        assertEquals("Küche", ((TextView) game.findViewById(R.id.categorielabel)).getText().toString());
        assertEquals("TEL", game.touslesmots[4][0][0]);
        tapWord(game, 0);
        assertEquals(1, game.nbmotstrouves);
    }
}
