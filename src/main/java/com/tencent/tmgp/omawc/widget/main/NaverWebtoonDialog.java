/*
 * Shows the webtoon library list as a full-screen dialog fragment and hands a chosen, available
 * entry to an OnNaverWebtoonListener after an exit animation. initVariables loads the entries from
 * Database and appends five coming-soon placeholders. init then paints the gradient, builds the
 * list adapter with a NaverWebtoonTitle header, and starts the entry animation. The close icon,
 * the back key and a tap on an available item all go through closeAnim, while a coming-soon item
 * opens a help dialog instead. The shared stats field is set to WORKING while an animation runs,
 * so taps and back presses during that time do nothing.
 */
package com.tencent.tmgp.omawc.widget.main;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.animation.Animator;
import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.adapter.NaverWebtoonAdapter;
import com.tencent.tmgp.omawc.common.abs.OnSimpleAnimatorListener;
import com.tencent.tmgp.omawc.common.abs.OnSimpleListener;
import com.tencent.tmgp.omawc.common.basic.BasicActivity;
import com.tencent.tmgp.omawc.common.basic.BasicDialogFragment;
import com.tencent.tmgp.omawc.common.impl.ViewStats;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.GA;
import com.tencent.tmgp.omawc.common.widget.gradient.GradientView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.database.Database;
import com.tencent.tmgp.omawc.dto.Library;
import com.tencent.tmgp.omawc.manager.SoundManager;
import com.tencent.tmgp.omawc.widget.HelpDialog;

import java.util.ArrayList;

public class NaverWebtoonDialog extends BasicDialogFragment implements View.OnClickListener {

    public static NaverWebtoonDialog newInstance() {
        return new NaverWebtoonDialog();
    }

    private FrameLayout frameLayoutContentPanel;
    private GradientView gradientView;
    private IconView iconViewHueCharacter;
    private IconView iconViewClose;
    private ListView listView;
    private View viewBg;

    private ArrayList<Library> webtoons;
    private NaverWebtoonAdapter naverWebtoonAdapter;

    /**
     * Receives the tapped Library through onMove once the exit animation ends; it may stay null,
     * and then item taps only close the dialog.
     */
    private OnNaverWebtoonListener naverWebtoonListener;

    @Override
    public int getInflateResourceId() {
        return R.layout.dialog_naver_webtoon;
    }

    @Override
    public void init(View view) {
        // The code below uses gradientView and webtoons, so initUI and initVariables must already
        // have set them by the time init runs.
        super.init(view);

        SoundManager.getInstance().playDialogOpen();

        gradientView.drawGradient(new int[]{AppInfo.getColor(R.color.naver_webtoon_bg_01), AppInfo.getColor(R.color.naver_webtoon_bg_02), AppInfo.getColor(R.color.naver_webtoon_bg_03)});

        setNaverWebtoonAdapter();

        openAnim();
    }

    @Override
    public void initVariables() {
        super.initVariables();

        // A failed query is only logged and leaves webtoons null; addCommingSoon then creates a
        // list, so the dialog still opens with just the placeholders.
        try {
            webtoons = Database.getInstance().getLibraries(Library.LibraryType.NAVER_WEBTOON);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        addCommingSoon();
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);

        frameLayoutContentPanel = (FrameLayout) view.findViewById(R.id.naver_webtoon_framelayout_content_panel);
        gradientView = (GradientView) view.findViewById(R.id.naver_webtoon_gradientview);
        iconViewHueCharacter = (IconView) view.findViewById(R.id.naver_webtoon_iconview_hue_character);
        iconViewClose = (IconView) view.findViewById(R.id.naver_webtoon_iconview_close);
        listView = (ListView) view.findViewById(R.id.naver_webtoon_listview);
        viewBg = view.findViewById(R.id.naver_webtoon_view_bg);
    }

    @Override
    public void initUISize(View view) {
        super.initUISize(view);

        // Sizes are given in layout units to DisplayManager, which rescales them for the screen.
        // The large bottom padding on the list lets its last rows scroll up past the panel's lower
        // area.
        DisplayManager.getInstance().changeSameRatioLayoutParam(iconViewClose, 116, 116);
        DisplayManager.getInstance().changeSameRatioMargin(frameLayoutContentPanel, 0, 37, 0, 37);
        DisplayManager.getInstance().changeSameRatioPadding(listView, 0, 0, 0, 399);
    }

