/*
 * Turns server responses into app state and listener callbacks. Each static handler takes a
 * Server.Result and reads its JSON payload through getData() and the request values stored with it
 * through getValue(). It writes what it finds into app-wide singletons such as MyUser, MoneyInfo,
 * PreferenceInfo, QuestManager and the local Database. It then calls
 * OnServerManagerListener.onResult with a HashMap whose keys mostly reuse the JSON field names.
 * Optional fields are guarded with isNull, so an absent key leaves the existing value in place,
 * while unguarded reads make that field required. Any Throwable is caught and reported through
 * onProcessError, and side effects already applied before the failure are not rolled back.
 */
package com.tencent.tmgp.omawc.manager;

import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.util.GA;
import com.tencent.tmgp.omawc.common.util.Log;
import com.tencent.tmgp.omawc.common.util.Server;
import com.tencent.tmgp.omawc.database.Database;
import com.tencent.tmgp.omawc.dto.Achievement;
import com.tencent.tmgp.omawc.dto.Attendance;
import com.tencent.tmgp.omawc.dto.CanvasSet;
import com.tencent.tmgp.omawc.dto.ColorCombination;
import com.tencent.tmgp.omawc.dto.Contest;
import com.tencent.tmgp.omawc.dto.Feedback;
import com.tencent.tmgp.omawc.dto.Filter;
import com.tencent.tmgp.omawc.dto.Gallery;
import com.tencent.tmgp.omawc.dto.Gift;
import com.tencent.tmgp.omawc.dto.Library;
import com.tencent.tmgp.omawc.dto.News;
import com.tencent.tmgp.omawc.dto.PackageItem;
import com.tencent.tmgp.omawc.dto.RankingRise;
import com.tencent.tmgp.omawc.dto.Reply;
import com.tencent.tmgp.omawc.dto.Reward;
import com.tencent.tmgp.omawc.dto.Upload;
import com.tencent.tmgp.omawc.dto.Vote;
import com.tencent.tmgp.omawc.dto.WorkColor;
import com.tencent.tmgp.omawc.dto.canvas.Canvas;
import com.tencent.tmgp.omawc.dto.canvas.ContestCanvas;
import com.tencent.tmgp.omawc.dto.canvas.TodayCanvas;
import com.tencent.tmgp.omawc.dto.palette.Palette;
import com.tencent.tmgp.omawc.dto.shop.ArtPackageShop;
import com.tencent.tmgp.omawc.dto.shop.CashShop;
import com.tencent.tmgp.omawc.dto.shop.JewelShop;
import com.tencent.tmgp.omawc.dto.shop.NormalShop;
import com.tencent.tmgp.omawc.dto.user.Friend;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.dto.user.User;
import com.tencent.tmgp.omawc.info.BroadcastInfo;
import com.tencent.tmgp.omawc.info.ErrorInfo;
import com.tencent.tmgp.omawc.info.GalleryInfo;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.info.NetInfo;
import com.tencent.tmgp.omawc.info.PackageInfo;
import com.tencent.tmgp.omawc.info.PreferenceInfo;
import com.tencent.tmgp.omawc.info.RealDateInfo;
import com.tencent.tmgp.omawc.info.StartPackInfo;
import com.tencent.tmgp.omawc.info.SystemInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no fields and keeps no state of its own. Each handler works only on the Result it is given
 * and on the shared singletons it updates, so handlers can be called in any order except where one
 * reads Database rows that another wrote.
 */
public class ServerManager {
    
    /**
     * Callback pair that every handler reports to. Each handler checks the listener for null
     * first, so passing null still applies all state changes but skips the notification.
     */
    public interface OnServerManagerListener {
        /**
         * Receives a HashMap that the handler builds fresh on each call. It can be empty, as in
         * money, updateColorCure, attendance, usedHeart and mentalAnalytics, and a key is left out
         * rather than mapped to an empty list when the server omits that list.
         */
        void onResult(NetInfo.RequestAPI requestAPI, HashMap<String, Object> values);
        /**
         * Every handler reports a caught Throwable here as ErrorInfo(108) with the
         * error_network_cunnection string. heartSend also uses this path with ErrorInfo(998) for a
         * response that carries send_time.
         */
        void onProcessError(NetInfo.RequestAPI requestAPI, ErrorInfo error);
    }
    
    /**
     * Handles the login response by syncing the user seq, login token, server clock and login type
     * into persistent state. It passes user_seq, login_token, is_attendance and an optional
     * rank_change_info list to the listener under the fixed USER_LOGIN API.
     */
    public static void login(Server.Result result, OnServerManagerListener listener) {
        try {
            HashMap<String, Object> values = new HashMap<String, Object>();
            
            // user_seq, login_token and server_date are read without isNull guards, so a response
            // missing any of them throws and ends in onProcessError before the listener sees a
            // result.
            JSONObject object = result.getData();
            
            // 유저 고유번호 동기화
            int user_seq = object.getInt("user_seq");
            Log.e("PreferenceInfo.loadMyUserSeq() : " + PreferenceInfo.loadMyUserSeq());
            Log.e("userSeq : " + user_seq);
            
            // A stored seq that differs from the server's means another account is on this device,
            // so preferences and the database are wiped. Example: stored 12, server 40, so both
            // are cleared. If both are 40, nothing is cleared and cached data is kept.
            if(PreferenceInfo.loadMyUserSeq() != user_seq) {
                Log.e("이전과 다른 유저 데이터 초기화");
                PreferenceInfo.clear();
                Database.getInstance().clear();
            } else {
                Log.e("이전과 같은 유저");
            }
            
            // Saved only after the clear above. Saving first would let PreferenceInfo.clear()
            // erase the new seq, and the next login would again see a mismatch.
            PreferenceInfo.saveMyUserSeq(user_seq);
            values.put("user_seq", user_seq);
            
            // 로그인 토큰
            String login_token = object.getString("login_token");
            // Persisted, and also echoed in values for the caller.
            PreferenceInfo.saveLoginToken(login_token);
            values.put("login_token", login_token);
            
            // 리얼 시간 동기화
            RealDateInfo.sync(object.getString("server_date"));
            
            // 로그인 타입
            int login_type = (int) result.getValue("login_type");
            // login_type comes from the request values, not from the JSON. The cast unboxes an
            // Integer, so a missing value throws a NullPointerException and lands in the catch
            // block.
            PreferenceInfo.saveLoginType(login_type);
            
            // 출석부 리워드 보상
            if(!object.isNull("reward")) {
                // Only the presence of a non-null reward key is recorded. The reward object itself
                // is not parsed or applied to MoneyInfo here.
                values.put("is_attendance", true);
            } else {
                values.put("is_attendance", false);
            }
            
            // day_cnt is used only as the analytics event value and is not passed to the listener.
            if(!object.isNull("day_cnt")) {
                GA.event(GA.GACategory.ATTENDANCE, GA.GAAction.REWARD_DAY, object.getInt("day_cnt"));
            }
            
            // 랭킹 상승/하락 정보
            if(!object.isNull("rank_change_info")) {
                // Built only when the key is present. Each array element becomes one RankingRise
                // in server order.
                ArrayList<RankingRise> list = new ArrayList<RankingRise>();
                JSONArray array = object.getJSONArray("rank_change_info");
                for(int i = 0; i < array.length(); i++) {
                    list.add(new RankingRise(array.getJSONObject(i)));
                }
                values.put("rank_change_info", list);
            }

            if(!object.isNull("friend_list")) {
            }
            
            // Runs after every preference write and sync above, so the listener can rely on the
            // saved seq, token and login type.
            if(!NullInfo.isNull(listener)) {
                listener.onResult(NetInfo.RequestAPI.USER_LOGIN, values);
            }
        } catch(Throwable e) {
            e.printStackTrace();
            
            if(!NullInfo.isNull(listener)) {
                // A JSON type error, a missing required key and a failure in clear() all collapse
                // into this same error code and message.
                listener.onProcessError(NetInfo.RequestAPI.USER_LOGIN, new ErrorInfo(108, AppInfo.getString(R.string.error_network_cunnection)));
            }
        }
    }
    
