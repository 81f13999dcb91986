/*
 * Shows a help page whose heading may be replaced by a non-empty "title" extra and whose single
 * button acts on tap.
 */
package com.garrenia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.tool.ToolClass;

public class GuideBuyUpdate extends BaseActivity {

	Button btn_kefu;
	private TextView head_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_buy);

		head_title = (TextView) findViewById(R.id.head_title);
		String title = getIntent().getStringExtra("title");
		if (title != null && !title.equals("")) {
			head_title.setText(title);
		}

		btn_kefu = (Button) findViewById(R.id.btn_kefu);
		btn_kefu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The button's own label text is what gets passed, so changing that label in the
				// layout changes the argument.
				ToolClass.MakingCall(GuideBuyUpdate.this, btn_kefu.getText().toString());
			}
		});
	}

}
