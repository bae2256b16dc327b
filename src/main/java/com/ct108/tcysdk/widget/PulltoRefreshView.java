/*
 * A ListView with a pull-down header that triggers a refresh callback. The header is inflated by
 * resource name, added as a list header, measured once, and hidden by a negative top padding equal
 * to its height. Touch events drive a small state machine. A press enters PULL. Moving reveals the
 * header in step with the finger and switches to RELEASE once the drag passes the header height.
 * Lifting while in RELEASE with the list at its top shows the progress bar and calls onRefresh.
 * The owner calls refreshComplete to hide the header again.
 */
package com.ct108.tcysdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ct108.tcysdk.tools.Tools;

@SuppressLint("SimpleDateFormat")
public class PulltoRefreshView extends ListView {

    /**
     * 完成刷新
     */
    public static final int DONE = 1;
    /**
     * 开始下拉刷新
     */
    public static final int PULL = 2;
    /**
     * 松开刷新
     */
    public static final int RELEASE = 3;
    /**
     * 正在刷新...
     */
    public static final int REFRESHING = 4;
    private TextView textInfo;
    private ProgressBar progressBar;
    private View vheader;
    /**
     * Measured header height; a top padding of minus this value hides the header completely.
     */
    private int viewHeight;
    /**
     * Set by the scroll listener, and true only while adapter position 0, the header, is the first
     * visible item.
     */
    private boolean isRefreshable = false;
    /**
     * Y of the last ACTION_DOWN in view pixels, used as the origin of the drag distance.
     */
    private int downY;
    /**
     * 当前状态
     */
    private int currentStatu;
    private OnRefreshListener onRefreshListener;
    private Context context;

    public PulltoRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPulltoRefreshView();
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem == 0) {
                    isRefreshable = true;
                } else {
                    isRefreshable = false;
                }
            }
        });
    }

    /**
     * 刷新数据回调
     */
    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    @SuppressLint("InflateParams")
    private void initPulltoRefreshView() {

        vheader = (LinearLayout) findLayoutByName("tcy_chat_listview_header");
        textInfo = (TextView) findViewByName(vheader, "tv_state");
        progressBar = (ProgressBar) findViewByName(vheader, "progressBar");

        addHeaderView(vheader);

        // Zero specs mean UNSPECIFIED, so the header reports its natural height before any layout
        // pass.
        vheader.measure(0, 0);
        viewHeight = vheader.getMeasuredHeight();

        vheader.setPadding(0, -(viewHeight), 0, 0);
        currentStatu = DONE;
    }

    /**
     * Resolves the layout id by name through Tools.getIdByName and inflates it without a parent.
     */
    protected View findLayoutByName(String layoutName) {
        int id = Tools.getIdByName(context, "layout", layoutName);
        return LayoutInflater.from(context).inflate(id, null);
    }

    protected View findViewByName(View rootView, String viewName) {
        int id = Tools.getIdByName(context, "id", viewName);
        return rootView.findViewById(id);
    }

    @Override
    @SuppressLint({"UseSparseArrays", "ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                actionDown(ev);
                break;
            case MotionEvent.ACTION_UP:
                actionUp(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                actionMove(ev);
                break;
            default:
                break;
        }
        // Returns the ListView result so normal scrolling and clicks still work alongside the pull
        // handling.
        return super.onTouchEvent(ev);
    }

    private void actionUp(MotionEvent ev) {
        // Refreshes only if the drag crossed the threshold and the list is at its top. Otherwise a
        // partial pull snaps back and the state returns to DONE.
        if (currentStatu == RELEASE && isRefreshable) {

            // 刷新
            progressBar.setVisibility(View.VISIBLE);
            vheader.setPadding(0, 0, 0, 0);

            textInfo.setText("正在刷新");
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh();
            }
        } else {
            currentStatu = DONE;
            vheader.setPadding(0, -(viewHeight), 0, 0);
        }
    }

    private void actionMove(MotionEvent ev) {
        int moveY = (int) ev.getY();

        if (currentStatu == PULL) {
            // Padding grows from -viewHeight as the drag lengthens. For example, with viewHeight
            // 100, a 40px drag gives -60. Beyond 100px the state becomes RELEASE, and later moves
            // stop changing the padding because the state is no longer PULL.
            int currentTop = (moveY - downY) - viewHeight;

            vheader.setPadding(0, currentTop, 0, 0);
            if ((moveY - downY) > viewHeight) {
                textInfo.setText("松开刷新");
                currentStatu = RELEASE;
            }
        }

    }

    private void actionDown(MotionEvent ev) {
        downY = (int) ev.getY();
        currentStatu = PULL;

    }


    /**
     * Resets only the header visuals; currentStatu stays as it was until the next ACTION_DOWN sets
     * PULL.
     */
    public void refreshComplete() {
        progressBar.setVisibility(View.GONE);
        textInfo.setText("下拉刷新");
        vheader.setPadding(0, -(viewHeight), 0, 0);
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        super.setOnItemClickListener(listener);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

}
