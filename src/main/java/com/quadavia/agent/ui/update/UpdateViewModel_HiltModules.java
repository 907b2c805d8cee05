/*
 * Registers UpdateViewModel with Hilt's view model support in two parts: BindsModule, in the
 * view-model component, maps the class to its instance, while KeyModule, in the activity-retained
 * component, adds the class to the set Hilt may create.
 */
package com.quadavia.agent.ui.update;

import androidx.lifecycle.ViewModel;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = UpdateViewModel.class
)
public final class UpdateViewModel_HiltModules {
  private UpdateViewModel_HiltModules() {
  }

  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @HiltViewModelMap
    public abstract ViewModel binds(UpdateViewModel vm);
  }

  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Always true; the entry's presence in the key set is what registers the class.
      return true;
    }
  }
}
