/*
 * Shows the email address stored in shared preferences. When none is stored it shows a bind prompt
 * with a placeholder icon instead. Tapping the back text closes the screen.
 */
package com.garrenia.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.tool.GarreNiaSharedPreferences;

public class BindEmailActivity extends BaseActivity implements View.OnClickListener {
	private TextView emailadress,str_emailadress,back;
	private Context context;
	private String email;
	private ImageView emailadresscion;
	
	private void getemailadress() {
		// Needs init to have run first, since email and the views are set there. A missing
		// preference yields the "" default and so takes the prompt branch.
		if(!email.equals("")) {
			emailadress.setText(email);
		} else {
			emailadresscion.setBackgroundResource(R.drawable.emailadress);
			str_emailadress.setText(R.string.mysetting_orbing_email);
		}
	}

	private void init() {
		emailadress = (TextView) findViewById(R.id.emailadress);
		context = this;
		emailadresscion = (ImageView) findViewById(R.id.emailadresscion);
		str_emailadress = (TextView) findViewById(R.id.str_emailadress);
		back = (TextView) findViewById(R.id.goback);
		email = GarreNiaSharedPreferences.getSharedPreferencesValueToString(
				ConstSharedPrefeKey.SP_EMAIL_ACCOUNT(), context, "");
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back view registers this listener, so goback is the one id handled.
		switch(v.getId()) {
		case R.id.goback:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_emailadress);
		init();
		getemailadress();
	}
}
