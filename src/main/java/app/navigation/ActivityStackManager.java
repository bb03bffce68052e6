/*
 * Keeps one app-wide stack of live activities, pushed through addActivity, and finishes, searches
 * or trims it on request. The stack is a static field created together with the lazily built
 * singleton, and most methods use it without a null check, so getInstance must run before them.
 * The restart helpers either finish every activity and may end the process, or schedule a relaunch
 * one second ahead and then exit.
 */
package app.navigation;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zaltavia.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ActivityStackManager {
    /**
     * Time of the last back press that showed the toast; it starts at 0, so the first press always
     * shows it.
     */
    private long lastBackPressTime = 0;
    private static volatile ActivityStackManager instance;
    private static Stack<Activity> activityStack;

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        // Double-checked locking on the volatile field builds the instance and the stack once,
        // even when first calls run concurrently.
        if (instance == null) {
            synchronized (ActivityStackManager.class) {
                if (instance == null) {
                    instance = new ActivityStackManager();
                    activityStack = new Stack<>();
                }
            }
        }

        return instance;
    }

    public void backToMain(Activity activity) {
        // Looks up the main activity by its fully qualified class name. If it is found, every
        // other entry is finished; if not, only the caller is kept and the main route opens on top
        // of it.
        Activity mainActivity = findActivityByClassName("com.zaltavia.core.main.MainActivity");
        if (mainActivity != null) {
            ActivityStackManager.getInstance().keepOnlyActivity(mainActivity);
            return;
        } else {
            ActivityStackManager.getInstance().keepOnlyActivity(activity);
            ActivityNavigator.openRoute("/zaltavia/MainActivity");
        }
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    /**
     * 结束所有Activity并退出App
     *
     * @param ignorePromise 为true时不结束进程
     */
    public void restartApp(Context context, Boolean ignorePromise) {
        try {
            // Activities are finished before the package restart request. When ignorePromise is
            // false, the finally block ends the process whether or not that request throws; a null
            // ignorePromise throws on unboxing.
            finishAllActivities();
            ActivityManager am = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
            am.restartPackage(context.getPackageName());
        } catch (Exception e) {
            if (!ignorePromise) {
                System.exit(0);
            }
        } finally {
            if (!ignorePromise) {
                System.exit(0);
            }
        }
    }

    /**
     * 获取栈顶Activity(堆栈中最后一个压入的)
     */
    public Activity getTopActivity() {
        Activity activity = null;
        try {
            // lastElement throws on an empty stack; the exception is swallowed and null is
            // returned.
            activity = activityStack.lastElement();
        } catch (Exception e) {
        }
        return activity;
    }

    /**
     * 结束当前Activity(堆栈中最后一个压入的)
     */
    public void finishCurrentActivity() {
        Activity activity = activityStack.lastElement();
        finishActivity(activity);
    }

    /**
     * 结束指定的Activity(重载)
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            //调用Activity结束方法
            activity.finish();
        }
    }

    /**
     * 结束指定类的所有Activity
     */
    public void finishActivitiesOfClass(Class<?> cls) {
        try {
            // Iterates over a copy, because finishActivity removes entries from the stack during
            // the loop and would otherwise cause a ConcurrentModificationException.
            for (Activity activity : new ArrayList<>(activityStack)) {
                if (activity.getClass().equals(cls)) {
                    finishActivity(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 同步关闭指定 Class 的 Activity
     *
     * @param classes 需要关闭的 Class
     */
    public synchronized void finishActivitiesOfClasses(Class<?>... classes) {
        if (activityStack == null || activityStack.isEmpty()) {
            return;
        }
        // Matches are collected first and finished only after the scan, so the stack does not
        // change while it is being iterated.
        List<Activity> finishActivities = new ArrayList<>();
        for (Class<?> cls : classes) {
            for (Activity activity : activityStack) {
                if (activity.getClass().equals(cls)) {
                    finishActivities.add(activity);
                }
            }
        }
        for (Activity activity : finishActivities) {
            finishActivity(activity);
        }
    }


    /**
     * 结束所有Activity
     */
    public void finishAllActivities() {
        for (int i = 0, size = activityStack.size(); i < size; i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 根据类名查找Activity
     *
     * @param className 类全路径名
     */
    public Activity findActivityByClassName(String className) {
        Activity mActivity = null;
        // Scans the whole stack without stopping, so it returns the last match, the one nearest
        // the top, or null when none match.
        for (int i = 0, size = activityStack.size(); i < size; i++) {
            if (null != activityStack.get(i) && activityStack.get(i).getClass().getName().equals(className)) {
                mActivity = activityStack.get(i);
            }
        }
        return mActivity;
    }

    /**
     * 栈是否为空
     */
    public boolean isStackEmpty() {
        return activityStack.empty();
    }

    /**
     * 当前栈顶是否为指定类的Activity
     *
     * @param
     */
    public boolean isTopActivityOf(Class<?> cls) {
        if (activityStack != null) {
            for (int i = 0, size = activityStack.size(); i < size; i++) {
                // Only the top entry is compared, by exact class; an empty stack skips the loop
                // and returns false.
                if (cls == activityStack.peek().getClass()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 退出栈中除了activity其它所有的实例
     *
     * @param activity
     */
    public void keepOnlyActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            // Compares by identity, so every other entry is finished, including other instances of
            // the same class. An activity that was not in the stack still becomes its only entry.
            if (null != activityStack.get(i) && activity
                    != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
        activityStack.add(activity);

    }

    /**
     * 连续按两次退出app,由 long变量 lastBackPressTime记录 时间
     */
    public void exitOnDoubleBack(Context mContext) {

        long currentTimeMillis = System.currentTimeMillis();
        // A press within 2000 ms of the recorded one finishes all activities but keeps the process
        // alive. For example, presses at 10000 and 11500 ms trigger the exit, while presses at
        // 10000 and 12500 ms record 12500 and show the toast again.
        if ((currentTimeMillis - lastBackPressTime) <= (long) 2000) {
            getInstance().restartApp(mContext, true);
        } else {
            lastBackPressTime = currentTimeMillis;
            ToastUtil.showToast("再按一次退出App");
        }
    }

    /**
     * 获取上一个activity
     *
     * @return
     */
    public Activity getPreviousActivity() {

        Integer activityCount = activityStack.size();
        // Second entry from the top; e.g. three entries give index 1, and one entry gives null.
        int preIndex = activityCount - 2;
        if (preIndex < 0) {
            return null;
        }
        return activityStack.get(preIndex);
    }

    /**
     * 从 activityStack 中删除本 activity
     *
     * @param activity 本 activity
     */
    public void removeActivity(Activity activity) {
        if (null != activity) {
            activityStack.remove(activity);
        }
    }

    /**
     * 重启App
     */
    public void restartApplication(Context mContext) {
        final Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(
                mContext.getPackageName());
        PendingIntent restartIntent = PendingIntent.getActivity(mContext,
                0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager mgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用
        // The process ends at once, and the one-shot pending intent set one second ahead
        // relaunches the launch activity afterwards.
        System.exit(0);
    }

    /**
     * 关闭activity直到指定activity
     * @param cls
     */
    public void finishActivitiesUntil(Class<?> cls) {
        // Finishes from the top down until an activity of exactly cls is on top; if there is none,
        // every entry is finished and the stack ends empty.
        while (activityStack.size() != 0) {
            if (activityStack.peek().getClass() == cls) {
                break;
            }
            finishActivity(activityStack.peek());
        }
    }
}
