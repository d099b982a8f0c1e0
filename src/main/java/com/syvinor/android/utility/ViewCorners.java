package com.syvinor.android.utility;

/**
 * Which corners of a view are rounded.
 */
public class ViewCorners {

    public enum CornerSide {
        ALL, TOP
    }
}
