/*
 * Shows a paged list of ended contests and their winning works, loaded from the server one page at
 * a time. init empties the shared contests list and asks for the first page. Each response appends
 * its contest_list to that list, then endContestWinner refreshes the adapter and tells the
 * LoadListView whether more pages remain. When the list wants more, the last loaded contest's
 * contestSeq is sent as the cursor for the next page. Tapping a work opens a GalleryDetailDialog
 * over that contest's works, and onUpdateWork patches a matching work in place before redrawing.
 */
package com.tencent.tmgp.omawc.fragment.contest;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.activity.MainActivity;
import com.tencent.tmgp.omawc.adapter.ContestWinnerAdapter;
import com.tencent.tmgp.omawc.common.abs.OnSimpleListener;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.Server;
import com.tencent.tmgp.omawc.common.widget.LoadListView;
import com.tencent.tmgp.omawc.dto.Contest;
import com.tencent.tmgp.omawc.dto.Gallery;
import com.tencent.tmgp.omawc.dto.Work;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.fragment.MainManageFragment;
import com.tencent.tmgp.omawc.info.ContestInfo;
import com.tencent.tmgp.omawc.info.ErrorInfo;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.info.NetInfo;
import com.tencent.tmgp.omawc.manager.ServerManager;
import com.tencent.tmgp.omawc.widget.gallery.GalleryDetailDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 컨테스트 > 1위 작품들
 */
public class ContestWinnerFragment extends MainManageFragment {

    //UI
    private LoadListView loadListView;

    //Data
    private ArrayList<Contest> contests;
    /**
     * Created on the first call to setAdapterContestWinner and built on the same contests list
     * this fragment appends to.
     */
    private ContestWinnerAdapter contestWinnerAdapter;


    /* Initialize */
    public static ContestWinnerFragment newInstance() {
        ContestWinnerFragment contestWinnerFragment = new ContestWinnerFragment();
        return contestWinnerFragment;
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.fragment_contest_winner;
    }

