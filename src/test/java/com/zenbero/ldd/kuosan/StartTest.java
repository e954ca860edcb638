/*
 * Launches the manifest's launcher through AppRun.launch, which first resets the app's static
 * singletons and starts the server. It then checks the home screen's tab pager and the tab labels,
 * which are found by walking the view tree.
 */
package com.zenbero.ldd.kuosan;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.quarevex.common.view.component.PagerSlidingTabStrip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The manifest's launcher, started with no merchant stored, shows its three tabs with 编辑 selected. */
    @Test
    public void launcherShowsThreeTabsOnEdit() throws Exception {
        Activity activity = AppRun.launch();
        assertTrue(activity instanceof HomeActivity);
        ViewPager pager = activity.findViewById(R.id.mViewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // Index 1 is the middle of the three tabs, and the test expects it to be selected.
        assertEquals(1, pager.getCurrentItem());
        List<String> tabs = AppRun.texts(tabStrip(activity.getWindow().getDecorView()));
        // texts collects only visible, non-empty TextViews in layout order, so the list must match
        // exactly these three labels.
        assertEquals(List.of("统计", "编辑", "我的"), tabs);
    }

    /**
     * Searches the view tree depth-first for the first PagerSlidingTabStrip. It returns null if
     * there is none, and texts would then throw on the null view.
     */
    private static View tabStrip(View view) {
        if (view instanceof PagerSlidingTabStrip) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tabStrip(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
