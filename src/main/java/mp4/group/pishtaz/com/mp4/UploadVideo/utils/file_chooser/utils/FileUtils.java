/*
 * Resolves a Uri from a file picker to a filesystem path. On KitKat and later, getPath sorts
 * document Uris by provider authority and document id. Other content Uris are looked up directly,
 * and file Uris give their own path. Every content lookup goes through getDataColumn, which reads
 * the _data column of the first matching row.
 */
package mp4.group.pishtaz.com.mp4.UploadVideo.utils.file_chooser.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns the Uri a file picker returns into a path on the device.
 */
public class FileUtils {

    /**
     * Path of the file behind a file:// or content:// Uri (documents of external storage,
     * downloads and media included), or null when it has none.
     */
    public static String getPath(final Context context, final Uri uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            // Document ids are split at the colon; for example, primary:Movies/a.mp4 gives
            // [primary, Movies/a.mp4].
            final String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // Only the primary volume is mapped; any other volume falls through to the final
                // return null.
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // The whole document id is parsed as the numeric download id and appended to the
                // public downloads Uri.
                final Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(split[0]));
                return getDataColumn(context, contentUri, null, null);
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // The video table is the default; image or audio ids switch the table, and
                // split[1] is matched against _id.
                Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // A plain content Uri is queried as it is, with no selection.
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        } catch (Exception e) {
            // no path for this Uri
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // Also reached when the query returns no cursor, when there is no row, when there is no
        // _data column, or when the query throws.
        return null;
    }
}
