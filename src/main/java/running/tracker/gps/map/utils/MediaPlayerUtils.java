/*
 * Finds installed music apps by querying the PackageManager for music-category launcher
 * activities, media-button receivers and media-browser services. Receivers and services are kept
 * only when their package also has an activity that views audio, and the combined list keeps one
 * entry per package. The chosen player's package is stored under "workout_music_player" and read
 * back to launch the app and load its icon; a change is announced by a local broadcast. The class
 * also checks and opens notification-listener access and sends media key presses.
 */
package running.tracker.gps.map.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.gses.paobujilu.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import unnamed.ColorStateListResources;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.PermissionDialog;

public class MediaPlayerUtils {

	/**
	 * Results are copied into a new list, so the caller can change it. A null filter returns every
	 * match. Otherwise retainMatchingPackages trims the result and also removes the matched
	 * entries from the filter list.
	 */
	public static List<ResolveInfo> getMediaBrowserServices(PackageManager packageManager,
	                                                        String packageName,
	                                                        List<ResolveInfo> filter) {
		Intent intent = new Intent("android.media.browse.MediaBrowserService");
		if (!TextUtils.isEmpty(packageName)) {
			intent.setPackage(packageName);
		}
		List<ResolveInfo> packages = new ArrayList<>();
		List<ResolveInfo> list = packageManager.queryIntentServices(intent, 0);
		if (list != null) {
			packages.addAll(list);
		}
		if (filter == null) {
			return packages;
		}
		return retainMatchingPackages(packages, filter);
	}

	/**
	 * A null or empty defaultPackage checks for any music app at all.
	 */
	public static boolean hasMusicPlayer(Context context, @Nullable String defaultPackage) {
		return getMusicPlayerApps(context, defaultPackage).size() > 0;
	}

	/**
	 * The preference is written and the broadcast sent only when the value changes, so choosing
	 * the same player again notifies no one.
	 */
	public static void setMusicPlayer(Context context, String player) {
		SharedPreferences prefs = PrefsHelper.getPrefs(context);
		String existing = prefs.getString("workout_music_player", "");
		if (!existing.equals(player)) {
			prefs.edit().putString("workout_music_player", player).apply();
			// Notify dependencies
			LocalBroadcastManager.getInstance(context).sendBroadcast(
					new Intent("running.tracker.gps.map.ACTION_LOCAL_BROADCAST_UPDATE_MUSIC"));
		}
	}

	/**
	 * Returns true only when this app's listener is not yet enabled and the settings screen
	 * started. It returns false when access is already granted or the start throws.
	 */
	public static boolean openNotificationSettings(Context ctx) {
		if (!isNotificationListenerEnabled(ctx)) {
			try {
				Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
				ctx.startActivity(intent);
				return true;
			} catch (Exception ignored) {}
		}
		return false;
	}

	public static void showPermissionDialog(Context ctx) {
		try {
			PermissionDialog dialog = new PermissionDialog(ctx);
			dialog.show();
		} catch (Exception ignored) {}
	}

	/**
	 * Any failure to look up or start the stored package, such as when none is stored, falls back
	 * to showing PermissionDialog.
	 */
	public static void launchMusicPlayer(Context context) {
		try {
			String pkg = getMusicPlayerPackage(context);
			context.startActivity(context.getPackageManager().getLaunchIntentForPackage(pkg));
		} catch (Exception ex) {
			showPermissionDialog(context);
		}
	}

