/*
 * Looks up address-book phone rows whose number column data1 equals the fixed value in the
 * selection. For each match it logs the contact's name, then runs separate queries for that
 * contact's phone numbers, emails, IM addresses, postal addresses, organizations, notes and
 * nicknames. Everything read goes only to the log; the layout is set, but nothing from the data is
 * displayed. Each query follows the same pattern: moveToFirst guards a do-while over the rows, and
 * the cursor is closed after the loop.
 */
package com.garrenia.activity;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.util.Log;

import com.garrenia.R;

public class ContactActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		// Iterates phone data rows, not contacts, so a contact holding that number twice is
		// processed twice. With no match, moveToFirst is false and only close runs.
		Cursor cs = this.getContentResolver().query(CommonDataKinds.Phone.CONTENT_URI, null, "data1"+" = '10000000000'", null, null);
		if(cs.moveToFirst()){
			// These two column indexes are looked up once and reused for every row.
			int contactID = cs.getColumnIndex(CommonDataKinds.Phone.CONTACT_ID);
			int userName = cs.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME);
			do{
				
				String id = cs.getString(contactID);
				String username = cs.getString(userName);
				int has_phone = cs.getInt(cs.getColumnIndex(CommonDataKinds.Phone.HAS_PHONE_NUMBER));
				Log.i("username", username);
				
				// has_phone gates the second phone query, which lists every number of the contact:
				// data1 is the number, data2 its type code.
				if(has_phone>0){
					Cursor cs2 = this.getContentResolver().query(CommonDataKinds.Phone.CONTENT_URI, null, CommonDataKinds.Phone.CONTACT_ID + "=" + id, null, null);
					if(cs2.moveToFirst()){
						do{
							String phoneNumber = cs2.getString(cs2.getColumnIndex("data1"));
							String phoneType = cs2.getString(cs2.getColumnIndex("data2"));
							Log.i("phoneNumber", phoneNumber);
							Log.i("phoneType", String.valueOf(phoneType));
						}while(cs2.moveToNext());
					}
					cs2.close();
				}
				
				//查询email
				Cursor cs3 = this.getContentResolver().query(CommonDataKinds.Email.CONTENT_URI, null, CommonDataKinds.Email.CONTACT_ID + "=" + id, null, null);
				if(cs3.moveToFirst()){
					do{
						String emailType = cs3.getString(cs3.getColumnIndex("data2"));
						String emailValue = cs3.getString(cs3.getColumnIndex("data1"));
						Log.i("emailType", emailType);
						Log.i("emailValue", emailValue);
					}while(cs3.moveToNext());
				}
				cs3.close();
				
				//获得IM地址
				Cursor cs4 = this.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
								  new String[] { ContactsContract.Data._ID,
								  CommonDataKinds.Im.PROTOCOL,  
								  CommonDataKinds.Im.DATA},
								  ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "='" + CommonDataKinds.Im.CONTENT_ITEM_TYPE + "'",
								  new String[] { id }, null);
				if(cs4.moveToFirst()){
					do{
						String protocol = cs4.getString(cs4.getColumnIndex(CommonDataKinds.Im.PROTOCOL));
						String date = cs4.getString(cs4.getColumnIndex(CommonDataKinds.Im.DATA));
						Log.i("protocol", protocol);
						Log.i("date", date);
					}while(cs4.moveToNext());
				}
				cs4.close();
				
				//获取地址信息
				Cursor cs5 = this.getContentResolver().query(CommonDataKinds.StructuredPostal.CONTENT_URI, null, CommonDataKinds.StructuredPostal.CONTACT_ID+ "=" + id, null, null);
				if(cs5.moveToFirst()){
					do{
						String street = cs5.getString(cs5.getColumnIndex(CommonDataKinds.StructuredPostal.STREET));                     
						String city = cs5.getString(cs5.getColumnIndex(CommonDataKinds.StructuredPostal.CITY));
						String region =cs5.getString(cs5.getColumnIndex(CommonDataKinds.StructuredPostal.REGION));
						String postCode = cs5.getString(cs5.getColumnIndex(CommonDataKinds.StructuredPostal.POSTCODE));
						String formatAddress = cs5.getString(cs5.getColumnIndex(CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS));
						// String.valueOf turns an unset column into the text null before logging.
						Log.i("street", String.valueOf(street));
						Log.i("city", String.valueOf(city));
						Log.i("region", String.valueOf(region));
						Log.i("postCode", String.valueOf(postCode));
						Log.i("formatAddress", String.valueOf(formatAddress));
		            }while(cs5.moveToNext());
				}
				cs5.close();
				//获得组织信息
				Cursor cs6 = this.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
								  new String[] { ContactsContract.Data._ID,
								  ContactsContract.CommonDataKinds.Organization.COMPANY,  
								  ContactsContract.CommonDataKinds.Organization.TITLE},  
								  ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE + "'",  
								  new String[] { id }, null); 
				if(cs6.moveToFirst()){
					do{
						String company = cs6.getString(cs6.getColumnIndex(CommonDataKinds.Organization.COMPANY));                     
						String title = cs6.getString(cs6.getColumnIndex(CommonDataKinds.Organization.TITLE));
						Log.i("company", String.valueOf(company));
						Log.i("title", String.valueOf(title));
					}while(cs6.moveToNext());
				}
				cs6.close();
				//获取便签信息
				Cursor cs7 = this.getContentResolver().query(ContactsContract.Data.CONTENT_URI,  
					    new String[] { ContactsContract.Data._ID, ContactsContract.CommonDataKinds.Note  
					            .NOTE },  ContactsContract.Data.CONTACT_ID + "=? AND "  
							            + ContactsContract.Data.MIMETYPE + "='"  
							            + ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE + "'",  
							    new String[] { id }, null);
	              // Notes and nicknames follow the same shape; their values are logged as read,
	              // without String.valueOf.
	              if(cs7.moveToFirst()){
	            	  do{
	            		  String noteinfo = cs7.getString(cs7.getColumnIndex(CommonDataKinds.Note.NOTE));
	            		  Log.i("noteinfo", noteinfo);
	            	  }while(cs7.moveToNext());
	              }
	              cs7.close();
	              //获取昵称
	              Cursor cs9 = this.getContentResolver().query(ContactsContract.Data.CONTENT_URI,  
	            			  new String[] { ContactsContract.Data._ID, ContactsContract.CommonDataKinds.Nickname.NAME },  
	            			  ContactsContract.Data.CONTACT_ID + "=? AND "  
	            			  + ContactsContract.Data.MIMETYPE + "='"  
	            			  + ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE + "'",  
	            			  new String[] { id }, null);  
	               if(cs9.moveToFirst()){
			              do{
			            	  String nickname = cs9.getString(cs9.getColumnIndex(ContactsContract.CommonDataKinds.Nickname.NAME));
			            	  Log.i("nickname_", nickname);
			              }while(cs9.moveToNext());
			      }
			      cs9.close();

			}while(cs.moveToNext());
			
	}
		// Closed once, after the loop over all matching phone rows.
		cs.close();
	}
}
