/*
 * Bottom sheet that asks whether to save before leaving. Its window is made full width, pinned to
 * the bottom, stripped of padding and animated with BottomDialogAnimation, and all three buttons
 * go to onClick. Save and give-up report the choice through the Saveinterface from
 * setSaveinterface, then finish the host activity. Cancel only closes the dialog.
 */
package cn.mivetia.yyny.component.fashion;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.mivetia.yyny.R;
import cn.mivetia.yyny.component.fashion.service.Saveinterface;

public class ReleaseSaveDialog extends DialogFragment{
    private TextView tvSave,tvCancel,tvGiveUp;
    /**
     * Must be set before save or give-up is tapped, because onClick calls it without a null check.
     */
    Saveinterface saveinterface;

    public void setSaveinterface(Saveinterface saveinterface) {
        this.saveinterface = saveinterface;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window=getDialog().getWindow();
        // Clearing the decor view's padding lets the content reach the screen edges instead of
        // sitting inside the default window inset.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;

        lp.windowAnimations = R.style.BottomDialogAnimation;
        window.setAttributes(lp);
        // A plain ColorDrawable replaces the default dialog frame, and onStart later makes it
        // transparent.
        window.setBackgroundDrawable(new ColorDrawable());
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        return createView(inflater, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private View createView(LayoutInflater inflater,ViewGroup container){
        View view=inflater.inflate(R.layout.dialog_release_save,container,false);
        tvSave=view.findViewById(R.id.tv_dialog_save);
        tvCancel=view.findViewById(R.id.tv_dialog_cancel);
        tvGiveUp=view.findViewById(R.id.tv_dialog_give_up);

        tvSave.setOnClickListener(this::onClick);
        tvCancel.setOnClickListener(this::onClick);
        tvGiveUp.setOnClickListener(this::onClick);
        return view;
    }

    /**
     * The listener is told before finish(), so it runs while the activity is still alive.
     * dismiss() runs last for every button, including cancel.
     */
    public void onClick(View view){
        switch (view.getId()){
            case R.id.tv_dialog_give_up:
                saveinterface.isSave(false);
                getActivity().finish();
                break;
            case R.id.tv_dialog_save:
                saveinterface.isSave(true);
                getActivity().finish();
                break;
        }
        dismiss();
    }
}
