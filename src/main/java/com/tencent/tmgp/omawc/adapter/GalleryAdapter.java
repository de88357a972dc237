/*
 * Binds gallery rows for a list in which each entry, a GalleryWrap, carries up to three gallery
 * items and a row type. The single layout holds four alternative rows (NONE, LEFT, RIGHT1 and
 * RIGHT2), each with three LoadImageView cells. initUI looks them all up into ViewHolderItem, and
 * initUISize sizes them from the display width. setItem shows only the row that matches the wrap
 * type and hands its three cells to setImg. setImg loads each item's thumbnail by URL and wires a
 * tap on each cell to simpleListener, passing the wrap and the item's index within it.
 */
package com.tencent.tmgp.omawc.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicAdapter;
import com.tencent.tmgp.omawc.common.info.ImageInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.loadimage.LoadImageView;
import com.tencent.tmgp.omawc.dto.GalleryWrapper;
import com.tencent.tmgp.omawc.manager.SoundManager;

import java.util.ArrayList;

/**
 * 갤러리 - 리스트 형태 어댑터
 *
 */
public class GalleryAdapter extends BasicAdapter<GalleryWrapper.GalleryWrap> {
    /**
     * Divider thickness in unscaled units. initUISize scales it with getSameRatioResizeInt for the
     * width arithmetic, and passes it unscaled to changeSameRatioMargin for the cell margins.
     */
    public final static int GALLERY_DIVIDER_SIZE = 1;

    public GalleryAdapter(final ArrayList<GalleryWrapper.GalleryWrap> arrayList) {
        super(arrayList);
    }

    /**************************************************************************************************/
    /** 모든 엘리먼트 선언  *****************************************************************************/
    /**************************************************************************************************/
    public static class ViewHolderItem {
        /**
         * Row containers, one per GalleryWrapType. When the type matches one of them, setItem
         * leaves exactly one visible.
         */
        public LinearLayout gridLayoutNone;
        public LinearLayout gridLayoutLeft;
        public LinearLayout gridLayoutRight1;
        public LinearLayout gridLayoutRight2;
        /**
         * Three cells per row. In setImg, the First, Second and Third cells receive items 0, 1 and
         * 2 of the wrap.
         */
        public LoadImageView iconViewNoneFirst;
        public LoadImageView iconViewNoneSecond;
        public LoadImageView iconViewNoneThird;
        public LoadImageView iconViewLeftFirst;
        public LoadImageView iconViewLeftSecond;
        public LoadImageView iconViewLeftThird;
        public LoadImageView iconViewRight1First;
        public LoadImageView iconViewRight1Second;
        public LoadImageView iconViewRight1Third;
        public LoadImageView iconViewRight2First;
        public LoadImageView iconViewRight2Second;
        public LoadImageView iconViewRight2Third;
    }

    /**************************************************************************************************/
    /** 기본 설정  **************************************************************************************/
    /**************************************************************************************************/
    @Override
    public Class getHolderClass(final int position) {
        return ViewHolderItem.class;
    }

    @Override
    public ViewHolderItem createHolder(final int position) {
        return new ViewHolderItem();
    }

    @Override
    public int getLayoutId(final int position) {
        // Every position inflates the same layout, which contains all four row variants, so
        // neither the holder class nor the layout depends on position.
        return R.layout.content_gallery;
    }

    @Override
    public void init(final Context context, final Object object, final View view) {
        super.init(context, object, view);
    }

