package com.quadavia.agent.license;

/**
 * Fixed server endpoints, the default model and the keys of the persisted activation state.
 */
public final class LicenseConfig {
  /**
   * BASE_URL, CHAT_BASE_URL and CHAT_PATH_FULL repeat one prefix. BASE_URL + CHAT_PATH and
   * SITE_BASE_URL + CHAT_PATH_FULL give the same chat URL, so changing the host or the path means
   * editing every one of them.
   */
  public static final LicenseConfig INSTANCE = new LicenseConfig();

  /**
   * Private, so INSTANCE stays the only instance.
   */
  private LicenseConfig() { }

  /** Base URL of the license/activation server. */
  public static final String BASE_URL = "https://agent-site.example/license-api";

  /** Activation endpoint (relative to BASE_URL). */
  public static final String ACTIVATE_PATH = "/api/auth/activate";

  /** Default model. */
  public static final String DEFAULT_MODEL = "quadavia/nibierouter";

  /** Preferences file and keys for persisted activation state. */
  public static final String LICENSE_PREFS = "quadavia_license";
  /**
   * These keys name entries inside LICENSE_PREFS. Changing a key string means values stored under
   * the old key are no longer found.
   */
  public static final String KEY_LICENSE_JWT = "license_jwt";
  public static final String KEY_HMAC_SECRET = "hmac_secret";
  public static final String KEY_API_KEY = "api_key";
  public static final String KEY_DEVICE_ID = "device_id";
  public static final String KEY_ACTIVATION_CODE = "activation_code";

  /** Site root that serves the APK at AGENT_DOWNLOAD_URL. */
  public static final String SITE_BASE_URL = "https://agent-site.example";

  /** Agent APK download. */
  public static final String AGENT_DOWNLOAD_URL = "https://agent-site.example/portal/api/agent-apk";

  /** Update metadata for the agent APK. */
  public static final String AGENT_META_URL = "https://agent-site.example/portal/api/agent-apk/meta";

  /** Chat endpoint (relative to BASE_URL). */
  public static final String CHAT_PATH = "/api/v1/chat/completions";

  /** Base URL for chat requests. */
  public static final String CHAT_BASE_URL = "https://agent-site.example/license-api/api/v1";

  /** Chat endpoint path from the server root. */
  public static final String CHAT_PATH_FULL = "/license-api/api/v1/chat/completions";
}
