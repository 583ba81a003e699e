/*
 * Keeps a fixed-capacity float array with a write index, x and y scale factors and left and top
 * paddings for subclasses to use. reset rewinds only the index and leaves the stored values in
 * place, and negative paddings are clamped to 0.
 */
package unnamed;

public abstract class AbstractFloatSampler<T> {
    public final float[] values;
    protected int index = 0;
    protected float scaleX = 1.0F;
    protected float scaleY = 1.0F;
    protected int paddingLeft = 0;
    protected int paddingTop = 0;

    public AbstractFloatSampler(int capacity) {
        this.index = 0;
        this.values = new float[capacity];
    }

    public void setPaddingLeft(int left) {
        this.paddingLeft = (left >= 0 ? left : 0);
    }

    public void setPaddingTop(int top) {
        this.paddingTop = (top >= 0 ? top : 0);
    }

    public void reset() {
        this.index = 0;
    }

    public int getCapacity() {
        return this.values.length;
    }

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }
}
