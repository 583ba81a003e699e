/*
 * Wraps a Java Class as a ReflectedClass. Equality and hash code go through
 * ClassMappings.toJavaClass rather than the field directly, and toString prints the class with a
 * fixed note.
 */
package unnamed;

public final class ClassReference implements ReflectedClass<Object>, JavaClassHolder {
    private final Class<?> jClass;

    public ClassReference(Class<?> jClass) {
        Checks.checkNotNullParameter(jClass, "jClass");
        this.jClass = jClass;
    }

    @Override
    public Class<?> getJClass() {
        return this.jClass;
    }

    @Override
    public boolean equals(Object other) {
        // Only another ClassReference can be equal, and only when both map to equal Java classes.
        return other instanceof ClassReference && Checks.areEqual(ClassMappings.toJavaClass(this), ClassMappings.toJavaClass((ReflectedClass) other));
    }

    @Override
    public int hashCode() {
        return ClassMappings.toJavaClass(this).hashCode();
    }

    @Override
    public String toString() {
        return this.getJClass().toString() + " (Kotlin reflection is not available)";
    }
}
