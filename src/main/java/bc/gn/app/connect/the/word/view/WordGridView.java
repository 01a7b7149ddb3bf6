/*
 * Construction reads Constants.dimension and Constants.wordList, so both must be set before the
 * layout is inflated; it then reports the number of placed words to WordSearchActivity.setSize.
 * letters holds the grid, with 0 meaning an empty cell until the random fill. found marks the
 * cells of found words and is only ever set, while selection holds the drag in progress.
 * onTouchEvent calls select on every event and check on release, and onDraw paints found and
 * selected cells in Constants.selectedColor.
 */
package bc.gn.app.connect.the.word.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import bc.gn.app.connect.the.word.activity.WordSearchActivity;
import bc.gn.app.connect.the.word.utils.Constants;
import bc.gn.app.connect.the.word.utils.Utils;

import java.util.ArrayList;
import java.util.Random;

/**
 * The letter grid of a game. On inflation it places Constants.wordList in a Constants.dimension
 * square (across, down or diagonally; a word that does not fit is skipped) and fills the rest with
 * random letters. A straight drag selects letters; on release a placed word not found yet, read
 * either way, is marked and reported through the default SharedPreferences.
 */
public class WordGridView extends View {

    /** Across, down, and the two diagonals, as {row step, column step}. */
    private static final int[][] DIRECTIONS = {{0, 1}, {1, 0}, {1, 1}, {-1, 1}};

    private final int size;
    private final char[][] letters;
    private final boolean[][] found;
    /**
     * Upper-case words that were placed. Only these can be found, and finding all of them
     * completes the game.
     */
    private final ArrayList<String> words = new ArrayList<>();
    /**
     * Words already found, so a second drag over one counts nothing.
     */
    private final ArrayList<String> foundWords = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();

    /**
     * Cell where the current drag began; select measures every later cell from it.
     */
    private int startRow, startCol;
    private ArrayList<int[]> selection = new ArrayList<>();
    /**
     * Letters of the current selection in drag order, so a backwards drag gives the word reversed.
     */
    private String selectedText = "";

