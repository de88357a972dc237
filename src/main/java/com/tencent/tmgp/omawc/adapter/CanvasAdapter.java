/*
 * Binds a list of CanvasWrap rows. Each row is either a SECTION header for a canvas set or an ITEM
 * row holding up to two canvas cells, left and right. createHolder, getHolderClass and getLayoutId
 * all switch on the same wrap type, so the holder and the layout chosen for a position match.
 * setItem stores the bound object as a view tag under R.id.list_item, and the shared onClick reads
 * it back and forwards the click to OnCanvasListener: canvas cells to onCanvas, download cells to
 * onDownload, and section titles to onCanvasSet.
 */
package com.tencent.tmgp.omawc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicAdapter;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.dto.CanvasSet;
import com.tencent.tmgp.omawc.dto.CanvasWrapper;
import com.tencent.tmgp.omawc.dto.canvas.Canvas;
import com.tencent.tmgp.omawc.manager.SoundManager;
import com.tencent.tmgp.omawc.widget.canvas.CanvasView;

import java.util.ArrayList;

/**
 * 캔버스 어댑터
 */
public class CanvasAdapter extends BasicAdapter<CanvasWrapper.CanvasWrap> implements View.OnClickListener {

	/**
	 * 생성자
	 *
	 * @param itemList 리스트 아이템
	 */
	public CanvasAdapter(ArrayList<CanvasWrapper.CanvasWrap> itemList) {
		super(itemList);
	}

	/**
	 * 홀더 객체를 생성해서, 반환한다.
	 *
	 * @param position 아이템 포지션
	 * @return 기본 홀더 객체 반환
	 */
	@Override
	public Object createHolder(int position) {
		Object holder = null;

		CanvasWrapper.CanvasWrap canvasWrap = getItem(position);

		// This switch must stay in step with the ones in getHolderClass and getLayoutId. If a
		// holder were paired with the other layout, the findViewById calls in initUI would return
		// null for its fields.
		switch(canvasWrap.getCanvasWrapType()) {
			case SECTION:
				holder = new ViewHolderSection();
				break;
			case ITEM:
				holder = new ViewHolderItem();
				break;
			// Any wrap type other than SECTION or ITEM is treated as an item row, matching the
			// defaults in the other two switches.
			default:
				holder = new ViewHolderItem();
				break;
		}

		return holder;
	}

	/**
	 * 홀더 클래스 형식을 반환한다.
	 *
	 * @param position 아이템 포지션
	 * @return 기본 홀더 클래스 반환
	 */
	@Override
	public Class getHolderClass(int position) {
		Class holderClass = null;

		CanvasWrapper.CanvasWrap canvasWrap = getItem(position);

		switch(canvasWrap.getCanvasWrapType()) {
			case SECTION:
				holderClass = ViewHolderSection.class;
				break;
			case ITEM:
				holderClass = ViewHolderItem.class;
				break;
			default:
				holderClass = ViewHolderItem.class;
				break;
		}

		return holderClass;
	}

	/**
	 * 뷰 레이아웃 아이디를 반환한다.
	 *
	 * @param position 아이템 포지션
	 * @return 레이아웃 아이디
	 */
	@Override
	public int getLayoutId(int position) {
		int layoutId = 0;

		CanvasWrapper.CanvasWrap canvasWrap = getItem(position);

		switch(canvasWrap.getCanvasWrapType()) {
			case SECTION:
				layoutId = R.layout.content_canvas_section;
				break;
			case ITEM:
				layoutId = R.layout.content_canvas;
				break;
			default:
				layoutId = R.layout.content_canvas;
				break;
		}

		return layoutId;
	}

	/**
	 * 초기설정 작업을 수행한다.
	 *
	 * @param context Context 객체
	 * @param holder 뷰 홀더 객체
	 * @param convertView 뷰 객체
	 */
	@Override
	public void init(Context context, Object holder, View convertView) {
		super.init(context, holder, convertView);
	}

