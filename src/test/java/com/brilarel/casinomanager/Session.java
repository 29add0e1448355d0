package com.brilarel.casinomanager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/** Runs the host's console (standin.Console) on the given lines, in its own process and world folder, and returns what it printed. */
final class Session {
    private Session() {}

    static String run(Path dir, String... lines) throws Exception {
        Path input = dir.resolve("input.txt");
        Files.write(input, List.of(lines));
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"), "standin.Console", input.toString())
                .directory(dir.toFile()).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor();
        return out;
    }
}
