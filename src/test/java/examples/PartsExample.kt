/*
 * Drives several unrelated components from one script. run reads the input file and sends each
 * line, by its first word, to a handler that acts as the component's caller and prints results
 * through say. Reports come from callbacks, from new ShadowLog entries of chosen tags, and from
 * native callbacks in EngineHelpers.received; the last two are read through cursor fields. Objects
 * a line creates (device bridge, call monitor, database helper, pay server, player service) stay
 * in fields for later lines, so device select and stop need an earlier device start. The say
 * counter lets run flag lines that reported nothing.
 */
package examples

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.graphics.drawable.ColorDrawable
import android.hardware.Sensor
import android.hardware.SensorManager
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.VolumeProvider
import android.os.Handler
import android.os.Looper
import android.os.Messenger
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import api.CardApiClient
import atomicengine.EngineHelpers
import com.prireren.camerawesome.buttons.PlayerService
import com.talvatia.pay.bank.lib.R
import com.talvatia.pay.lib.installpay.activity.InstallAddBankCardActivity
import com.talvatia.pay.lib.quickpay.activity.AddBankCardActivity
import com.talvatia.pay.sdk.FUPayParamModel
import com.tencent.cloud.tuikit.engine.atomic.internal.AtomicSQLiteDBHelper
import com.tencent.cloud.tuikit.engine.base.CallStateMonitor
import com.tencent.cloud.tuikit.engine.base.LicenseManager
import com.tencent.cloud.tuikit.engine.basic.MobileDeviceBridge
import com.tencent.liteav.base.util.TaskDispatcher
import com.tencent.liteav.videoproducer.capture.CameraCaptureParams
import com.tencent.liteav.videoproducer.capture.camerax.CameraXController
import com.tencent.msepay.sdk.activity.WebViewActivity
import com.tencent.msepay.sdk.openapi.*
import dev.renravex.mobile_scanner.AutoTorch
import installpay.InstallPayParamModel
import okhttp3.mockwebserver.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.*
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.util.concurrent.FutureTask

/**
 * The parts that nothing in the tree calls (MSEPay, the engine helpers, CameraXController, the
 * bank-card screens, PlayerService, AutoTorch), run by the README command: plays each line of the
 * file named by -Dparts.input on its part, as the caller (or the native engine) would, and prints
 * what the part reports back.
 */
@RunWith(RobolectricTestRunner::class)
class PartsExample {
    private val app = RuntimeEnvironment.getApplication()
    private val main = shadowOf(Looper.getMainLooper())
    private val audio = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Count of report lines printed so far; run compares it before and after each line.
     */
    private var said = 0
    /**
     * Number of ShadowLog entries already consumed by logs().
     */
    private var logsSeen = 0
    /**
     * Index of the first EngineHelpers.received entry that engine() has not printed yet.
     */
    private var engineSeen = 0
    private var bridge: MobileDeviceBridge? = null
    /**
     * Request ids for device select, pre-incremented so the first id is 1.
     */
    private var requests = 0L
    private var callMonitor: CallStateMonitor? = null
    private var db: AtomicSQLiteDBHelper? = null
    /**
     * One controller serves all camera lines and dispatches on the main looper, so its state
     * carries over from start to stop.
     */
    private val camera = CameraXController(TaskDispatcher(Looper.getMainLooper()))
    private var server: MockWebServer? = null
    /**
     * Card type the mock pay server answers with. Each card line sets it before its request is
     * sent.
     */
    private var cardType = ""
    private var player: ServiceController<PlayerService>? = null

    private fun say(text: String) = println("  $text").also { said++ }

    /** The log lines of these tags written since the last call. */
    private fun logs(vararg tags: String) {
        // Prints matching entries after the cursor, then moves the cursor to the end, so entries
        // with other tags are skipped for good. With logsSeen 5 and 8 entries, only entries 6 to 8
        // are checked.
        val all = ShadowLog.getLogs()
        all.drop(logsSeen).filter { it.tag in tags }.forEach { say("log ${it.tag}: ${it.msg}") }
        logsSeen = all.size
    }

    /** Waits for count more native callbacks and prints what reached the engine. */
    private fun engine(count: Int) {
        // Polls up to 300 times at 10 ms, idling the main looper each time, until count more
        // callbacks than already printed have arrived. With count 0 it stops at once.
        for (i in 0 until 300) {
            if (EngineHelpers.received.size >= engineSeen + count) break
            Thread.sleep(10)
            main.idle()
        }
        // Everything received beyond the cursor is printed, even past count. On a timeout it
        // simply prints what did arrive.
        while (engineSeen < EngineHelpers.received.size) say("engine got: " + EngineHelpers.received[engineSeen++])
    }

