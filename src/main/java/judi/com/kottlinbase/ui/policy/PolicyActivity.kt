/*
 * Message screen built on the progress-button layout: the spinner is hidden, the label shows
 * messageId, and the button reports RESULT_OK and finishes. Subclasses change only messageId, as
 * DownloadActivity does.
 */
package judi.com.kottlinbase.ui.policy

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.binding.ProgressButtonBinding
import judi.com.kottlinbase.R

/** Shows the privacy policy; its button returns to the screen that opened it. */
open class PolicyActivity : AppCompatActivity() {
    /**
     * Read in onCreate, after construction, so a subclass's override is what gets shown.
     */
    open val messageId = R.string.policy_message

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ProgressButtonBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.progressBar.visibility = View.GONE
        binding.labelText.setText(messageId)
        binding.actionButton.setText(android.R.string.ok)
        binding.actionButton.setOnClickListener {
            setResult(RESULT_OK)
            finish()
        }
    }
}
