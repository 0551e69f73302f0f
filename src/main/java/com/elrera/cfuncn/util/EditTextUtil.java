/*
 * Keeps a submit button's look and clickability in step with the text of one to three input
 * fields. It also installs input filters that drop spaces or punctuation, and checks phone,
 * password and code lengths, showing a toast on failure. Every setTextChangeControlButton overload
 * ends in the five-argument version, which attaches a watcher to the first field only; on each
 * change that watcher passes the new text and the other fields to setState, which repaints the
 * button. The filter methods replace the whole filter array of the field they are given, and the
 * check methods return false at the first rule broken.
 */
package com.elrera.cfuncn.util;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.elrera.cfuncn.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description 编辑框功能工具类
 */

public class EditTextUtil {
    /**
     * 获取验证码时候的类型 ： 手机号
     */
    public static int ACTION_PHONE;

    /**
     * Values for the action argument; the code here only writes action into a log line, so it does
     * not change how the button is set.
     */
    public static final int ACTION_USER_PHONE = 1;
    public static final int ACTION_USER_MSG_CODE = 2;


    /**
     * 设置根据编辑框文本改变控制某按钮
     *
     * @param edtText 编辑框
     * @param button  按钮
     * @param action  动作
     */
    public static void setTextChangeControlButton(final EditText edtText, final Button button, final int action) {
        // Single-field form: with no second or third field, setState enables the button as soon as
        // this field holds any text.
        setTextChangeControlButton(edtText, null, null, button, action);
    }

    /**
     * 设置根据编辑框文本改变控制某按钮
     *
     * @param edtText  编辑框1
     * @param edtText2 编辑框2
     * @param button   按钮
     * @param action   动作
     */
    public static void setTextChangeControlButton(final EditText edtText, final EditText edtText2, final Button button, final int action) {
        // Two-field form: the button is enabled only when both fields have text, but only edits to
        // edtText trigger a re-check.
        setTextChangeControlButton(edtText, edtText2, null, button, action);
    }