    /**************************************************************************************************/
    /** 컨트롤 선언  ************************************************************************************/
    /**************************************************************************************************/
    @Override
    public void initUI(final Context context, final Object object, final View view) {
        // The holder is the object built by createHolder. Every id below must exist in
        // content_gallery; otherwise findViewById returns null and initUISize or setItem fails on
        // that field.
        final ViewHolderItem hi = (ViewHolderItem) object;

        hi.gridLayoutNone = (LinearLayout) view.findViewById(R.id.content_gallery_gridlayout_none);
        hi.gridLayoutLeft = (LinearLayout) view.findViewById(R.id.content_gallery_gridlayout_left);
        hi.gridLayoutRight1 = (LinearLayout) view.findViewById(R.id.content_gallery_gridlayout_right1);
        hi.gridLayoutRight2 = (LinearLayout) view.findViewById(R.id.content_gallery_gridlayout_right2);

        hi.iconViewNoneFirst = (LoadImageView) view.findViewById(R.id.content_gallery_iconview_none_first);
        hi.iconViewNoneSecond = (LoadImageView) view.findViewById(R.id.content_gallery_iconview_none_second);
        hi.iconViewNoneThird = (LoadImageView) view.findViewById(R.id.content_gallery_iconview_none_third);
        hi.iconViewLeftFirst = (LoadImageView) view.findViewById(R.id.content_gallery_iconview_left_first);
        hi.iconViewLeftSecond = (LoadImageView) view.findViewById(R.id.content_gallery_iconview_left_second);
        hi.iconViewLeftThird = (LoadImageView) view.findViewById(R.id.content_gallery_iconview_left_third);
        hi.iconViewRight1First = (LoadImageView) view.findViewById(R.id.content_gallery_iconview_right1_first);
        hi.iconViewRight1Second = (LoadImageView) view.findViewById(R.id.content_gallery_iconview_right1_second);
        hi.iconViewRight1Third = (LoadImageView) view.findViewById(R.id.content_gallery_iconview_right1_third);
        hi.iconViewRight2First = (LoadImageView) view.findViewById(R.id.content_gallery_iconview_right2_first);
        hi.iconViewRight2Second = (LoadImageView) view.findViewById(R.id.content_gallery_iconview_right2_second);
        hi.iconViewRight2Third = (LoadImageView) view.findViewById(R.id.content_gallery_iconview_right2_third);
    }

