/*
 * A centred XPopup dialog showing a message with two buttons. The constructor only stores the
 * three strings. onCreate runs when the popup builds its content; it writes the strings into the
 * layout and wires both buttons. Each button dismisses the popup first and then calls the optional
 * listener.
 */
package com.ixtezo.core.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixtezo.core.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * Centered two-button popup on R.layout.pop_exit. tv_no is labelled with left and tv_yes with
 * right.
 */
public class CommonPop extends CenterPopupView {
    private String content;
    private String left, right;

    /**
     * Optional. When it is null, a button tap only dismisses the popup.
     */
    private onGeneralPopListener onGeneralPopListener;

    private TextView mRight;
    private TextView mLeft;

    public CommonPop(@NonNull Context context, String content, String left, String right) {
        super(context);
        this.content = content;
        this.left = left;
        this.right = right;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_exit;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView mContent = findViewById(R.id.tv_content);
        mContent.setText(content);
        mLeft = findViewById(R.id.tv_no);
        mLeft.setText(left);
        mRight = findViewById(R.id.tv_yes);
        mRight.setText(right);

        mLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                leftClick();
            }
        });
        mRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                rightClick();
            }
        });

    }

    //左边点击事件
    private void leftClick() {
        // dismiss is called before the callback, so anything the listener opens starts after this
        // popup has begun closing.
        dismiss();
        if (onGeneralPopListener != null) {
            onGeneralPopListener.leftButton();
        }
    }

    //右边点击事件
    private void rightClick() {
        dismiss();
        // The right button always passes an empty string. No input is read from the layout here.
        if (onGeneralPopListener != null) {
            onGeneralPopListener.rightButton("");
        }
    }


    /**
     * Returns this so the listener can be chained onto the constructor before the popup is shown.
     */
    public CommonPop setOnGeneralPopListener(onGeneralPopListener onGeneralPopListener) {
        this.onGeneralPopListener = onGeneralPopListener;
        return this;
    }

    public interface onGeneralPopListener {
        //左边按钮
        void leftButton();

        //右边按钮
        void rightButton(String etSign);
    }
}
