/*
 * Paints a shape with a linear or radial gradient whose start point, end point and color stops are
 * keyframe animations registered with the layer. On each draw the current bounds are computed
 * first, then a shader is taken from a cache or built from the animations' current values and set
 * on the paint before the base class draws. Built shaders are cached by animation progress in two
 * LongCache instances, one per gradient type. A value callback can supply a fixed color list that
 * resolveColors applies over the keyframed colors.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

public class GradientFillContent extends BaseContent {

    private final String name;
    private final GradientType gradientType;
    private final boolean hidden;
    private final BaseKeyframeAnimation2<GradientColor, GradientColor> colorStops;
    private final BaseKeyframeAnimation2<PointF, PointF> startPoint;
    private final BaseKeyframeAnimation2<PointF, PointF> endPoint;
    private final LongCache<LinearGradient> linearCache = new LongCache<>();
    private final LongCache<RadialGradient> radialCache = new LongCache<>();
    private final RectF bounds = new RectF();
    private final int colorCount;

    private FixedValueAnimation colorAnimation;

    public GradientFillContent(com.airbnb.lottie.E lottieDrawable, LayerParams layerModel,
                               GradientProps fillProps) {
        super(lottieDrawable, layerModel , fillProps.getCapType().toPaintCap(), fillProps.getJoinType().toPaintJoin(), fillProps.getMiterLimit(), fillProps.getOpacity(), fillProps.getWidth(), fillProps.getLineDashPattern(), fillProps.getDashOffset());
        name = fillProps.getName();
        gradientType = fillProps.getGradientType();
        hidden = fillProps.isHidden();
        // Number of quantization steps used by gradientHash: a value read from the drawable,
        // divided by 32 and truncated toward zero.
        colorCount = (int) (lottieDrawable.e().c() / 32f);

        colorStops = fillProps.getGradientColor().getAnimatableValue();
        // The same subscribe-then-register pair is repeated for the start and end points below.
        colorStops.addListener(this);
        layerModel.addAnimation(colorStops);

        startPoint = fillProps.getStartPoint().getAnimatableValue();
        startPoint.addListener(this);
        layerModel.addAnimation(startPoint);

        endPoint = fillProps.getEndPoint().getAnimatableValue();
        endPoint.addListener(this);
        layerModel.addAnimation(endPoint);
    }

    private int gradientHash() {
        // Each progress is scaled by colorCount and rounded, so nearby frames share a key; with
        // colorCount 10, progress 0.31 and 0.34 both give 3.
        int startPointProgress = Math.round(startPoint.getProgress() * colorCount);
        int endPointProgress = Math.round(endPoint.getProgress() * colorCount);
        int colorStopsProgress = Math.round(colorStops.getProgress() * colorCount);
        int hash = 17;
        // Zero steps are skipped so they do not turn the product into 0; for example start 3, end
        // 5 and colors 0 give 17*31*3*31*5 = 245055.
        if (startPointProgress != 0) {
            hash = hash * 31 * startPointProgress;
        }
        if (endPointProgress != 0) {
            hash = hash * 31 * endPointProgress;
        }
        if (colorStopsProgress != 0) {
            hash = hash * 31 * colorStopsProgress;
        }
        return hash;
    }

    private LinearGradient createLinearGradient() {
        int hash = gradientHash();
        // A cache hit returns the stored shader at once, skipping the point and color reads below.
        LinearGradient gradient = linearCache.get(hash);
        if (gradient != null) {
            return gradient;
        }

        PointF startPoint = this.startPoint.getCurrentValue();
        PointF endPoint = this.endPoint.getCurrentValue();
        GradientColor gradientColor = colorStops.getCurrentValue();
        int[] colors = resolveColors(gradientColor.getColors());
        float[] positions = gradientColor.getPositions();

        // Start and end are offsets from the center of bounds: with bounds (0,0,100,100), a start
        // of (-10,0) maps to x 40, and each sum is truncated to whole pixels.
        gradient = new LinearGradient(
                (int) (bounds.left + bounds.width() / 2 + startPoint.x),
                (int) (bounds.top + bounds.height() / 2 + startPoint.y),
                (int) (bounds.left + bounds.width() / 2 + endPoint.x),
                (int) (bounds.top + bounds.height() / 2 + endPoint.y),
                colors,
                positions,
                Shader.TileMode.CLAMP);

        linearCache.put(hash, gradient);
        return gradient;
    }

    private RadialGradient createRadialGradient() {
        int hash = gradientHash();
        RadialGradient gradient = radialCache.get(hash);
        if (gradient != null) {
            return gradient;
        }

        PointF startPoint = this.startPoint.getCurrentValue();
        PointF endPoint = this.endPoint.getCurrentValue();
        GradientColor gradientColor = colorStops.getCurrentValue();
        int[] colors = resolveColors(gradientColor.getColors());
        float[] positions = gradientColor.getPositions();

        int startX = (int) (bounds.left + bounds.width() / 2 + startPoint.x);
        int startY = (int) (bounds.top + bounds.height() / 2 + startPoint.y);
        int endX = (int) (bounds.left + bounds.width() / 2 + endPoint.x);
        int endY = (int) (bounds.top + bounds.height() / 2 + endPoint.y);
        // The radius is the distance between the mapped points, so start (50,50) and end (80,90)
        // give a radius of 50.
        float radius = (float) Math.hypot(endX - startX, endY - startY);

        gradient = new RadialGradient(
                startX,
                startY,
                radius,
                colors,
                positions,
                Shader.TileMode.CLAMP);

        radialCache.put(hash, gradient);
        return gradient;
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        if (hidden) {
            return;
        }
        // Bounds must be computed before the shader is chosen, since both builders place their
        // points relative to these bounds.
        computeBounds(bounds, parentMatrix, false);

        // Any gradient type other than LINEAR goes to the radial builder.
        Shader shader =
                gradientType == GradientType.LINEAR ? createLinearGradient() : createRadialGradient();
        paint.setShader(shader);
        super.draw(canvas, parentMatrix, parentAlpha);
    }

    @Override
    public String getName() {
        return name;
    }

    private int[] resolveColors(int[] colors) {
        // Without an override animation the keyframed colors are returned unchanged.
        if (colorAnimation != null) {
            // The callback value must be an Integer array; with equal lengths it is copied into
            // the given array in place, otherwise into a new array sized to the override.
            Integer[] animationColors = (Integer[]) colorAnimation.getCurrentValue();
            if (colors.length == animationColors.length) {
                for (int i = 0; i < colors.length; i++) {
                    colors[i] = animationColors[i];
                }
            } else {
                colors = new int[animationColors.length];
                for (int i = 0; i < animationColors.length; i++) {
                    colors[i] = animationColors[i];
                }
            }
        }
        return colors;
    }

    @Override
    public <T> void addValueCallback(T property, ValueCallback<T> callback) {
        super.addValueCallback(property, callback);
        // The property is matched by reference; a null callback detaches and clears the override,
        // while a non-null one is wrapped in a FixedValueAnimation that this object listens to.
        if (property == com.airbnb.lottie.J.C) {
            if (callback == null) {
                if (colorAnimation != null) {
                    animationList.remove(colorAnimation);
                }
                colorAnimation = null;
            } else {
                //noinspection unchecked
                colorAnimation = new FixedValueAnimation(callback);
                colorAnimation.addListener(this);
                animationList.add(colorAnimation);
            }
        }
    }
}
