/*
 * Shows a list popup of profiling configurations and reports the user's pick through a promise.
 * The two entry points read the active id, the configuration list and a setter from the solution's
 * dotProfilingConfigurationsHost, one keyed by OS and runtime and one for unit tests, and pass
 * them to showProfileConfigurationSelectorPopup. That function filters by executor, moves the
 * active item to the top, appends an edit entry and opens the popup. Picking an entry stores its
 * id as active and resolves the promise, while closing without OK cancels it. The popup headers
 * are bundle messages whose keys come from a string table unpacked at class load and decoded on
 * first use.
 */
package com.jetbrains.dotProfiler.configurations.run.configurations

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.jetbrains.dotProfiler.Any
import com.jetbrains.dotProfiler.getActiveConfiguration
import com.jetbrains.dotProfiler.getAllConfigurations
import com.jetbrains.dotProfiler.setActiveConfiguration
import com.jetbrains.dotProfiler.actions.attach.ConfigurationEntry
import com.jetbrains.dotProfiler.actions.attach.ConfigurationsStep
import com.jetbrains.dotProfiler.actions.attach.EditConfigurations
import com.jetbrains.dotProfiler.actions.attach.profileButtonPresentation
import com.jetbrains.dotProfiler.actions.profile.ProfileButton
import com.jetbrains.dotProfiler.actions.profile.showProfilingConfigurationsEditorDialog
import com.jetbrains.dotTrace.DotTraceBundle
import com.jetbrains.rd.ui.bedsl.extensions.valueOrEmpty
import com.jetbrains.rider.model.ConfigurationId
import com.jetbrains.rider.model.ConfigurationView
import com.jetbrains.rider.model.ExecutorType
import com.jetbrains.rider.model.OsAndRuntime
import com.jetbrains.rider.model.ProfilingAction
import com.jetbrains.rider.model.dotProfilingConfigurationsHost
import com.jetbrains.rider.projectView.solution
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.cancelledPromise

fun showProfileConfigurationSelectorPopupForOsAndRuntime(project: Project?, osAndRuntime: OsAndRuntime, executor: ExecutorType): Promise<ConfigurationView?> {
  // A missing project gives an already cancelled promise, so callers handle it like a dismissed
  // popup.
  if (project == null) {
    return cancelledPromise()
  }

  // The getter and setter are both keyed by osAndRuntime, so a pick here changes the active
  // configuration only for that pair. A null list becomes empty, and then the popup holds only the
  // edit entry.
  val configModel = project.solution.dotProfilingConfigurationsHost
  return showProfileConfigurationSelectorPopup(
    project = project,
    osAndRuntime = osAndRuntime,
    selectId = { configModel.setActiveConfiguration(osAndRuntime, it) },
    activeConfigurationId = configModel.getActiveConfiguration(osAndRuntime),
    configurationModels = configModel.getAllConfigurations(osAndRuntime) ?: emptyList(),
    profilingAction = ProfilingAction.Profile,
    popupHeader = DotTraceBundle.message(decodeString(1832278441, -1832256744, 1832278999)),
    executorFilter = executor
  )
}

fun selectProfileConfigurationForUnitTests(project: Project?): Promise<ConfigurationView?> {
  if (project == null) {
    return cancelledPromise()
  }

  // Uses the test-specific active and list properties with OsAndRuntime.Any and no executor
  // filter, so every test configuration is listed whatever its executor.
  val configModel = project.solution.dotProfilingConfigurationsHost
  return showProfileConfigurationSelectorPopup(
    project = project,
    osAndRuntime = OsAndRuntime.Any,
    selectId = { configModel.activeProfileTestsConfiguration.value = it },
    activeConfigurationId = configModel.activeProfileTestsConfiguration.value,
    configurationModels = configModel.allProfileTestsConfigurations.valueOrEmpty(),
    profilingAction = ProfilingAction.UnitTests,
    popupHeader = DotTraceBundle.message(decodeString(818835573, 818814725, 818835978)),
    executorFilter = null
  )
}

/**
 * Returns a promise that resolves with the chosen view or is cancelled when the popup or the
 * editor dialog closes without a pick. It returns at once, before the user acts.
 */
