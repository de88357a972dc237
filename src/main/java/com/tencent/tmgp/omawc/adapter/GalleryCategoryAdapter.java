/*
 * Binds a list of Library entries as uniform category rows, each a single ResizeTextView over a
 * background in the library's color. initUI finds the text view and initUISize fixes the row
 * height. setItem applies the color and title and reports taps to simpleListener with the Library
 * and its position.
 */
package com.tencent.tmgp.omawc.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicAdapter;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.dto.Library;
import com.tencent.tmgp.omawc.manager.SoundManager;

import java.util.ArrayList;

/**
 * 갤러리 카테고리
 *
 */
public class GalleryCategoryAdapter extends BasicAdapter<Library> {
    public GalleryCategoryAdapter(final ArrayList<Library> arrayList) {
        super(arrayList);
    }

    /**************************************************************************************************/
    /** 모든 엘리먼트 선언  *****************************************************************************/
    /**************************************************************************************************/
    public static class ViewHolderItem {
        public ResizeTextView resizeTextView;
    }

    /**************************************************************************************************/
    /** 기본 설정  **************************************************************************************/
    /**************************************************************************************************/
    @Override
    public Class getHolderClass(final int position) {
        return ViewHolderItem.class;
    }

    @Override
    public ViewHolderItem createHolder(final int position) {
        return new ViewHolderItem();
    }

    @Override
    public int getLayoutId(final int position) {
        return R.layout.content_gallery_category;
    }

    @Override
    public void init(final Context context, final Object object, final View view) {
        super.init(context, object, view);
    }

    /**************************************************************************************************/
    /** 컨트롤 선언  ************************************************************************************/
    /**************************************************************************************************/
    @Override
    public void initUI(final Context context, final Object object, final View view) {
        final ViewHolderItem hi = (ViewHolderItem) object;

        // This id must exist in content_gallery_category, because setItem writes the title through
        // this field on every bind.
        hi.resizeTextView = (ResizeTextView) view.findViewById(R.id.content_gallery_category_resizetextview);
    }

    @Override
    public void initUISize(final Context context, final Object object, final View view) {
        final ViewHolderItem hi = (ViewHolderItem) object;

        // Rows fill the list width (-1 is MATCH_PARENT) and are 116 design units tall, scaled to
        // the screen by getSameRatioResizeInt. AbsListView.LayoutParams is the parameter type for
        // children of a ListView or GridView.
        view.setLayoutParams(new AbsListView.LayoutParams(-1, DisplayManager.getInstance().getSameRatioResizeInt(116)));
    }

    /**************************************************************************************************/
    /** 신호를 받을 Listener 달아줌  **********************************************************************/
    /**************************************************************************************************/
    @Override
    public void setEventListener(Context context, Object object, View view) {
        final ViewHolderItem hi = (ViewHolderItem) object;
    }

    /**************************************************************************************************/
    /** 개별적 값 및 상태값  **************************************************************************/
    /**************************************************************************************************/
    @Override
    public void setItem(final Context context, final Object object, final View view, final int position) {
        // A new handler is set on every bind and replaces the earlier one. A tap therefore reports
        // the Library and position of the current binding, and the sound plays even when no
        // listener is set.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                SoundManager.getInstance().playButtonTap();
                if (!NullInfo.isNull(simpleListener)) {
                    simpleListener.onItemClick(getItem(position), position);
                }
            }
        });

        final ViewHolderItem hi = (ViewHolderItem) object;
        final Library library = getItem(position);

        // The color and title are set on every bind, so a holder bound again never keeps the
        // values of a previous library.
        view.setBackgroundColor(library.getColor());
        hi.resizeTextView.setText(library.getPrintTitle());
    }
}
