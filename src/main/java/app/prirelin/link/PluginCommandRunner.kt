/*
 * Runs one plugin command per instance, chosen by the integer command. 0 reads the clipboard, 1
 * lists nearby Wi-Fi networks, 2 turns reader mode off, 3 sets up card emulation, 4 restarts
 * reader mode, 5 tears card emulation down, and any other value lists launchable apps. Every
 * branch works through the shared VibeoutNfcPlugin and its activity, and answers through
 * invoke.resolve or invoke.reject. Commands 3 and 5 form a pair: 3 turns reader mode off, makes
 * the app's HCE service preferred and keeps the screen on. 5 undoes those steps and brings reader
 * mode back only when nfc.sessionActive is set.
 */
package app.prirelin.link

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.nfc.cardemulation.CardEmulation
import android.view.WindowManager
import app.tauri.plugin.Invoke
import app.tauri.plugin.JSArray
import app.tauri.plugin.JSObject
import org.json.JSONObject

/**
 * Runs one of the plugin's commands for [invoke]; [command] picks which one.
 */
class PluginCommandRunner(
    val nfc: VibeoutNfcPlugin,
    val invoke: Invoke,
    val command: Int,
) : Runnable {

    override fun run() {
        when (command) {
            0 -> {
                // Current clipboard text, or null when there is none.
                val activity = nfc.activity
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Only the first clip item is read. coerceToText turns non-text items such as URIs
                // into text, and an empty clip gives null.
                val text = clipboard.primaryClip
                    ?.takeIf { it.itemCount > 0 }
                    ?.getItemAt(0)
                    ?.coerceToText(activity)
                    ?.toString()
                // JSONObject.NULL keeps the "text" key present as a JSON null.
                invoke.resolve(JSObject().put("text", text ?: JSONObject.NULL))
            }
            1 -> {
                try {
                    val wifi = nfc.activity.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                    if (!wifi.isWifiEnabled) {
                        invoke.reject("Wi-Fi is off.", "WIFI_OFF")
                        return
                    }

                    // Best-effort: the cached results are read even if a new scan can't start.
                    @Suppress("DEPRECATION")
                    try {
                        // The result and any exception from startScan are ignored, and the list
                        // below comes from scanResults either way.
                        wifi.startScan()
                    } catch (ignored: Exception) {
                    }

                    // Keeps one entry per SSID, the one with the highest RSSI, and skips blank
                    // SSIDs. For "Home" seen at -70 and -55 dBm, the -55 result wins. With no
                    // earlier entry Int.MIN_VALUE is compared, so the first result is always
                    // stored.
                    val strongestBySsid = HashMap<String, ScanResult>()
                    for (result in wifi.scanResults) {
                        val ssid = result.SSID
                        if (ssid.isNullOrBlank()) continue
                        val best = strongestBySsid[ssid]
                        if ((best?.level ?: Int.MIN_VALUE) < result.level) {
                            strongestBySsid[ssid] = result
                        }
                    }

                    // Networks are sorted strongest first by raw dBm. calculateSignalLevel then
                    // maps each level into buckets 0 to 4, and a null capabilities string is
                    // passed as "".
                    val networks = strongestBySsid.values
                        .sortedByDescending { it.level }
                        .map { result ->
                            @Suppress("DEPRECATION")
                            JSObject()
                                .put("ssid", result.SSID)
                                .put("security", WifiSecurity.toSecurityType(result.capabilities ?: ""))
                                .put("level", WifiManager.calculateSignalLevel(result.level, 5))
                        }

                    @Suppress("DEPRECATION")
                    val currentSsid = try {
                        // The platform wraps the SSID in quotes, or gives "<unknown ssid>" when it
                        // can't be read; the quotes are stripped and the placeholder becomes null.
                        // Any exception here also yields null instead of failing the scan.
                        wifi.connectionInfo?.ssid?.trim('"')?.takeIf { it.isNotBlank() && it != "<unknown ssid>" }
                    } catch (ignored: Exception) {
                        null
                    }

                    invoke.resolve(
                        JSObject()
                            .put("networks", JSArray().apply { networks.forEach { put(it) } })
                            .put("current", currentSsid ?: JSONObject.NULL),
                    )
                } catch (ignored: SecurityException) {
                    // This handler comes before the general one, so a missing permission gets its
                    // own PERMISSION_DENIED code.
                    invoke.reject("Nearby Wi-Fi permission was not given.", "PERMISSION_DENIED")
                } catch (error: Exception) {
                    invoke.reject("Could not scan Wi-Fi: ${error.message}", "IO")
                }
            }
            2 -> {
                nfc.disableReaderMode()
                invoke.resolve()
            }
            3 -> {
                // Reader mode goes off first because while it is on the NFC controller acts only
                // as a reader, and card emulation does not run.
                nfc.disableReaderMode()
                nfc.registerAids()
                // Make this app's HCE service the preferred one for the activity.
                try {
                    // A failure here is ignored, so the command still resolves. A null
                    // cardEmulation skips the call.
                    nfc.cardEmulation?.setPreferredService(nfc.activity, nfc.hceComponent)
                } catch (ignored: Exception) {
                }
                // The screen stays on until command 5 clears this flag.
                nfc.activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                invoke.resolve(JSObject().put("bytes", HceState.bytes?.size ?: 0))
            }
            4 -> {
                nfc.disableReaderMode()
                // Disabling before enabling restarts reader mode, and the reply reports
                // readerModeActive after the restart.
                nfc.enableReaderMode()
                invoke.resolve(JSObject().put("active", nfc.readerModeActive))
            }
            5 -> {
                try {
                    // Each teardown step has its own try, so one failure doesn't skip the steps
                    // after it.
                    nfc.cardEmulation?.unsetPreferredService(nfc.activity)
                } catch (ignored: Exception) {
                }
                try {
                    nfc.cardEmulation?.removeAidsForService(nfc.hceComponent, CardEmulation.CATEGORY_OTHER)
                } catch (ignored: Exception) {
                }
                nfc.activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                if (nfc.sessionActive) {
                    nfc.enableReaderMode()
                }
                invoke.resolve()
            }
            else -> {
                // Launchable apps other than this one, one entry per package, sorted by label.
                val context: Context = nfc.activity
                try {
                    val packageManager = context.packageManager
                    val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    // distinctBy keeps the first launcher activity of each package, and the app's
                    // own package is then removed. The label sort is plain case-sensitive String
                    // order, so "Zebra" sorts before "alpha".
                    val apps = packageManager.queryIntentActivities(intent, 0)
                        .map { it.activityInfo }
                        .distinctBy { it.packageName }
                        .filter { it.packageName != context.packageName }
                        .map { info -> Triple(info.loadLabel(packageManager).toString(), info.packageName, info) }
                        .sortedBy { it.first }

                    val array = JSArray()
                    for ((label, pkg, info) in apps) {
                        array.put(
                            JSObject()
                                .put("label", label)
                                .put("package", pkg)
                                .put("icon", VibeoutNfcPlugin.drawableToDataUrl(info.loadIcon(packageManager))),
                        )
                    }
                    invoke.resolve(JSObject().put("apps", array))
                } catch (error: Exception) {
                    invoke.reject("Could not list apps: ${error.message}", "IO")
                }
            }
        }
    }
}
