/*
 * Lets the player send a jewel gift to one followed user. When init runs, a GET request loads the
 * present list into followPresents. Its callback fills up to six prebuilt button slots with prices
 * and click listeners, then dims the slots the player cannot afford. Tapping a slot plays a sound
 * and asks for confirmation; on yes, a POST sends the chosen present_seq for the stored userSeq. A
 * successful send passes any returned reward to MoneyInfo.sync, shows a toast and re-checks the
 * buttons. followPresents and the two view lists share indexes, so slot i shows and sends present
 * i.
 */
package com.tencent.tmgp.omawc.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.common.impl.OnSimpleDialogClickListener;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.Log;
import com.tencent.tmgp.omawc.common.util.Server;
import com.tencent.tmgp.omawc.common.widget.BasicToast;
import com.tencent.tmgp.omawc.common.widget.MessageDialog;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.roundedcorner.RoundedCornerLinearLayout;
import com.tencent.tmgp.omawc.dto.Reward;
import com.tencent.tmgp.omawc.dto.user.Follow;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.info.ErrorInfo;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.info.NetInfo;
import com.tencent.tmgp.omawc.manager.SoundManager;
import com.tencent.tmgp.omawc.msdk.MsdkManager;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen with up to six jewel gift buttons for one followed user. The gift list is fetched from
 * the server once the fragment's views are bound.
 */
public class FollowSendFragment extends BasicFragment {

    private ResizeTextView resizeTextViewComment;

    /**
     * Number of gift slots in the layout; initUI fills exactly this many entries in each view list
     * and initUISize walks that many.
     */
    private final int FOLLOW_SEND_COUNT = 6;
    /**
     * Parsed presents from the last list response; index i here matches index i in both view
     * lists.
     */
    private ArrayList<FollowPresent> followPresents = new ArrayList<>();
    private ArrayList<ResizeTextView> resizeTextViewGfitList = new ArrayList<>();
    private ArrayList<RoundedCornerLinearLayout> roundedCornerLinearLayoutsGfitList = new ArrayList<>();
    private int userSeq;

    /**
     * Only the followed user's sequence number is kept; it becomes target_seq of every send
     * request.
     */
    public FollowSendFragment(Follow follow) {
        this.userSeq = follow.getUserSeq();
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.fragment_follow_send;
    }

    @Override
    public void initVariables() {
        super.initVariables();
    }

    @Override
    public void init(View view) {
        super.init(view);
        // Loading starts once the views are bound. setGiftData runs from the response callback,
        // not from the view setup methods.
        requestGetFollowSendListToServer();
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);

        // Insertion order fixes the slot index: text views 1 through 6 go to indexes 0 through 5,
        // matching the layout containers added below.
        resizeTextViewGfitList.add(0, (ResizeTextView) view.findViewById(R.id.follow_send_resizetextview_send_1));
        resizeTextViewGfitList.add(1, (ResizeTextView) view.findViewById(R.id.follow_send_resizetextview_send_2));
        resizeTextViewGfitList.add(2, (ResizeTextView) view.findViewById(R.id.follow_send_resizetextview_send_3));
        resizeTextViewGfitList.add(3, (ResizeTextView) view.findViewById(R.id.follow_send_resizetextview_send_4));
        resizeTextViewGfitList.add(4, (ResizeTextView) view.findViewById(R.id.follow_send_resizetextview_send_5));
        resizeTextViewGfitList.add(5, (ResizeTextView) view.findViewById(R.id.follow_send_resizetextview_send_6));

        roundedCornerLinearLayoutsGfitList.add(0, (RoundedCornerLinearLayout) view.findViewById(R.id.follow_send_roundedcornerlinearlayout_send_1));
        roundedCornerLinearLayoutsGfitList.add(1, (RoundedCornerLinearLayout) view.findViewById(R.id.follow_send_roundedcornerlinearlayout_send_2));
        roundedCornerLinearLayoutsGfitList.add(2, (RoundedCornerLinearLayout) view.findViewById(R.id.follow_send_roundedcornerlinearlayout_send_3));
        roundedCornerLinearLayoutsGfitList.add(3, (RoundedCornerLinearLayout) view.findViewById(R.id.follow_send_roundedcornerlinearlayout_send_4));
        roundedCornerLinearLayoutsGfitList.add(4, (RoundedCornerLinearLayout) view.findViewById(R.id.follow_send_roundedcornerlinearlayout_send_5));
        roundedCornerLinearLayoutsGfitList.add(5, (RoundedCornerLinearLayout) view.findViewById(R.id.follow_send_roundedcornerlinearlayout_send_6));

