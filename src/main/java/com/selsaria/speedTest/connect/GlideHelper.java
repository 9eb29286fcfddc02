package com.selsaria.speedTest.connect;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selsaria.speedTest.R;

/**
 * Loads pictures into image views with Glide.
 */
public class GlideHelper {

    /**
     * Shape the loaded picture is cut to.
     */
    public enum ImageType {
        /**
         * This is the only shape, so any other value leaves the picture uncut.
         */
        OVAL
    }

    /**
     * Loads url into imageView; with avatar true the default avatar shows while loading and when
     * the load fails.
     */
    public static void loadImage(ImageView imageView, String url, ImageType imageType, boolean avatar) {
        // Each call starts from fresh options, so nothing carries over from an earlier load.
        RequestOptions options = new RequestOptions();
        if (imageType == ImageType.OVAL) {
            // Reassigned because the builder methods return the options to go on with.
            options = options.circleCrop();
        }
        if (avatar) {
            options = options.placeholder(R.drawable.icon_default_avatar).error(R.drawable.icon_default_avatar);
        }
        // Glide.with on the view's context ties the load to that screen. A new load into the same
        // view replaces any pending one.
        Glide.with(imageView.getContext()).load(url).apply(options).into(imageView);
    }

    /**
     * Shows the default avatar; going through Glide also cancels a load still pending for the view.
     */
    public static void loadDefaultAvatar(ImageView imageView) {
        Glide.with(imageView.getContext()).load(R.drawable.icon_default_avatar).into(imageView);
    }
}
