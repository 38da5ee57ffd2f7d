// Stand-in for Fabric API's ClientReceiveMessageEvents.
package net.fabricmc.fabric.api.client.message.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2561;

public class ClientReceiveMessageEvents {
    /**
     * Fabric's event also offers invoker(); this doesn't.
     */
    public static final Event<AllowGame> ALLOW_GAME = new Event<>();

    public interface AllowGame {
        boolean allowReceiveGameMessage(class_2561 message, boolean overlay);
    }
}
