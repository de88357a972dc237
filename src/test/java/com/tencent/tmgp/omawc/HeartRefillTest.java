package com.tencent.tmgp.omawc;

import static org.junit.Assert.assertEquals;

import com.tencent.tmgp.omawc.dto.user.MyUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeartRefillTest {

    /** A heart comes back every 20 minutes: 41 minutes after the last one, the heart bar adds two, and only two. */
    @Test
    public void twoIntervalsGiveTwoHearts() throws Exception {
        AppHost.server().heart = 1;
        java.lang.reflect.Field heartTime = server.GameServer.class.getDeclaredField("heartTime");
        heartTime.setAccessible(true);
        heartTime.set(AppHost.server, new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new java.util.Date(System.currentTimeMillis() - 41 * 60 * 1000L)));
        AppHost.main().run(5000);
        assertEquals(3, MyUser.getInstance().getHeartCount());
    }
}
