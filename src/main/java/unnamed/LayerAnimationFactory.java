/*
 * Single-method factory building a LayerAnimation from an E and LayerParams.
 */
package unnamed;

public interface LayerAnimationFactory {

    public abstract LayerAnimation createLayer(com.airbnb.lottie.E composition, LayerParams params);
}
