/*
 * Static helpers and shared constants that read app metadata and resources, convert colors, work
 * with bit flags, and use the clipboard and cache directory through
 * GlobalApplication.getGlobalApplicationContext(). Most helpers that use that context first check
 * it with NullInfo.isNull and fall back to a default instead of throwing: null from getAppVersion
 * and getDrawable, "" from getString, 0 for the version code and colors, and NOTHING_INT for
 * resource ids. Lookups by name first turn the name into an id, by reflection on R.drawable or
 * through Resources.getIdentifier, and the matching getter then takes that id. clearCache walks
 * the cache directory depth-first and reports start, finish or cancel through an
 * OnCallbackListener.
 */
package com.tencent.tmgp.omawc.common.info;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.impl.OnCallbackListener;

import java.io.File;
import java.lang.reflect.Field;

public class AppInfo {
    public static final int DEFAULT_ANIM_DURATION = 200;
    public static final int DEFAULT_ANIM_START_DELAY = 100;
    /**
     * Sentinel that the lookups by resource name below return when no id is found.
     */
    public static final int NOTHING_INT = -1;
    /**
     * getStringResourceNameToId compares against this value because getIdentifier returns 0 when
     * no resource matches.
     */
    public static final int DEFAULT_INT = 0;
    /**
     * Fallback from getColor and getHexToColor; as an Android ARGB int, 0 is fully transparent
     * black.
     */
    public static final int DEFAULT_COLOR = 0;
    public static final String DEFAULT_STRING = "";
    public static final String APP_NAME = "wecolor";
    /**
     * Passed to getIdentifier so that lookups by name search this app's resources.
     */
    public static final String PACKAGE_NAME = "com.tencent.tmgp.omawc";
    public static final String EXP_PERCENT = "%";
    public static final String EXP_DIVIDER = "/";
    public static final String HTTP = "http://";
    public static final String FILE = "file://";
    public static final String ASSET_ROOT_PATH = "file:///android_asset/";
    public static final int STANDARD_WIDTH = 720;
    public static final int STANDARD_HEIGHT = 1280;
    /**
     * Holds a single space character, not an empty string.
     */
    public static final String EMPTY = " ";
    public static final String DOLLAR = "$";
    public static final String HASHTAG = "#";
    public static final String TAG_DELIMITER_TO_SERVER = "|";
    public static final String TAG_DELIMITER_TO_HASHTAG = "^";
    public static final String TAG_DELIMITER_TO_CLIENT = ",";
    public static final String MARKET_LINK = "market://details?id=com.tencent.tmgp.omawc";
    public static final int REQUEST_CODE_UPDATE = 10002;
    public static final int RESULT_CODE_UPDATE = 10001;
    public static final int REQUEST_CODE_GALLERY = 10003;
    public static final int REQUEST_CODE_CAMERA = 10004;
    public static final String COMMA = ",";
    public static final String PLUS = "+";
    public static final String HYPHEN = "-";
    public static final String DATA_EXTENTION = ".srl";
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    /**
     * True only when the context and pkgName are non-null and the package manager returns a launch
     * intent for pkgName; an installed package with no launcher activity also yields false. The
     * short-circuit && keeps getPackageManager from being called on a null context.
     */
    public static boolean isInstalled(String pkgName) {
        return !NullInfo.isNull(GlobalApplication.getGlobalApplicationContext())
                && !NullInfo.isNull(pkgName)
                && GlobalApplication.getGlobalApplicationContext().getPackageManager().getLaunchIntentForPackage(pkgName) != null;
    }

