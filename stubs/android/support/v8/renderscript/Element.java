// Stand-in for the support RenderScript Element: the only element here is a 4-byte RGBA pixel.
package android.support.v8.renderscript;

public class Element {
    Element() {
    }
}
