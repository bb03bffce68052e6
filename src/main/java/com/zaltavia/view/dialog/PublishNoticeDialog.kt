/*
 * Builds and shows a modal rules notice that the user must wait through before continuing. show
 * inflates the layout, fills dozens of TextViews with hardcoded Chinese rule paragraphs, and
 * starts a CustomeTimer that gates the continue button. Several recurring words in those
 * paragraphs are not written literally. They are built at run time by joining two
 * ReplaceLetterUtils.replaceText results and then interpolated into the text. CustomeTimer only
 * toggles the two footer views: while counting it shows the remaining seconds and hides continue,
 * and on finish it swaps them, so the caller's CompleteListener.complete is reachable only after
 * the countdown.
 */
package com.zaltavia.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.view.R

/**
 * Holds no state of its own; every call to show builds a fresh dialog, view tree and timer, so
 * nothing carries over between calls.
 */
object PublishNoticeDialog {
    /**
     * Lint's SetTextI18n warning is silenced because every setText below passes literal or
     * concatenated strings rather than string resources, so none of this text goes through
     * resource-based localization.
     */
    @SuppressLint("SetTextI18n")
    fun show(
        context: Context,
        listener: CompleteListener
    ) {
        // The dialog is created from the builder straight away and the content view is attached
        // later with setView, so no builder-level content setters are involved.
        val builder = AlertDialog.Builder(context, R.style.AccountDialogStyle)
        val dialog = builder.create()
        // Inflating with a null parent means layout parameters declared on the layout's root
        // element are not applied; the window size is set explicitly before showing.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_publish_notice, null)
        // findViewById results here are platform types; if an id is missing from
        // dialog_publish_notice the lookup returns null, and the later setText or
        // setOnClickListener on it throws NullPointerException, so every id looked up must exist
        // in that layout.
        val tv_cancel = view.findViewById<TextView>(R.id.tv_cancel)
        val tv_count_down = view.findViewById<TextView>(R.id.tv_count_down)
        val tv_continue = view.findViewById<TextView>(R.id.tv_continue)

        // Views are grouped by prefix, and the texts set on each group contain the word held by
        // the variable with the matching prefix (the yue group uses ye). The order of these
        // assignments does not decide where a paragraph appears; on-screen order comes from the
        // layout.
        val tv_tx1 = view.findViewById<TextView>(R.id.tv_tx1)
        val tv_tx2 = view.findViewById<TextView>(R.id.tv_tx2)
        val tv_tx3 = view.findViewById<TextView>(R.id.tv_tx3)
        val tv_tx4 = view.findViewById<TextView>(R.id.tv_tx4)
        val tv_tx5 = view.findViewById<TextView>(R.id.tv_tx5)
        val tv_tx6 = view.findViewById<TextView>(R.id.tv_tx6)
        val tv_tx7 = view.findViewById<TextView>(R.id.tv_tx7)

        val tv_hb1 = view.findViewById<TextView>(R.id.tv_hb1)
        val tv_hb2 = view.findViewById<TextView>(R.id.tv_hb2)
        val tv_hb3 = view.findViewById<TextView>(R.id.tv_hb3)


        val tv_zq1 = view.findViewById<TextView>(R.id.tv_zq1)
        val tv_zq2 = view.findViewById<TextView>(R.id.tv_zq2)

        val tv_xs1 = view.findViewById<TextView>(R.id.tv_xs1)
        val tv_xs2 = view.findViewById<TextView>(R.id.tv_xs2)
        val tv_xs3 = view.findViewById<TextView>(R.id.tv_xs3)
        val tv_xs4 = view.findViewById<TextView>(R.id.tv_xs4)
        val tv_xs5 = view.findViewById<TextView>(R.id.tv_xs5)
        val tv_xs6 = view.findViewById<TextView>(R.id.tv_xs6)
        val tv_xs7 = view.findViewById<TextView>(R.id.tv_xs7)
        val tv_xs8 = view.findViewById<TextView>(R.id.tv_xs8)
        val tv_xs9 = view.findViewById<TextView>(R.id.tv_xs9)
        val tv_xs10 = view.findViewById<TextView>(R.id.tv_xs10)

        // The sj group holds the price-floor paragraphs; the amounts and percentages in them are
        // display text only and are not checked anywhere in this code.
        val tv_sj1 = view.findViewById<TextView>(R.id.tv_sj1)
        val tv_sj2 = view.findViewById<TextView>(R.id.tv_sj2)
        val tv_sj3 = view.findViewById<TextView>(R.id.tv_sj3)
        val tv_sj4 = view.findViewById<TextView>(R.id.tv_sj4)
        val tv_sj5 = view.findViewById<TextView>(R.id.tv_sj5)
        val tv_sj6 = view.findViewById<TextView>(R.id.tv_sj6)
        val tv_sj7 = view.findViewById<TextView>(R.id.tv_sj7)
        val tv_sj8 = view.findViewById<TextView>(R.id.tv_sj8)
        val tv_sj9 = view.findViewById<TextView>(R.id.tv_sj9)
        val tv_sj10 = view.findViewById<TextView>(R.id.tv_sj10)
        val tv_sj11 = view.findViewById<TextView>(R.id.tv_sj11)
        val tv_sj12 = view.findViewById<TextView>(R.id.tv_sj12)
        val tv_sj13 = view.findViewById<TextView>(R.id.tv_sj13)
        val tv_sj14 = view.findViewById<TextView>(R.id.tv_sj14)

        val tv_yue1 = view.findViewById<TextView>(R.id.tv_yue1)
        val tv_yue2 = view.findViewById<TextView>(R.id.tv_yue2)
        val tv_yue3 = view.findViewById<TextView>(R.id.tv_yue3)

        // The rw group is the largest at 70 views. The number prefixes inside its strings repeat
        // and skip values (8.1 starts both tv_rw13 and tv_rw59), so renumbering rules means
        // editing the strings themselves.
        val tv_rw1 = view.findViewById<TextView>(R.id.tv_rw1)
        val tv_rw2 = view.findViewById<TextView>(R.id.tv_rw2)
        val tv_rw3 = view.findViewById<TextView>(R.id.tv_rw3)
        val tv_rw4 = view.findViewById<TextView>(R.id.tv_rw4)
        val tv_rw5 = view.findViewById<TextView>(R.id.tv_rw5)
        val tv_rw6 = view.findViewById<TextView>(R.id.tv_rw6)
        val tv_rw7 = view.findViewById<TextView>(R.id.tv_rw7)
        val tv_rw8 = view.findViewById<TextView>(R.id.tv_rw8)
        val tv_rw9 = view.findViewById<TextView>(R.id.tv_rw9)
        val tv_rw10 = view.findViewById<TextView>(R.id.tv_rw10)
        val tv_rw11 = view.findViewById<TextView>(R.id.tv_rw11)
        val tv_rw12 = view.findViewById<TextView>(R.id.tv_rw12)
        val tv_rw13 = view.findViewById<TextView>(R.id.tv_rw13)
        val tv_rw14 = view.findViewById<TextView>(R.id.tv_rw14)
        val tv_rw15 = view.findViewById<TextView>(R.id.tv_rw15)
        val tv_rw16 = view.findViewById<TextView>(R.id.tv_rw16)
        val tv_rw17 = view.findViewById<TextView>(R.id.tv_rw17)
        val tv_rw18 = view.findViewById<TextView>(R.id.tv_rw18)
        val tv_rw19 = view.findViewById<TextView>(R.id.tv_rw19)
        val tv_rw20 = view.findViewById<TextView>(R.id.tv_rw20)
        val tv_rw21 = view.findViewById<TextView>(R.id.tv_rw21)
        val tv_rw22 = view.findViewById<TextView>(R.id.tv_rw22)
        val tv_rw23 = view.findViewById<TextView>(R.id.tv_rw23)
        val tv_rw24 = view.findViewById<TextView>(R.id.tv_rw24)
        val tv_rw25 = view.findViewById<TextView>(R.id.tv_rw25)
        val tv_rw26 = view.findViewById<TextView>(R.id.tv_rw26)
        val tv_rw27 = view.findViewById<TextView>(R.id.tv_rw27)
        val tv_rw28 = view.findViewById<TextView>(R.id.tv_rw28)
        val tv_rw29 = view.findViewById<TextView>(R.id.tv_rw29)
        val tv_rw30 = view.findViewById<TextView>(R.id.tv_rw30)
        val tv_rw31 = view.findViewById<TextView>(R.id.tv_rw31)
        val tv_rw32 = view.findViewById<TextView>(R.id.tv_rw32)
        val tv_rw33 = view.findViewById<TextView>(R.id.tv_rw33)
        val tv_rw34 = view.findViewById<TextView>(R.id.tv_rw34)
        val tv_rw35 = view.findViewById<TextView>(R.id.tv_rw35)
        val tv_rw36 = view.findViewById<TextView>(R.id.tv_rw36)
        val tv_rw37 = view.findViewById<TextView>(R.id.tv_rw37)
        val tv_rw38 = view.findViewById<TextView>(R.id.tv_rw38)
        val tv_rw39 = view.findViewById<TextView>(R.id.tv_rw39)
        val tv_rw40 = view.findViewById<TextView>(R.id.tv_rw40)
        val tv_rw41 = view.findViewById<TextView>(R.id.tv_rw41)
        val tv_rw42 = view.findViewById<TextView>(R.id.tv_rw42)
        val tv_rw43 = view.findViewById<TextView>(R.id.tv_rw43)
        val tv_rw44 = view.findViewById<TextView>(R.id.tv_rw44)
        val tv_rw45 = view.findViewById<TextView>(R.id.tv_rw45)
        val tv_rw46 = view.findViewById<TextView>(R.id.tv_rw46)
        val tv_rw47 = view.findViewById<TextView>(R.id.tv_rw47)
        val tv_rw48 = view.findViewById<TextView>(R.id.tv_rw48)
        val tv_rw49 = view.findViewById<TextView>(R.id.tv_rw49)
        val tv_rw50 = view.findViewById<TextView>(R.id.tv_rw50)
        val tv_rw51 = view.findViewById<TextView>(R.id.tv_rw51)
        val tv_rw52 = view.findViewById<TextView>(R.id.tv_rw52)
        val tv_rw53 = view.findViewById<TextView>(R.id.tv_rw53)
        val tv_rw54 = view.findViewById<TextView>(R.id.tv_rw54)
        val tv_rw55 = view.findViewById<TextView>(R.id.tv_rw55)
        val tv_rw56 = view.findViewById<TextView>(R.id.tv_rw56)
        val tv_rw57 = view.findViewById<TextView>(R.id.tv_rw57)
        val tv_rw58 = view.findViewById<TextView>(R.id.tv_rw58)
        val tv_rw59 = view.findViewById<TextView>(R.id.tv_rw59)
        val tv_rw60 = view.findViewById<TextView>(R.id.tv_rw60)
        val tv_rw61 = view.findViewById<TextView>(R.id.tv_rw61)
        val tv_rw62 = view.findViewById<TextView>(R.id.tv_rw62)
        val tv_rw63 = view.findViewById<TextView>(R.id.tv_rw63)
        val tv_rw64 = view.findViewById<TextView>(R.id.tv_rw64)
        val tv_rw65 = view.findViewById<TextView>(R.id.tv_rw65)
        val tv_rw66 = view.findViewById<TextView>(R.id.tv_rw66)
        val tv_rw67 = view.findViewById<TextView>(R.id.tv_rw67)
        val tv_rw68 = view.findViewById<TextView>(R.id.tv_rw68)
        val tv_rw69 = view.findViewById<TextView>(R.id.tv_rw69)
        val tv_rw70 = view.findViewById<TextView>(R.id.tv_rw70)
        // Key words are assembled from letter pieces supplied by ReplaceLetterUtils
        val tx = ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x")
        // Each word is the concatenation of two replaceText lookups whose keys share a two-letter
        // prefix and end in one of its letters, as hb_h then hb_b; swapping the two calls reverses
        // the order of the pieces in the result.
        val hb = ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b")
        val zq = ReplaceLetterUtils.replaceText("zq_z") + ReplaceLetterUtils.replaceText("zq_q")
        val xs = ReplaceLetterUtils.replaceText("xs_x") + ReplaceLetterUtils.replaceText("xs_s")
        val sj = ReplaceLetterUtils.replaceText("sj_s") + ReplaceLetterUtils.replaceText("sj_j")
        val wz = ReplaceLetterUtils.replaceText("wz_w") + ReplaceLetterUtils.replaceText("wz_z")
        val ye = ReplaceLetterUtils.replaceText("ye_y") + ReplaceLetterUtils.replaceText("ye_e")
        val zf = ReplaceLetterUtils.replaceText("zf_z") + ReplaceLetterUtils.replaceText("zf_f")
        // rw is interpolated more than any other word, in nearly every rw paragraph and many
        // others, so a change to its keys alters most of the dialog text.
        val rw = ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w")

        // Numbers at the start of each string, such as 1.2 here, are part of the displayed text
        // and are not derived from the view's index.
        tv_tx1.setText("1.2试玩类项目标题必须有${rw}中要求的试玩几个，${tx}几元。")
        tv_tx2.setText("4.8转发类${rw}，${rw}对象真实填写，${rw}标题必须写上要求：${tx}1元，${tx}元或者要求${ye}2元，${ye}5元等。")
        // The inline xs_x plus xs_s expression is the same pair of lookups that builds xs, so each
        // occurrence yields the same text as xs as long as replaceText returns the same value for
        // the same key.
        tv_tx3.setText("7.2 接单人根据${ReplaceLetterUtils.replaceText("xs_x") + ReplaceLetterUtils.replaceText("xs_s")}要求完成${ReplaceLetterUtils.replaceText("xs_x") + ReplaceLetterUtils.replaceText("xs_s")}并正确提交就应该获得${sj}，若由于${ReplaceLetterUtils.replaceText("xs_x") + ReplaceLetterUtils.replaceText("xs_s")}中推广平台或商家出现异常（账号被封、无法正常${tx}、跑路）等问题，请自行联系沟通解决，严禁因推广平台或商家异常而给做接单人审核失败，若产生纠纷${ReplaceLetterUtils.replaceText("xs_x") + ReplaceLetterUtils.replaceText("xs_s")}主需对此负责。 ")
        // Keys without a local variable (zh, dz, jl, wx, sy, zj) are combined inline in the same
        // two-lookup pattern; here the zh pair is followed by ye and tx using plain +
        // concatenation instead of a template.
        tv_tx4.setText("8.7" + ReplaceLetterUtils.replaceText("zh_z") + ReplaceLetterUtils.replaceText("zh_h") + ye + tx + "规则：")
        tv_tx5.setText("8.7.1" + ReplaceLetterUtils.replaceText("zh_z") + ReplaceLetterUtils.replaceText("zh_h") + ye + "每天可" + tx + "1次，每次最多" + tx + "1000元。")
        tv_tx6.setText("8.7.2" + tx + "手续费，非会员5%，会员1%。")
        tv_tx7.setText("8.7.3" + ReplaceLetterUtils.replaceText("zh_z") + ReplaceLetterUtils.replaceText("zh_h") + ye + tx + "后需要人工审核，正常1个工作日内" + ReplaceLetterUtils.replaceText("dz_d") + ReplaceLetterUtils.replaceText("dz_z") + "，特殊情况除外。")

        // Paragraphs mix several words; this one uses hb, zf and rw, so each text depends on every
        // key it interpolates, not only the one its view is named after.
        tv_hb1.setText("8.12扫码充值抽${hb}，企业代付，${zf}宝花呗${zf}0元的，扫码抽奖加客服领奖的，此四类均为诈骗，禁止发布，一经发现，即刻封号，造成接单人损失的，个人资料移交公安。（类似的诈骗${rw}还有${zf}宝先${zf}1元或其他小金额，送你${hb}或者抽奖券，接着又需要充值或者加客服的）。")
        tv_hb2.setText("${sj}0.2元起，暂时仅限大平合的拆${hb}、助力、都发到助力分类(无需会员)，如果是助力商品，实物，虚拟物品都算选择砍价分类。要求新用户的${sj}按照本项目注册下载定价，不低于官方${ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")}的50％; ")
        tv_hb3.setText("4.禁止向外拉人行为，在平台发布${rw}，而让接单者加${ReplaceLetterUtils.replaceText("wx_w") + ReplaceLetterUtils.replaceText("wx_x")}或进群另行发${hb}或做${rw}的，一经发现永久封号。")

