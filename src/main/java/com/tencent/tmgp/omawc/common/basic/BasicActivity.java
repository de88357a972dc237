/*
 * A base activity that sets up subclasses in a fixed order and tracks the soft keyboard from
 * layout changes. It also forwards lifecycle and intent events to the MSDK and Weibo managers.
 * Subclasses call init after setting their content view. init registers with ActivityManager, runs
 * the four overridable setup steps, and attaches a global layout listener to the content root.
 * onGlobalLayout then derives the keyboard height from the visible window frame and calls
 * onKeyboardUp or onKeyboardDown. finish reverses the registration and removes the layout
 * listener.
 */
package com.tencent.tmgp.omawc.common.basic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.activity.LoginActivity;
import com.tencent.tmgp.omawc.common.impl.ActivityStructure;
import com.tencent.tmgp.omawc.common.impl.OnUIHandlerListener;
import com.tencent.tmgp.omawc.common.impl.ViewStats;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.ActivityManager;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.Log;
import com.tencent.tmgp.omawc.common.util.UIHandler;
import com.tencent.tmgp.omawc.common.util.glide.ClearCachesTask;
import com.tencent.tmgp.omawc.common.util.inapp.InApp;
import com.tencent.tmgp.omawc.msdk.MsdkManager;
import com.tencent.tmgp.omawc.msdk.WeiboSDKManager;
import com.tencent.tmgp.omawc.util.AudioServiceActivityLeak;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Acts as its own layout listener and UI handler listener, so keyboard changes and handler
 * messages both arrive as calls on the subclass.
 */
public abstract class BasicActivity extends AppCompatActivity implements ViewTreeObserver.OnGlobalLayoutListener, ActivityStructure, OnUIHandlerListener, ViewStats {
    protected UIHandler uiHandler;

    /**
     * Subclasses set this to OPEN or WORKING. isShown and isWorking only compare against it.
     */
    protected Stats stats = Stats.NONE;
    /**
     * Set in finish before super.finish, so isFinishing reports true during the rest of the
     * teardown.
     */
    protected boolean isFinishing;

    /**
     * Last measured keyboard height, compared on the next layout pass to detect the keyboard
     * closing.
     */
    protected int prevKeyboardHeight;
    /**
     * Last height above the visibility threshold. It is kept after the keyboard hides, so
     * getKeyboardHeight returns the last real size.
     */
    protected int keyboardHeight;
    protected boolean isVisibleKeyboard;

    public BasicActivity() {
        super();
        // The handler is created with this activity as its listener, so its messages reach
        // handleMessage.
        uiHandler = new UIHandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState means the superclass restores no saved
        // fragment or view state when the activity is recreated.
        super.onCreate(null);
    }

