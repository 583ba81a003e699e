/*
 * Turns a ShapeData's scale, position and rotation properties into keyframe animations and adds
 * each one to the layer through LayerParams. It also subscribes itself to all three. When any of
 * them changes, it forwards the change to every listener registered with addListener, so callers
 * hear about changes without subscribing to the three animations themselves. Name, hidden flag and
 * shape type are copied once in the constructor and never change afterwards.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class AnimatableShapeContent implements LayerAnimation, BaseKeyframeAnimation2.ValueChangeListener {
    private final String name;
    private final BaseKeyframeAnimation2<?, Float> positionAnimation;
    private final BaseKeyframeAnimation2<?, Float> rotationAnimation;
    private final BaseKeyframeAnimation2<?, Float> scaleAnimation;
    private final boolean hidden;
    private final ShapeData.ShapeType shapeType;
    /**
     * Downstream observers, notified in the order they were added; a listener added twice is
     * called twice.
     */
    private final List<BaseKeyframeAnimation2.ValueChangeListener> listeners;

    public AnimatableShapeContent(LayerParams layerParams, ShapeData shapeData) {
        this.listeners = new ArrayList<>();
        this.name = shapeData.getName();
        this.hidden = shapeData.isHidden();
        this.shapeType = shapeData.getShapeType();
        this.scaleAnimation = shapeData.getScale().createAnimation();
        this.positionAnimation = shapeData.getPosition().createAnimation();
        this.rotationAnimation = shapeData.getRotation().createAnimation();
        layerParams.addAnimation(this.scaleAnimation);
        layerParams.addAnimation(this.positionAnimation);
        layerParams.addAnimation(this.rotationAnimation);
        // Subscribing to the animations is what lets onValueChanged fan out; without these three
        // calls, registered listeners would never be notified.
        this.scaleAnimation.addListener(this);
        this.positionAnimation.addListener(this);
        this.rotationAnimation.addListener(this);
    }

    @Override
    public void setContents(List<LayerAnimation> list, List<LayerAnimation> list1) {
    }

    @Override
    public void onValueChanged() {
        // The loop re-reads size() on every pass, so a listener added during notification is also
        // called in the same pass.
        for (int i = 0; i < this.listeners.size(); i++) {
            this.listeners.get(i).onValueChanged();
        }
    }

    public BaseKeyframeAnimation2<?, Float> getPositionAnimation() {
        return positionAnimation;
    }

    public BaseKeyframeAnimation2<?, Float> getRotationAnimation() {
        return rotationAnimation;
    }

    public BaseKeyframeAnimation2<?, Float> getScaleAnimation() {
        return scaleAnimation;
    }

    ShapeData.ShapeType getShapeType() {
        return shapeType;
    }

    public boolean isHidden() {
        return hidden;
    }

    void addListener(BaseKeyframeAnimation2.ValueChangeListener listener) {
        this.listeners.add(listener);
    }
}
