/*
 * Names the four snap alignment options: START, END, CENTER and VISIBLE.
 */
package app.whatsnew.snap;

public enum SnapAlignment {
    START,
    END,
    CENTER,
    VISIBLE
}
