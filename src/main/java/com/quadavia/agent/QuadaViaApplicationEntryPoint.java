/*
 * Declares the entry point, installed in Hilt's SingletonComponent, through which a
 * QuadaViaApplication instance receives its injected members.
 */
package com.quadavia.agent;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(SingletonComponent.class)
@OriginatingElement(topLevelClass = QuadaViaApplication.class)
@GeneratedEntryPoint
public interface QuadaViaApplicationEntryPoint {
  void injectQuadaViaApplication(QuadaViaApplication quadaViaApplication);
}
