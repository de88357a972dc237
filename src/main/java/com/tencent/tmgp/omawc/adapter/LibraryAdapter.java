/*
 * Binds each Library item to a card row in a list: a gradient band between the item's colour and
 * the next one, a cloud picked by number, a tinted title, the main image loaded with a
 * step-dependent transformation, road pieces that join neighbouring rows, and a chosen subset of
 * decoration icons. The layout, holder, UI-binding, sizing and item hooks fill a ViewHolderItem
 * once and then reset and refill it for each position. A click plays a sound and runs a scale
 * animation, and the item listener fires only when that animation ends. The list's scroll code can
 * call setBackgroundOffset to move and fade the decorations by each row's vertical position.
 */
package com.tencent.tmgp.omawc.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicAdapter;
import com.tencent.tmgp.omawc.common.basic.BasicTextView;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.manager.ImageManager;
import com.tencent.tmgp.omawc.common.util.anim.ScaleAnimListener;
import com.tencent.tmgp.omawc.common.widget.gradient.GradientFrameLayout;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.loadimage.LoadImageView;
import com.tencent.tmgp.omawc.dto.Library;
import com.tencent.tmgp.omawc.dto.loadimage.LibraryLoadImage;
import com.tencent.tmgp.omawc.manager.SoundManager;
import com.tencent.tmgp.omawc.util.LibraryTransformation;

import java.util.ArrayList;

public class LibraryAdapter extends BasicAdapter<Library> {
    /**
     * Built once in the constructor and shared by every row; it runs the press animation on the
     * main image before the click is reported.
     */
    private ScaleAnimListener scaleAnimListener;
    
    public LibraryAdapter(ArrayList<Library> items){
        super(items);
        this.scaleAnimListener = new ScaleAnimListener.Builder().build();
    }
    
