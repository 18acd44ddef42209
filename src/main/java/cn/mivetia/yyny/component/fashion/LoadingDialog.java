/*
 * Shows a loading indicator as a DialogFragment with a transparent window and a hint text. The
 * cancel flag is stored in a field and read only when the view is created, so setCancela must run
 * before show to take effect. setStrHint stores the hint and also updates a view that already
 * exists.
 */
package cn.mivetia.yyny.component.fashion;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mivetia.yyny.R;

public class LoadingDialog extends DialogFragment {

    /**
     * When false, back press and outside touch do not dismiss the dialog.
     */
    private boolean isCancela = true;

    private String strHint = "加载中";

    TextView tv_hint;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        dialog.setCancelable(isCancela);
        dialog.setCanceledOnTouchOutside(isCancela);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Returning true consumes the back key's down event while cancelling is disabled.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            //是否可撤销
            if (!isCancela && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                return true;
            }
            return false;
        });
        return createView(inflater, container);
    }


    /**
     * 创建view
     */
    private View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.dialog_loading, container, false);
        tv_hint = view.findViewById(R.id.tv_hint);
        tv_hint.setText(strHint);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, setStrHint only stores the text, which createView applies if the view is
        // built again.
        tv_hint = null;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        if (fragmentManager != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(this, tag);
            // Allowing state loss avoids an exception when shown after the host saved its state; a
            // null manager shows nothing.
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 设置是否可以撤销
     */
    public void setCancela(boolean cancela) {
        isCancela = cancela;
    }

    /**
     * 设置提示信息
     */
    public void setStrHint(String strHint) {
        // Null or empty input restores the default hint.
        this.strHint = TextUtils.isEmpty(strHint) ? "加载中" : strHint;
        if(null != tv_hint){
            tv_hint.setText(this.strHint);
        }
    }
}
