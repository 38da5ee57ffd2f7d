/*
 * Drives the mod end to end through the stub game start. Each test first calls start, which resets
 * the config file, both listener lists and the mod's static config, sends stdout and stderr into
 * one buffer, and runs Main.load so the mod initializes afresh. Typed lines then go through
 * Main.type, and either the buffered output or the saved JSON is checked. All tests share the
 * config path on disk, so start must run before anything else.
 */
package com.example.modcheck;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.class_2561;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ModCheckModTest {
    private static final Path CONFIG = Path.of("config/modcheck.json");
    private static final String SAVED = "{\"totalSum\": 12, \"muteCount\": 3}";
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    private void start(String saved) throws Exception {
        Files.deleteIfExists(CONFIG);
        // Files.deleteIfExists throws DirectoryNotEmptyException if anything besides the config is
        // left in the directory, such as a backup, so a test that makes one must move it away.
        Files.deleteIfExists(CONFIG.getParent());
        if (saved != null) {
            Files.createDirectories(CONFIG.getParent());
            Files.writeString(CONFIG, saved);
        }
        // Without these clears, each start would append another mod listener, and every message
        // would be handled once per earlier start.
        ClientCommandRegistrationCallback.EVENT.listeners.clear();
        ClientReceiveMessageEvents.ALLOW_GAME.listeners.clear();
        ModCheckMod.config = new ModCheckMod.ModConfig();
        out.reset();
        System.setOut(new PrintStream(out, true, UTF_8));
        // Errors the mod prints to stderr, such as the load failure checked below, land in the
        // same buffer.
        System.setErr(System.out);
        Main.load();
    }

    private String type(String... lines) {
        out.reset();
        for (String line : lines) {
            Main.type(line);
        }
        return out.toString(UTF_8);
    }

    private void assertSaved(long totalSum, int muteCount) throws Exception {
        // Stripping whitespace makes the check ignore JSON formatting, but the field order must
        // still be totalSum, then muteCount.
        assertEquals("{\"totalSum\":" + totalSum + ",\"muteCount\":" + muteCount + "}",
                Files.readString(CONFIG).replaceAll("\\s", ""));
    }

    @Test
    void loadCreatesFileAndKeepsCountersOnEmptyOrBrokenFile() throws Exception {
        start(null);
        assertSaved(0, 0);
        // An empty file leaves the counters at zero, so the first mute reports a total of 1.
        start("");
        assertEquals("§a+1 мут! Всего: §e1\nsampleuser замутил\n", type("sampleuser замутил"));
        start("{");
        assertEquals("[ModCheck] Ошибка загрузки конфига\n", out.toString(UTF_8));
        // The move has no REPLACE_EXISTING, so it also asserts that loading left no new config
        // behind. It also empties the directory of extras for the next start.
        Files.move(Path.of(CONFIG + ".bak"), CONFIG);
        assertEquals("{", Files.readString(CONFIG));
    }

    @Test
    void muteLineCountsOthersAndOverlaysDoNot() throws Exception {
        start(null);
        // An overlay mute is let through but not counted, so the single count saved below comes
        // only from the typed line.
        assertTrue(ClientReceiveMessageEvents.ALLOW_GAME.listeners.get(0)
                .allowReceiveGameMessage(class_2561.method_43470("sampleuser замутил Player"), true));
        // The +1 notice prints before the message itself because the listener runs before chat
        // prints it.
        assertEquals("sampleuser сказал Player\n§a+1 мут! Всего: §e1\nsampleuser замутил Player\n",
                type("sampleuser сказал Player", "sampleuser замутил Player"));
        assertSaved(0, 1);
    }

    @Test
    void uppercaseFormattingCodeDoesNotBreakMute() throws Exception {
        start(null);
        type("sampleuser §Lзамутил Player");
        assertSaved(0, 1);
    }

    @Test
    void checkTotalDoesNotWrap() throws Exception {
        start(null);
        // 2147483647 twice gives 4294967294, past the int range, so the total must be held as a
        // long.
        type("/moder check 2147483647", "/moder check 2147483647");
        assertSaved(4294967294L, 0);
    }

    @Test
    void checkAddsWholeNumbersOnly() throws Exception {
        start(null);
        // The integer parse rejects "abc" before the command runs, so the total stays 5 and then
        // becomes 12.
        assertEquals("§aДобавлено: §65 §a(Всего: §65§a)\nInvalid integer 'abc'\n§aДобавлено: §67 §a(Всего: §612§a)\n",
                type("/moder check 5", "/moder check abc", "/moder check 7"));
        assertSaved(12, 0);
    }

    @Test
    void infoShowsSavedCounters() throws Exception {
        start(SAVED);
        assertEquals(" \n§6===== Статистика =====\n§e       Мутов: §a3\n§e       Баллов: §a12\n§6======================\n",
                type("/moder info"));
    }

    @Test
    void clearZeroesBothCounters() throws Exception {
        start(SAVED);
        assertEquals("§cВсе счетчики обнулены!\n", type("/moder clear"));
        assertSaved(0, 0);
    }
}
