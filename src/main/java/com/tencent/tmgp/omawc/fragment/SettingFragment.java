/*
 * Builds and runs the in-game settings screen, creating its rows in code inside a scroll panel
 * that comes from the layout. Each switch writes its new value to its own store: the music switch
 * goes to MusicManager, the sound-effect switch to PreferenceInfo, and the alarm and auto-save
 * switches to MyUser. The fragment subscribes to MusicManager in setEventListener and unsubscribes
 * in clear, so the music switch follows playback changes made elsewhere. Logout runs as a server
 * call, then an SDK logout, then a wipe of local data, then a message to uiHandler; account
 * linking uses the same uiHandler message path. handleMessage receives those messages, closes
 * every activity and restarts LoginActivity with extras chosen by the message code.
 */
package com.tencent.tmgp.omawc.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.msdk.api.WGPlatform;
import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.activity.LoginActivity;
import com.tencent.tmgp.omawc.activity.MainWebActivity;
import com.tencent.tmgp.omawc.common.basic.BasicActivity;
import com.tencent.tmgp.omawc.common.basic.BasicDialogFragment;
import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.common.impl.OnCallbackListener;
import com.tencent.tmgp.omawc.common.impl.OnSimpleDialogClickListener;
import com.tencent.tmgp.omawc.common.impl.ViewStats;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.DeviceInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.ActivityManager;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.GA;
import com.tencent.tmgp.omawc.common.util.Server;
import com.tencent.tmgp.omawc.common.widget.BasicToast;
import com.tencent.tmgp.omawc.common.widget.ErrorDialog;
import com.tencent.tmgp.omawc.common.widget.LoadProgress;
import com.tencent.tmgp.omawc.common.widget.MessageDialog;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.roundedcorner.RoundedCornerTextView;
import com.tencent.tmgp.omawc.common.widget.roundedcorner.RoundedFrameLayout;
import com.tencent.tmgp.omawc.common.widget.stroke.StrokeLinearLayout;
import com.tencent.tmgp.omawc.database.Database;
import com.tencent.tmgp.omawc.dto.Music;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.info.BroadcastInfo;
import com.tencent.tmgp.omawc.info.ErrorInfo;
import com.tencent.tmgp.omawc.info.MusicInfo;
import com.tencent.tmgp.omawc.info.NetInfo;
import com.tencent.tmgp.omawc.info.PreferenceInfo;
import com.tencent.tmgp.omawc.manager.MusicManager;
import com.tencent.tmgp.omawc.manager.SoundManager;
import com.tencent.tmgp.omawc.widget.slide.CouponDialog;
import com.tencent.tmgp.omawc.widget.slide.SettingView;
import com.tencent.tmgp.omawc.widget.slide.UserNameChangeDialog;

import java.io.File;
import java.util.Locale;

