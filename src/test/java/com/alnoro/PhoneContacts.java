/*
 * Answers ContactsContract queries under Robolectric from two static tables that tests fill
 * through install, add and addEmail. A path ending in the photo directory returns that contact's
 * photo bytes. Any other path returns every added row, in the order added, in the columns the
 * caller projects. Writes change nothing.
 */
package com.alnoro;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The phone's contacts provider, which the Robolectric host lacks: the contacts a test puts there. */
public class PhoneContacts extends ContentProvider {
    /**
     * Static so that the static add methods reach the instance Robolectric builds. Each entry
     * holds contact id, display name, MIME type, DATA1 and DATA2, in the order of columns in
     * query.
     */
    private static final List<String[]> rows = new ArrayList<>();
    /**
     * Photo bytes keyed by contact id, the same string the photo URI carries as its second
     * segment.
     */
    private static final Map<String, byte[]> photos = new HashMap<>();

    /** Registers the provider with no contacts and grants READ_CONTACTS when asked. */
    public static void install(boolean granted) {
        // Both tables outlive a test, so clearing them here leaves only the contacts added after
        // install.
        rows.clear();
        photos.clear();
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        if (granted) {
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        }
    }

    /** A contact with one phone number and, when photo is not null, a photo. */
    public static void add(String id, String name, String number, byte[] photo) {
        rows.add(new String[]{id, name, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, number, "2"});
        if (photo != null) {
            photos.put(id, photo);
        }
    }

    /** A contact with only an email address. */
    public static void addEmail(String id, String name, String email) {
        rows.add(new String[]{id, name, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, email, "1"});
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // For a path such as contacts/1/photo the segments are contacts, 1 and photo, so segment 1
        // is the id "1". A contact without a photo yields an empty cursor. The one value fills a
        // one-column row, so the projection is expected to name a single column.
        if (uri.getPath().endsWith("/" + ContactsContract.Contacts.Photo.CONTENT_DIRECTORY)) {
            byte[] photo = photos.get(uri.getPathSegments().get(1));
            if (photo != null) {
                cursor.addRow(new Object[]{photo});
            }
            return cursor;
        }
        String[] columns = {ContactsContract.Data.CONTACT_ID, ContactsContract.Data.DISPLAY_NAME,
                ContactsContract.Data.MIMETYPE, ContactsContract.Data.DATA1, ContactsContract.Data.DATA2};
        // Selection, arguments and sort order are ignored, so every row goes out. Each projected
        // name must be one of the five columns: a projection of DISPLAY_NAME and DATA1 takes
        // row[1] and row[3].
        for (String[] row : rows) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row[java.util.Arrays.asList(columns).indexOf(projection[i])];
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        // True marks the provider as loaded.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