	public static List<ResolveInfo> getMediaButtonReceivers(PackageManager packageManager,
	                                                        String packageName,
	                                                        @Nullable List<ResolveInfo> filter) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
		if (!TextUtils.isEmpty(packageName)) {
			intent.setPackage(packageName);
		}
		List<ResolveInfo> packages = new ArrayList<>();
		List<ResolveInfo> list = packageManager.queryBroadcastReceivers(intent, 0);
		if (list != null) {
			packages.addAll(list);
		}
		if (filter == null) {
			return packages;
		}
		return retainMatchingPackages(packages, filter);
	}

	public static boolean isNotificationListenerEnabled(Context context) {
		Set<String> packageNames = androidx.core.app.NotificationManagerCompat.getEnabledListenerPackages(context);
		if (packageNames != null) {
			return packageNames.contains(context.getPackageName());
		}
		return false;
	}

	// Keeps the entries of list1 whose package also occurs in list2; matched entries are removed from list2.
	public static List<ResolveInfo> retainMatchingPackages(List<ResolveInfo> list1, List<ResolveInfo> list2) {
		String pkg;
		Iterator<ResolveInfo> it1 = list1.iterator();
		while (it1.hasNext()) {
			ResolveInfo info1 = it1.next();
			pkg = getResolvedPackageName(info1);
			boolean matches = false;
			Iterator<ResolveInfo> it2 = list2.iterator();
			while (it2.hasNext()) {
				ResolveInfo info2 = it2.next();
				if (getResolvedPackageName(info2).equals(pkg)) {
					matches = true;
					it2.remove();
					break;
				}
			}
			if (!matches) {
				it1.remove();
			}
		}
		return list1;
	}

	/**
	 * An empty preference or an uninstalled package both give the placeholder drawable. Otherwise
	 * the icon is loaded from the first match for the stored package.
	 */
	public static Drawable getMusicPlayerIcon(Context context) {
		String pkg = getMusicPlayerPackage(context);
		if (pkg.length() == 0) {
			return ColorStateListResources.getDrawable(context, R.drawable.ic_no_player);
		}
		PackageManager pkgManager = context.getPackageManager();
		List<ResolveInfo> list = getMusicPlayerApps(context, pkg);
		if (list.size() == 0) {
			return ColorStateListResources.getDrawable(context, R.drawable.ic_no_player);
		} else {
			return list.get(0).loadIcon(pkgManager);
		}
	}

	/**
	 * Checks resolvePackageName first, then activityInfo (which broadcast receivers also use),
	 * then serviceInfo. It returns "" when none is set and null only for a null info.
	 */
	public static String getResolvedPackageName(@Nullable ResolveInfo info) {
		if (info == null) {
			return null;
		}
		String pkg = info.resolvePackageName;
		if (TextUtils.isEmpty(pkg)) {
			final ActivityInfo activityInfo = info.activityInfo;
			if (activityInfo != null) {
				pkg = activityInfo.packageName;
			}
		}
		if (TextUtils.isEmpty(pkg)) {
			final ServiceInfo serviceInfo = info.serviceInfo;
			if (serviceInfo != null) {
				pkg = serviceInfo.packageName;
			}
		}
		return pkg == null ? "" : pkg;
	}

	public static String getMusicPlayerPackage(Context ctx) {
		return PrefsHelper.getPrefs(ctx).getString("workout_music_player", "");
	}

	public static List<ResolveInfo> getMusicPlayerApps(Context context, @Nullable String defaultPackage) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_APP_MUSIC);
		if (!TextUtils.isEmpty(defaultPackage)) {
			intent.setPackage(defaultPackage);
		}
		final PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> packages = new ArrayList<>();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
		if (list != null) {
			packages.addAll(list);
		}
		// The same audioViews list is given to both calls, and the first call removes the entries
		// it matches. A package matched by a media-button receiver is therefore no longer
		// available to match a browser service.
		List<ResolveInfo> audioViews = MediaPlayerUtils.getAudioViewActivities(packageManager, defaultPackage);
		packages.addAll(MediaPlayerUtils.getMediaButtonReceivers(packageManager, defaultPackage, audioViews));
		packages.addAll(MediaPlayerUtils.getMediaBrowserServices(packageManager, defaultPackage, audioViews));
		// Keeps the first entry for each package name, so a music-category activity wins over a
		// receiver or service from the same app.
		Iterator<ResolveInfo> iter = packages.iterator();
		Set<String> packageNames = new HashSet<>();
		while (iter.hasNext()) {
			ResolveInfo info = iter.next();
			String resolved = MediaPlayerUtils.getResolvedPackageName(info);
			if (packageNames.contains(resolved)) {
				iter.remove();
			} else {
				packageNames.add(resolved);
			}
		}
		return packages;
	}

	public static List<ResolveInfo> getAudioViewActivities(PackageManager packageManager, @Nullable String defaultPackage) {
		// Matches activities that accept ACTION_VIEW on external audio content with any audio MIME
		// type.
		Intent viewAudio = new Intent(Intent.ACTION_VIEW);
		viewAudio.setDataAndType(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "audio/*");
		if (!TextUtils.isEmpty(defaultPackage)) {
			viewAudio.setPackage(defaultPackage);
		}
		List<ResolveInfo> packages = new ArrayList<>();
		List<ResolveInfo> list = packageManager.queryIntentActivities(viewAudio, 0);
		if (list != null) {
			packages.addAll(list);
		}
		return packages;
	}

	public static void sendMediaKey(Context context, int keyCode, String packageName) {
		// Simulate key press
		long eventTime = SystemClock.uptimeMillis();
		// Key down
		Intent downIntent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
		// Down and up carry the same timestamps and go out as two ordered broadcasts, down first.
		// A null packageName leaves the broadcasts open to every media-button receiver.
		KeyEvent downEvent = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, keyCode, 0);
		downIntent.putExtra(Intent.EXTRA_KEY_EVENT, downEvent);
		if (packageName != null) {
			downIntent.setPackage(packageName);
		}
		context.sendOrderedBroadcast(downIntent, null);
		// Key up
		Intent upIntent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
		KeyEvent upEvent = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_UP, keyCode, 0);
		upIntent.putExtra(Intent.EXTRA_KEY_EVENT, upEvent);
		if (packageName != null) {
			upIntent.setPackage(packageName);
		}
		context.sendOrderedBroadcast(upIntent, null);
	}
}
