package com.tencent.tmgp.omawc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicAdapter;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.dto.shop.ArtPackageShop;
import com.tencent.tmgp.omawc.widget.purchase.ArtPackageView;

import java.util.ArrayList;

/**
 * 아트 패키지 샵 어댑터
 */
public class ArtPackageAdapter extends BasicAdapter<ArtPackageShop> {

	/**
	 * 생성자
	 *
	 * @param itemList 리스트 아이템
	 */
	public ArtPackageAdapter(ArrayList<ArtPackageShop> itemList) {
		super(itemList);
	}

	/**
	 * 홀더 객체를 생성해서, 반환한다.
	 *
	 * @param position 아이템 포지션
	 * @return 기본 홀더 객체 반환
	 */
	@Override
	public ViewHolderItem createHolder(int position) {
		return new ViewHolderItem();
	}

	/**
	 * 홀더 클래스 형식을 반환한다.
	 *
	 * @param position 아이템 포지션
	 * @return 기본 홀더 클래스 반환
	 */
	@Override
	public Class getHolderClass(int position) {
		return ViewHolderItem.class;
	}

	/**
	 * 뷰 레이아웃 아이디를 반환한다.
	 *
	 * @param position 아이템 포지션
	 * @return 레이아웃 아이디
	 */
	@Override
	public int getLayoutId(int position) {
		return R.layout.content_art_package;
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
		ViewHolderItem viewHolder = (ViewHolderItem) holder;

		viewHolder.artPackageView = convertView.findViewById(R.id.art_package_artpackageview);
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
		ViewHolderItem viewHolder = (ViewHolderItem) holder;

		// Each package row is 222 units high at full width.
		DisplayManager.getInstance().changeSameRatioLayoutParam(viewHolder.artPackageView, ViewGroup.LayoutParams.MATCH_PARENT, 222);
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
		ViewHolderItem viewHolder = (ViewHolderItem) holder;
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
		// This adapter has one view type, so every position uses this holder.
		final ViewHolderItem viewHolder = (ViewHolderItem) holder;

		final ArtPackageShop artPackageShop = getItem(position);

		//이벤트 리스너 설정
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The listener is read at click time, so it can be set after rows are bound; until
				// then clicks do nothing.
				if (NullInfo.isNull(simpleListener)) {
					return;
				}

				simpleListener.onItemClick(artPackageShop, position);
			}
		});

		viewHolder.artPackageView.update(artPackageShop);
	}

	public static class ViewHolderItem {

		/** 아트 패키지 뷰 */
		public ArtPackageView artPackageView;

	}

}
