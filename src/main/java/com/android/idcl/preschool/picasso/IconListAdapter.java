/*
 * Turns three parallel vectors (label, icon resource, package name) into rows of
 * list_item_icon_text for a list shown in an AlertDialog. Every row after the first gets a
 * coloured Paid or Free tag, chosen by whether its package name contains ".paid". Tapping a row
 * opens the store page for that package through IDCLUtils.goToPlayStore and then dismisses the
 * dialog. Observer registration does nothing, so the list is never told when the vectors change.
 */
package com.android.idcl.preschool.picasso;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.database.DataSetObserver;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.android.idcl.preschool.utils.IDCLUtils;
import com.selrovel.preschool.R;

import java.util.Vector;

public class IconListAdapter implements ListAdapter {

	private LayoutInflater mInflater;

	/**
	 * These defaults are replaced by the constructor's vectors, which the adapter keeps and reads
	 * on each getView.
	 */
	private Vector<String> DATA = new Vector<String>();
	private Vector<Integer> ICON = new Vector<Integer>();
	private Vector<String> PACKAGE = new Vector<String>();

	Context mContext;

	AlertDialog dialog;

	public IconListAdapter(Context context, Vector<String> data,
			Vector<Integer> icons, Vector<String> packages,
			AlertDialog dialogAlert) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		DATA = data;
		ICON = icons;
		PACKAGE = packages;
		this.dialog = dialogAlert;

	}

	public int getCount() {
		// The count comes from DATA alone, so ICON and PACKAGE need at least as many elements, or
		// elementAt throws ArrayIndexOutOfBoundsException.
		return DATA.size();
	}

	public Object getItem(int position) {
		// Returns the boxed position rather than a data element.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A holder is created only on inflate and stored as the view's tag, so recycled rows reuse
		// their looked-up children.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_icon_text, null,
					false);
			holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		String text = DATA.elementAt(position);

		// Row 0 gets no tag; for example "com.x.paid" gets "(Paid)" and any other package gets
		// "(Free)".
		if (position != 0) {
			if (PACKAGE.elementAt(position).contains(".paid")) {
				text += " <font color=\"#3399FF\">(Paid)</font>";
			} else {
				text += " <font color=\"#3399FF\">(Free)</font>";
			}
		}

		// Html.fromHtml turns the font tag into coloured text.
		holder.text.setText(Html.fromHtml(text));
		holder.icon.setImageResource(ICON.elementAt(position));
		// The package is stored on the holder so the click reads it from the tapped view's tag,
		// which stays correct after the row is recycled.
		holder.packageName = PACKAGE.elementAt(position);

		// The listener is set again on every bind, replacing the one from the view's previous
		// position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewHolder holder = (ViewHolder) v.getTag();
				String packageName = holder.packageName;
				IDCLUtils.goToPlayStore(mContext, packageName);
				dialog.dismiss();
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView text;
		ImageView icon;
		String packageName;
	}

	public int getViewTypeCount() {
		return 1;
	}

	public int getItemViewType(int position) {
		return 0;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean areAllItemsEnabled() {
		return false;
	}

	public boolean isEnabled(int position) {
		return false;
	}

	public boolean isEmpty() {
		return false;
	}

	public void registerDataSetObserver(DataSetObserver observer) {
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
