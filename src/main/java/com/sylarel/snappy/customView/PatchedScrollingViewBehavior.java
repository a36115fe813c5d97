/*
 * A scrolling-view behavior that measures a MATCH_PARENT child at most as tall as the parent's
 * space with the app bar fully collapsed. Any other case returns false, which leaves measuring to
 * CoordinatorLayout's default.
 */
package com.sylarel.snappy.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

public class PatchedScrollingViewBehavior extends AppBarLayout.ScrollingViewBehavior {
    public PatchedScrollingViewBehavior() {
    }

    public PatchedScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        final int childLpHeight = child.getLayoutParams().height;
        if (childLpHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
            List<View> dependencies = parent.getDependencies(child);
            if (dependencies.isEmpty()) {
                // no AppBarLayout to lay out against: leave measuring to the default
                return false;
            }
            AppBarLayout appBar = findFirstAppBarLayout(dependencies);
            // The app bar must already be laid out so that its measured height and scroll range
            // are current.
            if (appBar != null && ViewCompat.isLaidOut(appBar)) {
                if (ViewCompat.getFitsSystemWindows(appBar)) {
                    ViewCompat.setFitsSystemWindows(child, true);
                }

                int availableHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec);

                // For example, a parent of 1920 with an app bar measured at 300 and a scroll range
                // of 200 gives 1920 − 300 + 200 = 1820, used as an AT_MOST limit.
                final int height = availableHeight - appBar.getMeasuredHeight()
                        + appBar.getTotalScrollRange();

                final int heightMeasureSpec =
                        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);

                parent.onMeasureChild(
                        child, parentWidthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);

                // Returning true tells CoordinatorLayout that the child has been measured here.
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first AppBarLayout in dependency order, or null when there is none.
     */
    private static AppBarLayout findFirstAppBarLayout(List<View> views) {
        final int size = views.size();
        for (int i = 0; i < size; i++) {
            final View view = views.get(i);
            if (view instanceof AppBarLayout) {
                return (AppBarLayout) view;
            }
        }
        return null;
    }
}
