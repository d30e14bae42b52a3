/*
 * Shows a modal dialog that asks the user to accept a service agreement, with two clickable titles
 * inside the prompt that open their documents in BrowserUsActivity. onCreate inflates the layout,
 * fixes the window size and, when saveStatus is true, styles the prompt. Each button stores a
 * boolean preference under "is_confirm_user_agreement", calls the listener and then dismisses. The
 * three TextView fields exist only after onCreate, which runs on the first show(), so
 * setButtonText must be called after that.
 */
package com.selrelin.weather.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.selrelin.weather.R;
import com.selrelin.weather.ui.activity.user.BrowserUsActivity;

/**
 * 服务协议同意提醒弹窗
 */
public class AgreementDialog extends Dialog {

    /**
     * 弹窗接口回调
     */
    public interface onDialogClickListener {
        /**
         * 确认按钮
         */
        void onConfirm();

        /**
         * 取消按钮
         */
        void onCancel();
    }

    /**
     * 弹窗接口对象
     */
    private onDialogClickListener mOnDialogClickListener;

    /**
     * 获取接口对象
     */
    public onDialogClickListener getOnDialogClickListener() {
        return mOnDialogClickListener;
    }

    /**
     * 设置接口对象
     */
    public void setOnDialogClickListener(onDialogClickListener onDialogClickListener) {
        this.mOnDialogClickListener = onDialogClickListener;
    }

    /**
     * Kept for inflating the layout and starting the browser activity from the link spans.
     */
    private Context context;

    public AgreementDialog(Context context) {
        super(context, R.style.AgreementDialog);
        this.context = context;
    }

    /**
     * Same as the one-argument constructor, but also sets the listener, so
     * setOnDialogClickListener is not needed.
     */
    public AgreementDialog(Context context, onDialogClickListener onDialogClickListener) {
        super(context, R.style.AgreementDialog);
        this.context = context;
        this.mOnDialogClickListener = onDialogClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //绑定真实的布局文件
        View view = View.inflate(context, R.layout.service_agreement, null);
        mHintText = view.findViewById(R.id.sa_content);
        mCancelText = view.findViewById(R.id.sa_disagree);
        mAgreeText = view.findViewById(R.id.sa_agree);
        //设置点击外部不消失
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        //设置宽高
        Window dialogWindow = getWindow();
        dialogWindow.setContentView(view);
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // WRAP_CONTENT lets the size follow the inflated layout instead of the theme's default
        // width.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        // saveStatus is read here during creation, so a later setButtonText(..., false, ...) does
        // not undo the styling already applied.
        if (saveStatus) {
            initTextView();
        }

        mCancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel writes false whatever saveStatus is, while agree writes true only when
                // saveStatus is true.
                SpUtils.getInstance().putBoolean("is_confirm_user_agreement", false);
                if (mOnDialogClickListener != null) {
                    mOnDialogClickListener.onCancel();
                }
                // dismiss runs after the callback, so the listener still sees the dialog as
                // showing.
                dismiss();
            }
        });
        mAgreeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saveStatus) {
                    SpUtils.getInstance().putBoolean("is_confirm_user_agreement", true);
                }
                if (mOnDialogClickListener != null) {
                    mOnDialogClickListener.onConfirm();
                }
                dismiss();
            }
        });
    }

    /**
     * 设置协议内容文字样式
     */
    private void initTextView() {
        // 获取应用程序名称
        context.getResources().getString(R.string.app_name);
        String text = "亲爱的用户，欢迎使用本软件!为了保护您的隐私和个人信息，在您使用本软件前请认真阅读《用户协议》以及《隐私政策》。我们将严格遵守您同意的各项条款，特向您说明如下:\n" +
                "1.为向您提供软件使用的基本功能，我们会收集、使用必要的信息;\n" +
                "2.基于您的明示授权，我们可能会获取您的定位权限(定位到您所在的当前位置)、存储权限(读取保存您的位置信息)、摄像头和拍照权限(意见反馈上传照片拍取照片)等信息,您有权拒绝或取消授权;\n" +
                "3.我们会采取世界先进的安全措施保护您的信息安全。";
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(text);

        ClickableSpan privacyClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, BrowserUsActivity.class);
                // The title extra is passed with the URL for the browser screen to use.
                intent.putExtra("URL", "https://docs.example/app/privacy_policy.html");
                intent.putExtra("name", "隐私政策");
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super is not called, so the default link color is not applied either; the
                // ForegroundColorSpan below supplies the color instead.
                ds.setUnderlineText(false);//设置是否显示下划线
            }
        };
        ClickableSpan agreementClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, BrowserUsActivity.class);
                intent.putExtra("URL", "https://docs.example/app/user_agreeme.html");
                intent.putExtra("name", "用户协议");
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);//设置是否显示下划线
            }
        };
        // 《隐私政策》 与 《用户协议》 在文本中的位置
        builder.setSpan(privacyClickableSpan, 49, 55, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The offsets are fixed character positions in text, and each range is 6 characters long:
        // a four-character title plus its two brackets. If the text changes, both ranges must be
        // recounted.
        builder.setSpan(agreementClickableSpan, 41, 47, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mHintText.setText(builder);
        ForegroundColorSpan privacyColorSpan = new ForegroundColorSpan(Color.parseColor("#ff6222"));
        ForegroundColorSpan agreementColorSpan = new ForegroundColorSpan(Color.parseColor("#ff6222"));
        builder.setSpan(privacyColorSpan, 49, 55, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(agreementColorSpan, 41, 47, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpans receive no touch events.
        mHintText.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops the tapped link from flashing a background color.
        mHintText.setHighlightColor(Color.TRANSPARENT);
        // This final setText carries both the click spans and the color spans.
        mHintText.setText(builder);
    }

    /**
     * 取消按钮
     */
    TextView mCancelText;

    /**
     * 确认按钮
     */
    TextView mAgreeText;

    /**
     * 协议提示信息框
     */
    TextView mHintText;

    /**
     * 是否保存同意状态,默认保存
     */
    private boolean saveStatus = true;


    /**
     * 设置按钮文案
     */
    public void setButtonText(String cancelText, String agreeText, boolean saveStatus, String content) {
        mCancelText.setText(cancelText);
        mAgreeText.setText(agreeText);
        this.saveStatus = saveStatus;
        // This replaces the whole prompt with plain text, which drops the clickable spans set up
        // in initTextView.
        this.mHintText.setText(content);
    }

}
