/*
 * Bundles the state of one painting into a single object: the colour, undo and paint-score
 * managers, the canvas, the saved MyWork record, main and sub pixel arrays and a fill rate. It is
 * a mutable holder with no logic of its own, and every field stays null or 0 until its setter
 * runs.
 */
package com.tencent.tmgp.omawc.dto;

import com.tencent.tmgp.omawc.dto.canvas.Canvas;
import com.tencent.tmgp.omawc.manager.ColorManager;
import com.tencent.tmgp.omawc.manager.PaintScoreManager;
import com.tencent.tmgp.omawc.manager.UndoManager;

public class Publish {

    private ColorManager colorManager;

    private MyWork myWork;

    private UndoManager undoManager;

    private Canvas canvas;

    private int[] pixels;

    private int[] subPixels;

    private PaintScoreManager paintScoreManager;

    private int fillRate; // 채움률

    public ColorManager getColorManager() {
        return colorManager;
    }

    public void setColorManager(ColorManager colorManager) {
        this.colorManager = colorManager;
    }

    public MyWork getMyWork() {
        return myWork;
    }

    public void setMyWork(MyWork myWork) {
        this.myWork = myWork;
    }

    public PaintScoreManager getPaintScoreManager() {
        return paintScoreManager;
    }

    public void setPaintScoreManager(PaintScoreManager paintScoreManager) {
        this.paintScoreManager = paintScoreManager;
    }

    public UndoManager getUndoManager() {
        return undoManager;
    }

    public void setUndoManager(UndoManager undoManager) {
        this.undoManager = undoManager;
    }

    public int[] getPixels() {
        return pixels;
    }

    /**
     * Keeps the caller's array itself rather than a copy, so writes through either reference are
     * seen by both; subPixels behaves the same way.
     */
    public void setPixels(int[] pixels) {
        this.pixels = pixels;
    }

    public int[] getSubPixels() {
        return subPixels;
    }

    public void setSubPixels(int[] subPixels) {
        this.subPixels = subPixels;
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    public int getFillRate() {
        return fillRate;
    }

    public void setFillRate(int fillRate) {
        this.fillRate = fillRate;
    }

}
