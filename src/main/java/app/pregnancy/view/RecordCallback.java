package app.pregnancy.view;

import java.util.List;

/**
 * Tells the record screen what a row's adapter picked: a single row's label ("" for none), or a
 * multi row's list of labels.
 */
public interface RecordCallback {
    /**
     * Test for "" rather than null to see that nothing is picked.
     */
    void onFlowChanged(String flow);

    void onListChanged(List<String> texts);
}
