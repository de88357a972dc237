/*
 * Carries the outcome of one painting session: the canvas, its library, the filter used, whether
 * quadruple was used, the publish data and the score manager. Every field starts null or false and
 * is set through setters. isUseFilter counts a filter as used only when one is set and its type is
 * not NONE. getUseFilterSeq returns -1 only when no filter object is set.
 */
package com.tencent.tmgp.omawc.dto;

import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.dto.canvas.Canvas;
import com.tencent.tmgp.omawc.info.FilterInfo;
import com.tencent.tmgp.omawc.manager.PaintScoreManager;

public class Result {

    private Canvas canvas;
    private Library library;
    private Filter useFilter;
    private boolean useQuadruple;
    private Publish publish;
    private PaintScoreManager paintScoreManager;

    public PaintScoreManager getPaintScoreManager() {
        return paintScoreManager;
    }

    public void setPaintScoreManager(PaintScoreManager paintScoreManager) {
        this.paintScoreManager = paintScoreManager;
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    public Library getLibrary() {
        return library;
    }

    public void setLibrary(Library library) {
        this.library = library;
    }

    public Filter getUseFilter() {
        return useFilter;
    }

    public void setUseFilter(Filter useFilter) {
        this.useFilter = useFilter;
    }

    public boolean isUseQuadruple() {
        return useQuadruple;
    }

    public void setUseQuadruple(boolean useQuadruple) {
        this.useQuadruple = useQuadruple;
    }

    public Publish getPublish() {
        return publish;
    }

    public void setPublish(Publish publish) {
        this.publish = publish;
    }

    public boolean isUseFilter() {
        // A filter object of type NONE still makes this false.
        return !NullInfo.isNull(useFilter) && useFilter.getFilterType() != FilterInfo.FilterType.NONE;
    }

    public int getUseFilterSeq() {
        // A filter of type NONE still returns its own seq here, not -1.
        return !NullInfo.isNull(useFilter) ? useFilter.getFilterSeq() : -1;
    }
}
