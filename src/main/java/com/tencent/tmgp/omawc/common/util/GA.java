/*
 * Turns screen views and user actions into named strings and reports them through the MsdkManager
 * singleton. Screens are sent as their fixed enum names. Actions are assembled by event as
 * "Category_Action" with an optional "_Label". The action and label parts can be printf-style
 * templates filled with caller arguments.
 */
package com.tencent.tmgp.omawc.common.util;

import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.msdk.MsdkManager;

import java.util.Locale;

public class GA {

    /**
     * When set to true, both screen and event return at once and nothing is reported.
     */
    private static boolean DEBUG_GA = false;

    /**
     * Each constant carries the exact name passed to reportEventScene.
     */
    public enum GAScreen {

        SCREEN_INTRO("Intro"),
        SCREEN_LOADING("Loading"),
        SCREEN_LIBRARY("Library"),
        SCREEN_CANVAS("Canvas"),
        SCREEN_MYWORKS("MyWorks"),
        SCREEN_GALLERY("Gallery"),
        SCREEN_SHOP("Shop"),
        SCREEN_PAINT("Paint"),
        SCREEN_USERPAGE("UserPage"),
        SCREEN_TUTORIAL("Tutorial");

        String screen;

        GAScreen(String screen) {
            this.screen = screen;
        }

        public String getScreen() {
            return screen;
        }
    }

    /**
     * A null screen is ignored; otherwise only the enum's name string is sent, e.g. SCREEN_SHOP
     * sends "Shop".
     */
    public static void screen(GAScreen screen) {

        if (DEBUG_GA) {
            return;
        }

        if (NullInfo.isNull(screen)) {
            return;
        }

        MsdkManager.getInstance().reportEventScene(screen.getScreen());
    }

    public enum GACategory {

        ATTENDANCE("Attendance"),

        CANVAS("Canvas"),
        NAVER_WEB_TOON("NaverWebToon"),
        QUEST("Quest"),
        OFFERWALL("Offerwall"),

        GALLERY("Gallery"),
        CASH_ITEM("CashItem"),
        NON_CASH_ITEM("NonCashItem"),

        COLOR("Color"),
        LINE_COLOR("LineColor"),

        PUBLISH("Publish"),
        MENTAL("Mental"),

        BOAST("Boast"),

        SETTING("Setting"),
        HEART_SEND("HeartSend"),

        INVITE("Invite"),

        ACHIEVEMENT("Achievement"),
        TODAY_CANVAS("TodayCanvas"),
        TUTORIAL("Tutorial"),
        RE_PUBLISH("RePublish"),
        CONTEST_CANVAS("ContestCanvas"),
        FRIEND_INVITE("FriendInvite"),
        FRIEND_LIST("FriendList")
        ;

        String category;

        GACategory(String category) {
            this.category = category;
        }

        public String getCategory() {
            return category;
        }
    }

    /**
     * Action strings are String.format templates: %d needs an integer argument, %s takes any
     * object, and FIX_QUEST's "%1$s...%2$d" takes two positional ones, e.g. ("Today", 2) gives
     * "TodayFixQuest2".
     */
    public enum GAAction {

        REWARD_DAY("RewardDay%d"),
        ENTER_LIBRARY_SEQ("EnterLibSeq%d"),
        ENTER_CANVAS_SEQ("EnterCvSeq%d"),
        PURCHASE_CANVASSET_SEQ("PcCvSetSeq%d"),

        REWARD_LIBRARY_SEQ("RewardLibSeq%d"),
        MAKE_BACKGROUND_CANVASSET_SEQ("MakeBgCvSetSeq%d"),

        COMING_SOON_CLICK("ComingSoonClick%s"),
        CLICK_ICON("ClickIcon"),
        REFRESH_KIND("RefreshKind%d"),
        REWARD_KIND("RewardKind%d"),
        REWARD("Reward"),
        LIKE("Like%s"),
        SEE_SCORE_DETAIL_INFO("SeeScoreDetailInfo"),

