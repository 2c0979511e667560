// Stand-in for the Rider host: a piece of HTML; plain text is escaped.
package com.intellij.openapi.util.text

class HtmlChunk private constructor(private val html: String) {
    override fun toString() = html

    companion object {
        fun text(text: String) = HtmlChunk(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"))
    }
}
