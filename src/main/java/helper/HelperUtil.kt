/*
 * Holds one shared Kermit logger whose minimum severity is Verbose, so every log level is emitted.
 */
package helper

import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import co.touchlab.kermit.StaticConfig

public class HelperUtil {
    companion object {
        val logger = Logger(
            config = StaticConfig(
                minSeverity = Severity.Verbose
            )
        )
    }
}
