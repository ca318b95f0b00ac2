/*
 * Binds each membership plan to item_pay, showing the price, the per-day price with a 元/天 suffix,
 * the original price struck through, and the name. Selection state lives in each item's isSelect
 * flag, which PayActivity sets before calling notifyItemChanged to repaint the row. A days value
 * of "-1" shows the yici badge and squares the top-left corner.
 */
package com.melveria.instantreply.my;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melveria.instantreply.R;
import com.melveria.instantreply.ad.splash.UIUtils;
import com.melveria.instantreply.bean.VipServicesBean;
import com.ruffian.library.widget.RRelativeLayout;
import com.ruffian.library.widget.RTextView;
import com.ruffian.library.widget.helper.RBaseHelper;
import com.ruffian.library.widget.helper.RTextViewHelper;

public class PayAdapter extends BaseQuickAdapter<VipServicesBean.BodyBean, BaseViewHolder> {


    public PayAdapter() {
        super(R.layout.item_pay);
    }

    @Override
    protected void convert(BaseViewHolder holder, VipServicesBean.BodyBean item) {
        TextView tv_jiaqian = holder.getView(R.id.tv_jiaqian);
        tv_jiaqian.setText(item.price);

        RTextView tv_meitian = holder.getView(R.id.tv_meitian);
        tv_meitian.setText(item.dayPrice + "元/天");

        TextView tv_yuanjia = holder.getView(R.id.tv_yuanjia);
        tv_yuanjia.setText(item.oriPrice);

        TextView tv_jidu = holder.getView(R.id.tv_jidu);
        tv_jidu.setText(item.name);

        RRelativeLayout rRelativeLayout = holder.getView(R.id.rrelative);
        RBaseHelper helper = rRelativeLayout.getHelper();

        RTextView yici = holder.getView(R.id.yici);
        RTextViewHelper yiciHelper = yici.getHelper();

        // Both branches set the border and badge colours, so a recycled row never keeps the red
        // left over from a previously selected item.
        if (item.isSelect) {
            helper.setBorderColorNormal(Color.parseColor("#FB3A49"));
            yiciHelper.setBackgroundColorNormal(Color.parseColor("#FB3A49"));
        } else {
            helper.setBorderColorNormal(Color.parseColor("#FED84C"));
            yiciHelper.setBackgroundColorNormal(Color.parseColor("#FED84C"));
        }

        // item.days is dereferenced, so each plan needs a non-null days value. The badge
        // visibility and corner radius are likewise set in both branches for recycled rows.
        if(item.days.equals("-1")) {
            yici.setVisibility(View.VISIBLE);

            helper.setCornerRadiusTopLeft(0);// 左上
        } else {
            yici.setVisibility(View.GONE);

            helper.setCornerRadiusTopLeft(UIUtils.dp2px(getContext(), 13));// 左上
        }

        //设置划线
        Paint paint = new Paint();
        paint.setStrokeWidth(5);
        paint.setColor(Color.BLUE);
        // The strike-through flag is OR-ed into the existing flags, so other paint flags stay set
        // and binding again changes nothing.
        tv_yuanjia.setPaintFlags(tv_yuanjia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
    }

}
