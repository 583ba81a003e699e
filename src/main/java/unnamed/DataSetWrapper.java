/*
 * A DataSetBase fixed to ValueRangeCalculator, adding no members of its own.
 */
package unnamed;

public class DataSetWrapper extends DataSetBase<ValueRangeCalculator> {
}
