// Stand-in for the support RenderScript Type: element and 2-D size of an allocation.
package android.support.v8.renderscript;

public class Type {
    private final Element element;
    private final int x, y;

    Type(Element element, int x, int y) {
        this.element = element;
        this.x = x;
        this.y = y;
    }

    public Element getElement() {
        return element;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
