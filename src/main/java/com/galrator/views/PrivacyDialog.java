/*
 * Consent dialog shown before first use. It is transparent, centered and not cancelable, and it
 * lists the uses of each permission with bold labels. It also adds a tappable policy link that
 * opens PrivacyPolicyDialog with SdkConfig.privacyUrl. Disagree finishes the host Activity, and
 * agree calls onAgreed and then dismisses. The context must be an Activity, because both the
 * landscape sizing and disagree cast it.
 */
package com.galrator.views;

import sdk.core.SdkConfig;
import sdk.core.utils.DisplayUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.privatra.demo.mi.R;

public class PrivacyDialog extends Dialog {

    private Context context;

    public PrivacyDialog(Context context)
    {
        super(context);
        this.context = context;
    }

    /**
     * Read only at click time, so it may be assigned after show(); it is passed null.
     */
    public ValueCallback onAgreed = null;
    private void showPrivacyText() {


        SpannableString content1 = new SpannableString("存储：读取和写入游戏数据\n\t\t");
        SpannableString content2 = new SpannableString("手机状态：用于游戏奖励正常发放\n\t\t");
        SpannableString content3 = new SpannableString("IMEI、IMSI：统计游戏数据\n\t\t");
        SpannableString content4 = new SpannableString("其他设备信息：（位置、AndroidID、IP、oaid、MAC、安装软件列表、DeviceID）小米账号系统及广告投放\n");


        // Each end index counts characters of that line's label, e.g. content1 bolds characters 0
        // and 1. Changing a label's text means updating its index.
        content1.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); // set text bold
        content2.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); // set text bold
        content3.setSpan(new StyleSpan(Typeface.BOLD), 0, 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); // set text bold
        content4.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); // set text bold
        TextView textView = findViewById(R.id.textView);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText("本游戏需要获取\n\t\t");

        textView.append(content1);
        textView.append(content2);
        textView.append(content3);
        textView.append(content4);
        textView.append("等权限，上述权限均不会默认开启，只有经过您的同意才会在为实现功能和服务时使用。");


        TextView privacy_url = findViewById(R.id.privacy_url);
        // Without LinkMovementMethod the ClickableSpan below would not get taps.
        privacy_url.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString styledText = new SpannableString("请阅读我们的《隐私协议》。点击“同意”即表示您已阅读完毕并同意上述协议内容。");

        // The color and the click span both cover characters 6 to 11 (12 is exclusive), so the
        // colored words are the tap target; edit both ranges together with the sentence.
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#2196F3")), 6,
                12, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        styledText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(context, SdkConfig.privacyUrl);
                dialog.show();
            }
        }, 6, 12, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        privacy_url.append(styledText);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
        // requestWindowFeature has to come before setContentView or the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCancelable(false);
        setContentView(R.layout.privacy_agreement);

        // In landscape the panel width is set to half the display width, e.g. 2400 px gives 1200;
        // the cast expects the panel's parent to be a FrameLayout.
        if (DisplayUtils.isLandscape(context)) {
            // landscape
            int width = (int)(DisplayUtils.getDefaultDisplay((Activity) context).getWidth() * 0.5);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) findViewById(R.id.privacy_agreement).getLayoutParams();
            lp.width = width;
        }

        showPrivacyText();

        Button btn_disagree = findViewById(R.id.btn_disagree);
        // Finishes the host Activity without recording consent, so the dialog appears again on the
        // next launch.
        btn_disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)context).finish();
            }
        });

        Button btn_agree = findViewById(R.id.btn_agree);
        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAgreed != null) {
                    onAgreed.onReceiveValue(null);
                }
                dismiss();
            }
        });

    }

}