    public WordGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        size = Constants.dimension;
        letters = new char[size][size];
        found = new boolean[size][size];
        for (String word : Constants.wordList) {
            // Upper case matches the 'A' to 'Z' fill and the comparison in check.
            String upper = word.toUpperCase();
            if (place(upper)) {
                words.add(upper);
            }
        }
        for (int row = 0; row < size; row++) {
            for (int col = 0; col < size; col++) {
                // Cells that no word used still hold 0, the char default.
                if (letters[row][col] == 0) {
                    letters[row][col] = (char) ('A' + random.nextInt(26));
                }
            }
        }
        WordSearchActivity.setSize(words.size());
    }

    /** Tries every start and direction, beginning at a random one, until the word fits. */
    private boolean place(String word) {
        // Each start cell is paired with each direction, one index per combination. Starting at a
        // random index and wrapping around varies placements while still trying every combination
        // once.
        int combinations = DIRECTIONS.length * size * size;
        int first = random.nextInt(combinations);
        for (int i = 0; i < combinations; i++) {
            // Example with size 10 and n = 123: direction 123 % 4 = 3, which is {-1, 1}; 123 / 4 =
            // 30, so row is 30 % 10 = 0 and column is 30 / 10 = 3.
            int n = (first + i) % combinations;
            int[] direction = DIRECTIONS[n % DIRECTIONS.length];
            int row = n / DIRECTIONS.length % size;
            int col = n / DIRECTIONS.length / size;
            if (fits(word, row, col, direction)) {
                for (int k = 0; k < word.length(); k++) {
                    letters[row + k * direction[0]][col + k * direction[1]] = word.charAt(k);
                }
                return true;
            }
        }
        return false;
    }

    private boolean fits(String word, int row, int col, int[] direction) {
        for (int k = 0; k < word.length(); k++) {
            int r = row + k * direction[0];
            int c = col + k * direction[1];
            // A cell can be shared when it already holds the same letter, so crossing words
            // overlap. Leaving the square or meeting a different letter rejects the spot.
            if (r < 0 || r >= size || c < 0 || c >= size
                    || (letters[r][c] != 0 && letters[r][c] != word.charAt(k))) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is set to the width, so cells are square and touch handling and drawing can share
        // one cell size.
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) size;
        // Letters take 60% of a cell; a baseline at three quarters of the cell keeps them near its
        // middle.
        paint.setTextSize(cell * 0.6f);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int row = 0; row < size; row++) {
            for (int col = 0; col < size; col++) {
                boolean marked = found[row][col] || isSelected(row, col);
                if (marked) {
                    // Found and dragged cells get a filled square with white text; other cells get
                    // black text on the view's background.
                    paint.setColor(Constants.selectedColor);
                    canvas.drawRect(col * cell, row * cell, (col + 1) * cell, (row + 1) * cell, paint);
                }
                paint.setColor(marked ? Color.WHITE : Color.BLACK);
                canvas.drawText(String.valueOf(letters[row][col]), (col + 0.5f) * cell, (row + 0.75f) * cell, paint);
            }
        }
    }

    private boolean isSelected(int row, int col) {
        for (int[] cell : selection) {
            if (cell[0] == row && cell[1] == col) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cell = getWidth() / (float) size;
        // Clamping keeps a drag that leaves the view on the nearest edge cell instead of indexing
        // outside the arrays.
        int row = Math.min(size - 1, Math.max(0, (int) (event.getY() / cell)));
        int col = Math.min(size - 1, Math.max(0, (int) (event.getX() / cell)));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRow = row;
                startCol = col;
                select(row, col);
                break;
            case MotionEvent.ACTION_MOVE:
                select(row, col);
                break;
            case MotionEvent.ACTION_UP:
                select(row, col);
                check();
                // Cleared after the check, so only cells of found words stay coloured.
                selection = new ArrayList<>();
                break;
        }
        // Returning true claims the gesture, which is what lets MOVE and UP events arrive after
        // DOWN.
        invalidate();
        return true;
    }

    /** Selects the cells from the drag's start to the given cell when they lie in a straight line. */
    private void select(int row, int col) {
        selection = new ArrayList<>();
        int dRow = row - startRow;
        int dCol = col - startCol;
        StringBuilder text = new StringBuilder();
        // Accepts drags across, down or at exactly 45 degrees; any other drag gives an empty
        // selection and empty text. Example: from (2, 2) to (5, 5), steps is 3 and the cells are
        // (2, 2), (3, 3), (4, 4) and (5, 5); from (0, 0) to (1, 2), nothing is selected.
        if (dRow == 0 || dCol == 0 || Math.abs(dRow) == Math.abs(dCol)) {
            int steps = Math.max(Math.abs(dRow), Math.abs(dCol));
            for (int k = 0; k <= steps; k++) {
                // signum gives a step of -1, 0 or 1 per axis, so a drag up or left walks backwards
                // from the start.
                int r = startRow + k * Integer.signum(dRow);
                int c = startCol + k * Integer.signum(dCol);
                selection.add(new int[]{r, c});
                text.append(letters[r][c]);
            }
        }
        selectedText = text.toString();
        // Called on every touch event, so the letters handed over follow the finger.
        WordSearchActivity.enteredText(selectedText);
    }

    private void check() {
        String reversed = new StringBuilder(selectedText).reverse().toString();
        for (String placed : words) {
            // A reversed drag still matches: 'TAC' matches CAT.
            if ((placed.equals(selectedText) || placed.equals(reversed)) && !foundWords.contains(placed)) {
                foundWords.add(placed);
                for (int[] cell : selection) {
                    found[cell[0]][cell[1]] = true;
                }
                Constants.FOUND_COUNT++;
                // Using the current time makes each write differ from the stored value, so every
                // find is a new preference change.
                Utils.putLong(getContext(), "key_found", System.currentTimeMillis());
                // Completion means every placed word is found; words of the list that were not
                // placed are not needed.
                if (foundWords.size() == words.size()) {
                    Utils.putLong(getContext(), "key_game_completed", System.currentTimeMillis());
                }
                // Stops at the first match, so one drag finds at most one word.
                return;
            }
        }
    }
}
