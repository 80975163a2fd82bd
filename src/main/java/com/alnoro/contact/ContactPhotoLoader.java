package com.alnoro.contact;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

/**
 * Reads the phone book. A contact comes back as a ModelContact whose nickname is the display name
 * and whose organization is the phone book's contact id (the key its photo is looked up by), with
 * its phone numbers and email addresses. The work runs when the Observable is subscribed to, on
 * the subscriber's scheduler; it needs the READ_CONTACTS permission.
 */
public class ContactPhotoLoader {

    private ContactPhotoLoader() {
    }

    /**
     * Every contact with a phone number or an email address, keyed by contact id.
     */
    public static Observable<HashMap<String, ModelContact>> getContacts(final Context context) {
        return Observable.fromCallable(new Callable<HashMap<String, ModelContact>>() {
            @Override
            public HashMap<String, ModelContact> call() {
                return readContacts(context.getContentResolver());
            }
        });
    }

    /**
     * The contact's full-size photo (or its thumbnail), or an empty array when it has none.
     */
    public static Observable<byte[]> loadPhotoBytes(final Context context, final String contactId) {
        return Observable.fromCallable(new Callable<byte[]>() {
            @Override
            public byte[] call() throws IOException {
                if (contactId == null || !contactId.matches("\\d+")) {
                    return new byte[0];
                }
                Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId));
                InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), contactUri, true);
                if (in == null) {
                    return new byte[0];
                }
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    return out.toByteArray();
                } finally {
                    in.close();
                }
            }
        });
    }

    /**
     * The number without spaces, dashes, dots or brackets: only its digits, behind the "+" it
     * started with, if any. For example "+1 (555) 010-0" gives "+15550100". null gives "".
     */
    public static String normalizePhoneNumber(String number) {
        if (number == null) {
            return "";
        }
        String digits = number.replaceAll("[^0-9]", "");
        return number.trim().startsWith("+") ? "+" + digits : digits;
    }

    /**
     * The number in international form, "+" and digits, as the contact number fields want it:
     * a leading "00" becomes "+", and a number without either gets a "+" in front, for the user to
     * complete with the country code. null or a number without digits gives "".
     */
    public static String formatNumber(String number) {
        String normalized = normalizePhoneNumber(number);
        if (normalized.isEmpty() || normalized.equals("+")) {
            return "";
        }
        if (normalized.startsWith("+")) {
            return normalized;
        }
        if (normalized.startsWith("00")) {
            return "+" + normalized.substring(2);
        }
        return "+" + normalized;
    }

    private static HashMap<String, ModelContact> readContacts(ContentResolver resolver) {
        HashMap<String, ModelContact> contacts = new HashMap<>();
        String[] projection = {ContactsContract.Data.CONTACT_ID, ContactsContract.Data.DISPLAY_NAME,
                ContactsContract.Data.MIMETYPE, ContactsContract.Data.DATA1, ContactsContract.Data.DATA2};
        String selection = ContactsContract.Data.MIMETYPE + " IN (?, ?)";
        String[] args = {ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE};
        Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI, projection, selection, args,
                ContactsContract.Data.DISPLAY_NAME + " ASC");
        if (cursor == null) {
            return contacts;
        }
        try {
            while (cursor.moveToNext()) {
                String id = cursor.getString(0);
                String value = cursor.getString(3);
                if (id == null || value == null || value.trim().isEmpty()) {
                    continue;
                }
                ModelContact contact = contacts.get(id);
                if (contact == null) {
                    contact = new ModelContact();
                    contact.setOrganization(id);
                    contact.setNickname(cursor.getString(1) != null ? cursor.getString(1) : "");
                    contacts.put(id, contact);
                }
                PhoneOrEmail item = new PhoneOrEmail(value, cursor.isNull(4) ? 0 : cursor.getInt(4));
                if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(cursor.getString(2))) {
                    if (!contact.getPhones().contains(item)) {
                        contact.getPhones().add(item);
                    }
                } else if (!contact.getEmails().contains(item)) {
                    contact.getEmails().add(item);
                }
            }
        } finally {
            cursor.close();
        }
        return contacts;
    }
}
