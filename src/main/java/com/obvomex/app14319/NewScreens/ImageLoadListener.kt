package com.obvomex.app14319.NewScreens

import android.graphics.drawable.Drawable

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Cart row image load; both callbacks return false so Glide sets the image or the error
 * placeholder itself.
 */
class ImageLoadListener : RequestListener<Drawable> {
    /**
     * Returning true here would keep Glide from setting the error placeholder.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        return false
    }

    /**
     * Returning true would mean this listener must set the drawable itself.
     */
    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        return false
    }
}
