package com.quadavia.agent.data.security;

import cipher.KeystoreApiKeyCipher;
import cipher.KeystoreApiKeyCipherFactoryHolder;

import inject.InjectProvider;

/**
 * Takes no dependencies; each get() returns a fresh KeystoreApiKeyCipher.
 */
public final class KeystoreApiKeyCipher_Factory implements InjectProvider {
  @Override
  public KeystoreApiKeyCipher get() {
    return newInstance();
  }

  /**
   * Returns the holder's INSTANCE field rather than a new factory.
   */
  public static KeystoreApiKeyCipher_Factory create() {
    return KeystoreApiKeyCipherFactoryHolder.INSTANCE;
  }

  public static KeystoreApiKeyCipher newInstance() {
    return new KeystoreApiKeyCipher();
  }
}
