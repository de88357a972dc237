/*
 * Shows news items one page at a time in a non-cancelable dialog fragment, driven by the newses
 * list and a position index. pagingNews renders the item at position and dismisses once position
 * passes the last item. A notice appears as scrollable text or an image; an event appears as an
 * image with a price panel. The close button, the back key, the check panel and a finished
 * purchase all advance position and render again. Buying goes from a confirmation dialog to a
 * USER_CHARGE_READY server request, then an InApp purchase with the returned secret code, then
 * ServerManager.buy, whose success result advances the page and notifies the purchase listener.
 * setNewses has to be called before init, which renders the first page.
 */
package com.tencent.tmgp.omawc.widget;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicDialogFragment;
import com.tencent.tmgp.omawc.common.impl.OnSimpleDialogClickListener;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.ImageInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.Log;
import com.tencent.tmgp.omawc.common.util.Server;
import com.tencent.tmgp.omawc.common.util.StringTokenizerManager;
import com.tencent.tmgp.omawc.common.util.inapp.InApp;
import com.tencent.tmgp.omawc.common.widget.ErrorDialog;
import com.tencent.tmgp.omawc.common.widget.LoadProgress;
import com.tencent.tmgp.omawc.common.widget.MessageDialog;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.loadimage.LoadImageView;
import com.tencent.tmgp.omawc.common.widget.roundedcorner.RoundedCornerTextView;
import com.tencent.tmgp.omawc.database.Database;
import com.tencent.tmgp.omawc.dto.News;
import com.tencent.tmgp.omawc.dto.shop.CashShop;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.info.ErrorInfo;
import com.tencent.tmgp.omawc.info.NetInfo;
import com.tencent.tmgp.omawc.manager.ServerManager;
import com.tencent.tmgp.omawc.manager.SoundManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;

/** 뉴스 대화상자 */
public class NewsDialog extends BasicDialogFragment implements View.OnClickListener, Server.OnServerListener, ServerManager.OnServerManagerListener {
    
    //******************************
    //  [private] variable
    //******************************

    //------------------------------
    //  뉴스
    //------------------------------

    private ArrayList<News> newses = new ArrayList<News>();

    /**
     * Optional listener, told after a purchase completes and the dialog has moved on; it is
     * skipped when null.
     */
    private OnNewsPurchaseListener newsPurchaseListener;
    
    //------------------------------
    //  포지션
    //------------------------------

    private int position;
    
    //------------------------------
    //  레이아웃
    //------------------------------
    
    private FrameLayout frameLayoutOriginPricePanel;
    
    private LinearLayout linearLayoutCheckPanel;
    private LinearLayout linearLayoutPurchasePanel;

    private ScrollView scrollViewMessage;
    
    //------------------------------
    //  아이콘
    //------------------------------
    
    private IconView iconViewCheck;
    
    //------------------------------
    //  텍스트
    //------------------------------

    private ResizeTextView resizeTextViewMessage;
    private ResizeTextView resizeTextViewOriginPrice;
    private ResizeTextView resizeTextViewPrice;

    //------------------------------
    //  둥근 모서리 텍스트
    //------------------------------

    private RoundedCornerTextView roundedCornerTextViewClose;
    
    //------------------------------
    //  이미지
    //------------------------------
    
    private LoadImageView loadImageViewImg;

    //------------------------------
    //  CUSTOM
    //------------------------------

    private NewsContentView newsContentView;
    


    //**********************************************************************
    //  DIALOG_FRAGMENT: initiate
    //**********************************************************************

    @Override
    public int getInflateResourceId() {
        // Layout inflated for this dialog; every view ID looked up in initUI and initUISize must
        // exist in it.
        return R.layout.dialog_news;
    }



    //**********************************************************************
    //  DIALOG_FRAGMENT: init
    //**********************************************************************

    @Override
    public void init(View view) {
        super.init(view);
        
        // Turns off the default cancel, so the dialog only leaves through close() or the dismiss
        // calls in pagingNews.
        setCancelable(false);
        
        // Renders the first page from position 0, so the news list must already be set by this
        // point.
        pagingNews();
    }
    
    
    
