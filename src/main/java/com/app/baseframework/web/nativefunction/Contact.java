/*
 * Lets the user pick a contact through the system picker and turns the picked result into a single
 * phone number. openContact first makes sure the contacts read permission is held, then starts the
 * picker with request code 5. When the result comes back, the caller passes its Intent to
 * getContact. Whether the permission was already requested is remembered in the activity's
 * preferences, so it survives process restarts.
 */
package com.app.baseframework.web.nativefunction;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public class Contact {
    /**
     * Returns early when the permission is missing, so the user must trigger this again once it
     * has been granted.
     */
    public static void openContact(Activity activity) {
        if (!checkContactPermission(activity)) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        activity.startActivityForResult(intent, 5);
    }

    /**
     * Fragment variant: the fragment's onActivityResult receives code 5.
     */
    public static void openContact(Fragment fragment) {
        if (!checkContactPermission(fragment.getActivity())) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        fragment.startActivityForResult(intent, 5);
    }

    /**
     * Makes the same decision as the checks in Camera: it requests the permission on the first
     * attempt or when a rationale is due, and otherwise sends the user to app settings. It returns
     * true only when the permission is already held or the platform is below M.
     */
    private static boolean checkContactPermission(final Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // getPreferences is scoped to this activity's class, so each activity keeps its own
            // asked flag.
            boolean asked = activity.getPreferences(Context.MODE_PRIVATE).getBoolean("read_contacts_asked", false);
            if (!asked || activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
                // The flag is stored before requesting, so a later call can tell a first request
                // from a repeat.
                activity.getPreferences(Context.MODE_PRIVATE).edit().putBoolean("read_contacts_asked", true).apply();
                activity.requestPermissions(
                        new String[]{
                                Manifest.permission.READ_CONTACTS},
                        1);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("请您到应用设置中打开通讯录权限");
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent localIntent = new Intent();
                                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                localIntent.setData(Uri.parse("package:" + activity.getPackageName()));
                                activity.startActivity(localIntent);
                                dialog.dismiss();
                            }
                        });
                builder.show();
            }
            return false;
        }
        return true;
    }

    /**
     * Returns the last phone number stored for the picked contact, or an empty string when data is
     * null or the contact has no numbers. It reads the contact's _ID from the picked URI, then
     * queries the phone table by CONTACT_ID. For example, a contact with numbers A and then B
     * gives B.
     */
    public static String getContact(Context mContext, Intent data) {
        String contNum = "";
        ContentResolver cr = mContext.getContentResolver();
        if (data != null) {
            Uri uri = data.getData();
            Cursor cursor = mContext.getContentResolver().query(uri, null, null,
                    null, null);
            // Only the first row of the picked URI is read for the contact id.
            cursor.moveToFirst();
            String ContactId = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts._ID));
            cursor.close();

            Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{ContactId}, null);
            // the last phone number of the contact wins
            while (phones.moveToNext()) {
                String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                contNum = phoneNumber;
            }
            phones.close();
        }
        return contNum;
    }
}