    /**
     * Refreshes MyUser from user_info and the optional user_limit_info. It also collects notice
     * and event News lists for the listener, and records the event whose cash-shop item has shop
     * seq 7 in StartPackInfo.news.
     */
    public static void me(Server.Result result, OnServerManagerListener listener) {
        try {
            HashMap<String, Object> values = new HashMap<String, Object>();
            JSONObject object = result.getData();
            
            // 내 정보 세팅
            JSONObject tUserInfoObject = object.getJSONObject("user_info");
            // The same user_info object feeds both the User passed to Database.checkUser and the
            // MyUser setters below. A missing user_info throws before anything is stored.
            User user = new User(tUserInfoObject);
            Database.getInstance().checkUser(user);

            // 내 정보
            MyUser info = MyUser.getInstance();
            // Loaded before the setters so that each server field that is present overrides the
            // loaded value. Fields the server omits keep what loadMyInfo produced.
            info.loadMyInfo();
            
            // Jewel, gold and heart counts are applied one by one. A response with only gold
            // updates gold and leaves the other two unchanged.
            if(!tUserInfoObject.isNull("jewel")) {
                info.setJewelCount(tUserInfoObject.getInt("jewel"));
            }
            
            if(!tUserInfoObject.isNull("gold")) {
                info.setGoldCount(tUserInfoObject.getInt("gold"));
            }
            
            if(!tUserInfoObject.isNull("heart")) {
                info.setHeartCount(tUserInfoObject.getInt("heart"));
            }
            
            if(!tUserInfoObject.isNull("heart_time")) {
                info.setHeartDate(tUserInfoObject.getString("heart_time"));
            }
            
            if(!tUserInfoObject.isNull("private_profile")) {
                // Any value other than 1 becomes false. For example, 0 and 2 both make the profile
                // non-private.
                info.setIsPrivateProfile(tUserInfoObject.getInt("private_profile") == 1);
            }
            
            if(!tUserInfoObject.isNull("crown")) {
                info.setTrophyCrown(tUserInfoObject.getInt("crown"));
            }
            
            if(!tUserInfoObject.isNull("edge")) {
                info.setTrophyEdge(tUserInfoObject.getInt("edge"));
            }
            
            if(!tUserInfoObject.isNull("star")) {
                info.setTrophyStar(tUserInfoObject.getInt("star"));
            }
            
            if(!tUserInfoObject.isNull("crown_cnt")) {
                info.setTrophyCrownCount(tUserInfoObject.getInt("crown_cnt"));
            }
            
            if(!tUserInfoObject.isNull("edge_cnt")) {
                info.setTrophyEdgeCount(tUserInfoObject.getInt("edge_cnt"));
            }
            
            if(!tUserInfoObject.isNull("star_cnt")) {
                info.setTrophyStarCount(tUserInfoObject.getInt("star_cnt"));
            }
            
            if(!tUserInfoObject.isNull("game_id")) {
                info.setGameId(tUserInfoObject.getString("game_id"));
            }
            
            // 유저 제한 관련 정보
            if(!object.isNull("user_limit_info")) {
                // The whole block is optional. When user_limit_info is absent, every limit field,
                // including the color-free dates, keeps its previous value.
                JSONObject tUserLimitInfoObject = object.getJSONObject("user_limit_info");
                
                if(!tUserLimitInfoObject.isNull("sns_share_cnt")) {
                    info.setShareCount(tUserLimitInfoObject.getInt("sns_share_cnt"));
                }

                if(!tUserLimitInfoObject.isNull("boast_cnt")) {
                    info.setBoastCount(tUserLimitInfoObject.getInt("boast_cnt"));
                }

                if(!tUserLimitInfoObject.isNull("upload_cnt")) {
                    info.setUploadCount(tUserLimitInfoObject.getInt("upload_cnt"));
                }

                if(!tUserLimitInfoObject.isNull("tutorial")) {
                    // The int is converted to a boolean by comparing with 1, the same way as
                    // private_profile and startpack_buy.
                    info.setTutorialComplete(tUserLimitInfoObject.getInt("tutorial") == 1);
                }
                
                // Unlike the other limit fields, the two color-free dates are reset to null when
                // missing. This keeps a free-color period from an earlier response from outliving
                // the server's record once user_limit_info is sent.
                if(!tUserLimitInfoObject.isNull("color_free_buy_date")) {
                    info.setColorFreeBuyDate(tUserLimitInfoObject.getString("color_free_buy_date"));
                } else {
                    info.setColorFreeBuyDate(null);
                }
                
                if(!tUserLimitInfoObject.isNull("color_free_date")) {
                    info.setColorFreeExpiredDate(tUserLimitInfoObject.getString("color_free_date"));
                } else {
                    info.setColorFreeExpiredDate(null);
                }
                
                if(!tUserLimitInfoObject.isNull("startpack_buy")) {
                    // Only the value 1 marks the start pack as purchased. buy() sets the same flag
                    // locally when product_seq is 7.
                    info.setStartPackPurchased(tUserLimitInfoObject.getInt("startpack_buy") == 1);
                }
                
                if(!tUserLimitInfoObject.isNull("invite_friend_cnt")) {
                    info.setFriendInviteCount(tUserLimitInfoObject.getInt("invite_friend_cnt"));
                }

                if(!tUserLimitInfoObject.isNull("free_mental")) {
                    info.setMentalAnalyticsFreeCount(tUserLimitInfoObject.getInt("free_mental"));
                }

                if(!tUserLimitInfoObject.isNull("vote_cnt")) {
                    info.setVoteTotalCount(tUserLimitInfoObject.getInt("vote_cnt"));
                }
            }
            
            // 공지사항 리스트
            if(!object.isNull("notice_list")) {
                // Each notice becomes a News. The list is added under notice_list only when the
                // server sent the key.
                ArrayList<News> news_list = new ArrayList<News>();
                JSONArray tNoticeArray = object.getJSONArray("notice_list");
                for(int i = 0; i < tNoticeArray.length(); i++) {
                    news_list.add(new News(tNoticeArray.getJSONObject(i)));
                }
                values.put("notice_list", news_list);
            }
            
            // 이벤트 리스트
            if(!object.isNull("event_list")) {
                // Event News are collected the same way as notices. Each one's cash-shop item is
                // also inspected for the start-pack case below.
                ArrayList<News> news_list = new ArrayList<News>();
                JSONArray tEventArray = object.getJSONArray("event_list");
                for(int i = 0; i < tEventArray.length(); i++) {
                    News news = new News(tEventArray.getJSONObject(i));
                    news_list.add(news);
                    
                    CashShop cashShop = news.getCashShop();
                    if(!NullInfo.isNull(cashShop)) {
                        // An event whose cash-shop item has shop seq 7 becomes StartPackInfo.news.
                        // If several match, the last one in the array wins. If none match, the
                        // previous StartPackInfo.news is left as it was.
                        if(cashShop.getShopSeq() == 7) {
                            StartPackInfo.news = news;
                        }
                    }
                }
                values.put("event_list", news_list);
            }
            
            // 콜백
            if(!NullInfo.isNull(listener)) {
                // The listener is called before the profile fields below are written. Code that
                // reads MyUser inside onResult still sees the old profile message and image paths.
                listener.onResult(result.getRequestAPI(), values);
            }
            
            // 프로필 정보
            if(!tUserInfoObject.isNull("user_intro")) {
                // Profile text and image paths are applied after the callback, each only when
                // present.
                info.setProfileMessage(tUserInfoObject.getString("user_intro"));
            }
            
            if(!tUserInfoObject.isNull("profile_bg_path")) {
                info.setProfileBGPath(tUserInfoObject.getString("profile_bg_path"));
            }
            
            if(!tUserInfoObject.isNull("profile_path")) {
                info.setProfilePath(tUserInfoObject.getString("profile_path"));
            }
            
            if(!tUserInfoObject.isNull("profile_thumb")) {
                info.setProfileThumb(tUserInfoObject.getString("profile_thumb"));
            }
            
        } catch(Throwable e) {
            e.printStackTrace();
            
            if(!NullInfo.isNull(listener)) {
                // An exception thrown after onResult also arrives here, so in that case the
                // listener gets both callbacks.
                listener.onProcessError(result.getRequestAPI(), new ErrorInfo(108, AppInfo.getString(R.string.error_network_cunnection)));
            }
        }
    }
    
    /**
     * Applies the now_* currency fields from user_info to MyUser, then calls MoneyInfo.sync().
     * values is always empty, so the listener learns the new amounts only from shared state.
     */
    public static void money(Server.Result result, OnServerManagerListener listener) {
        try {
            HashMap<String, Object> values = new HashMap<String, Object>();
            
            JSONObject object = result.getData();

            // 유저 정보
            JSONObject tUserInfoObject = object.getJSONObject("user_info");
            
            // 내 정보
            if(!tUserInfoObject.isNull("now_jewel")) {
                // These keys carry a now_ prefix, unlike the jewel, gold and heart keys that me()
                // reads, while heart_time is shared by both handlers.
                MyUser.getInstance().setJewelCount(tUserInfoObject.getInt("now_jewel"));
            }
            
            if(!tUserInfoObject.isNull("now_gold")) {
                MyUser.getInstance().setGoldCount(tUserInfoObject.getInt("now_gold"));
            }
            
            if(!tUserInfoObject.isNull("now_heart")) {
                MyUser.getInstance().setHeartCount(tUserInfoObject.getInt("now_heart"));
            }
            
            if(!tUserInfoObject.isNull("heart_time")) {
                MyUser.getInstance().setHeartDate(tUserInfoObject.getString("heart_time"));
            }
            
            // Runs after all four setters, so the sync works from the updated counts. If user_info
            // is missing, the handler throws before reaching this point.
            MoneyInfo.sync();
            
            // 콜백
            if(!NullInfo.isNull(listener)) {
                listener.onResult(result.getRequestAPI(), values);
            }

        } catch(Throwable e) {
            e.printStackTrace();
            
            if(!NullInfo.isNull(listener)) {
                listener.onProcessError(result.getRequestAPI(), new ErrorInfo(108, AppInfo.getString(R.string.error_network_cunnection)));
            }
        }
    }

    /**
     * Loads another user's profile: an optional User plus one page of that user's published works
     * as Gallery items. The page is keyed by file_seq, and paging state is reported through
     * list_is_last.
     */
    public static void profile(Server.Result result, OnServerManagerListener listener) {
        try {
            HashMap<String, Object> values = new HashMap<String, Object>();
            
            JSONObject object = result.getData();
            
            // 유저 정보
            if(!object.isNull("user_info")) {
                JSONObject tUserInfoObject = object.getJSONObject("user_info");
                // Wrapped as a plain User for display. MyUser is not touched.
                values.put("user_info", new User(tUserInfoObject));
            }

            // 프로필의 작품 정보 처리
            boolean list_is_last = true;
            // list_is_last starts true, so an absent canvas_list tells the caller there is nothing
            // more to load.
            if(!object.isNull("canvas_list")) {
                ArrayList<Gallery> list = new ArrayList<Gallery>();
                
                JSONArray listArray = object.getJSONArray("canvas_list");
                for(int i = 0; i < listArray.length(); i++) {
                    // The second argument names the JSON field that Gallery reads as the item's
                    // sequence. Here it is file_seq, while gallery() may pass best_seq or
                    // like_seq.
                    Gallery history = new Gallery(listArray.getJSONObject(i), "file_seq");
                    list.add(history);
                }
                
                values.put("canvas_list", list);

                // A page shorter than the requested limit is taken as the last page. Example: with
                // limit 15, 15 items give false and 7 give true. A full page can still be the
                // last, which then shows up as an empty next page.
                int limit = (int) result.getValue("limit");
                list_is_last = list.size() < limit;
            }

            values.put("list_is_last", list_is_last);
            // The request's listener object is passed back untouched, so the caller can route the
            // result to whatever issued the request.
            values.put("listener", result.getValue("listener"));

            // 콜백
            if(!NullInfo.isNull(listener)) {
                listener.onResult(result.getRequestAPI(), values);
            }

        } catch(Throwable e) {
            e.printStackTrace();
            
            if(!NullInfo.isNull(listener)) {
                listener.onProcessError(result.getRequestAPI(), new ErrorInfo(108, AppInfo.getString(R.string.error_network_cunnection)));
            }
        }
    }

