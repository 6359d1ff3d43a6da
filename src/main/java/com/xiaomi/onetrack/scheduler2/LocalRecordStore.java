/*
 * Keeps key/value records in per-day files under the app's files directory and hands them to an
 * upload callback. Each line of a file is one JSON object, encrypted and then Base64-encoded.
 * Records are written directly by writeRecord or on an executor by submitRecord. startUpload
 * launches a RecordUploadTask, which reads today's records, passes each one to the callback, and
 * then deletes all the files. Two static volatile flags are shared across threads: hasRecords and
 * uploading. The synchronized static methods lock on this class, and RecordUploadTask holds the
 * same lock across its read and its clean-up.
 */
package com.xiaomi.onetrack.scheduler2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import app.charge.decode.ObfuscatedStringsHelper;
import app.charge.decode.XorCipher;

import com.xiaomi.onetrack.api.UploadCallback;
import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.crypto.Base64Codec;
import com.xiaomi.onetrack.util.ExecutorUtil;
import com.xiaomi.onetrack.util.IOUtils;
import com.xiaomi.onetrack.util.Logger2;

public class LocalRecordStore {

    public static final long STATUS_NONE = 0L;
    public static final long STATUS_PENDING = 1L;
    public static final long STATUS_DONE = 2L;
    
    /**
     * This format takes a single argument, the date text from dateFormat, so each day maps to a
     * new file name.
     */
    private static String fileNameFormat = XorCipher.decrypt(new byte[]{}, 203);
    /**
     * SimpleDateFormat is not thread-safe; here it is used only inside the synchronized methods
     * appendRecord, cleanOldLogs and readRecords.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(XorCipher.decrypt(new byte[]{}, 64));
    private static boolean enabled = false;
    /**
     * This flag starts as true, so the first upload attempt in a process looks for files even
     * before anything has been written.
     */
    private static volatile boolean hasRecords = true;
    private static volatile boolean uploading = false;
   

    private final static String STORE_KEY = XorCipher.decrypt(new byte[]{}, 103);
    private final static String STORE_VALUE = XorCipher.decrypt(new byte[]{}, 22);
    public static final String LOG_TAG = XorCipher.decrypt(new byte[]{}, 5);

    public static final String SUFFIX = ObfuscatedStringsHelper.decodeString(new byte[]{}, 133);

    public static boolean getEnabled() {
        return enabled;
    }
    

    /**
     * The write happens on the calling thread; submitRecord does the same work on an executor.
     */
    public static void writeRecord(String key, String value) {
        appendRecord(key, value);
    }
    
    /**
     * A record is lost if any step throws, because the exception is only logged.
     */
    private static synchronized void appendRecord(String key, String value) {
    	 String date = dateFormat.format(new Date());
         File file = new File(getLogDir(), String.format(fileNameFormat, new Object[]{date}));
    

         FileWriter fileWriter = null;
         BufferedWriter bufferedWriter = null;
         try {
             if (!file.exists()) {
                 if (file.getParentFile().exists()) {
                     file.createNewFile();
                 } else {
                     // The file's parent is the log directory, which is created before the file
                     // when it is missing.
                     new File(file.getParentFile().getAbsolutePath()).mkdirs();
                     file.createNewFile();
                 }
             }
             JSONObject record = new JSONObject();
             record.put(XorCipher.decrypt(new byte[]{}, 229), key);
             record.put(ObfuscatedStringsHelper.decodeString(new byte[]{}, 31), value);
             // Base64 turns the encrypted bytes into a single text line; readRecords reverses this
             // by decoding and then decrypting.
             byte[] encrypt = EventStore.encrypt(record.toString());
             // The file is opened in append mode so that the day's earlier records are kept.
             fileWriter = new FileWriter(file, true);
             bufferedWriter = new BufferedWriter(fileWriter);
             bufferedWriter.write(Base64Codec.encode(encrypt));
             bufferedWriter.newLine();
             // This line is reached only after the write succeeds, so a failed write does not set
             // the flag.
             hasRecords = true;
         } catch (Exception e) {
             Logger2.error(XorCipher.decrypt(new byte[]{}, 4), ObfuscatedStringsHelper.decodeString(new byte[]{}, 168) + e.toString());
             e.printStackTrace();
         } finally {
             IOUtils.closeQuietly(bufferedWriter);
             IOUtils.closeQuietly(fileWriter);
         }
    }
    
    /**
     * Returns the value it was given.
     */
    public static boolean setUploading(boolean value) {
         uploading = value;
         return value;
    }
   
    private static String getLogDir() {
        return (AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator) + XorCipher.decrypt(new byte[]{}, 16);
    }
    
    public static void setEnabled(boolean value) {
        enabled = value;
    }
        
