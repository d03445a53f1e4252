package tv.athena.config.manager.data

import java.io.Serializable

/** The config answer for one business code; ConfigCache keeps it as a serialized file. */
class ConfigResponse(val bssCode: String) : Serializable
