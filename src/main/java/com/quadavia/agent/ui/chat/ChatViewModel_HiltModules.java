/*
 * Registers ChatViewModel with Hilt in two parts: KeyModule, installed in the activity-retained
 * component, adds it to the set of Hilt view model keys, and BindsModule, installed in the
 * view-model component, binds it into the ViewModel map. Both nested modules have private
 * constructors and are reached only through their binding methods.
 */
package com.quadavia.agent.ui.chat;

import androidx.lifecycle.ViewModel;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = ChatViewModel.class
)
public final class ChatViewModel_HiltModules {
  private ChatViewModel_HiltModules() {
  }

  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }

    private KeyModule() {
    }
  }

  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    @HiltViewModelMap
    public abstract ViewModel binds(ChatViewModel vm);

    private BindsModule() {
    }
  }
}
