/*
 * A keyframe animation that yields a Path by interpolating a keyframe's start and end shapes at
 * the given progress. The same ShapeData and Path objects are refilled on every call, so a
 * returned Path changes at the next evaluation.
 */
package unnamed;

import android.graphics.Path;

import java.util.List;

public class ShapeKeyframeAnimation extends BaseKeyframeAnimation2<ShapeData, Path> {
    private final ShapeData shapeInterp = new ShapeData();
    private final Path path = new Path();

    public ShapeKeyframeAnimation(List<Keyframe<ShapeData>> keyframes) {
        super(keyframes);
    }

    @Override
    public Path getValueInternal(Keyframe<ShapeData> keyframe, float progress) {
        ShapeData startShape = keyframe.startValue;
        ShapeData endShape = keyframe.endValue;
        this.shapeInterp.interpolateBetween(startShape, endShape, progress);
        ShapePathUtils.fillPath(this.shapeInterp, this.path);
        return this.path;
    }
}
