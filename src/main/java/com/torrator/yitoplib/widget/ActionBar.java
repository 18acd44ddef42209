/*
 * A custom title bar. The constructor inflates the action_bar layout as its only child and reads
 * the actionBar_text and actionBar_left_back attributes, and onFinishInflate applies them. The
 * left, center and right containers are looked up lazily and cached. Callers build text or image
 * views with the factory methods and add them themselves, as the right-side save buttons in both
 * screens do.
 */
package com.torrator.yitoplib.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torrator.yitoplib.R;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class ActionBar extends LinearLayout {
    private LinearLayout left,right,center;
    private AppCompatTextView title;
    private boolean isLeftBack;
    private String text;

    public ActionBar(Context context) {
        this(context,null);
    }

    public ActionBar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with no parent, so explicit MATCH_PARENT params are set before adding it.
        View v=LayoutInflater.from(context).inflate(R.layout.action_bar, null);
        v.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        setOrientation(VERTICAL);
        addView(v);
        // Missing attributes give a null title and no back button.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ActionBar,defStyleAttr,0);
        text = typedArray.getString(R.styleable.ActionBar_actionBar_text);
        isLeftBack = typedArray.getBoolean(R.styleable.ActionBar_actionBar_left_back, false);
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setLeftBack(isLeftBack);
        setTitle(text);
    }

    //设置返回键，不传图标
    public void setLeftBack(boolean isLeftBack) {
        // Each true call adds a back icon and a click listener; the click finishes the screen only
        // when the context is an Activity.
        if (isLeftBack) {
            left=getLeftView();
            left.addView(getImgView(R.drawable.ic_back_b));
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).finish();
                    }
                }
            });
        }else{
            // false empties the left container, removing any back icon added earlier.
            left=getLeftView();
            left.removeAllViews();
        }
    }

    //设置标题
    public void setTitle(String text){
        // Null or empty text leaves the title unchanged. The first non-empty call creates and
        // attaches the title view, and later calls only change its text.
        if (!TextUtils.isEmpty(text)) {
            if (title==null){
                center= getCenterView();
                title= getCenterText(text);
                center.addView(title);
            }
            title.setText(text);
        }
    }
    //生成文本
    public AppCompatTextView getCenterText(String texts){
        AppCompatTextView textView=new AppCompatTextView(getContext());
        textView.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT
        ));
        if (!TextUtils.isEmpty(texts)) {
            textView.setText(texts);
        }
        textView.setTextColor(Color.parseColor("#000000"));
        // setTextSize reads the value as sp, so the pixel count for 6 dp becomes the sp size; at
        // density 3 that is 18.
        textView.setTextSize(UIUtil.dip2px(getContext(),6));
        return textView;
    }
    /**
     * Builds a green text view but does not attach it; callers add it to getRightView().
     */
    public AppCompatTextView getRightText(String texts){
        AppCompatTextView textView=new AppCompatTextView(getContext());
        textView.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT
        ));
        if (!TextUtils.isEmpty(texts)) {
            textView.setText(texts);
        }
        textView.setTextColor(Color.parseColor("#54C43E"));
        // 5 dp becomes pixels (15 at density 3), and that number is passed as the sp size.
        textView.setTextSize(UIUtil.dip2px(getContext(),5));
        return textView;
    }
    /**
     * Height is fixed at 30 dp and width wraps; res 0 yields an empty ImageView.
     */
    public ImageView getImgView(int res){
        ImageView imageView=new ImageView(getContext());
        imageView.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT,UIUtil.dip2px(getContext(),30)
        ));
        if (res!=0)imageView.setImageResource(res);
        return imageView;
    }
    public LinearLayout getLeftView(){
        // Each container is found once in the inflated layout and then cached; setLeftBack and
        // setTitle also fill these fields.
        if (left==null)left=findViewById(R.id.ll_left);
        return left;
    }
    public LinearLayout getRightView(){
        if (right==null)right=findViewById(R.id.ll_right);
        return right;
    }
   public LinearLayout getCenterView(){
        if (center==null)center=findViewById(R.id.ll_center);
        return center;
    }
}
