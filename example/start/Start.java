package start;

import android.content.Intent;
import android.net.Uri;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric plays the phone. MainActivity is built through the manifest, then each line of standard
 * input (or of the file named as the first argument) is a page line (an IPC message) or a host line (see README).
 * Every answer and event is printed as one JSON line.
 */
@RunWith(RobolectricTestRunner.class)
public final class Start {
    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("start.input", args[0]); // the sandbox loads this class anew, so no static field
        }
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.err.println("run " + result.getRunCount() + " ignored " + result.getIgnoreCount());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        String input = System.getProperty("start.input");
        String link = System.getProperty("start.link");
        Phone phone = new Phone(System.out::println,
                link == null ? null : new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        try (BufferedReader in = new BufferedReader(input == null
                ? new InputStreamReader(System.in) : new FileReader(input))) {
            for (String line; (line = in.readLine()) != null; ) {
                phone.line(line);
            }
        }
        phone.close();
    }
}
