package com.cylalor.permissionguide.utils;

import android.content.Context;
import android.text.TextUtils;

import com.cylalor.permissionguide.widget.viewpager.GuidePage;

import java.io.File;
import java.io.FileInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the guide file cached in the guide folder. Nothing is downloaded: a guide is there only if
 * its file already is. The file is JSON: {"version": 1, "key": "samsung_s8", "guides":
 * [{"index": 1, "pages": [{"image": "step1.png", "text": "..."}]}]}, images relative to the folder.
 */
public class GuideHelper {

    public interface Callback {
        void onSuccess();

        void onFailure(String reason);
    }

    /** Where the guide file came from; part of its file name. */
    public static String source = "pg";

    private static GuideHelper instance;

    public static synchronized GuideHelper getInstance() {
        if (instance == null) instance = new GuideHelper();
        return instance;
    }

    public int getVersion() {
        return 1;
    }

    public String getGuideFileName() {
        return source + "_guide_v" + getVersion() + ".json";
    }

    /** Checks that the cached guide file is there, new enough and for this key. */
    public void loadGuide(Context context, String cacheDir, int version, String key, Callback callback) {
        String reason = null;
        JSONObject json = cacheDir == null ? null : readJson(new File(cacheDir));
        if (json == null) {
            reason = "no guide file";
        } else if (json.optInt("version", 0) < version) {
            reason = "old guide file";
        } else if (!TextUtils.isEmpty(key) && !key.equals(json.optString("key"))) {
            reason = "no guide for " + key;
        }
        if (callback == null) return;
        if (reason == null) {
            callback.onSuccess();
        } else {
            callback.onFailure(reason);
        }
    }

    /** The guide file in the folder, or null when it is missing or unreadable. */
    public JSONObject readJson(File dir) {
        File file = new File(dir, getGuideFileName());
        if (!file.isFile()) return null;
        try (InputStream in = new FileInputStream(file)) {
            return readJson(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Reads a whole UTF-8 JSON object from the stream. */
    public static JSONObject readJson(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
    }

    /** Adds the pages of the guide with the given index. */
    public void parsePages(JSONObject json, List<GuidePage> pages, File dir, int index) {
        if (json == null) return;
        JSONArray guides = json.optJSONArray("guides");
        if (guides == null) return;
        for (int i = 0; i < guides.length(); i++) {
            JSONObject guide = guides.optJSONObject(i);
            if (guide == null || guide.optInt("index", -1) != index) continue;
            JSONArray list = guide.optJSONArray("pages");
            if (list == null) return;
            for (int j = 0; j < list.length(); j++) {
                JSONObject page = list.optJSONObject(j);
                if (page == null) continue;
                String image = page.optString("image", "");
                pages.add(new GuidePage(image.isEmpty() ? null : new File(dir, image).getAbsolutePath(), page.optString("text", "")));
            }
            return;
        }
    }
}
