/*
 * Builds DepthAdapter and TaskRwmsAdapter rows straight from Gson-parsed JSON, with no list view,
 * and reads the views back. value is a count of hundredths shown as yuan with two decimals, so 150
 * becomes 1.50 and 5 becomes 0.05. DepthAdapter's button text and background follow taskState.
 * TaskRwmsAdapter's notice, colour and button depend on the mode given to its constructor and on
 * each task's status. Recycled rows are checked to take the new row's state.
 */
package com.xm.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.xm.bean.DepthBean;
import com.xm.bean.TaskSonBean;
import com.xm.util.XMGsonUtil;
import com.yc.vju.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int background(View row, int id) {
		return shadowOf(row.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void depthRowsShowStateAndYuan() {
		// The second bean has no proDesc, and value 5 checks that the padding gives 0.05 rather
		// than 0.5.
		List<DepthBean> beans = XMGsonUtil.mGson.fromJson("[{productName:'水壶',proDesc:'不锈钢',taskState:1,value:150},"
				+ "{productName:'手环',taskState:2,value:5}]", new TypeToken<List<DepthBean>>() {}.getType());
		// The adapter's third argument is null, and getView is given a null parent as well.
		DepthAdapter adapter = new DepthAdapter(ctx, beans, null);
		View first = adapter.getView(0, null, null);
		assertEquals("水壶", text(first, R.id.tv_title));
		assertEquals("不锈钢", text(first, R.id.tv_content));
		assertEquals("1.50元", text(first, R.id.tv_money));
		// taskState 1 shows the pending text on btn_blue, while taskState 2 shows the done text on
		// btn_tag.
		assertEquals("待完成", text(first, R.id.btn_down));
		assertEquals(R.drawable.btn_blue, background(first, R.id.btn_down));
		// The recycled row takes the second row's state.
		View second = adapter.getView(1, first, null);
		assertEquals("0.05元", text(second, R.id.tv_money));
		assertEquals("已完成", text(second, R.id.btn_down));
		assertEquals(R.drawable.btn_tag, background(second, R.id.btn_down));
	}

	/**
	 * Makes a new adapter on each call, so every row is freshly inflated with nothing recycled.
	 */
	private View task(List<TaskSonBean> beans, int mode, int pos) {
		BaseAdapter adapter = new TaskRwmsAdapter(ctx, beans, mode);
		return adapter.getView(pos, null, null);
	}

	@Test
	public void taskRowsFollowModeAndStatus() {
		// The values 100, 250, 30 and 1 become 1.00, 2.50, 0.30 and 0.01 yuan. Statuses 0, 1, -1
		// and 2 are each checked under mode 0 below.
		List<TaskSonBean> beans = XMGsonUtil.mGson.fromJson("[{context:'下载',value:100,status:0},"
				+ "{context:'试玩',value:250,status:1},{context:'注册',value:30,status:-1},{context:'签到',value:1,status:2}]",
				new TypeToken<List<TaskSonBean>>() {}.getType());
		// Mode 100: values only; the first row keeps the layout's notice.
		View first = task(beans, 100, 0);
		assertEquals("1.00元", text(first, R.id.btn_sure));
		assertEquals("当前任务请完成", text(first, R.id.tv_notic));
		// In mode 100, the second row gets the not-started text even though its status is 1.
		assertEquals("任务未开始(请勿卸载)", text(task(beans, 100, 1), R.id.tv_notic));
		assertEquals("2.50元", text(task(beans, 100, 1), R.id.btn_sure));
		BaseAdapter tasks = new TaskRwmsAdapter(ctx, beans, 100);
		// Row 1's view is passed back as convertView for row 0, and it returns to the current-task
		// notice in main_blue, so row 0 resets what row 1 set.
		View recycled = tasks.getView(0, tasks.getView(1, null, null), null);
		assertEquals("当前任务请完成", text(recycled, R.id.tv_notic));
		assertEquals(ctx.getResources().getColor(R.color.main_blue),
				((TextView) recycled.findViewById(R.id.tv_notic)).getCurrentTextColor());

		// Mode 0 follows status: 0 is not started on btn_tag_un, 1 is done in grey on btn_tag, -1
		// is expired in main_orange, and 2 is current in main_blue.
		View notStarted = task(beans, 0, 0);
		assertEquals("下载", text(notStarted, R.id.tv_title));
		assertEquals("任务未开始(请勿卸载)", text(notStarted, R.id.tv_notic));
		assertEquals(R.drawable.btn_tag_un, background(notStarted, R.id.btn_sure));
		View done = task(beans, 0, 1);
		assertEquals("任务已完成", text(done, R.id.tv_notic));
		assertEquals(Color.GRAY, ((TextView) done.findViewById(R.id.tv_notic)).getCurrentTextColor());
		assertEquals(R.drawable.btn_tag, background(done, R.id.btn_sure));
		View expired = task(beans, 0, 2);
		assertEquals("任务已经过期", text(expired, R.id.tv_notic));
		assertEquals(ctx.getResources().getColor(R.color.main_orange),
				((TextView) expired.findViewById(R.id.tv_notic)).getCurrentTextColor());
		View current = task(beans, 0, 3);
		assertEquals("当前任务请完成", text(current, R.id.tv_notic));
		assertEquals(ctx.getResources().getColor(R.color.main_blue),
				((TextView) current.findViewById(R.id.tv_notic)).getCurrentTextColor());
		// The expired row still shows its value, 30 as 0.30 yuan.
		assertEquals("0.30元", text(expired, R.id.btn_sure));
	}
}
