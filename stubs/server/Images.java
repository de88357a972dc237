// Stand-in for the game server's stored images: placeholder PNGs drawn in code (thumbs, canvas line art).
package server;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

final class Images {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private Images() {}

    /** One solid rounded square whose colour follows the path, on transparent. */
    static byte[] thumb(int size, int hash) {
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.getHSBColor((hash & 0xff) / 255f, 0.45f, 0.9f));
        g.fillRoundRect(0, 0, size, size, size / 6, size / 6);
        g.dispose();
        return png(img);
    }

    /** Black outlines on transparent (line art's alpha marks the lines) with closed areas to fill: a frame, a circle, two rectangles and a band. */
    static byte[] lineArt(int size) {
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.BLACK);
        g.setStroke(new BasicStroke(4));
        int u = size / 16;
        g.drawRect(u, u, size - 2 * u, size - 2 * u);
        g.drawOval(3 * u, 3 * u, 6 * u, 6 * u);
        g.drawRect(10 * u, 3 * u, 3 * u, 6 * u);
        g.drawRect(3 * u, 11 * u, 10 * u, 2 * u);
        g.drawLine(u, 10 * u, size - u, 10 * u);
        g.dispose();
        return png(img);
    }

    private static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
