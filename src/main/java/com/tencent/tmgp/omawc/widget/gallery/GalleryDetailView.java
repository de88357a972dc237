/*
 * Shows one gallery artwork as a full-screen scroll view that snaps between two rest positions:
 * scrollY 0, where the image fills the top panel, and scrollY equal to bottomHeight, where the
 * bottom action panel is revealed. update binds a Gallery and decides which action buttons are
 * visible. Clicks route through onClick to profile, restart, re-publish, mental-analysis, share
 * and delete flows, several of which report back through the OnGalleryDetailListener. The
 * base-class scroll callbacks fling, none and touch drive moveUp, moveDown and moveAuto, which
 * share one scrollAnim so that each new snap cancels the previous one. The gallery and
 * colorManager stored by update are read by later clicks and by score opening, so update must run
 * first.
 */
package com.tencent.tmgp.omawc.widget.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.activity.MentalAnalyticsActivity;
import com.tencent.tmgp.omawc.activity.UserActivity;
import com.tencent.tmgp.omawc.common.abs.OnSimpleAnimatorListener;
import com.tencent.tmgp.omawc.common.basic.BasicActivity;
import com.tencent.tmgp.omawc.common.impl.OnCallbackListener;
import com.tencent.tmgp.omawc.common.impl.OnSimpleDialogClickListener;
import com.tencent.tmgp.omawc.common.impl.ScrollStats;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.DateInfo;
import com.tencent.tmgp.omawc.common.info.ImageInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.manager.FileManager;
import com.tencent.tmgp.omawc.common.manager.ImageManager;
import com.tencent.tmgp.omawc.common.util.GA;
import com.tencent.tmgp.omawc.common.util.Server;
import com.tencent.tmgp.omawc.common.util.StopListFling;
import com.tencent.tmgp.omawc.common.util.StringTokenizerManager;
import com.tencent.tmgp.omawc.common.widget.DirectTrackingScrollView;
import com.tencent.tmgp.omawc.common.widget.ErrorDialog;
import com.tencent.tmgp.omawc.common.widget.LoadProgress;
import com.tencent.tmgp.omawc.common.widget.MessageDialog;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.loadimage.SquareLoadImageView;
import com.tencent.tmgp.omawc.database.Database;
import com.tencent.tmgp.omawc.dto.CanvasSet;
import com.tencent.tmgp.omawc.dto.Gallery;
import com.tencent.tmgp.omawc.dto.MentalityResult;
import com.tencent.tmgp.omawc.dto.Score;
import com.tencent.tmgp.omawc.dto.ScoreItem;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.impl.OnGalleryDetailListener;
import com.tencent.tmgp.omawc.info.ErrorInfo;
import com.tencent.tmgp.omawc.info.GalleryInfo;
import com.tencent.tmgp.omawc.info.ItemInfo;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.info.NetInfo;
import com.tencent.tmgp.omawc.info.RealDateInfo;
import com.tencent.tmgp.omawc.info.ScoreInfo;
import com.tencent.tmgp.omawc.info.WorkInfo;
import com.tencent.tmgp.omawc.manager.ColorManager;
import com.tencent.tmgp.omawc.manager.MentalityManager;
import com.tencent.tmgp.omawc.manager.SoundManager;
import com.tencent.tmgp.omawc.widget.purchase.PurchaseDialog;
import com.tencent.tmgp.omawc.widget.purchase.RecommendPurchaseDialog;
import com.tencent.tmgp.omawc.widget.user.NewUserLoadImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Combines a tracked scroll container with click handling and the score view's open callback.
 * Layout, sizing and listener wiring happen in the overridden init hooks, and content arrives
 * later through update.
 */
public class GalleryDetailView extends DirectTrackingScrollView implements View.OnClickListener, GalleryDetailScoreView.OnGalleryDetailScoreListener {
    private final int SIZE_PROFILE_IMAGE = 158;
    /**
     * Distance between the two snap positions, and the height of the bottom panel. Both moveDown's
     * target and the image fade in onScrollChanged use it.
     */
    private int bottomHeight;
    /**
     * When true, update loads the author avatar through loadPrivate instead of load.
     */
    private boolean checkPrivateProfile;
    private ColorManager colorManager;
    private Gallery gallery;
    private OnGalleryDetailListener galleryDetailListener;
    private GalleryDetailScoreView galleryDetailScoreView;
    /**
     * Last snap state reached, written only when a snap animation ends.
     */
    private GalleryDetailState galleryDetailState;
    private GestureDetector gestureDetector;
    private IconView iconViewDefaultInfoRank;
    private LikeAnimView likeAnimView;
    private LinearLayout linearLayoutBottomPanel;
    /**
     * Analysis result cached for the current gallery by checkMentalAnalytics. update clears it so
     * a new gallery never reuses the previous one.
     */
    private MentalityResult mentalityResult;
    private RelativeLayout relativeLayoutTopPanel;
    private ResizeTextView resizeTextViewComment;
    private ResizeTextView resizeTextViewDefalutInfoDate;
    private ResizeTextView resizeTextViewDefalutInfoName;
    private ResizeTextView resizeTextViewDefalutInfoPoints;
    private ResizeTextView resizeTextViewDelete;
    private ResizeTextView resizeTextViewMentalAnalytics;
    private ResizeTextView resizeTextViewProfileView;
    private ResizeTextView resizeTextViewRePublish;
    private ResizeTextView resizeTextViewShare;
    private ResizeTextView resizeTextViewStart;
    private ScoreDetailView scoreDetailView;
    /**
     * The single running snap animation. Every start and every touch cancels the previous one
     * first, so two animations never fight over scrollY.
     */
    private ValueAnimator scrollAnim;
    private SquareLoadImageView squareLoadImageViewImg;
    private int topHeight;
    private NewUserLoadImageView userLoadImageView;