    /**
     * Returns the versionName of this app's own package, or null when the context is missing or
     * the lookup throws; the Throwable catch logs the stack trace and returns null.
     */
    public static String getAppVersion() {
        String version = null;

        if (!NullInfo.isNull(GlobalApplication.getGlobalApplicationContext())) {
            try {
                version = GlobalApplication.getGlobalApplicationContext().getPackageManager().getPackageInfo(GlobalApplication.getGlobalApplicationContext().getPackageName(), 0).versionName;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return version;
    }

    /**
     * Same lookup as getAppVersion but reads versionCode, returning 0 when the context is missing
     * or the lookup fails.
     */
    public static int getAppVersionCode() {
        int version = 0;

        if (!NullInfo.isNull(GlobalApplication.getGlobalApplicationContext())) {
            try {
                version = GlobalApplication.getGlobalApplicationContext().getPackageManager().getPackageInfo(GlobalApplication.getGlobalApplicationContext().getPackageName(), 0).versionCode;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return version;
    }

    /**
     * Returns null when the context is missing or resId names no drawable.
     */
    public static Drawable getDrawable(int resId) {
        Drawable drawable = null;

        if (!NullInfo.isNull(GlobalApplication.getGlobalApplicationContext())) {
            try {
                drawable = ContextCompat.getDrawable(GlobalApplication.getGlobalApplicationContext(), resId);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }

        return drawable;
    }

    /**
     * Reads the static int field with this name on the generated R.drawable class by reflection,
     * so no context is needed; an unknown or null name throws inside the try and NOTHING_INT is
     * returned.
     */
    public static int getDrawableResourceNameToId(final String drawableResourceName) {
        int resources = NOTHING_INT;

        try {
            Field field = R.drawable.class.getDeclaredField(drawableResourceName);
            // For a static field, Field.getInt ignores its object argument, so passing the Field
            // itself still reads R.drawable's value.
            resources = field.getInt(field);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return resources;
    }

    /**
     * Returns "" when the context is missing or the id is unknown; getStringResourceNameToString
     * depends on the second case, since an unresolved name reaches this method as NOTHING_INT
     * (-1).
     */
    public static String getString(int id) {
        String str = "";

        if (!NullInfo.isNull(GlobalApplication.getGlobalApplicationContext())) {
            try {
                str = GlobalApplication.getGlobalApplicationContext().getString(id);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }

        return str;
    }

    /**
     * Resolves a string resource name within PACKAGE_NAME; an unknown name makes getIdentifier
     * return 0, which is mapped to NOTHING_INT, so every failure path yields -1. Exceptions here
     * are dropped without logging.
     */
    public static int getStringResourceNameToId(final String stringResourceName) {
        int id = NOTHING_INT;

        if (!NullInfo.isNull(GlobalApplication.getGlobalApplicationContext())
                && !NullInfo.isNull(stringResourceName)) {
            try {
                id = GlobalApplication.getGlobalApplicationContext().getResources().getIdentifier(stringResourceName, "string", PACKAGE_NAME);

                if (id == DEFAULT_INT) {
                    id = NOTHING_INT;
                }
            } catch (Throwable e) {}
        }

        return id;
    }

    /**
     * Chains the two lookups; for example, an unknown name gives -1, getString then fails to find
     * -1, and the result is "".
     */
    public static String getStringResourceNameToString(final String stringResourceName) {
        return getString(getStringResourceNameToId(stringResourceName));
    }

    public static int getColor(int colorId) {
        int color = DEFAULT_COLOR;

        if (!NullInfo.isNull(GlobalApplication.getGlobalApplicationContext())) {
            try {
                color = ContextCompat.getColor(GlobalApplication.getGlobalApplicationContext(), colorId);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }

        return color;
    }

    /**
     * Unlike the string variant, getIdentifier's 0 for an unknown name is returned unchanged;
     * NOTHING_INT comes back only when the context or name is null or the lookup throws.
     */
    public static int getColorResourceNameToId(final String colorResourceName) {
        int id = NOTHING_INT;

        if (!NullInfo.isNull(GlobalApplication.getGlobalApplicationContext())
                && !NullInfo.isNull(colorResourceName)) {
            try {
                id = GlobalApplication.getGlobalApplicationContext().getResources().getIdentifier(colorResourceName, "color", PACKAGE_NAME);
            } catch (Throwable e) {}
        }

        return id;
    }

    /**
     * Either failure id (0 or -1) reaches getColor, which catches the NotFoundException and
     * returns DEFAULT_COLOR.
     */
    public static int getColorResourceNameToColor(final String colorResourceName) {
        return getColor(getColorResourceNameToId(colorResourceName));
    }

    /**
     * Uses Color.parseColor, which accepts forms such as #RRGGBB and #AARRGGBB; a null hex returns
     * DEFAULT_COLOR, but a malformed non-null string throws IllegalArgumentException to the
     * caller.
     */
    public static int getHexToColor(final String hex) {
        int color = DEFAULT_COLOR;

        if (!NullInfo.isNull(hex)) {
            color = Color.parseColor(hex);
        }

        return color;
    }

    /**
     * Calls ContextCompat.getColor directly, so an unknown colorId throws
     * Resources.NotFoundException instead of falling back to a default.
     */
    public static String getColorIdToHex(final int colorId) {
        return getColorToHex(ContextCompat.getColor(GlobalApplication.getGlobalApplicationContext(), colorId));
    }

    /**
     * Masks off the alpha byte and prints six lowercase hex digits; for example, 0xFF336699
     * becomes "#336699", and 0x80000A0B becomes "#000a0b".
     */
    public static String getColorToHex(final int color) {
        return String.format(HASHTAG + "%06x", 0xFFFFFF & color);
    }

    /**
     * Converts to HSV and keeps only the hue, in degrees from 0 up to 360; for example, pure red
     * gives 0 and pure green gives 120.
     */
    public static float getHue(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return hsv[0];
    }

    /**
     * Lowers each RGB channel by 15, clamped at 0, and Color.rgb makes the result opaque whatever
     * the input alpha; for example, (10, 100, 200) becomes (0, 85, 185).
     */
    public static int darkColor(int color) {
        return Color.rgb(Math.max(Color.red(color) - 15, 0), Math.max(Color.green(color) - 15, 0), Math.max(Color.blue(color) - 15, 0));
    }

    /**
     * Raises each channel by 15, clamped at 255, and also returns an opaque color; for example,
     * (250, 100, 0) becomes (255, 115, 15).
     */
    public static int brightColor(int color) {
        return Color.rgb(Math.min(Color.red(color) + 15, 255), Math.min(Color.green(color) + 15, 255), Math.min(Color.blue(color) + 15, 255));
    }

    /**
     * True when every bit of flag is already set in flagSet, because OR-ing then changes nothing;
     * for example, flagSet 0b0110 with flag 0b0100 is true, and with 0b0101 it is false. A flag of
     * 0 always counts as contained.
     */
    public static boolean containsFlag(int flagSet, int flag) {
        return (flagSet | flag) == flagSet;
    }

    public static int addFlag(int flagSet, int flag) {
        return flagSet | flag;
    }

    /**
     * Clears the bits of flag; for example, removeFlag(0b0110, 0b0010) gives 0b0100, and removing
     * an absent bit leaves flagSet unchanged.
     */
    public static int removeFlag(int flagSet, int flag) {
        return flagSet & ~flag;
    }

    /**
     * Returns 0 for text that is not a decimal int, including null and values beyond int range
     * such as "2147483648", so that result looks the same as a parsed "0".
     */
    public static int parseInt(String intString) {
        int i = 0;

        try {
            i = Integer.parseInt(intString);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return i;
    }

    /**
     * Copies text that is not null to the system clipboard, using ClipData with the label "text"
     * on HONEYCOMB and later and the older android.text.ClipboardManager before that; the
     * annotation covers that older branch.
     */
    @SuppressWarnings("deprecation")
    public static void addClipboard(final String text) {
        if (!NullInfo.isNull(GlobalApplication.getGlobalApplicationContext())
                && !NullInfo.isNull(text)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager clipboard = (ClipboardManager) GlobalApplication.getGlobalApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", text);
                clipboard.setPrimaryClip(clip);
            } else {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) GlobalApplication.getGlobalApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(text);
            }
        }
    }

    /**
     * Calls onStart first, then exactly one of onCancel (no context or no cache directory) or
     * onFinish(null), each only when the listener is not null. onFinish(null) is reported once the
     * walk returns, whether or not every file was deleted, and everything runs on the caller's
     * thread.
     */
    public static void clearCache(final OnCallbackListener onCallbackListener) {
        if (!NullInfo.isNull(onCallbackListener)) {
            onCallbackListener.onStart();
        }

        if (NullInfo.isNull(GlobalApplication.getGlobalApplicationContext())) {
            if (!NullInfo.isNull(onCallbackListener)) {
                onCallbackListener.onCancel();
            }
        } else {
            File dir = GlobalApplication.getGlobalApplicationContext().getCacheDir();

            if (NullInfo.isNull(dir)) {
                if (!NullInfo.isNull(onCallbackListener)) {
                    onCallbackListener.onCancel();
                }
            } else {
                innerClearCache(dir);

                if (!NullInfo.isNull(onCallbackListener)) {
                    onCallbackListener.onFinish(null);
                }
            }
        }
    }

    /**
     * Deletes depth-first, removing a directory's children before the directory itself, because
     * File.delete fails on a non-empty directory. It stops and returns false at the first failed
     * deletion, so later siblings stay in place. A null path, or one that is neither a file nor a
     * directory, gives false. When everything succeeds, the cache directory passed in by
     * clearCache is deleted as well.
     */
    private static boolean innerClearCache(File dir) {
        if (!NullInfo.isNull(dir) && dir.isDirectory()) {
            String[] children = dir.list();

            for (String child : children) {
                boolean success = innerClearCache(new File(dir, child));
                if (!success) {
                    return false;
                }
            }

            return dir.delete();
        } else if (!NullInfo.isNull(dir) && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }
}
