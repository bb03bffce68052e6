/*
 * Starts Alipay payment and authorization and WeChat payment. The Alipay SDK calls run on a new
 * thread, and each result map is posted to payHandler as a message, with what 1 for payment and 2
 * for authorization. The handler wraps the map in a PayResult and shows a toast for the result
 * codes it knows. WeChat payment builds a PayReq from the given data object and sends it on a new
 * thread; no result is handled here. payHandler is bound to the looper of the thread that creates
 * the PayHelper, so that thread needs a looper.
 */
package app.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zaltavia.utils.ReplaceLetterUtils;
import com.zaltavia.utils.ToastUtil;
import com.zaltavia.utils.bean.WxPayBaseData;
import com.zaltavia.utils.bean.ZbWxPayBaseData;

import java.util.Map;

/**
 * 文件描述:微信、支付宝支付帮助类
 */
public class PayHelper {


    /**
     * 阿里支付宝支付及授权结果
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        // Runs on payHandler's looper thread, so toasts are shown there and not on the worker
        // thread; msg.obj must be the Map that doPay or doAuth sends.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 支付的Result结果在这里
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    Log.e("XXXXXXXXX", payResult.getResultInfo());
                    Log.e("XXXXXXXXX", payResult.getResultStatus());
                    Log.e("XXXXXXXXX", payResult.getResultCode());
                    // Codes are compared as strings; TextUtils.equals accepts a null code, which
                    // matches none of the values.
                    String s = payResult.getResultCode();
                    // 为9000则代表支付成功
                    if (TextUtils.equals(s, "9000")) {
                        ToastUtil.showToast(ReplaceLetterUtils.replaceText("zf_z") + ReplaceLetterUtils.replaceText("zf_f") + "成功");
                    } else {
                        // Only 4000, 4001 and 5000 get a message here; any other failure code
                        // shows nothing in this branch.
                        if (TextUtils.equals(s, "4000")) {
                            ToastUtil.showToast("系统错误");
                        } else if (TextUtils.equals(s, "4001")) {
                            ToastUtil.showToast("请先安装" + ReplaceLetterUtils.replaceText("zf_z") + ReplaceLetterUtils.replaceText("zf_f") + "宝");
                        } else if (TextUtils.equals(s, "5000")) {
                            ToastUtil.showToast("请不要多次" + ReplaceLetterUtils.replaceText("zf_z") + ReplaceLetterUtils.replaceText("zf_f") + "，稍后再试");
                        }
                    }
                    // 继续执行下面的结果处理
                case 2:
                    // Runs for authorization results and also after case 1, which has no break, so
                    // a payment result is parsed and logged a second time and its code is checked
                    // against these values too.
                    PayResult payResult1 = new PayResult((Map<String, String>) msg.obj);
                    Log.e("XXXXXXXXX", payResult1.getResultInfo());
                    Log.e("XXXXXXXXX", payResult1.getResultStatus());
                    Log.e("XXXXXXXXX", payResult1.getResultCode());
                    String s1 = payResult1.getResultCode();
                    if (TextUtils.equals(s1, "9000")) {
                        ToastUtil.showToast("请求成功");
                    } else {
                        // Here 4000, 6001 and 6002 get a message; other codes show no toast.
                        if (TextUtils.equals(s1, "4000")) {
                            ToastUtil.showToast("系统错误");
                        } else if (TextUtils.equals(s1, "6001")) {
                            ToastUtil.showToast("中途取消");
                        } else if (TextUtils.equals(s1, "6002")) {
                            ToastUtil.showToast("网络链接出错");
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * 调用支付宝sdk授权
     */
    private void doAuth(Activity activity, String authInfo) {
        // 调用授权接口，获取授权结果
        Map<String, String> result = new AuthTask(activity).authV2(authInfo, true);

        // what 2 selects the authorization branch of handleMessage.
        Message msg = new Message();
        msg.what = 2;
        msg.obj = result;
        payHandler.sendMessage(msg);
    }

    private void doPay(Activity activity, String orderInfo) {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(activity);
        // 调用支付接口，获取支付结果
        Map<String, String> result = alipay.payV2(orderInfo, true);

        // what 1 selects the payment branch, which then continues into the authorization branch.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        payHandler.sendMessage(msg);
    }

    /**
     * 阿里支付宝授权
     */
    public void startAuth(final Activity activity, final String sign) {
        // Each call starts its own thread, so repeated calls run separately and post separate
        // results to payHandler.
        Runnable runnable = () -> doAuth(activity, sign);
        Thread payThread = new Thread(runnable);
        payThread.start();
    }

    /**
     * 阿里支付宝支付
     */
    public void startPay(final Activity activity, final String orderInfo) {
        Runnable runnable = () -> doPay(activity, orderInfo);
        Thread payThread = new Thread(runnable);
        payThread.start();
    }

    public void wechatPay(Context context, WxPayBaseData wxPayBaseData) {

        // The same app id is used to create the API object, to register it and inside the request.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, wxPayBaseData.getSuffix().getAppid());
        msgApi.registerApp(wxPayBaseData.getSuffix().getAppid());
        // Only the request is built and sent on the new thread; the API object is created and
        // registered on the caller's thread before that thread starts.
        Runnable payRunnable = () -> {

            PayReq request = new PayReq();
            request.appId = wxPayBaseData.getSuffix().getAppid();
            request.partnerId = wxPayBaseData.getSuffix().getPartnerid();
            request.prepayId = wxPayBaseData.getSuffix().getPrepayid();
            request.nonceStr = wxPayBaseData.getSuffix().getNoncestr();
            request.timeStamp = wxPayBaseData.getSuffix().getTimestamp();
            request.packageValue = wxPayBaseData.getSuffix().getPackageValue();
            request.sign = wxPayBaseData.getSuffix().getSign();
            msgApi.sendReq(request);

        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Same flow as wechatPay, but every field is read straight from the flat data object instead
     * of from getSuffix().
     */
    public void wechatPayZb(Context context, ZbWxPayBaseData wxPayBaseData) {

        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, wxPayBaseData.getAppid());
        msgApi.registerApp(wxPayBaseData.getAppid());
        Runnable payRunnable = () -> {

            PayReq request = new PayReq();
            request.appId = wxPayBaseData.getAppid();
            request.partnerId = wxPayBaseData.getPartnerid();
            request.prepayId = wxPayBaseData.getPrepayid();
            request.nonceStr = wxPayBaseData.getNoncestr();
            request.timeStamp = wxPayBaseData.getTimestamp();
            request.packageValue = wxPayBaseData.getPackageValue();
            request.sign = wxPayBaseData.getSign();
            msgApi.sendReq(request);

        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