    /**
     * Bulk-loads the drawing catalogue into the local Database. Every array is parsed into lists
     * first, then inserted, then the deletes run. Each of the seven arrays is required, so a
     * missing one throws during parsing, before any insert.
     */
    public static void updateColorCure(Server.Result result, OnServerManagerListener listener) {
        try {
            JSONObject object = result.getData();
            
            // 라이브러리 인설트 처리
            JSONArray libraryArray = object.getJSONArray("library_list");
            // Each array keeps server order, and that order is the order passed to the insert
            // call.
            ArrayList<Library> libraryList = new ArrayList<Library>();
            for(int i = 0; i < libraryArray.length(); i++) {
                JSONObject tLibrayObject = libraryArray.getJSONObject(i);
                Library library = new Library(tLibrayObject);
                libraryList.add(library);
            }
            
            // 캔버스세트 인설트 처리
            JSONArray canvasSetArray = object.getJSONArray("canvasset_list");
            ArrayList<CanvasSet> canvasSetList = new ArrayList<CanvasSet>();
            for(int i = 0; i < canvasSetArray.length(); i++) {
                JSONObject tCanvasSetObject = canvasSetArray.getJSONObject(i);
                CanvasSet canvasSet = new CanvasSet(tCanvasSetObject);
                canvasSetList.add(canvasSet);
            }

            // 캔버스 인설트 처리
            JSONArray canvasArray = object.getJSONArray("canvas_list");
            ArrayList<Canvas> canvasList = new ArrayList<Canvas>();
            for(int i = 0; i < canvasArray.length(); i++) {
                JSONObject tCanvasObject = canvasArray.getJSONObject(i);
                Canvas canvas = new Canvas(tCanvasObject);
                canvasList.add(canvas);
            }
            
            // 팔레트 인설트 처리
            JSONArray paletteArray = object.getJSONArray("palette_list");
            ArrayList<Palette> paletteList = new ArrayList<Palette>();
            for(int i = 0; i < paletteArray.length(); i++) {
                JSONObject tPaletteObject = paletteArray.getJSONObject(i);
                Palette palette = new Palette(tPaletteObject);
                paletteList.add(palette);
            }
            
            // 컬러 인설트 처리
            JSONArray colorArray = object.getJSONArray("color_list");
            ArrayList<WorkColor> colorList = new ArrayList<WorkColor>();
            for(int i = 0; i < colorArray.length(); i++) {
                JSONObject tColorObject = colorArray.getJSONObject(i);
                WorkColor color = new WorkColor(tColorObject);
                colorList.add(color);
            }
            
            // 컬러 조합 인설트 처리
            JSONArray combinationArray = object.getJSONArray("combination_list");
            ArrayList<ColorCombination> combinationList = new ArrayList<ColorCombination>();
            for(int i = 0; i < combinationArray.length(); i++) {
                JSONObject tCombinationObject = combinationArray.getJSONObject(i);
                ColorCombination combination = new ColorCombination(tCombinationObject);
                combinationList.add(combination);
            }
            
            // 필터 리스트 처리
            JSONArray filterArray = object.getJSONArray("filter_list");
            ArrayList<Filter> filterList = new ArrayList<Filter>();
            for(int i = 0; i < filterArray.length(); i++) {
                JSONObject tFilterObject = filterArray.getJSONObject(i);
                Filter filter = new Filter(tFilterObject);
                filterList.add(filter);
            }

            // 데이터베이스 인설트
            Database.getInstance().insertLibraries(libraryList);
            Log.d("라이브러리 인설트 완료 (" + libraryList.size() + "개)");
            
            Database.getInstance().insertCanvasSets(canvasSetList);
            Log.d("캔버스세트 인설트 완료 (" + canvasSetList.size() + "개)");
            
            Database.getInstance().insertCanvases(canvasList);
            Log.d("캔버스 인설트 완료 (" + canvasList.size() + "개)");
            
            Database.getInstance().insertPalettes(paletteList);
            Log.d("팔레트 인설트 완료 (" + paletteList.size() + "개)");
            
            Database.getInstance().insertColors(colorList);
            Log.d("컬러 인설트 완료 (" + colorList.size() + "개)");
            
            Database.getInstance().insertCombinations(combinationList);
            Log.d("콤비네이션 인설트 완료 (" + combinationList.size() + "개)");

            Database.getInstance().insertFilters(filterList);
            Log.d("필터 인설트 완료 (" + filterList.size() + "개)");

            // 색칠하기의 잔존 정보 삭제처리
            Database.getInstance().deleteLibraries(libraryList);
            // The deletes receive the same lists that were just inserted, and only four of the
            // seven types are given a delete call; colors, combinations and filters are not.
            Database.getInstance().deleteCanvasSets(canvasSetList);
            Database.getInstance().deleteCanvases(canvasList);
            Database.getInstance().deletePalettes(paletteList);
            
            HashMap<String, Object> values = new HashMap<String, Object>();
            
            if(!NullInfo.isNull(listener)) {
                // Reported under the fixed USER_GET_DATA constant rather than
                // result.getRequestAPI(), with an empty values map.
                listener.onResult(NetInfo.RequestAPI.USER_GET_DATA, values);
            }
            
        } catch(Throwable e) {
            e.printStackTrace();
            
            if(!NullInfo.isNull(listener)) {
                listener.onProcessError(NetInfo.RequestAPI.USER_GET_DATA, new ErrorInfo(108, AppInfo.getString(R.string.error_network_cunnection)));
            }
        }
    }

    /**
     * Parses the required attendance_list into Attendance rows and inserts them into the Database.
     * The empty result is reported under the fixed USER_GET_ATTENDANCE API.
     */
    public static void attendance(Server.Result result, OnServerManagerListener listener) {
        try {
            JSONObject object = result.getData();
            
            // 출석부 리스트 인설트 처리
            JSONArray attendanceArray = object.getJSONArray("attendance_list");
            // A missing attendance_list throws at getJSONArray, so nothing is inserted and the
            // error callback fires.
            ArrayList<Attendance> attendanceList = new ArrayList<Attendance>();
            for(int i = 0; i < attendanceArray.length(); i++) {
                JSONObject tAttendanceObjet = attendanceArray.getJSONObject(i);
                Attendance attendance = new Attendance(tAttendanceObjet);
                attendanceList.add(attendance);
            }
            
            // 데이터베이스 인설트
            Database.getInstance().insertAttendances(attendanceList);
            
            HashMap<String, Object> values = new HashMap<String, Object>();
            
            if(!NullInfo.isNull(listener)) {
                listener.onResult(NetInfo.RequestAPI.USER_GET_ATTENDANCE, values);
            }
            
        } catch(Throwable e) {
            e.printStackTrace();
            
            if(!NullInfo.isNull(listener)) {
                listener.onProcessError(NetInfo.RequestAPI.USER_GET_ATTENDANCE, new ErrorInfo(108, AppInfo.getString(R.string.error_network_cunnection)));
            }
        }
    }
    
    /**
     * Returns the optional vote_list as Vote objects. Nothing is stored; the list only travels to
     * the listener.
     */
    public static void contestVoteWork(Server.Result result, OnServerManagerListener listener) {
        try {
            HashMap<String, Object> values = new HashMap<String, Object>();
            
            final JSONObject object = result.getData();
            
            // 투표 목록 처리
            if(!object.isNull("vote_list")) {
                // When the key is absent, values stays empty rather than holding an empty list.
                JSONArray voteArray = object.getJSONArray("vote_list");
                ArrayList<Vote> voteList = new ArrayList<Vote>();
                for(int i = 0; i < voteArray.length(); i++) {
                    JSONObject tVoteObjet = voteArray.getJSONObject(i);
                    Vote vote = new Vote(tVoteObjet);
                    voteList.add(vote);
                }
                
                values.put("vote_list", voteList);
            }
            
            // 콜백
            if(!NullInfo.isNull(listener)) {
                listener.onResult(result.getRequestAPI(), values);
            }
            
        } catch(Throwable e) {
            e.printStackTrace();
            
            if(!NullInfo.isNull(listener)) {
                listener.onProcessError(result.getRequestAPI(), new ErrorInfo(108, AppInfo.getString(R.string.error_network_cunnection)));
            }
        }
    }
    