	/**
	 * UI 초기화 작업을 수행한다.
	 *
	 * @param context Context 객체
	 * @param holder 뷰 홀더 객체
	 * @param convertView 뷰 객체
	 */
	@Override
	public void initUI(Context context, Object holder, View convertView) {
		// The holder's class decides which layout the view was inflated from, so each branch looks
		// up only the ids that exist in that layout.
		if (holder instanceof ViewHolderItem) {
			ViewHolderItem viewHolderItem = (ViewHolderItem) holder;

			viewHolderItem.canvasViewLeftCanvas = convertView.findViewById(R.id.content_canvas_canvasview_left_canvas);
			viewHolderItem.canvasViewRightCanvas = convertView.findViewById(R.id.content_canvas_canvasview_right_canvas);
		} else if (holder instanceof ViewHolderSection) {
			ViewHolderSection viewHolderSection = (ViewHolderSection) holder;

			viewHolderSection.iconViewLock = convertView.findViewById(R.id.content_canvas_section_iconview_lock);
			viewHolderSection.resizeTextViewTitle = convertView.findViewById(R.id.content_canvas_section_resizetextview_title);
			viewHolderSection.viewBottomDivider = convertView.findViewById(R.id.content_canvas_section_view_bottom_divider);
		}
	}

	/**
	 * UI 사이즈 초기화 작업을 수행한다.
	 *
	 * @param context Context 객체
	 * @param holder 뷰 홀더 객체
	 * @param convertView 뷰 객체
	 */
	@Override
	public void initUISize(Context context, Object holder, View convertView) {
		if (holder instanceof ViewHolderItem) {
			ViewHolderItem viewHolder = (ViewHolderItem) holder;

			// Item rows get a scaled 32-wide gap between the two cells, plus 34 padding on the
			// left, right and bottom but none at the top.
			DisplayManager.getInstance().changeSameRatioLayoutParam(convertView.findViewById(R.id.content_canvas_view_divider), 32, ViewGroup.LayoutParams.MATCH_PARENT);

			DisplayManager.getInstance().changeSameRatioPadding(convertView, 34, 0, 34, 34);
		} else if (holder instanceof ViewHolderSection) {
			ViewHolderSection viewHolder = (ViewHolderSection) holder;

			// Section rows get only bottom padding. Their horizontal insets come from the padding
			// on the title, the lock icon and the divider below.
			DisplayManager.getInstance().changeSameRatioPadding(convertView, 0, 0, 0, 34);

			DisplayManager.getInstance().changeSameRatioLayoutParam(convertView.findViewById(R.id.content_canvas_section_framelayout_title_panel), ViewGroup.LayoutParams.MATCH_PARENT, 100);
			DisplayManager.getInstance().changeSameRatioLayoutParam(viewHolder.viewBottomDivider, ViewGroup.LayoutParams.MATCH_PARENT, 2);

			DisplayManager.getInstance().changeSameRatioMargin(viewHolder.viewBottomDivider, 34, 0, 34, 0);

			DisplayManager.getInstance().changeSameRatioPadding(viewHolder.iconViewLock, 34, 0, 34, 0);
			DisplayManager.getInstance().changeSameRatioPadding(viewHolder.resizeTextViewTitle, 34, 0, 34, 0);
			DisplayManager.getInstance().changeSameRatioPadding(viewHolder.viewBottomDivider, 98, 0, 98, 0);
		}
	}

	/**
	 * 이벤트 리스너 설정 작업을 수행한다.
	 *
	 * @param context Context 객체
	 * @param holder 뷰 홀더 객체
	 * @param convertView 뷰 객체
	 */
	@Override
	public void setEventListener(Context context, Object holder, View convertView) {
		if (holder instanceof ViewHolderItem) {
			ViewHolderItem viewHolder = (ViewHolderItem) holder;
		} else if (holder instanceof ViewHolderSection) {
			ViewHolderSection viewHolder = (ViewHolderSection) holder;
		}
	}