    @Override
    public int getLayoutId(int position) {
        return R.layout.content_library;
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
    public void init(Context context, Object holder, View convertView) {
        super.init(context, holder, convertView);
    }

    @Override
    public void initUI(Context context, Object holder, View convertView) {
        ViewHolderItem viewHolderItem = (ViewHolderItem)holder;
        viewHolderItem.iconViewStar01 = (IconView)convertView.findViewById(R.id.content_library_iconview_star_01); 
        viewHolderItem.iconViewStar02 = (IconView)convertView.findViewById(R.id.content_library_iconview_star_02); 
        viewHolderItem.iconViewWaterDrop = (IconView)convertView.findViewById(R.id.content_library_iconview_water_drop); 
        viewHolderItem.iconViewMoon = (IconView)convertView.findViewById(R.id.content_library_iconview_moon); 
        viewHolderItem.iconViewSmallCloud01 = (IconView)convertView.findViewById(R.id.content_library_iconview_small_cloud_01); 
        viewHolderItem.iconViewSmallCloud02 = (IconView)convertView.findViewById(R.id.content_library_iconview_small_cloud_02);
        viewHolderItem.iconViewTitleShadow = (IconView)convertView.findViewById(R.id.content_library_iconview_title_shadow); 
        viewHolderItem.basicTextViewTitle = (BasicTextView)convertView.findViewById(R.id.content_library_basictextview_title);
        viewHolderItem.gradientFrameLayout = (GradientFrameLayout)convertView.findViewById(R.id.content_library_gradientframelayout);
        viewHolderItem.loadImageViewImg = (LoadImageView)convertView.findViewById(R.id.content_library_loadimageview_img);
        viewHolderItem.loadImageViewRoadTop = (LoadImageView)convertView.findViewById(R.id.content_library_loadimageview_road_top);
        viewHolderItem.loadImageViewRoadBottom = (LoadImageView)convertView.findViewById(R.id.content_library_loadimageview_road_bottom);
        viewHolderItem.loadImageViewCloud = (LoadImageView)convertView.findViewById(R.id.content_library_loadimageview_cloud);
        viewHolderItem.loadImageViewTitleMark = (LoadImageView)convertView.findViewById(R.id.content_library_loadimageview_title_mark);
        viewHolderItem.viewTopEmpty = convertView.findViewById(R.id.content_library_view_top_empty);
        viewHolderItem.viewBottomEmpty = convertView.findViewById(R.id.content_library_view_bottom_empty);
        // The order here is the index space of Library.getDecos(): 0 star01, 1 star02, 2 water
        // drop, 3 moon, 4 small cloud 01, 5 small cloud 02.
        ArrayList<IconView> decoViews = new ArrayList<IconView>();
        decoViews.add(viewHolderItem.iconViewStar01);
        decoViews.add(viewHolderItem.iconViewStar02);
        decoViews.add(viewHolderItem.iconViewWaterDrop);
        decoViews.add(viewHolderItem.iconViewMoon);
        decoViews.add(viewHolderItem.iconViewSmallCloud01);
        decoViews.add(viewHolderItem.iconViewSmallCloud02);
        viewHolderItem.decoViews = decoViews;    
    }
    
    /**
     * Sizes and margins are base-layout numbers scaled through DisplayManager, so the card keeps
     * its proportions across screen widths.
     */
    @Override
    public void initUISize(Context context, Object holder, View convertView) {
        ViewHolderItem viewHolderItem = (ViewHolderItem)holder;
        DisplayManager.getInstance().changeSameRatioLayoutParam(viewHolderItem.viewTopEmpty, LinearLayout.LayoutParams.MATCH_PARENT, 116);
        DisplayManager.getInstance().changeSameRatioLayoutParam(viewHolderItem.viewBottomEmpty, LinearLayout.LayoutParams.MATCH_PARENT, 116);
        DisplayManager.getInstance().changeRatioXLayoutParam(viewHolderItem.basicTextViewTitle, 428, 78);
        DisplayManager.getInstance().changeRatioXLayoutParam(viewHolderItem.loadImageViewTitleMark, 336, 15);
        DisplayManager.getInstance().changeRatioXLayoutParam(viewHolderItem.iconViewTitleShadow, 428, 10);
        DisplayManager.getInstance().changeRatioXMargin(viewHolderItem.iconViewStar01, 60, 0, 0, 0);
        DisplayManager.getInstance().changeRatioXMargin(viewHolderItem.iconViewStar02, 0, 0, 80, 130);
        DisplayManager.getInstance().changeRatioXMargin(viewHolderItem.iconViewWaterDrop, 0, 120, 90, 0);
        DisplayManager.getInstance().changeRatioXMargin(viewHolderItem.iconViewMoon, 60, 0, 0, 300);
        DisplayManager.getInstance().changeRatioXMargin(viewHolderItem.iconViewSmallCloud01, 100, 0, 0, 0);
        DisplayManager.getInstance().changeRatioXMargin(viewHolderItem.iconViewSmallCloud02, 0, 64, 120, 0);
        DisplayManager.getInstance().changeRatioXMargin(viewHolderItem.iconViewTitleShadow, 10, 0, 0, 0);
        DisplayManager.getInstance().changeRatioXMargin(convertView.findViewById(R.id.content_library_linearlayout_title_panel), 0, 0, 0, 52);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the scaled value is used directly as pixels
        // rather than as sp.
        viewHolderItem.basicTextViewTitle.setTextSize(0, DisplayManager.getInstance().getRatioXResizeInt(50));
    } 
    
    @Override
    public void setEventListener(Context context, Object holder, View convertView) {
        ViewHolderItem viewHolderItem = (ViewHolderItem)holder;
    }

    /**
     * Runs for every bound position on a possibly reused holder, so each view whose state depends
     * on the position is reset first and then set again.
     */
    @Override
    public void setItem(Context context, Object holder, final View root, final int position) {
        final ViewHolderItem viewHolderItem = (ViewHolderItem)holder;
        // The listener is replaced on every bind, so it always captures the current position
        // rather than the one the view was first created for.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundManager.getInstance().playLibraryTap();
                if (!NullInfo.isNull(scaleAnimListener)){
                    scaleAnimListener.startClickAnim(viewHolderItem.loadImageViewImg, new ScaleAnimListener.OnSimpleScaleAnimListener(){
                        @Override
                        public void onEnd(View view) {
                            // simpleListener is the base adapter's item listener; with none set,
                            // the click still plays its sound and animation.
                            if (null != simpleListener){
                                simpleListener.onItemClick(getItem(position), position);
                            }
                        }
                    });
                }
            }
        });
        // Hide the roads and spacers and clear the main image so nothing carries over from the
        // item this recycled view showed before.
        viewHolderItem.loadImageViewRoadTop.setVisibility(View.GONE);
        viewHolderItem.loadImageViewRoadBottom.setVisibility(View.GONE);
        viewHolderItem.loadImageViewImg.clearImg();
        viewHolderItem.viewTopEmpty.setVisibility(View.GONE);
        viewHolderItem.viewBottomEmpty.setVisibility(View.GONE);
        Library method = getItem(position);
        // Only the first row gets a top spacer, in its own gradient colour, and only the last row
        // gets a bottom spacer, in its next colour, so the gradient runs past both ends of the
        // list. With a single item only the top spacer appears, because the first branch wins.
        if (position == 0){
            viewHolderItem.viewTopEmpty.setBackgroundColor(method.getGradationColor());
            viewHolderItem.viewTopEmpty.setVisibility(View.VISIBLE);
        } else if (isLast(position)){
            viewHolderItem.viewBottomEmpty.setBackgroundColor(method.getNextGradationColor());
            viewHolderItem.viewBottomEmpty.setVisibility(View.VISIBLE);
        }
        viewHolderItem.gradientFrameLayout.drawGradient(method.getGradationColor(), method.getNextGradationColor());
        int cloudR = 0;
        int cloudW = 0;
        int cloudH = 0;
        // Cloud numbers 1 to 3 pick cloud_02 to cloud_04; 0 or any other value falls back to
        // cloud_01. The width and height are the base pixel sizes that are then scaled, for
        // example 584 by 529 for cloud 1.
        switch (method.getCloud()){
            case 1:
                cloudR = R.drawable.library_cloud_02;
                cloudW = 584;
                cloudH = 529;
                break;
            case 2:
                cloudR = R.drawable.library_cloud_03;
                cloudW = 599;
                cloudH = 527;
                break;
            case 3:
                cloudR = R.drawable.library_cloud_04;
                cloudW = 552;
                cloudH = 529;
                break;
            default:
                cloudR = R.drawable.library_cloud_01;
                cloudW = 554;
                cloudH = 525;
                break;
        }
        viewHolderItem.loadImageViewCloud.load(cloudR)
                .size(DisplayManager.getInstance().getRatioXResizeInt(cloudW), DisplayManager.getInstance().getRatioXResizeInt(cloudH))
                .show();
        viewHolderItem.basicTextViewTitle.setTextScaleX(0.9f);
        viewHolderItem.basicTextViewTitle.setText(method.getPrintTitle());
        viewHolderItem.basicTextViewTitle.setColorFilter(method.getColor()); 
        viewHolderItem.loadImageViewTitleMark.load(R.drawable.library_title_mark).show();
        viewHolderItem.iconViewTitleShadow.load(R.drawable.library_title_shadow).show();
        // Any failure while building the LibraryLoadImage or starting the load is printed and
        // skipped, so the roads and decorations below are still set up for this row.
        try{
            LibraryLoadImage libraryLoadImage = new LibraryLoadImage(method);
            int libraryImgW = 0;
            int libraryImgH = 0;
            // Only ASSET images have their size read from the asset; for other types the width and
            // height stay 0 when passed to size().
            switch(libraryLoadImage.getLoadImageType()){
                case ASSET: 
                    libraryImgW = ImageManager.getAssetWidth(libraryLoadImage.getPath());
                    libraryImgH = ImageManager.getAssetHeight(libraryLoadImage.getPath());
                    break;
                default:break;
            }
            DisplayManager.getInstance().changeRatioXMargin(viewHolderItem.loadImageViewImg, 0, method.getMargin(), 0, 0);
            // The signature joins the step ordinal and the total canvas count, for example "2_5",
            // so a change in either gives a different key for the transformed image.
            viewHolderItem.loadImageViewImg.load(libraryLoadImage.getPath(), libraryLoadImage.getLoadImageType())
                    .size(DisplayManager.getInstance().getRatioXResizeInt(libraryImgW), DisplayManager.getInstance().getRatioXResizeInt(libraryImgH))
                    .useAnim()
                    .bitmapTransformation(new LibraryTransformation(context, method.getLibraryStep()))
                    .signature(String.valueOf(method.getLibraryStep().ordinal() + "_" +method.getTotalCanvasCount()))
                    .show(); 
        } catch(Throwable e) {
            e.printStackTrace();
        }
        
        // The first row shows only the bottom road and the last only the top road, while middle
        // rows show both, so the road pieces line up across neighbouring rows. With one item,
        // position 0 wins and only the bottom road shows.
        if (position == 0){
            viewHolderItem.loadImageViewRoadBottom.setVisibility(View.VISIBLE);
        } else if (position == getCount() - 1){
            viewHolderItem.loadImageViewRoadTop.setVisibility(View.VISIBLE);
        } else {
            viewHolderItem.loadImageViewRoadTop.setVisibility(View.VISIBLE);
            viewHolderItem.loadImageViewRoadBottom.setVisibility(View.VISIBLE);
        }
        viewHolderItem.loadImageViewRoadTop.load(R.drawable.map_road_top)
                .size(DisplayManager.getInstance().getRatioXResizeInt(347),
                        DisplayManager.getInstance().getRatioXResizeInt(155))
                .show();
        viewHolderItem.loadImageViewRoadBottom.load(R.drawable.map_road_bottom)
                .size(DisplayManager.getInstance().getRatioXResizeInt(347),
                        DisplayManager.getInstance().getRatioXResizeInt(87))
                .show();
        
        viewHolderItem.iconViewStar01.load(R.drawable.library_star_01)
                .size(DisplayManager.getInstance().getRatioXResizeInt(58), DisplayManager.getInstance().getRatioXResizeInt(60))
                .show();
        viewHolderItem.iconViewStar02.load(R.drawable.library_star_02)
                .size(DisplayManager.getInstance().getRatioXResizeInt(41), DisplayManager.getInstance().getRatioXResizeInt(42))
                .show();
        viewHolderItem.iconViewWaterDrop.load(R.drawable.library_water_drop)
                .size(DisplayManager.getInstance().getRatioXResizeInt(39), DisplayManager.getInstance().getRatioXResizeInt(44))
                .show();
        viewHolderItem.iconViewMoon.load(R.drawable.library_moon)
                .size(DisplayManager.getInstance().getRatioXResizeInt(44), DisplayManager.getInstance().getRatioXResizeInt(44))
                .show();
        viewHolderItem.iconViewSmallCloud01.load(R.drawable.library_small_cloud_01)
                .size(DisplayManager.getInstance().getRatioXResizeInt(107), DisplayManager.getInstance().getRatioXResizeInt(35))
                .show();
        viewHolderItem.iconViewSmallCloud02.load(R.drawable.library_small_cloud_02)
                .size(DisplayManager.getInstance().getRatioXResizeInt(107), DisplayManager.getInstance().getRatioXResizeInt(35))
                .show();
        // This must run before animStart, which only animates icons that are visible at that
        // moment.
        viewHolderItem.selectDecoViews(method.getDecos());
        viewHolderItem.animStart();
    }
    
    /**
     * Holds the views of one row together with the fade animators, so a recycled row can cancel
     * the animations that are still running from its previous item.
     */
    public static class ViewHolderItem{
        public IconView iconViewStar01;
        public IconView iconViewStar02;
        public IconView iconViewWaterDrop;
        public IconView iconViewMoon;
        public IconView iconViewSmallCloud01;
        public IconView iconViewSmallCloud02;
        public IconView iconViewTitleShadow;
        public BasicTextView basicTextViewTitle;
        public GradientFrameLayout gradientFrameLayout;
        public LoadImageView loadImageViewImg;
        public LoadImageView loadImageViewRoadTop;
        public LoadImageView loadImageViewRoadBottom;
        public LoadImageView loadImageViewCloud;
        public LoadImageView loadImageViewTitleMark;
        public View viewTopEmpty;
        public View viewBottomEmpty;
        public ArrayList<IconView> decoViews;
        /**
         * These are kept only so that animCancel can stop them; the small clouds have no animator,
         * because their alpha is driven by setBackgroundOffset.
         */
        public ObjectAnimator star01Anim;
        public ObjectAnimator star02Anim;
        public ObjectAnimator waterDropAnim;
        public ObjectAnimator moonAnim;
        
        /**
         * Cancels the old animators first so a recycled row never has two fades running on the
         * same icon. Then each of the first four decorations that is visible gets a 1500 ms alpha
         * fade from 0 to 1.
         */
        private void animStart(){
            animCancel();
            if (iconViewStar01.getVisibility() == View.VISIBLE){
                star01Anim = ObjectAnimator.ofFloat(iconViewStar01, "alpha", new float[]{0.0f,1.0f});
                star01Anim.setDuration(1500L).start();
                iconViewStar01.setAnim(star01Anim);
            }
            if (iconViewStar02.getVisibility() == View.VISIBLE){
                star02Anim = ObjectAnimator.ofFloat(iconViewStar02, "alpha", new float[]{0.0f,1.0f});
                star02Anim.setDuration(1500L).start();
                iconViewStar02.setAnim(star02Anim);
            }
            if (iconViewWaterDrop.getVisibility() == View.VISIBLE){
                waterDropAnim = ObjectAnimator.ofFloat(iconViewWaterDrop, "alpha", new float[]{0.0f,1.0f});
                waterDropAnim.setDuration(1500L).start();
                iconViewWaterDrop.setAnim(waterDropAnim);
            }
            if (iconViewMoon.getVisibility() == View.VISIBLE){
                moonAnim = ObjectAnimator.ofFloat(iconViewMoon, "alpha", new float[]{0.0f,1.0f});
                moonAnim.setDuration(1500L).start();
                iconViewMoon.setAnim(moonAnim);
            }
        }
        
        private void animCancel(){
            if(!NullInfo.isNull(star01Anim)){
                star01Anim.cancel();
            }
            if(!NullInfo.isNull(star02Anim)){
                star02Anim.cancel();
            }
            if(!NullInfo.isNull(waterDropAnim)){
                waterDropAnim.cancel();
            }
            if(!NullInfo.isNull(moonAnim)){
                moonAnim.cancel();
            }
        }
        
        /**
         * Hides all six decorations and then shows those whose indices are listed. Each value must
         * be between 0 and 5, since it indexes decoViews directly; duplicates do no harm, and an
         * empty list leaves every decoration hidden.
         */
        private void selectDecoViews(ArrayList<Integer> decos){
            for (IconView decoView : decoViews){
                decoView.setVisibility(View.GONE);
            }
            int decoCount = decos.size();
            for (int i = 0; i < decoCount; i++){
                decoViews.get(decos.get(i)).setVisibility(View.VISIBLE);
            }
        }
        
        //offset 0.0 top -> 1.0 bottom
        public void setBackgroundOffset(float offset){
            // Each visible decoration is shifted in proportion to 1 - offset, so it is fully
            // displaced at offset 0 and back in place at offset 1. Star 01 moves by the most, 200
            // scaled units, and the water drop by the least, 40.
            if (iconViewStar01.getVisibility() == View.VISIBLE){
                ViewHelper.setTranslationY(iconViewStar01, DisplayManager.getInstance().getRatioXResizeInt(200) * (1 - offset));
            }
            if (iconViewStar02.getVisibility() == View.VISIBLE){
                ViewHelper.setTranslationY(iconViewStar02, DisplayManager.getInstance().getRatioXResizeInt(80) * (1 - offset));
            }
            if (iconViewWaterDrop.getVisibility() == View.VISIBLE){
                ViewHelper.setTranslationY(iconViewWaterDrop, DisplayManager.getInstance().getRatioXResizeInt(40) * (1 - offset));
            }
            if (iconViewMoon.getVisibility() == View.VISIBLE){
                ViewHelper.setTranslationY(iconViewMoon, DisplayManager.getInstance().getRatioXResizeInt(120) * (1 - offset));
            }
            if (iconViewSmallCloud01.getVisibility() == View.VISIBLE){
                // The small clouds slide in from opposite sides: cloud 01 from the left through a
                // negative X, and cloud 02 from the right.
                ViewHelper.setTranslationX(iconViewSmallCloud01, - DisplayManager.getInstance().getRatioXResizeInt(80) * (1 - offset));
                // Fades in over 0 to 0.2, stays opaque up to 0.5, fades out by 0.7 and stays at 0
                // after that; for example, offset 0.6 gives 1 - 0.1 / 0.2 = 0.5.
                float alpha = 0.0f;
                if (offset <= 0.2f){
                    alpha = offset / 0.2f;
                } else if (offset <= 0.5f){
                    alpha = 1.0f;
                } else if (offset <= 0.7f){
                    alpha = 1.0f - (offset - 0.5f) / 0.2f;
                }
                ViewHelper.setAlpha(iconViewSmallCloud01, alpha);
            }
            if (iconViewSmallCloud02.getVisibility() == View.VISIBLE){
                ViewHelper.setTranslationX(iconViewSmallCloud02, DisplayManager.getInstance().getRatioXResizeInt(80) * (1 - offset));
                // Hidden up to 0.3, fades in by 0.5, stays opaque up to 0.8, then fades out so
                // that it reaches 0 at offset 1.0; for example, offset 0.4 gives 0.1 / 0.2 = 0.5.
                float alpha = 0.0f;
                if (offset <= 0.3f){
                    alpha = 0.0f;
                } else if (offset <= 0.5f){
                    alpha = (offset - 0.3f) / 0.2f;
                } else if (offset <= 0.8f){
                    alpha = 1.0f;
                } else {
                    alpha = 1.0f - (offset - 0.8f) / 0.2f;
                }
                ViewHelper.setAlpha(iconViewSmallCloud02, alpha);
            }
        }
    }
    
    /**
     * Walks the first count children of the list, reads the holder stored under the
     * R.id.list_holder tag of each one, and passes it that row's offset; a null list or a missing
     * child is skipped.
     */
    public void setBackgroundOffset(AbsListView listView, int count){
        if (!NullInfo.isNull(listView)){
            int height = listView.getHeight();
            for(int i = 0; i < count; i++){
                View view = listView.getChildAt(i);
                if (!NullInfo.isNull(view)){
                    int top = view.getBottom();
                    int listItemHeight = view.getHeight();
                    // The offset runs from 0, when the row's bottom is at the list top, to 1, when
                    // its top is at the list bottom. For example, with a list 1000 high, a row 500
                    // high and a row bottom at 750, the offset is 750 / 1500 = 0.5.
                    float offset = (float)top / (float)(height + listItemHeight);
                    ((ViewHolderItem)view.getTag(R.id.list_holder)).setBackgroundOffset(offset);
                }
            }
        }
    }
}
