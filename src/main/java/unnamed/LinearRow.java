/*
 * Holds one linear equation of a constraint solver: an optional key, a float constant, and
 * coefficient entries kept in the variables object. The init methods each fill coefficients and
 * the constant for one kind of relation between variables. normalize, replaceKey and
 * removeSlackVariable rearrange an existing row, and describe renders it as text. Several init
 * methods turn a negative value into a positive constant and swap the coefficient signs instead.
 */
package unnamed;

/**
 * A row of the constraint system: key = constant + sum of (coefficient * variable).
 */
public class LinearRow implements T.a {
    /**
     * Null until replaceKey or setKeyConstant picks a key; isValid and describe treat null as
     * having no key.
     */
    X key = null;
    float constant = 0.0f;
    /**
     * Built once per row with this row and the shared cache, and every coefficient change in this
     * class goes through it.
     */
    public final O variables;
    boolean isSimple = false;
    /**
     * Set by setKeyConstant and by removeSlackVariable when a_4 drops to zero; only reset clears
     * it, clear does not.
     */
    boolean hasConstant = false;

    public LinearRow(Q cache) {
        this.variables = new O(this, cache);
    }

    /**
     * Adds the variable to this row with the given coefficient.
     */
    LinearRow addVariable(X variable, int value) {
        this.variables.a(variable, value);
        return this;
    }

    /**
     * Builds the row from two variables and a constant; a negative value flips the signs.
     */
    public LinearRow initFromPair(X var, X var2, int value) {
        // A negative value is stored as its magnitude and the signs swap. So -5 gives constant 5
        // with var +1 and var2 -1, while 5 gives constant 5 with var -1 and var2 +1. Zero leaves
        // the constant as it was.
        boolean inverse = false;
        if (value != 0) {
            if (value < 0) {
                value *= -1;
                inverse = true;
            }
            this.constant = value;
        }
        if (inverse) {
            this.variables.a(var, 1.0f);
            this.variables.a(var2, -1.0f);
        } else {
            this.variables.a(var, -1.0f);
            this.variables.a(var2, 1.0f);
        }
        return this;
    }

    boolean isValid() {
        // Needs a key, and then either the key's h is UNRESTRICTED or the constant is not
        // negative. A restricted key with constant -2 fails.
        return this.key != null && (this.key.h == X.a.UNRESTRICTED || !(this.constant < 0.0f));
    }

    /**
     * 给定常量即将指定的K值设置成常量
     */
    public LinearRow setVariableConstant(X variable, int value) {
        // Same sign rule as initFromPair: -4 stores constant 4 with coefficient +1, while 4 stores
        // constant 4 with coefficient -1.
        if (value < 0) {
            this.constant = value * -1;
            this.variables.a(variable, 1.0f);
        } else {
            this.constant = value;
            this.variables.a(variable, -1.0f);
        }
        return this;
    }

    @Override
    public void clear() {
        // Unlike reset, clear leaves hasConstant unchanged.
        this.variables.a();
        this.key = null;
        this.constant = 0.0f;
    }

    public void reset() {
        this.key = null;
        this.variables.a();
        this.constant = 0.0f;
        this.hasConstant = false;
    }

    String describe() {
        String str;
        boolean hasValue = false;
        if (this.key == null) {
            // With no key the left side prints as 0.
            str = "" + "0";
        } else {
            str = "" + this.key;
        }
        str = str + " = ";
        // A zero constant is left out, and hasValue stays false so the first term is written
        // without a leading plus.
        if (this.constant != 0.0f) {
            hasValue = true;
            str = str + this.constant;
        }
        int count = this.variables.a_4;
        for (int i = 0; i < count; i++) {
            X variable = this.variables.a(i);
            if (variable != null) {
                float amount = this.variables.b(i);
                if (amount != 0.0f) {
                    String str2 = variable.toString();
                    if (!hasValue) {
                        // A negative first term gets "- " and its magnitude, because nothing
                        // precedes it.
                        if (amount < 0.0f) {
                            str = str + "- ";
                            amount *= -1.0f;
                        }
                    } else if (amount > 0.0f) {
                        str = str + " + ";
                    } else {
                        str = str + " - ";
                        amount *= -1.0f;
                    }
                    // A coefficient of exactly 1 is omitted. Key k, constant 3 and entries +1 for
                    // x and -2 for y give "k = 3.0 + x - 2.0 y".
                    if (amount == 1.0f) {
                        str = str + str2;
                    } else {
                        str = (str + amount) + " " + str2;
                    }
                    hasValue = true;
                }
            }
        }
        // If neither the constant nor any non-zero coefficient was written, the right side becomes
        // "0.0".
        return !hasValue ? str + "0.0" : str;
    }

