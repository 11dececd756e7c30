package unnamed

import java.io.File
import java.net.ServerSocket
import java.net.Socket

/**
 * The IPTV provider stand-in (stubs/iptv-provider), or the one of stubs/ that [stub] names started
 * with [options], on a free loopback port, for a test's length.
 */
class IptvProvider @JvmOverloads constructor(stub: String = "iptv-provider", options: List<String> = emptyList()) {
    private val port = ServerSocket(0).use { it.localPort }
    @JvmField val url = "http://127.0.0.1:$port"
    private val process = ProcessBuilder(listOf("python3", "stubs/$stub/server.py", "--port", "$port") + options)
        .redirectErrorStream(true).redirectOutput(File("target/$stub.log")).start()

    init {
        val deadline = System.currentTimeMillis() + 10_000
        while (runCatching { Socket("127.0.0.1", port).close() }.isFailure) {
            check(System.currentTimeMillis() < deadline && process.isAlive) { "The stand-in did not start" }
            Thread.sleep(100)
        }
    }

    fun stop() {
        process.destroy()
        process.waitFor()
    }
}
