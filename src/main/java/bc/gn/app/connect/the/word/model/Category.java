/*
 * Plain value object filled from one category row by DatabaseAccessor.getCategory. It has no
 * setters, so a new best score or time goes through DatabaseAccessor and shows up only on a fresh
 * read.
 */
package bc.gn.app.connect.the.word.model;

/**
 * One word category with its colour ("#RRGGBB"), best score and best time in seconds (0 when not
 * played yet).
 */
public class Category {

    private String category;
    private String color;
    private int score;
    private int time;

    public Category(String category, String color, int score, int time) {
        this.category = category;
        this.color = color;
        this.score = score;
        this.time = time;
    }

    public String getCategory() {
        return category;
    }

    public String getColor() {
        return color;
    }

    public int getScore() {
        return score;
    }

    public int getTime() {
        return time;
    }
}
