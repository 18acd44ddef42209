/*
 * A bottom-aligned panel with three SeekBars that reports all three values together to one
 * BeautyChangeListener whenever any bar changes. The constructor inflates view_beauty,
 * onFinishInflate finds the bars and listens to them, and setNum sets them from code. Tapping the
 * outer area hides the panel.
 */
package com.torrator.yitoplib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.torrator.yitoplib.R;

public class BeautyView extends LinearLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private View view;
    private SeekBar mp,lj,bj;
    public BeautyView(Context context) {
        this(context,null);
    }

    public BeautyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeautyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        view= LayoutInflater.from(context).inflate(R.layout.view_beauty, null);
        setGravity(Gravity.BOTTOM);
        addView(view);
        setOnClickListener(this);
        // Making the inner view clickable means taps on the panel are consumed there and don't
        // reach the outer click handler, which would hide it.
        view.setOnClickListener(this);
    }

    public BeautyChangeListener getBeautyChangeListener() {
        return beautyChangeListener;
    }

    public void setBeautyChangeListener(BeautyChangeListener beautyChangeListener) {
        this.beautyChangeListener = beautyChangeListener;
    }

    private BeautyChangeListener beautyChangeListener;

    @Override
    protected void onFinishInflate() {
        // The bars are found only here, during XML inflation; calling setNum before this reaches
        // null fields.
        super.onFinishInflate();
        mp=view.findViewById(R.id.sb_mp);
        lj=view.findViewById(R.id.sb_lj);
        bj=view.findViewById(R.id.sb_bg);
        mp.setOnSeekBarChangeListener(this);
        lj.setOnSeekBarChangeListener(this);
        bj.setOnSeekBarChangeListener(this);
    }

    /**
     * Each bar whose value changes fires onProgressChanged, so the listener sees mixed values
     * along the way. From 0,0,0, setNum(10,20,30) reports 10,0,0, then 10,20,0, then 10,20,30.
     */
    public void setNum(int mp,int lj,int bj){
        this.mp.setProgress(mp);
        this.lj.setProgress(lj);
        this.bj.setProgress(bj);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Which bar moved and whether the user moved it are both ignored; the listener gets all
        // three current values.
        if (getBeautyChangeListener()!=null)getBeautyChangeListener().onProgressChanged(mp.getProgress(),lj.getProgress(),bj.getProgress());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onClick(View v) {
        // Only taps on this outer layout hide the panel; clicks from the inner view reach here and
        // do nothing.
        if (v==this){
            setVisibility(View.GONE);
        }
    }
    public interface BeautyChangeListener {
        void onProgressChanged(int mp,int lj,int bj);
    }
}
