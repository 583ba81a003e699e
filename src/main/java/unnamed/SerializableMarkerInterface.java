/*
 * Joins RequestMarker and Serializable into one type with no members of its own.
 */
package unnamed;

import java.io.Serializable;

public interface SerializableMarkerInterface extends RequestMarker, Serializable {

}
