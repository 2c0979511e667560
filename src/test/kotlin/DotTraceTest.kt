/*
 * Checks the dotTrace UI pieces through the example Rider harness. The tests read back what Swing
 * would paint, such as label text, icons, font attributes or the graphics colour, rather than
 * pixels. Tests that change shared state, such as a lifetime, a project or a system property, undo
 * it in finally so later tests start clean.
 */
import com.intellij.icons.AllIcons
import com.intellij.profiler.ui.flamechart.ColorType
import com.intellij.profiler.ui.flamechart.FlameChartColorScheme
import com.intellij.ui.AnimatedIcon
import com.intellij.ui.SimpleTextAttributes
import com.jetbrains.dotTrace.RiderDotTraceSnapshotListPanel
import com.jetbrains.dotTrace.actions.RiderUnitTestProfileContextAction
import com.jetbrains.dotTrace.actions.RiderUnitTestProfileContextTwAction
import com.jetbrains.dotTrace.actions.RiderUnitTestProfileCurrentSessionAction
import com.jetbrains.dotTrace.actions.RiderUnitTestProfileCurrentSessionTwAction
import com.jetbrains.dotTrace.controller.ColoredProcessCellRenderer
import com.jetbrains.dotTrace.controller.ProcessModel
import com.jetbrains.dotTrace.licensedContentWrapper
import com.jetbrains.dotTrace.run.configurations.unityAttach.UnityArgument
import com.jetbrains.dotTrace.views.filters.FilterPopupComponent
import com.jetbrains.dotTrace.views.flamegraph.FlameChartColorsRenderer
import com.jetbrains.dotTrace.views.flamegraph.FlameGraphComponent
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rider.model.AppliedValue
import com.jetbrains.rider.model.DotTraceSnapshotListItem
import com.jetbrains.rider.model.FlameGraphTree
import com.jetbrains.rider.model.FlameGraphTreeNode
import com.jetbrains.rider.model.RdControllerProcessStatus
import com.jetbrains.rider.model.RdUnitTestAction
import com.jetbrains.rider.model.rdUnitTestHost
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTarget
import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTargetExecutor.DotTrace
import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTargetOperation.Execute
import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTargetScope.CurrentNotEmptySession
import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTargetScope.SelectedElements
import example.Rider
import example.texts
import icons.ReSharperIcons
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.awt.Color
import java.awt.Rectangle
import java.awt.font.TextAttribute
import java.awt.image.BufferedImage
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.SwingConstants

class DotTraceTest {
    @Test
    fun `licensed content shows the licence check, then the no-licence view, never the content`() {
        // A nested lifetime scopes whatever the wrapper subscribes to. Terminating it in finally
        // ends those subscriptions even when an assertion fails.
        val lifetime = Lifetime.Eternal.createNested()
        try {
            val content = JPanel()
            val (wrapper, first) = Rider.onUi { licensedContentWrapper(lifetime, content).let { it to texts(it) } }
            assertEquals(listOf("Checking the license…"), first)
            // Rider.await retries until the block gives a non-null list, which happens once the
            // checking label has gone, so the test does not depend on how long the check takes.
            val then = Rider.await { texts(wrapper).takeIf { "Checking the license…" !in it } }
            assertEquals(listOf("No license for the profilers was found.", "Learn more"), then)
            assertNull(content.parent)
        } finally {
            lifetime.terminate()
        }
    }

    @Test
    fun `snapshot list greys and strikes out only a snapshot whose file is gone`() {
        // The two rows cover the two cases: a temporary snapshot whose file exists, and a
        // non-temporary one whose file is missing.
        val snapshots = listOf(
            DotTraceSnapshotListItem("Shop.Api", "Timeline", "2026-12-10 14:02", "12.4 MB", fileDoesNotExist = false, isTemporary = true),
            DotTraceSnapshotListItem("Shop.Worker", "Sampling", "2026-12-09 09:40", "3.1 MB", fileDoesNotExist = true, isTemporary = false))
        val table = RiderDotTraceSnapshotListPanel(snapshots).table
        // Each row becomes one string of cells joined by '|'. Each cell is its text followed by
        // markers for icon, disabled, strikethrough and right alignment, so one assertion checks
        // every column of a row.
        val rows = snapshots.indices.map { row ->
            (0 until table.columnCount).joinToString("|") { column ->
                val cell = table.prepareRenderer(table.getCellRenderer(row, column), row, column) as JLabel
                // prepareRenderer runs the column's renderer for this exact row, so the label
                // already carries that row's enabled and strikethrough state when its properties
                // are read. A missing strikethrough attribute counts as not struck.
                cell.text + (cell.icon?.let { "<$it>" } ?: "") + (if (!cell.isEnabled) "(grey)" else "") +
                    (if (cell.font.attributes[TextAttribute.STRIKETHROUGH] == true) "(struck)" else "") +
                    (if (cell.horizontalAlignment == SwingConstants.RIGHT) "(right)" else "")
            }
        }
        // Only the first row has the temporary icon. In the second row the application is greyed,
        // the type and last-opened cells are struck, and the missing-file text shows. Size is
        // right-aligned in both rows, and the last column is empty in both.
        assertEquals(listOf(
            "<DotProfiler.TemporarySnapshot>|Shop.Api|Timeline|2026-12-10 14:02|12.4 MB(right)||",
            "|Shop.Worker(grey)|Sampling(struck)|2026-12-09 09:40(struck)|3.1 MB(right)|File not found|"), rows)
    }

