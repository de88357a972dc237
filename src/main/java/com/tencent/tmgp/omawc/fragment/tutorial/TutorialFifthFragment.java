/*
 * Shows a short tutorial scene in which the castle is centred, animated back to its original look,
 * then slid off the top before the tutorial moves on. init plays the tutorial music and waits for
 * the castle's first layout. It then centres the castle using translation and makes it visible.
 * The castle's changeOrigin callback triggers castleHide. That animation's end calls
 * TutorialActivity.next(). The hide animator is the one piece of state that clear must stop.
 */
package com.tencent.tmgp.omawc.fragment.tutorial;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.animation.Animator;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.activity.TutorialActivity;
import com.tencent.tmgp.omawc.common.abs.OnSimpleAnimatorListener;
import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.manager.SoundManager;
import com.tencent.tmgp.omawc.widget.tutorial.TutorialCastle;
import com.tencent.tmgp.omawc.widget.tutorial.TutorialChat;
import com.tencent.tmgp.omawc.widget.tutorial.TutorialSmallCharacter;

public class TutorialFifthFragment extends BasicFragment {

    /**
     * Display centre in pixels, set once in initVariables; for example, a display 1080 wide gives
     * centerX 540.
     */
    private float centerX;
    private float centerY;

    private TutorialCastle tutorialCastle;
    private TutorialSmallCharacter tutorialSmallCharacterDim;
    private TutorialSmallCharacter tutorialSmallCharacterHue;
    private TutorialChat tutorialChat;
    /**
     * Kept as a field only so clear can stop it; it stays null until castleHide has run.
     */
    private ObjectAnimator hideAnimation;

    @Override
    public int getInflateResourceId() {
        // Uses the same layout as the first tutorial fragment, so the ids looked up in initUI
        // match that layout.
        return R.layout.fragment_tutorial_first;
    }

    @Override
    public void initVariables() {
        super.initVariables();
        centerX = DisplayManager.getInstance().getDisplayWidth() / 2.f;
        centerY = DisplayManager.getInstance().getDisplayHeight() / 2.f;
    }

    @Override
    public void init(View view) {
        // Reads tutorialCastle, so initUI must already have filled the view fields before this
        // runs.
        super.init(view);
        // BGM
        SoundManager.getInstance().playTutorialEnterMain();
        // castle move
        startCastleAnim();

    }

    @Override
    public void initUI(View view) {
        super.initUI(view);
        tutorialCastle = (TutorialCastle) view.findViewById(R.id.tutorial_tutorialcastle);
        tutorialSmallCharacterDim = (TutorialSmallCharacter) view.findViewById(R.id.tutorial_tutorialsmallcharacter_dim);
        tutorialSmallCharacterHue = (TutorialSmallCharacter) view.findViewById(R.id.tutorial_tutorialsmallcharacter_hue);
        tutorialChat = (TutorialChat) view.findViewById(R.id.tutorial_tutorialchat);
    }

    @Override
    public void initUISize(View container) {
        super.initUISize(container);
    }

    @Override
    public void setEventListener(View view) {
        super.setEventListener(view);
    }

    @Override
    public void error(int errorCode) {
        super.error(errorCode);
    }

    @Override
    public void clear() {
        // Null when the fragment is cleared before the castle animation reaches castleHide.
        if (hideAnimation != null) {
            // Listeners are removed before cancel because cancelling an animator also fires
            // onAnimationEnd, which would otherwise call next() on a fragment being torn down.
            hideAnimation.removeAllListeners();
            hideAnimation.cancel();
        }
        super.clear();
    }

    private void startCastleAnim() {
        tutorialCastle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // A global layout listener fires on every layout pass, so removing it here
                    // keeps the centring and changeOrigin from restarting each pass; the else
                    // branch uses the older method name.
                    tutorialCastle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    tutorialCastle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                int castleWidth = tutorialCastle.getWidth();
                int castleHeight = tutorialCastle.getHeight();
                // The castle's half size is subtracted so its centre lands on the display centre:
                // with centerX 540 and a width of 600, the X translation is 240.
                float castleCenterPosX = centerX - castleWidth / 2.f;
                float castleCenterPosY = centerY - castleHeight / 2.f;
                ViewHelper.setTranslationX(tutorialCastle, castleCenterPosX);
                ViewHelper.setTranslationY(tutorialCastle, castleCenterPosY);

                // Shown only after it has been positioned, so it first appears already centred.
                tutorialCastle.setVisibility(View.VISIBLE);
                castleOrigin();
            }
        });
    }

    private void castleOrigin() {
        tutorialCastle.changeOrigin(new TutorialCastle.OnTutorialCastleListener() {
            @Override
            public void onAnimEnd() {
                castleHide();
            }
        });
    }

    private void castleHide() {
        // Animates translationY from its centred value to minus the castle height; with a height
        // of 500 it ends at -500.
        hideAnimation = ObjectAnimator.ofFloat(tutorialCastle, "translationY"
                , 0 - tutorialCastle.getHeight());
        hideAnimation.addListener(new OnSimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The activity is null if the fragment was detached before the animation ended.
                if (getActivity() != null) {
                    ((TutorialActivity) getActivity()).next();
                }
            }
        });
        // The castle waits 1000 ms before sliding out, then the slide takes 400 ms.
        hideAnimation.setStartDelay(1000);
        hideAnimation.setDuration(400).start();
    }

}
