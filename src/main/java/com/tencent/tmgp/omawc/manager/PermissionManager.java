/*
 * Wraps Android runtime-permission requests for an Activity or a support Fragment and reports the
 * outcome to one stored OnPermissionListener as a string: empty on success, a denial message
 * otherwise. A public check method stores the listener and maps each PermissionType to its
 * Manifest permission string. It then hands them to a private checkPermission, which either
 * answers at once when nothing has to be asked or calls requestPermissions with one of the
 * REQUEST_PERMISSON_ codes. In the second case the answer arrives only when the host forwards its
 * onRequestPermissionsResult data to resultPermission, which reads the same stored listener. Only
 * one listener is kept, so a new request replaces the callback of any request still waiting.
 */
package com.tencent.tmgp.omawc.manager;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Permission 요청 매니저
 */
public class PermissionManager {

    /**
     * Shared instance, created lazily by getInstance on first use; being public and not final, it
     * can also be reassigned or set to null from outside.
     */
    public  static PermissionManager    permissionManager   = null;

    /**
     * Request codes passed to requestPermissions and echoed back to resultPermission;
     * getDeniedMessage recognizes exactly these six values, and both checkMultiplePermission
     * overloads use code 1 however many permissions they ask for.
     */
    public  static final int            REQUEST_PERMISSON_MULTIPLE                  = 1;
    public  static final int            REQUEST_PERMISSON_PHONE_STATE               = 2;
    public  static final int            REQUEST_PERMISSON_READ_EXTERNAL_STORAGE     = 3;
    public  static final int            REQUEST_PERMISSON_WRITE_EXTERNAL_STORAGE    = 4;
    public  static final int            REQUEST_PERMISSON_CAMERA                    = 5;
    public  static final int            REQUEST_PERMISSON_WRITE_APN_SETTINGS        = 6;

    /**
     * NONE has no Manifest permission: getPermissionEnumToString maps it to an empty string, and
     * the single-permission checkPermission overloads pass over it without calling the listener.
     */
    public enum PermissionType {
        NONE,
        PHONE_STATE,
        READ_EXTERNAL_STORAGE,
        WRITE_EXTERNAL_STORAGE,
        CAMERA,
        WRITE_APN_SETTINGS,
    }

    /**
     * Callback for the most recent request; set by every public check method, read by
     * resultPermission and by the private checkPermission overloads, and dropped by clear.
     */
    private OnPermissionListener        permissionListener  = null;

    static public PermissionManager getInstance() {

        // Created on the first call only; later calls get the same object, so every caller shares
        // the one stored listener.
        if (permissionManager == null) {
            permissionManager = new PermissionManager();
        }

        return permissionManager;
    }

    /**
     * Enum 타입을 Permission 스트링 타입으로 변경
     * @param permissionType : PermissionType 타입
     * @return Permission 스트링 타입
     */
    private String getPermissionEnumToString(PermissionType permissionType) {

        // Starts empty so that NONE, which falls to the default branch, yields "" rather than
        // null.
        String permissionString = "";

        switch (permissionType) {
            case PHONE_STATE:
                permissionString = Manifest.permission.READ_PHONE_STATE;
                break;

            case READ_EXTERNAL_STORAGE:
                permissionString = Manifest.permission.READ_EXTERNAL_STORAGE;
                break;

            case WRITE_EXTERNAL_STORAGE:
                permissionString = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                break;

            case CAMERA:
                permissionString = Manifest.permission.CAMERA;
                break;

            case WRITE_APN_SETTINGS:
                permissionString = Manifest.permission.WRITE_APN_SETTINGS;
                break;

            default:
                break;
        }

        return permissionString;
    }

