package bc.gn.app.connect.the.word.utils;

import java.util.ArrayList;

/**
 * State shared between WordSearchActivity and the letter grid of the running game.
 */
public class Constants {

    /** Lets the home menu show one interstitial; cleared when that ad closes. */
    public static boolean isAdLoaded = true;

    /** Words found in the running game. */
    public static int FOUND_COUNT;

    /** Rows and columns of the letter grid. */
    public static int dimension;

    /** The category colour, used for the letters being dragged and the found words. */
    public static int selectedColor;

    /** The words of the running game's category. */
    public static ArrayList<String> wordList;
}