    @Override
    public X getKey() {
        return this.key;
    }

    @Override
    public String toString() {
        return describe();
    }

    boolean hasVariable(X variable) {
        return this.variables.a(variable);
    }

    LinearRow setKeyConstant(X key, int value) {
        this.key = key;
        // The chained assignment gives value to both the key's f and the row constant.
        this.constant = key.f = value;
        this.hasConstant = true;
        return this;
    }

    X removeVariable(X variable) {
        return this.variables.a(null, variable);
    }

    void replaceKey(X variable) {
        // An existing key is handed back to variables with coefficient -1 before the new key takes
        // its place.
        if (this.key != null) {
            this.variables.a(this.key, -1.0f);
            this.key = null;
        }
        // amount is the negated value that variables returns for the new key. When it is not 1,
        // the constant is divided by it and amount is passed to variables; a returned -2 gives
        // amount 2, so constant 6 becomes 3.
        float amount = this.variables.a(variable, true) * -1.0f;
        this.key = variable;
        if (amount != 1.0f) {
            this.constant /= amount;
            this.variables.a(amount);
        }
    }

    public boolean isEmpty() {
        // Empty means no key, a zero constant and an a_4 of zero, all three at once.
        return this.key == null && this.constant == 0.0f && this.variables.a_4 == 0;
    }

    public LinearRow initFromTriple(X variable, X variable2, X variable3, int value) {
        // Same sign rule with three variables: value -3 gives constant 3 with +1, -1, -1, while 3
        // gives -1, +1, +1.
        boolean inverse = false;
        if (value != 0) {
            if (value < 0) {
                value *= -1;
                inverse = true;
            }
            this.constant = value;
        }
        if (inverse) {
            this.variables.a(variable, 1.0f);
            this.variables.a(variable2, -1.0f);
            this.variables.a(variable3, -1.0f);
        } else {
            this.variables.a(variable, -1.0f);
            this.variables.a(variable2, 1.0f);
            this.variables.a(variable3, 1.0f);
        }
        return this;
    }

    public LinearRow initFromTripleNegated(X variable, X variable2, X variable3, int value) {
        // Differs from initFromTriple only in variable3, whose sign follows variable instead of
        // variable2.
        boolean inverse = false;
        if (value != 0) {
            if (value < 0) {
                value *= -1;
                inverse = true;
            }
            this.constant = value;
        }
        if (inverse) {
            this.variables.a(variable, 1.0f);
            this.variables.a(variable2, -1.0f);
            this.variables.a(variable3, 1.0f);
        } else {
            this.variables.a(variable, -1.0f);
            this.variables.a(variable2, 1.0f);
            this.variables.a(variable3, -1.0f);
        }
        return this;
    }

    public LinearRow initFromRatio(float leftX, float leftY, float rightX, X a, X b, X c, X d) {
        this.constant = 0.0f;
        // When leftY is zero or leftX equals rightX, the else branch gives all four variables
        // magnitude 1. A zero leftX uses only a and b, and a zero rightX only c and d.
        if (leftY != 0.0f && leftX != rightX) {
            if (leftX == 0.0f) {
                this.variables.a(a, 1.0f);
                this.variables.a(b, -1.0f);
            } else if (rightX == 0.0f) {
                this.variables.a(c, 1.0f);
                this.variables.a(d, -1.0f);
            } else {
                // leftY cancels out, so value is leftX / rightX: leftX 2 and rightX 4 give 0.5 for
                // d and -0.5 for c.
                float value = (leftX / leftY) / (rightX / leftY);
                this.variables.a(a, 1.0f);
                this.variables.a(b, -1.0f);
                this.variables.a(d, value);
                this.variables.a(c, -value);
            }
        } else {
            this.variables.a(a, 1.0f);
            this.variables.a(b, -1.0f);
            this.variables.a(d, 1.0f);
            this.variables.a(c, -1.0f);
        }
        return this;
    }

    public LinearRow initFromHalf(X variable, X variable2, X variable3, X variable4, float value) {
        // Each variable gets half weight and the constant is the negated value, so value 10 stores
        // constant -10.
        this.variables.a(variable3, 0.5f);
        this.variables.a(variable4, 0.5f);
        this.variables.a(variable, -0.5f);
        this.variables.a(variable2, -0.5f);
        this.constant = -value;
        return this;
    }

