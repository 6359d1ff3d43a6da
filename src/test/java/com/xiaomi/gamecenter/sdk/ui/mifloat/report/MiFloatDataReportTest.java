package com.xiaomi.gamecenter.sdk.ui.mifloat.report;

import static org.junit.Assert.assertTrue;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.MiFloatMenuItemInfo;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MiFloatDataReportTest {

    @Test
    public void clickEventsAreHandedOnWithTheirIds() {
        MiFloatDataReport.initAppEvent(new MiAppEntry());
        MiFloatDataReport.reportMenuItemClick(new MiFloatMenuItemInfo("menu_gift"));
        MiFloatDataReport.reportFloatActionWithTag("tag_42");
        List<String> logged = ShadowLog.getLogs().stream().map(item -> item.msg).collect(Collectors.toList());
        assertTrue(logged.stream().anyMatch(m -> m.contains("\"curpageEventId\":\"menu_gift\"")));
        assertTrue(logged.stream().anyMatch(m -> m.contains("\"curpageEventId\":\"tag_42\"")));
    }
}
