/*
 * Lists entries for a level passed in the launching intent. findViews sets the layout and title,
 * then init, which BaseActivity calls afterwards, reads the level and binds a LevelAdapter to the
 * list.
 */
package com.xm.activity.home;

import android.view.View;
import android.widget.ListView;

import com.xm.activity.main.BaseActivity;
import com.xm.adapter.LevelAdapter;
import com.yc.vju.R;

public class LevelActivity extends BaseActivity {

	private String tag = "LevelActivity";
	private int level = 0;
	private ListView mListView;
	private LevelAdapter adapter;

	@Override
	protected void findViews() {
		setContentView(R.layout.activity_home_level);
		setNavTitleStr(this, getResources().getString(R.string.level_title));
		mListView = (ListView) findViewById(R.id.list_level);
	}

	@Override
	protected void init() {
		// A missing "level" extra falls back to 0.
		level = getIntent().getIntExtra("level", 0);
		adapter = new LevelAdapter(this, level);
		mListView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void navBack(View view) {
		finish();
		super.navBack(view);
	}

}
