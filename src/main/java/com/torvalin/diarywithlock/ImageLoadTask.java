/*
 * Fetches an image over HTTP in doInBackground and decodes it to a Bitmap, then onPostExecute sets
 * it on the ImageView on the main thread. Any exception during connect, read or decode is printed
 * and turned into a null result, which leaves the view unchanged.
 */
package com.torvalin.diarywithlock;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image (the signed-in account's photo) off the main thread and shows it in the given
 * ImageView. A failed download leaves the view as it was.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {

    private final String url;
    private final ImageView imageView;

    public ImageLoadTask(String url, ImageView imageView) {
        this.url = url;
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        // Declared outside the try so the outer finally can disconnect even when connect or
        // getInputStream throws.
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            try {
                // decodeStream returns null for data it cannot decode, and that null reaches
                // onPostExecute exactly like a failed download.
                return BitmapFactory.decodeStream(input);
            } finally {
                input.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        if (result != null && imageView != null) {
            imageView.setImageBitmap(result);
        }
    }
}
