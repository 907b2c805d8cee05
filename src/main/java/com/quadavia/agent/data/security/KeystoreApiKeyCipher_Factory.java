/*
 * Supplies KeyStoreApiKeyCipher objects, which take no constructor arguments; get() builds a new
 * cipher on every call.
 */
package com.quadavia.agent.data.security;

import app.security.KeyStoreApiKeyCipher;

import dagger.internal.Factory;

public final class KeystoreApiKeyCipher_Factory implements Factory<KeyStoreApiKeyCipher> {
  @Override
  public KeyStoreApiKeyCipher get() {
    return newInstance();
  }

  /**
   * Returns the INSTANCE held by KeystoreApiKeyCipherFactoryHolder instead of allocating a new
   * factory.
   */
  public static KeystoreApiKeyCipher_Factory create() {
    return KeystoreApiKeyCipherFactoryHolder.INSTANCE;
  }

  public static KeyStoreApiKeyCipher newInstance() {
    return new KeyStoreApiKeyCipher();
  }
}