        tv_zq1.setText("4.可能导致损失的类型（或举报多）禁止发布：包含诱导兼职、挂机${zq}、${zf}宝授权、个人公众号、加群加好友（包括企业${ReplaceLetterUtils.replaceText("wx_w") + ReplaceLetterUtils.replaceText("wx_x")}）、借款网贷类等${rw}禁止发布。${rw}主为自己发布的${rw}负全部责任。")
        tv_zq2.setText("7.${wz}类产品谨慎推广、竞品禁止推广：${wz}类${rw}可能无法得到很好的曝光。众包竞品（竞争关系）禁止推广。定义：根据推广平台主营业务判断，若用户在体验主营业务过程中顺便${zq}则属于${wz}。")

        tv_xs1.setText("4.5提交${xs}过于复杂用户无法完成，不予通过。")
        tv_xs2.setText("6.2 若${xs}存在违规情节，会强制下架并扣信誉积分。")
        tv_xs3.setText("6.3 及时查看${xs}合理性，若因第三方平台导致接单人无法正常完成${xs}，若产生纠纷${xs}主需对此负责，如软件的正常维护更新，${xs}主有义务及时暂停${xs}单并告知接单人。")
        tv_xs4.setText("6.4 不区分会员等级，凡是${wz}竞品类${xs}不允许推广。")
        tv_xs5.setText("6.5 每位${xs}主都有义务回复用户消息，礼貌用语，及时解答。严禁诱导用户添加其它联系方式、私下交易，属于严重违规行为。")
        tv_xs6.setText("7.1 发布${xs}后，接单人按要求完成做单后，提交${xs}主审核，${xs}主必须在发单设定的审核时间内审核，否则超时将自动通过。")
        tv_xs7.setText("7.3 审核用户提交内容需根据${xs}要求，在合理范围内进行审核。若${xs}步骤中没有明确要求完成某项步骤，却以此理由审核失败（例如没有要求用户注册，审核失败时却以用户没有注册为理由审核失败），此类行为属于恶意审核失败，将会受到严厉惩罚。")
        tv_xs8.setText("7.4 审核失败时，禁止以任何理由，先审核失败再让接单人联系${xs}主或重新提交行为。审核失败理由禁止留${ReplaceLetterUtils.replaceText("wx_w") + ReplaceLetterUtils.replaceText("wx_x")}、QQ等联系方式，此类行为属于恶意审核失败，一经发现，取消发布权限，封停账号。")
        tv_xs9.setText("7.5 禁止通过平台以外的方式给接单人结算、付款。不管是${xs}主引导还是接单人主动要求（不包括官方申诉群）。")

