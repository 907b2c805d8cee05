package com.quadavia.agent.license

import java.io.IOException

/** A refusal from the licence server: its HTTP status and the message it gave. */
class LicenseHttpException(val code: Int, message: String) : IOException(message)
