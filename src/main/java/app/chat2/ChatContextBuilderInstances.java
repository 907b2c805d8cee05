/*
 * Holds one shared ChatContextBuilder_Factory, created once when the class loads.
 */
package app.chat2;

import com.quadavia.agent.data.chat.ChatContextBuilder_Factory;

public abstract class ChatContextBuilderInstances {
   public static final ChatContextBuilder_Factory INSTANCE = new ChatContextBuilder_Factory();
}
