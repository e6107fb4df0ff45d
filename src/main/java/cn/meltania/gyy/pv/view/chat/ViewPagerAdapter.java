/*
 * Pages a fixed list of prebuilt views. instantiateItem adds the view at the position to the
 * container and returns that same view as the page key. isViewFromObject can therefore compare by
 * identity, and destroyItem removes that view again.
 */
package cn.meltania.gyy.pv.view.chat;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private List views;
    
    public ViewPagerAdapter(List views) {
        super();
        this.views = views;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
    
    @Override
    public int getCount() {
        return views.size();
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView((View) views.get(position), 0);
        return views.get(position);
    }
    
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    
}