        PURCHASE_PRODUCT_SEQ("PcPdSeq%d"),
        USE_PALETTE_SEQ("UsePttSeq%d"),
        USE_MAGIC_WAND("UseMagicWand"),
        PURCHASE_PALETTE_SEQ("PcPttSeq%d"),
        SEE_COLOR_PASS_PRODUCT_SEQ("SeeCrPassPdSeq%d"),
        PURCHASE_COLOR_PASS_PRODUCT_SEQ("PcCrPassPdSeq%d"),
        CHANGE_LINE_COLOR_SEQ("ChangeLineCrSeq%d"),
        SHARE_TO("ShareTo%s"),
        PURCHASE_FILTER_SEQ("PcFilterSeq%d"),
        PUBLISHED("Published"),
        PURCHASE_MENTAL("PcMental"),
        SHARE_TO_KASTORY("ShareToKastory"),
        SHOW("Show"),



        BOAST("Boast"),
        BGM("Bgm%s"),
        SOUND("Sound%s"),
        NOTICE_PUSH("NoticePush%s"),
        FOLLOW_PUSH("FollowPush%s"),
        PUSH("Push%s"),
        AUTO_SAVE("AutoSave%s"),

        OPEN_PROFILE("OpenProfile%s"),
        COUPON("Coupon"),
        CHANGE_NAME("ChangeName"),
        ACCOUNT_LINKED("AccountLinked%s"),
        LOGOUT("Logout"),
        TERMINATE("Terminate"),

        SEND("Send"),
        INVITE("Invite"),
        REWARD_STEP("RewardStep%d"),
        /**
         * With arguments (3, 2) this becomes "RewardKind3Lv.2".
         */
        REWARD_KIND_LEVEL("RewardKind%1$dLv.%2$d"),

        START("Start"),
        END("End"),
        FIX_QUEST("%1$sFixQuest%2$d"),

        RE_PUBLISHED("RePublished")

        ;

        String action;

        GAAction(String action) {
            this.action = action;
        }

        public String getAction() {
            return action;
        }
    }

    /**
     * Labels are appended as a third segment, and only by the five-argument event overload.
     */
    public enum GALabel {

        QUEST_SEQ("QuestSeq%d"),
        GOLD("Gold%d"),
        COLOR_SEQ("ColorSeq%d"),

        FREE("Free"),
        PAY("Pay"),
        RENTAL("Rental"),
        PERMANENT("Permanent"),

        /**
         * The label is just the formatted argument text, so a coupon code "ABC" appends "_ABC".
         */
        COUPON_CODE("%s"),

        ;

        String label;

        GALabel(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * The action template is sent unformatted, so an action with placeholders such as REWARD_DAY
     * goes out literally as "..._RewardDay%d".
     */
    public static void event(GACategory category, GAAction action) {
        event(category, action, null, null, null);
    }

    /**
     * Varargs fill only the action template, e.g. event(CANVAS, ENTER_CANVAS_SEQ, 4) reports
     * "Canvas_EnterCvSeq4".
     */
    public static void event(GACategory category, GAAction action, Object... actionFormatArg) {
        event(category, action, actionFormatArg, null, null);
    }

    /**
     * Example: (QUEST, REWARD_KIND_LEVEL, {2, 5}, GOLD, {100}) builds
     * "Quest_RewardKind2Lv.5_Gold100". A null category or action drops the event without reporting
     * anything.
     */
    public static void event(GACategory category, GAAction action, Object[] actionFormatArg, GALabel label, Object[] labelFormatArg) {

        if (DEBUG_GA) {
            return;
        }

        if (NullInfo.isNull(category) || NullInfo.isNull(action)) {
            return;
        }

        StringBuilder event = new StringBuilder();
        event.append(category.getCategory());

        // A null argument array means the template is used as written, placeholders included.
        if (NullInfo.isNull(actionFormatArg)) {
            event.append("_" + action.getAction());

        } else {
            // The fixed Locale.KOREA keeps the formatted text independent of the device locale. An
            // argument that is missing, or of the wrong type for its placeholder, makes
            // String.format throw, and the exception leaves event unreported.
            event.append("_" + String.format(Locale.KOREA, action.getAction(), actionFormatArg));
        }


        // A null label adds nothing, even when labelFormatArg is given.
        if (!NullInfo.isNull(label)) {
            if (NullInfo.isNull(labelFormatArg)) {
                event.append("_" + label.getLabel());
            } else {
                event.append("_" + String.format(Locale.KOREA, label.getLabel(), labelFormatArg));
            }
        }


        MsdkManager.getInstance().reportEventAction(event.toString());
    }



}
