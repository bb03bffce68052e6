/*
 * Static helpers that open activities, either by class through an Intent or by path through
 * ARouter, and pack any arguments into a Bundle. Object, object-array, int-array, int and String
 * arguments all travel under the single extra key "obj", so a target reads one key whatever was
 * sent. The route-for-result variants all use request code 10086, and setResultAndFinish answers
 * with result code 101 and its data under the key "value". openWebPage is the exception and passes
 * two plain String extras instead.
 */
package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zaltavia.frame.common.mvvm.BaseWebActivity;

import java.io.Serializable;

import com.alibaba.android.arouter.launcher.ARouter;

public class ActivityNavigator {

    /**
     * mContext must be an Activity or the cast throws ClassCastException; data is stored as a
     * Serializable under "value" and returned with result code 101.
     */
    public static void setResultAndFinish(Context mContext, Serializable data) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("value", data);
        intent.putExtras(bundle);
        Activity activity = ((Activity) mContext);
        activity.setResult(101, intent);
        activity.finish();
    }

    /**
     * 跳转Activity,带返回值
     *
     * @param mContext
     * @param path
     */
    public static void openRouteForResult(Activity mContext, String path) {
        // Request code 10086 is shared by all three route-for-result helpers, so onActivityResult
        // cannot tell them apart by the code alone.
        ARouter.getInstance().build(path).navigation(mContext, 10086);
    }

    /**
     * 传递int数组打开Activity,带返回值
     *
     * @param mContext
     * @param path
     */
    public static void openRouteWithIntsForResult(Activity mContext, String path, int... token) {
        Bundle bundle = new Bundle();
        // A call with no varargs stores an empty int array, not null.
        bundle.putIntArray("obj", token);
        ARouter.getInstance().build(path).with(bundle).navigation(mContext, 10086);
    }

    /**
     * 传递对象回调Activity,带返回值
     *
     * @param mContext
     * @param path
     */
    public static void openRouteWithObjectsForResult(Activity mContext, String path, Object... object) {
        Bundle bundle = new Bundle();
        // The varargs array itself is stored under "obj", so the receiver gets one Object[] and
        // has to index and cast its elements.
        bundle.putSerializable("obj", object);
        ARouter.getInstance().build(path).with(bundle).navigation(mContext, 10086);
    }

    /**
     * 无参打开Activity
     *
     * @param mContext
     * @param className
     */
    public static void startActivity(Context mContext, Class className) {
        Intent intent = new Intent(mContext, className);
        mContext.startActivity(intent);
    }

    /**
     * 传递对象打开Activity
     *
     * @param mContext
     * @param className
     */
    public static void startActivityWithObject(Context mContext, Class className, Object o) {
        Intent intent = new Intent(mContext, className);
        Bundle bundle = new Bundle();
        // The cast throws ClassCastException when o is not Serializable; a null o is stored as
        // null.
        bundle.putSerializable("obj", (Serializable) o);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * 传递对象组打开Activity
     *
     * @param mContext
     * @param className
     */
    public static void startActivityWithObjects(Context mContext, Class className, Object... objects) {
        Intent intent = new Intent(mContext, className);
        Bundle bundle = new Bundle();
        // As in the route version, the receiver gets all the varargs together as one Object[]
        // under "obj".
        bundle.putSerializable("obj", objects);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * 无参打开Activity
     *
     * @param path
     */
    public static void openRoute(String path) {
        ARouter.getInstance().build(path).navigation();
    }

    /**
     * 传递对象打开Activity
     *
     * @param path
     */
    public static void openRouteWithObject(String path, Object object) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("obj", (Serializable) object);
        ARouter.getInstance().build(path).with(bundle).navigation();
    }

    /**
     * 传递int打开Activity: the same "obj" extra as openRouteWithObject; getIntExtra("obj") reads it.
     */
    public static void openRouteWithInt(String path, int value) {
        // The int is autoboxed to Integer, which is Serializable, so the cast in
        // openRouteWithObject succeeds.
        openRouteWithObject(path, value);
    }

    /**
     * 传递String打开Activity: the same "obj" extra as openRouteWithObject; getStringExtra("obj") reads it.
     */
    public static void openRouteWithString(String path, String value) {
        openRouteWithObject(path, value);
    }

    /**
     * 传递对象组打开Activity
     *
     * @param path
     */
    public static void openRouteWithObjects(String path, Object... objects) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("obj", objects);
        ARouter.getInstance().build(path).with(bundle).navigation();
    }

    /**
     * 跳转Activity,带返回值
     *
     * @param mContext
     * @param className
     * @param requestCode
     */
    public static void startActivityForResult2(Context mContext, Class className, int requestCode) {
        // mContext must be an Activity, because startActivityForResult is called through a cast.
        Intent intent = new Intent(mContext, className);
        ((Activity) mContext).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开内置浏览器
     *
     * @param mContext
     * @param title
     * @param url
     */
    public static void openWebPage(Context mContext, String title, String url) {
        // Unlike the other helpers, this passes Strings with putString under "title" and "url"
        // rather than a Serializable under "obj".
        Intent intent = new Intent(mContext, BaseWebActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("title", title);
        mBundle.putString("url", url);
        intent.putExtras(mBundle);
        mContext.startActivity(intent);
    }
}