    @Override
    public void initUISize(final Context context, final Object object, final View view) {
        final ViewHolderItem hi = (ViewHolderItem) object;

        // marginValue is the divider scaled to the screen. displayWidth is the screen width minus
        // two dividers, which is the space shared by three cells in a row.
        final int marginValue = DisplayManager.getInstance().getSameRatioResizeInt(GalleryAdapter.GALLERY_DIVIDER_SIZE);
        final int displayWidth = DisplayManager.getInstance().getDisplayWidth() - (marginValue * 2);

        // tinyWidth is one cell. Integer division can leave up to two pixels over, and these are
        // handled below.
        final int tinyWidth = displayWidth / 3;
        // tinyFullWidth spans two cells, the divider between them and half of the leftover pixels.
        // For example, with a 1080 screen and marginValue 2: displayWidth is 1076 and tinyWidth is
        // 358, so tinyFullWidth is 2 + 716 + (1076 - 1074) / 2 = 719.
        final int tinyFullWidth = (marginValue + (tinyWidth * 2)) + ((displayWidth - (tinyWidth * 3)) / 2);

        // The NONE row gets the single-cell size and the three other rows get the wide-cell size.
        // The other dimension is -1, the value Android uses for MATCH_PARENT.
        DisplayManager.getInstance().changeNoneScaleLayoutParam(hi.gridLayoutNone, -1, tinyWidth);
        DisplayManager.getInstance().changeNoneScaleLayoutParam(hi.gridLayoutLeft, -1, tinyFullWidth);
        DisplayManager.getInstance().changeNoneScaleLayoutParam(hi.gridLayoutRight1, -1, tinyFullWidth);
        DisplayManager.getInstance().changeNoneScaleLayoutParam(hi.gridLayoutRight2, -1, tinyFullWidth);

        // The wide cell is First in LEFT, Second in RIGHT1 and Third in RIGHT2. It gets
        // tinyFullWidth, which matches the row size set above.
        DisplayManager.getInstance().changeNoneScaleLayoutParam(hi.iconViewLeftFirst, tinyFullWidth, -1);
        DisplayManager.getInstance().changeNoneScaleLayoutParam(hi.iconViewRight1Second, tinyFullWidth, -1);
        DisplayManager.getInstance().changeNoneScaleLayoutParam(hi.iconViewRight2Third, tinyFullWidth, -1);

        // In NONE, First carries the divider in the third margin slot and Third carries it in the
        // first slot. Second carries none.
        DisplayManager.getInstance().changeSameRatioMargin(hi.iconViewNoneFirst, 0, 0, GALLERY_DIVIDER_SIZE, 0);
        DisplayManager.getInstance().changeSameRatioMargin(hi.iconViewNoneSecond, 0, 0, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(hi.iconViewNoneThird, GALLERY_DIVIDER_SIZE, 0, 0, 0);

        // In LEFT, the wide First cell carries the divider in the third slot and Second in the
        // fourth slot. Third carries none.
        DisplayManager.getInstance().changeSameRatioMargin(hi.iconViewLeftFirst, 0, 0, GALLERY_DIVIDER_SIZE, 0);
        DisplayManager.getInstance().changeSameRatioMargin(hi.iconViewLeftSecond, 0, 0, 0, GALLERY_DIVIDER_SIZE);
        DisplayManager.getInstance().changeSameRatioMargin(hi.iconViewLeftThird, 0, 0, 0, 0);

        // In RIGHT1, First carries the divider in the fourth slot and the wide Second cell in the
        // first slot. Third carries none.
        DisplayManager.getInstance().changeSameRatioMargin(hi.iconViewRight1First, 0, 0, 0, GALLERY_DIVIDER_SIZE);
        DisplayManager.getInstance().changeSameRatioMargin(hi.iconViewRight1Second, GALLERY_DIVIDER_SIZE, 0, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(hi.iconViewRight1Third, 0, 0, 0, 0);

        // In RIGHT2, First carries the divider in the fourth slot and the wide Third cell in the
        // first slot. Second carries none.
        DisplayManager.getInstance().changeSameRatioMargin(hi.iconViewRight2First, 0, 0, 0, GALLERY_DIVIDER_SIZE);
        DisplayManager.getInstance().changeSameRatioMargin(hi.iconViewRight2Second, 0, 0, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(hi.iconViewRight2Third, GALLERY_DIVIDER_SIZE, 0, 0, 0);
    }

    /**************************************************************************************************/
    /** 신호를 받을 Listener 달아줌  **********************************************************************/
    /**************************************************************************************************/
    @Override
    public void setEventListener(final Context context, final Object object, View view) {
        final ViewHolderItem hi = (ViewHolderItem) object;
    }

    /**************************************************************************************************/
    /** 개별적 값 및 상태값  **************************************************************************/
    /**************************************************************************************************/
    @Override
    public void setItem(final Context context, final Object object, View view, final int position) {
        final ViewHolderItem hi = (ViewHolderItem) object;

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

            }
        });

        // The wrap for this position supplies both the items to show and the row variant to use.
        final GalleryWrapper.GalleryWrap galleryWrap = getItem(position);
        final ArrayList<GalleryWrapper.GalleryItem> galleryItems = galleryWrap.getGalleryItems();

        // All four rows are hidden first, so only the row chosen below is visible, whatever this
        // holder showed before.
        hi.gridLayoutNone.setVisibility(View.GONE);
        hi.gridLayoutLeft.setVisibility(View.GONE);
        hi.gridLayoutRight1.setVisibility(View.GONE);
        hi.gridLayoutRight2.setVisibility(View.GONE);

        switch (galleryWrap.getGalleryWrapType()) {
            case NONE:
                setImg(galleryItems, hi.iconViewNoneFirst, hi.iconViewNoneSecond, hi.iconViewNoneThird, position);
                hi.gridLayoutNone.setVisibility(View.VISIBLE);
                break;
            case LEFT:
                setImg(galleryItems, hi.iconViewLeftFirst, hi.iconViewLeftSecond, hi.iconViewLeftThird, position);
                hi.gridLayoutLeft.setVisibility(View.VISIBLE);
                break;
            case RIGHT1:
                setImg(galleryItems, hi.iconViewRight1First, hi.iconViewRight1Second, hi.iconViewRight1Third, position);
                hi.gridLayoutRight1.setVisibility(View.VISIBLE);
                break;
            case RIGHT2:
                setImg(galleryItems, hi.iconViewRight2First, hi.iconViewRight2Second, hi.iconViewRight2Third, position);
                hi.gridLayoutRight2.setVisibility(View.VISIBLE);
                break;
            // A type outside the four cases leaves every row hidden and binds no images.
            default:
                break;
        }
    }

