/*
 * Runs the map-based sync off the UI thread. Each user node in the map is merged into a phone
 * contact record and turned into content-provider operations. Those operations are applied to the
 * contacts provider every 100 entries and again at the last entry. Counts and the failed flag are
 * written straight into the owning SynchrDialog, and progress and completion reach its UI through
 * that dialog's handler. Each batch's counts are tracked separately so they can be subtracted if
 * that batch fails.
 */
package com.garrenia.dialog;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import com.garrenia.model.ContactInfo;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.ImportToContactModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class UpLoadAsynch extends AsyncTask<Void, Void, Void> {

	final SynchrDialog dialog;
	HashMap infos;

	public UpLoadAsynch(SynchrDialog dialog, HashMap infos) {
		this.dialog = dialog;
		this.infos = infos;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// HashMap iteration order is unspecified, so contacts are processed in no fixed order.
		// Only the values are used.
		Iterator iter = infos.entrySet().iterator();
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		int i = 0;
		int batchUpdates = 0;
		int batchInserts = 0;
		while (iter.hasNext()) {
			
			
			// At this point i is the zero-based index, taken before the entry is processed.
			dialog.handler.sendMessage(dialog.handler.obtainMessage(0, i, i));
			
			Map.Entry entry = (Map.Entry) iter.next();
			GarreNiaUserNode usernode = (GarreNiaUserNode) entry.getValue();
			
			// Looks up an existing contact by the node's uid. When none is found, a new record is
			// filled from the node.
			ContactInfo contactInfo = ContactInfo.getContactInfo(dialog.activity, (usernode.getUid()));
			if (contactInfo==null) {	
				contactInfo = new ContactInfo();
				contactInfo.setUname(usernode.getUname());
				contactInfo.setMobilePhone(usernode.getMobile());
				contactInfo.setTelePhone(usernode.getTel());
				contactInfo.setCompany(usernode.getCompany());
				contactInfo.setEmail(usernode.getF_email());				
			}
			// Null or empty fields of the record are filled from the node and non-empty ones are
			// kept. A new record gets its job title only here.
			if (contactInfo.getUname()==null || "".equals(contactInfo.getUname())) {
				contactInfo.setUname(usernode.getUname());
			}
			
			if (contactInfo.getJob()==null || "".equals(contactInfo.getJob())) {
				contactInfo.setJob(usernode.getTitle());
			}
			if (contactInfo.getCompany()==null || "".equals(contactInfo.getCompany())) {
				contactInfo.setCompany(usernode.getCompany());
			}
			if (contactInfo.getEmail()==null || "".equals(contactInfo.getEmail())) {
				contactInfo.setEmail(usernode.getF_email());
			}
			// updateContact appends this entry's operations to the shared list and returns whether
			// it is an update or an insert.
			int state = ImportToContactModel.updateContact(dialog.activity,contactInfo, operations);
			
			if (state == ImportToContactModel.STATE_UPDATE) {
				dialog.updateCount++;
				batchUpdates++;
			}else if (state == ImportToContactModel.STATE_INSERT) {
				dialog.insertCount++;
				batchInserts++;
			}

			i++;
			// i now counts processed entries, so batches are applied at 100, 200 and so on. For
			// example, 250 entries flush at 100 and 200, and the remaining 50 at 250 below.
			if (i%100 == 0 && operations.size() > 0){  
				try {
					ContentResolver resolver = dialog.activity.getContentResolver();
					ContentProviderResult[] results = resolver.applyBatch(ContactsContract.AUTHORITY, operations);
					if (results.length > 0) {
						System.out.println("true ");
					} else {
						System.out.println("false ");
					}
				} catch (Exception e) {
					// A failed batch is logged, its counts are taken back and the sync is marked failed;
					// its operations are still cleared.
					System.out.println("error "+ e.getMessage());
					dialog.updateCount -= batchUpdates;
					dialog.insertCount -= batchInserts;
					dialog.failed = true;
				}
				operations.clear();
				batchUpdates = 0;
				batchInserts = 0;
			}		
			// The last entry applies the remainder and sends the completion message. When the size
			// is a multiple of 100, the list was just cleared above and is empty here.
			if(i == infos.size()){
				try {
					ContentResolver resolver = dialog.activity.getContentResolver();
					ContentProviderResult[] results = resolver.applyBatch(ContactsContract.AUTHORITY, operations);
					if (results.length > 0) {
						System.out.println("true ");
					} else {
						System.out.println("false ");
					}
				} catch (Exception e) {
					System.out.println("error "+ e.getMessage());
					dialog.updateCount -= batchUpdates;
					dialog.insertCount -= batchInserts;
					dialog.failed = true;
				}
				operations.clear();
				batchUpdates = 0;
				batchInserts = 0;
				dialog.handler.sendEmptyMessage(1);
			}
		}
		try {
			ContentResolver resolver = dialog.activity.getContentResolver();
			ContentProviderResult[] results = resolver.applyBatch(ContactsContract.AUTHORITY, operations);
			if (results.length > 0) {
				System.out.println("true ");
			} else {
				System.out.println("false ");
			}
		} catch (Exception e) {
			System.out.println("error "+ e.getMessage());
		}
		
		return null;
	}
}
