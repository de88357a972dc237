// Stand-in for MSDK's ResID (Tencent MSDK, not rebuilt): resource lookup by name.
package com.tencent.msdk.tools;

import android.content.res.Resources;

public class ResID {
    public static int loadIdentifierResource(Resources res, String name, String type, String pkg) {
        return res.getIdentifier(name, type, pkg);
    }
}