    private void setImg(final ArrayList<GalleryWrapper.GalleryItem> galleryItems, final LoadImageView firstImageView, final LoadImageView secondImageView, final LoadImageView thirdImageView, final int position) {
        // Every cell is reset before binding: its image is cleared and its tap handler removed. A
        // cell with no item therefore shows nothing and ignores taps from an earlier bind.
        firstImageView.clearImg();
        secondImageView.clearImg();
        thirdImageView.clearImg();

        firstImageView.setOnClickListener(null);
        secondImageView.setOnClickListener(null);
        thirdImageView.setOnClickListener(null);

        // INVISIBLE rather than GONE keeps an empty cell's space, so a wrap with fewer than three
        // items does not shift the remaining cells.
        firstImageView.setVisibility(View.INVISIBLE);
        secondImageView.setVisibility(View.INVISIBLE);
        thirdImageView.setVisibility(View.INVISIBLE);

        // Only indexes 0 to 2 are handled, so items beyond the third are never shown, and an empty
        // list leaves all three cells hidden. With two items, First and Second become visible and
        // Third stays INVISIBLE.
        for (int i = 0; i < galleryItems.size(); i++) {
            if (i == 0) {
                // The thumbnail is fetched from its URL with the load animation. The cell is then
                // made tappable and visible.
                firstImageView.load(galleryItems.get(0).getGallery().getThumbPath(), ImageInfo.LoadImageType.URL).useAnim().show();
                // finalI captures the loop index for the click handler, so a tap on this cell
                // reports index 0 within the wrap.
                final int finalI = i;
                firstImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SoundManager.getInstance().playButtonTap();
                        // simpleListener is read when the tap happens, not when the row is bound,
                        // so a listener set or cleared later still applies. The tap sound plays
                        // even when no listener is set.
                        if (!NullInfo.isNull(simpleListener)) {
                            // The listener receives the whole wrap for this row, not the single
                            // gallery item, together with the cell's index in that wrap.
                            simpleListener.onItemClick(getItem(position), finalI);
                        }
                    }
                });
                firstImageView.setVisibility(View.VISIBLE);
            } else if (i == 1) {
                secondImageView.load(galleryItems.get(1).getGallery().getThumbPath(), ImageInfo.LoadImageType.URL).useAnim().show();
                final int finalI = i;
                secondImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SoundManager.getInstance().playButtonTap();
                        if (!NullInfo.isNull(simpleListener)) {
                            simpleListener.onItemClick(getItem(position), finalI);
                        }
                    }
                });
                secondImageView.setVisibility(View.VISIBLE);
            } else if (i == 2) {
                thirdImageView.load(galleryItems.get(2).getGallery().getThumbPath(), ImageInfo.LoadImageType.URL).useAnim().show();
                final int finalI = i;
                thirdImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SoundManager.getInstance().playButtonTap();
                        if (!NullInfo.isNull(simpleListener)) {
                            simpleListener.onItemClick(getItem(position), finalI);
                        }
                    }
                });
                thirdImageView.setVisibility(View.VISIBLE);
            }
        }
    }
}