    //**********************************************************************
    //  DIALOG_FRAGMENT: initiate variables
    //**********************************************************************

    @Override
    public void initVariables() {
        super.initVariables();
    }
    


    //**********************************************************************
    //  DIALOG_FRAGMENT: initiate UI
    //**********************************************************************
    
    @Override
    public void initUI(View view) {
        super.initUI(view);
        
        //------------------------------
        //  레이아웃
        //------------------------------

        frameLayoutOriginPricePanel = (FrameLayout) view.findViewById(R.id.news_framelayout_origin_price_panel);

        // setEventListener and pagingNews use these fields, so this lookup has to run before
        // either of them.
        iconViewCheck = (IconView) view.findViewById(R.id.news_iconview_check);
        loadImageViewImg = (LoadImageView) view.findViewById(R.id.news_loadimageview_img);
        linearLayoutCheckPanel = (LinearLayout) view.findViewById(R.id.news_linearlayout_check_panel);
        linearLayoutPurchasePanel = (LinearLayout) view.findViewById(R.id.news_linearlayout_purchase_panel);
        newsContentView = (NewsContentView) view.findViewById(R.id.news_newscontentview);
        
        //------------------------------
        //  텍스트
        //------------------------------

        resizeTextViewMessage = (ResizeTextView) view.findViewById(R.id.news_resizetextview_message);
        roundedCornerTextViewClose = (RoundedCornerTextView) view.findViewById(R.id.news_roundedcornertextview_close);
        
        resizeTextViewOriginPrice = (ResizeTextView) view.findViewById(R.id.news_resizetextview_origin_price);
        resizeTextViewPrice = (ResizeTextView) view.findViewById(R.id.news_resizetextview_price);

        scrollViewMessage = (ScrollView) view.findViewById(R.id.news_scrollview_message);
    }
    
    
    
    //**********************************************************************
    //  DIALOG_FRAGMENT: initiate UI size
    //**********************************************************************
    
    @Override
    public void initUISize(View view) {
        super.initUISize(view);
        
        //------------------------------
        //  커스텀
        //------------------------------

        DisplayManager.getInstance().changeSameRatioLayoutParam(linearLayoutPurchasePanel, 308, 70);
        // Sizes, margins and paddings below are design values converted through DisplayManager's
        // same-ratio helpers; for example, the content panel is 620 by 895 before scaling.
        DisplayManager.getInstance().changeSameRatioLayoutParam(newsContentView, 620, 895);
        DisplayManager.getInstance().changeSameRatioLayoutParam(roundedCornerTextViewClose, 152, 68);
        
        //------------------------------
        //  마진
        //------------------------------

        DisplayManager.getInstance().changeSameRatioMargin(frameLayoutOriginPricePanel, 0, 0, 10, 0);
        
        DisplayManager.getInstance().changeSameRatioMargin(iconViewCheck, 0, 0, 20, 0);
        
        //  액션패널
        DisplayManager.getInstance().changeSameRatioMargin(view.findViewById(R.id.news_framelayout_action_panel), 0, 20, 0, 0);
        //  구매패널
        DisplayManager.getInstance().changeSameRatioMargin(linearLayoutPurchasePanel, 0, 0, 0, 60);
        
        //------------------------------
        //  패딩
        //------------------------------
        
        DisplayManager.getInstance().changeSameRatioPadding(linearLayoutPurchasePanel, 0, 0, 0, 10);
        
        DisplayManager.getInstance().changeSameRatioPadding(view.findViewById(R.id.news_roundedcornerlinearlayout_content_panel), 16);

        DisplayManager.getInstance().changeSameRatioPadding(view.findViewById(R.id.news_scrollview_message), 26);
    }
    
    
    
    //**********************************************************************
    //  DIALOG_FRAGMENT: set event listener
    //**********************************************************************
    
