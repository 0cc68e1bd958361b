/*
 * Shows pips in a horizontal list and lets the user pick one, which is opened from local files or
 * downloaded first. Loading waits for the enter animation. It then takes the host's cached list,
 * or fetches the data and tries again. The pips list is shared with the adapter, so it is changed
 * in place and the adapter is notified. Selection and download state live on each Pip and are read
 * back by the view holder on rebind. Download callbacks match items by url, update their state and
 * open the item if it is still selected.
 */
package app.album

import files.FileUtil
import adapter.BaseRecyclerAdapter
import adapter.BaseViewHolder
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.storage.FirebaseStorage
import app.ads.config.AlbumPickerCallbacks
import app.ads.config.ResourceLoader
import app.binding.MediaListBinding
import judi.com.kottlinbase.R
import judi.com.kottlinbase.model.DownloadItem
import judi.com.kottlinbase.model.Pip
import recycler.ItemClickSupport
import task.LoadCallback
import java.io.File

class PipListFragment:AnimatedFragment<MediaListBinding>(),ItemClickSupport.OnItemClickListener{

    /**
     * PipAdapter holds this same instance, so it must be cleared and refilled rather than
     * replaced.
     */
    private val pips=ArrayList<Pip>()
    private var adapter:PipAdapter?=null
    /**
     * Set while fetchPipData is pending and cleared on both success and error, so repeated loads
     * start only one fetch.
     */
    private var loading=false

    override fun initBinding(container: ViewGroup?, attachToRoot: Boolean) {
        binding = MediaListBinding.inflate(layoutInflater,container,false)
    }

    private class PipAdapter( context:Context,private val items:List<Pip>):BaseRecyclerAdapter<RecyclerView.ViewHolder>(context){
        override fun onCreateViewHolder(parent: ViewGroup, i: Int): PipViewHolder {
            val itemView=inflater.inflate(
                R.layout.pip_grid_view,parent,false
            )
            return PipViewHolder(itemView)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * The cast holds because onCreateViewHolder only creates PipViewHolder.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
            onBindItem(holder as PipViewHolder,i)
        }

        fun onBindItem(holder:PipViewHolder, i:Int) {
            holder.bind(context,items[i])
        }

        class PipViewHolder(itemView:View):BaseViewHolder(itemView){
            private val thumbImage:ImageView=itemView.findViewById(R.id.image1)
            private val checkMark:ImageView=itemView.findViewById(R.id.defaultTag)
            private val progressView:View = itemView.findViewById(R.id.progress)
            private val downloadIcon:View=itemView.findViewById(R.id.downloadIcon_pip)
            fun bind(context: Context, item: Pip){
                val builder=RequestOptions().centerCrop().
                placeholder(R.drawable.rounded_image_holder).
                error(R.drawable.icon_placeholder_image_big)
                // Store thumbs are resolved through a Firebase Storage reference built from the
                // thumb string; others load thumb() directly, both centre-cropped with a
                // placeholder while loading and an error image on failure.
                if(item.isStoreThumb()){
                    Glide.with(context).load(FirebaseStorage.getInstance().getReferenceFromUrl(item.thumb())).apply(
                        builder).into(thumbImage)

                }else{
                    Glide.with(context).load(item.thumb()).apply(builder).into(thumbImage)
                }
                // Hidden first because holders are recycled; only a local, selected item shows the
                // check mark.
                checkMark.visibility=View.GONE
                val state=item.state()
                if(state==DownloadItem.STATE_LOCAL){
                    if(item.isSelected){
                        checkMark.visibility=View.VISIBLE
                    }
                    downloadIcon.visibility=View.GONE
                    progressView.visibility=View.GONE
                }else if(state==DownloadItem.STATE_IDLE){
                    downloadIcon.visibility=View.VISIBLE
                    progressView.visibility=View.INVISIBLE
                }else if(state==DownloadItem.STATE_DOWNLOADING){

                    downloadIcon.visibility=View.VISIBLE
                    progressView.visibility=View.VISIBLE
                }
            }
        }
    }

    override fun getContentView(): View?=binding.progress


    override fun onAnimationFinished() {
        loadPips()
    }
    override fun setupViews(view:View,savedInstanceState: Bundle?){
        binding.image.setOnClickListener{
            onCloseClick(it)
        }
        val context=requireContext()
        adapter=PipAdapter(context,pips)
        binding.list.adapter=adapter
        binding.list.layoutManager=LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
        ItemClickSupport.addTo(binding.list).setOnItemClickListener(this)
    }

