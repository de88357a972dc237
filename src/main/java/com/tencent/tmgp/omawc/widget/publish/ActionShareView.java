/*
 * Offers a horizontal row of share targets and sends a framed copy of the caller's image to the
 * chosen app. On a tap, the first share of a non-ETC target for a user under the reward limit asks
 * the server for a reward. When ServerManager returns the result, the image is shared, the list is
 * rebuilt with isFirstShare now false, and a reward dialog is posted two seconds later through
 * uiHandler. Other taps share at once. Sharing asks the OnShareListener for a bitmap, draws it
 * into a 720×720 JPEG with a border, watermark and user name, and fires an intent: a chooser for
 * ETC, a library call, or an intent aimed at the target's package.
 */
package com.tencent.tmgp.omawc.widget.publish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.adapter.ShareAdapter;
import com.tencent.tmgp.omawc.common.abs.OnSimpleListener;
import com.tencent.tmgp.omawc.common.basic.BasicRecyclerView;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.manager.FileManager;
import com.tencent.tmgp.omawc.common.manager.ImageManager;
import com.tencent.tmgp.omawc.common.util.GA;
import com.tencent.tmgp.omawc.common.util.Log;
import com.tencent.tmgp.omawc.common.util.Server;
import com.tencent.tmgp.omawc.common.widget.ErrorDialog;
import com.tencent.tmgp.omawc.common.widget.RecyclerItemDecoration;
import com.tencent.tmgp.omawc.dto.Reward;
import com.tencent.tmgp.omawc.dto.Share;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.info.ErrorInfo;
import com.tencent.tmgp.omawc.info.FragmentInfo;
import com.tencent.tmgp.omawc.info.NetInfo;
import com.tencent.tmgp.omawc.info.ShareInfo;
import com.tencent.tmgp.omawc.manager.ServerManager;
import com.tencent.tmgp.omawc.widget.GetDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ActionShareView extends BasicRecyclerView implements Server.OnServerListener, ServerManager.OnServerManagerListener {

    private ArrayList<Share> shares;
    private ShareAdapter shareAdapter;

    /**
     * Starts true and turns false once a reward response arrives; the adapter receives it and it
     * decides whether a tap requests a reward.
     */
    private boolean isFirstShare;

    /**
     * Guards against sending a second reward request while one is pending; every success or error
     * path resets it.
     */
    private boolean isRewardRequesting;

    // 1. 기본 내용을 정의한다.

    public ActionShareView(Context context) {
        this(context, null);
    }

    public ActionShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);

        // (2) UI 설정을 수행한다.

        setClipToPadding(false);
        addItemDecoration(new RecyclerItemDecoration(DisplayManager.getInstance().getSameRatioResizeInt(28)));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext().getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        // Builds the adapter from the shares list and isFirstShare flag set in initVariables.
        setShareAdapter();
    }

    @Override
    public void initVariables() {
        super.initVariables();

        // (1) 변수를 초기화 한다.
        shares = ShareInfo.getShares();
        isFirstShare = true;
    }

    @Override
    public void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);
    }

    @Override
    public void initUI() {
        super.initUI();
    }

    @Override
    public void initUISize() {
        super.initUISize();

        // (1) 뷰의 크기를 조정한다.

        DisplayManager displayManager = DisplayManager.getInstance();
        int padding = displayManager.getSameRatioResizeInt(26);
        setPadding(padding, 0, padding, 0);
    }

    @Override
    public void setEventListener() {
        super.setEventListener();
    }

    @Override
    public void drawSet(int w, int h) {
        super.drawSet(w, h);
    }

    @Override
    public void drawCanvas(Canvas canvas, int w, int h) {
        super.drawCanvas(canvas, w, h);
    }

    @Override
    public void error(int errorCode) {
        super.error(errorCode);
    }

    @Override
    public void clear() {
        super.clear();
    }

    // 2. 내부 리스너를 정의한다.

    public interface OnShareListener {
        Bitmap onShare(boolean isFirstShare);
    }

    @Override
    public void onResponse(NetInfo.RequestAPI api, Server.Result result) {
        // Cleared before processing, so even if ServerManager later reports a process error, taps
        // no longer try for a reward. A request error leaves it true, so the next tap retries.
        isFirstShare = false;
        ServerManager.shareReward(result, this);
    }

    @Override
    public void onRequestError(NetInfo.RequestAPI api, Server.Result result, ErrorInfo errorInfo) {
        ErrorDialog.show(errorInfo);
        isRewardRequesting = false;
    }

    @Override
    public void onResult(NetInfo.RequestAPI api, HashMap<String, Object> params) {
        switch (api) {
            case USER_GET_SNSSHARE_REWARD: {
                Reward reward = NullInfo.isNull(params.get("reward")) ? null : (Reward) params.get("reward");
                if(!NullInfo.isNull(params.get("adapter_item"))) {
                    // The tapped Share was sent as the "adapter_item" request parameter and comes
                    // back here, so sharing happens only after the reward call succeeds.
                    share((Share) params.get("adapter_item"));
                }
                // Rebuilds the adapter with isFirstShare now false, so items stop showing the
                // first-share state.
                update();
                Message message = new Message();
                message.obj = reward;
                // The reward (possibly null) is shown two seconds later, after the share intent
                // has had time to open.
                uiHandler.sendMessageDelayed(message, 2000);
                isRewardRequesting = false;
            }
        }
    }

    @Override
    public void onProcessError(NetInfo.RequestAPI api, ErrorInfo errorInfo) {
        ErrorDialog.show(errorInfo);
        isRewardRequesting = false;
    }

    // 3. 위젯 커스터마이징을 위한 getter setter 함수를 정의한다.

    private OnShareListener shareListener;

    public void setOnShareListener(OnShareListener listener) {
        this.shareListener = listener;
    }

    // 4. 외부 요청 함수를 정의한다.

    public void update() {
        shares = ShareInfo.getShares();
        setShareAdapter();
    }

    // 5. 기타 함수를 정의한다.

    private void setShareAdapter() {
        if (NullInfo.isNull(shareAdapter)) {
            shareAdapter = new ShareAdapter(shares, isFirstShare);
            shareAdapter.setOnSimpleListener(new OnSimpleListener<Share>() {
                @Override
                public void onItemClick(Share share, int position) {
                    // All three must hold for a reward request: still the first share, the user is
                    // under the limit, and the target is not the generic ETC chooser.
                    if (isFirstShare && !MyUser.getInstance().isShareRewardLimit() && share.getShareAppType() != ShareInfo.ShareAppType.ETC) {
                        requestRewardToServer(share);
                    } else {
                        share(share);
                    }
                }
            });
            setAdapter(shareAdapter);
        } else {
            shareAdapter.replace(shares, isFirstShare);
        }
    }

    private void requestRewardToServer(Share share) {
        if(!isRewardRequesting) {
            isRewardRequesting = true;
            new Server()
                    .post(NetInfo.RequestAPI.USER_GET_SNSSHARE_REWARD)
                    .listener(this)
                    .param("login_token", MyUser.getInstance().getLoginToken())
                    .param("adapter_item", share)
                    .request();
        }
    }

    private void share(Share share) {
        if(!NullInfo.isNull(shareListener)) {
            // The listener is told whether this is the first share and returns the image to send;
            // a null bitmap or failed save yields no file and nothing is shared.
            File shareFile = createShareFile(shareListener.onShare(isFirstShare));

            if(!NullInfo.isNull(shareFile)) {
                Uri uri;
                if(Build.VERSION.SDK_INT >= 24) {
                    uri = FileProvider.getUriForFile(getContext(), "com.tencent.tmgp.omawc.fileprovider", shareFile);
                } else {
                    uri = Uri.fromFile(shareFile);
                }
                if(!NullInfo.isNull(uri)) {
                    GA.event(GA.GACategory.PUBLISH, GA.GAAction.SHARE_TO, share.getAppName());
                    Intent intent = new Intent(Intent.ACTION_SEND);

                    intent.setType("image/jpg");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    // Lets the receiving app read the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    if(share.getShareAppType() == ShareInfo.ShareAppType.ETC) {
                        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
                        chooser.putExtra(Intent.EXTRA_INTENT, intent);
                        chooser.putExtra(Intent.EXTRA_TITLE, AppInfo.getString(R.string.publish_action_share));
                        // Extra read by this app's own code; the target app does not use it.
                        chooser.putExtra("is_other_activity", true);
                        getContext().startActivity(chooser);
                    } else {
                        Log.d("shareTest : " + share.getAppName());
                        // Some targets are handed the file path through ShareInfo.startShare
                        // instead of a package-targeted intent.
                        if(share.isSendLibary()) {
                            ShareInfo.startShare(getContext(), share.getShareAppType(), shareFile.getAbsolutePath());
                        } else {
                            intent.putExtra("is_other_activity", true);
                            intent.setPackage(share.getPackageName());
                            getContext().startActivity(intent);
                        }
                    }
                }
            }
        }
    }

    private File createShareFile(Bitmap image) {
        if(NullInfo.isNull(image))
            return null;

        // Fixed output size: the image is scaled to 640×640 at offset 40, leaving a 40 px margin
        // on every side (40 + 640 + 40 = 720).
        int width = 720, height = 720;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(AppInfo.getColor(R.color.white));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(AppInfo.getColor(R.color.canvas_stroke));
        // Four 1 px rectangles draw the border along the left, top, right and bottom edges.
        canvas.drawRect(0, 0, 1, height, paint);
        canvas.drawRect(0, 0, width, 1, paint);
        canvas.drawRect(width - 1, 0, width, height, paint);
        canvas.drawRect(0, height - 1, width, height, paint);

        Bitmap scaled = Bitmap.createScaledBitmap(image, 640, 640, true);
        canvas.drawBitmap(scaled, 40, 40, null);
        scaled.recycle();

        int imageWidth = 0;
        int imageHeight = 0;
        try {
            imageWidth = ImageManager.getResourceWidth(R.drawable.share_watermark);
            imageHeight = ImageManager.getResourceHeight(R.drawable.share_watermark);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        Bitmap watermark = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.share_watermark), imageWidth, imageHeight, true);
        // Right-aligned 40 px from the edge and centred in the bottom margin: a 20 px tall
        // watermark gets y = 720 - 40 + (40 - 20) / 2 = 690.
        canvas.drawBitmap(watermark, width - 40 - imageWidth, height - 40 + (40 - imageHeight) / 2, null);
        watermark.recycle();

        String userName = MyUser.getInstance().getUserName();
        if(!NullInfo.isNull(userName)) {
            String text = "@" + userName;
            // COMPLEX_UNIT_PX returns the value unchanged, so the text is 18 px regardless of
            // screen density, matching the fixed 720 px canvas.
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 18, getResources().getDisplayMetrics()));
            paint.setColor(AppInfo.getColor(R.color.publish_action_share_user_name));
            Rect rect = new Rect();
            paint.getTextBounds(text, 0, text.length(), rect);
            // Subtracting rect.left and rect.top places the text's visible bounds, not its
            // baseline, at x = 40 and vertically centred in the bottom 40 px strip opposite the
            // watermark.
            canvas.drawText(text, -rect.left + 40, -rect.top + height - 40 + (40 - rect.height()) / 2, paint);
        }

        File shareFile = null;

        try {
            File folder = FileManager.getAppExternalFile("share/");
            FileManager.checkFolder(folder.getAbsoluteFile());
            // The share folder is emptied before each save, so only the latest file remains; the
            // timestamp gives each file a distinct name.
            FileManager.clearFolder(folder.getAbsoluteFile());
            shareFile = FileManager.getAppExternalBitmapToJPEG(bitmap, "share/share_" + System.currentTimeMillis()+".jpg", 90);


            bitmap.recycle();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return shareFile;
    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the view and shows the reward dialog there.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Reward reward = (Reward) msg.obj;
            showGetDialog(reward);
        }
    };

    private void showGetDialog(Reward reward) {
        FragmentInfo.showDialog(GetDialog.newInstance(reward), "get");
    }
}