    /**
     * Feeds the slide view. It updates MyUser trophy, medal, follow and score fields, builds the
     * daily TodayCanvas with its library seq looked up locally, and builds the feed list as
     * Gallery items. It reports under the fixed USER_GET_SLIDEINFO API.
     */
    public static void slide(Server.Result result, OnServerManagerListener listener) {
        try {
            HashMap<String, Object> values = new HashMap<String, Object>();
            
            JSONObject object = result.getData();

            // 유저 정보
            if(!object.isNull("user_info")) {
                // The whole block is optional. Inside it, each field is applied only when present,
                // as in me().
                JSONObject tUserInfoObject = object.getJSONObject("user_info");
                
                // 내 정보
                MyUser info = MyUser.getInstance();
                
                if(!tUserInfoObject.isNull("crown")) {
                    info.setTrophyCrown(tUserInfoObject.getInt("crown"));
                }
                
                if(!tUserInfoObject.isNull("edge")) {
                    info.setTrophyEdge(tUserInfoObject.getInt("edge"));
                }
                
                if(!tUserInfoObject.isNull("star")) {
                    info.setTrophyStar(tUserInfoObject.getInt("star"));
                }

                if(!tUserInfoObject.isNull("crown_cnt")) {
                    info.setTrophyCrownCount(tUserInfoObject.getInt("crown_cnt"));
                }
                
                if(!tUserInfoObject.isNull("edge_cnt")) {
                    info.setTrophyEdgeCount(tUserInfoObject.getInt("edge_cnt"));
                }
                
                if(!tUserInfoObject.isNull("star_cnt")) {
                    info.setTrophyStarCount(tUserInfoObject.getInt("star_cnt"));
                }
                
                if(!tUserInfoObject.isNull("user_intro")) {
                    info.setProfileMessage(tUserInfoObject.getString("user_intro"));
                }
                
                if(!tUserInfoObject.isNull("profile_bg_path")) {
                    info.setProfileBGPath(tUserInfoObject.getString("profile_bg_path"));
                }

                // Medal, follower, following and best counts appear only in this handler among
                // those that update MyUser.
                if(!tUserInfoObject.isNull("gold_medal")) {
                    info.setGoldMedalCount(tUserInfoObject.getInt("gold_medal"));
                }

                if(!tUserInfoObject.isNull("silver_medal")) {
                    info.setSilverMedalCount(tUserInfoObject.getInt("silver_medal"));
                }

                if(!tUserInfoObject.isNull("bronze_medal")) {
                    info.setBronzeMedalCount(tUserInfoObject.getInt("bronze_medal"));
                }

                if(!tUserInfoObject.isNull("follower_cnt")) {
                    info.setFollowerCount(tUserInfoObject.getInt("follower_cnt"));
                }

                if(!tUserInfoObject.isNull("following_cnt")) {
                    info.setFollowingCount(tUserInfoObject.getInt("following_cnt"));
                }

                if(!tUserInfoObject.isNull("best_sum")) {
                    info.setBestCount(tUserInfoObject.getInt("best_sum"));
                }
            }
            
            // 오늘의 작품 정보
            if(!object.isNull("daily_canvas_info")) {
                // The library seq is not in the response. It is looked up in the local Database
                // from the canvas set seq, so it depends on canvas-set rows that updateColorCure
                // inserts.
                TodayCanvas today = new TodayCanvas(object.getJSONObject("daily_canvas_info"));
                today.setLibrarySeq(Database.getInstance().getCanvasSetSeqToLibrarySeq(today.getCanvasSetSeq()));
                
                values.put("daily_canvas_info", today);
                
                // 오늘의 작품의 서버 날짜 동기화
                RealDateInfo.sync(today.getServerDate());
            }
            
            // 피드 리스트 처리
            if(!object.isNull("feed_list")) {
                // Feed items are keyed by file_seq, as in profile and publishedWorks.
                ArrayList<Gallery> feedList = new ArrayList<Gallery>();
                
                JSONArray listArray = object.getJSONArray("feed_list");
                for(int i = 0; i < listArray.length(); i++) {
                    Gallery history = new Gallery(listArray.getJSONObject(i), "file_seq");
                    feedList.add(history);
                }
                
                values.put("feed_list", feedList);
            }
            
            if(!object.isNull("pnt_sum")) {
                // pnt_sum is read from the top level of the response, not from user_info.
                MyUser.getInstance().setTotalScore(object.getInt("pnt_sum"));
            }

            if(!NullInfo.isNull(listener)) {
                listener.onResult(NetInfo.RequestAPI.USER_GET_SLIDEINFO, values);
            }
        } catch(Throwable e) {
            e.printStackTrace();
            
            if(!NullInfo.isNull(listener)) {
                listener.onProcessError(NetInfo.RequestAPI.USER_GET_SLIDEINFO, new ErrorInfo(108, AppInfo.getString(R.string.error_network_cunnection)));
            }
        }
    }
    
    /**
     * Applies the heart count and heart timestamp returned after a heart is spent, and reports an
     * empty result under the fixed USER_USE_HEART API.
     */
    public static void usedHeart(Server.Result result, OnServerManagerListener listener) {
        try {
            final JSONObject object = result.getData();
            
            // 하트 처리
            if(!object.isNull("heart")) {
                // Here heart and heart_time sit at the top level of the response, unlike in me()
                // and money(), where they sit inside user_info.
                MyUser.getInstance().setHeartCount(object.getInt("heart"));
            }
            
            // 하트 날짜 처리
            if(!object.isNull("heart_time")) {
                MyUser.getInstance().setHeartDate(object.getString("heart_time"));
            }

            HashMap<String, Object> values = new HashMap<String, Object>();

            if(!NullInfo.isNull(listener)) {
                listener.onResult(NetInfo.RequestAPI.USER_USE_HEART, values);
            }
        } catch(Throwable e) {
            e.printStackTrace();
            
            if(!NullInfo.isNull(listener)) {
                listener.onProcessError(NetInfo.RequestAPI.USER_USE_HEART, new ErrorInfo(108, AppInfo.getString(R.string.error_network_cunnection)));
            }
        }
    }

    /**
     * Loads one gallery page. The request's select_type picks which JSON array to read and which
     * field identifies each item. The result is a Gallery list, list_is_last and the echoed
     * select_type and listener.
     */
    public static void gallery(Server.Result result, OnServerManagerListener listener) {
        try {
            HashMap<String, Object> values = new HashMap<String, Object>();
            
            JSONObject object = result.getData();
            
            // 더보기 상태
            boolean list_is_last = true;
            
            // 요청된 타입 정보
            String dataField = null;
            String dataSeqField = null;
            GalleryInfo.GalleryType select_type = null;

            // 요청한 타입 관련 처리
            int request_select_type = (int) result.getValue("select_type");
            // The raw request type is echoed back, so the caller can tell which tab the page
            // belongs to.
            values.put("select_type", request_select_type);
            
            // Type 3 is handled outside GalleryType: it reads file_list keyed by file_seq and
            // leaves select_type null, so the favorite adjustments below never apply to it.
            if(request_select_type == 3) {
                dataField = "file_list";
                dataSeqField = "file_seq";
            } else {
                // Any other value indexes the enum by ordinal. A value past the end throws
                // ArrayIndexOutOfBoundsException and ends in onProcessError.
                select_type = GalleryInfo.GalleryType.values()[request_select_type];
                
                switch(select_type) {
                case DAILY:
                    // Pulling API 데이터 업데이트
                    if(!object.isNull("pulling_list")) {
                        // If the server sent pulling_list, it takes priority over daily_list. Both
                        // are keyed by file_seq.
                        dataField = "pulling_list";
                    } else {
                        dataField = "daily_list";
                    }
                    dataSeqField = "file_seq";
                    break;
                case BEST:
                    // Best API 데이터 업데이트
                    dataField = "best_list";
                    // Best items are identified by best_seq rather than file_seq.
                    dataSeqField = "best_seq";
                    break;
                case FAVORITE:
                    // 좋아요 API 데이터 업데이트
                    dataField = "favorite_list";
                    // Favorite items are identified by like_seq.
                    dataSeqField = "like_seq";
                    break;
                }
            }

            // 갤러리 데이터 처리
            if(!object.isNull(dataField)) {
                Log.e("");
                JSONArray dataArray = object.getJSONArray(dataField);
                ArrayList<Gallery> historyList = new ArrayList<Gallery>();
                for(int i = 0; i < dataArray.length(); i++) {
                    Gallery history = new Gallery(dataArray.getJSONObject(i), dataSeqField);

                    if(!NullInfo.isNull(select_type)) {
                        // Everything in the favorites list is by definition liked, so the like
                        // flags are forced on. The baseline count excludes the user's own like.
                        if(select_type == GalleryInfo.GalleryType.FAVORITE) {
                            // 좋아요 작품
                            history.setLike(true);
                            history.setLastLike(true);
                            // Example: an item with like count 5 gets a first like count of 4,
                            // which is the count without this user's like.
                            history.setFirstLikeCount(history.getLikeCount() - 1);
                        }
                    }
                    
                    historyList.add(history);
                }
                
                // 픽업 더보기 처리
                if(dataField.equals("pulling_list")) {
                    // Pulling pages are never marked last, whatever their size, so the caller can
                    // always ask for more.
                    list_is_last = false;
                } else {
                    int limit = (int) result.getValue("limit");
                    // Example: with limit 20, a full page of 20 items keeps paging open, while 13
                    // items ends it.
                    list_is_last = historyList.size() < limit;
                }
                
                values.put("gallery_list", historyList);
            }

            values.put("list_is_last", list_is_last);
            // The request's listener is echoed back as in profile and publishedWorks.
            values.put("listener", result.getValue("listener"));

            // 콜백
            if(!NullInfo.isNull(listener)) {
                listener.onResult(result.getRequestAPI(), values);
            }
            
        } catch(Throwable e) {
            e.printStackTrace();
            
            if(!NullInfo.isNull(listener)) {
                listener.onProcessError(result.getRequestAPI(), new ErrorInfo(108, AppInfo.getString(R.string.error_network_cunnection)));
            }
        }
    }
    