	/**
	 * 조회한 아이템을 설정 작업을 수행한다.
	 *
	 * @param context Context 객체
	 * @param holder 뷰 홀더 객체
	 * @param convertView 뷰 객체
	 * @param position 아이템 포지션
	 *
	 */
	@Override
	public void setItem(Context context, Object holder, View convertView, int position) {
		CanvasWrapper.CanvasWrap canvasWrap = getItem(position);

		if (holder instanceof ViewHolderItem) {
			final ViewHolderItem viewHolderItem = (ViewHolderItem) holder;

			// 뷰 숨기기
			viewHolderItem.canvasViewLeftCanvas.setVisibility(View.INVISIBLE);
			viewHolderItem.canvasViewRightCanvas.setVisibility(View.INVISIBLE);

			// 클릭 리스너 초기화
			viewHolderItem.canvasViewLeftCanvas.setOnClickListener(null);
			viewHolderItem.canvasViewRightCanvas.setOnClickListener(null);

			// 다운로드 초기화
			viewHolderItem.canvasViewLeftCanvas.hideDownload();
			viewHolderItem.canvasViewRightCanvas.hideDownload();

			ArrayList<CanvasWrapper.CanvasItem> canvasItemList = canvasWrap.getCanvasItems();

			// Index 0 fills the left cell and every later index fills the right one. A row with a
			// single item therefore leaves the right cell hidden.
			for (int i = 0; i < canvasItemList.size(); i++) {
				CanvasWrapper.CanvasItem canvasItem = canvasItemList.get(i);

				CanvasSet canvasSet = canvasItem.getCanvasSet();

				switch(canvasItem.getCanvasItemType()) {
					case CANVAS:
						Canvas canvas = canvasItem.getCanvas();

						if(i == 0) {
							viewHolderItem.canvasViewLeftCanvas.load(canvasSet, canvas, true);
							// The tag is the only link from a clicked cell back to its data.
							// onClick reads it with the same key to tell canvas cells from
							// download cells.
							viewHolderItem.canvasViewLeftCanvas.setTag(R.id.list_item, canvasItem);
							viewHolderItem.canvasViewLeftCanvas.setOnClickListener(this);
							viewHolderItem.canvasViewLeftCanvas.setVisibility(View.VISIBLE);
						} else {
							viewHolderItem.canvasViewRightCanvas.load(canvasSet, canvas, true);
							viewHolderItem.canvasViewRightCanvas.setTag(R.id.list_item, canvasItem);
							viewHolderItem.canvasViewRightCanvas.setOnClickListener(this);
							viewHolderItem.canvasViewRightCanvas.setVisibility(View.VISIBLE);
						}
						break;
					case DOWNLOAD:
						if(i == 0) {
							viewHolderItem.canvasViewLeftCanvas.load(R.drawable.canvas_download_bg);
							viewHolderItem.canvasViewLeftCanvas.setTag(R.id.list_item, canvasItem);
							// A download cell shows a fixed background plus the set's cleared and
							// total canvas counts instead of a canvas image.
							viewHolderItem.canvasViewLeftCanvas.showDownload(canvasSet.clearCanvasCount(), canvasSet.totalCanvasCount());
							viewHolderItem.canvasViewLeftCanvas.setOnClickListener(this);
							viewHolderItem.canvasViewLeftCanvas.setVisibility(View.VISIBLE);
						} else {
							viewHolderItem.canvasViewRightCanvas.load(R.drawable.canvas_download_bg);
							viewHolderItem.canvasViewRightCanvas.setTag(R.id.list_item, canvasItem);
							viewHolderItem.canvasViewRightCanvas.showDownload(canvasSet.clearCanvasCount(), canvasSet.totalCanvasCount());
							viewHolderItem.canvasViewRightCanvas.setOnClickListener(this);
							viewHolderItem.canvasViewRightCanvas.setVisibility(View.VISIBLE);
						}
						break;
				}
			}
		} else if (holder instanceof ViewHolderSection) {
			final ViewHolderSection viewHolderSection = (ViewHolderSection) holder;

			CanvasSet canvasSet = canvasWrap.getCanvasSet();

			viewHolderSection.resizeTextViewTitle.setText(canvasSet.getPrintCanvasSetName());
			// Section titles are tagged with the CanvasSet itself, not a CanvasItem. onClick casts
			// the tag by view id, so each id must always carry the same tag type.
			viewHolderSection.resizeTextViewTitle.setTag(R.id.list_item, canvasSet);
			viewHolderSection.resizeTextViewTitle.setOnClickListener(this);

			// The divider under the title takes the wrap's library color.
			viewHolderSection.viewBottomDivider.setBackgroundColor(canvasWrap.getLibraryColor());
		}
	}

