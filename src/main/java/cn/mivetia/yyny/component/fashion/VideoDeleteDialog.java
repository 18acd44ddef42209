/*
 * Confirmation dialog for deleting a recorded video part, with cancel and confirm buttons. It
 * cannot be closed by the back key or an outside touch, so one of its buttons must be used. Both
 * buttons dismiss it, and confirm then calls the OnDeletePartClick set through setPartClick, if
 * there is one.
 */
package cn.mivetia.yyny.component.fashion;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mivetia.yyny.R;

public class VideoDeleteDialog extends DialogFragment{
    private TextView tvCancel,tvConfirm;
    private OnDeletePartClick partClick;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Dialog dialog=getDialog();
        // Turning off cancel and outside-touch cancel keeps the dialog open until a button is
        // pressed.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Swallow the back key so the dialog can only be closed by its buttons
        dialog.setOnKeyListener((dialog1, keyCode, event) -> keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN);
        return createView(inflater, container);
    }

    private View createView(LayoutInflater inflater,ViewGroup container) {
        View view = inflater.inflate(R.layout.dialog_delete_hint, container, false);
        tvCancel=view.findViewById(R.id.tv_dialog_cancel);
        tvConfirm=view.findViewById(R.id.tv_dialog_determine);
        tvCancel.setOnClickListener(this::onClick);
        tvConfirm.setOnClickListener(this::onClick);
        return view;
    }

    /**
     * dismiss() runs first, so the callback runs after the dialog has begun closing. With no
     * listener set, confirm only closes the dialog.
     */
    public void onClick(View view){
        dismiss();
        switch (view.getId()){
            case R.id.tv_dialog_determine:
                if(partClick!=null){
                    partClick.onDeletePart();
                }
                break;
        }
    }

    public void setPartClick(OnDeletePartClick partClick) {
        this.partClick = partClick;
    }

    /**
     * The only hook this dialog offers; it is called once for each confirm press, and only when a
     * listener has been set.
     */
    public interface OnDeletePartClick{
        void onDeletePart();
    }
}
