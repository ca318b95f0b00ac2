/*
 * A full-screen prompt whose body text turns each 《用户协议》 and 《隐私政策》 into a colored, underlined
 * link. Each link opens WebActivity with the matching page address and title. onCreate pads the
 * layout below the status bar, builds the linked text and wires the two buttons. Either button
 * notifies the listener, if one is set, and then closes the prompt. Back presses are consumed, so
 * a button is the only way out.
 */
package com.melveria.instantreply.pop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melveria.instantreply.R;
import com.melveria.instantreply.base.WebActivity;
import com.melveria.instantreply.rxhttp.HttPconstant;
import com.melveria.instantreply.util.Utils;
import com.lxj.xpopup.impl.FullScreenPopupView;

import java.util.ArrayList;
import java.util.List;

public class WarmPromptPop extends FullScreenPopupView implements View.OnClickListener {
    private onGeneralPopListener onGeneralPopListener;
    /**
     * The context passed to the constructor, used to start WebActivity when a link is tapped.
     */
    private Context baseActivty;
    public WarmPromptPop(@NonNull Context context) {
        super(context);
        this.baseActivty = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Top padding equal to the status bar height keeps the content out from under the status
        // bar in full-screen mode.
        findViewById(R.id.line).setPadding(0, Utils.getStatusBarHeight(), 0, 0);

        TextView tvTishi = findViewById(R.id.tv_tishi);
        tvTishi.setMovementMethod(ScrollingMovementMethod.getInstance());
        initMiddleTerm(tvTishi);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.tv_no).setOnClickListener(this);
    }

    /**
     * Finds every occurrence of each bracketed title in the resource string and spans exactly that
     * text. Each title is six characters including both brackets, so a match at index 10 is
     * spanned from 10 up to, but not including, 16.
     */
    private void initMiddleTerm(TextView tvTishi) {
        String text = getContext().getResources().getString(R.string.app_tishi);
        SpannableString s = new SpannableString(text);
        List<Integer> yonghuxieyi;
        yonghuxieyi = searchAllIndex(text, "《用户协议》");
        for (Integer index : yonghuxieyi) {
            s.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getContext().getResources().getColor(R.color.color_D11942, null));
                    ds.setUnderlineText(true);
                }

                @Override
                public void onClick(@NonNull View view) {
                    startH5(HttPconstant.yonghuxieyi, "用户协议");
                }
            }, index, index + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        List<Integer> yinshizhengce;
        yinshizhengce = searchAllIndex(text, "《隐私政策》");
        for (Integer index : yinshizhengce) {
            s.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getContext().getResources().getColor(R.color.color_D11942, null));
                    ds.setUnderlineText(true);
                }

                @Override
                public void onClick(@NonNull View view) {
                    startH5(HttPconstant.yinshi, "隐私政策");
                }
            }, index, index + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // A transparent highlight hides the press background on a tapped link. LinkMovementMethod
        // is what makes the ClickableSpans respond to taps.
        tvTishi.setHighlightColor(Color.TRANSPARENT);
        tvTishi.setText(s);
        tvTishi.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Passes the page address and title under the URL and TITLE extra keys.
     */
    private void startH5(String url, String title) {
        Intent mIntent = new Intent(baseActivty, WebActivity.class);
        mIntent.putExtra("URL", url);
        mIntent.putExtra("TITLE", title);
        baseActivty.startActivity(mIntent);
    }

    //根据指定 字符串 返回所有索引
    public static List<Integer> searchAllIndex(String str, String key) {
        // Each search restarts one past the last match, so overlapping matches are all found: key
        // "aa" in "aaa" gives [0, 1]. A key that never occurs gives an empty list.
        List<Integer> allIndex = new ArrayList<>();
        int index = str.indexOf(key);//索引开始的位置
        if (index != -1) {
            allIndex.add(index);
        }
        while (index != -1) {
            index = str.indexOf(key, index + 1);
            if (index != -1) {
                allIndex.add(index);
            }
        }
        return allIndex;
    }
    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_warm_prompt;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The prompt is dismissed even when no listener is set, and the confirm button always
        // passes an empty string.
        if (this.onGeneralPopListener != null) {
            if (id == R.id.tv_ok) {
                this.onGeneralPopListener.rightButton("");
            } else if (id == R.id.tv_no) {
                this.onGeneralPopListener.leftButton();
            }
        }
        dismiss();
    }
    public WarmPromptPop setOnGeneralPopListener(onGeneralPopListener onGeneralPopListener) {
        this.onGeneralPopListener = onGeneralPopListener;
        return this;
    }
    public interface onGeneralPopListener {
        void rightButton(String data);

        void leftButton();
    }
    /**
     * Returning true consumes the back press, so the prompt cannot be closed that way.
     */
    @Override
    public boolean onBackPressed() {
        return true;
    }
}