        // The example inside this text (a one-day review period, auto-approval 24 hours after
        // submission) is rule text shown to the user; no timing logic here enforces it.
        tv_xs10.setText("7.7 关于“过期未审”（过期未审：超过您设置的“审核${xs}周期”时间，${xs}自动通过。例：您设置的“审核${xs}周期”为1天，一位接单人提交24小时后如果您不审核${xs}，则会自动通过审核。强烈建议${xs}主在自己设置的时间内审核，由超时未审而自动通过带来的损失，由${xs}主个人承担，不接受任何形式追溯。")

        tv_sj1.setText("发布${rw}需要符合《${rw}${sj}标准》和《发布规则》（本文档），否则会导致发布失败。")
        tv_sj2.setText("6.发布合理的${sj}  ")
        tv_sj3.setText("建议发布${rw}的${sj}不低于市场平均值（市场平均一般为商家的50%左右），若系统判断${sj}低于市场平均值可能会导致该${rw}审核驳回或强制下架。")
        tv_sj4.setText("四、发布分类及${sj}标准 ")
        tv_sj5.setText("需要下载注册/登录后才能做的${rw}，${sj}1元起(若${rw}是让用户赚到多少钱，则${sj}一般最低就是多少钱) ")
        tv_sj6.setText("${sj}0.14元起，公众号必须填写真实名称，包含主流APP一步即可完成的${rw}。例：公众号关注、小程序试玩、关注主播等。（如淘宝、${ReplaceLetterUtils.replaceText("wx_w") + ReplaceLetterUtils.replaceText("wx_x")}、百度等大众化的）")
        tv_sj7.setText("${sj}0.5元起，禁止发布让用户到其他平台、APP、网站恶意发布违反国家规定、攻击他人等内容 ")
        tv_sj8.setText("${sj}0.3元起，如果需要新用户，则${sj}不得低于市场价格20％")
        tv_sj9.setText("下载注册后再实名绑卡${sj}2元起;若接单人实名认证信息可以填写非真实信息(姓名、身份证号填写后，系统后台不会校验，仅身份证位数对了或可以通过其他渠道获取身份证信息)，${sj}1元起; ")
        tv_sj10.setText("${rw}${sj}3元起，根据${rw}难易程度，${sj}不得低于市场价格20％")
        tv_sj11.setText("${sj}5元起，需要用户超过5小时才能完成的")
        // The formula here is displayed only: a 10 yuan spend gives 10 × 1.2 = 12, matching the
        // example in tv_sj14, but nothing in this code computes it.
        tv_sj12.setText("消费金额不大于0.1元的，${sj}1元起，消费金额大于0.1元的，${sj}需要比消费金额高20%，即${sj}=消费金额*1.2 ")
        tv_sj13.setText("4.1需要用户出资（投资、理财、消费、垫付、暂扣、冻结等）类${rw}不得大于500元（仅限工商银行等大型机构），若投资${ReplaceLetterUtils.replaceText("sy_s") + ReplaceLetterUtils.replaceText("sy_y")}率大于20%禁止发布。需按单缴纳保证金，接单人若发生亏损，依照最高投${ReplaceLetterUtils.replaceText("zj_z") + ReplaceLetterUtils.replaceText("zj_j")}额-${sj}=赔付金额来赔付，${rw}主必须托管足够保证金。")
        tv_sj14.setText("4.2以“购买某商品”名义之后N天可以返还，此类可能导致接单人财产损失的${rw}不属于理财投资类${rw}，属于消费${rw}。即${sj}需大于用户消费（投资）金额20%（比如需要用户消费10元，则${sj}至少为12元）；开通一些大品牌VIP比如爱奇艺会员，${sj}不低于${zf}金额的20%。")

