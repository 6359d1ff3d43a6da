/*
 * Keeps a server-corrected wall clock in one shared instance. syncTime asks NTP hosts on a
 * background task and stores the server time together with the monotonic uptime at that moment.
 * getServerDate then adds the uptime elapsed since then. Until a sync succeeds, it falls back to
 * the system clock.
 */
package app.common.system.android.storage;

import android.os.SystemClock;

import app.task.TaskExecutor;
import app.charge.decode.XorCipher;

import java.util.Date;

public class TimeSync {
    public boolean synced = false;
    /**
     * This is empty by default, so syncTime does nothing until a caller fills in the hosts.
     */
    public String[] hosts = {};
    public long serverTimeAtSync;
    /**
     * Zero means no sync yet, and getServerDate tests it for that.
     */
    public volatile long elapsedAtSync;
    public static String tag = "DNTimeUtils";
    public static TimeSync instance;
    //===========================================================================
    public static TimeSync getInstance() {
        if (instance == null)
            instance = new TimeSync();
        return instance;
    }
    //===========================================================================
    public long getUptime() {
        return SystemClock.elapsedRealtime();
    } // end getUptime()
    //===========================================================================
    public Date getServerDate() {
        long now = SystemClock.elapsedRealtime();
        // not synced yet, use the system clock
        if (elapsedAtSync == 0)
            return new Date(System.currentTimeMillis() - SystemClock.elapsedRealtime() + now);
        // For example, with serverTimeAtSync 1,000,000, elapsedAtSync 5,000 and now 8,000, the
        // result is 1,003,000 ms, and changes to the device clock do not move it.
        return new Date(serverTimeAtSync + (now - elapsedAtSync));
    } // end getServerDate()
    //===========================================================================
    public void syncTime() {

        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                NtpClient ntp = new NtpClient();
                // Hosts are tried in order, each with a 30,000 ms timeout, and the first success
                // ends the loop.
                for (String host : hosts) {
                    if (ntp.queryHost(host, 30 * 1000)) { // 30 sec
                        // This value is only logged, in whole seconds, and it is not stored.
                        long correctTime = ntp.getNtpTime() + SystemClock.elapsedRealtime() - ntp.elapsedTime();
                        final StringBuilder str = new StringBuilder("");
                        final long t = correctTime / 1000;
                        str.append(t);
                        LogUtils.warn(tag, XorCipher.decrypt(new byte[]{}, 137) + str.toString());
                        // The stored time is the device clock shifted by the offset that NTP
                        // measured.
                        serverTimeAtSync = System.currentTimeMillis() + ntp.getOffset();
                        // written last: a reader that sees it set also sees the server time
                        elapsedAtSync = SystemClock.elapsedRealtime();
                        synced = true;
                        break;
                    }
                } // end for
            } // end run()
        });
    } // end syncTime
    //===========================================================================
} // end class
