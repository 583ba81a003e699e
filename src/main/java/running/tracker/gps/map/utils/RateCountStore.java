package running.tracker.gps.map.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 评价计数存储
 */
public class RateCountStore {
    // SharedPreferences 引用
    private SharedPreferences prefs;
    // SharedPreferences 编辑器
    private SharedPreferences.Editor editor;


    /**
     * 构造存储器，初始化偏好设置
     *
     * @param ctx 上下文
     */
    public RateCountStore(Context ctx) {
        // 使用 instaget 命名空间保存计数
        prefs = ctx.getSharedPreferences("instaget", Context.MODE_PRIVATE);
        // One editor is kept for the life of the store and reused by every write.
        editor = prefs.edit();
    }

    /**
     * 设置评价计数
     *
     * @param count 次数
     */
    public void setRateCount(int count) {
        // apply saves in the background, while getRateCount sees the new value at once.
        editor.putInt("rate_count", count);
        editor.apply();
    }

    /**
     * 读取评价计数
     *
     * @return 当前次数（默认 0）
     */
    public int getRateCount() {
        return prefs.getInt("rate_count", 0);
    }

}
