/*
 * Builds a lookup table from Anchor.Type ordinals to the case numbers 1 through 9, so a switch
 * over an anchor type can branch on a plain int. Each slot is filled in its own try block, so a
 * constant absent at run time only leaves its slot at the array default of 0, which matches no
 * case, while the other slots still load.
 */
package unnamed;

class AlignmentSwitchMap {
   // Maps anchor type ordinals to switch case indices; constants missing at runtime are skipped
   static final int[] anchorTypeSwitchMap = new int[Anchor.Type.values().length];

   static {
      try {
         anchorTypeSwitchMap[Anchor.Type.CENTER.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         anchorTypeSwitchMap[Anchor.Type.LEFT.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         anchorTypeSwitchMap[Anchor.Type.RIGHT.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         anchorTypeSwitchMap[Anchor.Type.TOP.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      try {
         anchorTypeSwitchMap[Anchor.Type.BOTTOM.ordinal()] = 5;
      } catch (NoSuchFieldError e) {}
      try {
         anchorTypeSwitchMap[Anchor.Type.BASELINE.ordinal()] = 6;
      } catch (NoSuchFieldError e) {}
      try {
         anchorTypeSwitchMap[Anchor.Type.CENTER_X.ordinal()] = 7;
      } catch (NoSuchFieldError e) {}
      try {
         anchorTypeSwitchMap[Anchor.Type.CENTER_Y.ordinal()] = 8;
      } catch (NoSuchFieldError e) {}
      try {
         anchorTypeSwitchMap[Anchor.Type.NONE.ordinal()] = 9;
      } catch (NoSuchFieldError e) {}
   }
}
