/*
 * Base for the app's screens. onCreate calls findViews and then init, so subclasses set their
 * layout and look up views in findViews before init uses them.
 */
package com.xm.activity.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.yc.vju.R;

public abstract class BaseActivity extends Activity implements View.OnClickListener {

    /**
     * The title view of this activity, set by setNavTitleStr.
     */
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViews();
        init();
    }

    protected abstract void findViews();

    protected abstract void init();

    public void setNavTitleStr(Activity activity, String title) {
        // Needs a view with id bar_title in the given activity's current layout, so call it only
        // after setContentView.
        titleView = (TextView) activity.findViewById(R.id.bar_title);
        titleView.setText(title);
    }

    public void navBack(View view) {

    }

    public void showToast(String msg) {
        Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {

    }
}