        // The zh word is built inline and ye is appended right after it inside the template, with
        // nothing between them.
        tv_yue1.setText("8.4${rw}做完后，没有进行中的，没有申诉，可以随时下架，下架后剩余费用全额实时退会${ReplaceLetterUtils.replaceText("zh_z") + ReplaceLetterUtils.replaceText("zh_h") + ye}。")
        tv_yue2.setText("11.发布${rw}时，要求接单者必须完成的数据，如金额数量等，必须写在备注或操作说明里，文字表达务必清晰明确，不可含糊其辞，产生歧义。验证图上的相关数据不作为${rw}是否完成的判断标准;验证图与实际${rw}不符、用个人${ReplaceLetterUtils.replaceText("wx_w") + ReplaceLetterUtils.replaceText("wx_x")}二维码替代公众号二维码或下载链接、伪造${rw}链接、伪造二维码等一切采用蒙骗手段企图骗取审核过关的，一经发现，立即冻结${rw}，${ye}不退，严重者封号处理。")
        tv_yue3.setText("以上发单规则，如有违规，将视其情节轻重给予警告、冻结${rw}及封号等处理，冻结${rw}及封号后${ye}不退。${rw}发布前，您需要知晓并遵循以上原则和要求，如不愿意接受，请勿发布${rw}。一旦在本平台发布${rw}，将视为您已阅读、知晓并同意遵守本规则。")