public class SettingFragment extends BasicFragment
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        MusicManager.OnMusicListener {
    /**
     * Bound in initUI. Its click runs the logout confirmation in onClick.
     */
    private RoundedCornerTextView roundedCornerTextViewAccountRemove;

    /**
     * Container that create() fills with every settings row and section. It must be assigned in
     * initUI before create() runs.
     */
    private StrokeLinearLayout strokeLinearLayoutScrollPanel;

    /**
     * Kept as a field so the music callbacks can move this switch to match playback without firing
     * its own listener.
     */
    private SettingView bgm;
    /**
     * Kept as a field so the name-change dialog's dismiss callback can refresh the subtitle with
     * the current user name.
     */
    private SettingView userName;

    /**
     * In-flight guards, one per setting request; each is cleared only when the server's echoed
     * value matches local state or the request fails.
     */
    private boolean isNoticeAlarmRequesting;
    private boolean isPushYNRequesting;
    private boolean isPrivateProfileYNRequesting;

    /**
     * Shared by the logout and account-removal requests, so only one of the two can be in flight.
     * On logout success it stays true, which ignores repeated taps while the screen is being
     * replaced.
     */
    private boolean isRequesting;

    @Override
    public int getInflateResourceId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void init(View rootView) {
        // create() runs after super.init and adds rows to strokeLinearLayoutScrollPanel, so that
        // field must already be set by initUI.
        super.init(rootView);

        create();
    }

    @Override
    public void initUI(View rootView) {
        super.initUI(rootView);

        // The casts expect these ids to be the custom widget types; any other view type at these
        // ids throws ClassCastException here.
        roundedCornerTextViewAccountRemove =
                (RoundedCornerTextView) rootView.findViewById(R.id.setting_roundedcornertextview_account_remove);
        strokeLinearLayoutScrollPanel =
                (StrokeLinearLayout) rootView.findViewById(R.id.setting_strokelinearlayout_scroll_panel);
    }

    @Override
    public void initUISize(View rootView) {
        super.initUISize(rootView);

        // Sizes and margins are given in design units and passed to DisplayManager's same-ratio
        // helpers, which scale them to the current screen, so the panel keeps its proportions
        // across devices.
        DisplayManager.getInstance()
                .changeSameRatioLayoutParam(rootView.findViewById(R.id.setting_linearlayout_action_panel), LinearLayout.LayoutParams.MATCH_PARENT, 90);

        DisplayManager.getInstance()
                .changeSameRatioLayoutParam(roundedCornerTextViewAccountRemove, 200, LinearLayout.LayoutParams.MATCH_PARENT);

        DisplayManager.getInstance()
                .changeSameRatioLayoutParam(rootView.findViewById(R.id.setting_view_bottom_divider), LinearLayout.LayoutParams.MATCH_PARENT, 2);

        DisplayManager.getInstance()
                .changeSameRatioMargin(rootView.findViewById(R.id.setting_linearlayout_action_panel), 0, 0, 0, 48);

        DisplayManager.getInstance()
                .changeSameRatioMargin(roundedCornerTextViewAccountRemove, 0, 0, 22, 0);

        DisplayManager.getInstance()
                .changeSameRatioMargin(rootView.findViewById(R.id.setting_view_bottom_divider), 0, 0, 0, 48);
    }

    @Override
    public void setEventListener(View rootView) {
        super.setEventListener(rootView);

        // Paired with removeMusicListener in clear(); without that pairing MusicManager would keep
        // calling back into a torn-down fragment.
        addMusicListener();

        // Only the account button is wired here; every row built in create() gets its own listener
        // when it is made.
        roundedCornerTextViewAccountRemove.setOnClickListener(this);
    }

    @Override
    public void error(int code) {
        super.error(code);
    }

    @Override
    public void clear() {
        // Listener removal comes before super.clear so no music callback reaches the fragment
        // while the base class tears it down.
        removeMusicListener();

        super.clear();
    }

    //==============================================================================================

    @Override
    public void onClick(View v) {
        // The tap sound plays for every click routed here, even for ids the switch below ignores.
        SoundManager.getInstance().playButtonTap();

        switch (v.getId()) {
            case R.id.setting_roundedcornertextview_account_remove:
                // Despite the view's id, this path shows the logout message and, on confirmation,
                // calls requestLogoutToServer; no account-removal request is sent from here.
                MessageDialog.show(AppInfo.getString(R.string.logout_message), new OnSimpleDialogClickListener() {
                    @Override
                    public void onClick(boolean isLeft) {
                        // isLeft true is taken as the confirming choice; any other choice closes
                        // the dialog without doing anything.
                        if (isLeft) {
                            requestLogoutToServer();
                        }
                    }
                });

                break;
            default:
                break;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Reached through uiHandler: moveLogin sends 0 after a logout, and accountLinked sends 1
        // or 2. The progress indicator is closed first in case a request left it open.
        LoadProgress.close();

        // Every open activity is finished before LoginActivity starts, so the back stack holds
        // only the login screen afterwards.
        ActivityManager.getInstance().finishAllActivity();

        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // Example: a guest who taps the QQ icon causes accountLinked(QQ) to send 1, so
        // LoginActivity receives login_type = QQ.ordinal() and is_account_linked = true. Code 0
        // adds no extras, giving a plain login screen.
        switch (msg.what) {
            case 0:
                break;
            case 1:
                intent.putExtra("login_type", MyUser.LoginType.QQ.ordinal());
                intent.putExtra("is_account_linked", true);
                break;
            case 2:
                intent.putExtra("login_type", MyUser.LoginType.WECHAT.ordinal());
                intent.putExtra("is_account_linked", true);
                break;
        }

        // Removing the animation here and passing (0, 0) to overridePendingTransition together
        // make the screen switch with no transition.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        getActivity().overridePendingTransition(0, 0);
    }

    @Override
    public void onMusicPrepared(Music music) {
    }

    /**
     * Called by MusicManager when playback starts. It shows the switch as on without toggling
     * playback again.
     */
    @Override
    public void onMusicPlay(Music music) {
        if (NullInfo.isNull(bgm) == false) {
            // The listener is detached before setSwitch and attached again after. Without this,
            // the programmatic change would reach onCheckedChanged and call MusicManager.onOff
            // from inside a MusicManager callback.
            bgm.useSwitch(null);
            bgm.setSwitch(true);
            bgm.useSwitch(this);
        }
    }

    /**
     * Pause and stop both show the switch as off, using the same detach, set, reattach sequence as
     * onMusicPlay.
     */
    @Override
    public void onMusicPause() {
        if (NullInfo.isNull(bgm) == false) {
            bgm.useSwitch(null);
            bgm.setSwitch(false);
            bgm.useSwitch(this);
        }
    }

    @Override
    public void onMusicStop() {
        if (NullInfo.isNull(bgm) == false) {
            bgm.useSwitch(null);
            bgm.setSwitch(false);
            bgm.useSwitch(this);
        }
    }

    @Override
    public void onMusicRepeat(boolean isRepeat) {
    }

    @Override
    public void onMusicProgress(String path, int position, int duration, int percent) {
    }
    
    //==============================================================================================

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only bgm has this fragment as its switch listener, so this runs for the music switch
        // alone. Other switches use their own anonymous listeners.
        GA.event(GA.GACategory.SETTING, GA.GAAction.BGM, isChecked ? "on" : "off");
        // MusicManager decides what on or off means for playback. The resulting play or pause
        // callbacks return through onMusicPlay or onMusicPause.
        MusicManager.getInstance().onOff(isChecked);
    }

    //==============================================================================================

    private void create() {
        // Each paired row is a horizontal layout holding two SettingViews with equal weight,
        // separated by a fixed 40-unit spacer from addMargin.
        StrokeLinearLayout strokeLinearLayoutMusic = new StrokeLinearLayout(getContext());
        strokeLinearLayoutMusic.setOrientation(LinearLayout.HORIZONTAL);
        addDivider(strokeLinearLayoutMusic);

        bgm = new SettingView(getContext());
        bgm.setTitle(AppInfo.getString(R.string.setting_bgm));
        // The initial state is read from MusicInfo, while later changes go through
        // MusicManager.onOff. The two have to agree for the switch to open in the right position.
        bgm.setSwitch(MusicInfo.getInstance().isOn());
        bgm.useSwitch(this);
        strokeLinearLayoutMusic.addView(bgm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.f));

        addMargin(strokeLinearLayoutMusic, 40);

        SettingView soundEffect = new SettingView(getContext());
        soundEffect.setTitle(AppInfo.getString(R.string.setting_sound_effect));
        // Read from and written back to preferences directly, so the value persists without a
        // server call.
        soundEffect.setSwitch(PreferenceInfo.loadIsSoundEffect());
        soundEffect.useSwitch(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GA.event(GA.GACategory.SETTING, GA.GAAction.SOUND, isChecked ? "on" : "off");
                PreferenceInfo.saveIsSoundEffect(isChecked);
            }
        });
        strokeLinearLayoutMusic.addView(soundEffect, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.f));

        strokeLinearLayoutScrollPanel.addView(strokeLinearLayoutMusic);

        StrokeLinearLayout strokeLinearLayoutNotice = new StrokeLinearLayout(getContext());
        strokeLinearLayoutNotice.setOrientation(LinearLayout.HORIZONTAL);
        addDivider(strokeLinearLayoutNotice);

        SettingView noticeAlarm = new SettingView(getContext());
        noticeAlarm.setTitle(AppInfo.getString(R.string.setting_notice_notification));
        // The alarm and auto-save switches update the MyUser singleton only; none of these
        // listeners sends a request to the server.
        noticeAlarm.setSwitch(MyUser.getInstance().isNoticeAlarm());
        noticeAlarm.useSwitch(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GA.event(GA.GACategory.SETTING, GA.GAAction.NOTICE_PUSH, isChecked ? "on" : "off");
                MyUser.getInstance().setNoticeAlarm(isChecked);
            }
        });
        strokeLinearLayoutNotice.addView(noticeAlarm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.f));

        addMargin(strokeLinearLayoutNotice, 40);

        SettingView likeAlarm = new SettingView(getContext());
        likeAlarm.setTitle(AppInfo.getString(R.string.setting_like_notification));
        likeAlarm.setSwitch(MyUser.getInstance().isLikeAlarm());
        likeAlarm.useSwitch(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GA.event(GA.GACategory.SETTING, GA.GAAction.PUSH, isChecked ? "on" : "off");
                MyUser.getInstance().setLikeAlarm(isChecked);
            }
        });
        strokeLinearLayoutNotice.addView(likeAlarm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.f));

        strokeLinearLayoutScrollPanel.addView(strokeLinearLayoutNotice);

        StrokeLinearLayout strokeLinearLayoutFollow = new StrokeLinearLayout(getContext());
        strokeLinearLayoutFollow.setOrientation(LinearLayout.HORIZONTAL);
        addDivider(strokeLinearLayoutFollow);

        SettingView followAlarm = new SettingView(getContext());
        followAlarm.setTitle(AppInfo.getString(R.string.setting_follow_notification));
        followAlarm.setSwitch(MyUser.getInstance().isFollowAlarm());
        followAlarm.useSwitch(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GA.event(GA.GACategory.SETTING, GA.GAAction.FOLLOW_PUSH, isChecked ? "on" : "off");
                MyUser.getInstance().setFollowAlarm(isChecked);
            }
        });
        strokeLinearLayoutFollow.addView(followAlarm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.f));

        addMargin(strokeLinearLayoutFollow, 40);

        SettingView workAutoSave = new SettingView(getContext());
        workAutoSave.setTitle(AppInfo.getString(R.string.setting_work_auto_save));
        workAutoSave.setSwitch(MyUser.getInstance().isWorkAutoSave());
        workAutoSave.useSwitch(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GA.event(GA.GACategory.SETTING, GA.GAAction.AUTO_SAVE, isChecked ? "on" : "off");
                MyUser.getInstance().setWorkAutoSave(isChecked);
            }
        });
        strokeLinearLayoutFollow.addView(workAutoSave, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.f));

        strokeLinearLayoutScrollPanel.addView(strokeLinearLayoutFollow);

        //contact
        LinearLayout linearLayoutContact = new LinearLayout(getContext());
        strokeLinearLayoutScrollPanel.addView(linearLayoutContact);

        DisplayManager.getInstance().changeSameRatioLayoutParam(linearLayoutContact, LinearLayout.LayoutParams.MATCH_PARENT, 64);
        DisplayManager.getInstance().changeSameRatioMargin(linearLayoutContact, 0, 34, 0, 0);

        addButton(linearLayoutContact, AppInfo.getString(R.string.setting_contact_us), new OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance().playButtonTap();
                // The login token is formatted into the page address, so the page can identify the
                // user without a separate sign-in. Locale.KOREA only affects how the %s
                // substitution is formatted.
                showWeb(AppInfo.getString(R.string.setting_contact_us), String.format(Locale.KOREA, "https://contact.example/userQna/%s", MyUser.getInstance().getLoginToken()));
            }
        });

        addMargin(linearLayoutContact, 40);

        addButton(linearLayoutContact, AppInfo.getString(R.string.setting_clear_cache), new OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance().playButtonTap();
                // LoadProgress opens in onStart and is closed on both cancel and finish, so the
                // spinner does not stay up when clearing is cancelled. The toast appears only on
                // finish.
                AppInfo.clearCache(new OnCallbackListener() {
                    @Override
                    public void onStart() {
                        LoadProgress.start();
                    }

                    @Override
                    public void onCancel() {
                        LoadProgress.close();
                    }

                    @Override
                    public void onFinish(Object data) {
                        LoadProgress.close();
                        BasicToast.show(AppInfo.getString(R.string.clear_cache_message));
                    }
                });
            }
        });

        //coupon
        LinearLayout linearLayoutCoupon = new LinearLayout(getContext());
        strokeLinearLayoutScrollPanel.addView(linearLayoutCoupon);

        DisplayManager.getInstance().changeSameRatioLayoutParam(linearLayoutCoupon, LinearLayout.LayoutParams.MATCH_PARENT, 64);
        DisplayManager.getInstance().changeSameRatioMargin(linearLayoutCoupon, 0, 34, 0, 0);

        addButton(linearLayoutCoupon, AppInfo.getString(R.string.setting_coupon), new OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance().playButtonTap();
                // The dialog is shown on the current foreground activity rather than this
                // fragment's host. Nothing happens if that activity is null or is not a
                // BasicActivity.
                Activity activity = GlobalApplication.getCurrentActivity();
                if (NullInfo.isNull(activity) == false && activity instanceof BasicActivity) {
                    FragmentManager fm = ((BasicActivity) activity).getSupportFragmentManager();

                    if (NullInfo.isNull(fm) == false) {
                        // Checking for an existing fragment tagged "coupon" stops repeated taps
                        // from stacking several coupon dialogs.
                        if (NullInfo.isNull(fm.findFragmentByTag("coupon")) == true) {
                            CouponDialog couponDialog = new CouponDialog();
                            couponDialog.setOnDismissListener(new BasicDialogFragment.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                }
                            });
                            couponDialog.show(fm, "coupon");
                        }
                    }
                }
            }
        });

        //account linked
        if (MyUser.getInstance().getLoginType() == MyUser.LoginType.GUEST) {
            addSection(AppInfo.getString(R.string.setting_account_linked));

            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setGravity(Gravity.CENTER);
            strokeLinearLayoutScrollPanel.addView(linearLayout);

            DisplayManager.getInstance().changeSameRatioLayoutParam(linearLayout, LinearLayout.LayoutParams.MATCH_PARENT, 100);
            DisplayManager.getInstance().changeSameRatioMargin(linearLayout, 0, 34, 0, 0);

            IconView qq = new IconView(getContext());
            qq.load(R.drawable.tencent_login_qq).sameRatioSize(237, 100).show();
            qq.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    accountLinked(MyUser.LoginType.QQ);
                }
            });
            linearLayout.addView(qq);

            IconView wechat = new IconView(getContext());
            wechat.load(R.drawable.tencent_login_wechat).sameRatioSize(237, 100).show();
            wechat.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    accountLinked(MyUser.LoginType.WECHAT);
                }
            });
            linearLayout.addView(wechat);

            // The left margin is applied after the icon has been added, so the wechat icon sits 40
            // scaled units to the right of qq.
            DisplayManager.getInstance().changeSameRatioMargin(wechat, 40, 0, 0, 0);
        }

        //account
        addSection(AppInfo.getString(R.string.setting_account));

        userName = new SettingView(getContext());

        addDivider(userName);

        userName.setTitle(AppInfo.getString(R.string.setting_user_name));
        userName.setSubTitle(MyUser.getInstance().getUserName(), AppInfo.getColor(R.color.setting_user_name));
        userName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance().playButtonTap();
                // Assumes getContext() is a BasicActivity; any other context type throws
                // ClassCastException on click.
                FragmentManager fragmentManager = ((BasicActivity) getContext()).getSupportFragmentManager();
                UserNameChangeDialog userNameChangeDialog = new UserNameChangeDialog(1);
                userNameChangeDialog.setOnDismissListener(new BasicDialogFragment.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // The subtitle is refreshed on every dismiss, whether or not the name
                        // changed, by reading the current name from MyUser.
                        userName.setSubTitle(MyUser.getInstance().getUserName(), AppInfo.getColor(R.color.setting_user_name));
                    }
                });
                userNameChangeDialog.show(fragmentManager, "user_name_change");
            }
        });

        strokeLinearLayoutScrollPanel.addView(userName);

        SettingView gameId = new SettingView(getContext());

        addDivider(gameId);

        gameId.setTitle(AppInfo.getString(R.string.setting_game_id));
        gameId.setSubTitle(String.valueOf(MyUser.getInstance().getGameId()));
        gameId.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the numeric game id as text and confirms with a toast. This row plays no
                // tap sound.
                AppInfo.addClipboard(String.valueOf(MyUser.getInstance().getGameId()));
                BasicToast.show(AppInfo.getString(R.string.clipboard_saved_message));
            }
        });
        strokeLinearLayoutScrollPanel.addView(gameId);

        SettingView version = new SettingView(getContext());

        addDivider(version);

        version.setTitle(AppInfo.getString(R.string.setting_version));
        version.setSubTitle("VER. " + DeviceInfo.getAppVersion());
        strokeLinearLayoutScrollPanel.addView(version);

        SettingView terms = new SettingView(getContext());

        addDivider(terms);

        terms.setTitle(AppInfo.getString(R.string.setting_terms_of_use));
        terms.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance().playButtonTap();
                // Terms, privacy and the game agreement open through openTencentWebview, which
                // prefers the native SDK browser and falls back to the in-app web activity.
                openTencentWebview(AppInfo.getString(R.string.setting_terms_of_use),"http://www.tencent.com/en-us/zc/termsofservice.shtml");
            }
        });
        strokeLinearLayoutScrollPanel.addView(terms);

        SettingView privacy = new SettingView(getContext());

        addDivider(privacy);

        privacy.setTitle(AppInfo.getString(R.string.setting_privacy));
        privacy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance().playButtonTap();
                openTencentWebview(AppInfo.getString(R.string.setting_privacy), "http://www.tencent.com/en-us/zc/privacypolicy.shtml");
            }
        });
        strokeLinearLayoutScrollPanel.addView(privacy);

        // Added without addDivider, unlike the other single rows in this section.
        SettingView textReching = new SettingView(getContext());
        textReching.setTitle(AppInfo.getString(R.string.setting_tencent_game_agreement));
        textReching.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance().playButtonTap();
                openTencentWebview(AppInfo.getString(R.string.setting_tencent_game_agreement), "http://game.qq.com/contract.shtml");
            }
        });
        strokeLinearLayoutScrollPanel.addView(textReching);
    }

    //==============================================================================================

    private void addButton(LinearLayout layout, String title, OnClickListener listener) {
        // The button takes an equal share of the row width (weight 1, width 0) and fills the row
        // height. The label is centered inside a rounded background.
        RoundedFrameLayout roundedFrameLayout = new RoundedFrameLayout(getContext());
        layout.addView(roundedFrameLayout, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.f));

        roundedFrameLayout.setOnClickListener(listener);
        roundedFrameLayout.setRoundedCorner(AppInfo.getColor(R.color.setting_button_bg), true);

        ResizeTextView text = new ResizeTextView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        roundedFrameLayout.addView(text, params);

        text.setTextColor(AppInfo.getColor(R.color.setting_button_title));
        text.setTextSize(26.f);
        text.setText(title);
        text.setBold();
        text.setGravity(Gravity.CENTER);
    }

    /**
     * Uses the setting_divider color and a 2-unit line width scaled by DisplayManager. The third
     * argument is passed through to setStroke unchanged.
     */
    private void addDivider(StrokeLinearLayout layout) {
        layout.setStroke(ContextCompat.getColor(getContext(), R.color.setting_divider), DisplayManager.getInstance().getSameRatioResizeInt(2), 8);
    }

    /**
     * Inserts an empty view with a fixed scaled width, used as the gap between two weighted items
     * in a row.
     */
    private void addMargin(LinearLayout layout, int width) {
        View view = new View(getContext());
        layout.addView(view);

        DisplayManager.getInstance().changeSameRatioLayoutParam(view, width, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Unlike addMargin, this spacer has weight 1, so it absorbs leftover width instead of taking a
     * fixed amount.
     */
    private void addEmpty(LinearLayout layout) {
        View view = new View(getContext());
        layout.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.f));
    }

    /**
     * Section headers are added straight to the scroll panel, so a header appears in the order it
     * is created relative to the rows around it.
     */
    private void addSection(String title) {
        ResizeTextView rtv = new ResizeTextView(getContext());
        rtv.setBold();
        rtv.setTextColor(ContextCompat.getColor(getContext(), R.color.setting_section));
        rtv.setTextSize(24.f);
        rtv.setText(title);
        strokeLinearLayoutScrollPanel.addView(rtv);

        DisplayManager.getInstance().changeSameRatioMargin(rtv, 0, 66, 0, 14);
    }

    //==============================================================================================

    private void addMusicListener() {
        // Registers this fragment so onMusicPlay, onMusicPause and onMusicStop keep bgm in step
        // with playback.
        MusicManager.getInstance().addListener(this);
    }

    private void removeMusicListener() {
        MusicManager.getInstance().removeListener(this);
    }

    //==============================================================================================

    private void showWeb(String title, String url) {
        // Opens MainWebActivity with the page title and address passed as the extras "title" and
        // "url".
        Intent intent = new Intent(getActivity(), MainWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("title", title);
        intent.putExtra("url", url);

        startActivity(intent);
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * Order matters: the SDK session ends first, then local data is wiped, then moveLogin posts
     * message 0 so handleMessage closes all activities and opens LoginActivity.
     */
    private void tencentLogout() {
        WGPlatform.WGLogout();
        clientClear();
        moveLogin();
    }


    /**
     * Convenience entry that respects the in-flight guard; only the retry path inside the response
     * passes true.
     */
    private void requestNoticeAlarmToServer() {
        requestNoticeAlarmToServer(false);
    }

    private void requestNoticeAlarmToServer(final boolean isForceTry) {
        // A forced retry bypasses the guard, because the guard is still true while the first
        // request's response is being handled.
        if (isForceTry == true || isNoticeAlarmRequesting == false) {
            isNoticeAlarmRequesting = true;

            // The request carries the value of isNoticeAlarm at send time. The server's reply
            // echoes notice_yn, which is compared against local state below.
            new Server().post(NetInfo.RequestAPI.USER_UPDATE_INFO).listener(new Server.OnServerListener() {
                @Override
                public void onResponse(NetInfo.RequestAPI requestAPI, Server.Result result) {
                    boolean isOn = "Y".equals(result.getValue("notice_yn"));
                    GA.event(GA.GACategory.SETTING, GA.GAAction.NOTICE_PUSH, isOn ? "on" : "off");
                    // If the user toggled again while the request was in flight, the echoed value
                    // differs from local state and the current value is sent again. Example: Y is
                    // sent, the user switches to N, Y comes back, so N is sent with isForceTry
                    // true.
                    if (isOn != MyUser.getInstance().isNoticeAlarm()) {
                        requestNoticeAlarmToServer(true);
                        return;
                    }

                    // The guard is cleared only once server and local values agree, so a new
                    // non-forced request cannot overlap an ongoing reconcile loop.
                    isNoticeAlarmRequesting = false;
                }

                @Override
                public void onRequestError(NetInfo.RequestAPI requestAPI, Server.Result result, ErrorInfo errorInfo) {
                    // On failure the guard is cleared without retrying, so local state may differ
                    // from the server until the next request.
                    ErrorDialog.show(errorInfo);
                    isNoticeAlarmRequesting = false;
                }
            }).param("login_token", MyUser.getInstance().getLoginToken())
                    .param("notice_yn", MyUser.getInstance().isNoticeAlarm() ? "Y" : "N")
                    .request();
        }
    }

    private void requestLikeAlarmToServer() {
        requestLikeAlarmToServer(false);
    }

    /**
     * Same reconcile loop as the notice alarm, but driven by isLikeAlarm and the push_yn field.
     */
    private void requestLikeAlarmToServer(final boolean isForceTry) {
        if (isForceTry == true || isPushYNRequesting == false) {
            isPushYNRequesting = true;

            new Server().post(NetInfo.RequestAPI.USER_UPDATE_INFO).listener(new Server.OnServerListener() {
                @Override
                public void onResponse(NetInfo.RequestAPI requestAPI, Server.Result result) {
                    boolean isOn = "Y".equals(result.getValue("push_yn"));
                    GA.event(GA.GACategory.SETTING, GA.GAAction.PUSH, isOn ? "on" : "off");
                    if (isOn != MyUser.getInstance().isLikeAlarm()) {
                        requestLikeAlarmToServer(true);
                        return;
                    }

                    isPushYNRequesting = false;
                }

                @Override
                public void onRequestError(NetInfo.RequestAPI requestAPI, Server.Result result, ErrorInfo errorInfo) {
                    ErrorDialog.show(errorInfo);
                    isPushYNRequesting = false;
                }
            }).param("login_token", MyUser.getInstance().getLoginToken())
                    .param("push_yn", MyUser.getInstance().isLikeAlarm() ? "Y" : "N")
                    .request();
        }
    }

    private void requestPrivateProfileYNToServer() {
        requestPrivateProfileYNToServer(false);
    }

    /**
     * Same reconcile loop, but the value is sent and read back as an integer, 1 for private and 0
     * for public.
     */
    private void requestPrivateProfileYNToServer(final boolean isForceTry) {
        if (isForceTry == true || isPrivateProfileYNRequesting == false) {
            isPrivateProfileYNRequesting = true;

            new Server().post(NetInfo.RequestAPI.USER_UPDATE_INFO).listener(new Server.OnServerListener() {
                @Override
                public void onResponse(NetInfo.RequestAPI requestAPI, Server.Result result) {
                    // Casts the reply field to Integer and unboxes it, so the loop assumes the
                    // server returns private_profile as an integer.
                    boolean isPrivate = ((Integer) (result.getValue("private_profile"))) == 1 ? true : false;
                    // The event label is inverted relative to isPrivate: a private profile is
                    // logged as "off" because the action tracks whether the profile is open.
                    GA.event(GA.GACategory.SETTING, GA.GAAction.OPEN_PROFILE, isPrivate ? "off" : "on");
                    if (isPrivate != MyUser.getInstance().isPrivateProfile()) {
                        requestPrivateProfileYNToServer(true);
                        return;
                    }

                    // The broadcast is sent only after server and local values agree, so listeners
                    // never see an intermediate state.
                    BroadcastInfo.sendBroadcastChangePrivateProfile();
                    isPrivateProfileYNRequesting = false;
                }

                @Override
                public void onRequestError(NetInfo.RequestAPI requestAPI, Server.Result result, ErrorInfo errorInfo) {
                    ErrorDialog.show(errorInfo);
                    isPrivateProfileYNRequesting = false;
                }
            }).param("login_token", MyUser.getInstance().getLoginToken())
                    .param("private_profile", MyUser.getInstance().isPrivateProfile() ? 1 : 0)
                    .request();
        }
    }

    private void requestLogoutToServer() {
        // A second tap while a request is in flight does nothing, because both logout and account
        // removal check and set the same flag.
        if (isRequesting == false) {
            isRequesting = true;
            LoadProgress.start();

            // Logout is sent as a user-info update with push_id "delete"; the session itself ends
            // only after the server accepts this.
            new Server().post(NetInfo.RequestAPI.USER_UPDATE_INFO).listener(new Server.OnServerListener() {
                @Override
                public void onResponse(NetInfo.RequestAPI requestAPI, Server.Result result) {
                    GA.event(GA.GACategory.SETTING, GA.GAAction.LOGOUT);
                    LoadProgress.close();
                    // On success isRequesting is left true, since tencentLogout goes on to close
                    // this screen.
                    tencentLogout();
                }

                @Override
                public void onRequestError(NetInfo.RequestAPI requestAPI, Server.Result result, ErrorInfo errorInfo) {
                    // On failure the progress is closed and the flag is reset, so the user can
                    // confirm logout again.
                    LoadProgress.close();
                    ErrorDialog.show(errorInfo);
                    isRequesting = false;
                }
            }).param("login_token", MyUser.getInstance().getLoginToken())
                    .param("push_id", "delete")
                    .request();
        }
    }

    private void requestAccountRemoveToServer() {
        if (isRequesting == false) {
            isRequesting = true;
            LoadProgress.start();

            // Uses its own endpoint but shares the isRequesting flag and progress handling with
            // logout.
            new Server().post(NetInfo.RequestAPI.USER_DELETE_USER).listener(new Server.OnServerListener() {
                @Override
                public void onResponse(NetInfo.RequestAPI requestAPI, Server.Result result) {
                    LoadProgress.close();
                    // On success only the local data is wiped through clientClear; this callback
                    // starts no SDK logout and sends no navigation message.
                    clientClear();
                }

                @Override
                public void onRequestError(NetInfo.RequestAPI requestAPI, Server.Result result, ErrorInfo errorInfo) {
                    LoadProgress.close();
                    ErrorDialog.show(errorInfo);
                    isRequesting = false;
                }
            }).param("login_token", MyUser.getInstance().getLoginToken())
                    .request();
        }
    }

    /**
     * Wipes preferences, the user singleton, the local database and music state, so the next login
     * starts with no data from this account.
     */
    private void clientClear() {
        PreferenceInfo.clear();
        MyUser.getInstance().clear();
        Database.getInstance().clear();
        MusicInfo.getInstance().clear();
    }

    /**
     * Sends the message that handleMessage turns into a LoginActivity launch for the chosen
     * platform.
     */
    private void accountLinked(MyUser.LoginType loginType) {
        if (isWorking() == false) {
            // Marks the fragment as working, so the isWorking() check above skips further link
            // taps once a request has been sent.
            stats = ViewStats.Stats.WORKING;

            // GUEST sends nothing, so selecting it only sets the working state.
            switch (loginType) {
                case GUEST:
                    break;
                case QQ:
                    uiHandler.sendEmptyMessage(0x1);
                    break;
                case WECHAT:
                    uiHandler.sendEmptyMessage(0x2);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Message 0 makes handleMessage open LoginActivity with no extras.
     */
    private void moveLogin() {
        uiHandler.sendEmptyMessage(0x0);
    }

    /**
     * Loads a native library by building its path under the app's private lib directory. Example:
     * "MSDK" for a package p gives /data/data/p/lib/libMSDK.so.
     */
    public static boolean LoadLibrary(Context context, String libraryName) {
        boolean isOK = false;

        String libraryPath = new StringBuilder(128)
                .append("/data/data/")
                .append(context.getPackageName())
                .append("/lib/")
                .append("lib").append(libraryName).append(".so")
                .toString();

        File libFile = new File(libraryPath);

        // If the file is missing, the method returns false without calling System.load.
        if (libFile.exists()) {
            try {
                System.load(libraryPath);
                isOK = true;
            } catch (UnsatisfiedLinkError err) {
                err.printStackTrace();
            }
        }

        return isOK;
    }

    public void openTencentWebview(String title, String url){
        // The library check runs on every call. A false result, from a missing file or a failed
        // load, routes the page to the in-app web activity instead of WGPlatform.WGOpenUrl.
        if(LoadLibrary(getContext(),"MSDK")) {
            WGPlatform.WGOpenUrl(url);
        }else {
            showWeb(title, url);
        }
    }
}
