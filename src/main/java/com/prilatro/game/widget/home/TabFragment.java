/*
 * Shows a two-tab bar (home and me), highlights the selected tab's icon and label, and reports
 * taps to the hosting activity. onAttach requires the activity to implement TabSelectCallback.
 * onCreateView binds the views and then calls initTabs, which fills the index arrays and paints
 * the starting tab. A tap only updates currentTab and notifies the callback. The highlight changes
 * only when setCurrentTab is called, so the host must call it to repaint.
 */
package com.prilatro.game.widget.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prilatro.ga.R;

/**
 * Tab导航Fragment
 */
public class TabFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.tab_rl_home)
    View mTabHome;

    @BindView(R.id.tab_rl_me)
    View mTabMe;

    @BindView(R.id.tab_tv_home)
    TextView tabTvHome;

    @BindView(R.id.tab_tv_me)
    TextView tabTvMe;

    @BindView(R.id.iv_home)
    ImageView tabIvHome;

    @BindView(R.id.iv_me)
    ImageView tabIvMe;

    /**
     * Index to highlight next. updateTabSelection reads it, and setCurrentTab writes it.
     */
    private int newIndex = 0;
    private int tabCount = 2;
    /**
     * Last tab reported by a tap or set by the host. onClick compares against it to ignore repeat
     * taps.
     */
    private int currentTab = 0;
    TextView[] tabTextViews;
    ImageView[] tabImageViews;

    /**
     * Must run after ButterKnife.bind because it reads the bound fields. Index 0 is home and index
     * 1 is me, matching the ids that onClick tests.
     */
    private void initTabs() {
        tabTextViews = new TextView[tabCount];
        tabImageViews = new ImageView[tabCount];

        tabTextViews[0] = tabTvHome;
        tabTextViews[1] = tabTvMe;

        tabImageViews[0] = tabIvHome;
        tabImageViews[1] = tabIvMe;

        mTabHome.setOnClickListener(this);
        mTabMe.setOnClickListener(this);
        setCurrentTab(currentTab);
    }

    /**
     * Index highlighted last time. It starts at 0, so the first update clears tab 0 before
     * selecting the new one.
     */
    private int selectedIndex;


    private void updateTabSelection() {
        // Only the upper bound is clamped. For example, newIndex 5 with tabCount 2 becomes index
        // 1.
        int oldIndex = selectedIndex > tabCount - 1 ? tabCount - 1 : selectedIndex;
        int newIndex = this.newIndex > tabCount - 1 ? tabCount - 1 : this.newIndex;

        tabImageViews[oldIndex].setSelected(false);
        tabTextViews[oldIndex].setSelected(false);
        tabTextViews[oldIndex].setTextColor(getResources().getColor(R.color.color_8F8F94));

        tabImageViews[newIndex].setSelected(true);
        tabTextViews[newIndex].setSelected(true);
        tabTextViews[newIndex].setTextColor(getResources().getColor(R.color.color_797EF8));
        // Stores the unclamped value, so the next call clamps it again.
        selectedIndex = this.newIndex;
    }

    /**
     * Repaints without firing the callback, so the host can call it from onTabChanged without
     * looping.
     */
    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        newIndex = currentTab;
        updateTabSelection();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching to an activity that lacks the callback throws, so the fragment never runs
        // without a listener.
        if (activity instanceof TabSelectCallback) {
            tabSelectCallback = (TabSelectCallback) activity;
        } else {
            throw new IllegalThreadStateException("Activity 必须实现该Fragment的TabSelectCallback接口!");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_rl_home:
                // A tap on the tab that is already current returns before the callback fires.
                if (currentTab == 0) {
                    return;
                }
                currentTab = 0;
                break;
            case R.id.tab_rl_me:
                if (currentTab == 1) {
                    return;
                }
                currentTab = 1;
                break;
        }
        // Only the two tab views have this listener, so currentTab here is always 0 or 1.
        tabSelectCallback.onTabChanged(currentTab);
    }

    private TabSelectCallback tabSelectCallback;

    public interface TabSelectCallback {
        /**
         * tab改变的事件
         *
         * @param currentTab 当前选择的tab
         */
        void onTabChanged(int currentTab);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_tab, container, false);
        ButterKnife.bind(this, view);
        initTabs();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference so a detached fragment does not call into it.
        tabSelectCallback = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