        resizeTextViewComment = (ResizeTextView) view.findViewById(R.id.follow_send_resizetextview_comment);
    }

    @Override
    public void initUISize(View view) {
        super.initUISize(view);

        // Relies on initUI having already added six entries to both lists; each container gets a
        // left padding of 16 and a height of 100 in scaled units.
        for(int i=0; i<FOLLOW_SEND_COUNT; i++) {
            resizeTextViewGfitList.get(i).setBold();
            DisplayManager.getInstance().changeSameRatioPadding(roundedCornerLinearLayoutsGfitList.get(i), 16, 0, 0, 0);
            DisplayManager.getInstance().changeSameRatioLayoutParam(roundedCornerLinearLayoutsGfitList.get(i), ViewGroup.LayoutParams.MATCH_PARENT, 100);
        }

        DisplayManager.getInstance().changeSameRatioPadding(resizeTextViewComment, 20, 0, 20, 0);
    }

    @Override
    public void setEventListener(View view) {
        super.setEventListener(view);
    }

    @Override
    public void error(int error) {
        super.error(error);
    }

    @Override
    public void clear() {
        super.clear();
    }

    /**
     * Sends one present to userSeq; the request carries the login token and the MSDK session and
     * payment values alongside the target and present ids.
     */
    private void requestFollowSendToServer(int present_seq) {
        new Server().post(NetInfo.RequestAPI.OPER_SEND_PRESENT).listener(new Server.OnServerListener() {
            @Override
            public void onResponse(NetInfo.RequestAPI requestAPI, Server.Result result) {
                JSONObject data = result.getData();

                try {
                    // A missing or null reward is skipped; a malformed one is logged, and the
                    // toast and button refresh still run.
                    if (!data.isNull("reward")) {
                        Reward reward = new Reward(data.getJSONObject("reward"));
                        MoneyInfo.sync(reward);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                BasicToast.show(AppInfo.getString(R.string.follow_send_success));
                // Re-checks affordability after the gift, so slots the player can no longer pay
                // for are dimmed and disabled.
                updateGiftButton();
            }

            // Only the error code checked below produces a dialog; other request errors show
            // nothing here.
            @Override
            public void onRequestError(NetInfo.RequestAPI requestAPI, Server.Result result, ErrorInfo errorInfo) {
                // 633: not enough jewels
                if (errorInfo.getErrorCode() == 633) {
                    MessageDialog.showSingle(AppInfo.getString(R.string.error_shortage_jewel_message));
                }
            }
        }).param("login_token", MyUser.getInstance().getLoginToken())
                .param("target_seq", userSeq)
                .param("present_seq", present_seq)
                .param("openid", MsdkManager.getInstance().getOpenID())
                .param("openkey", MsdkManager.getInstance().getOpenKey())
                .param("pf", MsdkManager.getInstance().getPf())
                .param("pfkey", MsdkManager.getInstance().getPfKey())
                .param("pay_token", MsdkManager.getInstance().getPayToken())
                .param("session_id", MsdkManager.getInstance().getSessionId())
                .param("session_type", MsdkManager.getInstance().getSessionType())
                .request();
    }

    private void requestGetFollowSendListToServer() {
        Log.d("sendtest : requestGetFollowSendListToServer");

        new Server().get(NetInfo.RequestAPI.OPER_GET_PRESENTLIST).listener(new Server.OnServerListener() {
            @Override
            public void onResponse(NetInfo.RequestAPI requestAPI, Server.Result result) {
                JSONObject data = result.getData();

                Log.d("sendtest data : " + data.toString());

                JSONArray jsonArray;

                try {
                    // data.get throws JSONException when present_list is absent, which lands in
                    // the catch; then, as with a null value, the previous followPresents stays and
                    // setGiftData redraws it.
                    if (!NullInfo.isNull(data.get("present_list"))) {
                        followPresents.clear();
                        jsonArray = data.getJSONArray("present_list");

                        // Each array object becomes one FollowPresent in server order, and that
                        // order decides its slot.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            FollowPresent followPresent = new FollowPresent(jsonArray.getJSONObject(i));
                            followPresents.add(followPresent);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                setGiftData();
            }

            @Override
            public void onRequestError(NetInfo.RequestAPI requestAPI, Server.Result result, ErrorInfo errorInfo) {
                Log.d("sendtest : onRequestError : " + errorInfo.getErrorCode());
            }
        }).param("login_token", MyUser.getInstance().getLoginToken()).request();
    }

    /**
     * Expects at most FOLLOW_SEND_COUNT presents, because index i is used directly on the
     * six-element view lists; slots past the list size keep their layout defaults and get no
     * listener.
     */
    private void setGiftData() {
        String jewel = MoneyInfo.getMoneyText(MoneyInfo.MoneyType.JEWEL);
        int count;
        
        for(int i=0; i<followPresents.size();i++)
        {
            count = followPresents.get(i).getCount();

            // Label is the jewel money text, a space, then the count formatted through
            // price_format with a fixed Korean locale, so number formatting does not follow the
            // device setting.
            resizeTextViewGfitList.get(i).setText(jewel + " " + String.format(Locale.KOREA, AppInfo.getString(R.string.price_format), count));
            // Each listener captures its own FollowPresent, so a later list refresh changes a slot
            // only once setGiftData rebinds it.
            roundedCornerLinearLayoutsGfitList.get(i).setOnClickListener(new OnClickListenerGift(followPresents.get(i)));
        }

        updateGiftButton();
    }

    /**
     * A slot is active when the jewel count is at least its cost. Example: with 7 jewels, a
     * 5-jewel slot stays at full opacity and clickable, while a 10-jewel slot drops to 0.5 alpha
     * and stops taking clicks.
     */
    private void updateGiftButton() {
        int count;
        for (int i=0; i<followPresents.size();i++)
        {
            count = followPresents.get(i).getCount();

            if (MyUser.getInstance().getJewelCount() >= count) {
                roundedCornerLinearLayoutsGfitList.get(i).setAlpha(1.0f);
                roundedCornerLinearLayoutsGfitList.get(i).setClickable(true);
            } else {
                roundedCornerLinearLayoutsGfitList.get(i).setAlpha(0.5f);
                roundedCornerLinearLayoutsGfitList.get(i).setClickable(false);
            }
        }
    }

    /**
     * One present option parsed from a list entry.
     */
    class FollowPresent
    {
        private int count;
        private int presentSeq;
        private boolean isValid;
        
        /**
         * Fields are read in the order jewel, present_seq, is_valid; a missing or non-integer key
         * stops parsing there, leaving that field and the later ones at 0 or false. isValid is
         * true only when is_valid equals 1.
         */
        public FollowPresent(JSONObject jsonObject) {
            try {
                count = jsonObject.getInt("jewel");
                presentSeq = jsonObject.getInt("present_seq");
                isValid = (jsonObject.getInt("is_valid") == 1) ? true : false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public int getCount() {
            return count;
        }

        public int getPresentSeq() {
            return presentSeq;
        }

        public boolean isValid() {
            return isValid;
        }
    }

    /**
     * Click handler for one slot, bound to a single present.
     */
    class OnClickListenerGift implements View.OnClickListener {

        private FollowPresent followPresent;

        public OnClickListenerGift(FollowPresent followPresent) {
            this.followPresent = followPresent;
        }

        @Override
        public void onClick(View view) {
            SoundManager.getInstance().playButtonTap();
            // The request fires only on the positive dialog button; cancelling sends nothing.
            MessageDialog.show(String.format(AppInfo.getString(R.string.follow_send_popup), followPresent.getCount()), new OnSimpleDialogClickListener() {
                @Override
                public void onClick(boolean isPositive) {
                    if (isPositive) {
                        requestFollowSendToServer(followPresent.getPresentSeq());
                    }
                }
            });
        }
    }
}
