package com.obrino

import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app under Robolectric and lets a person use it from standard input:
 * `show` (views with ids and texts, and a screenshot in target/screen.png), `tap ID|TEXT` (the row,
 * chip or cell around it, as a touch; a list scrolls to a text it holds first), `type ID TEXT`, `back`,
 * `say TEXT` (the open speech recogniser hears TEXT), `wait MS`, `launch` (starts the app again from
 * its launcher once back has closed it), `quit`. Each answer lists the toast that shows, what the app
 * opened in other apps or asked for in a permission dialog, which is allowed (`opened: ...`), and what
 * its text-to-speech spoke (`spoken: "..."`). Started by the README's start command, with the stand-in
 * server of stubs/server on a free loopback port.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class AppHost {
    @Test
    fun run() {
        val host = Host().launch().pass(1000)
        println(host.describe())
        val input = System.`in`.bufferedReader()
        while (true) {
            print("> ")
            System.out.flush()
            val line = input.readLine()?.trim() ?: break
            val word = line.substringBefore(' ')
            val rest = line.substringAfter(' ', "")
            if (host.stack.isEmpty() && word in listOf("show", "tap", "type", "back", "say")) {
                println(host.describe() + "launch starts it again")
                continue
            }
            try {
                when (word) {
                    "show" -> {
                        host.screenshot(File("target/screen.png"))
                        println(host.describe() + "screenshot: target/screen.png")
                    }
                    "tap" -> println(host.tap(rest).describe())
                    "type" -> println(host.type(rest.substringBefore(' '), rest.substringAfter(' ', "")).describe())
                    "back" -> println(host.back().describe())
                    "say" -> println(host.say(rest).describe())
                    "wait" -> println(host.pass(rest.toLongOrNull() ?: 1000).describe())
                    "launch" -> println(host.launch().pass(1000).describe())
                    "quit" -> return
                    "" -> {}
                    else -> println("commands: show, tap ID|TEXT, type ID TEXT, back, say TEXT, wait MS, launch, quit")
                }
            } catch (e: Exception) {
                println("error: $e")
            }
        }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false")
            val server = server.StandInServer.start(0)
            System.setProperty("myquyou.server", server.baseUrl())
            println("stand-in server: " + server.baseUrl())
            val result = JUnitCore.runClasses(AppHost::class.java)
            result.failures.forEach { println(it.trace) }
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