    /**
     * Finishes an upload. It logs analytics, writes the returned thumb and file paths into the
     * canvas and the Database according to canvas kind, marks the work as published, and returns
     * an Upload plus, for ordinary canvases, is_clear_canvas.
     */
    public static void publish(Server.Result result, OnServerManagerListener listener) {
        try {
            // Analytics fire before any response parsing, so they are recorded even when the
            // handler later fails.
            GA.event(GA.GACategory.PUBLISH, GA.GAAction.PUBLISHED);
            
            // 필터 구매 이벤트
            if(!NullInfo.isNull(result.getValue("filter_seq"))) {
                // A filter purchase is logged only when the request carried a filter_seq.
                GA.event(GA.GACategory.PUBLISH, GA.GAAction.PURCHASE_FILTER_SEQ, new Object[] {result.getValue("filter_seq")}, GA.GALabel.PAY, null);
            }

            // The null check comes first because the int cast would throw on a missing file_4x.
            // When the value is 1, another purchase event is logged with the literal 10 as its
            // argument.
            if(!NullInfo.isNull(result.getValue("file_4x")) && (int) result.getValue("file_4x") == 1) {
                GA.event(GA.GACategory.PUBLISH, GA.GAAction.PURCHASE_FILTER_SEQ, new Object[] {10}, GA.GALabel.PAY, null);
            }
            
            HashMap<String, Object> values = new HashMap<String, Object>();
            
            final JSONObject object = result.getData();
            
            // 업로드 성공 처리
            if(!NullInfo.isNull(object)) {
                // The canvas is the one the request was made for, not one parsed from JSON.
                // thumb_path is required whenever a response body exists.
                Canvas canvas = (Canvas) result.getValue("canvas");
                
                String publishThumbPath = object.getString("thumb_path");
                
                if(canvas instanceof TodayCanvas) {
                    // 오늘의 작품 업데이트
                    TodayCanvas today = (TodayCanvas) canvas;
                    // A TodayCanvas takes the returned thumb as its today thumb and is marked
                    // complete. The change is written to the database by work seq and announced by
                    // broadcast.
                    today.setTodayThumbPath(publishThumbPath);
                    today.setComplete(true);

                    // 데이베이스 업데이트
                    Database.getInstance().updateMyWorkTodayThumbPath(publishThumbPath, today.getMyWork().getMyWorkSeq());

                    // 오늘의 작품 갱신 브로드캐스트 날림
                    BroadcastInfo.sendBroadcastTodayCanvas();
                } else if(!(canvas instanceof ContestCanvas)) {
                    // Must be read before setPublishThumbPath below; otherwise it would always be
                    // false. It is true only when this canvas had no publish thumb yet, that is,
                    // on its first publish.
                    values.put("is_clear_canvas", NullInfo.isNull(canvas.getPublishThumbPath()));
                    
                    String publishFilePath = object.getString("file_path");
                    // The publish date comes from the app's synced clock, not from the response.
                    String publishRegDate = RealDateInfo.getDate();
                    
                    canvas.setPublishOriginPath(publishFilePath);
                    canvas.setPublishThumbPath(publishThumbPath);
                    canvas.setPublishRegDate(publishRegDate);
                    
                    // 업로드 정보 데이터베이스 업데이트
                    Database.getInstance().updateCanvasPublishInfo(canvas);
                    
                    // 라이브러리 클리어 카운트 업데이트
                    Database.getInstance().updateLibraryClearCount(canvas.getLibrarySeq());
                }

                // 내 작품 업데이트
                canvas.getMyWork().setPublish(true);
                // Every canvas kind reaches this point, including ContestCanvas, which skipped
                // both branches above.
                Database.getInstance().updateMyWorkIsPublish(true, canvas.getMyWork().getMyWorkSeq());

                // 필터 만료 데이터 업데이트
                if(!object.isNull("expired_cnt")) {
                    // The same literal 10 used in the file_4x analytics event is passed here as
                    // the first argument, together with the server's expired_cnt.
                    Database.getInstance().updateFilterExpiredCount(10, object.getInt("expired_cnt"));
                }
                
                // Upload is built from the whole response object.
                values.put("upload", new Upload(object));
                
                if(!object.isNull("goal_info")) {
                    // The whole response is passed on, not only the goal_info part.
                    QuestManager.getInstance().updateGoalInfo(object);
                }
            }
            
            // 내 정보에 업로드 횟수 추가
            MyUser.getInstance().published();
            
            // 콜백
            if(!NullInfo.isNull(listener)) {
                // When the response body is null, the listener still gets onResult, after
                // MyUser.published() has run, with an empty map.
                listener.onResult(result.getRequestAPI(), values);
            }
            
        } catch(Throwable e) {
            e.printStackTrace();
            
            if(!NullInfo.isNull(listener)) {
                listener.onProcessError(result.getRequestAPI(), new ErrorInfo(108, AppInfo.getString(R.string.error_network_cunnection)));
            }
        }
    }
    
    /**
     * Applies an optional today-canvas reward to MoneyInfo and marks the request's TodayCanvas as
     * rewarded. A refresh broadcast is always sent, even when no canvas was attached.
     */
    public static void todayReward(Server.Result result, OnServerManagerListener listener) {
        try {
            HashMap<String, Object> values = new HashMap<String, Object>();
            
            final JSONObject object = result.getData();
            
            // 리워드 처리
            if(!object.isNull("reward")) {
                Reward reward = new Reward(object.getJSONObject("reward"));
                // The Reward is synced into MoneyInfo and also returned, so the caller can display
                // what was granted.
                MoneyInfo.sync(reward);
                values.put("reward", reward);
            }
            
            // 보상을 받은 작품 처리
            TodayCanvas canvas = (TodayCanvas) result.getValue("canvas");
            // A null canvas skips both the analytics event and the reward flag, but the handler
            // still succeeds.
            if(!NullInfo.isNull(canvas)) {
                GA.event(GA.GACategory.TODAY_CANVAS, GA.GAAction.REWARD);
                canvas.setReward(true);
            }
            
            // 리프래쉬 처리
            BroadcastInfo.sendBroadcastTodayCanvas();
            
            // Called after the broadcast has been sent.
            if(!NullInfo.isNull(listener)) {
                listener.onResult(result.getRequestAPI(), values);
            }

        } catch(Throwable e) {
            e.printStackTrace();
            
            if(!NullInfo.isNull(listener)) {
                listener.onProcessError(result.getRequestAPI(), new ErrorInfo(108, AppInfo.getString(R.string.error_network_cunnection)));
            }
        }
    }
    
    /**
     * Applies an optional library reward and marks the request's Library as rewarded, both in
     * memory and in the Database.
     */
    public static void libraryReward(Server.Result result, OnServerManagerListener listener) {
        try {
            HashMap<String, Object> values = new HashMap<String, Object>();
            
            JSONObject object = result.getData();

            // 리워드의 데이터 처리
            if(!object.isNull("reward")) {
                Reward reward = new Reward(object.getJSONObject("reward"));
                MoneyInfo.sync(reward);
                values.put("reward", reward);
            }
            
            // 보상을 받은 라이브러리 처리
            Library library = (Library) result.getValue("library");
            if(!NullInfo.isNull(library)) {
                // The library seq doubles as the analytics value.
                GA.event(GA.GACategory.CANVAS, GA.GAAction.REWARD_LIBRARY_SEQ, library.getLibrarySeq());
                library.setReward(true);
                // The in-memory flag and the database row are updated together so that a later
                // reload agrees with the current object.
                Database.getInstance().updateLibraryReward(library.getLibrarySeq());
            }
            
            if(!NullInfo.isNull(listener)) {
                listener.onResult(result.getRequestAPI(), values);
            }

        } catch(Throwable e) {
            e.printStackTrace();
            
            if(!NullInfo.isNull(listener)) {
                listener.onProcessError(result.getRequestAPI(), new ErrorInfo(108, AppInfo.getString(R.string.error_network_cunnection)));
            }
        }
    }

    /**
     * Raises the local share count before reading the response. The count is capped at
     * SystemInfo.shareRewardCount: with a count of 1 and a cap of 3 it becomes 2, and at 3 it
     * stays 3. The increment remains even if parsing then fails.
     */
    public static void shareReward(Server.Result result, OnServerManagerListener listener) {
        try {
            HashMap<String, Object> values = new HashMap<String, Object>();
            
            // 공유 횟수 증가
            MyUser.getInstance().setShareCount(Math.min(MyUser.getInstance().getShareCount() + 1, SystemInfo.shareRewardCount));
            
            JSONObject object = result.getData();

            // 리워드 데이터 처리
            if(!object.isNull("reward")) {
                Reward reward = new Reward(object.getJSONObject("reward"));
                MoneyInfo.sync(reward);
                values.put("reward", reward);
            }
            // adapter_item from the request is passed back, so the caller can update the list row
            // that triggered the share.
            values.put("adapter_item", result.getValue("adapter_item"));
            
            if(!NullInfo.isNull(listener)) {
                listener.onResult(result.getRequestAPI(), values);
            }

        } catch(Throwable e) {
            e.printStackTrace();
            
            if(!NullInfo.isNull(listener)) {
                listener.onProcessError(result.getRequestAPI(), new ErrorInfo(108, AppInfo.getString(R.string.error_network_cunnection)));
            }
        }
    }

