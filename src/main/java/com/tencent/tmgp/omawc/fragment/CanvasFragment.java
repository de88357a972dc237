/*
 * Shows one library's canvas sets as a sectioned list, with a pinned section header kept above the
 * list while it scrolls. Taps on canvases lead to the paint screen or to a purchase dialog, and
 * downloads lead to a wallpaper purchase. setLibrary must be called before init, because init uses
 * the library for analytics, the quest check, the top view and the database query. init runs
 * checkQuest before setCanvasAdapter, so during a tutorial the adapter is built without a
 * listener, and the tutorial's onNext attaches one later. Purchase and close callbacks call
 * setCanvasAdapter again to reload data from the database; clear saves the scroll position that
 * the first adapter build restores.
 */
package com.tencent.tmgp.omawc.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AbsListView;

import com.animation.view.ViewAlphaHelper;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.activity.MakeSingleWallpaperActivity;
import com.tencent.tmgp.omawc.adapter.CanvasAdapter;
import com.tencent.tmgp.omawc.common.abs.OnSimpleListener;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.GA;
import com.tencent.tmgp.omawc.common.widget.LoadProgress;
import com.tencent.tmgp.omawc.database.Database;
import com.tencent.tmgp.omawc.dto.CanvasSet;
import com.tencent.tmgp.omawc.dto.CanvasWrapper;
import com.tencent.tmgp.omawc.dto.Library;
import com.tencent.tmgp.omawc.dto.Quest;
import com.tencent.tmgp.omawc.dto.Work;
import com.tencent.tmgp.omawc.dto.canvas.Canvas;
import com.tencent.tmgp.omawc.info.ItemInfo;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.info.QuestInfo;
import com.tencent.tmgp.omawc.info.ScrollInfo;
import com.tencent.tmgp.omawc.manager.MainFragmentManager;
import com.tencent.tmgp.omawc.manager.QuestManager;
import com.tencent.tmgp.omawc.manager.TutorialManager;
import com.tencent.tmgp.omawc.widget.canvas.CanvasDialog;
import com.tencent.tmgp.omawc.widget.canvas.CanvasListView;
import com.tencent.tmgp.omawc.widget.canvas.CanvasSectionView;
import com.tencent.tmgp.omawc.widget.canvas.CanvasTopView;
import com.tencent.tmgp.omawc.widget.purchase.PurchaseDialog;
import com.tencent.tmgp.omawc.widget.purchase.RecommendPurchaseDialog;

import java.util.HashMap;

/**
 * 캔버스를 관리하는 프래그먼트
 */
public class CanvasFragment extends MainManageFragment implements CanvasAdapter.OnCanvasListener {

    // layout components
    private CanvasTopView canvasTopView;
    /**
     * Pinned header drawn over the top of the list; the scroll listener moves it, hides it and
     * refills it from the wrap at the first visible row.
     */
    private CanvasSectionView canvasSectionView;
    private CanvasListView canvasListView;

    // 어댑터
    private CanvasAdapter canvasAdapter;

    // 튜토리얼 진행 중인지 구별
    private boolean isTutorial;

    /**
     * Flattens the library's canvas sets into section and item wraps for the adapter; created in
     * initVariables, refilled by every setCanvasAdapter call, and nulled in clear.
     */
    private CanvasWrapper canvasWrapper;

    // 라이브러리 관련
    private Library library;

    // 초기 변수 설정
    @Override
    public void initVariables() {
        super.initVariables();

        // Created here because setCanvasAdapter, reached from init, wraps data into it without
        // checking for null.
        canvasWrapper = new CanvasWrapper();
    }

    // 초기 설정
    @Override
    public void init(View view) {
        super.init(view);

        // google-analytics : 소속 라이브러리 입장 GA 기록
        if(!NullInfo.isNull(library)) {
            // The analytics event carries the library sequence and is sent only when a library has
            // been set.
            GA.event(GA.GACategory.CANVAS, GA.GAAction.ENTER_LIBRARY_SEQ, library.getLibrarySeq());
        }

        // 튜토리얼 및 퀘스트 확인
        this.checkQuest();

        // 상단 소속 라이브러리
        initCanvasTop();
        // 캔버스 셋 구성
        setCanvasAdapter();
    }

