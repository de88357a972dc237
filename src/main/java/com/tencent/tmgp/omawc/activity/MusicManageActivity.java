/*
 * Pauses or resumes the shared MusicManager depending on where the user goes when the activity is
 * left. Each launch through startActivityForResult records that a move is happening, and an intent
 * extra or setOtherActivityMove marks the move as going to another activity. onPause then pauses
 * the music unless a move is under way and none has been marked. onResume restarts the music and
 * clears both flags.
 */
package com.tencent.tmgp.omawc.activity;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.tmgp.omawc.common.basic.BasicActivity;
import com.tencent.tmgp.omawc.common.util.Log;
import com.tencent.tmgp.omawc.manager.MusicManager;

abstract public class MusicManageActivity extends BasicActivity {
    /**
     * Intent extra key; a true value marks the launched activity as one where the music should
     * pause.
     */
    public static final String IS_OTHER_ACTIVITY = "is_other_activity";

    private boolean isActivityMove;
    private boolean isOtherActivityMove;

    @Override
    protected void onResume() {
        super.onResume();

        MusicManager.getInstance().resume();

        isActivityMove = false;
        isOtherActivityMove = false;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        isActivityMove = true;
        // Once set, the flag stays true until the next onResume, even if later intents do not
        // carry the extra.
        isOtherActivityMove = isOtherActivityMove || intent.getBooleanExtra(IS_OTHER_ACTIVITY, false);

        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onPause() {
        Log.e("isActivityMove : " + isActivityMove);
        Log.e("isOtherActivityMove : " + isOtherActivityMove);

        // Music keeps playing only when a launch was recorded and no launch was marked; leaving
        // any other way, such as Home or finish, pauses it.
        if ((isOtherActivityMove == true) || (isActivityMove == false)) {
            MusicManager.getInstance().pause();
        }

        super.onPause();
    }

    @Override
    public void clear() {
        super.clear();
    }

    /**
     * Lets callers mark a move without using the intent extra; onResume clears it again.
     */
    public void setOtherActivityMove(boolean otherActivityMove) {
        isOtherActivityMove = otherActivityMove;
    }
}
