/*
 * Captures a view hierarchy as a JPEG in the public Pictures/Screenshots folder and reports the
 * saved path through OnScreenshotCaptured. captureScreen first searches the tree for an HBMapView.
 * If one is found, the GoogleMap snapshot bitmap is obtained first and later drawn where the map
 * sits. captureScreenInBg then builds the image in onPreExecute with drawView and getDrawCache,
 * writes the file in doInBackground, and calls back from onPostExecute. The built bitmap and the
 * file are fields of the AsyncTask, which carry results from one stage to the next.
 */
package com.teldavo.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.teldavo.widgets.map.CITAbstractMapView;
import com.google.android.gms.maps.GoogleMap;
import com.renmetra.lib.uicontrols.HBMapView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ScreenshotUtil {

    /**
     * Receives the absolute path of the saved file, or null when no file object was created.
     */
    public interface OnScreenshotCaptured {
        void onScreenshotCaptured(String filePath);
    }

    public static void captureScreen(final View view, final OnScreenshotCaptured onScreenshotCaptured) {

        HBMapView mapView = getMapView(view);
        if (mapView != null) {
            // Every HBMapView found here is cast to CITAbstractMapView to reach its GoogleMap.
            GoogleMap googleMap = ((CITAbstractMapView) mapView).getGoogleMap();
            // When a map view exists but has no GoogleMap, no capture starts and the callback is
            // never called.
            if (googleMap != null) {
                googleMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
                    @Override
                    public void onSnapshotReady(Bitmap bitmap) {
                        // The snapshot is passed along with the map view, so drawView can paint
                        // the bitmap at the map's position in the tree.
                        captureScreenInBg(view, mapView, bitmap, onScreenshotCaptured);
                    }
                });
            }
        } else {
            // With no map, the whole hierarchy is drawn from drawing caches, then saved in the background.
            captureScreenInBg(view, null, null, onScreenshotCaptured);
        }
    }

    /**
     * The bitmap is built before the background step and written to disk during it. The callback
     * then receives the path after the task finishes.
     */
    private static void captureScreenInBg(final View view, final HBMapView mapView, final Bitmap mapBitmap, final OnScreenshotCaptured onScreenshotCaptured) {

        new AsyncTask<Void, Void, Void>() {
            // Stays null if an exception occurs before the file name is chosen, which gives the
            // callback a null path.
            public File imageFile = null;
            private Bitmap capturedBitmap = null;

            @Override
            public void onPreExecute() {
                // Views are drawn here, on the UI thread, before the background work starts.
                if (!(mapView != null && view == mapView)) {
                    // When the root view is the map itself, nothing is drawn here; the background
                    // step uses the snapshot directly.
                    try {
                        // while view by view we are going to consider other view except map view
                        Bitmap b = getDrawCache(view);
                        view.setDrawingCacheEnabled(true);
                        if (b != null) {
                            // The canvas takes the size and config of the root's own cache copy,
                            // so a 1080x1920 root gives a 1080x1920 canvas. The tree is then drawn
                            // onto it starting at offset 0,0.
                            capturedBitmap = Bitmap.createBitmap(b.getWidth(), b.getHeight(), b.getConfig());
                            Canvas canvas = new Canvas(capturedBitmap);
                            drawView(canvas, view, mapView, mapBitmap, 0, 0);
                        }
                        view.setDrawingCacheEnabled(false);
                    } catch (Exception e) {
                        Log.e("File Selector", "Can't create screenshot as exception ");
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public Void doInBackground(Void... voids) {
                // Create bitmap screen capture
                try {
                    // The shared Pictures directory on external storage; Screenshots is made
                    // inside it.
                    File myDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    File myMediaDirectory = new File(myDirectory, "Screenshots");
                    // The new name starts from the current file count: with 3 files present the next is
                    // Screenshot3.jpg, counting up past any name already taken.
                    File folder = new File(myMediaDirectory.getAbsolutePath());

                    if (!folder.exists()) {
                        // If path not exist, create it
                        folder.mkdirs();
                    }

                    // Create file object for image file
                    int index = (folder.listFiles()).length;
                    while (new File(folder, "Screenshot" + index + ".jpg").exists())
                        index++;
                    imageFile = new File(folder, "Screenshot" + index + ".jpg");

                    // If given file already exists then delete it.
                    if (imageFile.exists())
                        imageFile.delete();

                    // Create new file
                    imageFile.createNewFile();

                    // Uses the snapshot when the root is the map, otherwise the bitmap built in
                    // onPreExecute.
                    Bitmap bitmap = null;
                    // Draw view in the bitmap of map view needs to be consider which is already present in a bitmap
                    if (mapView != null && view == mapView) {
                        bitmap = mapBitmap;
                    } else {
                        // The other views were already drawn on the UI thread in onPreExecute.
                        bitmap = capturedBitmap;
                    }
                    try {
                        // Convert bitmap to byte array
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                        // Quality 100 is the highest JPEG setting. The whole encoded image is held
                        // in memory before it is written to the file.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        byte[] byteArray = outputStream.toByteArray();

                        // Save bitmap to file and close it
                        OutputStream fout = new FileOutputStream(imageFile);
                        fout.write(byteArray);
                        fout.flush();
                        Log.i("File saved", "Captured screenshot path >>" + imageFile.getAbsolutePath());
                        fout.close();
                    } catch (FileNotFoundException e) {
                        Log.e("ViewScreenShot", "Can't create screenshot as file not found exception : " + imageFile.getAbsolutePath());
                        e.printStackTrace();
                    } catch (IOException e) {
                        Log.e("File Selector", "Can't create screenshot as IO exception : " + imageFile.getAbsolutePath());
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    // Covers directory and file creation failures as well; in those cases
                    // imageFile may still be null.
                    Log.e("File Selector", "Can't create screenshot as exception ");
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                // Runs after doInBackground. A null listener is skipped, and a failed capture
                // still reports the path if the file had been named.
                if(onScreenshotCaptured != null)
                    onScreenshotCaptured.onScreenshotCaptured(imageFile != null ? imageFile.getAbsolutePath() : null);
            }
        }.execute();

    }

    /**
     * Draws a view and its visible descendants onto the canvas, skipping INVISIBLE and GONE views
     * and their subtrees. parentTop adds up horizontal offsets and parentLeft vertical ones. For
     * example, a group at x=20, y=50 holding a child at x=10, y=5 draws the child at 30, 55.
     */
    public static void drawView(Canvas canvas, View view, HBMapView mapView, Bitmap bitmapMap, int parentTop, int parentLeft) {

        if (view != null && view.getVisibility() != View.INVISIBLE && view.getVisibility() != View.GONE) {

            // The map is replaced by its snapshot only when a snapshot exists. Otherwise it falls
            // through to the ViewGroup or plain-view branch like any other view.
            if (view == mapView && bitmapMap != null) {
                canvas.drawBitmap(bitmapMap, (int) view.getX() + parentTop, (int) view.getY() + parentLeft, null);
            } else if (view instanceof ViewGroup) {

                ViewGroup viewGroup = (ViewGroup) view;

                int numberOfChildView = viewGroup.getChildCount();

                // The group's own cache is painted first, then each child is painted over it,
                // recursing in child order.
                Bitmap bitmap = getDrawCache(view);
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, (int) view.getX() + parentTop, (int) view.getY() + parentLeft, null);
                }

                for (int i = 0; i < numberOfChildView; i++) {
                    View childView = viewGroup.getChildAt(i);

                    drawView(canvas, childView, mapView, bitmapMap, parentTop + (int) view.getX(), parentLeft + (int) view.getY());
                }
                // Turns the group's drawing cache off again once its children are done.
                view.setDrawingCacheEnabled(false);
            } else {

                Bitmap bitmap = getDrawCache(view);

                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, parentTop + (int) view.getX(), parentLeft + (int) view.getY(), null);
                }
            }
        }
    }

    /**
     * Returns a copy of the view's drawing cache, or null on any exception. Because it is a copy,
     * it stays valid after the cache is disabled.
     */
    public static Bitmap getDrawCache(View view) {
        Bitmap bitmap = null;
        try {
            view.setDrawingCacheEnabled(true);

            if (view.getDrawingCache() != null) {
                // Copies the existing cache so the result does not depend on the view's cache
                // being kept.
                bitmap = Bitmap.createBitmap(view.getDrawingCache());
                view.setDrawingCacheEnabled(false);
            } else {

                // A view without a cache that was never laid out is measured with no size limit and
                // laid out at the origin so it gets its natural size. A view on screen keeps its layout.
                if (!view.isLaidOut()) {
                    view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                }

                // Builds the cache with autoscaling enabled, then copies it in the same way as the
                // branch above.
                view.buildDrawingCache(true);
                bitmap = Bitmap.createBitmap(view.getDrawingCache());
                view.setDrawingCacheEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Searches depth-first in child order and returns the first HBMapView found, or the view
     * itself when it is one; returns null if there is none.
     */
    private static HBMapView getMapView(View view) {
        if (view == null) return null;

        if (view instanceof HBMapView) {
            return (HBMapView) view;
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int numberOfChildView = viewGroup.getChildCount();

            for (int i = 0; i < numberOfChildView; i++) {
                View childView = viewGroup.getChildAt(i);

                HBMapView mapView = getMapView(childView);
                if (mapView != null) {
                    return mapView;
                }
            }
        }
        return null;
    }
}
