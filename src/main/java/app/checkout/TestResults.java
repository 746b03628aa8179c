package app.checkout;

import java.util.ArrayList;

import model.TestItem;

/**
 * The manual tests that did not pass, gathered by PhysicalTestFragment's next button for the
 * status screen.
 */
public class TestResults {
    public static ArrayList<TestItem> failedTests = new ArrayList<>();
}
