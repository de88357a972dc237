// Stand-in for MSDK's BaseWXEntryActivity (Tencent MSDK, not rebuilt); only its name is used.
package com.tencent.msdk.weixin;

import android.app.Activity;

public class BaseWXEntryActivity extends Activity {
}