    // UI 초기 설정
    @Override
    public void initUI(View view) {
        super.initUI(view);

        // init later relies on these views: initCanvasTop updates canvasTopView and
        // setCanvasAdapter attaches to canvasListView.
        canvasTopView = (CanvasTopView) view.findViewById(R.id.canvas_canvastopview);
        canvasSectionView = (CanvasSectionView) view.findViewById(R.id.canvas_canvassectionview);
        canvasListView = (CanvasListView) view.findViewById(R.id.canvas_canvaslistview);
    }

    // UI size 설정
    @Override
    public void initUISize(View view) {
        super.initUISize(view);

        // Disable header dividers
        canvasListView.setHeaderDividersEnabled(false);

        // 상단 size 설정
        DisplayManager.getInstance().changeSameRatioLayoutParam(canvasTopView, -1, 560);

        // 컨텐츠 설정
        View canvasContent = view.findViewById(R.id.canvas_framelayout_content_panel);
        // The content panel gets a top margin of 116 through the same DisplayManager scaling used
        // for the 560-tall top view just above.
        DisplayManager.getInstance().changeSameRatioMargin(canvasContent, 0, 116, 0, 0);
    }

    // 이벤트 리스너 설정
    @Override
    public void setEventListener(View view) {
        super.setEventListener(view);

        // Recomputes the pinned header's offset, visibility and contents on every scroll callback.
        canvasListView.setOnSimpleListener(new OnSimpleListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // With no adapter or no real rows, the else branch hides the pinned header with
                // GONE so it takes no space.
                if(!NullInfo.isNull(canvasAdapter) && canvasAdapter.getRealCount() > 0) {

                    // stays 1 when no section is visible
                    int visibleSection = 1;

                    boolean isSection = false;

                    // find a visible first section
                    for (int i = 0; i < visibleItemCount; i++) {

                        // Adapter positions are firstVisibleItem + i, and i is also the child
                        // index passed to getChildAt below, so the same i finds the row's view.
                        CanvasWrapper.CanvasWrap canvasWrap = (CanvasWrapper.CanvasWrap) canvasAdapter.getItem(firstVisibleItem + i);

                        if (!NullInfo.isNull(canvasWrap) && canvasWrap.getCanvasWrapType() == CanvasWrapper.CanvasWrap.CanvasWrapType.SECTION) {
                            isSection = true;
                            visibleSection = i;
                            break;
                        }
                    }

                    boolean hasFirstSection = false;

                    // The pinned header is hidden when the list sits at its very top with the
                    // spacer header showing and visibleSection is 1. That is either a section row
                    // directly under the spacer or no visible section at all, since the default is
                    // 1.
                    if(canvasAdapter.isHeader() && firstVisibleItem == 0 && visibleSection == 1) {
                        hasFirstSection = true;
                    }

                    // make an animation effect
                    if (isSection) {
                        int pinnedHeaderHeight = canvasSectionView.getHeight();

                        View visibleSectionView = canvasListView.getChildAt(visibleSection);
                        int visibleSectionTop = visibleSectionView.getTop();

                        // Measures how far the visible section row has pushed into the pinned
                        // header's area. Example: header height 90 and row top 30 give 60, which
                        // is below 90, so the header is shifted up by 60 as if pushed by the next
                        // section.
                        int currentSectionTop = (pinnedHeaderHeight - visibleSectionTop);

                        int nextSectionHeight = canvasSectionView.getHeight();

                        if (visibleSectionTop < pinnedHeaderHeight) {
                            if(hasFirstSection && currentSectionTop < nextSectionHeight) {
                                ViewAlphaHelper.setTranslationY(canvasSectionView, 0.0f);
                                canvasSectionView.setVisibility(View.INVISIBLE);
                            } else if (currentSectionTop < nextSectionHeight) {
                                ViewAlphaHelper.setTranslationY(canvasSectionView, -currentSectionTop);
                                canvasSectionView.setVisibility(View.VISIBLE);
                            } else {
                                // Reached when the row's top is at or above the list top, for
                                // example a height of 90 and a top of -5 giving 95. Bumping
                                // firstVisibleItem makes the header take its contents from the
                                // next row rather than the one scrolling away.
                                firstVisibleItem++;
                                ViewAlphaHelper.setTranslationY(canvasSectionView, 0.0f);
                                canvasSectionView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // The section row is still below the pinned area, so the header rests
                            // at offset 0 and only its visibility depends on hasFirstSection.
                            ViewAlphaHelper.setTranslationY(canvasSectionView, 0.0f);
                            if(hasFirstSection) {
                                canvasSectionView.setVisibility(View.INVISIBLE);
                            } else {
                                canvasSectionView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        ViewAlphaHelper.setTranslationY(canvasSectionView, 0.0f);
                        if(hasFirstSection) {
                            canvasSectionView.setVisibility(View.INVISIBLE);
                        } else {
                            canvasSectionView.setVisibility(View.VISIBLE);
                        }
                    }

                    // Uses the possibly bumped position, so the header shows the section of the
                    // row now at the top.
                    CanvasWrapper.CanvasWrap canvasWrap = (CanvasWrapper.CanvasWrap) canvasAdapter.getItem(firstVisibleItem);
                    // Change section information
                    updateSection(canvasWrap);

                } else {
                    canvasSectionView.setVisibility(View.GONE);
                }

            }
        });

    }

    @Override
    public void error(int errCode) {
        super.error(errCode);
    }

    @Override
    public void clear() {

        // The scroll position is saved before the adapter is detached, because setCanvasAdapter
        // restores it with setSelectionFromTop on the next first build; a failed save is only
        // logged.
        if(!NullInfo.isNull(canvasListView)) {
            try {
                // 위치 정보 저장
                ScrollInfo.save(ScrollInfo.ScrollType.CANVAS, canvasListView);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            canvasListView.setAdapter(null);
        }

        if(!NullInfo.isNull(canvasAdapter)) {
            // Unhooks this fragment from the adapter before dropping it, so the adapter no longer
            // calls back into this fragment.
            canvasAdapter.setOnCanvasListener(null);
            canvasAdapter = null;
        }

        canvasWrapper = null;

        // The base clear runs last, after this fragment has released its own list, adapter and
        // wrapper.
        super.clear();
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.fragment_canvas;
    }

    @Override
    public void onRefresh(int errCode) {


    }

    @Override
    public void onBackPressed() {
        try {
            // Back navigation returns to the library page and passes the current library back as
            // data, with the money bar and bottom tab enabled.
            replace(MainFragmentManager.MainPage.LIBRARY, new Options().money().useBottomTab().data(library));
        } catch (Throwable e) {e.printStackTrace(); }
    }

    // 뒤로가기 버튼
    @Override
    public void onClickLeft() {
        onBackPressed();
    }

    // 하단 오른쪽 버튼 : 사용 X
    @Override
    public void onClickRight() {

    }

    // 재화창 클릭에 따른 이벤트
    @Override
    public void onClickMoney(MoneyInfo.MoneyType type) {
        try {
            // Tapping a money type opens the shop with that type as data.
            replace(MainFragmentManager.MainPage.SHOP, new Options().money().useBottomTab().data(type));
        } catch (Throwable e) {e.printStackTrace(); }

    }

    @Override
    public void onLike(int libSeq, int like, boolean isSubscribe) {

    }

    @Override
    public void onUpdateWork(Work work) {

    }

    @Override
    public void onResume() {
        super.onResume();

        // google-analytics : 스크린 GA
        GA.screen(GA.GAScreen.SCREEN_CANVAS);

    }

    @Override
    public void onCanvasSet(CanvasSet canvasSet) {
    }

    // 보유-비보유에 따른 캔버스 구매 조회 이벤트
    @Override
    public void onCanvas(final CanvasSet canvasSet, final Canvas canvas){
        // 추천 구매팝업 - 캔버스 셋 포함
        showCanvasRecommendPurchaseDialog(canvasSet, canvas);
    }

    @Override
    public void onDownload(CanvasSet canvasSet) {
        // Downloading a set always goes through the wallpaper purchase dialog, with no ownership
        // check here.
        showWallpaperPurchaseDialog(canvasSet);
    }

    // 라이브러리 세팅
    public void setLibrary(Library library) {
        // Must be called before init, because init, checkQuest and setCanvasAdapter all
        // dereference this library.
        this.library = library;
    }

    // 캔버스 상단 정보 설정
    private void initCanvasTop() {
        canvasTopView.update(library);
    }

    // 섹션 업데이트
    private void updateSection(CanvasWrapper.CanvasWrap canvasWrap) {
        // Receives whichever wrap the scroll listener found at the first visible row, which may be
        // a section or an item wrap.
        canvasSectionView.update(canvasWrap);
    }

    // 어댑터 정보 설정
    private void setCanvasAdapter() {

        try {

            // Every call re-reads the sets from the database by library sequence and title, so
            // after a purchase the rebuilt wraps reflect the new ownership. Any exception here,
            // including one from a missing library, is only logged.
            canvasWrapper.wrap(library, Database.getInstance().getCanvasSets(library.getLibrarySeq(), library.getTitle()));

            // Only the first call builds the adapter, spacer header and scroll restore; later
            // calls from purchase or close callbacks just replace the rows.
            if (NullInfo.isNull(canvasAdapter)) {
                canvasAdapter = new CanvasAdapter(canvasWrapper.getCanvasWraps());

                // During a tutorial the listener is withheld so canvas taps do nothing until
                // TutorialManager's onNext attaches it.
                if (!isTutorial) {
                    canvasAdapter.setOnCanvasListener(this);
                }

                // 상단 캔버스 정보로 인한 리스트 이동 부분
                View header = new View(getContext());
                // A blank spacer row of height 352 + 92, scaled by DisplayManager, leaves room
                // under the top view. Because of it, the first real section sits at child 1, which
                // the hasFirstSection check in the scroll listener relies on.
                header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        DisplayManager.getInstance().getSameRatioResizeInt(352 + 92)));
                canvasAdapter.addHeader(header);

                canvasListView.setAdapter(canvasAdapter);

                // 위치 정보 불러오기
                int[] scroll = ScrollInfo.load(ScrollInfo.ScrollType.CANVAS);

                // Restores the saved position: scroll[0] is passed as the adapter position and
                // scroll[1] as the pixel offset from the list top.
                canvasListView.setSelectionFromTop(scroll[0], scroll[1]);
            } else {
                // Swapping data in place keeps the existing adapter, its header and the current
                // scroll position.
                canvasAdapter.replace(canvasWrapper.getCanvasWraps());
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // 보유-비보유에 따른 캔버스 구매 조회
    private void showCanvasPurchaseDialog(final CanvasSet canvasSet, final Canvas canvas) {
        // 보유 => 그림판으로 이동 및 캔버스 선택
        if(canvasSet.isHave()) {
            // Owned set: a canvas reporting isFirst opens the paint screen at once, and any other
            // canvas first shows CanvasDialog, whose onStart opens the paint screen.
            if (canvas.isFirst()) {
                try {
                    replace(MainFragmentManager.MainPage.PAINT, new Options().data(library, canvas));
                } catch (Throwable e) {e.printStackTrace(); }
            } else {
                // 팝업창을 보여줌
                CanvasDialog drawCanvasDialog = new CanvasDialog();
                drawCanvasDialog.setCanvas(canvas);
                drawCanvasDialog.setOnCanvasListener(new CanvasDialog.OnCanvasListener() {
                    @Override
                    public void onStart(Canvas canvas) {
                        try {
                            replace(MainFragmentManager.MainPage.PAINT, new Options().data(library, canvas));
                        } catch (Throwable e) {e.printStackTrace(); }
                    }
                });
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.add(drawCanvasDialog, "canvas");
                // commitAllowingStateLoss lets the dialog be added even after state is saved
                // instead of throwing, at the cost of the dialog possibly not being restored.
                fragmentTransaction.commitAllowingStateLoss();
            }
        } else { // 미보유 => 구매 팝업

            // 구매 창 보여줌
            PurchaseDialog<CanvasSet> purchaseCanvasSetDialog = new PurchaseDialog<>();
            purchaseCanvasSetDialog.setItem(ItemInfo.ItemType.CANVAS_SET, canvasSet, false);

            HashMap<String, Object> options = new HashMap<>();
            // The tapped canvas travels in this map and returns as others in onPurchased, so the
            // paint screen can open on it once the set is bought.
            options.put("canvas", canvas);

            purchaseCanvasSetDialog.setOther(options);
            purchaseCanvasSetDialog.setOnPurchaseReturnListener(options, new PurchaseDialog.OnPurchaseReturnListener<CanvasSet>() {
                @Override
                public void onPurchased(CanvasSet purchasedCanvasSet, HashMap<String, Object> others) {
                    try {
                        // The list is reloaded first so the newly owned set shows as owned if the
                        // player comes back from the paint screen.
                        setCanvasAdapter();
                        if (!NullInfo.isNull(others.get("canvas"))) {
                            replace(MainFragmentManager.MainPage.PAINT, new Options().data(library, others.get("canvas")));
                        }
                    } catch (Throwable e) {e.printStackTrace(); }
                }

                @Override
                public void onMove(MoneyInfo.MoneyType moneyType) {

                }

                @Override
                public void onClose() {
                    // Closing without buying still reloads the list, so any change made while the
                    // dialog was open appears.
                    setCanvasAdapter();
                }

                @Override
                public void onError() {

                }
            });
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(purchaseCanvasSetDialog, "canvas_set_purchase");
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    // 보유-비보유에 따른 캔버스 구매 조회
    private void showCanvasRecommendPurchaseDialog(final CanvasSet canvasSet, final Canvas canvas) {
        // 보유 => 그림판으로 이동 및 캔버스 선택
        if(canvasSet.isHave()) {
            // The owned branch matches showCanvasPurchaseDialog; only the unowned branch differs
            // and uses the recommend dialog.
            if (canvas.isFirst()) {
                try {
                    replace(MainFragmentManager.MainPage.PAINT, new Options().data(library, canvas));
                } catch (Throwable e) {e.printStackTrace(); }
            } else {
                // 팝업창을 보여줌
                CanvasDialog drawCanvasDialog = new CanvasDialog();
                drawCanvasDialog.setCanvas(canvas);
                drawCanvasDialog.setOnCanvasListener(new CanvasDialog.OnCanvasListener() {
                    @Override
                    public void onStart(Canvas canvas) {
                        try {
                            replace(MainFragmentManager.MainPage.PAINT, new Options().data(library, canvas));
                        } catch (Throwable e) {e.printStackTrace(); }
                    }
                });
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.add(drawCanvasDialog, "canvas");
                fragmentTransaction.commitAllowingStateLoss();
            }
        } else { // 미보유 => 구매 팝업

            // 추천 구매팝업 Dialog
            RecommendPurchaseDialog<CanvasSet> recommendDialog = new RecommendPurchaseDialog<>();
            // 캔버스 구매(캔버스도 포함되어 판매)
            recommendDialog.setItem(RecommendPurchaseDialog.PurchasePage.PURCHASE_CANVAS_SET, canvasSet, false);

            // Same canvas handoff as the plain purchase path: the map comes back as others in
            // onPurchased.
            HashMap<String, Object> options = new HashMap<>();
            options.put("canvas", canvas);

            recommendDialog.setOnRecommendPurchaseReturnListener(options, new RecommendPurchaseDialog.OnRecommendPurchaseReturnListener<CanvasSet>() {
                @Override
                public void onPurchased(CanvasSet purchasedCanvasSet, HashMap<String, Object> others, boolean isSet) {
                    try {
                        // The isSet flag is ignored; any completed purchase reloads the list and
                        // then opens the paint screen on the tapped canvas if it is present.
                        setCanvasAdapter();
                        if (!NullInfo.isNull(others.get("canvas"))) {
                            replace(MainFragmentManager.MainPage.PAINT, new Options().data(library, others.get("canvas")));
                        }
                    } catch (Throwable e) {e.printStackTrace(); }
                }

                @Override
                public void onMove(MoneyInfo.MoneyType moneyType) {

                }

                @Override
                public void onClose() {
                    // Closing the recommend dialog reloads the list, as the other purchase paths
                    // do.
                    setCanvasAdapter();
                }

                @Override
                public void onError() {

                }
            });
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(recommendDialog, "canvas_set_recommend_purchase");
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    // 월페이퍼 구매 팝업
    private void showWallpaperPurchaseDialog(final CanvasSet canvasSet) {
        // 구매 창 보여줌
        PurchaseDialog<CanvasSet> wallpaperPurchaseDialog = new PurchaseDialog<>();
        // Sells the set as the wallpaper item type rather than the canvas-set type.
        wallpaperPurchaseDialog.setItem(ItemInfo.ItemType.WALLPAPER, canvasSet, false);

        // onPurchased reads wallpaper_type from this captured map, not from its indexes parameter,
        // so the entry must exist in this map when the purchase completes. A value of 1 opens the
        // single wallpaper activity, and any other value opens the wallpaper page.
        final HashMap<String, Object> others = new HashMap<>();
        wallpaperPurchaseDialog.setOther(others);
        wallpaperPurchaseDialog.setOnPurchaseReturnListener(others, new PurchaseDialog.OnPurchaseReturnListener<CanvasSet>() {
            @Override
            public void onPurchased(CanvasSet purchasedCanvasSet, HashMap<String, Object> indexes) {
                if((int) others.get("wallpaper_type") == 1) {
                    openSingleWallPaper(purchasedCanvasSet);
                } else {
                    try {
                        replace(MainFragmentManager.MainPage.WALLPAPER, new Options().data(library, purchasedCanvasSet));
                    } catch (Throwable e) {e.printStackTrace(); }
                }
            }

            @Override
            public void onMove(MoneyInfo.MoneyType moneyType) {

            }

            @Override
            public void onClose() {
                // Only closing reloads the list; a completed wallpaper purchase navigates away
                // without reloading.
                setCanvasAdapter();
            }

            @Override
            public void onError() {

            }
        });

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(wallpaperPurchaseDialog, "wallpaper_purchase");
        fragmentTransaction.commitAllowingStateLoss();
    }

    // 퀘스트 정보에 따른 튜토리얼 완료 체크 함수
    private void checkQuest() {
        // Fixed quest progress decides whether a guide still has to run; the thresholds below are
        // 1 for tier 1 and 3 for tier 2.
        int fixQuest = QuestInfo.getFixQuestProgress();

        Quest fixQuestTier = null;


        // Tier 1 is checked first, and tier 2 is considered only when no tier 1 quest exists. Tier
        // 1 applies only in library 1 with progress below 1, and tier 2 only in library 2 with
        // progress below 3.
        if(!NullInfo.isNull(QuestManager.getInstance().isExistFixTier(1))) {
            // 해당 라이브러리인 경우
            if(fixQuest < 1 && library.getLibrarySeq() == 1) {
                fixQuestTier = QuestManager.getInstance().isExistFixTier(1);
            }
        } else if(!NullInfo.isNull(QuestManager.getInstance().isExistFixTier(2))) {
            // 퀘스트가 끝나지 않은 경우
            if(fixQuest < 3 && library.getLibrarySeq() == 2) {
                fixQuestTier = QuestManager.getInstance().isExistFixTier(2);
            }
        }

        if(!NullInfo.isNull(fixQuestTier)) {
            // 퀘스트 가이드를 완료하지 않은 경우
            if (fixQuestTier.getFixTier() == 1) {
                // 튜토리얼 여부 체크
                isTutorial = true;
                // Progress is recorded as complete as soon as the guide starts, before the player
                // reaches onNext.
                QuestInfo.fixQuestComplete(1);

                // 가이드 시작
                TutorialManager.talk(1, new TutorialManager.OnTutorialManagerListener() {
                    @Override
                    public void onNext() {
                        // The adapter is built by setCanvasAdapter after checkQuest returns in
                        // init, so it is attached as the listener only when the guide advances.
                        canvasAdapter.setOnCanvasListener(CanvasFragment.this);
                    }
                });
            } else if(fixQuestTier.getFixTier() == 2) {
                // 튜토리얼 여부 체크
                isTutorial = true;
                // Tier 2 records progress 3 and then runs guide 3, matching the below-3 threshold
                // in the check above.
                QuestInfo.fixQuestComplete(3);

                // 가이드 시작
                TutorialManager.talk(3, new TutorialManager.OnTutorialManagerListener() {
                    @Override
                    public void onNext() {
                        // Here the adapter is null-checked before the listener is attached, so a
                        // guide that advances after clear has nulled the adapter does nothing.
                        if(!NullInfo.isNull(canvasAdapter)) {
                            canvasAdapter.setOnCanvasListener(CanvasFragment.this);
                        }
                    }
                });
            }
        }
    }

    // 월페이퍼 상세
    private void openSingleWallPaper(CanvasSet canvasSet) {
        // Closes the loading progress before starting the single wallpaper activity with the set
        // as the canvas_set extra; any failure is only logged.
        try {
            // 로딩 제거
            LoadProgress.close();
            Intent intent = new Intent(getContext(), MakeSingleWallpaperActivity.class);
            intent.putExtra("canvas_set", canvasSet);
            getContext().startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
