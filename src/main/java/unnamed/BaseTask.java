/*
 * Base for tasks that hold an Android Context for subclasses and an Info payload exposed through
 * getInfo; subclasses supply start, and each Info subclass reports an int code.
 */
package unnamed;

import android.content.Context;

public abstract class BaseTask implements Task {

    protected Context context;

    private Info info;

    public BaseTask(Context context, Info info) {
        this.context = context;
        this.info = info;
    }

    public Info getInfo() {
        return info;
    }

    /**
     * 抽象类需要重载这个方法
     */
    public abstract void start();

    /**
     * 传递的内容
     */
    public static abstract class Info {
        public abstract int getCode();
    }

    /**
     * 回调方法
     */
    public interface EndListener {
        void end(int code);
    }

}
