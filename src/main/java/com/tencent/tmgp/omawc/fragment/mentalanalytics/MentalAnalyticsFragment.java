/*
 * Shows a mental-analysis result: a blurred blend of three colours, one circular gauge per rate,
 * and tabbed pages of keywords and messages, all taken from a MentalityResult. setMentalityResult
 * must be called before initVariables, which turns the result into parallel arrays that init later
 * reads to fill the views found by initUI. Tapping share loads the uploaded image, then a
 * background task renders it plus one text card per category into JPEG files and sends them
 * together through a system chooser. The isRequesting flag blocks repeat taps until the share ends
 * or fails. Closing either notifies a listener or moves to the gallery, sometimes through a
 * canvas-clear dialog first.
 */
package com.tencent.tmgp.omawc.fragment.mentalanalytics;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.adapter.MentalAnalyticsPagerAdapter;
import com.tencent.tmgp.omawc.common.basic.BasicDialogFragment;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.ImageInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.manager.FileManager;
import com.tencent.tmgp.omawc.common.manager.ImageManager;
import com.tencent.tmgp.omawc.common.widget.ErrorDialog;
import com.tencent.tmgp.omawc.common.widget.LoadProgress;
import com.tencent.tmgp.omawc.dto.Library;
import com.tencent.tmgp.omawc.dto.MentalityResult;
import com.tencent.tmgp.omawc.dto.Upload;
import com.tencent.tmgp.omawc.dto.Work;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.fragment.MainManageFragment;
import com.tencent.tmgp.omawc.info.GalleryInfo;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.info.TabInfo;
import com.tencent.tmgp.omawc.manager.MainFragmentManager;
import com.tencent.tmgp.omawc.manager.SoundManager;
import com.tencent.tmgp.omawc.widget.HexagonTextView;
import com.tencent.tmgp.omawc.widget.canvas.CanvasClearDialog;
import com.tencent.tmgp.omawc.widget.mentalanalytics.MentalAnalyticsColorMixView;
import com.tencent.tmgp.omawc.widget.mentalanalytics.MentalAnalyticsPercentCircleProgressView;
import com.tencent.tmgp.omawc.widget.mentalanalytics.MentalAnalyticsViewPager;
import com.tencent.tmgp.omawc.widget.publish.CircleCloseIconView;
import com.tencent.tmgp.omawc.widget.tab.MentalAnalyticsLineTab;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class MentalAnalyticsFragment extends MainManageFragment implements View.OnClickListener {
    // region Share

    private class KakaoStoryShareAsyncTask extends AsyncTask<Void, Void, ArrayList<File>> {
        /**
         * The work image loaded for sharing. It may be null, and then makeWorkImg yields no file
         * and the share fails.
         */
        Bitmap bitmap;

        public KakaoStoryShareAsyncTask(Bitmap bitmap) {
            super();
            this.bitmap = bitmap;
        }

        @Override
        protected ArrayList<File> doInBackground(Void... params) {
            // The list keeps the work image first, followed by one card per category in array
            // order, so the chooser receives them in that order.
            ArrayList<File> imgs = new ArrayList<File>();

            imgs.add(makeWorkImg(bitmap, "mental_analytics.jpg"));
            for(int i=0; i<categorys.length; i++) {
                // categorys, categoryKeywords and categoryMessages are read by the same index, so
                // the three arrays must line up. The file names are zero-padded, e.g. index 1
                // gives mental_analytics_01.jpg.
                imgs.add(makeAnalyticsImg(categorys[i], categoryKeywords[i], categoryMessages[i], String.format(Locale.KOREA, "mental_analytics_%02d.jpg", i)));
            }
            return imgs;
        }

        @Override
        protected void onPostExecute(ArrayList<File> result) {
            super.onPostExecute(result);
            // Both image builders return null when saving fails, and makeWorkImg also returns null
            // for a null bitmap. A single missing file aborts the whole share instead of sending a
            // partial set.
            boolean isNull = false;
            for(File img : result) {
                if(NullInfo.isNull(img)) {
                    isNull = true;
                    break;
                }
            }
            if(isNull) {
                errorShare();
                return;
            }
            multipleFileSend(result);
        }
    }
    // endregion

    // region Members
    private OnMentalAnalyticsListener mentalAnalyticsListener;

    /**
     * Decides whether closing shows the canvas-clear dialog before going to the gallery; it only
     * matters when library is set.
     */
    private boolean isCanvasClear;

    /**
     * Set when a share starts and cleared only in endShare, which runs after both the success path
     * and the error path, so taps during an ongoing share are ignored.
     */
    private boolean isRequesting;

    /**
     * Supplies the file path of the image that the share button loads.
     */
    private Upload upload;

    /**
     * A null library skips the canvas-clear dialog entirely; otherwise it is passed to the dialog.
     */
    private Library library;

    private LinearLayout linearLayoutProgressPanel;
    private CircleCloseIconView circleCloseIconViewClose;
    private MentalAnalyticsLineTab mentalAnalyticsLineTab;
    private MentalAnalyticsViewPager mentalAnalyticsViewPager;
    private MentalAnalyticsColorMixView mentalAnalyticsColorMixView;
    private HexagonTextView hexagonTextViewShare;

    private MentalAnalyticsPagerAdapter mentalAnalyticsPagerAdapter;

    private MentalityResult mentalityResult;

    /**
     * The result's second, first and third colours in that order. drawColorMix draws index 0 last,
     * so the second colour lies on top.
     */
    private int[] colors;
    /**
     * Four gauge values: the stress rate first, then the rates of the colours in the same order as
     * colors. init creates one gauge per entry.
     */
    private int[] colorRates;
    private int stressRate;

    /**
     * The formatted stress-rate text first, then the three colour keywords and the position
     * keyword, handed to the pager adapter.
     */
    private String[] stressKeywords;
    private String[] categorys;
    private String[] categoryKeywords;
    private String[] categoryMessages;
    // endregion

    // region Override Tools

    @Override
    public int getInflateResourceId() {
        return R.layout.fragment_mental_analytics;
    }

    @Override
    public void initVariables() {
        super.initVariables();

        // Without a result every array stays null. init checks those arrays and then leaves the
        // screen unfilled instead of failing.
        if(NullInfo.isNull(mentalityResult)) {
            return;
        }

        colors = new int[] {mentalityResult.getSecondColor(), mentalityResult.getFirstColor(), mentalityResult.getThirdColor()};
        colorRates = new int[] {mentalityResult.getStressRate(), mentalityResult.getSecondColorRate(), mentalityResult.getFirstColorRate(), mentalityResult.getThirdColorRate()};
        stressRate = mentalityResult.getStressRate();
        stressKeywords = new String[] {
                String.format(Locale.KOREA, GlobalApplication.getGlobalApplicationContext().getResources().getString(R.string.mental_analytics_stress_rate_format), stressRate),
                mentalityResult.getFirstColorKeyword(), mentalityResult.getSecondColorKeyword(), mentalityResult.getThirdColorKeyword(), mentalityResult.getPositionKeyword()};
        // Category titles come from a resource array. They are paired by index with the three
        // keyword and message arrays built below.
        categorys = GlobalApplication.getGlobalApplicationContext().getResources().getStringArray(R.array.mental_analytics_category);
        categoryKeywords = new String[] {mentalityResult.getFirstColorKeyword(), mentalityResult.getSecondColorKeyword(), mentalityResult.getThirdColorKeyword()};
        categoryMessages =  new String[] {mentalityResult.getMatterDescription(), mentalityResult.getPersonalDescription(), mentalityResult.getAdviceDescription()};
    }

    @Override
    public void init(View v) {
        super.init(v);

        // Any null array means initVariables returned early or has not run. Filling nothing avoids
        // null accesses in the adapter and in the loops.
        if(NullInfo.isNull(colors)
                || NullInfo.isNull(stressKeywords)
                || NullInfo.isNull(categorys)
                || NullInfo.isNull(categoryKeywords)
                || NullInfo.isNull(categoryMessages)
                || NullInfo.isNull(colorRates)) {
            return;
        }

        mentalAnalyticsColorMixView.mix(colors);

        String[] tabs = getResources().getStringArray(R.array.mental_analytics_tab);

        mentalAnalyticsPagerAdapter = new MentalAnalyticsPagerAdapter(getChildFragmentManager(), stressRate, stressKeywords, categorys, categoryKeywords, categoryMessages);
        mentalAnalyticsViewPager.setAdapter(mentalAnalyticsPagerAdapter);
        // The tab is created after the pager has its adapter, since it is bound to that pager.
        mentalAnalyticsLineTab.create(mentalAnalyticsViewPager, tabs, ContextCompat.getColor(getContext(), R.color.white));

        MentalAnalyticsPercentCircleProgressView mentalAnalyticsPercentCircleProgressView;
        // Each gauge gets width 0 and weight 1, so all gauges share the panel width equally. From
        // the second gauge on, a blank spacer 28 scaled units wide is added first, so four rates
        // give four gauges and three gaps.
        for(int i=0; i<colorRates.length; i++) {
            mentalAnalyticsPercentCircleProgressView = new MentalAnalyticsPercentCircleProgressView(getContext());
            mentalAnalyticsPercentCircleProgressView.setProgressColorId(R.color.white);
            mentalAnalyticsPercentCircleProgressView.setSecondProgressColorId(R.color.white);
            mentalAnalyticsPercentCircleProgressView.setProgressSize(DisplayManager.getInstance().getSameRatioResizeInt(4));
            mentalAnalyticsPercentCircleProgressView.setSecondProgressSize(DisplayManager.getInstance().getSameRatioResizeInt(2));
            // Rates are shown as a fraction of 100, so a stress rate of 35 fills 35 percent of the
            // circle.
            mentalAnalyticsPercentCircleProgressView.progress(colorRates[i], 100, null);
            if(i > 0) {
                linearLayoutProgressPanel.addView(new View(getContext()), DisplayManager.getInstance().getSameRatioResizeInt(28), ViewGroup.LayoutParams.MATCH_PARENT);
            }
            linearLayoutProgressPanel.addView(mentalAnalyticsPercentCircleProgressView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    public void initUI(View v) {
        super.initUI(v);

        circleCloseIconViewClose = (CircleCloseIconView)v.findViewById(R.id.mental_analytics_circlecloseiconview_close);
        hexagonTextViewShare= (HexagonTextView)v.findViewById(R.id.mental_analytics_hexagontextview_share);
        linearLayoutProgressPanel = (LinearLayout)v.findViewById(R.id.mental_analytics_linearlayout_progress_panel);
        mentalAnalyticsColorMixView = (MentalAnalyticsColorMixView)v.findViewById(R.id.mental_analytics_mentalanalyticscolormixview);
        mentalAnalyticsViewPager = (MentalAnalyticsViewPager)v.findViewById(R.id.mental_analytics_mentalanalyticsviewpager);
        mentalAnalyticsLineTab = (MentalAnalyticsLineTab)v.findViewById(R.id.mental_analytics_mentalanalyticslinetab);
    }

    @Override
    public void initUISize(View v) {
        super.initUISize(v);

        // Sizes and margins are given in design units and scaled by DisplayManager with a fixed
        // aspect ratio; -1 leaves the tab's width unchanged.
        DisplayManager.getInstance().changeSameRatioLayoutParam(hexagonTextViewShare, 285, 97);
        DisplayManager.getInstance().changeSameRatioLayoutParam(mentalAnalyticsLineTab, -1, 60);

        DisplayManager.getInstance().changeSameRatioMargin(circleCloseIconViewClose, 22, 22, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(hexagonTextViewShare, 0, 50, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(linearLayoutProgressPanel, 36, 42, 36, 0);
        DisplayManager.getInstance().changeSameRatioMargin(v.findViewById(R.id.mental_analytics_framelayout_message_panel), 0, 40, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(mentalAnalyticsLineTab, 36, 16, 36, 0);

        DisplayManager.getInstance().changeSameRatioMargin(v.findViewById(R.id.mental_analytics_resizetextview_title), 0, 20, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(v.findViewById(R.id.mental_analytics_resizetextview_description), 0, 12, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(v.findViewById(R.id.mental_analytics_twolinelinearlayout_content_panel), 34);
    }

    @Override
    public void setEventListener(View v) {
        super.setEventListener(v);

        circleCloseIconViewClose.setOnClickListener(this);
        hexagonTextViewShare.setOnClickListener(this);
    }

    @Override
    public void error(int errorCode) {
        super.error(errorCode);

    }

    @Override
    public void clear() {
        super.clear();

    }

    /**
     * This screen has no paging, header buttons, currency or like handling, so these callbacks do
     * nothing.
     */
    @Override
    public void onRefresh(int requestPage) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClickLeft() {

    }

    @Override
    public void onClickRight() {

    }

    @Override
    public void onClickMoney(MoneyInfo.MoneyType moneyType) {

    }

    @Override
    public void onLike(int workId, int type, boolean isLike) {

    }

    @Override
    public void onUpdateWork(Work work) {

    }

    @Override
    public void onClick(View v) {
        SoundManager.getInstance().playButtonTap();
        switch(v.getId()) {
            case R.id.mental_analytics_hexagontextview_share:
                // A share already running owns the progress spinner and the flag, so a second tap
                // returns without starting another load.
                if(isRequesting) {
                    return;
                }

                isRequesting = true;
                LoadProgress.start();
                try {
                    // The bitmap arrives asynchronously from the Glide target. The file rendering
                    // is then handed to an AsyncTask so that drawing and JPEG encoding run off the
                    // UI thread.
                    ImageManager.makePathToBitmap(ImageInfo.LoadImageType.URL, upload.getFilePath(), new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            new KakaoStoryShareAsyncTask(bitmap).execute();

                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            errorShare();
                        }
                    });
                } catch (Throwable t) {
                    t.printStackTrace();
                    errorShare();
                }
                break;
            case R.id.mental_analytics_circlecloseiconview_close:
                // A registered listener takes over the close completely; the gallery and dialog
                // path below runs only when no listener is set.
                if(!NullInfo.isNull(mentalAnalyticsListener)) {
                    mentalAnalyticsListener.onFinish();
                    return;
                }

                showRankingRiseDialog();
                break;
            default:
                break;
        }
    }

    //endregion

    // region Setter
    public void setMentalityResult(MentalityResult mentalityResult) {
        this.mentalityResult = mentalityResult;
    }

    public void setUpload(Upload upload) {
        this.upload = upload;
    }

    public void setLibrary(Library library) {
        this.library = library;
    }

    public void setCanvasClear(boolean canvasClear) {
        isCanvasClear = canvasClear;
    }

    public void setOnMentalAnalyticsListener(OnMentalAnalyticsListener mentalAnalyticsListener) {
        this.mentalAnalyticsListener = mentalAnalyticsListener;
    }
    // endregion

    // region Share Tool
    public void multipleFileSend(ArrayList<File> imgs) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("image/jpg");

            ArrayList<Uri> uris = new ArrayList<Uri>();

            for(File video : imgs){
                Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this.getContext(), "com.tencent.tmgp.omawc.fileprovider", video) : Uri.fromFile(video);
                uris.add(uri);
            }

            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

            Intent chooser = new Intent(Intent.ACTION_CHOOSER);
            chooser.putExtra(Intent.EXTRA_INTENT, intent);
            chooser.putExtra(Intent.EXTRA_TITLE, AppInfo.getString(R.string.publish_action_share));

            startActivity(chooser);
            endShare();
        } catch (Throwable t) {
            t.printStackTrace();
            errorShare();
        }
    }

    private void errorShare() {
        // Every failure path shows the error and then calls endShare, so the spinner never stays
        // open and sharing can be tried again.
        ErrorDialog.show(getString(R.string.error_share_message));
        endShare();
    }

    private void endShare() {
        LoadProgress.close();
        isRequesting = false;
    }

    /**
     * Builds a 720x720 white square with a 1-pixel border and places the work, scaled to 640x640,
     * at offset 40, which leaves a 40-pixel frame. The bottom band from 680 to 720 holds the
     * watermark on the right and the user name on the left.
     */
    private File makeWorkImg(Bitmap work, String fileName) {
        if(NullInfo.isNull(work)) {
            return null;
        }

        Bitmap originBitmap = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(originBitmap);
        canvas.drawColor(ContextCompat.getColor(getContext(), R.color.white));

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.canvas_stroke));

        canvas.drawRect(0,0,1,720, paint);
        canvas.drawRect(0,0,720,1, paint);
        canvas.drawRect(719,0,720,720, paint);
        canvas.drawRect(0,719,720,720, paint);

        Bitmap tempWork = Bitmap.createScaledBitmap(work, 640, 640, true);
        canvas.drawBitmap(tempWork, 40, 40, null);

        tempWork.recycle();

        // If reading the drawable's size fails, both values stay 0 and are still used for scaling
        // below.
        int watermarkwidth = 0;
        int watermarkHeight = 0;
        try {
            watermarkwidth = ImageManager.getResourceWidth(R.drawable.share_watermark);
            watermarkHeight = ImageManager.getResourceHeight(R.drawable.share_watermark);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        Bitmap watermark = BitmapFactory.decodeResource(getResources(), R.drawable.share_watermark);
        watermark = Bitmap.createScaledBitmap(watermark, watermarkwidth, watermarkHeight, true);
        // The watermark's right edge sits at x 680, matching the work's edge, and it is centred
        // vertically in the bottom band. For example, a height of 20 gives y = 680 + (40 - 20) / 2
        // = 690.
        canvas.drawBitmap(watermark, 680-watermarkwidth, 680 + ((40 - watermarkHeight) / 2), null);

        watermark.recycle();

        String userName = MyUser.getInstance().getUserName();
        if(!NullInfo.isNull(userName)) {
            String temp = "@" + userName;
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 18, getResources().getDisplayMetrics()));
            paint.setColor(ContextCompat.getColor(getContext(), R.color.publish_action_share_user_name));

            Rect rect = new Rect();
            paint.getTextBounds(temp, 0, temp.length(), rect);

            // Subtracting rect.left and rect.top moves the text's ink, not its origin, to the
            // chosen point. The ink starts at x 40, and for a text height of 14 the top of the ink
            // lands at 680 + 13 = 693, which centres it in the bottom band.
            float x = -rect.left + 40;
            int y = 720 - 40;
            y = -rect.top + y;

            canvas.drawText(temp, x, y + ((40 - rect.height()) / 2), paint);
        }

        File file = null;
        try {
            // The bitmap is recycled only after a successful save. When the save throws, null is
            // returned and the whole share is aborted.
            file = FileManager.getAppExternalBitmapToJPEG(originBitmap, fileName, 90);
            originBitmap.recycle();
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return file;
    }

    /**
     * Draws one category card 720 wide: the category title centred between two rules, the keyword
     * centred below it, a full-width rule, and the message wrapped to the content width. The
     * height grows with the message, but never below 720, so short cards stay square.
     */
    private File makeAnalyticsImg(String category, String keyword, String message, String fileName) {
        final float margin = 45;
        final int width = 720;
        final int maxContentWidth = (int)(width - (margin * 2));

        Paint categoryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        categoryPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 29, getResources().getDisplayMetrics()));
        categoryPaint.setColor(Color.BLACK);

        Rect categoryRect = new Rect();
        categoryPaint.getTextBounds(category, 0, category.length(), categoryRect);

        // The title is centred horizontally and the top of its ink sits at the 45 margin. The
        // centring uses integer division, because width and the rect width are both ints.
        float categoryX = -categoryRect.left + ((width - categoryRect.width()) / 2);
        float categoryY = -categoryRect.top + margin;

        Paint categoryLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        categoryLinePaint.setColor(Color.BLACK);

        // The length of each side rule, when 44 pixels are kept free around the title (22 on each
        // side). For a title 100 wide: (630 - 44 - 100) / 2 = 243, so the left rule runs from 45
        // to 288 and the right rule from 432 to 675. That leaves 22 pixels to the title's edges at
        // 310 and 410.
        float temp = (maxContentWidth - 30 - 14 - categoryRect.width()) / 2f;

        // The rules are 2 pixels thick and placed at the title's vertical middle, 45 + height / 2.
        float categoryLine1 = margin + (categoryRect.height() / 2f);
        float categoryLine2 = categoryLine1 + 2;

        float categoryLineX1 = margin;
        float categoryLineX2 = margin + temp;
        float categoryLineX3 = margin + temp + 30 + 14 + categoryRect.width();
        float categoryLineX4 = categoryLineX3 + temp;

        TextPaint keywordPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        keywordPaint.setTypeface(Typeface.DEFAULT_BOLD);
        keywordPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 50, getResources().getDisplayMetrics()));
        keywordPaint.setColor(Color.BLACK);

        // The keyword wraps within the 630 content width and is centred. It starts 24 below the
        // title.
        StaticLayout keywordStaticLayout = new StaticLayout(keyword, keywordPaint, width - (int)(margin * 2), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
        float keywordX = margin;
        float keywordY = margin + categoryRect.height() + 24;

        float keywordLine1 = keywordY + keywordStaticLayout.getHeight() + 30;
        float keywordLine2 = keywordLine1 + 2;

        float keywordLineX1 = margin;
        float keywordLineX2 = margin + maxContentWidth;

        TextPaint messagePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        messagePaint.setTypeface(Typeface.DEFAULT_BOLD);
        messagePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 33, getResources().getDisplayMetrics()));
        messagePaint.setColor(Color.BLACK);

        StaticLayout messageStaticLayout = new StaticLayout(message, messagePaint,  maxContentWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        float messageX = margin;
        float messageY = keywordLine2 + 50;


        // The height equals the message's bottom plus the margin, raised to at least 720 when the
        // content is shorter.
        int height = (int)(messageY + messageStaticLayout.getHeight() + margin);
        int tempHeight = width;
        if(height > tempHeight) {
            tempHeight = height;
        }
        height = tempHeight;

        Bitmap originBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(originBitmap);

        // The background blend is painted first, so the text and rules are drawn over it.
        drawColorMix(canvas, width, height);

        canvas.drawText(category, categoryX, categoryY, categoryPaint);

        canvas.drawRect(categoryLineX1, categoryLine1, categoryLineX2, categoryLine2, categoryLinePaint);
        canvas.drawRect(categoryLineX3, categoryLine1, categoryLineX4, categoryLine2, categoryLinePaint);

        canvas.drawRect(keywordLineX1, keywordLine1, keywordLineX2, keywordLine2, categoryLinePaint);

        // StaticLayout draws at the canvas origin, so the canvas is moved to the text's position
        // and then moved back. Skipping the reverse translate would shift everything drawn after
        // it.
        canvas.translate(keywordX, keywordY);
        keywordStaticLayout.draw(canvas);
        canvas.translate(-keywordX, -keywordY);

        canvas.translate(messageX, messageY);
        messageStaticLayout.draw(canvas);
        canvas.translate(-messageX, -messageY);

        File file = null;
        try {
            file = FileManager.getAppExternalBitmapToJPEG(originBitmap, fileName, 90);
            originBitmap.recycle();
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return file;
    }

    // Draws three overlapping colour circles on a small bitmap, blurs it and stretches it over the canvas
    private void drawColorMix(Canvas canvas, int width, int height) {
        // Works on a bitmap one sixteenth of the target size (45x45 for 720x720). A 25-pixel blur
        // there, the highest radius ScriptIntrinsicBlur accepts, becomes a wide soft gradient once
        // the bitmap is scaled back up.
        int baseColorWidth = (int)(width / 16f);
        int baseColorHeight = (int)(height / 16f);

        float temp1 = baseColorWidth / 16f;
        float temp2 = baseColorHeight / 16f;

        float circleAreaWidth = baseColorWidth + temp1;
        float circleAreaHeight = baseColorHeight + temp2;

        float temp5 = circleAreaHeight;
        if(circleAreaWidth > circleAreaHeight) {
            temp5 = circleAreaWidth;
        }

        // The circles are a little larger than the small bitmap, and the offsets below pull them
        // up and left by half of that extra. Their centres are spread around the middle at
        // 120-degree steps, so the three colours overlap and cover the bitmap.
        float circleRadius = temp5 / 2;

        float temp3 = circleAreaWidth / 2;

        double distance = Math.cos(Math.PI / 6) * temp5 / 2.0;

        float dynamicBaseWidth = -(temp1 / 2f);
        float dynamicBaseHeight = -(temp2 / 2f);

        float circleX1 = dynamicBaseWidth + temp3;
        float circleY1 = (circleRadius / 2f) + (-(circleRadius / 4f) + dynamicBaseHeight);

        float circleX2 = (float)(temp3 + Math.cos(Math.PI * 2 / 3) * distance) + (-(circleRadius / 2f) + dynamicBaseWidth);
        float circleY2 = dynamicBaseHeight + (float)(Math.sin(Math.PI * 2 / 3) * distance + circleRadius / 2f);

        float circleX3 = (float)(temp3 + Math.cos(Math.PI / 3) * distance) + dynamicBaseWidth;
        float circleY3 = (float)(distance * Math.sin(Math.PI / 3) + circleRadius / 2f) + dynamicBaseHeight;

        // Without colours nothing is drawn, and the card keeps an empty background.
        if(NullInfo.isNull(colors) || colors.length <= 0) {
            return;
        }

        Paint circlePaint = new Paint();

        Bitmap circleBitmap = Bitmap.createBitmap(baseColorWidth, baseColorHeight, Bitmap.Config.ARGB_8888);
        Canvas circleCanvas = new Canvas(circleBitmap);

        // Later circles cover earlier ones, so colors[0] ends up on top.
        circlePaint.setColor(colors[2]);
        circleCanvas.drawCircle(circleX3, circleY3, circleRadius, circlePaint);
        circlePaint.setColor(colors[1]);
        circleCanvas.drawCircle(circleX2, circleY2, circleRadius, circlePaint);
        circlePaint.setColor(colors[0]);
        circleCanvas.drawCircle(circleX1, circleY1, circleRadius, circlePaint);


        RenderScript rs = RenderScript.create(getContext());

        final Allocation input = Allocation.createFromBitmap(rs, circleBitmap);
        final Allocation output = Allocation.createTyped(rs, input.getType());

        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, input.getElement());

        float radius = 25f;
        script.setRadius(radius);
        script.setInput(input);
        script.forEach(output);

        // The blurred pixels are copied back into circleBitmap before it is scaled. The
        // RenderScript objects are released only after that copy.
        output.copyTo(circleBitmap);

        Bitmap changeColorBitmap = Bitmap.createScaledBitmap(circleBitmap, width, height, true);

        input.destroy();
        output.destroy();
        circleBitmap.recycle();
        script.destroy();
        rs.destroy();

        canvas.drawBitmap(changeColorBitmap, 0, 0, null);
    }
    // endregion

    // region Close Dialog
    private void showRankingRiseDialog() {
        showCanvasClearDialog();
    }

    /**
     * Package-visible so that ShowCanvasClearDialogListener can call it. A missing library or a
     * false canvas-clear flag goes straight to the gallery; otherwise the dialog is shown and the
     * gallery move happens on its dismissal.
     */
    final void showCanvasClearDialog() {
        if(NullInfo.isNull(library)) {
            moveGallery();
            return;
        }

        if(isCanvasClear) {
            CanvasClearDialog canvasClearDialog = new CanvasClearDialog();
            canvasClearDialog.setLibrary(library);
            canvasClearDialog.setOnDismissListener(new BasicDialogFragment.OnDismissListener() {
                @Override
                public void onDismiss() {
                    moveGallery();
                }
            });
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(canvasClearDialog, "canvas_clear");
            // commitAllowingStateLoss lets the dialog be added even after the fragment's state has
            // been saved, where a plain commit would throw.
            fragmentTransaction.commitAllowingStateLoss();

            return;
        }

        moveGallery();
    }
    // endregion

    // region Move
    private void moveLibrary() {
        try {
            replace(MainFragmentManager.MainPage.LIBRARY
                    , new Options()
                            .money()
                            .useBottomTab()
                            .data(library)
            );
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void moveGallery() {
        try {
            // Saves the gallery tab's page as the daily gallery before switching, so the gallery
            // opens on that page.
            TabInfo.save(TabInfo.TabType.GALLERY, GalleryInfo.GalleryType.DAILY.ordinal());
            replace(MainFragmentManager.MainPage.GALLERY
                    , new Options()
                            .title(getString(R.string.main_tab_gallery))
                            .filter()
                            .useBottomTab()
            );
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    // endregion

    public interface OnMentalAnalyticsListener {
        /**
         * Called when the close button is tapped, in place of the default gallery navigation.
         */
        void onFinish();
    }
}
