/*
 * Shows the invite rules. The caller passes an InviteRuleBean, newInstance stores it and then
 * shows the dialog, and onViewCreated copies the first three rule strings and a formatted
 * statement into the layout. The dialog closes through the close button or a tap on the root view.
 */
package com.oblario.coin.cn.invite;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.dialog.BaseDialogFragment;
import com.oblario.coin.cn.common.http.api.bean.InviteRuleBean;

public class InviteRuleDialogFragment extends BaseDialogFragment {
    /**
     * Must be set before the view is created; newInstance sets it before calling showDialog.
     */
    public InviteRuleBean ruleBean;

    public static InviteRuleDialogFragment newInstance(FragmentManager fm, InviteRuleBean ruleBean) {
        InviteRuleDialogFragment dialogFragment = new InviteRuleDialogFragment();
        dialogFragment.setRuleBean(ruleBean);
        showDialog(dialogFragment, fm, "InviteRuleDialogFragment");
        return dialogFragment;
    }

    public void setRuleBean(InviteRuleBean bean) {
        ruleBean = bean;
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.dialog_invite_rule;
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        contentView.findViewById(R.id.close_button).setOnClickListener(v -> startDisappearAnimation());

        contentView.findViewById(R.id.root_view).setOnClickListener(v -> startDisappearAnimation());

        // A null bean, missing data or fewer than three rules throws inside this block. The stack
        // trace is printed, and any text views filled before the failure keep their text.
        try {
            ((TextView) contentView.findViewById(R.id.rule_1_text_view)).setText(ruleBean.getData().getRule().get(0));
            ((TextView) contentView.findViewById(R.id.rule_2_text_view)).setText(ruleBean.getData().getRule().get(1));
            ((TextView) contentView.findViewById(R.id.rule_3_text_view)).setText(ruleBean.getData().getRule().get(2));
            String declaration = String.format(getString(R.string.declaration), ruleBean.getData().getStatement());
            SpannableString spannableString = new SpannableString(declaration);
            // Colours the first five characters of the formatted declaration red. A declaration
            // shorter than five characters makes setSpan throw, and the catch below absorbs it.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#df2f14")), 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ((TextView) contentView.findViewById(R.id.declaration_text_view)).setText(spannableString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        super.show(fm, tag);
    }
}
