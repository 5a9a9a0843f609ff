// Stand-in for an unidentified library's recorder controller whose state holds the current recording (DispatchTask kind 0).
package app.tasks;

public class RecorderController {
    public final State state = new State();

    public static class State {
        public Object session;
    }
}
