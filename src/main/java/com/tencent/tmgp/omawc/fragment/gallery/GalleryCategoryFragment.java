/*
 * Lists the gallery genres read from the local database, with an extra "all" entry at the top, and
 * lets the user choose one. Choosing an entry saves its librarySeq as the gallery category
 * preference. It then replaces this page with the main GALLERY page, rebuilt with the gallery
 * title, the filter option and the bottom tab. Back and the left button lead to the same GALLERY
 * page without changing the saved category.
 */
package com.tencent.tmgp.omawc.fragment.gallery;

import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.adapter.GalleryCategoryAdapter;
import com.tencent.tmgp.omawc.common.abs.OnSimpleListener;
import com.tencent.tmgp.omawc.common.basic.BasicListView;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.database.Database;
import com.tencent.tmgp.omawc.dto.Library;
import com.tencent.tmgp.omawc.dto.Work;
import com.tencent.tmgp.omawc.fragment.MainManageFragment;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.info.PreferenceInfo;
import com.tencent.tmgp.omawc.manager.MainFragmentManager;

import java.util.ArrayList;

/**
 * 갤러리 > 작품 장르 선택(Category)
 */
public class GalleryCategoryFragment extends MainManageFragment {

    //UI
    private BasicListView basicListView;

    //Data
    private ArrayList<Library> categorys;
    /**
     * Created once in setGalleryCategoryAdapter over the categorys list.
     */
    private GalleryCategoryAdapter galleryCategoryAdapter;


    /* Initialize */
    @Override
    public int getInflateResourceId() {
        return R.layout.fragment_gallery_category;
    }

    @Override
    public void initVariables() {
        super.initVariables();
        // Starts as an empty list, so a database failure leaves an empty genre list instead of
        // null; in that case the "all" entry is not added either.
        categorys = new ArrayList<>();
        try {
            categorys = Database.getInstance().getLibrariesDefaultInfo();

            /* 모두 Item으로 추가 */
            Library allLibrary = new Library();
            // librarySeq 0 is what gets saved to preferences when the "all" entry is chosen.
            allLibrary.setLibrarySeq(0);
            allLibrary.setTitle("gallery_category_all");
            allLibrary.setColorCode("#fb6e52");
            // Inserted at index 0 so it shows above every genre from the database.
            categorys.add(0, allLibrary);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init(View view) {
        super.init(view);
        setGalleryCategoryAdapter();
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);
        basicListView = (BasicListView) view.findViewById(R.id.gallery_category_basiclistview);
    }

    @Override
    public void initUISize(View view) {
        super.initUISize(view);
        /* Margin */
        DisplayManager.getInstance().changeSameRatioMargin(basicListView, 0, 116, 0, 0);
    }

    @Override
    public void setEventListener(View view) {
        super.setEventListener(view);
    }

    @Override
    public void onRefresh(int tabPosition) {
        //Does not support refresh
    }

    @Override
    public void onBackPressed() {
        try {
            // Any failure in replace is only logged, and the user stays on this page.
            replace(MainFragmentManager.MainPage.GALLERY, new MainManageFragment.Options()
                    .title(getString(R.string.main_tab_gallery)) //Update topbar title when go back to GalleryFragment(Replace will remove GalleryCategoryFragment)
                    .filter() //Filter for function that init called when GalleryFragment create
                    .useBottomTab());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClickLeft() {
        // The left button acts exactly like back.
        onBackPressed();
    }

    @Override
    public void onClickRight() {
        //Does not support menu
    }

    @Override
    public void onClickMoney(MoneyInfo.MoneyType moneyType) {
        //Does not support 6X6
    }

    @Override
    public void onLike(int libarySeq, int fileSeq, boolean isLike) {
        //Does not support update work like(명예의 전당 -> 작품 장르 -> 좋아요)
    }

    @Override
    public void onUpdateWork(Work resultWork) {
        //Does not support update work(명예의 전당 -> 작품 장르 )
    }


    /**
     * 장르 정보 셋팅
     */
    private void setGalleryCategoryAdapter() {
        // Builds the adapter and click listener once; a later call only swaps in the current list.
        if (NullInfo.isNull(galleryCategoryAdapter)) {
            galleryCategoryAdapter = new GalleryCategoryAdapter(categorys);
            galleryCategoryAdapter.setOnSimpleListener(new OnSimpleListener<Library>() {
                @Override
                public void onItemClick(Library library, int selectItemIndex) {
                    // The choice is saved before the page is replaced, even if the replace then
                    // fails.
                    PreferenceInfo.saveGalleryCategory(library.getLibrarySeq());
                    try {
                        replace(MainFragmentManager.MainPage.GALLERY,
                                new Options()
                                .title(getString(R.string.main_tab_gallery))
                                .filter()
                                .useBottomTab());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
            basicListView.setAdapter(galleryCategoryAdapter);
        } else {
            galleryCategoryAdapter.replace(categorys);
        }
    }
}
