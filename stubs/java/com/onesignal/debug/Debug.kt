// Stand-in for the OneSignal 5 push SDK's logging settings.
package com.onesignal.debug

enum class LogLevel { NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE }

interface IDebugManager {
    var logLevel: LogLevel
}
