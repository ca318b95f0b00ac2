/*
 * Main keyboard panel showing the copied message, a three-column grid of role keys and the
 * function keys. Function keys send fixed ids to the OnKeyClickListener, and role keys send the
 * role and clipboard text to the OnEmoteListener. setThis sets the KeyboardService as both
 * listeners before any key is used. A tapped role shows as loading until load is called for it,
 * and KeyboardService.isLoad blocks new requests meanwhile.
 */
package com.melveria.instantreply.keyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melveria.instantreply.R;
import com.melveria.instantreply.bean.APPInitBean;
import com.melveria.instantreply.index.KeyUtil;
import com.melveria.instantreply.keyboard.listener.OnEmoteListener;
import com.melveria.instantreply.keyboard.listener.OnKeyClickListener;

import java.util.List;

//键盘主界面：复制的消息、角色按键、功能按键
public class KeyMainAllView extends FrameLayout {
    private OnKeyClickListener keyListener;
    private OnEmoteListener emoteListener;
    private final TextView tvContent;
    private final TextView tvVip;
    /**
     * Trimmed clipboard text from the latest shown call. It starts empty, and each role tap
     * refreshes it before checking.
     */
    private String message = "";
    private final BaseQuickAdapter<APPInitBean.RolesBean, BaseViewHolder> keyAdapter =
            new BaseQuickAdapter<APPInitBean.RolesBean, BaseViewHolder>(R.layout.item_key) {
                @Override
                protected void convert(BaseViewHolder holder, APPInitBean.RolesBean item) {
                    IndexEmoteAdapter.bindRole(holder, item);
                    //请求中显示加载
                    holder.setGone(R.id.loading_progress, !item.isLoad);
                }
            };

    @SuppressLint("ClickableViewAccessibility")
    public KeyMainAllView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.keymainall_view, this);
        tvContent = findViewById(R.id.tv_content);
        tvVip = findViewById(R.id.tv_vip);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // Three columns: seven roles fill two full rows and one cell of a third.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setAdapter(keyAdapter);
        keyAdapter.setOnItemClickListener((adapter, view, position) -> {
            // 上一个回复没回来前不再发起
            if (KeyboardService.isLoad) {
                return;
            }
            // The clipboard is re-read on every tap, so the request uses what is copied now rather
            // than what was shown earlier.
            shown();
            // Because of trim, whitespace-only clipboard text counts as empty.
            if (message.isEmpty()) {
                Toast.makeText(getContext(), "请先复制对方的消息", Toast.LENGTH_SHORT).show();
                return;
            }
            APPInitBean.RolesBean role = keyAdapter.getItem(position);
            // The flag is set on the adapter's own item, which load later finds by id and resets.
            role.isLoad = true;
            keyAdapter.notifyItemChanged(position);
            emoteListener.emoteClick(role, message);
        });

        // These ids are what KeyboardService.onClick switches on. VipViev sends ids 2 to 4, and
        // the delete key's long press sends 9 and 10 below.
        key(R.id.tv_qh, 0);//切换输入法
        key(R.id.tv_right, 1);//管理
        key(R.id.tv_zhantie, 5);//粘贴
        key(R.id.delete_tv, 6);//回退一格
        key(R.id.tv_qingkong, 7);//清空
        key(R.id.tv_send, 8);//回车
        key(R.id.tv_vip, 11);//会员
        // 长按删除连删，松手或取消时停止
        View delete = findViewById(R.id.delete_tv);
        // Returning true consumes the long press, so lifting the finger afterwards does not also
        // send the click id 6.
        delete.setOnLongClickListener(v -> {
            keyListener.onClick(9);
            return true;
        });
        // Returning false lets the view's own touch handling continue, so tap and long-press
        // detection still work. Id 10 is sent on every lift or cancel, including after a plain
        // tap.
        delete.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                keyListener.onClick(10);
            }
            return false;
        });
    }

    private void key(int viewId, int id) {
        findViewById(viewId).setOnClickListener(v -> keyListener.onClick(id));
    }

    public void setThis(KeyboardService service) {
        keyListener = service;
        emoteListener = service;
        refreshKey();
    }

    //重新读取展示的角色
    public void refreshKey() {
        // The result is null when newJson was never stored, and it goes straight to setList.
        List<APPInitBean.RolesBean> roles = KeyUtil.getListNewJsonStr();
        keyAdapter.setList(roles);
    }

    //刷新复制的消息
    public void shown() {
        message = UtilText.getClipboard(getContext()).trim();
        tvContent.setText(message);
    }

    public void vipVerify() {
        // A non-VIP user sees "免费次数:" plus the stored "shiyong" count, or 0 when it is unset.
        tvVip.setText(KeyUtil.isVip() ? "会员" : "免费次数:" + SPStaticUtils.getInt("shiyong", 0));
    }

    //该角色的请求结束
    public void load(APPInitBean.RolesBean role) {
        List<APPInitBean.RolesBean> data = keyAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            // Only matching items that are still loading are reset and redrawn. The VIP label is
            // refreshed afterwards in every case.
            if (data.get(i).id == role.id && data.get(i).isLoad) {
                data.get(i).isLoad = false;
                keyAdapter.notifyItemChanged(i);
            }
        }
        vipVerify();
    }
}
