package com.jetbrains.dotProfiler.actions.runToolbar

import com.intellij.execution.RunnerAndConfigurationSettings
import com.intellij.execution.runToolbar.RunToolbarData
import com.intellij.execution.runToolbar.environment
import com.intellij.execution.runToolbar.runToolbarData
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.project.Project
import com.jetbrains.dotProfiler.actions.DotProfilerPopupActionGroup
import com.jetbrains.dotProfiler.actions.dotProfilerFullUpdate
import com.jetbrains.dotProfiler.configurations.RunConfigurationToOsAndRuntimeCacheService
import com.jetbrains.dotProfiler.configurations.profileConfigIcon
import com.jetbrains.dotProfiler.NotSupported
import com.jetbrains.dotTrace.DotTraceBundle
import com.jetbrains.dotTrace.DynamicCallLinker
import com.jetbrains.rd.util.reactive.hasTrueValue
import com.jetbrains.rider.model.OsAndRuntime
import com.jetbrains.rider.model.dotProfilingConfigurationsHost
import com.jetbrains.rider.projectView.solution
import java.lang.invoke.CallSite
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType
import java.lang.invoke.WrongMethodTypeException
import java.util.concurrent.atomic.AtomicReferenceArray

/**
 * The title handed to the superclass is the DotTraceBundle message whose key decodeString returns
 * for these constant arguments; the companion's init block has filled the encoded table before any
 * instance is built, so the lookup can run here.
 */
class RunToolbarDotProfilerConfigurationChooser : DotProfilerPopupActionGroup(DotTraceBundle.message(decodeString(-200012820 - 3905, 200012820 + 26404, 23132893876632L.toInt()))) {
	/**
	 * Holds all state shared by every instance: the 25 linkage cells, the encoded string table and
	 * its lazily filled decoded twin; nothing here is per instance.
	 */
	companion object {
        // Each linked* function binds its call site through the bootstrap method on first use.
        // A linkage failure is kept in the cell and rethrown on every later call.

		private fun linkedString0(p0: Long, p1: Long): String? {
            // Cell 0 belongs to this function alone; a non-null cell means linking was already
            // tried, successfully or not, so the bootstrap runs at most until one result is
            // stored.
            var linked = CallSiteLinkage.cells[0]
            if (linked == null) {
                linked = try {
                    // The lookup passed is the companion's own, the name is a fixed one-char
                    // string, and stringCallType() fixes the (long, long) -> String shape that
                    // site() checks the returned target against.
                    CallSiteLinkage.keep(0, CallSiteLinkage.site(linkHandle(), MethodHandles.lookup(), "\u00c3", stringCallType()), null)
                } catch (error: LinkageError) {
                    CallSiteLinkage.keep(0, null, error)
                }
            }
            try {
                // invokeExact needs the arguments and the cast to match stringCallType() exactly;
                // p0 and p1 are Long and the result is cast to String?, so changing either type
                // would throw WrongMethodTypeException at the call.
                return (linked!!.get() as CallSite).target.invokeExact(p0, p1) as String?
            } catch (throwable: Throwable) {
                // Whatever the target throws, including the stored LinkageError rethrown by get(),
                // leaves unchanged through pass().
                throw CallSiteLinkage.pass(throwable)
            }
        }

        /**
         * An immutable result of one linking attempt: either a value (a CallSite or MethodHandle)
         * with no error, or a null value with the error that attempt raised.
         */
        private class CallSiteLinkage(val value: Any?, val error: LinkageError?) {

            /**
             * Throws the stored error on every call, so a failed link fails the same way each time
             * instead of retrying the bootstrap.
             */
            fun get(): Any? {
                if (error != null) throw error
                return value
            }

            companion object {
                /**
                 * Index 0 holds the string call site of update, 1 the bootstrap handle, 2 to 15
                 * the exception sites of update, 16 the string site of getChildren and 17 to 24
                 * its exception sites; each index is used by exactly one function.
                 */
                val cells = AtomicReferenceArray<CallSiteLinkage?>(25)

                // Invokes the bootstrap method and checks the call site it returns.
                fun site(bootstrap: MethodHandle, vararg arguments: Any?): Any? {
                    try {
                        // arguments are spread in order (lookup, name, type), so arguments[2]
                        // below is the requested MethodType.
                        val made = bootstrap.invokeWithArguments(*arguments)

                        // A bootstrap returning anything but a CallSite is reported as
                        // ClassCastException, which the catch below wraps into
                        // BootstrapMethodError.
                        if (made !is CallSite) throw ClassCastException()

                        // The target must have exactly the requested type; otherwise later
                        // invokeExact calls could not match, so the mismatch is raised here while
                        // linking.
                        if (made.target.type() != arguments[2]) throw WrongMethodTypeException()

                        return made
                    } catch (error: Error) {
                        throw error
                    } catch (throwable: Throwable) {
                        // Errors pass unchanged, and any other throwable becomes the cause of a
                        // BootstrapMethodError, so callers only ever see a LinkageError from
                        // linking.
                        throw BootstrapMethodError(throwable)
                    }
                }

                // Invokes the bootstrap method and returns its result as a constant.
                fun constant(bootstrap: MethodHandle, vararg arguments: Any?): Any? {
					try {
                        // The bootstrap must take at least two parameters with a Lookup first, the
                        // shape required before it is invoked with (lookup, name, type, ...).
                        if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(
                                0
                            ) != MethodHandles.Lookup::class.java
                        ) throw BootstrapMethodError()

                        // arguments[2] is read as the expected Class; invoking identity on that
                        // class casts the bootstrap's result to it, so a result of the wrong type
                        // fails here and is wrapped below.
                        return MethodHandles.identity((arguments[2] as Class<*>)).invoke(
                            bootstrap.invokeWithArguments(
                                *arguments
                            )
                        )
                    } catch (error: Error) {
                        throw error
                    } catch (throwable: Throwable) {
                        throw BootstrapMethodError(throwable)
                    }
                }

                // Stores the first result for a cell; later results for the same cell are dropped.
                fun keep(cell: Int, value: Any?, error: LinkageError?): CallSiteLinkage? {
                    // compareAndSet succeeds only while the cell is still null, so when two
                    // threads link at once, the first stored result wins and the second is
                    // discarded.
                    cells.compareAndSet(cell, null, CallSiteLinkage(value, error))
                    // Reading the cell back, rather than returning the new object, makes every
                    // caller use the winning result; for example, a thread whose own link failed
                    // still gets the earlier success.
                    return cells.get(cell)
                }

                // Rethrows any throwable unchanged.
                fun pass(thrown: Throwable): java.lang.RuntimeException {
                    // Declared to return RuntimeException only so callers can write throw pass(t);
                    // it never returns, and the throwable escapes without being wrapped.
                    throw thrown
                }

                // Maps a reflection exception to the matching linkage error.
                fun failure(thrown: ReflectiveOperationException): LinkageError {
					// The cases below can overwrite the default, so the final error is set by the
					// last matching check; the three exception types are distinct, so at most one
					// of them applies.
					var error: LinkageError?

                    if (thrown.cause is LinkageError) return thrown.cause as LinkageError

                    // Default for any other ReflectiveOperationException, for example
                    // ClassNotFoundException; the message is kept and the cause is added below.
                    error = IncompatibleClassChangeError(thrown.message)

                    // For example an IllegalAccessException with no cause becomes an
                    // IllegalAccessError whose cause is that exception.
                    if (thrown is IllegalAccessException) {
                        error = IllegalAccessError(thrown.message)
                    }
                    if (thrown is NoSuchMethodException) {
                        error = NoSuchMethodError(thrown.message)
                    }
                    if (thrown is NoSuchFieldException) {
                        error = NoSuchFieldError(thrown.message)
                    }

                    // The cause is attached only once, on an error built here with none; when the
                    // exception has its own cause, that cause is attached instead of the wrapper.
                    error!!.initCause(if (thrown.cause == null) thrown else thrown.cause)

                    return error
                }
            }
        }

