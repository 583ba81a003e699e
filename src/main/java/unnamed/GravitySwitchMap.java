/*
 * Maps GravityEnum ordinals to switch case numbers, CENTER to 1 and END to 2. Each assignment
 * tolerates the constant being absent, and every other entry stays 0.
 */
package unnamed;

import com.afollestad.materialdialogs.GravityEnum;

class GravitySwitchMap {
    static final int[] $SwitchMap$com$afollestad$materialdialogs$GravityEnum = new int[GravityEnum.values().length];

    static {
        try {
            $SwitchMap$com$afollestad$materialdialogs$GravityEnum[GravityEnum.CENTER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$afollestad$materialdialogs$GravityEnum[GravityEnum.END.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
