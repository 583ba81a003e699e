/*
 * Linearly interpolates all nine matrix values for an animator, reusing its arrays and returned
 * Matrix, so each call overwrites the last result.
 */
package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

/**
 * 在起止矩阵之间逐项线性插值
 */
public class MatrixEvaluator implements TypeEvaluator<Matrix> {

    private final float[] sourceValues = new float[9];
    private final float[] targetValues = new float[9];
    private final Matrix resultMatrix = new Matrix();

    @Override
    public Matrix evaluate(float fraction, Matrix startValue, Matrix endValue) {
        startValue.getValues(sourceValues);
        endValue.getValues(targetValues);

        for (int i = 0; i < 9; i++) {
            float diff = targetValues[i] - sourceValues[i];
            // E.g. start 1, end 3 and fraction 0.25 give 1.5, written over targetValues in place.
            targetValues[i] = sourceValues[i] + (diff * fraction);
        }

        resultMatrix.setValues(targetValues);
        return resultMatrix;
    }
}
