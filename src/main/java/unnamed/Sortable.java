/*
 * Declares no methods; it only requires T to be comparable with itself.
 */
package unnamed;

public interface Sortable<T extends Comparable<? super T>> {

}
