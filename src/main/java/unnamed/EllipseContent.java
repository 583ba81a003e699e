/*
 * Builds an animated ellipse Path from a size animation and a position animation, and caches it
 * until one of them, or a registered trim path, reports a change. The constructor adds both
 * animations to the parent layer and listens to them. onValueChanged then marks the path stale and
 * asks the drawable to invalidate itself. getPath rebuilds the path on demand: four cubic curves
 * around the origin, shifted to the current position, then trimmed. setContents collects
 * simultaneous trim shapes from the contents that come before this shape.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.List;

public class EllipseContent implements ContentInterface, ValueAnimation.ValueChangeListener, ShapeContent {

    private final String name;
    private final com.airbnb.lottie.E lottieDrawable;
    private final Path path = new Path();
    private final ValueAnimation<?, PointF> size;
    private final ValueAnimation<?, PointF> position;
    /**
     * Filled by setContents and applied at the end of each rebuild.
     */
    private PathCollector trimPaths = new PathCollector();
    private final ShapeContentSpec spec;
    /**
     * Cleared by invalidate and set by getPath, so the path is rebuilt at most once per change.
     */
    private boolean pathValid;

    public EllipseContent(com.airbnb.lottie.E lottieDrawable, LayerParams parentLayer, ShapeContentSpec ellipseShape) {
        this.name = ellipseShape.getName();
        this.lottieDrawable = lottieDrawable;
        this.size = ellipseShape.getSize().createAnimation();
        this.position = ellipseShape.getPosition().createAnimation();
        this.spec = ellipseShape;

        parentLayer.addAnimation(this.size);
        parentLayer.addAnimation(this.position);

        this.size.addListener(this);
        this.position.addListener(this);
    }

    private void invalidate() {
        pathValid = false;
        lottieDrawable.invalidateSelf();
    }

    @Override
    public void onValueChanged() {
        invalidate();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Path getPath() {
        if (pathValid) {
            return path;
        }

        path.reset();

        // A hidden shape caches an empty path as valid.
        if (spec.isHidden()) {
            pathValid = true;
            return path;
        }

        PointF sizeValue = size.getValue();

        float halfWidth = sizeValue.x / 2f;
        float halfHeight = sizeValue.y / 2f;
        // Control point offset that lets a cubic curve approximate a quarter ellipse.
        float controlPointDistanceX = halfWidth * 0.55228f;
        float controlPointDistanceY = halfHeight * 0.55228f;

        path.reset();
        // Both branches start at the top point. The reversed branch goes top, left, bottom, right;
        // the other goes top, right, bottom, left.
        if (spec.isReversed()) {
            path.moveTo(0, -halfHeight);
            path.cubicTo(0 - controlPointDistanceX, -halfHeight, -halfWidth, 0 - controlPointDistanceY, -halfWidth, 0);
            path.cubicTo(-halfWidth, 0 + controlPointDistanceY, 0 - controlPointDistanceX, halfHeight, 0, halfHeight);
            path.cubicTo(0 + controlPointDistanceX, halfHeight, halfWidth, 0 + controlPointDistanceY, halfWidth, 0);
            path.cubicTo(halfWidth, 0 - controlPointDistanceY, 0 + controlPointDistanceX, -halfHeight, 0, -halfHeight);
        } else {
            path.moveTo(0, -halfHeight);
            path.cubicTo(0 + controlPointDistanceX, -halfHeight, halfWidth, 0 - controlPointDistanceY, halfWidth, 0);
            path.cubicTo(halfWidth, 0 + controlPointDistanceY, 0 + controlPointDistanceX, halfHeight, 0, halfHeight);
            path.cubicTo(0 - controlPointDistanceX, halfHeight, -halfWidth, 0 + controlPointDistanceY, -halfWidth, 0);
            path.cubicTo(-halfWidth, 0 - controlPointDistanceY, 0 - controlPointDistanceX, -halfHeight, 0, -halfHeight);
        }

        PointF position = this.position.getValue();
        // The ellipse is built around the origin, then shifted so its centre lands on the animated
        // position.
        path.offset(position.x, position.y);
        path.close();

        trimPaths.apply(path);

        pathValid = true;
        return path;
    }

    @Override
    public void setContents(List<LayerAnimation> contentsBefore, List<LayerAnimation> contentsAfter) {
        // Only trim shapes of type SIMULTANEOUSLY are kept. Listening to them lets a trim change
        // invalidate the cached path.
        for (int i = 0; i < contentsBefore.size(); i++) {
            LayerAnimation content = contentsBefore.get(i);
            if (content instanceof AnimatableShapeContent) {
                AnimatableShapeContent trimPath = (AnimatableShapeContent) content;
                if (trimPath.getType() == TrimShape.Type.SIMULTANEOUSLY) {
                    trimPaths.add(trimPath);
                    trimPath.addListener(this);
                }
            }
        }
    }

    @Override
    public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
        KeyPathUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }

    @Override
    public <T> void addValueCallback(T property, ValueCallback<T> callback) {
        // One property key routes the callback to the size animation and another to the position
        // animation; any other property is ignored.
        if (property == com.airbnb.lottie.J.g) {
            size.setValueCallback((ValueCallback<PointF>) callback);
        } else if (property == com.airbnb.lottie.J.j) {
            position.setValueCallback((ValueCallback<PointF>) callback);
        }
    }
}
