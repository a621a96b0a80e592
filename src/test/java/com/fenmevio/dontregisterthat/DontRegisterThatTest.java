package com.fenmevio.dontregisterthat;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class DontRegisterThatTest {

    static Path gameDir;
    static String output;

    // Runs the stand-in launcher in the game folder as the user does: what it prints, then its exit code.
    static String launch() throws Exception {
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
                "net.fabricmc.loader.Launcher").directory(gameDir.toFile()).redirectErrorStream(true).start();
        // The exit code is appended as a final "exit N" line, so assertPrinted can check it like
        // any printed line.
        return new String(process.getInputStream().readAllBytes()) + "exit " + process.waitFor() + "\n";
    }

    static void assertPrinted(String printed, String... lines) {
        // Each line must be followed by a newline, so "minecraft:block [minecraft:stone]" does not
        // match the longer "minecraft:block [minecraft:stone, minecraft:dirt]".
        for (String line: lines)
            assertTrue(printed, printed.contains(line + "\n"));
    }

    @BeforeClass
    public static void launchWithBlacklists() throws Exception {
        gameDir = Files.createTempDirectory("game");
        Path minecraft = Files.createDirectories(gameDir.resolve("config/dont_register_that/minecraft"));
        // One valid ID, a comment, a blank line and an unparsable ID; only dirt should count,
        // which gives "Loaded 1 blacklisted IDs".
        Files.writeString(minecraft.resolve("block.txt"), "minecraft:dirt\n # comment\n\nNot An ID\n");
        // A differently cased name, a .json file and a .txt file outside any namespace folder,
        // none of which the test expects to be loaded.
        Files.writeString(minecraft.resolve("Block.txt"), "stone");
        Files.writeString(minecraft.resolve("item.json"), "stone");
        Files.writeString(minecraft.resolveSibling("item.txt"), "stone");
        output = launch();
    }

    @Test
    public void loadsBlacklistsBeforeLaunch() {
        assertPrinted(output, "Loading ID blacklist for registry minecraft:block", "Failed to parse ID \"Not An ID\"", "Loaded 1 blacklisted IDs");
        // Exactly one "Loading ID blacklist" in the output splits it into two pieces.
        assertEquals(output, 2, output.split("Loading ID blacklist").length);
    }

    @Test
    public void stopsBlacklistedRegistrations() {
        assertPrinted(output, "Stopped registration of object minecraft:dirt into registry minecraft:block", "minecraft:block [minecraft:stone]",
                "minecraft:item [minecraft:stone, minecraft:dirt]");
    }

    @Test
    public void silencesFreezeError() {
        assertPrinted(output, "Registry minecraft:block has unregistered intrusive holders, silencing error!", "exit 0");
    }

    @Test
    public void makesConfigFolderAndRegistersAllWithoutBlacklists() throws Exception {
        gameDir = Files.createTempDirectory("game");
        assertPrinted(launch(), "minecraft:block [minecraft:stone, minecraft:dirt]", "minecraft:item [minecraft:stone, minecraft:dirt]");
    }

    @Test
    public void replacesPlainBlocksAndItemsWithStone() {
        class_2248 block = new class_2248(), customBlock = new class_2248() {};
        // A plain block becomes the stone constant and a subclass is kept; a plain item becomes
        // the item constant; a registry other than block or item returns the value unchanged.
        assertSame(class_2246.field_10340, DontRegisterThat.getReplacementValue(registry("block"), block));
        assertSame(customBlock, DontRegisterThat.getReplacementValue(registry("block"), customBlock));
        assertSame(class_1802.field_20391, DontRegisterThat.getReplacementValue(registry("item"), new class_1792()));
        assertSame(block, DontRegisterThat.getReplacementValue(registry("fluid"), block));
    }

    static class_2370<Object> registry(String path) {
        return new class_2370<>(class_5321.method_29180(class_2960.method_12829(path)));
    }

}
