/*
 * Mutable pair of float coordinates: add, multiply and divide change this vector in place, while
 * copy and copyWith return a new one. equals compares with Float.compare, so NaN equals NaN and
 * 0.0f differs from -0.0f. hashCode uses the same bit patterns. Because mutation changes both, a
 * vector should not be changed while it is a key in a hash-based collection.
 */
package unnamed;

public final class Vector2D {

    private float x;

    private float y;

    public Vector2D(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public final float getX() {
        return this.x;
    }

    public final float getY() {
        return this.y;
    }

    // Default-argument constructor: each set bit in mask replaces that coordinate with 0.
    public Vector2D(float x, float y, int mask, ConstructorMarker marker) {
        this((mask & 1) != 0 ? 0.0f : x, (mask & 2) != 0 ? 0.0f : y);
    }

    public final void add(Vector2D vector2D) {
        NullChecks.checkNotNull(vector2D, "v");
        this.x += vector2D.x;
        this.y += vector2D.y;
    }

    public final void multiply(float f2) {
        this.x *= f2;
        this.y *= f2;
    }

    /**
     * This is float division, so divide(0) gives infinities or NaN instead of throwing.
     */
    public final void divide(float f2) {
        this.x /= f2;
        this.y /= f2;
    }

    public Vector2D() {
        // Mask 3 sets both bits, so this vector starts at (0, 0).
        this(0.0f, 0.0f, 3, null);
    }

    // Each set bit in mask keeps the current coordinate instead of the given one.
    public static Vector2D copy(Vector2D vector2D, float x, float y, int mask, Object marker) {
        // For example, copying (1, 2) with x 5, y 6 and mask 1 gives (1, 6).
        return vector2D.copyWith((mask & 1) != 0 ? vector2D.x : x, (mask & 2) != 0 ? vector2D.y : y);
    }

    public final Vector2D copyWith(float x, float y) {
        return new Vector2D(x, y);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Vector2D) {
                Vector2D vector2D = (Vector2D) other;
                if (Float.compare(this.x, vector2D.x) == 0 && Float.compare(this.y, vector2D.y) == 0) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return (Float.floatToIntBits(this.x) * 31) + Float.floatToIntBits(this.y);
    }

    @Override
    public String toString() {
        return "Vector(x=" + this.x + ", y=" + this.y + ")";
    }
}
