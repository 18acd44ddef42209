/*
 * Shows a full-width status panel with an image and a message for a loading, failed, empty or
 * success state, and runs a supplied retry task when tapped. setStatus picks the text and image
 * for the given Gloading status, checks connectivity only for failures, and hides the whole view
 * on success. setMsgViewVisibility only toggles the message.
 */
package com.torrator.yitoplib.net;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.neliveplayer.playerkit.common.net.NetworkUtil;
import com.torrator.yitoplib.R;

public class GlobalLoadingStatusView extends LinearLayout implements View.OnClickListener{
    private TextView mTextView;
    private ImageView mImageView;
    private Runnable mRetryTask;
    public GlobalLoadingStatusView(Context context, Runnable retryTask){
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Inflates the layout with this view as the attached parent, so the image and text lookups
        // below find their children.
        LayoutInflater.from(context).inflate(R.layout.view_global_loading_status , this, true);
        mImageView=findViewById(R.id.image);
        mTextView=findViewById(R.id.text);
        // The task may be null, in which case taps do nothing.
        mRetryTask = retryTask;
        setBackgroundColor(0xfff0f0f0);
    }

    public void setMsgViewVisibility(boolean visible)
    {
        mTextView.setVisibility(visible?View.VISIBLE:View.GONE);
    }
    public void setStatus(int status){
        boolean show=true;
        // These defaults apply to any status not listed below: the view stays visible with the
        // str_none text and the loading image.
        int res=R.string.str_none;
        int image=R.drawable.loading;
        switch(status){
            case Gloading.STATUS_LOADING:
                res=R.string.loading;
                image=R.drawable.loading;
                break;
            case Gloading.STATUS_LOAD_FAILED: {
                res = R.string.load_failed;
                image=R.drawable.icon_failed;
                // The result is a Boolean that may be null. Only an explicit false switches to the
                // no-network text and icon; null keeps the generic failure.
                Boolean connect = NetworkUtil.isNetworkConnected(getContext());
                if (connect != null && !connect) {
                    res = R.string.load_failed_no_network;
                    image=R.drawable.icon_no_wifi;
                }
            }
                break;
            case Gloading.STATUS_LOAD_SUCCESS:
                show=false;
                break;
            case Gloading.STATUS_EMPTY_DATA:
                // 空数据
                res=R.string._empty;
                image=R.drawable.icon_empty;
                break;
        }
        mImageView.setImageResource(image);
        // The listener is set in every state, so a tap while loading or on empty data also runs
        // the retry task.
        setOnClickListener(this);
        mTextView.setText(res);
        // On success the image and text are still updated, but the whole panel is hidden.
        setVisibility(show?VISIBLE:GONE);
    }

    @Override
    public void onClick(View view) {
        if(mRetryTask!=null){
            mRetryTask.run();
        }
    }
}
