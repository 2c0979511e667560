import com.jetbrains.dotTrace.DynamicCallLinker
import com.jetbrains.dotTrace.run.configurations.unityAttach.UnityArgument
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType

// Links call sites as the obfuscated classes do: the name tells the kind of member, the two trailing tokens which member.
class DynamicCallLinkerTest {
    /**
     * The call type is the leading arguments followed by two long tokens, the shape the linker
     * expects.
     */
    private fun site(name: String, returnType: Class<*>, vararg leading: Class<*>) =
        DynamicCallLinker.bootstrap(MethodHandles.lookup(), name, MethodType.methodType(returnType, arrayOf(*leading, Long::class.java, Long::class.java)))

    @Test
    fun `a static field getter reads the field its tokens name`() {
        assertEquals(Int.MAX_VALUE, site("\u00e6", Int::class.java).target.invokeExact(-3199544492453499624L, 133682256532417L) as Int)
    }

    @Test
    fun `a static method call runs the method its tokens name`() {
        // The called method returns the value set here. It is cleared in finally so other tests
        // start from null.
        UnityArgument.setCipherKey("k")
        try {
            assertEquals("k", site("\u00c3", String::class.java).target.invokeExact(8086459652473366518L, 10559341097047L) as String?)
        } finally {
            UnityArgument.setCipherKey(null)
        }
    }

    @Test
    fun `a pass-through call hands its leading argument to the method and drops only the tokens`() {
        val thrown: Any = IllegalStateException("thrown")
        assertSame(thrown, site("\u00c3", IllegalStateException::class.java, Any::class.java).target.invokeExact(thrown, 8125057478902683808L, 10559341097047L) as IllegalStateException)
    }

    @Test
    fun `a method of the root class resolves for an interface owner`() {
        // Two free slots: one holds an interface's name, the other a descriptor of hashCode on it; slot 5 is the int type.
        fun table(name: String) = DynamicCallLinker::class.java.getDeclaredField(name).apply { isAccessible = true }.get(null) as Array<Any?>
        // These writes persist in the linker's static tables for later tests in the same JVM.
        table("constants")[700] = "java.lang.Runnable"
        table("typeNames")[700] = "java.lang.Runnable"
        table("constants")[701] = "descriptor"
        table("typeNames")[701] = "${(700L shl 46).toString(36)}\bhashCode\b${(5L shl 46).toString(36)}\b"
        // hashCode is declared on Object, so resolution must look past the interface named as
        // owner.
        assertEquals(Any::class.java.getMethod("hashCode"), DynamicCallLinker.resolveMethod(701L shl 46, 0L))
    }

    @Test
    fun `a member that does not resolve fails with the exception's class and no member`() {
        // The tokens name a class slot (java.lang.Object), which cannot be resolved as a method: while the slot still holds the
        // class's name, reading it as a descriptor throws StringIndexOutOfBoundsException; once resolved, the cast throws ClassCastException.
        val failure = assertThrows(RuntimeException::class.java) {
            site("\u00c3", String::class.java).target.invokeExact(1593557667982998L, 0L) as String?
        }
        // The expected form is "<class> :  null  : <class>", with two spaces around null and an
        // optional suffix. The class named must be an exception type.
        val format = Regex("""([\w.]+) :  null  : \1(: .*)?""")
        val cause = format.matchEntire(failure.message!!)?.groupValues?.get(1)
        assertTrue(cause != null && Exception::class.java.isAssignableFrom(Class.forName(cause)), failure.message)
    }
}
