/*
 * Works out which operating system and runtime a profiler should target for a run configuration.
 * It returns OsAndRuntime.NotSupported when the configuration can't be profiled, and null when the
 * answer isn't known yet. getAppOsAndRuntime wraps the type dispatch in getAppOsAndRuntimeImpl,
 * turns exceptions into null or NotSupported, and logs how long the lookup took. Known
 * configuration kinds are resolved through runtime detection or target framework checks, and any
 * other kind is handed to the DotTraceRuntimeDetector extensions in priority order. Some literal
 * text comes from a string table that is unpacked when the file loads and read through
 * decodeString, which caches each entry by index.
 */
package com.jetbrains.dotProfiler.configurations

import com.intellij.execution.CantRunException
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.execution.configurations.RunProfile
import com.intellij.openapi.project.Project
import com.intellij.util.TimeoutUtil
import com.jetbrains.dotProfiler.DotAttachRunProfile
import com.jetbrains.dotProfiler.NotSupported
import com.jetbrains.dotProfiler.currentOsAnd
import com.jetbrains.dotTrace.DotTraceRuntimeDetector
import com.jetbrains.rider.model.DotProfilingConfigurationsHost
import com.jetbrains.rider.model.Os
import com.jetbrains.rider.model.OsAndRuntime
import com.jetbrains.rider.model.Runtime
import com.jetbrains.rider.model.getDotProfilingConfigurationsHost
import com.jetbrains.rider.profiler.ISupportsNativeProfiling
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.run.configurations.dotNetExe.DotNetExeConfiguration
import com.jetbrains.rider.run.configurations.launchSettings.LaunchSettingsConfiguration
import com.jetbrains.rider.run.configurations.method.DotNetStaticMethodConfiguration
import com.jetbrains.rider.run.configurations.multiPlatform.mac.MacRunConfiguration
import com.jetbrains.rider.run.configurations.project.DotNetProjectConfiguration
import com.jetbrains.rider.run.configurations.project.DotNetProjectConfigurationParameters
import com.jetbrains.rider.run.configurations.uwp.UwpConfiguration
import com.jetbrains.rider.runtime.DotNetExecutable
import com.jetbrains.rider.runtime.DotNetRuntime
import com.jetbrains.rider.runtime.RiderDotNetActiveRuntimeHost
import com.jetbrains.rider.runtime.RuntimeDetectionResult
import com.jetbrains.rider.runtime.mono.MonoRuntimeType

/**
 * Filled once when the file is initialized; decodeString indexes into it with !! and so needs a
 * non-null entry at every index it reaches.
 */
private val encodedStrings: Array<String?> = buildEncodedStrings()

/**
 * The cache key is the index alone, so the first value decoded for an index is returned to every
 * later caller, whatever mask and xorParts they pass.
 */
private val decodeCache: Array<String?> = arrayOfNulls(10)

// Unpacks the two encoded segments into the string table.
private fun buildEncodedStrings(): Array<String?> {
    // Both segments write into this one fixed array of ten slots; if the segments together hold
    // more than ten entries, the write throws ArrayIndexOutOfBoundsException.
    val table = arrayOfNulls<String>(10)
    var count = 0
    // The count returned by the first segment becomes the start index of the second, so the second
    // segment's entries follow the first's instead of overwriting them.
    count = unpackSegment("lR\u000d\u000d\u0016\u0013jlR\u000d\u000d\u0016\u0013jlR\u0001l\u0012O\u00e8\u00cb&\u00a0{\u001b\u00df\u0009\u000d\u00ed\u00f8\u00bc\u00b2]\u00cbM\u00b8\u000d\u001a\u00f5\u00a6A\u00eb'L\u00a4,\u00d9g\u00e2\u001e\u0005a\u0096\u00dfKU", '\u0010'.code, 52, table, count)
    unpackSegment("\"\u001cCCX]\$\"\u001cCCX]\$\"\u001cCCX]\$\"\u0001\"\u000b\u00d0m\u00ee\u00dcWvU\u0003\u009d\u00cc\u00ab\u001f\u0010\u001f\u00f6\u0092T\u00bf5:\u0091\u00eb*\u00ac2{\u00a7p\u00f5\u0096T\u00b3\u0013x\u00f0B\u0081p\u00b71\u00c9\u00b8.\u000b\u000b |\u00cc)\u00ac|R\u00dd\u00e3\u00d8", '\u0016'.code, 122, table, count)
    return table
}

