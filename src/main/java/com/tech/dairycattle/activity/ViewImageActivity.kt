/*
 * Shows one animal image in a zoomable view. init sets the back-enabled title from the "title"
 * extra, parses the optional "image_model" JSON extra into an AnimalImageModel, and then calls
 * setData to load it.
 */
package com.tech.dairycattle.activity

import android.content.Context
import android.os.Bundle

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import com.jsibbold.zoomage.ZoomageView
import com.tech.dairycattle.R
import com.tech.dairycattle.model.AnimalImageModel

class ViewImageActivity : BaseActivity() {
    var context: Context = this@ViewImageActivity
    private var title: String = ""
    var imageModel: AnimalImageModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_image)
        init()
    }

    private fun init() {
        title = intent.getStringExtra("title")
        setTitleWithBAck(title)
        if (intent.getStringExtra("image_model") != null) {
            imageModel = Gson().fromJson(
                intent.getStringExtra("image_model"),
                AnimalImageModel::class.java
            )
        }
        setData()
    }

    private fun setData() {
        // If there is no model or no image path, nothing is loaded and the view stays empty.
        if (imageModel?.image != null) {
            // Every backslash is removed from the path, so "a\/b.jpg" becomes "a/b.jpg".
            val documentPath = imageModel?.image!!.replace("\\", "")
            // Disk and memory caching are both turned off, so the image is fetched again each time
            // the screen opens.
            Glide.with(context).load(documentPath).diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true).into(findViewById<ZoomageView>(R.id.image))
        }
    }
}