	@Override
	public void onClick(View view) {

		// The tap sound plays even when no listener is set, because the null check comes after it.
		SoundManager.getInstance().playButtonTap();

		if(NullInfo.isNull(canvasListener)) {
			return;
		}

		switch(view.getId()) {
			case R.id.content_canvas_canvasview_left_canvas:
			case R.id.content_canvas_canvasview_right_canvas:
				// Both cell ids share this path. The tag is set in setItem before the listener is
				// attached, so a clickable cell always has a CanvasItem tag.
				CanvasWrapper.CanvasItem clickCanvasItem = (CanvasWrapper.CanvasItem)view.getTag(R.id.list_item);

				switch(clickCanvasItem.getCanvasItemType()) {
					case CANVAS:
						canvasListener.onCanvas(clickCanvasItem.getCanvasSet(), clickCanvasItem.getCanvas());
						break;
					case DOWNLOAD:
						canvasListener.onDownload(clickCanvasItem.getCanvasSet());
						break;
				}
				break;
			case R.id.content_canvas_section_resizetextview_title:
				CanvasSet clickCanvasSet = (CanvasSet)view.getTag(R.id.list_item);
				canvasListener.onCanvasSet(clickCanvasSet);
				break;
		}
	}

	/**
	 * 캔버스 리스너를 설정한다.
	 *
	 * @param canvasListener 캔버스 리스너
	 */
	public void setOnCanvasListener(OnCanvasListener canvasListener) {
		// onClick reads this field on every click, so a listener set later takes effect at once,
		// and setting null silences all three callbacks.
		this.canvasListener = canvasListener;
	}

	/**
	 * 헤더를 추가한다.
	 *
	 * @param header 헤더
	 */
	public void addHeader(View header) {
		// Only one header is kept; a second call replaces the first, and getHeader returns
		// whichever was set last.
		this.header = header;
	}

	@Override
	public View getHeader() {
		return header;
	}

	/**
	 * 캔버스 리스너 인터페이스
	 */
	public interface OnCanvasListener {

		/**
		 * 캔버스 클릭 설정
		 *
		 * @param canvasSet 캔버스 셋
		 * @param canvas 캔버스
		 */
		public void onCanvas(CanvasSet canvasSet, Canvas canvas);

		/**
		 * 다운로드 설정
		 *
		 * @param canvasSet 캔버스 셋
		 */
		public void onDownload(CanvasSet canvasSet);

		/**
		 * 캔버스 셋 클릭 설정
		 *
		 * @param canvasSet 캔버스 셋
		 */
		public void onCanvasSet(CanvasSet canvasSet);
	}

	/**
	 * Holder for an item row: the two canvas cells found in content_canvas.
	 */
	private static class ViewHolderItem {

		/** 왼쪽 캔버스 뷰 */
		public CanvasView canvasViewLeftCanvas;

		/** 오른쪽 캔버스 뷰 */
		public CanvasView canvasViewRightCanvas;

	}

	/**
	 * Holder for a section row: the lock icon, title and bottom divider from
	 * content_canvas_section.
	 */
	private static class ViewHolderSection {

		/** 잠금 */
		public IconView iconViewLock;

		/** 타이틀 */
		public ResizeTextView resizeTextViewTitle;

		/** 하단 구분선 */
		public View viewBottomDivider;

	}

	/** 캔버스 리스너 */
	private OnCanvasListener canvasListener;

	/** 헤더 */
	private View header;

}
