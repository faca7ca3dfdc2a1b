/*
 * Null-tolerant text helpers for forms: empty checks, K/W number formatting, rounding, unescaping
 * server text, reading name lists from dictionary assets, and field validators. Each verify method
 * passes its condition and message to check, which shows the message as a toast only when the
 * condition fails, so callers can chain the validators with && and stop at the first failing
 * field.
 */
package com.cytavo.official.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.cytavo.official.widget.ToastFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 文本工具：判空、数字格式化与表单校验（校验失败时Toast提示并返回false）
 */
public class TextUtil {

    /** 结束时间选“至今”时保存的时间：2030-01-01 */
    public static final long DATE_SO_FAR = 1893427200000L;

    /**
     * Verification codes are 4 to 6 ASCII digits.
     */
    private static final Pattern AUTH_CODE = Pattern.compile("^\\d{4,6}$");

    public static boolean isEmpty(CharSequence s) {
        // Same rule as StringUtils.isEmpty: the text "null" also counts as empty.
        return s == null || s.length() == 0 || "null".equals(s.toString());
    }

    /**
     * 输入框（文本控件）去掉首尾空白后的文字
     */
    public static String trim(TextView view) {
        return view.getText().toString().trim();
    }

    /**
     * 转成整数，不是整数时返回0
     */
    public static int parseInt(String s) {
        try {
            // Null and non-integer input, including values beyond int range, give 0.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 千位以上显示为K：8000 → 8K，12500 → 12.5K
     */
    public static String integerFormatToK(long number) {
        // Numbers below 1000, negatives included, are shown in full.
        if (number < 1000) {
            return String.valueOf(number);
        }
        // 999 stays "999", while 1999 rounds to 2.0 and shows "2K".
        return oneDecimal(number / 1000.0) + "K";
    }

    /**
     * 薪资显示：千位以上为K，万位以上为W：800 → 800，8000 → 8K，15000 → 1.5W
     */
    public static String numberFormatToKW(long number) {
        if (number < 1000) {
            return String.valueOf(number);
        }
        if (number < 10000) {
            // Rounding can carry over: 9999 gives 10.0 and shows "10K" rather than switching to W.
            return oneDecimal(number / 1000.0) + "K";
        }
        // Example: 15000 / 10000 = 1.5, shown as "1.5W".
        return oneDecimal(number / 10000.0) + "W";
    }

    private static String oneDecimal(double value) {
        // BigDecimal.valueOf uses the double's shortest decimal text, so 12.5 rounds as written;
        // toPlainString keeps stripped whole numbers such as 10 from printing as "1E+1".
        BigDecimal d = BigDecimal.valueOf(value).setScale(1, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
        return d.toPlainString();
    }

    /**
     * 四舍五入保留scale位小数
     */
    public static float floatRoundHalfUp(float value, int scale) {
        // Going through Float.toString rounds the printed decimal rather than the binary value:
        // 2.675f at scale 2 gives 2.68; the result is a float again, so it may not be exact.
        return new BigDecimal(Float.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 服务器返回内容转为显示文本：换行标签与转义字符还原
     */
    public static String filterString(String s) {
        if (isEmpty(s)) {
            return "";
        }
        // Case-insensitive <br>, <br/> and <br /> become newlines, as do literal backslash-n
        // pairs; &amp; is decoded last, so "&amp;lt;" yields "&lt;" instead of "<".
        return s.replaceAll("(?i)<br\\s*/?>", "\n").replace("\\n", "\n").replace("&nbsp;", " ")
                .replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
    }

    /**
     * 读取assets下的字典文件（“编码,名称;”格式）中的名称
     */
    public static String[] getListFromData(Context context, String fileName) {
        List<String> names = new ArrayList<String>();
        for (String item : FileUtils.readAssetAsString(context, fileName).split(";")) {
            String[] fields = item.split(",");
            // Entries without a comma contribute the whole trimmed item; empty entries, such as
            // one after a trailing ';' or from a failed read, are skipped, so a missing asset
            // gives an empty array.
            String name = fields.length > 1 ? fields[1].trim() : fields[0].trim();
            if (name.length() > 0) {
                names.add(name);
            }
        }
        return names.toArray(new String[names.size()]);
    }

    private static boolean check(Context context, boolean ok, String tip) {
        // A null context skips the toast but still returns the result.
        if (!ok && context != null) {
            ToastFactory.showToast(context, tip);
        }
        return ok;
    }

    private static boolean isBlank(String s) {
        return isEmpty(s) || s.trim().length() == 0;
    }

    public static boolean verifyName(Context context, String name) {
        // && stops at a blank name, so trim() is never called on null; the 20-character limit
        // counts UTF-16 units after trimming.
        return check(context, !isBlank(name), "请填写姓名") && check(context, name.trim().length() <= 20, "姓名不能超过20个字");
    }

    public static boolean verifySchool(Context context, String s) {
        return check(context, !isBlank(s), "请填写学校名称");
    }

    public static boolean verifyMajorName(Context context, String s) {
        return check(context, !isBlank(s), "请填写专业名称");
    }

    public static boolean verifyYuanXIName(Context context, String s) {
        return check(context, !isBlank(s), "请填写院系名称");
    }

    public static boolean verifyCropName(Context context, String s) {
        return check(context, !isBlank(s), "请填写公司名称");
    }

    public static boolean verifyPositonName(Context context, String s) {
        return check(context, !isBlank(s), "请填写职位名称");
    }

    public static boolean verifyProjName(Context context, String s) {
        return check(context, !isBlank(s), "请填写项目名称");
    }

    public static boolean verifyJueSe(Context context, String s) {
        return check(context, !isBlank(s), "请填写担任角色");
    }

    public static boolean verifyJobType(Context context, String s) {
        return check(context, !isBlank(s), "请选择职位类别");
    }

    public static boolean verifyDegree(Context context, String s) {
        return check(context, !isBlank(s), "请选择学历");
    }

    public static boolean verifyCity(Context context, String cityName, Object city) {
        // Both the displayed name and the selected city object must be present.
        return check(context, !isBlank(cityName) && city != null, "请选择所在城市");
    }

    /**
     * 性别：1男 2女
     */
    public static boolean verifyGender(Context context, int gender) {
        // Any value other than 1 or 2, such as 0 for not chosen, fails.
        return check(context, gender == 1 || gender == 2, "请选择性别");
    }

    public static boolean verifyAvatar(Context context, Drawable avatar) {
        return check(context, avatar != null, "请上传头像");
    }

    /**
     * 经历描述，最多400字
     */
    public static boolean verifyDescription(Context context, String type, String text) {
        // Null text passes; "edu" selects the school-experience wording and any other type selects
        // the work wording.
        return check(context, text == null || text.length() <= 400, ("edu".equals(type) ? "在校经历" : "工作描述") + "不能超过400字");
    }

    public static boolean verifyMobileTip_t(Context context, String mobile) {
        // The blank check runs first, so an empty field gets its own message before the format
        // check.
        return check(context, !isBlank(mobile), "请输入手机号") && check(context, StringUtils.isPhoneNumber(mobile), "请输入正确的手机号");
    }

    public static boolean verifyEmail(Context context, String email) {
        // Null or malformed addresses fail with the same message.
        return check(context, StringUtils.isEmail(email), "请输入正确的邮箱");
    }

    public static boolean verifyAutoCode(Context context, String code) {
        // Surrounding whitespace is ignored when matching the 4 to 6 digits.
        return check(context, !isBlank(code), "请输入验证码") && check(context, AUTH_CODE.matcher(code.trim()).matches(), "验证码格式不正确");
    }

    /**
     * 密码不合规时的提示，合规时返回null
     */
    public static String verifyPassTip(Context context, String password) {
        // The text "null" counts as no password.
        if (isEmpty(password)) {
            return "请输入密码";
        }
        // Only length is checked, 6 to 16 characters inclusive.
        if (password.length() < 6 || password.length() > 16) {
            return "密码长度为6-16位";
        }
        return null;
    }

    public static boolean verifyPass(Context context, String password) {
        String tip = verifyPassTip(context, password);
        // The tip doubles as the toast text; when it is null the check passes and no toast is
        // shown.
        return check(context, tip == null, tip);
    }

    /**
     * 两次输入的密码不一致时的提示，一致时返回null
     */
    public static String isSameStr(Context context, String password, String confirm) {
        // A null password never matches, even when confirm is also null.
        return password != null && password.equals(confirm) ? null : "两次输入的密码不一致";
    }

    public static boolean isSame(Context context, String password, String confirm) {
        String tip = isSameStr(context, password, confirm);
        return check(context, tip == null, tip);
    }

    public static boolean verifyStartDate(Context context, String text, long millis) {
        // A zero timestamp means nothing was picked, even if the text is filled in.
        return check(context, !isBlank(text) && millis != 0, "请选择开始时间");
    }

    public static boolean verifyEndDate(Context context, String text, long millis) {
        return check(context, !isBlank(text) && millis != 0, "请选择结束时间");
    }

    public static boolean verifyTimeOk(Context context, long start, long end) {
        // Equal times pass.
        return check(context, start <= end, "开始时间不能晚于结束时间");
    }

    public static boolean verifyTimeOk(Context context, long start, long end, int tipResId) {
        // Unlike the other checks, the message is resolved before check runs, so context must not
        // be null here.
        return check(context, start <= end, context.getString(tipResId));
    }

    /**
     * 开始时间不能晚于当前时间
     */
    public static boolean verifyStartTimeAfterNow_project(Context context, long now, long start) {
        // now is supplied by the caller; a start equal to now passes.
        return check(context, start <= now, "开始时间不能晚于当前时间");
    }

    /**
     * 结束时间不能晚于当前时间（“至今”除外）
     */
    public static boolean verifyTimeAfterNow(Context context, long now, long end) {
        // The DATE_SO_FAR sentinel is exempt, so an ongoing entry passes whatever now is.
        return check(context, end <= now || end == DATE_SO_FAR, "结束时间不能晚于当前时间");
    }
}
