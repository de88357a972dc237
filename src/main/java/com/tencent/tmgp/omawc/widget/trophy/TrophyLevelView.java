/*
 * A scroll view that lists the user's trophy progress as one white card per trophy category.
 * update() clears the panel found in initUI, then for categories 0 and 1 reads a resource array of
 * count thresholds, inflates a card, fills in the title, the user's current count, one icon and
 * "+N" label per level with arrows between them, and a progress bar. Counts come from MyUser, so
 * update() must be called again after they change, and only after initUI has run.
 */
package com.tencent.tmgp.omawc.widget.trophy;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicScrollView;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.StringTokenizerManager;
import com.tencent.tmgp.omawc.common.widget.ArrowView;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.dto.user.MyUser;

import java.util.Locale;

/**
 * 트로피레벨뷰
 */
public class TrophyLevelView extends BasicScrollView {

	/**
	 * The panel that receives the cards; null until initUI, so update() cannot run before it.
	 */
	private LinearLayout linearLayoutParentPanel;

	public TrophyLevelView(final Context context) {
		this(context, null);
	}

	public TrophyLevelView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public int getInflateResourceId() {
		return R.layout.view_trophy_level;
	}

	@Override
	public void init(final AttributeSet attrs) {
		super.init(attrs);
	}

	@Override
	public void initVariables() {
		super.initVariables();
	}

	@Override
	public void initAttrs(final AttributeSet attrs) {
		super.initAttrs(attrs);
	}

	@Override
	public void initUI() {
		super.initUI();

		linearLayoutParentPanel = (LinearLayout) findViewById(R.id.trophy_level_linearlayout_parent_panel);

	}

	@Override
	public void initUISize() {
		super.initUISize();

		// Adds the outer padding around all the cards.
		DisplayManager.getInstance().changeSameRatioPadding(linearLayoutParentPanel, 16);
	}

	@Override
	public void setEventListener() {
		super.setEventListener();
	}

	@Override
	public void drawSet(final int w, final int h) {
		super.drawSet(w, h);
	}

	@Override
	public void drawCanvas(final Canvas canvas, final int w, final int h) {
		super.drawCanvas(canvas, w, h);
	}

	@Override
	public void error(final int what) {
		super.error(what);
	}

	@Override
	public void clear() {
		super.clear();
	}

