/*
 * Shows an email screen by filling the xml_plan_layout frame with a LayViewEmail view that spans
 * its full width and height. The screen and that view are kept in static fields so other code can
 * reach them while the screen is open; the instance field is cleared in finish().
 */
package com.garrenia.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.garrenia.control.LayViewEmail;

public class EmailActivity extends BaseActivity {

    public static EmailActivity instance;
    private FrameLayout frameLayout;
    public static LayViewEmail layViewPlan;

    @Override
    public void finish() {
        instance = null;
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xml_plan_layout);

        instance = this;

        frameLayout = (FrameLayout) findViewById(R.id.xmlPlanLayout);
        layViewPlan = new LayViewEmail(this);
        frameLayout.addView(layViewPlan, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
