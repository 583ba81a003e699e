/*
 * Sends images and text to other apps. shareToApp targets one package and, when no launch happens,
 * shows a dialog offering to install that app or share elsewhere. shareWithDownload sends one
 * package id through an upload first, with a progress dialog, and hands every other id straight to
 * shareToApp. shareFileWithChooser uses the system chooser instead of a fixed package.
 * openStoreListing tries several intents in turn until one starts.
 */
package running.tracker.gps.map.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.gses.paobujilu.R;

import java.io.File;
import java.net.URLEncoder;
import java.util.Locale;

import unnamed.AppInstallChecker;

public class ShareHelper {
    /**
     * Builds one SEND intent for packageName. When that app is installed and filePath is
     * non-empty, the intent is pinned to it and started for a result. Every other case, and a
     * failed start, goes to a dialog, but only when filePath is non-empty; an empty path ends
     * without any visible action.
     */
    static void shareToApp(final Activity activity, String packageName, String filePath, String imgUrl, String fileTitle, String shareTitle, String shareContent) {
        boolean instagram = TextUtils.equals(packageName, "com.instagram.android");
        boolean facebook = TextUtils.equals(packageName, "com.facebook.katana");
        Intent shareIntent = new Intent("android.intent.action.SEND");
        boolean installedApp = false;
        // Both conditions are needed before the intent is pinned to the package and a launch is
        // tried.
        if (isAppInstalled(activity, packageName) && !TextUtils.isEmpty(filePath)) {
            installedApp = true;
            shareIntent.setPackage(packageName);
            final File file = new File(filePath);
            // With the facebook flag set and a non-empty imgUrl, no file is attached: the text is
            // replaced by a link from buildShareUrl, with newlines turned into spaces so the
            // description stays on one line.
            if (facebook && !TextUtils.isEmpty(imgUrl)) {
                shareIntent.setType("text/plain");
                shareContent = buildShareUrl(activity, imgUrl, shareTitle, shareContent.replace("\n", " "));
            } else {
                // From M on, the file goes out as a content URI with a read grant. The authority
                // must match the provider the manifest declares. If the file is outside the provider's paths,
                // the intent is still sent, but with text only.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        Uri uri = FileProvider.getUriForFile(activity, "running.tracker.gps.map.fileprovider", file);
                        Log.e("File Selector", "The selected file shared: " + uri);
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareIntent.setDataAndType(uri, "image/*");
                        shareIntent.putExtra("android.intent.extra.STREAM", uri);
                    } catch (IllegalArgumentException e) {
                        Log.e("File Selector", "The selected file can't be shared: " + file.toString(), e);
                    }
                } else {
                    // Below M the file goes out as a raw file URI. setFlags replaces any flags set
                    // earlier with FLAG_ACTIVITY_BROUGHT_TO_FRONT.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    shareIntent.setType("image/*");
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                }
            }
            // The directories are created after the intent is built and before it is started.
            if (instagram) {
                createInstagramDirs();
            }
        } else if (!instagram) {
            shareIntent.setType("text/plain");
        }
        // Subject and text are added on every path, and on the link path the text is the URL
        // itself.
        shareIntent.putExtra("android.intent.extra.SUBJECT", shareTitle);
        shareIntent.putExtra("android.intent.extra.TEXT", shareContent);
        boolean launched = false;
        if (installedApp) {
            final int REQUEST_CODE_INSTAGRAM_SHARE = 5;
            final int REQUEST_CODE_SHARE_OTHER_APP = 4;
            // Request code 5 for the instagram flag and 4 for every other package, so the activity
            // can tell the results apart.
            int requestCode = instagram ? REQUEST_CODE_INSTAGRAM_SHARE : REQUEST_CODE_SHARE_OTHER_APP;
            try {
                activity.startActivityForResult(shareIntent, requestCode);
                launched = true;
            } catch (ActivityNotFoundException e) {
                launched = false;
            }
        }
        try {
            // Also reached when the app is installed but the launch failed.
            if (!launched && !TextUtils.isEmpty(filePath)) {
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.share_no_app_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // A package outside this list leaves the name empty, so the title, body and button
                // text are formatted with an empty string.
                String display_name = "";
                if (packageName.equals("com.instagram.android")) {
                    display_name = "Instagram";
                } else if (packageName.equals("com.facebook.katana")) {
                    display_name = "Facebook";
                } else if (packageName.equals("com.twitter.android")) {
                    display_name = "Twitter";
                } else if (packageName.equals("com.whatsapp")) {
                    display_name = "Whatsapp";
                } else if (packageName.equals("com.facebook.orca")) {
                    display_name = "Messenger";
                }
                final String textContent = shareContent;
                final String finalPackageName = packageName;
                String title = activity.getString(R.string.app_not_installed_title);
                String content = activity.getString(R.string.app_not_installed_content);
                String downloadApp = activity.getString(R.string.app_not_installed_download_app);
                // Each string resource is expected to hold one format placeholder for the app
                // name; the button shows the name in upper case.
                title = String.format(title, display_name);
                content = String.format(content, display_name);
                downloadApp = String.format(downloadApp, display_name.toUpperCase());
                TextView tvTitle = dialog.findViewById(R.id.no_app_dialog_title);
                TextView tvContent = dialog.findViewById(R.id.no_app_dialog_content);
                TextView btnDownload = dialog.findViewById(R.id.btn_download_app);
                TextView btnCancel = dialog.findViewById(R.id.btn_cancel);
                // Upper-cases the cancel button's own text using the current configuration locale.
                setTextUpperCase(btnCancel, activity);
                tvTitle.setText(title);
                tvContent.setText(content);
                btnDownload.setText(downloadApp);
                dialog.show();
                // The three buttons get their listeners after show: install the missing app, share
                // through another app with the same file and text, or just close.
                dialog.findViewById(R.id.btn_download_app).setOnClickListener(new DismissAndOpenClickListener(dialog, activity, finalPackageName));
                dialog.findViewById(R.id.btn_share_with_other_app).setOnClickListener(new ActionDialogClickListener(activity, filePath, fileTitle, shareTitle, textContent, dialog));
                dialog.findViewById(R.id.btn_cancel).setOnClickListener(new DismissClickListener(dialog));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An existing file is shared as an image stream; a missing file falls back to subject and text
     * only. A content URI is tried first, then, before Android 7, a file URI.
     */
    public static void shareFileWithChooser(Activity activity, String filePath, String chooserTitle, String shareTitle, String shareContent) {
        Intent share = new Intent("android.intent.action.SEND");
        File file = new File(filePath);
        if (file.exists()) {
            // The read grant is added only when a content URI was obtained.
            Uri uri = null;
            try {
                uri = FileProvider.getUriForFile(activity, "running.tracker.gps.map.fileprovider", file);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    // From N on, a failed FileProvider lookup leaves uri null, so the method
                    // returns without sharing anything.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        uri = Uri.fromFile(file);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            if (uri == null) {
                return;
            }
            share.setType("image/*");
            share.putExtra("android.intent.extra.STREAM", uri);
        } else {
            share.setType("text/plain");
        }
        share.putExtra("android.intent.extra.SUBJECT", shareTitle);
        share.putExtra("android.intent.extra.TEXT", shareContent);
        activity.startActivity(Intent.createChooser(share, chooserTitle));
    }

    /**
     * For the facebook package id, the file is first uploaded while a progress dialog is shown,
     * and ProgressDialogCallback receives every argument plus that dialog. Every other package
     * goes straight to shareToApp.
     */
    public static void shareWithDownload(Activity activity, String packageName, String filePath, String fileTitle, String shareTitle, String shareContent) {
        if (TextUtils.equals(packageName, "com.facebook.katana")) {
            final ProgressDialog progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getString(R.string.drive_loading));
            progressDialog.show();
            final String packageName1 = packageName;
            final String filePath1 = filePath;
            final String fileTitle1 = fileTitle;
            final String shareTitle1 = shareTitle;
            final String shareContent1 = shareContent;
            new ImageUploader(filePath, new ProgressDialogCallback(activity, progressDialog, packageName1, filePath1, fileTitle1, shareTitle1, shareContent1)).startUpload();
            return;
        }
        // An empty imgUrl means shareToApp attaches the file rather than building a link.
        shareToApp(activity, packageName, filePath, "", fileTitle, shareTitle, shareContent);
    }

    /**
     * Fills a fixed URL template: the image name goes in unencoded, title and description are
     * URL-encoded, and the language tag and package name are appended as query values.
     */
    private static String buildShareUrl(Context context, String imgName, String title, String description) {
        String lang;
        Locale currentLocal = context.getResources().getConfiguration().locale;
        // Example: a locale of en_US gives en-US, lower-cased to en-us; a locale with no country
        // gives a trailing hyphen, as in "fr-".
        lang = currentLocal.getLanguage() + "-" + currentLocal.getCountry();
        lang = lang.toLowerCase();
        String url = "https://share.app.example/share.html?imgUrl=%1$s&title=%2$s&description=%3$s&lan=" + lang;
        url += "&pkg=" + context.getPackageName();
        String result = String.format(url, imgName, URLEncoder.encode(title), URLEncoder.encode(description));
        Log.e("--result url=", result);
        return result;
    }

    public static void openAppStore(Context context, String pagkageName) {
        openStoreListing(context, pagkageName, null);
    }

    /**
     * referrer is appended unchanged to both URLs, so it must already start with a separator such
     * as "&". Every intent carries NEW_TASK, so a context that is not an activity works too.
     */
    public static void openStoreListing(Context context, String packageName, String referrer) {
        String url1 = "market://details?id=" + packageName;
        String url2 = "https://play.google.com/store/apps/details?id=" + packageName;
        if (referrer != null) {
            url1 = url1 + referrer;
            url2 = url2 + referrer;
        }
        // With the store app installed there are three tries: its main activity with the market
        // URI, the web URL pinned to the store package, then the web URL with no package. Each
        // failure is logged and moves on to the next.
        if (isAppInstalled(context, "com.android.vending")) {
            try {
                Uri uri = Uri.parse(url1);
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClassName("com.android.vending", "com.google.android.finsky.activities.MainActivity");
                intent.setData(uri);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Utils", "download app1");
                try {
                    Uri uri = Uri.parse(url2);
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setPackage("com.android.vending");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(uri);
                    context.startActivity(intent);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    Log.e("Utils", "download app2");
                    try {
                        Uri uri = Uri.parse(url2);
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(uri);
                        context.startActivity(intent);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        Log.e("Utils", "download app3");
                    }
                }
            }
        } else {
            // Without the store app, only the web URL is tried, with whatever handler the system
            // picks.
            try {
                Uri uri = Uri.parse(url2);
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(uri);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Utils", "download app4");
            }
        }
    }

    /**
     * Delegates to AppInstallChecker; shareToApp and openStoreListing rely on it.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        return AppInstallChecker.isInstalled(context, packageName);
    }

    /**
     * Creates five folders under the other app's data path on external storage. Existing folders
     * are left as they are, and mkdirs failures are ignored.
     */
    public static void createInstagramDirs() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.instagram.android";
        File file = new File(path + "/files/videos");
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(path + "/files/covers");
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(path + "/files/music");
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(path + "/files/rendered_videos");
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(path + "/caches");
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Does nothing when either argument is null.
     */
    public static void setTextUpperCase(TextView textView, Context context) {
        if (textView == null || context == null) {
            return;
        }
        String string = textView.getText().toString();
        textView.setText(string.toUpperCase(context.getResources().getConfiguration().locale));
    }
}
