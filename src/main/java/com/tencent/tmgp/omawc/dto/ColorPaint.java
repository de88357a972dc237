/*
 * Tracks the color of one paint point at x,y: init sets both the original and the current color,
 * change replaces only the current one, and the reading methods use the current color except
 * isMagicWand, which checks the original.
 */
package com.tencent.tmgp.omawc.dto;

import android.content.Context;

import com.tencent.tmgp.omawc.common.info.NullInfo;

public class ColorPaint {

    /**
     * work color
     */
    public WorkColor workColor;
    public WorkColor paintWorkColor;
    public int x, y;

    /**
     * getter/setter
     */
    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    /**
     * getter
     *
     * @return
     */
    public WorkColor getWorkColor() {
        return paintWorkColor;
    }

    /**
     * init
     */
    public void init(WorkColor workColor) {
        this.workColor = workColor;
        this.paintWorkColor = workColor;
    }

    /**
     * change
     */
    public void change(WorkColor workColor) {
        paintWorkColor = workColor;
    }

    /**
     * set x,y
     *
     * @param x
     * @param y
     */
    public void setXY(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Returns the current color's value for COLOR, the image pattern for IMAGE_PATTERN, and null
     * when there is no color, no type or another type.
     */
    public Object getColor(Context context) {
        Object instance = null;
        if (!NullInfo.isNull(paintWorkColor) && !NullInfo.isNull(paintWorkColor.getPaletteColorType())) {
            switch (paintWorkColor.getPaletteColorType()) {
                case COLOR:
                    instance = paintWorkColor.getColor();
                    break;
                case IMAGE_PATTERN:
                    instance = paintWorkColor.getImagePattern(context);
                    break;
            }
        }
        return instance;
    }

    /**
     * getter colorseq
     */
    public int getColorSeq() {
        int colorSeq = 0;
        if (!NullInfo.isNull(paintWorkColor)) colorSeq = paintWorkColor.getColorSeq();
        return colorSeq;
    }

    /**
     * getter magic wand
     *
     * @return
     */
    public boolean isMagicWand() {
        return (!NullInfo.isNull(workColor)) ? workColor.isMagicWand() : false;
    }

    @Override
    public String toString() {
        // Format is x|y|originalSeq|currentSeq with 0 for a missing color, so init with sequence 3
        // then change to sequence 7 at (10, 20) gives "10|20|3|7".
        return x + "|" + y + "|" + (NullInfo.isNull(workColor) ? 0 : workColor.getColorSeq()) + "|" + getColorSeq();
    }
}
