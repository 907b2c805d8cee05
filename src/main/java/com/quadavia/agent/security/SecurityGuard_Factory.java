/*
 * Supplies SignatureVerifier objects built from an Android Context, the type
 * LicenseManager_Factory takes as its fourth dependency. Each get() call takes a context from the
 * stored provider and constructs a new verifier via newInstance.
 */
package com.quadavia.agent.security;

import android.content.Context;

import app.agent.checks.SignatureVerifier;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SecurityGuard_Factory implements Factory {
  private final Provider<Context> contextProvider;

  public SecurityGuard_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SignatureVerifier get() {
    return newInstance(contextProvider.get());
  }

  public static SecurityGuard_Factory create(Provider<Context> contextProvider) {
    return new SecurityGuard_Factory(contextProvider);
  }

  public static SignatureVerifier newInstance(Context context) {
    return new SignatureVerifier(context);
  }
}