// Each segment is a sequence of length-prefixed entries; the first length is given separately.
private fun unpackSegment(data: String, firstLength: Int, key: Int, table: Array<String?>, start: Int): Int {
    // pos starts at -1 so the first pos++ lands on index 0, and every later pos++ skips over a
    // length character.
    var count = start
    var length = firstLength
    var pos = -1
    while (true) {
        pos++
        val chars = data.substring(pos, pos + length).toCharArray()
        var j = 0
        // The do-while runs its body before testing, so an entry of length zero would write to
        // chars[0] of an empty array and throw.
        do {
            // Each character is XORed with the segment key combined with a mask that repeats every
            // seven positions.
            chars[j] = (chars[j].code xor (key xor segmentMask(j % 7))).toChar()
            j++
        } while (j < chars.size)
        // Interning lets equal strings share one instance.
        table[count++] = String(chars).intern()
        pos += length
        // Once pos reaches or passes the end of data, no length character is left, so the segment
        // ends and the running count is returned for the next call.
        if (pos >= data.length) return count
        length = data[pos].code
    }
}

/**
 * The argument always comes from j % 7, so it is in 0..6 and the else branch handles position 6.
 */
private fun segmentMask(position: Int): Int = when (position) {
    0 -> 120
    1 -> 70
    2 -> 25
    3 -> 25
    4 -> 2
    5 -> 7
    else -> 126
}

fun RunProfile.getDotProfilingConfigurationsHost(): DotProfilingConfigurationsHost? {
    // Only run configurations and attach profiles carry a project here; every other profile gives
    // null.
    val project: Project? = when (val runConfiguration = this) {
        is RunConfiguration -> runConfiguration.project
        is DotAttachRunProfile -> runConfiguration.project
        else -> null
    }
    // The IDE's default project and a missing project both yield null, so the host is looked up
    // only through a real solution.
    return if (project == null || project.isDefault) null else project.solution.getDotProfilingConfigurationsHost()
}

fun getAppOsAndRuntime(runConfiguration: RunConfiguration): OsAndRuntime? {
    // The low 32 bits of this constant are passed as xorParts to decodeString, where together with
    // the salt they select the table index.
    val stringKey = 54113366550977L
    val start = System.nanoTime()
    val logger = RunConfigurationToOsAndRuntimeCacheService.logger
    val result: OsAndRuntime? = try {
        getAppOsAndRuntimeImpl(runConfiguration)
    } catch (e: CantRunException) {
        // The message is compared by identity, so only that exact string instance counts as the
        // loading case, and it maps to null so callers can ask again later; any other
        // CantRunException maps to NotSupported.
        if (e.message === DotNetProjectConfigurationParameters.SOLUTION_IS_LOADING) {
            null
        } else {
            OsAndRuntime.NotSupported
        }
    } catch (e: Throwable) {
        // Unexpected failures are logged as errors but still produce NotSupported, so callers
        // never see an exception from this function.
        logger.error(e)
        OsAndRuntime.NotSupported
    }
    // Milliseconds measured from the System.nanoTime value taken before detection.
    val elapsed = TimeoutUtil.getDurationMillis(start)
    // The trace message interleaves three table strings with the configuration, the elapsed time
    // and the result.
    logger.trace(
        "${decodeString(1073594370 + 2562, 1073594370 - 13723, stringKey.toInt())}$runConfiguration" +
            "${decodeString(1073594370 + 2563, 1073594370 - 6306, stringKey.toInt())}$elapsed" +
            "${decodeString(1073594370 + 2560, 1073594370 - 9355, stringKey.toInt())}$result"
    )
    return result
}