    /**
     * Works like shareReward, but for friend invites: the invite count rises by one, capped at
     * SystemInfo.inviteRewardCount, before the optional reward is applied.
     */
    public static void friendInviteReward(Server.Result result, OnServerManagerListener listener) {
        try {
            HashMap<String, Object> values = new HashMap<String, Object>();
            
            // Example: with a cap of 5, a count of 5 stays 5 and a count of 2 becomes 3.
            MyUser.getInstance().setFriendInviteCount(Math.min(MyUser.getInstance().getFriendInviteCount() + 1, SystemInfo.inviteRewardCount));
            Log.d("itest server : " + MyUser.getInstance().getFriendInviteCount());
            
            JSONObject object = result.getData();

            if(!object.isNull("reward")) {
                Reward reward = new Reward(object.getJSONObject("reward"));
                MoneyInfo.sync(reward);
                values.put("reward", reward);
            }
            
            if(!NullInfo.isNull(listener)) {
                listener.onResult(result.getRequestAPI(), values);
            }

        } catch(Throwable e) {
            e.printStackTrace();
            
            if(!NullInfo.isNull(listener)) {
                listener.onProcessError(result.getRequestAPI(), new ErrorInfo(108, AppInfo.getString(R.string.error_network_cunnection)));
            }
        }
    }
    
    /**
     * Loads one page of mail as Gift objects. Unlike the limit-based handlers, it uses a fixed
     * page size of 10 to decide list_is_last.
     */
    public static void viewGift(Server.Result result, OnServerManagerListener listener) {
        try {
            HashMap<String, Object> values = new HashMap<String, Object>();
            
            // 리스트 더보기 처리
            boolean list_is_last = true;

            JSONObject object = result.getData();
            
            // 선물 목록 처리
            if(!object.isNull("mail_list")) {
                ArrayList<Gift> historyList = new ArrayList<Gift>();
                
                JSONArray dataArray = object.getJSONArray("mail_list");
                for(int i = 0; i < dataArray.length(); i++) {
                    Gift gift = new Gift(dataArray.getJSONObject(i));
                    historyList.add(gift);
                }
                
                values.put("mail_list", historyList);
                
                // Example: 10 or more gifts keep paging open, while 9 end it. An absent mail_list
                // leaves list_is_last true.
                if(historyList.size() >= 10) {
                    list_is_last = false;
                }
            }

            values.put("list_is_last", list_is_last);

            // 콜백
            if(!NullInfo.isNull(listener)) {
                listener.onResult(result.getRequestAPI(), values);
            }
            
        } catch(Throwable e) {
            e.printStackTrace();
            
            if(!NullInfo.isNull(listener)) {
                listener.onProcessError(result.getRequestAPI(), new ErrorInfo(108, AppInfo.getString(R.string.error_network_cunnection)));
            }
        }
    }
    
    /**
     * Completes receipt of a gift. It applies any reward, and when the server returns both
     * color-free dates it stores them and attaches a COLOR PackageItem whose day count comes from
     * the request's Gift.
     */
    public static void giftReceive(Server.Result result, OnServerManagerListener listener) {
        try {
            HashMap<String, Object> values = new HashMap<String, Object>();
            
            JSONObject object = result.getData();
            
            // This stays 0 unless the request carried a Gift, so the package item below can show 0
            // days.
            int expiredDay = 0;

            // 받은 선물 아이템 처리
            if(!NullInfo.isNull(result.getValue("adapter_item")) && result.getValue("adapter_item") instanceof Gift) {
                Gift gift = (Gift) result.getValue("adapter_item");
                // The gift's increase value is taken as the number of free-color days.
                expiredDay = gift.getIncrease();
                
                values.put("adapter_item", gift);
            }

            // 리워드 보상 아이템 처리
            Reward reward = null;
            // The reward is synced into MoneyInfo here, but it is added to values only after the
            // optional package item is attached.
            if(!object.isNull("reward")) {
                reward = new Reward(object.getJSONObject("reward"));
                MoneyInfo.sync(reward);
            }
            
            // 컬러 무료 구매일자, 만료일자 처리
            if(!object.isNull("user_limit_info")) {
                JSONObject userLimitInfo = object.getJSONObject("user_limit_info");
                
                // Both dates must be present. If only one is sent, neither is stored and no
                // package item is made.
                if(!userLimitInfo.isNull("color_free_buy_date") && !userLimitInfo.isNull("color_free_date")) {
                    MyUser.getInstance().setColorFreeBuyDate(userLimitInfo.getString("color_free_buy_date"));
                    MyUser.getInstance().setColorFreeExpiredDate(userLimitInfo.getString("color_free_date"));

                    // 컬러 패키지 보상 아이템 생성
                    PackageItem item = new PackageItem();
                    // Example: a Gift with increase 7 yields a COLOR package item with 7 free
                    // days.
                    item.setColorFreeDay(expiredDay);
                    item.setPackageType(PackageInfo.PackageType.COLOR);
                    
                    // A reward is created when the server sent none, so the package item always
                    // has a holder.
                    if(NullInfo.isNull(reward)) {
                        reward = new Reward();
                    }
                    
                    reward.setPackageItem(item);
                }
            }
            
            // Put even when null, so the key is always present. Its value is null only when there
            // was no server reward and no color-free dates.
            values.put("reward", reward);
            
            // 콜백
            if(!NullInfo.isNull(listener)) {
                listener.onResult(result.getRequestAPI(), values);
            }
            
        } catch(Throwable e) {
            e.printStackTrace();
            
            if(!NullInfo.isNull(listener)) {
                listener.onProcessError(result.getRequestAPI(), new ErrorInfo(108, AppInfo.getString(R.string.error_network_cunnection)));
            }
        }
    }
    
    /**
     * Records a heart send to a friend and applies any reward and goal update. The response's
     * send_time decides whether the listener gets success or ErrorInfo(998).
     */
    public static void heartSend(Server.Result result, OnServerManagerListener listener) {
        try {
            // Logged before parsing, so the event counts attempts, including failed ones.
            GA.event(GA.GACategory.HEART_SEND, GA.GAAction.SEND);
            
            HashMap<String, Object> values = new HashMap<String, Object>();

            JSONObject object = result.getData();
            
            // 보내려 시도한 친구 아이템에 하트 사용시간 업데이트
            Friend friend = new Friend();
            // Only the user seq and the send date are set on this Friend. It serves as a key for
            // the database update, not as a full record.
            friend.setUserSeq((int) result.getValue("target_seq"));

            // Without send_time the local clock stamps the send and the call counts as a success.
            // With send_time the server's time is stored and the call is flagged, but the database
            // update, reward and goal handling below still run in both cases.
            boolean isOverflow = false;

            if(object.isNull("send_time")) {
                friend.setHeartSendDate(RealDateInfo.getDate());
            } else {
                friend.setHeartSendDate(object.getString("send_time"));
                isOverflow = true;
            }

            // 해당 친구 아이템 업데이트
            Database.getInstance().updateFriendAfterHeartSend(friend);

            // 리워드 아이템의 데이터 처리
            if(!object.isNull("reward")) {
                // Applied to MoneyInfo before the success-or-error decision, so the reward takes
                // effect even on the 998 path.
                Reward reward = new Reward(object.getJSONObject("reward"));
                MoneyInfo.sync(reward);
                values.put("reward", reward);
            }

            // 목표 정보가 있다면.. 목표에 보상 여부 확인하여 상태 변경
            if(!object.isNull("goal_info")) {
                QuestManager.getInstance().updateGoalInfo(object);
            }
            
            // 콜백
            if(isOverflow) {
                if(!NullInfo.isNull(listener)) {
                    // Uses an ErrorInfo with only a code, unlike the catch block, which adds a
                    // message.
                    listener.onProcessError(result.getRequestAPI(), new ErrorInfo(998));
                }
            } else {
                if(!NullInfo.isNull(listener)) {
                    listener.onResult(result.getRequestAPI(), values);
                }
            }
            
        } catch(Throwable e) {
            e.printStackTrace();
            
            if(!NullInfo.isNull(listener)) {
                listener.onProcessError(result.getRequestAPI(), new ErrorInfo(108, AppInfo.getString(R.string.error_network_cunnection)));
            }
        }
    }
    
    /**
     * Loads one page of Feedback items from feed_list and uses the same fixed threshold of 10 as
     * viewGift to decide list_is_last.
     */
    public static void viewFeedback(Server.Result result, OnServerManagerListener listener) {
        try {
            HashMap<String, Object> values = new HashMap<String, Object>();
            
            // 리스트 더보기 처리
            boolean list_is_last = true;

            JSONObject object = result.getData();

            // 피드백 목록 처리
            if(!object.isNull("feed_list")) {
                ArrayList<Feedback> historyList = new ArrayList<Feedback>();
                
                JSONArray dataArray = object.getJSONArray("feed_list");
                for(int i = 0; i < dataArray.length(); i++) {
                    Feedback feedback = new Feedback(dataArray.getJSONObject(i));
                    historyList.add(feedback);
                }
                
                values.put("feed_list", historyList);
                
                // Example: 10 items keep paging open, while 4 end it.
                if(historyList.size() >= 10) {
                    list_is_last = false;
                }
            }

            values.put("list_is_last", list_is_last);

            // 콜백
            if(!NullInfo.isNull(listener)) {
                listener.onResult(result.getRequestAPI(), values);
            }
            
        } catch(Throwable e) {
            e.printStackTrace();
            
            if(!NullInfo.isNull(listener)) {
                listener.onProcessError(result.getRequestAPI(), new ErrorInfo(108, AppInfo.getString(R.string.error_network_cunnection)));
            }
        }
    }