    LinearRow initFromWeight(X a, X b, int ma, float bWeight, X c, X d, int mb) {
        // When b and c are the same variable, a and d get 1 and b gets -2, with no constant.
        if (b == c) {
            this.variables.a(a, 1.0f);
            this.variables.a(d, 1.0f);
            this.variables.a(b, -2.0f);
        } else if (bWeight == 0.5f) {
            this.variables.a(a, 1.0f);
            this.variables.a(b, -1.0f);
            this.variables.a(c, -1.0f);
            this.variables.a(d, 1.0f);
            if (ma > 0 || mb > 0) {
                this.constant = -ma + mb;
            }
        } else if (bWeight <= 0.0f) {
            this.variables.a(a, -1.0f);
            this.variables.a(b, 1.0f);
            this.constant = (float) ma;
        } else if (bWeight >= 1.0f) {
            this.variables.a(c, -1.0f);
            this.variables.a(d, 1.0f);
            this.constant = (float) mb;
        } else {
            // bWeight 0.25 gives value 0.75, so a 0.75, b -0.75, c -0.25 and d 0.25. With ma 4 and
            // mb 8 the constant is -3 + 2 = -1.
            float value = 1.0f - bWeight;
            this.variables.a(a, 1.0f * value);
            this.variables.a(b, -1.0f * value);
            this.variables.a(c, -1.0f * bWeight);
            this.variables.a(d, 1.0f * bWeight);
            if (ma > 0 || mb > 0) {
                this.constant = (((float) (-ma)) * value) + (((float) mb) * bWeight);
            }
        }
        return this;
    }

    public LinearRow createError(T goal, int strength) {
        // Two entries taken from goal for the given strength, under the labels ep and em, get +1
        // and -1.
        this.variables.a(goal.a(strength, "ep"), 1.0f);
        this.variables.a(goal.a(strength, "em"), -1.0f);
        return this;
    }

    LinearRow initFromMix(X variable, X variable2, X variable3, float value) {
        this.variables.a(variable, -1.0f);
        // value 0.3 gives variable2 0.7 and variable3 0.3, against -1 for variable.
        this.variables.a(variable2, 1.0f - value);
        this.variables.a(variable3, value);
        return this;
    }

    public LinearRow initFromSplit(X variable, X variable2, X variable3, X variable4, float value) {
        // variable3 and variable4 get value with opposite signs, next to -1 and +1 for the first
        // two.
        this.variables.a(variable, -1.0f);
        this.variables.a(variable2, 1.0f);
        this.variables.a(variable3, value);
        this.variables.a(variable4, -value);
        return this;
    }

    void normalize() {
        // Only a negative constant changes anything: it becomes positive and variables.b() is
        // called with it.
        if (this.constant < 0.0f) {
            this.constant *= -1.0f;
            this.variables.b();
        }
    }

    boolean removeSlackVariable(T goal) {
        boolean result = true;
        // If variables yields a key for goal, the result is false and that variable becomes the
        // key through replaceKey. If a_4 is zero afterwards, hasConstant is set.
        X key = this.variables.a(goal);
        if (key != null) {
            result = false;
            replaceKey(key);
        }
        if (this.variables.a_4 == 0) {
            this.hasConstant = true;
        }
        return result;
    }

    @Override
    public X a(T goal, boolean[] usable) {
        // goal is not used; the lookup depends only on usable.
        return this.variables.a(usable, null);
    }

    @Override
    public void a(T.a row) {
        // Rows of other types are ignored. The key and entries are cleared, then each of row's
        // entries is passed on with the flag true; the constant is not copied.
        if (row instanceof LinearRow) {
            LinearRow linearRow = (LinearRow) row;
            this.key = null;
            this.variables.a();
            for (int i = 0; i < linearRow.variables.a_4; i++) {
                this.variables.a(linearRow.variables.a(i), linearRow.variables.b(i), true);
            }
        }
    }

    @Override
    public void a(X v) {
        // The value passed depends on v.e: 2 gives 1000, 3 gives 1e6, 4 gives 1e9, 5 gives 1e12,
        // and any other value gives 1.
        float f = 1.0f;
        switch (v.e) {
            case 2:
                f = 1000.0f;
                break;
            case 3:
                f = 1000000.0f;
                break;
            case 4:
                f = 1.0E9f;
                break;
            case 5:
                f = 1.0E12f;
                break;
        }
        this.variables.a(v, f);
    }
}
