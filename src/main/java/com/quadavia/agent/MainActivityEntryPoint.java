/*
 * Declares the Hilt entry point, installed in the activity component, through which a MainActivity
 * instance receives its injected members.
 */
package com.quadavia.agent;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = MainActivity.class)
@GeneratedEntryPoint
public interface MainActivityEntryPoint {
  void injectMainActivity(MainActivity mainActivity);
}
