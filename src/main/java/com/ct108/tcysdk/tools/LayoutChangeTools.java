/*
 * Chooses between a landscape and a portrait layout by name according to the top context's current
 * orientation, resolving the name with findLayoutByName from ViewOperator. It is reached through a
 * lazily created singleton.
 */
package com.ct108.tcysdk.tools;

import android.view.ViewGroup;

import com.ct108.tcysdk.Tcysdk;

/**
 * @Description:横竖屏切换后页面修改
 * @Package: com.ct108.tcysdk.tools
 */
public class LayoutChangeTools extends ViewOperator
{
    private static LayoutChangeTools layoutChangeTools = null;

    public static LayoutChangeTools getInstance()
    {
        if (layoutChangeTools == null)
            layoutChangeTools = new LayoutChangeTools();
        return layoutChangeTools;
    }


    /**
     * @param layoutnameLandscape
     * @param layoutnamePortrait
     * @return
     * @Title: getLayoutByOrientation
     * @Description:根据横竖屏获得当前页面
     */
    public ViewGroup getLayoutByOrientation(String layoutnameLandscape, String layoutnamePortrait)
    {
        ViewGroup currentLayout = null;
        // Only the two named orientations match; any other configuration value leaves the result
        // null. A found view that is not a ViewGroup throws ClassCastException at the cast.
        if (Tcysdk.getInstance().getTopContext().getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE)
        {
            currentLayout = (ViewGroup) findLayoutByName(layoutnameLandscape);
        } else if (Tcysdk.getInstance().getTopContext().getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT)
        {
            currentLayout = (ViewGroup) findLayoutByName(layoutnamePortrait);
        }
        return currentLayout;
    }
}
