/*
 * Marker type combining value-callback handling with layer animation; declares nothing of its own.
 */
package unnamed;

public interface ShapeContent extends ValueCallbackHandler, LayerAnimation {
}
