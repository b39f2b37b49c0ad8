/*
 * Routes an image request, given as a string or a Uri, to one of two Glide bitmap loads: shown in
 * an ImageView, or only delivered to the callback. The public load methods build the
 * placeholder/error options and choose the branch by whether imageView is null. The four helper
 * methods start the Glide request from the Context or from the view, then pass it to a private
 * method that attaches the target. Both private methods report success with the decoded bitmap and
 * failure with one fixed message, and report nothing when no callback is given.
 */
package com.teldavo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads images (URL, path or content Uri) with Glide, into an ImageView or only as a bitmap for
 * the callback.
 */
public class PhotoLoader {

    /**
     * Result of a load. Both methods do nothing unless overridden.
     */
    public interface PhotoLoaderCallback {
        /**
         * On the ImageView path this is called after the view already shows the bitmap.
         */
        default void onResultSuccess(Bitmap result) {
        }

        /**
         * Gets the fixed text "Image could not be loaded."; Glide's own exception is not passed
         * on.
         */
        default void onResultFailed(String errorMessage) {
        }
    }

    /**
     * Loads into the ImageView, or only for the callback when imageView is null. The placeholder
     * is also shown when the load fails.
     */
    public static void load(Context context, @Nullable ImageView imageView, @Nullable Drawable placeHolder, String imagePathOrUrl, @Nullable PhotoLoaderCallback callback) {
        // One drawable serves both as the image shown while loading and as the image shown on
        // failure.
        RequestOptions options = new RequestOptions().placeholder(placeHolder).error(placeHolder);
        // With no view there is nowhere to show the bitmap, so the callback is its only receiver.
        if (imageView == null) {
            loadImageWithoutTarget(context, options, imagePathOrUrl, callback);
        } else {
            loadImageWitTarget(imageView, options, imagePathOrUrl, callback);
        }
    }

    /**
     * Same branching as the string overload, for content Uris.
     */
    public static void load(Context context, @Nullable ImageView imageView, @Nullable Drawable placeHolder, Uri imageUri, @Nullable PhotoLoaderCallback callback) {
        RequestOptions options = new RequestOptions().placeholder(placeHolder).error(placeHolder);
        if (imageView == null) {
            loadImageWithoutTarget(context, options, imageUri, callback);
        } else {
            loadImageWitTarget(imageView, options, imageUri, callback);
        }
    }

    /**
     * Glide.with(context) ties the request to that context's lifecycle, so an Activity's
     * destruction stops the load.
     */
    public static void loadImageWithoutTarget(Context context, RequestOptions options, String imagePathOrUrl, @Nullable PhotoLoaderCallback callback) {
        intoCallback(Glide.with(context).asBitmap().load(imagePathOrUrl), options, callback);
    }

    public static void loadImageWithoutTarget(Context context, RequestOptions options, Uri imageUri, @Nullable PhotoLoaderCallback callback) {
        intoCallback(Glide.with(context).asBitmap().load(imageUri), options, callback);
    }

    /**
     * A new load into the same ImageView through Glide replaces the one started here.
     */
    public static void loadImageWitTarget(ImageView imageView, RequestOptions options, String imagePathOrUrl, @Nullable PhotoLoaderCallback callback) {
        intoImageView(Glide.with(imageView).asBitmap().load(imagePathOrUrl), imageView, options, callback);
    }

    public static void loadImageWitTarget(ImageView imageView, RequestOptions options, Uri imageUri, @Nullable PhotoLoaderCallback callback) {
        intoImageView(Glide.with(imageView).asBitmap().load(imageUri), imageView, options, callback);
    }

    /**
     * The no-argument CustomTarget asks Glide for the image at its original size, so a large image
     * gives a large bitmap.
     */
    private static void intoCallback(RequestBuilder<Bitmap> request, RequestOptions options, @Nullable final PhotoLoaderCallback callback) {
        request.apply(options).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.onResultSuccess(resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (callback != null) {
                    callback.onResultFailed("Image could not be loaded.");
                }
            }

            // Required by CustomTarget; this target keeps no reference to the bitmap, so there is
            // nothing to release here.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    private static void intoImageView(RequestBuilder<Bitmap> request, ImageView imageView, RequestOptions options, @Nullable final PhotoLoaderCallback callback) {
        request.apply(options).into(new BitmapImageViewTarget(imageView) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // super puts the bitmap into the ImageView first, so the callback runs with the
                // view already updated.
                super.onResourceReady(resource, transition);
                if (callback != null) {
                    callback.onResultSuccess(resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // super shows the error drawable (the placeholder) in the view before the callback
                // hears of the failure.
                super.onLoadFailed(errorDrawable);
                if (callback != null) {
                    callback.onResultFailed("Image could not be loaded.");
                }
            }
        });
    }
}
