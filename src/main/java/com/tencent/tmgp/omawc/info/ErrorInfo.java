/*
 * Holds an error code with an optional message and an optional extra text, and turns known codes
 * into localized messages. The int constants are the codes that callers compare against.
 * getError() first checks the application context, then picks a string resource for the codes it
 * knows. For any other code it hands back the stored message, so codes such as ALREADY_VOTE or
 * SOCKET_TIMEOUT show whatever message was passed in.
 */
package com.tencent.tmgp.omawc.info;

import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;

public class ErrorInfo {
    /**
     * The values below are not in numeric order, so look a code up by name and not by position.
     * Each value is distinct from the others, which matters because getError() tells codes apart
     * only with ==.
     */
    public static final int CONNECTED_FAILED = 104;
    public static final int MAKE_PARAM_FAIL = 100;
    public static final int UNKNOWN_HOST = 101;
    public static final int NOT_FOUND = 102;
    public static final int PARAMETER_ERROR = 103;
    //소켓 시간이 초과되었을 때
    public static final int SOCKET_TIMEOUT = 105;
    //받은 Json에 문제가 있을 때
    public static final int JSON_ERROR = 106;
    public static final int RESULT_ERROR = 107;
    public static final int RESULT_PROCESS_ERROR = 108;

    public static final int INVALID_KAKAOTOKEN_ERROR = 601;
    public static final int FREE_ITEM_ERROR = 620;

    public static final int ALREADY_PARTICIPATE_OR_END_CONTEST = 800;

    public static final int NOT_FOUNT_CONTEST = 801;

    public static final int ALREADY_VOTE = 803;

    public static final int NOT_ENOUGH_VOTE_WORK = 807;

    public static final int END_TODAY_VOTE = 802;

    //하트 선물을 이미 보낸 경우
    public static final int ALREADY_HEART_SEND = 998;

    //Today Work 가 없는 경우
    public static final int NOT_FOUND_TODAY = 611;
    //이미 TODAY 보상을 받았을 때
    public static final int ALREADY_TODAY_REWARD_RECEIVED = 612;

    //이미 있는 아이템을 구매하려고 했을 때
    public static final int ALREADY_PURCHASE_ITEM = 618;
    //구입하려는 아이템이 없는 경우
    public static final int NOT_FOUND_ITEM = 616;

    //이미 IN APP PURCHASE 보상을 받았을 때
    public static final int ALREADY_IN_APP_PURCHASE_RECEIVED = 609;

    //재료가 부족할 경우
    public static final int SHORTAGE_JEWEL = 633;
    public static final int SHORTAGE_GOLD = 634;
    public static final int SHORTAGE_HEART = 632;

    //이미 공유 보상을 받았을 때
    public static final int ALREADY_SHARE_REWARD_RECEIVED = 630;
    //이미 회원탈퇴를 한 경우
    public static final int ALREADY_ACCOUNT_REMOVE = 631;
    //이미 업적 보상을 받았을 때
    public static final int ALREADY_ACHIEVEMENT_REWARD_RECEIVED = 636;
    //이미 자랑 보상을 받았을 때
    public static final int ALREADY_BOAST_REWARD_RECEIVED = 635;
    //이미 튜토리얼 보상을 받았을 때
    public static final int ALREADY_TUTORIAL_REWARD_RECEIVED = 637;
    // 이미 시작팩을 구입했을 때
    public static final int ALREADY_START_PACK_PURCHASED = 638;
    //미션을 진행할 수 없을 때
    public static final int QUEST_NOT_CHANGE = 640;
    //이미 미션 보상을 받았을 때
    public static final int ALREADY_QUEST_REWARD_RECEIVED = 639;
    //이미 쿠폰 코드를 사용했을 때
    public static final int ALREADY_USED_COUPON = 642;
    //없는 쿠폰 코드를 입력 했을 때
    public static final int NOT_FOUND_COUPON = 644;

    //구매하려는 아이템의 가격을 찾을 수 없을 때
    public static final int NOT_FOUND_ITEM_PRICE = 619;

    //이미 연결된 계정이 있을 때
    public static final int ALREADY_ACCOUNT_LINKED = 655;

    // 이미 MENTAL_ANALYTICS 을 구입했을 때
    public static final int ALREADY_PURCHASE_MENTAL_ANALYTICS = 651;

    //닉네임 필터 오류
    public static final int NICKNAME_FILTER_ERROR = 661;

    //알려지지 않은 에러
    public static final int UNKNOWN_ERROR = 999;

    /**
     * errorCode decides which branch getError() takes. error is the fallback message and stays
     * null when the one-argument constructor is used, so getError() then returns null for any code
     * without its own resource.
     */
    private int errorCode;
    private String error;
    /**
     * textInError is only read for NICKNAME_FILTER_ERROR, where it is put into the formatted
     * message.
     */
    private String textInError;

    public ErrorInfo(int errorCode) {
        this.errorCode = errorCode;
    }

    public ErrorInfo(int errorCode, String error) {
        this.errorCode = errorCode;
        this.error = error;
    }

    public ErrorInfo(int errorCode, String error, String textInError) {
        this.errorCode = errorCode;
        this.error = error;
        this.textInError = textInError;
    }

