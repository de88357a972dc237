/*
 * Lists four score rows for a Gallery and reports taps on them. update() builds Score entries in a
 * fixed order, COLOR, BASIC, FILTER then FAVORITE, pairing each with a localized title and the
 * gallery's color, basic, filter and like score. It hands them to setScoreAdapter(). The adapter
 * is created and bound only once; later updates replace its data, so the click callback from the
 * first call stays in place. A tap maps its row position to a ScoreType and passes the type, the
 * row's Score and a Rect to the listener, if one is set.
 */
package com.tencent.tmgp.omawc.widget.gallery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.adapter.GalleryDetailScoreAdapter;
import com.tencent.tmgp.omawc.common.abs.OnSimpleListener;
import com.tencent.tmgp.omawc.common.basic.BasicLinearLayout;
import com.tencent.tmgp.omawc.common.basic.BasicListView;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.dto.Gallery;
import com.tencent.tmgp.omawc.dto.Score;
import com.tencent.tmgp.omawc.info.ScoreInfo;

import java.util.ArrayList;

public class GalleryDetailScoreView extends BasicLinearLayout {
    /**
     * Interface
     */
    public interface OnGalleryDetailScoreListener {
        /**
         * rtSelected carries the tapped row's left and top, with its width and height stored in
         * the right and bottom slots. ScoreDetailView.show() reads only its top.
         */
        void onScoreOpen(ScoreInfo.ScoreType eType, Score score, Rect rtSelected);
    }

    /**
     * View
     */
    private BasicListView basicListView;

    /**
     * Adapter
     */
    private GalleryDetailScoreAdapter galleryDetailScoreAdapter;

    /**
     * Listener
     */
    private OnGalleryDetailScoreListener galleryDetailScoreListener;


    public GalleryDetailScoreView(Context context) {
        this(context, null);
    }

    public GalleryDetailScoreView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public int getInflateResourceId() {
        return R.layout.view_gallery_detail_score;
    }

    public void init(AttributeSet attr) {
        super.init(attr);
    }

    public void initVariables() {
        super.initVariables();
    }

    public void initAttrs(AttributeSet attr) {
        super.initAttrs(attr);
    }

    public void initUI() {
        super.initUI();

        basicListView = (BasicListView)findViewById(R.id.gallery_detail_score_basiclistview);
    }

    public void initUISize() {
        super.initUISize();

    }

    public void setEventListener() {
        super.setEventListener();

    }

    public void drawSet(int nFroyo, int nJellyBeanMr2) {
        super.drawSet(nFroyo, nJellyBeanMr2);
    }

    public void drawCanvas(Canvas canvas, int nFroyo, int nJellyBeanMr2) {
        super.drawCanvas(canvas, nFroyo, nJellyBeanMr2);

    }

    public void error(int nErrorType) {
        super.error(nErrorType);

    }

    public void clear() {
        super.clear();

    }

    /**
     * The listener is read at click time, so it can be set before or after update(). While it is
     * null, taps are ignored.
     */
    public void setOnGalleryDetailScoreListener(OnGalleryDetailScoreListener listener) {
        galleryDetailScoreListener = listener;
    }

    public void update(Gallery gallery) {
        // gallery must not be null, since its score getters are called directly. The order of
        // these adds fixes each row's position, which onItemClick turns back into a type.
        ArrayList<Score> scoreArrayList = new ArrayList<>();
        scoreArrayList.add(new Score(ScoreInfo.ScoreType.COLOR, getContext().getString(R.string.score_color_point), gallery.getColorScore()));
        scoreArrayList.add(new Score(ScoreInfo.ScoreType.BASIC, getContext().getString(R.string.score_basic_point), gallery.getBasicScore()));
        scoreArrayList.add(new Score(ScoreInfo.ScoreType.FILTER, getContext().getString(R.string.score_filter_point), gallery.getFilterScore()));
        scoreArrayList.add(new Score(ScoreInfo.ScoreType.FAVORITE, getContext().getString(R.string.score_favorite_point), gallery.getLikeScore()));
        setScoreAdapter(scoreArrayList);
    }

    private void setScoreAdapter(ArrayList<Score> scoreArrayList) {
        // The first call creates the adapter, attaches the click callback and binds it to the
        // list, so initUI() must already have set basicListView. Later calls keep all of that and
        // swap only the items.
        if (NullInfo.isNull(galleryDetailScoreAdapter)) {
            galleryDetailScoreAdapter = new GalleryDetailScoreAdapter(scoreArrayList);
            galleryDetailScoreAdapter.setOnSimpleListener(new OnSimpleListener<Score>() {
                @Override
                public void onItemClick(View view, int nPosition) {
                    int[] nLocation = new int[2];
                    view.getLocationOnScreen(nLocation);
                    if (!NullInfo.isNull(galleryDetailScoreListener)) {
                        // The type is picked by position, so positions 0 to 3 map to the first
                        // four ScoreType constants. It matches the row's Score only while the enum
                        // declares COLOR, BASIC, FILTER and FAVORITE first, in that order.
                        galleryDetailScoreListener.onScoreOpen(ScoreInfo.ScoreType.values()[nPosition], (Score) galleryDetailScoreAdapter.getItem(nPosition), new Rect(view.getLeft(), view.getTop(), view.getWidth(), view.getHeight()));
                    }
                }
            });
            basicListView.setAdapter(galleryDetailScoreAdapter);
        } else {
            galleryDetailScoreAdapter.replace(scoreArrayList);
        }
    }

}
