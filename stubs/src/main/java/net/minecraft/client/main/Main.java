package net.minecraft.client.main;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.imageio.ImageIO;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11909;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_638;

/**
 * Stand-in for the game's start: creates the client with every mod on the class path and reads
 * one command a line from standard input, printing what each did.
 */
public final class Main {
    private static final String HELP = "commands: tick [N], join, leave, mods, click X Y, drag X1 Y1 X2 Y2, scroll X Y AMOUNT, esc, shot FILE.png, status";

    private static int mouseX = -1, mouseY = -1;

    private Main() {}

    public static void main(String[] args) throws IOException {
        // Finds --gameDir only as the first two arguments, while the game's option parser takes it
        // anywhere among its other launch options.
        File gameDir = new File(args.length > 1 && args[0].equals("--gameDir") ? args[1] : ".");
        class_310 client = new class_310(gameDir);
        System.out.println("client started in " + gameDir + "; " + HELP);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Reads commands from standard input, where the game's Main starts a windowed client with
        // its own loop.
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            try {
                System.out.println(command(client, line.trim()));
            } catch (RuntimeException e) {
                System.out.println("bad arguments: " + line + " (" + HELP + ")");
            }
        }
    }

    /** Runs one typed command and says what it did. */
    public static String command(class_310 client, String line) throws IOException {
        String[] words = line.split("\\s+");
        class_437 screen = client.screen();
        switch (words[0]) {
            case "tick":
                int ticks = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                for (int i = 0; i < ticks; i++) client.tick();
                return "ticked " + ticks;
            case "join":
                client.method_18097(new class_638(), true);
                return "joined a new world";
            case "leave":
                client.method_18097(null, true);
                return "left the world";
            case "mods":
                for (ModMenuApi api : FabricLoader.getEntrypoints("modmenu", ModMenuApi.class))
                    client.method_1507(api.getModConfigScreenFactory().create(screen));
                return "screen: " + client.screen();
            case "status":
                return client.status();
            case "shot":
                ImageIO.write(client.frame(mouseX, mouseY), "png", new File(words[1]));
                return "wrote " + words[1];
            default:
                if (!List.of("click", "drag", "scroll", "esc").contains(words[0])) return "unknown command: " + line + " (" + HELP + ")";
                if (screen == null) return words[0] + ": no screen is open";
        }
        switch (words[0]) {
            case "click":
                class_11909 click = mouse(words[1], words[2]);
                screen.method_25402(click, false);
                screen.method_25406(click);
                return "clicked " + mouseX + " " + mouseY + "; screen: " + client.screen();
            case "drag":
                class_11909 from = mouse(words[1], words[2]);
                screen.method_25402(from, false);
                class_11909 to = mouse(words[3], words[4]);
                screen.method_25403(to, to.comp_4798() - from.comp_4798(), to.comp_4799() - from.comp_4799());
                screen.method_25406(to);
                return "dragged to " + mouseX + " " + mouseY;
            case "scroll":
                screen.method_25401(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0, Double.parseDouble(words[3]));
                return "scrolled " + words[3];
            default:
                screen.method_25419();
                return "screen: " + (client.screen() == null ? "none" : client.screen());
        }
    }

    private static class_11909 mouse(String x, String y) {
        mouseX = Integer.parseInt(x);
        mouseY = Integer.parseInt(y);
        return new class_11909(mouseX, mouseY, 0);
    }
}