    @Override
    public void init(View view) {
        super.init(view);
        // Starts loading from the first page when the fragment is set up.
        requestContestWinnerToServer();
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);
        loadListView = (LoadListView) view.findViewById(R.id.contest_winner_loadlistview);
    }

    @Override
    public void initUISize(View view) {
        super.initUISize(view);
        /* layout */
        DisplayManager.getInstance().changeSameRatioMargin(view.findViewById(R.id.contest_winner_contestshadowframelayout), 34);

        /* padding */
        DisplayManager.getInstance().changeSameRatioPadding(view.findViewById(R.id.contest_winner_contestshadowframelayout), 20);
    }

    @Override
    public void setEventListener(View view) {
        super.setEventListener(view);

        // Runs when the LoadListView asks for another page.
        loadListView.setOnSimpleListener(new OnSimpleListener() {
            @Override
            public void onLoad() {
                // The last contest shown is the paging cursor: if its contestSeq is 57, the next
                // request sends contest_seq=57.
                Contest lastContest = (Contest) contestWinnerAdapter.getLastItem();
                if (!NullInfo.isNull(lastContest)) {
                    int contestSeq = lastContest.getContestSeq();
                    requestNextContestWinnerToServer(contestSeq);
                } else {
                    // With no last item there is no cursor, so the list is marked finished instead
                    // of sending a request.
                    endContestWinner(true);
                }
            }
        });
    }

    @Override
    public void error(int requestID) {
        super.error(requestID);
    }

    @Override
    public void clear() {
        super.clear();
    }


    @Override
    public void onRefresh(int tabPosition) {
        //Does not support refresh
    }

    @Override
    public void onBackPressed() {
        //Does not support back
    }

    @Override
    public void onClickLeft() {
        //Does not support back
    }

    @Override
    public void onClickRight() {
        //Does not support 6X6
    }

    @Override
    public void onClickMoney(MoneyInfo.MoneyType moneyType) {
        //Does not 6X6
    }

    @Override
    public void onLike(int libarySeq, int fileSeq, boolean isLike) {
        //Does not support update work like
    }

    @Override
    public void onUpdateWork(Work resultWork) {
        // Does nothing when either the loaded contests or the updated work is null.
        if (!(NullInfo.isNull(contests) || NullInfo.isNull(resultWork))) {
            // Stops at the first contest holding a work with the same fileSeq, updates that work
            // in place and redraws once.
            for (Contest contest : contests) {
                if (!NullInfo.isNull(contest.getWorks())) {
                    boolean isReload = false;
                    for (Gallery gallery : contest.getWorks()) {
                        if (gallery.getFileSeq() == resultWork.getFileSeq()) {
                            gallery.updateWork(resultWork);
                            isReload = true;
                            break;
                        }
                    }
                    if (isReload) {
                        setAdapterContestWinner();
                        return;
                    }
                }
            }
            // The list is redrawn even when no work matched.
            setAdapterContestWinner();
        }
    }


    /**
     * 1위를 차지한 작품들 요청
     */
    private void requestContestWinnerToServer() {
        // Starts from an empty list, so a reload never keeps contests from an earlier load.
        contests = new ArrayList<>();
        // Passes -1 as the cursor; whether contest_seq is sent at all then depends on
        // NullInfo.isNullInt.
        requestNextContestWinnerToServer(-1);
    }

    /**
     * Sends a GET for PLAY_GET_CONTESTRANK with the login token, the END contest status ordinal
     * and an optional contest_seq cursor, then routes the parsed result to endContestWinner.
     */
    private void requestNextContestWinnerToServer(int contestSeq) {
        new Server()
                .get(NetInfo.RequestAPI.PLAY_GET_CONTESTRANK)
                .listener(new Server.OnServerListener() {
                    @Override
                    public void onResponse(NetInfo.RequestAPI requestAPI, Server.Result result) {
                        ServerManager.contestWinner(result, new ServerManager.OnServerManagerListener() {
                            @Override
                            public void onResult(NetInfo.RequestAPI requestAPI, HashMap<String, Object> data) {
                                // contest_list may be missing from a page; list_is_last is still
                                // read to decide whether paging continues.
                                if (!NullInfo.isNull(data.get("contest_list"))) {
                                    contests.addAll((ArrayList<Contest>) data.get("contest_list"));
                                }
                                boolean isLast = (boolean) data.get("list_is_last");
                                endContestWinner(isLast);
                            }

                            @Override
                            public void onProcessError(NetInfo.RequestAPI requestAPI, ErrorInfo errorInfo) {
                                // A processing error ends paging, and the contests already loaded
                                // stay on screen.
                                endContestWinner(true);
                            }
                        });
                    }

                    @Override
                    public void onRequestError(NetInfo.RequestAPI requestAPI, Server.Result result, ErrorInfo errorInfo) {
                        // A request error ends paging the same way.
                        endContestWinner(true);
                    }
                }).param("login_token", MyUser.getInstance().getLoginToken())
                .param("contest_status", ContestInfo.ContestStatus.END.ordinal())
                .param("contest_seq", contestSeq, !NullInfo.isNullInt(contestSeq))
                .request();
    }

    /**
     * contests 최종 처리 한 후 UI 셋팅
     *
     * @param isLast
     */
    private void endContestWinner(boolean isLast) {
        // The adapter is refreshed before the load state is set, so errors and empty pages still
        // redraw the current list.
        setAdapterContestWinner();
        if (isLast) {
            // loadLast tells the list there are no more pages; loadFinish lets it ask for the next
            // one.
            loadListView.loadLast();
        } else {
            loadListView.loadFinish();
        }
    }

    /**
     * ContestWinner 셋팅
     */
    private void setAdapterContestWinner() {
        // The adapter and its click listener are set up only once; later calls just hand the
        // current list to replace.
        if (NullInfo.isNull(contestWinnerAdapter)) {
            contestWinnerAdapter = new ContestWinnerAdapter(contests);
            contestWinnerAdapter.setOnSimpleListener(new OnSimpleListener<Contest>() {
                @Override
                public void onItemClick(Contest contest, int selectItemIndex) {
                    ArrayList<Gallery> contestWorks = contest.getWorks();
                    if (!NullInfo.isNull(contestWorks)) {
                        // Ignores an index past the end of the contest's works.
                        if (selectItemIndex < contestWorks.size()) {
                            Gallery enterGallery = contest.getWorks().get(selectItemIndex);
                            showGalleryDetailDialog(contest, enterGallery);
                        }
                    }
                }
            });
            loadListView.setAdapter(contestWinnerAdapter);
        } else {
            contestWinnerAdapter.replace(contests);
        }
    }

    /**
     * 작품 보기 다이얼로그({@link com.tencent.tmgp.omawc.widget.gallery.GalleryDetailDialog})
     * @param contest
     */
    private void showGalleryDetailDialog(Contest contest, Gallery enterGallery) {
        GalleryDetailDialog dialog = new GalleryDetailDialog();
        // The dialog gets the contest's full works list plus the tapped work, with the
        // private-profile check turned on.
        dialog.setGalleries(contest.getWorks());
        dialog.setEnterGallery(enterGallery);
        dialog.setCheckPrivateProfile(true);

        // The cast only works while the fragment's context is a MainActivity.
        FragmentManager manager = ((MainActivity) getContext()).getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(dialog, "contest_ranking_detail");
        // commitAllowingStateLoss lets the dialog open even after the activity has saved its
        // state, at the cost of the dialog not being restored.
        ft.commitAllowingStateLoss();
    }

}
