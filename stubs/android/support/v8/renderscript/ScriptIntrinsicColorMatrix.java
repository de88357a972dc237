// Stand-in for the support ScriptIntrinsicColorMatrix: applies a 4x4 colour matrix to each pixel in plain Java.
package android.support.v8.renderscript;

public class ScriptIntrinsicColorMatrix {
    /** Row-major: out[row] = sum(m[row*4+col] * in[col]) over R, G, B, A in 0..1. */
    private final float[] m = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

    private ScriptIntrinsicColorMatrix() {
    }

    public static ScriptIntrinsicColorMatrix create(RenderScript rs, Element e) {
        return new ScriptIntrinsicColorMatrix();
    }

    /** Luminance (0.299 R + 0.587 G + 0.114 B) into R, G and B; alpha kept. */
    public void setGreyscale() {
        for (int row = 0; row < 3; row++) {
            m[row * 4] = 0.299f;
            m[row * 4 + 1] = 0.587f;
            m[row * 4 + 2] = 0.114f;
            m[row * 4 + 3] = 0f;
        }
        m[12] = m[13] = m[14] = 0f;
        m[15] = 1f;
    }

    public void forEach(Allocation in, Allocation out) {
        float[] c = new float[4];
        int[] v = new int[4];
        for (int i = 0; i < in.pixels.length; i++) {
            int p = in.pixels[i];
            c[0] = (p >> 16 & 0xff) / 255f;
            c[1] = (p >> 8 & 0xff) / 255f;
            c[2] = (p & 0xff) / 255f;
            c[3] = (p >>> 24) / 255f;
            for (int row = 0; row < 4; row++) {
                float s = m[row * 4] * c[0] + m[row * 4 + 1] * c[1] + m[row * 4 + 2] * c[2] + m[row * 4 + 3] * c[3];
                v[row] = Math.max(0, Math.min(255, Math.round(s * 255f)));
            }
            out.pixels[i] = v[3] << 24 | v[0] << 16 | v[1] << 8 | v[2];
        }
    }

    public void destroy() {
    }
}
