/*
 * Keeps a last-in, first-out history of ColorPaint steps, each wrapped in an UndoItem. clear drops
 * the list itself, so after it add is ignored and canUndo is false until setUndo supplies a new
 * list.
 */
package com.tencent.tmgp.omawc.manager;

import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.dto.ColorPaint;

import java.util.ArrayList;

public class UndoManager {
    private ArrayList<UndoItem> undo = new ArrayList<UndoItem>();

    public static class UndoItem {
        private ColorPaint colorPaint;

        public UndoItem(ColorPaint colorPaint) {
            this.colorPaint = colorPaint;
        }

        public ColorPaint getColorPaint() {
            return this.colorPaint;
        }
    }

    /**
     * Returns the live list, so changes the caller makes affect this history.
     */
    public ArrayList<UndoItem> getUndo() {
        return this.undo;
    }

    public void setUndo(ArrayList<UndoItem> undo) {
        this.undo = undo;
    }

    public void add(ColorPaint colorPaint) {
        if (!NullInfo.isNull(undo)) {
            undo.add(new UndoItem(colorPaint));
        }
    }

    public UndoItem undo() {
        UndoItem undoItem = null;

        if (canUndo()) {
            undoItem = undo.get(undo.size() - 1);
            // Items created by add are distinct objects, so removal by object takes out this last
            // entry.
            undo.remove(undoItem);
        }

        return undoItem;
    }

    public void clear() {
        if (!NullInfo.isNull(undo)) {
            undo.clear();
            undo = null;
        }
    }

    public boolean canUndo() {
        return !NullInfo.isNull(undo) && undo.size() > 0;
    }
}
