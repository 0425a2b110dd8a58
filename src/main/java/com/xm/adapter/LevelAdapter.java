/*
 * Shows a fixed ladder of levels built from three parallel string arrays read from resources in
 * the constructor, with one row per title. Each row is highlighted when its position is at or
 * below the level passed in, and its lit or unlit icon comes from two switch lookups keyed by
 * position. Rows reuse a Holder stored in the view tag. Both branches of getView set the title
 * colour, row background, icon and divider, so a recycled row never keeps the other branch's look.
 */
package com.xm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yc.vju.R;

public class LevelAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mCtx;
	/**
	 * The current level as a row index; for example, 3 highlights positions 0 to 3.
	 */
	private int mLevel;

	/**
	 * rewards and requires must have at least as many entries as titles, because getView indexes
	 * all three by the same position and a shorter array throws.
	 */
	private String[] titles;
	private String[] rewards;
	private String[] requires;

	public LevelAdapter(Context ctx, int level) {
		this.mCtx = ctx;
		this.mLevel = level;
		this.mInflater = LayoutInflater.from(ctx);

		this.titles = ctx.getResources().getStringArray(R.array.titles);
		this.rewards = ctx.getResources().getStringArray(R.array.rewards);
		this.requires = ctx.getResources().getStringArray(R.array.requires);
	}

	public int getCount() {
		// Only titles sets the row count, so extra entries in the other two arrays are never
		// shown.
		return this.titles.length;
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
			convertView = mInflater.inflate(R.layout.item_level_normal, null);
			holder = new Holder();
			holder.bgLay = (LinearLayout) convertView.findViewById(R.id.bg);
			holder.headImg = (ImageView) convertView
					.findViewById(R.id.img_level);
			holder.titleTv = (TextView) convertView
					.findViewById(R.id.tv_level_title);
			holder.rewardTv = (TextView) convertView
					.findViewById(R.id.tv_level_reward);
			holder.requireTv = (TextView) convertView
					.findViewById(R.id.tv_level_require);
			holder.lineView = convertView
					.findViewById(R.id.tv_level_line);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// The three arrays are read in parallel, so entry pos in each describes the same level.
		holder.titleTv.setText(titles[pos]);
		holder.rewardTv.setText(rewards[pos]);
		holder.requireTv.setText(requires[pos]);

		// levels up to the current one are shown highlighted
		if (this.mLevel >= pos) {
			// With mLevel 2, positions 0, 1 and 2 take this branch and position 3 onward the other
			// one; a negative level leaves every row unlit.
			holder.titleTv.setTextColor(mCtx.getResources().getColorStateList(R.color.main_orange));
			holder.bgLay.setBackgroundDrawable(mCtx.getResources().getDrawable(
					R.drawable.lbg01));
			// Positions past 10 get null from the lookup, which clears the icon background instead
			// of showing one.
			holder.headImg.setBackgroundDrawable(getIconImageWithLight(pos));
			holder.lineView.setBackgroundDrawable(mCtx.getResources().getDrawable(
					R.drawable.line02));
		} else {
			holder.titleTv.setTextColor(Color.BLACK);
			holder.bgLay.setBackgroundDrawable(mCtx.getResources().getDrawable(
					R.drawable.lbg02));
			holder.bgLay.setBackgroundColor(Color.WHITE);
			holder.headImg
					.setBackgroundDrawable(getIconImageWithoutLight(pos));
			holder.lineView.setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.line01));
		}

		return convertView;
	}

	/**
	 * Maps a row position from 0 to 10 to its lit icon, lv0 to lv10; any other position returns
	 * null.
	 */
	public Drawable getIconImageWithLight(int id) {
		Drawable img = null;
		switch (id) {
		case 0:
			img = mCtx.getResources().getDrawable(R.drawable.lv0);
			break;
		case 1:
			img = mCtx.getResources().getDrawable(R.drawable.lv1);
			break;
		case 2:
			img = mCtx.getResources().getDrawable(R.drawable.lv2);
			break;
		case 3:
			img = mCtx.getResources().getDrawable(R.drawable.lv3);
			break;
		case 4:
			img = mCtx.getResources().getDrawable(R.drawable.lv4);
			break;
		case 5:
			img = mCtx.getResources().getDrawable(R.drawable.lv5);
			break;
		case 6:
			img = mCtx.getResources().getDrawable(R.drawable.lv6);
			break;
		case 7:
			img = mCtx.getResources().getDrawable(R.drawable.lv7);
			break;
		case 8:
			img = mCtx.getResources().getDrawable(R.drawable.lv8);
			break;
		case 9:
			img = mCtx.getResources().getDrawable(R.drawable.lv9);
			break;
		case 10:
			img = mCtx.getResources().getDrawable(R.drawable.lv10);
			break;
		default:
			break;
		}
		return img;
	}

	/**
	 * Same mapping as getIconImageWithLight, but for the unlit icons. It shares the 0 to 10 range,
	 * and other positions return null.
	 */
	public Drawable getIconImageWithoutLight(int id) {
		Drawable img = null;
		switch (id) {
		case 0:
			img = mCtx.getResources().getDrawable(R.drawable.lvh0);
			break;
		case 1:
			img = mCtx.getResources().getDrawable(R.drawable.lvh1);
			break;
		case 2:
			img = mCtx.getResources().getDrawable(R.drawable.lvh2);
			break;
		case 3:
			img = mCtx.getResources().getDrawable(R.drawable.lvh3);
			break;
		case 4:
			img = mCtx.getResources().getDrawable(R.drawable.lvh4);
			break;
		case 5:
			img = mCtx.getResources().getDrawable(R.drawable.lvh5);
			break;
		case 6:
			img = mCtx.getResources().getDrawable(R.drawable.lvh6);
			break;
		case 7:
			img = mCtx.getResources().getDrawable(R.drawable.lvh7);
			break;
		case 8:
			img = mCtx.getResources().getDrawable(R.drawable.lvh8);
			break;
		case 9:
			img = mCtx.getResources().getDrawable(R.drawable.lvh9);
			break;
		case 10:
			img = mCtx.getResources().getDrawable(R.drawable.lvh10);
			break;
		default:
			break;
		}
		return img;
	}

	/**
	 * Caches the views found once per inflated row, so recycled rows skip the findViewById calls.
	 */
	private class Holder {
		LinearLayout bgLay;
		ImageView headImg;
		TextView titleTv;
		TextView rewardTv;
		View lineView;
		TextView requireTv;
	}
}
