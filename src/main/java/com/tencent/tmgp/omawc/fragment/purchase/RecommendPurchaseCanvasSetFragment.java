/*
 * Fills the purchase-recommendation screen's hooks for a canvas set: the title with the set's
 * name, a fixed message, no rental option, and a permanent-purchase button. A canvas set with
 * product sequence 0 is bought with in-game money and shows a money icon and price. Any other
 * canvas set is bought for cash: it shows a comma-formatted amount, plus a bubble with the
 * original amount when it is discounted. After a purchase it logs analytics, marks the set owned
 * and stores it, and it supplies the icon and "-price" text for the money-decrease animation.
 */
package com.tencent.tmgp.omawc.fragment.purchase;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.manager.ImageManager;
import com.tencent.tmgp.omawc.common.util.GA;
import com.tencent.tmgp.omawc.common.util.StringTokenizerManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.roundedcorner.RoundedCornerFrameLayout;
import com.tencent.tmgp.omawc.database.Database;
import com.tencent.tmgp.omawc.dto.CanvasSet;
import com.tencent.tmgp.omawc.info.MoneyInfo;

import java.util.HashMap;
import java.util.Locale;

public class RecommendPurchaseCanvasSetFragment extends RecommendPurchaseManageFragment<CanvasSet> {

	@Override
	protected void setTitle(ResizeTextView resizeTextViewTitle, CanvasSet item) {
		resizeTextViewTitle.setText(String.format(Locale.KOREA, AppInfo.getString(R.string.recommend_purchase_title), item.getPrintCanvasSetName()));
	}

	@Override
	protected void setMessage(ResizeTextView resizeTextViewMessage, CanvasSet item) {
		resizeTextViewMessage.setText(AppInfo.getString(R.string.recommend_purchase_canvas_content));
	}

	@Override
	protected void setRental(RoundedCornerFrameLayout surface, IconView iconViewIcon, ResizeTextView resizeTextViewButton, CanvasSet item) {
        // Canvas sets never offer the rental option, so its button surface is always hidden.
        surface.setVisibility(View.GONE);
	}

	@Override
	protected void setPermanent(RoundedCornerFrameLayout surface, IconView iconViewIcon, ResizeTextView resizeTextViewButton, LinearLayout linearLayoutButtonPanel, FrameLayout frameLayoutSpeech, ResizeTextView resizeTextViewSpeech, CanvasSet item) {
		// A product sequence of 0 selects the in-game money price; any other value selects the
		// cash price path below.
		if( item.getProductSeq() == 0 ) {
			MoneyInfo.MoneyType moneyType = item.getMoneyType();
			// Gold at 57×61 is the default for any money type except JEWEL, which uses the jewel
			// icon at 69×58, sizes different from the receipt screen's.
			int resId = R.drawable.purchase_gold_icon;
			int width = 57;
			int height = 61;
			switch( moneyType ) {
			case JEWEL:
				resId = R.drawable.purchase_jewel_icon;
				width = 69;
				height = 58;
				break;
			}
			iconViewIcon.load(resId).sameRatioSize(width, height).show();
			iconViewIcon.setVisibility(View.VISIBLE);
			resizeTextViewButton.setText(String.format(Locale.KOREA, getString(R.string.purchase_money_use), MoneyInfo.getMultipleMoneyName(moneyType), item.getBuyPrice()));
			frameLayoutSpeech.setVisibility(View.GONE);
		} else {
			// Example: originCash 3000 and cash 2400 give ceil(600 / 3000 × 100) = 20, so the
			// bubble shows the original amount formatted as "3,000". With no discount, percent is
			// 0 or less and the bubble is hidden.
			int percent = (int)Math.ceil((float)(item.getOriginCash() - item.getCash()) / item.getOriginCash() * 100);
			boolean isSpeech = percent > 0;
            frameLayoutSpeech.setVisibility(isSpeech ? View.VISIBLE : View.GONE);
			if ( isSpeech ) {
				String originCash = "";
				try {
					// If comma formatting throws, the empty string is kept and the format string
					// is filled with an empty amount.
					originCash = StringTokenizerManager.addCharComma(item.getOriginCash());
				} catch (Throwable e) {
					e.printStackTrace();
				}
				resizeTextViewSpeech.setText(String.format(Locale.KOREA, AppInfo.getString(R.string.monetary_unit_format), originCash));
			}
			iconViewIcon.setVisibility(View.GONE);
			String cash = "";
			try {
				cash = StringTokenizerManager.addCharComma(item.getCash());
			} catch (Throwable e) {
				e.printStackTrace();
			}
			resizeTextViewButton.setText(String.format(Locale.KOREA, AppInfo.getString(R.string.monetary_unit_format), cash));
		}
		
		// Both price paths end with the same rounded surface colour and a zero button-panel
		// margin.
		surface.setRoundedCorner(AppInfo.getColor(R.color.canvas_n), DisplayManager.getInstance().getSameRatioResizeInt(10), true);
		DisplayManager.getInstance().changeSameRatioMargin(linearLayoutButtonPanel, 0);
	}
	
	@Override
	protected void purchased(CanvasSet item, HashMap<String, Object> hashMap) {
		GA.event(GA.GACategory.CANVAS, GA.GAAction.PURCHASE_CANVASSET_SEQ, item.getCanvasSetSeq());
		// The canvas-set event is always sent; the cash-item event is sent only for a cash
		// product.
		if ( item.getProductSeq() != 0 ) {
			GA.event(GA.GACategory.CASH_ITEM, GA.GAAction.PURCHASE_PRODUCT_SEQ, item.getProductSeq());
		}
		//구매처리 
		item.setHave(true);
	
		try {	
			// A database failure is only printed: the item stays marked owned in memory even if
			// the stored copy was not updated.
			Database.getInstance().updatePurchaseCanvasSet(item);
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}
	
	@Override
	protected boolean useDecreaseAnim(IconView iconViewDecreaseMoney, ResizeTextView resizeTextViewDecreaseMoney, CanvasSet item, HashMap<String, Object> hashMap) {
		// The icon size comes from the resource's own dimensions instead of fixed numbers. The
		// method always returns true after filling the icon and the "-price" text.
		int res = MoneyInfo.getPurchaseMoneyIcon(item.getMoneyType());
		try {
			iconViewDecreaseMoney.load(res).sameRatioSize(ImageManager.getResourceWidth(res), ImageManager.getResourceHeight(res)).show();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		resizeTextViewDecreaseMoney.setText("-" + item.getBuyPrice());
		
		return true;
	}
}