    /****
     * 多个控件控制一个按钮
     * @param edtText 手机号
     * @param edtText2  密码
     * @param edtText3  验证码
     * @param button    登录按钮
     * @param action    登录动作
     */
    public static void setTextChangeControlButton(final EditText edtText, final EditText edtText2, final EditText edtText3, final Button button, final int action) {
        // A null first field leaves nothing to watch, so no listener is added and the button keeps
        // its current state.
        if (edtText == null) {
            return;
        }
        edtText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only this watcher on the first field calls setState, so typing into edtText2 or
                // edtText3 alone leaves the button as it was until the first field changes again.
                setState(s, edtText2, edtText3, button, action);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * 设置输入框和属性 通用
     *
     * @param charSequence
     * @param edtText
     * @param edtText3
     * @param button
     * @param action
     */
    public static void setState(CharSequence charSequence, EditText edtText, EditText edtText3, Button button, int action) {
        // edtText and edtText3 pick the branch: both null checks only the changed text, both set
        // checks all three fields, and only edtText set checks two. With edtText null and edtText3
        // set, no branch runs and the button is not touched.
        if (edtText == null && edtText3 == null) {
            // The changed text is tested untrimmed while the other fields are trimmed, so a lone
            // space here counts as input but a lone space in another field does not.
            if (!TextUtils.isEmpty(charSequence.toString())) {
                // Enabled look is white text, the clickable drawable and clicks allowed; the
                // disabled look below is gray text, the unclickable drawable and clicks refused.
                button.setTextColor(ResUtil.getColor(R.color.white));
                button.setBackgroundDrawable(ResUtil.getDrawable(R.drawable.sms_code_btn_click));
                button.setClickable(true);
            } else {
                button.setTextColor(ResUtil.getColor(R.color.gray_C0C));
                button.setBackgroundDrawable(ResUtil.getDrawable(R.drawable.sms_code_btn_unclick));
                button.setClickable(false);
            }
        }
        if (edtText != null && edtText3 != null) {
            LogUtil.d("检查用户名",  "===两个==" +action+ "," +  edtText.getTag() + "," + button.getTag() );
                // Example: changed text "138", second field "abc" and an empty third field fail
                // the last test, so the button gets the disabled look.
                if (!TextUtils.isEmpty(charSequence.toString()) &&
                        !TextUtils.isEmpty(edtText.getText().toString().trim()) &&
                        !TextUtils.isEmpty(edtText3.getText().toString().trim())) {
                    button.setTextColor(ResUtil.getColor(R.color.white));
                    button.setBackgroundDrawable(ResUtil.getDrawable(R.drawable.sms_code_btn_click));
                    button.setClickable(true);
                } else {
                    button.setTextColor(ResUtil.getColor(R.color.gray_C0C));
                    button.setBackgroundDrawable(ResUtil.getDrawable(R.drawable.sms_code_btn_unclick));
                    button.setClickable(false);
                }

        }

        if (edtText != null && edtText3 == null) {
            if (!TextUtils.isEmpty(charSequence.toString()) &&
                    !TextUtils.isEmpty(edtText.getText().toString().trim())) {
                button.setTextColor(ResUtil.getColor(R.color.white));
                button.setBackgroundDrawable(ResUtil.getDrawable(R.drawable.sms_code_btn_click));
                button.setClickable(true);
            } else {
                button.setTextColor(ResUtil.getColor(R.color.gray_C0C));
                button.setBackgroundDrawable(ResUtil.getDrawable(R.drawable.sms_code_btn_unclick));
                button.setClickable(false);
            }

        }
    }

    /**
     * 禁止edittext输入空格
     *
     * @param editText 输入框
     */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning "" drops the inserted text and null keeps it. Only an insertion equal
                // to a single space is dropped; a batch such as a paste of "a b" is kept whole.
                if (source.toString().isEmpty() || source.equals(" ")) {
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces every filter already on the field, such as a length limit set in the
        // layout.
        editText.setFilters(new InputFilter[]{filter});
    }

    /**
     * 禁止输入非法字符
     *
     * @param editText
     */
    public static void setEditTextInhibitInputSpeChat(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The bracket class lists ASCII and full-width punctuation; letters and digits are
                // outside it and pass.
                String speChat = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“'。，、？]";
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());
                //这里把特殊字符替换为空字符
                if (matcher.find()) {
                    return "";
                }
                return null;
            }
        };
        // Like the space filter, this replaces the field's whole filter array, so calling both
        // methods keeps only the later filter.
        editText.setFilters(new InputFilter[]{filter});
    }

    /**
     * 判断用户输入的注册信息
     *
     * @param phone
     * @param pwd
     * @param msgCode
     * @return
     */
    public static boolean checkUserInfoValid(Activity activity, String phone, String pwd, String msgCode) {
        // A null argument skips its checks. Phone must be 5 to 11 characters: "1234" fails the
        // lower bound and a 12-digit string the upper one, both with the same toast.
        if (phone != null && phone.length() < 5) {
            ToastUtil.show(activity, ResUtil.getString(R.string.input_new_phone));
            return false;
        }
        if (phone != null && phone.length() > 11) {
            ToastUtil.show(activity, ResUtil.getString(R.string.input_new_phone));
            return false;
        }

        // Password must be 6 to 18 characters, so lengths 5 and 19 both return false.
        if (pwd != null && pwd.length() < 6) {
            ToastUtil.show(activity, ResUtil.getString(R.string.input_new_pwd));
            return false;
        }
        if (pwd != null && pwd.length() > 18) {
            ToastUtil.show(activity, ResUtil.getString(R.string.input_new_pwd));
            return false;
        }
        // An empty or null code passes and there is no lower bound; a code longer than 6
        // characters fails.
        if (!TextUtils.isEmpty(msgCode) && msgCode.length() > 6) {
            ToastUtil.show(activity, ResUtil.getString(R.string.input_new_msg_code));
            return false;
        }
        return true;

    }

    /**
     * Applies the same 6 to 18 character password rule and toast as checkUserInfoValid; a null
     * password passes.
     */
    public static boolean checkUserPwd(Activity activity, String pwd) {
        if (pwd != null && pwd.length() < 6) {
            ToastUtil.show(activity, ResUtil.getString(R.string.input_new_pwd));
            return false;
        }
        if (pwd != null && pwd.length() > 18) {
            ToastUtil.show(activity, ResUtil.getString(R.string.input_new_pwd));
            return false;
        }
        return true;

    }
}
