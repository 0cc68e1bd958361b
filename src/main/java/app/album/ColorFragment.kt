/*
 * Lets the user pick a colour from a list, set three bar values and, when the host has alpha, an
 * alpha value, and reports every change to the host as AlbumPickerCallbacks. setupViews fills the
 * list and bars from the host's current values before any listener is attached. Later edits flow
 * through onColorSelected and onProgressChanged. Both send greenBar progress, two mapped shadow
 * offsets and the selected solid colour through updateColor.
 */
package app.album

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import app.ads.config.AlbumPickerCallbacks
import app.binding.ColorPickerBinding
import judi.com.kottlinbase.R
import judi.com.kottlinbase.model.GraColor
import judi.com.kottlinbase.ui.view.ColorListView
import util.LutUtil
import kotlin.math.max

class ColorFragment:AnimatedFragment<ColorPickerBinding>(),SeekBar.OnSeekBarChangeListener, ColorListView.ColorSelectListener{
    override fun initBinding(container: ViewGroup?, attachToRoot: Boolean) {
        binding= ColorPickerBinding.inflate(layoutInflater,container,false)
    }

    override fun getContentView(): View? =null

    /**
     * When host is null, only the listeners are attached, so the list stays empty and the bars
     * keep their layout defaults.
     */
    override fun setupViews(view:View,savedInstanceState: Bundle?) {
        if(host!=null){
            val host=host as AlbumPickerCallbacks
            binding.colorList.setItems(host.resourceLoader().defaultColors())
            binding.colorList.addTransparentItem()
            if(host.hasAlpha()){
                binding.alphaRow.visibility=View.VISIBLE
                binding.redBar.progress=host.alphaValue().toInt()
            }else{
                binding.alphaRow.visibility=View.INVISIBLE
            }
            val data=host.currentColors()
            // An all-zero currentColors array selects the transparent entry and leaves the bars
            // untouched; otherwise data must hold at least four values.
            if(data.all{it==0}){
                binding.colorList.selectByName("TRANSPARENT")
            }else{
                // Offsets in -20..20 are shown as bar progress in 0..100
                binding.greenBar.progress=data[0]
                // An offset of -20 becomes progress 0, which getShadowX later reads back through
                // its floor of 3 rather than as 0.
                binding.blueBar.progress=LutUtil.map(
                    data[1].toFloat(),-20.0f,20.0f,0.0f,100.0f
                ).toInt()
                binding.alphaBar.progress=LutUtil.map(
                    data[2].toFloat(),-20.0f,20.0f,0.0f,100.0f
                ).toInt()
                binding.colorList.selectBySolidColor(data[3])
            }
        }
        binding.image.setOnClickListener{
            onConfirmClick(it)
        }
        binding.alphaBar.setOnSeekBarChangeListener(this)
        binding.blueBar.setOnSeekBarChangeListener(this)
        binding.greenBar.setOnSeekBarChangeListener(this)
        binding.redBar.setOnSeekBarChangeListener(this)
        binding.colorList.setListener(this)
    }

    private fun onConfirmClick(v:View){
        (host as AlbumPickerCallbacks?)?.onBack()
    }

    // Maps the bar progress (at least 3) from 0..100 to a -20..20 offset
    private fun getShadowX():Int{
        // Because of the floor, progress 0 through 3 all give the same offset, while progress 100
        // gives 20.
        return LutUtil.map(max(3.0f,binding.blueBar.progress.toFloat()),0.0f,100.0f,-20.0f,20.0f).toInt()
    }

    /**
     * Uses the same mapping and floor as getShadowX, but reads the alpha bar.
     */
    private fun getShadowY():Int{
        return LutUtil.map(max(3.0f,binding.alphaBar.progress.toFloat()),0.0f,100.0f,-20.0f,20.0f).toInt()
    }

    /**
     * The color argument is not used; the colour is read from the list's current selection, the
     * same way onProgressChanged reads it.
     */
    override fun onColorSelected(color:GraColor){
        val callback=host as AlbumPickerCallbacks?
        if(callback!=null){
            callback.updateColor(binding.greenBar.progress,getShadowX(),getShadowY(),
                binding.colorList.selectedColor.solidColor()
            )
        }
    }

    override fun onProgressChanged(bar:SeekBar?,progress:Int,fromUser:Boolean){
        // fromUser filters out progress set by code, such as the values placed in setupViews.
        if(bar!=null&&fromUser){
            if(bar.id== R.id.red){
                (host as AlbumPickerCallbacks?)?.setAlphaValue(binding.redBar.progress)
            }else{
                // A bar change while the transparent entry is selected first moves the selection
                // to black, before the solid colour is read for updateColor.
                if(binding.colorList.isTransparentSelected){
                    binding.colorList.selectByName(GraColor.black().name)
                }
                val callback=host as AlbumPickerCallbacks?
                callback?.updateColor(binding.greenBar.progress,getShadowX(),getShadowY(),
                    binding.colorList.selectedColor.solidColor()
                )
            }
        }
    }

    override fun onStartTrackingTouch(bar:SeekBar?){}
    override fun onStopTrackingTouch(bar:SeekBar?){}

}