    /**
     * Permission 스트링 타입을 Enum 타입으로 변경
     * @param permissionString : Permission 스트링 타입
     * @return PermissionType 타입
     */
    private PermissionType getPermissionStringToEnum(String permissionString) {

        // Stays null when the string matches none of the five permissions; a null argument throws
        // NullPointerException at the first equals call.
        PermissionType permissionType = null;

        if (permissionString.equals(Manifest.permission.READ_PHONE_STATE)) {
            permissionType = PermissionType.PHONE_STATE;
        } else if (permissionString.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            permissionType = PermissionType.READ_EXTERNAL_STORAGE;
        } else if (permissionString.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionType = PermissionType.WRITE_EXTERNAL_STORAGE;
        } else if (permissionString.equals(Manifest.permission.CAMERA)) {
            permissionType = PermissionType.CAMERA;
        } else if (permissionString.equals(Manifest.permission.WRITE_APN_SETTINGS)) {
            permissionType = PermissionType.WRITE_APN_SETTINGS;
        }

        return permissionType;
    }

    public interface OnPermissionListener {
        void onResult(String deniedMessage);
    }

    public void clear() {
        // After this, a result still arriving in resultPermission calls nothing, and the
        // immediate-success paths in the private checkPermission skip the callback too.
        permissionListener = null;
    }

    /**
     * 하나의 권한 변경 요청 처리
     * @param activity  : Activity
     * @param type      : 요청할 주요 Permission 타입
     * @param listener  : 이벤트 콜백
     */
    public void checkPermission(Activity activity, PermissionType type, OnPermissionListener listener) {

        // Stored before the switch so that both the private checkPermission, which may answer at
        // once, and the later resultPermission see it; with NONE the listener is stored but never
        // called by this call.
        permissionListener = listener;

        switch (type) {
            case PHONE_STATE:
                checkPermission(activity, new String[] { Manifest.permission.READ_PHONE_STATE }, REQUEST_PERMISSON_PHONE_STATE);
                break;

            case READ_EXTERNAL_STORAGE:
                checkPermission(activity, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, REQUEST_PERMISSON_READ_EXTERNAL_STORAGE);
                break;

            case WRITE_EXTERNAL_STORAGE:
                checkPermission(activity, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQUEST_PERMISSON_WRITE_EXTERNAL_STORAGE);
                break;

            case CAMERA:
                checkPermission(activity, new String[] { Manifest.permission.CAMERA }, REQUEST_PERMISSON_CAMERA);
                break;

            case WRITE_APN_SETTINGS:
                checkPermission(activity, new String[] { Manifest.permission.WRITE_APN_SETTINGS }, REQUEST_PERMISSON_WRITE_APN_SETTINGS);
                break;

            default:
                break;
        }
    }

    /**
     * 하나의 권한 변경 요청 처리
     * @param fragment  : Fragment
     * @param type      : 요청할 주요 Permission 타입
     * @param listener  : 이벤트 콜백
     */
    public void checkPermission(Fragment fragment, PermissionType type, OnPermissionListener listener) {

        // Same flow as the Activity overload, but the request goes through the Fragment, so the
        // system delivers the result to that Fragment's onRequestPermissionsResult, which must
        // forward it to resultPermission.
        permissionListener = listener;

        switch (type) {
            case PHONE_STATE:
                checkPermission(fragment, new String[] { Manifest.permission.READ_PHONE_STATE }, REQUEST_PERMISSON_PHONE_STATE);
                break;

            case READ_EXTERNAL_STORAGE:
                checkPermission(fragment, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, REQUEST_PERMISSON_READ_EXTERNAL_STORAGE);
                break;

            case WRITE_EXTERNAL_STORAGE:
                checkPermission(fragment, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQUEST_PERMISSON_WRITE_EXTERNAL_STORAGE);
                break;

            case CAMERA:
                checkPermission(fragment, new String[] { Manifest.permission.CAMERA }, REQUEST_PERMISSON_CAMERA);
                break;

            case WRITE_APN_SETTINGS:
                checkPermission(fragment, new String[] { Manifest.permission.WRITE_APN_SETTINGS }, REQUEST_PERMISSON_WRITE_APN_SETTINGS);
                break;

            default:
                break;
        }
    }

