/*
 * Returns a single Chinese character for each of a fixed set of short keys and an empty string for
 * any other input. Each key is a two-letter prefix, an underscore and one letter of that prefix,
 * and the two keys of a prefix give two characters, for example "rw_r" gives 任 and "rw_w" gives 务.
 */
package com.zaltavia.utils;

import androidx.annotation.NonNull;

public class ReplaceLetterUtils {
    public static String replaceText(@NonNull String title) {

        // Stays empty for any key not listed, since the switch has no default branch.
        String result = "";
        switch (title) {
            case "rw_r":
                result = "任";
                break;
            case "rw_w":
                result = "务";
                break;
            case "fj_f":
                result = "返";
                break;
            case "fj_j":
                result = "奖";
                break;
            // Within a prefix the case order varies, as here with "sj_j" before "sj_s", but order
            // has no effect in a switch.
            case "sj_j":
                result = "金";
                break;
            case "sj_s":
                result = "赏";
                break;
            case "wx_w":
                result = "微";
                break;
            case "Wx_x":
                result = "信";
                break;
            // Several keys share a character: "sj_j", "xj_j", "jb_j" and "zj_j" all give 金, and
            // "xj_x" and "tx_x" both give 现, so a character cannot be traced back to a single key.
            case "xj_j":
                result = "金";
                break;
            case "xj_x":
                result = "现";
                break;
            case "dk_d":
                result = "打";
                break;
            case "dk_k":
                result = "款";
                break;
            case "zh_h":
                result = "户";
                break;
            case "zh_z":
                result = "账";
                break;
            case "jb_b":
                result = "币";
                break;
            case "jb_j":
                result = "金";
                break;
            case "tx_t":
                result = "提";
                break;
            case "tx_x":
                result = "现";
                break;
            case "jl_j":
                result = "奖";
                break;
            case "jl_l":
                result = "励";
                break;
            case "fl_f":
                result = "福";
                break;
            case "fl_l":
                result = "利";
                break;
            case "zf_f":
                result = "付";
                break;
            case "zf_z":
                result = "支";
                break;
            case "dz_d":
                result = "到";
                break;
            case "dz_z":
                // 账 is also returned by "zh_z" and "rz_z".
                result = "账";
                break;
            case "dh_d":
                result = "兑";
                break;
            case "dh_h":
                result = "换";
                break;
            case "bx_b":
                result = "宝";
                break;
            case "bx_x":
                result = "箱";
                break;
            case "hb_b":
                result = "包";
                break;
            case "hb_h":
                result = "红";
                break;
            case "sr_r":
                result = "入";
                break;
            case "sr_s":
                result = "收";
                break;
            case "sy_s":
                result = "收";
                break;
            case "sy_y":
                result = "益";
                break;
            case "wz_w":
                result = "网";
                break;
            case "wz_z":
                result = "赚";
                break;
            case "lq_l":
                result = "领";
                break;
            case "lq_q":
                result = "钱";
                break;
            case "xs_x":
                result = "悬";
                break;
            case "xs_s":
                result = "赏";
                break;
            case "zq_q":
                result = "钱";
                break;
            case "zq_z":
                result = "赚";
                break;
            case "zj_z":
                result = "资";
                break;
            case "zj_j":
                result = "金";
                break;
            case "rz_r":
                result = "入";
                break;
            case "rz_z":
                result = "账";
                break;
            case "fd_f":
                result = "福";
                break;
            case "fd_d":
                result = "袋";
                break;
            case "ye_y":
                result = "余";
                break;
            case "ye_e":
                result = "额";
                break;
        }
        // Either the matched character or the initial empty string.
        return result;
    }
}
