package com.quadavia.agent.data.security;

/**
 * Holds the one KeystoreApiKeyCipher_Factory that create() returns.
 */
final class KeystoreApiKeyCipherFactoryHolder {
  static final KeystoreApiKeyCipher_Factory INSTANCE = new KeystoreApiKeyCipher_Factory();
}
