/*
 * Binds role cards for the home page and shares that binding through bindRole, which the
 * management and keyboard adapters also call. bindRole sets the name with its text and background
 * colors. It draws a white-bordered, rounded gradient from the role's colors and loads the avatar
 * with Glide.
 */
package com.melveria.instantreply.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melveria.instantreply.R;
import com.melveria.instantreply.ad.splash.UIUtils;
import com.melveria.instantreply.bean.APPInitBean;
import com.ruffian.library.widget.RRelativeLayout;
import com.ruffian.library.widget.RTextView;

//首页展示的角色
public class IndexEmoteAdapter extends BaseQuickAdapter<APPInitBean.RolesBean, BaseViewHolder> {
    public IndexEmoteAdapter() {
        super(R.layout.item_index_emote);
    }

    @Override
    protected void convert(BaseViewHolder holder, APPInitBean.RolesBean item) {
        bindRole(holder, item);
    }

    /**
     * 角色卡片：名字（textColor 字、backtextColor 底）、头像、endColor 到 startColor 的渐变底，
     * 和 TabViewPagerAdapter 一样。键盘按键与管理页也用它。
     */
    static void bindRole(BaseViewHolder holder, APPInitBean.RolesBean item) {
        Context context = holder.itemView.getContext();
        RTextView tvName = holder.getView(R.id.tv_name);
        tvName.setText(item.name);
        // Each color field must be a string that Color.parseColor accepts, such as "#RRGGBB" or
        // "#AARRGGBB". An unknown value throws IllegalArgumentException.
        tvName.getHelper().setBackgroundColorNormal(Color.parseColor(item.backtextColor));
        tvName.setTextColor(Color.parseColor(item.textColor));//字体颜色

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // At density 3 the border is 2*3+0.5 → 6 px and the corner radius is 10*3+0.5 → 30 px.
        drawable.setStroke(UIUtils.dp2px(context, 2), Color.WHITE);
        drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        // With TOP_BOTTOM the first color is at the top, so endColor is drawn at the top and fades
        // into startColor at the bottom.
        drawable.setColors(new int[]{Color.parseColor(item.endColor), Color.parseColor(item.startColor)});
        drawable.setCornerRadius(UIUtils.dp2px(context, 10));//dp
        RRelativeLayout rframe = holder.getView(R.id.rframe);
        rframe.getHelper().setBackgroundDrawableNormal(drawable);

        ImageView ivIcon = holder.getView(R.id.img_touxiang);
        // into() replaces any earlier request on this ImageView, so a recycled holder does not
        // show the previous role's avatar.
        Glide.with(context).load(item.avatoar).into(ivIcon);
    }
}
