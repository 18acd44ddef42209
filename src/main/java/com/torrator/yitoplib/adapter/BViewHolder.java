/*
 * Wraps a RecyclerView item view with chainable helpers that find a child by id and set its text,
 * image, visibility, listeners or state. When the id finds no view, a helper skips its call, and
 * each helper returns the holder itself so calls like holder.text(...).gone(...) can be chained.
 * URL and object images go through ImgUtils with default Glide request options.
 */
package com.torrator.yitoplib.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.request.RequestOptions;
import com.torrator.yitoplib.commin.ImgUtils;

public class BViewHolder extends RecyclerView.ViewHolder {

    public BViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The view type is unchecked: asking for the wrong view type fails with ClassCastException at
     * the caller's assignment.
     */
    public <T extends View> T findViewById(int id) {
        if (itemView == null) return null;
        return itemView.findViewById(id);
    }

    public BViewHolder addView(int viewId, View view, ViewGroup.LayoutParams layoutParams) {
        return this;
    }

    /**
     * Uses the view's single keyless tag slot, so it overwrites any earlier tag set without a key.
     */
    public BViewHolder tag(int viewId, Object value) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setTag(value);
        }
        return this;
    }

    /**
     * strId is a string resource id, not a number to display; use the CharSequence overload for
     * literal text.
     */
    public BViewHolder text(int viewId, int strId) {
        TextView view = findViewById(viewId);
        if (view != null) {
            view.setText(strId);
        }
        return this;
    }


    public BViewHolder text(int viewId, CharSequence text) {
        TextView view = findViewById(viewId);
        if (view != null) {
            view.setText(text);
        }
        return this;
    }

    public BViewHolder textColor(int viewId, int color) {
        TextView view = findViewById(viewId);
        if (view != null) {
            view.setTextColor(color);
        }
        return this;
    }

    /**
     * TextView.setTextSize(float) reads the value in scaled pixels, so 14 means 14sp.
     */
    public BViewHolder textSize(int viewId, int size) {
        TextView view = findViewById(viewId);
        if (view != null) {
            view.setTextSize(size);
        }
        return this;
    }

    /**
     * Alpha runs from 0 (fully transparent) to 1 (opaque).
     */
    public BViewHolder alpha(int viewId, float alpha) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setAlpha(alpha);
        }
        return this;
    }

    public BViewHolder image(int viewId, int resId) {
        ImageView view = findViewById(viewId);
        if (view != null) {
            view.setImageResource(resId);
        }
        return this;
    }

    public BViewHolder image(int viewId, Drawable drawable) {
        ImageView view = findViewById(viewId);
        if (view != null) {
            view.setImageDrawable(drawable);
        }
        return this;
    }

    /**
     * A null or empty URL skips loading and leaves whatever drawable the view already shows.
     */
    public BViewHolder image(int viewId, String url) {
        ImageView view = findViewById(viewId);
        if (view != null && !TextUtils.isEmpty(url)) {
            ImgUtils.Glide(view, url, new RequestOptions());
        }
        return this;
    }

    /**
     * Values that ObjectUtils.isEmpty treats as empty, such as null, an empty string or an empty
     * collection, skip loading.
     */
    public BViewHolder image(int viewId, Object url) {
        ImageView view = findViewById(viewId);
        if (view != null && !ObjectUtils.isEmpty(url)) {
            ImgUtils.Glide(view, url, new RequestOptions());
        }
        return this;
    }

    public BViewHolder background(int viewId, int resId) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setBackgroundResource(resId);
        }
        return this;
    }


    public BViewHolder background(int viewId, Drawable drawable) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setBackground(drawable);
        }
        return this;
    }

    /**
     * visible, invisible and gone are shortcuts for visibility; INVISIBLE keeps the view's space
     * in the layout, while GONE removes it.
     */
    public BViewHolder visible(int viewId) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public BViewHolder invisible(int viewId) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
        return this;
    }

    public BViewHolder gone(int viewId) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        return this;
    }

    public BViewHolder visibility(int viewId, int visibility) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
        return this;
    }


    /**
     * Replaces any earlier click listener on the view; passing null clears it.
     */
    public BViewHolder clicked(int viewId, View.OnClickListener listener) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * Replaces any earlier long-click listener on the view.
     */
    public BViewHolder longClicked(int viewId, View.OnLongClickListener listener) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setOnLongClickListener(listener);
        }
        return this;
    }

    /**
     * enable(id) and disable(id) below forward here with true and false.
     */
    public BViewHolder enable(int viewId, boolean enable) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setEnabled(enable);
        }
        return this;
    }


    public BViewHolder enable(int viewId) {
        enable(viewId, true);
        return this;
    }


    public BViewHolder disable(int viewId) {
        enable(viewId, false);
        return this;
    }


    /**
     * Views that do not implement Checkable, such as a plain TextView, are left unchanged.
     */
    public BViewHolder checked(int viewId, boolean checked) {
        View view = findViewById(viewId);
        if (view != null) {
            if (view instanceof Checkable) ((Checkable) view).setChecked(checked);
        }
        return this;
    }

    /**
     * Selected state drives state-list drawables and colors; the tab titles in LiveAdapterFactory
     * rely on the same state.
     */
    public BViewHolder selected(int viewId, boolean selected) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setSelected(selected);
        }
        return this;
    }

    public BViewHolder pressed(int viewId, boolean pressed) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setPressed(pressed);
        }
        return this;
    }

    /**
     * The instanceof test also rejects a missing view, because null is never an instance. Children
     * are added in argument order, and an empty varargs call adds nothing.
     */
    public BViewHolder addView(int parentId, View... views) {
        if (findViewById(parentId) instanceof ViewGroup) {
            ViewGroup viewGroup = findViewById(parentId);
            if (viewGroup != null) {
                if (views.length > 0) {
                    for (View v : views) {
                        viewGroup.addView(v);
                    }
                }
            }
        }
        return this;
    }


    public BViewHolder removeAllViews(int parentId) {
        if (findViewById(parentId) instanceof ViewGroup) {
            ViewGroup viewGroup = findViewById(parentId);
            if (viewGroup != null) {
                viewGroup.removeAllViews();
            }
        }
        return this;
    }


    /**
     * Removing a view that is not a child of this group leaves the group unchanged.
     */
    public BViewHolder removeView(int parentId, View view) {
        if (findViewById(parentId) instanceof ViewGroup) {
            ViewGroup viewGroup = findViewById(parentId);
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
        }
        return this;
    }
}
