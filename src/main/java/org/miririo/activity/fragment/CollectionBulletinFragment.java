/*
 * Inflates fragment_collection_bulletin and looks up its ListView lv_base in initView; initData
 * sends no request and sets no data.
 */
package org.miririo.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListView;

import org.miririo.activity.R;

public class CollectionBulletinFragment extends AppBaseFragment {
    private ListView lv;
    @Override
    protected void initData() {
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        lv = (ListView) mLayout.findViewById(R.id.lv_base);
    }

    @Override
    public int setViewId() {
        return R.layout.fragment_collection_bulletin;
    }
}
