/*
 * Counts chat messages that match MUTE_PATTERN and keeps a running sum of numbers entered through
 * the client command "moder", holding both in the static config object and writing it as
 * pretty-printed JSON after every change. onInitializeClient loads the file first, so the chat
 * listener and the commands start from the stored counts. Each handler changes config inside a
 * lock on it and saves inside the same lock. The subcommands are check, which adds a number, info,
 * which shows both counters, and clear, which resets both.
 */
package com.example.modcheck;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.regex.Pattern;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.class_2561;
import net.minecraft.class_310;

public class ModCheckMod implements ClientModInitializer {
    public static final String MOD_ID = "modcheck";
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * The path is relative to the process working directory.
     */
    private static final File CONFIG_FILE = new File("./config/modcheck.json");
    /**
     * The leading and trailing .* with find() match the phrase anywhere in the text. DOTALL lets
     * them span line breaks, and UNICODE_CASE makes the case-insensitive match cover Cyrillic
     * letters.
     */
    private static final Pattern MUTE_PATTERN = Pattern.compile(
            ".*sampleuser\\s+замутил.*", Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);

    /**
     * Gson fills these public fields. A field missing from the JSON keeps its initializer value of
     * 0.
     */
    public static class ModConfig {
        public long totalSum = 0;
        public int muteCount = 0;
    }

    /**
     * loadConfig replaces this reference, so it must run before any handler uses it.
     */
    public static ModConfig config = new ModConfig();

    @Override
    public void onInitializeClient() {
        loadConfig();
        setupChatListener();
        registerCommands();
    }

    private void setupChatListener() {
        // Returning true lets every message through, so the listener only observes and never hides
        // chat.
        ClientReceiveMessageEvents.ALLOW_GAME.register((message, isOverlay) -> {
            // Overlay messages are not counted.
            if (isOverlay) return true;

            // Matching runs on the cleaned text, so colour codes placed between words do not
            // prevent a match.
            if (MUTE_PATTERN.matcher(cleanMessage(message.getString())).find()) {
                // Incrementing and saving under one lock keeps the file equal to the counter.
                synchronized (config) {
                    config.muteCount++;
                    saveConfig();
                }

                class_310.method_1551().field_1705.method_1743()
                        .method_1812(class_2561.method_43470("§a+1 мут! Всего: §e" + config.muteCount));
            }
            return true;
        });
    }

    /**
     * Order matters: § codes of either case are removed first. Then disallowed symbols are
     * dropped, whitespace runs collapse to one space, and the result is trimmed and lowercased.
     */
    private String cleanMessage(String text) {
        // For example, "§AHi  a+b" becomes "Hi  a+b", then "Hi  ab" because + is a symbol and not
        // in the allowed classes, then "Hi ab", and finally "hi ab".
        return text.replaceAll("(?i)§[0-9a-fk-or]", "")
                .replaceAll("[^\\p{L}\\p{M}\\p{N}\\p{P}\\p{Z}\\s]", "")
                .replaceAll("\\s+", " ")
                .trim()
                .toLowerCase();
    }

    private void registerCommands() {
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            dispatcher.register(
                    ClientCommandManager.literal("moder")
                            // Подкоманда check
                            .then(ClientCommandManager.literal("check")
                                    .then(ClientCommandManager.argument("число", IntegerArgumentType.integer())
                                            .executes(context -> {
                                                // IntegerArgumentType.integer() has no bounds, so
                                                // any int is accepted.
                                                int number = context.getArgument("число", Integer.class);

                                                synchronized (config) {
                                                    // The argument accepts any int, including negatives.
                                                    config.totalSum += number;
                                                    // totalSum is a long, so many large int additions do
                                                    // not overflow it quickly.
                                                    saveConfig();
                                                }

                                                context.getSource().sendFeedback(
                                                        class_2561.method_43470("§aДобавлено: §6" + number +
                                                                " §a(Всего: §6" + config.totalSum + "§a)"));
                                                return Command.SINGLE_SUCCESS;
                                            })))
                            // Подкоманда info
                            .then(ClientCommandManager.literal("info")
                                    .executes(context -> {
                                        context.getSource().sendFeedback(
                                                class_2561.method_43470(" \n" +
                                                        "§6===== Статистика =====\n" +
                                                        "§e       Мутов: §a" + config.muteCount + "\n" +
                                                        "§e       Баллов: §a" + config.totalSum + "\n" +
                                                        "§6======================"));
                                        return Command.SINGLE_SUCCESS;
                                    }))
                            // Подкоманда clear
                            .then(ClientCommandManager.literal("clear")
                                    .executes(context -> {
                                        // Both counters are reset and saved in one step, so the
                                        // file never holds half-cleared values.
                                        synchronized (config) {
                                            config.totalSum = 0;
                                            config.muteCount = 0;
                                            saveConfig();
                                        }
                                        context.getSource().sendFeedback(
                                                class_2561.method_43470("§cВсе счетчики обнулены!"));
                                        return Command.SINGLE_SUCCESS;
                                    }))
            );
        });
    }

    /**
     * Creates the config directory if needed, then either parses the file into config or writes
     * the defaults. An exception at any step lands in the catch block.
     */
    private synchronized void loadConfig() {
        try {
            File configDir = CONFIG_FILE.getParentFile();
            // If the directory cannot be created, the method returns and config keeps its
            // defaults.
            if (!configDir.exists() && !configDir.mkdirs()) {
                return;
            }

            if (CONFIG_FILE.exists()) {
                try (FileReader reader = new FileReader(CONFIG_FILE)) {
                    ModConfig loaded = GSON.fromJson(reader, ModConfig.class);
                    // Gson returns null for an empty file; in that case the current config is
                    // kept.
                    if (loaded != null) {
                        config = loaded;
                    }
                }
            } else {
                // On first run this writes a file with both counters at zero.
                saveConfig();
            }
        } catch (Exception e) {
            // An unreadable file is kept as .bak, so no save overwrites it.
            CONFIG_FILE.renameTo(new File(CONFIG_FILE + ".bak"));
            // The in-memory config is left unchanged and the exception itself is not printed.
            System.err.println("[ModCheck] Ошибка загрузки конфига");
        }
    }

    private synchronized void saveConfig() {
        // FileWriter truncates the file, so each save rewrites the whole JSON. A failure is only
        // logged and the in-memory values are kept.
        try (FileWriter writer = new FileWriter(CONFIG_FILE)) {
            GSON.toJson(config, writer);
        } catch (Exception e) {
            System.err.println("[ModCheck] Ошибка сохранения конфига");
        }
    }
}
