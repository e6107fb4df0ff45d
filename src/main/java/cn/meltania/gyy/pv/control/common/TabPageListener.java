/*
 * Moves a tab indicator image and recolours tab titles as a ViewPager is dragged and selected. All
 * position state lives in fields of the host BaseTabActivity: tabIndex, itemWidth, tabWidth as the
 * last start x, indexWidth as the current x, and the ready flag. During a drag, onPageScrolled
 * slides the image in small steps. When the pager settles the image is re-anchored, and
 * onPageSelected snaps it to the new tab, scrolls the tab strip and notifies the host.
 */
package cn.meltania.gyy.pv.control.common;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;

public class TabPageListener implements ViewPager.OnPageChangeListener {

    final BaseTabActivity host;

    public TabPageListener(BaseTabActivity host) {
        this.host = host;
    }

    public void onPageScrollStateChanged(int state) {
        // 1 = dragging, 2 = settling
        if (state == 1) {
            // Clearing ready turns on the step-by-step tracking in onPageScrolled until the pager
            // settles.
            host.ready = false;
        } else if (state == 2) {
            host.ready = true;
            host.tabWidth = host.tabIndex * host.itemWidth;
            // If the pager settles back on the same tab, the image snaps from where the drag left
            // it back to that tab's x.
            if (host.viewPager.getCurrentItem() == host.tabIndex) {
                host.firstImage.clearAnimation();
                TranslateAnimation translateAnimation = new TranslateAnimation((float) host.indexWidth, (float) (host.itemWidth * host.tabIndex), 0.0f, 0.0f);
                translateAnimation.setFillAfter(true);
                translateAnimation.setDuration(1);
                host.firstImage.startAnimation(translateAnimation);
                host.scrollView.invalidate();
                host.indexWidth = host.itemWidth * host.tabIndex;
            }
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (!host.ready) {
            // With itemWidth 100 and tabIndex 2, dragging toward the next page at offset 0.3 gives
            // 230. Dragging toward the previous page (position 1) at offset 0.6 gives 200 - 40 =
            // 160.
            if (host.tabIndex == position) {
                host.indexWidth = (host.itemWidth * host.tabIndex) + ((int) (((float) host.itemWidth) * positionOffset));
            }
            if (host.tabIndex == position + 1) {
                host.indexWidth = (host.itemWidth * host.tabIndex) - ((int) (((float) host.itemWidth) * (1.0f - positionOffset)));
            }
            TranslateAnimation translateAnimation = new TranslateAnimation((float) host.tabWidth, (float) host.indexWidth, 0.0f, 0.0f);
            translateAnimation.setFillAfter(true);
            translateAnimation.setDuration(20);
            host.firstImage.startAnimation(translateAnimation);
            host.scrollView.invalidate();
            // The new x is saved so the next step animates from here.
            host.tabWidth = host.indexWidth;
        }
    }

    public void onPageSelected(int position) {
        Animation animation = new TranslateAnimation((float) host.indexWidth, (float) (host.itemWidth * position), 0.0f, 0.0f);
        host.tabWidth = host.itemWidth * position;
        host.tabIndex = position;
        if (animation != null) {
            animation.setFillAfter(true);
            animation.setDuration(1);
            host.firstImage.startAnimation(animation);
            // Scrolls so the tab before the selected one sits at the left edge; for example, tab 3
            // at width 100 scrolls to 200.
            host.scrollView.smoothScrollTo((host.tabIndex - 1) * host.itemWidth, 0);
        }
        for (int i = 0; i < host.titleViews.size(); i++) {
            if (i == position) {
                host.titleViews.get(i).setTextColor(host.getResources().getColor(R.color.blue_text));
            } else {
                host.titleViews.get(i).setTextColor(host.getResources().getColor(R.color.gray_txtC));
            }
        }
        // The host's onTabChanged runs after the indicator and title colours are updated.
        host.onTabChanged(position);
    }
}