    /**
     * 전달된 권한 리스트만큼 변경 요청 처리
     * @param activity : Activity
     * @param types    : 요청한 권한 리스트
     * @param listener : 이벤트 콜백
     */
    public void checkMultiplePermission(Activity activity, PermissionType[] types, OnPermissionListener listener) {

        // Returns before storing the listener, so a null activity leaves the previous callback in
        // place and nothing is called.
        if (NullInfo.isNull(activity) == true) {
            return;
        }

        permissionListener = listener;

        ArrayList<String> permissionList = new ArrayList<>();

        // Order of types is kept; for example CAMERA and READ_EXTERNAL_STORAGE become two strings
        // sent together under REQUEST_PERMISSON_MULTIPLE, and the private checkPermission then
        // drops any that are already granted.
        for (int i = 0; i < types.length; i++) {
            permissionList.add(getPermissionEnumToString(types[i]));
        }

        checkPermission(activity, permissionList.toArray(new String[permissionList.size()]), REQUEST_PERMISSON_MULTIPLE);
    }

    /**
     * 전달된 권한 리스트만큼 변경 요청 처리
     * @param fragment : Fragment
     * @param types    : 요청한 권한 리스트
     * @param listener : 이벤트 콜백
     */
    public void checkMultiplePermission(Fragment fragment, PermissionType[] types, OnPermissionListener listener) {

        // Also requires the Fragment to be attached, since Fragment.requestPermissions throws when
        // there is no host Activity.
        if (NullInfo.isNull(fragment) == true || NullInfo.isNull(fragment.getActivity()) == true) {
            return;
        }

        permissionListener = listener;

        ArrayList<String> permissionList = new ArrayList<>();

        for (int i = 0; i < types.length; i++) {
            permissionList.add(getPermissionEnumToString(types[i]));
        }

        checkPermission(fragment, permissionList.toArray(new String[permissionList.size()]), REQUEST_PERMISSON_MULTIPLE);
    }

    /**
     * requestPermissions 의 onResult 콜백
     * @param requestCode  : 요청 코드
     * @param permissions  : 요청한 권한 리스트
     * @param grantResults : 각 권한별 성공 여부
     */
    public void resultPermission(int requestCode, String permissions[], int[] grantResults) {

        // Null or empty arrays, which Android delivers when the permission dialog is interrupted,
        // end here without calling the listener, so the caller gets no answer for that request.
        if (NullInfo.isNull(permissions) == true || NullInfo.isNull(grantResults) == true) {

            Log.d("resultPermission 1");

            return;
        } else if (permissions.length <= 0 || grantResults.length <= 0) {

            Log.d("resultPermission 2");

            return;
        }

        // When any permission is refused, every known code yields the same two joined strings.
        // Callers get an empty string when all were granted, or from the paths in
        // checkPermission where nothing had to be requested.
        boolean allGranted = true;
        // One refusal is enough; for example grants {GRANTED, DENIED} for CAMERA and
        // READ_EXTERNAL_STORAGE make allGranted false, and the listener receives the denial
        // message.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }

        // The listener is not cleared after use; it stays set until clear is called or the next
        // check call replaces it.
        if (NullInfo.isNull(permissionListener) == false) {
            permissionListener.onResult(allGranted ? "" : getDeniedMessage(requestCode));
        }
    }

