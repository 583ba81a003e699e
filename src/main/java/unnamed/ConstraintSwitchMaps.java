package unnamed;

class ConstraintSwitchMaps {
    /**
     * Maps each DimensionBehaviour ordinal to a 1-based case number, so a switch on
     * table[value.ordinal()] picks its branch by these numbers; for example WRAP_CONTENT becomes 2
     * and MATCH_CONSTRAINT becomes 4. Each table is sized to the enum's values().length, and any
     * ordinal not assigned stays 0 and matches no case. Each assignment sits in its own try block,
     * so a constant absent from the enum at run time skips only that entry, not the whole table.
     */
    static final int[] $SwitchMap$unnamed$LayoutWidget$DimensionBehaviour = new int[LayoutWidget.DimensionBehaviour.values().length];
    static final int[] $SwitchMap$unnamed$LayoutAnchor$AnchorType;

    static {
        try {
            $SwitchMap$unnamed$LayoutWidget$DimensionBehaviour[LayoutWidget.DimensionBehaviour.FIXED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$LayoutWidget$DimensionBehaviour[LayoutWidget.DimensionBehaviour.WRAP_CONTENT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$LayoutWidget$DimensionBehaviour[LayoutWidget.DimensionBehaviour.MATCH_PARENT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$LayoutWidget$DimensionBehaviour[LayoutWidget.DimensionBehaviour.MATCH_CONSTRAINT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // Same scheme for AnchorType: LEFT is 1 and the numbers run through NONE at 9.
        $SwitchMap$unnamed$LayoutAnchor$AnchorType = new int[LayoutAnchor.AnchorType.values().length];
        try {
            $SwitchMap$unnamed$LayoutAnchor$AnchorType[LayoutAnchor.AnchorType.LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$LayoutAnchor$AnchorType[LayoutAnchor.AnchorType.TOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$LayoutAnchor$AnchorType[LayoutAnchor.AnchorType.RIGHT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$LayoutAnchor$AnchorType[LayoutAnchor.AnchorType.BOTTOM.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$LayoutAnchor$AnchorType[LayoutAnchor.AnchorType.BASELINE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$LayoutAnchor$AnchorType[LayoutAnchor.AnchorType.CENTER.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$LayoutAnchor$AnchorType[LayoutAnchor.AnchorType.CENTER_X.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$LayoutAnchor$AnchorType[LayoutAnchor.AnchorType.CENTER_Y.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$LayoutAnchor$AnchorType[LayoutAnchor.AnchorType.NONE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
    }
}