    /**
     * The two rest positions of the scroll: UP is scrollY 0 and DOWN is scrollY bottomHeight.
     */
    public enum GalleryDetailState {
        UP,
        DOWN
    }

    public GalleryDetailView(Context context) {
        this(context, null);
    }

    public GalleryDetailView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.view_gallery_detail;
    }

    @Override
    public void init(AttributeSet attributeSet) {
        super.init(attributeSet);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
    }

    @Override
    public void initVariables() {
        super.initVariables();
        // The top panel is made exactly one display tall, so at scrollY 0 only the artwork area
        // shows.
        this.topHeight = DisplayManager.getInstance().getDisplayHeight();
        // The bottom panel is 274 scaled units shorter than the display. For example, a 1920 px
        // display with 274 scaling to 300 gives bottomHeight 1620, and scrolling that far puts the
        // bottom panel's end at the bottom of the screen.
        this.bottomHeight = this.topHeight - DisplayManager.getInstance().getSameRatioResizeInt(274);
        // The detector is fed only by touches on the artwork image, through the touch listener set
        // in setEventListener.
        this.gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent motionEvent) {
                // Returning true on down makes the image's touch listener consume ACTION_DOWN.
                // Without it, the view would not receive the rest of the gesture and a double tap
                // could never be detected.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent motionEvent) {
                // Double tap likes the work unless it is a contest entry (contest == 1). The heart
                // animation still plays even when no listener is set.
                if (!NullInfo.isNull(GalleryDetailView.this.gallery) && GalleryDetailView.this.gallery.getContest() != 1) {
                    if (!NullInfo.isNull(GalleryDetailView.this.galleryDetailListener)) {
                        GalleryDetailView.this.galleryDetailListener.onLike(GalleryDetailView.this.gallery);
                    }
                    GalleryDetailView.this.likeAnimView.show(GalleryDetailView.this.gallery.isLike());
                }
                return true;
            }
        });
    }

    @Override
    public void initAttrs(AttributeSet attributeSet) {
        super.initAttrs(attributeSet);
    }

    @Override
    public void initUI() {
        super.initUI();
        this.galleryDetailScoreView = (GalleryDetailScoreView) findViewById(R.id.gallery_detail_gallerydetailscoreview);
        this.iconViewDefaultInfoRank = (IconView) findViewById(R.id.gallery_detail_iconview_defalut_info_rank);
        this.likeAnimView = (LikeAnimView) findViewById(R.id.gallery_detail_likeanimview);
        this.linearLayoutBottomPanel = (LinearLayout) findViewById(R.id.gallery_detail_linearlayout_bottom_panel);
        this.relativeLayoutTopPanel = (RelativeLayout) findViewById(R.id.gallery_detail_relativelayout_top_panel);
        this.resizeTextViewComment = (ResizeTextView) findViewById(R.id.gallery_detail_resizetextview_comment);
        this.resizeTextViewDefalutInfoName = (ResizeTextView) findViewById(R.id.gallery_detail_resizetextview_defalut_info_name);
        this.resizeTextViewDefalutInfoDate = (ResizeTextView) findViewById(R.id.gallery_detail_resizetextview_defalut_info_date);
        this.resizeTextViewDefalutInfoPoints = (ResizeTextView) findViewById(R.id.gallery_detail_resizetextview_defalut_info_points);
        this.resizeTextViewProfileView = (ResizeTextView) findViewById(R.id.gallery_detail_resizetextview_profile_view);
        this.resizeTextViewRePublish = (ResizeTextView) findViewById(R.id.gallery_detail_resizetextview_re_publish);
        this.resizeTextViewMentalAnalytics = (ResizeTextView) findViewById(R.id.gallery_detail_resizetextview_mental_analytics);
        this.resizeTextViewShare = (ResizeTextView) findViewById(R.id.gallery_detail_resizetextview_share);
        this.resizeTextViewDelete = (ResizeTextView) findViewById(R.id.gallery_detail_resizetextview_delete);
        this.resizeTextViewStart = (ResizeTextView) findViewById(R.id.gallery_detail_resizetextview_start);
        this.squareLoadImageViewImg = (SquareLoadImageView) findViewById(R.id.gallery_detail_squareloadimageview_img);
        this.scoreDetailView = (ScoreDetailView) findViewById(R.id.gallery_detail_scoredetailview);
        this.userLoadImageView = (NewUserLoadImageView) findViewById(R.id.gallery_detail_userloadimageview);
    }

    @Override
    public void initUISize() {
        super.initUISize();
        // -1 is match-parent width. The heights are raw pixels, not scaled, because they come
        // straight from the display height.
        DisplayManager.getInstance().changeNoneScaleLayoutParam(this.linearLayoutBottomPanel, -1, this.bottomHeight);
        DisplayManager.getInstance().changeNoneScaleLayoutParam(this.relativeLayoutTopPanel, -1, this.topHeight);
        // The comment strip and the default-info panel share the same 158-unit height. The same
        // 158 is used as the comment's left and right padding below.
        DisplayManager.getInstance().changeSameRatioLayoutParam(this.resizeTextViewComment, -1, 158);
        DisplayManager.getInstance().changeSameRatioLayoutParam(this.resizeTextViewProfileView, -1, 70);
        DisplayManager.getInstance().changeSameRatioLayoutParam(this.resizeTextViewRePublish, -1, 70);
        DisplayManager.getInstance().changeSameRatioLayoutParam(this.resizeTextViewMentalAnalytics, -1, 70);
        DisplayManager.getInstance().changeSameRatioLayoutParam(this.resizeTextViewShare, -1, 70);
        DisplayManager.getInstance().changeSameRatioLayoutParam(this.resizeTextViewStart, -1, 70);
        DisplayManager.getInstance().changeSameRatioLayoutParam(this.resizeTextViewDelete, -1, 70);
        DisplayManager.getInstance().changeSameRatioLayoutParam(findViewById(R.id.gallery_detail_strokelinearlayout_default_info_panel), -1, 158);
        DisplayManager.getInstance().changeSameRatioMargin(this.iconViewDefaultInfoRank, 18, 0, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(this.resizeTextViewDefalutInfoDate, 0, 6, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(this.resizeTextViewDefalutInfoPoints, 10, 0, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(this.resizeTextViewProfileView, 0, 20, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(this.resizeTextViewRePublish, 0, 20, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(this.resizeTextViewMentalAnalytics, 0, 20, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(this.resizeTextViewShare, 0, 20, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(this.resizeTextViewStart, 0, 20, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(this.resizeTextViewDelete, 0, 20, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(findViewById(R.id.gallery_detail_strokelinearlayout_default_info_panel), 34, 0, 34, 0);
        DisplayManager.getInstance().changeSameRatioMargin(this.userLoadImageView, 0, 0, 18, 0);
        DisplayManager.getInstance().changeSameRatioPadding(this.linearLayoutBottomPanel, 34, 0, 34, 34);
        // Side padding of 158 keeps the comment text clear of the area the profile image occupies
        // at each edge of the strip.
        DisplayManager.getInstance().changeSameRatioPadding(this.resizeTextViewComment, 158, 0, 158, 0);
    }

    @Override
    public void setEventListener() {
        super.setEventListener();
        // This view receives the score view's open events and turns them into the score detail
        // popup in onScoreOpen.
        this.galleryDetailScoreView.setOnGalleryDetailScoreListener(this);
        this.resizeTextViewProfileView.setOnClickListener(this);
        this.resizeTextViewRePublish.setOnClickListener(this);
        this.resizeTextViewMentalAnalytics.setOnClickListener(this);
        this.resizeTextViewShare.setOnClickListener(this);
        this.resizeTextViewStart.setOnClickListener(this);
        this.resizeTextViewDelete.setOnClickListener(this);
        // Only the image routes touches to the gesture detector. The rest of the scroll view keeps
        // normal scrolling.
        this.squareLoadImageViewImg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return GalleryDetailView.this.gestureDetector.onTouchEvent(motionEvent);
            }
        });
        this.userLoadImageView.setOnClickListener(this);
    }

    @Override
    public void drawSet(int i, int i2) {
        super.drawSet(i, i2);
    }

    @Override
    public void drawCanvas(Canvas canvas, int i, int i2) {
        super.drawCanvas(canvas, i, i2);
    }

    @Override
    public void error(int i) {
        super.error(i);
    }

    @Override
    public void clear() {
        // Stops any snap in progress and detaches its listeners before the base class clears, so
        // the animator holds no further callbacks into this view.
        if (this.scrollAnim != null) {
            this.scrollAnim.cancel();
            this.scrollAnim.removeAllListeners();
            this.scrollAnim.removeAllUpdateListeners();
        }
        super.clear();
    }

    @Override
    public void fling(ScrollStats.Direct direct) {
        // A fling snaps in its direction. NONE, meaning no clear direction, falls back to the
        // nearest rest position through moveAuto.
        switch (direct) {
            case UP:
                moveUp();
                return;
            case DOWN:
                moveDown();
                return;
            case NONE:
                moveAuto();
                return;
            default:
                return;
        }
    }

    @Override
    public void none() {
        // When a drag ends without a fling, the view settles to whichever rest position is closer.
        moveAuto();
    }

    @Override
    public void touch() {
        // A new touch stops both the native fling and any snap animation, so the finger takes over
        // the scroll position immediately.
        StopListFling.stop(this);
        if (this.scrollAnim != null) {
            this.scrollAnim.cancel();
            this.scrollAnim.removeAllListeners();
            this.scrollAnim.removeAllUpdateListeners();
        }
    }

    @Override
    protected void onScrollChanged(int i, int i2, int i3, int i4) {
        super.onScrollChanged(i, i2, i3, i4);
        // Once the scroll passes the comment strip's top, the strip is translated down by the
        // overshoot so it stays pinned at the top of the viewport. For example, with the comment
        // top at 1000 and scrollY 1200, the translation is 200.
        if (i2 > this.resizeTextViewComment.getTop()) {
            ViewHelper.setTranslationY(this.resizeTextViewComment, (float) (i2 - this.resizeTextViewComment.getTop()));
        } else {
            ViewHelper.setTranslationY(this.resizeTextViewComment, 0.0f);
        }
        // The artwork fades linearly with scroll: alpha is 1 at scrollY 0, 0.5 at half of
        // bottomHeight, and 0 at bottomHeight.
        ViewHelper.setAlpha(this.squareLoadImageViewImg, 1.0f - (((float) i2) / ((float) getBottomHeight())));
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        CanvasSet canvasSet = null;
        // Every click plays the tap sound before dispatching, including ids that reach the default
        // branch.
        SoundManager.getInstance().playButtonTap();
        switch (view.getId()) {
            case R.id.gallery_detail_resizetextview_delete:
                // Deletion runs only after the user confirms in the message dialog; cancelling
                // does nothing.
                MessageDialog.show(AppInfo.getString(R.string.gallery_detail_delete_message), new OnSimpleDialogClickListener() {
                    @Override
                    public void onClick(boolean z) {
                        if (z) {
                            GalleryDetailView.this.requestDeleteToServer();
                        }
                    }
                });
                return;
            case R.id.gallery_detail_resizetextview_mental_analytics:
                checkMentalAnalytics();
                return;
            case R.id.gallery_detail_resizetextview_profile_view:
            case R.id.gallery_detail_userloadimageview:
                // The avatar and the profile button open the same user screen, passing the
                // author's identity and privacy flag from the bound gallery.
                intent = new Intent(getContext(), UserActivity.class);
                intent.putExtra("user_seq", this.gallery.getUserSeq());
                intent.putExtra("user_name", this.gallery.getPrintUserName());
                intent.putExtra("profile_thumb", this.gallery.getProfileThumb());
                intent.putExtra("private_profile", this.gallery.isPrivateProfile());
                // The cast below assumes the view's context is an Activity. The zero transition
                // resources turn off the open animation.
                getContext().startActivity(intent);
                ((Activity) getContext()).overridePendingTransition(0, 0);
                return;
            case R.id.gallery_detail_resizetextview_re_publish:
                showRePublishPurchaseDialog();
                return;
            case R.id.gallery_detail_resizetextview_share:
                share();
                return;
            case R.id.gallery_detail_resizetextview_start:
                // Starts the gallery's canvas afresh. It looks up the canvas by the gallery's
                // canvas sequence and then the canvas set that owns it.
                com.tencent.tmgp.omawc.dto.canvas.Canvas canvas = null;
                try {
                    // If the canvas is missing, getCanvasSet dereferences null. The catch then
                    // leaves canvasSet null, which is handled by the check below.
                    canvas = Database.getInstance().getCanvas(this.gallery.getCanvasSeq());
                    canvasSet = Database.getInstance().getCanvasSet(canvas.getCanvasSetSeq());
                } catch (Throwable th) {
                    th.printStackTrace();
                }
                // Either lookup failing shows the not-found error and stops there.
                if (NullInfo.isNull(canvas) || NullInfo.isNull(canvasSet)) {
                    ErrorDialog.show(AppInfo.getString(R.string.error_not_found_canvas_message));
                    return;
                } else if (canvasSet.isHave()) {
                    canvas.init();
                    if (!NullInfo.isNull(this.galleryDetailListener)) {
                        this.galleryDetailListener.onStartANew(canvas);
                        return;
                    }
                    return;
                } else {
                    // An unowned set opens a purchase recommendation for that set. The canvas
                    // travels in the map so the purchase callback can start it afterward.
                    RecommendPurchaseDialog recommendPurchaseDialog = new RecommendPurchaseDialog();
                    recommendPurchaseDialog.setItem(RecommendPurchaseDialog.PurchasePage.PURCHASE_CANVAS_SET, canvasSet, false);
                    HashMap hashMap = new HashMap();
                    hashMap.put("canvas", canvas);
                    recommendPurchaseDialog.setOnRecommendPurchaseReturnListener(hashMap, new RecommendPurchaseDialog.OnRecommendPurchaseReturnListener<CanvasSet>() {
                        @Override
                        public void onPurchased(CanvasSet canvasSet, HashMap<String, Object> hashMap, boolean z) {
                            // After purchase, the canvas is taken back from the returned map,
                            // reset and started, just as in the owned-set branch.
                            if (!NullInfo.isNull(hashMap.get("canvas"))) {
                                com.tencent.tmgp.omawc.dto.canvas.Canvas canvas = (com.tencent.tmgp.omawc.dto.canvas.Canvas) hashMap.get("canvas");
                                canvas.init();
                                if (!NullInfo.isNull(GalleryDetailView.this.galleryDetailListener)) {
                                    GalleryDetailView.this.galleryDetailListener.onStartANew(canvas);
                                }
                            }
                        }

                        @Override
                        public void onMove(MoneyInfo.MoneyType moneyType) {
                        }

                        @Override
                        public void onClose() {
                        }

                        @Override
                        public void onError() {
                        }
                    });
                    // The dialog is added through a raw transaction rather than show.
                    // commitAllowingStateLoss avoids the exception thrown after the activity has
                    // saved its state, at the cost of the dialog possibly not being restored.
                    FragmentTransaction beginTransaction = ((BasicActivity) getContext()).getSupportFragmentManager().beginTransaction();
                    beginTransaction.add(recommendPurchaseDialog, "canvas_set_recommend_purchase");
                    beginTransaction.commitAllowingStateLoss();
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onScoreOpen(ScoreInfo.ScoreType scoreType, Score score, Rect rect) {
        // The detail view is made visible and shown at once. Its item list is filled in later,
        // when requestDetailInfoToServer calls onComplete.
        this.scoreDetailView.setVisibility(0);
        // Uses the colorManager stored by update, so update must have run before a score can be
        // opened.
        this.gallery.requestDetailInfoToServer(scoreType, this.colorManager, new Gallery.OnGalleryDetailInfoListener() {
            @Override
            public void onComplete(ArrayList<ScoreItem> arrayList) {
                GalleryDetailView.this.scoreDetailView.update(arrayList);
            }
        });
        // The rect is passed along with the score view, giving show the tapped score's position.
        this.scoreDetailView.show(score, this.galleryDetailScoreView, rect);
    }

    public void setOnGalleryDetailListener(OnGalleryDetailListener onGalleryDetailListener) {
        this.galleryDetailListener = onGalleryDetailListener;
    }

    private int getBottomHeight() {
        return this.bottomHeight;
    }

    /**
     * Binds a gallery and configures the panel for the given detail type. A null gallery is
     * ignored and the previous content stays.
     */
    public void update(GalleryInfo.GalleryDetailType galleryDetailType, Gallery gallery, ColorManager colorManager, boolean checkPrivateProfile) {
        if (!NullInfo.isNull(gallery)) {
            this.gallery = gallery;
            // Clears the cached analysis so checkMentalAnalytics recomputes it for the new
            // gallery.
            this.mentalityResult = null;
            this.colorManager = colorManager;
            this.checkPrivateProfile = checkPrivateProfile;
            // Posted so the reset runs after any pending layout from the new content. It returns
            // the view to the UP position and un-pins the comment strip.
            post(new Runnable() {
                @Override
                public void run() {
                    ViewHelper.setScrollY(GalleryDetailView.this, 0);
                    ViewHelper.setTranslationY(GalleryDetailView.this.resizeTextViewComment, 0.0f);
                }
            });
            this.galleryDetailScoreView.update(gallery);
            // The artwork loads from the gallery's file path as a URL, with a progress indicator.
            this.squareLoadImageViewImg.load(gallery.getFilePath(), ImageInfo.LoadImageType.URL).useProgress().show();
            // The private-profile variant of the avatar load is chosen by the caller's flag, not
            // by the gallery's own privacy value.
            if (checkPrivateProfile) {
                this.userLoadImageView.loadPrivate(gallery, true).sameRatioSize(86, 86).show();
            } else {
                this.userLoadImageView.load(gallery, true).sameRatioSize(86, 86).show();
            }
            this.iconViewDefaultInfoRank.load(WorkInfo.getIcon(gallery.getGradeType())).sameRatioSize(48, 48).show();
            this.resizeTextViewDefalutInfoName.setText(gallery.getPrintUserName());
            // A date that fails to parse only logs the error, so the date text keeps whatever it
            // showed before.
            try {
                this.resizeTextViewDefalutInfoDate.setText(DateInfo.changeFormatOfString(gallery.getRegDate(), "yyyy.MM.dd"));
            } catch (Throwable th) {
                th.printStackTrace();
            }
            // The score is shown with thousands separators, for example 12345 becomes 12,345. On
            // failure it shows 0.
            try {
                this.resizeTextViewDefalutInfoPoints.setText(StringTokenizerManager.addCharComma(gallery.getFileScore()));
            } catch (Throwable th2) {
                th2.printStackTrace();
                this.resizeTextViewDefalutInfoPoints.setText(String.valueOf(0));
            }
            // These three buttons start hidden (8 is View.GONE, 0 is VISIBLE) and are re-shown per
            // detail type below. Re-publish, share and delete are only set inside the
            // PUBLISHED_ACTION branch.
            this.resizeTextViewProfileView.setVisibility(8);
            this.resizeTextViewMentalAnalytics.setVisibility(8);
            this.resizeTextViewStart.setVisibility(8);
            // ACTION shows the start button, and shows the profile button only for other users'
            // works.
            if (galleryDetailType == GalleryInfo.GalleryDetailType.ACTION) {
                if (gallery.getUserSeq() == MyUser.getInstance().getUserSeq()) {
                    this.resizeTextViewProfileView.setVisibility(8);
                } else {
                    this.resizeTextViewProfileView.setVisibility(0);
                }
                this.resizeTextViewStart.setVisibility(0);
            } else if (galleryDetailType == GalleryInfo.GalleryDetailType.PUBLISHED_ACTION) {
                if (gallery.getUserSeq() == MyUser.getInstance().getUserSeq()) {
                    if (gallery.getContest() != 1) {
                        if (gallery.isBlock()) {
                            this.resizeTextViewRePublish.setVisibility(8);
                        } else {
                            this.resizeTextViewRePublish.setVisibility(0);
                        }
                    } else {
                        this.resizeTextViewRePublish.setVisibility(8);
                    }
                    if (gallery.isMentalAnalyticsBuy()) {
                        this.resizeTextViewMentalAnalytics.setText(AppInfo.getString(R.string.gallery_detail_mental_analytics_view));
                    } else {
                        this.resizeTextViewMentalAnalytics.setText(AppInfo.getString(R.string.gallery_detail_mental_analytics_buy));
                    }
                    this.resizeTextViewMentalAnalytics.setVisibility(0);
                } else {
                    this.resizeTextViewRePublish.setVisibility(8);
                    this.resizeTextViewMentalAnalytics.setVisibility(8);
                }
                // Share and start are shown for every published work, whoever owns it.
                this.resizeTextViewShare.setVisibility(0);
                this.resizeTextViewStart.setVisibility(0);
                // Contest entries (contest == 1) cannot be deleted, so the delete button is hidden
                // for them.
                if (gallery.getContest() != 1) {
                    this.resizeTextViewDelete.setVisibility(0);
                } else {
                    this.resizeTextViewDelete.setVisibility(8);
                }
            }
        }
    }

    private void moveAuto() {
        // Snaps to the nearer end using half of bottomHeight as the threshold. With bottomHeight
        // 1620, scrollY 809 goes up and 810 goes down.
        if (getScrollY() < getBottomHeight() / 2) {
            moveUp();
        } else {
            moveDown();
        }
    }

    private void moveUp() {
        // The native fling and any previous snap are stopped first so they cannot move scrollY
        // while the new animation runs.
        StopListFling.stop(this);
        if (this.scrollAnim != null) {
            this.scrollAnim.cancel();
            this.scrollAnim.removeAllListeners();
            this.scrollAnim.removeAllUpdateListeners();
        }
        // Animates the scrollY property from the current scroll to 0 over 200 ms with
        // deceleration. The state becomes UP when the animation ends.
        this.scrollAnim = ObjectAnimator.ofInt(this, "scrollY", (int) ViewHelper.getScrollY(this), 0);
        this.scrollAnim.setInterpolator(new DecelerateInterpolator());
        this.scrollAnim.addListener(new OnSimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                GalleryDetailView.this.changeStats(GalleryDetailState.UP);
            }
        });
        this.scrollAnim.setDuration(200).start();
    }

    private void moveDown() {
        StopListFling.stop(this);
        if (this.scrollAnim != null) {
            this.scrollAnim.cancel();
            this.scrollAnim.removeAllListeners();
            this.scrollAnim.removeAllUpdateListeners();
        }
        // Same as moveUp, but the target is bottomHeight, which fully reveals the bottom panel,
        // and the final state is DOWN.
        this.scrollAnim = ObjectAnimator.ofInt(this, "scrollY", (int) ViewHelper.getScrollY(this), getBottomHeight());
        this.scrollAnim.setInterpolator(new DecelerateInterpolator());
        this.scrollAnim.addListener(new OnSimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                GalleryDetailView.this.changeStats(GalleryDetailState.DOWN);
            }
        });
        this.scrollAnim.setDuration(200).start();
    }

    private void changeStats(GalleryDetailState galleryDetailState) {
        // Only records the state; the switch has no cases, so no other side effect follows.
        this.galleryDetailState = galleryDetailState;
        switch (galleryDetailState) {
        }
    }

    private void checkMentalAnalytics() {
        // Two-pass flow. If there is no cached result, MentalityManager computes one, caches it
        // and calls this method again. The second pass then opens either the analysis screen or
        // the purchase dialog.
        if (NullInfo.isNull(this.mentalityResult)) {
            new MentalityManager().resultProcess(this.gallery, new MentalityManager.OnMentalityListener() {
                @Override
                public void onResult(MentalityResult mentalityResult) {
                    GalleryDetailView.this.mentalityResult = mentalityResult;
                    GalleryDetailView.this.checkMentalAnalytics();
                }

                @Override
                public void onError() {
                    // On failure nothing is cached, so the next tap retries the computation.
                    ErrorDialog.show(AppInfo.getString(R.string.error_message));
                }
            });
        } else if (this.gallery.isMentalAnalyticsBuy()) {
            // A bought analysis opens directly, with the cached result and the artwork path as
            // extras.
            Intent intent = new Intent(getContext(), MentalAnalyticsActivity.class);
            intent.putExtra("mentality_result", this.mentalityResult);
            intent.putExtra("file_path", this.gallery.getFilePath());
            getContext().startActivity(intent);
            ((Activity) getContext()).overridePendingTransition(0, 0);
        } else {
            // An unbought analysis offers the purchase, carrying the computed result as the item
            // being bought.
            showMentalAnalyticsPurchaseDialog(this.mentalityResult);
        }
    }

    private void showRePublishPurchaseDialog() {
        // Shows the dialog only if a gallery is bound, the current activity exists and is not
        // finishing, and no dialog with the same tag is already open. The tag check keeps repeated
        // taps from stacking dialogs.
        if (!NullInfo.isNull(this.gallery)) {
            BasicActivity currentBasicActivity = GlobalApplication.getCurrentBasicActivity();
            if (!NullInfo.isNull(currentBasicActivity) && !currentBasicActivity.isFinishing()) {
                FragmentManager supportFragmentManager = currentBasicActivity.getSupportFragmentManager();
                if (!NullInfo.isNull(supportFragmentManager) && NullInfo.isNull(supportFragmentManager.findFragmentByTag("re_publish_purchase"))) {
                    // The show event is logged only once the dialog is actually about to appear,
                    // after all the guards.
                    GA.event(GA.GACategory.RE_PUBLISH, GA.GAAction.SHOW);
                    PurchaseDialog purchaseDialog = new PurchaseDialog();
                    purchaseDialog.setItem(ItemInfo.ItemType.RE_PUBLISH, this.gallery, false);
                    purchaseDialog.setOnPurchaseListener(new PurchaseDialog.OnPurchaseListener<Gallery>() {
                        @Override
                        public void onPurchased(Gallery gallery) {
                            // A successful re-publish is logged and reported to the listener. The
                            // other dialog outcomes are ignored.
                            GA.event(GA.GACategory.RE_PUBLISH, GA.GAAction.RE_PUBLISHED);
                            if (!NullInfo.isNull(GalleryDetailView.this.galleryDetailListener)) {
                                GalleryDetailView.this.galleryDetailListener.onRePublish();
                            }
                        }

                        @Override
                        public void onMove(MoneyInfo.MoneyType moneyType) {
                        }

                        @Override
                        public void onClose() {
                        }

                        @Override
                        public void onError() {
                        }
                    });
                    purchaseDialog.show(supportFragmentManager, "re_publish_purchase");
                }
            }
        }
    }

    private void showMentalAnalyticsPurchaseDialog(MentalityResult mentalityResult) {
        if (!NullInfo.isNull(this.gallery)) {
            BasicActivity currentBasicActivity = GlobalApplication.getCurrentBasicActivity();
            if (!NullInfo.isNull(currentBasicActivity) && !currentBasicActivity.isFinishing()) {
                FragmentManager supportFragmentManager = currentBasicActivity.getSupportFragmentManager();
                // The tag guard here works like the re-publish dialog's, preventing duplicate
                // purchase dialogs.
                if (!NullInfo.isNull(supportFragmentManager) && NullInfo.isNull(supportFragmentManager.findFragmentByTag("mental_analytics_purchase"))) {
                    PurchaseDialog purchaseDialog = new PurchaseDialog();
                    purchaseDialog.setItem(ItemInfo.ItemType.MENTAL_ANALYTICS, mentalityResult, false);
                    purchaseDialog.setOnPurchaseListener(new PurchaseDialog.OnPurchaseListener<MentalityResult>() {
                        @Override
                        public void onPurchased(MentalityResult mentalityResult) {
                            // Marks the gallery as bought and relabels the button, so the next tap
                            // opens the analysis directly through checkMentalAnalytics instead of
                            // offering the purchase again.
                            GalleryDetailView.this.gallery.setMentalAnalyticsBuy(true);
                            GalleryDetailView.this.resizeTextViewMentalAnalytics.setText(AppInfo.getString(R.string.gallery_detail_mental_analytics_view));
                            // The analysis screen opens right after purchase with the result
                            // passed back by the dialog.
                            Intent intent = new Intent(GalleryDetailView.this.getContext(), MentalAnalyticsActivity.class);
                            intent.putExtra("mentality_result", mentalityResult);
                            intent.putExtra("file_path", GalleryDetailView.this.gallery.getFilePath());
                            GalleryDetailView.this.getContext().startActivity(intent);
                            ((Activity) GalleryDetailView.this.getContext()).overridePendingTransition(0, 0);
                        }

                        @Override
                        public void onMove(MoneyInfo.MoneyType moneyType) {
                        }

                        @Override
                        public void onClose() {
                        }

                        @Override
                        public void onError() {
                        }
                    });
                    purchaseDialog.show(supportFragmentManager, "mental_analytics_purchase");
                }
            }
        }
    }

    private void requestDeleteToServer() {
        // The progress overlay stays up until one of the two server callbacks closes it.
        LoadProgress.start();
        new Server().post(NetInfo.RequestAPI.USER_DELETE_COLORCURE).listener(new Server.OnServerListener() {
            @Override
            public void onResponse(NetInfo.RequestAPI requestAPI, Server.Result result) {
                // On success the local canvas record is synced with the publish info returned by
                // the server.
                JSONObject data = result.getData();
                try {
                    com.tencent.tmgp.omawc.dto.canvas.Canvas canvas = Database.getInstance().getCanvas(GalleryDetailView.this.gallery.getCanvasSeq());
                    if (!NullInfo.isNull(canvas)) {
                        String filePath = null;
                        String date = RealDateInfo.getDate();
                        // When canvas_info is present, its file and thumb paths (each null if
                        // absent) and the current date are written onto the canvas. Without it,
                        // the canvas is saved unchanged.
                        if (!data.isNull("canvas_info")) {
                            JSONObject jSONObject = data.getJSONObject("canvas_info");
                            filePath = !jSONObject.isNull("file_path") ? jSONObject.getString("file_path") : null;
                            String string = !jSONObject.isNull("thumb_path") ? jSONObject.getString("thumb_path") : null;
                            canvas.setPublishOriginPath(filePath);
                            canvas.setPublishThumbPath(string);
                            canvas.setPublishRegDate(date);
                        }
                        // Any exception in the local update, including a null data object, is
                        // printed and skipped, so the delete is still reported below.
                        Database.getInstance().updateCanvasPublishInfo(canvas);
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                }
                // The listener learns of the deletion only after the server confirms it.
                if (!NullInfo.isNull(GalleryDetailView.this.galleryDetailListener)) {
                    GalleryDetailView.this.galleryDetailListener.onDelete(GalleryDetailView.this.gallery);
                }
                LoadProgress.close();
            }

            @Override
            public void onRequestError(NetInfo.RequestAPI requestAPI, Server.Result result, ErrorInfo errorInfo) {
                // On a server error the user sees the error and the listener is not told.
                ErrorDialog.show(errorInfo);
                LoadProgress.close();
            }
        }).param("login_token", MyUser.getInstance().getLoginToken()).param("file_seq", Integer.valueOf(this.gallery.getFileSeq())).request();
    }

    private void share() {
        createShareFile(new OnCallbackListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(Object obj) {
                // Receives the composed JPEG from createShareFile. A null file means nothing is
                // shared.
                if (!NullInfo.isNull(obj)) {
                    File file = (File) obj;
                    Uri fromFile;
                    if (Build.VERSION.SDK_INT >= 24) {
                        fromFile = FileProvider.getUriForFile(GalleryDetailView.this.getContext(), "com.tencent.tmgp.omawc.fileprovider", file);
                    } else {
                        fromFile = Uri.fromFile(file);
                    }
                    if (!NullInfo.isNull(fromFile)) {
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType("image/jpg");
                        intent.putExtra("android.intent.extra.STREAM", fromFile);
                        // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app
                        // read the content URI.
                        intent.addFlags(1);
                        // Wraps the send intent in a chooser titled with the share label, so the
                        // user picks the target app.
                        Intent intent2 = new Intent("android.intent.action.CHOOSER");
                        intent2.putExtra("android.intent.extra.INTENT", intent);
                        intent2.putExtra("android.intent.extra.TITLE", AppInfo.getString(R.string.publish_action_share));
                        intent2.putExtra("is_other_activity", true);
                        GalleryDetailView.this.getContext().startActivity(intent2);
                    }
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Builds the share image: loads the artwork, frames it on a 720 px square with a bottom strip
     * holding the watermark and user name, writes it as JPEG, and passes the file to the callback.
     */
    private void createShareFile(final OnCallbackListener onCallbackListener) {
        // LoadProgress is closed at the end of onResourceReady or in onLoadFailed, or here if
        // starting the load throws.
        LoadProgress.start();
        try {
            // Integer.MIN_VALUE for both sizes is Glide's original-size marker, so the
            // full-resolution artwork is decoded before being scaled to 640.
            ImageManager.makePathToBitmap(ImageInfo.LoadImageType.URL, this.gallery.getFilePath(), new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (!NullInfo.isNull(bitmap)) {
                        // 720x720 white frame with a 1px border around the 640x640 image
                        Bitmap createBitmap = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(createBitmap);
                        // White background first, then four 1 px stroke-colored rectangles along
                        // the left, top, right and bottom edges. Paint flag 1 is anti-aliasing.
                        canvas.drawColor(AppInfo.getColor(R.color.white));
                        Paint paint = new Paint(1);
                        paint.setColor(AppInfo.getColor(R.color.canvas_stroke));
                        canvas.drawRect(0.0f, 0.0f, 1, 720, paint);
                        canvas.drawRect(0.0f, 0.0f, 720, 1, paint);
                        canvas.drawRect(719, 0.0f, 720, 720, paint);
                        canvas.drawRect(0.0f, 719, 720, 720, paint);
                        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, 640, 640, true);
                        // Drawn at 40,40, the 640 px image spans 40 to 680 on both axes. That
                        // leaves a 40 px strip from 680 to 720 at the bottom for the watermark and
                        // name.
                        canvas.drawBitmap(createScaledBitmap, 40, 40, null);
                        // The scaled copy is recycled once drawn, because only the composed bitmap
                        // is needed after this.
                        createScaledBitmap.recycle();
                        int watermarkHeight = 0;
                        int watermarkWidth = 0;
                        try {
                            // The watermark is drawn at the size these helpers report for the
                            // resource. If they throw, both values stay 0.
                            watermarkWidth = ImageManager.getResourceWidth(R.drawable.share_watermark);
                            watermarkHeight = ImageManager.getResourceHeight(R.drawable.share_watermark);
                        } catch (Throwable th) {
                            th.printStackTrace();
                        }
                        Bitmap watermarkBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(GalleryDetailView.this.getResources(), R.drawable.share_watermark), watermarkWidth, watermarkHeight, true);
                        // Right-aligned to x 680 and vertically centered in the 680 to 720 strip.
                        // For example, a 20 px tall watermark gets y = 680 + 10 = 690.
                        canvas.drawBitmap(watermarkBitmap, 680 - watermarkWidth, (40 - watermarkHeight) / 2 + 680, null);
                        watermarkBitmap.recycle();
                        // The name printed is the signed-in user's, taken from MyUser, not the
                        // artwork author's.
                        String userName = MyUser.getInstance().getUserName();
                        if (!NullInfo.isNull(userName)) {
                            String printUserName = "@" + userName;
                            // Unit 0 is COMPLEX_UNIT_PX, so the text size is a raw 18 px
                            // regardless of screen density.
                            paint.setTextSize(TypedValue.applyDimension(0, 18.0f, GalleryDetailView.this.getResources().getDisplayMetrics()));
                            paint.setColor(AppInfo.getColor(R.color.publish_action_share_user_name));
                            Rect rect = new Rect();
                            paint.getTextBounds(printUserName, 0, printUserName.length(), rect);
                            // Subtracting rect.left puts the glyphs' left edge exactly at x 40,
                            // aligned with the artwork's left edge.
                            float textX = -rect.left + 40;
                            int textTop = -rect.top + 720 - 40;
                            // rect.top is negative (above the baseline), so textTop places the
                            // glyph top at 680, and adding half the spare height centers the text
                            // in the strip. With top -14 and height 18: textTop 694, baseline 705,
                            // glyphs span 691 to 709.
                            canvas.drawText(printUserName, textX, (40 - rect.height()) / 2 + textTop, paint);
                        }
                        try {
                            // Saves as share.jpg at JPEG quality 90 and passes the file to the
                            // callback. If saving fails, an error is shown and the callback is
                            // never called.
                            File shareFile = FileManager.getAppExternalBitmapToJPEG(createBitmap, "share.jpg", 90);
                            createBitmap.recycle();
                            if (!NullInfo.isNull(onCallbackListener)) {
                                onCallbackListener.onFinish(shareFile);
                            }
                        } catch (Throwable th2) {
                            th2.printStackTrace();
                            ErrorDialog.show(AppInfo.getString(R.string.error_message));
                        }
                    }
                    // Runs whether or not a bitmap arrived, so the progress overlay never stays up
                    // after a completed load.
                    LoadProgress.close();
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    // A failed load closes the progress overlay, and the callback is never called,
                    // so nothing is shared.
                    super.onLoadFailed(e, errorDrawable);
                    LoadProgress.close();
                }
            });
        } catch (Throwable th) {
            th.printStackTrace();
            LoadProgress.close();
        }
    }
}
