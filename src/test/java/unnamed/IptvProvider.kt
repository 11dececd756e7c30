package unnamed

import java.io.File
import java.net.ServerSocket
import java.net.Socket

/** The IPTV provider stand-in (stubs/iptv-provider) on a free loopback port, for a test's length. */
class IptvProvider {
    private val port = ServerSocket(0).use { it.localPort }
    @JvmField val url = "http://127.0.0.1:$port"
    private val process = ProcessBuilder("python3", "stubs/iptv-provider/server.py", "--port", "$port")
        .redirectErrorStream(true).redirectOutput(File("target/iptv-provider.log")).start()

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
