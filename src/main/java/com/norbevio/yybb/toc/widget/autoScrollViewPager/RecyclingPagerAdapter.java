package com.norbevio.yybb.toc.widget.autoScrollViewPager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A PagerAdapter whose pages are plain views made by getView, like a list adapter's rows: the
 * view of a page that leaves the pager is kept and handed back to getView for a later page.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    /** Views of pages that have left the pager, ready to be reused. */
    private final List<View> scrapViews = new ArrayList<View>();

    /**
     * @param convertView a view of an earlier page to fill for this one, or null to make one
     * @return the page's view; the adapter adds it to the container
     */
    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Reuses the most recently scrapped view; with no scrap, getView gets null and must make a
        // new view.
        View convertView = scrapViews.isEmpty() ? null : scrapViews.remove(scrapViews.size() - 1);
        View view = getView(position, convertView, container);
        if (view != convertView && convertView != null) {
            // getView made a new view: keep the unused one for the next page
            scrapViews.add(convertView);
        }
        // addView throws IllegalStateException for a child that already has a parent, so a view
        // from getView that is still attached elsewhere is detached first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // The view is detached before it is kept, so a later instantiateItem can add it to a
        // container again.
        scrapViews.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page's key, so identity is the match.
        return view == object;
    }

    /**
     * The data changed: every page is made again, so the new data shows.
     */
    @Override
    public int getItemPosition(Object object) {
        // Pages destroyed by this go into the scrap list, so the rebuilt pages reuse their views.
        return POSITION_NONE;
    }
}