    // Shows the cached list if there is one, otherwise fetches the data first and then loads again
    private fun loadPips(){
        if(host==null){
            return
        }
        // The dialog shown here is dismissed in onResult or onError; after a successful fetch,
        // loadPips runs again and shows it once more.
        showDialog()
        val host=host as AlbumPickerCallbacks
        val loader=host.resourceLoader()
        if(loader.isPipCached()){
            runTask(object :LoadCallback{
                override fun fetch(): List<*> {
                    return (this@PipListFragment.host as AlbumPickerCallbacks).resourceLoader().loadPipList()
                }

                override fun onResult(result: Any) {
                    // The result can arrive after the fragment is detached, in which case it is
                    // dropped.
                    if(isAdded){
                        dismissDialog()
                        pips.clear()
                        pips.addAll(result as List<Pip>)
                        binding.list.adapter?.notifyDataSetChanged()
                        binding.list.startLayoutAnimation()
                    }

                }

            })

        }else{
            if(!loading){
                loading=true
                host.resourceLoader().fetchPipData(
                    object :ResourceLoader.Callback{
                        override fun onProgress(id:String,progress:Int){
                        }
                        override fun onSuccess(id:String?) {
                            loading=false
                            // When the fragment has no activity nothing runs; otherwise the block
                            // is posted to the UI thread and re-checks isAdded.
                            activity?.runOnUiThread {
                                if(isAdded){
                                    // Runs loadPips again so that isPipCached is checked anew
                                    // after the fetch.
                                    loadPips()
                                }
                            }
                        }

                        override fun onError(id:String?, error:Exception) {
                            loading=false
                            activity?.runOnUiThread {
                                if(isAdded){
                                    dismissDialog()
                                    Toast.makeText(requireContext(),error.message,Toast.LENGTH_SHORT).show()
                                }
                            }

                        }
                    }
                )
            }

        }
    }

    private fun onCloseClick(v:View){
        val callback=host as AlbumPickerCallbacks?
        callback?.onBack()
    }

    /**
     * Looks in a folder named dirName under pipDir and passes each file with the svg extension to
     * addSvg, in the order listFiles returns them. A missing or empty folder starts a download
     * instead, and a folder with files but no svg does nothing.
     */
    private fun openLocalPip(pip:Pip,position:Int,shouldOpenSc:Boolean){
        if(host==null){
            return
        }
        val dirName=pip.dirName()
        // A null or empty dirName is rejected with the error_lut toast before any file access.
        if(dirName==null||dirName.isEmpty()){
            Toast.makeText(requireContext(),R.string.error_lut,Toast.LENGTH_SHORT).show()
            return
        }
        val host=host as AlbumPickerCallbacks
        val dir=host.resourceLoader().pipDir()
        val ret=File(dir,dirName)
        if(ret.exists()&& ret.listFiles()!=null&& ret.listFiles().isNotEmpty()){
            val arr=ret.listFiles()
            for(f in arr){
                if(FileUtil.extension(f)=="svg"){
                    val callback=this.host as AlbumPickerCallbacks?
                    callback?.addSvg(f.path)
                }
            }
        }else{
            downloadPip(pip)
        }
    }

    /**
     * Starts a download for pip.url; the callbacks compare each item's url with the returned id,
     * so every item with that url is updated.
     */
    private fun downloadPip(pip:Pip){
        if(host==null){
            return
        }
        val host=host as AlbumPickerCallbacks
        host.resourceLoader().downloadPip(pip.url,object :ResourceLoader.Callback{
            override fun onSuccess(id: String?) {
                for((index,m) in pips.withIndex()){
                    if(m.url==id){
                        m.process=DownloadItem.STATE_LOCAL
                        adapter?.notifyItemChanged(index)
                        // If the selection has moved to another item meanwhile, the finished
                        // download is marked local but not opened.
                        if(m.isSelected){
                            openLocalPip(m,index,false)
                        }
                    }
                }
            }

            override fun onProgress(id:String,progress:Int){

            }

            override fun onError(id:String?, error:Exception) {
                for((index,m) in pips.withIndex()){
                    if(m.url==id){
                        // Going back to idle shows the download icon again, so a later tap retries
                        // through onItemClick.
                        m.process=DownloadItem.STATE_IDLE
                        adapter?.notifyItemChanged(index)
                    }
                }
            }
        })
    }

    override fun onItemClick(recyclerView:RecyclerView?,position:Int,v:View?){
        if(position<0||position>=pips.size||host==null){
            return
        }
        val item=pips[position]
        // Tapping the already selected item only shows a toast and changes nothing.
        if(item.isSelected){
            Toast.makeText(requireContext(),R.string.already_selected, Toast.LENGTH_SHORT).show()
        }else{
            // Clears every earlier selection and refreshes each cleared row, so this method leaves
            // only the tapped item selected.
            for((index,model) in pips.withIndex()){
                if(model.isSelected){
                    model.isSelected=false
                    adapter?.notifyItemChanged(index)
                }
            }
            item.isSelected=true
            val state=item.state()
            if(state==DownloadItem.STATE_LOCAL){
                openLocalPip(item,position,false)
            }else if(state==DownloadItem.STATE_IDLE){
                // Marked as downloading before the request starts; the row is refreshed at the end
                // of this branch.
                item.process=DownloadItem.STATE_DOWNLOADING
                downloadPip(item)
            }else if(state==DownloadItem.STATE_DOWNLOADING){
                // The selection still moves to this item, so downloadPip's onSuccess opens it when
                // the download finishes.
                Toast.makeText(requireContext(),R.string.downloading,Toast.LENGTH_SHORT).show()
            }
            // Refreshes the tapped row for its new selection and state, whichever branch ran.
            adapter?.notifyItemChanged(position)
        }
    }
}
