package net.elrero.undermod;

/**
 * Seeded 3D gradient noise (improved Perlin noise); values lie roughly in [-1, 1] and are 0 at
 * integer coordinates.
 */
public class PerlinNoise {
    private final int[] perm = new int[512];

    public PerlinNoise(int seed) {
        int[] p = new int[256];
        for (int i = 0; i < 256; i++)
            p[i] = i;
        // Fisher-Yates shuffle driven by the seed, so the same seed gives the same lattice.
        RandomSource2 rand = new JavaRandomSource(seed);
        for (int i = 255; i > 0; i--) {
            int j = rand.nextIntBelow(i + 1);
            int t = p[i];
            p[i] = p[j];
            p[j] = t;
        }
        // The table is doubled so that indexes up to 511 need no wrap. perm[xi] + yi is at most
        // 510, and a + 1 and aa + 1 are at most 511.
        for (int i = 0; i < 512; i++)
            perm[i] = p[i & 255];
    }

    public double sample(double x, double y, double z) {
        int fx = (int) Math.floor(x);
        int fy = (int) Math.floor(y);
        int fz = (int) Math.floor(z);
        // & 255 repeats the lattice every 256 units and works for negatives: floor -1 gives 255.
        int xi = fx & 255;
        int yi = fy & 255;
        int zi = fz & 255;
        // After this, x, y and z are the offsets inside the cell, each in [0, 1).
        x -= fx;
        y -= fy;
        z -= fz;
        double u = fade(x);
        double v = fade(y);
        double w = fade(z);

        int a = perm[xi] + yi;
        int aa = perm[a] + zi;
        int ab = perm[a + 1] + zi;
        int b = perm[xi + 1] + yi;
        int ba = perm[b] + zi;
        int bb = perm[b + 1] + zi;

        return lerp(w,
                lerp(v, lerp(u, grad(perm[aa], x, y, z), grad(perm[ba], x - 1, y, z)),
                        lerp(u, grad(perm[ab], x, y - 1, z), grad(perm[bb], x - 1, y - 1, z))),
                lerp(v, lerp(u, grad(perm[aa + 1], x, y, z - 1), grad(perm[ba + 1], x - 1, y, z - 1)),
                        lerp(u, grad(perm[ab + 1], x, y - 1, z - 1), grad(perm[bb + 1], x - 1, y - 1, z - 1))));
    }

    private static double fade(double t) {
        // This is 6t^5 - 15t^4 + 10t^3. Its first and second derivatives are 0 at t = 0 and 1,
        // which hides the cell edges. fade(0.5) = 0.5.
        return t * t * t * (t * (t * 6 - 15) + 10);
    }

    private static double lerp(double t, double a, double b) {
        return a + t * (b - a);
    }

    /** Dot product with one of twelve edge gradients picked by the hash. */
    private static double grad(int hash, double x, double y, double z) {
        // Sixteen hash cases map onto twelve edges, and cases 12 to 15 repeat four of them.
        int h = hash & 15;
        double u = h < 8 ? x : y;
        double v = h < 4 ? y : (h == 12 || h == 14 ? x : z);
        return ((h & 1) == 0 ? u : -u) + ((h & 2) == 0 ? v : -v);
    }
}
