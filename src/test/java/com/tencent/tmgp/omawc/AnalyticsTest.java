package com.tencent.tmgp.omawc;

import static org.junit.Assert.assertTrue;

import com.tencent.beacon.event.UserAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /** A login records the loading screen and the day of the attendance reward the server gave, as Beacon events. */
    @Test
    public void loginRecordsTheLoadingScreenAndTheAttendanceDay() throws Exception {
        AppHost.main();
        String events = UserAction.records.toString();
        assertTrue(events, events.contains("scene_Loading true {scene=Loading}"));
        assertTrue(events, events.contains("action_Attendance_RewardDay1 true {action=Attendance_RewardDay1}"));
    }
}
