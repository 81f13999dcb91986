/*
 * Shows the feature guide layout and sets fake bold on its three title views. fake bold makes
 * TextPaint thicken the strokes, so the titles look bold without a bold font. The screen registers
 * itself as the app's current page and in a static instance field, which finish() clears. Its
 * message callback does nothing.
 */
package com.garrenia.activity;

import android.os.Bundle;
import android.text.TextPaint;
import android.widget.TextView;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.iface.IMessage;

/**
 * @description 功能引导页面
 */
public class FunctionIntroductionActivity extends BaseActivity implements
        IMessage {
    public static FunctionIntroductionActivity instance;
    private TextView title2, title3, title4;

    @Override
    public void finish() {
        instance = null;
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GarreNiaApp.currentPage = this;
        setContentView(R.layout.guide_layout);

        instance = this;

        title2 = (TextView) findViewById(R.id.title2);
        title3 = (TextView) findViewById(R.id.title3);
        title4 = (TextView) findViewById(R.id.title4);

        // Each TextView has its own paint, so the setting changes only that title.
        TextPaint tp = title2.getPaint();
        TextPaint tp1 = title3.getPaint();
        TextPaint tp2 = title4.getPaint();

        tp.setFakeBoldText(true);
        tp1.setFakeBoldText(true);
        tp2.setFakeBoldText(true);
    }

    @Override
    public void sendMessage(Object obj, int type) {

    }
}
