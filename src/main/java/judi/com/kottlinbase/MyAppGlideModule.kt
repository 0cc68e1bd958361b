package judi.com.kottlinbase

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.google.firebase.storage.j_2
import f1.a_2
import java.io.InputStream

/**
 * Registers a loader so the store reference type j_2 can be passed to Glide and read as an
 * InputStream.
 */
@GlideModule
class MyAppGlideModule : a_2() {
    override fun a(
        context: Context,
        glide: Glide,
        registry: Registry
    ) {
        // Đăng ký
        registry.d(
            j_2::class.java,
            InputStream::class.java,
            p1.a_2.a_3()
        )
    }
}
