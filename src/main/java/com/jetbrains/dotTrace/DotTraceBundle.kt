/*
 * Looks up a message pattern by key in the messages bundle and fills its placeholders with
 * MessageFormat.
 */
package com.jetbrains.dotTrace

import java.text.MessageFormat
import java.util.ResourceBundle

// The plug-in's messages, from messages/DotTraceBundle.properties.
object DotTraceBundle {
    private val bundle = ResourceBundle.getBundle("messages.DotTraceBundle")

    fun message(key: String, vararg params: Any?): String = MessageFormat.format(bundle.getString(key), *params)
}