fun showProfileConfigurationSelectorPopup(
  project: Project,
  osAndRuntime: OsAndRuntime,
  selectId: (ConfigurationId?) -> Unit,
  activeConfigurationId: ConfigurationId?,
  configurationModels: List<ConfigurationView>,
  profilingAction: ProfilingAction,
  popupHeader: String,
  executorFilter: ExecutorType?,
): AsyncPromise<ConfigurationView?> {
  val promise = AsyncPromise<ConfigurationView?>()

  // Only records the id through selectId and does not settle the promise; a null model stores a
  // null id.
  fun select(model: ConfigurationView?) {
    selectId(model?.id)
  }

  // Stores the id before resolving, so anything reacting to the result already finds it saved as
  // active.
  fun profile(model: ConfigurationView?) {
    select(model)

    promise.setResult(model)
  }

  // With a null filter every model is kept; otherwise only models with exactly that executor type
  // are kept.
  val filtered = if (executorFilter == null) configurationModels else configurationModels.filter { it.executorType == executorFilter }

  // The active configuration goes first, the rest keep their order
  val activeAtTop = filtered
    .asSequence()
    .withIndex()
    .sortedWith { a, b ->
      val indexA = if (a.value.id == activeConfigurationId) -1 else a.index
      // Sort key is the original index, or -1 for the active id. For example, with [A, B, C] and C
      // active, the keys are 0, 1 and -1, so the order is C, A, B. With no match, the order stays
      // unchanged.
      val indexB = if (b.value.id == activeConfigurationId) -1 else b.index
      return@sortedWith indexA.compareTo(indexB)
    }
    .map { it.value }

  // Each configuration entry resolves the promise with its own model; the edit entry is always
  // appended last.
  val steps = activeAtTop.map { model ->
    ConfigurationEntry(project, model) { profile(model) }
  } + EditConfigurations {
    // A profile button pressed inside the editor dialog resolves the same promise with the model
    // chosen there.
    val presentation = ProfileButton(profileButtonPresentation) { model -> profile(model) }
    // Choosing a configuration in the dialog stores it as active but cancels the promise, and the
    // second callback cancels it too, so only the profile button yields a result.
    showProfilingConfigurationsEditorDialog(project, profilingAction, osAndRuntime, null, { selected -> select(selected); promise.cancel() }, { promise.cancel() }, presentation, executorFilter)
  }

  // The header becomes the popup title; the list combines the configuration entries and the edit
  // entry.
  val step = ConfigurationsStep(popupHeader, steps.toList())

  val popup = JBPopupFactory.getInstance().createListPopup(step)
  popup.addListener(object : JBPopupListener {
    override fun onClosed(event: LightweightWindowEvent) {
      // An OK close leaves the promise to the chosen entry's callback; Escape or a click outside
      // falls through to cancel.
      if (event.isOk) {
        return
      }

      promise.cancel()
    }
  })
  popup.showCenteredInCurrentWindow(project)
  return promise
}

// Encoded string table, unpacked when this file's class is loaded
private val encodedStrings: Array<String?> = unpackStrings()
/**
 * Holds decoded values lazily, with one slot per table entry; decodeString fills a slot on first
 * request.
 */
private val decodedStrings = arrayOfNulls<String>(11)

