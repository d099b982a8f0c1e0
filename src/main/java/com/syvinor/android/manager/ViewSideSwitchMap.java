package com.syvinor.android.manager;

public final class ViewSideSwitchMap {

    // Maps each Side constant to its branch index in a switch over sides
    public static final int[] $EnumSwitchMapping$0 = new int[ViewSides.Config.Side.values().length];

    static {
        // The array is sized by values().length, so every ordinal is a valid index. Any Side not
        // listed keeps 0, which differs from every index assigned here.
        $EnumSwitchMapping$0[ViewSides.Config.Side.NONE.ordinal()] = 1;
        $EnumSwitchMapping$0[ViewSides.Config.Side.ALL.ordinal()] = 2;
        $EnumSwitchMapping$0[ViewSides.Config.Side.START.ordinal()] = 3;
        $EnumSwitchMapping$0[ViewSides.Config.Side.END.ordinal()] = 4;
        $EnumSwitchMapping$0[ViewSides.Config.Side.TOP.ordinal()] = 5;
        $EnumSwitchMapping$0[ViewSides.Config.Side.BOTTOM.ordinal()] = 6;
    }
}