    /**
     * 해당 권한이 부여된 상태인지 체크한다.
     * @param type : 요청할 주요 Permission 타입
     * @return 부여된 권한 여부
     */
    public boolean isGrantedPermission(PermissionType type) {

        boolean result = false;

        // Without an application context the answer is false, even on versions that grant at
        // install time.
        if (NullInfo.isNull(GlobalApplication.getGlobalApplicationContext()) == false) {

            // Below Android 6.0 permissions are granted at install, so the type is not looked up
            // at all.
            if (isNeedRequestPermission() == false) {
                result = true;
            } else {
                if (ContextCompat.checkSelfPermission(GlobalApplication.getGlobalApplicationContext(), getPermissionEnumToString(type)) == PackageManager.PERMISSION_GRANTED) {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * 권한이 부여된 상태인지 아닌지 체크하여 권한이 부여되지 않은 경우 권한 변경를 요청한다.
     * @param activity : Activity
     * @param requestPermissions : 요청할 권한 리스트
     * @param requestCode : 요청 코드
     */
    private void checkPermission(Activity activity, String[] requestPermissions, int requestCode) {

        // Below API 23 the listener gets "" synchronously, before this method returns, and no
        // dialog is shown.
        if (isNeedRequestPermission() == false) {
            if (permissionListener != null) {
                permissionListener.onResult("");
            }
        } else {
            // Only permissions not yet granted are asked for; with CAMERA granted and
            // READ_EXTERNAL_STORAGE not, just READ_EXTERNAL_STORAGE is sent, and the grant array
            // that comes back covers only that one.
            List<String> list = new ArrayList<>();

            for (int i = 0; i < requestPermissions.length; i++) {
                int result = ContextCompat.checkSelfPermission(GlobalApplication.getGlobalApplicationContext(), requestPermissions[i]);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    list.add(requestPermissions[i]);
                }
            }

            // When everything is already granted no system request is made, so success is reported
            // here instead of through resultPermission.
            if (list.size() > 0) {
                ActivityCompat.requestPermissions(activity, list.toArray(new String[list.size()]), requestCode);
            } else {
                if (permissionListener != null) {
                    permissionListener.onResult("");
                }
            }
        }
    }

    /**
     * 권한이 부여된 상태인지 아닌지 체크하여 권한이 부여되지 않은 경우 권한 변경를 요청한다.
     * @param requestPermissions : 요청할 권한 리스트
     * @param requestCode : 요청 코드
     */
    private void checkPermission(Fragment fragment, String[] requestPermissions, int requestCode) {

        // Same steps as the Activity overload; only the final request call differs.
        if (isNeedRequestPermission() == false) {
            if (permissionListener != null) {
                permissionListener.onResult("");
            }
        } else {
            List<String> list = new ArrayList<>();

            for (int i = 0; i < requestPermissions.length; i++) {
                // Checked against the application context rather than the Fragment's Activity;
                // both belong to the same app, so the answer is the same.
                int result = ContextCompat.checkSelfPermission(GlobalApplication.getGlobalApplicationContext(), requestPermissions[i]);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    list.add(requestPermissions[i]);
                }
            }

            if (list.size() > 0) {
                fragment.requestPermissions(list.toArray(new String[list.size()]), requestCode);
            } else {
                if (permissionListener != null) {
                    permissionListener.onResult("");
                }
            }
        }
    }

    /**
     * 권한 변경요청이 필요한 버전인지 체크
     */
    private boolean isNeedRequestPermission() {

        boolean result = false;

        // Build.VERSION_CODES.M is API 23, the first version with runtime permission requests.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = true;
        }
        
        return result;
    }

    /**
     * 거부된 권한에 대한 메세지 얻기
     * @param requestCode : REQUEST_PERMISSON_ 코드 중 하나
     * @return 메세지
     */
    private String getDeniedMessage(int requestCode) {

        // Stays empty for any code outside the six REQUEST_PERMISSON_ values, so resultPermission
        // then passes "" even though a permission was refused.
        String message = "";

        switch (requestCode) {
            case REQUEST_PERMISSON_MULTIPLE:
            case REQUEST_PERMISSON_PHONE_STATE:
            case REQUEST_PERMISSON_READ_EXTERNAL_STORAGE:
            case REQUEST_PERMISSON_WRITE_EXTERNAL_STORAGE:
            case REQUEST_PERMISSON_CAMERA:
            case REQUEST_PERMISSON_WRITE_APN_SETTINGS:
                // Two string resources joined by one space; this needs the global application
                // context to be non-null, or the getResources call throws NullPointerException.
                StringBuilder sb = new StringBuilder();
                sb.append(GlobalApplication.getGlobalApplicationContext().getResources().getString(R.string.error_check_permission_message));
                sb.append(" ");
                sb.append(GlobalApplication.getGlobalApplicationContext().getResources().getString(R.string.error_deny_permission_message));

                message = sb.toString();
                break;
        }

        return message;
    }

}
