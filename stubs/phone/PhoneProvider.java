// Stand-in for the phone's contacts and call-log providers (authorities com.android.contacts and
// call_log), which the host here lacks: it stores what the app writes and answers what the app
// asks, with only what the app's calls need. Register it with Robolectric.setupContentProvider.
package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.CallLog;
import android.provider.ContactsContract;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhoneProvider extends ContentProvider {

	private static final int PHONES = 1, PHONES_FILTER = 2, RAW_CONTACTS = 3, DATA = 4, PHOTO = 5, CALLS = 6;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		String contacts = ContactsContract.AUTHORITY;
		MATCHER.addURI(contacts, "data/phones", PHONES);
		MATCHER.addURI(contacts, "data/phones/filter/*", PHONES_FILTER);
		MATCHER.addURI(contacts, "raw_contacts", RAW_CONTACTS);
		MATCHER.addURI(contacts, "data", DATA);
		MATCHER.addURI(contacts, "contacts/#/photo", PHOTO);
		MATCHER.addURI(CallLog.AUTHORITY, "calls", CALLS);
	}

	private static final String NAME = "vnd.android.cursor.item/name";
	private static final String PHONE = "vnd.android.cursor.item/phone_v2";
	private static final String PHOTO_ITEM = "vnd.android.cursor.item/photo";

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		// One raw contact a contact. As on the phone, where contacts are numbered apart from their
		// raw contacts, the two ids differ: a contact's id is its raw contact's id plus 100.
		db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
				+ " account_type TEXT, account_name TEXT)");
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER,"
				+ " contact_id INTEGER, mimetype TEXT, is_super_primary INTEGER, data1 TEXT, data2 TEXT,"
				+ " data3 TEXT, data15 BLOB)");
		db.execSQL("CREATE VIEW phones AS SELECT d._id AS _id, d.contact_id AS contact_id, d.data1 AS data1,"
				+ " d.data2 AS data2, (SELECT trim(coalesce(n.data2, '') || ' ' || coalesce(n.data3, ''))"
				+ " FROM data n WHERE n.contact_id = d.contact_id AND n.mimetype = '" + NAME + "') AS display_name,"
				+ " (SELECT 'content://" + ContactsContract.AUTHORITY + "/contacts/' || p.contact_id || '/photo'"
				+ " FROM data p WHERE p.contact_id = d.contact_id AND p.mimetype = '" + PHOTO_ITEM
				+ "' AND p.data15 IS NOT NULL) AS photo_uri FROM data d WHERE d.mimetype = '" + PHONE + "'");
		db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, name TEXT,"
				+ " date INTEGER, type INTEGER, duration INTEGER)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		switch (MATCHER.match(uri)) {
		case PHONES:
			return db.query("phones", projection, selection, selectionArgs, null, null, sortOrder);
		case PHONES_FILTER:
			// The filter matches the number exactly; the platform's phone filter URI also matches
			// partial numbers and display names.
			return db.query("phones", projection, "data1 = ?", new String[] { uri.getLastPathSegment() }, null,
					null, sortOrder);
		case RAW_CONTACTS:
			return db.query("raw_contacts", projection, selection, selectionArgs, null, null, sortOrder);
		case DATA:
			return db.query("data", projection, selection, selectionArgs, null, null, sortOrder);
		case CALLS:
			return db.query("calls", projection, selection, selectionArgs, null, null, sortOrder);
		default:
			return null;
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		switch (MATCHER.match(uri)) {
		case RAW_CONTACTS:
			long id = db.insert("raw_contacts", null, values);
			db.execSQL("UPDATE raw_contacts SET contact_id = _id + 100 WHERE _id = ?", new Object[] { id });
			return ContentUris.withAppendedId(uri, id);
		case DATA:
			values.put("contact_id", values.getAsLong("raw_contact_id") + 100);
			return ContentUris.withAppendedId(uri, db.insert("data", null, values));
		case CALLS:
			return ContentUris.withAppendedId(uri, db.insert("calls", null, values));
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		if (MATCHER.match(uri) != DATA) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return db.update("data", values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Every delete fails in this stub, while the platform's contacts and call-log providers
		// delete rows.
		throw new UnsupportedOperationException();
	}

	@Override
	public String getType(Uri uri) {
		// No URI gets a MIME type in this stub, unlike the platform providers, which report one
		// for their URIs.
		return null;
	}

	/** A contact's photo, as the contacts provider hands it out. */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		if (MATCHER.match(uri) != PHOTO) {
			throw new FileNotFoundException(uri.toString());
		}
		Cursor c = db.query("data", new String[] { "data15" }, "contact_id = ? AND mimetype = ?",
				new String[] { uri.getPathSegments().get(1), PHOTO_ITEM }, null, null, null);
		try {
			if (!c.moveToFirst() || c.isNull(0)) {
				throw new FileNotFoundException(uri.toString());
			}
			File file = new File(getContext().getCacheDir(), "photo-" + uri.getPathSegments().get(1));
			try (FileOutputStream out = new FileOutputStream(file)) {
				out.write(c.getBlob(0));
			}
			return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
		} catch (IOException e) {
			throw new FileNotFoundException(e.getMessage());
		} finally {
			c.close();
		}
	}
}