        /**
         * Filled once by the init block; entries stay encoded and are only read by decodeString.
         */
        private var encodedStrings = emptyArray<String?>()
        /**
         * Same length as encodedStrings; a slot is null until decodeString first decodes that
         * index and then holds the interned result.
         */
        private var decodedStrings = emptyArray<String?>()

        init {

            // Both blocks together must yield no more than this many chunks, or the write into
            // strings runs past the array.
            val numOfEncStrings = 5
            val strings = arrayOfNulls<String>(numOfEncStrings)

            var strIndex = 0
            // Holds consecutive chunks: the first is stringSize chars long, and every later chunk
            // starts with one char giving its length.
            var string = "\u0009,\u00bdK\u0017\u00a7<\u00b2\u0092w\u00dd!\u000e>>\u009b\u000b\u00de\u00a7\u00c0\u00f0\u00e9\u00aeqP\u0017\u00ab\u008d\u001eOL\u00d6A\u00c5\u00e9\u00f1\$\u00f3\u00a9\u00aft9\u0007a\u00ca\u00f1\u00ba\u0081\u00d9l\u000f\u00e2\u001a<:\u008d\u00c2\u00fd"
            var len = string.length
            // Length of the first chunk only; later lengths come from the char before each chunk.
            var stringSize = 58
            // Starts at -1 because each pass first increments it, so the first chunk begins at 0
            // and later chunks begin just after their length char.
            var position = -1
            // Block key: each char is xored with this value combined with the position mask below,
            // and it is also the marker that tells the loop which block it is on.
            var xorOne = 42

            while (true) {

                // Example: with the first chunk size 58, this chunk is chars 0 to 57; position
                // then becomes 58, the char at 58 gives the next size n, and the next pass reads
                // chars 59 to 58 + n.
                position++
                val chars = string.substring(position, position + stringSize).toCharArray()

                // The first character is decoded before the length is checked
                var charIndex = 0
                do {
                    // The mask depends only on the char's position within its chunk and repeats
                    // every 7 chars, so position 9 uses the same mask as position 2.
                    val mask = when (charIndex % 7) {
                        0 -> 33
                        1 -> 121
                        2 -> 75
                        3 -> 92
                        4 -> 46
                        5 -> 31
                        else -> 46
                    }

                    chars[charIndex] = (chars[charIndex].code xor (xorOne xor mask)).toChar()

                    charIndex++
                } while (charIndex < chars.size)

                // Chunks are stored in the order read, so their table index is their order across
                // both blocks; interning makes equal strings share one instance.
                strings[strIndex++] = String(chars).intern()
                // Moves to the length char of the next chunk, or to len or beyond when this chunk
                // ended the block.
                position += stringSize

                if (position < len) {
                    // Each following chunk starts with its length
                    stringSize = string[position].code
                    continue
                }

                // xorOne becomes 26 only when the second block is loaded below, so this stops the
                // loop after the second block's last chunk; exactly two blocks are read.
                if (xorOne == 26) break

                // Second block of encoded strings, decoded with another key
                string = "\u001bCqf\u0014%\u0014\u001bCqf\u0014%\u0014\u001bCqf\u0014%\u0014"
                len = string.length
                stringSize = 21
                position = -1
                xorOne = 26
            }

            // Replaces the empty arrays only after all chunks are decoded, so the tables are set
            // together at the end of the initializer.
            encodedStrings = strings
            decodedStrings = arrayOfNulls(numOfEncStrings)
        }

        private fun identity(e: IllegalStateException): IllegalStateException {
            return e
        }

