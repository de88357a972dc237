/*
 * Configures a large titled dialog that hosts FilterPurchaseFragment and passes that fragment's
 * results outward. setUseFilter and setUseQuadruple must be called before create() runs, because
 * create() copies both values into the new fragment and registers itself as its listener. The
 * fragment's cancel closes the dialog, and its publish is forwarded to the
 * OnFilterPurchaseListener without closing. The remaining overrides only set the base dialog's
 * look: full-screen content, the filter-purchase title image and colour, a transparent close
 * colour, no close button or divider, and padding around the fragment.
 */
package com.tencent.tmgp.omawc.widget.publish;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.dto.Filter;
import com.tencent.tmgp.omawc.fragment.FilterPurchaseFragment;
import com.tencent.tmgp.omawc.widget.LargeTitleDialog;

public class FilterPurchaseDialog extends LargeTitleDialog implements FilterPurchaseFragment.OnFilterPurchaseListener {

    private FilterPurchaseFragment filterPurchaseFragment;

    private OnFilterPurchaseListener filterPurchaseListener;

    /**
     * Copied into the fragment in create(); changing it later does not reach a fragment that
     * already exists.
     */
    private Filter useFilter;
    private boolean useQuadruple;

    // 2. 내부 리스너를 정의한다.

    public interface OnFilterPurchaseListener {
        void onPublish(boolean quadruple, boolean isNotViewing);
    }

    // 3. 위젯 커스터마이징을 위한 getter setter 함수를 정의한다.

    @Override
    protected boolean isContentFullScreen() {
        return true;
    }

    @Override
    protected int getTitleImgResId() {
        return R.drawable.filter_purchase_title_img;
    }

    @Override
    protected int getTitleColorId() {
        return R.color.filter_purchase_title_bg;
    }

    @Override
    protected int getCloseColorId() {
        return R.color.transparent;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.publish_filter_purchase);
    }

    @Override
    protected BasicFragment create() {
        // A new fragment is made on each call, and addOpenAnim acts on whichever fragment was
        // created last.
        filterPurchaseFragment = new FilterPurchaseFragment();
        filterPurchaseFragment.setUseFilter(useFilter);
        filterPurchaseFragment.setUseQuadruple(useQuadruple);
        filterPurchaseFragment.setOnFilterPurchaseListener(this);
        return filterPurchaseFragment;
    }

    @Override
    protected boolean useFragmentPadding() {
        return true;
    }

    @Override
    protected boolean addCloseButton() {
        return false;
    }

    @Override
    protected boolean addDivider() {
        return false;
    }

    @Override
    protected void addOpenAnim() {
        // Before create() runs there is no fragment, so the open animation is skipped.
        if(!NullInfo.isNull(filterPurchaseFragment))
            filterPurchaseFragment.openAnim();
    }

    @Override
    protected void addCloseAnim() {
    }

    // 4. 외부 요청 함수를 정의한다.

    @Override
    public void onCancel() {
        // Cancel from the fragment closes the dialog directly; nothing is reported to the outer
        // listener.
        dismiss();
    }

    @Override
    public void onPublish(boolean quadruple, boolean isNotViewing) {
        // The dialog stays open after publish; closing it is left to the listener.
        if(!NullInfo.isNull(filterPurchaseListener)) {
            filterPurchaseListener.onPublish(quadruple, isNotViewing);
        }
    }

    public void setOnFilterPurchaseListener(OnFilterPurchaseListener listener) {
        this.filterPurchaseListener = listener;
    }

    public void setUseFilter(Filter useFilter) {
        this.useFilter = useFilter;
    }

    public void setUseQuadruple(boolean useQuadruple) {
        this.useQuadruple = useQuadruple;
    }
}