    /**
     * Returns the raw error text whenever the application context is null, even for mapped codes,
     * because every resource lookup below needs that context. Otherwise the first matching branch
     * wins, and several codes share a message: NOT_FOUND_TODAY, NOT_FOUND_ITEM and
     * NOT_FOUND_ITEM_PRICE all give error_message, and ALREADY_PURCHASE_ITEM,
     * ALREADY_START_PACK_PURCHASED and ALREADY_PURCHASE_MENTAL_ANALYTICS all give
     * error_already_purchased_message.
     */
    public String getError() {
        if(NullInfo.isNull(GlobalApplication.getGlobalApplicationContext())) return error;

        if(errorCode == NOT_FOUND_TODAY) {
            return GlobalApplication.getGlobalApplicationContext().getString(R.string.error_message);
        }
        else if(errorCode == ALREADY_TODAY_REWARD_RECEIVED || errorCode == ALREADY_ACHIEVEMENT_REWARD_RECEIVED) {
            return GlobalApplication.getGlobalApplicationContext().getString(R.string.error_already_reward_received_message);
        }
        else if(errorCode == ALREADY_HEART_SEND) {
            return GlobalApplication.getGlobalApplicationContext().getString(R.string.error_already_heart_send_message);
        }
        else if(errorCode == NOT_FOUND_ITEM) {
            return GlobalApplication.getGlobalApplicationContext().getString(R.string.error_message);
        }
        else if(errorCode == NOT_FOUND_ITEM_PRICE) {
            return GlobalApplication.getGlobalApplicationContext().getString(R.string.error_message);
        }
        else if(errorCode == ALREADY_PURCHASE_ITEM) {
            return GlobalApplication.getGlobalApplicationContext().getString(R.string.error_already_purchased_message);
        }
        else if(errorCode == FREE_ITEM_ERROR) {
            return GlobalApplication.getGlobalApplicationContext().getString(R.string.error_free_item_not_purchase_message);
        }
        else if(errorCode == ALREADY_SHARE_REWARD_RECEIVED) {
            return GlobalApplication.getGlobalApplicationContext().getString(R.string.error_over_share_reward_message);
        }
        else if(errorCode == SHORTAGE_JEWEL) {
            return GlobalApplication.getGlobalApplicationContext().getString(R.string.error_shortage_jewel_message);
        }
        else if(errorCode == SHORTAGE_GOLD) {
            return GlobalApplication.getGlobalApplicationContext().getString(R.string.error_shortage_gold_message);
        }
        else if(errorCode == SHORTAGE_HEART) {
            return GlobalApplication.getGlobalApplicationContext().getString(R.string.error_shortage_heart_message);
        }
        else if(errorCode == ALREADY_BOAST_REWARD_RECEIVED) {
            return GlobalApplication.getGlobalApplicationContext().getString(R.string.error_over_boast_reward_message);
        }
        else if(errorCode == ALREADY_TUTORIAL_REWARD_RECEIVED) {
            return GlobalApplication.getGlobalApplicationContext().getString(R.string.error_already_tutorial_reward_received_message);
        }
        else if(errorCode == ALREADY_ACCOUNT_REMOVE) {
            return GlobalApplication.getGlobalApplicationContext().getString(R.string.error_already_account_remove_message);
        }
        else if(errorCode == ALREADY_START_PACK_PURCHASED) {
            return GlobalApplication.getGlobalApplicationContext().getString(R.string.error_already_purchased_message);
        }
        else if(errorCode == ALREADY_QUEST_REWARD_RECEIVED) {
            return GlobalApplication.getGlobalApplicationContext().getString(R.string.quest_error_reward);
        }
        else if(errorCode == ALREADY_USED_COUPON) {
            return GlobalApplication.getGlobalApplicationContext().getString(R.string.error_already_used_coupon_message);
        }
        else if(errorCode == NOT_FOUND_COUPON) {
            return GlobalApplication.getGlobalApplicationContext().getString(R.string.error_not_found_coupon_message);
        }
        else if (errorCode == ALREADY_PURCHASE_MENTAL_ANALYTICS) {
            return GlobalApplication.getGlobalApplicationContext().getString(R.string.error_already_purchased_message);
        }
        else if(errorCode == NICKNAME_FILTER_ERROR) {
            // A null textInError becomes an empty string, so the format always gets exactly one
            // argument; for example textInError "abc" puts abc into the message. This branch reads
            // the format through AppInfo.getString rather than through the context, unlike the
            // other branches.
            if(NullInfo.isNull(textInError)) {
                return String.format(AppInfo.getString(R.string.error_tutorial_user_name_filter_message_format), "");
            }
            else {
                return String.format(AppInfo.getString(R.string.error_tutorial_user_name_filter_message_format), textInError);
            }
        }
        else if(errorCode == ALREADY_PARTICIPATE_OR_END_CONTEST) {
            return GlobalApplication.getGlobalApplicationContext().getString(R.string.error_already_participate_or_end_contest);
        }
        else if(errorCode == NOT_FOUNT_CONTEST) {
            return GlobalApplication.getGlobalApplicationContext().getString(R.string.error_not_found_contest);
        }
        else {
            return error;
        }
    }

    public void setError(String error) {
        this.error = error;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Nothing is cached, so changing the code after construction changes which message getError()
     * picks on its next call.
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getTextInError() {
        return textInError;
    }

    public void setTextInError(String textInError) {
        this.textInError = textInError;
    }
}
