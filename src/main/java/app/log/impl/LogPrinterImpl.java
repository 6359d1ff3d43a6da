/*
 * Writes messages to Android's Log, filtering by tag and optionally putting the calling class,
 * method and line in front of the message. Three things decide whether a call prints: the static
 * tag registry filled by addTags, the logAll flag, and Log.isLoggable checks on both the instance
 * tag and the per-call tag. The printed tag is the instance prefix joined to the per-call tag.
 */
package app.log.impl;

import android.os.Build;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

import app.strings.StringCipher;
import app.strings.StringCodec;

public class LogPrinterImpl implements LogPrinter {
    /**
     * Shared by all instances. Only keys matter, since addTags always stores empty values, and a
     * registered tag lets a call pass the filter in println.
     */
    public static HashMap<String, String> tags = new HashMap<>();
    /**
     * While true, no call is ever dropped by the filter, whatever the tag registration or
     * loggability.
     */
    public boolean logAll = true;
    public String prefix = StringCipher.decode(new byte[]{}, 223);
    public String tag = StringCipher.decode(new byte[]{}, 18);

    /**
     * Null or empty lists are ignored, and a duplicate tag just overwrites the same key.
     */
    public static void addTags(List<String> tagString) {
        if (tagString != null && tagString.size() > 0) {
            for (int index = 0; index < tagString.size(); index++) {
                tags.put(tagString.get(index), "");
            }
        }
    }

    @Override
    public void println(int priority, String tag, String msg, Throwable t) {
        String trueTag;
        String msg2;
        // Tags longer than 23 bytes are rejected by Log.isLoggable on API 25 and below.
        if (Build.VERSION.SDK_INT <= 25 && tag.getBytes().length > 23) {
            trueTag = StringCipher.decode(new byte[]{}, 3);
        } else {
            trueTag = tag;
        }
        // isPrint checks the instance tag and controls both the filter and the caller prefix.
        // isPrintTag checks the per-call tag and is used only for filtering.
        boolean isPrint = Log.isLoggable(this.tag, priority);
        boolean isPrintTag = Log.isLoggable(trueTag, priority);
        HashMap<String, String> hashMap = tags;
        // A call is dropped only when all of these hold: the tag is unregistered, logAll is off,
        // and neither tag is loggable at this priority.
        if (hashMap != null && !hashMap.containsKey(trueTag) && !this.logAll && !isPrint && !isPrintTag) {
            return;
        }
        if (isPrint) {
            // Frame 5 is read at a fixed depth, so it names the real caller only while the number
            // of wrapper calls between the log site and here stays the same. Adding another layer
            // above Logger2.println would shift it.
            StackTraceElement element = Thread.currentThread().getStackTrace()[5];
            String className = element.getClassName();
            String methodName = element.getMethodName();
            int line = element.getLineNumber();
            // If the separator is absent, lastIndexOf returns -1, so position becomes 0 and the
            // whole class name is kept.
            int position = className.lastIndexOf(StringCodec.decode(new byte[]{}, 149)) + 1;
            String clsName = className.substring(position);
            msg2 = clsName + StringCodec.decode(new byte[]{}, 88) + methodName
                    + StringCodec.decode(new byte[]{}, 73) + line
                    + StringCodec.decode(new byte[]{}, 86) + msg;
        } else {
            msg2 = msg;
        }
        String trueTag2 = this.prefix + trueTag;
        // Priorities 2 to 6 match Log.VERBOSE through Log.ERROR. Any other value falls back to
        // info and drops the throwable.
        switch (priority) {
            case 2:
                Log.v(trueTag2, msg2, t);
                return;
            case 3:
                Log.d(trueTag2, msg2, t);
                return;
            case 4:
                Log.i(trueTag2, msg2, t);
                return;
            case 5:
                Log.w(trueTag2, msg2, t);
                return;
            case 6:
                Log.e(trueTag2, msg2, t);
                return;
            default:
                Log.i(trueTag2, msg2);
                return;
        }
    }

    public void setLogAll(boolean logAll) {
        this.logAll = logAll;
    }
}
