/*
 * Base fragment holding a public raw item list, returned by getItems, and a loadData hook that is
 * empty here.
 */
package cn.meltania.gyy.pv.control.common;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment {

    public List items = new ArrayList();

    public List getItems() {
        return items;
    }

    public void loadData() {
    }
}
