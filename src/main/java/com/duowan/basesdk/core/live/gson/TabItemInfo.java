/*
 * Plain tab description with title, badge, icon, image and selection flags. Only toString has
 * logic, and it leaves out enable, hasRedDot and isHidden. enable starts true while the other
 * flags default to false.
 */
package com.duowan.basesdk.core.live.gson;

import com.yy.mobile.util.ClassMarker;

@ClassMarker
public class TabItemInfo{
    @Override
    public String toString() {
        return "[ identifier = " + identifier + ", icon = " + icon + ", title = " + title
                + ", badge = " + badge + ", selected =" + selected + ", selectable =" + selectable+", img =" + img + ", stype" + stype+ "]";
    }

    public boolean enable       = true;

    public String title;
    public String badge;
    public int identifier;
    public boolean selected;
    public boolean selectable;
    public boolean hasRedDot    = false;

    public String img;
    public String stype;


    public int icon;
    public boolean isHidden = false;

    /**
     * These keys are static and not final, so any code can reassign them and the change shows
     * everywhere the class is used.
     */
    public static String taskKey = "task";
    public static String defaultTaskKey = "task_default";
}
