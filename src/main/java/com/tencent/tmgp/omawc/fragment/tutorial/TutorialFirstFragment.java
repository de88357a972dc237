package com.tencent.tmgp.omawc.fragment.tutorial;

import android.graphics.Rect;
import android.os.Build;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.animation.Animator;
import com.d.a.d;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.activity.TutorialActivity;
import com.tencent.tmgp.omawc.common.abs.OnSimpleAnimatorListener;
import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.StringTokenizerManager;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.info.CoachMarkInfo;
import com.tencent.tmgp.omawc.info.ErrorInfo;
import com.tencent.tmgp.omawc.manager.SoundManager;
import com.tencent.tmgp.omawc.widget.coachmark.CoachMarkDialog;
import com.tencent.tmgp.omawc.widget.tutorial.TutorialCastle;
import com.tencent.tmgp.omawc.widget.tutorial.TutorialChat;
import com.tencent.tmgp.omawc.widget.tutorial.TutorialSmallCharacter;
import com.tencent.tmgp.omawc.widget.tutorial.TutorialUserNameCreateDialog;

public class TutorialFirstFragment extends BasicFragment {

    /**
     * Display centre in pixels; used to centre the castle and the final coach-mark circle.
     */
    private float centerX;
    private float centerY;

    private TutorialCastle tutorialCastle;
    private TutorialSmallCharacter tutorialSmallCharacterDim;
    private TutorialSmallCharacter tutorialSmallCharacterHue;
    private TutorialChat tutorialChat;
    private View viewParticle;

    /**
     * Parallel to messages: index i pairs an icon with a message. Index 0 is the dim line used by
     * dimShow, and 1–10 are read by hueContinueTalk, so both arrays must keep 11 matching entries.
     */
    private final int[] characters = {R.drawable.tutorial_chat_dim_character_icon,
                                      R.drawable.tutorial_chat_hue_character_icon_01,R.drawable.tutorial_chat_hue_character_icon_02,R.drawable.tutorial_chat_hue_character_icon_01,
                                      R.drawable.tutorial_chat_hue_character_icon_03,R.drawable.tutorial_chat_hue_character_icon_03,R.drawable.tutorial_chat_hue_character_icon_04,
                                      R.drawable.tutorial_chat_hue_character_icon_02,R.drawable.tutorial_chat_hue_character_icon_01,R.drawable.tutorial_chat_hue_character_icon_03,
                                      R.drawable.tutorial_chat_hue_character_icon_04};

    private final int[] messages = {R.string.tutorial_message_01,
                                    R.string.tutorial_message_02,R.string.tutorial_message_03,R.string.tutorial_message_04,
                                    R.string.tutorial_message_05,R.string.tutorial_message_06,R.string.tutorial_message_07,
                                    R.string.tutorial_message_08,R.string.tutorial_message_09,R.string.tutorial_message_10,
                                    R.string.tutorial_message_11};

    /**
     * Passed unchanged to the name dialog; if the setter was never called, null is passed.
     */
    private String kakaoUserName;

    @Override
    public int getInflateResourceId() {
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
        super.init(view);
        // Uses views from initUI, so that must already have run.
        tutorialSmallCharacterDim.dim();
        tutorialSmallCharacterHue.hue();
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
        viewParticle = view.findViewById(R.id.tutorial_view_particle);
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
        super.clear();
    }

    public void setKakaoUserName(String kakaoUserName) {
        this.kakaoUserName = kakaoUserName;
    }

