package running.tracker.gps.map.dialog.weightdailog;

import java.math.BigDecimal;

/**
 *  수치 뒤 자리수를 정리하는 class
 */
public class NumberFormatter {

    /**
     * 수치값, 기정수 설정
     * @param strValue
     * @return
     */
    public static String format(String strValue) {
        return format(strValue, true);
    }

    /**
     *  수치값 현시 bit수변화
     * @param strValue
     * @param isStrip
     * @return
     */
    public static String format(String strValue, boolean isStrip) {
        // strValue must not be null, because trim runs outside the try. Blank input and
        // unparseable text both give "".
        strValue = strValue.trim();
        if (strValue.length() == 0) {
            return "";
        }
        try {
            BigDecimal decimal = new BigDecimal(strValue);
            // Rounds to two decimals, half up, so "72.345" becomes 72.35. Stripping turns "70.10"
            // into "70.1" and "70.00" into "70". toPlainString stops it printing as "7E+1".
            decimal = decimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            if (isStrip)
                return decimal.stripTrailingZeros().toPlainString();
            else
                return decimal.toPlainString();
        } catch (Exception exception) {
            return "";
        }
    }
}