    /**
     * Applies a purchase result. The reward goes to MoneyInfo and the color-free dates and
     * free_mental to MyUser, while the period dates and the request's buy_type and set_type go
     * back to the caller.
     */
    public static void buy(Server.Result result, OnServerManagerListener listener) {
        try {
            HashMap<String, Object> values = new HashMap<String, Object>();

            JSONObject object = result.getData();
            
            // 리워드 아이템의 데이터 처리
            if(!object.isNull("reward")) {
                Reward reward = new Reward(object.getJSONObject("reward"));
                // Unlike the other reward handlers, the Reward is synced but not added to values.
                MoneyInfo.sync(reward);
            }

            // 기간제 상품의 구매날짜, 만료날짜 처리
            if(!object.isNull("expired_info")) {
                // Period dates are only passed through to the listener. Nothing here stores them.
                JSONObject expiredInfo = object.getJSONObject("expired_info");
                
                if(!expiredInfo.isNull("buy_date")) {
                    values.put("buy_date", expiredInfo.getString("buy_date"));
                }
                
                if(!expiredInfo.isNull("expired_date")) {
                    values.put("expired_date", expiredInfo.getString("expired_date"));
                }
            }
            
            // 컬러 무료 구매일자, 만료일자 갱신
            if(!object.isNull("color_free_buy_date")) {
                // Here the color-free dates are read from the top level of the response, whereas
                // giftReceive and me() read them from user_info or user_limit_info.
                MyUser.getInstance().setColorFreeBuyDate(object.getString("color_free_buy_date"));
            }
            
            if(!object.isNull("color_free_date")) {
                MyUser.getInstance().setColorFreeExpiredDate(object.getString("color_free_date"));
            }

            // 구매 정보 처리
            if(!NullInfo.isNull(result.getValue("buy_type"))) {
                // buy_type is echoed from the request so the caller can tell which purchase path
                // finished.
                values.put("buy_type", result.getValue("buy_type"));
            }
            
            // 스타터팩 구매 처리
            if(!NullInfo.isNull(result.getValue("product_seq")) && (int) result.getValue("product_seq") == 7) {
                // The purchased flag is set locally when product_seq is 7, the same value me()
                // checks as a shop seq for StartPackInfo.news.
                MyUser.getInstance().setStartPackPurchased(true);
            }

            // 무료 멘탈 분석 처리
            if(!object.isNull("free_mental")) {
                MyUser.getInstance().setMentalAnalyticsFreeCount(object.getInt("free_mental"));
            }

            // 목표 정보가 있다면.. 목표에 보상 여부 확인하여 상태 변경
            if(!object.isNull("goal_info")) {
                QuestManager.getInstance().updateGoalInfo(object);
            }

            // set_type is echoed the same way as buy_type, only when present.
            if(!NullInfo.isNull(result.getValue("set_type"))) {
                values.put("set_type", result.getValue("set_type"));
            }
            
            if(!NullInfo.isNull(listener)) {
                listener.onResult(result.getRequestAPI(), values);
            }

        } catch(Throwable e) {
            e.printStackTrace();
            
            if(!NullInfo.isNull(listener)) {
                listener.onProcessError(result.getRequestAPI(), new ErrorInfo(108, AppInfo.getString(R.string.error_network_cunnection)));
            }
        }
    }

    /**
     * Reads nothing from the response and always reports an empty map. Only the callback is
     * delivered.
     */
    public static void mentalAnalytics(Server.Result result, OnServerManagerListener listener) {
        try {
            HashMap<String, Object> values = new HashMap<String, Object>();
            
            // 콜백
            if(!NullInfo.isNull(listener)) {
                listener.onResult(result.getRequestAPI(), values);
            }
            
        } catch(Throwable e) {
            e.printStackTrace();
            
            if(!NullInfo.isNull(listener)) {
                listener.onProcessError(result.getRequestAPI(), new ErrorInfo(108, AppInfo.getString(R.string.error_network_cunnection)));
            }
        }
    }
    
    /**
     * Returns one page of the user's own published works. It uses the same Gallery parsing, limit
     * rule and listener echo as profile, without the User part.
     */
    public static void publishedWorks(Server.Result result, OnServerManagerListener listener) {
        try {
            HashMap<String, Object> values = new HashMap<String, Object>();
            
            JSONObject object = result.getData();
            
            // 업로드한 작품 정보 처리
            boolean list_is_last = true;
            if(!object.isNull("canvas_list")) {
                ArrayList<Gallery> list = new ArrayList<Gallery>();
                
                JSONArray listArray = object.getJSONArray("canvas_list");
                for(int i = 0; i < listArray.length(); i++) {
                    Gallery history = new Gallery(listArray.getJSONObject(i), "file_seq");
                    list.add(history);
                }
                
                // Example: with limit 12, 12 works keep paging open and 11 end it. The limit cast
                // throws if the request carried no limit.
                int limit = (int) result.getValue("limit");
                list_is_last = list.size() < limit;

                values.put("canvas_list", list);
            }

            values.put("list_is_last", list_is_last);
            values.put("listener", result.getValue("listener"));

            // 콜백
            if(!NullInfo.isNull(listener)) {
                listener.onResult(result.getRequestAPI(), values);
            }

        } catch(Throwable e) {
            e.printStackTrace();
            
            if(!NullInfo.isNull(listener)) {
                listener.onProcessError(result.getRequestAPI(), new ErrorInfo(108, AppInfo.getString(R.string.error_network_cunnection)));
            }
        }
    }
    
    /**
     * Parses package_list into ArtPackageShop items for the listener and stores nothing.
     */
    public static void artPackageItem(Server.Result result, OnServerManagerListener listener) {
        try {
            HashMap<String, Object> values = new HashMap<String, Object>();
            
            JSONObject object = result.getData();
            
            // 아트 패키지 목록 세팅
            if(!object.isNull("package_list")) {
                // When the key is absent, values stays empty.
                ArrayList<ArtPackageShop> list = new ArrayList<ArtPackageShop>();
                
                JSONArray listArray = object.getJSONArray("package_list");
                for(int i = 0; i < listArray.length(); i++) {
                    ArtPackageShop packageShop = new ArtPackageShop(listArray.getJSONObject(i));
                    list.add(packageShop);
                }
                
                values.put("package_list", list);
            }

            // 콜백
            if(!NullInfo.isNull(listener)) {
                listener.onResult(result.getRequestAPI(), values);
            }

        } catch(Throwable e) {
            e.printStackTrace();
            
            if(!NullInfo.isNull(listener)) {
                listener.onProcessError(result.getRequestAPI(), new ErrorInfo(108, AppInfo.getString(R.string.error_network_cunnection)));
            }
        }
    }
    
    /**
     * Parses product_list into CashShop items for the listener. The event list in me() reaches
     * CashShop through News instead.
     */
    public static void cashItem(Server.Result result, OnServerManagerListener listener) {
        try {
            HashMap<String, Object> values = new HashMap<String, Object>();
            
            JSONObject object = result.getData();
            
            // 캐시 상품 목록 세팅
            if(!object.isNull("product_list")) {
                ArrayList<CashShop> list = new ArrayList<CashShop>();
                
                JSONArray listArray = object.getJSONArray("product_list");
                for(int i = 0; i < listArray.length(); i++) {
                    CashShop packageShop = new CashShop(listArray.getJSONObject(i));
                    list.add(packageShop);
                }
                
                values.put("product_list", list);
            }

            // 콜백
            if(!NullInfo.isNull(listener)) {
                listener.onResult(result.getRequestAPI(), values);
            }

        } catch(Throwable e) {
            e.printStackTrace();
            
            if(!NullInfo.isNull(listener)) {
                listener.onProcessError(result.getRequestAPI(), new ErrorInfo(108, AppInfo.getString(R.string.error_network_cunnection)));
            }
        }
    }

    /**
     * Parses product_list into JewelShop items. It uses the same key as cashItem, so the handler
     * chosen decides which type the entries become.
     */
    public static void jewelItem(Server.Result result, OnServerManagerListener listener) {
        try {
            HashMap<String, Object> values = new HashMap<String, Object>();
            
            JSONObject object = result.getData();
            
            // 보석 상품 목록 세팅
            if(!object.isNull("product_list")) {
                ArrayList<JewelShop> list = new ArrayList<JewelShop>();
                
                JSONArray listArray = object.getJSONArray("product_list");
                for(int i = 0; i < listArray.length(); i++) {
                    JewelShop packageShop = new JewelShop(listArray.getJSONObject(i));
                    list.add(packageShop);
                }
                
                values.put("product_list", list);
            }

            // 콜백
            if(!NullInfo.isNull(listener)) {
                listener.onResult(result.getRequestAPI(), values);
            }

        } catch(Throwable e) {
            e.printStackTrace();
            
            if(!NullInfo.isNull(listener)) {
                listener.onProcessError(result.getRequestAPI(), new ErrorInfo(108, AppInfo.getString(R.string.error_network_cunnection)));
            }
        }
    }
    
    /**
     * Parses package_list into NormalShop items. It uses the same key as artPackageItem, with a
     * different item type.
     */
    public static void normalItem(Server.Result result, OnServerManagerListener listener) {
        try {
            HashMap<String, Object> values = new HashMap<String, Object>();
            
            JSONObject object = result.getData();
            
            // 일반 패키지 목록 세팅
            if(!object.isNull("package_list")) {
                ArrayList<NormalShop> list = new ArrayList<NormalShop>();
                
                JSONArray listArray = object.getJSONArray("package_list");
                for(int i = 0; i < listArray.length(); i++) {
                    NormalShop packageShop = new NormalShop(listArray.getJSONObject(i));
                    list.add(packageShop);
                }
                
                values.put("package_list", list);
            }

            // 콜백
            if(!NullInfo.isNull(listener)) {
                listener.onResult(result.getRequestAPI(), values);
            }

        } catch(Throwable e) {
            e.printStackTrace();
            
            if(!NullInfo.isNull(listener)) {
                listener.onProcessError(result.getRequestAPI(), new ErrorInfo(108, AppInfo.getString(R.string.error_network_cunnection)));
            }
        }
    }
    
