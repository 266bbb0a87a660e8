/*
 * Stateless static numeric helpers: random picks from sets and lists, blending string-keyed float
 * maps through an Interpolator, integer rounding and clamping, Gaussian densities and their
 * inverses, linear and smoothstep interpolation of scalars and vectors, angle conversion, a
 * polynomial long hash, and packing booleans into bytes. Each method stands alone. The only shared
 * value is the precomputed square root of 2π that the density functions use.
 */
package net.elrero.undermod;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MathUtils {
    
    private static final double SQRT_2PI = Math.sqrt(2 * Math.PI);
    
    /**
     * Draws an index once and walks the set to it, so which element comes back depends on the
     * set's iteration order.
     */
    public static Object randomFromSet(Set<Object> set, RandomSource2 rand) {
        int index = rand.nextIntBelow(set.size());
        int i = 0;
        for(Object obj : set) {
            if(i == index)
                return obj;
            i++;
        }
        // Reached only if the drawn index is not below the set's size.
        return null;
    }
    
    public static <T> T randomFromList(List<T> list, RandomSource2 rng){
        // An empty list gives null without touching the random source.
        if(list.isEmpty()) return null;
        // A one-element list skips the draw, so the random source does not advance in that case.
        return list.size() == 1 ? list.get(0) : list.get(rng.nextIntBelow(list.size()));
    }
    
    public static Map<String, Float> interpolateMaps(Map<String, Float> from, Map<String, Float> to, Interpolator interp, float param) {
        Map<String, Float> result = new HashMap<>();
        interpolateMapsInto(from, to, result, interp, param);
        return result;
    }
    
    /**
     * Walks only the keys of from: a key also in to is blended, a key missing from to is copied
     * unchanged, and keys only in to are ignored. Entries already in result are overwritten when
     * their key matches and kept otherwise.
     */
    public static void interpolateMapsInto(Map<String, Float> from, Map<String, Float> to, Map<String, Float> result, Interpolator interp, float param) {
        for(Map.Entry<String, Float> e : from.entrySet()) {
            float value;
            if(to.containsKey(e.getKey())) {
                value = interp.interpolate(e.getValue(), to.get(e.getKey()), param);
            }
            else {
                value = e.getValue();
            }
            result.put(e.getKey(), value);
        }
    }
    
    /**
     * Maps a draw in [0,1) to [-1,1): for example, 0.25 becomes -0.5.
     */
    public static double randomSymmetric(RandomSource2 rand) {
        return rand.nextDouble() * 2 - 1;
    }
    
    
    public static int floorLog2(int input) {
        // After the report, execution continues: 0 yields -1 and any negative input yields 31. For
        // example, 40 has 26 leading zeros, so the result is 5.
        if(input <= 0) ModErrorReporter.reportError("UL01", (LevelHolder)null);
        // index of the highest set bit
        return 31 - Integer.numberOfLeadingZeros(input);
    }
    

    public static int floorToInt(double input) {
        int index = (int)input;
        // The cast truncates toward zero, so a negative non-integer needs one less: -2.5 casts to
        // -2 and returns -3, while -2.0 stays -2.
        if(input < index) {
            return index - 1;
        }
        return index;
    }
    
    public static int ceilToInt(double input) {
        int index = (int)input;
        // Mirror of floorToInt: 2.5 casts to 2 and returns 3, while -2.5 casts to -2 and stays
        // there.
        if(input > index) {
            return index + 1;
        }
        return index;
    }
    
    /**
     * If min exceeds max, the result is always min: the inner min is at most max, which is below
     * min.
     */
    public static int clampInt(int x, int min, int max) {
        return Math.max(min, Math.min(max, x));
    }
    
    public static float clampFloat(float x, float min, float max) {
        return Math.max(min, Math.min(max, x));
    }
    
    public static double clampDouble(double x, double min, double max) {
        return Math.max(min, Math.min(max, x));
    }

    // The short names below are what other callers use: floor is floorToInt, clamp is clampInt,
    // and toFloat narrows a double.
    public static int floor(double input) {
        return floorToInt(input);
    }

    public static int clamp(int x, int min, int max) {
        return clampInt(x, min, max);
    }

    public static float toFloat(double input) {
        return (float) input;
    }
    
    public static int cycleIndex(int index, int interval, int k) {
        // Uses the magnitude of index, so -7 and 7 land in the same bucket: with interval 3 and k
        // 2, 7 / 3 = 2 and 2 % 2 = 0.
        return (Math.abs(index) / interval) % k;
    }
    
    //Gaussian
    public static double gaussianPdf(double x, double center, double sigma) {
        // Normal density centred on center; the peak value at x == center is 1 / (sigma * √2π).
        double scale = 1 / (sigma * SQRT_2PI);
        double sinv = 1 / sigma;
        double exp = (x - center);
        return scale * Math.exp(-exp * exp * sinv * sinv * 0.5);
    }
    
    /**
     * Same curve as gaussianPdf without the scale factor, so the peak is exactly 1.
     */
    public static double gaussianExp(double x, double center, double sigma) {
        double sinv = 1 / sigma;
        double exp = (x - center);
        return Math.exp(-exp * exp * sinv * sinv * 0.5);
    }
    
    public static double normalPdf(double x, double sigma) {
        double scale = 1 / (sigma * SQRT_2PI);
        double sinv = 1 / sigma;
        return scale * Math.exp(-x * x * sinv * sinv * 0.5);
    }
    
    /**
     * The exponent uses x itself rather than x * x, so passing a squared distance d² gives the
     * value normalPdf returns for d.
     */
    public static double halfNormalPdf(double x, double sigma) {
        double scale = 1 / (sigma * SQRT_2PI);
        double sinv = 1 / sigma;
        return scale * Math.exp(-x * sinv * sinv * 0.5);
    }
    
    /**
     * Like halfNormalPdf, this takes x as an already squared distance; it is gaussianExp centred
     * at 0 without the square.
     */
    public static double normalExpKernel(double x, double sigma) {
        double sinv = 1 / sigma;
        return Math.exp(-x * sinv * sinv * 0.5);
    }
    
    /**
     * Computes sqrt(-2 σ² ln u). With σ = 1 and u = e^-2 ≈ 0.135 this gives 2; u = 1 gives 0, and
     * smaller u gives a larger radius.
     */
    public static double boxMullerRadius(double sigma, double uniformSample) {
        return Math.sqrt(-2 * sigma * sigma * Math.log(uniformSample));
    }
    
    /**
     * Inverts gaussianExp: it returns the sigma at which the kernel falls to sigma2k at distance
     * radius. For example, radius 2 and sigma2k = e^-2 give 1; sigma2k must lie strictly between 0
     * and 1.
     */
    public static double sigmaFromRadius(double radius, double sigma2k) {
        return Math.sqrt(radius * radius / (-2 * Math.log(sigma2k)));
    }
    
    /**
     * Solves normalPdf(x, sigma) == center for x and returns that distance. The log argument is
     * the peak divided by center, so a center above the peak makes the log negative and the result
     * NaN.
     */
    public static double sigmaFromDensity(double sigma, double center) {
        return Math.sqrt(2 * sigma * sigma * Math.log(1 / ((sigma * SQRT_2PI) * center)));
    }


    public static int fibonacci(int n) {
        // Two-branch recursion with no cache; for example, fibonacci(10) returns 55.
        if(n < 0) throw new RuntimeException("[Undermod] Cannot calculate fibonacci for n < 0 !");
        else if(n <= 1) return n;
        else return fibonacci(n - 1) + fibonacci(n - 2);
    }


    /**
     * Starts at 17 and folds each value in as result * 37 + l, wrapping silently on overflow: (1,
     * 2) gives 17 * 37 + 1 = 630, then 630 * 37 + 2 = 23312. No arguments returns 17.
     */
    public static long hashLongs(long... longs) {
        long result = 17;
        long p = 37;
        for(long l : longs)
            result = result * p + l;
        return result;
    }

    /**
     * alpha is not clamped: 0 gives origin, 1 gives dest, and values outside [0, 1] extrapolate.
     */
    public static float lerpFloat(float origin, float dest, float alpha) {
        return origin + alpha * (dest - origin);
    }

    public static double lerpDouble(double origin, double dest, double alpha) {
        return origin + alpha * (dest - origin);
    }

    public static MutableVec3i lerpBlockVec(MutableVec3i origin, MutableVec3i dest, double alpha) {
        // Converts both cells with Vector2.fromCell(..., true), interpolates there, and converts
        // back with MutableVec3i.fromVec2.
        return MutableVec3i.fromVec2(lerpVector3d(Vector2.fromCell(origin, true), Vector2.fromCell(dest, true), alpha));
    }

    public static Vector2 lerpVector3d(Vector2 origin, Vector2 dest, double alpha) {
        return Vector2.minus(dest, origin).scale(alpha).add(origin);
    }

    public static MutableVector lerpVector4d(MutableVector origin, MutableVector dest, double alpha) {
        return MutableVector.difference(dest, origin).scale(alpha).add(origin);
    }

    public static float smoothstepFloat(float t) {
        if(t <= 0) return 0f;
        if(t >= 1) return 1f;
        // Cubic 3t² − 2t³, with the inputs clamped to [0, 1] above: t = 0.5 gives 0.5, and t =
        // 0.25 gives 0.15625.
        return 3 * t * t - 2 * t * t * t;
    }

    public static float smoothLerpFloat(float origin, float dest, float alpha) {
        return origin + smoothstepFloat(alpha) * (dest - origin);
    }

    public static double smoothstepDouble(double t) {
        if(t <= 0) return 0;
        if(t >= 1) return 1;
        return 3 * t * t - 2 * t * t * t;
    }

    public static double smoothLerpDouble(double origin, double dest, double alpha) {
        return origin + smoothstepDouble(alpha) * (dest - origin);
    }

    public static MutableVector smoothLerpVector4d(MutableVector origin, MutableVector dest, double alpha) {
        // Only the blend factor is eased; after that this is the same computation as lerpVector4d.
        alpha = smoothstepDouble(alpha);
        return MutableVector.difference(dest, origin).scale(alpha).add(origin);
    }



    public static float toRadians(float degrees) {
        return degrees * (float) Math.PI / 180;
    }

    public static double toRadians(double degrees) {
        return degrees * Math.PI / 180;
    }

    public static float toDegrees(float radians) {
        return radians * 180 / (float) Math.PI;
    }

    public static double toDegrees(double radians) {
        return radians * 180 / Math.PI;
    }

    /**
     * Output length is bools.length / 8, so trailing booleans beyond a multiple of 8 are dropped.
     * Each byte is filled from the most significant bit down.
     */
    public static byte[] packBits(boolean[] bools) {
        byte[] result = new byte[bools.length / 8];
        for(int i = 0; i < result.length; i++) {
            for(int j = 0; j < 8; j++) {
                if(bools[i * 8 + j]) {
                    // 128 >> j sets bit 7 − j, so element 0 of a group becomes 0x80 and element 7
                    // becomes 0x01; a group with only its first and last set packs to 0x81.
                    result[i] = (byte)(result[i] | (128 >> j));
                }
            }
        }
        return result;
    }

    /**
     * Reverses packBits, most significant bit first. A round trip gives back the original array
     * only when its length is a multiple of 8.
     */
    public static boolean[] unpackBits(byte[] bytes) {
        boolean[] result = new boolean[bytes.length * 8];
        for(int i = 0; i < bytes.length; i++) {
            result[i * 8] = (bytes[i] & 0x80) != 0;
            result[i * 8 + 1] = (bytes[i] & 0x40) != 0;
            result[i * 8 + 2] = (bytes[i] & 0x20) != 0;
            result[i * 8 + 3] = (bytes[i] & 0x10) != 0;
            result[i * 8 + 4] = (bytes[i] & 0x8) != 0;
            result[i * 8 + 5] = (bytes[i] & 0x4) != 0;
            result[i * 8 + 6] = (bytes[i] & 0x2) != 0;
            result[i * 8 + 7] = (bytes[i] & 0x1) != 0;
        }
        return result;
    }
}
