/*
 * Mutable holder for one String, reachable through the public field or through the getter and
 * setter.
 */
package unnamed;

public class StringHolder {
    public String value;

    public StringHolder(String str) {
        setValue(str);
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String str) {
        this.value = str;
    }
}
