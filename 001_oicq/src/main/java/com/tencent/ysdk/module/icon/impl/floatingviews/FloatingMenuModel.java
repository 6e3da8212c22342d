/*
 * Holds the floating menu's state in one shared instance: its item list, its moving and opened
 * flags, and a few values set from outside. The menu view reads the items to build its rows.
 * hasRedPoint asks IconRedPointManager about each item.
 */
package com.tencent.ysdk.module.icon.impl.floatingviews;

import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.module.icon.impl.IconRedPointManager;

import java.util.List;

//单例模式的菜单
public class FloatingMenuModel {

    private static FloatingMenuModel instance;
    private List items;
    private int index;
    private String iconId;
    private String label;
    private boolean moving = false;//正在移动中
    private boolean opened = false;

    private FloatingMenuModel() {
        // keeps a reference to the hotfix class
        Class hotfixMarker = Fix.class;
    }

    /**
     * The instance is created on the first call, and later calls return the same object.
     */
    public static FloatingMenuModel getInstance() {
        if (instance == null) {
            instance = new FloatingMenuModel();
        }
        return instance;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public String getLabel() {
        return label;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public List getItems() {
        return items;
    }

    /**
     * Returns true at the first item whose last timestamp is newer than its stored one. A null or
     * empty list gives false. Each element is cast to FloatingItem.
     */
    public boolean hasRedPoint() {
        if (getItems() != null) {
            for (Object element : items) {


                FloatingItem item = (FloatingItem) element;

                if (IconRedPointManager.needShowRedPoint(item.getRedPointId(), item.getLastTs())) {
                    //有一个提示即可
                    return true;
                }
            }
        }
        return false;
    }

    public void setMoving(boolean moving) {
        this.moving = moving;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }
}
