/*
 * Singleton that appends timestamped text to log files in a "crash" folder under the storage
 * context's files directory. Each write first resolves the file through a helper that creates or
 * trims it. The file is then opened in append mode and gets a header (a newline, a timestamp and
 * "-->") followed by the text. The write methods are synchronized on the instance so appends do
 * not interleave. appendCrashLogAsync moves the crash.log write onto a SaveLogThread.
 */
package running.tracker.gps.map.utils;

import android.content.Context;
import android.text.format.Time;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import running.tracker.gps.map.provider.MyFileProvider;

public class CrashLogger {
    private static CrashLogger instance;
    private CrashLogger() {
    }

    /**
     * Synchronized on the class, so concurrent first calls still build only one instance.
     */
    public synchronized static CrashLogger getInstance() {
        if (instance == null) {
            instance = new CrashLogger();
        }
        return instance;
    }

    public synchronized void appendCrashLog(Context context, String str) {
        try {
            File file = crashLogFile(context);
            // Time's month is zero-based, hence the +1 in timestamp(). The fields are not
            // zero-padded, so 7:05:09 prints as 7:5:9.
            String str2 = "\r\n" + timestamp() + "-->";
            FileOutputStream fileOutputStream = new FileOutputStream(file, true);
            fileOutputStream.write(str2.getBytes());
            fileOutputStream.write(str.getBytes());
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void appendDataLog(Context context, String str) {
        // appendToFile always passes true to logFileFor, so data.log is emptied before each write
        // and holds only the latest entry.
        appendToFile(context, "data.log", str, true);
    }

    public String timestamp() {
        Time time = new Time();
        time.setToNow();
        return time.year + "-" + (time.month + 1) + "-" + time.monthDay + " " + time.hour + ":" + time.minute + ":" + time.second;
    }

    public synchronized void appendCrashLogAsync(Context context, String str) {
        new SaveLogThread(this, context, str).start();
    }

    public static String getCrashDir(Context context) {
        Context context2 = MyFileProvider.getStorageContext(context);
        File file = new File(context2.getFilesDir().getAbsolutePath() + "/crash/");
        if (!file.exists()) {
            // mkdirs is tried a second time if the first attempt did not produce a directory. The
            // path is returned either way.
            file.mkdirs();
            if (!file.isDirectory()) {
                file.mkdirs();
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * When flag is true, a header with millisecond precision from uniqueSuffix is written before
     * the content. Failures are printed and swallowed.
     */
    public synchronized void appendToFile(Context context, String logFileName, String content, boolean flag) {
        try {
            File file = logFileFor(context, logFileName, true);
            FileOutputStream fileOutputStream = new FileOutputStream(file, true);
            if (flag) {
                fileOutputStream.write(("\r\n" + uniqueSuffix() + "-->").getBytes());
            }
            fileOutputStream.write(content.getBytes());
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public File crashLogFile(Context context) {
        try {
            // Trimming happens before the File is returned, so crash.log exists (possibly empty)
            // when the caller opens it.
            trimCrashLog(context);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new File(getCrashDir(context) + "/" + "crash.log");
    }

    public File logFileFor(Context context, String str, boolean z) {
        try {
            trimLogFile(context, str, z);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new File(getCrashDir(context) + "/" + str);
    }

    public String uniqueSuffix() {
        // The milliseconds are not padded: a clock ending in ...007 gives ".7", not ".007".
        return timestamp() + "." + (System.currentTimeMillis() % 1000);
    }

    public void trimCrashLog(Context context) throws IOException {
        File file = new File(getCrashDir(context) + "/" + "crash.log");
        if (file.exists()) {
            FileInputStream fileInputStream = new FileInputStream(file);
            // available() on a freshly opened FileInputStream is used as the file size in bytes.
            int available = fileInputStream.available();
            fileInputStream.close();
            // The limit is 7200 KB, which is 7,372,800 bytes. A larger file is deleted and
            // recreated empty; a smaller one is kept.
            if (((double) available) / 1024.0d > 7200.0d) {
                file.delete();
                file.createNewFile();
            }
        } else {
            file.createNewFile();
        }
    }

    public void trimLogFile(Context context, String logFileName, boolean z) throws IOException {
        File file = new File(getCrashDir(context) + "/" + logFileName);
        if (file.exists()) {
            FileInputStream fileInputStream = new FileInputStream(file);
            int available = fileInputStream.available();
            fileInputStream.close();
            // A true z resets the file whatever its size. A false z falls back to the 7200 KB
            // limit.
            if (((double) available) / 1024.0d > 7200.0d || z) {
                file.delete();
                file.createNewFile();
            }
        } else {
            file.createNewFile();
        }
    }
}
