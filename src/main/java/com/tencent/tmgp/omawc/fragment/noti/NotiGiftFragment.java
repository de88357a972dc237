/*
 * Shows the user's gift mailbox page by page and lets the user claim a gift by tapping it. Loading
 * follows the base list. init requests the first page, ServerManager.viewGift parses each
 * response, and onResult appends the page to gifts, saves the first gift's seq to NotiInfo, and
 * refreshes the list. A claim posts USER_TAKE_MAILBOX_ITEM behind LoadProgress, asking for
 * confirmation first for color passes. ServerManager.giftReceive handles its response, and
 * onResult then removes the gift found under adapter_item and shows the reward dialog.
 * LoadProgress.close is called on every result and error path.
 */
package com.tencent.tmgp.omawc.fragment.noti;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.adapter.GiftAdapter;
import com.tencent.tmgp.omawc.adapter.NotiAdapter;
import com.tencent.tmgp.omawc.common.abs.OnSimpleListener;
import com.tencent.tmgp.omawc.common.basic.BasicActivity;
import com.tencent.tmgp.omawc.common.impl.OnSimpleDialogClickListener;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.util.Server;
import com.tencent.tmgp.omawc.common.widget.ErrorDialog;
import com.tencent.tmgp.omawc.common.widget.LoadProgress;
import com.tencent.tmgp.omawc.common.widget.MessageDialog;
import com.tencent.tmgp.omawc.dto.Gift;
import com.tencent.tmgp.omawc.dto.Reward;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.info.ErrorInfo;
import com.tencent.tmgp.omawc.info.ItemInfo;
import com.tencent.tmgp.omawc.info.NetInfo;
import com.tencent.tmgp.omawc.info.NotiInfo;
import com.tencent.tmgp.omawc.manager.ServerManager;
import com.tencent.tmgp.omawc.widget.GetDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class NotiGiftFragment extends NotiManageFragment<Gift> implements Server.OnServerListener, ServerManager.OnServerManagerListener {

    /**
     * Backing list for the adapter. It grows as pages load and shrinks as gifts are claimed.
     */
    private ArrayList<Gift> gifts;
    private GiftAdapter giftAdapter;

    public NotiGiftFragment() {
        this.gifts = new ArrayList<>();
    }

    @Override
    public void init(View view) {
        super.init(view);

        requestGiftToServer();
    }

    @Override
    public void initVariables() {
        super.initVariables();
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);
    }

    @Override
    public void initUISize(View view) {
        super.initUISize(view);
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

    @Override
    protected void nextLoad(Gift gift) {
        // The seq of the last shown gift is the cursor for the next mailbox page.
        requestNextGiftToServer(gift.getGiftSeq());
    }

    @Override
    protected NotiAdapter<Gift> getAdapter() {
        // The adapter and its click listener are built only once. Later calls hand it the current
        // list, which is how loaded pages and removed gifts reach the screen.
        if (NullInfo.isNull(this.giftAdapter)) {
            this.giftAdapter = new GiftAdapter(this.gifts);
            this.giftAdapter.setOnSimpleListener(new OnSimpleListener<Gift>() {
                @Override
                public void onItemClick(final Gift gift, int position) {
                    //컬러패스를 클릭한 경우 바로 사용 다이얼로그 띄우기
                    ItemInfo.ItemType type = gift.getItemType();
                    // Only COLOR_PASS asks for confirmation first, and declining sends nothing.
                    // Every other type, and a null type, is claimed at once.
                    if (!NullInfo.isNull(type) && type == ItemInfo.ItemType.COLOR_PASS) {
                        MessageDialog.show(AppInfo.getString(R.string.noti_gift_auto_use_message), new OnSimpleDialogClickListener() {
                            @Override
                            public void onClick(boolean confirm) {
                                if (confirm) {
                                    requestGiftReceiveToServer(gift);
                                }
                            }
                        });
                    } else {
                        requestGiftReceiveToServer(gift);
                    }
                }
            });
        } else {
            this.giftAdapter.replace(this.gifts);
        }
        return this.giftAdapter;
    }

    @Override
    public void onResponse(NetInfo.RequestAPI requestAPI, Server.Result result) {
        // Responses are routed by API because this fragment sends both the mailbox page request
        // and the claim request.
        switch (requestAPI) {
            case USER_GET_MAILBOX:
                ServerManager.viewGift(result, this);
                break;

            case USER_TAKE_MAILBOX_ITEM:
                ServerManager.giftReceive(result, this);
                break;

        }
    }

    @Override
    public void onRequestError(NetInfo.RequestAPI requestAPI, Server.Result result, ErrorInfo errorInfo) {
        ErrorDialog.show(errorInfo);
        // The progress indicator is closed on every request error, whichever request failed.
        LoadProgress.close();
    }

    @Override
    public void onResult(NetInfo.RequestAPI requestAPI, HashMap<String, Object> resultInfo) {
        switch (requestAPI) {
            case USER_GET_MAILBOX:
                if (!NullInfo.isNull(resultInfo.get("mail_list"))) {
                    this.gifts.addAll((Collection<? extends Gift>) resultInfo.get("mail_list"));
                }
                endGiftToServer((Boolean) resultInfo.get("list_is_last"));
                break;

            case USER_TAKE_MAILBOX_ITEM:
                // reward becomes null when the map has no reward entry, and it is passed on to the
                // dialog as is.
                Reward reward = !NullInfo.isNull(resultInfo.get("reward")) ? (Reward) resultInfo.get("reward") : null;
                // The claimed gift is removed from the list before the reward dialog is shown.
                endGiftReceiveToServer((Gift) resultInfo.get("adapter_item"));
                showGetDialog(reward);
                break;

        }
        // The indicator is closed after any result, including page loads that never started it.
        LoadProgress.close();
    }

    @Override
    public void onProcessError(NetInfo.RequestAPI requestAPI, ErrorInfo errorInfo) {
        ErrorDialog.show(errorInfo);
        LoadProgress.close();
    }

    private void requestGiftToServer() {
        requestNextGiftToServer(-1);
    }

    private void requestNextGiftToServer(int giftSeq) {
        new Server().get(NetInfo.RequestAPI.USER_GET_MAILBOX)
                .listener(this)
                .param("user_seq", MyUser.getInstance().getUserSeq())
                .param("mailbox_seq", giftSeq, giftSeq != -1)
                .request();
    }

    /**
     * 맨앞 선물의 seq를 저장한다
     */
    private void endGiftToServer(boolean isLastList) {
        // An empty mailbox saves 0. Pages are appended, so index 0 stays the same after the first
        // non-empty page.
        int lastGiftSeq = this.gifts.size() > 0 ? this.gifts.get(0).getGiftSeq() : 0;
        NotiInfo.save(NotiInfo.NotiType.GIFT, lastGiftSeq);

        setAdapter();
        setLoadState(isLastList);
    }

    private void endGiftReceiveToServer(Gift gift) {
        if (!NullInfo.isNull(this.gifts)) {
            // ArrayList.remove drops the first element equal to gift. If none matches, the list is
            // left unchanged, but the adapter is still refreshed.
            this.gifts.remove(gift);
            setAdapter();
        }
    }

    private void showGetDialog(Reward reward) {
        // The host context must be a BasicActivity, or this cast throws ClassCastException.
        FragmentManager fragmentManager = ((BasicActivity) getContext()).getSupportFragmentManager();
        GetDialog.newInstance(reward).show(fragmentManager, "get");
    }

    private void requestGiftReceiveToServer(Gift gift) {
        if (!NullInfo.isNull(gift)) {
            // The indicator started here is closed in onResult, onRequestError or onProcessError.
            LoadProgress.start();
            new Server().post(NetInfo.RequestAPI.USER_TAKE_MAILBOX_ITEM)
                    .listener(this)
                    .param("login_token", MyUser.getInstance().getLoginToken())
                    .param("mailbox_seq", gift.getGiftSeq())
                    .param("adapter_item", gift)
                    .request();
        }
    }

}
