/*
 * Tests the trial check and registration by starting Main against a deleted or hand-written map
 * file. A first start writes a hash line on the map file's first line, and the next start reads it
 * back as day one. A start time past the trial period, or a hash line that is not a token, makes
 * the trial dialog say the period expired; the test answers it with Exit. That exit is caught by a
 * security manager that records the status instead of ending the JVM, so every test can run in the
 * same process.
 */
package Dorrator;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;

import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The trial as Main.initialize runs it on the map file's first line, and the registration. */
public class TrialTest {

    /**
     * Held so tearDown can dispose whichever Main the test last started.
     */
    private Main main;
    /**
     * Written by checkExit on whichever thread calls System.exit and polled by the test thread,
     * hence volatile; -1 means no exit has been seen yet.
     */
    private volatile int exitStatus = -1;

    @Before
    public void setUp() throws Exception {
        // Removing both files makes each test start as a first run with no licence installed.
        Files.deleteIfExists(Paths.get(Main.mapFile));
        Files.deleteIfExists(Paths.get(Main.licenceFile));
    }

    @After
    public void tearDown() {
        // Unset first so a later test's System.exit is no longer swallowed, even if dispose
        // throws.
        System.setSecurityManager(null);
        if (main != null) main.dispose();
    }

    private void startMain() {
        main = new Main();
    }

    private void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls at most 200 times, 50 ms apart, so about 10 seconds, then asserts once more so a
        // timeout fails the test instead of returning silently.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(condition.getAsBoolean());
    }

    /** Starts Main, answers the trial dialog with Exit and expects the program to end. */
    private String startExpired() throws Exception {
        // checkPermission allows everything else, so only exits are intercepted.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Throwing after recording the status stops the exit, so the JVM and the test run
                // survive Main's exit on expiry.
                exitStatus = status;
                throw new SecurityException("exit " + status);
            }
        });
        // The answerer thread starts before Main is built, since the trial dialog can block while
        // it is showing.
        String message = ViewerTest.answering("Exit", this::startMain);
        waitFor(() -> exitStatus == 1);
        return message;
    }

    @Test
    public void firstStartWritesTrialLineThatNextStartReadsAsDayOne() throws Exception {
        startMain();
        // Main.initialize adds the toolbar once the trial check has passed.
        waitFor(() -> main.getContentPane().getComponentCount() > 0);
        // The trial line is ":hash#", a token with no whitespace, then ":" on its own line.
        assertTrue(CanvasInteraction.readMapHash(Main.mapFile).matches("^:hash#\\S+:$"));
        main.dispose();
        // The second start finds the line the first one wrote and shows the trial dialog, answered
        // with Later so startup goes on.
        String message = ViewerTest.answering("Later", this::startMain);
        assertTrue(message, message.contains("This is day 1 of a 60 day trial."));
        waitFor(() -> main.getContentPane().getComponentCount() > 0);
    }

    @Test
    public void settingsWithoutValueAreSkippedAndColourPartsMayBeSpaced() throws Exception {
        // "map_file =" has no value and "note" has no "=" at all; the colour has spaces after its
        // commas.
        Files.write(Paths.get("neb.cfg"), "map_file =\nnote\ncanvas_color = 200, 230, 255\n".getBytes());
        try {
            startMain();
            waitFor(() -> main.getContentPane().getComponentCount() > 0);
            assertEquals(new java.awt.Color(200, 230, 255), main.getCanvas().getBackground());
            // The blank map_file setting is expected to leave neb.map as the map name.
            assertTrue(new File("neb.map").exists());
        } finally {
            // Deleted in finally so a failed assertion cannot leave the config behind for later
            // tests.
            Files.delete(Paths.get("neb.cfg"));
        }
    }

    @Test
    public void startTimeOlderThanTrialPeriodIsExpired() throws Exception {
        // One day is 86400000 ms; the L suffix keeps the product in long, since as int it would
        // overflow past 24 days. With trialDays 60, started lies 61 × 86400000 = 5270400000 ms in
        // the past.
        long started = System.currentTimeMillis() - (Main.trialDays + 1) * 86400000L;
        String token = new LicenceChecker("LICENCE_KEY_PLACEHOLDER").encode("start_time=" + started);
        Files.write(Paths.get(Main.mapFile), (":hash#" + token + ":\n").getBytes());
        assertTrue(startExpired().contains("Expired trial period"));
    }

    @Test
    public void garbledHashLineIsExpired() throws Exception {
        // This token was not produced by LicenceChecker.encode, and the check is expected to treat
        // it as expired.
        Files.write(Paths.get(Main.mapFile), ":hash#bm90IGEgdG9rZW4gYXQgYWxs:\n".getBytes());
        assertTrue(startExpired().contains("Expired trial period"));
    }

    @Test
    public void madeUpKeyIsRefusedAndNoLicenceIsInstalled() throws Exception {
        boolean[] registered = { true };
        // showRegistration blocks on its dialogs, so it runs on its own thread while the test
        // answers them; registered starts true so a thread that never finishes also fails the
        // assertion.
        Thread registration = new Thread(() -> registered[0] = CanvasInteraction.showRegistration());
        registration.start();
        ViewerTest.answer(JOptionPane.OK_OPTION, "ABCD-1234-EFGH-5678");
        // The second dialog is the refusal message; OK closes it and its text is returned.
        String told = ViewerTest.answer(JOptionPane.OK_OPTION, null);
        registration.join(10000);
        assertFalse(registered[0]);
        assertTrue(told, told.contains("not valid"));
        assertFalse(new File(Main.licenceFile).exists());
        // Writing the key into the licence file by hand must still not count as an installed
        // licence.
        Files.write(Paths.get(Main.licenceFile), "ABCD-1234-EFGH-5678\n".getBytes());
        assertFalse(CanvasInteraction.isLicenceInstalled(Main.licenceFile));
    }
}
