// Stand-in for the game's start: loads the mod from fabric.mod.json, then reads stdin: a line
// starting with "/" is a client command, any other a game chat message.
package net.minecraft.client.main;

import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.class_2561;
import net.minecraft.class_310;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;

import static java.nio.charset.StandardCharsets.UTF_8;

public class Main {
    private static CommandDispatcher<FabricClientCommandSource> dispatcher;

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(System.out, true, UTF_8));
        load();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            type(line);
        }
    }

    public static void load() throws Exception {
        String entrypoint = JsonParser.parseReader(new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"), UTF_8))
                .getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray("client").get(0).getAsString();
        ((ClientModInitializer) Class.forName(entrypoint).getConstructor().newInstance()).onInitializeClient();
        dispatcher = new CommandDispatcher<>();
        // Listeners get null as the registry access, whereas Fabric passes a
        // CommandRegistryAccess.
        ClientCommandRegistrationCallback.EVENT.listeners.forEach(listener -> listener.register(dispatcher, null));
    }

    public static void type(String line) {
        var chat = class_310.method_1551().field_1705.method_1743();
        class_2561 message = class_2561.method_43470(line);
        if (line.startsWith("/")) {
            try {
                dispatcher.execute(line.substring(1), chat::method_1812);
            } catch (CommandSyntaxException e) {
                System.out.println(e.getMessage());
            }
        } else if (ClientReceiveMessageEvents.ALLOW_GAME.listeners.stream()
                .allMatch(listener -> listener.allowReceiveGameMessage(message, false))) {
            chat.method_1812(message);
        }
    }
}