// Each block holds length-prefixed entries; the first entry's length and the xor seed are fixed per block
private fun unpackStrings(): Array<String?> {
  // The table holds exactly as many entries as the blocks below contain, so count ends at the
  // array size.
  val strings = arrayOfNulls<String>(11)
  var count = 0
  for ((data, firstLength, seed) in listOf(Triple("l\u000a\u0018uA\u007fVl\u000a\u0018uA\u0001l&J\u0002\u00f6\u00a7\u00b6\u00f4\u0086\u00bb\u00ba\u00ee\u00d8tWM\\\u0017\u00d14}\u00bcK\u00b2`\u00cb\u00c8\u0019h\u0018N-\u00b5\u0084)\u00df7x\u0097\u00941\u00ddz\u0004\u00a8\u00e8\u0015M\u0087\u00c3i\u00f7\u0084\u00b2S\u00e0\u00d4FL\u008f\u00b3\u0017T\u00b4\u00ec\u00ecu\u00e6}\u00c6%\u00bd\u00deS\u00c3\u001c\u000baT]\u0008\u0094\u0096\u0004\u00cf\u008b\u00a13T\u0016", 12, 66), Triple("c\u0005\u0017zNpYc\u0005\u0017z", 11, 77))) {
    // Starting at -1 lets the increment land on 0 for the first entry, whose length is given
    // rather than stored.
    var position = -1
    var length = firstLength
    while (true) {
      position++
      val chars = data.substring(position, position + length).toCharArray()
      for (i in chars.indices) {
        // The mask index i restarts at 0 for each entry, so an entry's decoding does not depend on
        // its offset in the block.
        chars[i] = (chars[i].code xor (seed xor segmentMask(i))).toChar()
      }
      strings[count++] = String(chars).intern()
      // After the entry, position points at the next length character; the next loop's increment
      // steps past it.
      position += length
      if (position >= data.length) break
      length = data[position].code
    }
  }
  return strings
}

/**
 * Repeats every seven characters of an entry and is combined with the block seed.
 */
private fun segmentMask(position: Int): Int = when (position % 7) {
  0 -> 14
  1 -> 104
  2 -> 122
  3 -> 23
  4 -> 35
  5 -> 29
  else -> 52
}

