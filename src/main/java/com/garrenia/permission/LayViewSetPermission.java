/*
 * Sets icons and visibility on a LayViewSet's widgets from permission flags, where 0 selects one
 * look and any other value selects the other. checkLayoutSet reads four values from a
 * GarreNiaPermission and routes each one to a single-widget check. checkLayWebCustomer is driven
 * by a boolean instead.
 */
package com.garrenia.permission;

import android.view.View;

import com.garrenia.activity.R;
import com.garrenia.control.LayViewSet;
import com.garrenia.model.GarreNiaPermission;

public class LayViewSetPermission {
	
	public static void checkEmailbind(int bind_state,LayViewSet layViewSet){
		// 0 selects the not-bound drawable; any other value, including a negative one, selects the
		// bound drawable.
		if (0 == bind_state) {
			layViewSet.email_perssion.setBackgroundResource(R.drawable.perssion_not_bind);
		} else {
			layViewSet.email_perssion.setBackgroundResource(R.drawable.perssion_bind);
		}
	}
	
	public static void checkLayoutSet(LayViewSet layViewSet,GarreNiaPermission permission){
		checkQQbind(permission.getF_qq_qid(), layViewSet);
		// The email icon is chosen from f_plu_uid, so any nonzero id shows it as bound.
		checkEmailbind(permission.getF_plu_uid(), layViewSet);
		checkPhoneContactPermission(permission.getF_crm_mobile(), layViewSet);
		checkVipcustomer(permission.getF_account_state(), layViewSet);
	}

	/**
	 * true shows the web-customer layout; false removes it with GONE, so it takes no space.
	 */
	public static void checkLayWebCustomer(boolean isGarrenia,LayViewSet layViewSet){
		if(isGarrenia){
			layViewSet.layWebCustomer.setVisibility(View.VISIBLE);
		}else{
			layViewSet.layWebCustomer.setVisibility(View.GONE);
		}
	}
	
	public static void checkPhoneContactPermission(int permission,LayViewSet layViewSet){
		if (0 == permission) {
			layViewSet.contact_permission.setBackgroundResource(R.drawable.small_turn_back);
		} else {
			layViewSet.contact_permission.setBackgroundResource(R.drawable.small_turn_out);
		}
	}

	public static void checkQQbind(int qq_state,LayViewSet layViewSet){
		if (0 == qq_state) {
			layViewSet.qq_perssion.setBackgroundResource(R.drawable.qq_notbind);
		} else {
			layViewSet.qq_perssion.setBackgroundResource(R.drawable.qq_binded);
		}
	}

	public static void checkVipcustomer(int f_account_state,LayViewSet layViewSet){
		// 0 hides the VIP layout with GONE; any nonzero value shows it.
		if(0==f_account_state){
			layViewSet.vip_customer_lay.setVisibility(View.GONE);
		}else{
			layViewSet.vip_customer_lay.setVisibility(View.VISIBLE);
		}
	}

}
