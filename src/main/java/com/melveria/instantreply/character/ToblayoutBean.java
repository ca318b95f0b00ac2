/*
 * Plain holder for a tab's name, its position and whether it is selected, all set by the
 * constructor.
 */
package com.melveria.instantreply.character;

public class ToblayoutBean {
    public String name;
    public int position;
    public boolean isSelect;

    public ToblayoutBean(String name, int position,boolean isSelect) {
        this.name = name;
        this.position = position;
        this.isSelect = isSelect;
    }
}
