// Stand-in for an unidentified library's bind-completion callback (DispatchTask kind 27).
package completion;

public interface Completion {
}
