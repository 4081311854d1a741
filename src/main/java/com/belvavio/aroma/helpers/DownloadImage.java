package com.belvavio.aroma.helpers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

/**
 * Downloads an image into the shared pictures and then offers it, with the share text, to the
 * share chooser. When the image cannot be stored, only the text is shared.
 */
public class DownloadImage extends AsyncTask<String, Void, Uri> {

    private Context context;
    private String shareText;

    public DownloadImage(Context context, String shareText) {
        this.context = context;
        this.shareText = shareText;
    }

    @Override
    protected Uri doInBackground(String... urls) {
        Bitmap bitmap = NotificationUtils.getBitmapFromUrl(urls[0]);
        String path = bitmap == null ? null : MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "share", shareText);
        return path == null ? null : Uri.parse(path);
    }

    @Override
    protected void onPostExecute(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        if (uri != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        } else {
            intent.setType("text/plain");
        }
        context.startActivity(Intent.createChooser(intent, null));
    }
}
