/*
 * Keeps the banner's dot indicator and title text in step with the page the ViewPager shows. The
 * constructor looks up the title and dot container and hides the pager, title and dots when there
 * are no banners. Otherwise it builds one dot per banner, focuses the first and shows its title.
 * Each page selection, whether from a swipe or from BannerHandler, writes the index back to
 * InfoView.bannerIndex, unfocuses the dots that could have been lit, focuses the new one and shows
 * that banner's title. Dots are built only in the constructor, so their count matches the banner
 * count at that moment.
 */
package cn.meltania.gyy.pv.view.info;

import android.support.v4.view.ViewPager;
import android.text.Html;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 幻灯片页号监听 */
class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
    final InfoView infoView;
    /** 分页指示器 */
    List dots;
    /** 分页指示器容器 */
    LinearLayout dotContainer;
    /** 幻灯片标题 */
    TextView titleView;
    
    /**
     * 默认构造函数
     */
    @SuppressWarnings("deprecation")
    public BannerPageChangeListener(InfoView infoView) {
        this.infoView = infoView;
        titleView = (TextView) infoView.activity
                .findViewById(R.id.info_rcmd_vp_tv_title);
        dotContainer = (LinearLayout) infoView.activity
                .findViewById(R.id.info_rcmd_ll_dotContainer);
        // 当前没有要显示的幻灯片
        if (infoView.banners.size() == 0) {
            infoView.banner.setVisibility(LinearLayout.GONE);
            titleView.setVisibility(LinearLayout.GONE);
            dotContainer.setVisibility(LinearLayout.GONE);
        } else {
            titleView.setVisibility(LinearLayout.VISIBLE);
            infoView.banner.setVisibility(LinearLayout.VISIBLE);
            dotContainer.setVisibility(LinearLayout.VISIBLE);
            // Dots are indexed like banners: dots.get(i) belongs to banners.get(i).
            dots = new ArrayList();
            dots.clear();
            dotContainer.removeAllViews();
            addDots(dotContainer);
            // Each banner is a Map built by InfoView.parseBanners, and its title is parsed as
            // HTML, so markup in it is rendered rather than shown as text.
            titleView.setText(Html.fromHtml((String) ((Map) infoView.banners.get(0))
                    .get("title")));
            ((ImageView) dots.get(0))
                    .setImageResource(R.drawable.dot_info_vp_fcs);
        }
    }

    /**
     * 滚动状态改变时调用
     * @param arg0 当前滚动状态(0.未滚动;1.拖动中;2.缓冲中)
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    /**
     * 滚动时调用
     * @param arg0 [0,banners.size()-1)
     * @param arg1 (0,1)
     * @param arg2 (0,device screen width]
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /** 新的页面被选中时调用 @param index 滚动页索引 */
    @Override
    public void onPageSelected(int index) {
        selectDot(index);
    }

    /**
     * 选中指定分页指示点
     * @param index [0,banners.size()-1]
     */
    private void selectDot(int index) {
        // Storing the page here lets auto-rotation continue from a page the user swiped to,
        // because BannerTask increments this same field.
        infoView.bannerIndex = index;
        // Only dots that could have been lit are reset. A swipe moves one step, so the previous
        // page is index-1 or index+1, and BannerHandler jumps from the last page to 0. Example
        // with 4 banners: index 2 clears dots 1 and 3, index 3 clears dot 2, and index 0 clears
        // dots 1 and 3. A single banner clears nothing.
        if (index > 0 && index < infoView.banners.size() - 1) {
            ((ImageView) dots.get(index - 1))
                    .setImageResource(R.drawable.dot_info_vp_nofcs);
            ((ImageView) dots.get(index + 1))
                    .setImageResource(R.drawable.dot_info_vp_nofcs);
        } else if (index == infoView.banners.size() - 1 && index > 0) {
            ((ImageView) dots.get(index - 1))
                    .setImageResource(R.drawable.dot_info_vp_nofcs);
        } else if (index == 0 && infoView.banners.size() > 1) {
            ((ImageView) dots.get(index + 1))
                    .setImageResource(R.drawable.dot_info_vp_nofcs);
            ((ImageView) dots.get(infoView.banners.size() - 1))
                    .setImageResource(R.drawable.dot_info_vp_nofcs);
        }
        ((ImageView) dots.get(index))
                .setImageResource(R.drawable.dot_info_vp_fcs);
        titleView.setText(Html.fromHtml((String) ((Map) infoView.banners
                .get(index)).get("title")));
    }

    /**
     * 添加分页指示点
     * @param container 分页指示器容器
     */
    private void addDots(LinearLayout container) {
        // Adds one unfocused dot per banner, in banner order, to both the container and the dots
        // list.
        for (int i = 0; i < infoView.banners.size(); i++) {
            ImageView dot = new ImageView(infoView.activity);
            dot.setImageResource(R.drawable.dot_info_vp_nofcs);
            container.addView(dot);
            dots.add(dot);
        }
    }
}
