/*
 * Shows or hides the soft keyboard for an EditText through the system input method service, which
 * the constructor takes from the global application context. If that context is null, inputMethod
 * stays null and both methods do nothing.
 */
package com.tencent.tmgp.omawc.manager;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.common.info.NullInfo;

public class KeyboardManager
{

    // Member Variable
    private InputMethodManager inputMethod;

    public KeyboardManager()
    {
        if (!NullInfo.isNull(GlobalApplication.getGlobalApplicationContext())) {
            inputMethod = (InputMethodManager) GlobalApplication.getGlobalApplicationContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
        }
    }

    /* 소프트 키보드 숨기기 */
    public void hideSoftKeyboard(EditText editText)
    {
        if (!NullInfo.isNull(inputMethod) && !NullInfo.isNull(editText)) {
            // The keyboard is hidden using the window token of the given field, with flags 0.
            inputMethod.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /* 소프트 키보드 표시 */
    public void showSoftKeyboard(final EditText editText)
    {
        // editText is dereferenced here before the inner null check, so a null argument throws;
        // the show call runs 100 ms later on the view's queue.
        editText.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (!NullInfo.isNull(inputMethod) && !NullInfo.isNull(editText)) {
                    inputMethod.showSoftInput(editText, 0);
                }
            }
        }, 100);
    }

}
