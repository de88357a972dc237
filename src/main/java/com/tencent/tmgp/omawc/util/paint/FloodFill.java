/*
 * Paints a connected region of an ARGB buffer with a queue-based scanline flood fill. fillRaw
 * expands each queued pixel along its row through the byte mask and writes that run into
 * maskBuffer as a solid color, a tiled Bitmap or opaque black. It then zeroes the run in the mask,
 * queues one seed per stretch of nonzero mask cells in the rows above and below, and reports each
 * painted range to the optional listener.
 */
package com.tencent.tmgp.omawc.util.paint;

import android.graphics.Bitmap;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;

/**
 * 
 * 区域填色算法
 *
 */
public class FloodFill {
	
	private class Pixel {
		public int _x;
		public int _y;

		public Pixel(int x, int y) {
			this._x = x;
			this._y = y;
		}
	}

	private class ImagePattern {
		private int width;
		private int height;
		private int[] colorList;

		public ImagePattern(Bitmap bitmap) {
			width = bitmap.getWidth();
			height = bitmap.getHeight();
			colorList = new int[width * height];
			bitmap.getPixels(colorList, 0, width, 0, 0, width, height);
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}

		public int getColor(int x, int y) {
			int c = 0xFF000000;

			if (colorList != null) {
				
				int index = getWidth() * y + x;
				c = colorList[index];
			}

			return c;
		}
	}

	public void fillRaw(int x, int y, int w, int h, byte[] paintMask,
			int[] maskBuffer, Object pattern, OnFloodFillListener fill) {
		Queue<Pixel> que = new LinkedList<Pixel>();
		Pixel p = new Pixel(x, y);
		que.add(p);
		//填充类型：0 默认黑色，1 纯色，2 位图图案
		int patternTp = 0;
		//如果是位图图案则使用这个
		ImagePattern imgp = null;

		if (pattern instanceof Integer) {
			patternTp = 1;
		} else if (pattern instanceof Bitmap) {
			imgp = new ImagePattern((Bitmap) pattern);
			patternTp = 2;
		}

		while (!que.isEmpty()) {
			Pixel pix = que.remove();
			int px = pix._x;
			int py = pix._y;
			int lbp = 0;
			int ubp = w;
			int yp = py * w;
			int sp = px + yp;

			// Only mask value 1 starts a run; already cleared cells fail here, so duplicate queue
			// entries are skipped.
			if (paintMask[sp] == 1) {
				px--;
				sp--;

				while (px >= 0 && paintMask[sp] == 1) {
					px--;
					sp--;
				}

				lbp = px + 1;
				px = pix._x;
				sp = yp + px;

				while (px < w && paintMask[sp] != 0) {
					px++;
					sp++;
				}

				ubp = px;
				sp = lbp + yp;

				if (patternTp == 1) {
					Arrays.fill(maskBuffer, sp, yp + ubp, (Integer) pattern);
				} else if (patternTp == 2) {
					arraysFill(maskBuffer, sp, yp + ubp, lbp, py, imgp);
				} else {
					Arrays.fill(maskBuffer, sp, yp + ubp, 0xFF000000);
				}
				// Zeroing marks the run as painted; without it the neighbour scans would queue it
				// again and the loop would not end.
				Arrays.fill(paintMask, sp, yp + ubp, (byte) 0);

                if (fill != null) {
                    fill.onFillRow(sp, yp + ubp);
                }

				// 扫描上下两行，每段连续的未填充像素只入队一次
				int upRow = yp - w;
				int downRow = yp + w;

				boolean st = false;
				boolean upPrev = false;
				boolean downPrev = false;

				px = lbp;

				// upPrev and downPrev make only the first cell of each nonzero stretch a seed,
				// e.g. mask 0,1,1,0,1 above queues columns 1 and 4.
				while (px < ubp) {
					if (py > 0) {
						st = paintMask[upRow + px] != 0;

						if (st && !upPrev) {
							que.add(new Pixel(px, py - 1));
						}
						upPrev = st;
					}

					if (py + 1 < h) {
						st = paintMask[downRow + px] != 0;

						if (st && !downPrev) {
							que.add(new Pixel(px, py + 1));
						}
						downPrev = st;
					}
					px++;
				}
			}
		}
	}

	public boolean isOutline(int x, int y, int width, byte[] bitArray) {
		boolean isOutline = true;
		int index = y * width + x;
		// An index past the array counts as outline; inside it, a mask value of 0 does.
		if (index < bitArray.length) {
			isOutline = bitArray[index] == 0;
		}
		return isOutline;
	}

	public void arraysFill(int[] dst, int from, int to, int startX,
			int startY, ImagePattern pattern) {

		int x, y;

		x = startX;
		y = startY;

		int w = pattern.getWidth();
		int h = pattern.getHeight();

		for (int i = from; i < to; i++) {
			// Tiling wraps modulo the pattern size from the run's image coordinates, so width 4
			// and a run starting at x 6 begins with pattern column 2.
			dst[i] = pattern.getColor(x % w, y % h);
			x = (x + 1);
		}
	}
	
	/**
	 * 每填充完一行像素时的回调
	 *
	 */
	public interface OnFloodFillListener {
	    public void onFillRow(int off, int to);
	}
}
