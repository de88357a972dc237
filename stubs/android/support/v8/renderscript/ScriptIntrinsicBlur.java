// Stand-in for the support ScriptIntrinsicBlur: a separable Gaussian blur (edges clamped) in plain Java.
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {
    private float radius = 5f;
    private Allocation input;

    private ScriptIntrinsicBlur() {
    }

    /**
     * The context and element are ignored here, so any element is accepted; the real create throws
     * for elements other than 8-bit RGBA or single 8-bit ones.
     */
    public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
        return new ScriptIntrinsicBlur();
    }

    /** Radius in pixels, 0 < radius <= 25. */
    public void setRadius(float radius) {
        // An out-of-range radius throws IllegalArgumentException in this stub, while the real
        // setRadius throws RSIllegalArgumentException, which is not a subclass of it.
        if (radius <= 0f || radius > 25f) throw new IllegalArgumentException("Radius out of range (0 < r <= 25).");
        this.radius = radius;
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    public void forEach(Allocation out) {
        int w = input.getType().getX(), h = input.getType().getY();
        int r = (int) Math.ceil(radius);
        float sigma = 0.4f * radius;
        float[] k = new float[2 * r + 1];
        float sum = 0f;
        for (int i = -r; i <= r; i++) sum += k[i + r] = (float) Math.exp(-(i * i) / (2f * sigma * sigma));
        for (int i = 0; i < k.length; i++) k[i] /= sum;
        // Channels are blurred premultiplied by alpha, as bitmap allocations hold them.
        float[] src = new float[w * h * 4], tmp = new float[w * h * 4];
        for (int i = 0; i < w * h; i++) {
            int p = input.pixels[i];
            float a = (p >>> 24) / 255f;
            src[i * 4] = (p >> 16 & 0xff) * a;
            src[i * 4 + 1] = (p >> 8 & 0xff) * a;
            src[i * 4 + 2] = (p & 0xff) * a;
            src[i * 4 + 3] = p >>> 24;
        }
        pass(src, tmp, w, h, k, r, true);
        pass(tmp, src, w, h, k, r, false);
        for (int i = 0; i < w * h; i++) {
            float a = src[i * 4 + 3];
            int ai = clamp(a);
            float f = a > 0f ? 255f / a : 0f;
            out.pixels[i] = ai << 24 | clamp(src[i * 4] * f) << 16 | clamp(src[i * 4 + 1] * f) << 8 | clamp(src[i * 4 + 2] * f);
        }
    }

    private static void pass(float[] in, float[] out, int w, int h, float[] k, int r, boolean horizontal) {
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float c0 = 0, c1 = 0, c2 = 0, c3 = 0;
                for (int i = -r; i <= r; i++) {
                    int sx = horizontal ? Math.max(0, Math.min(w - 1, x + i)) : x;
                    int sy = horizontal ? y : Math.max(0, Math.min(h - 1, y + i));
                    int o = (sy * w + sx) * 4;
                    float kw = k[i + r];
                    c0 += in[o] * kw;
                    c1 += in[o + 1] * kw;
                    c2 += in[o + 2] * kw;
                    c3 += in[o + 3] * kw;
                }
                int o = (y * w + x) * 4;
                out[o] = c0;
                out[o + 1] = c1;
                out[o + 2] = c2;
                out[o + 3] = c3;
            }
        }
    }

    private static int clamp(float v) {
        return Math.max(0, Math.min(255, Math.round(v)));
    }

    public void destroy() {
    }
}