    /** Runs a capture call off the UI thread, as the SDK does, while the main looper turns. */
    private fun <T> offUiThread(call: () -> T): T {
        val task = FutureTask(call)
        Thread(task).start()
        // The main looper is idled while the worker runs, so work the call posts there can
        // proceed. get then returns the result, or rethrows its failure wrapped in an
        // ExecutionException.
        while (!task.isDone) main.idle().also { Thread.sleep(5) }
        return task.get()
    }

    /**
     * Drops the alpha byte: 0xFF336699 prints as #336699.
     */
    private fun hex(color: Int) = String.format("#%06X", color and 0xFFFFFF)

    @Test
    fun run() {
        // The native library is loaded before any line runs, and log entries written before this
        // point are skipped.
        System.loadLibrary("atomicengine")
        logsSeen = ShadowLog.getLogs().size
        for (line in File(System.getProperty("parts.input", "examples/parts.txt")).readLines()) {
            if (line.isBlank() || line.startsWith("#")) continue
            println(line)
            // w holds the whitespace-separated words. An unrecognised first word matches no branch
            // and ends up reported as nothing.
            val w = line.trim().split(Regex("\\s+"))
            val before = said
            when (w[0]) {
                "msepay" -> msePay(w)
                "device" -> device(w)
                "call" -> call(w)
                "license" -> {
                    // A leading dash is stripped from the second argument, so a lone - passes an
                    // empty string.
                    LicenseManager.setBeautyLicense(w[1], w[2].removePrefix("-"))
                    main.idle()
                    logs("LicenseManager")
                }
                "sql", "query" -> {
                    // The helper is created on the first sql or query line and reused after that.
                    // The statement is the trimmed line after its first space.
                    val helper = db ?: AtomicSQLiteDBHelper(7L, "atomic.db").also { db = it }
                    val sql = line.trim().substringAfter(' ')
                    if (w[0] == "sql") helper.execute(sql) else helper.query(sql)
                    // Each statement waits for one native callback.
                    engine(1)
                }
                "camera" -> camera(w)
                "card" -> card(w)
                "player" -> player(w)
                "torch" -> torch(w)
            }
            if (said == before) say("(nothing reported)")
        }
        // The helper and the server exist only if some line created them.
        db?.destroy()
        server?.shutdown()
    }

    /** msepay <appId> <url> [<bar colour> <icon colour>]: with colours the page is left by its back button, else closed. */
    private fun msePay(w: List<String>) {
        val callback = object : MSEPayCallback {}
        // A bar is built only when both colour words are given; Color.parseColor throws on one it
        // cannot parse.
        val bar = if (w.size > 4) MSEPayNavigationBar(Color.parseColor(w[3]), Color.parseColor(w[4])) else null
        MSEPayAPIFactory.createMSEPayAPI(app, w[1]).start(MSEPayStartParam(w[2], bar), callback)
        val intent = shadowOf(app).nextStartedActivity
        val page = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup()
        // The page's content root holds the back TextView at index 0 and the WebView at index 1.
        val root = page.get().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        val back = root.getChildAt(0) as TextView
        say("opens ${intent.component!!.className} for ${intent.getStringExtra("appId")}: bar ${hex((back.background as ColorDrawable).color)}, back icon ${hex(back.currentTextColor)}")
        say("loads ${shadowOf(root.getChildAt(1) as WebView).lastLoadedUrl}; the page found the caller's callback: ${MSEPayAPIImpl.getCallback(intent.getStringExtra("callbackId")) === callback}")
        // With a bar, the back view is clicked. Without one, the page is driven through pause,
        // stop and destroy.
        if (bar != null) back.performClick() else page.pause().stop().destroy()
        say((if (page.get().isFinishing) "back pressed, page finished" else "page closed") + "; nothing reaches the callback (MSEPayCallback declares no methods)")
    }

