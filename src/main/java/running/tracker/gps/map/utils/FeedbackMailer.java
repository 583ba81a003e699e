/*
 * Builds a feedback email from the user's text, a device and app summary, and any crash, data and
 * sync log files it finds, then hands it to a mail app. The log files are exposed to the mail app
 * as FileProvider content URIs. sendFeedbackEmail collects them and reads version details from the
 * package manager and from an asset properties file. It tries a Gmail or stock email intent first,
 * and if that app cannot be found it retries with an untargeted send intent.
 */
package running.tracker.gps.map.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.google.firebase.auth.FirebaseUser;
import com.gses.paobujilu.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

import running.tracker.gps.map.provider.MyFileProvider;

import unnamed.AuthHelper;

public class FeedbackMailer {

    /**
     * Returns a FileProvider content URI under the app's fileprovider authority for an existing
     * file, or null when the file is absent so the caller can skip that attachment.
     */
    private static Uri getFileUri(Context context, File file) {

        context = MyFileProvider.getStorageContext(context);

        boolean isfile = false;
        boolean isfind = false;

        if (file.exists()) {
            isfind = true;
            isfile = true;
        }

        if (isfind) {
            if (isfile) {
                return FileProvider.getUriForFile(context, "running.tracker.gps.map.fileprovider", file);
            } else {
                return Uri.fromFile(file);
            }
        }
        return null;
    }

    public static void sendFeedbackEmail(Activity activity, String content) {
        if (activity == null) {
            return;
        }

        Context context = MyFileProvider.getStorageContext(activity);
        ArrayList<Uri> files = new ArrayList<>();

        // Each of the three log files is attached only if it exists; with none present the email
        // is still sent, just without attachments.
        String filePath = CrashLogger.getCrashDir(context);
        Uri mUri = getFileUri(context, new File(filePath + "/crash" + ".log"));
        if (mUri != null) {
            files.add(mUri);
        }
        mUri = getFileUri(context, new File(filePath + "/data" + ".log"));
        if (mUri != null) {
            files.add(mUri);
        }
        File syncFile = new File(filePath + "/sync" + ".json");
        if (syncFile.exists()) {
            mUri = getFileUri(context, new File(filePath + "/sync" + ".json"));
            if (mUri != null) {
                files.add(mUri);
            }
        }

        // A failed lookup leaves versionName empty, so the summary then reads "App _" followed by
        // the map version.
        String versionName = "";
        try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = "v" + packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // A missing or unreadable config.properties, or one without a version key, leaves
        // mapVersionName empty rather than stopping the email.
        Properties prop = new Properties();
        try (InputStream inputStream = context.getAssets().open("config.properties")) {
            prop.load(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }

        String mapVersionName = "";
        if (prop.containsKey("version")) {
            mapVersionName = prop.getProperty("version");
        }

        // The body is the user's text, a blank line, a localized lead-in and a summary in
        // parentheses shaped like (App vX_Y, Model M, OS vR, Screen 1080x1920, 420Dpi, en _ US,
        // zone, u:uid):, where the u:uid part appears only when someone is signed in.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(content);
        stringBuffer.append("\n\n");
        stringBuffer.append(context.getString(R.string.feedback_mail_text));
        stringBuffer.append("(App " + versionName + "_" + mapVersionName);
        stringBuffer.append(", Model " + android.os.Build.MODEL);
        stringBuffer.append(", OS " + "v" + android.os.Build.VERSION.RELEASE);
        stringBuffer.append(", Screen ");
        stringBuffer.append(context.getResources().getDisplayMetrics().widthPixels + "x" + context.getResources().getDisplayMetrics().heightPixels);
        stringBuffer.append(", ");
        stringBuffer.append(context.getResources().getDisplayMetrics().densityDpi + "Dpi");
        stringBuffer.append(", ");
        Configuration config = context.getResources().getConfiguration(); //获取设置对象
        Locale locale = config.locale; //取得正在使用的语言
        stringBuffer.append(locale.getLanguage() + " _ " + locale.getCountry());
        stringBuffer.append(", ");
        stringBuffer.append(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
        FirebaseUser user = AuthHelper.getCurrentUser(context);
        if (user != null) {
            stringBuffer.append(", ");
            stringBuffer.append("u:" + user.getUid());
        }
        stringBuffer.append("):");

        System.out.println(stringBuffer.toString());

        try {
            try {
                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("application/octet-stream");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mailbox.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT,
                        context.getString(R.string.feedback_email_title, context.getString(R.string.app_name)));
                intent.putExtra(Intent.EXTRA_TEXT,
                        stringBuffer.toString());
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                // Setting a package sends the intent straight to Gmail, or else to the stock email
                // app; with neither installed the intent stays untargeted and the system picks a
                // handler.
                if (MailAppChecker.getInstance().hasGmailInstalled(context)) {
                    intent.setPackage("com.google.android.gm");  //for Gmail
                } else if (MailAppChecker.getInstance().hasEmailInstalled(context)) {
                    intent.setPackage("com.android.email");
                }
                // From Android N the receiving app needs this read grant to open the content URIs
                // in EXTRA_STREAM; setFlags replaces any flags set earlier on this intent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    intent.putExtra(Intent.EXTRA_TEXT,
                            stringBuffer.toString());
                }

                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                try {
                    e.printStackTrace();
                    Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    intent.setType("application/octet-stream");
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mailbox.example"});
                    intent.putExtra(Intent.EXTRA_SUBJECT,
                            context.getString(R.string.feedback_email_title, context.getString(R.string.app_name)));
                    intent.putExtra(Intent.EXTRA_TEXT,
                            stringBuffer.toString());
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }

                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e2) {
                    e2.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
    }
}