        // Decodes an encoded string on first use and caches the result.
        private fun decodeString(i: Int, i2: Int, i3: Int): String {
            // Only i and i3 choose the entry; the low 16 bits are kept, so the result is in 0 to
            // 65535 and must be below the table size of 5 or the lookup throws
            // ArrayIndexOutOfBoundsException.
            val index = (((i xor i3 xor 0xffffed33.toInt()) and 0xffff))

            // The first call for an index decodes and caches; later calls with that index return
            // the cached string even if their i2 differs.
            if (decodedStrings[index] == null) {

                // The entry must be non-null and non-empty, since its first char is read next.
                val entryChars = encodedStrings[index]!!.toCharArray()
                // The low byte of the entry's still encoded first char selects h, so each entry's
                // keys depend on its own content as well as on i2 and i3.
                val hash = ((entryChars[0].toInt()) and 0xFF)

                var h = 0

                // Maps each value 0 to 254 to a number in 0 to 255, and 255 falls through to the
                // else branch; the resulting h is subtracted from both keys below.
                when (hash){

                    0 -> h = 70
                    1 -> h = 152
                    2 -> h = 58
                    3 -> h = 173
                    4 -> h = 125
                    5 -> h = 253
                    6 -> h = 84
                    7 -> h = 17
                    8 -> h = 202
                    9 -> h = 143
                    10 -> h = 199
                    11 -> h = 55
                    12 -> h = 48
                    13 -> h = 214
                    14 -> h = 51
                    15 -> h = 1
                    16 -> h = 233
                    17 -> h = 0
                    18 -> h = 234
                    19 -> h = 50
                    20 -> h = 91
                    21 -> h = 212
                    22 -> h = 186
                    23 -> h = 108
                    24 -> h = 153
                    25 -> h = 197
                    26 -> h = 52
                    27 -> h = 221
                    28 -> h = 67
                    29 -> h = 239
                    30 -> h = 29
                    31 -> h = 185
                    32 -> h = 225
                    33 -> h = 207
                    34 -> h = 130
                    35 -> h = 165
                    36 -> h = 120
                    37 -> h = 174
                    38 -> h = 19
                    39 -> h = 203
                    40 -> h = 236
                    41 -> h = 223
                    42 -> h = 201
                    43 -> h = 162
                    44 -> h = 99
                    45 -> h = 38
                    46 -> h = 94
                    47 -> h = 144
                    48 -> h = 72
                    49 -> h = 79
                    50 -> h = 196
                    51 -> h = 145
                    52 -> h = 210
                    53 -> h = 217
                    54 -> h = 254
                    55 -> h = 11
                    56 -> h = 188
                    57 -> h = 123
                    58 -> h = 159
                    59 -> h = 87
                    60 -> h = 124
                    61 -> h = 198
                    62 -> h = 248
                    63 -> h = 104
                    64 -> h = 102
                    65 -> h = 65
                    66 -> h = 110
                    67 -> h = 195
                    68 -> h = 81
                    69 -> h = 216
                    70 -> h = 10
                    71 -> h = 56
                    72 -> h = 226
                    73 -> h = 85
                    74 -> h = 5
                    75 -> h = 88
                    76 -> h = 138
                    77 -> h = 83
                    78 -> h = 176
                    79 -> h = 2
                    80 -> h = 243
                    81 -> h = 105
                    82 -> h = 157
                    83 -> h = 220
                    84 -> h = 59
                    85 -> h = 131
                    86 -> h = 46
                    87 -> h = 228
                    88 -> h = 190
                    89 -> h = 161
                    90 -> h = 231
                    91 -> h = 171
                    92 -> h = 163
                    93 -> h = 204
                    94 -> h = 89
                    95 -> h = 147
                    96 -> h = 255
                    97 -> h = 213
                    98 -> h = 193
                    99 -> h = 6
                    100 -> h = 15
                    101 -> h = 26
                    102 -> h = 43
                    103 -> h = 250
                    104 -> h = 18
                    105 -> h = 238
                    106 -> h = 39
                    107 -> h = 129
                    108 -> h = 244
                    109 -> h = 7
                    110 -> h = 206
                    111 -> h = 92
                    112 -> h = 126
                    113 -> h = 113
                    114 -> h = 23
                    115 -> h = 119
                    116 -> h = 169
                    117 -> h = 164
                    118 -> h = 74
                    119 -> h = 107
                    120 -> h = 168
                    121 -> h = 172
                    122 -> h = 62
                    123 -> h = 34
                    124 -> h = 237
                    125 -> h = 249
                    126 -> h = 77
                    127 -> h = 247
                    128 -> h = 137
                    129 -> h = 35
                    130 -> h = 61
                    131 -> h = 122
                    132 -> h = 187
                    133 -> h = 192
                    134 -> h = 242
                    135 -> h = 175
                    136 -> h = 109
                    137 -> h = 189
                    138 -> h = 37
                    139 -> h = 71
                    140 -> h = 230
                    141 -> h = 135
                    142 -> h = 97
                    143 -> h = 73
                    144 -> h = 139
                    145 -> h = 114
                    146 -> h = 33
                    147 -> h = 140
                    148 -> h = 40
                    149 -> h = 158
                    150 -> h = 54
                    151 -> h = 179
                    152 -> h = 183
                    153 -> h = 3
                    154 -> h = 41
                    155 -> h = 49
                    156 -> h = 229
                    157 -> h = 78
                    158 -> h = 82
                    159 -> h = 12
                    160 -> h = 227
                    161 -> h = 93
                    162 -> h = 75
                    163 -> h = 170
                    164 -> h = 117
                    165 -> h = 224
                    166 -> h = 24
                    167 -> h = 194
                    168 -> h = 136
                    169 -> h = 134
                    170 -> h = 36
                    171 -> h = 90
                    172 -> h = 64
                    173 -> h = 166
                    174 -> h = 180
                    175 -> h = 133
                    176 -> h = 245
                    177 -> h = 200
                    178 -> h = 101
                    179 -> h = 151
                    180 -> h = 218
                    181 -> h = 9
                    182 -> h = 27
                    183 -> h = 21
                    184 -> h = 95
                    185 -> h = 44
                    186 -> h = 184
                    187 -> h = 235
                    188 -> h = 146
                    189 -> h = 118
                    190 -> h = 76
                    191 -> h = 181
                    192 -> h = 191
                    193 -> h = 100
                    194 -> h = 57
                    195 -> h = 86
                    196 -> h = 211
                    197 -> h = 69
                    198 -> h = 4
                    199 -> h = 246
                    200 -> h = 149
                    201 -> h = 68
                    202 -> h = 30
                    203 -> h = 251
                    204 -> h = 60
                    205 -> h = 28
                    206 -> h = 80
                    207 -> h = 141
                    208 -> h = 103
                    209 -> h = 156
                    210 -> h = 209
                    211 -> h = 47
                    212 -> h = 127
                    213 -> h = 45
                    214 -> h = 20
                    215 -> h = 66
                    216 -> h = 115
                    217 -> h = 182
                    218 -> h = 150
                    219 -> h = 42
                    220 -> h = 14
                    221 -> h = 106
                    222 -> h = 232
                    223 -> h = 32
                    224 -> h = 160
                    225 -> h = 167
                    226 -> h = 13
                    227 -> h = 241
                    228 -> h = 208
                    229 -> h = 219
                    230 -> h = 98
                    231 -> h = 222
                    232 -> h = 215
                    233 -> h = 116
                    234 -> h = 16
                    235 -> h = 25
                    236 -> h = 31
                    237 -> h = 111
                    238 -> h = 252
                    239 -> h = 205
                    240 -> h = 240
                    241 -> h = 8
                    242 -> h = 148
                    243 -> h = 177
                    244 -> h = 178
                    245 -> h = 112
                    246 -> h = 53
                    247 -> h = 154
                    248 -> h = 121
                    249 -> h = 96
                    250 -> h = 22
                    251 -> h = 142
                    252 -> h = 132
                    253 -> h = 128
                    254 -> h = 155
                    else -> h = 63
                }
                // key1 comes from the low byte of i2 xor i3 and key2 from the next byte; both lie
                // in 0 to 255 after the wrap below.
                var key1 = ((i2 xor i3) and 0xff) - h
                // Wraps the difference back into 0 to 255: a low byte of 10 with h of 70 gives
                // -60, then 196.
                if (key1 < 0) key1 += 256
                // ushr 8 after masking to 16 bits keeps only bits 8 to 15, so key2 is independent
                // of key1's byte.
                var key2 = (((i2 xor i3) and 0xffff) ushr 8) - h
                if (key2 < 0) key2 += 256

                // Even and odd positions use separate keys, each rolled with the decoded char
                for (i in entryChars.indices){
                    // Index 0, 2, 4 and so on use key1 and index 1, 3, 5 and so on use key2, so
                    // the two keys advance independently.
                    val keyIndex = i % 2

                    if (keyIndex == 0){

                        entryChars[i] = (entryChars[i].toInt() xor key1).toChar()
                        // The shift pair rotates the 8-bit key right by 3, and the result is xored
                        // with the just-decoded char; key 1 becomes 32 before the xor. Each key
                        // depends on all earlier chars of its parity, so decoding must run from
                        // index 0 upward.
                        key1 = (((key1 ushr 3) or (key1 shl 5)) xor entryChars[i].code) and 0xff
                    }
                    else{
                        entryChars[i] = (entryChars[i].toInt() xor key2).toChar()
                        key2 = (((key2 ushr 3) or (key2 shl 5)) xor entryChars[i].code) and 0xff
                    }
                }

                // Without locking, two threads may both decode the same index; given the same
                // arguments they store equal interned strings.
                decodedStrings[index] = String(entryChars).intern()
            }

            // The slot is non-null here, because either it was already filled or it was filled
            // just above.
            return decodedStrings[index]!!
        }

