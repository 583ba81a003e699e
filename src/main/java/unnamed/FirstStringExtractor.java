/*
 * Maps a task holding a string list to one holding its first element, or null for an empty list;
 * when e() is false, it passes task.a() to Tasks.a instead.
 */
package unnamed;

import com.google.android.gms.tasks.Tasks;

import java.util.List;

/**
 * 取列表结果中的第一项
 */
 final class FirstStringExtractor implements com.google.android.gms.tasks.Continuation<List<String>, com.google.android.gms.tasks.d<String>> {
    @Override
    public com.google.android.gms.tasks.d<String> then(com.google.android.gms.tasks.d<List<String>> task) {
        if (!task.e()) {
            return Tasks.a(task.a());
        } else {
            List results = task.b();
            return results.isEmpty() ? Tasks.a((Object)null) : Tasks.a((String)results.get(0));
        }
    }
}
