/*
 * Each test starts WordSearchActivity on the Animals category with an open database connection,
 * finds the letter grid as the view right after enteredEdit, and reads every letter by dragging
 * each cell onto itself. Moves are real MotionEvents sent to cell centres, and the letters
 * enteredEdit shows afterwards are the result of each drag. Time passes only when a test idles the
 * main looper, which is how the timer and saved times are controlled.
 */
package bc.gn.app.connect.the.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bc.gn.app.connect.the.word.activity.CategoryActivity;
import bc.gn.app.connect.the.word.activity.CongratulationActivity;
import bc.gn.app.connect.the.word.activity.PausedActivity;
import bc.gn.app.connect.the.word.activity.SettingsActivity;
import bc.gn.app.connect.the.word.activity.WordSearchActivity;
import bc.gn.app.connect.the.word.db.DataBaseHelper;
import bc.gn.app.connect.the.word.db.DatabaseAccessor;
import bc.gn.app.connect.the.word.utils.Constants;
import bc.gn.app.connect.the.word.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The game screen played with touch events on its letter grid, and the pause screen. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    private ActivityController<WordSearchActivity> controller;
    private WordSearchActivity game;
    private View grid;
    private int size;
    private char[][] letters;

    @Before
    public void startGame() {
        // manageDatabase creates the database from words.sql if needed; initDB then opens the
        // connection that the accessor and the game read.
        DataBaseHelper.manageDatabase(RuntimeEnvironment.getApplication());
        DatabaseAccessor.initDB(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WordSearchActivity.class)
                .putExtra("key_category", "Animals").putExtra("key_color", "#C62828");
        controller = Robolectric.buildActivity(WordSearchActivity.class, intent).setup();
        game = controller.get();
        idle(0);
        View entered = game.findViewById(R.id.enteredEdit);
        ViewGroup parent = (ViewGroup) entered.getParent();
        // Depends on the layout order: the grid must be the sibling just after enteredEdit.
        grid = parent.getChildAt(parent.indexOfChild(entered) + 1);
        size = Constants.dimension;
        letters = new char[size][size];
        for (int row = 0; row < size; row++) {
            for (int col = 0; col < size; col++) {
                // A drag that starts and ends on one cell selects just that cell, so enteredEdit
                // shows its letter.
                letters[row][col] = drag(row, col, row, col).charAt(0);
            }
        }
    }

    private static void idle(int seconds) {
        // Advances the main looper clock by the given seconds and runs everything due; 0 runs only
        // what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private String text(int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    private void touch(int action, int row, int col) {
        float cell = grid.getWidth() / (float) size;
        long now = SystemClock.uptimeMillis();
        // Cell centres at (col + 0.5) and (row + 0.5) cells fall inside the intended cell after
        // WordGridView divides by the cell size.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, action, (col + 0.5f) * cell, (row + 0.5f) * cell, 0));
    }

    /** Drags from one cell to another and returns the letters the game shows for it. */
    private String drag(int row, int col, int toRow, int toCol) {
        touch(MotionEvent.ACTION_DOWN, row, col);
        // DOWN, one MOVE and UP are enough, since select recomputes the whole line from the start
        // cell on each event.
        touch(MotionEvent.ACTION_MOVE, toRow, toCol);
        touch(MotionEvent.ACTION_UP, toRow, toCol);
        return text(R.id.enteredEdit);
    }

    /** Finds the word in the letters read off the grid and drags across it; false when absent. */
    private boolean dragWord(String word, boolean backwards) {
        int last = word.length() - 1;
        for (int row = 0; row < size; row++) {
            for (int col = 0; col < size; col++) {
                // Tries all eight directions, so the word is found however its letters read; the
                // first fit is the one dragged.
                for (int[] d : new int[][]{{0, 1}, {1, 0}, {1, 1}, {-1, 1}, {0, -1}, {-1, 0}, {-1, -1}, {1, -1}}) {
                    int k = 0;
                    // k counts letters that match and stay inside the grid; k past last means the
                    // whole word is there. Example: 'CAT' (last 2) is found when k reaches 3.
                    while (k <= last && row + k * d[0] >= 0 && row + k * d[0] < size && col + k * d[1] >= 0
                            && col + k * d[1] < size && letters[row + k * d[0]][col + k * d[1]] == word.charAt(k)) {
                        k++;
                    }
                    if (k > last) {
                        int toRow = row + last * d[0], toCol = col + last * d[1];
                        // A backwards drag starts at the last letter, so the game should show the
                        // word reversed.
                        String shown = backwards ? drag(toRow, toCol, row, col) : drag(row, col, toRow, toCol);
                        assertEquals(backwards ? new StringBuilder(word).reverse().toString() : word, shown);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Test
    public void playingEveryWordEndsTheGameAndSavesTheTime() throws InterruptedException {
        // foundView reads 'found/placed': '0/8' gives '8'.
        String placed = text(R.id.foundView).split("/")[1];
        assertTrue(Integer.parseInt(placed) >= 6);
        int found = 0;
        for (String word : DatabaseAccessor.getWordList("Animals")) {
            // One second per word of the list, placed or not, so the final time equals the list
            // size; with 10 words, the game ends at 10 seconds.
            idle(1);
            if (dragWord(word, false)) {
                found++;
                assertEquals(found + "/" + placed, text(R.id.foundView));
            }
        }
        // Every placed word was found, which completes the game.
        assertEquals(placed, String.valueOf(found));

        Intent done = started(game);
        assertNotNull(done);
        assertEquals(CongratulationActivity.class.getName(), done.getComponent().getClassName());
        int seconds = done.getIntExtra("key_time", -1);
        assertEquals(DatabaseAccessor.getWordList("Animals").size(), seconds);
        // get(0) assumes Animals is the first category in rowid order.
        assertEquals(seconds, DatabaseAccessor.getCategory().get(0).getTime());
    }

    /** Waits for the game's background save and returns the screen it opens, or null. */
    private static Intent started(WordSearchActivity activity) throws InterruptedException {
        Intent done = null;
        // Up to 100 tries at 20 ms, about two seconds; the sleep lets background work run, and
        // idle delivers what it posts to the main thread.
        for (int i = 0; i < 100 && done == null; i++) {
            Thread.sleep(20);
            idle(0);
            done = shadowOf(activity).getNextStartedActivity();
        }
        return done;
    }

    @Test
    public void aClosedGameIgnoresTheNextGamesCompletion() throws InterruptedException {
        // The first game is destroyed before the next starts, so only the new one should react to
        // the completion event.
        controller.pause().stop().destroy();
        WordSearchActivity next = Robolectric.buildActivity(WordSearchActivity.class, game.getIntent()).setup().get();
        idle(1);
        // Writes the completion key directly, as WordGridView does after the last word.
        Utils.putLong(next, "key_game_completed", System.currentTimeMillis());
        assertEquals(CongratulationActivity.class.getName(), ScreensTest.target(started(next)));
        // null after the full wait means the destroyed game started no screen.
        assertNull(started(game));
    }

    @Test
    public void bentWrongAndRepeatedDragsCountNothing() {
        // (0, 0) to (1, 2) is neither straight nor diagonal, so no text is shown.
        assertEquals("", drag(0, 0, 1, 2));
        // Two neighbours across show two letters, yet no word is counted.
        assertEquals(2, drag(0, 0, 0, 1).length());
        assertEquals(0, Constants.FOUND_COUNT);
        String word = DatabaseAccessor.getWordList("Animals").get(0);
        idle(1);
        // Backwards drag of the first word; the test expects it to be placed and counts one find.
        assertTrue(dragWord(word, true));
        assertEquals(1, Constants.FOUND_COUNT);
        idle(1);
        // Dragging the same word again finds nothing new, so the count stays 1.
        dragWord(word, false);
        assertEquals(1, Constants.FOUND_COUNT);
    }

    @Test
    public void pauseStopsTheTimerAndResumeGoesOn() {
        idle(3);
        // The timer shows m:ss, so three idled seconds read 0:03.
        assertEquals("0:03", text(R.id.timerView));
        Intent pause = ScreensTest.click(game, R.id.pauseButton);
        assertEquals(PausedActivity.class.getName(), pause.getComponent().getClassName());
        PausedActivity paused = Robolectric.buildActivity(PausedActivity.class, pause).setup().get();
        // While PausedActivity is on top, the game timer does not advance.
        idle(5);
        assertEquals("0:03", text(R.id.timerView));
        ScreensTest.click(paused, R.id.resumeButton);
        assertTrue(paused.isFinishing());
        // Two more seconds after resume give 0:05, so paused time is not counted.
        idle(2);
        assertEquals("0:05", text(R.id.timerView));

        // A new pause screen is built from the same intent, since the first one has finished.
        paused = Robolectric.buildActivity(PausedActivity.class, pause).setup().get();
        Intent restart = ScreensTest.click(paused, R.id.restartButton);
        assertEquals(WordSearchActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals("Animals", restart.getStringExtra("key_category"));
        assertEquals(SettingsActivity.class.getName(), ScreensTest.target(ScreensTest.click(paused, R.id.settingsButton)));
        assertEquals(CategoryActivity.class.getName(), ScreensTest.target(ScreensTest.click(paused, R.id.categoryButton)));
        // The back key also finishes the pause screen.
        paused.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(paused.isFinishing());
    }
}
