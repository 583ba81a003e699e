/*
 * Fits a polynomial to point pairs by unweighted least squares: the constructor builds the normal
 * equations from power sums and solves them with a recursive cross-multiplying elimination, and
 * evaluate sums a0 + a1·x + a2·x² + … from the stored coefficients. The degree argument is the
 * number of coefficients, so 3 yields a quadratic. computeSmoothedPaces indexes paces 0, 1, 2… and
 * replaces them with the curve's values at those indices.
 */
package running.tracker.gps.map.utils;

import java.util.ArrayList;

import running.tracker.gps.map.vo.SimilarGroupVo;

/**
 * 多项式拟合类。
 */
public class PolyFit {

    // x的取值范围
    private double[] xValues;

    // y的取值范围
    private double[] yValues;

    // 最高次幂。
    private int degree;

    // 权值向量
    private double[] weights;

    // 系数，即a0,a1,a2,....
    private double[] coefficients;

    /**
     * 将X的值从0开始、每间隔1加1，取相应的组成数列Y，以此生成拟合模型，计算曲线平滑后的数据
     */
    public static ArrayList<Double> computeSmoothedPaces(int unit, ArrayList<SimilarGroupVo.SimilarItemVo> similarItems) {
        ArrayList<Double> result = new ArrayList<>();
        // Null yields an empty list, but an empty or one-item list reaches the constructor with
        // fewer than two points, and the constructor throws IllegalArgumentException.
        if (similarItems == null){
            return result;
        }

        double[] x = new double[similarItems.size()];
        double[] y = new double[similarItems.size()];

        for (int i=0; i<similarItems.size(); i++)
        {
            x[i] = i;

            SimilarGroupVo.SimilarItemVo vo = similarItems.get(i);
            y[i] = WorkoutUtils.calculatePace(vo.distance / (vo.movingTime / 1000L), unit);
        }

        // min(3, n) fits a straight line through two items and a quadratic through three or more.
        PolyFit polyFit = new PolyFit(x, y, Math.min(3, x.length));
        for (int i=0; i<x.length; i++)
        {
            result.add(polyFit.evaluate(i));
        }

        return result;
    }
    /**
     * @param xValues
     *
     *         x的取值范围
     * @param yValues
     *            y的取值范围
     * @param degre
     *            最高次幂。
     */
    public PolyFit(double[] xValues, double[] yValues, int degre) {
        // Needs at least two points, matching array lengths and a degree of at least 2; the arrays
        // are stored by reference, not copied.
        if (xValues == null || yValues == null || xValues.length < 2 || xValues.length != yValues.length || degre < 2) {
            throw new IllegalArgumentException("IllegalArgumentException occurred.");
        }
        this.xValues = xValues;
        this.yValues = yValues;
        this.degree = degre;

        // 权值均为1.0
        weights = new double[xValues.length];
        for (int i = 0; i < weights.length; i++) {
            weights[i] = 1.0;
        }

        computeCoefficients();
    }

    /**
     * 求拟合公式中的常数值。
     *
     * @param x
     *            X值。
     * @return y的拟合值。
     */
    public double evaluate(double x) {
        if (coefficients == null) {
            // 没有计算出点序列的拟合函数时，系数为null.此时返回0.0
            return 0.0;
        }

        // y=a0+a1*x+a2*x*x+... a[i]*x的i次幂
        double result = 0.0;
        for (int i = 0; i < coefficients.length; i++) {
            // Math.pow(x, 0) is 1 even for x = 0, so a0 is always added as the constant term.
            result += coefficients[i] * Math.pow(x, i);
        }

        return result;
    }

