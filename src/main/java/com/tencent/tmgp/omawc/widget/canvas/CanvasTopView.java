/*
 * Header view shown above a library's canvases, filled by update(Library). For one library type it
 * shows a full-screen picture and title. For all others it shows a gradient panel with a scaled
 * image, title, clear-progress count and a reward badge. The badge's click handler is replaced on
 * each refresh to match the reward state. When the badge is claimable, a tap runs onClick, then
 * requestLibraryRewardToServer, with this view as listener. The result then flows through
 * onResponse, ServerManager.libraryReward and onResult, which redraws the badge and opens the
 * reward dialog. Failures at either stage open an ErrorDialog.
 */
package com.tencent.tmgp.omawc.widget.canvas;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicActivity;
import com.tencent.tmgp.omawc.common.basic.BasicLinearLayout;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.manager.ImageManager;
import com.tencent.tmgp.omawc.common.util.Server;
import com.tencent.tmgp.omawc.common.widget.ErrorDialog;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.gradient.GradientFrameLayout;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.loadimage.LoadImageView;
import com.tencent.tmgp.omawc.dto.Library;
import com.tencent.tmgp.omawc.dto.Reward;
import com.tencent.tmgp.omawc.dto.loadimage.LibraryLoadImage;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.info.ErrorInfo;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.info.NetInfo;
import com.tencent.tmgp.omawc.manager.ServerManager;
import com.tencent.tmgp.omawc.manager.SoundManager;
import com.tencent.tmgp.omawc.util.LibraryTransformation;
import com.tencent.tmgp.omawc.widget.GetDialog;
import com.tencent.tmgp.omawc.widget.HelpDialog;
import com.tencent.tmgp.omawc.widget.TitanOneTextView;

import java.util.HashMap;

public class CanvasTopView extends BasicLinearLayout implements View.OnClickListener, Server.OnServerListener, ServerManager.OnServerManagerListener {
    private IconView iconViewTitleBg;
    private LoadImageView loadImageViewImg;
    private ResizeTextView resizeTextViewTitle;
    private ResizeTextView resizeTextViewProgress;
    private ResizeTextView resizeTextViewFullScreenTitle;
    private IconView iconViewReward;
    private TitanOneTextView titanOneTextViewRewardAmount;
    private GradientFrameLayout gradientFrameLayout;
    private FrameLayout frameLayoutFullScreenPanel;
    private LoadImageView loadImageViewFullScreenImg;
    private View viewTopEmpty;
    private FrameLayout frameLayoutRewardPanel;
    /**
     * Last non-null library passed to update. updateReward and the reward request read it without
     * a null check, so update must run before either.
     */
    private Library library;

    public CanvasTopView(Context context) {
        this(context, null);
    }

