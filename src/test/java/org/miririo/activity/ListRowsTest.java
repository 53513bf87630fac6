/*
 * Checks that a list adapter resets every text field when it binds a new item into a recycled row.
 * Item 0 carries a title, source and date and is bound first. Item 1 lacks those fields and is
 * then bound into the same view, which must then show empty text. The beans are built by Gson from
 * JSON literals.
 */
package org.miririo.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.miririo.activity.adapter.DisposeListViewAdapter;
import org.miririo.activity.adapter.PublicOpinionListViewAdapter;
import org.miririo.activity.bean.HandleInfoBean;
import org.miririo.activity.bean.News;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A row that a list recycles for the next item shows nothing of the item it showed before. */
@RunWith(RobolectricTestRunner.class)
public class ListRowsTest {
	private static final String FULL = "{\"searchType\":2,\"title\":\"旧标题\",\"author\":\"甲\",\"sourceName\":\"旧来源\",\"publishdate\":\"2026-01-01\"}";
	/**
	 * Both items have searchType 2, so they differ only in the fields that BARE leaves out.
	 */
	private static final String BARE = "{\"searchType\":2,\"author\":\"乙\"}";

	private static <T> List<T> beans(String json, TypeToken<List<T>> type) {
		return new Gson().fromJson(json, type.getType());
	}

	/** Binds item 0, then item 1 into item 0's row, and returns that row. */
	private static View recycledRow(BaseAdapter adapter) {
		ListView parent = new ListView(RuntimeEnvironment.getApplication());
		// The row built for position 0 is passed as the convertView for position 1, which is what
		// makes it a recycled row.
		return adapter.getView(1, adapter.getView(0, null, parent), parent);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void opinionRowsClearTheTitleSourceAndDateOfTheItemBefore() {
		PublicOpinionListViewAdapter adapter = new PublicOpinionListViewAdapter();
		adapter.addDatas(beans("[" + FULL + "," + BARE + "]", new TypeToken<List<News>>() {}));
		View row = recycledRow(adapter);
		assertEquals("", text(row, R.id.opinion_item_desc_textview));
		assertEquals("", text(row, R.id.opinion_item_sourcename));
		assertEquals("", text(row, R.id.opinion_item_publish_date));
	}

	@Test
	public void handlingRecordRowsClearTheTitleOfTheItemBefore() {
		DisposeListViewAdapter adapter = new DisposeListViewAdapter(
				beans("[{\"title\":\"旧标题\"},{\"sourceName\":\"新来源\"}]", new TypeToken<List<HandleInfoBean>>() {}));
		assertEquals("", text(recycledRow(adapter), R.id.tv_details_item_title));
	}
}
