// Stand-in for an unidentified library's unbind progress listener (DispatchTask default kind).
package progress;

public interface ProgressListener {
}
