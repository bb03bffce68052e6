/*
 * Builds a flat JSON object of device and app attributes and returns it as text for a caller to
 * send or store. A single method fills one key at a time, each in its own try block, so a failure
 * on one key does not stop the keys after it. Only the Imei entry reads a live value, taken from
 * DeviceIdUtils with the application context from Utils. Every other key gets an empty string, and
 * AccessibilityServiceList gets an empty list. No fields are kept, so each call builds a fresh
 * object.
 */
package com.zaltavia.utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoUtils {

    /**
     * Returns the compact JSON text of the object built below. Each put targets a different
     * literal name, so each key appears once. A second put under the same name would replace the
     * earlier value rather than add another entry.
     */
    public String getPostDeviceInfo() {
        // Only this call uses the object and it is never handed out, so only its string form
        // leaves the method.
        JSONObject jsonObject = new JSONObject();
        Utils.getAppContext();

        // Each key follows the same two-step pattern: try the put, and on JSONException try once
        // more with a fallback value. The key is present unless the second put fails too.
        try {
            //开发者后台申请接入后得到的APPKEY。
            jsonObject.put("DeveloperAppKey", "");
        } catch (JSONException e) {
            // The fallback value equals the first value for this key. After it runs, the output is
            // the same as if the first put had worked.
            try {
                jsonObject.put("DeveloperAppKey", "");
            } catch (JSONException e1) {
                // Reached only if the retry also throws. The trace goes to standard error, the key
                // is left out of the result, and the method goes on with the next key instead of
                // failing.
                e1.printStackTrace();
            }
        }
        try {
            //开发者的用户ID，即开发者的APP维护的用户ID。
            jsonObject.put("DeveloperUserId", "");
        } catch (JSONException e) {
            try {
                jsonObject.put("DeveloperUserId", "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        try {
            //手机级唯一设备标识。
            jsonObject.put("Cuid", "");
        } catch (JSONException e) {
            try {
                jsonObject.put("Cuid", "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        // Unlike the keys around it, this one evaluates a call before the put. An unchecked
        // exception from getDeviceId1 is not caught here, since only JSONException is handled, and
        // leaves the method with no JSON returned. If the call returns null, org.json's put
        // removes the key instead of throwing, so Imei is then absent and the fallback below does
        // not run.
        try {
            //手机唯一标识IMEI。
            jsonObject.put("Imei", DeviceIdUtils.getDeviceId1(Utils.getAppContext()));
        } catch (JSONException e) {
            // Here the fallback differs from the first attempt. A JSONException replaces the
            // looked-up id with an empty string, so a consumer must read "" as no id rather than
            // as a real identifier.
            try {
                jsonObject.put("Imei", "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        try {
            //设备应用级唯一标识。
            jsonObject.put("Utdid", "");
        } catch (JSONException e) {
            try {
                jsonObject.put("Utdid", "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        try {
            //请求时间。
            jsonObject.put("ReqTime", "");
        } catch (JSONException e) {
            try {
                jsonObject.put("ReqTime", "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        try {
            //当前版本号。
            jsonObject.put("Version", "");
        } catch (JSONException e) {
            try {
                jsonObject.put("Version", "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        try {
            //设备系统版本。
            jsonObject.put("DeviceOsVer", "");
        } catch (JSONException e) {
            try {
                jsonObject.put("DeviceOsVer", "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        try {
            //设备品牌。
            jsonObject.put("DeviceBrand", "");
        } catch (JSONException e) {
            try {
                jsonObject.put("DeviceBrand", "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        try {
            //联网类型。
            jsonObject.put("NetType", "");
        } catch (JSONException e) {
            try {
                jsonObject.put("NetType", "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        try {
            //网关的BSSID。
            jsonObject.put("BSSID", "");
        } catch (JSONException e) {
            try {
                jsonObject.put("BSSID", "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        try {
            //设备信息。
            jsonObject.put("DeviceMsg", "");
        } catch (JSONException e) {
            try {
                jsonObject.put("DeviceMsg", "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        // IsSimulator here and IsSim further down are distinct keys and neither overwrites the
        // other. Both hold "", so neither carries a reading of the device.
        try {
            //是否为模拟器。
            jsonObject.put("IsSimulator", "");
        } catch (JSONException e) {
            try {
                jsonObject.put("IsSimulator", "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        try {
            //是否ROOT。
            jsonObject.put("IsRoot", "");
        } catch (JSONException e) {
            try {
                jsonObject.put("IsRoot", "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        try {
            //CPU信息。
            jsonObject.put("CpuInfo", "");
        } catch (JSONException e) {
            try {
                jsonObject.put("CpuInfo", "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        try {
            //设备生产商信息。
            jsonObject.put("DeviceManufacturer", "");
        } catch (JSONException e) {
            try {
                jsonObject.put("DeviceManufacturer", "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        try {
            //是否为真机。
            jsonObject.put("IsSim", "");
        } catch (JSONException e) {
            try {
                jsonObject.put("IsSim", "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        try {
            //开发者的APP包名。
            jsonObject.put("DeveloperAppPackName", "");
        } catch (JSONException e) {
            try {
                jsonObject.put("DeveloperAppPackName", "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        try {
            //设备类型。
            jsonObject.put("DeviceTypeName", "");
        } catch (JSONException e) {
            try {
                jsonObject.put("DeviceTypeName", "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        try {
            //设备系统Rom。
            jsonObject.put("DeviceSystemRom", "");
        } catch (JSONException e) {
            try {
                jsonObject.put("DeviceSystemRom", "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        // The status keys from here through Morethan12HoursStatus are written as strings, not
        // booleans. A consumer parsing them as flags must accept "", the only value this method
        // produces for them.
        try {
            //是否被篡改
            jsonObject.put("TamperStatus", "");
        } catch (JSONException e) {
            try {
                jsonObject.put("TamperStatus", "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        try {
            //是否信息不匹配
            jsonObject.put("InfoMismatchingStatus", "");
        } catch (JSONException e) {
            try {
                jsonObject.put("InfoMismatchingStatus", "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        try {
            //开机时间是否异常
            jsonObject.put("BootTimeStatus", "");
        } catch (JSONException e) {
            try {
                jsonObject.put("BootTimeStatus", "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        try {
            //是否达到限制
            jsonObject.put("LimitMismatchingStatus", "");
        } catch (JSONException e) {
            try {
                jsonObject.put("LimitMismatchingStatus", "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        try {
            //当前电池是否异常
            jsonObject.put("BatteryAbnormalStatus", "");
        } catch (JSONException e) {
            try {
                jsonObject.put("BatteryAbnormalStatus", "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        try {
            //是否超过12小时
            jsonObject.put("Morethan12HoursStatus", "");
        } catch (JSONException e) {
            try {
                jsonObject.put("Morethan12HoursStatus", "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        // BootTime, like ReqTime earlier, is a string field holding "", not a number, so this
        // method fixes no epoch or unit for it.
        try {
            //系统开机时间
            jsonObject.put("BootTime", "");
        } catch (JSONException e) {
            try {
                jsonObject.put("BootTime", "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        try {
            //当前电池是否处于充电
            jsonObject.put("IsCharging", "");
        } catch (JSONException e) {
            try {
                jsonObject.put("IsCharging", "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        try {
            //当前剩余电量
            jsonObject.put("RemainingBattery", "");
        } catch (JSONException e) {
            try {
                jsonObject.put("RemainingBattery", "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        try {
            jsonObject.put("ScreenActivation", "");
        } catch (JSONException e) {
            try {
                jsonObject.put("ScreenActivation", "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        try {
            //adb是否开启
            jsonObject.put("DeviceEnableAdb", "");
        } catch (JSONException e) {
            try {
                jsonObject.put("DeviceEnableAdb", "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        try {
            //开发者选项是否开启
            jsonObject.put("DevelopmentEnable", "");
        } catch (JSONException e) {
            try {
                jsonObject.put("DevelopmentEnable", "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        //操作系统构建信息。
        try {
            jsonObject.put("Fingerprint", "");
        } catch (JSONException e) {
            try {
                jsonObject.put("Fingerprint", "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        //硬件序列号。
        try {
            jsonObject.put("Serial", "");
        } catch (JSONException e) {
            try {
                jsonObject.put("Serial", "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        //产品信息
        try {
            jsonObject.put("Product", "");
        } catch (JSONException e) {
            try {
                jsonObject.put("Product", "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        //当前注册的网络运营商名字
        try {
            jsonObject.put("NetworkOperatorName", "");
        } catch (JSONException e) {
            try {
                jsonObject.put("NetworkOperatorName", "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        //是否有通话能力
        try {
            jsonObject.put("CallPhone", "");
        } catch (JSONException e) {
            try {
                jsonObject.put("CallPhone", "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        //是否有基带
        try {
            jsonObject.put("HasBaseBand", "");
        } catch (JSONException e) {
            try {
                jsonObject.put("HasBaseBand", "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        //总内存大小
        try {
            jsonObject.put("Ram", "");
        } catch (JSONException e) {
            try {
                jsonObject.put("Ram", "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        //总存储大小
        try {
            // Rom is a separate key from DeviceSystemRom above, and Ram is likewise separate from
            // any other memory field. All of them appear side by side with empty values.
            jsonObject.put("Rom", "");
        } catch (JSONException e) {
            try {
                jsonObject.put("Rom", "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        //屏幕密度
        try {
            jsonObject.put("Density", "");
        } catch (JSONException e) {
            try {
                jsonObject.put("Density", "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        // The list is created empty and put as a plain Java List, not a JSONArray. How this entry
        // is rendered in the final text depends on how the org.json in use serialises a List
        // value.
        try {
            List<String> list = new ArrayList<>();
            jsonObject.put("AccessibilityServiceList", list);
        } catch (JSONException e) {
            try {
                // The fallback builds a new empty list because the one declared in the try block
                // is out of scope inside this catch block.
                jsonObject.put("AccessibilityServiceList", new ArrayList<>());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        // NetTypeNew is a separate key from NetType above. Both are written as "" and neither
        // replaces the other.
        try {
            jsonObject.put("NetTypeNew", "");
        } catch (JSONException e) {
            try {
                jsonObject.put("NetTypeNew", "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        // Serialises whatever keys survived the puts. If no put failed and the id lookup returned
        // non-null, every key above is present. Imei is the only value that can differ from one
        // call to the next.
        return jsonObject.toString();
    }
}