        // Bootstrap method handle shared by all call sites
        private fun linkHandle(): MethodHandle {
            // Cell 1 is shared by every call site function, so the bootstrap handle is looked up
            // once, and a failed lookup is remembered for all of them.
            var linkHandle = CallSiteLinkage.cells[1]

            if (linkHandle == null) {
                linkHandle =
                    try {
                        // Looks up a static method named bootstrap on DynamicCallLinker, with the
                        // shape from bootstrapType(), through the companion's own lookup.
                        CallSiteLinkage.keep(
                            cell = 1,
                            value = MethodHandles.lookup().findStatic(
                                DynamicCallLinker::class.java,
                                "bootstrap",
                                this.bootstrapType()
                            ),
                            error = null
                        )
                    } catch (error: java.lang.ReflectiveOperationException) {
                        // Reflection failures are stored as the matching LinkageError (for example
                        // NoSuchMethodException as NoSuchMethodError), so callers that catch only
                        // LinkageError still record the failure in their own cell.
                        CallSiteLinkage.keep(
                            cell = 1,
                            value = null,
                            error = CallSiteLinkage.failure(error)
                        )
                    } catch (error: LinkageError) {
                        // Linkage errors raised by the lookup itself, such as a class that cannot
                        // be loaded, are stored unchanged.
                        CallSiteLinkage.keep(1, null, error)
                    }
            }

            // Throws the stored error when the lookup failed; otherwise the cast holds, because a
            // successful entry in cell 1 always holds the found handle.
            return (linkHandle!!.get() as MethodHandle)
        }

        /**
         * The standard three-argument bootstrap shape (Lookup, String, MethodType) returning
         * CallSite; a different signature on the linker makes findStatic fail.
         */
        private fun bootstrapType(): MethodType? {
            return MethodType.methodType(
                CallSite::class.java,
                arrayOf(
                    MethodHandles.Lookup::class.java,
                    String::class.java,
                    MethodType::class.java
                )
            )
        }

        /**
         * Shape shared by cells 0 and 16: two primitive longs returning String, matched exactly by
         * the invokeExact calls.
         */
        private fun stringCallType(): MethodType? {
            return MethodType.methodType(
                String::class.java,
                arrayOf(
                    java.lang.Long.TYPE,
                    java.lang.Long.TYPE
                )
            )
        }

        /**
         * Shape of all exception call sites: an Object (the caught exception) and two primitive
         * longs, returning IllegalStateException.
         */
        private fun illegalStateCallType(): MethodType? {
            return MethodType.methodType(
                IllegalStateException::class.java,
                arrayOf(
                    Any::class.java,
                    java.lang.Long.TYPE,
                    java.lang.Long.TYPE
                )
            )
        }

        /**
         * Builds the exception that update throws; cell 2 is its own, and the caller throws
         * whatever this returns or, if it throws an IllegalStateException itself, uses that one.
         */
        private fun linkedIllegalState1(p0: Any?, p1: Long, p2: Long): IllegalStateException {
            var linked = CallSiteLinkage.cells[2]
            if (linked == null) {
                linked = try {
                    // Every exception call site is linked with the same name and
                    // illegalStateCallType(), so the site is chosen only by which cell and
                    // function the call goes through.
                    CallSiteLinkage.keep(2, CallSiteLinkage.site(linkHandle(), MethodHandles.lookup(), "\u00c3", illegalStateCallType()), null)
                } catch (error: LinkageError) {
                    CallSiteLinkage.keep(2, null, error)
                }
            }
            try {
                // p0 is passed as Any? to match the Object parameter of illegalStateCallType();
                // passing a more specific static type would break invokeExact.
                return (linked!!.get() as CallSite).target.invokeExact(p0, p1, p2) as IllegalStateException
            } catch (throwable: Throwable) {
                throw CallSiteLinkage.pass(throwable)
            }
        }

