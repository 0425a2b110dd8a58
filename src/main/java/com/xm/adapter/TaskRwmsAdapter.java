/*
 * Renders sub-task rows from a list of TaskSonBean, each with its text, a notice line and a button
 * labelled with the value run through XmUtil.changeF2Y with 元 appended. The mode given once to the
 * constructor picks one of two binding branches in getView for every row. Rows are recycled
 * through a Holder kept in the view tag.
 */
package com.xm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.xm.bean.TaskSonBean;
import com.xm.util.XmUtil;
import com.yc.vju.R;

import java.util.List;

/**
 * Adapter for sub-task rows. Mode 100 lists the rows with their values and no status, while any
 * other mode styles each row by getStatus.
 */
public class TaskRwmsAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mCtx;
	/**
	 * Fixed for the adapter's life; only 100 is special, and any other number takes the status
	 * branch.
	 */
	private int mode;
	private List<TaskSonBean> mList;
	private OnClickListener mItemButtonClick;

	public TaskRwmsAdapter(Context ctx, List<TaskSonBean> mList, int mode) {
		this.mCtx = ctx;
		this.mInflater = LayoutInflater.from(ctx);
		this.mList = mList;
		this.mode = mode;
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
			convertView = mInflater.inflate(R.layout.item_task_detail_rwms,
					null);
			holder = new Holder();
			holder.titleTv = (TextView) convertView.findViewById(R.id.tv_title);
			holder.contentTv = (TextView) convertView
					.findViewById(R.id.tv_notic);
			holder.downBtn = (Button) convertView.findViewById(R.id.btn_sure);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// In mode 100, the first row gets the layout's blue notice back, also in a recycled row.
		// Every row after it gets the fixed gray notice.
		if (mode == 100) {
			// In this branch only the row's position decides the notice, and getStatus is never
			// read.
			holder.titleTv.setText(mList.get(pos).getContext());
			if (pos > 0) {
				holder.contentTv.setText("任务未开始"+ "(请勿卸载)");
				holder.contentTv.setTextColor(Color.GRAY);
			} else {
				holder.contentTv.setText("当前任务请完成");
				holder.contentTv.setTextColor(mCtx.getResources()
						.getColorStateList(R.color.main_blue));
			}
			// If the conversion throws, the error is printed and a recycled row keeps the button
			// text of the row it showed before.
			try {
				holder.downBtn.setText(XmUtil.changeF2Y(mList.get(pos)
						.getValue() + "")
						+ "元");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			holder.titleTv.setText(mList.get(pos).getContext());

			// Statuses 0, -1 and 2 use btn_tag_un and status 1 uses btn_tag; a status outside
			// these four sets no notice or background, so the row shows the layout's defaults or,
			// when recycled, whatever the previous row set.
			if (mList.get(pos).getStatus() == 0) {
				holder.contentTv.setText("任务未开始" + "(请勿卸载)");
				holder.contentTv.setTextColor(Color.GRAY);
				holder.downBtn.setBackgroundDrawable(mCtx.getResources()
						.getDrawable(R.drawable.btn_tag_un));
			} else if (mList.get(pos).getStatus() == 1) {
				holder.contentTv.setText("任务已完成");
				holder.contentTv.setTextColor(Color.GRAY);
				holder.downBtn.setBackgroundDrawable(mCtx.getResources()
						.getDrawable(R.drawable.btn_tag));
			} else if (mList.get(pos).getStatus() == -1) {
				holder.contentTv.setText("任务已经过期");
				holder.contentTv.setTextColor(mCtx.getResources()
						.getColorStateList(R.color.main_orange));
				holder.downBtn.setBackgroundDrawable(mCtx.getResources()
						.getDrawable(R.drawable.btn_tag_un));
			} else if (mList.get(pos).getStatus() == 2) {
				holder.contentTv.setText("当前任务请完成");
				holder.contentTv.setTextColor(mCtx.getResources()
						.getColorStateList(R.color.main_blue));
				holder.downBtn.setBackgroundDrawable(mCtx.getResources()
						.getDrawable(R.drawable.btn_tag_un));
			}

			// Runs for every status, so the value label is set even when no status case matched.
			try {
				holder.downBtn.setText(XmUtil.changeF2Y(mList.get(pos)
						.getValue() + "")
						+ "元");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return convertView;
	}

	/**
	 * Caches the three views found once per inflated row, so recycled rows skip the findViewById
	 * calls.
	 */
	private class Holder {
		TextView titleTv;
		TextView contentTv;
		Button downBtn;
	}
}