private fun getAppOsAndRuntimeImpl(runConfiguration: RunConfiguration): OsAndRuntime? {
    val stringKey = 67441715778112L
    // The first matching branch wins, so a class that matches several of the checked types is
    // handled by the earliest branch.
    when (runConfiguration) {
        is DotNetProjectConfiguration -> {
            // This detection can return null, which passes through as an unknown answer rather
            // than NotSupported.
            val detectionResult = detectRuntimeForProject(runConfiguration)
            // A Mono runtime type, checked with is, maps to Mono on the current OS; every other
            // detected type maps to Net.
            return if (detectionResult == null) null else if (detectionResult.type is MonoRuntimeType) {
                OsAndRuntime.currentOsAnd(Runtime.Mono)
            } else {
                OsAndRuntime.currentOsAnd(Runtime.Net)
            }
        }

        is DotNetExeConfiguration -> {
            val result = detectRuntimeForExe(
                runConfiguration.project,
                runConfiguration.parameters.toDotNetExecutable()
            )
            // detectRuntimeForExe returns a non-null result, so this branch has no unknown case;
            // the type is compared with == against MonoRuntimeType.
            return if (result.type == MonoRuntimeType) {
                OsAndRuntime.currentOsAnd(Runtime.Mono)
            } else {
                OsAndRuntime.currentOsAnd(Runtime.Net)
            }
        }

        is DotNetStaticMethodConfiguration -> {
            val result = detectRuntimeForExe(
                runConfiguration.project,
                runConfiguration.parameters.toDotNetExecutable()
            )
            return if (result.type == MonoRuntimeType) {
                OsAndRuntime.currentOsAnd(Runtime.Mono)
            } else {
                OsAndRuntime.currentOsAnd(Runtime.Net)
            }
        }

        is LaunchSettingsConfiguration -> {
            // Configurations that report they can't be profiled are rejected before any runtime
            // detection runs.
            if (!runConfiguration.canProfile()) {
                return OsAndRuntime.NotSupported
            } else {
                val result = runConfiguration.detectProfilingRuntime()
                return if (result == null) null else if (result.type is MonoRuntimeType) {
                    OsAndRuntime.currentOsAnd(Runtime.Mono)
                } else {
                    OsAndRuntime.currentOsAnd(Runtime.Net)
                }
            }
        }

        is UwpConfiguration -> {
            // UWP configurations always report Windows with Net, whatever the current OS.
            return OsAndRuntime(Os.Windows, Runtime.Net)
        }

        is MacRunConfiguration -> {
            val macParams = runConfiguration.getMacParameters()
            // Without a target framework there is nothing to classify, so the configuration is
            // NotSupported.
            val tfm = macParams.tryGetTfm() ?: return OsAndRuntime.NotSupported
            val isCore = tfm.isNetCoreApp
            // The checks run in order on the framework's presentable name: a core framework that
            // fully matches the first pattern gives Net, one that matches the second gives MonoVM,
            // and a non-core framework that starts with the prefix gives Mono; anything else is
            // NotSupported.
            if (isCore && Regex(decodeString(2139324540 - 3836, 2139324540 - 31907, stringKey.toInt())).matchEntire(tfm.presentableName) != null) {
                return OsAndRuntime(Os.MacOs, Runtime.Net)
            } else if (isCore && Regex(decodeString(2139324540 - 3821, 2139324540 - 32627, stringKey.toInt())).matchEntire(tfm.presentableName) != null) {
                return OsAndRuntime(Os.MacOs, Runtime.MonoVM)
            } else {
                return if (!isCore && tfm.presentableName.startsWith(decodeString(2139324540 - 3822, 2139324540 - 22317, stringKey.toInt()))) {
                    OsAndRuntime(Os.MacOs, Runtime.Mono)
                } else {
                    OsAndRuntime.NotSupported
                }
            }
        }

        else -> {
            // Despite its name, this flag stays true only when no detector returns null, that is,
            // when every detector answered NotSupported or Any, or when no detectors are
            // registered.
            var allDetectorsReturnedNull = true
            val detectors = DotTraceRuntimeDetector.EP_NAME.extensions
            // Detectors without a priority sort last; sortedBy is stable, so detectors with equal
            // priority keep their registration order.
            val sorted = detectors.sortedBy { it.priority ?: Double.MAX_VALUE }
            for (detector in sorted) {
                val runtime = detector.getRuntime(runConfiguration)
                if (runtime == null) {
                    allDetectorsReturnedNull = false
                    continue
                }
                if (runtime === Runtime.NotSupported) {
                    continue
                }
                // The first detector that names a concrete runtime decides the answer; Any and
                // NotSupported let the search go on to the next detector.
                if (runtime !== Runtime.Any) {
                    return OsAndRuntime.currentOsAnd(runtime)
                }
            }
            // For example, answers [Any, NotSupported] keep the flag true and give Native or
            // NotSupported, while [null, Any] clear it and give null.
            return if (allDetectorsReturnedNull) {
                if (runConfiguration is ISupportsNativeProfiling) {
                    OsAndRuntime.currentOsAnd(Runtime.Native)
                } else {
                    OsAndRuntime.NotSupported
                }
            } else {
                null
            }
        }
    }
}

