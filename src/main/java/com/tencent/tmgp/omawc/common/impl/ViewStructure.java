package com.tencent.tmgp.omawc.common.impl;

import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * Declares a custom view's layout resource, setup steps that include reading XML attributes,
 * canvas drawing at a given width and height, an error hook and teardown.
 */
public interface ViewStructure {
    int getInflateResourceId();

    void init(AttributeSet attrs);

    void initVariables();

    void initAttrs(AttributeSet attrs);

    void initUI();

    void initUISize();

    void drawCanvas(Canvas canvas, int width, int height);

    void drawSet(int width, int height);

    void setEventListener();

    void error(int what);

    void clear();
}
