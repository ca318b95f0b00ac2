/*
 * Binds each role to a grid cell: its name, an add/added label, an icon chosen by the display
 * flag, a gradient card background and the avatar loaded with Glide. The label and gradient
 * colours come from four hex strings on the role. Only img_add is registered as a child click
 * target.
 */
package com.melveria.instantreply.character;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melveria.instantreply.R;
import com.melveria.instantreply.ad.splash.UIUtils;
import com.melveria.instantreply.bean.APPInitBean;
import com.ruffian.library.widget.RRelativeLayout;
import com.ruffian.library.widget.RTextView;

public class TabViewPagerAdapter extends BaseQuickAdapter<APPInitBean.RolesBean, BaseViewHolder> {
    public TabViewPagerAdapter() {
        super(R.layout.item_tab_viewpager);
        addChildClickViewIds(R.id.img_add);

    }

    @Override
    protected void convert(BaseViewHolder holder, APPInitBean.RolesBean item) {
        TextView tvTitle = holder.findView(R.id.tv_name);
        tvTitle.setText(item.name);

        RTextView tv_add = holder.findView(R.id.tv_add);
        tv_add.getHelper().setBackgroundColorNormal(Color.parseColor(item.backtextColor));
        tv_add.setTextColor(Color.parseColor(item.textColor));//字体颜色
        ImageView img_add = holder.findView(R.id.img_add);
        // display true shows "已添加" with the check icon, and false shows "点击添加" with the plus icon.
        if (item.display) {
            tv_add.setText("已添加");
            img_add.setImageResource(R.mipmap.icon_gou);
        } else {
            tv_add.setText("点击添加");
            img_add.setImageResource(R.mipmap.icon_jia);
        }

        // The arguments go in as (endColor, startColor). With the TOP_BOTTOM orientation, endColor
        // is drawn at the top and startColor at the bottom.
        GradientDrawable gradientDrawable = buildGradient(item.endColor, item.startColor);
        RRelativeLayout rframe = holder.getView(R.id.rframe);
        rframe.getHelper().setBackgroundDrawableNormal(gradientDrawable);

        ImageView ivIcon = holder.getView(R.id.img_touxiang);
        Glide.with(getContext()).load(item.avatoar).into(ivIcon);
    }

    /**
     * 构造渐变背景色
     *
     * @param color  渐变开始色
     * @param color2 渐变结束色
     * @return 渐变GradientDrawable
     */
    private GradientDrawable buildGradient(String color, String color2) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // setColors below replaces this solid colour, so the card ends up showing the gradient.
        drawable.setColor(Color.BLUE);
        // Gives the card a 2dp white border, converted to pixels for the current screen density.
        drawable.setStroke(UIUtils.dp2px(getContext(), 2), Color.WHITE);
        drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        // With the TOP_BOTTOM orientation, the first entry lies at the top edge and the second at
        // the bottom.
        int[] colors = new int[]{Color.parseColor(color), Color.parseColor(color2)};//分别为开始颜色，结束颜色
        drawable.setColors(colors);
        drawable.setCornerRadius(UIUtils.dp2px(getContext(), 10));//dp
        return drawable;
    }
}
