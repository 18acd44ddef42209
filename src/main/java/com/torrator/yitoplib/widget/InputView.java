/*
 * Runs an on-screen number pad that builds a whole number of up to five digits and hands it to an
 * InputNumListener. Digit keys append to a StringBuilder shown in tv_num, and delete removes the
 * last digit. Ok reports the number parsed by Tools.toNumber, then drops the builder so the next
 * key starts a new entry. setNum resets the entry from outside.
 */
package com.torrator.yitoplib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrator.yitoplib.R;
import com.torrator.yitoplib.commin.Tools;

public class InputView extends LinearLayout implements View.OnClickListener {
    /**
     * sb is null between an ok press and the next key; onClick recreates it before anything else.
     */
    private StringBuilder sb=new StringBuilder();
    private TextView num;

    public InputView(Context context) {
        this(context,null);
    }

    public InputView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public InputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input, null);
        setOrientation(VERTICAL);
        addView(view);
        num=findViewById(R.id.tv_num);
        findViewById(R.id.one).setOnClickListener(this);
        findViewById(R.id.two).setOnClickListener(this);
        findViewById(R.id.three).setOnClickListener(this);
        findViewById(R.id.four).setOnClickListener(this);
        findViewById(R.id.five).setOnClickListener(this);
        findViewById(R.id.six).setOnClickListener(this);
        findViewById(R.id.seven).setOnClickListener(this);
        findViewById(R.id.eight).setOnClickListener(this);
        findViewById(R.id.nine).setOnClickListener(this);
        findViewById(R.id.zero).setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
    }

    private InputNumListener inputNumListener;

    /**
     * Called on every ok press, even when no digit has been entered.
     */
    public interface InputNumListener {
        void inputNum(int num);
    }

    public InputNumListener getInputNumListener() {
        return inputNumListener;
    }

    public void setInputNumListener(InputNumListener inputNumListener) {
        this.inputNumListener = inputNumListener;
    }

    public void onClick(View view) {
        if (sb == null) {
            sb = new StringBuilder();
        }
        // After removing a digit, delete falls past the ok and digit checks to the final setText,
        // so the entry 1234 shows as 123; delete on an empty entry returns at once.
        if (view.getId() == R.id.delete) {
            int length = sb.length();
            if (length <= 0) return;
            sb.deleteCharAt(length - 1);
        }
        if (view.getId() == R.id.ok) {
            if (getInputNumListener() != null){
                getInputNumListener().inputNum(Tools.toNumber(sb.toString()));
            }

            // The display keeps the old digits until the next key press replaces them.
            sb = null;
            return;
        }
        // Caps the entry at five digits, so the largest number is 99999; once the entry is full,
        // only delete and ok still act.
        if (sb.length() == 5) return;
        if (view.getId() == R.id.one) {
            sb.append("1");
        } else if (view.getId() == R.id.two) {
            sb.append("2");
        }else if (view.getId() == R.id.three) {
            sb.append("3");
        }else if (view.getId() == R.id.four) {
            sb.append("4");
        }else if (view.getId() == R.id.five) {
            sb.append("5");
        }else if (view.getId() == R.id.six) {
            sb.append("6");
        }else if (view.getId() == R.id.seven) {
            sb.append("7");
        }else if (view.getId() == R.id.eight) {
            sb.append("8");
        }else if (view.getId() == R.id.nine) {
            sb.append("9");
        }else if (view.getId() == R.id.zero) {
            // Zero is ignored as the first digit, so an entry never starts with a leading zero.
            if (sb.length() == 0) return;
            sb.append("0");
        }
        num.setText(sb.toString());
    }

    public void setNum(int i) {
        // sb becomes an empty builder and the display is cleared, so the next digit starts a new
        // entry.
        sb=new StringBuilder(i);
        num.setText("");
    }

}
