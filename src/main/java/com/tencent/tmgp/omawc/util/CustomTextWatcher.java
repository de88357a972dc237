package com.tencent.tmgp.omawc.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher that passes each change on and calls onMax when an input reaches the maximum
 * length. Deleting never calls onMax.
 */
public class CustomTextWatcher implements TextWatcher {

    public interface OnTextWatcherListener {
        void onTextChanged(CharSequence s, int start, int before, int count);

        void onMax();
    }

    public static class Builder {
        private int max;
        private OnTextWatcherListener listener;

        public Builder(int max, OnTextWatcherListener listener) {
            this.max = max;
            this.listener = listener;
        }

        public CustomTextWatcher build() {
            return new CustomTextWatcher(this);
        }
    }

    private int max;
    private OnTextWatcherListener listener;

    private CustomTextWatcher(Builder builder) {
        this.max = builder.max;
        this.listener = builder.listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (listener == null) return;
        listener.onTextChanged(s, start, before, count);
        // An input a LengthFilter cut off still arrives here with before 0 and count 0.
        if (before == 0 && s.length() >= max) listener.onMax();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