    @Override
    public void setEventListener(View view) {
        super.setEventListener(view);

        // The content view and the message text share one case in onClick, and both open the
        // current item's web URL.
        linearLayoutCheckPanel.setOnClickListener(this);
        linearLayoutPurchasePanel.setOnClickListener(this);
        newsContentView.setOnClickListener(this);
        roundedCornerTextViewClose.setOnClickListener(this);
        resizeTextViewMessage.setOnClickListener(this);
    }



    //**********************************************************************
    //  DIALOG_FRAGMENT: on click
    //**********************************************************************

    @Override
    public void onClick(View v) {
        // The tap sound plays for every click before the switch picks the action.
        SoundManager.getInstance().playButtonTap();
        
        switch (v.getId()) {
            // Toggles the current item's check flag, stores it and moves to the next page.
            case R.id.news_linearlayout_check_panel:
                aDayNotView();
                break;
            case R.id.news_linearlayout_purchase_panel:
                //  구매 여부 확인 다이얼로그
                MessageDialog.show(getString(R.string.purchase_check_message), new OnSimpleDialogClickListener() {
                    @Override
                    public void onClick(boolean isPositive) {
                        // The purchase request is sent only when the user confirms; a negative
                        // answer leaves the page as it is.
                        if (isPositive)
                            requestPurchaseToServer();
                    }
                });
                break;
                
            // Same action as the back key: advance to the next item, or dismiss after the last.
            case R.id.news_roundedcornertextview_close:
                close();
                break;
                
            case R.id.news_newscontentview:
            case R.id.news_resizetextview_message:
                moveWeb();
                break;
        }
    }



