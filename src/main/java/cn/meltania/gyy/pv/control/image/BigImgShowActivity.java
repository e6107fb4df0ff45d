/*
 * Full-screen image viewer. onCreate reads the image list, the start position and the delete flag
 * from the launching Intent and hands them to a PhotoPagerView that draws the pages. A delete tap
 * goes through ImageDeleteListener, which confirms and records the choice. bigImgHandler holds a
 * BigImgHandler bound to this activity that refreshes the pager from imageList and
 * currentPosition, and the pager's current page is saved across recreation.
 */
package cn.meltania.gyy.pv.control.image;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.bean.ImageListBean;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.view.myview.HackyViewPager;
import cn.meltania.gyy.pv.view.photo.OnDeleteListener;
import cn.meltania.gyy.pv.view.photo.PhotoPagerView;

import java.util.List;

/**
 * 功能：图片显示
 */
public class BigImgShowActivity extends BaseActivity {

    private ImageListBean imageBean;
    List imageList;
    private HackyViewPager viewPager;

    private int picPosition;

    int currentPosition;
    private int indexPosition;
    private boolean showDelete = false;

    private ImageView deleteButton = null;

    PhotoPagerView imageController;

    @Override
    public void setActionBarLayout(int layoutId) {
        super.setActionBarLayout(layoutId);
        // The viewer runs without an action bar, so it is hidden right after the base class
        // installs it.
        getActionBar().hide();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        View view = LayoutInflater.from(BigImgShowActivity.this).inflate(R.layout.activity_bigimgshow, null);
        setContentView(view);
        imageBean = (ImageListBean) getIntent().getSerializableExtra("bigList");
        showDelete = getIntent().getBooleanExtra("delFlag", false);
        deleteButton = (ImageView) findViewById(R.id.delete_btn);
        if(showDelete) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }

        // The "bigList" extra must be present, since getImageList is called on it without a check.
        imageList = imageBean.getImageList();

        // indexPosition comes from "indexPosition", else from "position", else it is 1.
        // picPosition defaults to indexPosition - 1, so an Intent carrying only position 3 opens
        // page index 2.
        indexPosition = getIntent().getIntExtra("indexPosition", getIntent().getIntExtra("position", 1));
        picPosition = getIntent().getIntExtra("picPosition", indexPosition - 1);

        viewPager = (HackyViewPager) findViewById(R.id.bigshow);

        // After recreation the saved page replaces the Intent's start page.
        if (bundle != null) {
            picPosition = bundle.getInt("STATE_POSITION");
        }

        imageController = new PhotoPagerView(this, view, deleteListener);
        imageController.showPhotos(picPosition, indexPosition, imageList);
    }

    /**
     * Built when the activity is constructed, so it already exists when onCreate passes it to the
     * pager.
     */
    private OnDeleteListener deleteListener = new ImageDeleteListener(this);

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the page visible at save time so onCreate can restore it.
        outState.putInt("STATE_POSITION", viewPager.getCurrentItem());
    }

    @SuppressLint("HandlerLeak")
    private Handler bigImgHandler = new BigImgHandler(this);
}
