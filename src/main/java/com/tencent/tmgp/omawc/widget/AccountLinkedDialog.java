/*
 * A LargeTitleDialog that hosts an AccountLinkedFragment under the account-linked settings title.
 * It uses the settings title image and colours, shows a close button, and adds no divider and no
 * fragment padding. The dialog closes itself when the fragment reports that an account has been
 * linked.
 */
package com.tencent.tmgp.omawc.widget;

import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.fragment.AccountLinkedFragment;

public class AccountLinkedDialog extends LargeTitleDialog {

    public AccountLinkedDialog() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments; the dialog is configured entirely through the overrides below.
     */
    public static AccountLinkedDialog newInstance() {
        AccountLinkedDialog fragment = new AccountLinkedDialog();
        return fragment;
    }

    @Override
    public void init(View view) {
        super.init(view);
    }

    @Override
    protected boolean isContentFullScreen() {
        return false;
    }

    @Override
    protected int getTitleImgResId() {
        return R.drawable.setting_title_img;
    }

    @Override
    protected int getTitleColorId() {
        return R.color.setting_title_bg;
    }

    @Override
    protected int getCloseColorId() {
        return R.color.setting_enter_cancel_bg_n;
    }

    @Override
    protected String getTitle() {
        return AppInfo.getString(R.string.setting_account_linked);
    }

    @Override
    protected BasicFragment create() {
        AccountLinkedFragment fragment = new AccountLinkedFragment();
        // The listener's close() call is the only link back from the fragment, so removing it
        // would leave the dialog open after linking.
        fragment.setOnAccountLinkedListener(new AccountLinkedFragment.OnAccountLinkedListener() {

            @Override
            public void onAccountLinked() {
                close();
            }
        });
        return fragment;
    }

    @Override
    protected boolean useFragmentPadding() {
        return false;
    }

    @Override
    protected boolean addDivider() {
        return false;
    }

    @Override
    protected boolean addCloseButton() {
        return true;
    }

    /**
     * Both animation hooks are overridden with empty bodies, so this dialog adds no animation of
     * its own on open or close.
     */
    @Override
    protected void addCloseAnim() {

    }

    @Override
    protected void addOpenAnim() {

    }
}
