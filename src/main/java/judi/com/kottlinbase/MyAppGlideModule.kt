package judi.com.kottlinbase

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.google.firebase.storage.StorageReference
import com.bumptech.glide.module.AppGlideModule
import java.io.InputStream

/**
 * Registers a loader so the StorageReference can be passed to Glide and read as an
 * InputStream.
 */
@GlideModule
class MyAppGlideModule : AppGlideModule() {
    override fun registerComponents(
        context: Context,
        glide: Glide,
        registry: Registry
    ) {
        // Đăng ký
        registry.append(
            StorageReference::class.java,
            InputStream::class.java,
            com.firebase.ui.storage.images.FirebaseImageLoader.Factory()
        )
    }
}
