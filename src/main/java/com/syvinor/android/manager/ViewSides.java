package com.syvinor.android.manager;

/**
 * Sides of a view that a setting applies to.
 */
public class ViewSides {

    public static class Config {

        public enum Side {
            NONE, ALL, START, END, TOP, BOTTOM
        }
    }
}