    public static boolean isFirstLaunch() {
    	// Returns true while a marker file is absent from the files directory.
    	return !new File(AppContext.getContext().getFilesDir(), ObfuscatedStringsHelper.decodeString(new byte[]{}, 199)).exists();
    }
    
    
    public static boolean canUpload() {
    	return (!uploading) && hasRecords;
    }

    public static void submitRecord(String key, String value) {
       ExecutorUtil.execute(new RecordWriteTask(key, value));
    }
    
    public static synchronized void startUpload(UploadCallback uploadCallback) {
        // The check and the setting of uploading happen under the class lock, so a second call
        // returns without starting a task until the running task clears the flag.
        if (canUpload() && uploadCallback != null && isFirstLaunch()) {
            uploading = true;
            ExecutorUtil.execute(new RecordUploadTask(uploadCallback));
        }
    } 
    
    // Keeps exactly one of the two flag files, depending on the given state
    public static void updateFlagFiles(boolean enabled) {
    	 // If enabled is true, the first file is created and the second deleted; otherwise the
    	 // reverse happens. If createNewFile throws, the error is logged and the other file is
    	 // left as it was.
    	 File file = new File(AppContext.getContext().getFilesDir(), XorCipher.decrypt(new byte[]{}, 160));
         File file2 = new File(AppContext.getContext().getFilesDir(), ObfuscatedStringsHelper.decodeString(new byte[]{}, 32));
         try {
             if (enabled) {
                 file.createNewFile();
                 if (file2.exists()) {
                     file2.delete();
                     return;
                 }
                 return;
             }
             file2.createNewFile();
             if (file.exists()) {
                 file.delete();
             }
         } catch (IOException e) {
             Logger2.error(ObfuscatedStringsHelper.decodeString(new byte[]{}, 215), ObfuscatedStringsHelper.decodeString(new byte[]{}, 73) + enabled + ObfuscatedStringsHelper.decodeString(new byte[]{}, 194), e);
         }
    }
    
    
    // Deletes stored log files; today's file is kept unless includeToday is set
    public static synchronized void cleanOldLogs(boolean includeToday) {
        try {
            File file = new File(getLogDir());
            // A missing directory means there is nothing to upload, so hasRecords is cleared.
            if (!file.exists() || !file.isDirectory()) {
                hasRecords = false;
                return;
            }
            String date = dateFormat.format(new Date());
            String todayName = String.format(fileNameFormat, new Object[]{date});
            File[] listFiles = file.listFiles();
            for (int i = 0; i < listFiles.length; i++) {
                // Only plain files are deleted, and the name comparison ignores case.
                if (listFiles[i].isFile() && (includeToday || !listFiles[i].getName().equalsIgnoreCase(todayName))) {
                    listFiles[i].delete();
                }
            }
            // The flag is cleared only when the directory ends empty, so when today's file is
            // kept, hasRecords is unchanged.
            if (file.listFiles().length == 0) {
                hasRecords = false;
            }
        } catch (Exception e) {
            Logger2.error(ObfuscatedStringsHelper.decodeString(new byte[]{}, 195), XorCipher.decrypt(new byte[]{}, 250) + e.toString());
            e.printStackTrace();
        }
    }

    // Reads today's records, keeping at most the last 100
    public static synchronized List<JSONObject> readRecords() {
        List<JSONObject> list;
        String date = dateFormat.format(new Date());
        File file = new File(getLogDir(), String.format(fileNameFormat, new Object[]{date}));
        if (!file.exists()) {
            // Returns null when there is no file for today, but an empty list when the file exists
            // and holds no readable lines, so callers must check for both.
            return null;
        }
        list = new ArrayList<>();
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                try {
                    list.add(new JSONObject(EventStore.decrypt(Base64Codec.decode(readLine))));
                } catch (Exception e) {
                    // a line that cannot be read is skipped, so the lines after it are still read
                    Logger2.error(ObfuscatedStringsHelper.decodeString(new byte[]{}, 141), ObfuscatedStringsHelper.decodeString(new byte[]{}, 93) + e.toString());
                }
            }
        } catch (Exception e) {
            // A read failure ends the loop, but the records already parsed are still trimmed and
            // returned.
            Logger2.error(ObfuscatedStringsHelper.decodeString(new byte[]{}, 141), ObfuscatedStringsHelper.decodeString(new byte[]{}, 93) + e.toString());
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(bufferedReader);
            IOUtils.closeQuietly(fileReader);
        }
        
        if (list.size() > 100) {
            // For 130 lines, subList(30, 130) keeps the last 100, at indices 30 to 129; the result
            // is a view backed by the ArrayList.
            list = list.subList(list.size() - 100, list.size());
        }
        if (list.size() > 0) {
            hasRecords = true;
        }
        return list;
    }
}
