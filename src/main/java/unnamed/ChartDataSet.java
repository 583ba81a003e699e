/*
 * Joins the DataSource and RequestMarker contracts for one element type R, adding no members of
 * its own.
 */
package unnamed;

public interface ChartDataSet<R> extends DataSource<R>, RequestMarker<R> {
}
