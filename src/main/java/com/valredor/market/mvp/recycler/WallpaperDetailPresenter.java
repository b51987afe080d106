/*
 * A recycler presenter whose item clicks open the wallpaper detail screen. onViewAttached
 * registers it as the adapter's click listener and detachView removes it.
 */
package com.valredor.market.mvp.recycler;

import android.content.Intent;

import com.valredor.market.data.VSCommonItem;
import com.valredor.market.data.VSHttpListData;
import com.valredor.market.mvp.interfaces.WallpaperDetailMVP;
import com.valredor.market.mvp.list.OnItemClickListener;
import com.valredor.market.mvp.view.business.activity.WallpaperDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class WallpaperDetailPresenter extends RecyclerPresenter<VSHttpListData>
		implements OnItemClickListener {

	protected WallpaperDetailPresenter(WallpaperDetailPresenterBuilder builder) {
		super(builder);
	}

	@Override
	public void onItemClick(int position) {

		// A missing model, item list or context makes the click do nothing, through the
		// NullPointerException catch.
		try {

			VSHttpListData listData = (VSHttpListData) getModel().getModel();
			// Gives the detail screen the list URL and the VSPage of the loaded data.
			WallpaperDetailMVP.PageArgument pageArgument = new WallpaperDetailMVP.PageArgument(
					getUrl(), listData.getVSPage());
			List<VSCommonItem> items = listData.getItemList();
			List<VSCommonItem> realItems = new ArrayList<VSCommonItem>();
			// Counts filtered items before the clicked position so the position maps into
			// realItems: clicking position 4 with two filtered items before it gives index 2.
			int offset = 0;

			if (null != items) {
				for (int i = 0; i < items.size(); i++) {
					VSCommonItem item = items.get(i);
					int css = item.css;
					// only items of type 1000 and 1009 are shown in the detail view
					if (css != 1000 && css != 1009) {
						if (i < position)
							offset++;
					} else {
						realItems.add(item);
					}
				}
			}

			// A clicked item of a filtered type has no page in the detail view, so nothing is opened.
			int css = items.get(position).css;
			if (css != 1000 && css != 1009) return;
			int index = position - offset;

			WallpaperDetailMVP.Arguments<VSCommonItem> arguments = new WallpaperDetailMVP.Arguments<VSCommonItem>(
					realItems, index, pageArgument);
			Intent intent = WallpaperDetailActivity.newIntent(getContext(),
					arguments);
			getContext().startActivity(intent);

		} catch (NullPointerException e) {

		}

	}

	@Override
	public void detachView() {
		super.detachView();

		try {
			getAdapter().setOnItemClickListener(null);
		} catch (NullPointerException e) {

		}

	}

	@Override
	protected void onViewAttached() {
		super.onViewAttached();

		try {
			getAdapter().setOnItemClickListener(this);
		} catch (NullPointerException e) {

		}

	}

}
