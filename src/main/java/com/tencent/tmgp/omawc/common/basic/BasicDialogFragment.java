/*
 * A base dialog fragment that shows without a title and inflates the layout given by
 * getInflateResourceId. It runs initVariables, initUI, initUISize and setEventListener in that
 * order on the new view. When the view is destroyed it starts a cache-clearing task and requests
 * garbage collection. A dismiss listener, if set, is told before the framework handles the
 * dismiss. Subclasses override the hooks and the resource id. getThemeId can be overridden to
 * change the style.
 */
package com.tencent.tmgp.omawc.common.basic;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.impl.FragmentStructure;
import com.tencent.tmgp.omawc.common.impl.ViewStats;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.ActivityManager;
import com.tencent.tmgp.omawc.common.util.glide.ClearCachesTask;

public class BasicDialogFragment extends DialogFragment implements FragmentStructure, ViewStats {
    /**
     * Subclasses set this. isShown and isWorking only compare against OPEN and WORKING.
     */
    protected Stats stats = Stats.NONE;
    private OnDismissListener dismissListener;

    public interface OnDismissListener {
        void onDismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog exists, so it applies to the dialog when
        // it is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, getThemeId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The default resource id is -1, so a subclass that does not override getInflateResourceId
        // has no valid layout to inflate.
        View view = inflater.inflate(getInflateResourceId(), container, false);
        init(view);
        return view;
    }

    @Override
    public void init(View view) {
        initVariables();
        initUI(view);
        initUISize(view);
        setEventListener(view);
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initUI(View view) {

    }

    @Override
    public void initUISize(View view) {

    }

    @Override
    public void setEventListener(View view) {

    }

    @Override
    public int getInflateResourceId() {
        return -1;
    }

    @Override
    public void error(int code) {

    }

    @Override
    public void clear() {
        // Started on every view destruction. It runs asynchronously with the flags true and false.
        new ClearCachesTask(getContext(), true, false).execute();
        System.gc();
    }

    @Override
    public boolean isShown() {
        return stats == Stats.OPEN;
    }

    @Override
    public boolean isWorking() {
        return stats == Stats.WORKING;
    }

    @Override
    public boolean isFinishing() {
        // Decided by ActivityManager from the fragment's context, not by the fragment's own state.
        return ActivityManager.getInstance().isFinishing(getContext());
    }

    @Override
    public void onDestroyView() {
        clear();
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!NullInfo.isNull(dismissListener)) {
            // The custom listener runs before the superclass handles the dismiss.
            dismissListener.onDismiss();
        }
        super.onDismiss(dialog);
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }

    protected int getThemeId() {
        return R.style.FragmentDialog;
    }
}
