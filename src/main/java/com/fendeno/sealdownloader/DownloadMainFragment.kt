/*
 * Runs the app's main download screen. It inflates the layout, checks that the required views
 * exist, wraps them in a SearchBinding, shows a horizontal list of site icons and wires the cards
 * and buttons to shared click listeners. A URL arrives by typing, pasting, a share handed over
 * through MainActivity.myData, or updateWithUrl; each path ends in DownloadVideo. DownloadVideo
 * validates the URL, shows an interstitial and a blocking progress dialog, and hands the URL to
 * YDownloader on a worker thread, which reports back through dismiss. Biometric setup runs in
 * onViewCreated and again on every resume, and decides how the secured-gallery card reacts;
 * myselectedActivity must be captured in onCreateView before any of this, since most members
 * dereference it with !!.
 */
package com.fendeno.sealdownloader

import androidx.core.content.ContextCompat as MainExecutorApi28

import android.app.Activity
import android.app.ProgressDialog
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import androidx.biometric.BiometricPrompt as AuthPrompt
import auth.AuthPromptCallback
import androidx.biometric.BiometricPrompt.PromptInfo as AuthPromptInfo
import auth.AuthPromptInfoBuilder
import androidx.biometric.BiometricManager as BiometricHelper
import auth.HandlerExecutor

import com.applovin.impl.COK1_2
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.fendeno.sealdownloader.gallery.activity.GalleryActivity
import com.fendeno.sealdownloader.sociali.InstaFbStatusActivity
import com.fendeno.sealdownloader.sociali.bulkdownloader.activity.InstagramFollowersList
import com.fendeno.sealdownloader.socialy.YDownloader
import com.fendeno.sealdownloader.statussaver.activity.StatusSaverActivity

import main.AllSuportedYoutube
import app.listeners.DialogButtonListener
import app.listeners.MainFragmentClickListener
import app.listeners.DownloadFragmentAction

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.lang.ref.WeakReference
import java.util.concurrent.Executor
import java.util.concurrent.Executors

import app.media.ToastUtil

import app.notify.Dismissible
import app.notify.ChannelContext

import app.binding.SearchBinding

import ads.AdsHelperShim
import interstitial.IntersAd
import dialog.AlertDialogBuilder

