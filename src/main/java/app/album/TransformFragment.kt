/*
 * Control panel that rotates, scales and resets through AlbumPickerCallbacks. The wheel sends a
 * rotation, and the side buttons send a scale factor. The centre button zeroes the wheel and calls
 * reset. The confirm image calls onBack and then onConfirm.
 */
package app.album

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.ads.config.AlbumPickerCallbacks
import app.binding.ControlPanelBinding
import com.github.shchurov.horizontalwheelview.HorizontalWheelView
import judi.com.kottlinbase.R
import util.LutUtil

class TransformFragment:AnimatedFragment<ControlPanelBinding>(),View.OnClickListener{
    override fun initBinding(container: ViewGroup?, attachToRoot: Boolean) {
        binding = ControlPanelBinding.inflate(layoutInflater,container,false)
    }

    override fun getContentView(): View? =null

    override fun setupViews(view:View,savedInstanceState: Bundle?) {
        binding.image.setOnClickListener{
            onConfirmClick(it)
        }
        binding.centerButton.setOnClickListener(this)
        binding.rightButton.setOnClickListener(this)
        binding.leftButton.setOnClickListener(this)

        binding.wheel.setListener(object :HorizontalWheelView.Listener(){
            // delta is not used; each call sends the wheel's current absolute angle, so turning
            // the wheel to 2π sends π.
            override fun onRotationChanged(delta:Double){
                if(isAdded){
                    // Maps the wheel angle from -2π..2π to -π..π
                    val rotationValue = LutUtil.map(
                        binding.wheel.radiansAngle.toFloat(),
                        -2 * Math.PI.toFloat(),
                        2 * Math.PI.toFloat(),
                        -1 * Math.PI.toFloat(),
                        Math.PI.toFloat()
                    )
                    (host as AlbumPickerCallbacks?)?.rotate(rotationValue)
                }
            }
        })
    }

    private fun onConfirmClick(v:View){
        // host is read again after onBack, so if it is no longer set, onConfirm is skipped.
        var callback=host as AlbumPickerCallbacks?
        callback?.onBack()
        callback=host as AlbumPickerCallbacks?
        callback?.onConfirm()
    }

    override fun onClick(v: View?) {
        if(v!=null){
            if(v.id== R.id.center){
                binding.wheel.setRadiansAngle(0.0)
                (host as AlbumPickerCallbacks?)?.reset()
            }else{
                (host as AlbumPickerCallbacks?)?.scale(
                    if(v.id==R.id.right){1.02f}else {0.98f}
                )
            }
        }
    }
}