        // The introductory paragraph is set on tv_rw1; whether it shows first depends on that
        // view's place in the layout.
        tv_rw1.setText("为了创造一个良好、和谐、诚信的交易环境，现制定以下${rw}发布规则，请大家主动遵守。平台的任何标准和规定，都将以平台良性发展为目标，既要保护接单人的权益也要保护${rw}主的利益。平台不会倾向于任何一方，对于接单人和${rw}主，平台均有相关要求和规范，旨在维护双方诚信交易，平等互利，创造一个健康友好的交易环境。")
        tv_rw2.setText("1.合法合规：在本平台发布${rw}请遵守国家法律法规，严禁发布违法${rw}，尤其是涉及黄、赌、毒、低俗、诈骗、彩票、导致接单人损失等${rw}，直接关闭发布权限并联系当地公安机关协助处理。若造成接单人损失，由${rw}主承担全部责任。")
        tv_rw3.setText("2.诚信经营：必须本着诚实守信、安全可靠、合情合理的原则发布${rw}。不得存在损害他人利益或损害平台利益等行为。不得存在任何蹭流量、引流、诱导获利、代推等不合规行为。")
        tv_rw4.setText("3.服务态度：接单人、${rw}主、平台三方是互利共赢关系，${rw}都需要接单人完成，${rw}主应本着服务的态度发布与经营；用户在${rw}过程中遇到的问题，请服务好每一位用户，尊重他人就是尊重自己。")
        tv_rw5.setText("4.安全可靠：发布前须多次测试，确保推广平台不存在违法违规内容，接单人可以顺利完成提交。必须本着安全靠谱、具体明确、诚实守信、合情合理的原则发布${rw}，避免导致不必要的纠纷。若造成帮忙者损失，${rw}主需负全责。")
        tv_rw6.setText("5.违规必惩：若在经营过程中存在违反互助社相关规则（例：发布不合理${rw}、违规${rw}、恶意审核失败、诱导私加、违反平台相关规则等），视违规情节进行惩罚，可能导致${rw}下架甚至封号。")

