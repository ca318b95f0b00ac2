/*
 * Banner adapter whose items are drawable resource ids. Each page uses the item_banner_viewpager
 * layout, and its banner_image shows the id passed in for that position.
 */
package com.melveria.instantreply.index;

import android.widget.ImageView;

import com.melveria.instantreply.R;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

public class BannerViewPagerAdapter extends BaseBannerAdapter<Integer> {

    @Override
    protected void bindData(BaseViewHolder<Integer> holder, Integer data, int position, int pageSize) {
        ImageView imageView = holder.findViewById(R.id.banner_image);
        // data must be a valid drawable resource id, since it is passed straight to
        // setImageResource.
        imageView.setImageResource(data);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_banner_viewpager;
    }
}
