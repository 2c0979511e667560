/*
 * Provides an abstract Rider program runner that starts profiling sessions. canRun admits a run
 * only when the subclass's canHandle accepts the executor, the configuration's profiling host
 * reports canStartProfiling as true, and, for a DotProfilingAwareRunConfiguration, that
 * configuration also supports the executor. executeAsync requires an IDotProfilerRunProfileState,
 * awaits its execution, wraps the resulting process handler in a run content descriptor, registers
 * that descriptor through the subclass and attaches a process listener. A companion object unpacks
 * an encoded string table once at class load and decodes entries on demand for error messages.
 */
package com.jetbrains.dotProfiler

import com.intellij.execution.CantRunException
import com.intellij.execution.configurations.RunProfile
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.configurations.RunnerSettings
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.ui.RunContentDescriptor
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.jetbrains.dotProfiler.configurations.getDotProfilingConfigurationsHost
import com.jetbrains.dotProfiler.configurations.run.configurations.IDotProfilerRunProfileState
import com.jetbrains.dotTrace.DotTraceBundle
import com.jetbrains.rd.util.reactive.hasTrueValue
import com.jetbrains.rider.debugger.DotNetRunnerBase
import com.jetbrains.rider.run.RiderAsyncProgramRunner
import com.jetbrains.rider.run.configurations.DotProfilingAwareRunConfiguration
import org.jetbrains.concurrency.await
import javax.swing.JPanel

/**
 * Subclasses supply executor matching, descriptor registration and unregistration, and the
 * executor name used in error text.
 */
abstract class DotProfilerRunner : RiderAsyncProgramRunner<RunnerSettings>(), DotNetRunnerBase {
    companion object {
        // Per-character masks applied while unpacking the encoded string table.
        private val SEGMENT_MASKS = intArrayOf(103, 57, 101, 5, 110, 85, 94)

        // Substitution table indexed by the first character of an encoded string.
        private val SUBSTITUTION = intArrayOf(
            99, 38, 9, 10, 107, 253, 52, 15, 4, 23,
            133, 114, 141, 220, 67, 238, 37, 36, 232, 194,
            212, 24, 207, 83, 117, 226, 72, 195, 130, 58,
            188, 81, 251, 69, 225, 193, 55, 200, 16, 95,
            211, 100, 125, 189, 108, 82, 1, 118, 6, 172,
            215, 234, 54, 209, 153, 199, 45, 90, 196, 13,
            79, 218, 214, 56, 66, 31, 39, 78, 50, 185,
            91, 237, 21, 96, 205, 197, 89, 127, 92, 84,
            137, 198, 121, 201, 98, 213, 231, 63, 248, 148,
            53, 57, 86, 227, 3, 128, 245, 182, 160, 65,
            146, 143, 159, 75, 18, 33, 77, 164, 112, 113,
            178, 152, 173, 163, 101, 139, 233, 243, 168, 134,
            255, 32, 140, 184, 166, 124, 186, 138, 123, 93,
            239, 64, 210, 22, 74, 191, 230, 62, 203, 61,
            47, 25, 241, 60, 142, 202, 68, 187, 244, 88,
            223, 80, 206, 221, 26, 176, 219, 46, 20, 180,
            87, 170, 190, 51, 34, 165, 110, 35, 115, 102,
            105, 71, 150, 29, 224, 12, 216, 11, 161, 162,
            109, 145, 158, 175, 27, 228, 179, 30, 7, 94,
            208, 136, 2, 135, 217, 154, 120, 250, 104, 129,
            181, 229, 183, 5, 59, 254, 49, 157, 43, 48,
            149, 177, 0, 249, 204, 169, 192, 240, 144, 156,
            111, 28, 167, 106, 14, 222, 97, 236, 132, 174,
            42, 122, 44, 116, 151, 242, 70, 155, 17, 247,
            246, 41, 126, 73, 252, 147, 19, 235, 131, 8,
            171, 119, 76, 85, 103, 40
        )

        /**
         * Holds the six unpacked entries, addressed by the slot computed in decryptString;
         * decryptedStrings is a parallel cache of decoded results for the same slots.
         */
        private val encryptedStrings: Array<String?>
        private val decryptedStrings: Array<String?>
        /**
         * Shared logger bound to the companion class, created at the end of init.
         */
        val logger: Logger

        init {
            // Unpack the encoded string table from its length-prefixed segments.
            val strings = arrayOfNulls<String>(6)
            // count is the next free slot in strings; offset starts at -1 because each pass first
            // steps past a length character before reading a segment.
            var count = 0
            var data = "!\u007f#C(\u0013\u0018!\u007f#\u0001!"
            var dataLength = data.length
            // The first segment's length comes from this initial value; every later length is read
            // from the character just after the previous segment.
            var segmentLength = '\n'.code
            var offset = -1
            var key = 102
            var secondBlock = false
            while (true) {
                offset++
                val chars = data.substring(offset, offset + segmentLength).toCharArray()
                for (j in chars.indices) {
                    // Each character is XORed with the block key combined with a mask that repeats
                    // every seven characters.
                    chars[j] = (chars[j].code xor (key xor SEGMENT_MASKS[j % 7])).toChar()
                }
                // strings has six slots, so the two blocks together must yield at most six
                // segments or this store throws.
                strings[count++] = String(chars).intern()
                offset += segmentLength
                if (offset < dataLength) {
                    segmentLength = data[offset].code
                    continue
                }
                // After the second block is exhausted the loop ends; after the first it falls
                // through to load the second block.
                if (secondBlock) {
                    break
                }
                // The second block restarts with its own initial segment length and key, and
                // offset is reset to -1.
                data = "\u001d\u00a6E\u00d2\u00ff\u00173\u00c2\u000d\u00e1c\u00d2Rq(E\u00abmru\u00ed\u00b1}X\u00e2\u00ed<\u0096\u0015\u0091\u00ef\u00f1=;b\u0000|r{\$\u0089\u00c2\u0093\u00d8s\u001eL"
                dataLength = data.length
                segmentLength = '/'.code
                offset = -1
                key = 112
                secondBlock = true
            }
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(6)
            logger = Logger.getInstance(Companion::class.java)
        }

        // Decodes an entry of the string table on first use and caches it.
        private fun decryptString(index: Int, seed: Int, key: Int): String {
            // The slot is index XOR key XOR a fixed constant, masked to 16 bits; it must land in
            // 0..5 or the array access throws.
            val slot = (index xor key xor 0xfffffdca.toInt()) and 0xffff
            // Each slot is decoded at most once, and later calls return the cached string.
            if (decryptedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                // The low byte of the first encoded character selects a shift from SUBSTITUTION,
                // which is subtracted from both starting keys.
                val shift = SUBSTITUTION[chars[0].code and 0xff]
                val mixed = seed xor key
                // The low byte of seed XOR key, minus the shift, wrapped into 0..255.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                // The second byte of seed XOR key, minus the same shift, wrapped likewise.
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use separate keys. After each character its key is
                // rotated right by three within eight bits and XORed with the decoded character;
                // for example, a key of 1 becomes 32 before that XOR.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                decryptedStrings[slot] = String(chars).intern()
            }
            return decryptedStrings[slot]!!
        }
    }

