/*
 * Edits one profile text field and hands the result back over EventBus, where SetActivity receives
 * it in onEvent. start puts the field type (0 name, 1 introduction) and the current text into the
 * intent. init reads them back, sets the title and line count, and wires a save action. That
 * action posts an Event.UserInfo with the same type and closes the screen.
 */
package com.torrator.yitoplib.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.commin.Event;
import com.torrator.yitoplib.ui.BaseActivity;
import com.torrator.yitoplib.widget.ActionBar;

import org.greenrobot.eventbus.EventBus;

public class SetInfoAct extends BaseActivity {
    public static void start(Context context,int type,String txt){
        Intent intent=new Intent(context,SetInfoAct.class);
        intent.putExtra("type",type);
        intent.putExtra("txt",txt);
        context.startActivity(intent);
    }

    @Override
    public int getContentId() {
        return R.layout.act_set_info;
    }
    private ActionBar actionBar;
    private EditText et_txt;
    private int type;
    private String txt;
    @Override
    public void init() {
        setDefStatus();
        // A missing extra defaults to 0, the name field.
        type=getIntent().getIntExtra("type",0);
        txt=getIntent().getStringExtra("txt");
        actionBar=findViewById(R.id.action_bar);
        et_txt=findViewById(R.id.et_txt);
        // Any type other than 0 or 1 keeps the default title and lines. Its save posts an event
        // with no field set, which onEvent applies to nothing.
        if (type==0){
            actionBar.setTitle("设置昵称");
            et_txt.setLines(1);
        }else if (type==1){
            actionBar.setTitle("个人介绍");
            et_txt.setLines(3);
            et_txt.setGravity(Gravity.TOP);
        }
        TextView textView=actionBar.getRightText("保存");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content=et_txt.getText().toString();
                // Empty input keeps the screen open and posts nothing.
                if (StringUtil.isEmpty(content)){
                    ToastUtils.showShort("输入不能为空！");
                    return;
                }
                Event.UserInfo info=new Event.UserInfo(type);
                if (type==0){
                    info.name=content;
                }else if (type==1){
                    info.introduction=content;
                }
                // The new text goes back only through this event; no result intent is set before
                // finish.
                EventBus.getDefault().post(info);
                finish();
            }
        });
        actionBar.getRightView().addView(textView);
        // The current text is shown only as a hint, so the field starts empty and saving needs new
        // input.
        et_txt.setHint(txt);
    }
}