    public CanvasTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.view_canvas_top;
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);

        // Children of this layout stack top to bottom.
        setOrientation(VERTICAL);
    }

    @Override
    public void initVariables() {
        super.initVariables();
    }

    @Override
    public void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);
    }

    @Override
    public void initUI() {
        super.initUI();

        frameLayoutFullScreenPanel = (FrameLayout) findViewById(R.id.canvas_top_framelayout_full_screen_panel);
        frameLayoutRewardPanel = (FrameLayout) findViewById(R.id.canvas_top_framelayout_reward_panel);
        gradientFrameLayout = (GradientFrameLayout) findViewById(R.id.canvas_top_gradientframelayout);
        iconViewTitleBg = (IconView) findViewById(R.id.canvas_top_iconview_title_bg);
        iconViewReward = (IconView) findViewById(R.id.canvas_top_iconview_reward);
        loadImageViewImg = (LoadImageView) findViewById(R.id.canvas_top_loadimageview_img);
        loadImageViewFullScreenImg = (LoadImageView) findViewById(R.id.canvas_top_loadimageview_full_screen_img);
        resizeTextViewProgress = (ResizeTextView) findViewById(R.id.canvas_top_resizetextview_progress);
        resizeTextViewTitle = (ResizeTextView) findViewById(R.id.canvas_top_resizetextview_title);
        resizeTextViewFullScreenTitle = (ResizeTextView) findViewById(R.id.canvas_top_resizetextview_full_screen_title);
        titanOneTextViewRewardAmount = (TitanOneTextView) findViewById(R.id.canvas_top_titanonetextview_reward_amount);
        viewTopEmpty = findViewById(R.id.canvas_top_view_top_empty);
    }

    @Override
    public void initUISize() {
        super.initUISize();

        // The reward panel and the progress text get the same 107 by 157 size values.
        DisplayManager.getInstance().changeSameRatioLayoutParam(frameLayoutRewardPanel, 107, 157);
        DisplayManager.getInstance().changeSameRatioLayoutParam(resizeTextViewFullScreenTitle, -1, 92);
        DisplayManager.getInstance().changeSameRatioLayoutParam(resizeTextViewProgress, 107, 157);
        DisplayManager.getInstance().changeSameRatioLayoutParam(viewTopEmpty, -1, 116);
        DisplayManager.getInstance().changeLayoutParam(findViewById(R.id.canvas_top_view_reward_divider), 0, 3);
        DisplayManager.getInstance().changeSameRatioMargin(findViewById(R.id.canvas_top_iconview_title_shadow), 9, 0, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(findViewById(R.id.canvas_top_linearlayout_reward_panel), 0, 0, 0, 46);
        DisplayManager.getInstance().changeSameRatioMargin(findViewById(R.id.canvas_top_linearlayout_title_panel), 0, 0, 0, 32);
        DisplayManager.getInstance().changeSameRatioMargin(findViewById(R.id.canvas_top_loadimageview_cloud), 0, 0, 0, 32);
        DisplayManager.getInstance().changeSameRatioPadding(gradientFrameLayout, 54, 0, 54, 0);
    }

    @Override
    public void setEventListener() {
        super.setEventListener();

        // This is only the initial handler. Each call to updateReward replaces it or clears it
        // according to the reward state.
        frameLayoutRewardPanel.setOnClickListener(this);
    }

    @Override
    public void drawSet(int width, int height) {
        super.drawSet(width, height);
    }

    @Override
    public void drawCanvas(Canvas canvas, int width, int height) {
        super.drawCanvas(canvas, width, height);
    }

    @Override
    public void error(int errorState) {
        super.error(errorState);
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public void onClick(View view) {
        // Every click routed here plays the tap sound before dispatching by view id. The reward
        // panel is the only id handled.
        SoundManager.getInstance().playButtonTap();

        switch (view.getId()) {
            case R.id.canvas_top_framelayout_reward_panel: {
                requestLibraryRewardToServer();
                break;
            }
        }
    }

    @Override
    public void onResponse(NetInfo.RequestAPI requestAPI, Server.Result result) {
        // The raw server result is handed to ServerManager with this view as its listener.
        // Processing continues in onResult or onProcessError.
        ServerManager.libraryReward(result, this);
    }

    @Override
    public void onRequestError(NetInfo.RequestAPI requestAPI, Server.Result result, ErrorInfo errorInfo) {
        // A failed request only shows the error. The badge and the stored library are left
        // unchanged.
        ErrorDialog.show(errorInfo);
    }

    @Override
    public void onResult(NetInfo.RequestAPI requestAPI, HashMap<String, Object> result) {
        switch (requestAPI) {

            case USER_GET_LIBRARY_REWARD: {
                // A missing or null "reward" entry becomes null, and that null is still passed to
                // showGetDialog.
                Reward reward = NullInfo.isNull(result.get("reward")) == false ? ((Reward) result.get("reward")) : null;

                // The badge, progress and title are redrawn from the stored library before the
                // dialog opens.
                updateReward();

                showGetDialog(reward);
                break;
            }
        }
    }

    @Override
    public void onProcessError(NetInfo.RequestAPI requestAPI, ErrorInfo errorInfo) {
        ErrorDialog.show(errorInfo);
    }

    /**
     * A null library returns at once, so the view keeps whatever it last showed.
     */
    public void update(Library library) {
        if (NullInfo.isNull(library)) {
            return;
        }

        this.library = library;

        Library.LibraryType libraryType = library.getLibraryType();
        LibraryLoadImage libraryLoadImage = new LibraryLoadImage(library);

        // The full-screen branch never calls updateReward, so the badge, progress and title views
        // keep their previous contents.
        if (NullInfo.isNull(libraryType) == false && libraryType == Library.LibraryType.NAVER_WEBTOON) {
            loadImageViewFullScreenImg.load(libraryLoadImage.getPath(), libraryLoadImage.getLoadImageType()).centerCrop().show();
            resizeTextViewFullScreenTitle.setText(AppInfo.getStringResourceNameToString(library.getTitle()));

            gradientFrameLayout.setVisibility(GONE);
            frameLayoutFullScreenPanel.setVisibility(VISIBLE);
            viewTopEmpty.setVisibility(GONE);
        } else {
            // The gradient runs from the library's gradation color to its next gradation color,
            // and the title background is tinted with the library color.
            gradientFrameLayout.drawGradient(library.getGradationColor(), library.getNextGradationColor());

            iconViewTitleBg.setColorFilter(library.getColor());

            try {
                // The image is shown at 70% of its asset size. Only ASSET images are measured; any
                // other load type leaves the width and height at 0.
                int imgSizePercent = 70;
                int imgWidth = 0;
                int imgHeight = 0;

                switch (libraryLoadImage.getLoadImageType()) {
                    case ASSET: {
                        imgWidth = (int) ((float) ImageManager.getAssetWidth(libraryLoadImage.getPath()) * ((float) imgSizePercent / 100.0f));
                        imgHeight = (int) ((float) ImageManager.getAssetHeight(libraryLoadImage.getPath()) * ((float) imgSizePercent / 100.0f));
                        break;
                    }
                }

                int imgBottomMargin = 360;

                // The image sits higher as it gets taller. An asset 400 tall scales to 280,
                // leaving a margin of 360 - 280 = 80. An asset 600 tall scales to 420, and 360 -
                // 420 is clamped to 0.
                imgBottomMargin = Math.max(imgBottomMargin - imgHeight, 0);

                DisplayManager.getInstance().changeSameRatioMargin(loadImageViewImg, 0, 0, 0, imgBottomMargin);
                // The transformation depends on the library step, and the signature string is that
                // step's ordinal, so the two change together.
                loadImageViewImg.load(libraryLoadImage.getPath(), libraryLoadImage.getLoadImageType()).sameRatioSize(imgWidth, imgHeight).useAnim().bitmapTransformation(new LibraryTransformation(getContext(), library.getLibraryStep())).signature(String.valueOf(library.getLibraryStep().ordinal())).show();
            } catch (Throwable e) {
                // Any failure while measuring or loading the image is only logged. The reward
                // refresh and the visibility changes below still run.
                e.printStackTrace();
            }

            updateReward();

            // This shows the gradient layout and top spacer and hides the full-screen panel, the
            // reverse of the branch above.
            gradientFrameLayout.setVisibility(VISIBLE);
            frameLayoutFullScreenPanel.setVisibility(GONE);
            viewTopEmpty.setVisibility(VISIBLE);
        }
    }

    /**
     * Chooses one of three badge states: already claimed, claimable, or not yet earned. It always
     * rewrites the progress and title text afterwards.
     */
    private void updateReward() {
        int totalCanvasCount = library.getTotalCanvasCount();
        int clearCanvasCount = library.getClearCanvasCount();
        MoneyInfo.MoneyType clearRewardMoneyType = library.getClearRewardMoneyType();

        // Claimed state: a fixed icon, no click handler, amount text hidden and padding reset to
        // zero.
        if (library.isReward() == true) {
            iconViewReward.load(R.drawable.library_reward_get_icon).sameRatioSize(26, 19).show();
            frameLayoutRewardPanel.setOnClickListener(null);

            titanOneTextViewRewardAmount.setVisibility(GONE);
            DisplayManager.getInstance().changeSameRatioPadding(frameLayoutRewardPanel, 0, 0, 0, 0);
        } else {
            int rewardResourceId = 0;
            int amountOutlineColor = 0;

            // Claimable once the cleared count reaches the total, for example 5/5. Then the "on"
            // icon, the money type's outline color and this view's onClick are used. At 3/5 the
            // "off" icon and the help handler are used instead. With a total of 0, 0 >= 0 also
            // counts as claimable.
            if (clearCanvasCount >= totalCanvasCount) {
                switch (clearRewardMoneyType) {
                    case HEART: {
                        rewardResourceId = R.drawable.amount_heart_on;
                        break;
                    }
                    case GOLD: {
                        rewardResourceId = R.drawable.amount_gold_on;
                        break;
                    }
                    case JEWEL: {
                        rewardResourceId = R.drawable.amount_jewel_on;
                        break;
                    }
                }

                amountOutlineColor = MoneyInfo.getMoneyColor(clearRewardMoneyType);
                frameLayoutRewardPanel.setOnClickListener(this);
            } else {
                switch (clearRewardMoneyType) {
                    case HEART: {
                        rewardResourceId = R.drawable.amount_heart_off;
                        break;
                    }
                    case GOLD: {
                        rewardResourceId = R.drawable.amount_gold_off;
                        break;
                    }
                    case JEWEL: {
                        rewardResourceId = R.drawable.amount_jewel_off;
                        break;
                    }
                }

                amountOutlineColor = AppInfo.getColor(R.color.canvas_reward_amount_defalut_outline);
                // An anonymous listener bypasses this view's onClick, so a tap opens the help
                // dialog instead of sending a request. It plays the same tap sound.
                frameLayoutRewardPanel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SoundManager.getInstance().playButtonTap();

                        showHelpDialog();
                    }
                });
            }

            // The 6-unit top padding applies to both unclaimed states. The claimed state resets it
            // to 0.
            DisplayManager.getInstance().changeSameRatioPadding(frameLayoutRewardPanel, 0, 6, 0, 0);

            try {
                // The icon is sized from the drawable's own width and height. A failure here is
                // logged, and the amount text is still set.
                iconViewReward.load(rewardResourceId).sameRatioSize(ImageManager.getResourceWidth(rewardResourceId), ImageManager.getResourceHeight(rewardResourceId)).show();
            } catch (Throwable e) {
                e.printStackTrace();
            }

            titanOneTextViewRewardAmount.setText(String.valueOf(library.getClearRewardIncrease()));
            // The outline width of 3 is resized through DisplayManager before it is applied.
            titanOneTextViewRewardAmount.setOutline(amountOutlineColor, DisplayManager.getInstance().getSameRatioResizeInt(3));
            titanOneTextViewRewardAmount.setVisibility(VISIBLE);
        }

        // Progress text reads cleared over total, for example "3/5".
        resizeTextViewProgress.setText(clearCanvasCount + "/" + totalCanvasCount);
        resizeTextViewTitle.setText(library.getPrintTitle());
    }

    /**
     * Sends the login token, the library's sequence and the library object itself. The reply comes
     * back to onResponse or onRequestError on this view.
     */
    private void requestLibraryRewardToServer() {
        new Server().post(NetInfo.RequestAPI.USER_GET_LIBRARY_REWARD)
                .listener(this)
                .param("login_token", MyUser.getInstance().getLoginToken())
                .param("library_seq", library.getLibrarySeq())
                .param("library", library)
                .request();
    }

    /**
     * Does nothing when there is no current activity, the activity is finishing, or a fragment
     * tagged "help" already exists, so repeated taps open one dialog.
     */
    private void showHelpDialog() {
        BasicActivity basicActivity = GlobalApplication.getCurrentBasicActivity();

        if (NullInfo.isNull(basicActivity) == true || basicActivity.isFinishing() == true) {
            return;
        }

        FragmentManager fragmentManager = basicActivity.getSupportFragmentManager();

        if (NullInfo.isNull(fragmentManager) == true || NullInfo.isNull(fragmentManager.findFragmentByTag("help")) == false) {
            return;
        }

        HelpDialog.newInstance(AppInfo.getString(R.string.canvas_set_help_title), AppInfo.getString(R.string.canvas_set_help_description)).show(fragmentManager, "help");
    }

    /**
     * Uses the same guards as showHelpDialog, with the tag "get". The reward passed in may be
     * null.
     */
    private void showGetDialog(Reward reward) {
        BasicActivity basicActivity = GlobalApplication.getCurrentBasicActivity();

        if (NullInfo.isNull(basicActivity) == true || basicActivity.isFinishing() == true) {
            return;
        }

        FragmentManager fragmentManager = basicActivity.getSupportFragmentManager();

        if (NullInfo.isNull(fragmentManager) == true || NullInfo.isNull(fragmentManager.findFragmentByTag("get")) == false) {
            return;
        }

        GetDialog.newInstance(reward).show(fragmentManager, "get");
    }
}