// Decodes a table entry once and caches it; the selector and key pick the entry, the seed and key the xor stream
private fun decodeString(selector: Int, seed: Int, key: Int): String {
  // Only the low 16 bits are used, and the result must fall inside the 11-slot table or the lookup
  // fails.
  val index = (selector xor key xor 0x27c) and 0xffff
  if (decodedStrings[index] == null) {
    val chars = encodedStrings[index]!!.toCharArray()
    // The low byte of the entry's first character, mapped through byteKey, is subtracted from both
    // starting keys.
    val shift = byteKey(chars[0].code and 0xff)
    val mixed = seed xor key
    // The even key starts from the low byte of seed xor key, and the odd key from the next byte.
    // Each is wrapped back into 0 to 255 after the shift is subtracted.
    var evenKey = (mixed and 0xff) - shift
    if (evenKey < 0) {
      evenKey += 256
    }
    var oddKey = ((mixed and 0xffff) ushr 8) - shift
    if (oddKey < 0) {
      oddKey += 256
    }
    for (i in chars.indices) {
      if (i % 2 == 0) {
        chars[i] = (chars[i].code xor evenKey).toChar()
        // After each use, a key is rotated right by three within eight bits and mixed with the
        // character just decoded. Each character therefore depends on the earlier ones at the same
        // parity.
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
      } else {
        chars[i] = (chars[i].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
      }
    }
    // Interning and caching mean later calls with the same index return the same instance without
    // decoding again.
    decodedStrings[index] = String(chars).intern()
  }
  return decodedStrings[index]!!
}

/**
 * A fixed byte-to-byte lookup; the else branch covers 255 and any value outside 0 to 254.
 */
private fun byteKey(value: Int): Int = when (value) {
  0 -> 151; 1 -> 25; 2 -> 133; 3 -> 246; 4 -> 231; 5 -> 194; 6 -> 89; 7 -> 86
  8 -> 95; 9 -> 143; 10 -> 186; 11 -> 8; 12 -> 123; 13 -> 144; 14 -> 60; 15 -> 248
  16 -> 171; 17 -> 56; 18 -> 124; 19 -> 227; 20 -> 131; 21 -> 242; 22 -> 146; 23 -> 205
  24 -> 207; 25 -> 58; 26 -> 153; 27 -> 100; 28 -> 76; 29 -> 107; 30 -> 149; 31 -> 39
  32 -> 225; 33 -> 87; 34 -> 62; 35 -> 215; 36 -> 173; 37 -> 188; 38 -> 63; 39 -> 47
  40 -> 234; 41 -> 239; 42 -> 202; 43 -> 118; 44 -> 13; 45 -> 88; 46 -> 94; 47 -> 10
  48 -> 139; 49 -> 1; 50 -> 34; 51 -> 41; 52 -> 42; 53 -> 23; 54 -> 211; 55 -> 15
  56 -> 197; 57 -> 130; 58 -> 138; 59 -> 154; 60 -> 99; 61 -> 157; 62 -> 252; 63 -> 21
  64 -> 32; 65 -> 167; 66 -> 30; 67 -> 155; 68 -> 145; 69 -> 156; 70 -> 137; 71 -> 208
  72 -> 116; 73 -> 40; 74 -> 237; 75 -> 17; 76 -> 184; 77 -> 103; 78 -> 19; 79 -> 70
  80 -> 119; 81 -> 129; 82 -> 236; 83 -> 159; 84 -> 33; 85 -> 189; 86 -> 203; 87 -> 251
  88 -> 12; 89 -> 122; 90 -> 161; 91 -> 177; 92 -> 172; 93 -> 114; 94 -> 115; 95 -> 142
  96 -> 53; 97 -> 81; 98 -> 78; 99 -> 35; 100 -> 85; 101 -> 245; 102 -> 226; 103 -> 148
  104 -> 176; 105 -> 38; 106 -> 52; 107 -> 44; 108 -> 111; 109 -> 150; 110 -> 16; 111 -> 163
  112 -> 29; 113 -> 201; 114 -> 79; 115 -> 238; 116 -> 219; 117 -> 164; 118 -> 181; 119 -> 77
  120 -> 134; 121 -> 112; 122 -> 6; 123 -> 190; 124 -> 217; 125 -> 51; 126 -> 37; 127 -> 90
  128 -> 91; 129 -> 18; 130 -> 168; 131 -> 3; 132 -> 160; 133 -> 204; 134 -> 233; 135 -> 140
  136 -> 5; 137 -> 68; 138 -> 66; 139 -> 96; 140 -> 109; 141 -> 240; 142 -> 54; 143 -> 55
  144 -> 83; 145 -> 46; 146 -> 27; 147 -> 152; 148 -> 71; 149 -> 36; 150 -> 195; 151 -> 141
  152 -> 106; 153 -> 9; 154 -> 170; 155 -> 249; 156 -> 125; 157 -> 117; 158 -> 232; 159 -> 235
  160 -> 120; 161 -> 128; 162 -> 127; 163 -> 230; 164 -> 2; 165 -> 105; 166 -> 31; 167 -> 22
  168 -> 136; 169 -> 73; 170 -> 216; 171 -> 206; 172 -> 132; 173 -> 69; 174 -> 228; 175 -> 192
  176 -> 98; 177 -> 102; 178 -> 221; 179 -> 193; 180 -> 45; 181 -> 97; 182 -> 74; 183 -> 182
  184 -> 185; 185 -> 82; 186 -> 48; 187 -> 121; 188 -> 4; 189 -> 169; 190 -> 241; 191 -> 223
  192 -> 20; 193 -> 210; 194 -> 180; 195 -> 250; 196 -> 178; 197 -> 198; 198 -> 14; 199 -> 174
  200 -> 24; 201 -> 104; 202 -> 57; 203 -> 28; 204 -> 179; 205 -> 196; 206 -> 7; 207 -> 191
  208 -> 158; 209 -> 108; 210 -> 209; 211 -> 213; 212 -> 72; 213 -> 43; 214 -> 65; 215 -> 255
  216 -> 93; 217 -> 113; 218 -> 229; 219 -> 26; 220 -> 147; 221 -> 212; 222 -> 224; 223 -> 64
  224 -> 165; 225 -> 101; 226 -> 126; 227 -> 200; 228 -> 11; 229 -> 183; 230 -> 199; 231 -> 80
  232 -> 135; 233 -> 49; 234 -> 61; 235 -> 75; 236 -> 110; 237 -> 67; 238 -> 220; 239 -> 84
  240 -> 175; 241 -> 187; 242 -> 0; 243 -> 253; 244 -> 92; 245 -> 50; 246 -> 214; 247 -> 243
  248 -> 162; 249 -> 222; 250 -> 166; 251 -> 218; 252 -> 59; 253 -> 247; 254 -> 254
  else -> 244
}