    /** device start <token> <device types>, device select <device id>, device stop. */
    private fun device(w: List<String>) {
        when (w[1]) {
            "start" -> {
                // Each name picks an AudioDeviceInfo TYPE_ constant by reflection, so BUILTIN_MIC
                // gives TYPE_BUILTIN_MIC; an unknown name throws.
                val devices = w.drop(3).map { name ->
                    val device = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo::class.java.getField("TYPE_$name").getInt(null)).build()
                    // The shadow builds output devices with no role: a microphone gets its input type
                    // and the source role (1), the others the sink role (2).
                    val port = ReflectionHelpers.getField<Any>(device, "mPort")
                    val mic = name.endsWith("MIC")
                    // Only names ending in MIC are treated as microphones. Their port type is
                    // replaced with AudioSystem's DEVICE_IN_ constant of the same name.
                    if (mic) ReflectionHelpers.setField(port, "mType", Class.forName("android.media.AudioSystem").getField("DEVICE_IN_$name").getInt(null))
                    ReflectionHelpers.setField(port, "mRole", if (mic) 1 else 2)
                    device
                }
                // The roles set above decide the split, and the outputs also serve as the
                // available communication devices.
                val (inputs, outputs) = devices.partition { it.isSource }
                shadowOf(audio).setInputDevices(inputs)
                shadowOf(audio).setOutputDevices(outputs)
                shadowOf(audio).setAvailableCommunicationDevices(outputs)
                // The mode and devices are in place, and the looper idled, before the bridge is
                // created from the second word.
                audio.mode = AudioManager.MODE_IN_COMMUNICATION
                main.idle()
                bridge = MobileDeviceBridge(w[2].toLong())
                engine(1)
            }
            "select" -> {
                // !! throws if no start line has run. Each select waits for two native callbacks.
                bridge!!.select(++requests, 1, w[2])
                engine(2)
            }
            "stop" -> {
                bridge!!.stop()
                bridge!!.refresh()
                // engine(0) does not wait; it only prints callbacks already received.
                engine(0)
            }
        }
        logs("AtomicMobileDevice")
    }

    /** call <audio modes>: the audio mode goes through each; the monitor reports call states. */
    private fun call(w: List<String>) {
        // The monitor is created once and reused. Its callback labels state 3 connected and any
        // other state disconnected.
        if (callMonitor == null) callMonitor = CallStateMonitor { say("call state $it (" + (if (it == 3) "connected)" else "disconnected)")) }
        for (mode in w.drop(1)) {
            // Each word names an AudioManager MODE_ constant, so IN_CALL gives MODE_IN_CALL. The
            // looper is idled after each change so the monitor can react to each one in turn.
            audio.mode = AudioManager::class.java.getField("MODE_$mode").getInt(null)
            main.idle()
        }
        logs("CallStateMonitor")
    }

    /** camera start front|back <width>x<height> <fps>, zoom <0..1>, exposure <index>, torch on|off, focus <x> <y>, stop. */
    private fun camera(w: List<String>) {
        // Every camera call runs on a worker thread through offUiThread, and its reports are
        // printed from there.
        offUiThread {
            when (w[1]) {
                "start" -> {
                    val params = CameraCaptureParams()
                    // For start front 1280x720 30: a is true, b is 30, c is 1280 and d is 720.
                    params.a = w[2] == "front"
                    params.b = w[4].toInt()
                    params.c = w[3].substringBefore('x').toInt()
                    params.d = w[3].substringAfter('x').toInt()
                    say("startCapture: " + camera.startCapture(params, SurfaceTexture(0)) { _, code -> say("camera error $code") })
                }
                "zoom" -> camera.setZoom(w[2].toFloat())
                "exposure" -> camera.setExposureCompensation(w[2].toInt())
                "torch" -> camera.turnOnTorch(w[2] == "on")
                "focus" -> camera.startAutoFocusAtPosition(w[2].toInt(), w[3].toInt())
                "stop" -> camera.stopCapture()
            }
        }
        main.idle()
        logs("CameraXController")
        // Capture properties are printed only after start and stop.
        if (w[1] == "start" || w[1] == "stop") {
            say("preview ${camera.previewSize}, rotation ${camera.cameraSystemRotationValue}, max zoom ${camera.maxZoom}x, " +
                "torch supported ${camera.isTorchSupported}, exposure step ${camera.exposureCompensationStep}")
        }
    }

    /**
     * card quick <card number or -> <amount in fen> <card type>, card install <card number or -> <card type>:
     * the pay server on this machine answers the card lookup with that card type (01 debit, 02 credit).
     */
    private fun card(w: List<String>) {
        // The server is started on the first card line and kept for later ones. /queryBindCard
        // answers card_st 1 and every other path answers the current cardType, both wrapped in the
        // success envelope.
        if (server == null) server = MockWebServer().also {
            it.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    val data = if (request.path == "/queryBindCard") "{\"card_st\":\"1\"}" else "{\"card_type\":\"$cardType\"}"
                    say("pay server: ${request.path} ${request.body.readUtf8()} -> $data")
                    return MockResponse().setBody("{\"success\":true,\"message\":\"ok\",\"data\":$data}")
                }
            }
            it.start()
            // CardApiClient is pointed at this server's root URL.
            CardApiClient.getInstance().baseUrl = it.url("/").toString()
        }
        // The last word is the card type in both forms: w[4] for quick and w[3] for install.
        cardType = w.last()
        val screen: Activity = if (w[1] == "quick") {
            val order = FUPayParamModel()
            // The amount goes into the order model in fen, so 100 means 100 fen.
            order.orderAmt = w[3].toLong()
            Robolectric.buildActivity(AddBankCardActivity::class.java, Intent().putExtra("payModel", order)).setup().get()
        } else {
            Robolectric.buildActivity(InstallAddBankCardActivity::class.java, Intent().putExtra("installPayRaramModel", InstallPayParamModel())).setup().get()
        }
        // A lone - leaves the card number empty.
        screen.findViewById<EditText>(R.id.cardNoEt)!!.setText(w[2].removePrefix("-"))
        screen.findViewById<EditText?>(R.id.amtEt)?.let { say("amount shown: ${it.text}") }
        // Recording the toast count before the click lets the wait below tell a new refusal toast
        // from older ones.
        val toasts = ShadowToast.shownToastCount()
        screen.findViewById<TextView>(R.id.nextBtn)!!.performClick()
        // Waits up to about three seconds for either a started screen or a new toast.
        for (i in 0 until 300) {
            if (shadowOf(screen).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > toasts) break
            Thread.sleep(10)
            main.idle()
        }
        val next = shadowOf(screen).nextStartedActivity
        if (next != null) {
            // Each extra's cardNo field is read by reflection, which throws for an extra that
            // lacks one.
            say("next screen ${next.component!!.className}: " + next.extras!!.keySet().joinToString { key ->
                "$key " + ReflectionHelpers.getField<Any>(next.extras!!.get(key), "cardNo") })
        } else {
            say("refused: ${ShadowToast.getTextOfLatestToast()}")
        }
    }

    /** player start | up | down: the volume keys of the service's media session. */
    private fun player(w: List<String>) {
        // The service is built and created on the first player line only. Its Messenger handler
        // reports arg1, with 0 as down and anything else as up.
        val service = player ?: Robolectric.buildService(PlayerService::class.java, Intent().putExtra("BROADCAST_VOLUME_BUTTONS",
            Messenger(Handler(Looper.getMainLooper()) { say("sent arg1 ${it.arg1} (volume ${if (it.arg1 == 0) "down" else "up"})"); true }))).create()
        player = service
        // The system hands volume keys of a remote session to its framework VolumeProvider.
        val keys: VolumeProvider = ReflectionHelpers.getField(service.get().mediaSession!!.mediaSession, "mVolumeProvider")
        // start delivers a start command with flags 0 and start id 1.
        when (w[1]) {
            "start" -> service.startCommand(0, 1)
            "up" -> keys.onAdjustVolume(AudioManager.ADJUST_RAISE)
            "down" -> keys.onAdjustVolume(AudioManager.ADJUST_LOWER)
        }
        main.idle()
    }

    /** torch light|none <lux readings>: a device with or without a light sensor. */
    private fun torch(w: List<String>) {
        val sensors = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // A light sensor is added only for light. With none, the readings on the line are never
        // sent.
        val light = if (w[1] == "light") ShadowSensor.newInstance(Sensor.TYPE_LIGHT) else null
        light?.let { shadowOf(sensors).addSensor(it) }
        // Each torch line builds a new AutoTorch whose setter reports the request and completes it
        // at once.
        val torch = AutoTorch(sensors) { on, done ->
            say("torch " + if (on) "on" else "off")
            done.invoke()
        }
        say("listening: ${torch.startListening()}")
        if (light != null) for (lux in w.drop(2).map { it.toFloat() }) {
            println("  $lux lux")
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(light).setValues(floatArrayOf(lux)).build())
        }
        // Stopping and removing the sensor means the next torch line starts without a sensor.
        torch.stopListening()
        light?.let { shadowOf(sensors).removeSensor(it) }
    }
}
