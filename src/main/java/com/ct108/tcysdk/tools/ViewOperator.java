package com.ct108.tcysdk.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.ct108.tcysdk.Tcysdk;

/**
 * 界面基类：按名字查找布局、控件与图片，点击事件通过注解分发
 */
public class ViewOperator {

    protected Context context = Tcysdk.getInstance().getTopContext();

    protected View findLayoutByName(String layoutName) {
        int id = Tools.getIdByName(context, "layout", layoutName);
        return LayoutInflater.from(context).inflate(id, null);
    }

    protected View findViewByName(View rootView, String viewName) {
        int id = Tools.getIdByName(context, "id", viewName);
        return rootView.findViewById(id);
    }

    protected Drawable findDrawableByName(String drawableName) {
        int id = Tools.getIdByName(context, "drawable", drawableName);
        return context.getResources().getDrawable(id);
    }

    protected View setOnClickListener(View rootView, String viewName, View.OnClickListener listener) {
        View view = findViewByName(rootView, viewName);
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return view;
    }

    protected void onExcuteClick(Object object, int viewId) {
        ReflectionHelper.onExecuteClick(object, viewId);
    }
}
