/*
 * Sends the heart-send request that the "send hearts" quest counts and hands the answer to
 * ServerManager.heartSend, as the heart-send screen does, then runs the host so the answer is
 * handled before the caller looks at quests.
 */
package com.tencent.tmgp.omawc;

import com.tencent.tmgp.omawc.common.util.Server;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.info.ErrorInfo;
import com.tencent.tmgp.omawc.info.NetInfo;
import com.tencent.tmgp.omawc.manager.ServerManager;

/** The "send hearts" quest reached as the heart-send screen reaches it: USER_SEND_HEART, its answer to ServerManager.heartSend. */
public class QuestHelp {
    public static void sendHeart(AppHost host) throws Exception {
        new Server().post(NetInfo.RequestAPI.USER_SEND_HEART).listener(new Server.OnServerListener() {
            @Override
            public void onResponse(NetInfo.RequestAPI request, Server.Result data) {
                ServerManager.heartSend(data, null);
            }

            // Left empty, so a failed send shows up only in the caller's later checks.
            @Override
            public void onRequestError(NetInfo.RequestAPI request, Server.Result data, ErrorInfo e) {
            }
        }).param("login_token", MyUser.getInstance().getLoginToken()).param("target_seq", 2).request();
        // Gives the response time to arrive and heartSend to run before sendHeart returns.
        host.run(1500);
    }
}
