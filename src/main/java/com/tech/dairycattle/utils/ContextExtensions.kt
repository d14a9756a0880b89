/*
 * Lets any Context show a message as a short toast with one call.
 */
package com.tech.dairycattle.utils

import android.content.Context
import android.widget.Toast

fun Context.toast(message: CharSequence) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}