    /**
     * These four action instances are created anew with each test instance. The expected list of
     * sent actions follows their order.
     */
    private val unitTestActions = listOf(RiderUnitTestProfileContextAction(), RiderUnitTestProfileContextTwAction(),
        RiderUnitTestProfileCurrentSessionAction(), RiderUnitTestProfileCurrentSessionTwAction())

    @Test
    fun `unit test profile actions hand their ids and targets to the unit test host`() {
        val project = Rider.openProject("Shop")
        try {
            val received = mutableListOf<RdUnitTestAction>()
            project.solution.rdUnitTestHost.actionPerformed.advise(Lifetime.Eternal) { received += it }
            for (action in unitTestActions) {
                val event = Rider.event(project)
                action.update(event)
                assertTrue(event.presentation.isEnabled && event.presentation.isVisible)
                action.actionPerformed(event)
            }
            // The ids pair the context and session variants. The target scope differs only between
            // the context actions, which use selected elements, and the current-session actions,
            // which use a non-empty current session.
            assertEquals(listOf(
                RdUnitTestAction("DotTrace.UnitTest.ProfileContext", RiderUnitTestTarget(Execute, DotTrace, SelectedElements)),
                RdUnitTestAction("DotTrace.UnitTestSession.ProfileContext", RiderUnitTestTarget(Execute, DotTrace, SelectedElements)),
                RdUnitTestAction("DotTrace.UnitTest.ProfileCurrentSession", RiderUnitTestTarget(Execute, DotTrace, CurrentNotEmptySession)),
                RdUnitTestAction("DotTrace.UnitTestSession.ProfileCurrentSession", RiderUnitTestTarget(Execute, DotTrace, CurrentNotEmptySession))),
                received)
        } finally {
            project.dispose()
        }
    }

    @Test
    fun `unit test profile actions are hidden and disabled on an unsupported machine`() {
        val project = Rider.openProject("Shop")
        val arch = System.getProperty("os.arch")
        // os.arch is JVM-wide, so its value is saved and restored in finally. The test expects an
        // unknown architecture such as sparc to leave the integration below full, which sends each
        // update down the hide-and-disable branch.
        System.setProperty("os.arch", "sparc")
        try {
            for (action in unitTestActions) {
                val presentation = Rider.event(project).also { action.update(it) }.presentation
                assertFalse(presentation.isEnabled || presentation.isVisible, action.javaClass.simpleName)
            }
        } finally {
            System.setProperty("os.arch", arch)
            project.dispose()
        }
    }

