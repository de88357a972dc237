/*
 * Drives the publish screen reached from the paint page, where back and close both return: it
 * loads the saved work image, lets the user try image filters and a quadruple (4x) option on a
 * preview, share it, and then save it for later or publish it. The work image is read from
 * internal storage into originBitmap, which stays untouched, while publishBitmap holds the mutable
 * preview that filter runs replace and that sharing and saving use. Filtering and saving each run
 * on an AsyncTask and are gated by the shared stats field. stats is set to WORKING before a task
 * starts and back to NONE when it ends, so only one task runs at a time. Publishing with a filter
 * or quadruple first passes through a purchase dialog, and each save ends by replacing this page
 * with the result, contest, canvas or library page.
 */
package com.tencent.tmgp.omawc.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.abs.OnSimpleListener;
import com.tencent.tmgp.omawc.common.impl.OnSimpleDialogClickListener;
import com.tencent.tmgp.omawc.common.impl.ViewStats;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.manager.FileManager;
import com.tencent.tmgp.omawc.common.manager.ImageManager;
import com.tencent.tmgp.omawc.common.widget.ErrorDialog;
import com.tencent.tmgp.omawc.common.widget.LoadProgress;
import com.tencent.tmgp.omawc.common.widget.MessageDialog;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.dto.Filter;
import com.tencent.tmgp.omawc.dto.Library;
import com.tencent.tmgp.omawc.dto.MyWork;
import com.tencent.tmgp.omawc.dto.Publish;
import com.tencent.tmgp.omawc.dto.Result;
import com.tencent.tmgp.omawc.dto.Work;
import com.tencent.tmgp.omawc.dto.canvas.Canvas;
import com.tencent.tmgp.omawc.dto.canvas.ContestCanvas;
import com.tencent.tmgp.omawc.dto.canvas.TodayCanvas;
import com.tencent.tmgp.omawc.info.BroadcastInfo;
import com.tencent.tmgp.omawc.info.FilterInfo;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.manager.MainFragmentManager;
import com.tencent.tmgp.omawc.manager.PaintScoreManager;
import com.tencent.tmgp.omawc.manager.SoundManager;
import com.tencent.tmgp.omawc.util.ImageFilter;
import com.tencent.tmgp.omawc.widget.publish.CircleCloseIconView;
import com.tencent.tmgp.omawc.widget.publish.FilterPurchaseDialog;
import com.tencent.tmgp.omawc.widget.publish.PublishActionView;
import com.tencent.tmgp.omawc.widget.publish.PublishLoadImageView;

import java.io.File;
import java.lang.reflect.Field;

public class PublishFragment extends MainManageFragment implements View.OnClickListener {
    /**
     * Context of the work; passed back to the paint page on back or close, and used by saveEnd and
     * dataError to choose the next page.
     */
    private Library library;
    private Canvas canvas;
    private Publish publish;
    /**
     * Set through setResult; initVariables copies its fields into library, canvas, publish,
     * useFilter and useQuadruple and then clears it.
     */
    private Result result;

    /**
     * Taken from publish in initVariables; its image file name is both the file init loads and the
     * file a filtered save overwrites.
     */
    private MyWork myWork;
    /**
     * Bitmap as loaded from the file and never drawn on, so each filter run starts from it and
     * choosing NONE restores it.
     */
    private Bitmap originBitmap;
    /**
     * Preview currently shown: a mutable ARGB_8888 copy of the original or a filter result;
     * onShare returns it and SaveAsyncTask writes it.
     */
    private Bitmap publishBitmap;
    /**
     * Last filter applied with a result; null and a NONE filter both count as no filter in
     * isUseFilter.
     */
    private Filter useFilter;
    /**
     * Flipped by setQuadruple; together with the filter it decides whether Done opens the purchase
     * dialog, and it is copied into the Result.
     */
    private boolean useQuadruple;

