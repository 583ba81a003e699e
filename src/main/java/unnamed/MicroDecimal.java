/*
 * Builder subtype that defines only MICROS, the BigDecimal constant one million.
 */
package unnamed;

import java.math.BigDecimal;

public class MicroDecimal extends BaseBuilder<MicroDecimal> {
    static final BigDecimal MICROS = BigDecimal.valueOf(1000000L);

}