    @Override
    public void init() {
        ActivityManager.getInstance().addActivity(this);
        initVariables();
        initUI();
        initUISize();
        setEventListener();
        startCheckKeyboard();
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initUI() {

    }

    @Override
    public void initUISize() {

    }

    @Override
    public void setEventListener() {

    }

    @Override
    public void error(int code) {

    }

    @Override
    public void clear() {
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
        return isFinishing || ActivityManager.getInstance().isFinishing(this);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        // With no content child there is nothing to measure, so the keyboard is treated as hidden.
        if (NullInfo.isNull(getActivityRoot())) {
            prevKeyboardHeight = 0;
            isVisibleKeyboard = false;
            return;
        }

        Rect r = new Rect();
        getActivityRoot().getWindowVisibleDisplayFrame(r);
        // The keyboard height is the part of the root view below the visible frame. With a root
        // height of 1920 and r.bottom of 1100 this gives 820.
        int currKeyboardHeight = getActivityRoot().getRootView().getHeight() - r.bottom;
        // A drop of more than 50 pixels since the last pass counts as the keyboard closing. Going
        // from 820 to 0 gives 820, so onKeyboardDown fires.
        if ((prevKeyboardHeight - currKeyboardHeight) > 50) {
            onKeyboardDown();
        }
        prevKeyboardHeight = currKeyboardHeight;

        // Above 100 pixels the keyboard counts as shown. onKeyboardUp fires on every layout pass
        // while it stays open, not only when it opens.
        if (currKeyboardHeight > 100) {
            isVisibleKeyboard = true;
            keyboardHeight = currKeyboardHeight;
            onKeyboardUp();
        } else {
            isVisibleKeyboard = false;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped by AudioServiceActivityLeak before the framework stores it.
        super.attachBaseContext(AudioServiceActivityLeak.preventLeakOf(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MsdkManager.getInstance().onResume();
        // setCurrentActivity returns a flag. When it is true, every tracked activity is finished
        // and LoginActivity is started with no transition animation.
        boolean isMemoryDump = GlobalApplication.setCurrentActivity(this);
        Log.e("GlobalApplication isMemoryDump : " + isMemoryDump);
        if (isMemoryDump) {
            ActivityManager.getInstance().finishAllActivity();
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onPause() {
        clearReferences();
        super.onPause();
        MsdkManager.getInstance().onPause();
    }

    @Override
    public void finish() {
        // Teardown runs before super.finish. The handler is cleared, the activity is unregistered,
        // caches are cleared asynchronously and the layout listener is removed.
        InApp.clear();
        uiHandler.remove();
        ActivityManager.getInstance().removeActivity(this);
        new ClearCachesTask(getApplicationContext(), true, false).execute();
        endCheckKeyboard();
        clearReferences();
        isFinishing = true;
        super.finish();
    }

    @Override
    protected void onDestroy() {
        clear();
        super.onDestroy();
        MsdkManager.getInstance().onDestroy();
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after the superclass has saved state, so the fragment manager's saved-state mark is
        // cleared afterwards.
        invokeFragmentManagerNoteStateNotSaved();
    }

    /**
     * Calls noteStateNotSaved on the activity's fragment manager via reflection
     * after the instance state has been saved.
     */
    private void invokeFragmentManagerNoteStateNotSaved() {
        // Fragments and their manager exist on the platform Activity only from API 11.
        if (Build.VERSION.SDK_INT < 11) {
            return;
        }
        try {
            Class cls = getClass();
            // Walks up the class chain to the platform Activity class, which declares the
            // mFragments field.
            do {
                cls = cls.getSuperclass();
            } while (!"Activity".equals(cls.getSimpleName()));

            Field fragmentMgrField = cls.getDeclaredField("mFragments");
            fragmentMgrField.setAccessible(true);

            Object fragmentMgr = fragmentMgrField.get(this);
            Class fmCls = fragmentMgr.getClass();

            // Any missing field or method, or any failure in the call, is caught below and only
            // logged.
            Method noteStateNotSavedMethod = fmCls.getDeclaredMethod("noteStateNotSaved");
            noteStateNotSavedMethod.invoke(fragmentMgr);
            Log.d("DLOutState", "Successful call for noteStateNotSaved!!!");
        } catch (Exception ex) {
            Log.e("DLOutState", "Exception on worka FM.noteStateNotSaved : " + ex);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new one before the SDK
        // managers receive it.
        setIntent(intent);
        MsdkManager.getInstance().onNewIntent(intent);
        WeiboSDKManager.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MsdkManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MsdkManager.getInstance().onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        MsdkManager.getInstance().onStop();
        // The wakeup login platform is reset to -1 every time the activity stops.
        MsdkManager.getInstance().wakeupLoginPlatform = -1;
        Log.d("wakeupLoginPlatform remove : " + MsdkManager.getInstance().wakeupLoginPlatform);
    }

    public boolean isVisibleKeyboard() {
        return isVisibleKeyboard;
    }

    public int getKeyboardHeight() {
        // Before the keyboard has shown once, keyboardHeight is 0, so a height of 600 scaled
        // through DisplayManager is returned instead.
        return keyboardHeight == 0 ? DisplayManager.getInstance().getSameRatioResizeInt(600) : keyboardHeight;
    }

    protected void onKeyboardUp() {
    }

    protected void onKeyboardDown() {
    }

    protected void startProgress() {
    }

    protected void endProgress() {
    }

    /**
     * Returns the view set by setContentView, the first child of the content frame, or null before
     * any is set.
     */
    private View getActivityRoot() {
        ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
        return viewGroup.getChildAt(0);
    }

    private void clearReferences() {
        Activity currActivity = GlobalApplication.getCurrentActivity();
        if (currActivity != null && currActivity.equals(this)) {
        }
    }

    private void startCheckKeyboard() {
        if (NullInfo.isNull(getActivityRoot())) {
            return;
        }
        getActivityRoot().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private void endCheckKeyboard() {
        if (NullInfo.isNull(getActivityRoot())) {
            return;
        }
        // API 16 added removeOnGlobalLayoutListener. Older versions only have the deprecated
        // removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT >= 16) {
            getActivityRoot().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            getActivityRoot().getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