    /**
     * 基于最小二乘法计算点序列的拟合函数。
     */
    private void computeCoefficients() {
        // With more coefficients than points the system is underdetermined, so coefficients stay
        // null and evaluate returns 0.0.
        if (xValues == null || yValues == null || xValues.length <= 1 || xValues.length != yValues.length || xValues.length < degree
                || degree < 2) {
            return;
        }
        // 线性方程组的系数
        // a = x^0*w + x^1*w + x^2*w + ............x^(2*degree))*w
        // b = x * y * w
        double[] a = new double[2 * (degree - 1) + 1];
        // a[i] is the sum of x^i over all points for i from 0 to 2·(degree−1); for x = 0, 1, 2 and
        // degree 3 this gives a = [3, 3, 5, 9, 17].
        for (int i = 0; i < a.length; i++) {
            for (int j = 0; j < xValues.length; j++) {
                a[i] += Math.pow(xValues[j], i) * weights[j];
            }
        }
        double[] b = new double[degree];
        for (int i = 1; i <= b.length; i++) {
            for (int j = 0; j < xValues.length; j++) {
                b[i - 1] += Math.pow(xValues[j], i - 1) * yValues[j] * weights[j];
            }
        }

        // 系数矩阵
        double[][] coefficientOfEquation = new double[degree][degree];
        // Zero-based entry (i, j) is the sum of x^(i+j), so each anti-diagonal reuses one power
        // sum.
        for (int i = 1; i <= degree; i++) {
            for (int j = 1; j <= degree; j++) {
                // 系数矩阵（i,j）
                coefficientOfEquation[i - 1][j - 1] = a[i + j - 2];
            }
        }
        double[] coefficients = gaussianSolve(coefficientOfEquation, b);
        this.coefficients = coefficients;
    }

    private double[] gaussianSolve(double[][] a, double[] b) {
        if (a == null || b == null || a.length == 0 || a.length != b.length) {
            return null;
        }
        for (double[] temp : a) {
            if (temp == null || temp.length != a.length) {
                return null;
            }
        }

        int n = a.length - 1;
        double[] x = new double[a.length];

        if (n == 0) {
            x[0] = b[0] / a[0][0];
            return x;
        }

        // 保存临时的b[k]，用以递归
        double[] tempb = new double[n];

        // k为n时的矩阵，每行每列均减一项
        double[][] k = new double[n][n];

        // i, j, k1 为循环变量；m, e 为基准元素所在的行和列
        int e = -1, i, j, k1, m = -1;

        // 按行查找第一个不为0的元素作为基准
        z: for (i = 0; i <= n; i++) {
            for (k1 = 0; k1 <= n; k1++) {
                // The pivot is the first nonzero entry found scanning rows from the top; an
                // all-zero matrix returns null.
                if (a[i][k1] != 0) {
                    e = k1; // e在i所在行里不为0
                    m = i;
                    break z;
                }
            }
        }
        if (e == -1) {// 无方程
            return null;
        }

        // m, e为基准所在行列
        int a2 = 0;
        for (i = 0; i <= n; i++) { // 转化Ax=b的矩阵
            if (i == m) {
                continue;
            }

            // 矩阵基准为 a[m][e]， b为 b[m]
            tempb[a2] = b[i] * a[m][e] - b[m] * a[i][e];
            int b2 = 0;

            for (j = 0; j <= n; j++) {
                if (j == e) {
                    continue;
                }
                // Each non-pivot row is cross-multiplied with the pivot row so column e cancels
                // without division, leaving an n×n system; for a = [[2,1],[1,3]], b = [3,4] this
                // gives k = [[5]] and tempb = [5].
                k[a2][b2] = a[i][j] * a[m][e] - a[m][j] * a[i][e];
                b2++;
            }
            a2++;
        }

        double[] tempx;
        tempx = gaussianSolve(k, tempb); // 递归求解k

        double m1 = b[m];
        // Back-substitution maps the reduced solution onto the original columns, skipping e, while
        // subtracting its terms from the pivot row; in the example m1 = 3 − 1·1 = 2, so x[0] = 2/2
        // and x = [1, 1].
        for (j = 0, i = 0; i <= n; i++) {
            if (i == e) {
                continue;
            }
            m1 -= a[m][i] * tempx[j];
            x[i] = tempx[j++];
        }

        x[e] = m1 / a[m][e];
        return x;
    }
}
