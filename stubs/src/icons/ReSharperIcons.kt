// Stand-in for the Rider host: ReSharper's icons, as blank placeholders.
package icons

import com.intellij.icons.PlaceholderIcon
import javax.swing.Icon

object ReSharperIcons {
    object DotProfiler {
        val StartRecording: Icon = PlaceholderIcon("DotProfiler.StartRecording")
        val InactiveProcess: Icon = PlaceholderIcon("DotProfiler.InactiveProcess")
        val DotTrace: Icon = PlaceholderIcon("DotProfiler.DotTrace")
        val DotMemory: Icon = PlaceholderIcon("DotProfiler.DotMemory")
        val TemporarySnapshot: Icon = PlaceholderIcon("DotProfiler.TemporarySnapshot")
    }
}
