/*
 * Function reference that carries an arity and an optional bound receiver and resolves its
 * reflected form through ReflectionSupport.function; equality, hashing and text are built from
 * owner, name and signature.
 */
package unnamed;

public class ReflectionFallbackFunction extends CallableReference implements SerializableMarkerInterface, ChartDataSet {
    private final int arity;

    public ReflectionFallbackFunction(int arity, Object receiver) {
        super(receiver);
        this.arity = arity;
    }

    @Override
    protected ReflectedCallable resolveSelf() {
        // Passes itself to ReflectionSupport.function and returns the reflected callable it
        // resolves to.
        return ReflectionSupport.function(this);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (other instanceof ReflectionFallbackFunction) {
            ReflectionFallbackFunction that = (ReflectionFallbackFunction) other;
            return getOwner().equals(that.getOwner()) &&
                    getName().equals(that.getName()) &&
                    getSignature().equals(that.getSignature()) &&
                    Intrinsics.areEqual(getBoundReceiver(), that.getBoundReceiver());
        }
        // Any other ChartDataSet is compared against this reference's reflected form instead.
        if (other instanceof ChartDataSet) {
            return other.equals(getReflected());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Leaves the bound receiver out, so references that differ only by receiver share a hash
        // but are not equal.
        return (getOwner().hashCode() * 31 + getName().hashCode()) * 31 + getSignature().hashCode();
    }

    @Override
    public String toString() {
        ReflectedCallable reflected = getReflected();
        // When the reflected form is this object itself, fixed text is used instead, and a name of
        // "<init>" is described as a constructor.
        if (reflected != this) {
            return reflected.toString();
        }
        return "<init>".equals(getName())
                ? "constructor (Kotlin reflection is not available)"
                : "function " + getName() + " (Kotlin reflection is not available)";
    }
}
