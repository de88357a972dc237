/*
 * Binds Library items into a list of webtoon cards, each showing a cover image, a title and an
 * optional "coming soon" or "new" label, with an optional NaverWebtoonTitle header view. initUI
 * caches the row views in a ViewHolderItem, initUISize scales their sizes, margins and padding
 * through DisplayManager, and setItem fills them for one position. A tap plays the button sound,
 * runs a reverse scale animation and reports the item to simpleListener only after the animation
 * ends.
 */
package com.tencent.tmgp.omawc.adapter;

import android.content.Context;
import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicAdapter;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.anim.ScaleAnimListener;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.loadimage.LoadImageView;
import com.tencent.tmgp.omawc.common.widget.roundedcorner.RoundedCornerFrameLayout;
import com.tencent.tmgp.omawc.dto.Library;
import com.tencent.tmgp.omawc.dto.loadimage.LibraryLoadImage;
import com.tencent.tmgp.omawc.manager.SoundManager;
import com.tencent.tmgp.omawc.widget.main.NaverWebtoonTitle;

import java.util.ArrayList;

public class NaverWebtoonAdapter extends BasicAdapter<Library> {

    /**
     * Built in the constructor; the click handler returns without animating or reporting the click
     * if this is null.
     */
    private ScaleAnimListener scaleAnimListener = null;

    /**
     * Set only by addHeader, so getHeader returns null and setHeader does nothing until a header
     * has been added.
     */
    private NaverWebtoonTitle naverWebtoonTitle;

    public NaverWebtoonAdapter(ArrayList<Library> items) {
        super(items);

        this.scaleAnimListener = new ScaleAnimListener.Builder()
                .build();
    }

    @Override
    public Class getHolderClass(int position) {
        return ViewHolderItem.class;
    }

    @Override
    public ViewHolderItem createHolder(int position) {
        return new ViewHolderItem();
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.content_naver_webtoon;
    }

    @Override
    public View getHeader() {
        return this.naverWebtoonTitle;
    }

    @Override
    public void init(Context context, Object object, View view) {
        super.init(context, object, view);
    }

    /**
     * Looks each child view up once and keeps it in the holder, so setItem never repeats the
     * findViewById calls for a recycled row.
     */
    @Override
    public void initUI(Context context, Object object, View view) {
        final ViewHolderItem viewHolderItem = (ViewHolderItem) object;
        viewHolderItem.loadImageViewImg = (LoadImageView) view.findViewById(R.id.content_naver_webtoon_loadimageview_img);
        viewHolderItem.loadImageViewLabel = (LoadImageView) view.findViewById(R.id.content_naver_webtoon_loadimageview_label);
        viewHolderItem.resizeTextViewTitle = (ResizeTextView) view.findViewById(R.id.content_naver_webtoon_resizetextview_title);

        viewHolderItem.roundedCornerFrameLayoutShadow = (RoundedCornerFrameLayout) view.findViewById(R.id.content_naver_webtoon_roundedcornerframelayout_shadow);
    }

    /**
     * Values are in design units that DisplayManager scales to the screen. The image and the
     * shadow both get a height of 320, so the shadow stays the same size as the image.
     */
    @Override
    public void initUISize(Context context, Object object, View view) {
        final ViewHolderItem holder = (ViewHolderItem) object;

        DisplayManager.getInstance().changeSameRatioLayoutParam(holder.loadImageViewImg, -1, 320);

        DisplayManager.getInstance().changeSameRatioLayoutParam(holder.resizeTextViewTitle, -1, 92);

        DisplayManager.getInstance().changeSameRatioLayoutParam(holder.roundedCornerFrameLayoutShadow, -1, 320);

        DisplayManager.getInstance().changeSameRatioMargin(view.findViewById(R.id.content_naver_webtoon_mask_img_panel)
                , 9);

        DisplayManager.getInstance().changeSameRatioMargin(holder.roundedCornerFrameLayoutShadow
        , 12, 12, 6 ,6);

        // Gives the row 28 units of padding on the left, right and bottom and none on top.
        DisplayManager.getInstance().changeSameRatioPadding(view, 28, 0, 28, 28);
    }

    @Override
    public void setEventListener(Context context, Object object, View view) {
        final ViewHolderItem viewHolderItem = (ViewHolderItem) object;
    }

    @Override
    public void setItem(final Context context, final Object object, final View view, final int position) {
        final ViewHolderItem viewHolderItem = (ViewHolderItem) object;

        final Library item = getItem(position);

        // The listener is set again on every bind, so a recycled row always reports its current
        // position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundManager.getInstance().playButtonTap();

                if (NullInfo.isNull(scaleAnimListener)) {
                    return;
                }

                scaleAnimListener.startReverseShortClickAnim(view, new ScaleAnimListener.OnSimpleScaleAnimListener() {
                    @Override
                    public void onEnd(View view) {
                        if (!NullInfo.isNull(simpleListener)) {
                            // The item is fetched again when the animation ends, so a change to
                            // the list during the animation changes what is reported.
                            simpleListener.onItemClick(getItem(position), position);
                        }
                    }
                });
            }
        });

        LibraryLoadImage loadImage = new LibraryLoadImage(item);

        viewHolderItem.loadImageViewImg.load(loadImage.getPath(), loadImage.getLoadImageType())
                .centerCrop()
                .show();

        // The title is stored as a string resource name and is turned into its text here.
        viewHolderItem.resizeTextViewTitle.setText(AppInfo.getStringResourceNameToString(item.getTitle()));

        // The label is hidden first because rows are recycled; without this, a row reused for a
        // plain item would still show the previous item's label. "Coming soon" wins over "new"
        // when both flags are set.
        viewHolderItem.loadImageViewLabel.setVisibility(View.GONE);
        if(item.isComingSoon()) {
            viewHolderItem.loadImageViewLabel.load(R.drawable.naver_webtoon_coming_soon_label_icon)
                    .sameRatioSize(148, 149)
                    .useAnim()
                    .show();
            viewHolderItem.loadImageViewLabel.setVisibility(View.VISIBLE);
        } else if(item.isNewLib()){
            viewHolderItem.loadImageViewLabel.load(R.drawable.naver_webtoon_new_label_icon)
                    .sameRatioSize(148, 149)
                    .useAnim()
                    .show();
            viewHolderItem.loadImageViewLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only refreshes the stored header's contents; position is not used.
     */
    @Override
    public void setHeader(Context context, Object object, View view, int position) {
        if(!NullInfo.isNull(this.naverWebtoonTitle)) {
            this.naverWebtoonTitle.update();
        }
    }

    public void addHeader(NaverWebtoonTitle header) {
        this.naverWebtoonTitle = header;
    }

    public static class ViewHolderItem {
        public LoadImageView loadImageViewImg;
        public ResizeTextView resizeTextViewTitle;
        public LoadImageView loadImageViewLabel;

        public RoundedCornerFrameLayout roundedCornerFrameLayoutShadow;
    }

    /**
     * Returns "" when the item or its library path is null; otherwise it prefixes "nlibrary/", so
     * a path "abc" becomes "nlibrary/abc".
     */
    private String getAssetPath(Library item) {
        if (NullInfo.isNull(item)) {
            return "";
        }
        if (NullInfo.isNull(item.getLibraryPath())) {
            return "";
        }

        String path = "nlibrary/";
        path += item.getLibraryPath();
        return path;
    }
}