    /**
     * Applies an invite reward, refreshes the color-free dates from the top level of the response,
     * and passes goal_info to QuestManager.
     */
    public static void inviteReward(Server.Result result, OnServerManagerListener listener) {
        try {
            // Logged before parsing, as in heartSend and publish.
            GA.event(GA.GACategory.INVITE, GA.GAAction.INVITE);
            
            HashMap<String, Object> values = new HashMap<String, Object>();
            
            JSONObject object = result.getData();
            
            // 리워드 처리
            if(!object.isNull("reward")) {
                Reward reward = new Reward(object.getJSONObject("reward"));
                MoneyInfo.sync(reward);
                values.put("reward", reward);
            }

            // 컬러 무료 구매일자, 만료일자 갱신
            if(!object.isNull("color_free_buy_date")) {
                // Each date is applied on its own, unlike giftReceive, which needs both dates
                // before storing either.
                MyUser.getInstance().setColorFreeBuyDate(object.getString("color_free_buy_date"));
            }

            if(!object.isNull("color_free_date")) {
                MyUser.getInstance().setColorFreeExpiredDate(object.getString("color_free_date"));
            }

            if(!object.isNull("goal_info")) {
                QuestManager.getInstance().updateGoalInfo(object);
            }

            // 콜백
            if(!NullInfo.isNull(listener)) {
                listener.onResult(result.getRequestAPI(), values);
            }
            
        } catch(Throwable e) {
            e.printStackTrace();
            
            if(!NullInfo.isNull(listener)) {
                listener.onProcessError(result.getRequestAPI(), new ErrorInfo(108, AppInfo.getString(R.string.error_network_cunnection)));
            }
        }
    }

    /**
     * The generic reward handler: it syncs an optional Reward into MoneyInfo and returns it.
     */
    public static void reward(Server.Result result, OnServerManagerListener listener) {
        try {
            HashMap<String, Object> values = new HashMap<String, Object>();
            
            JSONObject object = result.getData();
            
            // 리워드 처리
            if(!object.isNull("reward")) {
                Reward reward = new Reward(object.getJSONObject("reward"));
                MoneyInfo.sync(reward);
                values.put("reward", reward);
            }
            
            // 콜백
            if(!NullInfo.isNull(listener)) {
                listener.onResult(result.getRequestAPI(), values);
            }
            
        } catch(Throwable e) {
            e.printStackTrace();
            
            if(!NullInfo.isNull(listener)) {
                listener.onProcessError(result.getRequestAPI(), new ErrorInfo(108, AppInfo.getString(R.string.error_network_cunnection)));
            }
        }
    }
    
    /**
     * Parses the achievement list and computes goal, which is true when at least one achievement
     * has reached its goal and its reward has not been taken.
     */
    public static void achievement(Server.Result result, OnServerManagerListener listener) {
        try {
            HashMap<String, Object> values = new HashMap<String, Object>();
            
            JSONObject object = result.getData();
            
            // 업적 목록 세팅
            boolean goal = false;
            if(!object.isNull("achievement_list")) {
                ArrayList<Achievement> list = new ArrayList<Achievement>();
                
                JSONArray listArray = object.getJSONArray("achievement_list");
                for(int i = 0; i < listArray.length(); i++) {
                    Achievement achievement = new Achievement(listArray.getJSONObject(i));
                    
                    // Example: three achievements where only the second has isGoal true and
                    // isRewardGet false make goal true. If every reached goal is already claimed,
                    // goal stays false.
                    if(achievement.isGoal() && !achievement.isRewardGet()) {
                        goal = true;
                    }
                    
                    list.add(achievement);
                }
                
                values.put("achievement_list", list);
                // goal is added only together with the list, so an absent achievement_list leaves
                // both keys out.
                values.put("goal", goal);
            }
            
            if(!NullInfo.isNull(listener)) {
                listener.onResult(result.getRequestAPI(), values);
            }
            
        } catch(Throwable e) {
            e.printStackTrace();
            
            if(!NullInfo.isNull(listener)) {
                listener.onProcessError(result.getRequestAPI(), new ErrorInfo(108, AppInfo.getString(R.string.error_network_cunnection)));
            }
        }
    }
    
    /**
     * Logs the claimed achievement's type and level, then applies the returned reward.
     */
    public static void achievementReward(Server.Result result, OnServerManagerListener listener) {
        try {
            if(!NullInfo.isNull(result.getValue("achievement"))) {
                Achievement achievement = (Achievement) result.getValue("achievement");
                // The type is sent as its ordinal plus one, so the first enum constant is reported
                // as 1.
                GA.event(GA.GACategory.ACHIEVEMENT, GA.GAAction.REWARD_KIND_LEVEL, achievement.getAchievementType().ordinal() + 1, achievement.getAchievementLevel());
            }

            HashMap<String, Object> values = new HashMap<String, Object>();
            
            JSONObject object = result.getData();
            
            // 획득 처리
            if(!object.isNull("reward")) {
                // The Reward is synced into MoneyInfo and returned, as in reward().
                Reward reward = new Reward(object.getJSONObject("reward"));
                MoneyInfo.sync(reward);
                values.put("reward", reward);
            }
            
            if(!NullInfo.isNull(listener)) {
                listener.onResult(result.getRequestAPI(), values);
            }
            
        } catch(Throwable e) {
            e.printStackTrace();
            
            if(!NullInfo.isNull(listener)) {
                listener.onProcessError(result.getRequestAPI(), new ErrorInfo(108, AppInfo.getString(R.string.error_network_cunnection)));
            }
        }
    }
    
    /**
     * Loads one page of Contest items and uses the fixed threshold of 10 to decide list_is_last.
     */
    public static void contestWinner(Server.Result result, OnServerManagerListener listener) {
        try {
            boolean list_is_last = true;
            
            HashMap<String, Object> values = new HashMap<String, Object>();
            
            final JSONObject object = result.getData();
            
            // 공모전 리스트 목록 처리
            if(!object.isNull("contest_list")) {
                JSONArray contestArray = object.getJSONArray("contest_list");
                ArrayList<Contest> contestList = new ArrayList<Contest>();

                for(int i = 0; i < contestArray.length(); i++) {
                    JSONObject tContestObjet = contestArray.getJSONObject(i);
                    Contest contest = new Contest(tContestObjet);
                    contestList.add(contest);
                }
                
                values.put("contest_list", contestList);
                
                // Example: 10 contests keep paging open and 3 end it. An absent contest_list
                // leaves list_is_last true.
                if(contestList.size() >= 10) {
                    list_is_last = false;
                }
            }
            values.put("list_is_last", list_is_last);
            
            // 콜백
            if(!NullInfo.isNull(listener)) {
                listener.onResult(result.getRequestAPI(), values);
            }
            
        } catch(Throwable e) {
            e.printStackTrace();
            
            if(!NullInfo.isNull(listener)) {
                listener.onProcessError(result.getRequestAPI(), new ErrorInfo(108, AppInfo.getString(R.string.error_network_cunnection)));
            }
        }
    }
    
    /**
     * Passes friend_list to the listener as the raw JSONArray, without converting it into Friend
     * objects.
     */
    public static void getFriendList(Server.Result result, OnServerManagerListener listener) {
        try {
            GA.event(GA.GACategory.FRIEND_LIST, GA.GAAction.SEND);

            HashMap<String, Object> values = new HashMap<String, Object>();
            
            final JSONObject object = result.getData();

            if (!object.isNull("friend_list")) {
                JSONArray friendArray = object.getJSONArray("friend_list");
                // The listener receives a JSONArray here, where most handlers give an ArrayList.
                values.put("friend_list",friendArray);
            }

            if(!NullInfo.isNull(listener)) {
                listener.onResult(result.getRequestAPI(), values);
            }

        } catch(Throwable e) {
            e.printStackTrace();
            
            if(!NullInfo.isNull(listener)) {
                // The message comes from the application context instead of AppInfo.getString,
                // with the same resource and code.
                listener.onProcessError(result.getRequestAPI(), new ErrorInfo(108, GlobalApplication.getGlobalApplicationContext().getString(R.string.error_network_cunnection)));
            }
        }
    }
    
    /**
     * Loads one page of Reply items. Its fixed page threshold is 20, larger than the 10 used by
     * the other fixed-size lists.
     */
    public static void reply(final Server.Result result, OnServerManagerListener listener) {
        try {
            boolean list_is_last = true;
            
            HashMap<String, Object> values = new HashMap<String, Object>();
            
            final JSONObject object = result.getData();
            
            // 댓글 이력 정보 처리
            if(!object.isNull("reply_list")) {
                JSONArray replyArray = object.getJSONArray("reply_list");
                ArrayList<Reply> replyList = new ArrayList<Reply>();

                for(int i = 0; i < replyArray.length(); i++) {
                    JSONObject tContestObjet = replyArray.getJSONObject(i);
                    Reply reply = new Reply(tContestObjet);
                    replyList.add(reply);
                }
                
                values.put("reply_list", replyList);
                
                // Example: 20 replies keep paging open and 19 end it. An absent reply_list leaves
                // list_is_last true.
                if(replyList.size() >= 20) {
                    list_is_last = false;
                }
            }
            values.put("list_is_last", list_is_last);
            
            // 콜백
            if(!NullInfo.isNull(listener)) {
                listener.onResult(result.getRequestAPI(), values);
            }
            
        } catch(Throwable e) {
            e.printStackTrace();
            
            if(!NullInfo.isNull(listener)) {
                listener.onProcessError(result.getRequestAPI(), new ErrorInfo(108, AppInfo.getString(R.string.error_network_cunnection)));
            }
        }
    }
}
