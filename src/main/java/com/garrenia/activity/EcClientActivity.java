/*
 * Shows the contact list as an expandable, searchable list built by ViewClient inside a scrolling
 * container. While the screen exists it registers itself as the app's current page and as the
 * static instance. Tapping a contact opens its detail screen with request code 0, and the reply is
 * handed to refrushList. The finish override hides the search keyboard and clears the static
 * instance, and onStop resets the header state if the search box is still visible.
 */
package com.garrenia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.control.LinearLayoutScrollView;
import com.garrenia.control.ViewClient;
import com.garrenia.control.sear.ISearToUIHead;
import com.garrenia.iface.IMessage;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.ToolClass;

/**
 * 联系人
 * 
 */
@SuppressLint("UseSparseArrays")
public class EcClientActivity extends BaseActivity implements IMessage {
	RelativeLayout layHead;
	public View layAddClient;
	public View layHome;
	public TextView txtHome;
	public TextView ecclientBack;
	public TextView head_title;
	/* 联系人列表 */
	public LinearLayoutScrollView layContainer;
	public ViewClient viewClient;
	/**
	 * Set in onCreate and cleared only in finish, so it can be read from elsewhere without a
	 * reference to the activity.
	 */
	public static EcClientActivity instance;
	ImageView ivAddClient;

	public void refrushList(int _uid, int _selectGroup, int _selectPos) {

	};

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && data != null) {
			// Defaults are -1, -1 and 0 when the detail screen leaves an extra unset, and they are
			// passed on in the order changePid, pid, uid.
			int changePid = data.getIntExtra("changePid", -1);
			int pid = data.getIntExtra("pid", -1);
			int uid = data.getIntExtra("uid", 0);
			refrushList(changePid, pid, uid);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the layout is built, so code that reads currentPage during setup sees
		// this screen.
		GarreNiaApp.currentPage = this; // 将当前界面保存到app
		instance = this;
		setContentView(R.layout.activity_ecclient);

		layAddClient = findViewById(R.id.ec_addClient_btn_lay);
		layHome = findViewById(R.id.eclient_lay_main);
		txtHome = (TextView) findViewById(R.id.eclient_main);

		// 添加返回主页的点击事件
		txtHome.setOnClickListener(new ReturnMainOnClickListener());

		ecclientBack = (TextView) findViewById(R.id.ecclient_back);

		head_title = (TextView) findViewById(R.id.head_title);

		ivAddClient = (ImageView) findViewById(R.id.addClient);
		ivAddClient.setOnClickListener(new IvAddClient());

		layContainer = (LinearLayoutScrollView) findViewById(R.id.ecclient_layContainer);
		layHead = (RelativeLayout) findViewById(R.id.eclient_head_lay);

		/* 联系人列表 */
		viewClient = new ViewClient(EcClientActivity.this, layContainer, 0);
		// The list view has to be added to the container before layContainer.init is given the
		// search views taken from viewClient.
		viewClient.add(layContainer);

		// The header callbacks are empty, so showing or hiding the search header needs no extra
		// work in this activity.
		layContainer.init(viewClient.get_ecclient_searchEdit(),
				viewClient.get_laySearchEditText(), viewClient.get_layGray(),
				layHead, viewClient.get_layCancel(),
				viewClient.get_laySearchButton(), viewClient.get_noResult(),
				viewClient.get_fatherOfListview(), new ISearToUIHead() {

					@Override
					public void headVisible() {
					}

					@Override
					public void headGone() {
					}
				});

		viewClient.get_listView().setOnChildClickListener(
				new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {

						// A second tap within the double-click window is ignored, so the detail
						// screen cannot be opened twice.
						if (CommonUtils.isFastDoubleClick()) {
							return false;
						}

						GarreNiaUserNode bean = viewClient.getAdapterItem(
								groupPosition, childPosition);

						// 判断布局类型
						if (bean.getNodeType() != 2) {
							Intent intent = new Intent();
							intent.setClass(EcClientActivity.this,
									ClientInfoActivityNew.class);
							intent.putExtra("utype",
									bean.getuType());
							intent.putExtra("uid", bean.getUid());
							intent.putExtra("firendID",
									bean.getF_friend_id());
							intent.putExtra("uname",
									bean.getUname());
							intent.putExtra("number",
									bean.getMobile());
							intent.putExtra("company",
									bean.getCompany());
							intent.putExtra("pid", bean.getPid());

							intent.putExtra("groupIndex", groupPosition);
							intent.putExtra("childIndex", childPosition);

							startActivityForResult(intent, 0);
							BaseActivity.enterAnim(EcClientActivity.this);

						}
						// Returning false leaves the click unconsumed in both branches.
						return false;
					}

				});

		viewClient
				.get_listView()
				.setOnItemLongClickListener(
						new android.widget.AdapterView.OnItemLongClickListener() {

							@Override
							public boolean onItemLongClick(AdapterView<?> parent,
									View view, int position, long id) {
								return false;
							}
						});

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	class ReturnMainOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			if (CommonUtils.isFastDoubleClick()) {
				return;
			}

			// Goes through the finish override below, so the keyboard is hidden and instance is
			// cleared before the exit animation.
			EcClientActivity.this.finish();

			exitAnim(EcClientActivity.this);

		}

	}

	class IvAddClient implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			if (CommonUtils.isFastDoubleClick()) {
				return;
			}

			Intent recordIntent = new Intent();
			recordIntent.setClass(EcClientActivity.this,
					AddClientActivity.class);
			startActivity(recordIntent);
			enterAnim(EcClientActivity.this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void finish() {
		ToolClass
				.hideInputMethod(EcClientActivity.this,
						viewClient.get_ecclient_searchEdit());
		EcClientActivity.instance = null;
		super.finish();
	};

	@Override
	protected void onStop() {
		super.onStop();
		// A visibility of 0 is View.VISIBLE, so the header is reset only while the search box is
		// showing.
		if (viewClient.get_laySearchEditText().getVisibility() == 0) {
			layContainer.setHeadVisiable(new ISearToUIHead() {

				@Override
				public void headVisible() {
				}

				@Override
				public void headGone() {
				}
			});
		}
	}

}
