/*
 * Android Handler that passes each received Message to a listener it holds only through a weak
 * reference, so the handler does not keep the listener alive. Once the listener is collected or
 * remove() is called, messages are dropped.
 */
package com.tencent.tmgp.omawc.common.util;

import android.os.Handler;
import android.os.Message;

import com.tencent.tmgp.omawc.common.impl.OnUIHandlerListener;
import com.tencent.tmgp.omawc.common.info.NullInfo;

import java.lang.ref.WeakReference;

public class UIHandler extends Handler {

    private WeakReference<OnUIHandlerListener> weakReference;

    /**
     * 메시지를 전달받을 리스너를 약한 참조로 보관한다
     *
     * @param impl
     */
    public UIHandler(OnUIHandlerListener impl){
        weakReference = new WeakReference<OnUIHandlerListener>(impl);
    }

    /* (non-Javadoc)
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(Message msg) {

        OnUIHandlerListener impl = weakReference.get();

        if (!NullInfo.isNull(impl)) {
            impl.handleMessage(msg);
        }

    }

    /**
     * 리스너 참조를 해제한다
     */
    public void remove(){
        // After clear, get returns null, so later messages reach no listener.
        weakReference.clear();
    }

}