        /**
         * Same shape bound to cell 3; update throws its result after the call in cell 2, taking
         * that call's exception as its first argument.
         */
        private fun linkedIllegalState2(p0: Any?, p1: Long, p2: Long): IllegalStateException {
            var linked = CallSiteLinkage.cells[3]
            if (linked == null) {
                linked = try {
                    CallSiteLinkage.keep(3, CallSiteLinkage.site(linkHandle(), MethodHandles.lookup(), "\u00c3", illegalStateCallType()), null)
                } catch (error: LinkageError) {
                    CallSiteLinkage.keep(3, null, error)
                }
            }
            try {
                return (linked!!.get() as CallSite).target.invokeExact(p0, p1, p2) as IllegalStateException
            } catch (throwable: Throwable) {
                throw CallSiteLinkage.pass(throwable)
            }
        }

        /**
         * Cell 4; its result is thrown directly when the project null check fails.
         */
        private fun linkedIllegalState3(p0: Any?, p1: Long, p2: Long): IllegalStateException {
            var linked = CallSiteLinkage.cells[4]
            if (linked == null) {
                linked = try {
                    CallSiteLinkage.keep(4, CallSiteLinkage.site(linkHandle(), MethodHandles.lookup(), "\u00c3", illegalStateCallType()), null)
                } catch (error: LinkageError) {
                    CallSiteLinkage.keep(4, null, error)
                }
            }
            try {
                return (linked!!.get() as CallSite).target.invokeExact(p0, p1, p2) as IllegalStateException
            } catch (throwable: Throwable) {
                throw CallSiteLinkage.pass(throwable)
            }
        }

        private fun linkedIllegalState4(p0: Any?, p1: Long, p2: Long): IllegalStateException {
            var linked = CallSiteLinkage.cells[5]
            if (linked == null) {
                linked = try {
                    CallSiteLinkage.keep(5, CallSiteLinkage.site(linkHandle(), MethodHandles.lookup(), "\u00c3", illegalStateCallType()), null)
                } catch (error: LinkageError) {
                    CallSiteLinkage.keep(5, null, error)
                }
            }
            try {
                return (linked!!.get() as CallSite).target.invokeExact(p0, p1, p2) as IllegalStateException
            } catch (throwable: Throwable) {
                throw CallSiteLinkage.pass(throwable)
            }
        }

        private fun linkedIllegalState5(p0: Any?, p1: Long, p2: Long): IllegalStateException {
            var linked = CallSiteLinkage.cells[6]
            if (linked == null) {
                linked = try {
                    CallSiteLinkage.keep(6, CallSiteLinkage.site(linkHandle(), MethodHandles.lookup(), "\u00c3", illegalStateCallType()), null)
                } catch (error: LinkageError) {
                    CallSiteLinkage.keep(6, null, error)
                }
            }
            try {
                return (linked!!.get() as CallSite).target.invokeExact(p0, p1, p2) as IllegalStateException
            } catch (throwable: Throwable) {
                throw CallSiteLinkage.pass(throwable)
            }
        }

        private fun linkedIllegalState6(p0: Any?, p1: Long, p2: Long): IllegalStateException {
            var linked = CallSiteLinkage.cells[7]
            if (linked == null) {
                linked = try {
                    CallSiteLinkage.keep(7, CallSiteLinkage.site(linkHandle(), MethodHandles.lookup(), "\u00c3", illegalStateCallType()), null)
                } catch (error: LinkageError) {
                    CallSiteLinkage.keep(7, null, error)
                }
            }
            try {
                return (linked!!.get() as CallSite).target.invokeExact(p0, p1, p2) as IllegalStateException
            } catch (throwable: Throwable) {
                throw CallSiteLinkage.pass(throwable)
            }
        }

        private fun linkedIllegalState7(p0: Any?, p1: Long, p2: Long): IllegalStateException {
            var linked = CallSiteLinkage.cells[8]
            if (linked == null) {
                linked = try {
                    CallSiteLinkage.keep(8, CallSiteLinkage.site(linkHandle(), MethodHandles.lookup(), "\u00c3", illegalStateCallType()), null)
                } catch (error: LinkageError) {
                    CallSiteLinkage.keep(8, null, error)
                }
            }
            try {
                return (linked!!.get() as CallSite).target.invokeExact(p0, p1, p2) as IllegalStateException
            } catch (throwable: Throwable) {
                throw CallSiteLinkage.pass(throwable)
            }
        }

        private fun linkedIllegalState8(p0: Any?, p1: Long, p2: Long): IllegalStateException {
            var linked = CallSiteLinkage.cells[9]
            if (linked == null) {
                linked = try {
                    CallSiteLinkage.keep(9, CallSiteLinkage.site(linkHandle(), MethodHandles.lookup(), "\u00c3", illegalStateCallType()), null)
                } catch (error: LinkageError) {
                    CallSiteLinkage.keep(9, null, error)
                }
            }
            try {
                return (linked!!.get() as CallSite).target.invokeExact(p0, p1, p2) as IllegalStateException
            } catch (throwable: Throwable) {
                throw CallSiteLinkage.pass(throwable)
            }
        }

        private fun linkedIllegalState9(p0: Any?, p1: Long, p2: Long): IllegalStateException {
            var linked = CallSiteLinkage.cells[10]
            if (linked == null) {
                linked = try {
                    CallSiteLinkage.keep(10, CallSiteLinkage.site(linkHandle(), MethodHandles.lookup(), "\u00c3", illegalStateCallType()), null)
                } catch (error: LinkageError) {
                    CallSiteLinkage.keep(10, null, error)
                }
            }
            try {
                return (linked!!.get() as CallSite).target.invokeExact(p0, p1, p2) as IllegalStateException
            } catch (throwable: Throwable) {
                throw CallSiteLinkage.pass(throwable)
            }
        }

        private fun linkedIllegalState10(p0: Any?, p1: Long, p2: Long): IllegalStateException {
            var linked = CallSiteLinkage.cells[11]
            if (linked == null) {
                linked = try {
                    CallSiteLinkage.keep(11, CallSiteLinkage.site(linkHandle(), MethodHandles.lookup(), "\u00c3", illegalStateCallType()), null)
                } catch (error: LinkageError) {
                    CallSiteLinkage.keep(11, null, error)
                }
            }
            try {
                return (linked!!.get() as CallSite).target.invokeExact(p0, p1, p2) as IllegalStateException
            } catch (throwable: Throwable) {
                throw CallSiteLinkage.pass(throwable)
            }
        }

