package com.xm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.xm.bean.AdvertsBean;
import com.xm.picture.cache.ImageLoader;
import com.yc.vju.R;

import java.util.List;

/**
 * List adapter for advert rows: icon, title, summary, and a button that gets the given listener.
 */
public class AdvertsBeanAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<AdvertsBean> mList;
	private OnClickListener mItemButtonClick;

	private ImageLoader imgLoader;

	/**
	 * The list is kept, not copied: later changes to it show after notifyDataSetChanged. A null
	 * list makes getCount throw.
	 */
	public AdvertsBeanAdapter(Context ctx, List<AdvertsBean> mList, OnClickListener click) {
		this.mInflater = LayoutInflater.from(ctx);
		this.mList = mList;
		this.mItemButtonClick = click;

		// There is one loader per adapter, but its memory cache and download threads are static,
		// so every adapter shares them.
		imgLoader = new ImageLoader(ctx);
	}

	public int getCount() {
		return this.mList.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int pos, View convertView, ViewGroup parent) {

		Holder holder = null;
		if (convertView == null) {
			// A row is inflated only when there is no recycled one. The Holder in its tag saves
			// the lookups when a row is reused.
			convertView = mInflater.inflate(R.layout.item_money_recommend, null);
			holder = new Holder();
			holder.headImg = (ImageView) convertView.findViewById(R.id.img_head);
			holder.titleTv = (TextView) convertView.findViewById(R.id.tv_title);
			holder.contentTv = (TextView) convertView.findViewById(R.id.tv_content);
			holder.downBtn = (Button) convertView.findViewById(R.id.btn_down);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		AdvertsBean bean = mList.get(pos);
		holder.titleTv.setText(bean.getTitle());
		holder.contentTv.setText(bean.getSummary());
		// Every row's button gets the same listener, so the listener must tell the rows apart
		// itself.
		holder.downBtn.setOnClickListener(this.mItemButtonClick);
		// Called on every bind, including for a reused row, so the loader drops the url the row
		// showed before.
		imgLoader.DisplayImage(bean.getIcon(), R.drawable.ic_launcher, holder.headImg);

		return convertView;
	}

	private class Holder {
		ImageView headImg;
		TextView titleTv;
		TextView contentTv;
		Button downBtn;
	}
}