@Keep
class DownloadMainFragment : Fragment(), Dismissible {
    private var _binding: SearchBinding? = null
    /**
     * Reading binding before onCreateView assigns _binding throws a NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * Created in onViewCreated; DownloadVideo calls show on it, so calling DownloadVideo earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var progressDralogGenaratinglink: ProgressDialog

    /**
     * Host activity captured by setActivityAfterAttached; companion helpers and listeners read it
     * through this field, mostly with !!.
     */
    var myselectedActivity: FragmentActivity? = null
    /**
     * The six icons are passed in this order to the AllSuportedYoutube adapter.
     */
    private val imageResIds = arrayOf(
        R.drawable.pinterest_rm_1,R.drawable.reddit_rm_2,
        R.drawable.tiktok_rm_3,
        R.drawable.vimeo_rm_4,R.drawable.likee_rm_5,
        R.drawable.more_rm_6_24
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A retained fragment keeps its fields across activity recreation, but onCreateView runs
        // again and re-captures myselectedActivity for the new activity.
        setRetainInstance(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_download, container, false)
        val customAllSupportedRv = view.findViewById<RecyclerView>(R.id.all_supported_rec)
        val btnDownload = view.findViewById<Button>(R.id.btnDownload)
        val btVideo = view.findViewById<LinearLayout>(R.id.button_layout)
        val clMain = view.findViewById<LinearLayout>(R.id.clMain)
        val etUrl = view.findViewById<TextInputEditText>(R.id.etURL)
        val ivBulkDownloader = view.findViewById<MaterialCardView>(R.id.insta_bulk_dl)
        val ivInstaFbPrivate = view.findViewById<MaterialCardView>(R.id.insta_private_dl)
        val ivLink = view.findViewById<Button>(R.id.ivLink)
        val secure_gallery_ll = view.findViewById<MaterialCardView>(R.id.secured_gallery)
        val termsYdpnploads = view.findViewById<TextView>(R.id.terms_privacy_footer)
        val tvYoutube = view.findViewById<LinearLayout>(R.id.upper_container)
        val vurl = view.findViewById<TextInputLayout>(R.id.vurl)
        val wa_status__Saver = view.findViewById<MaterialCardView>(R.id.wa_status_saver)
        // Report the first required view that is missing from the layout
        val missingId = when {
            customAllSupportedRv == null -> R.id.all_supported_rec
            btnDownload == null -> R.id.btnDownload
            btVideo == null -> R.id.button_layout
            clMain == null -> R.id.clMain
            etUrl == null -> R.id.etURL
            ivBulkDownloader == null -> R.id.insta_bulk_dl
            ivInstaFbPrivate == null -> R.id.insta_private_dl
            ivLink == null -> R.id.ivLink
            secure_gallery_ll == null -> R.id.secured_gallery
            termsYdpnploads == null -> R.id.terms_privacy_footer
            tvYoutube == null -> R.id.upper_container
            vurl == null -> R.id.vurl
            wa_status__Saver == null -> R.id.wa_status_saver
            else -> null
        }
        if (missingId != null) {
            // The resource name has the form package:id/entry, so the message names the exact
            // missing view.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        // The root of fragment_download must be a ScrollView or this cast throws; only 9 of the 13
        // checked views go into the binding, and btVideo, clMain, tvYoutube and vurl are only
        // checked for presence.
        _binding = SearchBinding(view as ScrollView, customAllSupportedRv!!, btnDownload!!, etUrl!!, ivBulkDownloader!!, ivInstaFbPrivate!!, ivLink!!, secure_gallery_ll!!,termsYdpnploads!!,wa_status__Saver!!)

        binding.apply {

            customAllSupportedRv!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // The adapter receives this fragment along with the icon array.
            customAllSupportedRv!!.adapter = AllSuportedYoutube(this@DownloadMainFragment,imageResIds)

        }
        // Must run here, because onViewCreated runs right after and dereferences
        // myselectedActivity with !!.
        setActivityAfterAttached()
        // LinkMovementMethod makes links inside the footer text clickable and respond to taps.
        binding.label.movementMethod = LinkMovementMethod.getInstance()
        return binding.rootView
    }
    private fun createNotificationChannel(activity: Activity) {
        // Notification channels exist only from API 26, so on older devices nothing is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ChannelContext(activity)
            Log.e("loged112211", "Notificaion Channel Created!")
        }
    }
    private fun setActivityAfterAttached() {
        try {
            // When the fragment is not added, myselectedActivity keeps its previous value, which
            // may be null.
            if (activity != null && isAdded) {
                myselectedActivity = activity
            }
        } catch (e: Exception) {
            // requireActivity itself throws IllegalStateException when detached, so this fallback
            // can still fail.
            myselectedActivity = requireActivity()
            e.printStackTrace()
        }
    }
    override fun onResume() {
        super.onResume()
        try {
            // Re-running the setup on each resume re-queries canAuthenticate, so card3's listener
            // tracks enrollment changes made while the app was in the background.
            handleBioMetricTask()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every step below dereferences myselectedActivity, so a detached fragment skips all
        // wiring.
        if (activity == null || !isAdded) return

        progressDralogGenaratinglink = ProgressDialog(myselectedActivity!!)
        progressDralogGenaratinglink.setMessage(resources.getString(R.string.genarating_download_link))
        // Because it cannot be cancelled, the dialog stays up until dismissProgressDialog or
        // dismissErrorToast closes it.
        progressDralogGenaratinglink.setCancelable(false)
        hideKeyboard(requireActivity())
       
        createNotificationChannel(myselectedActivity!!)
        // onResume follows onViewCreated, so on first display the biometric setup runs twice.
        handleBioMetricTask()

        // The integer picks the action of the shared listener; each view gets its own code.
        binding.button1.setOnClickListener(MainFragmentClickListener(this,1))
        binding.button2.setOnClickListener(MainFragmentClickListener(this,2))
        binding.card2.setOnClickListener(MainFragmentClickListener(this,3))

        binding.card4.setOnClickListener(MainFragmentClickListener(this,4))
        binding.card1.setOnClickListener(MainFragmentClickListener(this,5))
        binding.label.movementMethod = LinkMovementMethod.getInstance()


        if(activity!=null){
            // The safe cast still throws ClassCastException if the host is some other non-null
            // activity type.
            val mainactivity = activity as MainActivity?
            val shardIntentUrl: String? = mainactivity?.myData
            if (shardIntentUrl != null && shardIntentUrl != "") {
                // Clearing myData before starting means a recreated view does not download the
                // same shared URL again.
                mainactivity!!.setmydata("")
                binding.searchInput.setText(shardIntentUrl)
                DownloadVideo(binding.searchInput.text.toString())
            }
        }
        // A fresh interstitial is requested each time the view is created.
        LoadCustomIntersAd(myselectedActivity!!)
    }

    /**
     * Replaces the single interstitial held in AdsHelperShim: the old one is torn down unless it
     * is on screen, then a new one is created and loading starts; any exception during creation is
     * swallowed.
     */
    private fun LoadCustomIntersAd(activity: Activity) {

        // Destroy the previous interstitial unless it is still on screen
        val previousAd = AdsHelperShim.interstitialAd
        if (previousAd != null) {
            val content = previousAd.impl
            if (com.velvovik.internal.content.screen.ScreenAdController.currentScreenAd == content) {
                Log.println(Log.ERROR, "CAS.AI",
                    content.logTag + ": The Destroy() call is ignored because the ad is still displayed.")
            } else {
                // Resets the old ad's paused and expired flags before it is released.
                content.setPaused(false)
                content.setExpired(false)
                // When the flag is set, it is cleared and the ad is taken out of the SDK's
                // auto-show queue.
                if (content.debugEnabled) {
                    content.debugEnabled = false
                    if (com.velvovik.internal.services.SdkServices.debugMode) {
                        Log.println(Log.DEBUG, "CAS.AI", content.logTag + ": Set auto show enabled false")
                    }
                    val queue = com.velvovik.internal.services.SdkServices.autoShowQueue
                    // The lock keeps other threads from changing the queue while it is rotated in
                    // place.
                    synchronized(queue.lock) {
                        // Each entry is taken from the front and re-appended only if its target is
                        // still alive and is not this ad, e.g. [A, this, cleared, B] becomes [A,
                        // B] with order kept.
                        val size = queue.queue.size
                        // Drop queued references to this ad and keep all others
                        for (i in 0 until size) {
                            val reference = queue.queue.removeFirst() as WeakReference<*>
                            val screen = reference.get() as com.velvovik.internal.content.screen.ScreenAdController?
                            if (screen != null && screen !== content) {
                                queue.queue.addLast(reference)
                            }
                        }
                    }
                }
            }
            // The global reference is dropped even when the displayed ad was left alive.
            AdsHelperShim.interstitialAd = null
        }

        try {
            val intersAd = IntersAd(activity)
            AdsHelperShim.interstitialAd = intersAd
            val callback = AdsHelperShim.adCallback
            val content = intersAd.impl
            (content.adRequest as com.velvovik.internal.content.screen.ScreenContentAd).controller = callback
            content.setPaused(true)
            // Re-reads the global and starts a load only if one is not already running.
            val currentAd = AdsHelperShim.interstitialAd
            if (currentAd != null) {
                val currentContent = currentAd.impl
                if (!currentContent.loading) {
                    currentContent.requestLoad(null)
                }
            }
            Log.d("CAS-AI-4.0.1rc5", "Loading interstitial with context-->" + activity.localClassName)
        } catch (e: Exception) {
        }
    }

    /**
     * Reads biometric capability, records unusable states in preferences, builds the prompt and
     * installs card3's listener; if any step throws, card3 falls back to MainFragmentClickListener
     * code 0.
     */
    private fun handleBioMetricTask() {
        try {
            val authResult = BiometricHelper.from(myselectedActivity!!).canAuthenticate()
            // Zero means authentication is possible; any other code not handled below leaves the
            // "isBio" preference unchanged, and this method only ever writes false to it.
            if (authResult != 0) {
                // 12: no biometric hardware
                if (authResult == 12) {
                    requireActivity().getSharedPreferences("seal_downloader_sp", 0).edit()
                        .putBoolean("isBio", false).apply()
                    // Called from the UI thread, runOnUiThread runs the action at once, so here
                    // the preference is written first, while in the next branch the action runs
                    // before the write.
                    myselectedActivity!!.runOnUiThread(DownloadFragmentAction(this, 0))
                // 1: biometric hardware unavailable
                } else if (authResult == 1) {
                    myselectedActivity!!.runOnUiThread(DownloadFragmentAction(this, 1))
                    requireActivity().getSharedPreferences("seal_downloader_sp", 0).edit()
                        .putBoolean("isBio", false).apply()
                // 11: no biometrics enrolled
                } else if (authResult == 11) {
                    requireActivity().getSharedPreferences("seal_downloader_sp", 0).edit()
                        .putBoolean("isBio", false).apply()
                }
            }

            // Both executors post to the main thread's looper, so prompt callbacks arrive on the
            // UI thread.
            val mainExecutor: Executor = if (Build.VERSION.SDK_INT >= 28) {
                MainExecutorApi28.getMainExecutor(myselectedActivity!!)
            } else {
                HandlerExecutor(Handler(myselectedActivity!!.mainLooper))
            }
            val biometricPrompt = AuthPrompt(
                myselectedActivity!!, mainExecutor,
                AuthPromptCallback(this, 1)
            )

            val promptInfoBuilder = AuthPromptInfoBuilder(0)
            promptInfoBuilder.title = myselectedActivity!!.getString(R.string.verify_identity)
            promptInfoBuilder.subtitle = myselectedActivity!!.getString(R.string.use_fingerprint_unlock)
            // Weak biometrics or device credential
            promptInfoBuilder.allowedAuthenticators = 33023
            val promptInfo = promptInfoBuilder.build()
            // card3's listener is built from this fragment, the prompt and its info, replacing any
            // listener set earlier.
            binding.card3.setOnClickListener(
                 COK1_2(this,1,biometricPrompt,promptInfo)

            )
        } catch (e: Exception) {
            e.printStackTrace()
            binding.card3.setOnClickListener(
                MainFragmentClickListener(this,0)
            )
        }

    }

    private fun showAdmobAds() {
        // The completion runnable does nothing, so the download continues whether or not the ad
        // shows.
        AdsHelperShim.showInterstitial(myselectedActivity!!, Runnable { noOp() })
    }

    private fun hideKeyboard(activity: Activity) {
        try {
            val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            // With no focused view there is no window token, so the keyboard is left as it is.
            val view = activity.currentFocus
            if (view != null) {
                imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }

        }catch(e:Throwable){
            e.printStackTrace()
        }
    }

    /**
     * Flow: hide the keyboard, validate, reject blocked hosts, then show the ad and progress
     * dialog and start the download off the UI thread; must be called on the UI thread because it
     * touches views and the dialog.
     */
    fun DownloadVideo(url : String) {
        hideKeyboard(requireActivity())
        if(!ToastUtil.isValidUrl(url)){
            ToastUtil.showMessage(myselectedActivity!!, myselectedActivity!!.resources?.getString(R.string.enter_valid))
            return
        }
        for (website in listOf("youtube.com","youtu.be","soundcloud")) {
            if (url.contains(website)) {
                Toast.makeText(myselectedActivity!!, myselectedActivity!!.resources?.getString(R.string.somthing_webiste_panele_block),Toast.LENGTH_SHORT).show()
                return
            }
        }
        showAdmobAds()
        progressDralogGenaratinglink.show()
        val yDownloader = YDownloader(myselectedActivity!!, this)
        val downloadUrl = extractedUrl(url).trim()
        // The download runs on a worker thread; YDownloader reports the end through dismiss, which
        // hops back to the UI thread.
        Executors.newSingleThreadExecutor().submit(
           Runnable {
                yDownloader.getAndStartDownloadTask(
                    downloadUrl
                )
            }
        )
    }
    /**
     * Called by the downloader: an error posts action 4 and success posts action 3.
     */
    override fun dismiss(withError: Boolean) {
        if (withError) {
            dismissMyDialogErrorToastFrag()
        } else {
            dismissMyDialogFrag()
        }
    }
    fun dismissMyDialogErrorToastFrag() {
        try {
            // When the fragment is detached nothing is posted, so the progress dialog is not
            // closed by this call.
            if (activity != null && isAdded) {
                myselectedActivity?.runOnUiThread(DownloadFragmentAction(this, 4))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    fun dismissMyDialogFrag() {
        try {
            if (activity != null && isAdded) {
                myselectedActivity?.runOnUiThread(DownloadFragmentAction(this, 3))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    fun extractedUrl(url: String): String {
        return try {
            // If no URL is found, indexing the empty result throws, and the catch returns the
            // input unchanged.
            ToastUtil.extractUrls(url)[0]
        } catch (e: Exception) {
            url
        }
    }
    fun getClipBoardLink(): String {
        Log.d("DownloadMainFragment", "Checking Clipboard")
        val clipboard = myselectedActivity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val data = clipboard.primaryClip
        // An empty clipboard or an item with no text makes this return the literal string "null",
        // which DownloadVideo's validation then sees.
        return data?.getItemAt(0)?.text.toString()
    }


    /**
     * Reads allsupported.txt from assets line by line, ending each line with the platform
     * separator; returns null when the read throws an IOException.
     */
    fun loadAllSupportedFromAsset(): String? {
        return try {
            val myInput =
                (myselectedActivity?.assets)?.open("allsupported.txt")
            val br = BufferedReader(InputStreamReader(myInput))
            val total = StringBuilder()
            if(br != null) {
                var readLine: String?

                while (br.readLine()
                        .also { readLine = it } != null
                ) {
                    total.append(readLine).append(System.lineSeparator())
                }
                br.close()
            }
            total.toString()
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    fun loadAssets() {

        val builder = AlertDialogBuilder(requireActivity(), 0)
        builder.setTitle(resources.getString(R.string.all_sup_dialog_title))
        val message = loadAllSupportedFromAsset()
        val params = builder.params
        // The message is null when the asset read failed, so the dialog then shows only its title
        // and button.
        params.message = message
        val okayText = resources.getString(R.string.okay)
        val listener = DialogButtonListener(0)
        params.positiveButtonText = okayText
        params.positiveButtonListener = listener
        builder.show()
    }

    fun updateWithUrl(url: String) {
        // Shows the URL in the field before downloading it, so it stays visible afterwards.
        binding.searchInput.setText(url)
        DownloadVideo(url)
    }
    /**
     * Helpers take the fragment as a parameter so listener classes can call them without holding a
     * fragment method reference.
     */
    companion object {
        fun showFingerprintUnavailable(fragment: DownloadMainFragment) {
            val activity = fragment.myselectedActivity!!
            ToastUtil.showToast(activity, activity.getString(R.string.fingerprint_sensor_unavailable))
        }
        fun openInstagramFollowers(fragment: DownloadMainFragment, view: View) {
            fragment.startActivity(Intent(fragment.myselectedActivity, InstagramFollowersList::class.java))
        }
        fun showNoFingerprintFound(fragment: DownloadMainFragment) {
            val activity = fragment.myselectedActivity!!
            ToastUtil.showToast(activity, activity.getString(R.string.no_fingerprint_found))
        }
        fun noOp() {}
        fun openGalleryDirect(fragment: DownloadMainFragment, view: View) {
            fragment.startActivity(Intent(fragment.myselectedActivity, GalleryActivity::class.java))
        }

        fun openStatusSaver(fragment: DownloadMainFragment, view: View) {
            fragment.startActivity(Intent(fragment.myselectedActivity, StatusSaverActivity::class.java))
        }

        /**
         * Cancelling triggers the dialog's cancel handling as well as closing it.
         */
        fun dismissDialog(di: DialogInterface, i: Int) = di.cancel()

        fun onBiometricClick(fragment: DownloadMainFragment, biometricPrompt: AuthPrompt, promptInfo: AuthPromptInfo, view: View) {
            try {
                val sharedPreferences = fragment.requireActivity().getSharedPreferences("seal_downloader_sp", 0)
                sharedPreferences.edit()
                // The default is false, so without a stored true value the gallery opens directly
                // with no prompt; any exception also opens it directly.
                if (sharedPreferences.getBoolean("isBio", false)) {
                    biometricPrompt.authenticate(promptInfo)
                } else {
                    fragment.startActivity(Intent(fragment.myselectedActivity, GalleryActivity::class.java))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                fragment.startActivity(Intent(fragment.myselectedActivity, GalleryActivity::class.java))
            }

        }

        fun openInstaFbStatus(fragment: DownloadMainFragment, view: View) {
            fragment.startActivity(Intent(fragment.myselectedActivity, InstaFbStatusActivity::class.java))
        }
        fun onDownloadClick(fragment: DownloadMainFragment, view: View) =
            fragment.DownloadVideo(fragment.binding.searchInput.text.toString())

        fun onPasteClick(fragment: DownloadMainFragment, view: View) {
            val clipBoardLink = fragment.getClipBoardLink()
            // _binding is read null-safely, so the field update is skipped if the view is gone,
            // but the download still runs.
            fragment._binding?.searchInput?.setText(Editable.Factory.getInstance().newEditable(clipBoardLink))
            fragment.DownloadVideo(clipBoardLink)
        }
        fun showSomethingWrongToast(fragment: DownloadMainFragment) {
            val activity = fragment.myselectedActivity!!
            ToastUtil.showToast(activity, activity.resources.getString(R.string.somthing))
        }

        fun dismissProgressDialog(fragment: DownloadMainFragment) {
            // Dismisses only while the activity is not finishing and the dialog is actually
            // showing, avoiding a dismiss on a dying window.
            if (!(fragment.myselectedActivity as Activity).isFinishing && fragment.progressDralogGenaratinglink != null && fragment.progressDralogGenaratinglink.isShowing) {
                fragment.progressDralogGenaratinglink.dismiss()
            }
        }

        fun dismissErrorToast(fragment: DownloadMainFragment) {
            if (!(fragment.myselectedActivity as Activity).isFinishing && fragment.progressDralogGenaratinglink != null && fragment.progressDralogGenaratinglink.isShowing) {
                fragment.progressDralogGenaratinglink.dismiss()
                // Action 2 is posted only when a dialog was actually dismissed here, so repeated
                // calls show it at most once per showing.
                fragment.myselectedActivity!!.runOnUiThread(DownloadFragmentAction(fragment, 2))
            }
        }

    }
}
