/*
 * Fills a list with one row per DepthBean, showing its product name, description, a value run
 * through XmUtil.changeF2Y with 元 appended, an icon loaded by ImageLoader, and a button whose
 * label and background follow the task state. Rows are inflated once and then recycled through a
 * Holder kept in the view tag, so each getView call rebinds every field it shows. All row buttons
 * share the one click listener given to the constructor.
 */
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

import com.xm.bean.DepthBean;
import com.xm.picture.cache.ImageLoader;
import com.xm.util.XmUtil;
import com.yc.vju.R;

import java.util.List;

public class DepthAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mCtx;
	private List<DepthBean> mList;
	/**
	 * One listener is shared by every row's button, and this adapter attaches no row position to
	 * the button.
	 */
	private OnClickListener mItemButtonClick;

	/**
	 * Created once per adapter from the context; getView uses it to fill each bound row's head
	 * image.
	 */
	private ImageLoader imgLoader;

	public DepthAdapter(Context ctx, List<DepthBean> mList,
			OnClickListener click) {
		this.mCtx = ctx;
		this.mInflater = LayoutInflater.from(ctx);
		this.mList = mList;
		this.mItemButtonClick = click;

		imgLoader = new ImageLoader(ctx);
	}

	public int getCount() {
		// The row count follows the list passed in, so a null list throws here.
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
			// Inflating with a null parent attaches nothing; the row is only handed back to the
			// list.
			convertView = mInflater.inflate(R.layout.item_money_depth, null);
			holder = new Holder();
			holder.headImg = (ImageView) convertView
					.findViewById(R.id.img_head);
			holder.titleTv = (TextView) convertView.findViewById(R.id.tv_title);
			holder.contentTv = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.moneyTv = (TextView) convertView.findViewById(R.id.tv_money);
			holder.downBtn = (Button) convertView.findViewById(R.id.btn_down);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		if (holder != null) {
			holder.titleTv.setText(mList.get(pos).getProductName());
			holder.contentTv.setText(mList.get(pos).getProDesc());

			// Only task state 1 gets the blue button; any other value, such as 0 or a negative,
			// gets the btn_tag style.
			if (mList.get(pos).getTaskState() == 1) {
				holder.downBtn.setText("待完成");
				holder.downBtn.setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.btn_blue));
			} else {
				holder.downBtn.setText("已完成");
				holder.downBtn.setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.btn_tag));
			}

			// If the conversion throws, the error is printed and a recycled row keeps the money
			// text of the row it showed before.
			try {
				holder.moneyTv.setText(XmUtil.changeF2Y(mList.get(pos)
						.getValue() + "")
						+ "元");
			} catch (Exception e) {
				e.printStackTrace();
			}
			holder.downBtn.setOnClickListener(this.mItemButtonClick);
			// Binds the product icon into headImg through the shared loader, with ic_launcher
			// passed as the default drawable id.
			imgLoader.DisplayImage(this.mList.get(pos).getProductIcon(),
					R.drawable.ic_launcher, holder.headImg);
		}

		return convertView;
	}

	private class Holder {
		ImageView headImg;
		TextView titleTv;
		TextView contentTv;
		TextView moneyTv;
		Button downBtn;
	}
}
