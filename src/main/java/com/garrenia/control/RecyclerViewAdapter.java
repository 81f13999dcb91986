package com.garrenia.control;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garrenia.activity.R;
import com.garrenia.model.SelectedHorizaltalView;

import java.util.LinkedHashMap;

/**
 * 已选联系人横条的适配器: 按加入的顺序显示每个联系人的头像(无头像时显示名字)
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

	/** id -> SelectedHorizaltalView, 保持加入顺序 */
	public LinkedHashMap linkedHashMap;

	public RecyclerViewAdapter(LinkedHashMap linkedHashMap) {
		this.linkedHashMap = linkedHashMap;
	}

	public LinkedHashMap getList() {
		return linkedHashMap;
	}

	/** 换成新的数据并刷新 */
	public void renewList(LinkedHashMap linkedHashMap) {
		this.linkedHashMap = linkedHashMap;
		notifyDataSetChanged();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		final CircleImageView photo;
		final TextView name;

		ViewHolder(FrameLayout itemView, CircleImageView photo, TextView name) {
			super(itemView);
			this.photo = photo;
			this.name = name;
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		int size = (int) (40 * parent.getResources().getDisplayMetrics().density);
		int margin = (int) (5 * parent.getResources().getDisplayMetrics().density);
		FrameLayout item = new FrameLayout(parent.getContext());
		RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(size, size);
		lp.setMargins(margin, margin, margin, margin);
		item.setLayoutParams(lp);
		CircleImageView photo = new CircleImageView(parent.getContext());
		item.addView(photo, new FrameLayout.LayoutParams(size, size));
		TextView name = new TextView(parent.getContext());
		name.setGravity(Gravity.CENTER);
		name.setTextColor(Color.WHITE);
		name.setSingleLine(true);
		item.addView(name, new FrameLayout.LayoutParams(size, size));
		return new ViewHolder(item, photo, name);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		SelectedHorizaltalView view = (SelectedHorizaltalView) linkedHashMap.values().toArray()[position];
		if (view.getPhoto() != null) {
			holder.photo.setImageBitmap(view.getPhoto());
			holder.name.setText("");
		} else if (view.getUrl() != null && BitmapFactory.decodeFile(view.getUrl()) != null) {
			holder.photo.setImageBitmap(BitmapFactory.decodeFile(view.getUrl()));
			holder.name.setText("");
		} else {
			holder.photo.setImageResource(R.drawable.pic_portrait_defalut_3x);
			String uname = view.getUname() == null ? "" : view.getUname();
			// 没有头像时显示名字的最后一个字
			holder.name.setText(uname.length() > 0 ? uname.substring(uname.length() - 1) : "");
		}
	}

	@Override
	public int getItemCount() {
		return linkedHashMap == null ? 0 : linkedHashMap.size();
	}
}