        private fun linkedIllegalState11(p0: Any?, p1: Long, p2: Long): IllegalStateException {
            var linked = CallSiteLinkage.cells[12]
            if (linked == null) {
                linked = try {
                    CallSiteLinkage.keep(12, CallSiteLinkage.site(linkHandle(), MethodHandles.lookup(), "\u00c3", illegalStateCallType()), null)
                } catch (error: LinkageError) {
                    CallSiteLinkage.keep(12, null, error)
                }
            }
            try {
                return (linked!!.get() as CallSite).target.invokeExact(p0, p1, p2) as IllegalStateException
            } catch (throwable: Throwable) {
                throw CallSiteLinkage.pass(throwable)
            }
        }

        private fun linkedIllegalState12(p0: Any?, p1: Long, p2: Long): IllegalStateException {
            var linked = CallSiteLinkage.cells[13]
            if (linked == null) {
                linked = try {
                    CallSiteLinkage.keep(13, CallSiteLinkage.site(linkHandle(), MethodHandles.lookup(), "\u00c3", illegalStateCallType()), null)
                } catch (error: LinkageError) {
                    CallSiteLinkage.keep(13, null, error)
                }
            }
            try {
                return (linked!!.get() as CallSite).target.invokeExact(p0, p1, p2) as IllegalStateException
            } catch (throwable: Throwable) {
                throw CallSiteLinkage.pass(throwable)
            }
        }

        private fun linkedIllegalState13(p0: Any?, p1: Long, p2: Long): IllegalStateException {
            var linked = CallSiteLinkage.cells[14]
            if (linked == null) {
                linked = try {
                    CallSiteLinkage.keep(14, CallSiteLinkage.site(linkHandle(), MethodHandles.lookup(), "\u00c3", illegalStateCallType()), null)
                } catch (error: LinkageError) {
                    CallSiteLinkage.keep(14, null, error)
                }
            }
            try {
                return (linked!!.get() as CallSite).target.invokeExact(p0, p1, p2) as IllegalStateException
            } catch (throwable: Throwable) {
                throw CallSiteLinkage.pass(throwable)
            }
        }

        private fun linkedIllegalState14(p0: Any?, p1: Long, p2: Long): IllegalStateException {
            var linked = CallSiteLinkage.cells[15]
            if (linked == null) {
                linked = try {
                    CallSiteLinkage.keep(15, CallSiteLinkage.site(linkHandle(), MethodHandles.lookup(), "\u00c3", illegalStateCallType()), null)
                } catch (error: LinkageError) {
                    CallSiteLinkage.keep(15, null, error)
                }
            }
            try {
                return (linked!!.get() as CallSite).target.invokeExact(p0, p1, p2) as IllegalStateException
            } catch (throwable: Throwable) {
                throw CallSiteLinkage.pass(throwable)
            }
        }

        /**
         * String site of getChildren in cell 16; the same null or non-null contract as
         * linkedString0 drives the early returns there.
         */
        private fun linkedString15(p0: Long, p1: Long): String? {
            var linked = CallSiteLinkage.cells[16]
            if (linked == null) {
                linked = try {
                    CallSiteLinkage.keep(16, CallSiteLinkage.site(linkHandle(), MethodHandles.lookup(), "\u00c3", stringCallType()), null)
                } catch (error: LinkageError) {
                    CallSiteLinkage.keep(16, null, error)
                }
            }
            try {
                return (linked!!.get() as CallSite).target.invokeExact(p0, p1) as String?
            } catch (throwable: Throwable) {
                throw CallSiteLinkage.pass(throwable)
            }
        }

        /**
         * Exception sites from here on use cells 17 to 24 and serve only getChildren.
         */
        private fun linkedIllegalState16(p0: Any?, p1: Long, p2: Long): IllegalStateException {
            var linked = CallSiteLinkage.cells[17]
            if (linked == null) {
                linked = try {
                    CallSiteLinkage.keep(17, CallSiteLinkage.site(linkHandle(), MethodHandles.lookup(), "\u00c3", illegalStateCallType()), null)
                } catch (error: LinkageError) {
                    CallSiteLinkage.keep(17, null, error)
                }
            }
            try {
                return (linked!!.get() as CallSite).target.invokeExact(p0, p1, p2) as IllegalStateException
            } catch (throwable: Throwable) {
                throw CallSiteLinkage.pass(throwable)
            }
        }

        private fun linkedIllegalState17(p0: Any?, p1: Long, p2: Long): IllegalStateException {
            var linked = CallSiteLinkage.cells[18]
            if (linked == null) {
                linked = try {
                    CallSiteLinkage.keep(18, CallSiteLinkage.site(linkHandle(), MethodHandles.lookup(), "\u00c3", illegalStateCallType()), null)
                } catch (error: LinkageError) {
                    CallSiteLinkage.keep(18, null, error)
                }
            }
            try {
                return (linked!!.get() as CallSite).target.invokeExact(p0, p1, p2) as IllegalStateException
            } catch (throwable: Throwable) {
                throw CallSiteLinkage.pass(throwable)
            }
        }

        private fun linkedIllegalState18(p0: Any?, p1: Long, p2: Long): IllegalStateException {
            var linked = CallSiteLinkage.cells[19]
            if (linked == null) {
                linked = try {
                    CallSiteLinkage.keep(19, CallSiteLinkage.site(linkHandle(), MethodHandles.lookup(), "\u00c3", illegalStateCallType()), null)
                } catch (error: LinkageError) {
                    CallSiteLinkage.keep(19, null, error)
                }
            }
            try {
                return (linked!!.get() as CallSite).target.invokeExact(p0, p1, p2) as IllegalStateException
            } catch (throwable: Throwable) {
                throw CallSiteLinkage.pass(throwable)
            }
        }

        private fun linkedIllegalState19(p0: Any?, p1: Long, p2: Long): IllegalStateException {
            var linked = CallSiteLinkage.cells[20]
            if (linked == null) {
                linked = try {
                    CallSiteLinkage.keep(20, CallSiteLinkage.site(linkHandle(), MethodHandles.lookup(), "\u00c3", illegalStateCallType()), null)
                } catch (error: LinkageError) {
                    CallSiteLinkage.keep(20, null, error)
                }
            }
            try {
                return (linked!!.get() as CallSite).target.invokeExact(p0, p1, p2) as IllegalStateException
            } catch (throwable: Throwable) {
                throw CallSiteLinkage.pass(throwable)
            }
        }