    private IconView iconViewChangeAction;
    private CircleCloseIconView circleCloseIconView;
    private PublishActionView publishActionView;
    private ResizeTextView resizeTextViewLater;
    private ResizeTextView resizeTextViewDone;
    private PublishLoadImageView publishLoadImageViewPublishImg;
    /**
     * Spinner shown only while a filter task runs.
     */
    private ProgressWheel progressWheel;

    @Override
    public int getInflateResourceId() {
        return R.layout.fragment_publish;
    }

    @Override
    public void init(View savedView) {
        super.init(savedView);
        // Without myWork there is no image file to load, so the error dialog sends the user to the
        // canvas page.
        if (NullInfo.isNull(myWork)) {
            dataError();
        } else {
            try {
                File file = FileManager.getInternalFile(myWork.getImageFileName());

                // Integer.MIN_VALUE as both sizes asks Glide for the image at its original size;
                // the callback arrives later, so both bitmaps stay null until then and a
                // FilterAsycTask started earlier cancels itself.
                ImageManager.makeFileToBitmap(getContext(), file, new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        originBitmap = resource;
                        // Filters draw only on this copy, never on originBitmap; ARGB_8888 with
                        // mutable set to true allows drawing on it.
                        publishBitmap = originBitmap.copy(Bitmap.Config.ARGB_8888, true);
                        publishLoadImageViewPublishImg.load(publishBitmap).show();
                    }
                });
                // Contest canvases can't use quadruple: it is removed from the filter list, the
                // list is refreshed and the image's quadruple control is hidden.
                if (canvas instanceof ContestCanvas) {
                    publishActionView.setExceptFilters(FilterInfo.FilterType.QUADRUPLE);
                    publishActionView.updateFilter();
                    publishLoadImageViewPublishImg.hideQuadruple();
                }
            } catch (Throwable t) {
                t.printStackTrace();
                dataError();
            }
        }
    }


    @Override
    public void initVariables() {
        super.initVariables();
        // A Result, when present, takes priority and overwrites library, canvas, publish and the
        // filter choices; once it is cleared, a later call keeps the values set since then.
        if (!NullInfo.isNull(result)) {
            this.library = result.getLibrary();
            this.canvas = result.getCanvas();
            this.publish = result.getPublish();
            this.useFilter = result.getUseFilter();
            this.useQuadruple = result.isUseQuadruple();
            this.result = null;
        }

        // myWork follows publish whether publish came from setPublish or from the Result.
        if (!NullInfo.isNull(publish)) {
            this.myWork = publish.getMyWork();
        }
    }

    @Override
    public void initUI(View savedView) {
        super.initUI(savedView);
        iconViewChangeAction = (IconView) savedView.findViewById(R.id.publish_iconview_change_action);
        circleCloseIconView = (CircleCloseIconView) savedView.findViewById(R.id.publish_circlecloseiconview_close);
        publishActionView = (PublishActionView) savedView.findViewById(R.id.publish_publishactionview);
        resizeTextViewLater = (ResizeTextView) savedView.findViewById(R.id.publish_resizetextview_later);
        resizeTextViewDone = (ResizeTextView) savedView.findViewById(R.id.publish_resizetextview_done);
        publishLoadImageViewPublishImg = (PublishLoadImageView) savedView.findViewById(R.id.publish_publishloadimageview_publish_img);
        progressWheel = (ProgressWheel) savedView.findViewById(R.id.publish_progresswheel);

    }

    @Override
    public void initUISize(View savedView) {
        super.initUISize(savedView);
        DisplayManager.getInstance()
                .changeSameRatioMargin(circleCloseIconView, 22, 22, 0, 0);
        DisplayManager.getInstance()
                .changeSameRatioMargin(publishActionView, 38, 34, 38, 0);
        DisplayManager.getInstance()
                .changeSameRatioMargin(savedView.findViewById(R.id.publish_framelayout_img_panel), 0, 40, 0, 0);
        DisplayManager.getInstance()
                .changeSameRatioMargin(savedView.findViewById(R.id.publish_framelayout_bottom_menu_panel), 0, 40, 0, 0);
        DisplayManager.getInstance()
                .changeSameRatioMargin(savedView.findViewById(R.id.publish_resizetextview_title), 0, 20, 0, 0);
        DisplayManager.getInstance()
                .changeSameRatioMargin(savedView.findViewById(R.id.publish_resizetextview_description), 0, 12, 0, 0);
        DisplayManager.getInstance()
                .changeSameRatioMargin(savedView.findViewById(R.id.publish_twolinelinearlayout_content_panel), 34);

        DisplayManager.getInstance()
                .changeSameRatioPadding(resizeTextViewLater, 50, 0, 50, 0);
        DisplayManager.getInstance()
                .changeSameRatioPadding(resizeTextViewDone, 50, 0, 50, 0);
    }

    @Override
    public void setEventListener(View savedView) {
        super.setEventListener(savedView);
        iconViewChangeAction.setOnClickListener(this);
        circleCloseIconView.setOnClickListener(this);
        resizeTextViewLater.setOnClickListener(this);
        resizeTextViewDone.setOnClickListener(this);
        // Custom Listener
        publishActionView.setOnPublishActionListener(new PublishActionView.OnPublishActionListener() {
            @Override
            public void onActionChanged(PublishActionView.PublishActionType type) {
                // A mode change in the panel swaps the icon on the toggle button.
                updatePublishAction(type);
            }

            @Override
            public void onFilterSelect(Filter filter) {
                // Picking QUADRUPLE only flips the 4x flag; every other filter, NONE included,
                // goes through FilterAsycTask.
                if (filter.getFilterType() == FilterInfo.FilterType.QUADRUPLE) {
                    setQuadruple();
                } else {
                    filter(filter);
                }
            }

            @Override
            public Bitmap onShare() {
                // Sharing uses the current preview, so a shared image carries any filter already
                // applied.
                return publishBitmap;
            }
        });

        // Tapping the image toggles quadruple, the same as picking the QUADRUPLE filter.
        publishLoadImageViewPublishImg.setOnSimpleListener(new OnSimpleListener() {
            @Override
            public void onClick() {
                setQuadruple();
            }
        });
    }

    @Override
    public void error(int errorType) {
        super.error(errorType);
    }

    @Override
    public void clear() {
        // Broadcast: Today Canvas
        if (!NullInfo.isNull(canvas) && canvas instanceof TodayCanvas) {
            BroadcastInfo.sendBroadcastTodayCanvas();
        }
        super.clear();
    }

    @Override
    public void onRefresh(int clickId) {
    }

    @Override
    public void onClickLeft() {
    }

    @Override
    public void onClickRight() {
    }

    @Override
    public void onBackPressed() {
        try {
            // Back returns to the paint page with the same library, canvas and publish; navigation
            // errors are only printed.
            replace(MainFragmentManager.MainPage.PUBLISH_TO_PAINT, new Options().data(library, canvas, publish));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onClickMoney(MoneyInfo.MoneyType moneyType) {

    }


    @Override
    public void onLike(int moneySize, int likeSize, boolean like) {
    }

    @Override
    public void onUpdateWork(Work work) {

    }

    @Override
    public void onClick(View view) {
        // The tap sound plays for every click, including ids that no case handles.
        SoundManager.getInstance().playButtonTap();
        switch (view.getId()) {
            case R.id.publish_resizetextview_later:
                // Later saves without publishing; for contest canvases save asks for confirmation
                // first.
                save(false);
                break;

            case R.id.publish_resizetextview_done:
                // Selected filter or quadruple
                if (isUseFilter() || useQuadruple) {
                    // The dialog calls save(true) itself when the user publishes, possibly after
                    // dropping the filter or changing quadruple.
                    showFilterPurchaseDialog();
                } else {
                    save(true);
                }
                break;
            case R.id.publish_iconview_change_action:
                // Asks the panel to switch between its filter and share modes.
                publishActionView.change();
                break;

            case R.id.publish_circlecloseiconview_close:
                try {
                    // Same destination and data as onBackPressed.
                    replace(MainFragmentManager.MainPage.PUBLISH_TO_PAINT, new MainManageFragment.Options().data(library, canvas, publish));
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                break;
        }
    }

    /**
     * Setter
     * -----------------------------------------------------------------------------------------------
     * -----------------------------------------------------------------------------------------------
     * -----------------------------------------------------------------------------------------------
     */
    public void setLibrary(Library library) {
        this.library = library;
    }

    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    public void setPublish(Publish publish) {
        this.publish = publish;
    }

    public void setResult(Result result) {
        // A Result bundles library, canvas, publish and the filter choices; initVariables unpacks
        // it.
        this.result = result;
    }

    /**
     * Event Methods
     * -----------------------------------------------------------------------------------------------
     * -----------------------------------------------------------------------------------------------
     * -----------------------------------------------------------------------------------------------
     */
    private void updatePublishAction(PublishActionView.PublishActionType type) {
        // The button shows the icon of the other mode: in FILTER mode it shows share, in SHARE
        // mode it shows filter, both at a 125 by 97 design size.
        switch (type) {
            case FILTER:
                iconViewChangeAction.load(R.drawable.publish_share_icon)
                        .sameRatioSize(125, 97)
                        .show();
                break;
            case SHARE:
                iconViewChangeAction.load(R.drawable.publish_filter_icon)
                        .sameRatioSize(125, 97)
                        .show();
                break;
        }
    }

    private void filter(Filter filter) {
        // Ignored while another filter or save runs; stats is set before the task starts, so a
        // second tap during the run is refused.
        if (!isWorking()) {
            stats = ViewStats.Stats.WORKING;
            new FilterAsycTask(filter).execute();
        }
    }

    private void startFilterAdd() {
        progressWheel.setVisibility(View.VISIBLE);
        progressWheel.spin();
    }

    private void endFilterAdd() {
        progressWheel.setVisibility(View.GONE);
        progressWheel.stopSpinning();
        // NOTE: Reflection
        try {
            // Private animation fields of the ProgressWheel library are set back to starting
            // values (no extra bar length, zeroed timers, bar growing from the front) so the next
            // spin starts fresh; if one field is missing, the remaining resets are skipped and the
            // error is only printed.
            Field spinSpeed = ProgressWheel.class.getDeclaredField("barExtraLength");
            spinSpeed.setAccessible(true);
            spinSpeed.set(progressWheel, 0f);

            Field lastTimeAnimated = ProgressWheel.class.getDeclaredField("lastTimeAnimated");
            lastTimeAnimated.setAccessible(true);
            lastTimeAnimated.set(progressWheel, 0);

            Field pausedTimeWithoutGrowing = ProgressWheel.class.getDeclaredField("pausedTimeWithoutGrowing");
            pausedTimeWithoutGrowing.setAccessible(true);
            pausedTimeWithoutGrowing.set(progressWheel, 0);

            Field timeStartGrowing = ProgressWheel.class.getDeclaredField("timeStartGrowing");
            timeStartGrowing.setAccessible(true);
            timeStartGrowing.set(progressWheel, 0);

            Field barGrowingFromFront = ProgressWheel.class.getDeclaredField("barGrowingFromFront");
            barGrowingFromFront.setAccessible(true);
            barGrowingFromFront.set(progressWheel, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Runs whether or not the reflection succeeded.
        publishActionView.filterSelected();
    }

    private void setQuadruple() {
        // publishBitmap is not changed here; the flag reaches the Result and PaintScoreManager
        // when publishing.
        useQuadruple = !useQuadruple;
        publishLoadImageViewPublishImg.setQuadruple(useQuadruple);
        publishActionView.setQuadruple(useQuadruple);
    }


    public boolean isUseFilter() {
        // NONE is treated the same as no filter, so Done skips the purchase dialog and the save
        // does not rewrite the image.
        return !NullInfo.isNull(useFilter) && useFilter.getFilterType() != FilterInfo.FilterType.NONE;
    }

    private void save(boolean buy) {
        if (!isWorking()) {
            // Publishing, or saving a non-contest work, starts SaveAsyncTask at once.
            if (buy || !(canvas instanceof ContestCanvas)) {
                stats = ViewStats.Stats.WORKING;
                new SaveAsyncTask(buy).execute();
            } else { // Contest work saved without publishing: ask for confirmation first
                MessageDialog.show(
                        AppInfo.getString(R.string.contest_please_publish_message),
                        new OnSimpleDialogClickListener() {
                            @Override
                            public void onClick(boolean confirm) {
                                // Cancelling does nothing; stats was never set, so further taps
                                // still work.
                                if (confirm) {
                                    stats = ViewStats.Stats.WORKING;
                                    new SaveAsyncTask(buy).execute();
                                }
                            }
                        });
            }
        }
    }

    /**
     * Picks the next page: publishing opens the result page with the built Result; otherwise a
     * contest work returns to the contest page, a work with a library opens that library's canvas
     * page tinted with its gradation colour, and anything else opens the library page. For
     * example, Later on a non-contest canvas with a library ends on the canvas page.
     */
    private void saveEnd(Result result, boolean buy) {
        try {
            if (buy) {
                replace(MainFragmentManager.MainPage.RESULT, new Options().data(result));
            } else if (!NullInfo.isNull(canvas) && canvas instanceof ContestCanvas) {
                replace(MainFragmentManager.MainPage.CONTEST, new Options().money().useBottomTab());
            } else if (!NullInfo.isNull(library)) {
                replace(MainFragmentManager.MainPage.CANVAS, new Options().naviColor(library.getGradationColor()).data(library).money().close());
            } else {
                replace(MainFragmentManager.MainPage.LIBRARY, new Options().money().useBottomTab().data(library));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    /**
     * Guarded like save and filter; the dialog receives the current filter and quadruple choice
     * and reports which ones the user keeps.
     */
    private void showFilterPurchaseDialog() {
        if (!isWorking()) {
            FilterPurchaseDialog dialog = new FilterPurchaseDialog();
            dialog.setUseFilter(useFilter);
            dialog.setUseQuadruple(useQuadruple);
            dialog.setOnFilterPurchaseListener(new FilterPurchaseDialog.OnFilterPurchaseListener() {
                @Override
                public void onPublish(boolean use, boolean quadruple) {
                    // Dropping the filter clears useFilter, so SaveAsyncTask does not write the
                    // preview over the work's file and the Result records no filter.
                    if (!use) {
                        useFilter = null;
                    }
                    useQuadruple = quadruple;
                    save(true);
                }
            });
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(dialog, "filter_purchase");
            // commitAllowingStateLoss lets the dialog be added even after the host's state was
            // saved, in which case that saved state won't include it.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }


    /**
     * Dialog
     * -----------------------------------------------------------------------------------------------
     * -----------------------------------------------------------------------------------------------
     * -----------------------------------------------------------------------------------------------
     */
    private void dataError() {
        // Missing data and load failures both end here; confirming the dialog replaces this page
        // with the library's canvas page.
        ErrorDialog.show(AppInfo.getString(R.string.error_message), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    replace(MainFragmentManager.MainPage.CANVAS,
                            new MainManageFragment.Options()
                                    .naviColor(library.getGradationColor())
                                    .data(library)
                                    .money()
                                    .close());
                } catch (Throwable t) {
                    t.printStackTrace();
                }

            }
        });
    }


    /**
     * Asyc Task
     * -----------------------------------------------------------------------------------------------
     * -----------------------------------------------------------------------------------------------
     * -----------------------------------------------------------------------------------------------
     */
    private class FilterAsycTask extends AsyncTask<Void, Void, Bitmap> {
        /**
         * Filter picked in the panel; NONE restores the original and any other unlisted type
         * reaches the default branch and yields no bitmap.
         */
        private Filter filter;

        public FilterAsycTask(Filter filter) {
            this.filter = filter;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // With no filter, or before the image has loaded, there is nothing to process: the
            // task cancels itself and resets stats here, because AsyncTask calls onCancelled
            // instead of onPostExecute for a cancelled task.
            if (NullInfo.isNull(filter) || NullInfo.isNull(originBitmap) || NullInfo.isNull(publishBitmap)) {
                cancel(true);
                stats = ViewStats.Stats.NONE;
            } else {
                // The spinner starts on the UI thread before the background work begins.
                startFilterAdd();

                // NONE needs no background work: the original is restored and shown at once, and
                // doInBackground then returns null from its default branch.
                if (filter.getFilterType() == FilterInfo.FilterType.NONE) {
                    publishBitmap = originBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    publishLoadImageViewPublishImg.load(publishBitmap).show();
                }
            }
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            Bitmap result = null;
            if (!isCancelled()) {
                ImageFilter.BlendMode mode;
                ImageFilter.BlendMode composite;
                // Each filter blends with MULTIPLY and then with SOFT_LIGHT or COLOR_BURN; opacity
                // is the share of the filtered picture in the final image, from 0.55 for STEEL up
                // to 0.9.
                float opacity = 0.7f;
                switch (filter.getFilterType()) {
                    case WATER:
                        opacity = 0.9f;
                        mode = ImageFilter.BlendMode.MULTIPLY;
                        composite = ImageFilter.BlendMode.SOFT_LIGHT;
                        break;
                    case WOOD:
                        opacity = 0.7f;
                        mode = ImageFilter.BlendMode.MULTIPLY;
                        composite = ImageFilter.BlendMode.COLOR_BURN;
                        break;
                    case VINTAGE:
                        opacity = 0.9f;
                        mode = ImageFilter.BlendMode.MULTIPLY;
                        composite = ImageFilter.BlendMode.COLOR_BURN;
                        break;
                    case PAPER:
                        opacity = 0.7f;
                        mode = ImageFilter.BlendMode.MULTIPLY;
                        composite = ImageFilter.BlendMode.SOFT_LIGHT;
                        break;
                    case BRUSH:
                        opacity = 0.7f;
                        mode = ImageFilter.BlendMode.MULTIPLY;
                        composite = ImageFilter.BlendMode.SOFT_LIGHT;
                        break;
                    case LINEN:
                        opacity = 0.9f;
                        mode = ImageFilter.BlendMode.MULTIPLY;
                        composite = ImageFilter.BlendMode.COLOR_BURN;
                        break;
                    case JEANS:
                        opacity = 0.9f;
                        mode = ImageFilter.BlendMode.MULTIPLY;
                        composite = ImageFilter.BlendMode.COLOR_BURN;
                        break;
                    case LEATHER:
                        opacity = 0.9f;
                        mode = ImageFilter.BlendMode.MULTIPLY;
                        composite = ImageFilter.BlendMode.COLOR_BURN;
                        break;
                    case STEEL:
                        opacity = 0.55f;
                        mode = ImageFilter.BlendMode.MULTIPLY;
                        composite = ImageFilter.BlendMode.COLOR_BURN;
                        break;
                    default:
                        // NONE and any type not listed give no bitmap, which onPostExecute reads
                        // as no filter.
                        return null;
                }
                try {
                    // 매번 초기화
                    publishBitmap = originBitmap.copy(Bitmap.Config.ARGB_8888, true);

                    // The filter texture comes from the app's assets and is recycled once both
                    // passes are done.
                    Bitmap temp = ImageManager.makeAssetToBitmap(getContext(), FilterInfo.getFilterImg(filter), -1, -1);
                    // First pass blends the texture into a fresh copy of the original with mode;
                    // the second blends the texture again over that result with composite.
                    ImageFilter imageFilter = new ImageFilter();
                    // Mode
                    Bitmap normalFilter = imageFilter.process(getContext(), publishBitmap, temp, mode);
                    float inverseOpacity = 1f - opacity;
                    // Overlay
                    Bitmap overlayFilter = imageFilter.process(getContext(), normalFilter, temp, composite);
                    // Blend: original weighted by inverseOpacity, filtered image by opacity
                    Bitmap blended = originBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                    // Paint alpha is opacity scaled to 0-255 and rounded: STEEL's 0.55 gives 140,
                    // so the original still shows through at about 45 percent.
                    paint.setAlpha(Math.round(opacity * 255));
                    // Drawing the overlay with that alpha onto a copy of the original does the
                    // weighted blend in one step.
                    new android.graphics.Canvas(blended).drawBitmap(overlayFilter, 0, 0, paint);

                    if (null != temp) {
                        temp.recycle();
                    }

                    // On any exception result stays null, so the filter is not recorded.
                    result = blended;
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (isCancelled()) {
                stats = ViewStats.Stats.NONE;
            } else {
                // A null bitmap (NONE, an unlisted type or a failure) clears useFilter; otherwise
                // the chosen filter is recorded and its bitmap becomes the preview.
                useFilter = NullInfo.isNull(bitmap) ? null : filter;

                if (!NullInfo.isNull(bitmap)) {
                    publishBitmap = bitmap;
                    publishLoadImageViewPublishImg.load(publishBitmap).show();
                }

                // The spinner stops and stats resets after every completed run, with or without a
                // result.
                endFilterAdd();
                stats = ViewStats.Stats.NONE;
            }
        }
    }

    private class SaveAsyncTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * True when publishing, false for Later.
         */
        boolean buy;

        public SaveAsyncTask(boolean buy) {
            // The loading overlay starts on the thread that builds the task, before execute;
            // onPostExecute closes it.
            LoadProgress.start();
            this.buy = buy;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Boolean result = false;
            if (isCancelled()) {
                result = false;
            } else if (NullInfo.isNull(myWork) || NullInfo.isNull(publishBitmap)) {
                result = false;
            } else {
                try {
                    // Only a real filter rewrites the work's image file, as a JPEG at quality 90
                    // under the same name; without one nothing is written and the result is false.
                    // For example, applying WOOD and then tapping Later stores the filtered
                    // picture in that file.
                    if (isUseFilter()) {
                        int quality = 90;
                        FileManager.getInternalBitmapToJPEG(publishBitmap, myWork.getImageFileName(), quality);
                        result = true;
                    } else {
                        result = false;
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    result = false;
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            if (isCancelled()) {
                LoadProgress.close();
                stats = ViewStats.Stats.NONE;
            } else {
                try {
                    // Later goes straight to saveEnd without a Result.
                    if (!buy) {
                        saveEnd(null, false);
                    } else {
                        // Publishing packs the current choices into a Result for the result page.
                        Result result = new Result();
                        result.setCanvas(canvas);
                        result.setLibrary(library);
                        result.setPublish(publish);
                        result.setUseQuadruple(useQuadruple);
                        result.setUseFilter(useFilter);
                        // PaintScoreManager
                        PaintScoreManager scoreManager = publish.getPaintScoreManager();
                        // The publish's score manager learns whether 4x and an image filter were
                        // used and is then attached to the Result.
                        scoreManager.setCheck4XFilter(useQuadruple);
                        scoreManager.setCheckImageFilter(result.isUseFilter());
                        result.setPaintScoreManager(scoreManager);

                        saveEnd(result, true);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                // Last
                LoadProgress.close();
                // The overlay is closed and stats reset even when building the Result or
                // navigating threw.
                stats = ViewStats.Stats.NONE;
            }
        }
    }
}
