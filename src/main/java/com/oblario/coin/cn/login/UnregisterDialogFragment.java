/*
 * Dialog that confirms account cancellation. Agree sends the cancel request through
 * ApiClient.cancelUser, with a CancelAccountCallback holding this fragment, and refuse just
 * dismisses. The agreement text gets one clickable title, which opens the cancellation page in
 * WebLoadActivity.
 */
package com.oblario.coin.cn.login;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import account.cancel.CancelAccountCallback;
import app.coin.config.ConfigManager;
import app.api.ApiClient;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.dialog.BaseDialogFragment;

public class UnregisterDialogFragment extends BaseDialogFragment {

    public static UnregisterDialogFragment newInstance(FragmentManager manager) {
        UnregisterDialogFragment dialogFragment = new UnregisterDialogFragment();
        showDialog(dialogFragment, manager, "UnregisterDialogFragment");
        return dialogFragment;
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.unregister_dialogfragment;
    }

    // 创建视图
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 拒绝
        view.findViewById(R.id.refuse).setOnClickListener(v -> {
            dismissAllowingStateLoss();
        });
        // 同意
        view.findViewById(R.id.agree).setOnClickListener(v -> {
            // 用户注销
            ApiClient.getInstance().cancelUser(new CancelAccountCallback(this));

        });

        TextView tv = view.findViewById(R.id.tv_agreement);
        String content = getString(R.string.settings_unregister_agreement);
        // Only the first 《 and the first 》 are used, so at most one title becomes a link. For
        // "同意《注销协议》" the span is [2,8), with the +1 below taking in the closing bracket.
        int index0 = content.indexOf("《");
        int index1 = content.indexOf("》");

        SpannableString ss = new SpannableString(content);
        // A bracket at index 0 also passes this test. When it fails, tv is never given this text
        // and keeps what the layout set.
        if (index0 >= 0 && index1 > 0) {

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    WebLoadActivity.start(getActivity(), ConfigManager.instance.getUserCancelUrl(), R.string.settings_unregister_title);
                }

                // Replaces the default link look with a fixed blue and no underline; super is not
                // called, so none of the default styling applies.
                @Override
                public void updateDrawState(TextPaint ds) {
                    // 不显示下划线
                    ds.setColor((0XFF4586F2));
                    ds.setUnderlineText(false);
                }
            };

            ss.setSpan(clickableSpan, index0, index1+1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tv.setText(ss);

            //设置textview显示模式
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }

    }
}