        private fun linkedIllegalState20(p0: Any?, p1: Long, p2: Long): IllegalStateException {
            var linked = CallSiteLinkage.cells[21]
            if (linked == null) {
                linked = try {
                    CallSiteLinkage.keep(21, CallSiteLinkage.site(linkHandle(), MethodHandles.lookup(), "\u00c3", illegalStateCallType()), null)
                } catch (error: LinkageError) {
                    CallSiteLinkage.keep(21, null, error)
                }
            }
            try {
                return (linked!!.get() as CallSite).target.invokeExact(p0, p1, p2) as IllegalStateException
            } catch (throwable: Throwable) {
                throw CallSiteLinkage.pass(throwable)
            }
        }

        private fun linkedIllegalState21(p0: Any?, p1: Long, p2: Long): IllegalStateException {
            var linked = CallSiteLinkage.cells[22]
            if (linked == null) {
                linked = try {
                    CallSiteLinkage.keep(22, CallSiteLinkage.site(linkHandle(), MethodHandles.lookup(), "\u00c3", illegalStateCallType()), null)
                } catch (error: LinkageError) {
                    CallSiteLinkage.keep(22, null, error)
                }
            }
            try {
                return (linked!!.get() as CallSite).target.invokeExact(p0, p1, p2) as IllegalStateException
            } catch (throwable: Throwable) {
                throw CallSiteLinkage.pass(throwable)
            }
        }

        private fun linkedIllegalState22(p0: Any?, p1: Long, p2: Long): IllegalStateException {
            var linked = CallSiteLinkage.cells[23]
            if (linked == null) {
                linked = try {
                    CallSiteLinkage.keep(23, CallSiteLinkage.site(linkHandle(), MethodHandles.lookup(), "\u00c3", illegalStateCallType()), null)
                } catch (error: LinkageError) {
                    CallSiteLinkage.keep(23, null, error)
                }
            }
            try {
                return (linked!!.get() as CallSite).target.invokeExact(p0, p1, p2) as IllegalStateException
            } catch (throwable: Throwable) {
                throw CallSiteLinkage.pass(throwable)
            }
        }