    //**********************************************************************
    //  ON_CREATE: android
    //**********************************************************************
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Overriding onBackPressed replaces the default back handling, so the back key pages
        // forward through close() instead of closing the whole dialog at once.
        return new Dialog(getActivity(), getTheme()) {
        	@Override
        	public void onBackPressed() {
        		NewsDialog.this.close();
        	}
        };
    }
    
    
    
    //**********************************************************************
    //  ON_RESPONSE: on_server_listener
    //**********************************************************************
    
    @Override
    public void onResponse(NetInfo.RequestAPI requestAPI, Server.Result result) {
        // Receives server replies for requests that named this dialog as listener;
        // requestPurchaseToServer sends the charge-ready request handled first.
        switch (requestAPI) {
            case USER_CHARGE_READY:
                try {
                    // The secret code from the reply is passed into the in-app purchase; a missing
                    // key throws JSONException, which is handled below.
                    String secretCode = result.getData().getString("secret_code");
                    // Reads back the CashShop attached with returnParam in
                    // requestPurchaseToServer, so the product code matches the item the user
                    // confirmed.
                    CashShop cashShop = (CashShop)result.getValue("cash_shop");

                    InApp.purchase(cashShop.getProductCode(), secretCode, new InApp.OnInAppPurchaseListener() {
                        @Override
                        public void onPurchase(Server.Result result) {
                            // A successful store purchase is handed to ServerManager.buy, which
                            // reports back through onResult or onProcessError of this dialog.
                            ServerManager.buy(result, NewsDialog.this);
                        }
                        @Override
                        public void onFail() {
                            // Each failure branch here closes the progress indicator that
                            // requestPurchaseToServer started, so it is not left on screen.
                            ErrorDialog.show(AppInfo.getString(R.string.error_message));
                            LoadProgress.close();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    ErrorDialog.show(AppInfo.getString(R.string.error_message));
                    LoadProgress.close();
                }
                break;
    
            default:
                // Any other API reply goes straight to ServerManager.buy with this dialog as its
                // listener.
                ServerManager.buy(result, this);
                break;
        }
    }

    @Override
    public void onRequestError(NetInfo.RequestAPI requestAPI, Server.Result result, ErrorInfo errorInfo) {
        // Request errors show the error dialog and end the progress indicator; position is
        // unchanged, so the same item stays on screen.
        ErrorDialog.show(errorInfo);
        LoadProgress.close();
    }
    
    
    
    //**********************************************************************
    //  ON_LISTENER: on_server_manager_listener
    //**********************************************************************

    @Override
    public void onResult(NetInfo.RequestAPI requestAPI, HashMap<String, Object> map) {
        // On success the progress indicator closes and the dialog pages forward, for example from
        // the second of three items to the third, or dismisses after the last; only then is the
        // listener told.
        LoadProgress.close();
        
        close();
        
        if (!NullInfo.isNull(newsPurchaseListener))
            newsPurchaseListener.onPurchased();
    }

    @Override
    public void onProcessError(NetInfo.RequestAPI requestAPI, ErrorInfo errorInfo) {
        ErrorDialog.show(errorInfo);
        LoadProgress.close();
    }



    //**********************************************************************
    //  [public] method
    //**********************************************************************
    
    /** 구매완료 리스너 설정하기 */
    public void setOnNewsPurchaseListener(OnNewsPurchaseListener newsPurchaseListener) {
        this.newsPurchaseListener = newsPurchaseListener;
    }
    
    /** 뉴스 설정하기 */
    public void setNewses(ArrayList<News> newses) {
        // Replaces the list by reference without resetting position or re-rendering; pagingNews
        // reads it at init and on each later page change.
        this.newses = newses;
    }



    //**********************************************************************
    //  [private] method
    //**********************************************************************

    //------------------------------
    //  page news
    //------------------------------

    /** 뉴스 출력 */
    private void pagingNews() {
        // An empty list changes nothing; otherwise position either points at an item to show or
        // lies past the end, which dismisses the dialog.
        if (newses.size() > 0) {
            if (position >= newses.size()) {
                dismiss();
            } else {
                News news = newses.get(position);
                
                // The check icon reflects the current item's flag and is drawn at a same-ratio
                // size of 40 by 40.
                iconViewCheck.load(news.isCheck() ? R.drawable.dialog_check_on : R.drawable.dialog_check_off).sameRatioSize(40, 40).show();
                
                switch (news.getNewsType()) {
                    case NOTICE:
                        // Text content wins over an image; if both are null, no view changes, so
                        // the previous page's views stay as they were.
                        if (!NullInfo.isNull(news.getContent())) {
                            loadImageViewImg.setVisibility(View.GONE);
                            linearLayoutPurchasePanel.setVisibility(View.GONE);
                            scrollViewMessage.setVisibility(View.VISIBLE);
                            // The scroll reset is posted so it runs after the current call returns
                            // instead of immediately, so each notice starts at the top.
                            scrollViewMessage.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrollViewMessage.scrollTo(0, 0);
                                }
                            });
                            
                            resizeTextViewMessage.setText(news.getContent());
                        } else if (!NullInfo.isNull(news.getImgPath())) {
                            loadImageViewImg.setVisibility(View.VISIBLE);
                            linearLayoutPurchasePanel.setVisibility(View.GONE);
                            scrollViewMessage.setVisibility(View.GONE);
                            
                            // The image loads from its URL with rounded corners over the news
                            // background color and with an animation.
                            loadImageViewImg.load(news.getImgPath(), ImageInfo.LoadImageType.URL)
                                            .sameRatioRoundedCorner(ContextCompat.getColor(getContext(), R.color.news_bg), 10)
                                            .useAnim()
                                            .show();
                        }
                        break;
                    // Events always show the image and the purchase panel, even without a
                    // CashShop; in that case the price texts keep their previous values.
                    case EVENT:
                        loadImageViewImg.setVisibility(View.VISIBLE);
                        linearLayoutPurchasePanel.setVisibility(View.VISIBLE);
                        scrollViewMessage.setVisibility(View.GONE);
                        
                        loadImageViewImg.load(news.getImgPath(), ImageInfo.LoadImageType.URL)
                                        .sameRatioRoundedCorner(ContextCompat.getColor(getContext(), R.color.news_bg), 10)
                                        .useAnim()
                                        .show();
                        
                        CashShop cashShop = news.getCashShop();
                        if (!NullInfo.isNull(cashShop)) {
                            int originPrice = cashShop.getOriginPrice();
                            int price = cashShop.getPrice();

                            // Empty strings are the fallback if comma formatting throws, so the
                            // price line is still formatted, only without a number.
                            String returnOriginPrice = "";
                            String returnPrice = "";
                            try {
                                returnOriginPrice = StringTokenizerManager.addCharComma(originPrice);
                                returnPrice = StringTokenizerManager.addCharComma(price);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            
                            // The original price shows only when it is higher than the sale price:
                            // 5000 against 3000 shows both, while 3000 against 3000 hides the
                            // original price panel.
                            if (originPrice > price) {
                                resizeTextViewOriginPrice.setText(String.format(Locale.KOREA, getString(R.string.monetary_unit_format), returnOriginPrice));
                                frameLayoutOriginPricePanel.setVisibility(View.VISIBLE);
                            } else {
                                frameLayoutOriginPricePanel.setVisibility(View.GONE);
                            }
                            
                            // Both prices go through the same resource format string with
                            // Locale.KOREA.
                            resizeTextViewPrice.setText(String.format(Locale.KOREA, getString(R.string.monetary_unit_format), returnPrice));
                        }
                        break;
                }
            }
        }
    }

    //------------------------------
    //  a day not view
    //------------------------------

    /** 하루 동안 보지 않기 */
    private void aDayNotView() {
        // Skips the action once position has passed the last item.
        if (position < newses.size()) {
            News news = newses.get(position);
            try {
                // The flag is flipped rather than set, and the new value is written under the
                // item's sequence number; a failure is only printed, and paging still advances.
                news.setCheck(!news.isCheck());
                Database.getInstance().insertNewsSeq(news.getNewsSeq(), news.isCheck());
            } catch (Throwable e) {
                e.printStackTrace();
            }
            
            // The next item renders at once, so the toggled icon of this item is never displayed.
            position++;
            pagingNews();
        }
    }

    //------------------------------
    //  move web
    //------------------------------

    /** 웹으로 이동 */
    private void moveWeb() {
        Log.e("1111");
        // Uses the web URL of the item currently on screen; nothing happens when it is null.
        if (position < newses.size()) {
            String webURL = newses.get(position).getWebURL();
            Log.e("webURL : " + webURL);
            if (!NullInfo.isNull(webURL)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webURL));

                    intent.putExtra("is_other_activity", true);

                    // Failures such as no app being able to handle the URL are caught and printed,
                    // and the dialog stays open.
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //------------------------------
    //  close
    //------------------------------

    /** 닫기 */
    private void close() {
        // Advancing position to the list size makes pagingNews dismiss; with 2 items, closing at
        // position 1 sets position 2 and ends the dialog. The else branch covers a position
        // already past the end.
        if (position < newses.size()) {
            position++;
            pagingNews();
        } else {
            dismiss();
        }
    }
    
    //------------------------------
    //  request purchase to server.
    //------------------------------
    
    /** 서버에 구매 요청하기 */
    private void requestPurchaseToServer() {
        // Runs only for a current item that has a CashShop; otherwise there is no request and no
        // progress indicator.
        if (position < newses.size()) {
            CashShop cashShop = newses.get(position).getCashShop();
            if (!NullInfo.isNull(cashShop)) {
                // This progress indicator is closed in onResult, onProcessError, onRequestError
                // and the failure branches of onResponse.
                LoadProgress.start();
                // Posts the charge-ready request with the login token, the shop sequence as
                // product_seq and charge type 0; the CashShop travels along as a return parameter
                // for onResponse.
                new Server()
                    .post(NetInfo.RequestAPI.USER_CHARGE_READY)
                    .listener(this)
                    .param("login_token", MyUser.getInstance().getLoginToken())
                    .param("product_seq", Integer.valueOf(cashShop.getShopSeq()))
                    .param("charge_type", Integer.valueOf(0))
                    .returnParam("cash_shop", cashShop)
                    .request();
            }
        }
    }



    //**********************************************************************
    //  interface
    //**********************************************************************

    /** 구매 완료 리스너 */
    public interface OnNewsPurchaseListener {
        /**
         * Called on the success path after the dialog has already paged forward or been dismissed.
         */
        public void onPurchased();
    }
    
}