    @Override
    public void setEventListener(View view) {
        super.setEventListener(view);

        iconViewClose.setOnClickListener(this);
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.naver_webtoon_iconview_close:
                closeAnim(null);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getThemeId() {
        return R.style.TransparentDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The back key is routed into closeAnim so the dialog slides out instead of closing at
        // once. While an animation is running, closeAnim ignores the call, so back is swallowed
        // then.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                closeAnim(null);
            }
        };
    }

    public void setOnNaverWebtoonListener(OnNaverWebtoonListener naverWebtoonListener) {
        this.naverWebtoonListener = naverWebtoonListener;
    }

    /**
     * The entry positions depend on the measured panel width and character height, which are zero
     * before layout. That is why the work waits for the first global layout pass.
     */
    private void openAnim() {
        if (!isWorking()) {
            stats = ViewStats.Stats.WORKING;

            iconViewClose.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself so the entry animation runs once.
                    // removeOnGlobalLayoutListener exists from Jelly Bean on, and older devices
                    // need the older removeGlobalOnLayoutListener name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        iconViewClose.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        iconViewClose.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    // After a further 100 ms, the background fades in and the close icon turns
                    // from -90° to 0° while fading in, both over 200 ms. The panel slides in from
                    // one panel width to the right, for example 1080 px to 0. The character rises
                    // from one own height below its spot, starting 150 ms later.
                    iconViewClose.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ViewHelper.setAlpha(viewBg, 0F);
                            viewBg.setVisibility(View.VISIBLE);

                            ObjectAnimator.ofFloat(viewBg, "alpha", 1F).setDuration(200L).start();

                            ViewHelper.setRotation(iconViewClose, -90F);
                            ViewHelper.setAlpha(iconViewClose, 0F);
                            iconViewClose.setVisibility(View.VISIBLE);

                            AnimatorSet animatorSet = new AnimatorSet();
                            animatorSet.playTogether(ObjectAnimator.ofFloat(iconViewClose, "rotation", 0F), ObjectAnimator.ofFloat(iconViewClose, "alpha", 1F));
                            animatorSet.setDuration(200L).start();

                            ViewHelper.setTranslationX(frameLayoutContentPanel, frameLayoutContentPanel.getWidth());
                            frameLayoutContentPanel.setVisibility(View.VISIBLE);

                            ObjectAnimator.ofFloat(frameLayoutContentPanel, "translationX", ViewHelper.getTranslationX(frameLayoutContentPanel), 0F).setDuration(200L).start();

                            ViewHelper.setTranslationY(iconViewHueCharacter, iconViewHueCharacter.getHeight());
                            iconViewHueCharacter.setVisibility(View.VISIBLE);

                            ObjectAnimator objectAnimatorCompat = ObjectAnimator.ofFloat(iconViewHueCharacter, "translationY", ViewHelper.getTranslationY(iconViewHueCharacter), 0f);
                            objectAnimatorCompat.setStartDelay(150L);
                            objectAnimatorCompat.addListener(new OnSimpleAnimatorListener() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // The character finishes last, at about 350 ms, so its end is
                                    // the point where input is accepted again.
                                    stats = ViewStats.Stats.NONE;
                                }
                            });
                            objectAnimatorCompat.setDuration(200L).start();
                        }
                    }, 100);
                }
            });
        }
    }

    /**
     * A null library means a plain close, used by the close icon and the back key; a non-null one
     * is forwarded to the listener. The icon and character animations start at once, and the
     * background fade and panel slide start 150 ms later. The dialog is therefore dismissed about
     * 350 ms after the call. stats is never reset here because the dialog goes away.
     */
    private void closeAnim(final Library library) {
        if (!isWorking()) {
            stats = ViewStats.Stats.WORKING;

            ObjectAnimator objectAnimatorCompat = ObjectAnimator.ofFloat(viewBg, "alpha", 0f);
            objectAnimatorCompat.setStartDelay(150L);
            objectAnimatorCompat.setDuration(200L).start();

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(ObjectAnimator.ofFloat(iconViewClose, "rotation", -90F), ObjectAnimator.ofFloat(iconViewClose, "alpha", 0F));
            animatorSet.setDuration(200L).start();

            ObjectAnimator.ofFloat(iconViewHueCharacter, "translationY", ViewHelper.getTranslationY(iconViewHueCharacter), iconViewHueCharacter.getHeight()).setDuration(200L).start();

            ObjectAnimator objectAnimatorCompat1 = ObjectAnimator.ofFloat(frameLayoutContentPanel, "translationX", ViewHelper.getTranslationX(frameLayoutContentPanel), frameLayoutContentPanel.getWidth());
            objectAnimatorCompat1.addListener(new OnSimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Dismissing first means the listener acts after this dialog has been removed.
                    dismiss();

                    if (!NullInfo.isNull(library) && !NullInfo.isNull(naverWebtoonListener)) {
                        naverWebtoonListener.onMove(library);
                    }
                }
            });
            objectAnimatorCompat1.setStartDelay(150L);
            objectAnimatorCompat1.setDuration(200L).start();
        }
    }

    /**
     * The first call creates the adapter, wires item taps, adds the title header and attaches it
     * to the list. Later calls only swap in the current webtoons. Errors are printed and leave the
     * list as it was.
     */
    private void setNaverWebtoonAdapter() {
        try {
            if (NullInfo.isNull(naverWebtoonAdapter)) {
                naverWebtoonAdapter = new NaverWebtoonAdapter(webtoons);
                naverWebtoonAdapter.setOnSimpleListener(new OnSimpleListener<Library>() {
                    @Override
                    public void onItemClick(Library model, int position) {
                        // Coming-soon items are logged as an analytics event and explained by a
                        // help dialog, and the list stays open. Only real entries trigger the exit
                        // animation and the hand-off.
                        if (model.isComingSoon()) {
                            GA.event(GA.GACategory.CANVAS, GA.GAAction.COMING_SOON_CLICK, model.getPrintTitle());

                            showHelpDialog();
                        } else {
                            closeAnim(model);
                        }
                    }
                });

                NaverWebtoonTitle naverWebtoonTitle = new NaverWebtoonTitle(getContext());
                naverWebtoonAdapter.addHeader(naverWebtoonTitle);

                listView.setAdapter(naverWebtoonAdapter);
            } else {
                naverWebtoonAdapter.replace(webtoons);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The placeholders are appended after any database entries, so they always come last in the
     * list.
     */
    private void addCommingSoon() {
        if (NullInfo.isNull(webtoons)) {
            webtoons = new ArrayList<>();
        }

        webtoons.add(createCommingSoon("lib_nt_ymsps", "asset_nt_03.png"));
        webtoons.add(createCommingSoon("lib_nt_yn", "asset_nt_04.png"));
        webtoons.add(createCommingSoon("lib_nt_snsg", "asset_nt_05.png"));
        webtoons.add(createCommingSoon("lib_nt_lsal", "asset_nt_06.png"));
        webtoons.add(createCommingSoon("lib_nt_ojysy", "asset_nt_07.png"));
    }

    /**
     * Here the title holds a key string and libraryPath holds an asset file name for the
     * placeholder's image.
     */
    private Library createCommingSoon(String title, String imgId) {
        Library library = new Library();
        library.setLibraryType(Library.LibraryType.NAVER_WEBTOON);
        library.setComingSoon(true);
        library.setTitle(title);
        library.setLibraryPath(imgId);

        return library;
    }

    private void showHelpDialog() {
        BasicActivity basicActivity = GlobalApplication.getCurrentBasicActivity();
        if (!NullInfo.isNull(basicActivity)) {
            if (!basicActivity.isFinishing()) {
                FragmentManager fragmentManager = basicActivity.getSupportFragmentManager();
                if (!NullInfo.isNull(fragmentManager)) {
                    // Looking up the "help" tag first keeps repeated taps from stacking several
                    // help dialogs.
                    if (NullInfo.isNull(fragmentManager.findFragmentByTag("help"))) {
                        HelpDialog.newInstance(AppInfo.getString(R.string.canvas_set_coming_soon_help_title), AppInfo.getString(R.string.canvas_set_coming_soon_help_description)).show(fragmentManager, "help");
                    }
                }
            }
        }
    }

    public interface OnNaverWebtoonListener {
        void onMove(Library library);
    }

}