    @Test
    fun `process list shows the first process bold, the others with their PID, status icon and errors`() {
        // A single renderer instance is reused for every call, as a list would reuse it, so each
        // render must overwrite the icon and tooltip left by the previous one.
        val renderer = ColoredProcessCellRenderer()
        // render reduces the renderer to its text fragments as text-style pairs, its icon and its
        // tooltip, so each case compares as one Triple.
        fun render(value: Any, index: Int) = renderer.apply { getListCellRendererComponent(null, value, index, false, false) }
            .let { Triple(it.fragments.map { (text, attributes) -> text to attributes.style }, it.icon, it.toolTipText) }
        val bold = SimpleTextAttributes.STYLE_BOLD
        val plain = SimpleTextAttributes.STYLE_PLAIN
        val struck = SimpleTextAttributes.STYLE_STRIKEOUT
        // Index 0 is drawn as a bold name only. The PID, status icon and error tooltip are left
        // out even though this process is critical and erroneous.
        assertEquals(Triple(listOf("Shop.Api" to bold), null, null),
            render(ProcessModel("Shop.Api", 4242, RdControllerProcessStatus.Errorneous, true, false, critical = true, message = "x"), 0))
        assertEquals(Triple(listOf("Waiting for processes…" to plain), AllIcons.Nodes.Static, null), render("Waiting for processes…", 6))
        val (text, profilingIcon) = render(ProcessModel("Shop.Api", 4242, RdControllerProcessStatus.Normal, true, true), 1)
        assertEquals(listOf("Shop.Api, PID 4242" to plain), text)
        assertEquals(Triple(listOf("Shop.Web, PID 4245" to plain), ReSharperIcons.DotProfiler.InactiveProcess, null),
            render(ProcessModel("Shop.Web", 4245, RdControllerProcessStatus.Normal, false, true), 2))
        val flushingIcon = render(ProcessModel("Shop.Jobs", 4244, RdControllerProcessStatus.IsFlushing, true, true), 3).second
        assertTrue(profilingIcon is AnimatedIcon.Fading && flushingIcon is AnimatedIcon.Fading && profilingIcon !== flushingIcon)
        // A critical error strikes the text out, shows the error icon and puts the message in the
        // tooltip with its angle brackets escaped.
        assertEquals(Triple(listOf("Shop.Worker, PID 4243" to struck), AllIcons.General.Error, "Profiler &lt;core&gt; failed"),
            render(ProcessModel("Shop.Worker", 4243, RdControllerProcessStatus.Errorneous, false, false, critical = true, message = "Profiler <core> failed"), 4))
        assertEquals(Triple(listOf("Shop.Jobs, PID 4244" to plain), AllIcons.General.Warning, "slow"),
            render(ProcessModel("Shop.Jobs", 4244, RdControllerProcessStatus.Errorneous, true, true, message = "slow"), 5))
    }

    @Test
    fun `unity argument shows its fields`() {
        assertEquals("UnityArgument(pid=42, heuristicPath=/opt/unity, arguments=-batchmode, version=2022.3)",
            UnityArgument(42, "/opt/unity", "-batchmode", "2022.3").toString())
    }

    @Test
    fun `filter popup shows a value longer than 30 chars as its tooltip and tells of changes`() {
        // The initial 30-character value is at the limit, so the tooltip stays the given one. The
        // 31-character value set later replaces it, which puts the threshold between 30 and 31.
        val applied = Property(AppliedValue("a".repeat(30)))
        val filter = FilterPopupComponent(Lifetime.Eternal, applied, "Filter by thread")
        var changes = 0
        // The listener is attached after the first value, and the count stays 0 until a set, so
        // installing it does not replay the current value.
        filter.installChangeListener { changes++ }
        assertEquals("Filter by thread", filter.toolTipText)
        assertEquals(0, changes)
        applied.set(AppliedValue("b".repeat(31)))
        assertEquals("b".repeat(31), filter.text)
        assertEquals("b".repeat(31), filter.toolTipText)
        assertEquals(1, changes)
    }

    @Test
    fun `flame graph colours search matches and borders the focused node from the scheme`() {
        val tree = FlameGraphTree()
        val scheme = FlameChartColorScheme(mapOf(ColorType.NODE_BACKGROUND to Color.LIGHT_GRAY, ColorType.SEARCH_MATCH_BACKGROUND to Color.YELLOW,
            ColorType.NODE_TEXT to Color.BLACK, ColorType.SEARCH_MATCH_TEXT to Color.RED, ColorType.SEARCH_FOCUSED_BORDER to Color.BLUE))
        val flameGraph = FlameGraphComponent(Lifetime.Eternal, tree, scheme)
        // Search matches and focus are set before the nodes arrive, so the renderer must read them
        // at paint time rather than when the model is built.
        tree.searchMatches.set(setOf(2))
        tree.focusedNodeId.set(1)
        tree.nodes.set(listOf(FlameGraphTreeNode(1, "Main", 100), FlameGraphTreeNode(2, "Query", 60)))
        val renderer = assertInstanceOf(FlameChartColorsRenderer::class.java, flameGraph.panel.renderer)
        val graphics = BufferedImage(100, 20, BufferedImage.TYPE_INT_RGB).createGraphics()
        val colours = flameGraph.panel.nodes.map { node ->
            renderer.paintText(graphics, node, Rectangle(0, 0, 100, 20), scheme)
            listOf(node.name, renderer.getBackgroundColor(node, scheme), renderer.getBorderColor(node, scheme), graphics.color)
        }
        // Node 1 is focused but not matched, so it gets the plain background, a blue border and
        // black text. Node 2 is matched but not focused, so it gets a yellow background, no border
        // and red text.
        assertEquals(listOf(listOf("Main", Color.LIGHT_GRAY, Color.BLUE, Color.BLACK), listOf("Query", Color.YELLOW, null, Color.RED)), colours)
    }
}