        /**
         * Last cell, 24, which fills the 25-slot array exactly.
         */
        private fun linkedIllegalState23(p0: Any?, p1: Long, p2: Long): IllegalStateException {
            var linked = CallSiteLinkage.cells[24]
            if (linked == null) {
                linked = try {
                    CallSiteLinkage.keep(24, CallSiteLinkage.site(linkHandle(), MethodHandles.lookup(), "\u00c3", illegalStateCallType()), null)
                } catch (error: LinkageError) {
                    CallSiteLinkage.keep(24, null, error)
                }
            }
            try {
                return (linked!!.get() as CallSite).target.invokeExact(p0, p1, p2) as IllegalStateException
            } catch (throwable: Throwable) {
                throw CallSiteLinkage.pass(throwable)
            }
        }
    }

    /**
     * Created once per group instance and returned in front of every non-empty child list, so the
     * same action objects appear in each popup.
     */
    private val editConfigurations: Array<AnAction> = arrayOf(
        RunToolbarDotProfilerEditConfigurationsAction(),
        Separator()
    )

    /**
     * Order matters: project checks come before presentation changes, enabled state is computed
     * before the run-toolbar data lookup, and visibility is changed only at the end.
     */
    override fun update(event: AnActionEvent) {
        // Passed as the last argument to every linked call in this method, together with a fixed
        // first long that all exception sites here share.
        val siteKey = 10559341097047
        // Null selects the normal checks below; a non-null value skips the early returns that test
        // flag == null and returns right after the enabled state is set.
        val flag = linkedString0(8086459652473366518, siteKey)
        try {
            // With flag null, an event that dotProfilerFullUpdate rejects leaves the presentation
            // untouched.
            if (flag == null && !event.dotProfilerFullUpdate()) return
        } catch (e: IllegalStateException) {
            // Two-step rethrow: the first site builds an exception from e; if that call itself
            // throws an IllegalStateException, that exception takes its place, and the second site
            // turns it into the exception actually thrown.
            val thrown = try {
                linkedIllegalState1(e, 8125057478902683808, siteKey)
            } catch (e1: IllegalStateException) {
                e1
            }
            throw linkedIllegalState2(thrown, 8125057478902683808, siteKey)
        }

        // Read once and reused; the null check below and the !! after it depend on this same
        // value.
        val project = event.project
        try {
            if (flag == null && project == null) return
        } catch (e: IllegalStateException) {
            throw linkedIllegalState3(e, 8125057478902683808, siteKey)
        }
        // With flag null, a null project has already returned; with flag non-null and no project,
        // the !! throws NullPointerException.
        val openProject = project!!
        try {
            // A disposed project returns before any presentation or service access, since solution
            // and services are read from it below.
            if (openProject.isDisposed) return
        } catch (e: IllegalStateException) {
            throw linkedIllegalState14(e, 8125057478902683808, siteKey)
        }

        val presentation: Presentation
        val noEnvironment: Boolean
        try {
            presentation = event.presentation
            // The environment check is made inside the try so an IllegalStateException from the
            // event goes through cell 5's site.
            noEnvironment = event.environment() == null
        } catch (e: IllegalStateException) {
            throw linkedIllegalState4(e, 8125057478902683808, siteKey)
        }
        // Enabled starts as true only when the event has no environment; for example, with an
        // environment present the group stays disabled whatever the profiling host reports.
        presentation.isEnabled = noEnvironment

        // Read even when flag is non-null; only the property's value is consulted, and only when
        // the group is still enabled.
        val profilingConfigurationsHost = openProject.solution.dotProfilingConfigurationsHost
        val hasConfigurations = profilingConfigurationsHost.canStartProfiling

        val enabledPresentation: Presentation
        var enabled: Boolean
        try {
            enabledPresentation = event.presentation
            // Reads back the flag just set, so enabled equals noEnvironment at this point.
            enabled = event.presentation.isEnabled
        } catch (e: IllegalStateException) {
            val thrown = try {
                linkedIllegalState5(e, 8125057478902683808, siteKey)
            } catch (e1: IllegalStateException) {
                e1
            }
            throw linkedIllegalState6(thrown, 8125057478902683808, siteKey)
        }
        // With no environment and canStartProfiling true, enabled stays true; with it false or
        // unset, hasTrueValue yields false and the group is disabled.
        if (flag == null && enabled) {
            enabled = try {
                hasConfigurations.hasTrueValue
            } catch (e: IllegalStateException) {
                // Reuses the site in cell 7, the same site used for the second step of the
                // previous rethrow.
                throw linkedIllegalState6(e, 8125057478902683808, siteKey)
            }
        }
        try {
            if (flag == null && !enabled) enabled = false
        } catch (e: IllegalStateException) {
            throw linkedIllegalState7(e, 8125057478902683808, siteKey)
        }

        val data: RunToolbarData
        try {
            // The final enabled flag is written before the flag check, so a non-null flag still
            // leaves the environment-based state in place.
            enabledPresentation.isEnabled = enabled
            // From here on, a non-null flag means no slot data is read and visibility is not
            // changed.
            if (flag != null) return
            val dataContext = event.dataContext
            // With no run-toolbar data for this slot, update ends with the enabled state already
            // set and visibility unchanged.
            data = dataContext.runToolbarData() ?: return
        } catch (e: IllegalStateException) {
            val thrown = try {
                linkedIllegalState8(e, 8125057478902683808, siteKey)
            } catch (e1: IllegalStateException) {
                e1
            }
            throw linkedIllegalState9(thrown, 8125057478902683808, siteKey)
        }

        val settings: RunnerAndConfigurationSettings
        try {
            if (flag != null) return
            // A slot with no selected configuration also leaves visibility unchanged.
            settings = data.configuration ?: return
        } catch (e: IllegalStateException) {
            val thrown = try {
                linkedIllegalState10(e, 8125057478902683808, siteKey)
            } catch (e1: IllegalStateException) {
                e1
            }
            throw linkedIllegalState11(thrown, 8125057478902683808, siteKey)
        }

        // The cache is keyed by the run configuration inside the settings and may return null when
        // it has no entry for it.
        val runtime = RunConfigurationToOsAndRuntimeCacheService.getInstance(openProject).get(settings.configuration)

        // True only when the cache had no entry; a non-null flag never reaches this point.
        val runtimeMissing = try {
            flag == null && runtime == null
        } catch (e: IllegalStateException) {
            throw linkedIllegalState12(e, 8125057478902683808, siteKey)
        }
        try {
            // Either an unknown runtime or one marked NotSupported hides the group entirely; every
            // other runtime returns with visibility as it was.
            if (runtimeMissing || runtime == OsAndRuntime.NotSupported) {
                event.presentation.isVisible = false
                return
            }
        } catch (e: IllegalStateException) {
            throw linkedIllegalState13(e, 8125057478902683808, siteKey)
        }
    }

    /**
     * Returns an empty array for every missing input (event, project, slot data, selected
     * configuration) and when the service offers no profiling configurations.
     */
    override fun getChildren(event: AnActionEvent?): Array<AnAction> {
        // Shared by all linked calls in this method, with a fixed first long for every exception
        // site here.
        val siteKey = 137308242202791
        // A non-null result makes the first check below return an empty array, so no children are
        // built.
        val flag = linkedString15(5821066684323202822, siteKey)
        val project: Project
        try {
            try {
                // The check on event comes first, so the !! after it cannot see null.
                if (flag != null || event == null) return emptyArray()
            } catch (e: IllegalStateException) {
                throw linkedIllegalState16(e, 5778810746098301008, siteKey)
            }
            // event is known non-null here; a missing project yields no children.
            project = event!!.project ?: return emptyArray()
        } catch (e: IllegalStateException) {
            val thrown = try {
                linkedIllegalState17(e, 5778810746098301008, siteKey)
            } catch (e1: IllegalStateException) {
                e1
            }
            throw linkedIllegalState18(thrown, 5778810746098301008, siteKey)
        }
        val dataContext = event!!.dataContext
        // Read outside the try; a null result is handled by the check just below.
        val data = dataContext.runToolbarData()
        val settings: RunnerAndConfigurationSettings
        try {
            try {
                // A null data or a non-null flag returns before the !! on data.
                if (flag != null || data == null) return emptyArray()
            } catch (e: IllegalStateException) {
                throw linkedIllegalState19(e, 5778810746098301008, siteKey)
            }
            // A slot without a selected configuration has nothing to profile and returns no
            // children.
            settings = data!!.configuration ?: return emptyArray()
        } catch (e: IllegalStateException) {
            val thrown = try {
                linkedIllegalState20(e, 5778810746098301008, siteKey)
            } catch (e1: IllegalStateException) {
                e1
            }
            throw linkedIllegalState21(thrown, 5778810746098301008, siteKey)
        }
        // The service instance is passed to every child action, and the same settings that
        // selected the views go with it.
        val service = RunToolbarDotProfilerProfileConfigurationService.getInstance(project)
        val configurations = service.getAvailableProfilingConfigurationViews(settings)
        // One action per available view, in the order the service returns them.
        val actions = configurations.map {
            // map is inline, so this return leaves getChildren, not only the lambda; an empty view
            // list never runs it.
            if (flag != null) return emptyArray()
            // Each action gets the view's name as its text and its profileConfigIcon as its icon,
            // plus the slot's data and data context captured at this call.
            ProfileConfigurationAction(project, it, service, settings, data!!, dataContext, it.name, it.profileConfigIcon)
        }
        // With flag null, showActions is true exactly when at least one action was built.
        val showActions = try {
            if (flag == null) actions.isNotEmpty() else actions.isEmpty()
        } catch (e: IllegalStateException) {
            throw linkedIllegalState22(e, 5778810746098301008, siteKey)
        }
        try {
            // Example: two available views give four entries, the edit-configurations action, the
            // separator and the two profile actions.
            if (showActions) return editConfigurations + actions
        } catch (e: IllegalStateException) {
            throw linkedIllegalState23(e, 5778810746098301008, siteKey)
        }
        // With no available views, the popup gets no children at all, not even the
        // edit-configurations entry.
        return emptyArray()
    }

    /**
     * BGT runs update and getChildren on a background thread, so both must keep to model, service
     * and data-context reads and not touch Swing components.
     */
    override fun getActionUpdateThread(): ActionUpdateThread {
        return ActionUpdateThread.BGT
    }
}
