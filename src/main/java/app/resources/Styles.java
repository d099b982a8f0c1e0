/*
 * Holds one int constant, assigned in the static initializer rather than inline.
 */
package app.resources;

public final class Styles {

    public static final int ayp_youtube_player;

    static {
        ayp_youtube_player = 2131820549;
    }
}