private fun detectRuntimeForExe(
    project: Project,
    dotNetExecutable: DotNetExecutable
): RuntimeDetectionResult {
  // The active runtime host for the project is passed along with the executable's path, runtime
  // type and target framework.
  return DotNetRuntime.detectRuntimeForExe(
      project,
      RiderDotNetActiveRuntimeHost.getInstance(project),
      dotNetExecutable.exePath,
      dotNetExecutable.runtimeType,
      dotNetExecutable.projectTfm
  )
}

private fun detectRuntimeForProject(runConfiguration: DotNetProjectConfiguration): RuntimeDetectionResult? {

    val projectKind = runConfiguration.parameters.projectKind
    val dotNetExecutable = runConfiguration.parameters.toDotNetExecutable()
    // Unlike the exe variant, this call also takes the project kind and passes runtimeType before
    // exePath.
    return DotNetRuntime.detectRuntimeForProject(
        runConfiguration.project,
        projectKind,
        RiderDotNetActiveRuntimeHost.getInstance(runConfiguration.project),
        dotNetExecutable.runtimeType,
        dotNetExecutable.exePath,
        dotNetExecutable.projectTfm
    )
}

// Decodes the table entry selected by the arguments and caches the result.
private fun decodeString(salt: Int, mask: Int, xorParts: Int): String {
    // Only the low 16 bits are kept, and the result must fall in 0..9 or the table lookup throws.
    val idx = (salt xor xorParts xor 0x63c7) and 0xFFFF
    if (decodeCache[idx] == null) {
        val chars = encodedStrings[idx]!!.toCharArray()
        // The seed comes from a fixed byte-to-byte table keyed on the low byte of the entry's
        // first character, which is read before any decoding.
        val seed = when (chars[0].code and 0xFF) {
            0 -> 83; 1 -> 66; 2 -> 122; 3 -> 90; 4 -> 224; 5 -> 60; 6 -> 18; 7 -> 208
            8 -> 185; 9 -> 190; 10 -> 51; 11 -> 206; 12 -> 81; 13 -> 195; 14 -> 125; 15 -> 36
            16 -> 45; 17 -> 149; 18 -> 205; 19 -> 233; 20 -> 116; 21 -> 87; 22 -> 121; 23 -> 138
            24 -> 23; 25 -> 210; 26 -> 99; 27 -> 21; 28 -> 1; 29 -> 184; 30 -> 123; 31 -> 223
            32 -> 199; 33 -> 34; 34 -> 250; 35 -> 50; 36 -> 28; 37 -> 49; 38 -> 124; 39 -> 4
            40 -> 88; 41 -> 65; 42 -> 61; 43 -> 130; 44 -> 164; 45 -> 169; 46 -> 214; 47 -> 38
            48 -> 182; 49 -> 197; 50 -> 150; 51 -> 238; 52 -> 170; 53 -> 14; 54 -> 202; 55 -> 156
            56 -> 47; 57 -> 54; 58 -> 24; 59 -> 9; 60 -> 218; 61 -> 225; 62 -> 105; 63 -> 176
            64 -> 183; 65 -> 30; 66 -> 211; 67 -> 152; 68 -> 76; 69 -> 109; 70 -> 12; 71 -> 32
            72 -> 209; 73 -> 20; 74 -> 44; 75 -> 91; 76 -> 188; 77 -> 186; 78 -> 154; 79 -> 246
            80 -> 207; 81 -> 37; 82 -> 144; 83 -> 136; 84 -> 40; 85 -> 242; 86 -> 43; 87 -> 196
            88 -> 141; 89 -> 230; 90 -> 75; 91 -> 145; 92 -> 178; 93 -> 31; 94 -> 15; 95 -> 165
            96 -> 10; 97 -> 244; 98 -> 217; 99 -> 192; 100 -> 22; 101 -> 157; 102 -> 132; 103 -> 219
            104 -> 55; 105 -> 64; 106 -> 248; 107 -> 84; 108 -> 155; 109 -> 77; 110 -> 74; 111 -> 194
            112 -> 251; 113 -> 89; 114 -> 71; 115 -> 78; 116 -> 82; 117 -> 247; 118 -> 56; 119 -> 253
            120 -> 135; 121 -> 8; 122 -> 118; 123 -> 172; 124 -> 112; 125 -> 181; 126 -> 103; 127 -> 67
            128 -> 73; 129 -> 104; 130 -> 243; 131 -> 146; 132 -> 143; 133 -> 114; 134 -> 142; 135 -> 212
            136 -> 229; 137 -> 167; 138 -> 179; 139 -> 137; 140 -> 42; 141 -> 46; 142 -> 119; 143 -> 140
            144 -> 166; 145 -> 48; 146 -> 93; 147 -> 108; 148 -> 163; 149 -> 17; 150 -> 249; 151 -> 13
            152 -> 107; 153 -> 79; 154 -> 27; 155 -> 191; 156 -> 85; 157 -> 147; 158 -> 254; 159 -> 113
            160 -> 35; 161 -> 94; 162 -> 59; 163 -> 29; 164 -> 111; 165 -> 97; 166 -> 128; 167 -> 33
            168 -> 203; 169 -> 245; 170 -> 151; 171 -> 237; 172 -> 204; 173 -> 19; 174 -> 129; 175 -> 168
            176 -> 134; 177 -> 68; 178 -> 70; 179 -> 177; 180 -> 227; 181 -> 2; 182 -> 95; 183 -> 201
            184 -> 216; 185 -> 252; 186 -> 220; 187 -> 25; 188 -> 174; 189 -> 110; 190 -> 57; 191 -> 96
            192 -> 62; 193 -> 52; 194 -> 39; 195 -> 26; 196 -> 117; 197 -> 7; 198 -> 255; 199 -> 0
            200 -> 106; 201 -> 162; 202 -> 115; 203 -> 159; 204 -> 222; 205 -> 158; 206 -> 240; 207 -> 120
            208 -> 239; 209 -> 92; 210 -> 221; 211 -> 69; 212 -> 6; 213 -> 161; 214 -> 235; 215 -> 171
            216 -> 173; 217 -> 72; 218 -> 236; 219 -> 5; 220 -> 175; 221 -> 131; 222 -> 232; 223 -> 80
            224 -> 180; 225 -> 3; 226 -> 213; 227 -> 101; 228 -> 86; 229 -> 153; 230 -> 241; 231 -> 16
            232 -> 193; 233 -> 234; 234 -> 102; 235 -> 100; 236 -> 53; 237 -> 41; 238 -> 11; 239 -> 231
            240 -> 160; 241 -> 126; 242 -> 148; 243 -> 133; 244 -> 198; 245 -> 200; 246 -> 63; 247 -> 58
            248 -> 187; 249 -> 189; 250 -> 228; 251 -> 139; 252 -> 127; 253 -> 226; 254 -> 98
            else -> 215
        }
        // evenKey starts from the low byte of state and oddKey from its second byte, each minus
        // the seed and wrapped into 0..255; for example, a low byte of 10 with seed 50 gives -40,
        // which becomes 216.
        val state = mask xor xorParts
        var evenKey = (state and 0xFF) - seed
        if (evenKey < 0) evenKey += 256
        var oddKey = ((state and 0xFFFF) ushr 8) - seed
        if (oddKey < 0) oddKey += 256
        // Even and odd positions use separate keys. After each character, its key is rotated right
        // by three bits within a byte and XORed with the decoded character, so each output depends
        // on all earlier characters of the same parity and decoding must run left to right.
        for (i in chars.indices) {
            if (i % 2 == 0) {
                chars[i] = (chars[i].code xor evenKey).toChar()
                evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xFF
            } else {
                chars[i] = (chars[i].code xor oddKey).toChar()
                oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xFF
            }
        }
        // The decoded string is interned and stored under its index, so later calls with the same
        // index skip decoding.
        decodeCache[idx] = String(chars).intern()
    }
    return decodeCache[idx]!!
}
