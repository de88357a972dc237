/*
 * Flattens a library's canvas sets into a single list of rows for display, placing canvases two
 * per row. Each set contributes a SECTION row first, then ITEM rows of at most CANVAS_ROW_COUNT
 * entries, and the set's last ITEM row ends with a DOWNLOAD item. Every row carries its set and
 * the library color, so a row can be drawn without looking back at its section.
 */
package com.tencent.tmgp.omawc.dto;

import com.tencent.tmgp.omawc.dto.canvas.Canvas;

import java.util.ArrayList;

public class CanvasWrapper {

    /**
     * Number of canvases gathered before the pending items are emitted as one ITEM row.
     */
    public static final int CANVAS_ROW_COUNT = 2;

    /**
     * canvasset wrapper list
     */
    private ArrayList<CanvasWrap> canvasWraps = new ArrayList<>();

    /**
     * getter
     */
    public ArrayList<CanvasWrap> getCanvasWraps() {
        return canvasWraps;
    }

    public void wrap(Library library, ArrayList<CanvasSet> canvasSets) {
        // Replaces the list instead of clearing it, so a list obtained earlier from getCanvasWraps
        // keeps the old rows.
        canvasWraps = new ArrayList<>();

        for (CanvasSet canvasSet : canvasSets) {
            canvasWraps.add(new CanvasWrap(canvasSet, library.getColor()));
            ArrayList<Canvas> canvases = canvasSet.getCanvases();

            ArrayList<CanvasItem> canvasItems = new ArrayList<>();
            for (int i = 0; i < canvases.size(); i++) {
                canvasItems.add(new CanvasItem(canvasSet, canvases.get(i)));
                // A full row is emitted and a fresh list started, so the check below sees an empty
                // list when the last canvas completed a pair.
                if (canvasItems.size() == CANVAS_ROW_COUNT) {
                    canvasWraps.add(new CanvasWrap(canvasSet, library.getColor(), canvasItems));
                    canvasItems = new ArrayList<>();
                }
                // After the last canvas, a DOWNLOAD item joins whatever is pending: with three
                // canvases the rows are section, [c0, c1], [c2, download], and with two they are
                // section, [c0, c1], [download]. A set with no canvases gets only its section row.
                if (i == canvases.size() - 1) {
                    canvasItems.add(new CanvasItem(canvasSet));
                    canvasWraps.add(new CanvasWrap(canvasSet, library.getColor(), canvasItems));
                }
            }
        }
    }

    public static class CanvasWrap {

        /**
         * Taken from the library for every row of the set.
         */
        int libraryColor;

        /**
         * canvasset
         */
        CanvasSet canvasSet;

        /**
         * canvasitems
         */
        ArrayList<CanvasItem> canvasItems = new ArrayList<>();

        /**
         * wrap type
         */
        CanvasWrapType canvasWrapType;

        /**
         * CanvasWrapType
         */
        public enum CanvasWrapType {
            SECTION, ITEM
        }

        /**
         * section constructor
         *
         * @param canvasSet
         */
        public CanvasWrap(CanvasSet canvasSet, int libraryColor) {
            canvasWrapType = CanvasWrapType.SECTION;
            this.canvasSet = canvasSet;
            this.libraryColor = libraryColor;
        }

        /**
         * canvas item constructor
         *
         * @param canvasSet
         * @param canvasItems
         */
        public CanvasWrap(CanvasSet canvasSet, int libraryColor, ArrayList<CanvasItem> canvasItems) {
            canvasWrapType = CanvasWrapType.ITEM;
            this.canvasSet = canvasSet;
            this.libraryColor = libraryColor;
            this.canvasItems = canvasItems;
        }

        /**
         * getter
         */
        public CanvasSet getCanvasSet() {
            return canvasSet;
        }

        public ArrayList<CanvasItem> getCanvasItems() {
            return canvasItems;
        }

        public CanvasWrapType getCanvasWrapType() {
            return canvasWrapType;
        }

        public int getLibraryColor() {
            return libraryColor;
        }
    }

    /**
     * canvas item class
     */
    public static class CanvasItem {

        CanvasItemType canvasItemType;
        CanvasSet canvasSet;
        Canvas canvas;

        public enum CanvasItemType {
            CANVAS, DOWNLOAD
        }

        /**
         * canvas item
         *
         * @param canvasSet
         * @param canvas
         */
        public CanvasItem(CanvasSet canvasSet, Canvas canvas) {
            canvasItemType = CanvasItemType.CANVAS;
            this.canvasSet = canvasSet;
            this.canvas = canvas;
        }

        /**
         * download item
         *
         * @param canvasSet
         */
        public CanvasItem(CanvasSet canvasSet) {
            canvasItemType = CanvasItemType.DOWNLOAD;
            this.canvasSet = canvasSet;
        }

        /**
         * getter
         */
        public CanvasItemType getCanvasItemType() {
            return canvasItemType;
        }

        public CanvasSet getCanvasSet() {
            return canvasSet;
        }

        public Canvas getCanvas() {
            return canvas;
        }
    }
}