	public void update() {
		// Clearing first makes update() safe to call repeatedly without duplicating cards.
		linearLayoutParentPanel.removeAllViews();
		// Category titles, read by index with the same i used for the thresholds.
		final TypedArray typedArray = getResources().obtainTypedArray(R.array.trophy_title);

		// The bound of 2 matches the two cases in getAwardLevelCount; any other index returns null
		// and is skipped.
		for (int i = 0; i < 2; i++) {
			final TypedArray awardLevelCount = getAwardLevelCount(i);
			if (awardLevelCount != null) {

				final LinearLayout linearLayout = new LinearLayout(getContext());
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				linearLayout.setBackgroundColor(AppInfo.getColor(R.color.white));
				// Padding is left, top, right, bottom, so the card has almost no top padding.
				DisplayManager.getInstance().changeSameRatioPadding(linearLayout, 14, 2, 14, 14);

				// attachToRoot is true, so the inflated rows become children of this card and the
				// findViewById calls below search within it.
				LayoutInflater.from(getContext()).inflate(R.layout.content_trophy_level, linearLayout, true);

				final TrophyLineProgressView progressView = (TrophyLineProgressView) linearLayout.findViewById(R.id.content_award_level_trophylineprogressview);
				final LinearLayout iconPanel = (LinearLayout) linearLayout.findViewById(R.id.content_award_level_linearlayout_icon_penel);
				final ResizeTextView textViewTitle = (ResizeTextView) linearLayout.findViewById(R.id.content_award_level_resizetextview_title);
				final ResizeTextView textViewCount = (ResizeTextView) linearLayout.findViewById(R.id.content_award_level_resizetextview_count);
				DisplayManager.getInstance().changeSameRatioLayoutParam(linearLayout.findViewById(R.id.content_award_level_linearlayout_title_panel), LinearLayout.LayoutParams.MATCH_PARENT, 46);
				DisplayManager.getInstance().changeSameRatioLayoutParam(progressView, LinearLayout.LayoutParams.MATCH_PARENT, 30);
				DisplayManager.getInstance().changeSameRatioLayoutParam(linearLayout.findViewById(R.id.content_award_level_view_divider), LinearLayout.LayoutParams.MATCH_PARENT, 1);

				DisplayManager.getInstance().changeSameRatioPadding(iconPanel, 0, 10, 0, 10);
				iconPanel.setGravity(Gravity.CENTER_VERTICAL);

				textViewTitle.setText(typedArray.getString(i));

				final int trophyCount = getTrophyCount(i);
				CharSequence html;
				// If the HTML formatting throws, the count text falls back to the raw format
				// string filled with an empty argument, so the number is missing but the card
				// still builds.
				try {
					html = StringTokenizerManager.htmlFormat(AppInfo.getString(R.string.trophy_current_count), new String[]{StringTokenizerManager.addCharComma(trophyCount)});
				}
				catch (final Throwable error) {
					error.printStackTrace();
					html = String.format(Locale.KOREA, AppInfo.getString(R.string.trophy_current_count), "");
				}
				textViewCount.setText(html);

				for (int j = 0; j < awardLevelCount.length(); j++) {
					// An arrow goes before each icon except the first, so a category with three
					// levels gets three icons and two arrows.
					if (j > 0) {
						final ArrowView arrowView = new ArrowView(getContext());
						iconPanel.addView(arrowView);
						DisplayManager.getInstance().changeSameRatioLayoutParam(arrowView, 8, 16);
						arrowView.setArrow(R.color.trophy_arrow, 4);
					}

					final LinearLayout layout = new LinearLayout(getContext());
					layout.setOrientation(LinearLayout.VERTICAL);
					layout.setGravity(Gravity.CENTER);
					// Width 0 with weight 1 gives every level column an equal share of the row.
					iconPanel.addView(layout, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

					// A level counts as earned once the user's count reaches its threshold. For
					// thresholds 10, 50, 100 and a count of 60, levels 1 and 2 are earned and
					// level 3 is not.
					final boolean isGet = (awardLevelCount.getInteger(j, 0) <= trophyCount);
					final TrophyUserLoadImageView iconView = new TrophyUserLoadImageView(getContext());
					layout.addView(iconView);
					DisplayManager.getInstance().changeSameRatioLayoutParam(iconView, 89, 89);
					// Levels are passed 1-based (j + 1) because TrophyUserLoadImageView picks
					// badge images for levels 1 to 3.
					iconView.check(isGet, i, j + 1);

					final ResizeTextView textView = new ResizeTextView(getContext());
					textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					textView.setTextColor(AppInfo.getColor(R.color.trophy_count));
					textView.setTextSize(18);
					textView.setText("+" + StringTokenizerManager.addCharComma(awardLevelCount.getInteger(j, 0)));
					textView.setGravity(Gravity.CENTER);
					textView.setSingleLine(true);
					textView.setBold();
					layout.addView(textView);
				}

				// The last threshold is the bar's total; with thresholds 10, 50, 100 and a count
				// of 60 the bar is 60 out of 100.
				progressView.setProgress(awardLevelCount.getInteger(awardLevelCount.length() - 1, 0), trophyCount);
				// Each category's array is recycled as soon as its card is built, since
				// getAwardLevelCount obtains a new one on each call.
				awardLevelCount.recycle();

				// An 18-unit spacer goes before every card after the first, so cards are separated
				// but none sits above the first.
				if (i > 0) {
					final View emptyView = new View(getContext());
					emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayManager.getInstance().getSameRatioResizeInt(18)));
					linearLayoutParentPanel.addView(emptyView);
				}

				linearLayoutParentPanel.addView(linearLayout);
			}
		}
		typedArray.recycle();
	}

	/**
	 * Returns a newly obtained TypedArray the caller must recycle, or null for any type other than
	 * 0 or 1.
	 */
	public TypedArray getAwardLevelCount(final int type) {
		switch (type) {
			case 0:
				return getResources().obtainTypedArray(R.array.trophy_best_count);
			case 1:
				return getResources().obtainTypedArray(R.array.trophy_favorite_count);
		}
		return null;
	}

	/**
	 * Category 0 uses the crown count and category 1 the edge count; any other type gives 0.
	 */
	public int getTrophyCount(final int type) {
		switch (type) {
			case 0:
				return MyUser.getInstance().getTrophyCrownCount();
			case 1:
				return MyUser.getInstance().getTrophyEdgeCount();
		}
		return 0;
	}

	/**
	 * Same mapping as getTrophyCount but returns the crown or edge level rather than the count.
	 */
	public int getTrophyLevel(final int type) {
		switch (type) {
			case 0:
				return MyUser.getInstance().getTrophyCrown();
			case 1:
				return MyUser.getInstance().getTrophyEdge();
		}
		return 0;
	}

}