        // Section headings such as this one are ordinary TextViews filled the same way as the
        // numbered paragraphs.
        tv_rw7.setText("二、禁止发布${rw}类型")
        tv_rw8.setText("1.涉及用户隐私信息的禁止发布：帮他人账号实名、手机号实名、实名或绑卡后提交相关账号密码（如私人登陆密码、交易密码、密钥等）${rw}禁止发布。禁止以任何形式私人（客服、表单、自制网页等）收集用户手持身份证、身份证照片、身份证号、护照、银行卡号、验证码等涉及用户隐私的${rw}。")
        tv_rw9.setText("2.违背公序良俗及不合规${rw}禁止发布：需要帮忙刷数据、做假数据、套${ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")}、举报某个平台、给别人差评等违背公序良俗，或可能导致推广平台受损的禁止发布。接单人根本无法达到要求、条件苛刻无法完成、存在概率随机性质等禁止发布。")
        tv_rw10.setText("3.数字货币交易、挖矿类${rw}禁止发布对于“货币可以买卖”或“通过挖矿后可以卖出”等类似平台禁止发布。同时回收所谓数字货币或挖矿产物一并禁止发布。")
        tv_rw11.setText("5.相同${rw}只能发布一个：相同的${rw}对象（不区分是否是同一个邀请人）只能同时发布一个${rw} 。")
        tv_rw12.setText("6.同类${rw}过多时会禁止新发布：为保证平台市场环境正常运营，当同类${rw}平台过多时会禁止新发布。")
        tv_rw13.setText("8.1禁止无实际意义${rw}（例：关注${rw}主、转账、浏览其它${rw}等）、恶意举报其它${rw}或者${rw}主的${rw}。")
        tv_rw14.setText("8.2禁止发布引流${rw}（例：私加、诱导加群、同平台引流等）。")
        tv_rw15.setText("8.3 禁止在同一${rw}中推广两个或多个APP，一个${rw}只能完成一个${rw}。")
        tv_rw16.setText("8.4禁止发布有随机性质的${rw}；（如接单人可能得到，也可能得不到${ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")}的${rw}）。")
        tv_rw17.setText("8.6禁止发布叠加${rw}（例：要求开会员且邀请5个人，只能任选一条件）。")
        tv_rw18.setText("8.8所有挂机类${rw}禁止要求充值，否则永久封号。")
        tv_rw19.setText("8.9禁止发布接单人需要邀请好友或邀请好友完成指定操作后可完成的${rw}（需好友阅读除外，但不可超过1个好友）。")
        tv_rw20.setText("8.10禁止发布完成${rw}周期超过报名有效期的${rw}。")
        tv_rw21.setText("8.11禁止发布任何与互助社有关${rw}。")
        tv_rw22.setText("8.13直接购物类${rw}禁止发布，例：直接通过搜索关键词或口令等方式引导接单人去购买物品，因涉嫌刷单行为禁止发布。")
        tv_rw23.setText("8.15以各种形式诱导用户点击广告${rw}禁止推广。")
        tv_rw24.setText("8.16禁止发布需要接单人连续几天，完成指定操作的${rw}；可以发布后续${rw}，后续第几天${rw}或者后续达到一定成就或级别的${rw}。后续需要达到一定成就或级别的${rw}需充值不低于500元的保证金。")
        tv_rw25.setText("8.17需冻结部分${ReplaceLetterUtils.replaceText("zj_z") + ReplaceLetterUtils.replaceText("zj_j")}${rw}禁止推广。")
        tv_rw26.setText("8.18需要帮忙者主动打电话、发短信${rw}禁止推广。")
        tv_rw27.setText("9.无法审核通过的情形（非类型限制，无法继续${rw}或导致${rw}效率低的情形）：")
        tv_rw28.setText("9.1${rw}中图片模糊，二维码模糊，不予通过")
        tv_rw29.setText("9.2${rw}下载源打开是安装包（需要通过百度云下载），建议换成直接app下载链接或二维码；否则不予通过  ")
        tv_rw30.setText("10.特殊情况：以上禁发${rw}是可能导致接单人损失或风险较大的情况。若您${rw}要求因平台规则导致无法发布，但不触碰红线（不违反国家法律法规、不涉及用户隐私、不违反社会公序良俗、不可能导致接单人损失）可联系客服具体沟通。")
        tv_rw31.setText("三、${rw}标题、步骤描述 ")
        tv_rw32.setText("1.【${rw}标题】1、要让接单人看完大概知道这个${rw}是什么、怎么做：与${rw}内容相符的大致简介并具有实际意义。禁止出现无实际意义标题（例：AAAAAA、ABABAB、ABCABC等类型标题）。（正确示例：优秀购物平台，需要下载和实名）。 ")
        tv_rw33.setText("1.3公众号必须填写真实名称，${rw}标题可以是简单关注公众号（禁止转接公众号${rw}，公众号经常改头画面，推送不良信息，有的甚至诈骗，发现类似情况，将酌情劝退，转交公安等方式处理。）")
        tv_rw34.setText("2.【${rw}说明/条件/限制】需按要求填写：若${rw}限制接单人年龄、仅限新用户、有信用卡、或有其它要求或限制，需明确、具体在此处说明。若内容过多超出限定字符可增加图文步骤，以文字形式在${rw}第一步说明。（正确示例：需年龄大于18岁且有信用卡的新用户。） 若因描述不清晰导致纠纷需${rw}主负责。 ")
        tv_rw35.setText("3.【步骤描述、要求】尽量直接明确：必须放在${rw}详情中，以文字形式（图片里有而文字里没有的要求全部按照无要求处理）全面说明，不得存在隐瞒。一定要描述清晰、具体、准确（不得夸大、夸张），并上传与描述相符的示例图（清晰手机版截图）。尤其涉及到实名、绑卡、人脸认证、需手持身份证的${rw}必须在${rw}详情中予以说明。（正确示例：扫码注册成功后下载APP，登陆后进行实名，实名需要拍身份证，提交认证即可。） 若因${rw}主链接错误导致纠纷需${rw}主负责。")
        tv_rw36.setText("4.1禁止在${rw}中以任何形式留任何联系方式；（手机号，${ReplaceLetterUtils.replaceText("wx_w") + ReplaceLetterUtils.replaceText("wx_x")}号，QQ号），禁止在平台内私加好友，拉群等操作，通过发布${rw}后得知联系方式私加（以区域链项目为主）也是不允许，接单人享有正常举报的权利。")
        tv_rw37.setText("4.2若收集的截图为“闪图”（仅展示几秒或时间很短）的情况下，${rw}主有义务告知接单人此图为闪图，并建议放宽相关审核条件。")
        tv_rw38.setText("4.3禁止在${rw}中收集与${rw}无关的信息，例如${rw}中不涉及到手机号注册，则不允许收集手机号。")
        tv_rw39.setText("4.6所有${rw}发布/修改后都需要经过人工审核：平台将会在24小时内审核。若被驳回，请仔细查看驳回原因，根据驳回原因修改，如不修改，不会再审核。")
        tv_rw40.setText("4.7特殊类${rw}有特殊要求。如下：")
        tv_rw41.setText("4.7.1砍价、想看类${rw}标题规范：${rw}标题中需包含相关APP或主体名称（例：拼多多、猫眼）+助力（想看）（例：拼多多助力或者猫眼想看）。")
        tv_rw42.setText("4.7.2游戏类${rw}（禁止棋牌赌博类）：")
        tv_rw43.setText("4.7.2.1不合理${rw}禁止发布（需要充值的游戏类${rw}禁止发布），若发布后导致接单人体验下降可能会面临强制暂停甚至关闭发布权限。")
        tv_rw44.setText("②达到条件最少和最多需要多久，且具体说明原因。比如：完成${rw}最短需要30分钟，最长可能需要几天的时间。第一天完不成第二天可以领取金币继续参与。")
        tv_rw45.setText("4.9如果您的${rw}发布后，审核通过率过低、接单人过少系统将自动帮您暂停${rw}。您需要仔细检查${rw}描述是否准确，审核是否准确。如果您不能确认该${rw}能有较高的通过率（有恶意提交者除外），请您及时停止${rw}防止影响结算周期，同时不建议继续发布该${rw}，若屡次出现此类行为可能导致劝退。")

        tv_rw46.setText("7.不欢迎违规${rw}主")
        tv_rw47.setText("所有被惩罚的${rw}主记录永久备案。若在${rw}经营过程中存在：发布违规${rw}（不论是否审核通过）、违反平台规则、扰乱${rw}正常次序等违规行为，平台会综合判断违规次数、违规程度、对用户影响程度等条件，综合考量。可能会导致扣减信誉积分，降低信誉等级、关闭某些权限、甚至封号，不再提供任何服务。")
        tv_rw48.setText("8.${rw}对象")
        tv_rw49.setText("（1）${rw}对象必须填写APP、小程序、公众号、网站等真实名称，不能错字多字漏少字，不能有下载，注册，简单，APP，等（比如快手极速版项目名称就是：快手极速版，快手邀新就是快手，快手新用户助力也是快手，快手老用户助力是快手助力）。")
        tv_rw50.setText("（2）如果有后续${rw}，${rw}对象填写${rw}对象+后续二字，后续多天${rw}，可以每天提交一次，也可以${rw}对象+后续。（比如，快手极速版后续）。")
        tv_rw51.setText("不同分类有不同报名有效期，若用户完成${rw}周期超过报名有效期则精致发布。若违规选择错误分类、关键词等可能导致强制暂停并扣信誉分处理。")
        tv_rw52.setText("1.下载/注册类${rw}")
        tv_rw53.setText("保证金不低于1000元，客服群名必须为${rw}名或者${rw}名的谐音，一个客服群只能有一个${rw}，禁私加好友，禁止私下交易，禁止诱导做其他${rw}，精致引流其他群 ")
        tv_rw54.setText("五、发布${rw}失败 ")
        tv_rw55.setText("发布${rw}被审核失败时，请根据审核失败原因及时进行修改。若不按审核失败原因修改，扰乱平台秩序将会禁止修改甚至禁发${rw}。")
        tv_rw56.setText("六、发布${rw}通过")
        tv_rw57.setText("6.1 ${rw}初步审核上线了并不意味着您的${rw}就完全合规了，只意味着您的${rw}经过了初步审核，可以上线进行更深入的核查和数据反馈，后续会根据数据、用户反馈及更深度核查结果进行下一步操作。")
        tv_rw58.setText("八、${rw}主要规则  ")
        tv_rw59.setText("8.1已上架${rw}可在发单管理中进行管理 。")
        tv_rw60.setText("8.1.1已上架${rw}可以随时暂停，暂停后随时上架，不限次数。")
        tv_rw61.setText("8.2已上架${rw}可在暂停后下架，有待审单不能修改，审核完后即可修改。")
        tv_rw62.setText("8.3已上架${rw}可以随时加价，加量，不需要审核，不支持降价和减量。")
        tv_rw63.setText("8.5${rw}审核驳回后，占用名额24小时后自动释放。")
        tv_rw64.setText("1.${rw}主对自己发的${rw}要负责，不得发布法律法规所禁止的内容${rw}，发布违规违法${rw}，不退还${rw}及手续费。")
        tv_rw65.setText("3.不得发布与本平台提供服务高度相似的${rw}。${rw}发布内容与实际项目不符的，平台直接下架处理且不退还${rw}金额。")
        tv_rw66.setText("5.严禁${rw}造假，发布不可能完成的${rw}，或通过率极低的，完成${rw}周期需要较长的，${rw}中又没有明确提示的，都将进行${rw}下架处理。")
        tv_rw67.setText("6.${rw}中需要接单者另外付出成本高于所获佣金，且${rw}中没有明确说明的，如遇申诉将直接按接单合格处理，明显有诱导欺骗行为的，冻结${rw}，严重者封号。")
        tv_rw68.setText("7.不按${rw}标签发布${rw}、驳回${rw}不写原因、语言粗暴带脏话的，如遇申诉，直接按接单合格处理。")
        tv_rw69.setText("8.当遇到${rw}申诉，平台将尽最大努力秉承公正裁決，如遇客观因素导致平台无法正确裁决时，需要商家提供进一步的补充数据作为申诉。如需凭商家后台数据作为审核标准的${rw}，因无法查阅商家后台数据，只能根据接单者完成${rw}的截图本身是否符合${rw}描述做出裁定。如有异议，需由商家提交相关申诉证据，敬请知晓。")
        tv_rw70.setText("10.${rw}价格设定合理，平台均为真实自然人，凡${rw}繁杂且价格低于合理水平，如${rw}价格设定几毛钱，又让注册又绑定的，请不要再抱怨无人接单。互惠互利才是生意成交的基础，抱着占便宜的心态发单，于双方无益。")

        // 180000 ms with a 1000 ms interval gives a three-minute countdown; onTick uses integer
        // division, so a tick at 179998 ms shows 179. The timer starts before show, but its
        // callbacks arrive through a Handler on the current Looper and run after show returns, so
        // show needs a thread with a Looper, such as the UI thread.
        CustomeTimer(180000, 1000, tv_count_down, tv_continue).start()
        // Cancel only dismisses; the listener is not called, so the caller hears nothing when the
        // user backs out.
        tv_cancel.setOnClickListener { dialog.dismiss() }
        // Continue is reachable only after onFinish makes it visible. The dialog is dismissed
        // first and then complete is called, so the listener runs with the dialog already closing.
        tv_continue.setOnClickListener {
            dialog.dismiss()
            listener.complete()
        }

        // Touching outside also cancels the dialog without calling the listener, the same outcome
        // as the cancel button.
        dialog.setCanceledOnTouchOutside(true)
        // setView on the already created AlertDialog has to come before show, because the dialog
        // sets up its content when first shown.
        dialog.setView(view)
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; the safe call skips sizing if
        // the dialog has no window.
        dialog.window?.setLayout(-1, -2)
        dialog.show()

    }

    /**
     * A CountDownTimer subclass that only flips the two footer views; it keeps direct references
     * to them and has no link to the dialog or the listener.
     */
    class CustomeTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        val tv_count_down: TextView,
        val tv_continue: TextView
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * Runs once when the countdown ends. It hides the seconds label, shows continue, and sets
         * continue's label to a fixed Chinese word, replacing whatever text the layout gave it.
         */
        override fun onFinish() {
            tv_count_down.visibility = View.GONE
            tv_continue.visibility = View.VISIBLE
            tv_continue.text = "继续"
        }

        /**
         * Suppressed because the label is built with a string template rather than a resource.
         */
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            tv_count_down.visibility = View.VISIBLE
            tv_continue.visibility = View.GONE
            tv_count_down.text = "${millisUntilFinished / 1000}s后继续"
        }
    }

    /**
     * Callback for the only success path; complete takes no arguments and is called only from the
     * continue click in show.
     */
    interface CompleteListener {
        fun complete()
    }
}
