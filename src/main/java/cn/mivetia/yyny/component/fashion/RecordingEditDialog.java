/*
 * Full-width dialog pinned to the bottom of the screen that offers cancel, leave or redo while
 * editing a recording. onCreateView removes the title and sets the window's gravity and width
 * before inflating the layout, and onStart reapplies the width and a transparent background once
 * the dialog has started. Every button goes to onClick, which closes the dialog first and then
 * acts on the host activity.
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

public class RecordingEditDialog extends DialogFragment{
    private TextView tvCancel,tvOut,tvRepeat;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature must be requested before content is set, so this comes before the
        // layout is inflated.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        return createView(inflater, container);
    }



    @Override
    public void onStart() {
        super.onStart();
        // Applied again once the dialog has started, and the transparent background lets the
        // inflated layout's own shape show.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private View createView(LayoutInflater inflater,ViewGroup container){
        View view=inflater.inflate(R.layout.dialog_recording_edit,container,false);
        tvCancel=view.findViewById(R.id.tv_dialog_cancel);
        tvOut=view.findViewById(R.id.tv_dialog_out);
        tvRepeat=view.findViewById(R.id.tv_dialog_repeat);

        tvCancel.setOnClickListener(this::onClick);
        tvOut.setOnClickListener(this::onClick);
        tvRepeat.setOnClickListener(this::onClick);
        return view;
    }

    /**
     * Every button dismisses the dialog, and cancel does nothing more. Leave finishes the host
     * activity. Redo casts the host to RecordingVideoActivity, so this dialog must only be shown
     * from that activity or the cast throws ClassCastException.
     */
    public void onClick(View view){
        dismiss();
        switch (view.getId()){
            case R.id.tv_dialog_out:
                getActivity().finish();
                break;
            case R.id.tv_dialog_repeat:
                RecordingVideoActivity activity=(RecordingVideoActivity)getActivity();
                activity.repeatEdit();
                break;
        }
    }
}
