package com.garrenia.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.garrenia.control.LayViewFile;

/**
 * Fills the whole frame of xml_plan_layout with a LayViewFile held in a private field.
 */
public class FileActivity extends BaseActivity {

    public static FileActivity instance;
    private FrameLayout frameLayout;
    private LayViewFile layViewPlan;

    @Override
    public void finish() {
        // Cleared before finishing so it never points at a closed screen.
        instance = null;
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xml_plan_layout);

        instance = this;

        frameLayout = (FrameLayout) findViewById(R.id.xmlPlanLayout);
        layViewPlan = new LayViewFile(this);
        frameLayout.addView(layViewPlan, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
