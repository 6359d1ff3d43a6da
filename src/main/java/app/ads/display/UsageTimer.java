/*
 * Measures time in whole seconds and adds it to several running totals, some of them saved in
 * MmkvStore. markStart records an elapsed-time reference, and onPause calls accumulateUsage, which
 * adds the time since that reference and then resets it. The saved-date check and the recent-open
 * check decide which of the totals also grow.
 */
package app.ads.display;

import com.tentpn.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.charge.decode.StringDecoder;
import app.charge.decode.XorCipher;
import app.common.system.android.storage.MmkvStore;

public class UsageTimer {
    public long lastTimestamp;
    public long totalSeconds;
    public long todaySeconds;
    public long dailySeconds;
    public long sessionSeconds;

    public void markStart() {
        this.lastTimestamp = DeviceInfo.getElapsedRealtime();
    }

    public void onReady() {
    }

    public void onPause() {
        this.accumulateUsage();
    }

    public void onClose() {
    }

    public final String getCurrentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decrypt2(new byte[]{}, 0x41), Locale.CHINA);
        long now = System.currentTimeMillis();
        return sdf.format(new Date(now));
    }

    public boolean isSameDay() {
        String savedDate = MmkvStore.getString(XorCipher.decrypt(new byte[]{}, 0x75), "");
        return savedDate.equals(this.getCurrentDate());
    }

    public boolean isRecentlyOpened() {
        long lastOpen = MmkvStore.getLong(XorCipher.decrypt(new byte[]{}, 0x7f), 0L);
        long elapsed = System.currentTimeMillis() - lastOpen;
        // True only within 86,400,000 ms (24 hours) after the stored open time; a stored time
        // equal to now or in the future gives false.
        return elapsed > 0L && elapsed <= 86400000L;
    }

    // 将上次计时以来经过的秒数累加到各项时长并持久化
    public void accumulateUsage() {
        // Before markStart has run the reference is 0 and nothing is counted.
        if (this.lastTimestamp > 0L) {
            long now = DeviceInfo.getElapsedRealtime();
            // The difference is taken as milliseconds; integer division drops the remainder, e.g.
            // 2,500 ms adds 2 seconds and 900 ms adds nothing.
            long deltaSeconds = (now - this.lastTimestamp) / 1000L;
            if (deltaSeconds > 0L) {
                this.totalSeconds += deltaSeconds;
                this.dailySeconds += deltaSeconds;
                MmkvStore.putLong(XorCipher.decrypt(new byte[]{}, 0xbd), this.dailySeconds);
                if (this.isSameDay()) {
                    this.todaySeconds += deltaSeconds;
                    MmkvStore.putLong(StringDecoder.decrypt2(new byte[]{}, 0x1d), this.todaySeconds);
                }
                if (this.isRecentlyOpened()) {
                    this.sessionSeconds += deltaSeconds;
                    MmkvStore.putLong(XorCipher.decrypt(new byte[]{}, 0xca), this.sessionSeconds);
                }
            }
            // The reference is reset even when less than a second passed, so that fraction is not
            // carried into the next interval.
            this.lastTimestamp = DeviceInfo.getElapsedRealtime();
        }
    }
}
