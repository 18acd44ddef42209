/*
 * Inflates a fixed header row into itself and fills its avatar, name, level and sex icon from a
 * User, with a separate content line that callers set. Only the content view is cached; setUser
 * looks up its views by id on each call, and setContentText returns the content view so the caller
 * can style it further.
 */
package com.torrator.yitoplib.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.bean.User;
import com.torrator.yitoplib.commin.ImgUtils;

/**
 * User header row used in list items: avatar, name, level, sex icon and one content line.
 */
public class UserBaseLayout extends LinearLayout {
    private TextView tvContent;

    public UserBaseLayout(Context context) {
        this(context, null);
    }

    public UserBaseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserBaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_user_base, this);
        // Cached once because setContentText can be called many times per row, while the other
        // views are fetched only inside setUser.
        tvContent = findViewById(R.id.tv_content);
    }

    public View getView(int id) {
        return findViewById(id);
    }

    /** Avatar, name, level (hidden when empty) and sex icon ("1" is male). */
    public void setUser(User user) {
        ImgUtils.Glide(findViewById(R.id.iv_avatar), user.getLiveManImg(), new RequestOptions());
        ((TextView) findViewById(R.id.tv_name)).setText(user.getLiveManName());
        TextView tvLevel = findViewById(R.id.tv_level);
        // TextUtils.isEmpty is true for both null and "", so either collapses the level with GONE
        // and it takes no space in the row.
        tvLevel.setVisibility(TextUtils.isEmpty(user.getLiveManLevel()) ? GONE : VISIBLE);
        tvLevel.setText(user.getLiveManLevel());
        ((ImageView) findViewById(R.id.iv_sex)).setImageResource("1".equals(user.getLiveManSex()) ? R.drawable.ic_sex_m : R.drawable.ic_sex_w);
    }

    public TextView setContentText(String text) {
        // Made visible on every call, so setting a content text is also what shows the line.
        tvContent.setVisibility(VISIBLE);
        tvContent.setText(text);
        return tvContent;
    }
}
