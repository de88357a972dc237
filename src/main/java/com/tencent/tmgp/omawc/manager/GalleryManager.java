/*
 * Loads a paged list of gallery entries from the server for one of three request kinds and keeps
 * them in a GalleryWrapper, which then serves lookups, like updates, edits and removals. load()
 * starts a fresh list with the first page of 30 and marks it loaded. next() appends the following
 * page, using the last order date or the last gallery seq as the cursor. Both share the isRequest
 * flag, so only one request runs at a time, and end() stores whether the server reported the list
 * as last. next() does nothing until load() has created the wrapper.
 */
package com.tencent.tmgp.omawc.manager;

import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.util.Server;
import com.tencent.tmgp.omawc.dto.Gallery;
import com.tencent.tmgp.omawc.dto.GalleryWrapper;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.dto.user.User;
import com.tencent.tmgp.omawc.info.ErrorInfo;
import com.tencent.tmgp.omawc.info.GalleryInfo;
import com.tencent.tmgp.omawc.info.NetInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class GalleryManager
{
    // Member Variable
    private NetInfo.RequestAPI requestAPI;
    /**
     * Sent as select_type when NullInfo.isNullInt reports it set; the GalleryType constructor
     * stores an ordinal, the canvas constructor a raw value, and the user constructor -1.
     */
    private int selectType;
    /**
     * Zero means library_seq is left out of the request, because the param is only added when
     * librarySeq != 0.
     */
    private int librarySeq;
    private int canvasSeq;
    /**
     * Seq of the user whose works are listed, sent as target_seq; -1 when built without a user or
     * through the other constructors.
     */
    private int targetSeq;

    /**
     * True while a load or next request is in flight; it makes a second load() before the first
     * page is loaded, or any next(), return without sending anything.
     */
    private boolean isRequest;
    /**
     * Once true, load() sends nothing and only reports the stored isLast to the listener; only the
     * error callbacks of load() reset it, so a successful first load is never repeated.
     */
    private boolean isLoad;
    /**
     * Copied from list_is_last by end(); once true, next() stops asking for pages.
     */
    private boolean isLast;
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private int position;

    private GalleryWrapper galleryWrapper;

    private User user;


    /* 초기화 */
    public GalleryManager(GalleryInfo.GalleryType galleryType, int librarySeq)
    {
        this.requestAPI = NetInfo.RequestAPI.USER_GET_GALLERY;
        // The enum's ordinal is what the server receives, so reordering GalleryInfo.GalleryType
        // changes the select_type sent for every type.
        this.selectType = galleryType.ordinal();
        this.librarySeq = librarySeq;
        // canvasSeq and targetSeq start at -1 in this mode; librarySeq is the only extra filter
        // supplied.
        this.canvasSeq = -1;
        this.targetSeq = -1;
    }

    public GalleryManager(int selectType, int canvasSeq)
    {
        this.requestAPI = NetInfo.RequestAPI.USER_GET_GALLERY;
        this.selectType = selectType;
        // librarySeq 0 keeps library_seq out of the request, so only select_type and canvas_seq
        // narrow the list.
        this.librarySeq = 0;
        this.canvasSeq = canvasSeq;
        this.targetSeq = -1;
    }

    public GalleryManager(User user, NetInfo.RequestAPI requestAPI)
    {
        this.user = user;
        // The response is handled only when requestAPI is one of the three cases switched on in
        // load() and next().
        this.requestAPI = requestAPI;
        this.selectType = -1;
        this.librarySeq = 0;
        this.canvasSeq = -1;
        // A null user leaves targetSeq at -1 instead of reading a seq from it.
        this.targetSeq = (!NullInfo.isNull(this.user)) ? this.user.getUserSeq() : -1;
    }

    /* Getter, Setter */

    public int getPosition()
    {
        return position;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    public User getUser()
    {
        return user;
    }

    public void setUser(User user)
    {
        this.user = user;
    }

    /* 작업 목록 로딩 */
    public void load(final OnGalleryManagerListener galleryManagerListener)
    {
        // 이미 전체 목록을 읽어왔다면 성공 응답
        if (isLoad) {
            // Answers from the cached state without a request; the listener gets the isLast value
            // stored by the last end().
            if (!NullInfo.isNull(galleryManagerListener)) {
                galleryManagerListener.onRequestEnd(isLast);
            }
        }
        // 목록 읽기 요청 중이면 무시
        else if (!isRequest) {
            // isRequest is set before the async call so a repeated load() during the request is
            // ignored.
            isRequest = true;
            isLoad = false;
            // isLast is cleared so a list that was complete before starts paging again after a
            // reload.
            isLast = false;

            // 작업 목록 초기화
            galleryWrapper = new GalleryWrapper();

            // 작업 목록 읽기
            new Server().get(requestAPI)
                    .listener(new Server.OnServerListener()
                    {
                        // Each case hands the raw result to a ServerManager parser and receives a
                        // params map that also carries the listener passed in through returnParam.
                        @Override
                        public void onResponse(NetInfo.RequestAPI requestAPI, Server.Result result)
                        {
                            // 요청하면 회신받은 요청 API별 처리
                            switch (requestAPI) {
                                case USER_GET_PUBLISHLIST:  // 게시작 목록 읽기
                                    ServerManager.publishedWorks(result, new ServerManager.OnServerManagerListener()
                                    {
                                        @Override
                                        public void onResult(NetInfo.RequestAPI serverManagerAPI, HashMap<String, Object> params)
                                        {
                                            // 게시작 목록 처리
                                            if (!NullInfo.isNull(params.get("canvas_list"))) {
                                                // Unchecked cast; the parser must put an ArrayList
                                                // of Gallery under this key, otherwise a
                                                // ClassCastException is thrown here.
                                                ArrayList<Gallery> canvasList = (ArrayList<Gallery>) params.get("canvas_list");
                                                galleryWrapper.wrap(canvasList);
                                            }

                                            // 응답 처리
                                            end(params);

                                            // Set after end(), which has already called the
                                            // listener, so during onRequestEnd the manager still
                                            // reports the list as not loaded and still requesting.
                                            isLoad = true;
                                        }

                                        @Override
                                        public void onProcessError(NetInfo.RequestAPI serverManagerAPI, ErrorInfo errorInfo)
                                        {
                                            // 실패 응답
                                            if (!NullInfo.isNull(galleryManagerListener)) {
                                                galleryManagerListener.onRequestError();
                                            }

                                            // Both flags are cleared on failure so the next load()
                                            // sends a new request instead of returning cached
                                            // state.
                                            isLoad = false;
                                            isRequest = false;
                                        }
                                    });
                                    break;

                                case USER_GET_GALLERY:  // 카테고리별 작업 목록 읽기
                                    ServerManager.gallery(result, new ServerManager.OnServerManagerListener()
                                    {
                                        @Override
                                        public void onResult(NetInfo.RequestAPI serverManagerAPI, HashMap<String, Object> params)
                                        {
                                            // 카테고리별 목록 처리
                                            if (!NullInfo.isNull(params.get("gallery_list"))) {
                                                ArrayList<Gallery> galleryList = (ArrayList<Gallery>) params.get("gallery_list");
                                                galleryWrapper.wrap(galleryList);
                                            }

                                            // 응답 처리
                                            end(params);

                                            isLoad = true;
                                        }

                                        @Override
                                        public void onProcessError(NetInfo.RequestAPI serverManagerAPI, ErrorInfo errorInfo)
                                        {
                                            // 실패 응답
                                            if (!NullInfo.isNull(galleryManagerListener)) {
                                                galleryManagerListener.onRequestError();
                                            }

                                            isLoad = false;
                                            isRequest = false;
                                        }
                                    });
                                    break;

                                case USER_GET_USERINFO_PROFILE:  // 타유저 작업 목록 읽기
                                    ServerManager.profile(result, new ServerManager.OnServerManagerListener()
                                    {
                                        @Override
                                        public void onResult(NetInfo.RequestAPI serverManagerAPI, HashMap<String, Object> params)
                                        {
                                            // 회신한 사용자 정보가 유효하다면...
                                            if (!NullInfo.isNull(params.get("user_info"))) {
                                                // The user passed to the constructor is replaced by
                                                // the profile the server returned.
                                                user = (User) params.get("user_info");

                                                // 타유저 작업 목록 처리
                                                if (!NullInfo.isNull(params.get("canvas_list"))) {
                                                    ArrayList<Gallery> canvasList = (ArrayList<Gallery>) params.get("canvas_list");
                                                    galleryWrapper.wrap(canvasList);
                                                }

                                                // 응답 처리
                                                end(params);

                                            }
                                            // 회신한 사용자 정보가 유효하지 않으면 계정 삭제 처리
                                            else {
                                                // A missing user_info is treated as a deleted
                                                // account; the list stays empty and isLast stays
                                                // false.
                                                userAccountRemoved(params);
                                            }

                                            // Set even on the deleted-account path, so a later
                                            // load() only calls onRequestEnd(false) without asking
                                            // the server again.
                                            isLoad = true;
                                        }

                                        @Override
                                        public void onProcessError(NetInfo.RequestAPI serverManagerAPI, ErrorInfo errorInfo)
                                        {
                                            // 실패 응답
                                            if (!NullInfo.isNull(galleryManagerListener)) {
                                                galleryManagerListener.onRequestError();
                                            }

                                            isLoad = false;
                                            isRequest = false;
                                        }
                                    });
                                    break;
                            }
                        }

                        @Override
                        public void onRequestError(NetInfo.RequestAPI requestAPI, Server.Result result, ErrorInfo errorInfo)
                        {
                            // Transport-level failure; it is reported the same way as a parse
                            // failure.
                            if (!NullInfo.isNull(galleryManagerListener)) {
                                galleryManagerListener.onRequestError();
                            }

                            isLoad = false;
                            isRequest = false;
                        }
                    })
                    .param("user_seq", MyUser.getInstance().getUserSeq())
                    .param("limit", 30)
                    .param("select_type", selectType, !NullInfo.isNullInt(selectType))
                    .param("library_seq", librarySeq, librarySeq != 0)
                    .param("canvas_seq", canvasSeq, !NullInfo.isNullInt(canvasSeq))
                    .param("target_seq", targetSeq, !NullInfo.isNullInt(targetSeq))
                    .returnParam("listener", galleryManagerListener)
                    .request();
        }
    }

    /* 다음 페이지 목록 읽기 */
    public void next(final OnGalleryManagerListener galleryManagerListener)
    {
        // Needs a wrapper created by load(), no request in flight, and a list not yet marked last;
        // otherwise the call is silently dropped.
        if (!NullInfo.isNull(galleryWrapper) && !isRequest && !isLast) {
            isRequest = true;

            // 다음 페이지 목록 읽기 요청
            Server.Options options = new Server().get(requestAPI);
            // Built on an Options object instead of a single chain so the page cursor can be added
            // conditionally before request() is called.
            options.listener(new Server.OnServerListener()
                    {
                        @Override
                        public void onResponse(NetInfo.RequestAPI requestAPI, Server.Result result)
                        {
                            // 요청에 따른 처리
                            switch (requestAPI) {
                                case USER_GET_PUBLISHLIST:  // 공개한 작업 목록
                                    ServerManager.publishedWorks(result, new ServerManager.OnServerManagerListener()
                                    {
                                        // 성공
                                        @Override
                                        public void onResult(NetInfo.RequestAPI serverManagerAPI, HashMap<String, Object> params)
                                        {
                                            if (!NullInfo.isNull(params.get("canvas_list"))) {
                                                ArrayList<Gallery> canvasList = (ArrayList<Gallery>) params.get("canvas_list");
                                                galleryWrapper.wrap(canvasList);
                                            }

                                            end(params);
                                        }

                                        // 실패
                                        @Override
                                        public void onProcessError(NetInfo.RequestAPI serverManagerAPI, ErrorInfo errorInfo)
                                        {
                                            if (!NullInfo.isNull(galleryManagerListener)) {
                                                galleryManagerListener.onRequestError();
                                            }

                                            // Only isRequest is cleared; pages already loaded and
                                            // the isLoad flag stay, so next() can simply be called
                                            // again.
                                            isRequest = false;
                                        }
                                    });
                                    break;

                                case USER_GET_GALLERY:  // 카테고리별 작업 목록
                                    ServerManager.gallery(result, new ServerManager.OnServerManagerListener()
                                    {
                                        // 성공
                                        @Override
                                        public void onResult(NetInfo.RequestAPI serverManagerAPI, HashMap<String, Object> params)
                                        {
                                            if (!NullInfo.isNull(params.get("gallery_list"))) {
                                                ArrayList<Gallery> galleryList = (ArrayList<Gallery>) params.get("gallery_list");
                                                galleryWrapper.wrap(galleryList);
                                            }

                                            end(params);
                                        }

                                        // 실패
                                        @Override
                                        public void onProcessError(NetInfo.RequestAPI serverManagerAPI, ErrorInfo errorInfo)
                                        {
                                            if (!NullInfo.isNull(galleryManagerListener)) {
                                                galleryManagerListener.onRequestError();
                                            }

                                            isRequest = false;
                                        }
                                    });
                                    break;

                                case USER_GET_USERINFO_PROFILE:  // 타유저 작업 목록
                                    ServerManager.profile(result, new ServerManager.OnServerManagerListener()
                                    {
                                        // 성공
                                        @Override
                                        public void onResult(NetInfo.RequestAPI serverManagerAPI, HashMap<String, Object> params)
                                        {

                                            // Unlike load(), this path does not check user_info or
                                            // replace user; it only appends canvas_list.
                                            if (!NullInfo.isNull(params.get("canvas_list"))) {
                                                ArrayList<Gallery> canvasList = (ArrayList<Gallery>) params.get("canvas_list");
                                                galleryWrapper.wrap(canvasList);
                                            }

                                            end(params);
                                        }

                                        // 실패
                                        @Override
                                        public void onProcessError(NetInfo.RequestAPI serverManagerAPI, ErrorInfo errorInfo)
                                        {
                                            if (!NullInfo.isNull(galleryManagerListener)) {
                                                galleryManagerListener.onRequestError();
                                            }

                                            isRequest = false;
                                        }
                                    });
                                    break;
                            }
                        }

                        /* API 요청 에러 */
                        @Override
                        public void onRequestError(NetInfo.RequestAPI requestAPI, Server.Result result, ErrorInfo errorInfo)
                        {
                            // The listener passed to next() is notified directly here, while
                            // success reaches it through the listener param inside end().
                            if (!NullInfo.isNull(galleryManagerListener)) {
                                galleryManagerListener.onRequestError();
                            }

                            isRequest = false;
                        }
                    })
                    .param("user_seq", MyUser.getInstance().getUserSeq())
                    .param("limit", 30)
                    .param("select_type", selectType, !NullInfo.isNullInt(selectType))
                    .param("library_seq", librarySeq, librarySeq != 0)
                    .param("canvas_seq", canvasSeq, !NullInfo.isNullInt(canvasSeq))
                    .param("target_seq", targetSeq, !NullInfo.isNullInt(targetSeq))
                    .returnParam("listener", galleryManagerListener);


            // 다음 페이지 읽기 조건 설정
            if (requestAPI == NetInfo.RequestAPI.USER_GET_GALLERY
                    && !NullInfo.isNull(galleryWrapper.getLastOrderDate())) {
                // Gallery lists with a known last order date page by date; every other case,
                // including a gallery list whose last order date is null, pages by the seq of the
                // last item.
                options.param("order_date", galleryWrapper.getLastOrderDate());
            }
            else {
                options.param("next_seq", galleryWrapper.getLastGallerySeq());
            }

            // 다음 페이지 읽기 요청
            options.request();
        }
    }

    /* 작업 목록 얻기 */
    public ArrayList<Gallery> getGalleries()
    {
        // Dereferences galleryWrapper without a check, so it throws a NullPointerException if
        // load() has not been called yet.
        return galleryWrapper.getGalleries();
    }

    /* 작업 목록에서 작업의 위치 얻기 */
    public int getGalleryPosition(Gallery gallery)
    {
        int position = 0;
        if (!NullInfo.isNull(gallery) && !NullInfo.isNull(galleryWrapper) &&
                !NullInfo.isNull(galleryWrapper.getGalleries())) {
            // indexOf gives -1 when the item is absent, which Math.max turns into 0; a missing
            // item and the first item both return 0.
            position = Math.max(galleryWrapper.getGalleries().indexOf(gallery), 0);
        }

        return position;
    }

    /* 작업 목록에서 정보 얻기 */
    public Gallery getGallery(int position)
    {
        Gallery selectedGallery = null;
        // An index outside 0..size-1, or a list not yet loaded, gives null instead of an
        // exception.
        if (!NullInfo.isNull(galleryWrapper) &&
                !NullInfo.isNull(galleryWrapper.getGalleries()) &&
                position >= 0 && position < galleryWrapper.getGalleries().size()) {
            selectedGallery = galleryWrapper.getGalleries().get(position);
        }

        return selectedGallery;
    }

    /* 작업 목록 그룹 리스트 얻기 */
    public ArrayList<GalleryWrapper.GalleryWrap> getGalleryWraps()
    {
        // Same precondition as getGalleries(): load() must have created the wrapper first.
        return galleryWrapper.getGalleryWraps();
    }

    /* 좋아요 버튼 갱신 */
    public void updateLike(int fileSeq, int likeCount, boolean isLike)
    {
        if (!NullInfo.isNull(galleryWrapper) && !NullInfo.isNull(galleryWrapper.getGalleries())) {
            // Only the first entry with a matching fileSeq is changed, because the loop breaks
            // after it.
            for (Gallery gallery : galleryWrapper.getGalleries()) {
                if (gallery.getFileSeq() == fileSeq) {
                    gallery.setLikeCount(likeCount);
                    gallery.setLike(isLike);
                    // Makes firstLikeCount plus the user's own like equal likeCount: for likeCount
                    // 10 and isLike true, firstLikeCount becomes 9; with isLike false, it becomes
                    // 10.
                    gallery.setFirstLikeCount(isLike ? likeCount - 1 : likeCount);  // 현재 총 좋아요수를 들어온 좋아요수로 유지하도록 설정
                    break;
                }
            }
        }
    }

    /* 작업 정보 업데이트 */
    public void updateGallery(Gallery targetGallery)
    {
        if (!NullInfo.isNull(galleryWrapper) && !NullInfo.isNull(galleryWrapper.getGalleries()) &&
                !NullInfo.isNull(targetGallery)) {
            for (Gallery gallery : galleryWrapper.getGalleries()) {
                if (gallery.getFileSeq() == targetGallery.getFileSeq()) {
                	// Matching is by fileSeq, so targetGallery can be a separate object;
                	// updateWork copies its data into the listed entry, and only the first match
                	// is updated.
                	gallery.updateWork(targetGallery);
                	break;
                }
            }
        }
    }

    /* 작업 삭제 */
    public void removeGallery(Gallery gallery)
    {
        if (!NullInfo.isNull(galleryWrapper)) {
            ArrayList<Gallery> galleries = getGalleries();
            if (!NullInfo.isNull(galleries)) {
                // ArrayList.remove uses Gallery.equals, and it removes only the first equal entry;
                // nothing happens when the item is not in the list.
                galleries.remove(gallery);
            }
        }
    }

    /* 응답에 따른 처리 */
    private void end(HashMap<String, Object> params)
    {
        // 마지막 페이지 여부 설정
        boolean isListLast = (!NullInfo.isNull(params.get("list_is_last"))) ?
                ((Boolean) params.get("list_is_last")).booleanValue() : false;

        // 성공 응답
        if (!NullInfo.isNull(params.get("listener"))) {
            ((OnGalleryManagerListener) params.get("listener")).onRequestEnd(isListLast);
        }

        // Updated after the listener call, so the listener still sees the previous isLast and a
        // busy isRequest while handling onRequestEnd.
        isLast = isListLast;
        isRequest = false;
    }

    /**
     * Reports a deleted account to the listener carried in params and frees the request flag;
     * isLast is left unchanged.
     */
    private void userAccountRemoved(HashMap<String, Object> params)
    {
        // 계정 삭제 응답
        if (!NullInfo.isNull(params.get("listener"))) {
            ((OnGalleryManagerListener) params.get("listener")).onUserAccountRemoved();
        }

        isRequest = false;
    }

    /* GalleryManagerListener 등록을 위한 Listener */
    public interface OnGalleryManagerListener
    {
        /**
         * Called when a profile request returns no user_info.
         */
        void onUserAccountRemoved();
        /**
         * Called for transport errors and for parse errors, in both load() and next().
         */
        void onRequestError();
        /**
         * Receives whether the server marked this page as the last one, or the cached value when
         * load() is called again after success.
         */
        void onRequestEnd(boolean isLast);
    }

}
