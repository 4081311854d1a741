/*
 * Static string, date and bitmap helpers. Server times use the fixed "yyyy-MM-dd HH:mm:ss"
 * pattern; getLocalTimeDateFromUTC converts them from UTC, and the other date methods only
 * reformat them. The bitmap methods capture a view with a colour overlay, write it to the cache as
 * a PNG and read it back.
 */
package com.belvavio.aroma.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Utils {

    private static final String SERVER_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static boolean isNull(String value) {
        // Blank text, whitespace-only text and the exact text "null" all count as null; "NULL"
        // does not, because equals is case-sensitive.
        return value == null || value.trim().isEmpty() || value.equals("null");
    }

    public static boolean isEmptyOrNull(String value) {
        return isNull(value);
    }

    /**
     * Returns the UTC server time in the device's zone, in the same "yyyy-MM-dd HH:mm:ss" shape,
     * or "" when it cannot be parsed.
     */
    public static String getLocalTimeDateFromUTC(String utc) {
        SimpleDateFormat input = new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.ENGLISH);
        input.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat output = new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.ENGLISH);
        try {
            // Example: on a device two hours ahead of UTC, 10:00:00 comes back as 12:00:00.
            return output.format(input.parse(utc));
        } catch (ParseException e) {
            return "";
        }
    }

    public static String getServiceFormatedDateOrder(String date) {
        return formatServerDate(date, "dd MMMM yyyy");
    }

    public static String convertTimeTo12HrFormat(String date) {
        return formatServerDate(date, "hh:mm a");
    }

    private static String formatServerDate(String date, String format) {
        try {
            // Parsing and printing both use the device zone, so no conversion happens. The output
            // pattern follows the device locale, so in English 14:05:00 gives "02:05 PM".
            Date parsed = new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.ENGLISH).parse(date);
            return new SimpleDateFormat(format).format(parsed);
        } catch (ParseException e) {
            return "";
        }
    }

    public static Bitmap drawViewToBitmap(View view, int overlayColor) {
        // Width and height are raised to at least 1 because createBitmap rejects zero sizes, as
        // for a view not yet laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        canvas.drawColor(overlayColor);
        return bitmap;
    }

    /**
     * Returns the file's path, or "" when it could not be written.
     */
    public static String saveBitmapToFile(Context context, Bitmap bitmap) {
        // The file name is fixed, so each save overwrites the previous file.
        File file = new File(context.getCacheDir(), "blurred_background.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return "";
        }
    }

    public static Bitmap loadBitmapFromFile(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
