package in.fennelia.fennelia.adapter;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Ties a TabLayout to a fragment container: each tab added here names a fragment class, and
 * selecting the tab shows a new instance of that fragment in the container. The first tab added is
 * selected, and so shown, at once.
 */
public class TabsAdapter implements TabLayout.OnTabSelectedListener {

    private FragmentActivity activity;
    private FragmentManager fragmentManager;
    private TabLayout tabLayout;
    private int containerViewId;
    /**
     * Fragment class and arguments of each tab, in the order of the tabs' positions.
     */
    private List<TabInfo> listOfTabs = new ArrayList<>();

    public TabsAdapter(FragmentActivity activity, FragmentManager fragmentManager, TabLayout tabLayout,
                       int containerViewId) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.tabLayout = tabLayout;
        this.containerViewId = containerViewId;
        // Callers build a new adapter for the same TabLayout on every response, so the previous
        // adapter's listener is dropped and only this one reacts to the new tabs.
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.addOnTabSelectedListener(this);
    }

    /**
     * Adds the tab to the TabLayout; selecting it shows the given fragment.
     *
     * @param tab           tab made by the TabLayout's newTab().
     * @param fragmentClass fragment shown when the tab is selected.
     * @param args          arguments of the fragment, may be null.
     */
    public void addTab(TabLayout.Tab tab, Class<?> fragmentClass, Bundle args) {
        // Recorded before the tab is added, because adding the first tab selects it at once.
        listOfTabs.add(new TabInfo(fragmentClass, args));
        tabLayout.addTab(tab);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        TabInfo tabInfo = listOfTabs.get(tab.getPosition());
        // A new instance each time, so the fragment reads the current data when it builds its view.
        Fragment fragment = Fragment.instantiate(activity, tabInfo.fragmentClass.getName(), tabInfo.args);
        // The tabs are rebuilt when a reply arrives, which may be after the host saved its state;
        // the tab fragments keep no state of their own, so nothing is lost.
        fragmentManager.beginTransaction()
                .replace(containerViewId, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // nothing to do: the next selection replaces the fragment
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // nothing to do: the tab's fragment is already shown
    }

    /**
     * Fragment class and arguments of one tab.
     */
    private static class TabInfo {
        private Class<?> fragmentClass;
        private Bundle args;

        TabInfo(Class<?> fragmentClass, Bundle args) {
            this.fragmentClass = fragmentClass;
            this.args = args;
        }
    }
}
