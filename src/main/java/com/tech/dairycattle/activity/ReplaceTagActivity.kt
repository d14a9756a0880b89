/*
 * Replaces an animal's tag ID through three server calls made in order. First the existing tag,
 * typed in or filled in by the scanner, is checked, and only on success is the replacement section
 * shown. Pressing replace then checks the new tag, and only that call's success callback starts
 * the actual swap, which closes the screen when it succeeds. Each request reads the text fields at
 * the moment it is built, so edits made between steps change what is sent.
 */
package com.tech.dairycattle.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.tech.dairycattle.R
import com.tech.dairycattle.model.AnimalModel
import com.tech.dairycattle.utils.APIManager
import com.tech.dairycattle.utils.AppConstant
import kotlinx.android.synthetic.main.activity_replace_tag.*

class ReplaceTagActivity : BaseActivity() {

    /* ####### Declare your global variables here ####### */
    lateinit var animalModel: AnimalModel

    // Refers to the activity itself; it is used for intents, toasts and APIManager calls.
    var context: Context = this@ReplaceTagActivity
    /* ################################################## */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_replace_tag)
        init()
    }

    fun init() {
        setTitleWithBAck(getString(R.string.title_replace_tag))
        setListeners()
    }

    private fun setListeners() {
        // Navigate to scanner activity.
        rl_scanner.setOnClickListener {
            // Request code 199 must match the check in onActivityResult, which fills the tag field
            // from the scan and starts the lookup.
            startActivityForResult(Intent(context, ScannerActivity::class.java), 199)
        }
        btn_add_scanid.setOnClickListener {
            // The text is trimmed first, so a tag made only of spaces is rejected here without a
            // network call.
            if (edt_tag_id.text.toString().trim().isEmpty()) {
                Toast.makeText(context, context.resources.getString(R.string.err_scanner_tag_id), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            getAnimalByTAGId()
        }
        btn_replace.setOnClickListener {
            if (isValid()) {
                // The swap is never called directly; it runs only from the success callback of the
                // new-tag check.
                ValidateNewTAGId()
            }
        }
    }

    /* ####### check validations here ####### */
    private fun isValid(): Boolean {
        if (edt_tag_id.text.toString().trim().isEmpty()) {
            Toast.makeText(context, context.resources.getString(R.string.err_scanner_tag_id), Toast.LENGTH_SHORT).show()
            return false
        } else if (edt_replace_tag_id.text.toString().isEmpty()) {
            Toast.makeText(context, context.resources.getString(R.string.err_replace_tag_id), Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }
    /* ####################################### */

    private fun getAnimalByTAGId() {
        progress.visibility = View.VISIBLE
        // The field text is appended untrimmed; for example, "A12" gives VALIDATE_EXISTING_TAGID
        // followed by "?tagId=A12".
        val url = AppConstant.VALIDATE_EXISTING_TAGID + "?tagId=" + edt_tag_id.text.toString()
        APIManager.getInstance(context).getAPI(url, null, null, context, object : APIManager.APIManagerInterface {
            override fun onSuccess(resultObj: Any?, msg: String) {
                progress.visibility = View.GONE
                // The replacement section stays hidden until an existing tag is accepted, and
                // onError hides it again even if an earlier lookup had shown it.
                ll_replace.visibility = View.VISIBLE

                // A toast is shown only when the server returns a non-empty message; ignoreCase
                // makes no difference when comparing against an empty string.
                if (!msg.equals("", ignoreCase = true)) {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                }
            }

            override fun onError(error: String) {
                progress.visibility = View.GONE
                ll_replace.visibility = View.GONE
                if (!error.equals("", ignoreCase = true)) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    private fun ValidateNewTAGId() {
        progress.visibility = View.VISIBLE
        val url = AppConstant.NEW_TAGID + "?tagId=" + edt_replace_tag_id.text.toString()
        APIManager.getInstance(context).getAPI(url, null, null, context, object : APIManager.APIManagerInterface {
            override fun onSuccess(resultObj: Any?, msg: String) {
                if (!msg.equals("", ignoreCase = true)) {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                }
                // The progress view is left visible here because replaceTAGId shows it again and
                // hides it when its own request finishes.
                replaceTAGId()
            }

            override fun onError(error: String) {
                progress.visibility = View.GONE
                if (!error.equals("", ignoreCase = true)) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    private fun replaceTAGId() {
        progress.visibility = View.VISIBLE
        // Both IDs are read at call time; for example, existing "A12" and new "B34" produce
        // "?existingTagId=A12&newTagId=B34".
        val url = AppConstant.REPLACE_TAG_ID + "?existingTagId=" + edt_tag_id.text.toString() + "&newTagId=" + edt_replace_tag_id.text.toString()
        APIManager.getInstance(context).getAPI(url, null, null, context, object : APIManager.APIManagerInterface {
            override fun onSuccess(resultObj: Any?, msg: String) {
                progress.visibility = View.GONE

                if (!msg.equals("", ignoreCase = true)) {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                }
                // The screen closes only after a successful swap; on error it stays open so the
                // user can retry.
                finish()
            }

            override fun onError(error: String) {
                progress.visibility = View.GONE
                if (!error.equals("", ignoreCase = true)) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    // Scanner Activity Result fetch.

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is handled only for request 199 when a "barcode_result" extra is present; a
        // cancelled scan with no data is ignored.
        if (requestCode == 199 && data != null && data!!.getStringExtra("barcode_result") != null) {
            val msg = data!!.getStringExtra("barcode_result")
            try {
                if (msg != null) {
                    edt_tag_id.setText(msg)
                    // This starts the lookup at once, skipping the blank check that the add button
                    // runs.
                    getAnimalByTAGId()
                } else {
                    Toast.makeText(context, resources.getString(R.string.err_invalid_barcode), Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Toast.makeText(context, resources.getString(R.string.err_invalid_barcode), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
