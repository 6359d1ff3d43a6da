/*
 * Process-wide logging entry point that sends each message to an optional external printer and to
 * a LogPrinterImpl delegate. The external printer gets every message whole, while the delegate
 * gets only non-empty messages, split into chunks. setLogAll and addTags configure the delegate's
 * filter.
 */
package app.log.impl;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class Logger2 {
    /**
     * volatile so that the double-checked lazy creation in getInstance hands other threads a fully
     * built instance.
     */
    public static volatile Logger2 instance2;
    public static ReentrantLock lock = new ReentrantLock();
    public LogPrinterImpl delegate = new LogPrinterImpl();
    /**
     * Null by default, in which case only the delegate prints.
     */
    public LogPrinter printer = null;

    public static Logger2 getInstance() {
        if (instance2 == null) {
            lock.lock();
            if (instance2 == null) {
                instance2 = new Logger2();
            }
            lock.unlock();
        }
        return instance2;
    }

    public void setLogAll(boolean logAll) {
        LogPrinterImpl logPrinter = this.delegate;
        if (logPrinter != null) {
            logPrinter.setLogAll(logAll);
        }
    }

    public void addTags(List<String> tags) {
        LogPrinterImpl.addTags(tags);
    }

    public void println(int priority, String tag, String msg, Throwable t) {
        LogPrinter logPrinter = this.printer;
        // The external printer also receives null or empty messages, which the delegate skips.
        if (logPrinter != null) {
            logPrinter.println(priority, tag, msg, t);
        }
        if (this.delegate != null && !TextUtils.isEmpty(msg)) {
            // Long messages are split into 3000-char chunks; the last chunk takes the remainder.
            int max_length = 3000;
            // For a 7500-char message, count is 2: chunk 0 is chars 0 to 2999 and chunk 1 is
            // everything from 3000, which is 4500 chars. The last chunk can therefore reach 5999
            // chars. Under 3000 chars count is 0, and the message prints once below.
            int count = msg.length() / max_length;
            if (count >= 1) {
                for (int index = 0; index < count; index++) {
                    String logContent = index == count - 1 ? msg.substring(index * max_length) : msg.substring(max_length * index, (index + 1) * max_length);
                    this.delegate.println(priority, tag, logContent, t);
                }
                return;
            }
            this.delegate.println(priority, tag, msg, t);
        }
    }
}