    private void startCastleAnim() {
        tutorialCastle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Removed at once so the castle's entry runs on the first layout pass only;
                    // later passes would restart it.
                    tutorialCastle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    tutorialCastle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                int castleWidth = tutorialCastle.getWidth();
                int castleHeight = tutorialCastle.getHeight();
                float castleCenterPosX = centerX - castleWidth / 2.f;
                float castleCenterPosY = centerY - castleHeight / 2.f;
                ViewHelper.setTranslationX(tutorialCastle, castleCenterPosX);
                // Starts at the display height, below the visible area, then slides up to
                // castleCenterPosY over 400 ms.
                ViewHelper.setTranslationY(tutorialCastle, DisplayManager.getInstance().getDisplayHeight());

                tutorialCastle.setVisibility(View.VISIBLE);
                ObjectAnimator showAnimation = ObjectAnimator.ofFloat(tutorialCastle, "translationY", castleCenterPosY);
                showAnimation.addListener(new OnSimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Only once the slide ends do moveCharacter and dimShow run, because
                        // moveCharacter reads the castle's final translation; called earlier, it
                        // would use the off-screen Y.
                        tutorialCastle.startJewelRotation();
                        moveCharacter();
                        dimShow();
                    }
                });
                showAnimation.setDuration(400).start();
            }
        });
    }

    private void moveCharacter() {
        // The dim character sits just left of the castle, right edge to the castle's left edge: a
        // castle X of 240 and a dim width of 150 give 90. Its bottom aligns at the castle's top
        // plus DisplayManager's resized 300.
        float dimPosX = ViewHelper.getTranslationX(tutorialCastle) - tutorialSmallCharacterDim.getWidth();
        float dimPosY = ViewHelper.getTranslationY(tutorialCastle) + DisplayManager.getInstance().getSameRatioResizeInt(300) - tutorialSmallCharacterDim.getHeight();
        ViewHelper.setTranslationX(tutorialSmallCharacterDim, dimPosX);
        ViewHelper.setTranslationY(tutorialSmallCharacterDim, dimPosY);
        // The hue character's left edge is placed at the castle's right edge, at the same height
        // rule as the dim character.
        float hue1PosX = ViewHelper.getTranslationX(tutorialCastle) + tutorialCastle.getWidth();
        float hue1PosY = ViewHelper.getTranslationY(tutorialCastle) + DisplayManager.getInstance().getSameRatioResizeInt(300) - tutorialSmallCharacterHue.getHeight();
        ViewHelper.setTranslationX(tutorialSmallCharacterHue, hue1PosX);
        ViewHelper.setTranslationY(tutorialSmallCharacterHue, hue1PosY);
    }

    private void dimShow() {
        tutorialSmallCharacterDim.show(1000, new TutorialSmallCharacter.OnTutorialSmallCharacterListener() {
            @Override
            public void onAnimEnd() {
                // Uses entry 0 of both arrays; the chat's onNext advances to castleGray.
                tutorialChat.dim(characters[0], getString(messages[0]), new TutorialChat.OnTutorialChatListener() {
                    @Override
                    public void onNext() {
                        castleGray();
                    }
                });
            }
        });
    }

    private void castleGray() {
        // Pump, particles and the gray change start together, but only the gray change's end moves
        // on to dimHide; the particles keep their own schedule.
        tutorialSmallCharacterDim.pump(600);
        particleShow(3);
        tutorialCastle.changeGray(new TutorialCastle.OnTutorialCastleListener() {
            @Override
            public void onAnimEnd() {
                dimHide();
            }
        });
    }

    private void particleShow(final int particleHeartTime) {
        // Below API 11 no particles appear at all, and the tutorial still proceeds because nothing
        // waits on them.
        if (Build.VERSION.SDK_INT >= 11) {
            // Each round is posted 1000 ms after the previous call and schedules the next one from
            // inside, so particleShow(3) fires rounds about 1, 2 and 3 seconds after castleGray.
            viewParticle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Rect rect = new Rect();
                    // getGlobalVisibleRect gives the character's visible bounds in window
                    // coordinates; viewParticle is translated to that rectangle's top-left plus
                    // half the character's size, using integer halves.
                    tutorialSmallCharacterDim.getGlobalVisibleRect(rect);
                    ViewHelper.setTranslationX(viewParticle, rect.left + tutorialSmallCharacterDim.getWidth() / 2);
                    ViewHelper.setTranslationY(viewParticle, rect.top + tutorialSmallCharacterDim.getHeight() / 2);

                    d particleBurstSystemStar = new d(getActivity(), 20, R.drawable.particle_01, 500);
                    // The fragment's root view is cast to ViewGroup, so the layout's root must be
                    // one.
                    particleBurstSystemStar.a((ViewGroup) getView());
                    particleBurstSystemStar.b(0.8f, 1.4f);
                    particleBurstSystemStar.a(0.1f, 0.25f);
                    particleBurstSystemStar.a(400l, new AccelerateInterpolator());
                    particleBurstSystemStar.a(viewParticle, 20, 500);

                    int[] particleResIds = new int[] {R.drawable.particle_02};
                    for (int particleResId : particleResIds) {
                        d particleSpraySystemSmallStar = new d(getActivity(), 10, particleResId, 600);
                        particleSpraySystemSmallStar.a((ViewGroup) getView());
                        particleSpraySystemSmallStar.b(0.8f, 1.4f);
                        particleSpraySystemSmallStar.a(0.1f, 0.25f);
                        particleSpraySystemSmallStar.c(90, 180);

                        particleSpraySystemSmallStar.a(500l, new AccelerateInterpolator());
                        particleSpraySystemSmallStar.a(viewParticle, 10, 500);
                    }

                    // Counts down to 1, so the argument is the total number of rounds.
                    if (particleHeartTime > 1) {
                        particleShow(particleHeartTime - 1);
                    }
                }
            }, 1000);
        }
    }

    private void dimHide() {
        tutorialSmallCharacterDim.hide(1000, new TutorialSmallCharacter.OnTutorialSmallCharacterListener() {
            @Override
            public void onAnimEnd() {
                hueShow();
            }
        });
    }

    private void hueShow() {
        tutorialSmallCharacterHue.show(1000, new TutorialSmallCharacter.OnTutorialSmallCharacterListener() {
            @Override
            public void onAnimEnd() {
                hueContinueTalk(1, 5, new TutorialChat.OnTutorialChatListener() {
                    @Override
                    public void onNext() {
                        userNameCreate();
                    }
                });
            }
        });
    }

    private void userNameCreate() {
        TutorialUserNameCreateDialog dialog = new TutorialUserNameCreateDialog();
        // The dialog is rebuilt on every retry, and the stored name is given to each new instance.
        dialog.setKakaoUserName(kakaoUserName);
        dialog.setOnTutorialUserNameCreateListener(new TutorialUserNameCreateDialog.OnTutorialUserNameCreateListener() {
            @Override
            public void onComplete() {
                hueContinueTalk(6, 10, new TutorialChat.OnTutorialChatListener() {
                    @Override
                    public void onNext() {
                        hueHide();
                    }
                });
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                // Error code 661 shows the error's own text with no character. A null error or any
                // other code shows a fixed input message. Either way, the chat's onNext reopens
                // the dialog, so the user loops here until onComplete.
                if (!NullInfo.isNull(errorInfo) && errorInfo.getErrorCode() == 661) {
                    tutorialChat.noCharacter(errorInfo.getError(), new TutorialChat.OnTutorialChatListener() {
                        @Override
                        public void onNext() {
                            userNameCreate();
                        }
                    });
                } else {
                    tutorialChat.dim(R.drawable.tutorial_chat_hue_character_icon_01, getString(R.string.error_tutorial_user_name_input_message), new TutorialChat.OnTutorialChatListener() {
                        @Override
                        public void onNext() {
                            userNameCreate();
                        }
                    });
                }
            }
        });
        dialog.show(getChildFragmentManager(), "tutorial_user_name_create");
    }

    /**
     * Shows one hue line and recurses on each onNext until progress equals end, then hands off to
     * listener; for example, (1, 5) shows entries 1, 2, 3, 4 and 5. end must not exceed 10.
     */
    private void hueContinueTalk(final int progress, final int end, final TutorialChat.OnTutorialChatListener listener) {
        CharSequence message = null;
        try {
            // Entries 6 and 9 insert MyUser's name through htmlFormat, and entry 7 is formatted
            // with no arguments. Any other entry becomes a plain SpannableString.
            if (progress == 6) {
                message = StringTokenizerManager.htmlFormat(AppInfo.getString(messages[6]), new String[]{MyUser.getInstance().getUserName()});
            } else if (progress == 7) {
                message = StringTokenizerManager.htmlFormat(AppInfo.getString(messages[7]));
            } else if (progress == 9) {
                message = StringTokenizerManager.htmlFormat(AppInfo.getString(messages[9]), new String[]{MyUser.getInstance().getUserName()});
            } else {
                message = new SpannableString(getString(messages[progress]));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        tutorialChat.hue(characters[progress], message, new TutorialChat.OnTutorialChatListener() {
            @Override
            public void onNext() {
                if (progress == end) {
                    listener.onNext();
                } else {
                    hueContinueTalk(progress + 1, end, listener);
                }
            }
        });
    }

    private void hueHide() {
        tutorialSmallCharacterHue.hide(new TutorialSmallCharacter.OnTutorialSmallCharacterListener() {
            @Override
            public void onAnimEnd() {
                // Waits 400 ms after the hue character is hidden before opening the coach mark.
                tutorialSmallCharacterHue.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        paintEnterCoachMark();
                    }
                }, 400l);
            }
        });
    }

    private void paintEnterCoachMark() {
        CoachMarkDialog coachMarkDialog = new CoachMarkDialog();
        // The circle is centred on the screen centre, with DisplayManager's resized 180 as its
        // size argument.
        coachMarkDialog.circle(CoachMarkInfo.CoachMarkHand.RIGHT, centerX, centerY, DisplayManager.getInstance().getSameRatioResizeInt(180), false);
        coachMarkDialog.setOnCoachMarkListener(new CoachMarkDialog.OnCoachMarkListener() {
            @Override
            public void onCurrect() {
                // On the expected tap, two sounds play and then the activity advances past this
                // fragment.
                SoundManager.getInstance().playButtonTap();
                SoundManager.getInstance().playTutorialEnterGame();
                ((TutorialActivity) getActivity()).next();
            }
        });
        coachMarkDialog.show(getChildFragmentManager(), "tutorial_paint_enter");
    }

}
