package com.seltalia.goldpub.server

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

/**
 * Stand-in for the app's server: one user's state, loaded from state.json beside this file at each
 * start, and every answer computed from it. Replies are {status, message, data}; a refusal has a
 * status other than 200 and a message; a "suspended" reason in the state refuses the withdraw info.
 */
object StubServer {
    private var server: HttpServer? = null

    /** The user's state as the requests have left it. */
    lateinit var state: JsonObject
        private set

    fun start(port: Int) {
        stop()
        state = JsonParser.parseString(File("stubs/server/state.json").readText()).asJsonObject
        server = HttpServer.create(InetSocketAddress("localhost", port), 0).apply {
            createContext("/") { exchange -> handle(exchange) }
            start()
        }
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        val body = exchange.requestBody.reader().readText()
        val params = if (body.isBlank()) JsonObject() else JsonParser.parseString(body).asJsonObject
        val reply = synchronized(this) { answer(exchange.requestURI.path.trim('/'), params) }
        val bytes = reply.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun answer(path: String, params: JsonObject): JsonObject = when (path) {
        "withdraw/info" -> state.get("suspended")?.let { refuse(it.asString) } ?: ok(withdrawInfo())
        "withdraw" -> withdraw(params.string("unitId"))
        "withdraw/direct" -> withdrawDirect(params.string("unitId"))
        "device/submit" -> if (params.string("uuid").isNullOrEmpty()) {
            refuse("设备信息不完整")
        } else {
            state.getAsJsonArray("devices").add(params)
            ok(null)
        }
        "event/reward" -> {
            state.getAsJsonArray("events").add(params)
            ok(null)
        }
        "news/time" -> {
            state.addProperty("readSeconds", int("readSeconds") + params.get("seconds").asInt)
            ok(null)
        }
        "home/user" -> ok(state.getAsJsonObject("hall").deepCopy().apply {
            getAsJsonObject("userMsg").addProperty("gold", int("coin").toString())
        })
        "home/visitor" -> ok(state.get("visitorHall"))
        "home/news" -> ok(state.get("newsReward"))
        "home/running" -> ok(state.getAsJsonObject("running").deepCopy().apply {
            addProperty("complete", minOf(int("readSeconds"), get("max").asInt))
        })
        else -> refuse("未知请求 $path")
    }

    private fun withdrawInfo(): JsonObject {
        val info = JsonObject()
        for (key in listOf("coin", "di", "surplus", "addCoin", "cashCompleteNeedVedio", "ruleText")) {
            info.add(key, state.get(key))
        }
        val list = state.getAsJsonArray("tiers").deepCopy()
        for (tier in list) {
            val item = tier.asJsonObject
            if (item.has("max")) item.addProperty("complete", minOf(int("readSeconds"), item.get("max").asInt))
        }
        info.add("list", list)
        return info
    }

    private fun withdraw(unitId: String?): JsonObject {
        val tier = tier(unitId) ?: return refuse("提现档位不存在")
        val coin = tier.get("coin").asInt
        val di = tier.get("di").asInt
        return when {
            tier.get("frequency").asInt <= 0 || int("surplus") <= 0 -> refuse("今日提现次数已用完")
            int("coin") < coin -> refuse("金币不足")
            int("di") < di -> refuse("提现券不足")
            tier.has("max") && int("readSeconds") < tier.get("max").asInt -> refuse("阅读时长不足")
            else -> {
                state.addProperty("coin", int("coin") - coin)
                state.addProperty("di", int("di") - di)
                countDown(tier)
            }
        }
    }

    /** The first tier as a gift: no coin or coupons are spent. */
    private fun withdrawDirect(unitId: String?): JsonObject {
        val tier = tier(unitId) ?: return refuse("提现档位不存在")
        if (tier !== state.getAsJsonArray("tiers").first()) return refuse("该档位不能直接提现")
        if (tier.get("frequency").asInt <= 0 || int("surplus") <= 0) return refuse("今日提现次数已用完")
        return countDown(tier)
    }

    private fun countDown(tier: JsonObject): JsonObject {
        tier.addProperty("frequency", tier.get("frequency").asInt - 1)
        state.addProperty("surplus", int("surplus") - 1)
        return ok(null)
    }

    private fun tier(unitId: String?): JsonObject? =
        state.getAsJsonArray("tiers").map { it.asJsonObject }.firstOrNull { it.string("unitId") == unitId }

    private fun int(key: String) = state.get(key).asInt

    private fun JsonObject.string(key: String): String? = get(key)?.takeUnless { it.isJsonNull }?.asString

    private fun ok(data: JsonElement?) = reply(200, "success", data)

    private fun refuse(message: String) = reply(400, message, null)

    private fun reply(status: Int, message: String, data: JsonElement?) = JsonObject().apply {
        addProperty("status", status)
        addProperty("message", message)
        add("data", data)
    }

    /** The port of a base URL such as http://localhost:18080/. */
    fun portOf(baseUrl: String) = java.net.URI(baseUrl).port
}
