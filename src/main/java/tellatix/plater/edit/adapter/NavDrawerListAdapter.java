/*
 * Adapts a list of Platters for the drawer's ListView, with each item id equal to its position.
 * getView reuses a recycled row when one is passed and otherwise inflates drawer_list_item. Either
 * way it sets the row's title, its icon through the shared ImageLoader, and its divider every
 * time.
 */
package tellatix.plater.edit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import tellatix.plater.edit.bean.Platters;
import tellatix.plater.edit.editpaltter.R;

import java.util.ArrayList;

/**
 * Drawer rows: the title, the icon loaded from app_icon, and a divider above rows whose
 * menu_devider is "1".
 */
public class NavDrawerListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Platters> navDrawerItems;

	public NavDrawerListAdapter(Context context, ArrayList<Platters> navDrawerItems) {
		this.context = context;
		this.navDrawerItems = navDrawerItems;
	}

	@Override
	public int getCount() {
		return navDrawerItems.size();
	}

	@Override
	public Object getItem(int position) {
		return navDrawerItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.drawer_list_item, parent, false);
		}
		Platters item = navDrawerItems.get(position);
		ImageView imgIcon = convertView.findViewById(R.id.icon);
		TextView txtTitle = convertView.findViewById(R.id.title);
		View divider = convertView.findViewById(R.id.menu_divider);

		txtTitle.setText(item.getTitle());
		ImageLoader.getInstance().displayImage(item.getApp_icon(), imgIcon);
		// Visibility is set both ways because a recycled row may arrive with its divider shown;
		// any value but exactly "1", null included, hides it.
		divider.setVisibility("1".equals(item.getMenu_devider()) ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
