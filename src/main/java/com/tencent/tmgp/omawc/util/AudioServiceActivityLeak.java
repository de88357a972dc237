package com.tencent.tmgp.omawc.util;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * AudioManager keeps the context it was first asked from. Wrapping an activity's base context
 * so that the audio service comes from the application context keeps the activity from leaking.
 */
public class AudioServiceActivityLeak extends ContextWrapper {

    private AudioServiceActivityLeak(Context base) {
        super(base);
    }

    public static ContextWrapper preventLeakOf(Context base) {
        return new AudioServiceActivityLeak(base);
    }

    @Override
    public Object getSystemService(String name) {
        if (Context.AUDIO_SERVICE.equals(name)) {
            return getApplicationContext().getSystemService(name);
        }
        return super.getSystemService(name);
    }
}
