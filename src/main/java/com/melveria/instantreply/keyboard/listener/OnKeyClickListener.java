package com.melveria.instantreply.keyboard.listener;

//功能按键，id 见 KeyboardService.onClick
public interface OnKeyClickListener {
    void onClick(int id);
}
