/*
 * Returns a new list on every call, never null. If the cursor is null, the list is empty. If a
 * SecurityException is thrown, the list holds whatever was collected before it. A contact with
 * several numbers gives several entries, and every entry gets flag 0.
 */
package com.cytalia;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.norlatra.stopguide.entity.ContactsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取手机通讯录（需要 READ_CONTACTS 权限）：每个电话号码一条，按排序键（拼音）排列。
 * 号码去掉空格、横线和 +86 前缀，以便拼进 checkContacts.do 的参数里。
 */
public class GetContactsInfo {
	private Context context;

	public GetContactsInfo(Context context) {
		this.context = context;
	}

	public List<ContactsInfo> getLocalContactsInfos() {
		List<ContactsInfo> list = new ArrayList<ContactsInfo>();
		// The column order here fixes the indexes read below: 0 is the name, 1 the number, 2 the
		// sort key and 3 the photo URI.
		String[] projection = { Phone.DISPLAY_NAME, Phone.NUMBER, ContactsContract.Contacts.SORT_KEY_PRIMARY,
				Phone.PHOTO_URI };
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(Phone.CONTENT_URI, projection, null, null,
					ContactsContract.Contacts.SORT_KEY_PRIMARY);
			if (cursor == null) {
				return list;
			}
			while (cursor.moveToNext()) {
				String number = cursor.getString(1);
				if (TextUtils.isEmpty(number)) {
					continue;
				}
				// Whitespace and hyphens are removed before the prefix check, so "+86 12-34"
				// becomes "+861234" and then "1234".
				number = number.replaceAll("[\\s-]", "");
				if (number.startsWith("+86")) {
					number = number.substring(3);
				}
				ContactsInfo info = new ContactsInfo();
				info.setName(cursor.getString(0));
				info.setNumber(number);
				info.setSort_key(cursor.getString(2));
				String photo = cursor.getString(3);
				// A null or empty photo string gives a null Uri, so Uri.parse is never called with
				// it.
				info.setUri(TextUtils.isEmpty(photo) ? null : Uri.parse(photo));
				info.setFlag(0);
				list.add(info);
			}
		} catch (SecurityException e) {
			// 没有读取通讯录的权限：当作通讯录为空
		} finally {
			// The cursor is closed after a normal pass and also after a SecurityException.
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
}