    protected abstract fun canHandle(executorId: String): Boolean

    override suspend fun executeAsync(environment: ExecutionEnvironment, state: RunProfileState): RunContentDescriptor? {
        // Any other state type cannot be profiled, so the run fails with a bundle message
        // formatted with the subclass's executor name.
        val profilerState = state as? IDotProfilerRunProfileState ?: throw CantRunException(
            DotTraceBundle.message(
                decryptString(-1523295540 - 27530, 1523295540 + (-29887).toChar().code, 19500674847370L.toInt()),
                getExecutorNameForErrorMessages()
            )
        )

        // Suspends until the state's asynchronous execution completes; a null result leaves
        // processHandler null.
        val profilerResult = profilerState.executeAsync(environment).await()
        val processHandler = profilerResult?.processHandler
        // The descriptor is built even when there is no process handler, showing an empty panel
        // and the run profile's name and icon.
        val runContentDescriptor = DotProfilerRunnerExecuteAsyncDescriptorClosure(
            environment,
            processHandler,
            JPanel(),
            environment.runProfile.name,
            environment.runProfile.icon
        )

        // The descriptor is registered before the listener is attached, so the subclass holds it
        // before any process event arrives.
        this.registerProfilingDescriptor(
            environment.project,
            runContentDescriptor
        )
        // No listener is added when there is no process handler.
        processHandler?.addProcessListener(DotProfilerRunnerExecuteAsyncClosure2(this, environment))
        return runContentDescriptor
    }


    protected abstract fun registerProfilingDescriptor(project: Project, descriptor: RunContentDescriptor)

    /**
     * Internal, so code elsewhere in the module can call it, unlike the protected hooks.
     */
    internal abstract fun unregisterProfilingDescriptor(project: Project)

    protected abstract fun getExecutorNameForErrorMessages(): String

    override fun canRun(executorId: String, runConfiguration: RunProfile): Boolean {
        if (!this.canHandle(executorId)) {
            return false
        } else {
            // A configuration with no profiling host, or whose canStartProfiling is null, leaves
            // canStart false and is rejected.
            val configurationHost = runConfiguration.getDotProfilingConfigurationsHost()
            var canStart = false
            if (configurationHost != null) {
                val prop = configurationHost.canStartProfiling
                if (prop != null) {
                    canStart = prop.hasTrueValue
                }
            }
            return if (!canStart) {
                false
            } else {
                // Only profiling-aware configurations get a per-executor veto; any other
                // configuration that passed the checks above is accepted.
                if (runConfiguration is DotProfilingAwareRunConfiguration) {
                    runConfiguration.supportsProfiling(executorId)
                } else {
                    true
                }
            }
        }
    }


}
